/*
 * Maps the label chosen in the order type spinner to its numeric code and stores it in
 * selectedIndex2 on the statistics screen.
 */
package com.solronex.uplus.Activility;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.HashMap;

class SalesStatisticItemSelectListener implements AdapterView.OnItemSelectedListener {
   final Sales_Statisic_List statistic;
   final ArrayAdapter adapter;
   
   SalesStatisticItemSelectListener(Sales_Statisic_List list, ArrayAdapter typeAdapter) {
      statistic = list;
      adapter = typeAdapter;
   }

   @Override
   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // When type is 15, the "all" entry sets -1. For any other type, even "all" is looked up in
      // the code map.
      if(statistic.type != 15 || !((String)adapter.getItem(position)).equals("全部")) {
         HashMap map = Util.ApiHelper.getOrderTypeCodes();
         // A label missing from the map leaves selectedIndex2 at its previous value.
         if(map.containsKey(adapter.getItem(position))) {
            statistic.selectedIndex2 = ((Integer)map.get(adapter.getItem(position))).intValue();
         }
      } else {
         statistic.selectedIndex2 = -1;
      }

   }

   @Override
   public void onNothingSelected(AdapterView parent) {
   }
}
