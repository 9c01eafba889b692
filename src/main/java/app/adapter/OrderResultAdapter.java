/*
 * Holds document rows, each a HashMap, and draws them into the oreder_results layout. Rows come in
 * through addItem. In sorted mode, addItem keeps the list ordered by numeric 单据ID, and it reports
 * each newly added row's 金额 to a Business_Doc_Result host. getView reads the type, the display
 * flags and columnKeys, so columnKeys must be set before any row is drawn. When the check icon is
 * shown, each bound row gets a CheckIconClickListener that calls back into the host with the row
 * position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.Business_Doc_Result;
import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderResultAdapter extends BaseAdapter {
	/**
	 * Left package-private so CheckIconClickListener can reach the host activity through the
	 * adapter.
	 */
	Context context;
	private LayoutInflater inflater;
	private List items;
	/**
	 * Picks the column mapping in getView. Types 0, 5 and 6 share one mapping, 7 uses the
	 * warehouse columns, and any other value uses the remaining mapping.
	 */
	private int type;
	private boolean showCheckIcon;
	private boolean showAmount;
	private boolean sorted=false;
	private boolean showAmountPermission;
	/**
	 * Column names read by position in getView. The array must be long enough for every index
	 * read, which is up to 22 for types 0, 5 and 6 and up to 17 otherwise.
	 */
	private String[] columnKeys;
	
	public OrderResultAdapter(Context context){
		this.context=context;
		items=new ArrayList();
		inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setType(int type){
		this.type=type;
	}
	
	/**
	 * In sorted mode, a row with an existing "单据ID" replaces the old one in place without adding
	 * its amount again. A new row is inserted at the first position whose ID is numerically
	 * greater, or at the end if there is none. Only newly added rows add their "金额" to the host
	 * activity's total.
	 */
	public void addItem(HashMap item){
		if(sorted){
			boolean replaced=false;
			// Starts at the list size, meaning append when no stored ID is greater.
			int insertion=items.size();
			for(int i=0;i<items.size();i++){
				HashMap temp=(HashMap) items.get(i);
				if(((String)temp.get("单据ID")).equals(item.get("单据ID"))){
					items.set(i, item);
					replaced=true;
					notifyDataSetChanged();
					break;
				}
				// The insertion==items.size() test keeps only the first greater index. For
				// example, with stored IDs 3, 7, 9 and a new ID 8, insertion becomes 2, so 8 goes
				// between 7 and 9.
				if(insertion==items.size() && (Util.AppUtil.toInt(temp.get("单据ID"))) > (Util.AppUtil.toInt(item.get("单据ID")))){
					insertion=i;
				}
			}
			if(!replaced){
				items.add(insertion, item);
				if(context instanceof Business_Doc_Result)
					((Business_Doc_Result)context).addAmount(Util.AppUtil.toBigDecimal(item.get("金额")));
				notifyDataSetChanged();
			}
		}else{
			// Appends without checking 单据ID, so a repeated row is listed again and its 金额 is added
			// to the host total again.
			items.add(item);
			if(context instanceof Business_Doc_Result)
				((Business_Doc_Result)context).addAmount(Util.AppUtil.toBigDecimal(item.get("金额")));
			notifyDataSetChanged();
		}
	}
	
	public void setShowCheckIcon(boolean showCheckIcon) {
		this.showCheckIcon = showCheckIcon;
	}
	
	public void setColumnKeys(String[] columnKeys) {
		this.columnKeys = columnKeys;
	}
	
	public boolean isSorted() {
		return sorted;
	}
	
	/**
	 * Only empties the list; it does not call back into the host, so a total built up through
	 * addAmount is left as it is.
	 */
	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}
	
	public void removeItem(int pos){
		// Positions at or past the end are ignored rather than thrown on.
		if(items.size()>pos){
			items.remove(pos);
			notifyDataSetChanged();
		}
	}
	
	public void setShowAmount(boolean b){
		showAmount=b;
	}
	
	public HashMap getMap(int index) {
		return (HashMap) items.get(index);
	}
	
	public void setShowAmountPermission(boolean showAmountPermission) {
		this.showAmountPermission = showAmountPermission;
	}
	
	public String[] getColumnKeys() {
		return columnKeys;
	}

	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getMap(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		OrderResultHolder holder=null;
		
		// A holder is built once per inflated view and reused through the tag on recycled views.
		if(view==null){
			view=inflater.inflate(R.layout.oreder_results, parent,false);
			holder=new OrderResultHolder(this);
			holder.custNo=(TextView) view.findViewById(R.id.custNO);
			holder.custComp=(TextView) view.findViewById(R.id.cust_comp);
			holder.date=(TextView) view.findViewById(R.id.date);
			holder.custName=(TextView) view.findViewById(R.id.cust_name);
			holder.no=(TextView) view.findViewById(R.id.no);
			holder.money=(TextView) view.findViewById(R.id.money);
			holder.orderType=(TextView) view.findViewById(R.id.order_type);
			holder.auditStat=(TextView) view.findViewById(R.id.audit_stat);
			holder.orderStat=(TextView) view.findViewById(R.id.orderstat);
			holder.checkIcon=(ImageView)view.findViewById(R.id.imageView);
			view.setTag(holder);
			// The check icon image is set only when a view is first inflated, so changing
			// showCheckIcon later does not change views already created.
			if(showCheckIcon){
				holder.checkIcon.setImageResource(R.drawable.ic_checkicon);
			}
		}else{
			holder=(OrderResultHolder) view.getTag();
		}
		//对各单据进行的显示内容进行配置
		if(type==5||type==6||type==0){
			holder.custNo.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[4]));
			holder.custComp.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[5]));
			holder.date.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[2]));
			holder.custName.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[6]));
			holder.no.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[3]));
			// 进货订单 rows are gated by showAmountPermission; all other rows are gated by showAmount.
			if("进货订单".equals(((HashMap)items.get(pos)).get("单据类型"))){
				holder.money.setText(Util.ApiHelper.joinValues(columnKeys[11],(showAmountPermission?Util.AppUtil.formatAmount(((HashMap)items.get(pos)).get(columnKeys[20])):":***")));
			}else{
				if(showAmount)
				{
					holder.money.setText(Util.ApiHelper.joinValues(columnKeys[11],":",Util.AppUtil.formatAmount(((HashMap)items.get(pos)).get(columnKeys[20]))));
				}else{
					holder.money.setText(Util.ApiHelper.joinValues(columnKeys[11],":***"));
				}
						
			}
			
			holder.orderType.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[0]));
			holder.auditStat.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[17]));
			
			// The text turns red when column 17 contains 未审核 or 审核中, for example "审核中". The color
			// is always set in either case because a recycled view may still carry red from an
			// earlier row.
			if(((String)((HashMap)items.get(pos)).get(columnKeys[17])).contains("未审核") 
					||((String)((HashMap)items.get(pos)).get(columnKeys[17])).contains("审核中")){
				holder.auditStat.setTextColor(Color.RED);
			}else{
				holder.auditStat.setTextColor(Color.BLACK);
			}
			
			// orderStat is filled from column 22 only when BaseApplication.isBsFlag() is true;
			// otherwise this branch leaves it untouched.
			if(BaseApplication.isBsFlag()){
				holder.orderStat.setText((CharSequence)((HashMap)items.get(pos)).get(columnKeys[22]));
			}
		}else{
			if(type==7){
				holder.custNo.setText((CharSequence) ((HashMap)items.get(pos)).get("仓库"));
				holder.custComp.setText((CharSequence) ((HashMap)items.get(pos)).get("仓库2"));
			}else{
				holder.custNo.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[7]));
				holder.custComp.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[8]));
			}
			holder.date.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[4]));
			holder.custName.setText((CharSequence) ((HashMap)items.get(pos)).get(columnKeys[6]));
			holder.no.setText((CharSequence)((HashMap)items.get(pos)).get(columnKeys[5]));
			if(showAmount){
				holder.money.setText(Util.ApiHelper.joinValues(columnKeys[16],":",Util.AppUtil.formatAmount(((HashMap)items.get(pos)).get(columnKeys[16]))));
			}else{
				holder.money.setText(Util.ApiHelper.joinValues(columnKeys[16],":***"));
			}
			holder.orderType.setText((CharSequence)((HashMap)items.get(pos)).get(columnKeys[2]));
			holder.auditStat.setText((CharSequence)((HashMap)items.get(pos)).get(columnKeys[1]));
			// In this mapping the color depends on an exact match of column 17 with 未审核, not on a
			// substring test.
			if(((String)((HashMap)items.get(pos)).get(columnKeys[17])).equals("未审核"))
				holder.auditStat.setTextColor(Color.RED);
			else 
				holder.auditStat.setTextColor(Color.BLACK);
			// A new listener is bound on every call with the current pos, so a recycled view's
			// icon reports the row it now shows.
			if(showCheckIcon){
				holder.orderStat.setText((CharSequence) getMap(pos).get("验货状态"));
				holder.checkIcon.setOnClickListener(new CheckIconClickListener(this,pos));
			}else
				holder.orderStat.setText((CharSequence)((HashMap)items.get(pos)).get(columnKeys[0]));
		}
		return view;
	}
	

}
