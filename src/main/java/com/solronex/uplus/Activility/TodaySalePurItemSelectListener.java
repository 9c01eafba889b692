/*
 * Maps the label chosen in the order type spinner to its numeric code and stores it in selectedId
 * on the today sales and purchase screen.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

class TodaySalePurItemSelectListener implements AdapterView.OnItemSelectedListener {
   final Today_Sale_Pur pur;
   final ArrayAdapter adapter;
   
   TodaySalePurItemSelectListener(Today_Sale_Pur owner, ArrayAdapter typeAdapter) {
      this.pur = owner;
      this.adapter = typeAdapter;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // When callNo is not 21, the "all" entry stores -1. When callNo is 21, "all" is looked up in
      // the code map like any other label.
      if(this.pur.callNo != 21 && ((String)this.adapter.getItem(position)).equals("全部")) {
         this.pur.selectedId = -1;
      } else {
         HashMap map = Util.ApiHelper.getOrderTypeCodes();
         // A label missing from the map leaves selectedId at its previous value.
         if(map.containsKey(this.adapter.getItem(position))) {
            this.pur.selectedId = ((Integer)map.get(this.adapter.getItem(position))).intValue();
         }
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
