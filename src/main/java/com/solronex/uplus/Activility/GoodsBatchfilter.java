/*
 * Lets the user pick batches of one goods item in one stock and return the checked ones to the
 * activity that started it. onCreate calls initViews, then initParams, then requestData. Each
 * reply goes to onData, which appends rows and advances pageNo; error replies go to onError or
 * showError. The date popup and the custom-range dialog change startDate and endDate, clear the
 * list and reload from page 1. selectedItems follows the rows' check state through toggleItem.
 * closeActivity hands that selection back as result code 100.
 */
package com.solronex.uplus.Activility;

import MyView.XListView;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solronex.uplus.R;

import app.adapter.GoodBatchAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class GoodsBatchfilter extends BaseActivity implements View.OnClickListener
{
	private XListView listView;
	Util.PopupHelper popupHelper;
	/**
	 * Next page to request. It starts at 1 and is reset to 1, with the adapter cleared, on every
	 * range change. It is advanced only when a page comes back non-empty.
	 */
	int pageNo = 1;
	GoodBatchAdapter adapter;
	String startDate;
	String endDate;
	/**
	 * Rows the user has checked, in the order they were checked. A row is added when checked and
	 * removed by matching ListID when unchecked. The list is returned to the caller on close.
	 */
	private ArrayList selectedItems;
	private int goodsId;
	private int stockId;
	/**
	 * The picker always starts at the current date, not at the date already shown in the label.
	 * The chosen date is handed to BatchfilterDateSetListener together with the label and the
	 * picker view.
	 */
	void showDatePicker(View picker,TextView labelView)
	{
		Calendar cal=Calendar.getInstance(Locale.CHINA);    
		DatePickerDialog dialog=new DatePickerDialog(this, new BatchfilterDateSetListener(this, cal, labelView,picker), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));           
		dialog.show();
	}
	/**
	 * Must run after initViews, because it attaches the adapter to the listView found there. A
	 * missing goodsid or stockid extra defaults to 0. Only load-more is enabled, so paging is
	 * driven from the list footer.
	 */
	private void initParams()
	{
		goodsId=getIntent().getIntExtra("goodsid", 0);
		stockId=getIntent().getIntExtra("stockid", 0);
		adapter=new GoodBatchAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new BatchfilterListener(this));
		selectedItems=new ArrayList();

	}
	/**
	 * Both fields start with the current startDate and endDate. BatchfilterConfirmClickListener
	 * runs when 确定 is pressed; 取消 closes the dialog and changes nothing.
	 */
	private void showTimeFilterDialog()
	{
		LayoutInflater inflater=getLayoutInflater();
	    View dialogView=inflater.inflate(R.layout.dialog_timefilter, null);
	    TextView startTimeView=(TextView)dialogView.findViewById(R.id.starttime);
	    TextView endTimeView=(TextView)dialogView.findViewById(R.id.endtime);
	    startTimeView.setText(startDate);
	    endTimeView.setText(endDate);
	    startTimeView.setOnClickListener(new BatchfilterDateFieldClickListener(this,endTimeView));
	    endTimeView.setOnClickListener(new BatchfilterTimeFieldClickListener(this,startTimeView));
	    AlertDialog.Builder builder=new AlertDialog.Builder(this);	    
	    builder.setPositiveButton("确定", new BatchfilterConfirmClickListener(this, startTimeView, endTimeView));
	    builder.setNegativeButton("取消", null);
	    builder.setTitle("时间段选择");
	    builder.setView(dialogView);
	    builder.show();
	    
	}
	/**
	 * Both dates start as today, so the first load covers only the current day. The popup's custom
	 * entry is made visible, and every popup click comes to onClick.
	 */
	private void initViews()
	{
		listView=(XListView)findViewById(R.id.listView);
		startDate=Util.ApiHelper.dateFormat.format(new Date());
		endDate=Util.ApiHelper.dateFormat.format(new Date());
		popupHelper=new Util.PopupHelper(this);
		LayoutInflater inflator=getLayoutInflater();
		View v=inflator.inflate(R.layout.popdate, null);
		View customView=v.findViewById(R.id.custom);
		customView.setVisibility(View.VISIBLE);
		popupHelper.setContentView(v);
		popupHelper.setClickListener(this);
	
	}
	/**
	 * Builds the URL for page pageNo from the goods, stock, date range and effective user. The
	 * reply arrives in onData or in the error callbacks.
	 */
	final void requestData()
	{
		String url=Util.ApiHelper.buildDataUrlFromValues(100,20,pageNo,goodsId,stockId,startDate,endDate,BaseApplication.getEffectiveUserId());
		requestHelper.startLoad(url);
	}
	@Override
	protected void onActionViewClick()
	{   
		super.onActionViewClick();
		closeActivity();
	}
	/**
	 * Keeps selectedItems in step with the adapter's check state. On uncheck, only the first entry
	 * whose ListID equals the row's is removed; if none matches, the list is left unchanged.
	 */
	public void toggleItem(int position)
	{
		boolean checked=adapter.toggleChecked(position);
		HashMap item=adapter.getRow(position);
		if(!checked)
		{
			for(java.util.Iterator iter=selectedItems.iterator();iter.hasNext();)
		      {
		    	  HashMap newItem=(HashMap)iter.next();
		    	  if(((String)item.get("ListID")).equals(newItem.get("ListID")))
		    	  {
		    		  iter.remove();
		    		  break;
		    	  }
		      }		  				
		}
		else
		{
			selectedItems.add(item);	    	
		}	
	}
	@Override
	public void onError(String message)
	{
		super.onError(message);
		listView.stopRefresh();
		listView.stopLoadMore();
		
		
	}
	@Override
	public void onData(ArrayList data,String[] fieldNames)
	{
		super.onData(data, fieldNames);
		if(!Util.ApiHelper.isEmpty(data))
		{
			pageNo++;
			for(Iterator iter=data.iterator();iter.hasNext();)
			{
				HashMap<String, String> item=(HashMap<String, String>)iter.next();
				adapter.addItem(item);
			}
		}	
			
	}
	@Override
	public void onArrayResult(String[] msgs) 
	{
		super.onArrayResult(msgs);
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	/**
	 * When rows are already shown, the error is treated as the end of the list and only the footer
	 * text changes. When there are none, the base error is also shown.
	 */
	@Override
	public void showError(String message)
	{
	    if(adapter.getCount()!=0)
	    {
	    	listView.setFootText("下面已经没有了");
	    }
	    else 
	    {
	    	super.showError(message);
	    	listView.setFootText("没有找到可用的数据");
	    }
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	@Override 
	protected void onTitleClick() 
	{
		super.onTitleClick();
		popupHelper.showDateMenu(titleView);
	}
	/**
	 * Result code 100 with the batchlist extra is set only when something is selected; otherwise
	 * no result is set here.
	 */
	@Override		
	protected void closeActivity()
	{
		// clear focus of visible rows so pending edits are committed
		for(int i=listView.getFirstVisiblePosition();i<=listView.getLastVisiblePosition();i++)
		{
			View childView=listView.getChildAt(i-listView.getFirstVisiblePosition());
			if(childView==null) continue;
		    View editView=childView.findFocus();
		    if(editView!=null) editView.clearFocus();
		}
		if(!selectedItems.isEmpty())
		{
			Intent intent=new Intent();
			Util.OrderListParcel parcel=new Util.OrderListParcel();
			parcel.setList(selectedItems);
			intent.putExtra("batchlist", parcel);
			setResult(100,intent);
		}
		super.closeActivity();	
	}
	@Override 
	protected void onActivityResult(int reqCode, int resCode,Intent intent) 
	{
		super.onActivityResult(reqCode, resCode, intent);
		if(intent!=null&&intent.getExtras()!=null)
		{
			Bundle bundle=intent.getExtras();
			// The request code is used as the row position, so the launch must pass the adapter
			// position as its request code. The returned 名称 and 仓库ID fill that row's 仓库名称 and
			// 仓库ID.
			HashMap item=adapter.getRow(reqCode); 
			item.put("仓库名称", bundle.getString("名称"));
			item.put("仓库ID",bundle.getString("仓库ID"));
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		  case R.id.today:
			    popupHelper.dismiss();
			    startDate=Util.ApiHelper.dateFormat.format(new Date());
			    endDate=Util.ApiHelper.dateFormat.format(new Date());			
			    adapter.clear();
			    pageNo=1;
			    requestData();		    
		        break;
		  case R.id.week:
			    Calendar cal=Calendar.getInstance();   
			    cal.setFirstDayOfWeek(Calendar.MONDAY);
			    // Adding 0 changes nothing. Setting DAY_OF_WEEK to Monday moves the date to this
			    // week's Monday.
			    cal.add(Calendar.WEEK_OF_MONTH, 0);   
			    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);   
			    // For example, on a Thursday the range runs from that week's Monday, three days
			    // earlier, to today.
			    startDate=Util.ApiHelper.dateFormat.format(cal.getTime());
			    endDate=Util.ApiHelper.dateFormat.format(new Date());
			    popupHelper.dismiss();
			    adapter.clear();
			    pageNo=1;
			    requestData();
		        break;
		  case R.id.month:
				cal=Calendar.getInstance();   
			    cal.add(Calendar.MONTH, 0);   
			    // Day 1 of the current month: on the 17th, the range runs from the 1st to today.
			    cal.set(Calendar.DAY_OF_MONTH, 1);   
			    startDate=Util.ApiHelper.dateFormat.format(cal.getTime());
			    endDate=Util.ApiHelper.dateFormat.format(new Date());
			    popupHelper.dismiss();
			    adapter.clear();
			    pageNo=1;
			    requestData();
			    break;
		 // The custom choice leaves the popup open and only shows the range dialog.
		 case R.id.custom:
			    showTimeFilterDialog();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsbatchfilter);
		titleClickable=true;
		title="商品批次选择";
		rightIcon=R.drawable.editok;
		// initViews must come before initParams and requestData, because listView and the default
		// dates are set there.
		initViews(); 
		initParams();
        requestData();
	}
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		// Back runs closeActivity so the selection is returned, and the key is then passed on to
		// the base class as well.
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			closeActivity();
		}
		return super.onKeyUp(keyCode, event);
    }

}
