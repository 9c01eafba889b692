/*
 * Shows one business document as three tabs that createFragment builds from the starting intent's
 * extras: a goods list, an order detail and payment tab, and a third tab for the counterpart. The
 * args bundle is shared state. createFragment, startOrderEdit and printOrder read it and add keys
 * to it, and startOrderEdit forwards the whole bundle to BaseOrderAdd. goodsFragment and
 * paymentFragment stay null until createFragment builds them, so printOrder and startOrderEdit
 * need both tabs to exist first. The overridden button hooks each load the "buss_doc" permissions
 * for orderType through Util.DataLoader and pass the result to a callback object, while delete
 * first asks for confirmation.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;

import com.solronex.uplus.R;

import app.audit.OrderDetailFragment;
import app.audit.PurchaseListFragment;
import app.audit.VendorDetailFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Orders_Detail extends BaseTabActivity {
    /**
     * Extras of the starting intent, holding the order's header fields under Chinese column names;
     * createFragment and startOrderEdit write extra keys into this same bundle.
     */
    Bundle args;

    /**
     * Order type code read from the "type" extra, which is 0 when absent; the values 1, 4, 5, 6, 7
     * and 14 select different edit rules and print sections below.
     */
    int orderType;

    PurchaseListFragment goodsFragment;

    private OrderDetailFragment paymentFragment;

    /**
     * When false, printOrder prints "***" in place of each price and amount, while quantities and
     * names still print.
     */
    boolean showAmounts;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the activity, so
     * messages sent here are handled by DeleteResultHandler on that thread.
     */
    final Handler deleteHandler = new Handler(new DeleteResultHandler(this));

    /**
     * Returns true only if the current header statuses and the permission map allow editing, and
     * shows a toast for most refusals. pers must map each key read in the branch taken to a
     * Boolean, because the cast is unboxed directly.
     */
    boolean checkEditable(HashMap pers) {
        if(BaseApplication.isBsFlag()){
            // In this mode, a missing status on either field refuses editing without a toast.
            if (args.getString("审核状态") == null || args.getString("单据状态") == null)
                return false;
            if (args.getString("审核状态").contains("已审") || args.getString("审核状态").contains("完成") || args.getString("审核状态").contains("审核中")) {
                Util.ToastUtil.show(this, "此单据状态不允许编辑");
                return false;
            }
            // Editing is allowed either for a draft with 草稿单据修改 granted, or for a posted (已过账)
            // order whose audit is 未审核 or 不通过 with 审核中心单据修改 granted. For example, posted plus 不通过
            // plus that permission passes, but the same order with the permission false shows
            // 无权限执行该动作.
            if (!((args.getString("单据状态") != null && args.getString("单据状态").contains("草稿") && ((Boolean)pers.get("草稿单据修改")).booleanValue()) ||
                    (args.getString("单据状态").contains("已过账") && (args.getString("审核状态").contains("未审核") || args.getString("审核状态").contains("不通过")) && ((Boolean)pers.get("审核中心单据修改")).booleanValue())) ){
                Util.ToastUtil.show(this, "无权限执行该动作");
                return false;
            }
        }else{
            // Because && binds tighter than ||, this reads as: draft, or (type 5 or 6 and audit
            // 未审核), and in both cases 修改 must be true. So a type 5 posted order awaiting audit is
            // editable, while the same state on type 1 is not.
            if (!((args.getString("单据状态") != null && args.getString("单据状态").contains("草稿")) ||
                    (orderType == 5 || orderType == 6) && args.getString("审核状态").contains("未审核"))
                    || !((Boolean)pers.get("修改")).booleanValue()) {
                Util.ToastUtil.show(this, "该单据不能编辑");
                return false;
            }
        }
        return true;
    }

    /**
     * Rewrites each goods row from the display keys to the keys sent to BaseOrderAdd, then
     * launches it with the rows in an OrderListParcel and args as extras. complete=true opens the
     * same order for editing.
     */
    void startOrderEdit(boolean complete) {
        Intent intent = new Intent();
        intent.setClass(this, BaseOrderAdd.class);
        ArrayList<HashMap<String, Object>> list = goodsFragment.getGoodsList();
        for (HashMap<String, Object> item : list){
            item.put("名称", item.get("商品名称"));
            item.put("单位名称", item.get("单位"));
            if(BaseApplication.isBsFlag()){
                item.put("notes", (String) item.get("商品备注"));
            }else{
                item.put("notes", (String) item.get("备注"));
            }
            // With complete=false the rows become a new order. Row IDs are cleared, and cost price
            // is dropped unless 成本算法 is 手工指定, so a manually set cost survives the copy.
            if(!complete){
                item.put("ListID", null);
                item.put("g.g_ID", null);
                if(!"手工指定".equals(item.get("成本算法"))){
                    item.put("成本价", null);
                }
            }
        }

        // The order type name must exist in getOrderTypeCodes, since a null lookup fails when
        // unboxed for putInt.
        args.putInt("ordertypeid", (Integer) Util.ApiHelper.getOrderTypeCodes().get(args.getString("单据类型")));
        args.putString("ordertype", args.getString("单据类型"));
        args.putBoolean("isedit", complete);
        Util.OrderListParcel listParcell = new Util.OrderListParcel();
        listParcell.setList(list);
        intent.putExtra("orders", listParcell);
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * 拼接单据打印内容，并打开蓝牙打印界面
     */
    final void printOrder(){
        // The text starts with paymentFragment's summary, so the detail tab must have been created
        // before printing.
        StringBuilder sb = new StringBuilder();
        sb.append(paymentFragment.buildSummary());
        ArrayList<HashMap<String, Object>> list = goodsFragment.getGoodsList();
        sb.append("===========================\n");
        sb.append("商品  数量  单价  金额\n");
        sb.append("———————————————\n");
        // Sums the quantity of every printed line, e.g. lines of 2 and 3.5 print 总数量 as 5.5
        // formatted to quantityDecimals.
        BigDecimal totalCount = BigDecimal.ZERO;
        // Type 14 prints the list twice, first the rows whose 显示类型 contains 出库 and then those
        // containing 入库. A row matching neither is left out of both the text and totalCount.
        if(orderType == 14) {
            sb.append("—————出库商品——————\n");
            for(int i=0; i < list.size(); i++){
                HashMap<String, Object> temp = list.get(i);
                if(orderType == 14 && ((String)temp.get("显示类型")).contains("出库")){
                    totalCount = totalCount.add(Util.AppUtil.toBigDecimal(temp.get("数量")));
                    // A gift row (赠品 = 是) gets "(赠品)"; otherwise a 特价 row gets "(特价)". The name is
                    // followed by its own line of quantity and unit, price and amount.
                    if("是".equals(temp.get("赠品")) ||
                            "特价".equals(temp.get("特价")))
                        sb.append((String)temp.get("商品名称")).append("是".equals(temp.get("赠品")) ? "(赠品)" : "(特价)");
                    else
                        sb.append((String)temp.get("商品名称"));
                    sb.append("\t\n");
                    sb.append(Util.AppUtil.formatDecimal(temp.get("数量"), Util.ApiHelper.quantityDecimals)).append((String)temp.get("单位")).append("  ")
                            .append(showAmounts ? Util.AppUtil.formatDecimal(temp.get("折后单价"), Util.ApiHelper.priceDecimals) : "***").append("  ")
                            .append(showAmounts ? Util.AppUtil.formatAmount(temp.get("折后金额")) : "***").append("\n");
                }
            }
            sb.append("—————入库商品——————\n");
            for(int i=0; i < list.size(); i++){
                HashMap<String, Object> temp = list.get(i);
                if(((String)temp.get("显示类型")).contains("入库")){
                    totalCount = totalCount.add(Util.AppUtil.toBigDecimal(temp.get("数量")));
                    if("是".equals(temp.get("赠品")) ||
                            "特价".equals(temp.get("特价")))
                        sb.append((String)temp.get("商品名称")).append("是".equals(temp.get("赠品")) ? "(赠品)" : "(特价)");
                    else
                        sb.append((String)temp.get("商品名称"));
                    sb.append("\t\n");
                    sb.append(Util.AppUtil.formatDecimal(temp.get("数量"), Util.ApiHelper.quantityDecimals)).append((String)temp.get("单位")).append("  ")
                            .append(showAmounts ? Util.AppUtil.formatDecimal(temp.get("折后单价"), Util.ApiHelper.priceDecimals) : "***").append("  ")
                            .append(showAmounts ? Util.AppUtil.formatAmount(temp.get("折后金额")) : "***").append("\n");
                }
            }
        } else {
            for(int i=0; i < list.size(); i++){
                HashMap<String, Object> temp = list.get(i);
                totalCount = totalCount.add(Util.AppUtil.toBigDecimal(temp.get("数量")));
                if("是".equals(temp.get("赠品")) ||
                        "特价".equals(temp.get("特价")))
                    sb.append((String)temp.get("商品名称")).append("是".equals(temp.get("赠品")) ? "(赠品)" : "(特价)");
                else
                    sb.append((String)temp.get("商品名称"));
                sb.append("\t\n");
                sb.append(Util.AppUtil.formatDecimal(temp.get("数量"), Util.ApiHelper.quantityDecimals)).append((String)temp.get("单位")).append("  ")
                        .append(showAmounts ? Util.AppUtil.formatDecimal(temp.get("折后单价"), Util.ApiHelper.priceDecimals) : "***").append("  ")
                        .append(showAmounts ? Util.AppUtil.formatAmount(temp.get("折后金额")) : "***").append("\n");
            }
        }
        sb.append("———————————————\n");

        sb.append("总数量：").append(Util.AppUtil.formatDecimal(totalCount, Util.ApiHelper.quantityDecimals)).append("\n");
        // Types 5 and 6 skip the stored-value card and whole-order discount lines.
        if(orderType != 5 && orderType != 6){
            // Card lines print only for types 1 and 4 with a positive 会员卡ID.
            if((orderType == 1 || orderType == 4) &&
                    Util.AppUtil.toInt(args.get("会员卡ID")) > 0){
                sb.append("储值卡支付：").append(showAmounts ? Util.AppUtil.formatAmount((Object) args.getString("储值卡支付")) : "***").append("元\n");
                sb.append("会员卡余额：").append(showAmounts ? Util.AppUtil.formatAmount(Util.AppUtil.toBigDecimal((Object) args.getString("余额"))) : "***").append("元\n");
            }
            // The discount line is also skipped for type 7.
            if(orderType != 5 && orderType != 6 && orderType != 7)
                sb.append("整单优惠:").append(showAmounts ? args.get("整单折让") : "***").append("元\n");
        }

        // The total and balances come from paymentFragment's bundle, not from args.
        Bundle orderArgs = paymentFragment.getArgs();
        sb.append("总金额:").append(showAmounts ? Util.AppUtil.formatAmount(orderArgs.get("成交金额")) : "***").append("元\n");

        // For type 1, a draft prints its prior receivable as the running total. Otherwise the
        // total is 应收余额 minus 应付余额, e.g. 500 and 120 give 380. String.valueOf turns a missing
        // status into "null", which is not a draft.
        if(orderType == 1){
            sb.append("此前应收:").append(showAmounts ? Util.AppUtil.formatAmount(Util.AppUtil.toBigDecimal(orderArgs.get("此前应收/付"))) : "***").append("元\n");
            sb.append("累计应收:").append(showAmounts ? (String.valueOf(orderArgs.getString("单据状态")).contains("草稿") ?
                    Util.AppUtil.formatAmount(Util.AppUtil.toBigDecimal(orderArgs.get("此前应收/付"))) :
                    Util.AppUtil.formatAmount(Util.AppUtil.toBigDecimal(orderArgs.get("应收余额")).subtract(Util.AppUtil.toBigDecimal(orderArgs.get("应付余额"))))) : "***").append("元\n");
        }
        sb.append("打印日期").append(Util.ApiHelper.dateFormat.format(new Date())).append('\n');
        sb.append("签名:________________\n");

        Intent bluetoothIntent = new Intent(this, BluetoothMain.class);
        bluetoothIntent.putExtra("content", sb.toString());
        // The "localhost" extra is true only when Build.DISPLAY contains "SQ27_".
        bluetoothIntent.putExtra("localhost", Build.DISPLAY.contains("SQ27_"));
        startActivityForResult(bluetoothIntent, 0);
    }

    /**
     * Shows the loading indicator before queueing DeleteOrderTask on Util.OrderSubmitter.executor,
     * so it is visible while the task runs.
     */
    final void reloadData(){
        super.showLoading(true);

        Util.OrderSubmitter.executor.submit(new DeleteOrderTask(this));
    }

    /**
     * Position 0 builds goodsFragment, position 1 builds paymentFragment, and every other position
     * builds the third tab; the first two are kept in fields for printing, editing and refresh.
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        if(position == 0){
            goodsFragment = PurchaseListFragment.newInstance(args);

            fragment = goodsFragment;
        }else if(position == 1) {
            paymentFragment = OrderDetailFragment.newInstance(args);
            paymentFragment.setArguments(args);

            fragment = paymentFragment;
        }else {
            // These keys are written into args itself, so they are also present when
            // startOrderEdit later forwards the bundle.
            args.putString("auditstat", args.getString("审核状态"));
            if(BaseApplication.isBsFlag()){
                args.putInt("category", orderType);
                // DraftID is the numeric form of 单据ID, parsed by Util.AppUtil.toInt.
                args.putInt("DraftID", Util.AppUtil.toInt(args.getString("单据ID")));
            }
            fragment = VendorDetailFragment.newInstance(args);
        }

        return fragment;
    }

    @Override
    protected void onActionViewClick() {
        super.onActionViewClick();

        Util.DataLoader dataLoader = new Util.DataLoader(this, "buss_doc");
        dataLoader.setOrderType(orderType);

        dataLoader.load(new SaveCheckCallback(this));
    }

    @Override
    public void initScanner() {
        super.initScanner();

        Util.DataLoader dataLoader = new Util.DataLoader(this, "buss_doc");
        dataLoader.setOrderType(orderType);
        dataLoader.load(new EditPermissionCallback(this));
    }

    @Override
    public void onPageSelected(int position){
        super.onPageSelected(position);

        // The null checks cover a page being selected before createFragment has built that tab;
        // reselecting a tab refreshes its data.
        if(position == 0 && goodsFragment != null){
            goodsFragment.refreshList();
        }else if(position == 1 && paymentFragment != null){
            paymentFragment.reload();
        }
    }

    @Override
    public void showLoading(boolean cancelable){
        super.showLoading(cancelable);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showRightButton = true;
        rightIcon = R.drawable.order_editbtn;
        title = getIntent().getStringExtra("title");
        extraButtonsVisible = true;
        actionText = "复制";

        // Everything later, including orderType and the tab set, comes from this bundle, so the
        // activity expects to be started with extras.
        args = getIntent().getExtras();
        orderType = args.getInt("type");
        // Types 5 and 6, and every order in BS mode, use the orders_tabs titles; all others use
        // purchasecs_tabs.
        if(orderType == 5 || orderType == 6
                || BaseApplication.isBsFlag()){
            tabTitles = getResources().getStringArray(R.array.orders_tabs);
        }else{
            tabTitles = getResources().getStringArray(R.array.purchasecs_tabs);
        }

        Util.DataLoader dataLoader = new Util.DataLoader(this, "ordergoods");
        dataLoader.load(new AmountPermissionCallback(this));
    }

    @Override
    public void onFirstButtonClick(){
        super.onFirstButtonClick();

        Util.DataLoader dataLoader = new Util.DataLoader(this, "buss_doc");
        dataLoader.setOrderType(orderType);
        dataLoader.load(new PrintPermissionCallback(this));
    }

    @Override
    public void onDeleteClick() {
        super.onDeleteClick();

        //confirm before deleting
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告!");
        builder.setIcon(android.R.drawable.stat_sys_warning);
        builder.setMessage("是否确认删除?");
        builder.setPositiveButton("确定", new ReceiptClickListener(this));
        // A null listener just dismisses the dialog, leaving the order untouched.
        builder.setNegativeButton("取消",null);
        builder.show();
    }
}
