/*
 * When the in-store price field loses focus, the field is reset to the defaultrate string
 * resource, but only in bs mode and only when checkRateLimit reports true for it.
 */
package com.solronex.uplus.Activility;

import android.view.View;

import com.solronex.uplus.R;

class AddnewCustomerPriceFocusListener implements View.OnFocusChangeListener {
   final AddnewCustomer customer;
    
   AddnewCustomerPriceFocusListener(AddnewCustomer owner) {
    customer = owner;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      // Gaining focus never resets the field, and the limit check runs only in bs mode.
      if(!hasFocus && BaseApplication.isBsFlag() && (customer).checkRateLimit(customer.inStorePriceEdit)) {
        (customer).inStorePriceEdit.setText(customer.getString(R.string.defaultrate));
      }

   }
}
