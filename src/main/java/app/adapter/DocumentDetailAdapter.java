/*
 * Shows document detail lines as a table on ScrollableTableAdapter: two fixed columns (date and
 * number) plus a horizontally scrolling part. The header, the summary row and every item row each
 * have their scroll layout topped up with seven extra TextViews when it holds fewer than eight.
 * Scroll cell i then shows columnTitles[i+2]. bindRow and bindSummary share one masking rule:
 * scroll cells 8, 9 and 11 show "***" unless showAmount is set, and cells 12 and up also need
 * showCost.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.HashMap;

public class DocumentDetailAdapter extends ScrollableTableAdapter 
{
	/**
	 * Serves as both the row-map keys and the header texts. Indexes 0 and 1 feed the fixed cells
	 * and the remaining 14 feed scroll cells 0 to 13, so a scroll layout may hold at most 14
	 * cells.
	 */
	String[] columnTitles = {"单据日期","单据编号","单据类型","往来单位","仓库","商品名称","编码","规格/型号","数量","赠送数量","单价","折后单价","折扣","金额","销售成本","毛利"};
	private Context context;
	
	public DocumentDetailAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Appends one centred black cell one fifth of columnWidth wide. The 3 dp side padding becomes
	 * pixels through the screen density, e.g. 6 px at density 2.0. The view id is the passed
	 * index, which the callers set to 8 through 14.
	 */
	private TextView addCell(ViewGroup scrollViewLayout,int position)
	{
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		leftParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		TextView view = new TextView(context);
		view.setId(position);
		view.setWidth(columnWidth/5);
		view.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		view.setTextColor(Color.BLACK);
		int pix = (int)(3 * context.getResources().getDisplayMetrics().density); 
		view.setPadding(pix,0, pix, 0);
		scrollViewLayout.addView(view,leftParams);
		return view;
		
	}
	
	@SuppressWarnings("unchecked")	
	@Override
	public void bindRow(ItemHolder holder, int position) {
		
		holder.cellViews[0].setText((CharSequence)getItemMap(position).get(columnTitles[0]));
		
        holder.cellViews[1].setText((CharSequence)getItemMap(position).get(columnTitles[1]));
        
        
    // Cell 4 reads the key 商品编码 rather than its column title, and cell 5 joins the two spec fields
    // with a slash. Cell 10 (discount) is left unmasked although it sits inside the amount range.
    for(int i=0;i<holder.scrollLayout.getChildCount();i++)    
        {
            if(i==4){
            	((TextView)holder.scrollLayout.getChildAt(i)).setText((CharSequence)((HashMap)items.get(position)).get("商品编码"));
            }else if(i==5){
            	((TextView)holder.scrollLayout.getChildAt(i)).setText(Util.ApiHelper.joinValues((String)getItemMap(position).get("规格"), "/" ,(String)getItemMap(position).get("型号")));
            }else if(i>11)
            {
                ((TextView)(holder.scrollLayout.getChildAt(i))).setText((this.showAmount&&showCost)?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(columnTitles[i+2])):"***");
            }
            else if((i>7)&&(i!=10)) //金额相关
            {
                ((TextView)(holder.scrollLayout.getChildAt(i))).setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(columnTitles[i+2])):"***");
            }
            else
            {
                ((TextView)(holder.scrollLayout.getChildAt(i))).setText((CharSequence)((HashMap)items.get(position)).get(columnTitles[i+2]));
            }
        }    
       

    }
	@Override
	public void bindScrollHeader(View rightHeader)
	{
		super.bindScrollHeader(rightHeader);
		LinearLayout scrollViewLayout = (LinearLayout)rightHeader.findViewById(R.id.scrolllayout);
		if(scrollViewLayout.getChildCount()<8)
		{
	
			for(int i=0;i<7;i++)
			{
				this.addCell(scrollViewLayout,i+8).setTextColor(Color.BLUE);
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void bindSummary(HashMap summary,int totalCount)
	{
		super.bindSummary(summary, totalCount);
		LinearLayout layout = (LinearLayout) rightHeader.findViewById(R.id.scrolllayout);
		// Summary values are looked up by an Integer key matching the scroll cell index; cells
		// below 5 are left to the superclass. Unmasked entries that are null become "" rather than
		// null text.
		for(int i=5;i<layout.getChildCount();i++)
		{
			if(i>11){
				((TextView)(layout.getChildAt(i))).setText((this.showAmount&&showCost)?(String)summary.get(i):"***");
			}
			else if(i>7&&i!=10) //金额相关
			{
				((TextView)(layout.getChildAt(i))).setText((this.showAmount)?(String)summary.get(i):"***");
			}
			else
			{
				if(summary.get(i)==null)
					((TextView)(layout.getChildAt(i))).setText("");
				else
				    ((TextView)(layout.getChildAt(i))).setText((CharSequence)summary.get(i));
			}
		}
	}
	
	@Override 
	public void setTitles(String[] titles)
	{
		// Header texts come from columnTitles; the titles argument is not used.
		LinearLayout scrollViewLayout = (LinearLayout)leftHeader.findViewById(R.id.scrolllayout);
		if(scrollViewLayout.getChildCount()<8)
		{
			for(int i=0;i<7;i++)
			{
				this.addCell(scrollViewLayout,i+8);
			}
		}
		
        fixedCells[0].setText(columnTitles[0]);//单据日期 
        fixedCells[1].setText(columnTitles[1]);//单据编号
        	
		for(int i=0;i<scrollViewLayout.getChildCount();i++)
		{
			((TextView)(scrollViewLayout.getChildAt(i))).setText(columnTitles[i+2]);	
		}

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView,parent);
		LinearLayout scrollViewLayout = (LinearLayout)view.findViewById(R.id.scrolllayout);
		ItemHolder holder = (ItemHolder)view.getTag();
		if(scrollViewLayout.getChildCount()<8)
		{
	
			for(int i=0;i<7;i++)
			{
				this.addCell(scrollViewLayout,i+8);//加上
			}
		}
		
		bindRow(holder,position);
		return view;

	}
}
