/*
 * Pages through goods for editing, one GoodsDetailFragment per "goodslist" entry whose ListID is
 * absent or positive, in a ViewPager tied to sliding tabs. Leaving through close or back runs
 * initScanner, which asks each fragment to take root focus, returns the same goodsList with result
 * code 2 and finishes.
 */
package com.solronex.uplus.Activility;

import MyView.SlidingTabLayout;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;

import app.audit.GoodsDetailFragment;

import com.solronex.uplus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Goods_Edit_Detail extends BaseActivity {

    private ViewPager viewPager;

    GoodsDetailPagerAdapter pagerAdapter;
    Bundle args;
    ArrayList fragments;
    int count;
    private ArrayList goodsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_edit_main);
        SlidingTabLayout tabLayout = (SlidingTabLayout) findViewById(R.id.slidingtablayout);
        titleClickable = false;
        showRightButton = false;
        title = "商品编辑";
        viewPager = (ViewPager) findViewById(R.id.view2);
        args = getIntent().getExtras();
        Util.OrderListParcel listParcel = args.getParcelable("goodslist");
        if (listParcel != null && listParcel.getList() != null) {
            goodsList = listParcel.getList();
        }
        if (goodsList != null) {
            count = 0;
            fragments = new ArrayList();
            for (Object object : goodsList) {
                HashMap goodsMap = (HashMap) object;
                // Entries with ListID 0 or below get no page, so pager index can differ from list
                // index; if index 1 is skipped, list index 2 is page 1.
                if (goodsMap.get("ListID") == null || Util.AppUtil.toInt(goodsMap.get("ListID")) > 0) {
                    GoodsDetailFragment fragment = new GoodsDetailFragment();
                    // Every fragment receives the same args bundle; only the goods map differs.
                    fragment.setArguments(args);
                    fragment.setGoodsData(goodsMap);
                    fragments.add(fragment);
                    count++;
                }
            }
            pagerAdapter = new GoodsDetailPagerAdapter(this, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // "nowposition" is read as a pager index, which counts only the pages that were built.
            int position = args.getInt("nowposition", 0);
            viewPager.setCurrentItem(position);
            GoodsPageChangeListener pagerListener = new GoodsPageChangeListener(this);
            viewPager.setOnPageChangeListener(pagerListener);
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(pagerListener);
            // Posting the restorer runs it after the pager's pending work on the view queue, after
            // the current item was already set.
            viewPager.post(new PositionRestorer(this));
        }
    }

    private void initScanner() {
        // fragments exists whenever goodsList does, since both are set together in onCreate.
        if (goodsList != null && goodsList.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ((GoodsDetailFragment) fragments.get(i)).requestRootFocus();
            }
            Intent intent = new Intent();
            Util.OrderListParcel listParcel = new Util.OrderListParcel();
            listParcel.setList(goodsList);
            intent.putExtra("goodslist", listParcel);
            setResult(2, intent);
        }
        // The activity closes even with no list, in which case no result is set.
        finish();
    }

    @Override
    protected void closeActivity() {
        initScanner();
        super.closeActivity();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On back the result is set only for a non-empty list, and super still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goodsList != null && goodsList.size() > 0) {
                initScanner();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
