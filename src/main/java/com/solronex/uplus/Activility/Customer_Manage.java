/*
 * Shows a paged list of 往来单位 records that either opens a record's detail screen or, in pick mode,
 * returns the tapped row to the caller with result code 1. requestList builds a positional
 * parameter list from shared fields (page, keyword, customerId, customerType, orderType, state).
 * onData appends rows and advances page. selectMenuItem and registerScanReceiver set page back to
 * 1 and clear the adapter before requesting again. The adapter's multi-select flag marks a pending
 * page-1 reload from updateRefreshTime, so onData does not advance page for that response. The
 * drawer menu that scopes the list by customerId is fetched on the first drawer opening.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;
import Util.ToastUtil;
import app.adapter.CustomerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Customer_Manage extends BaseListActivity2 {
    /**
     * Looked up by onActionViewClick under the edit-permission key; while that key is absent, the
     * permission data is requested instead of the add screen being opened.
     */
    HashMap permissions;
    /**
     * Drawer selection that scopes the list; 0 until selectMenuItem takes a value from the chosen
     * menu entry.
     */
    private int customerId = 0;
    private CustomerAdapter adapter;
    private int pageSize = 20;
    /**
     * Next page to request; starts at 1, is advanced by onData for each non-empty ordinary page,
     * and is reset to 1 whenever the query changes.
     */
    private int page = 1;
    private int customerType = 0;
    private int orderType = 0;
    /**
     * Sent only in pick-mode list requests; every assignment in this class sets it to 1, while the
     * drawer-menu request sends 0 in that slot.
     */
    private int state = 1;
    private RequestLoader requester;
    private String keyword = "";
    /**
     * Read from the Custchoice extra; it switches tap behaviour, disables pull-to-refresh and
     * selects the pick-mode request layout.
     */
    boolean pickMode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        drawerMode = true;
        showRightButton = true;
        title = getIntent().getStringExtra("title");
        rightIcon = R.drawable.main_new;

        adapter = new CustomerAdapter(this);
        adapter.setMultiSelect(false);
        new DataLoader(this, "model").load(new CustomerManageMapCallback(this));
        pickMode = getIntent().getBooleanExtra("Custchoice", false);

        pullLoadEnabled = true;
        // With pull-to-refresh off in pick mode, the picker can only page forward.
        pullRefreshEnabled = !pickMode;
        this.customerType = getIntent().getIntExtra("custtype", 0);

        requester = new RequestLoader(this);
        adapter.setDisplayMode(pickMode);
        setSearchHint("输入往来单位名称/编码查询");

        // The first request goes out with page 1, customerId 0 and an empty keyword.
        requestList();
    }

    @Override
    protected void onActionViewClick()
    {
        super.onActionViewClick();
        // There are three outcomes: key present and true opens AddnewCustomer for a new record,
        // key present but false shows a not-authorised toast, and key absent requests the
        // permission data for the effective user.
        if (permissions.containsKey("往来单位编辑")) {
            if ((Boolean) permissions.get("往来单位编辑")) {
                Intent intent = new Intent(this, AddnewCustomer.class);
                intent.putExtra("isaddnew", true);
                intent.putExtra("title", "新增往来单位");
                startActivityForResult(intent, 0);
            } else
                ToastUtil.show(this, "未被授权执行该动作功能");

        } else {
            // Permissions not loaded yet: fetch them first
            CustomerManagePermissionCallback callback = new CustomerManagePermissionCallback(this);
            requester.loadUrl(
                    ApiHelper.buildDataUrlFromValues(
                            Integer.valueOf(83),
                            Integer.valueOf(BaseApplication
                                    .getEffectiveUserId()),
                            "往来单位", Integer.valueOf(2)),
                    callback);
        }
    }

    @Override
    protected void onListItemClick(int position)
    {
        super.onListItemClick(position);
        state = 1;
        // In pick mode the row's bundle goes back under result code 1 and the screen closes.
        // Otherwise the same bundle opens CustomerDetail, and its RESULT_OK makes onActivityResult
        // reload.
        if (pickMode) {
            Intent intent = new Intent();
            intent.putExtras(adapter.getBundle(position));
            setResult(1, intent);
            finish();
        } else {
            Intent intent = new Intent(this, CustomerDetail.class);
            intent.putExtras(adapter.getBundle(position));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onError(String message)
    {
        super.onError(message);
        state = 1;
        // Both indicators are stopped so a failed request does not leave a spinner running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onData(ArrayList mapList, String[] titles)
    {
        super.onData(mapList, titles);

        if (!ApiHelper.isEmpty(mapList)) {
            // Only updateRefreshTime sets multi-select, so here it marks the page-1 reload: the
            // refresh time is stamped and page is left alone. Otherwise page advances, for example
            // from 2 to 3 once the second page arrives.
            if (adapter.isMultiSelect()) {
                listView.setRefreshTime(new Date());
            } else
                page++;
            // Rows are appended, never replaced, so callers that want a fresh list clear the
            // adapter before requesting.
            for (HashMap map : (ArrayList<HashMap>) mapList)
                adapter.addRow(map);

        }
        state = 1;
        // The flag is cleared after every response, including an empty one, so the next load-more
        // is not taken for a reload.
        adapter.setMultiSelect(false);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onArrayResult(String[] titles)
    {
        super.onArrayResult(titles);
        // The column keys from the response tell the adapter which fields to read from each row
        // map.
        adapter.setKeys(titles);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void initScanner()
    {
        super.initScanner();
        // Sends a list request with the current fields once the base setup has run.
        requestList();
    }

    @Override
    public void showError(String title)
    {
        super.showError(title);
        state = 1;
        // A toast appears only when nothing is listed yet; with rows shown, the footer text alone
        // marks the end of the list.
        if (adapter.getCount() <= 0)
            ToastUtil.show(this, title);

        listView.setFootText("下面已经没有了");
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void selectMenuItem(int index)
    {
        super.selectMenuItem(index);
        // Choosing a drawer entry starts a new query: paging, order and keyword are reset, and the
        // first page for the new customerId goes into an emptied adapter.
        page = 1;
        state = 1;
        orderType = 0;
        keyword = "";

        // In pick mode a menu row is a full record map whose 往来单位ID field is converted with
        // AppUtil.toInt; in normal mode the menu adapter's integer key is used.
        if (pickMode)
            customerId = AppUtil.toInt(((HashMap) menuAdapter.getItems().get(index)).get("往来单位ID"));
        else
            customerId = menuAdapter.getKeyInt(index);

        adapter.setMultiSelect(false);
        adapter.clear();
        requestList();
    }

    @Override
    public void loadData()
    {
        listView.setAdapter(adapter);
    }

    @Override
    protected void registerScanReceiver()
    {
        super.registerScanReceiver();
        page = 1;
        adapter.clear();
        adapter.setMultiSelect(false);
        // The search text becomes the keyword for every later page until a drawer selection clears
        // it.
        keyword = searchText.getText().toString();
        requestList();
    }

    private void requestList()
    {
        // Both layouts are positional, since buildDataUrlFromList receives the values in this
        // order; inserting or moving one value shifts every later slot. In pick mode the
        // includestop extra defaults to 1.
        ArrayList<Object> params = new ArrayList<>();
        if (pickMode) {
            params.add(Integer.valueOf(61));
            params.add(keyword);
            params.add(Integer.valueOf(customerType));
            params.add(Integer.valueOf(orderType));
            params.add(Integer.valueOf(customerId));
            params.add(Integer.valueOf(state));
            params.add(Integer.valueOf(ApiHelper.getAppId()));
            params.add(Integer.valueOf(pageSize));
            params.add(Integer.valueOf(page));
            params.add(Integer.valueOf(getIntent().getIntExtra("includestop", 1)));
            requestHelper.startLoad(ApiHelper.buildDataUrlFromList(params));
        } else {
            params.add(Integer.valueOf(10));
            params.add(Integer.valueOf(pageSize));
            params.add(Integer.valueOf(page));
            params.add(Integer.valueOf(customerId));
            params.add(keyword);
            params.add(Integer.valueOf(ApiHelper.getAppId()));

            requestHelper.startLoad(ApiHelper.buildDataUrlFromList(params));
        }
    }

    @Override
    protected void updateRefreshTime()
    {
        super.updateRefreshTime();
        // Reload the first page, then restore the current page number
        int temppage = page;
        // For example, with page 3 pending, requestList builds its list using page 1, then page
        // goes back to 3. The values are copied while the list is built, so the restore does not
        // touch that request, and onData skips the increment because multi-select is set.
        adapter.setMultiSelect(true);
        page = 1;
        requestList();
        page = temppage;
    }

    @Override
    protected void onDrawerOpened()
    {
        super.onDrawerOpened();
        // The menu is fetched only while it is empty, so later drawer openings reuse the loaded
        // entries.
        if (menuAdapter.getCount() == 0) {
            CustomerManageListCallback callback = new CustomerManageListCallback(this);
            ArrayList<Object> parmeters = new ArrayList<>();
            // Pick mode reuses the list-request layout with an empty keyword, 2 and 0 in the order
            // and state slots, and page 0. Normal mode sends a shorter fixed list.
            if (pickMode) {
                parmeters.add(Integer.valueOf(61));
                parmeters.add("");
                parmeters.add(Integer.valueOf(customerType));
                parmeters.add(Integer.valueOf(2));
                parmeters.add(Integer.valueOf(customerId));
                parmeters.add(Integer.valueOf(0));
                parmeters.add(Integer.valueOf(ApiHelper.getAppId()));
                parmeters.add(Integer.valueOf(pageSize));
                parmeters.add(Integer.valueOf(0));
                parmeters.add(Integer.valueOf(getIntent().getIntExtra("includestop", 1)));
            } else {
                parmeters.add(Integer.valueOf(77));
                parmeters.add(Integer.valueOf(20));
                parmeters.add(Integer.valueOf(0));
                parmeters.add(Integer.valueOf(ApiHelper.getAppId()));
            }
            requester.loadData(parmeters, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from a detail whose record was edited, 10 from a record AddnewCustomer added;
        // either reloads the first page.
        if (resultCode == RESULT_OK || resultCode == 10)
            updateRefreshTime();
    }

}
