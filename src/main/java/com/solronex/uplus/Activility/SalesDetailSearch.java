/*
 * Sales detail search form: the user picks a date range, a staff member, a stock, a trading
 * partner and goods, and the form's texts are packed into a bundle for SalesDetailList. Dates come
 * from a date picker or from the today, week and month shortcuts in a popup opened by the title.
 * That popup's clicks come back to onClick, just like the form's own buttons. Staff, stock,
 * partner and goods are chosen in other activities started for a result, and onActivityResult
 * tells them apart by result code. A scanned code sends call 12 through requestLoader, and
 * SalesQueryCallback handles the answer.
 */
package com.solronex.uplus.Activility;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SalesDetailSearch extends BaseActivity implements View.OnClickListener {

    /**
     * Both dates are held as text in dateFormat's pattern, and the search passes these strings on
     * unchanged.
     */
    TextView startTime, endTime;
    SimpleDateFormat dateFormat;
    private TextView handInText, stockText, orgText;
    private Button searchButton, resetButton;
    private EditText orderNo;
    EditText goodsName;

    /**
     * Date shortcut popup; it reports clicks on its today, week and month items to this activity's
     * onClick.
     */
    private Util.PopupHelper popDate;
    private Util.RequestLoader requestLoader;

    /**
     * Binds the form's views and sets both dates to today. It formats with dateFormat, so onCreate
     * has to assign that field before calling this, or the first format call meets a null.
     */
    private void initScanner() {

        startTime = (TextView) findViewById(R.id.starttime);
        startTime.setText(dateFormat.format(new Date()));
        endTime = (TextView) findViewById(R.id.endtime);
        endTime.setText(dateFormat.format(new Date()));
        handInText = (TextView) findViewById(R.id.handin);
        stockText = (TextView) findViewById(R.id.stock_text);
        searchButton = (Button) findViewById(R.id.search);
        resetButton = (Button) findViewById(R.id.reset);
        goodsName = (EditText) findViewById(R.id.goodsname);
        orderNo = (EditText) findViewById(R.id.orderno);
        orgText = (TextView) findViewById(R.id.org);
        popDate = new Util.PopupHelper(this);
        popDate.setClickListener(this);
        popDate.setContentLayout(R.layout.popdate);
        dateFormat = Util.ApiHelper.dateFormat;
    }


    /**
     * Routes the two buttons, both date fields and the four picker rows to onClick; it reads the
     * fields bound by initScanner, so it has to run after it.
     */
    private void registerScanReceiver() {

        searchButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.dealinglayout).setOnClickListener(this);
        findViewById(R.id.handinlayout).setOnClickListener(this);
        findViewById(R.id.stocklayout).setOnClickListener(this);
        findViewById(R.id.goodslayout).setOnClickListener(this);
    }

    /**
     * The picker opens at today's date, not at the date already shown in dateView. SalesDatePickerListener
     * writes the picked date back into dateView.
     */
    public void showDatePicker(final TextView dateView) {

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so the month
        // is passed without adjustment.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new SalesDatePickerListener(this, calendar, dateView),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }


    @Override
    protected void onScanData(String result) {

        // The scanned text becomes the second argument of call 12; requestLoader must already
        // exist here, and onCreate creates it as its last step.
        SalesQueryCallback responseListener = new SalesQueryCallback(
                this);
        requestLoader.loadUrl(
                Util.ApiHelper.buildDataUrlFromList(Util.ApiHelper.buildCallParams(12, result)),
                responseListener);
        super.onScanData(result);
    }

    @Override
    protected void onTitleClick() {
        super.onTitleClick();
        // Anchors the date shortcut popup under the title view.
        popDate.showDateMenu(titleView);
    }

    /**
     * Partner ID taken from the partner picker's result through trimTrailingZeros; reset puts it
     * back to 0.
     */
    private int orgId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every picker is started with request code 0, so the source is told apart by result code:
        // 1 for partner, 12 for goods, 62 for stock and 63 for staff. The 62 and 63 codes match
        // the callno extras sent when those pickers open.
        if (resultCode == 1) {

            Bundle bundle = intent.getExtras();
            orgText.setText(bundle.getString("名称"));
            orgId = Util.AppUtil.trimTrailingZeros(bundle.getString("往来单位ID"));
        }
        // This chain is separate from the check above, so a result of 1 also runs through it but
        // matches none of its codes.
        if (resultCode == 12) {
            String name = intent.getStringExtra("goodsname");
            goodsName.setText(name);
        } else if (resultCode == 62) {

            Bundle bundle = intent.getExtras();
            stockText.setText(bundle.getString("名称"));
        } else if (resultCode == 63) {

            Bundle bundle = intent.getExtras();
            handInText.setText(bundle.getString("职员信息"));
        }

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.handinlayout:
                Intent intent3 = new Intent(this, EDchoiceActivility.class);
                intent3.putExtra("callno", 63);
                intent3.putExtra("title", "职员选择列表");
                startActivityForResult(intent3, 0);
                break;
            case R.id.dealinglayout:
                // Custchoice opens the customer list for choosing; the partner name and ID are
                // read back under result code 1.
                intent3 = new Intent(this, Customer_Manage.class);
                intent3.putExtra("Custchoice", true);
                intent3.putExtra("title", "往来单位列表");
                intent3.putExtra("custtype", 3);
                startActivityForResult(intent3, 0);
                break;
            case R.id.stocklayout:
                Intent intent4 = new Intent(this, EDchoiceActivility.class);
                intent4.putExtra("callno", 62);
                intent4.putExtra("title", "仓库选择列表");
                startActivityForResult(intent4, 0);
                break;
            case R.id.goodslayout:
                Intent intent5 = new Intent(this, GoodsManage.class);
                intent5.putExtra("isgoodselect", true);
                startActivityForResult(intent5, 0);
                break;
            case R.id.search:

                // The 请选择 placeholder is removed from each selection text, so a field left
                // unchosen is sent as an empty string rather than as the placeholder. The dates go
                // as shown, already in dateFormat's pattern.
                intent3 = new Intent(this, SalesDetailList.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "销售明细列表");
                bundle.putString("starttime", startTime.getText().toString());
                bundle.putString("endtime", endTime.getText().toString());
                bundle.putString("handin", handInText.getText().toString()
                        .replace("请选择", ""));
                bundle.putString("stock", stockText.getText().toString()
                        .replace("请选择", ""));
                bundle.putString("orderno", orderNo.getText().toString());
                bundle.putString("goodsname", goodsName.getText().toString().replace("请选择", ""));
                bundle.putString("contact", orgText.getText().toString().replace("请选择", ""));

                intent3.putExtras(bundle);
                startActivity(intent3);
                break;
            case R.id.reset:
                // Restores the placeholder on the three picker texts, empties the two edit fields
                // and sets both dates back to today.
                orgId = 0;
                handInText.setText("请选择");
                stockText.setText("请选择");
                orgText.setText("请选择");
                orderNo.setText("");
                goodsName.setText("");
                startTime.setText(dateFormat.format(new Date()));
                endTime.setText(dateFormat.format(new Date()));
                break;
            // today, week and month are items of the date popup; each one closes it and ends the
            // range at today.
            case R.id.today:
                popDate.dismiss();
                startTime.setText(dateFormat.format(new Date()));
                endTime.setText(dateFormat.format(new Date()));
                break;
            case R.id.week:
                Calendar c = Calendar.getInstance();
                // With Monday as the first day, setting DAY_OF_WEEK to Monday stays inside the
                // current Monday-to-Sunday week, so on a Sunday the start goes six days back
                // instead of one day forward.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.add(Calendar.WEEK_OF_MONTH, 0);
                // The range runs from this week's Monday to today. Example: on a Thursday the
                // start date is three days back.
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                startTime.setText(dateFormat.format(c.getTime()));
                endTime.setText(dateFormat.format(new Date()));
                popDate.dismiss();
                break;
            case R.id.month:
                // The range runs from the first of the current month to today; on the 17th the
                // start is the 1st, sixteen days back.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                startTime.setText(dateFormat.format(calendar.getTime()));
                endTime.setText(dateFormat.format(new Date()));
                popDate.dismiss();
                break;
            case R.id.starttime:
                showDatePicker(startTime);
                break;
            case R.id.endtime:
                showDatePicker(endTime);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesdetailsearchlayout);
        title = "销售明细查询";
        titleClickable = true;
        showFilter = false;
        showRightButton = false;
        // Assigned before initScanner, because initScanner formats today's date with it in its
        // first lines.
        dateFormat = Util.ApiHelper.dateFormat;
        initScanner();
        registerScanReceiver();
        initSoundPool();
        // Only onScanData uses this loader here.
        requestLoader = new Util.RequestLoader(this);

    }

}
