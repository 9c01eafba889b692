/*
 * Shows the details of one goods item, identified by the goodsid extra. onCreate binds the views
 * and reads the id, then starts two independent loads: Glide fetches the item's image, and
 * requestLoader fetches the detail data and hands it to GoodsDescriptionLoadCallback. The action
 * button shares a plain-text summary built from the views.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solronex.uplus.R;

public class GoodsDescription extends BaseActivity
{
	/**
	 * Defaults to 0 when the goodsid extra is missing. Both the image URL and the detail request
	 * use it.
	 */
	int goodsId=0;
	private Util.RequestLoader requestLoader;
	private ImageView imageView;
	TextView noView;
	TextView nameView;
	TextView modelView;
	TextView originView;
	TextView brandView;
	TextView specView;
	TextView shelfLifeView;
	TextView unitView;
	TextView recentPriceView;
	TextView recentPpView;
	TextView recentSpView;
	TextView memberPriceView;
	TextView retailPriceView;
	TextView descriptionView;
	TextView custom1View;	
	TextView custom2View;
	TextView custom3View;
	/**
	 * Must run before loadImage and loadDetail, because it sets goodsId and imageView, which they
	 * read. The stock-search link is given underlined blue text.
	 */
	private void initViews()
	{
		imageView=(ImageView)findViewById(R.id.imageView);
		noView=(TextView)findViewById(R.id.no);
		nameView=(TextView)findViewById(R.id.name);
		modelView=(TextView)findViewById(R.id.model);
		originView=(TextView)findViewById(R.id.origin);
		brandView=(TextView)findViewById(R.id.brand);
		specView=(TextView)findViewById(R.id.spec);
		shelfLifeView=(TextView)findViewById(R.id.shelflife);
		custom1View=(TextView)findViewById(R.id.custom1);
		custom2View=(TextView)findViewById(R.id.custom2);
		custom3View=(TextView)findViewById(R.id.custom3);
		unitView=(TextView)findViewById(R.id.unit);
		recentPriceView=(TextView)findViewById(R.id.recentprice);
		recentPpView=(TextView)findViewById(R.id.recentpp);
		recentSpView=(TextView)findViewById(R.id.recentsp);
		memberPriceView=(TextView)findViewById(R.id.memberprice);
		retailPriceView=(TextView)findViewById(R.id.retailprice);
		descriptionView=(TextView)findViewById(R.id.description);		
		TextView stockSearchView=(TextView)findViewById(R.id.stock_search);
		goodsId=this.getIntent().getIntExtra("goodsid", 0);
		imageView.setOnClickListener(new GoodsDescriptionImageClickListener(this));
		stockSearchView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		stockSearchView.setTextColor(Color.BLUE);
		stockSearchView.setOnClickListener(new GoodsDescriptionStockClickListener(this));
	}
	private void loadImage()
	{
		String imageUrl=Util.ApiHelper.buildImageUrl(Integer.toString(goodsId));
		Glide.with(this).load(imageUrl).into(imageView);
	}
	private void loadDetail()
	{
		GoodsDescriptionLoadCallback callback=new GoodsDescriptionLoadCallback(this);
		// The detail query is built from 13 and the goods id. GoodsDescriptionLoadCallback
		// receives the reply.
		String url=Util.ApiHelper.buildDataUrlFromValues(new Integer[]{13,goodsId});		
		requestLoader.loadUrl(url,callback);
	}
	@Override
	protected void onActionViewClick()
	{
		super.onActionViewClick();
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// The text comes from what the views show right now, so sharing before the detail load
		// finishes sends whatever they already hold.
		intent.putExtra(Intent.EXTRA_TEXT,Util.ApiHelper.joinValues(new String[]{"名称:",nameView.getText().toString(),"\n",
				specView.getText().toString(),"\n最近售价",recentSpView.getText().toString()}));
		intent.setType("text/plain");
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetail);
		title="商品详情";
		showRightButton=true;
		titleClickable=false;
		showFilter=false;
		rightIcon=R.drawable.actionshare;
		// requestLoader must exist before loadDetail uses it.
		requestLoader=new Util.RequestLoader(this);
	    initViews();
	    loadImage();
	    loadDetail();
	}
}
