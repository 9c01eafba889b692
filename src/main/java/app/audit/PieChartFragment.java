/*
 * Shows a pie chart of income, expense or a per-user sales report, chosen by chartType, with a
 * coloured legend below it; for the sales report, switchView also reaches a table view.
 * onCreateView builds the renderer and series, then loads permissions. PiePermissionCallback
 * stores them and calls loadChartData, whose PieDataCallback fills the series, legend and chart.
 * Most fields are package-visible because those callbacks and the listeners write them directly.
 */
package app.audit;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;
import app.adapter.ReportListAdapter;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * 饼状图
 * 
 */
public class PieChartFragment extends Fragment  {

	/**
	 * Chart type codes passed to setChartType; each one picks the request values and the tips text
	 * in loadChartData.
	 */
	private static final int CHART_RECEIVE = 3;
	
	private static final int CHART_COST = 5;
	
	static final int USER_SALESREPORT = 4;
	
	
	/**
	 * Shared palette; PieDataCallback takes colours from it in order and switches to random ones
	 * once colorIndex passes its length.
	 */
	static int[] colors = ApiHelper.colorPalette;
	
	Animation inAnimation;
	LinearLayout contentLayout;
	/**
	 * Must be set through setChartType before onCreateView, which reads it to decide whether to
	 * build the table adapter.
	 */
	int chartType = 0;
	private RequestLoader loader;
	ScrollView scrollView;
	ReportListAdapter adapter;
	HashMap totals;
	private TextView tipsText;
	LinearLayout tipsLayout;
	
	/**
	 * 构建图的渲染器对象
	 */
	org.achartengine.renderer.XYMultipleSeriesRenderer renderer; 
	org.achartengine.model.CategorySeries dataSeries; 
	org.achartengine.GraphicalView chartView;
	int colorIndex = 0;
	private Animation outAnimation;
	 
	boolean showingTable = false;
	
	ArrayList dataList;
	String[] keys;
	boolean canViewAmount,canViewCost;
	/**
	 * Sum of absolute slice values; the chart is drawn only when this ends above zero.
	 */
	BigDecimal totalAmount = BigDecimal.ZERO;
	Random random = new Random();
	
	 

	void loadChartData() {
		PieDataCallback callback = new PieDataCallback(this);
		String url;
		ArrayList params = new ArrayList();
		// Any other chartType leaves params empty and sets no tips text.
		switch(chartType){
		case CHART_RECEIVE:
			tipsText.setText("当前收入的占比分析");
			params.add(38);
			params.add(new Date());
			params.add(ApiHelper.getAppId());
			break;
		case CHART_COST:
			tipsText.setText("当前费用的占比分析");
			params.add(35);
			params.add(new Date());
			params.add(ApiHelper.getAppId());
			break;
		case USER_SALESREPORT:
			params.add(52);
			params.add(ApiHelper.getAppId());
			break;
		}
		url = ApiHelper.buildDataUrlFromList(params);
	    loader.loadUrl(url,callback);
	}

	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup aContainer,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.piegraph, aContainer, false);
		
		inAnimation = AnimationUtils.loadAnimation(getActivity(),
		      R.anim.fraglayoutin);
		// Keeps the entry animation's end state on the layout after it finishes.
		inAnimation.setFillAfter(true);
		 
		outAnimation = AnimationUtils.loadAnimation(getActivity(),
				      R.anim.fraglayoutout);
		 
		scrollView = (ScrollView)layout.findViewById(R.id.scrollView);
		
		dataList = new ArrayList();
		tipsText = (TextView) layout.findViewById(R.id.tipsinfo);
		
		// Only the sales report gets a table adapter and a totals map, and it hides the tips line.
		if(chartType == USER_SALESREPORT){
			 adapter = new ReportListAdapter(getActivity());
			 adapter.setDisplayMode(4);
			 tipsText.setVisibility(View.GONE);
			 totals = new HashMap();
		}
	 
		contentLayout = (LinearLayout) layout.findViewById(R.id.layout);
		
		tipsLayout = (LinearLayout) layout.findViewById(R.id.tips);
		/**
		 * 实例化渲染器--用于控制图表的样式
		 */
		renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
		dataSeries = new org.achartengine.model.CategorySeries("");
		AppUtil.styleChartPlain(renderer);
		// 设置整个图表的背景色
		renderer.setShowLabels(true);
		renderer.setLabelsColor(Color.BLACK);
		loader = new RequestLoader(getActivity());
		if(getActivity() != null){
			 // Label size scales with screen density: 16 at density 2.0 gives 32 pixels.
			 renderer.setLabelsTextSize(16 * getResources().getDisplayMetrics().density);
		 }
		 // The slice labels read the permissions, so the chart data loads once they have come.
		 new DataLoader(getActivity(), "ordergoods").load(new PiePermissionCallback(this));
		return layout;
	}
	
	 
	
	 public void setChartType(int i){
		chartType = i;
	}
	
	 
	public boolean isShowingTable(){
		return showingTable;
	}
	

	public ArrayList getDataList(){
		return dataList;
	}
	
	
	public void switchView(){
		// Before onCreateView there is no layout, so the call does nothing; ChartSwitchListener
		// performs the swap once the exit animation ends.
		if(contentLayout != null){
			contentLayout.startAnimation(outAnimation);
			outAnimation.setAnimationListener(new ChartSwitchListener(this));
		}
	}

	 
}
