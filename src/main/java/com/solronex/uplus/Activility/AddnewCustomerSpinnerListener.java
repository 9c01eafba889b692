/*
 * Records the chosen category text and shows or hides the two price areas through
 * setPriceVisibility. The values passed are View.GONE (8) and View.VISIBLE (0).
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class AddnewCustomerSpinnerListener implements AdapterView.OnItemSelectedListener {
   final AddnewCustomer customer;
   
   AddnewCustomerSpinnerListener(AddnewCustomer owner) {
      customer = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Stores the adapter's string at that position as the category.
      customer.category = ((String)customer.typeAdapter.getItem(position));
      if(position == 0) {
         // First entry: the first area is gone and the second is visible.
         customer.setPriceVisibility(8, 0);
      } else if(position == 1) {
         // Second entry: the reverse.
         customer.setPriceVisibility(0, 8);
      } else {
         // Any later entry shows both areas.
         customer.setPriceVisibility(0, 0);
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
