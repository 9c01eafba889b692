/*
 * On each frame of an integer animator, writes the current value into the extra section's layout
 * height, so the section grows or shrinks step by step.
 */
package com.solronex.uplus.Activility;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class AddnewCustomerExpandAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   final AddnewCustomer customer;
   
   AddnewCustomerExpandAnimatorListener(AddnewCustomer owner) {
      customer = owner;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
      // This cast holds only while expandLayout sits inside a LinearLayout.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)customer.expandLayout.getLayoutParams();
      // getAnimatedValue must be an Integer, as from ValueAnimator.ofInt; a float animator would
      // throw ClassCastException here.
      layoutParams.height = ((Integer)animator.getAnimatedValue()).intValue();
      // Setting the params again requests a new layout, so the height change shows.
      customer.expandLayout.setLayoutParams(layoutParams);
   }
}
