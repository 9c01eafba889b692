/*
 * Shows a draft's audit information. When BaseApplication.isBsFlag() is true, it lists audit
 * history rows in a disabled GoodsListAdapter and fetches them unless a list was restored.
 * Otherwise it shows the audit status text, in red when it contains "未审核". onCreate restores the
 * history, headers and status from saved state before onCreateView decides whether to fetch, and
 * onSaveInstanceState writes them back.
 */
package app.audit;

import app.adapter.GoodsListAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.RequestLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class VendorDetailFragment extends androidx.fragment.app.Fragment {
    GoodsListAdapter historyAdapter;
    /**
     * Null until it is restored or a fetch starts; onCreate drops an empty restored list, so
     * history is then fetched again.
     */
    ArrayList history;
    private int category;
    private int draftId;
    /**
     * Column headers for the adapter, carried across state saves under "keyword".
     */
    String[] keywords;
    /**
     * Read from the "auditstat" argument in onCreateView, which overrides any value restored in
     * onCreate.
     */
    private String auditStatus;
    TextView statusText;
    /**
     * Created in onCreateView only when arguments exist; loadAuditHistory needs it.
     */
    private RequestLoader requester;

    public static VendorDetailFragment newInstance(Bundle args) {
        VendorDetailFragment inst = new VendorDetailFragment();
        inst.setArguments(args);
        return inst;
    }

    /**
     * Builds the data URL from an ordered key list (88, then category, draft id and effective user
     * id) and passes AuditHistoryCallback to receive the result. category and draftId must already
     * be read from the arguments.
     */
    private void loadAuditHistory() {
        AuditHistoryCallback callback = new AuditHistoryCallback(this);
        ArrayList keys = new ArrayList();
        keys.add(88);
        keys.add(category);
        keys.add(draftId);
        keys.add(BaseApplication.getEffectiveUserId());
        requester.loadUrl(ApiHelper.buildDataUrlFromList(keys), callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vendor_detai, container, false);
        ListView historyList = (ListView) view.findViewById(R.id.listView);
        statusText = (TextView) view.findViewById(R.id.textView);
        Bundle bundle = getArguments();
        // Without arguments, the inflated view is returned as is: no requester, adapter or status
        // text is set.
        if (bundle != null) {
            requester = new RequestLoader(getActivity());
            auditStatus = bundle.getString("auditstat");
            if (BaseApplication.isBsFlag()) {
                historyAdapter = new GoodsListAdapter(getActivity());
                historyAdapter.setEnabled(false);
                category = bundle.getInt("category");
                draftId = bundle.getInt("DraftID");
                historyList.setVisibility(View.VISIBLE);
                historyList.setAdapter(historyAdapter);
                // A null list means nothing was restored, so history is fetched; a restored
                // non-empty list is shown without refetching.
                if (history == null) {
                    // The status text is hidden and history starts as an empty list before the
                    // fetch begins.
                    statusText.setVisibility(View.GONE);
                    history = new ArrayList();
                    loadAuditHistory();
                } else {
                    historyAdapter.setHeaders(keywords);
                    historyAdapter.appendRows(history);
                    // An empty list shows a red empty-history notice instead of hiding the status
                    // text.
                    if (history.isEmpty()) {
                        statusText.setText("审核历史为空");
                        statusText.setTextColor(Color.RED);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                }
            } else if (!"".equals(auditStatus)) {
                statusText.setText(auditStatus);
                if (auditStatus.contains("未审核")) {
                    statusText.setTextColor(Color.RED);
                }
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match those read back in onCreate and the status key read from arguments.
        outState.putSerializable("list", history);
        outState.putString("auditstat", auditStatus);
        outState.putStringArray("keyword", keywords);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            auditStatus = savedInstanceState.getString("auditstat");
            keywords = savedInstanceState.getStringArray("keyword");
            Serializable list = savedInstanceState.getSerializable("list");
            // An empty restored list is ignored, so history stays null and onCreateView fetches
            // again.
            if (list != null && !((ArrayList) list).isEmpty()) {
                history = (ArrayList) list;
            }
        }
    }
}
