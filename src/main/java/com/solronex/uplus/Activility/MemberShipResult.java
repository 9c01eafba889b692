/*
 * Lists member cards from the server and lets the user either open a card's detail screen or, in
 * choose mode, pick one card and return it to the calling screen. onCreate reads the search fields
 * and the mode from the Intent, and requestCardList sends a positional request whose first value
 * selects the query. onData appends each non-empty page to cardAdapter and advances pageNo. When a
 * card is picked, onActionViewClick marks expired cards and checks the status code;
 * password-protected cards then go through verifyCard, which either reuses an earlier successful
 * check or starts PasswordVerifyThread. Card details appear in one reused dialog whose money
 * fields are masked when showBalance is false.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.MemberCardAdapter;
import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.ToastUtil;

import com.solronex.uplus.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MemberShipResult extends BaseListActivity2 {
	
	private String unit;
	private String cardNo;
	private String cardHost;
	private String telphone;
	private boolean isChoose;
	/**
	 * Page number sent with the next list-mode request; it starts at 1 and rises only when a page
	 * returns rows, so an empty page is asked for again next time.
	 */
	private int pageNo = 1;
	Dialog memberDetailDialog;
	MemberCardAdapter cardAdapter;
	volatile boolean firstLoad = true;
	boolean showBalance = true;	//控制储值余额的显示
	volatile String password = "";


	/**
	 * Fills the single detail dialog from the card row m. The dialog is created on first use; if
	 * it is still showing an earlier card, it is dismissed, and a freshly inflated view replaces
	 * its content.
	 */
	void showCardDetail(final HashMap m){
		if(memberDetailDialog==null){
			// API levels above 10 get the Holo light minimum-width dialog theme; older devices get
			// the default dialog.
			if(Build.VERSION.SDK_INT>10)
				memberDetailDialog = new Dialog(this,android.R.style.Theme_Holo_Light_Dialog_MinWidth);
			else
				memberDetailDialog = new Dialog(this);
			
		}else{
			if(memberDetailDialog.isShowing())
				memberDetailDialog.dismiss();
		}
		View cardView = View.inflate(this, R.layout.membercarddetail, null);
		
		TextView cardno = (TextView) cardView.findViewById(R.id.cardno);
		TextView cardtype = (TextView) cardView.findViewById(R.id.cardtype);
		TextView _cardhost = (TextView) cardView.findViewById(R.id.cardhost);
		TextView sex = (TextView) cardView.findViewById(R.id.sex);
		TextView birthday = (TextView) cardView.findViewById(R.id.birthday);
		TextView tel = (TextView) cardView.findViewById(R.id.telphone);
		TextView issuing = (TextView) cardView.findViewById(R.id.issuingdate);
		TextView valid = (TextView) cardView.findViewById(R.id.validdate);
		TextView balance = (TextView) cardView.findViewById(R.id.balance);
		TextView points = (TextView) cardView.findViewById(R.id.points);
		TextView pmoney = (TextView) cardView.findViewById(R.id.spentmoney);
		cardno.setText(ApiHelper.joinValues(new String[]{"卡号:",(String)m.get("卡号")}));
		cardtype.setText(ApiHelper.joinValues(new String[]{"卡类型:",(String)m.get("卡类型")}));
		sex.setText(ApiHelper.joinValues(new String[]{"性别:",(String)m.get("性别")}));
		_cardhost.setText(ApiHelper.joinValues(new String[]{"持卡人:",(String)m.get("持卡人")}));
		tel.setText(ApiHelper.joinValues(new String[]{"持卡人手机:",(String)m.get("持卡人手机")}));
		birthday.setText(ApiHelper.joinValues(new String[]{"生日:",(String)m.get("生日")}));
		issuing.setText(ApiHelper.joinValues(new String[]{"发卡日期:",(String)m.get("发卡日期")}));
		valid.setText(ApiHelper.joinValues(new String[]{"有效日期:",(String)m.get("有效日期")}));
		// When showBalance is false, both the stored-value balance and the accumulated spending
		// show "***" instead of a formatted amount, while every other field is shown as received.
		balance.setText(ApiHelper.joinValues(
				new String[]{"储值余额:",
						showBalance?AppUtil.formatAmount(m.get("储值余额")):"***"}
				));
		points.setText(ApiHelper.joinValues(new String[]{"有效积分:",(String)m.get("有效积分")}));
		pmoney.setText(ApiHelper.joinValues(
				new String[]{"累计消费金额:",
						showBalance?AppUtil.formatAmount(m.get("累计消费金额")):"***"}
				));
		Button confirm = (Button) cardView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new DismissDialogListener(this));
		memberDetailDialog.setContentView(cardView);
		memberDetailDialog.setTitle("详情");
		// Tapping outside does not close the dialog, so the user closes it with the confirm
		// button's DismissDialogListener.
		memberDetailDialog.setCanceledOnTouchOutside(false);
		memberDetailDialog.show();		
	}

	
	/**
	 * Asks for the card password in a dialog that cannot be cancelled and has a masked text field.
	 * The field, the card row and isCardDetail go to PasswordConfirmListener, so it knows whether
	 * to continue to the detail dialog or the return path.
	 */
	final void promptPassword(final HashMap m, final boolean isCardDetail){
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		EditText et_proname = new EditText(this);
		et_proname.setPadding(14, 14, 14, 14);
		dialog.setTitle("请输入此会员卡密码");
		dialog.setView(et_proname);
		et_proname.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.setPositiveButton("确定", new PasswordConfirmListener(this,et_proname,m,isCardDetail));
		dialog.setNegativeButton("取消",new PasswordCancelListener(this));
		dialog.setCancelable(false);
		dialog.show();	
	}

	/**
	 * A "password" entry in the row marks an earlier successful check. With that entry present,
	 * isCardDetail true opens the detail dialog, and false returns the row to the caller as the
	 * "membercard" extra with RESULT_OK.
	 */
	void verifyCard(HashMap m, boolean isCardDetail){
		if(m.get("password")!=null){	//之前已经验证密码成功
			if(isCardDetail)
				showCardDetail(m);
			else{
				Intent result = new Intent();
				result.putExtra("membercard", m);
				setResult(RESULT_OK,result);
				finish();
			}
			return;
		}
		// Reached only when no earlier check has succeeded for this card.
		PasswordVerifyThread verThread = new PasswordVerifyThread(this,m,isCardDetail);
		verThread.start();		
	}

	/**
	 * Values are positional and the first one selects the server query. Choose mode sends 300 with
	 * card number, holder, phone, the caller's "orderdate" extra and the effective user id, with
	 * no paging. List mode sends 304 with paging; for its second page the list is [304, 2, 20,
	 * unit, cardNo, cardHost, telphone, userId].
	 */
	private void requestCardList(){
		ArrayList values = new ArrayList();
		if(isChoose){	//选择模式
			values.add(300);
			values.add(cardNo);
			values.add(cardHost);
			values.add(telphone);
			values.add(getIntent().getStringExtra("orderdate"));
			values.add(BaseApplication.getEffectiveUserId());
		}else{
			values.add(304);
			values.add(pageNo);
			values.add(20);
			values.add(unit);
			values.add(cardNo);
			values.add(cardHost);
			values.add(telphone);
			values.add(BaseApplication.getEffectiveUserId());
		}
		requestHelper.startLoad(ApiHelper.buildDataUrlFromList(values));
	}

	/**
	 * Handles the right button, which only choose mode shows; a selected card is returned only if
	 * its status allows it.
	 */
	@Override
	protected void onActionViewClick() {
		super.onActionViewClick();
		if(cardAdapter.getSelectedPosition()<0){
			finish();	//未选中任何会员卡，则关闭界面
		}else{
			HashMap m = cardAdapter.getRow(cardAdapter.getSelectedPosition());
			String strValidDate = (String)m.get("有效日期");	//检查会员卡是否过期
			try {
				// The expiry check parses the row's valid date with ApiHelper.dateFormat, and a
				// date before the current date forces status "4". If the date cannot be parsed,
				// the check is skipped and the server's status stands.
				Date date = ApiHelper.dateFormat.parse(strValidDate);
				if(date.before(BaseApplication.getCurrentDate()))
					m.put("s_Syb","4");	//有效日期小于当前系统日期，表明卡过期
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Only status 1 leads on; every other code shows its toast and leaves the screen open
			// so another card can be picked.
			switch(AppUtil.toInt(m.get("s_Syb"))){
				case 1://正常使用
					// Password cards go through verifyCard on the return path; cards without a
					// password are returned at once.
					if(AppUtil.toBoolean(m.get("是否使用密码"))){
						verifyCard(cardAdapter.getRow(cardAdapter.getSelectedPosition()),false);
					}else{
						Intent result = new Intent();
						result.putExtra("membercard", m);
						setResult(RESULT_OK,result);
						finish();
					}
					break;
				case 2:ToastUtil.show(MemberShipResult.this, "此卡已经停用");break;
				case 3:ToastUtil.show(MemberShipResult.this, "此卡已经挂失");break;
				case 4:ToastUtil.show(MemberShipResult.this, "此会员卡过期，刷卡无效");break;
				case 5:ToastUtil.show(MemberShipResult.this, "此会员卡已失效");break;
				case 0:ToastUtil.show(MemberShipResult.this, "此为初始化卡片，未能使用");break;
				case -1:ToastUtil.show(MemberShipResult.this, "此卡已经作废");break;
				case -2:ToastUtil.show(MemberShipResult.this, "此会员卡超出次数消费限制");break;
				case -3:ToastUtil.show(MemberShipResult.this, "此会员卡超出金额消费限制");break;
				default:ToastUtil.show(MemberShipResult.this, "未知的会员卡状态");break;
			}
		}
	}

	/**
	 * In list mode a tap opens MemberShipDetail with the row as "iteminfo"; in choose mode this
	 * override adds nothing to the base handling.
	 */
	@Override
	protected void onListItemClick(int index) {
		super.onListItemClick(index);
		if(!isChoose){//显示详情
			HashMap m = cardAdapter.getRow(index);
			Intent detail = new Intent(this,MemberShipDetail.class);
			detail.putExtra("iteminfo",m);
			startActivity(detail);
		}
		
	}

	/**
	 * Rows are appended, not replaced, so the adapter collects every page loaded so far.
	 */
	@Override
	public void onData(ArrayList data, String[] headers) {
		super.onData(data, headers);
		if(!ApiHelper.isEmpty(data)){
			pageNo++;
			cardAdapter.appendRows(data);
		}
	}

	/**
	 * Detail path for a chosen card: password cards go through verifyCard with isCardDetail true,
	 * others open the dialog directly.
	 */
	public void onCardSelected(HashMap m) {
		if(AppUtil.toBoolean(m.get("是否使用密码"))){
			verifyCard(m,true);
		}else{
			showCardDetail(m);
		}
	}

	@Override
	public void onArrayResult(String[] headers) {
		super.onArrayResult(headers);
		cardAdapter.setHeaders(headers);
	}

	/**
	 * Sends the list request again after the base setup, using the current pageNo.
	 */
	@Override
	protected void initScanner() {
		super.initScanner();
		requestCardList();
	}

	@Override
	protected void loadData() {
		listView.setAdapter(cardAdapter);
	}

	/**
	 * The adapter is created before the Intent check, so loadData still has an adapter when there
	 * is no Intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pullRefreshEnabled = false;
		searchEnabled = false;
		title="会员卡列表";
		cardAdapter = new MemberCardAdapter(this);
		// With no Intent the search fields stay null, and neither the permission load nor the
		// first request is made.
		if(getIntent()==null){
			return;
		}
		unit = getIntent().getStringExtra("unit");
		cardNo = getIntent().getStringExtra("cardno");
		cardHost = getIntent().getStringExtra("cardhost");
		telphone = getIntent().getStringExtra("telphone");
		isChoose = getIntent().getBooleanExtra("ischoose", false);
		cardAdapter.setMemberMode(isChoose);
		// Choose mode shows the right button with the confirm icon and turns off pull-to-load,
		// which matches the unpaged 300 query.
		showRightButton = isChoose;
		pullLoadEnabled = !isChoose;
		if(isChoose){	//选择模式
			rightIcon = R.drawable.editok;
		}
		// Loads "ordergoods" data through DataLoader, hands the result to
		// MemberPermissionCallback, and then requests the first page.
		new DataLoader(this, "ordergoods").load(new MemberPermissionCallback(this));
		requestCardList();
	}

}
