/*
 * Backs an Android list with an ArrayList of HashMap rows, each drawn with the product_detail
 * layout. getView inflates a row once and caches its child views in a RowViewHolder stored as the
 * view's tag. Recycled views reuse that holder, which is then passed to the subclass's bindView to
 * fill. setRows does not call notifyDataSetChanged, so its caller must refresh the list;
 * appendRows and addRow refresh it themselves. Flags such as showAmount, showCost and viewMode are
 * kept here for subclasses to read while binding.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseRecordAdapter extends BaseAdapter {
	
	protected ArrayList rows;
	protected String[] headers;
	protected boolean showAmount;
	protected int viewMode;
	protected boolean showCost;
	private boolean prependMode = false;
	/**
	 * Next slot for addRow in prepend mode. It advances after each insert, so a batch keeps its
	 * own order at the top, and it returns to 0 when a row already in the list comes in.
	 */
	int insertPos = 0;
	protected Context context;
	private LayoutInflater inflater;

	public BaseRecordAdapter(Context context) {
		super();
		this.context = context;
		rows = new ArrayList();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setRows(ArrayList rows) {
		this.rows = rows;
	}

	/**
	 * In prepend mode a new row goes in at insertPos. For example, rows [A,B] with insertPos 0
	 * become [C,A,B] after adding C, with insertPos 1; adding D then gives [C,D,A,B]. A row equal
	 * to one already present is dropped and insertPos resets to 0; HashMap equality compares
	 * contents. Otherwise rows are appended with no duplicate check.
	 */
	public void addRow(HashMap map)
	{
		if(prependMode)
		{
		
			if(!rows.contains(map))
			{
				rows.add(insertPos++,map);
				notifyDataSetChanged();
			}
			else
			{
				insertPos = 0; //already listed, restart inserting at the top
			}
		}
		else
		{
			rows.add(map);
			notifyDataSetChanged();
		}
	}
	
	public void setHeaders(String[] headers) {
		this.headers = headers;
		
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}


	public void appendRows(ArrayList rows) {
		this.rows.addAll(rows);
		this.notifyDataSetChanged();
	}

	public void setShowCost(boolean b)
	{
		this.showCost = b;
	}

	public boolean getPrependMode() 
	{
		return prependMode;		
	}

	public ArrayList getRows() {
		return rows;
	}

	public HashMap getRow(int position)
	{
		// A position at or past the end, or a null list, gives null instead of throwing.
		return rows!=null&&position<rows.size() ? (HashMap)rows.get(position):null;
	}

	public void setShowAmount(boolean b) {
		this.showAmount = b;		
	}
	
	public void setPrependMode(boolean b)
	{
		this.prependMode = b;
	}
	
	public abstract void bindView(int position, RowViewHolder holder);

	@Override
	public int getCount() {
		return rows==null? 0:rows.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getRow(position);
	}
	

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holer;
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.product_detail, parent, false);
			holer = new RowViewHolder(this);
			holer.productName = (TextView) convertView.findViewById(R.id.product_name);
			holer.unit = (TextView) convertView.findViewById(R.id.unit);
			holer.orderType = (TextView) convertView.findViewById(R.id.ordertype);
			holer.spec = (TextView) convertView.findViewById(R.id.spec);
			holer.type = (TextView) convertView.findViewById(R.id.type);
			holer.number = (TextView) convertView.findViewById(R.id.number);
			holer.price = (TextView) convertView.findViewById(R.id.price);
			holer.totalMoney = (TextView) convertView.findViewById(R.id.total_money);
			holer.checkBox = (RadioButton)convertView.findViewById(R.id.checkBox);// check mark
			holer.background = (LinearLayout)convertView.findViewById(R.id.background);//背景
            holer.goodsInfo = (LinearLayout) convertView.findViewById(R.id.goodsinfo);//商品信息
            holer.unitInfo = (LinearLayout) convertView.findViewById(R.id.unitinfo);//单位明细
            holer.moneyLayout = (LinearLayout) convertView.findViewById(R.id.moneylayout);//金额
            convertView.setTag(holer);
		}
		else
			holer = (RowViewHolder)convertView.getTag();

		bindView(position, holer);
		return convertView;
	}

}
