/*
 * Shows the goods lines of one purchase document, or one draft, in a list. The category, draft
 * flag and draft ID come from the fragment arguments and go into the data request.
 * PurchaseSearchCallback fills the shared adapter with the reply, and PurchasePermissionCallback
 * decides whether amounts and costs are shown. Column keys and rows survive in two ways: they are
 * cached in fields at onStop, and they pass through the saved-state bundle from
 * onSaveInstanceState to onCreate. When both are present, onCreateView fills the adapter from them
 * instead of requesting the data again.
 */
package app.audit;

import MyView.XListView;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.DataLoader;
import Util.RequestLoader;
import Util.ResultCallback;

import app.adapter.BillDetailAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseProductFragment extends Fragment {
    /**
     * Shared with both callbacks, which set its headers, rows and visibility flags and refresh it.
     */
    BillDetailAdapter adapter;
    String[] keywords;
    /**
     * Rows cached across view recreation; taken from the adapter at onStop or restored in
     * onCreate.
     */
    private ArrayList items;
    private RequestLoader loader;
    protected boolean loadEnabled = false;
    protected boolean refreshEnabled = false;
    private int isDraft = 0;
    private int draftId = 0;
    int category = 0;

    public static PurchaseProductFragment newInstance(Bundle params) {
        PurchaseProductFragment fragment = new PurchaseProductFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * The value array is turned into the request URL in this fixed order: 58, category, draft
     * flag, draft ID, effective user ID.
     */
    private void fetchGoods() {
        ResultCallback callback = new PurchaseSearchCallback(this);
        loader.loadUrl(ApiHelper.buildDataUrlFromValues(new Integer[]{58, Integer.valueOf(category), Integer.valueOf(isDraft), Integer.valueOf(draftId), Integer.valueOf(BaseApplication.getEffectiveUserId())}), callback);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_product_list, container, false);
        Bundle args = getArguments();
        // Without arguments the inflated layout is returned as is: no loader, no adapter and no
        // request.
        if (args != null) {
            // The loader must exist before fetchGoods, which is called a few lines below.
            loader = new RequestLoader(getActivity());
            isDraft = args.getInt("isDraft");
            category = args.getInt("category");
            draftId = args.getInt("DraftID");
            XListView lv = (XListView) view.findViewById(R.id.listView);
            lv.setPullLoadEnable(loadEnabled);
            lv.setPullRefreshEnable(refreshEnabled);
            // The adapter is created on first load; the else branch reuses the existing one,
            // or creates it when the fragment was restored without an earlier view.
            if (keywords == null || items == null) {
                adapter = new BillDetailAdapter(getActivity());
                // The category also picks the adapter's view mode, so each category can lay out
                // its rows in its own way.
                adapter.setViewMode(category);
                fetchGoods();
            } else {
                if (adapter == null) {
                    adapter = new BillDetailAdapter(getActivity());
                    adapter.setViewMode(category);
                }
                adapter.setHeaders(keywords);
                adapter.setRows(items);
            }
            lv.setAdapter(adapter);
            // The permission lookup runs every time the view is built, after the adapter is
            // attached, because its callback writes to that adapter.
            new DataLoader(getActivity(), "ordergoods").load(new PurchasePermissionCallback(this));
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows come from the adapter, so this needs the adapter that onCreateView builds when
        // arguments are present.
        outState.putSerializable("list", getItems());
        outState.putStringArray("keyword", keywords);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Both must be non-null, because the restore in onCreate may leave items unset when the saved
        // list is missing or of another type.
        if (keywords != null && items != null) {
            adapter.setHeaders(keywords);
            adapter.setRows(items);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        // This runs before onCreateView, so restored keys and rows make that method skip the
        // network fetch.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            keywords = savedInstanceState.getStringArray("keyword");
            Serializable restoredList = savedInstanceState.getSerializable("list");
            if (restoredList != null && (restoredList instanceof ArrayList)) {
                items = (ArrayList) restoredList;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        // The rows are kept here so that, when the view is rebuilt later with the fragment still
        // alive, the cached rows are shown again without a new fetch.
        items = getItems();
    }

    public ArrayList getItems() {
        return adapter.getRows();
    }
}
