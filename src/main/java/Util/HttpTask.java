/*
 * Submits an order's items to the server in slices of at most 100 rows and adds up the points
 * returned for each slice. run resets the counters, summarizes all items and sends the first
 * slice. OrderSubmitCallback shares batchIndex, totalPoints and items with this task; it sends
 * each later slice when the previous reply arrives. At the end it calls onPoints with the sum, or
 * onResult if a reply has an empty 会员卡ID. setItems and setMemberCard must be called before run.
 */
package Util;

import android.content.Context;

import com.solronex.uplus.Activility.BaseApplication;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Submits the selected items in batches of 100 and sums up the member-card points.
 */
public abstract class HttpTask implements Runnable {
    /**
     * Held weakly; the callback ignores replies once the context has been collected.
     */
    WeakReference contextRef;
    private ResultCallback callback = new OrderSubmitCallback(this);
    private HashMap memberCard;
    ArrayList items;
    /**
     * After each submit this holds the number of slices sent so far, and the callback derives the
     * next range from it; for example, 1 gives rows 100 to 199.
     */
    int batchIndex;
    BigDecimal totalPoints;
    private RequestLoader requester;
    /**
     * Summary of all items built by AppUtil.summarizeRows; only moneyincludeVat is read, so every
     * slice sends the same whole-order value rather than its own share.
     */
    private HashMap convertedItems;

    public HttpTask(Context context) {
        this.contextRef = new WeakReference(context);
        batchIndex = 0;
        requester = new RequestLoader(context);
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setMemberCard(HashMap memberCard) {
        this.memberCard = memberCard;
    }


    /**
     * Sends data from batchIndex to batchlimit-1
     *
     * @param batchIndex
     * @param batchlimit
     */
    final void submitBatch(int batchIndex, int batchlimit) {
        if (memberCard == null) {
            onError("会员卡为空，请先选择会员卡");
        } else if (items == null ||items.size() == 0) {
            this.onError("商品为空，请先选择商品");
        } else {
            ArrayList procParams = new ArrayList();
            // The two branches build different positional parameter lists for
            // ApiHelper.buildDataUrlFromList, so their order must be kept: 303 sends one
            // semicolon-joined body, and 301 sends four parallel comma lists.
            if (BaseApplication.isBsFlag()) {
                procParams.add(303);
                procParams.add(memberCard.get("ordertypeid"));
                procParams.add(memberCard.get("memcardno"));
                procParams.add(convertedItems.get("moneyincludeVat"));
                procParams.add(memberCard.get("pointmoney"));
                StringBuilder orderBody = new StringBuilder();
                for (int i = batchIndex; i < batchlimit; i++) {
                    HashMap item = (HashMap) items.get(i);
                    // Rows whose 赠品 is 是, or whose ListID is negative, are left out of the body.
                    if (!"是".equals(item.get("赠品")) && AppUtil.toInt(item.get("ListID")) >= 0) {
                        // The amount includes tax: 折后金额 × (1 + 税率/100), with the rate divided at
                        // scale ApiHelper.amountDecimals, rounded half-up. An amount of 100 at rate 13
                        // gives 113.
                        orderBody.append((String) item.get("商品ID"))
                                .append(",")
                                .append("是".equals(item.get("赠品")) ? 1 : 0)
                                .append(",")
                                .append(AppUtil.toBigDecimal(item.get("折后金额"))
                                        .multiply(BigDecimal.ONE.add(AppUtil.toBigDecimal(item.get("税率"))
                                                .divide(BigDecimal.valueOf(100), ApiHelper.amountDecimals, BigDecimal.ROUND_HALF_UP))))
                                .append(",")
                                .append("特价".equals(item.get("特价")) ? 1 : 0)
                                .append(";");
                    }
                }
                // Drops the trailing semicolon; an empty body stays empty.
                if (orderBody.length() > 0) {
                    orderBody.deleteCharAt(orderBody.length() - 1);
                }
                procParams.add(orderBody.toString());
            } else {
                procParams.add(301);
                procParams.add(memberCard.get("memcardno"));
                procParams.add(convertedItems.get("moneyincludeVat"));
                procParams.add(100);
                procParams.add(memberCard.get("preferential"));
                procParams.add(memberCard.get("pointmoney"));
                StringBuilder id = new StringBuilder();
                StringBuilder asst = new StringBuilder();
                StringBuilder total = new StringBuilder();
                StringBuilder flag = new StringBuilder();
                for (int i = batchIndex; i < batchlimit; i++) {
                    HashMap item = (HashMap) items.get(i);
                    // Each kept row adds one entry to all four lists, which keeps them aligned;
                    // unlike the 303 body, every entry keeps its trailing comma.
                    if (!"是".equals(item.get("赠品")) && AppUtil.toInt(item.get("ListID")) >= 0) {
                        id.append((String) item.get("商品ID")).append(",");
                        // The base quantity is 数量 times 换算率, for example 3 × 12 = 36, formatted to
                        // ApiHelper.quantityDecimals places.
                        asst.append(AppUtil.formatDecimal(
                                (AppUtil.toBigDecimal(item.get("数量"))
                                        .multiply(AppUtil.toBigDecimal(item.get("换算率")))), ApiHelper.quantityDecimals)).append(",");
                        total.append(AppUtil.formatAmount(AppUtil.toBigDecimal(item.get("折后金额"))
                                .multiply(BigDecimal.ONE.add(AppUtil.toBigDecimal(item.get("税率"))
                                        .divide(BigDecimal.valueOf(100), ApiHelper.amountDecimals, BigDecimal.ROUND_HALF_UP))))).append(",");
                        flag.append("特价".equals(item.get("特价")) ? 1 : 0).append(",");
                    }
                }

                procParams.add(id.toString());
                procParams.add(asst.toString());
                procParams.add(total.toString());
                procParams.add(flag.toString());
                procParams.add(memberCard.get("orderdate"));
                procParams.add(AppUtil.toInt(memberCard.get("ordertypeid")));
            }

            requester.loadUrl(ApiHelper.buildDataUrlFromList(procParams), this.callback);
        }
    }

    /**
     * Submit order
     */
    @Override
    public void run() {
        // Resetting both counters lets the same task be run again.
        this.totalPoints = BigDecimal.ZERO;
        this.batchIndex = 0;
        convertedItems = AppUtil.summarizeRows(items);
        // The first slice is rows 0 to min(100, size) - 1; items must be non-null here.
        submitBatch(batchIndex * 100, Math.min(batchIndex * 100 + 100, items.size()));
        // Incremented after the submit, so the callback sees 1 and continues from row 100.
        batchIndex++;
    }

    public abstract void onPoints(double pointsGot);

    public abstract void onResult(String result);

    public abstract void onError(String message);
}
