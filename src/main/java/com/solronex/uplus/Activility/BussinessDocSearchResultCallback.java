/*
 * Receives a permission map for the document search screen. It refuses the search when the
 * selected status needs a flag the map lacks. Otherwise it packs the activity's current filter
 * fields into a Bundle and starts Business_Doc_Result with it.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

class BussinessDocSearchResultCallback implements Util.MapCallback{
    final Bussiness_Doc_Search activity;

    BussinessDocSearchResultCallback(Bussiness_Doc_Search activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(HashMap map) {
        // selectedOrgPos 0 needs the first flag and 1 needs the second, and a missing key counts
        // as denied. Any other position skips the check, such as the -1 that the spinner listener
        // stores for the spinner's first entry.
        if(((activity.selectedOrgPos == 0
                && (map.get("业务草稿") == null || !(Boolean)map.get("业务草稿")))
                ||
                (activity.selectedOrgPos == 1
                        && (map.get("经营历程") == null || !(Boolean)map.get("经营历程"))))) {
            Util.ToastUtil.show(activity, "你没有权限执行该行为");
        } else {
            Intent i = new Intent(activity, Business_Doc_Result.class);
            Bundle b = new Bundle();
            b.putString("startdate",activity.startTimeText.getText().toString());
            b.putString("enddate", activity.endTimeText.getText().toString());
            b.putInt("BillType", activity.docId);
            b.putString("BillSN",activity.orderNoEdit.getText().toString());
            b.putInt("EmpID", activity.inspectorId);
            b.putInt("UnitID", activity.orgId);
            b.putInt("StorID", activity.stockId);
            b.putInt("BillState",activity.selectedOrgPos);
            b.putInt("isAidit",activity.selectedTypePos);
            b.putBoolean("inspector", activity.isInspector);
            // inspectorState is put only for inspectors, so for other users the key is absent from
            // the Bundle.
            if(activity.isInspector) {
                b.putInt("inspectorState", activity.orderStatPos);
            }
            b.putString("ordertypename", activity.orderTypeText.getText().toString());
            b.putString("notes", activity.notesEdit.getText().toString());
            b.putString("additions", activity.additionsEdit.getText().toString());
            b.putString("title", activity.orderTypeText.getText().toString() + "列表");

            i.putExtras(b);
            activity.startActivity(i);
        }
    }
}
