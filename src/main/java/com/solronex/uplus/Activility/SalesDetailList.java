/*
 * Shows a paged sales-detail list filtered by order number, goods, customer, warehouse, entry
 * person and a date range. requestDetails sends the current filters with pageIndex; onData appends
 * each non-empty page, adds its quantity, gift quantity, amount, cost and profit to running totals
 * and rebinds the summary row. The title opens a date popup whose today, week and month buttons
 * reset totals, items and pageIndex before requesting again. The filter button opens a dialog
 * whose pickers write their choice back through onActivityResult, and filter values start from the
 * intent extras.
 */
package com.solronex.uplus.Activility;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.DocumentDetailAdapter;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

//销售明细列表
public class SalesDetailList extends BaseListActivity implements View.OnClickListener
{
	DocumentDetailAdapter adapter;
	String contact="";
	private int pageSize=20;
	private String endTime="";
	BigDecimal totalGifts=BigDecimal.ZERO;
	BigDecimal totalAmount=BigDecimal.ZERO;
	BigDecimal totalQuantity=BigDecimal.ZERO;
	BigDecimal totalProfit=BigDecimal.ZERO;
	BigDecimal totalCost=BigDecimal.ZERO;
	TextView stockText,orgText,goodsText,contactText;
	private Util.PopupHelper dateHelper;
	private SimpleDateFormat dateFormat;
	String goodsName="";
	String handIn="";
	String orderNo="";
	int pageIndex=1;
	private String startTime="";
	String stock="";
	
	/**
	 * The values are positional after call 93, so the filter fields, the effective user id, page
	 * size and page index must stay in this order. Empty filter strings are sent as they are.
	 */
	final void requestDetails()
	{
		
		ArrayList list=new ArrayList();
		list.add(93);
		list.add(orderNo);//单号
		list.add(goodsName);//商品
		list.add(contact);//往来单位
		list.add(stock);//仓库
		list.add(handIn);//录入
		list.add(startTime);//开始日期
		list.add(endTime);//结束日期
		list.add(BaseApplication.getEffectiveUserId());//员工ID
		list.add(pageSize);
		list.add(pageIndex);//页索引
		String url=Util.ApiHelper.buildDataUrlFromList(list);
		requestHelper.startLoad(url);
	}
	
	/**
	 * The dialog's TextViews are stored in fields because onActivityResult writes picker results
	 * into them; until this dialog has been opened, those fields are null.
	 */
	@Override
	protected void onActionViewClick()
	{
		View view=View.inflate(this, R.layout.filterlayout, null);
		
		orgText=(TextView)view.findViewById(R.id.org);//经手人
		stockText=(TextView)view.findViewById(R.id.stock_text);//仓库
		goodsText=(TextView)view.findViewById(R.id.goodsname);//商品
		contactText=(TextView)view.findViewById(R.id.contact);//客户
		orgText.setOnClickListener(new StaffChoiceClickListener(this));
		stockText.setOnClickListener(new WarehouseChoiceClickListener(this));
		goodsText.setOnClickListener(new GoodsSelectClickListener(this));
		contactText.setOnClickListener(new CustomerChoiceClickListener(this));
		
		EditText edittext=(EditText) view.findViewById(R.id.orderno);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("选择查询");
		// The order-number field is handed to SalesResetClickListener, which runs when the confirm
		// button is pressed.
		builder.setPositiveButton("确定",new SalesResetClickListener(this,edittext));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	//获取到数据
	@Override
	public void onData(ArrayList data, String[] keys)
	{
		super.onData(data, keys);

		if(!Util.ApiHelper.isEmpty(data))
		{
			pageIndex+= 1;//下一页
			for(HashMap item: (ArrayList<HashMap>)data)
			{
				// Rows are read by their Chinese column names, so the totals depend on each row
				// carrying these exact keys; toBigDecimal converts each value before it is added.
				totalQuantity= totalQuantity.add(Util.AppUtil.toBigDecimal(item.get("数量")));
				totalGifts= totalGifts.add(Util.AppUtil.toBigDecimal(item.get("赠送数量")));
				totalAmount= totalAmount.add(Util.AppUtil.toBigDecimal(item.get("金额")));
				totalCost= totalCost.add(Util.AppUtil.toBigDecimal(item.get("销售成本")));
				totalProfit= totalProfit.add(Util.AppUtil.toBigDecimal(item.get("毛利")));
			}
			adapter.addItems(data);
		}
		
		// Summary slots are keyed by column index. Blank text fills the leading and middle
		// columns; the quantity and gift totals go to slots 6 and 7 with quantityDecimals places,
		// and amount, cost and profit go to 11, 12 and 13 as amounts.
		HashMap map=new HashMap();
		map.put(0, "");
		map.put(1, "");
		map.put(2, "");
		map.put(3, "");
		map.put(4, "");
		map.put(6, Util.AppUtil.formatDecimal(totalQuantity, Util.ApiHelper.quantityDecimals));//数量合计
		map.put(7, Util.AppUtil.formatDecimal(totalGifts, Util.ApiHelper.quantityDecimals));// 赠送数量
		map.put(8, "");
		map.put(9, "");
		map.put(10, "");
		map.put(11, Util.AppUtil.formatAmount(totalAmount));// 金额
		map.put(12, Util.AppUtil.formatAmount(totalCost));// 销售成本
		map.put(13, Util.AppUtil.formatAmount(totalProfit));// 毛利
		
		
		adapter.bindSummary(map, 13);
	}

	@Override
	public void onArrayResult(String[] keys)
	{
		adapter.setTitles(keys);
	}

	/**
	 * Sends another request with the current filters and the current pageIndex.
	 */
	@Override
	protected void initScanner()
	{
		super.initScanner();
		requestDetails();
	}

	@Override
	protected void onTitleClick()
	{
		super.onTitleClick();
		// The popup's buttons call back into onClick, since onCreate registered this activity as
		// the popup's listener.
		dateHelper.showDateMenu(titleView);
	}

	@Override
	protected void loadData()
	{
		listView.addFooterView(footView);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The result code tells which picker answered: 1 fills the customer field, 12 the goods
		// field, 62 the warehouse field and 63 the staff field, each from its own extra key.
		if(resultCode==1)
		{
			Bundle bundle=data.getExtras();
			contactText.setText(bundle.getString("名称"));
		}
		else if(resultCode==12)
		{
			Bundle bundle=data.getExtras();
			goodsText.setText(bundle.getString("goodsname"));
			
		}
		else if(resultCode==62)
		{
			Bundle bundle=data.getExtras();
			stockText.setText(bundle.getString("名称"));
		}
		else if(resultCode==63)
		{
			Bundle bundle=data.getExtras();
			orgText.setText(bundle.getString("职员信息"));
		}
		
	}
	
	@Override
	public void onClick(View view) 
	{
		int clickedId=view.getId();
		switch(clickedId)
		{
		// Each range resets all five totals, clears the adapter and returns to page 1 before
		// requesting, so a new range does not add to the old totals.
		case R.id.today:
			dateHelper.dismiss();
			startTime= dateFormat.format(new Date());
			endTime= dateFormat.format(new Date());
			totalQuantity= BigDecimal.ZERO;
			totalGifts= BigDecimal.ZERO;
			totalAmount= BigDecimal.ZERO;
			totalCost= BigDecimal.ZERO;
			totalProfit= BigDecimal.ZERO;
			adapter.clearItems();
			pageIndex= 1;
			requestDetails();
			break;
		case R.id.week:
			dateHelper.dismiss();
			// For example, on a Thursday the start date is the Monday three days back, and the end
			// date is today.
			Calendar cal = Calendar.getInstance();
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			// Adding 0 leaves the date unchanged. Setting Monday gives the Monday of the current
			// week, counted from Monday.
			cal.add(Calendar.WEEK_OF_MONTH, 0);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			startTime= dateFormat.format(cal.getTime());
			endTime= dateFormat.format(new Date());
			totalQuantity= BigDecimal.ZERO;
			totalGifts= BigDecimal.ZERO;
			totalAmount= BigDecimal.ZERO;
			totalCost= BigDecimal.ZERO;
			totalProfit= BigDecimal.ZERO;
			adapter.clearItems();
			pageIndex= 1;
			requestDetails();
			break;
		case R.id.month:
			dateHelper.dismiss();
			// Adding 0 months keeps today's date, so the range runs from the first day of the
			// current month to today; on the 14th it covers 14 days.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,即一个月中的某天 
			startTime= dateFormat.format(c.getTime());
			endTime= dateFormat.format(new Date());
			totalQuantity= BigDecimal.ZERO;
			totalGifts= BigDecimal.ZERO;
			totalAmount= BigDecimal.ZERO;
			totalCost= BigDecimal.ZERO;
			totalProfit= BigDecimal.ZERO;
			adapter.clearItems();
			pageIndex= 1;
			requestDetails();
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		selectorEnabled=false;//不显示选择
		showRightButton=true;
		showFilter=false;//ListView不显示筛选
		loadMoreEnabled=true;
		
		title="销售明细列表";
		titleClickable=true;
		rightIcon=R.drawable.filter;
		adapter=new DocumentDetailAdapter(this);
		headView=View.inflate(this, R.layout.basic_item, null);//增加头
		adapter.setColumnWidth(getResources().getDisplayMetrics().widthPixels);
		footView=View.inflate(this, R.layout.basic_item, null);
		adapter.bindHeaderView(headView);//表头
		adapter.bindScrollHeader(footView);
		
		// Extras replace the empty defaults; a key missing from the bundle yields null, not an
		// empty string.
		Bundle bundle= getIntent().getExtras();
		if(bundle!=null)
		{
			orderNo= bundle.getString("orderno");
			goodsName= bundle.getString("goodsname");
			startTime= bundle.getString("starttime");
			endTime= bundle.getString("endtime");
			handIn= bundle.getString("handin");
			contact= bundle.getString("contact");
			stock= bundle.getString("stock");
		}
		
		dateHelper= new Util.PopupHelper(this);
		dateHelper.setClickListener(this);
		dateHelper.setContentLayout(R.layout.popdate);
		// The same format is used for every start and end string built in onClick.
		dateFormat= Util.ApiHelper.dateFormat;
		totalQuantity= BigDecimal.ZERO;
		totalGifts= BigDecimal.ZERO;
		totalAmount= BigDecimal.ZERO;
		totalCost= BigDecimal.ZERO;
		totalProfit= BigDecimal.ZERO;
		requestDetails();
	}
}
