/*
 * Lists the goods of one document, identified by arguments such as type, BillState and 单据ID, in an
 * XListView with its pull actions off. Rows come from a request handled by GoodsListCallback,
 * while PermissionCallback2 sets the adapter's amount and cost rights. The rows are kept in
 * dataList when the view is destroyed and in the saved state, so refreshList can refill a new
 * adapter without another request.
 */
package app.audit;

import MyView.XListView;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ProductDetailAdapter;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.R;
import Util.ApiHelper;
import Util.AppUtil;
import Util.DataLoader;
import Util.RequestLoader;
import Util.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseListFragment extends Fragment  {

	ProductDetailAdapter adapter;
	String[] keywords;
	int type;
	boolean canViewAmount;
	ArrayList dataList;
	/**
	 * Defaults used when the arguments lack these values.
	 */
	private int billState = 2, orderId = 0;
	private RequestLoader requestTask;

	public static PurchaseListFragment newInstance(Bundle args) {
		PurchaseListFragment expFragment = new PurchaseListFragment();
		expFragment.setArguments(args);
		return expFragment;
	}
	
	private void requestGoods() {

		ResultCallback callback = new GoodsListCallback(this);
		// The loader is made once and reused for later requests.
		if(requestTask == null)
			requestTask = new RequestLoader(
					getActivity());
		String url = ApiHelper.buildDataUrlFromValues(
				58, type, billState, orderId ,BaseApplication.getEffectiveUserId());
		requestTask.loadUrl(url, callback);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.purchase_product_list,
				container, false);
		Bundle args = getArguments();
		// Without arguments, nothing is set up or requested.
		if (args != null) {
			type = args.getInt("type");
			billState = args.getInt("BillState",2);
			orderId = AppUtil.trimTrailingZeros(args.getString("单据ID"));
			XListView listView = (XListView) layout.findViewById(R.id.listView);
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
			adapter = new ProductDetailAdapter(getActivity());
			listView.setAdapter(adapter);

			adapter.setType(type);

			// Preferences are kept per account and user name; stock shows by default, available
			// quantity does not.
			SharedPreferences pref = getActivity().getSharedPreferences(
					 BaseApplication.getAccountName() + BaseApplication.getUserName(),
					Context.MODE_PRIVATE);
			boolean displayStock = pref.getBoolean("showstock",
					true), displayAvailable = pref.getBoolean(
					"isshowvail", false);
			adapter.setAvailableAndStock(displayAvailable, displayStock);

			listView.setAdapter(adapter);
			 new DataLoader(getActivity(), "ordergoods").load(new PermissionCallback2(this));
			 refreshList();
		}
		return layout;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the adapter's current rows and column keys so onCreate() can restore them without a new
		// request.
		ArrayList list = adapter.getDataWithNames();
		outState.putSerializable("list", list);
		outState.putStringArray("keyword", keywords);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			keywords = savedInstanceState.getStringArray("keyword");
			Serializable list = savedInstanceState.getSerializable("list");
			// Only a restored ArrayList is used; anything else leaves dataList unset.
			if(list != null && ArrayList.class.isInstance(list)){
				dataList = (ArrayList) list;
			}
		}
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Keeps the adapter's rows so that refreshList, run from the next onCreateView, fills the
		// new adapter from them.
		dataList = getGoodsList();
	}

	public ArrayList getGoodsList() {
		return adapter.getDataWithNames();
	}

	public void refreshList() {
		// Cached rows fill the adapter only while it is empty, as after a view is recreated;
		// otherwise a new empty list is made and the goods are requested.
		if(dataList != null && !dataList.isEmpty()){
			if (dataList.size() > 0 && adapter.getCount() == 0){
				adapter.setColumnKeys(keywords);
				adapter.setData(dataList);
			}
			return;
		}
		dataList = new ArrayList();
		requestGoods();
	};

}
