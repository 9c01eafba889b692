/*
 * Routes clicks on the custom action bar's title, back, filter and right buttons to handler
 * methods on the owning activity; any other view id does nothing.
 */
package com.solronex.uplus.Activility;

import android.view.View;

import com.solronex.uplus.R;

class ActionClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    ActionClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                activity.onTitleClick();
                break;
            case R.id.action_back:
                // Dropping the dialog reference and setting the cancel flag makes later onError
                // and showError calls return silently while the screen closes.
                activity.loadingDialog = null;
                activity.userCancelled = true;
                activity.closeActivity();
                break;
            case R.id.filter:
                activity.onFilterClick();
                break;
            case R.id.action_view:
                activity.onActionViewClick();
                break;
        }
    }
}
