/*
 * Scans barcodes and looks each one up as goods for the given partner and store. It gathers goods
 * that come back from result intents and hands them to the caller as result code 9. onCreate reads
 * the launch extras and the stored default quantity, then builds searchHelper, which
 * onGoodsScanned needs. In inspection or multi-select mode, a delayed refreshTask follows each
 * scan.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class GoodsCaptureActivity extends CaptureActivity
{	
	/**
	 * While this list is non-empty, initScanner sets it as the result under selectgoods.
	 */
	protected ArrayList selectedGoods=new ArrayList();
	boolean isSingle=true;
	protected int storeId;
	private Util.GoodsSearchHelper searchHelper;
	private String defaultNum;
	protected int partnerId;
	private int orderTypeId=0;
	private boolean needsStockCheck=false;
	protected Runnable refreshTask=new GoodsCaptureRefreshTask(this);
	Runnable finishTask=new GoodsCaptureFinishTask(this);
	boolean isInspection;
	@Override
	protected void initScanner()
	{
		// The result is set before the base scanner restarts, so the caller gets the latest
		// selection.
		if(selectedGoods.size()>0)
		{
			Intent intent=new Intent();
			Util.OrderListParcel resultList=new Util.OrderListParcel();
			resultList.setList(selectedGoods);
			intent.putExtra("selectgoods", resultList);
			setResult(9,intent);
		}
		super.initScanner();

	}
	@Override
	protected void onGoodsScanned(String barcode)
	{
		ArrayList params=new ArrayList();
		params.add(80);
		params.add(barcode);
		params.add(partnerId);
		params.add(storeId);
		params.add(1);
		params.add(1);
		params.add(Util.ApiHelper.getAppId());
		params.add(getIntent().getIntExtra("outorin", 1 ));
		searchHelper.query(params,needsStockCheck);	
		// Each scan cancels any pending refreshTask and schedules it again, so during a quick run
		// of scans it runs once, 2 seconds after the last scan.
		if(isInspection||!isSingle)
		{
			decodeHandler.removeCallbacks(refreshTask);
			decodeHandler.postDelayed(refreshTask, 2000);
		}
    }
	@Override 
	protected void onActivityResult(int reqCode, int resCode,Intent intent) 
	{
		super.onActivityResult(reqCode, resCode, intent);
		if((intent==null)||(intent.getExtras()==null)) return;
		Parcelable parcel=intent.getParcelableExtra("selectgoods");
		if(parcel instanceof Util.OrderListParcel)
		{
			Util.OrderListParcel goods=(Util.OrderListParcel)parcel;	
		    selectedGoods.addAll(goods.getList());
		}
		// finishTask runs whenever the result has extras, even when they hold no goods parcel.
		finishTask.run();
	}		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Preferences are kept per account and user, in a file named by joining the two names.
		String url=BaseApplication.getAccountName()+BaseApplication.getUserName();
		SharedPreferences spf=getSharedPreferences(url,MODE_PRIVATE);
	    defaultNum=spf.getString("defaultnum",null);
	    // An empty stored default counts as no default. A non-empty one is formatted to quantityDecimals
	    // decimals.
	    if(!TextUtils.isEmpty(defaultNum))
	    {
	     defaultNum=Util.AppUtil.formatDecimal(defaultNum,Util.ApiHelper.quantityDecimals);
	    }
	    else defaultNum=null;
	    isSingle=getIntent().getBooleanExtra("issingle", true);
	    partnerId=getIntent().getIntExtra("dearingid", 0);
	    storeId=getIntent().getIntExtra("storeid", 0);
	    isInspection=getIntent().getBooleanExtra("inspecation", false);
	    orderTypeId=getIntent().getIntExtra("ordertypeid", 1);
	    // Inspection always forces a default of 1, overriding the stored preference.
	    if(isInspection) defaultNum="1";
	    // Stock is checked only outside inspection, for order types 1, 14 or 7, and only when
	    // stocknum is not 2. For example, type 14 with stocknum 1 is checked, but with stocknum 2
	    // it is not. The order type defaults to 1.
	    needsStockCheck=!isInspection&&((orderTypeId==1)||(orderTypeId==14)||(orderTypeId==7))
	    		&&(getIntent().getIntExtra("stocknum", 1)!=2);
 	    // searchHelper must be created here before any scan reaches onGoodsScanned.
 	    searchHelper=new GoodsCaptureLoadCallback(this, this);
	    searchHelper.setQuantity(defaultNum);
	}	
}
