/*
 * Drives the header of an order-entry screen: document number and dates, partner, settlement unit,
 * staff, department, stocks, pay account, auditor and member-card payments, each kept as an id
 * beside its label. onCreateView inflates the view once and binds the widgets. It then fills the
 * form from a saved bundle, an existing order, customer keyword arguments or a default set, and
 * finally adjusts visibility by order type. Picks made in chooser activities come back through
 * onActivityResult, keyed by result code, which tells the host BaseOrderAdd to reprice or refresh
 * items when a relevant id changes. The args Bundle is the shared state store: collectFormToBundle
 * writes the ids and texts into it on pause and save, and restoreArgs with restoreFormFromBundle
 * read them back.
 */
package app.audit;

import static Util.AppUtil.formatAmount;
import static Util.AppUtil.formatDecimal;
import static Util.AppUtil.toBigDecimal;
import static Util.AppUtil.toBoolean;
import static Util.AppUtil.trimTrailingZeros;

import Util.NdkHelper;
import Util.ApiHelper;
import Util.DataLoader;
import Util.OrderListParcel;
import Util.RequestLoader;
import Util.ToastUtil;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solronex.uplus.R;
import com.solronex.uplus.Activility.AccountChoose;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.BaseOrderAdd;
import com.solronex.uplus.Activility.Customer_Manage;
import com.solronex.uplus.Activility.EDchoiceActivility;
import com.solronex.uplus.Activility.MemberShipCheck;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OrderAddFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Pay account id, 0 when none. The value -99999 is accepted only from an existing order; it
     * makes the pay money field non-focusable and makes the pay_account click do nothing.
     */
    private int  accountId;
    int  staffId;
    int  departId;
    /**
     * Auditor id; set to 0 by the auditdel button, and by resetForm outside BS mode.
     */
    int	 auditId;
    /**
     * True for an existing order. It stops initFromArgs from requesting a new document number, and
     * collectFormToBundle saves it under both "isedit" and "isgetno".
     */
    boolean isEdit= false;
    boolean mustAuditId = true;
    /**
     * Set to the current time in bindViews and returned unchanged by getOrderDate.
     */
    Date orderDate;
    int	 settleId;
    int	 orderType;
    /**
     * When false, every balance and pay amount written here shows "***" instead of the figure.
     */
    boolean showMoney;
    /**
     * Working bundle that holds the form state and the four replace flags (flagstaff, flagdepart,
     * flagsettle, flagaccount). collectFormToBundle writes into it without a null check, so it
     * must be set before onPause or onSaveInstanceState run.
     */
    Bundle  args;
    /**
     * Card fields returned by the membership chooser or kept in saved state. Null means no card,
     * in which case onFocusChange does nothing and the point rows stay as they are.
     */
    HashMap memberCard;
    /**
     * Carried across instance-state saves and handed out by getPermiss.
     */
    HashMap permiss = new  HashMap();
    TextView docDate;
    TextView	departText;
    TextView	handIn;
    TextView	arrivalText;
    private TextView	payAccountText;
    TextView 	settleText;
    TextView	alreadyPayValue;
    EditText  	pointValueEdit;
    EditText 	cardValueEdit;
    TextView	alreadyPrepayValue;
    private TextView	payAccountNameLabel;
    TextView	membershipText;
    EditText	pointsMoneyEdit;
    EditText	docNoEdit;
    EditText	payMoneyEdit;
    TextView	auditName;
    private TextView	orgText;
    private TextView	orderTypeName;
    private TextView	comeStockText;
    private TextView   outStockText;
    TextView	inStoreText;
    private TextView 	alreadyPayLabel;
    private TextView 	alreadyPrepayLabel;
    private TextView	stockNameView;
    private EditText	notesEdit;
    private EditText	additionalEdit;
    private TextView	payMoneyNameLabel;
    private TextView	departNameLabel;
    View     	rootView;

    /**
     * Opened on the first readIcCard call and kept open until onDestroy.
     */
    private android.device.PiccManager cardReader;
    private int			partnerId;
    private int			outStockId;
    /**
     * Created in onCreateView; requestOrderPrices, applyKeywordArgs, requestDocNo and
     * queryMemberCard all need it to exist first.
     */
    private RequestLoader 	dataRequest;
    /**
     * Only meaningful in edit mode; it comes from "单据ID" in fillFromArgs or from setOrderId.
     */
    private int orderId = 0;
    /**
     * Incoming stock id, shown in comeStockText; the outgoing stock is tracked separately in
     * outStockId.
     */
    private int				storeId = 0;

    /**
     * Shows, hides and relabels rows by BaseApplication.isBsFlag() and orderType. It reads
     * orderType and partnerId, so onCreateView calls it only after the form has been filled. Types
     * 5 and 6 get the arrival date, 1 and 4 get the membership row, and 7 loses the account,
     * balance, partner and settlement rows.
     */
    private void applyLayoutByType() {	
        if (BaseApplication.isBsFlag()) {
            departNameLabel.setText("部门*");
            rootView.findViewById(R.id.settlelayout).setVisibility(View.VISIBLE);
            settleText.setOnClickListener(this);
            // In BS mode types 5 and 6 also drop the pay account rows and the auditor clear
            // button.
            if (orderType == 5 || orderType == 6) {
                rootView.findViewById(R.id.accountlayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.accountvaluelayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.auditdel).setVisibility(View.GONE);
            }
        }
        else {
            // Outside BS mode the whole department block is hidden.
            rootView.findViewById(R.id.departfather).setVisibility(View.GONE);
        }

        // Type 5 keeps only the incoming stock and switches the balance and pay labels to their
        // payment-side wording.
        if (orderType == 5) {
            rootView.findViewById(R.id.arrivallayout).setVisibility(View.VISIBLE);

            if (!BaseApplication.isBsFlag()) {
                rootView.findViewById(R.id.alreadyprepaylayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.alreadypaylayout).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.outstorelayout).setVisibility(View.GONE);
            alreadyPrepayLabel.setText("此前预付");
            alreadyPayLabel.setText("此前应付");
            payAccountNameLabel.setText("付款账户");
            payMoneyNameLabel.setText("付款金额");
        }
        else if (orderType == 6) {
            // Type 6 keeps only the outgoing stock and relabels the date and stock rows for
            // shipping.
            rootView.findViewById(R.id.arrivallayout).setVisibility(View.VISIBLE);

            if (!BaseApplication.isBsFlag()) {
                rootView.findViewById(R.id.alreadyprepaylayout).setVisibility(View.GONE);
                rootView.findViewById(R.id.alreadypaylayout).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.instorelayout).setVisibility(View.GONE);
            inStoreText.setText("发货日期");
            stockNameView.setText("出库仓库*");
        }
        else if (orderType == 1 || orderType == 4) {
            // Types 1 and 4 enable the member card. The focus listeners let onFocusChange
            // recompute points, point money and card value when those fields lose focus.
            rootView.findViewById(R.id.membershiplayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.membershiptext).setOnClickListener(this);
            pointValueEdit.setOnFocusChangeListener(this);
            pointsMoneyEdit.setOnFocusChangeListener(this);
            cardValueEdit.setOnFocusChangeListener(this);
            rootView.findViewById(R.id.del).setOnClickListener(this);
            // Type 1 keeps only the outgoing stock. Type 4 keeps only the incoming stock and uses
            // receive-side balance labels.
            if (orderType == 1) {
                rootView.findViewById(R.id.instorelayout).setVisibility(View.GONE);
            }
            else {
                rootView.findViewById(R.id.outstorelayout).setVisibility(View.GONE);
                alreadyPayLabel.setText("此前应收");
                alreadyPrepayLabel.setText("此前预收");
                payAccountNameLabel.setText("付款账户");
                payMoneyNameLabel.setText("付款金额");
            }
        } 
        else if (orderType == 7) {
            rootView.findViewById(R.id.accountlayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.accountvaluelayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.alreadypaylayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.alreadyprepaylayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.orglayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.settlelayout).setVisibility(View.GONE);
        }
        // With a partner known but no settlement unit yet, fetch the partner's balances.
        if (partnerId > 0 && settleId <= 0) {
            requestOrderPrices();
        }
        // Repeats the auditor-button hide for BS mode so that it holds for every order type.
        if (BaseApplication.isBsFlag()) {
            rootView.findViewById(R.id.auditdel).setVisibility(View.GONE);
        }
    }


    /**
     * Loads the "ordergoods" data set through DataLoader and hands the result to a
     * DetailPermissionCallback bound to this fragment.
     */
    private void loadGoodsList() {
        DataLoader loader = new DataLoader(getActivity(), "ordergoods");
        loader.load(new DetailPermissionCallback(this));
    }

    /**
     * Sends a positional parameter list to dataRequest, with the result going to BalanceCallback.
     * The second entry is the partner name as shown in orgText, not partnerId, so the label must
     * already be set when this runs.
     */
    private void requestOrderPrices() {
        BalanceCallback callback = new BalanceCallback(this);
        ArrayList params = new ArrayList<>();
        params.add(61);
        params.add(orgText.getText().toString());
        params.add(0);
        params.add(0);
        params.add(0);
        params.add(1);
        params.add(ApiHelper.getAppId());
        params.add(20);
        params.add(0);
        params.add(1);
        dataRequest.loadData(params, callback, false);
    }

    /**
     * Loads the "buss_doc" data set filtered by the current orderType and passes it to
     * RefreshCallback. onCreateView calls it after the form fill, so a type taken from an existing
     * order is used.
     */
    private void loadBusinessDocs() {
        DataLoader loader = new DataLoader(getActivity(), "buss_doc");
        loader.setOrderType(orderType);
        loader.load(new RefreshCallback(this));
    }

    /**
     * Looks up every widget and registers this fragment as click listener for the chooser fields.
     * It must run first in onCreateView, because every other method reads these fields.
     */
    private void bindViews() {
        docDate = (TextView) rootView.findViewById(R.id.docdate);
        docNoEdit = (EditText) rootView.findViewById(R.id.docno);
        handIn = (TextView) rootView.findViewById(R.id.handin);
        departText = (TextView) rootView.findViewById(R.id.depart);
        departNameLabel = (TextView) rootView.findViewById(R.id.departname);
        orgText = (TextView) rootView.findViewById(R.id.org);
        arrivalText = (TextView) rootView.findViewById(R.id.arrival);
        comeStockText = (TextView) rootView.findViewById(R.id.comestocktext);
        outStockText = (TextView) rootView.findViewById(R.id.outstocktext);
        payAccountText = (TextView) rootView.findViewById(R.id.pay_account);
        orderTypeName = (TextView) rootView.findViewById(R.id.ordertypename);
        inStoreText = (TextView) rootView.findViewById(R.id.instorename);
        payAccountNameLabel = (TextView) rootView.findViewById(R.id.payaccountname);
        payMoneyNameLabel = (TextView) rootView.findViewById(R.id.paymoneyname);
        alreadyPayLabel = (TextView) rootView.findViewById(R.id.alreadypayname);
        alreadyPayValue = (TextView) rootView.findViewById(R.id.alreadypayvalue);
        alreadyPrepayValue = (TextView) rootView.findViewById(R.id.alreadyprepayvalue);
        alreadyPrepayLabel = (TextView) rootView.findViewById(R.id.alreadyprepayname);
        membershipText = (TextView) rootView.findViewById(R.id.membershiptext);
        stockNameView = (TextView) rootView.findViewById(R.id.stockname);
        additionalEdit = (EditText) rootView.findViewById(R.id.additional);
        settleText = (TextView) rootView.findViewById(R.id.settle);
        notesEdit = (EditText) rootView.findViewById(R.id.notes);
        payMoneyEdit = (EditText) rootView.findViewById(R.id.pay_money);
        auditName = (TextView) rootView.findViewById(R.id.auditname);
        pointsMoneyEdit = (EditText) rootView.findViewById(R.id.pointsmoney);
        pointValueEdit = (EditText) rootView.findViewById(R.id.pointvalue);
        cardValueEdit = (EditText) rootView.findViewById(R.id.cardvalue);

        docNoEdit.setOnClickListener(this);
        rootView.findViewById(R.id.reset).setOnClickListener(this);
        rootView.findViewById(R.id.print).setOnClickListener(this);
        rootView.findViewById(R.id.auditdel).setOnClickListener(this);
        handIn.setOnClickListener(this);
        departText.setOnClickListener(this);
        orgText.setOnClickListener(this);
        comeStockText.setOnClickListener(this);
        arrivalText.setOnClickListener(this);
        docDate.setOnClickListener(this);
        payAccountText.setOnClickListener(this);
        outStockText.setOnClickListener(this);

        // The document date starts as today, formatted by ApiHelper.dateFormat. Its text is later
        // sent with document-number and member-card requests.
        orderDate = new Date();
        SimpleDateFormat sdf = ApiHelper.dateFormat;
        docDate.setText(sdf.format(new Date()));
        docNoEdit.setTextSize(14f);
    }

    /**
     * Sets every chosen id back to 0 and its label back to the prompt text, and clears the
     * free-text fields. The four flags go back to true so that the next partner or staff pick may
     * fill defaults again. It returns whether a member card was cleared.
     */
    private boolean resetForm() {
        SimpleDateFormat sdf = ApiHelper.dateFormat;

        departId = 0;
        departText.setText("请选择");
        storeId = 0;
        comeStockText.setText("请选择");
        outStockId = 0;
        outStockText.setText("请选择");
        staffId = 0;
        handIn.setText("请选择");
        accountId = 0;
        payAccountText.setText("");
        docDate.setText(sdf.format(new Date()));
        arrivalText.setText("");
        additionalEdit.setText("");
        notesEdit.setText("");
        payMoneyEdit.setText("");

        // A true flag lets a partner, staff or default pick overwrite that field. A manual pick
        // sets it false so the user's choice is kept.
        args.putBoolean("flagaccount", true);
        args.putBoolean("flagstaff", true);
        args.putBoolean("flagdepart", true);
        args.putBoolean("flagsettle", true);

        partnerId = 0;
        orgText.setText("请选择");
        // BS mode clears the settlement unit; other modes clear the auditor instead.
        if (BaseApplication.isBsFlag()) {
            settleText.setText("请选择");
            settleId = 0;
        }
        else {
            auditId = 0;
            auditName.setText("");
        }

        alreadyPrepayValue.setText("");
        alreadyPayValue.setText("");

        return clearMemberCard();
    }

    /**
     * Acts only when a card is present. It empties the point and card inputs, hides their rows and
     * asks the host to refresh all lists and reprice with 1. With no card nothing happens, not
     * even the host calls, and false is returned.
     */
    private boolean clearMemberCard() {
        boolean ismem = memberCard != null;
        if (ismem) {
            pointsMoneyEdit.setText("");
            pointValueEdit.setText("");
            cardValueEdit.setText("");
            membershipText.setText("请选择");
            memberCard = null;
            rootView.findViewById(R.id.pointlayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pointvaluelayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.paycardlayout).setVisibility(View.GONE);

            ((BaseOrderAdd)getActivity()).refreshAllLists();
            ((BaseOrderAdd)getActivity()).checkReprice(1);
        }
        return ismem;
    }

    /**
     * The dialog always opens at today's date, not at the date already in the field.
     * DateSetListener receives the calendar and the target view, so the chosen date goes into that
     * view.
     */
    private void showDatePicker(TextView datetext) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(getActivity(), new DateSetListener(this, c, datetext)
                ,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * Caps the stored-value payment at balance plus default overdraft, for type 1 only and only
     * when the balance is above 0. Example: balance 50, overdraft 20, entered 80; the limit 70
     * compares below 80, so a toast shows and the field is reset to 70. memberCard must be
     * non-null here.
     */
    private void checkCardBalance() {

        if (orderType != 1) {
            return;
        }

        BigDecimal balance = toBigDecimal(memberCard.get("储值余额"));
        if (balance.doubleValue() > 0) {
            BigDecimal limitMoney = balance.add(toBigDecimal(memberCard.get("默认透支额度")));
            if (limitMoney.compareTo(toBigDecimal(cardValueEdit.getText().toString())) < 0) {
                ToastUtil.show(getActivity(), "已超出该会员卡支付范围！");
                cardValueEdit.setText(formatAmount(toBigDecimal(memberCard.get("储值余额")).add(toBigDecimal(memberCard.get("默认透支额度")))));
            }
        }
    }

    /**
     * Chooses one of three fill sources: an "orders" parcelable means an existing order,
     * "iscustomer" means customer keyword arguments, and anything else applies the default set.
     * The title gets the type name plus a suffix that differs between the edit case and the entry
     * case.
     */
    private void initFromArgs() {

        if (args.getParcelable("orders") != null) {
            fillFromArgs();
            ((BaseOrderAdd)getActivity()).updateTitle(orderTypeName.getText().toString() + "编辑");
        }
        else {
            if (args.getBoolean("iscustomer", false)) {
                applyKeywordArgs();
            }
            else {
                applyDefaultSet();
            }
            ((BaseOrderAdd)getActivity()).updateTitle(orderTypeName.getText().toString() + "录入");
        }
        // A number is requested only for a new order whose number field is still blank.
        if (!isEdit && docNoEdit.getText().toString().equals("")) {
            requestDocNo();
        }
    }

    /**
     * The "keyword" array lists the bundle keys to read. Index 2 is the key of the partner name,
     * and indexes 18 and 19 are the keys of the staff id and staff name. The partner id itself is
     * read from "s_ID".
     */
    private void applyKeywordArgs() {
        String[] keywords = args.getStringArray("keyword");

        if (keywords != null) {
            if (keywords.length > 2) {
                orgText.setText(args.getString(keywords[2]));
                partnerId = trimTrailingZeros(args.getString("s_ID"));
            }

            // The staff and settlement part needs BS mode and at least 20 keywords.
            if (BaseApplication.isBsFlag() && keywords.length > 19) {
                staffId = trimTrailingZeros(args.getString(keywords[18]));
                handIn.setText(args.getString(keywords[19]));
                String staffName = args.getString(keywords[19]);
                settleText.setText(args.getString("结算单位名称"));
                settleId = trimTrailingZeros(args.getString("结算单位ID"));

                // Shown balance is receivable minus payable. For example, 500 and 120 show 380.
                // The prepaid line uses the paid-out field for type 5 and the received field for
                // the other types.
                alreadyPayValue.setText(showMoney ? formatDecimal(toBigDecimal(args.getString("结算_此前应收")).subtract(toBigDecimal(args.getString("结算_此前应付"))), 8): "***");
                alreadyPrepayValue.setText(showMoney ? formatAmount(orderType != 5 ? toBigDecimal(args.getString("结算_此前预收")) : toBigDecimal(args.getString("结算_此前预付"))) : "***");
                // Looks up the staff member's department by name through DepartmentCallback; a
                // null or empty name skips the request.
                if (staffName != null && !"".equals(staffName)) {
                    DepartmentCallback callback = new DepartmentCallback(this);
                    dataRequest.loadData(ApiHelper.buildCallParams(63, staffName), callback, false);
                }
            }
        }
    }

    /**
     * Copies an existing order out of the bundle into the fields and labels. Ids are taken only
     * when positive, so a missing or zero id leaves the current value.
     */
    private void fillFromArgs() {
        isEdit = args.getBoolean("isedit", false);

        // 移动端单据类型名称转换为ID
        orderType = (Integer) ApiHelper.getOrderTypeCodes().get(args.getString("单据类型"));
        docNoEdit.setText(args.getString("单据编号"));
        docDate.setText(args.getString("单据日期"));

        if (isEdit) {
            orderId = trimTrailingZeros(args.getString("单据ID"));
        }
        payAccountText.setText(args.getString("收/付款账户"));
        payMoneyEdit.setText(showMoney ? args.getString("收/付款金额") : "***");
        alreadyPayValue.setText(showMoney ? args.getString("此前应收/付") : "***");
        alreadyPrepayValue.setText(showMoney ? args.getString("此前预收/付") : "***");
        // An account id is taken only when it is positive or -99999. The id -99999 also makes the pay amount
        // non-editable, and the account chooser ignores clicks for it.
        if (trimTrailingZeros(args.getString("收/付款账户ID")) > 0 || trimTrailingZeros(args.getString("收/付款账户ID")) == -99999) {
            accountId = trimTrailingZeros(args.getString("收/付款账户ID"));
            if (accountId == -99999) {
                payMoneyEdit.setFocusable(false);
            }
        }
        orderTypeName.setText(args.getString("单据类型"));
        if (trimTrailingZeros(args.getString("往来单位ID")) > 0) {
            orgText.setText(args.getString("往来单位名称"));
            partnerId = trimTrailingZeros(args.getString("往来单位ID"));
        }
        if (orderType == 5 || orderType == 6) {
            arrivalText.setText(args.getString("到货/取货日期"));
        }
        // In BS mode, stock 1 is the incoming stock, and for type 6 also the outgoing one. Stock
        // 2, when present, replaces the outgoing stock.
        if (BaseApplication.isBsFlag()) {
            if (trimTrailingZeros(args.getString("库存1ID")) > 0) {
                storeId = trimTrailingZeros(args.getString("库存1ID"));
                comeStockText.setText(args.getString("库房1"));
                if (orderType == 6) {
                    outStockText.setText(args.getString("库房1"));
                    outStockId = trimTrailingZeros(args.getString("库存1ID"));
                }
            }
            if (trimTrailingZeros(args.getString("库存2ID")) > 0) {
                outStockText.setText(args.getString("库房2"));
                outStockId = trimTrailingZeros(args.getString("库存2ID"));
            }

            departId = trimTrailingZeros(args.getString("部门ID"));
            if (departId > 0) {
                departText.setText(args.getString("部门名称"));
            }
            settleText.setText(args.getString("结算单位名称"));
            settleId = trimTrailingZeros(args.getString("结算单位ID"));
        }
        else {
            // Outside BS mode, stock 1 is the outgoing stock for types 6 and 1 and the incoming
            // stock otherwise. Stock 2 is read only for types 14 and 7.
            if (trimTrailingZeros(args.getString("库存1ID")) > 0) {
                if (orderType != 6 && orderType != 1) {
                    storeId = trimTrailingZeros(args.getString("库存1ID"));
                    comeStockText.setText(args.getString("库房1"));
                }
                else {
                    outStockId = trimTrailingZeros(args.getString("库存1ID"));
                    outStockText.setText(args.getString("库房1"));
                }
            }
            if (orderType == 14 || orderType == 7) {
                if (trimTrailingZeros(args.getString("库存2ID")) > 0) {
                    outStockText.setText(args.getString("库房2"));
                    outStockId = trimTrailingZeros(args.getString("库存2ID"));
                }
            }
        }
        // The staff member's two phone numbers are kept in args under "phone" and "tel".
        if (trimTrailingZeros(args.getString("经手人ID")) > 0) {
            handIn.setText(args.getString("经手人"));
            staffId = trimTrailingZeros(args.getString("经手人ID"));
            args.putString("phone", args.getString("经手人电话"));
            args.putString("tel", args.getString("经手人手机"));
        }
        notesEdit.setText(args.getString("摘要"));
        additionalEdit.setText(args.getString("附加说明"));
        // The auditor is copied even when its id is 0.
        auditId = trimTrailingZeros(args.getString("审核人ID"));;
        auditName.setText(args.getString("审核人"));
    }

    /**
     * Asks the server for the next document number using orderType, the document date text and the
     * app id. The request goes through loadUrlOrShowDialog, and OrderNoCallback receives the
     * number.
     */
    final void requestDocNo() {
        OrderNoCallback bdoCallback = new OrderNoCallback(this);
        ArrayList params= new ArrayList<>();
        params.add(96);
        params.add(orderType);
        params.add(docDate.getText().toString());
        params.add(ApiHelper.getAppId());

        dataRequest.loadUrlOrShowDialog(ApiHelper.buildDataUrlFromList(params), bdoCallback, false);

    }

    /**
     * Looks up a member card by number, sending the document date and the effective user id.
     * isAutoDetect is true when the number came from readIcCard, and it is passed through to
     * MemberCardCallback.
     */
    void queryMemberCard(String cardNo, boolean isAutoDetect) {
        ArrayList params= new ArrayList<>();
        params.add(300);
        params.add(cardNo);
        params.add("");
        params.add("");
        params.add(docDate.getText().toString());
        params.add(BaseApplication.getEffectiveUserId());

        MemberCardCallback consumeCallback = new MemberCardCallback(this, isAutoDetect);
        dataRequest.loadData(params, consumeCallback, false);
    }

    /**
     * The bundle becomes getArguments(). onCreateView reads the type name and type id from it, and
     * uses it as args when nothing was restored.
     */
    public static androidx.fragment.app.Fragment newInstance(Bundle arguments) {
        OrderAddFragment f = new OrderAddFragment();
        f.setArguments(arguments);
        return f;
    }

    /**
     * Reads the ids back from args. Each getInt falls back to the current value, so a missing key
     * leaves the field unchanged. isEdit is read from "isgetno", which collectFormToBundle writes
     * with the same value as "isedit".
     */
    private void restoreArgs() {
        orderId = args.getInt("orderid", orderId);
        orderType = args.getInt("ordertypeid", orderType);
        accountId = args.getInt("accountID", accountId);
        settleId = args.getInt("settleid", settleId);
        partnerId = args.getInt("partnerid", partnerId);
        staffId = args.getInt("staffid", staffId);
        departId = args.getInt("departid", departId);
        auditId = args.getInt("auditid", auditId);
        storeId = args.getInt("storeid", storeId);
        outStockId = args.getInt("outstockid", outStockId);
        isEdit = args.getBoolean("isgetno", isEdit);
        settleId = args.getInt("settleid", settleId);
        mustAuditId = args.getBoolean("mustauditid", mustAuditId);
    }

    /**
     * Puts saved texts back into the views; a missing key gives null, which shows as empty text.
     */
    private void restoreFormFromBundle() {

        notesEdit.setText(args.getString("notes"));
        payMoneyEdit.setText(args.getString("paymoney"));
        additionalEdit.setText(args.getString("additional"));
        docNoEdit.setText(args.getString("ordernumber"));
        docDate.setText(args.getString("orderdate"));
        handIn.setText(args.getString("staff"));
        arrivalText.setText(args.getString("arrivedate"));
        orgText.setText(args.getString("commiu"));
        alreadyPayValue.setText(args.getString("alreadypay"));
        alreadyPrepayValue.setText(args.getString("alreadyprepay"));
        // %f always prints six decimals, so 2.5 shows as "2.500000" and a missing value as
        // "0.000000".
        pointsMoneyEdit.setText(String.format(Locale.CHINA, "%f", args.getDouble("pointmoney", 0)));
        pointValueEdit.setText(String.format(Locale.CHINA, "%f", args.getDouble("pointvalue", 0)));
        cardValueEdit .setText(String.format(Locale.CHINA,"%f", args.getDouble("cardpayvalue", 0)));
        departText.setText(args.getString("depart"));
        comeStockText.setText(args.getString("stock"));
        outStockText.setText(args.getString("outstock"));
        settleText.setText(args.getString("settlename"));
        auditName.setText(args.getString("auditname"));
        payAccountText.setText(args.getString("payaccount"));

        // The card label can only be restored when onCreate already recovered memberCard.
        if (memberCard != null) {
            membershipText.setText((CharSequence)memberCard.get("会员卡名称"));
        }
    }

    // Builds the form view once and reuses it afterwards
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (rootView == null) {
            // rootView is built once. Later calls return the same view, which onDestroyView detaches from its
            // old parent.
            rootView = inflater.inflate(R.layout.orderaddmain, container, false);
            // dataRequest must exist before initFromArgs, which may request a document number or a
            // department.
            dataRequest = new RequestLoader(getActivity());

            bindViews();
            orderTypeName.setText(getArguments().getString("ordertype"));
            // orderType defaults to 1 when the argument is absent; fillFromArgs may replace it
            // afterwards.
            orderType = getArguments().getInt("ordertypeid", 1);
            loadGoodsList();
            // args is already set when state was restored in onCreate or given through loadArguments; in
            // that case the saved form is replayed instead of being initialized again.
            if (args != null) {
                restoreFormFromBundle();
            }
            else if ((args = getArguments()) != null) {
                initFromArgs();
            }

            // Both run after the fill so they see the final orderType and partnerId.
            loadBusinessDocs();
            applyLayoutByType();
        }

        return rootView;
    }

    /**
     * Marking edit mode stops initFromArgs from requesting a number. fillFromArgs may still
     * overwrite isEdit from the bundle.
     */
    public void setOrderId(int orderId) {
        this.orderId = orderId;
        isEdit = true;
    }

    // Handles the results of the chooser screens
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request from Customer

        super.onActivityResult(requestCode, resultCode, data);
        // resultCode tells which chooser answered and requestCode tells which field was meant. For
        // this chooser, 0 means the partner and any other value means the settlement unit.
        if (resultCode == 1) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // The old partner id is kept so that the reprice runs only when the partner really
            // changes.
            if (requestCode == 0) {
                orgText.setText(extras.getString("名称"));
                int orgPartnerId = partnerId;
                partnerId = trimTrailingZeros(extras.getString("往来单位ID"));

                // In BS mode, the partner's linked contact fills staff, department, settlement
                // unit and account. Each field is filled only when the new id is positive and the
                // current one is empty or still flagged replaceable. For example, a staff member
                // picked by hand sets flagstaff false and is then kept.
                if (BaseApplication.isBsFlag()) {
                    int staffId = trimTrailingZeros(extras.getString("对口联系人ID"));
                    if (staffId > 0 && (this.staffId <= 0 || args.getBoolean("flagstaff", true))) {
                        handIn.setText(extras.getString("对口联系人"));
                        this.staffId = staffId;
                        args.putString("phone", extras.getString("对口联系人联系电话"));
                        args.putString("tel", extras.getString("对口联系人手机号码"));
                    }
                    int departId = trimTrailingZeros(extras.getString("对口联系人部门ID"));
                    if (departId > 0 && (this.departId <= 0 || args.getBoolean("flagdepart", true))) {
                        departText.setText(extras.getString("对口联系人部门"));
                        this.departId = departId;
                    }
                    int settleId = trimTrailingZeros(extras.getString("结算单位ID"));
                    if (settleId > 0 && (this.settleId <= 0 || args.getBoolean("flagsettle", true))) {
                        settleText.setText(extras.getString("结算单位名称"));
                        this.settleId = settleId;
                    }
                    // Types 1 and 14 take the partner's receiving account, and type 4 takes its
                    // paying account. Other types leave the account unchanged.
                    if (orderType == 1 || orderType == 14) {
                        int accountId = trimTrailingZeros(extras.getString("默认收款账户ID"));
                        if (accountId > 0 && (this.accountId <= 0 || args.getBoolean("flagaccount", true))) {
                            payAccountText.setText(extras.getString("默认收款账户名称"));
                            this.accountId = accountId;
                        }
                    }
                    else if (orderType == 4) {
                        int accountId = trimTrailingZeros(extras.getString("默认付款账户ID"));
                        if (accountId > 0 && (this.accountId <= 0 || args.getBoolean("flagaccount", true))) {
                            payAccountText.setText(extras.getString("默认付款账户名称"));
                            this.accountId = accountId;
                        }
                    }

                    // Balance is receivable minus payable; the prepaid line uses the paid-out
                    // field only for type 5.
                    alreadyPayValue.setText(showMoney ? formatDecimal(toBigDecimal(extras.getString("结算_此前应收")).subtract(toBigDecimal(extras.getString("结算_此前应付"))), 8):"***");
                    alreadyPrepayValue.setText(showMoney ? formatDecimal(orderType != 5 ? toBigDecimal(extras.getString("结算_此前预收")) : toBigDecimal(extras.getString("结算_此前预付")), 26) : "***");
                }
                else {
                    // Outside BS mode the partner's own balances are used.
                    alreadyPayValue.setText(showMoney ? formatDecimal(toBigDecimal(extras.getString("此前应收")).subtract(toBigDecimal(extras.getString("此前应付"))), 26):"***");
                    alreadyPrepayValue.setText(showMoney ? formatDecimal(extras.getString("此前预收"), 26) : "***");
                }

                if (orgPartnerId != partnerId) {
                    ((BaseOrderAdd)getActivity()).checkReprice(-1);
                }
            }
            else {
                // A settlement pick clears flagsettle, so later partner picks no longer replace
                // it.
                settleText.setText(extras.getString("名称"));
                settleId = trimTrailingZeros(extras.getString("往来单位ID"));
                args.putBoolean("flagsettle", false);
                alreadyPayValue.setText(showMoney ? formatDecimal(toBigDecimal(extras.getString("此前应收")).subtract(toBigDecimal(extras.getString("此前应付"))), 26) : "***");
                alreadyPrepayValue.setText(showMoney ? formatAmount(orderType != 5 ? toBigDecimal(extras.getString("此前预收")) : toBigDecimal(extras.getString("此前预付"))) : "***");
            }
        }
        // Request from Stock
        if (resultCode == 62) {
            // Stock chooser: requestCode 0 is the incoming stock and any other value the outgoing
            // stock.
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            if (requestCode == 0) {
                // A type 7 transfer rejects an incoming stock equal to the outgoing one; nothing
                // is changed then.
                if (orderType == 7 && outStockId > 0 && trimTrailingZeros(extras.getString("仓库ID")) == outStockId) {
                    ToastUtil.show(getActivity(), "出入库仓库不能相同");
                    return;
                }

                // Items refresh only when the stock really changes. The refresh mode is 2 for
                // types 14 and 7 and 1 otherwise, and type 7 skips the reprice. Picking the
                // current stock again only rewrites the label.
                if (storeId != trimTrailingZeros(extras.getString("仓库ID"))) {
                    comeStockText.setText(extras.getString("名称"));

                    storeId = trimTrailingZeros(extras.getString("仓库ID"));
                    ((BaseOrderAdd)getActivity()).refreshItems(orderType == 14 || orderType == 7 ? 2 : 1);
                    if (orderType != 7) {
                        ((BaseOrderAdd)getActivity()).checkReprice(orderType == 14 ? 2 : 1);
                    }
                }
                else {
                    comeStockText.setText(extras.getString("名称"));

                    storeId = trimTrailingZeros(extras.getString("仓库ID"));

                }
            }
            else {
                // The same-stock check applies in the other direction for the outgoing stock.
                if (orderType == 7 && storeId > 0 && trimTrailingZeros(extras.getString("仓库ID")) == storeId) {
                    ToastUtil.show(getActivity(), "出入库仓库不能相同");
                    return;
                }

                if (outStockId != trimTrailingZeros(extras.getString("仓库ID"))) {
                    outStockId = trimTrailingZeros(extras.getString("仓库ID"));
                    outStockText.setText(extras.getString("名称"));
                    // Types 1, 14 and 7 reload the whole page; the other types reprice and refresh
                    // items.
                    if (orderType != 1&&orderType != 14&&orderType != 7) {
                        ((BaseOrderAdd)getActivity()).checkReprice(1);
                        ((BaseOrderAdd)getActivity()).refreshItems(1);
                    }
                    else {
                        ((BaseOrderAdd)getActivity()).refreshPage(1);
                    }
                }
            }
        }
        // Request from Staff
        if (resultCode == 63) {
            // A staff pick clears flagstaff and stores the staff member's phone numbers in args.
            Bundle extras = data.getExtras();
            if (extras != null) {
                handIn.setText(extras.getString("职员信息"));
                staffId = trimTrailingZeros(extras.getString("职员ID"));
                args.putBoolean("flagstaff", false);
                args.putString("phone", extras.getString("联系电话"));
                args.putString("tel", extras.getString("手机号"));

                if (BaseApplication.isBsFlag()) {
                    // In BS mode, the staff member's department is taken only when positive and
                    // replaceable. A reprice follows only if the department changed to a positive
                    // id.
                    int orgDepartId = departId;
                    int departId = trimTrailingZeros(extras.getString("部门ID"));
                    if (departId > 0 && (this.departId <= 0 || args.getBoolean("flagdepart", true))) {
                        departText.setText(extras.getString("部门名称"));
                        this.departId = departId;
                    }
                    if (orgDepartId != this.departId && this.departId > 0) {
                        ((BaseOrderAdd)getActivity()).checkReprice(-1);
                    }

                    // The account default follows the same type rule as in the partner pick above.
                    if (orderType == 1 || orderType == 14) {
                        int accountId = trimTrailingZeros(extras.getString("默认收款账户ID"));
                        if (accountId > 0&& (this.accountId <= 0 || args.getBoolean("flagaccount", true))) {
                            payAccountText.setText(extras.getString("默认收款账户名称"));
                            this.accountId = accountId;
                        }
                    }
                    else if (orderType == 4) {
                        int accountId = trimTrailingZeros(extras.getString("默认付款账户ID"));
                        if (accountId > 0 && (this.accountId <= 0 || args.getBoolean("flagaccount", true))) {
                            payAccountText.setText(extras.getString("默认付款账户名称"));
                            this.accountId = accountId;
                        }
                    }
                }
            }
        }
        // Request from Membership
        else if (resultCode == 300) {
            // Anything other than a HashMap is ignored.
            Serializable cardItem = data.getSerializableExtra("membercard");
            if (cardItem != null && HashMap.class.isInstance(cardItem)) {
                memberCard = (HashMap)cardItem;
                membershipText.setText((CharSequence)memberCard.get("会员卡名称"));
                // The card's partner is used only when no partner is set yet. Its balances are
                // then fetched if no settlement unit is set.
                if (partnerId <= 0 && trimTrailingZeros(memberCard.get("往来单位ID")) > 0) {
                    orgText.setText((CharSequence)memberCard.get("往来单位名称"));
                    partnerId = trimTrailingZeros(memberCard.get("往来单位ID"));
                    if (settleId <= 0) {
                        requestOrderPrices();
                    }
                }
                // These rows are only shown here; clearMemberCard is what hides them again.
                if (toBoolean(memberCard.get("积分类型"))) {
                    rootView.findViewById(R.id.pointlayout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.pointvaluelayout).setVisibility(View.VISIBLE);
                }
                if (toBoolean(memberCard.get("储值类型"))) {
                    rootView.findViewById(R.id.paycardlayout).setVisibility(View.VISIBLE);
                }
                ((BaseOrderAdd)getActivity()).checkReprice(-1);
            }
        }
        // Request from Depart
        else if (resultCode == 64) {
            // flagdepart is cleared even when the returned id is not positive. The reprice runs
            // only in BS mode and only for a change to a positive id.
            Bundle extras = data.getExtras();
            if (extras != null) {
                int orgDepartId = departId;
                int departId = trimTrailingZeros(extras.getString("s_ID"));
                args.putBoolean("flagdepart", false);
                if (departId > 0) {
                    departText.setText(extras.getString("部门名称"));
                    this.departId = departId;
                }
                if (orgDepartId != this.departId && this.departId > 0 && BaseApplication.isBsFlag()) {
                    ((BaseOrderAdd)getActivity()).checkReprice(-1);
                }
            }

        }
        // Request from Account
        else if (resultCode == 75) {
            // A manual account pick clears flagaccount, so partner and staff defaults no longer
            // replace it.
            Bundle extras = data.getExtras();
            if (extras != null) {
                accountId = trimTrailingZeros(extras.getString("账户ID"));
                payAccountText.setText(extras.getString("账户名称"));
                args.putBoolean("flagaccount", false);
            }
        }
        else if (resultCode == 98) {
            // Auditor chooser result, read from the staff id and name extras.
            Bundle extras = data.getExtras();
            auditId = trimTrailingZeros(extras.getString("职员ID"));
            auditName.setText(extras.getString("职员名称"));
        }
    }

    // Saves the member card, permissions and form state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // collectFormToBundle refreshes args before it is stored under "key", which onCreate reads
        // back. A null memberCard is stored as null.
        super.onSaveInstanceState(outState);

        outState.putSerializable("membership", memberCard);
        outState.putSerializable("permiss", permiss);
        collectFormToBundle();
        outState.putBundle("key", args);
    }

    // Payment by stored card value
    protected void applyCardPayment(String cardValue, boolean fromCardRead) {
        cardValueEdit.setText(cardValue);
        checkCardBalance();
        if (fromCardRead) {
            if (accountId > 0) {
                accountId = 0;
                payAccountText.setText("请选择");
                payMoneyEdit.setText("");
                ToastUtil.show(getActivity(), "仅限储值支付模式下，不再保留支付账户信息");
            }
        }
    }

    // Restores the state saved in onSaveInstanceState(Bundle)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recovers the card, the permissions and the args bundle. A non-null args afterwards makes
        // onCreateView replay the saved form instead of filling it again.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {

            Serializable membershipItem = savedInstanceState.getSerializable("membership");
            if (membershipItem != null && HashMap.class.isInstance(membershipItem)) {
                memberCard = (HashMap)membershipItem;
            }

            Serializable permissItem = savedInstanceState.getSerializable("permiss");
            if (permissItem != null && HashMap.class.isInstance(permissItem)) {
                permiss = (HashMap)permissItem;
            }
            args = savedInstanceState.getBundle("key");
            if (getActivity() != null) {
                ((BaseOrderAdd)getActivity()).putFragment(0, this);
            }
            // Ids are restored here. Texts wait for restoreFormFromBundle in onCreateView, because
            // the views are not bound yet.
            restoreArgs();
        }
    }

    // Detaches the reused root view from its old parent
    @Override
    public void onDestroyView() {
        // Because rootView is reused, it must leave its old parent before onCreateView returns it
        // again; otherwise it would still have a parent when it is attached the next time.
        super.onDestroyView();
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    public HashMap getMemberCard() {
        return memberCard;
    }

    /**
     * Replaces args and replays the texts and then the ids. It calls setText on bound views, so it
     * must run after onCreateView has bound them.
     */
    public void loadArguments(Bundle bundle) {
        this.args = bundle;
        restoreFormFromBundle();
        restoreArgs();
    }
    public Date getOrderDate() {
        return orderDate;
    }

    // Keeps the argument bundle in sync with the form
    @Override
    public void onPause() {
        // Keeps args current so a later save or host read sees the latest input.
        super.onPause();
        collectFormToBundle();
    }

    // 把输入项的焦点从本层清除
    public void requestRootFocus() {
        // Clearing the focused field makes onFocusChange fire with hasFocus false, so point and
        // card values are recomputed. The root then takes focus so no input field keeps it.
        if (rootView != null) {
            View focusView = rootView.findFocus();
            if (focusView != null) {
                focusView.clearFocus();
            }
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
        }
    }

    // Closes the card reader if it was opened
    @Override
    public void onDestroy() {
        // Releases the card reader only if readIcCard opened it.
        super.onDestroy();
        if (cardReader != null) {
            cardReader.close();
        }
    }

    /**
     * Loads the "systemconfig" data set for the current order type into OrderDefaultsCallback.
     */
    protected void requestSystemConfig() {
        DataLoader loader = new DataLoader(getActivity(), "systemconfig");
        loader.setOrderType(orderType);
        loader.load(new OrderDefaultsCallback(this));
    }
    public HashMap getPermiss() {
        return permiss;
    }

    /**
     * Writes ids, texts and amounts into args and returns that same bundle. It needs args non-null
     * and the views bound.
     */
    public Bundle collectFormToBundle() {
        args.putInt("orderid",orderId);
        args.putInt("ordertypeid",orderType);
        args.putInt("accountID",accountId);
        args.putInt("settleid",settleId);
        args.putInt("partnerid",partnerId);
        args.putInt("staffid",staffId);
        args.putInt("departid",departId);
        args.putInt("auditid",auditId);
        args.putInt("storeid",storeId);
        args.putInt("outstockid",outStockId);
        args.putString("notes",notesEdit.getText().toString());
        args.putString("paymoney",payMoneyEdit.getText().toString());
        args.putString("additional",additionalEdit.getText().toString());
        args.putString("ordernumber",docNoEdit.getText().toString());
        args.putString("orderdate",docDate.getText().toString());
        args.putString("staff",handIn.getText().toString());
        args.putString("arrivedate",arrivalText.getText().toString());
        args.putString("commiu",orgText.getText().toString());
        args.putBoolean("isgetno",isEdit);
        args.putBoolean("isedit",isEdit);
        args.putString("alreadypay",alreadyPayValue.getText().toString());
        args.putString("alreadyprepay",alreadyPrepayValue.getText().toString());
        args.putBoolean("mustauditid",mustAuditId);
        // Only the card number is kept here; the full card map is saved separately in
        // onSaveInstanceState.
        args.putString("memcardno", memberCard == null ? "" :(String)memberCard.get("卡号"));

        // Amounts are parsed with toBigDecimal and stored as doubles, which restoreFormFromBundle
        // prints with %f.
        args.putDouble("pointmoney", toBigDecimal(pointsMoneyEdit.getText().toString()).doubleValue());
        args.putDouble("pointvalue", toBigDecimal(pointValueEdit.getText().toString()).doubleValue());
        args.putDouble("cardpayvalue", toBigDecimal(cardValueEdit.getText().toString()).doubleValue());
        // Save all values to args (toStrings)

        args.putString("depart",departText.getText().toString());
        args.putString("stock",comeStockText.getText().toString());
        args.putString("outstock",outStockText.getText().toString());
        args.putString("settlename",settleText.getText().toString());
        args.putString("auditname",auditName.getText().toString());
        args.putString("payaccount",payAccountText.getText().toString());

        // Clean the flag
        if (args.get("defultset") != null) {
            args.remove("defultset");
        }
        return args;
    }

    // Read the card number
    public void readIcCard() {
        // The reader is opened once and reused by later reads.
        if(cardReader == null){
            cardReader = new android.device.PiccManager();
            cardReader.open();
        }

        byte [] tagType = new byte[2];
        byte[] snr = new byte[10];
        int ret;

        // A request is followed by anticollision select; a negative result means no card was
        // found. The value returned by antisel is passed on to every m1_keyAuth call.
        cardReader.request(tagType, new byte[]{0x01});

        ret = cardReader.antisel(snr, new byte[]{0x01});
        if (ret < 0) {
            ToastUtil.show(getActivity(), "未识别到卡片，请重刷！");
            ((BaseOrderAdd)getActivity()).onCardReadDone();
        }
        else {

            // Room for three 16-byte blocks, one from each sector read below.
            byte [] card_data = new byte[16*3];
            int n=0;

            // Mifare sector key
            byte [] key = new byte []{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

            // Reads sectors 4 to 6, skipping any that fail auth or read. Successful blocks are
            // packed at n*16, so gaps close up: if sector 5 fails, sector 6's block lands at bytes
            // 16 to 31.
            for(int sector=4;sector<7;sector++){
                int status =  cardReader.m1_keyAuth(0, sector, 6, key, ret, snr);
                if(status<0) continue;
                cardReader.m1_transfer(sector);

                byte [] sector_data = new byte[16];
                status = cardReader.m1_readBlock(sector, sector_data);
                if(status<0) continue;
                else{
                    System.arraycopy(sector_data, 0, card_data, n*16, 16);
                    n++;
                }
            }
            if(n==0){
                ToastUtil.show(getActivity(), "读取卡片信息失败！");
                ((BaseOrderAdd)getActivity()).onCardReadDone();
            }
            else{
                byte[] contents;
                int initcode = 0;
                byte[] key1 = "".getBytes();
                // The packed bytes are passed through NdkHelper.edcrypt before parsing.
                contents=NdkHelper.edcrypt(card_data, key1, initcode);

                int cardno = 0;
                String deposit;
                try {
                    String tempstr= "";
                    // Combines bytes 0 to 3 with byte 0 lowest; for example, bytes 0x10, 0x27, 0,
                    // 0 give 0x2710, which is 10000. The result goes only into tempstr.
                    cardno=(contents[3]<<24|contents[2]<<16|contents[1]<<8|contents[0]&0xff);
                    tempstr+=Integer.toString(cardno);

                    // The text starts at byte 5 and ends at the first zero byte; without one it is empty
                    int uselen = 5;
                    // Example: nonzero bytes at 5, 6 and 7 and a zero at 8 give uselen 8 and a
                    // three-byte string.
                    for(int i=5;i<32;i++){
                        if(contents[i]!=0){
                            uselen++;
                        }
                        else break;
                    }
                    if (uselen == 32) {
                        uselen = 5;
                    }
                    // The bytes are decoded as GB2312. If that charset is unsupported, the text
                    // falls back to empty.
                    deposit = new String(contents,5,uselen-5,"GB2312");
                } catch (UnsupportedEncodingException e) {
                    deposit = "";
                    e.printStackTrace();

                }

                // A non-empty text is used as the card number. The point and card inputs are
                // cleared first so old amounts are not kept with the new card.
                if (!TextUtils.isEmpty(deposit)) {
                    pointsMoneyEdit.setText("");
                    pointValueEdit.setText("");
                    cardValueEdit.setText("");
                    queryMemberCard(deposit, true);
                } else {
                    ToastUtil.show(getActivity(), "卡片信息为空！");
                }
                ((BaseOrderAdd)getActivity()).onCardReadDone();
            }
        }
    }

    /**
     * Fills empty fields from the "defultset" list, which must hold at least 8 entries. By index:
     * 0 staff, 1 department, 2 or 3 partner, 4 outgoing stock, 5 incoming stock, 6 or 7 account.
     * Each id is taken only when positive and the field's id is still 0 or below.
     */
    public void applyDefaultSet() {
        OrderListParcel parcel = (OrderListParcel) args.getParcelable("defultset");
        if (parcel != null) {
            ArrayList<HashMap<String, Object>> items = parcel.getList();
            if (items != null && items.size() >= 8)  {
                HashMap<String, Object> candData = items.get(0);
                if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && staffId <= 0) {
                    staffId = trimTrailingZeros(candData.get("基本信息ID"));
                    handIn.setText((CharSequence) candData.get("名称"));
                    args.putString("phone", (String) candData.get("phone"));
                    args.putString("tel", (String) candData.get("tel"));
                    // A default counts as a manual choice, so the flag is cleared.
                    args.putBoolean("flagstaff", false);
                }
                candData = items.get(1);
                if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && departId <= 0) {
                    departId = trimTrailingZeros(candData.get("基本信息ID"));
                    departText.setText((CharSequence) candData.get("名称"));
                    args.putBoolean("flagdepart", false);
                }

                // Types 5, 4, 14 and 7 take the incoming stock from entry 5.
                if (orderType == 5||orderType == 4||orderType == 14||orderType == 7) {
                    candData = items.get(5);
                    if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && storeId <= 0) {
                        storeId = trimTrailingZeros(candData.get("基本信息ID"));
                        comeStockText.setText((CharSequence) candData.get("名称"));
                    }
                }
                // Types 6, 1, 14 and 7 take the outgoing stock from entry 4. A type 7 transfer
                // skips it when it equals the incoming stock.
                if (orderType == 6 || orderType == 1 || orderType == 14  || orderType == 7) {
                    candData = items.get(4);
                    if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && outStockId <= 0) {
                        if (orderType != 7 || storeId <= 0 || trimTrailingZeros(candData.get("基本信息ID")) != storeId) {
                            outStockId = trimTrailingZeros(candData.get("基本信息ID"));
                            outStockText.setText((CharSequence) candData.get("名称"));
                        }
                    }
                }

                // Type 5 takes the partner from entry 3; other types take it from entry 2.
                if (orderType == 5) {
                    candData = items.get(3);
                    if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && partnerId <= 0) {
                        partnerId = trimTrailingZeros(candData.get("基本信息ID"));
                        orgText.setText((CharSequence) candData.get("名称"));

                    }
                } else {
                    candData = items.get(2);
                    if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && partnerId <= 0) {
                        partnerId = trimTrailingZeros(candData.get("基本信息ID"));
                        orgText.setText((CharSequence) candData.get("名称"));

                    }
                }
                // Types 5 and 4 take the account from entry 6; other types take it from entry 7.
                if (orderType == 5 || orderType == 4) {
                    candData = items.get(6);
                    if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && accountId <= 0) {
                        accountId = trimTrailingZeros(candData.get("基本信息ID"));
                        payAccountText.setText((CharSequence) candData.get("名称"));
                        args.putBoolean("flagaccount", false);
                    }
                } else {
                    candData = items.get(7);
                    if (trimTrailingZeros(candData.get("基本信息ID")) > 0 && accountId <= 0) {
                        accountId = trimTrailingZeros(candData.get("基本信息ID"));
                        payAccountText.setText((CharSequence) candData.get("名称"));
                        args.putBoolean("flagaccount", false);
                    }
                }

            }
        }
    }


    /**
     * Opens choosers with requestCode 0, except the settlement unit and the outgoing stock, which
     * use 1. onActivityResult uses this code to tell the paired fields apart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.reset:
                // resetForm returns true only when clearMemberCard already repriced, so the -1
                // reprice runs only when no card was cleared.
                if (!resetForm()) {
                    ((BaseOrderAdd)getActivity()).checkReprice(-1);
                }
                ((BaseOrderAdd)getActivity()).refreshItems(-1);
                break;

            case R.id.print:
                ((BaseOrderAdd)getActivity()).onFirstButtonClick();
                break;

            case R.id.docno:
                if (TextUtils.isEmpty(docNoEdit.getText().toString())) {
                    requestDocNo();
                }
                break;

            case R.id.docdate:
                showDatePicker(docDate);
                break;

            case R.id.pay_account:
                // An account id of -99999 locks the account, so the chooser is not opened.
                if (accountId != -99999) {
                    Intent intent = new Intent(getActivity(), AccountChoose.class);
                    intent.putExtra("ordertype", orderType);
                    intent.putExtra("unitid", partnerId);

                    // The chooser gets payorin 0 for type 5 and 1 for the other types.
                    if (orderType == 5) {
                        intent.putExtra("payorin", 0);
                    }
                    else {
                        intent.putExtra("payorin", 1);
                    }
                    startActivityForResult(intent, 0);
                }
                break;

            case R.id.handin:
                Intent handinintent = new Intent(getActivity(), EDchoiceActivility.class);
                handinintent.putExtra("callno", 63);
                handinintent.putExtra("title", "职员选择列表");
                handinintent.putExtra("includestop", 0);

                startActivityForResult(handinintent, 0);
                break;
            case R.id.org:
                Intent intent = new Intent(getActivity(), Customer_Manage.class);
                intent.putExtra("Custchoice", true);
                intent.putExtra("title", "往来单位列表");
                // The partner chooser gets custtype 4 for type 5 and 3 otherwise; the settlement
                // chooser uses the same rule.
                if (orderType == 5) {
                    intent.putExtra("custtype", 4);
                }
                else {
                    intent.putExtra("custtype", 3);
                }
                intent.putExtra("includestop", 0);

                startActivityForResult(intent, 0);
                break;
            case R.id.depart:
                Intent departintent = new Intent(getActivity(), EDchoiceActivility.class);
                departintent.putExtra("callno", 64);
                departintent.putExtra("title", "部门选择列表");
                departintent.putExtra("includestop", 0);

                startActivityForResult(departintent, 0);
                break;
            case R.id.membershiptext:
                Intent membershipintent = new Intent(getActivity(), MemberShipCheck.class);
                membershipintent.putExtra("orderdate", docDate.getText().toString());
                startActivityForResult(membershipintent, 0);
                break;
            case R.id.del:
                clearMemberCard();
                break;

            case R.id.settle:
                Intent settleintent = new Intent(getActivity(), Customer_Manage.class);
                settleintent.putExtra("Custchoice", true);
                settleintent.putExtra("title", "结算单位列表");
                if (orderType == 5) {
                    settleintent.putExtra("custtype", 4);
                }
                else {
                    settleintent.putExtra("custtype", 3);
                }
                settleintent.putExtra("includestop", 0);

                startActivityForResult(settleintent, 1);
                break;
            case R.id.comestocktext:
                Intent comestockintent = new Intent(getActivity(), EDchoiceActivility.class);
                comestockintent.putExtra("callno", 62);
                comestockintent.putExtra("title", "仓库选择列表");
                comestockintent.putExtra("includestop", 0);

                startActivityForResult(comestockintent, 0);
                break;
            case R.id.outstocktext:
                Intent outstckintent = new Intent(getActivity(), EDchoiceActivility.class);
                outstckintent.putExtra("callno", 62);
                outstckintent.putExtra("title", "仓库选择列表");
                outstckintent.putExtra("includestop", 0);
                startActivityForResult(outstckintent, 1);
                break;
            case R.id.arrival:
                showDatePicker(arrivalText);
                break;
            // Opens the auditor chooser with the order type; its pick returns through resultCode
            // 98.
            case R.id.auditname:
                Intent auditnameIntent = new Intent(getActivity(), EDchoiceActivility.class);
                auditnameIntent.putExtra("callno", 98);
                auditnameIntent.putExtra("ordertypeid", orderType);
                auditnameIntent.putExtra("title", "审核人选择");
                startActivityForResult(auditnameIntent, 0);
                break;
            case R.id.auditdel:
                auditId = 0;
                auditName.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Works only while a member card is set. The point fields are recomputed on focus loss, while
     * the card value is checked on any focus change.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (memberCard != null) {
            switch (v.getId())
            {
                case R.id.pointvalue:
                    if (!hasFocus) {
                        // A zero ratio on either side clears both point fields rather than
                        // dividing by zero.
                        if (toBigDecimal(memberCard.get("抵现积分")).doubleValue() == 0
                                ||toBigDecimal(memberCard.get("抵现金额")).doubleValue() == 0 ) {
                            ToastUtil.show(getActivity(), "积分兑换比例错误");
                            pointValueEdit.setText("");
                            pointsMoneyEdit.setText("");
                        } else {
                            BigDecimal pointValue = toBigDecimal(pointValueEdit.getText().toString());
                            // For type 1, the points are capped at the card's valid points before
                            // the money is computed.
                            if (orderType == 1 && pointValue.compareTo(toBigDecimal(memberCard.get("有效积分"))) > 0) {
                                ToastUtil.show(getActivity(), "输入积分大于可用有效积分");
                                pointValue = toBigDecimal(memberCard.get("有效积分"));
                                pointValueEdit.setText((CharSequence) memberCard.get("有效积分"));
                            }
                            // Money equals points times the cash amount, divided by the points
                            // ratio and rounded half-up to ApiHelper.amountDecimals places. For example,
                            // 250 points at 100 points to 1.00 gives 2.50. The zero check above
                            // keeps this divide from throwing ArithmeticException.
                            pointsMoneyEdit.setText(formatAmount(pointValue
                                            .multiply(toBigDecimal(memberCard.get("抵现金额")))
                                            .divide(toBigDecimal(memberCard.get("抵现积分")), ApiHelper.amountDecimals, BigDecimal.ROUND_HALF_UP)
                            ));
                        }
                    }
                    break;

                case R.id.pointsmoney:
                    if (!hasFocus) {
                        if (toBigDecimal(memberCard.get("抵现积分")).doubleValue() == 0
                                ||toBigDecimal(memberCard.get("抵现金额")).doubleValue() == 0 ) {
                            ToastUtil.show(getActivity(), "积分兑换比例错误");
                            pointValueEdit.setText("");
                            pointsMoneyEdit.setText("");
                        } else {
                            // Converts money back to points. For example, 3.00 at 100 points per
                            // 1.00 gives 300 points.
                            BigDecimal pointValue = toBigDecimal(pointsMoneyEdit.getText().toString())
                                    .multiply(toBigDecimal(memberCard.get("抵现积分")))
                                    .divide(toBigDecimal(memberCard.get("抵现金额")), ApiHelper.amountDecimals, BigDecimal.ROUND_HALF_UP);

                            // For type 1, points above the valid balance are capped. Money is
                            // recomputed from the cap, so with 200 valid points the field shows
                            // 2.00.
                            if (orderType == 1 && pointValue.compareTo(toBigDecimal(memberCard.get("有效积分"))) > 0) {
                                ToastUtil.show(getActivity(), "输入积分大于可用有效积分");
                                pointValue = toBigDecimal(memberCard.get("有效积分"));
                                pointValueEdit.setText((CharSequence) memberCard.get("有效积分"));
                                pointsMoneyEdit.setText(formatAmount(toBigDecimal(pointValue)
                                        .multiply(toBigDecimal(memberCard.get("抵现金额")))
                                        .divide(toBigDecimal(memberCard.get("抵现积分")), ApiHelper.amountDecimals, BigDecimal.ROUND_HALF_UP)
                                ));
                            }
                            // The point field always ends up formatted by formatAmount, whether or
                            // not it was capped.
                            pointValueEdit.setText(formatAmount(pointValue));
                        }
                    }
                    break;

                case R.id.cardvalue:
                    // Runs on both gaining and losing focus, so an amount above the card limit is
                    // cut back either way.
                    checkCardBalance();
                    break;

                default:
                    break;
            }
        }
    }
}
