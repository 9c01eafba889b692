/*
 * Deletes the bill shown in Orders_Detail by sending a bill request with isdelete set, built from
 * its args Bundle and the goods fragment's list. Header fields such as id, number, type, account
 * and settle unit come from args, and the rest are fixed values. Util.OrderSubmitter.buildBill
 * receives deleteHandler and the detail along with the map. The task reports back only through
 * deleteHandler messages.
 */
package com.solronex.uplus.Activility;

import android.os.Message;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a bill request flagged isdelete and posts the outcome to deleteHandler: what 0 carries the
 * result, what 1 an error text.
 */
class DeleteOrderTask implements Runnable {
    final Orders_Detail detail;

    DeleteOrderTask(Orders_Detail orders) {
        detail = orders;
    }

    @Override
    public void run() {
        // 构造数据Map
        HashMap<String, Object> map = new HashMap<>();
        map.put("storeid", -1);// 仓库编号
        // The bill id is sent negated, so an id text of 37 goes out as -37.
        map.put("orderid", -Util.AppUtil.toInt(detail.args.getString("单据ID")));// 订单ID
        map.put("ordernumber", detail.args.getString("单据编号"));// 订单编号
        // Maps the type name to its code; a name that is not in the table puts null in the map.
        map.put("ordertypeid", Util.ApiHelper.getOrderTypeCodes().get(detail.args.getString("单据类型")));// 订单类型
        map.put("orderdate", "2015-02-09");// 订单日期
        map.put("orderdatetime", new Date());// 交易时间
        map.put("partnerid", 1);// 业务伙伴
        map.put("arrivedate", "2015-02-09");// 到货日期
        map.put("additional", "");
        map.put("notes", "");
        map.put("accountID", Util.AppUtil.toInt(detail.args.getString("收/付款账户ID")));// 收/付款账户ID
        map.put("paymoney", "0");// 付款金额或收款金额
        map.put("isgetno", true);
        map.put("ordertypename", detail.args.getString("单据类型"));// 订单类型名称
        map.put("staffid", 1);
        map.put("departid", 1);
        // HashMap keeps the last put, so storeid goes out as 1, not the -1 set at the top.
        map.put("storeid", 1);// 仓库ID
        map.put("outstockid", 2);
        // Only sales bills carry submit, taken from the BillState int (default 0), and a settleid
        // of 1.
        if (detail.args.getString("单据类型")
                .contains("销售单")) {
            map.put("submit", detail.args.getInt("BillState", 0));
            map.put("settleid", 1);
        }
        // Runs after the sales branch, so under the BS flag the bill's own settle unit id replaces
        // the settleid of 1, even for sales bills.
        if (BaseApplication.isBsFlag()) {
            map.put("settleid", Util.AppUtil.toInt(detail.args.getString("结算单位ID")));
        }
        map.put("isdelete", true);
        // 将Map打包Json对象
        JSONObject result;
        try {
            result = Util.OrderSubmitter.buildBill(map, detail.deleteHandler, detail, true, detail.goodsFragment
                            .getGoodsList()
                    , null);
            // A null return from buildBill counts as a failed delete.
            if (result != null) {
                Message toFront = new Message();
                toFront.obj = result;
                toFront.what = 0;
                detail.deleteHandler.sendMessage(toFront);
            } else {
                Message toFront = new Message();
                toFront.obj = "删除失败！";
                toFront.what = 1;
                detail.deleteHandler.sendMessage(toFront);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Message toFront = new Message();
            toFront.obj = "JSON数据解析发生错误";
            toFront.what = 1;
            detail.deleteHandler.sendMessage(toFront);
        } catch (IOException e) {
            e.printStackTrace();
            Message toFront = new Message();
            toFront.obj = "网络发生错误";
            toFront.what = 1;
            detail.deleteHandler.sendMessage(toFront);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Message toFront = new Message();
            toFront.obj = "数据类型转换错误";
            toFront.what = 1;
            detail.deleteHandler.sendMessage(toFront);
        } catch (Exception e) {
            e.printStackTrace();
            Message toFront = new Message();
            toFront.obj = "发生未知错误";
            toFront.what = 1;
            detail.deleteHandler.sendMessage(toFront);
        } finally {
            // Runs after every outcome, so deleteHandler always receives a what 2 message after the 0
            // or 1 message.
            Message toFront = new Message();
            toFront.what = 2;
            detail.deleteHandler.sendMessage(toFront);
        }
    }
}
