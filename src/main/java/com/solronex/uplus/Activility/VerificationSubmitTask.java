/*
 * Submits Activity_Verification's order items and, on success, opens the matching document list.
 * OrderSubmitter.buildInventoryQuery gets the items, bill type, employee id and inspectorState +
 * 1, and returns JSON. A positive "BillID" means success. Every outcome is sent to the activity's
 * handler as message 10086 with a message for the user, and each kind of exception has its own
 * message.
 */
package com.solronex.uplus.Activility;

import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import Util.OrderSubmitter;

import static Util.ApiHelper.dateFormat;
import static Util.ApiHelper.joinValues;

/**
 * 提交数据任务——Activity_Verification
 */
class VerificationSubmitTask implements Runnable {
    final Activity_Verification activity;

    VerificationSubmitTask(Activity_Verification activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject response;
        try {
            // The state sent is one more than the current state: inspectorState 0 is submitted as
            // 1.
            response = OrderSubmitter.buildInventoryQuery(activity.orderItems.getItems(),
                    activity.billType, activity.empId, activity.inspectorState + 1);
            // A missing, zero or negative BillID is treated as failure.
            if (response.has("BillID") && response.getInt("BillID") > 0) {
                activity.handler.obtainMessage(10086, "提交成功").sendToTarget();
                Intent intent = new Intent(activity, Business_Doc_Result.class);
                // The bundle sets up Business_Doc_Result's query with an empty start date, today
                // as the end date, this bill type, and zero or empty values for every other
                // filter. The title is the order type name followed by "列表".
                Bundle data = new Bundle();
                data.putString("startdate", "");
                data.putString("enddate", dateFormat.format(new Date()));
                data.putString("ordertypename", activity.getIntent().getExtras().getString("ordertype"));
                data.putInt("BillType", activity.billType);
                data.putString("BillSN", "");
                data.putInt("EmpID", 0);
                data.putInt("UnitID", 0);
                data.putInt("StorID", 0);
                data.putInt("BillState", 0);
                data.putInt("isAidit", 0);
                data.putString("notes", "");
                data.putString("additions", "");
                data.putString("title", joinValues(new String[]{activity.getIntent().getExtras().getString("ordertype"), "列表"}));
                data.putBoolean("inspector", true);
                // A current inspectorState of 0 opens the list with state 2; any other value is
                // passed unchanged.
                data.putInt("inspectorState", activity.inspectorState == 0 ? 2: activity.inspectorState);
                intent.putExtras(data);
                activity.startActivity(intent);
            } else {
                String errorMsg;
                // The error text comes from "Result" when present, otherwise from "错误". If neither
                // key exists, getString throws JSONException and the JSON parse message is shown
                // instead.
                if (response.has("Result"))
                    errorMsg = response.getString("Result");
                else
                    errorMsg = response.getString("错误");
                activity.handler.obtainMessage(10086, errorMsg).sendToTarget();
            }
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.obtainMessage(10086, "发送数据失败，请稍后重试").sendToTarget();
        } catch(JSONException e) {
            e.printStackTrace();
            activity.handler.obtainMessage(10086, "JSON数据解析失败，请稍后重试").sendToTarget();
        } catch(Exception e) {
            e.printStackTrace();
            activity.handler.obtainMessage(10086, "发生未知错误").sendToTarget();
        }
    }
}
