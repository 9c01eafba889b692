/*
 * Shows a paged ledger list with a totals footer. requestData sends query 54 with the search key
 * and page position through an OrderSubmitter, which reports back through this fragment's
 * DataListener methods. onData adds four column sums across pages, appends rows and refreshes the
 * footer. LedgerLoadMoreListener requests further pages, and search resets sums, rows and page
 * before asking for page one.
 */
package app.audit;

import MyView.XListView;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.DailyPayInAdapter2;

import com.solronex.uplus.Activility.BaseActivity;
import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 台账界面
 */
public class LedgerFragment extends Fragment implements Util.DataListener {
    
    private XListView listView;

    private DailyPayInAdapter2 adapter;
    private Util.OrderSubmitter requester;

    private String[] columnNames;
    private String searchKey = "";
    /**
     * pageIndex is one-based and names the next page to fetch; it advances only when a page
     * returns rows.
     */
    private int pageSize = 20, pageIndex = 1;
    private Handler handler = new Handler();

    private View totalView;

    /**
     * Parameters are positional: query code, search key, page size, page index, app id and current
     * date.
     */
    final void requestData() {
        ArrayList params = new ArrayList();
        params.add(54);
        params.add(searchKey);
        params.add(pageSize);
        params.add(pageIndex);
        params.add(Util.ApiHelper.getAppId());
        params.add(new Date());
        requester.startLoad(Util.ApiHelper.buildDataUrlFromList(params));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView =  inflater.inflate(R.layout.ledger, container, false);
        listView = (XListView) fragmentView.findViewById(R.id.listView);
        requester = new Util.OrderSubmitter(handler);
        requester.setCallback(this);

        listView.setPullLoadEnable(true);
        // Only pull-up loading is enabled; pull-to-refresh is off, and the listener's onRefresh
        // does nothing.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new LedgerLoadMoreListener(this));

        LinearLayout layout = (LinearLayout) fragmentView.findViewById(R.id.ledger_layout);

        View view = View.inflate(getActivity(), R.layout.basic_item, null);

        // A second row layout serves as the totals row: its account number cell is hidden and its
        // name cell shows the total label.
        totalView = View.inflate(getActivity(), R.layout.basic_item, null);
        ((TextView) totalView.findViewById(R.id.accountno)).setVisibility(View.GONE);
        ((TextView) totalView.findViewById(R.id.accountname)).setText("合计");

        ((LinearLayout) view.findViewById(R.id.scrolllayout)).setBackgroundResource(R.drawable.head);
        view.setBackgroundResource(R.drawable.head);

        layout.addView(view, 0);


        adapter = new DailyPayInAdapter2(getActivity());
        // Column width is four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        adapter.setColumnWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
        adapter.setLayoutWeight(3);
        adapter.bindHeaderView(view);
        adapter.bindScrollHeader(totalView);

        // The adapter is not on the list yet; onData attaches it, together with the totals footer,
        // on the first reply.
        this.requestData();
        return fragmentView;
    }

    @Override
    public void onError(String message) {
        if (this.handler != null && getActivity() != null) {
            ((BaseActivity) getActivity()).onError(message);
            this.listView.stopLoadMore();
            this.listView.stopRefresh();
        }
    }

    private boolean firstLoad = true;

    /**
     * Running totals of columns 3 to 6 over every page loaded since the last search.
     */
    private BigDecimal sumColumn3 = BigDecimal.ZERO, sumColumn4 = BigDecimal.ZERO, sumColumn5 = BigDecimal.ZERO, sumColumn6 = BigDecimal.ZERO;

    @Override
    @SuppressWarnings("unchecked")
    public void onData(ArrayList items, String[] columnNames) {
        if (this.handler != null && getActivity() != null) {
            listView.stopLoadMore();
            listView.stopRefresh();
            this.columnNames = columnNames;
            adapter.setTitles(columnNames);
            ((BaseActivity) getActivity()).dismissLoading();
            // An empty page leaves pageIndex unchanged, so the next load-more asks for the same
            // page again.
            if (!Util.ApiHelper.isEmpty(items)) {
                pageIndex++;
                for (HashMap<String, Object> map : (ArrayList<HashMap<String, Object>>) items) {
                    sumColumn3 = sumColumn3.add(Util.AppUtil.toBigDecimal(map.get(columnNames[3])));
                    sumColumn4 = sumColumn4.add(Util.AppUtil.toBigDecimal(map.get(columnNames[4])));
                    sumColumn5 = sumColumn5.add(Util.AppUtil.toBigDecimal(map.get(columnNames[5])));
                    sumColumn6 = sumColumn6.add(Util.AppUtil.toBigDecimal(map.get(columnNames[6])));
                }
                adapter.addItems(items);
            } else {
                // Counts only data rows by subtracting header and footer views, and shows the
                // no-match toast only when none remain.
                if (adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 0) {
                    Toast.makeText(getActivity(), "没有找到符合的内容", Toast.LENGTH_SHORT).show();
                }
            }
            // Footer and adapter are attached once, on the first reply, whether or not it has
            // rows. The footer is added before setAdapter, which ListView requires on older
            // platforms.
            if (firstLoad) {
                this.listView.addFooterView(totalView);
                adapter.setListView(this.listView);
                this.listView.setAdapter(adapter);
                firstLoad = false;
            }
            listView.stopLoadMore();
            listView.stopRefresh();
            // Footer cells 0 to 3 receive the formatted totals of columns 3 to 6.
            HashMap<Integer, String> footerMap = new HashMap<Integer, String>();
            footerMap.put(0, Util.AppUtil.formatAmount(sumColumn3));
            footerMap.put(1, Util.AppUtil.formatAmount(sumColumn4));
            footerMap.put(2, Util.AppUtil.formatAmount(sumColumn5));
            footerMap.put(3, Util.AppUtil.formatAmount(sumColumn6));
            adapter.bindSummary(footerMap, 4);
        }
    }


    /**
     * Clears totals and rows and restarts at page one, so sums from the old search never reach the
     * new footer.
     */
    public void search(String s) {
        sumColumn3 = BigDecimal.ZERO;
        sumColumn4 = BigDecimal.ZERO;
        sumColumn5 = BigDecimal.ZERO;
        sumColumn6 = BigDecimal.ZERO;

        this.adapter.clearItems();
        ((BaseActivity) getActivity()).dismissLoading();
        this.searchKey = s;
        this.pageIndex = 1;
        this.requestData();
    }


    @Override
    public void onRequestStart() {
        if (!(this.handler == null || getActivity() == null)) {
            ((BaseActivity) getActivity()).showLoading(true);
        }
    }
}
