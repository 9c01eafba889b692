/*
 * Shows ranking rows for today and for this month in two layouts, each starting with its header
 * view. onCreateView loads permissions through PermissionLoadCallback; loadRanking requests the
 * rows with RankingLoadCallback, and addItem turns each row into a view. Every row view is also
 * kept in itemViews under "今日" or "本月", so refreshList can reattach them to new layouts without
 * another request.
 */
package app.audit;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class RankingFragment extends Fragment  {


	/**
	 * True only between onCreateView and onDestroyView; while it is false, addItem records rows
	 * without attaching them.
	 */
	private boolean viewReady = false;
    String[] keys;
	ArrayList itemViews;
	boolean canViewAmount, canViewCost;
	private LinearLayout todayHeader;
	private LinearLayout monthHeader;
	private LinearLayout todayLayout;
	private LinearLayout monthLayout;
	private RequestLoader loader;
	
	/**
	 * loadRanking sends a request only while this is true, and clears it first; nothing in this
	 * class sets it back.
	 */
	volatile boolean loadPending = true;


	/**
	 * Resets both layouts to just their headers and empties itemViews before requesting, which
	 * requires itemViews to exist, as refreshList ensures.
	 */
	private void loadRanking() {
		if(loadPending){
			loadPending = false;
			todayLayout.removeAllViews();
			todayLayout.addView(todayHeader);
			monthLayout.removeAllViews();
			monthLayout.addView(monthHeader);
			itemViews.clear();
			RankingLoadCallback callback = new RankingLoadCallback(this);
			loader.loadUrl(ApiHelper.buildDataUrlFromValues(42, 1, new Date(), ApiHelper.getAppId()), callback);
		}

	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup aContainer,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.rank_goods, aContainer, false);
		viewReady = true;
		todayLayout = (LinearLayout) layout.findViewById(R.id.todaylayout);
		monthLayout = (LinearLayout) layout.findViewById(R.id.cust);
		todayHeader = (LinearLayout) layout.findViewById(R.id.todayhead);
		monthHeader = (LinearLayout) layout.findViewById(R.id.monthhead);
		loader = new RequestLoader(getActivity());
		new DataLoader(getActivity(), "ordergoods").load(new PermissionLoadCallback(this));
        return layout;
	}

	public void addItem(HashMap valueMap) {
		if(getActivity() == null)
			return;
		LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 1 pixel top margin separates each row from the one above.
		rowParam.topMargin = 1;
		View v = View.inflate(getActivity(), R.layout.ranking_item,null);
		TextView typeText = (TextView)v.findViewById(R.id.typename);
		TextView nameText = (TextView)v.findViewById(R.id.name);
		TextView sumText = (TextView)v.findViewById(R.id.number);
		TextView moneyText = (TextView)v.findViewById(R.id.money);
		ImageButton imageButton = (ImageButton)v.findViewById(R.id.imageButton);
		imageButton.setOnClickListener(new RankingMoreClickListener(this,valueMap));
		// Column keys: keys[0] period, keys[1] type, keys[3] name, keys[4] quantity, keys[5]
		// amount.
		typeText.setText( (CharSequence)valueMap.get(keys[1]));
		nameText.setText( (CharSequence)valueMap.get(keys[3]));
		sumText.setText(String.format("数量：%s" , AppUtil.formatDecimal(valueMap.get(keys[4]), ApiHelper.quantityDecimals)));
		// Types containing "毛利" show gross profit and need both the amount and cost rights; other
		// types need only the amount right.
		if( ((String)valueMap.get(keys[1])).contains("毛利")){
		     moneyText.setText( String.format("毛利：%s" ,(canViewAmount &&   canViewCost) ?AppUtil.formatAmount(valueMap.get(keys[5])):"***" ));
		}else{
		    moneyText.setText( String.format("金额：%s" ,canViewAmount ?AppUtil.formatAmount(valueMap.get(keys[5])):"***" ));
		}
		
		// A period of exactly "今日" goes to the today list; any other value goes to the month list.
		if( ((String)valueMap.get(keys[0])).equals("今日") ){
			if(viewReady)
             todayLayout.addView(v, rowParam);
            HashMap map2 = new HashMap();
            map2.put("今日", v);
            itemViews.add(map2);
		}
		else{
			if(viewReady)
			monthLayout.addView(v, rowParam);
            HashMap map = new HashMap();
            map.put("本月", v);
            itemViews.add(map);
           
		}
	}

	 
	@Override
	public void onDestroyView() {
		// Removing every child, headers included, detaches the cached views, since a view that
		// still has a parent cannot be added to the next layout.
		monthLayout.removeAllViews();
		todayLayout.removeAllViews();
		viewReady = false;
		super.onDestroyView();
	}



	 

	public void refreshList() {
		// With cached rows, both layouts are rebuilt as header then rows in stored order;
		// otherwise a fresh list is made and loaded.
		if(itemViews != null && !itemViews.isEmpty()){
			todayLayout.removeAllViews();
			todayLayout.addView(todayHeader);
			monthLayout.removeAllViews();
			monthLayout.addView(monthHeader);
			for (Iterator iterator = itemViews.iterator(); iterator.hasNext();) {
			HashMap view = (HashMap) iterator.next();
				if(view.get("今日") != null)
					todayLayout.addView((View)view.get("今日"));
				else if( view.get("本月") != null)
					monthLayout.addView((View)view.get("本月"));
	        }
		}else{
			itemViews = new ArrayList();
		    loadRanking();
		}

	};

}
