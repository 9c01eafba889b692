/*
 * Read-only member card screen. It sets the base screen flags and title, binds ten TextViews, then
 * loads the stored "ordergoods" data through DataLoader into MemberCardFiller. The views are
 * package-visible, not private, so that filler or other classes in this package can reach them.
 */
package com.solronex.uplus.Activility;

import android.os.Bundle;
import android.widget.TextView;

import com.solronex.uplus.R;

public class MemberShipDetail extends BaseActivity {

    TextView cardNoView;
    TextView cardTypeIdView;
    TextView cardTypeView;
    TextView timeView;
    TextView cardHostView;
    TextView discountView;
    TextView pointView;
    TextView cardMoneyView;
    TextView shopTimeView;
    TextView shopMoneyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags are set before setContentView, on the same path the other screens here use.
        this.showRightButton = false;
        this.titleClickable = false;
        this.title = "会员卡详情";
        setContentView(R.layout.activity_membership_detail);

        this.cardNoView = (TextView) findViewById(R.id.cardno);
        this.cardTypeIdView = (TextView) findViewById(R.id.cardtypeid);
        this.cardTypeView = (TextView) findViewById(R.id.cardtype);
        this.timeView = (TextView) findViewById(R.id.time);
        this.cardHostView = (TextView) findViewById(R.id.cardhost);
        this.discountView = (TextView) findViewById(R.id.discount);
        this.pointView = (TextView) findViewById(R.id.point);
        this.cardMoneyView = (TextView) findViewById(R.id.cardmoney);
        this.shopTimeView = (TextView) findViewById(R.id.shoptime);
        this.shopMoneyView = (TextView) findViewById(R.id.shopmoney);

        // The "ordergoods" store is the one MainActivity clears in registerScanReceiver.
        Util.DataLoader loader = new Util.DataLoader(this, "ordergoods");
        loader.load(new MemberCardFiller(this));
    }
}
