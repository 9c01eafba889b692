/*
 * Turns the selected position of the first rate-type spinner into the inRateType code on the
 * add-customer screen. Clearing the selection leaves the previous code unchanged.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class AddnewCustomerTypeSelectListener implements AdapterView.OnItemSelectedListener {
   final AddnewCustomer customer;

   AddnewCustomerTypeSelectListener(AddnewCustomer owner) {
      customer = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Positions after 10 map to non-sequential rate type codes
      if(position > 10) {
         // Worked cases: position 13 gives 25 and position 11 gives 21. Position 14 or higher
         // falls to default and gives 0.
         switch(position) {
         case 11:
            customer.inRateType = 21;
            break;
         case 12:
            customer.inRateType = 24;
            break;
         case 13:
            customer.inRateType = 25;
            break;
         default:
            customer.inRateType = 0;
         }
      } else {
        // Positions 0 through 10 are used as the code unchanged, so 4 stays 4.
        customer.inRateType = position;
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
