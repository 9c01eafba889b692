/*
 * Base screen for lists. It sets up a pull-to-refresh XListView, an optional search bar and an
 * optional side drawer menu, and keeps the list's loading state in step with data callbacks.
 * onCreate binds the views from business_list. Subclasses set the boolean flags, then onPostCreate
 * reads them to configure the drawer, search and pull behaviour before calling loadData. The
 * package's listener classes send UI events back here: refresh goes to updateRefreshTime,
 * load-more and footer taps go to initScanner, and menu taps go to selectMenuItem. onError,
 * showError, onData and onArrayResult each stop the list's refresh and load-more indicators.
 */
package com.solronex.uplus.Activility;

import MyView.XListView;

import app.adapter.MenuListAdapter;

import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.Date;

public abstract class BaseListActivity2 extends BaseActivity implements View.OnClickListener{
	
	protected XListView listView;
	protected AutoCompleteTextView searchText;
	ImageButton clearButton;
	Button searchButton;
	private LinearLayout searchLayout;
	private DrawerLayout drawer;
	private ListView menuList;
	private ImageButton menuButton;
	protected MenuListAdapter menuAdapter;
	/**
	 * onPostCreate reads these flags once for setup, so a subclass must set them before that, for
	 * example in its own onCreate after super. drawerMode is also checked later in onKeyUp and
	 * closeActivity.
	 */
	protected boolean drawerMode = false, pullLoadEnabled = true, pullRefreshEnabled = true, searchEnabled = true, loadMoreEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_list);
		searchLayout = (LinearLayout) findViewById(R.id.SearchLayout);
		clearButton = (ImageButton) findViewById(R.id.imageButton);
		searchButton = (Button) findViewById(R.id.search_button);
		searchText = (AutoCompleteTextView) findViewById(R.id.search_text);
		menuButton = (ImageButton) findViewById(R.id.menu);
		listView = (XListView)findViewById(R.id.containlist);

		// The clear button empties the search text and hides itself again.
		clearButton.setOnClickListener(new ClearSearchListener(this));
		// The drawer is only bound here; onPostCreate either fills its menu or locks it.
		drawer=(DrawerLayout) findViewById(R.id.drawerlayout);
		
	}
	
	/**
	 * Empty hook, called on list load-more and on footer taps through the listener classes;
	 * subclasses override it to react.
	 */
	protected void initScanner(){
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// In drawer mode, initMenu must run before setAdapter because it is what finds menuList.
		// Otherwise the drawer is locked closed so it cannot be swiped open.
		if(drawerMode)
		{
			menuAdapter = new MenuListAdapter(this);
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setOnClickListener(this);
			initMenu();
			menuList.setAdapter(menuAdapter);
		}else {
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	    }
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		//隐藏输入法 
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		
		
		// With search disabled, the whole search bar is removed and none of its listeners are
		// attached.
		if(!searchEnabled)
		{
			searchLayout.setVisibility(View.GONE);
		}else {		
			searchText.setOnClickListener(this);
			searchText.setImeOptions(EditorInfo.IME_ACTION_GO);
			searchText.setOnEditorActionListener(new SearchActionListener(this));		
			searchText.setOnFocusChangeListener(new SearchFocusListener(this));
			searchButton.setOnClickListener(this);
		}
		
		//pulllistview 
		listView.setPullLoadEnable(pullLoadEnabled);
        listView.setPullRefreshEnable(pullRefreshEnabled);
        listView.setXListViewListener(new ListRefreshListener2(this));
        //load the data into listview
        loadData();
        listView.setOnItemClickListener(new ListItemClickListener2(this));
	}
	
	/**
	 * Called once, from onPostCreate, after the list and search bar are configured.
	 */
	protected abstract void loadData();
	
	protected void registerScanReceiver() {
		
	}
	
	/**
	 * Receives the data position already reduced by one for the header row.
	 */
	protected void onListItemClick(int pos) {
		
	}

	/**
	 * Shows the hint at 0.8 times the field's text size, so a 20px text size gives a 16px hint.
	 */
	public void setSearchHint(String hint)
	{
		SpannableString content=new SpannableString(hint);
		//相对字体大小，参数表示为默认字体大小的多少倍
		content.setSpan(new RelativeSizeSpan(0.8f), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchText.setHint(content);
	}
	
	/**
	 * Only runs in drawer mode. menuList stays null until it does, and selectMenuItem and the menu
	 * branches of onClick, onKeyUp and closeActivity rely on it.
	 */
	public void initMenu()
	{
		menuList = (ListView) findViewById(R.id.menulist);
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		drawer.setDrawerListener(new DrawerListener(this));
	}
	
	/**
	 * Resets the search UI and moves focus to the list after a menu pick; overrides that want this
	 * behaviour must call super.
	 */
	protected void selectMenuItem(int position){
		//在选中item后关闭侧滑菜单 
		clearButton.setVisibility(View.GONE);
		drawer.closeDrawer(menuList);
		//清除搜索框焦点
		if(searchText.findFocus()!=null)
			searchText.findFocus().clearFocus();
		searchText.setText("");
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.requestFocus();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.search_button:// 搜索
			// The search button only dispatches to the registerScanReceiver hook.
			// SearchActionListener sends the keyboard's Go action through here as well.
			registerScanReceiver();
			break;
		case R.id.menu:
			//判断是否打开菜单没有就打开，有就关闭
			if(!drawer.isDrawerOpen(menuList))
				drawer.openDrawer(menuList);
			else {
				drawer.closeDrawer(menuList);
			}
			break;
		// Tapping the field reveals the clear and search buttons and removes the hint.
		case R.id.search_text:
			clearButton.setVisibility(View.VISIBLE);
			searchText.setHint("");
			searchButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		/**
		 * 设置监听的事件，keyCode表示按下某键的代码，返回true表示不再继续监听其他事件
		 * 返回false表示继续监听其他事件
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open drawer and consumes the key. Otherwise it sets result code
			// 9 and falls through to super.
			if(drawerMode&&drawer.isDrawerOpen(menuList))
			{
				drawer.closeDrawer(menuList);
				return true;
			}else {
				setResult(9, new Intent());
			}
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// 按向上方向键
			if(listView!=null&&listView.getFirstVisiblePosition()>0)
				listView.smoothScrollToPosition(listView.getFirstVisiblePosition()-1);
			// The keyboard is hidden whether or not the list scrolled.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			
		}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// 按向下方向键
			if(listView!=null&&listView.getLastVisiblePosition()<listView.getCount())
				listView.smoothScrollToPosition(listView.getLastVisiblePosition()+1);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
			
		}
		return super.onKeyUp(keyCode, event);
	}
	
	protected void onDrawerOpened(){
		
	}
	
	@Override
	protected void closeActivity() {
		// Closing the screen first closes an open drawer; only a second request reaches
		// super.closeActivity.
		if(drawerMode&&drawer.isDrawerOpen(menuList))
		{
			drawer.closeDrawer(menuList);
		}else {
			super.closeActivity();
		}
	}
	
	/**
	 * Pull-to-refresh and header taps both end up here.
	 */
	protected  void updateRefreshTime()
	{
		listView.setRefreshTime(new Date());
	}
	
	@Override
	public void onError(String msg)
	{
		super.onError(msg);
		listView.stopRefresh();
		listView.stopLoadMore();
		//limit the empty hint
		if(listView.getCount()-listView.getHeaderViewsCount()-listView.getFooterViewsCount()<=0)
		{
			listView.setFootText("");
		}
	}
	
	@Override
	public void showError(String msg)
	{
		// The toast and the "no data" footer appear only when the list has no data rows; otherwise
		// the footer text is cleared.
		if(listView.getCount()-listView.getHeaderViewsCount()-listView.getFooterViewsCount()<=0)
		{
			Util.ToastUtil.show(this, msg);
			listView.setFootText("未能查询到需求数据");
		}else {
			listView.setFootText("");
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onData(ArrayList datalist, String[] keyword)
	{
		super.onData(datalist, keyword);

		// An empty result leaves the footer text as it was and only stops the indicators.
		if(!Util.ApiHelper.isEmpty(datalist))
		{
			// The "load more" footer appears only when more than 20 items arrive; 20 or fewer
			// clears it.
			if(datalist.size()>20)
			{
				listView.setFootText("点击加载更多");
			}else {
				listView.setFootText("");
			}
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onArrayResult( String[] keyword){
		super.onArrayResult(keyword);
		listView.stopRefresh();
		listView.stopLoadMore();
	}

}
