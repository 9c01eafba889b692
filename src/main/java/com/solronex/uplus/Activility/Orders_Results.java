/*
 * Lists orders page by page from a query whose filters come from the starting intent, narrowed
 * further by search text and a today, week or month date menu. sendQuery packs the filter fields
 * and pageNo into a positional parameter list and hands the built string to requestHelper. Results
 * return through onArrayResult, which gives column keys, and onData, which appends rows to the
 * adapter. pageNo advances only when onData gets rows outside a refresh, so each new search or
 * date choice first clears the adapter and resets pageNo to 1. onListItemClick stores the tapped
 * position so onActivityResult can remove that row.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solronex.uplus.R;

import app.adapter.OrderResultAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>用于显示出售记录和进货记录</p>
 */
public class Orders_Results extends BaseListActivity2 {
    private Util.PopupHelper datePicker;		//时间选择菜单
    int isAudit = 0;
    /**
     * Defaults to 5 when there are no extras; 5 switches the search hint and new-order label to
     * the supplier and purchase side.
     */
    private int billType = 5;

    OrderResultAdapter adapter;
    private int selectedPosition;
    //查询参数
    private String keyword = "";
    private String billSn = "";
    private String startDate = "";
    private String endDate = "";
    private String remark = "";
    private int empId = 0;
    private int unitId = 0;
    private int storId = 0;
    /**
     * Rows per page; with pageNo it selects which slice sendQuery requests.
     */
    private int pageSize = 20;
    private int pageNo = 1;

    private SimpleDateFormat dateFormat;

    /**
     * The request is positional, so parameter order must match the query identified by 72.
     * BillState comes from getIntent() at send time, defaulting to 1.
     */
    private void sendQuery(){
        ArrayList<Object> params = new ArrayList<>();
        params.add(72);
        params.add(startDate);
        params.add(endDate);
        // In BS mode a 0 bill type or unit is sent as -1. The field itself is overwritten, so
        // later queries and onActionViewClick see -1.
        if(BaseApplication.isBsFlag() && billType == 0){
            billType = -1;
        }
        params.add(billType);
        params.add(billSn);
        params.add(empId);
        if(BaseApplication.isBsFlag() && unitId == 0){
            unitId = -1;
        }
        params.add(unitId);
        params.add(storId);
        params.add(isAudit);
        params.add(Util.ApiHelper.getAppId());
        params.add(keyword);
        params.add(pageSize);
        params.add(pageNo);
        params.add(remark);
        params.add(getIntent().getIntExtra("BillState", 1));

        String msg = Util.ApiHelper.buildDataUrlFromList(params);

        requestHelper.startLoad(msg);
    }

    @Override
    protected void onActionViewClick() {
        super.onActionViewClick();

        // Any non-positive billType, including the -1 set by sendQuery, opens type 6 labelled
        // 销售订单; only billType 5 uses the 进货订单 label.
        Util.DataLoader.open(this, billType > 0 ? billType : 6,
                billType == 5 ? "进货订单" : "销售订单", null);

    }

    @Override
    protected void onListItemClick(int position) {
        super.onListItemClick(position);

        selectedPosition = position;
        Util.DataLoader dataLoader = new Util.DataLoader(this, "buss_doc");
        // The row's 单据类型 name is mapped to its numeric code so permissions load for that order's
        // own type.
        dataLoader.setOrderType((Integer) Util.ApiHelper.getOrderTypeCodes().get(adapter.getMap(position).get("单据类型")));
        dataLoader.load(new ViewOrderCallback(this, position));
    }

    @Override
    public void onError(String msg){
        super.onError(msg);

        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onData(ArrayList results, String[] columnKeys){
        super.onData(results, columnKeys);
        // Sorted marks a refresh, which must not advance the page. The flag is cleared after each
        // response so the next load-more counts again.
        if(!Util.ApiHelper.isEmpty(results)) {
            if(!adapter.isSorted())
                pageNo++;
            Iterator<HashMap<String, Object>> iterator = results.iterator();
            while(iterator.hasNext()) {
                adapter.addItem(iterator.next());
            }
        }

        adapter.setSorted(false);
    }

    @Override
    public void onArrayResult(String[] columnKeys){
        adapter.setColumnKeys(columnKeys);
    }

    @Override
    protected void initScanner(){
        super.initScanner();

        //request data here
        sendQuery();
    }

    @Override
    public void showError(String errorResult){
        if (listView.getCount() < 0) {
            Util.ToastUtil.show(this, errorResult);
        } else super.showError(errorResult);
    }

    @Override
    public void loadData(){
        listView.setAdapter(adapter);
    }

    @Override
    public void onTitleClick(){
        super.onTitleClick();

        datePicker.showDateMenu(titleView);
    }

    @Override
    protected void registerScanReceiver(){
        super.registerScanReceiver();

        // Starts a fresh search from page 1 using the current search box text as keyword.
        adapter.clear();
        pageNo= 1;
        keyword = searchText.getText().toString();
        sendQuery();
    }

    @Override
    protected void updateRefreshTime(){
        super.updateRefreshTime();

        // Requests page 1 with sorted set so onData keeps pageNo unchanged. pageNo is restored
        // right after the request string is built, so a later load-more resumes where it left off.
        int tempCurrentPage = pageNo;
        pageNo = 1;
        adapter.setSorted(true);
        sendQuery();
        pageNo = tempCurrentPage;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the opened order removes that row from the list, using the position saved
        // in onListItemClick.
        if(resultCode == RESULT_OK) {
            adapter.removeItem(selectedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.today://本日
                datePicker.dismiss();
                startDate = dateFormat.format(new Date());
                endDate = dateFormat.format(new Date());
                adapter.clear();
                pageNo= 1;
                sendQuery();
                break;
            case R.id.week://本周
                datePicker.dismiss();
                // Setting DAY_OF_WEEK to Monday with Monday as first day moves back to this week's
                // Monday, e.g. two days earlier on a Wednesday.
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.add(Calendar.WEEK_OF_MONTH, 0);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                startDate = dateFormat.format(calendar.getTime());
                endDate = dateFormat.format(new Date());
                adapter.clear();
                pageNo= 1;
                sendQuery();
                break;
            case R.id.month://本月
                datePicker.dismiss();
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.MONTH, 0);
                // DATE 1 gives the first day of the current month; the range ends today.
                calendar2.set(Calendar.DATE, 1);
                startDate = dateFormat.format(calendar2.getTime());
                endDate = dateFormat.format(new Date());
                adapter.clear();
                pageNo= 1;
                sendQuery();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        showRightButton = true;
        pullRefreshEnabled = true; // 设置是否可以下拉刷新
        pullLoadEnabled = true; // 设置是否可以上拉刷新
        titleClickable = true;
        rightIcon = R.drawable.main_new;

        adapter = new OrderResultAdapter(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            startDate = bundle.getString("startdate");
            endDate = bundle.getString("enddate");
            billType = bundle.getInt("BillType");
            billSn = bundle.getString("BillSN");
            empId = bundle.getInt("EmpID");
            unitId = bundle.getInt("UnitID");
            storId = bundle.getInt("StorID");
            // The filters keep their field defaults when the activity starts without extras; the
            // audit filter is read from the key "isAidit".
            isAudit = bundle.getInt("isAidit");
            remark = bundle.getString("remark");
        }
        // The adapter gets the final bill type before the search hint and the first query use it.
        adapter.setType(billType);

        if(billType == 5)
            setSearchHint("输入供应商/订单/联系人信息");
        else
            setSearchHint("输入客户/订单/联系人信息");

        datePicker = new Util.PopupHelper(this);
        datePicker.setContentLayout(R.layout.popdate);
        datePicker.setClickListener(this);

        dateFormat = Util.ApiHelper.dateFormat;

        Util.DataLoader dataLoader = new Util.DataLoader(this, "ordergoods");
        dataLoader.load(new OrderPermissionCallback(this));

        sendQuery();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Restarts the list from page 1 with the filters already held in the fields.
        pageNo = 1;
        adapter.clear();

        sendQuery();
    }
}
