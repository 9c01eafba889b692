/*
 * Presents a menu of reports and swaps a chart or ledger fragment into the frame container.
 * showPage, given a page index, checks that page's permission code, builds the fragment and
 * records a currentPage value. onActionViewClick switches on that value: it toggles the shown
 * fragment between its views or, on the ledger page, opens a search dialog. The permissions map is
 * kept across recreation through the saved-instance bundle.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ReportMenuAdapter;
import app.audit.ChartFragment;
import app.audit.LedgerFragment;
import app.audit.PieChartFragment;

import com.solronex.uplus.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class Report  extends BaseActivity
{
	private int currentPage= 0;
	private ListView listView;
	HashMap permissions;
	LedgerFragment filterFragment;
	private PieChartFragment pieFragment;
	private ChartFragment stockFragment;
	/**
	 * Indexed by the pageId passed to showPage, so entry 0 guards page 0, entry 1 guards page 1,
	 * and so on.
	 */
	static final String[] permissionCodes=
			new String[]{"bblr","bbkc","bbqs","bbzz"};
	
	/**
	 * pageId must be 0 to 3, and permissions must hold a Boolean for the matching code, because
	 * the lookup runs before the switch. A false value shows a toast and leaves the current
	 * fragment in place.
	 */
	void showPage(int pageId)
	{
		if(!(Boolean)permissions.get(permissionCodes[pageId]))
		{
			Util.ToastUtil.show(this, "你未被授权执行该动作");
			return;
		}
		
		switch(pageId)
		{
			case 0:
				stockFragment= new ChartFragment();
				// currentPage is both the chart type given to the fragment and the case value
				// onActionViewClick switches on: page 0 uses 2, page 1 uses 4, page 2 uses 1 and
				// page 3 uses 13.
				currentPage= 2;
				stockFragment.setChartType(currentPage);
				rightIcon= R.drawable.stock_capital_occupy_list;
				updateActionView();
				// beginTransaction()/replace()/commit() start a transaction, put the fragment in place of the one
				// already shown and commit it.
				this.getSupportFragmentManager().beginTransaction().replace(R.id.frame, stockFragment).commit();
				break;
			case 1:
				pieFragment= new PieChartFragment();
				currentPage= 4;
				pieFragment.setChartType(currentPage);
				rightIcon= R.drawable.stock_capital_occupy_list;
				updateActionView();
				this.getSupportFragmentManager().beginTransaction().replace(R.id.frame, pieFragment).commit();
				break;
			case 2:
				stockFragment= new ChartFragment();
				currentPage= 1;
				stockFragment.setChartType(currentPage);
				rightIcon= R.drawable.stock_capital_occupy_list;
				updateActionView();
				this.getSupportFragmentManager().beginTransaction().replace(R.id.frame, stockFragment).commit();
				break;
			case 3:
				filterFragment= new LedgerFragment();
				currentPage= 13;
				rightIcon= R.drawable.filter;
				updateActionView();
				getSupportFragmentManager().beginTransaction().replace(R.id.frame, filterFragment).commit();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the customer-name search dialog from the listfilter layout with the order-name row
	 * hidden; the confirm button hands the name field to ReportSearchDialogListener.
	 */
	private void registerScanReceiver()
	{
		View view=View.inflate(this,R.layout.listfilter,null);
		TextView textView=(TextView)view.findViewById(R.id.textView);
		EditText accountno=(EditText)view.findViewById(R.id.accountno);
		textView.setText("客户名称");
		accountno.setHint("输入名称查询");
		
		LinearLayout orderName=(LinearLayout) view.findViewById(R.id.ordername);
		orderName.setVisibility(View.GONE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("选择查询");
		builder.setPositiveButton("确定",new ReportSearchDialogListener(this,accountno));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	@Override
	protected void onActionViewClick()
	{
		super.onActionViewClick();
		// A currentPage of 0, the value before any page is shown, matches no case, so the click
		// does nothing beyond the superclass handling.
		switch(currentPage)
		{
			case 1:
				// The icon is chosen from the fragment's state before switchView runs: a fragment
				// not showing its table gets the line icon, and one showing it gets the list icon.
				if(!stockFragment.isShowingTable())
					rightIcon= R.drawable.stock_capital_occupy_line;
				else rightIcon= R.drawable.stock_capital_occupy_list;
				updateActionView();
				stockFragment.switchView();
				break;
			case 2:
				if(!stockFragment.isShowingTable())
					rightIcon= R.drawable.stock_capital_occupy_line;
				else rightIcon= R.drawable.stock_capital_occupy_list;
				updateActionView();
				stockFragment.switchView();
				break;
			case 4:
				if(!pieFragment.isShowingTable())
					rightIcon= R.drawable.stock_capital_occupy_pie;
				else rightIcon= R.drawable.stock_capital_occupy_list;
				updateActionView();
				pieFragment.switchView();
				break;
			case 13:
				registerScanReceiver();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_report);
		
		showRightButton=true;
		titleClickable=false;
		
		title= "利润变动分析";
		rightIcon= R.drawable.stock_capital_occupy_list;
		this.listView= (ListView)this.findViewById(R.id.listView);
		ReportMenuAdapter adapter= new ReportMenuAdapter(this);
		adapter.setItems(Arrays.asList(getResources().getStringArray(R.array.report_listname)));
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new ReportItemClickListener(this,adapter));
		// The model loader passes its result to ReportPermissionCallback, which was given this
		// activity and the menu adapter.
		if(permissions==null)
		{
			Util.DataLoader loader=new Util.DataLoader(this,"model");
			loader.load(new ReportPermissionCallback(this,adapter));
		}
	}
	@Override 
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{ 
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState!=null)
		{
			Serializable o = 
					savedInstanceState.getSerializable("permiss");
			if(o instanceof HashMap)
				permissions=(HashMap) o;	
		}
	} 
		
	@Override 
	protected void onSaveInstanceState(Bundle outState)
	{ 
		super.onSaveInstanceState(outState);
		// Saved under "permiss" and read back in onRestoreInstanceState, which keeps it only when
		// it is a HashMap.
		outState.putSerializable("permiss",permissions);
	}
}
