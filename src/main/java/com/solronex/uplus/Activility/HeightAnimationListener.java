/*
 * Copies each frame of a ValueAnimator into the height of AddnewCustomer's expandLayout, so an
 * expand or collapse animates.
 */
package com.solronex.uplus.Activility;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AddnewCustomer customer;

    HeightAnimationListener(AddnewCustomer addnewCustomer) {
        customer = addnewCustomer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams)
                        customer.expandLayout.getLayoutParams();
        // The Object value is unboxed as an Integer, so only an int animator works here; a float
        // animator would throw ClassCastException.
        params.height = (int) animation.getAnimatedValue();
        customer.expandLayout.setLayoutParams(params);
    }
}
