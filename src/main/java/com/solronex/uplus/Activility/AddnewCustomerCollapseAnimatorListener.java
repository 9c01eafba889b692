/*
 * Hides the add-customer form's extra section once its collapse animation ends, and resets the
 * toggle button label. Only onAnimationEnd does any work; the other three callbacks are empty.
 */
package com.solronex.uplus.Activility;

import android.animation.Animator;
import android.view.View;

class AddnewCustomerCollapseAnimatorListener implements Animator.AnimatorListener {
   final AddnewCustomer customer;

   AddnewCustomerCollapseAnimatorListener(AddnewCustomer owner) {
      customer = owner;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
   }

   @Override
   public void onAnimationEnd(Animator animator) {
      // Gone, so the collapsed section takes up no space.
      customer.expandLayout.setVisibility(View.GONE);
      // Restores the "show more" label so the next tap on the button reads as an expand.
      customer.moreInfoButton.setText("显示更多");
   }

   @Override
   public void onAnimationRepeat(Animator animator) {
   }

   @Override
   public void onAnimationStart(Animator animator) {
   }
}
