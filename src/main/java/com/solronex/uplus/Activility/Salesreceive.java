/*
 * Shows the payable and receivable figures of one trading partner, identified by the ID extra.
 * onCreate binds the views, converts the ID with trimTrailingZeros and sends call 11 with that ID
 * and the effective user ID through requestHelper. It also starts a DataLoader for ordergoods,
 * answered by SalesReceiveCallback. onArrayResult receives the column keys and onData the rows.
 * onData fills six amounts from the first row and uses the same six keys as their labels.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Salesreceive extends BaseActivity {

    private TextView beginPayView;
    private TextView alreadyPayView;
    private TextView payBalanceView;
    private TextView beginReceiveView;
    private TextView receivedView;
    private TextView receiveBalanceView;
    private TextView mmsView;
    private TextView telView;
    private TextView extraView;
    private TextView sfView;
    private TextView isReceivedView;
    private TextView fdsfsView;
    private String[] columnKeys;
    /**
     * When false, every amount is shown as *** followed by 元 instead of its value.
     */
    boolean amountVisible;


    private void initScanner() {

        beginPayView = (TextView) findViewById(R.id.beginpay);
        alreadyPayView = (TextView) findViewById(R.id.alreadypay);
        payBalanceView = (TextView) findViewById(R.id.paybalance);
        beginReceiveView = (TextView) findViewById(R.id.beginreceive);
        receivedView = (TextView) findViewById(R.id.received);
        receiveBalanceView = (TextView) findViewById(R.id.receivebalance);
        mmsView = (TextView) findViewById(R.id.popmms);
        telView = (TextView) findViewById(R.id.poptel);
        extraView = (TextView) findViewById(R.id.textView3);
        sfView = (TextView) findViewById(R.id.sf);
        isReceivedView = (TextView) findViewById(R.id.isrecevied);
        fdsfsView = (TextView) findViewById(R.id.fdsfs);
    }

    @Override
    public void onData(ArrayList dataList, String[] keys) {
        super.onData(dataList, keys);
        if (!Util.ApiHelper.isEmpty(dataList)) {
            // Only the first row is used; keys 1 to 6 fill the six amount views in order, each
            // formatted with formatAmount and followed by 元.
            HashMap row = (HashMap) dataList.get(0);
            beginPayView.setText(Util.ApiHelper.joinValues(new String[]{amountVisible ? Util.AppUtil.formatAmount(row.get(columnKeys[1])) : "***", "元"}));
            alreadyPayView.setText(Util.ApiHelper.joinValues(new String[]{amountVisible ? Util.AppUtil.formatAmount(row.get(columnKeys[2])) : "***", "元"}));
            payBalanceView.setText(Util.ApiHelper.joinValues(new String[]{amountVisible ? Util.AppUtil.formatAmount(row.get(columnKeys[3])) : "***", "元"}));
            beginReceiveView.setText(Util.ApiHelper.joinValues(new String[]{amountVisible ? Util.AppUtil.formatAmount(row.get(columnKeys[4])) : "***", "元"}));
            receivedView.setText(Util.ApiHelper.joinValues(new String[]{amountVisible ? Util.AppUtil.formatAmount(row.get(columnKeys[5])) : "***", "元"}));
            receiveBalanceView.setText(Util.ApiHelper.joinValues(new String[]{amountVisible ? Util.AppUtil.formatAmount(row.get(columnKeys[6])) : "***", "元"}));
            // Each label view gets the key of the matching amount, so key 1 labels the first
            // amount and key 6 the last.
            mmsView.setText(columnKeys[1]);
            telView.setText(columnKeys[2]);
            extraView.setText(columnKeys[3]);
            sfView.setText(columnKeys[4]);
            isReceivedView.setText(columnKeys[5]);
            fdsfsView.setText(columnKeys[6]);
        }
    }

    @Override
    public void onArrayResult(String[] keys) {
        super.onArrayResult(keys);
        // onData reads row values by these keys, so they have to be in place before rows arrive.
        columnKeys = keys;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "应收应付款";
        showFilter = false;
        showRightButton = false;
        titleClickable = false;
        setContentView(R.layout.salesreceive);
        initScanner();
        Intent intent = getIntent();
        // The ID extra is converted to an int and sent as the second value of call 11.
        int billID = Util.AppUtil.trimTrailingZeros(intent.getStringExtra("ID"));
        //检索单位的应收款
        Util.DataLoader dataLoader = new Util.DataLoader(this, "ordergoods");
        dataLoader.load(new SalesReceiveCallback(this));
        requestHelper.startLoad(Util.ApiHelper.buildDataUrlFromValues(new Integer[]{11, billID, BaseApplication.getEffectiveUserId()}));
    }

}
