/*
 * Scrolls GoodsManage's list to the section for a tapped category. It hides searchText's soft
 * keyboard, then looks through the adapter's visible items for the first one whose nameKey value
 * equals the tapped entry. On a match it clears searchText and scrolls the list to that index plus
 * one.
 */
package com.solronex.uplus.Activility;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

/**
 * 点击某个类别时，标题移至最上方——GoodsManage
 */
class GoodsManageItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsManage manage;

    GoodsManageItemClickListener(GoodsManage manage) {
        this.manage = manage;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ((InputMethodManager) manage.searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(manage.searchText.getWindowToken(), 0);
        List source = manage.adapter.getVisibleItems();
        for (int i = 0; i < source.size(); i++) {
            // 验证滚动到哪一项
            if (((HashMap) source.get(i)).get(manage.nameKey) != null &&
                    ((String) ((HashMap) source.get(i)).get(manage.nameKey)).
                            equals(parent.getAdapter().getItem(position))) {
                manage.searchText.setText("");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Example: a match at index 3 scrolls to list position 4. On API 11 and later
                    // the row is aligned with the top; older versions only scroll it into view.
                    manage.listView.smoothScrollToPositionFromTop(i + 1, 0);
                } else {
                    manage.listView.smoothScrollToPosition(i + 1);
                }
                break;
            }
        }
    }
}
