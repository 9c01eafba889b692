/*
 * Abstract base for list screens: onCreate sets the shared layout and title-bar flags, and
 * onPostCreate wires the XListView, the optional selector row and the subclass's header before
 * calling loadData. Subclasses must assign headView, and may set loadMoreEnabled and
 * selectorEnabled, before onPostCreate runs. Selector taps reach the empty hook
 * registerScanReceiver through ListItemClickListener, and load-more pulls reach initScanner
 * through ListRefreshListener. The error and result callbacks stop the list's refresh and
 * load-more indicators once listView exists.
 */
package com.solronex.uplus.Activility;

import MyView.XListView;

import Util.ToastUtil;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solronex.uplus.R;

import java.util.ArrayList;

public abstract class BaseListActivity extends BaseActivity {
    protected String emptyText = "";
    protected View footView;
    protected View headView;
    protected String helpText = "";
    protected XListView listView;
    protected boolean loadMoreEnabled;
    protected int selectedIndex = 0;
    protected boolean selectorEnabled = true;
    /**
     * Id of the highlighted selector view; ListItemClickListener clears its background when
     * another entry is tapped.
     */
    int selectedViewId = 0;

    protected abstract void loadData();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.basic_statistic);
        this.titleClickable = false;
        this.showRightButton = true;
        this.showFilter = true;
        this.rightIcon = R.drawable.helpicon;
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        this.listView = (XListView) findViewById(R.id.listView);
        this.listView.setPullRefreshEnable(false);
        // Pull-to-refresh stays off, and load-more follows the flag the subclass set beforehand.
        this.listView.setPullLoadEnable(this.loadMoreEnabled);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.head);
        this.listView.setXListViewListener(new ListRefreshListener(this));
        LinearLayout selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        if (this.selectorEnabled) {
            this.selectedViewId = R.id.today;
            // Each child's listener carries its position, which becomes selectedIndex when that
            // child is tapped.
            for (int index = 0; index < selectLayout.getChildCount(); index++) {
                selectLayout.getChildAt(index).setOnClickListener(new ListItemClickListener(this, index));
            }
        } else {
            selectLayout.setVisibility(View.GONE);
        }
        // headView is used without a null check, so it must be built before this point; it is
        // inserted at position 1 of the head layout.
        this.headView.setBackgroundColor(-1118482);
        linearLayout.addView(this.headView, 1);
        // Loading starts last, so result callbacks find listView already set.
        loadData();
    }

    protected void initScanner() {
    }

    protected void registerScanReceiver() {
    }

    @Override
    public void resetLoadMore() {
        super.resetLoadMore();
        if (this.listView != null) {
            this.listView.setPullLoadEnable(this.loadMoreEnabled);
            this.listView.setFootText("查看更多");
        }
    }

    @Override
    public void showError(String str) {
        // Toasts only when the list holds at most one entry, which is treated as nothing listed.
        if (this.listView != null && this.listView.getCount() <= 1) {
            this.listView.setFootText("未能查询到需求数据");
            ToastUtil.show(this, str);
        }
        // Runs whenever the list exists, so the footer ends with this text and load-more stays off
        // until resetLoadMore turns it back on.
        if (this.listView != null) {
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
            this.listView.setFootText("下面已经没有了");
            this.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_UP) {
            // Scrolls one row above the first visible one; the key event still reaches super
            // afterwards.
            if (this.listView != null && this.listView.getFirstVisiblePosition() > 0) {
                this.listView.smoothScrollToPosition(this.listView.getFirstVisiblePosition() - 1);
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_DOWN && this.listView != null && this.listView.getLastVisiblePosition() < this.listView.getCount()) {
            this.listView.smoothScrollToPosition(this.listView.getLastVisiblePosition() + 1);
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    protected void onActionViewClick() {
        super.onActionViewClick();
        View inflate = View.inflate(this, R.layout.helpinfolayout, null);
        ((TextView) inflate.findViewById(R.id.textView2)).setText(this.helpText);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        builder.show();
    }

    @Override
    public void onError(String str) {
        super.onError(str);
        if (this.listView != null) {
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
        }
    }

    @Override
    public void onData(ArrayList arrayList, String[] columns) {
        super.onData(arrayList, columns);
        if (this.listView != null) {
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
        }
    }

    @Override
    public void onArrayResult(String[] values) {
        super.onArrayResult(values);
        if (this.listView != null) {
            this.listView.stopRefresh();
            this.listView.stopLoadMore();
        }
    }
}
