/*
 * Shows ranking tables on ScrollableTableAdapter in three layouts picked by displayMode. Mode 42
 * lists goods with quantity and amount; modes 43 and 44 show a name, quantity and amount at a
 * quarter width each. setRankType must run before setTitles, bindRow or bindSummary, because they
 * all call contains on rankType. In mode 43 an arrears type (欠款), and in mode 44 a payback type
 * (回款), hides the quantity column and widens the other two. bindSummary re-sorts the rows largest
 * first through RankingComparator, and a tap opens a detail screen chosen by values in the row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solronex.uplus.Activility.RankingMostArrears;
import com.solronex.uplus.Activility.Sales_Statisic_List;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RankingAdapter extends ScrollableTableAdapter
{
	private Context context;
	/**
	 * Ranking kind text. Its substrings pick the columns and widths, and its exact value decides
	 * whether rows are sorted.
	 */
	String rankType;
	public RankingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void bindRow(ItemHolder holder, int position) 
	{	
		// Cell 1 holds the 1-based rank computed from the position, so it follows the list's
		// current order rather than a stored value.
		if(displayMode == 42)	//销售商品统计
		{
			holder.cellViews[1].setText(Util.ApiHelper.joinValues( position+1));
			
			holder.cellViews[2].setText((CharSequence)((HashMap)items.get(position)).get(titles[2]));
			
			holder.cellViews[3].setText((CharSequence)((HashMap)items.get(position)).get(titles[3]));

			holder.cellViews[4].setText(Util.AppUtil.formatDecimal(((HashMap)items.get(position)).get(titles[4]),Util.ApiHelper.quantityDecimals));
				
			holder.cellViews[5].setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(titles[5])):"***");
		}
		else if(displayMode == 43)		//历史往来
		{	
			holder.cellViews[1].setText(Util.ApiHelper.joinValues( position+1));
			holder.cellViews[2].setText((CharSequence)((HashMap)items.get(position)).get(titles[2]));
			holder.cellViews[2].setWidth(columnWidth/4);
			// Mode 43 takes quantity from titles[4] and amount from titles[3], the reverse of
			// their title order. With columnWidth 1000, the three cells are 250 each; an arrears
			// ranking hides quantity and gives 400 and 400.
			holder.cellViews[3].setText(Util.AppUtil.formatDecimal(((HashMap)items.get(position)).get(titles[4]),Util.ApiHelper.quantityDecimals));
			holder.cellViews[3].setWidth(columnWidth/4);
			holder.cellViews[4].setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(titles[3])):"***");
			holder.cellViews[4].setWidth(columnWidth/4);
			holder.cellViews[5].setVisibility(View.GONE);
			if(rankType.contains("欠款"))
			{
				holder.cellViews[3].setVisibility(View.GONE);
				holder.cellViews[2].setWidth(columnWidth*2/5);
				holder.cellViews[4].setWidth(columnWidth*2/5);
			}
		}
		else if(displayMode==44)	//成单签单回款
		{
			holder.cellViews[1].setText(Util.ApiHelper.joinValues(position+1));
			holder.cellViews[2].setText((CharSequence)((HashMap)items.get(position)).get(titles[0]));
			holder.cellViews[2].setWidth(columnWidth/4);
			holder.cellViews[3].setText(Util.AppUtil.formatDecimal(((HashMap)items.get(position)).get(titles[2]),Util.ApiHelper.quantityDecimals));
			holder.cellViews[3].setWidth(columnWidth/4);
			holder.cellViews[4].setText(this.showAmount?Util.AppUtil.formatAmount(((HashMap)items.get(position)).get(titles[3])):"***");
			holder.cellViews[4].setWidth(columnWidth/4);
			holder.cellViews[5].setVisibility(View.GONE);
			if(rankType.contains("回款"))
			{
				holder.cellViews[3].setVisibility(View.GONE);
				holder.cellViews[2].setWidth(columnWidth*2/5);
				holder.cellViews[4].setWidth(columnWidth*2/5);
			}
		}
		// Cells 0 and 6 to 8 are hidden in every mode.
		holder.cellViews[6].setVisibility(View.GONE);
		holder.cellViews[0].setVisibility(View.GONE);
		holder.cellViews[7].setVisibility(View.GONE);
		holder.cellViews[8].setVisibility(View.GONE);
	}
	
	@Override
	public void bindScrollHeader(View rightHeader)
	{
		super.bindScrollHeader(rightHeader);
		// Only modes 43 and 44 get quarter-width summary cells here; mode 42 keeps the superclass
		// widths.
		if(displayMode>42)
		{	
			summaryCells[0].setWidth(columnWidth/4);
			summaryCells[1].setWidth(columnWidth/4);
			summaryCells[2].setWidth(columnWidth/4);
		}
	}
	
	public void setRankType(String type)
	{
		rankType = type;
		// For gross-profit (毛利) rankings, amounts stay visible only if showCost is also set, so
		// setShowAmount and setShowCost must be called first.
		if(rankType.contains("毛利"))
		{
			this.showAmount &= this.showCost;
		}
	}
	
	@Override
	public void bindSummary(HashMap summary,int totalCount)
	{
		super.bindSummary(summary, totalCount);
		// Unlike bindRow, this width check does not look at displayMode.
		if(rankType.contains("欠款")||rankType.contains("回款"))
		{
			summaryCells[0].setWidth(columnWidth*2/5);
			summaryCells[1].setWidth(columnWidth*2/5);
		}
		else if(displayMode == 42)
			this.summaryCells[2].setText((CharSequence)summary.get(2));
		else
			this.summaryCells[1].setText((CharSequence)summary.get(1));
		// 成单最多 and 签单最多 keep their arrival order. Every other rank type is sorted in place,
		// largest value first, by reversing RankingComparator; this method does not call
		// notifyDataSetChanged itself.
		if("成单最多".equals(rankType)||"签单最多".equals(rankType)){
			//don't sort 
		}
		else		//动态排序
		{
			Comparator<HashMap<String,String>> comp = new RankingComparator(this); 
			Collections.sort(this.getItems(),Collections.reverseOrder(comp));
		}
	}
	@Override
	public void setTitles(String[] titles)
	{
		super.setTitles(titles);
		// Header cells mirror bindRow: cell 0 is hidden, cell 1 holds the rank title, then come
		// mode-specific names and widths.
		fixedCells[0].setVisibility(View.GONE);
		fixedCells[1].setText("排行");
		if(displayMode == 42)	//销售商品统计
		{
			fixedCells[2].setText(titles[2]);
			fixedCells[3].setText(titles[3]);
			fixedCells[4].setText("数量");
			if(rankType.contains("毛利"))
				fixedCells[5].setText("毛利");
			else
				fixedCells[5].setText("金额");
			fixedCells[6].setVisibility(View.GONE);
		}
		else if(displayMode == 43)	//历史往来
		{	
			fixedCells[2].setText(titles[2]);
			fixedCells[3].setText("数量");
			fixedCells[4].setText("金额");
			fixedCells[2].setWidth(columnWidth/4);
			fixedCells[3].setWidth(columnWidth/4);
			fixedCells[4].setWidth(columnWidth/4);
			if(rankType.contains("欠款"))
			{
				fixedCells[3].setVisibility(View.GONE);
				fixedCells[2].setWidth(columnWidth*2/5);
				fixedCells[4].setWidth(columnWidth*2/5);
			}
			fixedCells[5].setVisibility(View.GONE);
		}
		
		else if(displayMode==44)	//成单签单回款
		{
			fixedCells[2].setText(titles[0]);
			fixedCells[3].setText("数量");
			fixedCells[4].setText("金额");
			fixedCells[2].setWidth(columnWidth/4);
			fixedCells[3].setWidth(columnWidth/4);
			fixedCells[4].setWidth(columnWidth/4);
			if(rankType.contains("回款"))
			{
				fixedCells[3].setVisibility(View.GONE);
				fixedCells[2].setWidth(columnWidth*2/5);
				fixedCells[4].setWidth(columnWidth*2/5);
			}
			fixedCells[5].setVisibility(View.GONE);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onRowSelected(int position)
	{
		super.onRowSelected(position);
		// QueryType 2 is added only when the period column holds 本月; otherwise the extra is left
		// out.
		if (displayMode  == 42)
		{

			Intent i = new Intent(context,com.solronex.uplus.Activility.List_Item_Detail.class);//跳转到某商品所有有关单据界面
				i.putExtra("keyword",(String)((HashMap)items.get(position)).get("商品ID"));
			if(((String)(((HashMap)items.get(position)).get(titles[0]))).equals("本月")){
				i.putExtra("QueryType", 2);
			}
				i.putExtra("title", "商品销售明细");
				i.putExtra("type", 12);
				context.startActivity(i);
		
		}
		else if(displayMode == 43)
		{
			// Mode 43 chooses by the text in the titles[1] column and sends the titles[5] value as
			// keyword. Any other value opens nothing.
			if("贡献最大".equals(((HashMap)items.get(position)).get(titles[1])))
			{
				Intent i = new Intent(context,Sales_Statisic_List.class);
				i.putExtra("type", 15);
				i.putExtra("title", "经营历程");
				if(((String)(((HashMap)items.get(position)).get(titles[0]))).equals("本月")){
					i.putExtra("QueryType", 2);
				}
				i.putExtra("keyword", (String)((HashMap)items.get(position)).get(titles[5]));
				context.startActivity(i);
			}
			else if("欠款最多".equals(((HashMap)items.get(position)).get(titles[1])))
			{
				Intent i = new Intent(context,RankingMostArrears.class);
				i.putExtra("type", 16);
				i.putExtra("title", "往来单位应收应付统计");;
				if(((String)(((HashMap)items.get(position)).get(titles[0]))).equals("本月")){
					i.putExtra("QueryType", 2);
				}
				i.putExtra("keyword", (String)((HashMap)items.get(position)).get(titles[5]));
				context.startActivity(i);
			}
		
		}
		else 
			if("成单最多".equals(((HashMap)items.get(position)).get(titles[5])))
		    {
			    // Modes other than 42 and 43 read the kind from titles[5], the keyword from
			    // titles[1] and the period from titles[4]. 成单最多 sends its code under category
			    // rather than type, and an unknown kind opens nothing.
			    Intent i = new Intent(context,com.solronex.uplus.Activility.MostDeal.class);
		        i.putExtra("keyword", (String)((HashMap)items.get(position)).get(titles[1]));
		        i.putExtra("category", 18);
		        i.putExtra("title", "销售单统计");
		        if(((String)(((HashMap)items.get(position)).get(titles[4]))).equals("本月")){
		     	    i.putExtra("QueryType", 2);
		        }
		        context.startActivity(i);
		    }
		    else if("签单最多".equals(((HashMap)items.get(position)).get(titles[5])))
		    {
				Intent i = new Intent(context,com.solronex.uplus.Activility.MostBack.class);
				i.putExtra("type", 19);
				i.putExtra("title", "销售订单统计");
				i.putExtra("callno", 49);
				i.putExtra("keyword", (String)((HashMap)items.get(position)).get(titles[1]));
				if(((String)(((HashMap)items.get(position)).get(titles[4]))).equals("本月")){
					i.putExtra("QueryType", 2);
				}
				context.startActivity(i);
		    }
		    else if("回款最多".equals(((HashMap)items.get(position)).get(titles[5])))
		    {
				Intent i = new Intent(context,com.solronex.uplus.Activility.MostBack.class);
				i.putExtra("type", 20);
				i.putExtra("callno", 50);
				i.putExtra("keyword", (String)((HashMap)items.get(position)).get(titles[1]));
				if(((String)(((HashMap)items.get(position)).get(titles[4]))).equals("本月")){
					i.putExtra("QueryType", 2);
				}
				i.putExtra("title", "业务员回款统计");
				context.startActivity(i);
		    }
	
	
			
	}
	
}
