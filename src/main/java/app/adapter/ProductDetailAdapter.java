/*
 * Draws an order's line rows, each a HashMap, into the order_product_detail layout, reading
 * columns through the caller-set columnKeys array. The constructor loads the available and stock
 * flags from per-login preferences, and the setters can override them. setAmountAndCost reads
 * type, so setType has to be called first. getView draws account lines or write-off lines for
 * types 100 and 101, and product lines for all other types, masking hidden values as ***.
 * getDataWithNames fills in missing name, unit and amount fields in place and returns the same
 * list.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailAdapter  extends BaseAdapter{
	/**
	 * setData stores the caller's list itself, and getDataWithNames writes into those same row
	 * maps.
	 */
	private ArrayList data;
	private LayoutInflater inflater;
	private Context context;
	private int type;
	private boolean showInspectNum;
	/**
	 * Defaults come from preferences: isshowvail defaults to false and showstock to true.
	 */
	private boolean showAvailable, showStock;
	private boolean showAmount, showCost;
	private String[] columnKeys;
	
	public ProductDetailAdapter(Context context) {
		this.context=context;
		inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The preferences file is named by joining the account name and user name, so each login
		// keeps its own flags.
		SharedPreferences sp=context.getSharedPreferences(Util.ApiHelper.joinValues(BaseApplication.getAccountName(),BaseApplication.getUserName()), Context.MODE_PRIVATE);
		showAvailable = sp.getBoolean("isshowvail", false);
		showStock = sp.getBoolean("showstock", true);
		data=new ArrayList();
	}
	
	/**
	 * 没有“名称”的行补上“名称”、“单位名称”、“金额”（单价×数量）
	 * **/
	public ArrayList getDataWithNames(){
		for(Object x : data){
			HashMap item = (HashMap) x;
			// Only rows without 名称 are filled, so a second call recomputes nothing. 金额 is price
			// (column 10) times quantity (column 9); for example, 2.5 and 4 give a formatted 10.
			if(item.get("名称") == null){
				item.put("名称", item.get(columnKeys[3]));
				item.put("单位名称", item.get(columnKeys[5]));
				item.put("金额", Util.AppUtil.formatAmount(Util.AppUtil.toBigDecimal(item.get(columnKeys[10]))
						.multiply(Util.AppUtil.toBigDecimal(item.get(columnKeys[9])))));
			}
		}
		return data;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setData(ArrayList data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	public void setShowInspectNum(boolean b){
		this.showInspectNum=b;
	}
	
	public void setAvailableAndStock(boolean showAvailable, boolean showStock){
		this.showAvailable=showAvailable;
		this.showStock=showStock;
	}
	
	public void setColumnKeys(String keys[]){
		columnKeys=keys;
	}
	public HashMap getMap(int index) {
		return (HashMap) data.get(index);
	}
	
	public void setAmountAndCost(boolean showAmount, boolean showCost){
		this.showAmount=showAmount;
		this.showCost=showCost;
		// For type 5, amounts show only when cost is also allowed. For example, (true, false)
		// leaves showAmount false.
		if(type==5){
			this.showAmount=showAmount && showCost;
		}
	}

	@Override
	public int getCount() {
		return data.size();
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
		ProductDetailHolder holder = null;
		// Child views are looked up once per inflated view and reused from the tag afterward.
		if (view == null) {
			view = inflater.inflate(R.layout.order_product_detail, parent, false);
			holder = new ProductDetailHolder(this);
			holder.productName = (TextView)view.findViewById(R.id.product_name);
			holder.no = (TextView)view.findViewById(R.id.no);
			holder.unit = (TextView)view.findViewById(R.id.unit);
			holder.spec = (TextView)view.findViewById(R.id.spec);
			holder.model = (TextView)view.findViewById(R.id.model);
			holder.number = (TextView)view.findViewById(R.id.number);
			holder.price = (TextView)view.findViewById(R.id.price);
			holder.disprice = (TextView)view.findViewById(R.id.disprice);
			holder.totalMoney = (TextView)view.findViewById(R.id.total_money);
			holder.gifts = (TextView)view.findViewById(R.id.gifts);
			holder.available = (TextView)view.findViewById(R.id.available);
			holder.storeNumb = (TextView)view.findViewById(R.id.storenumb);
			holder.batchInfo = (TableLayout)view.findViewById(R.id.batchinfo);
			holder.goodsType=(TextView)view.findViewById(R.id.goodstype);
			holder.inspectionNum=(TextView)view.findViewById(R.id.inspectionnum);
			view.setTag(holder);
		} else {
			holder = (ProductDetailHolder) view.getTag();
		}
		
		if(type == 101 || type==100){
			// containsValue scans every value in the row for the marker text, not one fixed
			// column.
			if(((HashMap)data.get(pos)).containsValue("账户明细")){
				holder.goodsType.setText(Util.ApiHelper.joinValues("账户名称:", (String)((HashMap) data.get(pos)).get(columnKeys[3])));
				holder.goodsType.setVisibility(View.VISIBLE);
				if(showAmount){
					holder.productName.setText(Util.ApiHelper.joinValues("金额:", Util.AppUtil.formatAmount(((HashMap) data.get(pos)).get(columnKeys[13]))));
				}else{
					holder.productName.setText("金额:***");
				}
				// An account line shows only goodsType and productName; every other field is
				// hidden.
				holder.no.setVisibility(View.GONE);
				holder.spec.setVisibility(View.GONE);
				holder.unit.setVisibility(View.GONE);
				holder.model.setVisibility(View.GONE);
				holder.number.setVisibility(View.GONE);
				holder.price.setVisibility(View.GONE);
				holder.disprice.setVisibility(View.GONE);
				holder.totalMoney.setVisibility(View.GONE);
				holder.gifts.setVisibility(View.GONE);
				holder.available.setVisibility(View.GONE);
				holder.storeNumb.setVisibility(View.GONE);
				holder.inspectionNum.setVisibility(View.GONE);
			}else if(((HashMap)data.get(pos)).containsValue("核销明细")){
				holder.goodsType.setText(Util.ApiHelper.joinValues("单据编号:", (String)((HashMap) data.get(pos)).get(columnKeys[17])));
				holder.goodsType.setVisibility(View.VISIBLE);
				holder.productName.setText(Util.ApiHelper.joinValues("单据类型:", (String)((HashMap) data.get(pos)).get(columnKeys[18])));
				holder.no.setText(Util.ApiHelper.joinValues("单据日期:", (String)((HashMap) data.get(pos)).get(columnKeys[19])));
				// Type 100 needs both amount and cost permission to show columns 20 and 21; type
				// 101 needs only amount permission.
				if(type==100){
					holder.spec.setText(Util.ApiHelper.joinValues(columnKeys[21],":", (showAmount && showCost)?(String)((HashMap) data.get(pos)).get(columnKeys[21]):"***"));
					holder.model.setText(Util.ApiHelper.joinValues(columnKeys[20],":", (showAmount && showCost)?(String)((HashMap)data.get(pos)).get(columnKeys[20]):"***"));
				}else{
					holder.spec.setText(Util.ApiHelper.joinValues(columnKeys[21],":", showAmount ? (String)((HashMap) data.get(pos)).get(columnKeys[21]) : "***"));
					holder.model.setText(Util.ApiHelper.joinValues(columnKeys[20],":", showAmount ? (String)((HashMap) data.get(pos)).get(columnKeys[20]) : "***"));
				}
				if(showAmount){
					if(type==100){
						if(showCost){
							holder.unit.setText(Util.ApiHelper.joinValues("金额:", Util.AppUtil.formatAmount(((HashMap) data.get(pos)).get(columnKeys[13]))));
						}else{
							holder.unit.setText("金额:***");
						}
					}else{
						holder.unit.setText(Util.ApiHelper.joinValues("金额:", Util.AppUtil.formatAmount(((HashMap) data.get(pos)).get(columnKeys[13]))));
					}
				}else{
					holder.unit.setText("金额:***");
				}
				// When the BS flag is set, column 26 replaces column 22 as the number text.
				if(BaseApplication.isBsFlag()){
					holder.number.setText(Util.ApiHelper.joinValues(columnKeys[26],":",(String)((HashMap) data.get(pos)).get(columnKeys[26])));
				}else{
					if(type==100){
						holder.number.setVisibility(View.GONE);
					}else{
						holder.number.setText(Util.ApiHelper.joinValues(columnKeys[22],":", (String) getMap(pos).get(columnKeys[22])));
					}
				}
				// Visibility is set back explicitly because a recycled view may come from an
				// account line that hid these fields.
				holder.no.setVisibility(View.VISIBLE);
				holder.spec.setVisibility(View.VISIBLE);
				holder.unit.setVisibility(View.VISIBLE);
				holder.model.setVisibility(View.VISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				holder.price.setVisibility(View.GONE);
				holder.disprice.setVisibility(View.GONE);
				holder.gifts.setVisibility(View.GONE);
				holder.totalMoney.setVisibility(View.GONE);
				holder.available.setVisibility(View.GONE);
				holder.storeNumb.setVisibility(View.GONE);
			}
		}else{
			//特价商品在名称后以红色“(特价)”标出
			if ("特价".equals(((HashMap) data.get(pos)).get("特价"))) {
				String nameStr = Util.ApiHelper.joinValues((String) ((HashMap) data.get(pos)).get(columnKeys[3]), "(特价)");
				SpannableString sb = new SpannableString(nameStr);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
				sb.setSpan(span, ((String) ((HashMap) data.get(pos)).get(columnKeys[3])).length(), nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.productName.setText(sb);
			} else
				holder.productName.setText((CharSequence) ((HashMap) data.get(pos)).get(columnKeys[3]));
			holder.no.setText(Util.ApiHelper.joinValues("编码:", (String) getMap(pos).get(columnKeys[2])));
			holder.unit.setText(Util.ApiHelper.joinValues(columnKeys[5], ":", (String) ((HashMap) data.get(pos)).get(columnKeys[5])));
			holder.spec.setText(Util.ApiHelper.joinValues(columnKeys[7], ":", (String) ((HashMap) data.get(pos)).get(columnKeys[7])));
			holder.model.setText(Util.ApiHelper.joinValues(columnKeys[8], ":", (String) ((HashMap) data.get(pos)).get(columnKeys[8])));
			holder.number.setText(Util.ApiHelper.joinValues(columnKeys[9], ":", Util.AppUtil.formatDecimal(((HashMap) data.get(pos)).get(columnKeys[9]),Util.ApiHelper.quantityDecimals)));
			
			// Price, discount price and total text are written only when showAmount is true.
			if(showAmount){				
				holder.price.setText(Util.ApiHelper.joinValues(columnKeys[10], ":", Util.AppUtil.formatDecimal(((HashMap) data.get(pos)).get(columnKeys[10]),Util.ApiHelper.priceDecimals)));
				holder.disprice.setText(Util.ApiHelper.joinValues(columnKeys[12], ":", Util.AppUtil.formatDecimal(((HashMap) data.get(pos)).get(columnKeys[12]),Util.ApiHelper.priceDecimals)));
				holder.totalMoney.setText(Util.ApiHelper.joinValues(columnKeys[13], ":", Util.AppUtil.formatAmount(((HashMap) data.get(pos)).get(columnKeys[13]))));
			}
			
			holder.gifts.setText(Util.ApiHelper.joinValues(columnKeys[14], ":", (String) ((HashMap) data.get(pos)).get(columnKeys[14])));
			if(type == 14){
				holder.goodsType.setText((CharSequence) ((HashMap)data.get(pos)).get("显示类型"));
				holder.goodsType.setVisibility(View.VISIBLE);
			}
			
			//批次信息
			if((type!=1&&!((String) ((HashMap)data.get(pos)).get("显示类型")).contains("出库"))||columnKeys.length<=29){
				holder.batchInfo.setVisibility(View.GONE);
			}else{
				holder.batchInfo.setVisibility(View.VISIBLE);
				// Batch fields are looked up on each bind because the holder does not keep them.
				TextView bathchNo = (TextView) view.findViewById(R.id.batchno);
				TextView outFactory = (TextView) view.findViewById(R.id.outfactory);
				TextView outDate = (TextView) view.findViewById(R.id.outdate);
				TextView shelfLife = (TextView) view.findViewById(R.id.shelflife);
				bathchNo.setText((CharSequence) ((HashMap)data.get(pos)).get("批号"));
				outFactory.setText((CharSequence) ((HashMap)data.get(pos)).get("出厂日期"));
				outDate.setText((CharSequence) ((HashMap)data.get(pos)).get("保质期截止日期"));
				shelfLife.setText((CharSequence) ((HashMap)data.get(pos)).get("保质期"));
			}
			
			if(showInspectNum){
				holder.inspectionNum.setVisibility(View.VISIBLE);
				// The format puts the label and the quantity on separate lines.
				holder.inspectionNum.setText(String.format("验货数量:\n%s", Util.AppUtil.formatDecimal(((HashMap) data.get(pos)).get("验货数量"),Util.ApiHelper.quantityDecimals)));
			}
			
			// Only types 5 and 6 show available (column 15) and stock (column 16), each masked
			// when its flag is off; all other types hide both.
			if (type == 5 || type==6) {
				if(showAvailable){
					holder.available.setText(Util.ApiHelper.joinValues(columnKeys[15],"\n",Util.AppUtil.formatDecimal(((HashMap) data.get(pos)).get(columnKeys[15]), Util.ApiHelper.quantityDecimals)));
				}
				else
					holder.available.setText(Util.ApiHelper.joinValues(columnKeys[15],":***"));
				if(showStock){
					holder.storeNumb.setText(Util.ApiHelper.joinValues(columnKeys[16],"\n", Util.AppUtil.formatDecimal(((HashMap) data.get(pos)).get(columnKeys[16]), Util.ApiHelper.quantityDecimals)));
				}else{
					holder.storeNumb.setText(Util.ApiHelper.joinValues(columnKeys[16],":***"));
				}
			}else{
				holder.available.setVisibility(View.GONE);
				holder.storeNumb.setVisibility(View.GONE);
			}
		}		
		return view;
	}

}
