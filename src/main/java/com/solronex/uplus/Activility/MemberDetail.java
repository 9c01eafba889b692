/*
 * Member detail screen, filled entirely from the launching intent's extras. The "keyword" string
 * array gives 13 field names, and each name is also the bundle key of that field's value.
 * initScanner binds the views and registerScanReceiver fills them, so the binding must come first
 * and both must follow setContentView. Each view shows the field name, a colon and the value.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.widget.TextView;

import com.solronex.uplus.R;

public class MemberDetail extends BaseActivity {

    private TextView nameView;
    private TextView birthdayView;
    private TextView addressView;
    private TextView telView;
    private TextView emailView;
    private TextView cardTypeView;
    private TextView creditView;

    private TextView discountView;
    private TextView totalCreditView;

    private TextView availableMoneyView;
    private TextView overdrawView;

    private TextView consumeTimesView;
    private TextView consumeMoneyView;

    /**
     * Despite its name, it only looks up the thirteen TextViews from the memberdetail layout.
     */
    private void initScanner() {

        this.nameView = (TextView) findViewById(R.id.membername);
        this.birthdayView = (TextView) findViewById(R.id.birthday);
        this.addressView = (TextView) findViewById(R.id.address);
        this.telView = (TextView) findViewById(R.id.tel);
        this.emailView = (TextView) findViewById(R.id.email);
        this.cardTypeView = (TextView) findViewById(R.id.cardtype);
        this.creditView = (TextView) findViewById(R.id.credit);

        this.discountView = (TextView) findViewById(R.id.discount);
        this.totalCreditView = (TextView) findViewById(R.id.totalcredit);


        this.availableMoneyView = (TextView) findViewById(R.id.availablemoney);
        this.overdrawView = (TextView) findViewById(R.id.overdraw);


        this.consumeTimesView = (TextView) findViewById(R.id.consumetimes);
        this.consumeMoneyView = (TextView) findViewById(R.id.consumemoney);
    }

    private void registerScanReceiver() {
        Bundle bundle = getIntent().getExtras();
        String[] fields = bundle.getStringArray("keyword");
        // With fewer than 13 names every view keeps its layout text, since indexes up to 12 are
        // read below.
        if (fields == null || fields.length < 13)
            return;

        // Each line shows "name:value", e.g. a name "tel" whose bundle value is "123" becomes
        // "tel:123"; a missing value comes back from getString as null.
        this.nameView.setText(Util.ApiHelper.joinValues(new String[]{fields[1], ":", bundle.getString(fields[1])}));
        this.birthdayView.setText(Util.ApiHelper.joinValues(new String[]{fields[2], ":", bundle.getString(fields[2])}));
        this.addressView.setText(Util.ApiHelper.joinValues(new String[]{fields[3], ":", bundle.getString(fields[3])}));
        this.telView.setText(Util.ApiHelper.joinValues(new String[]{fields[4], ":", bundle.getString(fields[4])}));
        this.emailView.setText(Util.ApiHelper.joinValues(new String[]{fields[5], ":", bundle.getString(fields[5])}));

        // Array order and view order differ: index 0 feeds the card type, 7 the credit and 6 the
        // discount.
        this.cardTypeView.setText(Util.ApiHelper.joinValues(new String[]{fields[0], ":", bundle.getString(fields[0])}));
        this.creditView.setText(Util.ApiHelper.joinValues(new String[]{fields[7], ":", bundle.getString(fields[7])}));
        this.discountView.setText(Util.ApiHelper.joinValues(new String[]{fields[6], ":", bundle.getString(fields[6])}));
        this.totalCreditView.setText(Util.ApiHelper.joinValues(new String[]{fields[8], ":", bundle.getString(fields[8])}));
        // Only indexes 9, 10 and 12 go through formatAmount; the other values are shown as stored.
        this.availableMoneyView.setText(Util.ApiHelper.joinValues(new String[]{fields[9], ":", Util.AppUtil.formatAmount((Object) bundle.getString(fields[9]))}));
        this.overdrawView.setText(Util.ApiHelper.joinValues(new String[]{fields[10], ":", Util.AppUtil.formatAmount((Object) bundle.getString(fields[10]))}));
        this.consumeTimesView.setText(Util.ApiHelper.joinValues(new String[]{fields[11], ":", bundle.getString(fields[11])}));
        this.consumeMoneyView.setText(Util.ApiHelper.joinValues(new String[]{fields[12], ":", Util.AppUtil.formatAmount((Object) bundle.getString(fields[12]))}));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.showRightButton = false;
        this.showFilter = false;
        this.title = "会员信息详情";
        setContentView(R.layout.memberdetail);

        // Views must be bound before registerScanReceiver writes to them.
        initScanner();

        registerScanReceiver();
    }
}
