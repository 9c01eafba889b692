/*
 * Shows a paged list of documents of one type for audit, with status fixed at 4 and an optional
 * keyword. requestList sends call 74 with type, status, keyword, app id, a literal 0, page number
 * and page size. onData appends rows and moves pageNo on only for ordinary loads, not for the
 * page-1 reload that updateRefreshTime makes with the adapter's uniqueById flag set. Tapping a row
 * loads its details through Util.DataLoader, and the title popup sorts by column 7 or column 5.
 */
package com.solronex.uplus.Activility;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.adapter.BusinessListAdapter;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 审核列表 */
public class CommonAuditList extends BaseListActivity2 {

    /**
     * Taken from the intent's "type" extra; it picks the adapter type, the request's document
     * type, the detail loader's order type and the search hint.
     */
    int listType = 0;
    private int statusType = 4;
    BusinessListAdapter auditAdapter;
    private String keyword = "";
    private int pageNo = 1;
    private int pageSize = 20;
    private Util.PopupHelper filterPopup;
    String[] titles;
    /**
     * Set to the newest instance in onCreate.
     */
    static Activity instance;

    @Override
    public void onListItemClick(int position) {
        super.onListItemClick(position);
        // Details come through the "buss_doc" loader with this list's type; the callback gets the
        // tapped position.
        Util.DataLoader loader = new Util.DataLoader(this,"buss_doc");
        loader.setOrderType(listType);
        loader.load(new CommonAuditDetailCallback(this,position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onData(ArrayList data, String[] typeArray) {
        super.onData(data, typeArray);
        if(!Util.ApiHelper.isEmpty(data)){
            // A refresh response has uniqueById set and leaves pageNo alone. Example: on page 3, a
            // refresh asks for page 1, and pageNo stays 3.
            if (!auditAdapter.isUniqueById()){
                pageNo ++;
            }
            for (Object item:data){
                auditAdapter.addRow((HashMap)item);
            }
        }
        // The flag is cleared after every response, so only the one reply that follows
        // updateRefreshTime counts as a refresh.
        auditAdapter.setUniqueById(false);
    }

    @Override
    public void onArrayResult(String[] typeArray) {
        auditAdapter.setColumnKeys(typeArray);
        titles = typeArray;
    }

    @Override
    protected void initScanner() {
        super.initScanner();
        requestList();
    }

    @Override
    public void loadData() {
        listView.setAdapter(auditAdapter);
    }

    @Override
    public void onTitleClick() {
        super.onTitleClick();
        filterPopup.showNameMenu(titleView);
    }

    @Override
    public void registerScanReceiver() {
        super.registerScanReceiver();
        auditAdapter.clear();
        auditAdapter.setUniqueById(false);
        // Each search reloads from page 1 with whatever is in the search box, which may be empty.
        keyword = searchText.getText().toString();
        pageNo = 1;
        requestList();
    }

    @Override
    protected void updateRefreshTime() {
        super.updateRefreshTime();
        // requestList reads pageNo while building the URL, so setting it to 1 and then restoring
        // it changes only this one request.
        int temp = pageNo;
        pageNo = 1;
        auditAdapter.setUniqueById(true);
        requestList();
        pageNo = temp;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.name:// 按名称
                // Sort columns are adapter indexes: 7 for the name column and 5 for the date
                // column; toggleSort sorts in the opposite direction each time.
                auditAdapter.setSortIndex(7);  //名字！
                auditAdapter.toggleSort();
                filterPopup.dismiss();
                break;
            case R.id.date:// 按时间
                auditAdapter.setSortIndex(5);  //时间
                auditAdapter.toggleSort();
                filterPopup.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getIntent().getIntExtra("type", listType);
        title = getIntent().getStringExtra("title");
        titleClickable = true;
        instance = this;
        pullRefreshEnabled = true;
        pullLoadEnabled = true;
        showRightButton = false; //右按钮
        filterPopup = new Util.PopupHelper(this);
        filterPopup.setContentLayout(R.layout.purchase_pop);
        filterPopup.setClickListener(this);
        // The search hint and popup label depend on which substring the "title" extra contains;
        // types 7, 102, 105 and 8 get a popup with no name entry.
        if (title.contains("进货")) {
            setSearchHint("输入供应商/制单人查询");
            filterPopup.setName("按供应商");
        } else  if (title.contains("销售")){
            setSearchHint("输入客户/制单人查询");
            filterPopup.setName("按客户");
        } else {
            if (listType == 7 ||listType == 102 ||listType==105 ||listType==8){
                setSearchHint("输入制单人查询");
                filterPopup.setName(null);
            } else {
                filterPopup.setName("按往来单位");
                setSearchHint("输入往来单位/制单人查询");
            }
        }

        auditAdapter = new BusinessListAdapter(this);
        auditAdapter.setType(listType);


        // The permission check and the first page request start together; neither waits for the
        // other.
        new Util.DataLoader(this, "ordergoods").load(new CommonAuditPermissionCallback(this));
        requestList();
    }

    public void requestList() {
        ArrayList<Object> list = new ArrayList<>();
        // The request is positional: call number 74, then type, status, keyword, app id, a literal
        // 0, page number and page size.
        list.add(74);
        list.add(listType);
        list.add(statusType);
        list.add(keyword);
        list.add(Util.ApiHelper.getAppId());
        list.add(0);
        list.add(pageNo);
        list.add(pageSize);
        requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromList(list));
    }


}
