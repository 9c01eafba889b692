/*
 * Turns the selected position of the second rate-type spinner into the outRateType code on the
 * add-customer screen. Clearing the selection leaves the previous code in place.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;

class AddnewCustomerSecondTypeSelectListener implements AdapterView.OnItemSelectedListener {
   final AddnewCustomer customer;
    
   AddnewCustomerSecondTypeSelectListener(AddnewCustomer owner) {
    customer = owner;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Positions after 10 map to non-sequential rate type codes
      if(position > 10) {
         // Worked cases: position 11 gives 21 and position 12 gives 24. Position 14 or higher
         // falls to default and gives 0.
         switch(position) {
         case 11:
           (customer).outRateType = 21;
            break;
         case 12:
          (customer).outRateType = 24;
            break;
         case 13:
          (customer).outRateType = 25;
            break;
         default:
           (customer).outRateType = 0;
         }
      } else {
        (customer).outRateType = position;
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
