/*
 * Builds bill and stock-inspection payloads as positional JSON arrays from an order map and lists
 * of detail-row maps, then posts them as GB2312 multipart forms to the server's Bill2.api endpoint
 * and parses the JSON reply. buildBill checks the order field by field as it goes. On the first
 * failed check it sends message code 10086 with a text to the caller's Handler and returns null
 * instead of posting. It has two payload layouts, chosen by BaseApplication.isBsFlag().
 * Separately, fetchJson reads JSON over OkHttp with up to three attempts. Instances queue
 * background loads on one static single-thread executor and can cancel them by URL tag.
 */
package Util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.solronex.uplus.Activility.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import static Util.AppUtil.exceedsPrecision;
import static Util.AppUtil.formatAmount;
import static Util.AppUtil.formatDecimal;
import static Util.AppUtil.summarizeRows;
import static Util.AppUtil.toBigDecimal;
import static Util.AppUtil.toBoolean;
import static Util.AppUtil.toInt;
import static Util.DataLoader.getSettings;

/**
 * Only the load helpers (setCallback, startLoad, forwardUrl) use instance state; every builder and
 * network helper is static and can be called without an instance.
 */
public class OrderSubmitter {
    DataListener callback;
    /**
     * Remembered by startLoad so that forwardUrl(null) can still cancel the most recently started
     * load by its URL tag.
     */
    private String baseUrl;
    Handler handler;
    /**
     * Static and shared by every instance, with a single thread, so loads started from any
     * OrderSubmitter run one at a time in submission order.
     */
    public static final ExecutorService executor=Executors.newFixedThreadPool(1);


    /**
     * Only stores the handler; the static builders below post their messages to the handler passed
     * to them, not to this field.
     */
    public OrderSubmitter(Handler handler){
        this.handler=handler;
    }

    /**
     * Builds a GET with fixed browser-style headers and tags it with the URL itself. forwardUrl
     * relies on that tag, because the client's cancel is given the same URL string to find
     * in-flight calls.
     */
    public static com.squareup.okhttp.Request buildRequest(String url) {
        return new com.squareup.okhttp.Request.Builder().url(url).addHeader("Accept-Charset", "GB2312").addHeader("Accept-Language", "zh-CN")
                .addHeader("Accept", "text/html, application/xhtml+xml, */*")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko").get().tag((Object) url).build();
    }


    //处理空字符串
    public static Object orZero(Object obj) {
        // Normalizes blank and zero values to the string "0". A null or an empty toString()
        // returns "0" before toBigDecimal is reached. Any value whose toBigDecimal has double
        // value 0 also becomes "0". Every other value is returned unchanged, object type included.
        if (obj == null || TextUtils.isEmpty(obj.toString()) || toBigDecimal(obj).doubleValue() == 0.0)
            return "0";
        return obj;
    }


    /**
     * Produces one multipart part header: the delimiter line, a Content-Disposition line naming
     * the field, and the blank line. The caller writes the part body right after it, so the body
     * must follow with no extra separator.
     */
    private static StringBuffer multipartHeader(String name, String boundary) {
        return new StringBuffer()
                .append("--").append("-----------------------------").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n");
    }

    /**
     * Builds the inspection payload, with M_Data as [target store, entering store, staff] and one
     * D_Data1 row per qualifying detail, and posts it with Call "YanHuo". The return value is
     * whatever postForm returns, so it is null on a non-200 status or an empty body.
     */
    public static JSONObject buildInventoryQuery(ArrayList detailList, int enteringStoreID, int targetStoreId, int staffId) throws IOException, JSONException {
        JSONObject requestJson = new JSONObject();
        // M_Data
        JSONArray m_array = new JSONArray();
        // The order matters to the server: the target store comes first, then the entering store
        // and then the staff, even though the parameters are listed with the entering store first.
        m_array.put(targetStoreId);
        m_array.put(enteringStoreID);
        m_array.put(staffId);
        // D_Data1
        JSONArray d1_array = new JSONArray();
        for (HashMap<String, Object> row : (ArrayList<HashMap<String, Object>>) detailList) {
            // Only rows with a ListID greater than zero are sent. A row with ListID 0 or a
            // negative one is dropped silently, so an all-new list gives an empty D_Data1.
            if (AppUtil.toBigDecimal(row.get("ListID")).compareTo(BigDecimal.ZERO) > 0) {
                // Each detail row is positional: ListID, a fixed 0, target store, entering store,
                // then the inspected quantity formatted to ApiHelper.quantityDecimals places.
                JSONArray subArray = new JSONArray();
                subArray.put(row.get("ListID"));
                subArray.put(0);
                subArray.put(targetStoreId);
                subArray.put(enteringStoreID);
                subArray.put(orZero(AppUtil.formatDecimal(row.get("验货数量"), ApiHelper.quantityDecimals)));
                d1_array.put(subArray);
            }
        }
        requestJson.put("M_Data", m_array);
        requestJson.put("D_Data1", d1_array);
        // VER and UserID are filled the same way in every payload built here; UserID goes in as a
        // string, not a number.
        requestJson.put("VER", BaseApplication.getProName());
        requestJson.put("UserID", Integer.toString(BaseApplication.getEffectiveUserId()));
        requestJson.put("Call", "YanHuo");

        // The UID query value is uid + "X" + ptCode + "/" + account name, the same form buildBill uses.
        String apiUrl = BaseApplication.getServerUrl() + "/Bill2.api?UID="
                + BaseApplication.getUid() + "X" + BaseApplication.getPtCode() + "/" + BaseApplication.getAccountName();
        return postForm(requestJson, apiUrl);
    }


    /**
     * Validates the order and builds its payload, then posts it and returns the server's JSON, or
     * null after sending a validation message. details[0] holds the main rows; for type 14,
     * details[1] holds the second list. flag negates each sent ListID. Most checks are skipped
     * when the order's isdelete value is true, but the payload is still built and posted. The
     * checks run in a fixed order, and the first one to fail decides the message.
     */
    @SafeVarargs
    public static JSONObject buildBill(HashMap orderInfo, Handler handler, Context context, boolean flag, ArrayList... details) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        // Both clones are shallow. Writes to orderData, such as zeroing accountID, stay out of the
        // caller's map. The detail lists and row maps are still the caller's own objects, so rows
        // changed below are changed for the caller too.
        HashMap<String, Object> orderData = (HashMap<String, Object>) orderInfo.clone();
        ArrayList<HashMap<String, Object>>[] detailLists = (ArrayList<HashMap<String, Object>>[]) details.clone();

        // When this is true, nearly every check below is skipped. Types 5 and 6 also send negated
        // account IDs in the payment row.
        boolean isNullOrder = toBoolean(orderData.get("isdelete"));
        // The whole build, including the blocking network post, runs under the caller's Context
        // monitor. Two submissions that pass the same Context object therefore never overlap.
        synchronized (context) {
            int orderTypeId = toInt(orderData.get("ordertypeid"));

            // Totals come from the first list only. With no details arguments at all,
            // detailLists[0] throws ArrayIndexOutOfBoundsException before any check runs.
            HashMap mStatistics = summarizeRows(detailLists[0]);
            BigDecimal mTotalItemNum = (BigDecimal) mStatistics.get("number");
            BigDecimal mTotalOriginalAmount = (BigDecimal) mStatistics.get("totalmoney");
            BigDecimal mTotalExchangeProduct = (BigDecimal) mStatistics.get("gifsmoney");
            BigDecimal mTotalDiscountedAmount = (BigDecimal) mStatistics.get("totaldismoney");
            BigDecimal mTotalTaxInclusiveAmount = (BigDecimal) mStatistics.get("moneyincludeVat");

            // For type 14 the second list's totals are taken off the first list's totals in the
            // non-BS layout only. The BS layout keeps the first list's totals as they are.
            if (orderTypeId == 14 && !isNullOrder) {
                HashMap mBackStatistics = summarizeRows(detailLists[1]);
                if (!BaseApplication.isBsFlag()) {
                    mTotalOriginalAmount = mTotalOriginalAmount.subtract((BigDecimal) mBackStatistics.get("totalmoney"));
                    mTotalDiscountedAmount = mTotalDiscountedAmount.subtract((BigDecimal) mBackStatistics.get("totaldismoney"));
                    mTotalTaxInclusiveAmount = mTotalTaxInclusiveAmount.subtract((BigDecimal) mBackStatistics.get("moneyincludeVat"));
                }
                // Rejects a type 14 order only when both lists report a negative ishave. One empty
                // side is allowed.
                if (((BigDecimal) mBackStatistics.get("ishave")).doubleValue() < 0.0 && ((BigDecimal) mStatistics.get("ishave")).doubleValue() < 0.0) {
                    handler.obtainMessage(10086, "出/入库商品不能同时为空！").sendToTarget();
                    return null;
                }
            } else if (!isNullOrder && ((BigDecimal) mStatistics.get("ishave")).doubleValue() < 0.0 && orderData.get("submit") != null) {
                handler.obtainMessage(10086, "请先选择商品！").sendToTarget();
                return null;
            }

            //校验卡信息
            if (toInt(orderData.get("卡ID")) > 0) {
                if (toBoolean(orderData.get("cardpaymode"))) {
                    orderData.put("accountID", 0);
                    orderData.put("paymoney", 0);
                    // rest is the sign of cardpayvalue minus (discounted total − preferential).
                    // For example, with a total of 100 and preferential 20 the target is 80. A
                    // cardpayvalue of 70 gives −1 and is rejected as too low, 90 gives 1 and is
                    // rejected as unequal, and 80 gives 0 and passes.
                    int rest = toBigDecimal(orderData.get("cardpayvalue")).compareTo(mTotalDiscountedAmount.subtract(toBigDecimal(orderData.get("preferential"))));
                    if (!isNullOrder && rest < 0) {
                        handler.obtainMessage(10086, "储值支付金额不足！").sendToTarget();
                        return null;
                    }
                    if (!isNullOrder && rest > 0) {
                        handler.obtainMessage(10086, "储值支付金额与成交金额不等！").sendToTarget();
                        return null;
                    }
                }
            } else if (!isNullOrder && toBoolean(orderData.get("cardpaymode"))) {
                handler.obtainMessage(10086, "请刷卡支付后提交！").sendToTarget();
                return null;
            }

            // Checks the stored-value amount against the balance plus the overdraft allowance.
            // With a balance of 50 and an overdraft of 20, a cardpayvalue of 80 is over 70 and
            // fails, while 70 passes. This check runs even when no card is selected.
            if (!isNullOrder && toBigDecimal(orderData.get("cardpayvalue")).compareTo(toBigDecimal(orderData.get("储值余额")).add(toBigDecimal(orderData.get("默认透支额度")))) > 0) {
                handler.obtainMessage(10086, "储值余额不足，请充值！").sendToTarget();
                return null;
            } else if (!isNullOrder && toInt(orderData.get("submit")) == 1 && toInt(orderData.get("卡ID")) > 0 && toBigDecimal(orderData.get("cardpayvalue")).compareTo(mTotalTaxInclusiveAmount.subtract(toBigDecimal(orderData.get("preferential")))) > 0) {
                handler.obtainMessage(10086, "储值支付金额大于成交金额！").sendToTarget();
                return null;
            } else if (!isNullOrder && toInt(orderData.get("submit")) == 1 && toInt(orderData.get("卡ID")) > 0 && toBigDecimal(orderData.get("pointmoney")).compareTo(mTotalTaxInclusiveAmount.subtract(toBigDecimal(orderData.get("preferential")))) > 0) {
                handler.obtainMessage(10086, "积分抵现金额大于成交金额！").sendToTarget();
                return null;
            } else if (!isNullOrder && toInt(orderData.get("submit")) == 1 && toInt(orderData.get("卡ID")) > 0 && toBigDecimal(orderData.get("cardpayvalue")).add(toBigDecimal(orderData.get("pointmoney"))).compareTo(mTotalTaxInclusiveAmount.subtract(toBigDecimal(orderData.get("preferential")))) > 0) {
                handler.obtainMessage(10086, "储值卡支付金额+积分抵现金额大于成交金额！").sendToTarget();
                return null;
            } else {
                // Non-BS layout. M_Data is strictly positional, so every conditional put below
                // shifts the later columns for the order types it applies to. Changing any branch
                // changes the column layout the server reads.
                if (!BaseApplication.isBsFlag()) {
                    JSONArray m_array = new JSONArray();
                    m_array.put(toInt(orderData.get("orderid")));
                    // Only an ordernumber equal to the empty string is rejected here. Any other
                    // value, including a null one, goes straight into the array.
                    if (!isNullOrder && "".equals(orderData.get("ordernumber"))) {
                        handler.obtainMessage(10086, "单据编号不能为空！").sendToTarget();
                        return null;
                    } else {
                        m_array.put(orderData.get("ordernumber"));
                    }
                    // The fixed 0 holds the third column in this layout for every order type.
                    m_array.put(0);
                    m_array.put(orderTypeId);
                    m_array.put(orderData.get("orderdate"));
                    Object orderTime = orderData.get("orderdatetime");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                    // SimpleDateFormat.format(Object) accepts a Date or a Number. Any other
                    // orderdatetime value throws IllegalArgumentException.
                    m_array.put(timeFormat.format(orderTime));
                    orderData.get("orderdatetime");
                    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    // The same orderdatetime is sent twice: first as a time of day, then as a full
                    // date-time.
                    m_array.put(dateTimeFormat.format(orderData.get("orderdatetime")));
                    orderData.get("orderdatetime");
                    // Adds the current moment, formatted with ApiHelper.dateFormat, after the
                    // order's own date and time.
                    m_array.put(ApiHelper.dateFormat.format(new Date()));
                    m_array.put(-1);
                    // Type 7 orders carry no 100 marker, preferential or partner column, so their
                    // layout is shorter from here on.
                    if (orderTypeId != 7) {
                        m_array.put(100);
                        if (orderData.get("preferential") != null && !isNullOrder) {
                            // Preferential may not exceed preferentialnum. For example, 30 against
                            // a cap of 25 is rejected and 25 passes. It is then checked for
                            // precision before being formatted and sent.
                            if (toBigDecimal(orderData.get("preferential")).compareTo(toBigDecimal(orderData.get("preferentialnum"))) > 0) {
                                handler.obtainMessage(10086, "优惠金额大于最大允许优惠！").sendToTarget();
                                return null;
                            }
                            if (exceedsPrecision(toBigDecimal(orderData.get("preferential")))) {
                                handler.obtainMessage(10086, "优惠金额数值大于15位！").sendToTarget();
                                return null;
                            }
                            m_array.put(orZero(formatAmount(orderData.get("preferential"))));
                        } else {
                            m_array.put(0);
                        }
                        int partnerId = toInt(orderData.get("partnerid"));
                        if (!isNullOrder && partnerId <= 0) {
                            handler.obtainMessage(10086, "请先选择往来单位！").sendToTarget();
                            return null;
                        } else {
                            m_array.put(partnerId);
                        }
                    }
                    // Types 6 and 1 send the outgoing store and need a positive outstockid. All
                    // other types send storeid and need it to be positive.
                    if (orderTypeId == 6 || orderTypeId == 1) {
                        int outStockId = toInt(orderData.get("outstockid"));
                        if (!isNullOrder && outStockId <= 0) {
                            handler.obtainMessage(10086, "请先选择出库仓库信息！").sendToTarget();
                            return null;
                        } else {
                            m_array.put(outStockId);
                        }
                    } else {
                        int storeId = toInt(orderData.get("storeid"));
                        if (!isNullOrder && storeId <= 0) {
                            handler.obtainMessage(10086, "请先选择入库仓库信息！").sendToTarget();
                            return null;
                        } else {
                            m_array.put(storeId);
                        }
                    }

                    // Types 14 and 7 add a second store column holding outstockid. Type 7 is also
                    // rejected when its incoming and outgoing stores are the same ID.
                    if (orderTypeId == 14 || orderTypeId == 7) {
                        if (!isNullOrder && toInt(orderData.get("outstockid")) <= 0) {
                            handler.obtainMessage(10086, "请先选择出库仓库！").sendToTarget();
                            return null;
                        }

                        if (!isNullOrder && orderTypeId == 7 && toInt(orderData.get("storeid")) == toInt(orderData.get("outstockid"))) {
                            handler.obtainMessage(10086, "出入库仓库不能相同！").sendToTarget();
                            return null;
                        }

                        m_array.put(toInt(orderData.get("outstockid")));
                    }

                    int staffId = toInt(orderData.get("staffid"));
                    if (!isNullOrder && staffId <= 0) {
                        handler.obtainMessage(10086, "请先选择经手人信息！").sendToTarget();
                        return null;
                    } else {
                        m_array.put(staffId);
                    }

                    // arrivedate is sent as stored, with no null replacement, and only for types 5
                    // and 6.
                    if (orderTypeId == 5 || orderTypeId == 6) {
                        m_array.put(orderData.get("arrivedate"));
                    }

                    m_array.put(nullToEmpty(orderData.get("additional")));
                    m_array.put(nullToEmpty(orderData.get("notes")));

                    // The total amounts must pass exceedsPrecision before they are formatted.
                    // orZero then turns a zero total into "0".
                    if (!isNullOrder && exceedsPrecision(mTotalOriginalAmount)) {
                        handler.obtainMessage(10086, "总金额数值大于15位！").sendToTarget();
                        return null;
                    } else {
                        m_array.put(orZero(formatAmount(mTotalOriginalAmount)));
                    }

                    if (orderTypeId != 7) {
                        if (!isNullOrder && (exceedsPrecision(mTotalDiscountedAmount) || exceedsPrecision(mTotalTaxInclusiveAmount) || exceedsPrecision(mTotalDiscountedAmount))) {
                            handler.obtainMessage(10086, "总金额数值大于15位！").sendToTarget();
                            return null;
                        }
                        m_array.put(orZero(formatAmount(mTotalDiscountedAmount)));
                        m_array.put(orZero(formatAmount(mTotalTaxInclusiveAmount)));
                    }
                    // For types 5 and 6 the discounted total is sent a second time in its own
                    // column.
                    if (orderTypeId == 5 || orderTypeId == 6) {
                        m_array.put(orZero(formatAmount(mTotalDiscountedAmount)));
                    }

                    // The item count goes in as the raw BigDecimal from summarizeRows, without
                    // formatAmount or orZero.
                    m_array.put(mTotalItemNum);

                    // Type 7 has no payment columns. For other types, a positive paymoney with no
                    // positive accountID is rejected, and the unformatted paymoney is sent.
                    if (orderTypeId != 7) {
                        m_array.put(toInt(orderData.get("accountID")));
                        BigDecimal paymoney = toBigDecimal(orderData.get("paymoney"));

                        if (!isNullOrder && paymoney.doubleValue() > 0 && toInt(orderData.get("accountID")) <= 0) {
                            handler.obtainMessage(10086, "有收付金额，收付账户不能为空！").sendToTarget();
                            return null;
                        }
                        m_array.put(paymoney);
                    }

                    // Types 5 and 6 skip these columns. For them, auditid is added later and
                    // converted to int instead.
                    if (orderTypeId != 5 && orderTypeId != 6) {
                        if (orderData.get("auditid") == null) {
                            m_array.put(-1);
                        } else {
                            m_array.put(orderData.get("auditid"));
                        }
                        m_array.put(orderData.get("pricetracked"));
                        if (orderTypeId != 7) {
                            m_array.put(orZero(formatAmount(orderData.get("alreadypay"))));
                            if (orderTypeId != 14) {
                                m_array.put(orZero(formatAmount(orderData.get("alreadyprepay"))));
                            }
                            // Only types 4 and 1 carry the card block: ID, number, holder, points,
                            // balance, spend, point value, point cash, card payment and goods
                            // points, in that order.
                            if (orderTypeId == 4 || orderTypeId == 1) {
                                m_array.put(toInt(orderData.get("卡ID")));
                                m_array.put(nullToEmpty(orderData.get("卡号")));
                                m_array.put(nullToEmpty(orderData.get("持卡人")));
                                m_array.put(toBigDecimal(orderData.get("有效积分")));
                                m_array.put(toBigDecimal(orderData.get("储值余额")));
                                m_array.put(toBigDecimal(orderData.get("累计消费金额")));
                                m_array.put(toBigDecimal(orderData.get("pointvalue")));
                                if (!isNullOrder && exceedsPrecision((Comparable) formatAmount(orderData.get("pointmoney")))) {
                                    handler.obtainMessage(10086, "积分抵现金额数值大于15位！").sendToTarget();
                                    return null;
                                }
                                m_array.put(orZero(formatAmount(orderData.get("pointmoney"))));
                                if (!isNullOrder && exceedsPrecision((Comparable) formatAmount(orderData.get("cardpayvalue")))) {
                                    handler.obtainMessage(10086, "储值支付金额数值大于15位！").sendToTarget();
                                    return null;
                                }
                                m_array.put(orZero(formatAmount(orderData.get("cardpayvalue"))));
                                m_array.put(toBigDecimal(orderData.get("gooodspoint")));
                            }
                        }
                    }
                    m_array.put(BaseApplication.getEffectiveUserId());
                    // The trailing columns depend on type. Types 5 and 6 get the audit ID (or −1),
                    // then 1 for type 5 or TeamNo for type 6. Types 1, 4 and 14 get TeamNo and
                    // DZSign. Type 7 gets neither.
                    if (orderTypeId == 6 || orderTypeId == 5) {
                        m_array.put(orderData.get("auditid") == null ? -1 : toInt(orderData.get("auditid")));
                        if (orderTypeId == 5) {
                            m_array.put(1);
                        } else {
                            m_array.put(toInt(orderData.get("TeamNo")));
                        }
                    } else if (orderTypeId == 1 || orderTypeId == 4 || orderTypeId == 14) {
                        m_array.put(toInt(orderData.get("TeamNo")));
                        m_array.put(toInt(orderData.get("DZSign")));
                    }

                    // Rows from every list go into one D_Data1. A null list is skipped, so callers
                    // can pass null for an unused second list.
                    JSONArray d1_array = new JSONArray();
                    for (int i = 0; i < detailLists.length; i++) {
                        ArrayList<HashMap<String, Object>> detailList = detailLists[i];
                        if (detailList == null) {
                            continue;
                        }
                        for (int j = 0; j < detailList.size(); j++) {
                            JSONArray subArray = new JSONArray();

                            // isgetno is cast straight to Boolean here, so it must be present as a
                            // Boolean in this layout. With it true and a ListID present, flag true
                            // sends −25 for ListID 25 and flag false sends 25; otherwise 0 is
                            // sent.
                            if (((Boolean) orderData.get("isgetno")) && detailList.get(j).containsKey("ListID")) {
                                subArray.put(flag ? -1 * toInt(detailList.get(j).get("ListID")) : 1 * toInt(detailList.get(j).get("ListID")));
                            } else {
                                subArray.put(0);
                            }

                            subArray.put(toInt(orderData.get("orderid")));
                            // Picks the store for each row. Types 6, 1 and 7 use outstockid. Type
                            // 14 uses outstockid for the first list and storeid for the second,
                            // which matches the list index sent at the end of the row.
                            if (orderTypeId == 6 || orderTypeId == 1 || (orderTypeId == 14 && i == 0) || orderTypeId == 7) {
                                subArray.put(orderData.get("outstockid"));
                            } else {
                                subArray.put(orderData.get("storeid"));
                            }

                            subArray.put(toInt(detailList.get(j).get("商品ID")));
                            subArray.put(toInt(detailList.get(j).get("单位ID")));

                            // A batch number brings its production date along, with "" for a null
                            // date. With no batch number, both columns are blank.
                            if (detailList.get(j).get("批号") != null) {
                                subArray.put(detailList.get(j).get("批号"));
                                subArray.put(detailList.get(j).get("出厂日期") == null ? "" : (String) detailList.get(j).get("出厂日期"));
                            } else {
                                subArray.put("");
                                subArray.put("");
                            }

                            // The quantity check applies only to rows with ListID ≥ 0. A row with
                            // a negative ListID may carry zero or blank quantities.
                            if (!isNullOrder && toInt(detailList.get(j).get("ListID")) >= 0
                            ) {
                                if ("".equals(detailList.get(j).get("数量"))
                                        || (toBigDecimal(detailList.get(j).get("数量")).doubleValue() <= 0)) {
                                    handler.obtainMessage(10086, "商品数量不能为空或0！").sendToTarget();
                                    return null;
                                }
                            }

                            if (!isNullOrder && exceedsPrecision((Comparable) detailList.get(j).get("数量"))) {
                                handler.obtainMessage(10086, "商品数量数值大于15位！").sendToTarget();
                                return null;
                            }
                            subArray.put(orZero(formatDecimal(toBigDecimal(detailList.get(j).get("数量")), ApiHelper.quantityDecimals)));
                            // 赠品 is cast to String on every row, so each row must carry it. Gift
                            // rows (是), negative ListIDs and type 7 skip the price check.
                            // Otherwise the check runs for type 5, when submit is absent, or when
                            // submit is 1.
                            if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && (orderTypeId == 5 || orderData.get("submit") == null || (toInt(orderData.get("submit")) == 1))
                                    && toBigDecimal(detailList.get(j).get("单价")).doubleValue() <= 0 && orderTypeId != 7) {
                                handler.obtainMessage(10086, "商品价格不能为小于等于0！").sendToTarget();
                                return null;
                            }

                            if (!isNullOrder && exceedsPrecision((Comparable) formatAmount(detailList.get(j).get("单价")))) {
                                handler.obtainMessage(10086, "单价金额数值大于15位！").sendToTarget();
                                return null;
                            }

                            subArray.put(orZero(formatDecimal(detailList.get(j).get("单价"), ApiHelper.priceDecimals)));
                            // The line amount is recomputed from quantity and price rather than
                            // read from the row. For example, 3 × 12.50 = 37.50, which must pass
                            // the precision check before formatAmount.
                            BigDecimal lineAmount = toBigDecimal(detailList.get(j).get("数量")).multiply(toBigDecimal(detailList.get(j).get("单价")));

                            if (!isNullOrder && exceedsPrecision(lineAmount)) {
                                handler.obtainMessage(10086, "商品金额数值大于15位！").sendToTarget();
                                return null;
                            }

                            subArray.put(orZero(formatAmount(lineAmount)));

                            // A conversion rate falls back to 单位换算率 and then to "1". The fallback
                            // is written back into the caller's row map, so the row keeps 换算率
                            // after this call.
                            if (detailList.get(j).get("换算率") == null) {
                                if (detailList.get(j).get("单位换算率") == null) {
                                    detailList.get(j).put("换算率", "1");
                                } else {
                                    detailList.get(j).put("换算率", detailList.get(j).get("单位换算率"));
                                }
                            }

                            subArray.put(toBigDecimal(detailList.get(j).get("换算率")));
                            // The base-unit quantity is quantity × conversion rate, for example 2
                            // × 12 = 24, formatted to ApiHelper.quantityDecimals places.
                            subArray.put(orZero(formatDecimal(toBigDecimal(detailList.get(j).get("数量")).multiply(toBigDecimal(detailList.get(j).get("换算率"))), ApiHelper.quantityDecimals)));
                            // Type 7 rows leave out the whole discount and tax group, so their
                            // rows go straight from the base quantity to the gift flag.
                            if (orderTypeId != 7) {
                                if (!((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0) {
                                    if (!isNullOrder && toBigDecimal(detailList.get(j).get("折扣")).doubleValue() <= 0) {
                                        handler.obtainMessage(10086, "折扣不能为0！").sendToTarget();
                                        return null;
                                    }
                                    // The minimum-discount rule from mindiscount applies only when
                                    // submit is 1. The zero-discount rule above applies whenever
                                    // the order isn't null.
                                    if (!isNullOrder && toInt(orderData.get("submit")) == 1 && toBigDecimal(detailList.get(j).get("折扣")).compareTo(toBigDecimal(orderData.get("mindiscount"))) < 0) {
                                        handler.obtainMessage(10086, "折扣不能低于系统最低折扣！" + orderData.get("mindiscount")).sendToTarget();
                                        return null;
                                    }
                                }

                                subArray.put(toBigDecimal(detailList.get(j).get("折扣")));

                                if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && (orderData.get("submit") == null || (toInt(orderData.get("submit")) == 1))
                                        && toBigDecimal(detailList.get(j).get("折后单价")).doubleValue() <= 0) {
                                    handler.obtainMessage(10086, "折后单价不能为0！").sendToTarget();
                                    return null;
                                }
                                if (!isNullOrder && exceedsPrecision((Comparable) detailList.get(j).get("折后单价"))) {
                                    handler.obtainMessage(10086, "商品折后单价数值大于15位！").sendToTarget();
                                    return null;
                                }
                                subArray.put(orZero(formatDecimal(detailList.get(j).get("折后单价"), ApiHelper.priceDecimals)));
                                if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && (orderData.get("submit") == null || (toInt(orderData.get("submit")) == 1))
                                        && toBigDecimal(detailList.get(j).get("折后金额")).doubleValue() <= 0) {
                                    handler.obtainMessage(10086, "折后金额不能为0！").sendToTarget();
                                    return null;
                                }
                                if (!isNullOrder && exceedsPrecision((Comparable) detailList.get(j).get("折后金额"))) {
                                    handler.obtainMessage(10086, "商品折后金额数值大于15位！").sendToTarget();
                                    return null;
                                }
                                subArray.put(orZero(formatAmount(toBigDecimal(detailList.get(j).get("折后金额")))));
                                // The discount amount is quantity × price − discounted amount. For
                                // example, 3 × 10 − 27 = 3. It is sent raw, without formatting.
                                subArray.put(toBigDecimal(detailList.get(j).get("数量")).multiply(toBigDecimal(detailList.get(j).get("单价"))).subtract(toBigDecimal(detailList.get(j).get("折后金额"))));
                                subArray.put(toBigDecimal(detailList.get(j).get("税率")));
                                // Tax is added as 1 + rate/100, with the division rounded half-up
                                // to ApiHelper.taxRateDecimals places: at 13 and 9.00 it gives 9 × 1.13
                                // = 10.17.
                                subArray.put(orZero(formatDecimal(toBigDecimal(detailList.get(j).get("折后单价")).multiply(BigDecimal.ONE.add(toBigDecimal(detailList.get(j).get("税率")).divide(BigDecimal.valueOf(100.0), ApiHelper.taxRateDecimals, BigDecimal.ROUND_HALF_UP))), ApiHelper.priceDecimals)));
                                // The tax-inclusive line amount multiplies the discounted amount
                                // by the same rounded 1 + rate/100 factor used for the unit price.
                                subArray.put(orZero(formatAmount(toBigDecimal(detailList.get(j).get("折后金额")).multiply(BigDecimal.ONE.add(toBigDecimal(detailList.get(j).get("税率")).divide(BigDecimal.valueOf(100.0), ApiHelper.taxRateDecimals, BigDecimal.ROUND_HALF_UP))))));
                                // The tax amount is the tax-inclusive amount minus the discounted
                                // amount. For example, 100 at rate 13 gives 113 − 100 = 13.
                                subArray.put(orZero(formatAmount(toBigDecimal(detailList.get(j).get("折后金额")).multiply(BigDecimal.ONE.add(toBigDecimal(detailList.get(j).get("税率")).divide(BigDecimal.valueOf(100.0), ApiHelper.taxRateDecimals, BigDecimal.ROUND_HALF_UP)))
                                        .subtract(toBigDecimal(detailList.get(j).get("折后金额"))))));
                            }
                            // Only the exact string 是 marks a gift, sent as 1; any other string
                            // sends 0.
                            if (((String) detailList.get(j).get("赠品")).equals("是")) {
                                subArray.put(1);
                            } else {
                                subArray.put(0);
                            }
                            subArray.put(nullToEmpty(detailList.get(j).get("notes")));

                            if (orderTypeId != 5 && orderTypeId != 6) {
                                subArray.put(orZero(detailList.get(j).get("成本价")));
                                subArray.put(nullToEmpty(detailList.get(j).get("保质期截止日期")));
                                // Type 14 rows end with the list number, 1 for the main list and 2
                                // for the second. Type 7 rows end with iscost and type 1 rows with
                                // 特价. Other types add nothing more.
                                if (orderTypeId == 14) {
                                    subArray.put(i + 1);
                                } else if (orderTypeId == 7) {
                                    subArray.put(toInt(detailList.get(j).get("iscost")));
                                } else {
                                    if (orderTypeId == 1) {
                                        subArray.put(nullToEmpty(detailList.get(j).get("特价")));
                                    }
                                }
                            }
                            d1_array.put(subArray);
                        }
                    }

                    jsonObject.put("M_Data", m_array);
                    jsonObject.put("D_Data1", d1_array);
                    jsonObject.put("VER", BaseApplication.getProName());
                    jsonObject.put("UserID", Integer.toString(BaseApplication.getEffectiveUserId()));
                    // Type 7 orders carry no D_Data2. All other types send exactly one payment row
                    // of [marker, order ID, account, amount].
                    if (orderTypeId != 7) {
                        JSONArray payments = new JSONArray();
                        JSONArray payment = new JSONArray();
                        if (isNullOrder) {
                            // For an order whose isdelete value is true, the first element is the
                            // negated account, for example −3 for account 3. Otherwise it is 0.
                            payment.put(-toInt(orderData.get("accountID")));
                        } else {
                            payment.put(0);
                        }
                        payment.put(toInt(orderData.get("orderid")));
                        payment.put(toInt(orderData.get("accountID")));
                        // With no positive account, the amount is the integer 0 whatever paymoney
                        // holds.
                        payment.put(toInt(orderData.get("accountID")) <= 0 ? 0 : orZero(formatAmount(toBigDecimal(orderData.get("paymoney")))));
                        payments.put(payment);
                        jsonObject.put("D_Data2", payments);
                    }
                } else {
                    // BS layout. It has a different column set and order, and it always ends with
                    // D_Data2, type 7 included.
                    JSONArray m_array = new JSONArray();
                    m_array.put(toInt(orderData.get("orderid")));
                    if (!isNullOrder && "".equals(orderData.get("ordernumber"))) {
                        handler.obtainMessage(10086, "单据编号不能为空！").sendToTarget();
                        return null;
                    }

                    m_array.put(orderData.get("ordernumber"));

                    // In the BS layout, only types 5 and 6 get the fixed 0 before the order type.
                    if (orderTypeId == 6 || orderTypeId == 5) {
                        m_array.put(0);
                    }
                    m_array.put(orderTypeId);
                    m_array.put(orderData.get("orderdate"));
                    Object orderTime = orderData.get("orderdatetime");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                    m_array.put(timeFormat.format(orderTime));
                    // Types 5 and 6 send arrivedate in place of the submit value and preferential.
                    // Every other type sends submit and the formatted preferential.
                    if (orderTypeId != 6 && orderTypeId != 5) {
                        m_array.put(toInt(orderData.get("submit")));
                        m_array.put(orZero(formatAmount(toBigDecimal(orderData.get("preferential"))))); //优惠
                    } else {
                        m_array.put(nullToEmpty(orderData.get("arrivedate")));
                    }
                    // Outside type 7, both a partner and a settlement unit must be positive. Type
                    // 7 sends them without checks.
                    if (orderTypeId != 7) {
                        if (!isNullOrder && toInt(orderData.get("partnerid")) <= 0) {
                            handler.obtainMessage(10086, "请先选择往来单位！").sendToTarget();
                            return null;
                        }
                        m_array.put(toInt(orderData.get("partnerid")));
                        if (!isNullOrder && toInt(orderData.get("settleid")) <= 0) {
                            handler.obtainMessage(10086, "请先选择结算单位！").sendToTarget();
                            return null;
                        }
                        m_array.put(toInt(orderData.get("settleid")));
                    } else {
                        m_array.put(toInt(orderData.get("partnerid")));
                        m_array.put(toInt(orderData.get("settleid")));
                    }
                    if (orderTypeId == 6 || orderTypeId == 1) {
                        int outStockId = toInt(orderData.get("outstockid"));
                        if (!isNullOrder && outStockId <= 0) {
                            handler.obtainMessage(10086, "请先选择出库仓库信息！").sendToTarget();
                            return null;
                        } else {
                            m_array.put(outStockId);
                        }
                    } else {
                        int storeId = toInt(orderData.get("storeid"));
                        if (!isNullOrder && storeId <= 0) {
                            handler.obtainMessage(10086, "请先选择入库仓库信息！").sendToTarget();
                            return null;
                        } else {
                            m_array.put(storeId);
                        }
                    }


                    // Every type except 5 and 6 gets an outstockid column. Only types 14 and 7
                    // check it, and only type 7 checks it against storeid.
                    if (orderTypeId != 5 && orderTypeId != 6) {
                        if (orderTypeId == 14 || orderTypeId == 7) {
                            if (!isNullOrder && toInt(orderData.get("outstockid")) <= 0) {
                                handler.obtainMessage(10086, "请先选择出库仓库！").sendToTarget();
                                return null;
                            }

                            boolean e = !isNullOrder && orderTypeId == 7 && toInt(orderData.get("storeid")) == toInt(orderData.get("outstockid"));
                            if (e) {
                                handler.obtainMessage(10086, "出入库仓库不能相同！").sendToTarget();
                                return null;
                            }

                        }
                        m_array.put(toInt(orderData.get("outstockid")));
                    }
                    if (!isNullOrder && toInt(orderData.get("staffid")) <= 0) {
                        handler.obtainMessage(10086, "请先选择经手人信息！").sendToTarget();
                        return null;
                    } else {
                        m_array.put(toInt(orderData.get("staffid")));
                    }
                    if (!isNullOrder && toInt(orderData.get("departid")) <= 0) {
                        handler.obtainMessage(10086, "请选择部门信息！").sendToTarget();
                        return null;
                    } else {
                        m_array.put(toInt(orderData.get("departid")));
                    }
                    m_array.put(nullToEmpty(orderData.get("additional")));
                    m_array.put(nullToEmpty(orderData.get("notes")));

                    // Types 5 and 6 carry item count, original total, the discounted total twice,
                    // and the gift total.
                    if (orderTypeId == 5 || orderTypeId == 6) {
                        m_array.put(mTotalItemNum);
                        m_array.put(orZero(formatAmount(mTotalOriginalAmount)));
                        m_array.put(orZero(formatAmount(mTotalDiscountedAmount)));
                        m_array.put(orZero(formatAmount(mTotalDiscountedAmount)));
                        m_array.put(orZero(formatAmount(mTotalExchangeProduct)));
                    }
                    m_array.put(BaseApplication.getEffectiveUserId());
                    if (orderTypeId != 5 && orderTypeId != 6) {
                        m_array.put(toInt(orderData.get("pricetracked")));
                        m_array.put(nullToEmpty(orderData.get("卡号")));
                        m_array.put(orZero(formatAmount(toBigDecimal(orderData.get("cardpayvalue")))));
                        m_array.put(orZero(formatAmount(toBigDecimal(orderData.get("pointvalue")))));
                        m_array.put(orZero(formatAmount(toBigDecimal(orderData.get("pointmoney")))));
                        // This is the tax-inclusive total minus preferential. For example, 113 −
                        // 13 sends 100.
                        m_array.put(orZero(formatAmount(mTotalTaxInclusiveAmount.subtract(toBigDecimal(orderData.get("preferential"))))));
                    }
                    JSONArray d1_array = new JSONArray();
                    // Collects one "goodsID,gift,taxInclusiveAmount,special;" entry per row for
                    // the non-5/6 types. The result is appended to M_Data only when 卡号 is
                    // non-null.
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < detailLists.length; i++) {
                        ArrayList<HashMap<String, Object>> detailList = detailLists[i];
                        if (detailList == null) {
                            continue;
                        }
                        // An empty list is rejected unless the order type is 14 or the order's
                        // isdelete value is true. For type 14 this lets either side be empty.
                        if (detailList.size() > 0) {
                            for (int j = 0; j < detailList.size(); j++) {
                                JSONArray subArray = new JSONArray();
                                if (toBoolean(orderData.get("isgetno")) && detailList.get(j).containsKey("ListID")) {
                                    subArray.put(flag ? -1 * toInt(detailList.get(j).get("ListID")) : 1 * toInt(detailList.get(j).get("ListID")));
                                } else {
                                    subArray.put(0);
                                }
                                double minDiscount;
                                // The minimum discount is read from settings under a key built
                                // from the order type, for example "允许修改折扣4" for type 4. The
                                // stored value must be a Double, and 0.0 is used when absent.
                                if (getSettings().get("允许修改折扣" + orderTypeId) == null) {
                                    minDiscount = 0.0;
                                } else {
                                    minDiscount = (Double) getSettings().get("允许修改折扣" + orderTypeId);
                                }

                                // Discounts above 10000 are rejected for non-gift rows with ListID
                                // ≥ 0.
                                if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("折扣")).doubleValue() > 10000) {
                                    handler.obtainMessage(10086, "折扣超出允许范围").sendToTarget();
                                    return null;
                                }

                                // Unlike the check above, the minimum-discount check also applies
                                // to gift rows; only negative ListIDs and the isdelete case skip
                                // it.
                                if (!isNullOrder && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("折扣")).doubleValue() < minDiscount
                                ) {
                                    handler.obtainMessage(10086, "折扣不得低于" + minDiscount).sendToTarget();
                                    return null;
                                }
                                subArray.put(toInt(orderData.get("orderid")));
                                // Uses the same store choice per row as the non-BS layout, but
                                // outstockid is sent as an int here while storeid is sent as
                                // stored.
                                if (orderTypeId == 6 || orderTypeId == 1 || orderTypeId == 7 || (orderTypeId == 14 && i == 0)) {
                                    subArray.put(toInt(orderData.get("outstockid")));
                                } else {
                                    subArray.put(orderData.get("storeid"));
                                }
                                subArray.put(toInt(detailList.get(j).get("商品ID")));

                                // Types 5 and 6 rows leave out unit, batch and production date at
                                // this point. Their unit ID is added after the quantity.
                                if (orderTypeId != 5 && orderTypeId != 6) {
                                    subArray.put(toInt(detailList.get(j).get("单位ID")));
                                    subArray.put(nullToEmpty(detailList.get(j).get("批号")));
                                    subArray.put(nullToEmpty(detailList.get(j).get("出厂日期")));
                                }

                                if (!isNullOrder && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("数量")).doubleValue() <= 0 && orderTypeId != 5 && orderTypeId != 6) {
                                    handler.obtainMessage(10086, "商品数量不能为空或0！").sendToTarget();
                                    return null;
                                }
                                subArray.put(orZero(formatDecimal(detailList.get(j).get("数量"), ApiHelper.quantityDecimals)));

                                if (orderTypeId != 5 && orderTypeId != 6) {
                                    if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("单价")).doubleValue() <= 0 && orderTypeId != 7) {
                                        handler.obtainMessage(10086, "单价不能为0或空！").sendToTarget();
                                        return null;
                                    }
                                    subArray.put(orZero(formatDecimal(detailList.get(j).get("单价"), ApiHelper.priceDecimals)));
                                    // The row's own ID is sent, or −1 when it has none.
                                    subArray.put(detailList.get(j).get("ID") == null ? -1 : toBigDecimal(detailList.get(j).get("ID")));
                                    subArray.put(toBigDecimal(detailList.get(j).get("折扣")));

                                } else {
                                    subArray.put(toInt(detailList.get(j).get("单位ID")));
                                    subArray.put(orZero(formatDecimal(detailList.get(j).get("单价"), ApiHelper.priceDecimals))); //价格
                                    subArray.put(orZero(formatAmount(toBigDecimal(detailList.get(j).get("金额"))))); //金额

                                }
                                if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("折后单价")).doubleValue() <= 0 && (orderData.get("submit") == null || (toInt(orderData.get("submit")) == 1)) && orderTypeId != 7) {
                                    handler.obtainMessage(10086, "折后单价不能为0或空！").sendToTarget();
                                    return null;
                                }
                                subArray.put(orZero(formatDecimal(detailList.get(j).get("折后单价"), ApiHelper.priceDecimals))); //折后价格

                                if (orderTypeId == 5 || orderTypeId == 6) {
                                    if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("折扣")).doubleValue() <= 0) {
                                        handler.obtainMessage(10086, "折扣不能为0！").sendToTarget();
                                        return null;
                                    }
                                    subArray.put(toBigDecimal(detailList.get(j).get("折扣"))); //折扣
                                    if (!isNullOrder && !((String) detailList.get(j).get("赠品")).equals("是") && toInt(detailList.get(j).get("ListID")) >= 0 && toBigDecimal(detailList.get(j).get("折后金额")).doubleValue() <= 0) {
                                        handler.obtainMessage(10086, "折后金额不能为0或空！").sendToTarget();
                                        return null;
                                    }
                                    subArray.put(orZero(formatAmount(toBigDecimal(detailList.get(j).get("折后金额"))))); //折后金额

                                    subArray.put(orZero(formatDecimal(detailList.get(j).get("折后单价"), ApiHelper.priceDecimals))); //折后单价
                                }

                                // A fixed 0 column is present in every BS detail row.
                                subArray.put(0);

                                if (orderTypeId == 5 || orderTypeId == 6) {
                                    subArray.put(orZero(formatAmount(toBigDecimal(detailList.get(j).get("折后金额")))));
                                }

                                if (((String) detailList.get(j).get("赠品")).equals("是")) {
                                    subArray.put(1);
                                } else {
                                    subArray.put(0);
                                }
                                subArray.put(nullToEmpty(detailList.get(j).get("notes")));
                                if (orderTypeId != 5 && orderTypeId != 6) {
                                    subArray.put(orZero(detailList.get(j).get("成本价")));
                                    subArray.put(nullToEmpty(detailList.get(j).get("保质期截止日期")));
                                    // The constant "111" column is sent for every row of the
                                    // non-5/6 types.
                                    subArray.put("111");
                                    subArray.put(toInt(detailList.get(j).get("iscost")));
                                    subArray.put(nullToEmpty(detailList.get(j).get("条码")));
                                    subArray.put(toInt(detailList.get(j).get("保质期")));
                                    // The direction column is the list number for type 14, a fixed
                                    // 2 for type 4, and the order's outorin value for other types.
                                    if (orderTypeId == 14) {
                                        subArray.put(i + 1);
                                    } else {
                                        if (orderTypeId == 4) {
                                            subArray.put(2);
                                        } else {
                                            subArray.put(orderData.get("outorin"));
                                        }
                                    }
                                    subArray.put(nullToEmpty(detailList.get(j).get("特价")));

                                    // 商品ID is cast to String, so it must be stored as a String
                                    // here. For example, goods "101", not a gift, with discounted
                                    // amount 100 at rate 13 and no 特价 appends "101,0,", then
                                    // formatAmount of 113, then ",0;".
                                    s.append((String) detailList.get(j).get("商品ID")).append(",").append("是".equals(detailList.get(j).get("赠品")) ? "1" : "0").append(",").append(orZero(formatAmount(toBigDecimal(detailList.get(j).get("折后金额")).multiply(BigDecimal.ONE.add(toBigDecimal(detailList.get(j).get("税率")).divide(BigDecimal.valueOf(100.0), ApiHelper.taxRateDecimals, BigDecimal.ROUND_HALF_UP)))))).append(",").append("特价".equals(detailList.get(j).get("特价")) ? "1" : "0").append(";");

                                }
                                d1_array.put(subArray);
                            }
                        } else {
                            if (!isNullOrder && orderTypeId != 14) {
                                handler.obtainMessage(10086, "请先选择商品！").sendToTarget();
                                return null;
                            }
                        }
                    }
                    // m_array and jsonObject keep the same JSONArray object, so the columns added
                    // to m_array after this put are still part of the serialized payload.
                    jsonObject.put("VER", BaseApplication.getProName());
                    jsonObject.put("M_Data", m_array);
                    jsonObject.put("D_Data1", d1_array);
                    if (orderTypeId != 5 && orderTypeId != 6) {
                        // For the non-5/6 types the goods summary goes in, or "" with no card,
                        // followed by a fixed −1. The paid and prepaid amounts then follow for
                        // every type.
                        m_array.put(orderData.get("卡号") == null ? "" : s.toString());
                        m_array.put(-1);
                    }
                    jsonObject.put("UserID", Integer.toString(BaseApplication.getEffectiveUserId()));
                    m_array.put(orZero(formatAmount(orderData.get("alreadypay"))));
                    m_array.put(orZero(formatAmount(orderData.get("alreadyprepay"))));
                    JSONArray payments = new JSONArray();
                    JSONArray payment = new JSONArray();
                    if (isNullOrder) {
                        payment.put(-toInt(orderData.get("accountID")));
                    } else {
                        payment.put(0);
                    }
                    payment.put(toInt(orderData.get("orderid")));
                    payment.put(toInt(orderData.get("accountID")));
                    payment.put(toInt(orderData.get("accountID")) <= 0 ? 0 : orZero(formatAmount(toBigDecimal(orderData.get("paymoney")))));
                    payments.put(payment);
                    jsonObject.put("D_Data2", payments);
                }
                // Call names the server operation. It is "DD" for types 5 and 6 in both layouts
                // and "WL" for other BS orders. Non-BS type 7 gets "TJDBD", and other types get
                // the uppercased initials of ordertypename. A submit of 0 adds "dft".
                String call;
                if (orderTypeId != 5 && orderTypeId != 6) {
                    if (BaseApplication.isBsFlag()) {
                        call = "WL";
                    } else {
                        if (orderTypeId == 7) {
                            call = toInt(orderData.get("submit")) == 0 ? "TJDBDdft" : "TJDBD";
                        } else {
                            PinyinHelper ctn = new PinyinHelper(context);
                            // ordertypename must be non-null here, because toString() is called on
                            // it directly.
                            String typeCode = ctn.toInitials(orderData.get("ordertypename").toString()).toUpperCase(Locale.CHINA);
                            call = toInt(orderData.get("submit")) == 0 ? typeCode + "dft" : typeCode;
                        }
                    }
                } else {
                    call = "DD";
                }
                jsonObject.put("Call", call);

                // The UID parameter joins uid, "X", ptCode, "/" and the account name, exactly as
                // in buildInventoryQuery.
                String apiUrl = BaseApplication.getServerUrl() + "/Bill2.api?UID="
                        + BaseApplication.getUid() + "X" + BaseApplication.getPtCode() + "/" + BaseApplication.getAccountName();
                return postForm(jsonObject, apiUrl);
            }
        }
    }

    /**
     * Sends data as a two-part multipart form (Param holding the JSON and Submit) and parses the
     * reply as a JSON object. It returns null for any non-200 status or an empty body. Connection
     * and I/O errors propagate as IOException, and an unparseable body throws JSONException.
     */
    public static JSONObject postForm(JSONObject data, String apiUrl) throws IOException, JSONException {
        URL url = new URL(apiUrl);
        // A fresh UUID per request makes the boundary, so JSON text is very unlikely to contain
        // the delimiter.
        String uuid = UUID.randomUUID().toString();
        String end = "\r\n--" + "-----------------------------" + uuid + "--\r\n";

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The connect attempt may take 6 seconds and each read 18 seconds, so a slow server
        // surfaces as an IOException from this method.
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(18000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestProperty("Accept-Charset", "GB2312");
        conn.setRequestProperty("contentType", "GB2312");
        // The boundary declared here is the dash run plus the UUID; each part header in
        // multipartHeader writes two more leading dashes before the same dash run,
        // matching the multipart rule that part delimiters are "--" plus the boundary.
        conn.setRequestProperty("content-type", "multipart/form-data; boundary=-----------------------------" + uuid);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Accept", "text/html, application/xhtml+xml, */*");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko");
        conn.connect();

        OutputStream out = conn.getOutputStream();
        out.write(multipartHeader("Param", uuid).toString().getBytes());
        // Every single quote is doubled before encoding, so O'Neil is sent as O''Neil. The JSON is
        // encoded in GB2312, and the part headers use the platform default charset.
        out.write(data.toString().replaceAll("'", "''").getBytes("GB2312"));
        out.write("\r\n".getBytes());
        out.write(multipartHeader("Submit", uuid).toString().getBytes());
        // The Submit field's value is a fixed GB2312-encoded text; after it comes the closing
        // delimiter, which has two trailing dashes.
        out.write("提交".getBytes("GB2312"));
        out.write(end.getBytes());
        out.flush();
        out.close();

        if (conn.getResponseCode() == 200) {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads until read returns 0 or −1, collecting the whole body before decoding.
            while ((len = in.read(buf)) > 0) {
                buffer.write(buf, 0, len);
            }
            buffer.close();
            // The body is decoded as GB2312 to match the request's Accept-Charset.
            String response = new String(buffer.toByteArray(), "GB2312");
            conn.disconnect();
            if (response.length() > 0) {
                return new JSONObject(new JSONTokener(response));
            }
        }
        return null;
    }

    /**
     * Tries the GET up to three times. It sleeps one second after every failed status or
     * IOException, the last one included, so three failures take at least three seconds. An
     * interrupted sleep is swallowed and the loop goes on.
     */
    public static InputStream openStreamWithRetry(String url) throws IOException {
        int retries = 3;
        for (int i = 0; i < retries; i++) {
            try {
                com.squareup.okhttp.Response resp = BaseApplication.getHttpClient().newCall(buildRequest(url)).execute();
                if (resp.isSuccessful()) {
                    // Hands back the live body stream; the response is not closed here, so the
                    // stream stays readable for the caller.
                    return resp.body().byteStream();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            } catch (IOException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
        // Reached only after three failed attempts; the last IOException itself is not rethrown.
        throw new IOException("连接网络失败，请重试");
    }

    /**
     * Replaces null with "" so that optional text columns always hold a string; any other value is
     * returned as it is.
     */
    public static Object nullToEmpty(Object val) {
        return val == null ? "" : val;
    }

    /**
     * Reads the whole body from openStreamWithRetry in 256-byte chunks until end of stream. It
     * decodes the bytes as GB2312 and parses them as one JSON object, so a body that is a JSON
     * array or empty throws JSONException.
     */
    public static JSONObject fetchJson(String url) throws IOException, JSONException {
        InputStream inputStream = openStreamWithRetry(url);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int len = 0;

        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        String jsonStr = new String(outputStream.toString("GB2312"));
        return new JSONObject(jsonStr);
    }

    /**
     * Stores the listener on this instance; DataFetchTask receives the instance itself in
     * startLoad.
     */
    public void setCallback(DataListener callback) {
        this.callback = callback;
    }

    /**
     * Records the URL first, so forwardUrl(null) can still cancel this load, then queues a
     * DataFetchTask behind any loads already waiting on the shared thread.
     */
    public void startLoad(String url) {
        baseUrl = url;
        executor.execute(new DataFetchTask(this, url));
    }

    /**
     * Cancels calls tagged with the given URL, or with the last startLoad URL when the argument is
     * null. When both are null, nothing is done.
     */
    public void forwardUrl(String url) {
        if (url != null || baseUrl != null) {
            BaseApplication.getHttpClient().cancel(url != null ? url : baseUrl);
        }
    }
}
