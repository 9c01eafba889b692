/*
 * Builds request URLs for the server's .api endpoints and holds shared lookup tables and display
 * constants. Every URL builder clears and refills the one static StringBuilder inside a
 * synchronized block on it, so concurrent callers take turns and each gets its own String back.
 * The Data.api builders take a call number followed by arguments: strings are quoted and
 * percent-encoded, dates are formatted with dateFormat, and all arguments are joined with commas.
 * buildCallParams produces such argument lists. Both maps are filled lazily on first access and
 * then returned as the same mutable instances.
 */
package Util;

import com.solronex.uplus.Activility.BaseApplication;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ApiHelper {

    /**
     * Shared formatter. Inside this class it is used only while holding the urlBuilder lock, since
     * SimpleDateFormat keeps mutable state between calls.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Mutable static settings that any caller may change at runtime; no method in this class reads
     * them.
     */
    public static int priceDecimals = 2, quantityDecimals = 2, amountDecimals = 4, discountDecimals = 2, taxRateDecimals = 2, pageStep = 2;

    /**
     * final fixes only the array reference, so a caller can still overwrite entries and every
     * other user sees the change.
     */
    public static final int[] colorPalette = {-6296956, -13879, -10310401, -275363};

    public static final int[] colorPaletteAlt = {-1543342, -12861760, -1324962, -10433125, -10566933, -3763495};

    public static final int[] colorPaletteLarge = {-1499552, -6543440, -10011977, -12627531, -14575885, -16537100, -16728876, -16738680,
            -11751600, -7617718, -3285959, -5317, -16121, -26624, -43230, -8825528, -10453621, -6381922};

    /**
     * Table from order-type names to integer codes, left empty until getOrderTypeCodes fills it.
     */
    private static final HashMap orderTypeCodes = new HashMap();

    /**
     * One builder reused by every URL method; each method empties it first and touches it only
     * under its lock.
     */
    private static final StringBuilder urlBuilder = new StringBuilder();
    /**
     * Filled by getModuleNames; a LinkedHashMap keeps its entries in insertion order for callers
     * that iterate.
     */
    private static final LinkedHashMap moduleNames = new LinkedHashMap();

    /**
     * Delegates to BaseApplication; both lists from buildCallParams end their identifying part
     * with this value.
     */
    public static int getAppId() {
        return BaseApplication.getEffectiveUserId();
    }

    /**
     * Type 5 yields 2 and every other type yields 1, so 3 gives 1 and 0 gives 1.
     */
    public static int resolveTypeFlag(int type) {
        return type == 5 ? 2 : 1;
    }

    /**
     * The uid is appended without encoding, so it must already be safe to place in a URL.
     */
    public static String buildZtListUrl(String uid) {
        synchronized (urlBuilder) {
            urlBuilder.delete(0, urlBuilder.length());
            urlBuilder.append(BaseApplication.getServerUrl());
            urlBuilder.append("/ZTlist.api?UID=");
            urlBuilder.append(uid);
            return urlBuilder.toString();
        }
    }

    /**
     * newPass is appended as given, while oldPass is percent-encoded. Both follow the UID/account
     * pair read from BaseApplication.
     */
    public static String buildPasswordUrl(String newPass, String oldPass) {
        synchronized (urlBuilder) {
            urlBuilder.delete(0, urlBuilder.length());
            urlBuilder.append(BaseApplication.getServerUrl());
            urlBuilder.append("/PassWord.api?UID=");
            urlBuilder.append(BaseApplication.getUid());
            urlBuilder.append("/");
            urlBuilder.append(BaseApplication.getAccountName());
            urlBuilder.append("&PassWord=");
            urlBuilder.append(newPass);
            urlBuilder.append("&PassCode=");
            try {
                // Java charset lookup ignores case, so this name resolves to UTF-8. Replacing +
                // keeps spaces as %20 instead of the form-style plus. If encoding throws, the
                // unencoded value is appended below.
                oldPass = URLEncoder.encode(oldPass, "UTf-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
            }
            urlBuilder.append(oldPass);
            return urlBuilder.toString();
        }
    }

    /**
     * Concatenates values with no separator. A null array gives an empty string and null elements
     * add nothing, so joinValues("a", null, 3) returns a3.
     */
    public static String joinValues(Serializable... values) {
        synchronized (urlBuilder) {
            urlBuilder.delete(0, urlBuilder.length());
            if (values != null) {
                for (Serializable v : values) {
                    if (v != null) {
                        urlBuilder.append(v);
                    } else {
                        urlBuilder.append("");
                    }
                }
            }
            return urlBuilder.toString();
        }
    }

    /**
     * Returns a new argument list for buildDataUrlFromList whose first element is the call number.
     * Type 12 gives six elements and type 63 gives ten. Any other type gives an empty list, which
     * buildDataUrlFromList turns into an empty URL; loadUrlOrShowDialog then reports that URL
     * instead of sending it.
     */
    public static ArrayList buildCallParams(int type, String key) {
        final ArrayList list = new ArrayList();
        if (type == 12) {
            list.add(12);
            list.add(0);
            list.add(0);
            list.add(0);
            list.add(key);
            list.add(getAppId());
        } else if (type == 63) {
            list.add(63);
            list.add(key);
            list.add(0);
            list.add(0);
            list.add(1);
            list.add(getAppId());
            list.add(20);
            list.add(0);
            list.add(1);
            list.add(1);
        }
        return list;
    }

    /**
     * Null and an empty Collection, Map or String count as empty. Any other object is empty when
     * its toString is empty, so a StringBuilder with no characters counts, while the number 0 does
     * not because it prints as 0.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }

        if (obj instanceof Collection<?>) {
            return ((Collection<?>) obj).isEmpty();
        }

        if (obj instanceof String) {
            return ((String) obj).length() == 0;
        }

        if (obj instanceof Map<?, ?>) {
            return ((Map<?, ?>) obj).isEmpty();
        }

        return obj.toString().length() == 0;
    }

    /**
     * The key is appended without encoding, unlike string arguments in the Data.api builders.
     */
    public static String buildImageUrl(String key) {
        synchronized (urlBuilder) {
            urlBuilder.delete(0, urlBuilder.length());
            urlBuilder.append(BaseApplication.getServerUrl());
            urlBuilder.append("/Imge.api?UID=");
            urlBuilder.append(BaseApplication.getUid());
            urlBuilder.append("/");
            urlBuilder.append(BaseApplication.getAccountName());
            urlBuilder.append("&Prod=");
            urlBuilder.append(key);
            return urlBuilder.toString();
        }
    }

    /**
     * Element 0 becomes the Call value and the remaining elements become the comma-separated Param
     * list. Trace for [63, a b&c'd]: & becomes _ and the apostrophe becomes a double quote, giving
     * a b_c"d. That encodes to a%20b_c%22d and is wrapped in %27, so the URL ends
     * &Call=63&Param=%27a%20b_c%22d%27.
     */
    public static String buildDataUrlFromList(ArrayList params) {
        // A null list also returns an empty string, because isEmpty treats null as empty.
        if (isEmpty(params)) {
            return "";
        }
        synchronized (urlBuilder) {
            urlBuilder.delete(0, urlBuilder.length());
            urlBuilder.append(BaseApplication.getServerUrl());
            urlBuilder.append("/Data.api?UID=");
            urlBuilder.append(BaseApplication.getUid());
            // The "X" segment is added only when getPtCode() is non-null.
            if (BaseApplication.getPtCode() != null) {
                urlBuilder.append("X");
                urlBuilder.append(BaseApplication.getPtCode());
            }
            urlBuilder.append("/");
            urlBuilder.append(BaseApplication.getAccountName());
            urlBuilder.append("&Call=");
            // The call number is written through its toString, without quoting or encoding.
            urlBuilder.append(params.get(0));
            urlBuilder.append("&Param=");
            for (int i = 1; i < params.size(); i++) {
                // Strings are the only arguments that get quoted and percent-encoded.
                if (params.get(i) instanceof String) {
                    urlBuilder.append("%27");
                    try {
                        // The replacement runs before encoding, so a literal & arrives as _ rather
                        // than %26, and an apostrophe arrives as %22 rather than %27.
                        String arg = params.get(i).toString().replace('&', '_').replace('\'', '\"');
                        arg = URLEncoder.encode(arg, "utf-8").replace("+", "%20");
                        urlBuilder.append(arg);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    urlBuilder.append("%27,");
                } else if (params.get(i) instanceof Date) {
                    urlBuilder.append("%27");
                    // When isDemo() is true, every Date argument is sent as the same fixed date instead
                    // of its own value.
                    if (BaseApplication.isDemo()) {
                        urlBuilder.append("2014-11-21");
                    } else {
                        urlBuilder.append(dateFormat.format((Date) params.get(i)));
                    }
                    urlBuilder.append("%27,");
                } else {
                    urlBuilder.append(params.get(i));
                    urlBuilder.append(",");
                }
            }
            // drop the trailing separator
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            return urlBuilder.toString();
        }
    }

    /**
     * Builds the same URL as buildDataUrlFromList, but from varargs and without the empty check.
     * args must hold at least the call number: a null or empty args, or a null args[0], throws an
     * exception before any URL is returned.
     */
    public static String buildDataUrlFromValues(Serializable... args) {
        synchronized (urlBuilder) {
            urlBuilder.delete(0, urlBuilder.length());
            urlBuilder.append(BaseApplication.getServerUrl());
            urlBuilder.append("/Data.api?UID=");
            urlBuilder.append(BaseApplication.getUid());
            if (BaseApplication.getPtCode() != null) {
                urlBuilder.append("X");
                urlBuilder.append(BaseApplication.getPtCode());
            }
            urlBuilder.append("/");
            urlBuilder.append(BaseApplication.getAccountName());
            urlBuilder.append("&Call=");
            urlBuilder.append(args[0].toString());
            urlBuilder.append("&Param=");
            for (int i = 1; i < args.length; i++) {
                if (args[i] instanceof String) {
                    urlBuilder.append("%27");
                    try {
                        String arg = args[i].toString().replace('&', '_').replace('\'', '\"');
                        arg = URLEncoder.encode(arg, "utf-8").replace("+", "%20");
                        urlBuilder.append(arg);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    urlBuilder.append("%27,");
                } else if (args[i] instanceof Date) {
                    urlBuilder.append("%27");
                    if (BaseApplication.isDemo()) {
                        urlBuilder.append("2014-11-21");
                    } else {
                        urlBuilder.append(dateFormat.format((Date) args[i]));
                    }
                    urlBuilder.append("%27,");
                } else {
                    urlBuilder.append(args[i]);
                    urlBuilder.append(",");
                }
            }
            // drop the trailing separator
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            return urlBuilder.toString();
        }
    }

    /**
     * Fills the shared map on first call only. The branch taken depends on isBsFlag() at that moment, and
     * later calls return the same map even if isBsFlag() changes. The first fill is not synchronized.
     */
    public static HashMap getOrderTypeCodes() {
        if (orderTypeCodes.size() < 1) {
            if (BaseApplication.isBsFlag()) {
                orderTypeCodes.put("全部", -1);
                orderTypeCodes.put("进货单", 0);
                orderTypeCodes.put("进货退货单", 3);
                orderTypeCodes.put("进货订单", 5);
                orderTypeCodes.put("进货换货单", 61);
                orderTypeCodes.put("销售单", 1);
                // Two names share code 1 in this branch, so a name cannot be found uniquely from
                // its code.
                orderTypeCodes.put("销售单验货", 1);
                orderTypeCodes.put("销售退货单", 4);
                orderTypeCodes.put("销售订单", 6);
                orderTypeCodes.put("销售换货单", 14);
                orderTypeCodes.put("付款单", 100);
                orderTypeCodes.put("收款单", 101);
                orderTypeCodes.put("现金费用单", 102);
                orderTypeCodes.put("一般费用单", 103);
                orderTypeCodes.put("其它收入单", 104);
                orderTypeCodes.put("内部转款单", 105);
                orderTypeCodes.put("固定资产购买单", 106);
                orderTypeCodes.put("固定资产折旧单", 107);
                orderTypeCodes.put("固定资产变卖单", 108);
                orderTypeCodes.put("应收款增加", 109);
                orderTypeCodes.put("应收款减少", 110);
                orderTypeCodes.put("应付款增加", 111);
                orderTypeCodes.put("应付款减少", 112);
                orderTypeCodes.put("资金增加", 113);
                orderTypeCodes.put("资金减少", 114);
                orderTypeCodes.put("待摊费用发生单", 115);
                orderTypeCodes.put("待摊费用摊销单", 116);
                orderTypeCodes.put("会计凭证", 117);
                orderTypeCodes.put("库存成本调价单", 2);
                orderTypeCodes.put("同价调拨单", 7);
                orderTypeCodes.put("变价调拨单", 8);
                orderTypeCodes.put("报损单", 9);
                orderTypeCodes.put("报溢单", 10);
                orderTypeCodes.put("赠送单", 11);
                orderTypeCodes.put("获赠单", 12);
                orderTypeCodes.put("拆装单", 13);
                orderTypeCodes.put("盘点单", 67);
                orderTypeCodes.put("其它入库单", 17);
                orderTypeCodes.put("其它出库单", 18);
                orderTypeCodes.put("经销商订单", 118);
                orderTypeCodes.put("要货单", 119);
                orderTypeCodes.put("配货单", 120);
                orderTypeCodes.put("经销商库存销量上报单", 121);
                orderTypeCodes.put("特价促销单", 122);
                orderTypeCodes.put("赠品促销单", 123);
                orderTypeCodes.put("打折促销单", 124);
                orderTypeCodes.put("让利促销单", 125);
                orderTypeCodes.put("组合促销单", 126);
                orderTypeCodes.put("零售单", 127);
                orderTypeCodes.put("预收款单", 128);
                orderTypeCodes.put("预付款单", 129);
                orderTypeCodes.put("报价单", 19);
                orderTypeCodes.put("询价单", 15);
                orderTypeCodes.put("采购费用分摊单", 130);
                orderTypeCodes.put("销售费用分摊单", 131);
                orderTypeCodes.put("进货发票", 132);
                orderTypeCodes.put("销售发票", 133);
            } else {
                // Several codes mean different documents in the two branches. For example, 15, 118
                // and 119 map to different names depending on isBsFlag().
                orderTypeCodes.put("全部", -1);
                orderTypeCodes.put("进货单", 0);
                orderTypeCodes.put("进货退货单", 3);
                orderTypeCodes.put("进货订单", 5);
                orderTypeCodes.put("进货换货单", 61);
                orderTypeCodes.put("销售单", 1);
                orderTypeCodes.put("销售退货单", 4);
                orderTypeCodes.put("销售订单", 6);
                orderTypeCodes.put("销售换货单", 14);
                orderTypeCodes.put("销售报价单", 19);
                orderTypeCodes.put("零售单", 15);
                orderTypeCodes.put("零售退货单", 16);
                orderTypeCodes.put("付款单", 100);
                orderTypeCodes.put("收款单", 101);
                orderTypeCodes.put("现金费用单", 102);
                orderTypeCodes.put("一般费用单", 103);
                orderTypeCodes.put("其它收入单", 104);
                orderTypeCodes.put("内部转款单", 105);
                orderTypeCodes.put("应收款增加", 109);
                orderTypeCodes.put("应收款减少", 110);
                orderTypeCodes.put("应付款增加", 111);
                orderTypeCodes.put("应付款减少", 112);
                orderTypeCodes.put("资金增加", 113);
                orderTypeCodes.put("资金减少", 114);
                // The two names that map to 128 and 129 in the other branch map to 118 and 119
                // here.
                orderTypeCodes.put("预收款单", 118);
                orderTypeCodes.put("预付款单", 119);
                orderTypeCodes.put("同价调拨单", 7);
                orderTypeCodes.put("变价调拨单", 8);
                orderTypeCodes.put("报损单", 9);
                orderTypeCodes.put("报溢单", 10);
                orderTypeCodes.put("赠送单", 11);
                orderTypeCodes.put("获赠单", 12);
                orderTypeCodes.put("拆装单", 13);
                orderTypeCodes.put("委托发货单", 51);
                orderTypeCodes.put("委托退货单", 52);
                orderTypeCodes.put("委托结算单", 53);
                orderTypeCodes.put("委托调价单", 54);
                orderTypeCodes.put("受托收货单", 55);
                orderTypeCodes.put("受托退货单", 56);
                orderTypeCodes.put("受托结算单", 57);
                orderTypeCodes.put("受托调价单", 58);
                orderTypeCodes.put("固定资产购买单", 106);
                orderTypeCodes.put("待摊费用发生单", 115);
                orderTypeCodes.put("会计凭证", 117);
                orderTypeCodes.put("固定资产变卖单", 108);
                orderTypeCodes.put("待摊费用发生单", 115);
                orderTypeCodes.put("应收款增加", 109);
                orderTypeCodes.put("应收款减少", 110);
            }
        }
        return orderTypeCodes;
    }

    /**
     * Fills the map on the first call only and returns it directly, so a change by one caller is
     * seen by every later caller. The first twelve entries map short lowercase keys to labels. The
     * last seven go the other way, from document names to short codes, so each group must be
     * looked up in its own direction.
     */
    public static LinkedHashMap getModuleNames() {
        if (moduleNames.size() == 0) {
            moduleNames.put("sh", "审核");
            moduleNames.put("yj", "预警");
            moduleNames.put("ph", "排行榜");
            moduleNames.put("bb", "报表中心");
            moduleNames.put("kh", "往来单位管理");
            moduleNames.put("sp", "商品管理");
            moduleNames.put("dd", "订单查询");
            moduleNames.put("rb", "日报");
            moduleNames.put("kc", "实时库存查询");
            moduleNames.put("yw", "业务单据查询");
            moduleNames.put("xs", "销售明细查询");
            moduleNames.put("vip", "会员卡查询");
            moduleNames.put("进货订单", "ddjh");
            moduleNames.put("销售订单", "ddxs");
            moduleNames.put("销售单", "ywxs");
            moduleNames.put("销售退货单", "ywxsth");
            moduleNames.put("销售换货单", "ywxshh");
            moduleNames.put("同价调拨单", "ywtjdb");
            moduleNames.put("销售单验货", "ywxsyh");
        }
        return moduleNames;
    }

}
