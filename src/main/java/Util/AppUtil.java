/*
 * Static helpers for the app: lenient conversion of loose values to BigDecimal, int and boolean,
 * decimal formatting built on those conversions, input checks, MD5 and AES byte helpers, a lazily
 * built map from menu keys to activity classes, totals over document rows, update and exit
 * dialogs, and three achartengine renderer styles. formatDecimal and toBigDecimal share
 * numberPattern, and formatDecimal reuses sharedBuilder, clearing it before each use. downloadApk
 * shows a progress dialog and starts ApkDownloader, which writes downloadProgress back into this
 * class. All three chart styles set a white, antialiased background; they differ in labels, grid
 * and whether touch, pan and zoom work.
 */
package Util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;

import com.solronex.uplus.Activility.Audit_list;
import com.solronex.uplus.Activility.BaseApplication;
import com.solronex.uplus.Activility.Bussiness_Doc_Search;
import com.solronex.uplus.Activility.Customer_Manage;
import com.solronex.uplus.Activility.Daily_Report;
import com.solronex.uplus.Activility.GoodsManage;
import com.solronex.uplus.Activility.MemberShipSearch;
import com.solronex.uplus.Activility.MembersBirthday;
import com.solronex.uplus.Activility.NegativeStore;
import com.solronex.uplus.Activility.NowStockSearch;
import com.solronex.uplus.Activility.Orders_Search;
import com.solronex.uplus.Activility.OutTimePay;
import com.solronex.uplus.Activility.OutTimeRece;
import com.solronex.uplus.Activility.Purchase_List;
import com.solronex.uplus.Activility.Ranking;
import com.solronex.uplus.Activility.Report;
import com.solronex.uplus.Activility.SalesDetailSearch;
import com.solronex.uplus.Activility.ShelfLife;
import com.solronex.uplus.Activility.Stock_down;
import com.solronex.uplus.Activility.Stock_up;
import com.solronex.uplus.Activility.Warnning;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AppUtil {
    /**
     * Filled on the first getMenuActivities call and then handed out as the same map, so a caller
     * that changes it changes what every later caller sees.
     */
    private static final HashMap menuActivities = new HashMap();
    /**
     * Optional minus, optional integer digits, optional dot, at least one digit, optional
     * exponent: "12", "-0.5", ".5" and "1.2E+3" match, while "12.", "+1", "1,000" and text with
     * spaces do not.
     */
    final static Pattern numberPattern = Pattern.compile("^-?(\\d+)?\\.?\\d+([Ee]{1}[+-]?\\d+)?$");
    static final StringBuilder sharedBuilder = new StringBuilder();
    // Last reported download percentage
    static int downloadProgress = 0;

    /**
     * Null or non-numeric text gives "", and a value ApiHelper.isEmpty reports empty gives "0.00".
     * A result with no dot always gains ".00" whatever scale is, so "3.5" at scale 0 rounds to 4
     * in the last branch and comes back as "4.00".
     */
    public static String formatDecimal(Object value, int scale) {
        String result = "";
        if(value != null) {
            if(ApiHelper.isEmpty(value)) {
                return "0.00";
            }

            // Text containing an e is rebuilt through BigDecimal first, so "1.5E3" at scale 2
            // becomes "1500.00"; e-text that is not a number turns into zero here and ends as
            // "0.00" at scale 2 rather than "".
            if(value.toString().toLowerCase().contains("e")) {
                // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, used by every setScale and divide
                // in this class; "1.25E-1" at scale 2 gives 0.13.
                value = AppUtil.toBigDecimal(value).setScale(scale, 4).toPlainString();
            }

            String text = value.toString();
            if(AppUtil.numberPattern.matcher(text).matches()) {
                int dotIndex = text.indexOf(".");
                if(dotIndex == -1) {
                    AppUtil.sharedBuilder.delete(0, AppUtil.sharedBuilder.length());
                    AppUtil.sharedBuilder.append(text);
                    AppUtil.sharedBuilder.append(".00");
                    result = AppUtil.sharedBuilder.toString();
                }
                else if(text.length() - dotIndex < 3 && scale >= 2) {
                    // Pad to at least two decimal places
                    AppUtil.sharedBuilder.delete(0, AppUtil.sharedBuilder.length());
                    AppUtil.sharedBuilder.append(text);
                    int i;
                    // Appends dotIndex + 3 - length zeros: "3.5" has dotIndex 1 and length 3, so
                    // one zero makes "3.50".
                    for(i = 0; i < dotIndex + 3 - text.length(); ++i) {
                        AppUtil.sharedBuilder.append("0");
                    }

                    result = AppUtil.sharedBuilder.toString();
                }
                else if(text.length() - dotIndex - 1 <= scale) {
                    // Already within scale, so only zeros past the second decimal go: "3.1400" at
                    // scale 4 gives "3.14".
                    result = AppUtil.trimTrailingZeros(text);
                }
                else {
                    // More decimals than scale: "3.14159" at scale 2 rounds to 3.14, and "2.005"
                    // to 2.01.
                    BigDecimal decimal = AppUtil.toBigDecimal(((Object)text));
                    if(decimal.scale() > scale) {
                        decimal = decimal.setScale(scale, 4);
                    }

                    result = AppUtil.trimTrailingZeros(decimal.toString());
                }
            }
        }

        return result;
    }

    /**
     * Null gives false. The whole string must be 11 digits starting with 13 or 18 and any digit,
     * 145, 147, 15 and a digit other than 4, 176 to 178, or 170 and 0, 5 or 9; the pattern is
     * compiled on every call.
     */
    public static boolean isMobileNumber(String phone) {
        boolean matches = false;
        if(phone != null) {
            matches = Pattern.compile("^(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}").matcher(phone).matches();
        }

        return matches;
    }

    /**
     * Hashes text.getBytes() in the default charset into 32 lowercase hex characters; without an
     * MD5 algorithm it returns "". A null text throws NullPointerException, which neither catch
     * handles.
     */
    public static String md5(String text) {
        String hex = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder builder = new StringBuilder("");
            int length = bytes.length;
            int i;
            for(i = 0; i < length; ++i) {
                int value = bytes[i];
                // Bytes are signed, so -1 becomes 255 and prints "ff"; Integer.toHexString(-1)
                // alone would give "ffffffff".
                if(value < 0) {
                    value += 256;
                }

                // Values below 16 get a leading zero so each byte takes two characters: 10 prints
                // "0a".
                if(value < 16) {
                    builder.append("0");
                }

                builder.append(Integer.toHexString(value));
            }

            hex = builder.toString();
        }
        catch(NoSuchElementException e) {
            e.printStackTrace();
        }
        catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return hex;
    }

    /**
     * Never returns null: null, and any text the pattern rejects such as "1,000" or "", give
     * BigDecimal.ZERO.
     */
    public static BigDecimal toBigDecimal(Object value) {
        if(value != null) {
            if((value instanceof BigDecimal)) {
                return ((BigDecimal)value);
            }

            if((value instanceof Number)) {
                // valueOf goes through Double.toString, so a Double 0.1 gives 0.1 rather than its
                // long binary expansion; a Long above 2^53 can lose low digits in doubleValue.
                return BigDecimal.valueOf(((Number)value).doubleValue());
            }

            if(AppUtil.numberPattern.matcher(value.toString()).matches()) {
                return new BigDecimal(value.toString());
            }
        }

        return BigDecimal.ZERO;
    }

    /**
     * Fills the map only while it is empty, so every call returns the same 21 entries; two keys
     * map to Purchase_List.
     */
    public static HashMap getMenuActivities() {
        HashMap result;
        if(AppUtil.menuActivities.size() > 0) {
            result = AppUtil.menuActivities;
        }
        else {
            AppUtil.menuActivities.put("超期应付款", OutTimePay.class);
            AppUtil.menuActivities.put("超期应收款", OutTimeRece.class);
            AppUtil.menuActivities.put("商品保质期报警", ShelfLife.class);
            AppUtil.menuActivities.put("库存上限报警", Stock_up.class);
            AppUtil.menuActivities.put("库存下限报警", Stock_down.class);
            AppUtil.menuActivities.put("过生日会员查询", MembersBirthday.class);
            AppUtil.menuActivities.put("负库存报警", NegativeStore.class);
            AppUtil.menuActivities.put("进货订单", Purchase_List.class);
            AppUtil.menuActivities.put("销售订单", Purchase_List.class);
            AppUtil.menuActivities.put("sh", Audit_list.class);
            AppUtil.menuActivities.put("yj", Warnning.class);
            AppUtil.menuActivities.put("ph", Ranking.class);
            AppUtil.menuActivities.put("bb", Report.class);
            AppUtil.menuActivities.put("kh", Customer_Manage.class);
            AppUtil.menuActivities.put("sp", GoodsManage.class);
            AppUtil.menuActivities.put("dd", Orders_Search.class);
            AppUtil.menuActivities.put("rb", Daily_Report.class);
            AppUtil.menuActivities.put("yw", Bussiness_Doc_Search.class);
            AppUtil.menuActivities.put("kc", NowStockSearch.class);
            AppUtil.menuActivities.put("xs", SalesDetailSearch.class);
            AppUtil.menuActivities.put("vip", MemberShipSearch.class);
            result = AppUtil.menuActivities;
        }

        return result;
    }

    // Sums quantities and amounts over all rows with a non-negative ListID
    public static HashMap summarizeRows(ArrayList rows) {
        HashMap result;
        HashMap summary = new HashMap();
        Iterator iterator = rows.iterator();
        BigDecimal totalDiscounted = BigDecimal.ZERO;
        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal moneyIncludeVat = BigDecimal.ZERO;
        BigDecimal giftsMoney = BigDecimal.ZERO;
        BigDecimal number = BigDecimal.ZERO;
        BigDecimal inspectedNumber = BigDecimal.ZERO;
        boolean hasRows = false;
        while(iterator.hasNext()) {
            Object row = iterator.next();
            // toInt gives 0 for a missing or non-integer ListID, so such rows are counted.
            if(AppUtil.toInt(((HashMap)row).get("ListID")) < 0) {
                continue;
            }

            // Gift rows add discounted unit price times quantity to the gift total only, yet still
            // count toward quantity and inspected quantity below.
            if("是".equals(((HashMap)row).get("赠品"))) {
                giftsMoney = giftsMoney.add(AppUtil.toBigDecimal(((HashMap)row).get("折后单价")).multiply(AppUtil.toBigDecimal(((HashMap)row).get("数量"))));
            }
            else {
                totalDiscounted = totalDiscounted.add(AppUtil.toBigDecimal(((HashMap)row).get("折后金额")));
                totalMoney = totalMoney.add(AppUtil.toBigDecimal(((HashMap)row).get("金额")));
                // Amount with tax is discounted amount × (1 + rate/100), the division kept to
                // ApiHelper.priceDecimals places: with at least 2 places, 200 at rate 13 adds 200
                // × 1.13 = 226.
                moneyIncludeVat = moneyIncludeVat.add(AppUtil.toBigDecimal(((HashMap)row).get("折后金额")).multiply(AppUtil.toBigDecimal(((HashMap)row).get("税率")).divide(BigDecimal.valueOf(100.0), ApiHelper.priceDecimals, 4).add(BigDecimal.ONE)));
            }

            number = number.add(AppUtil.toBigDecimal(((HashMap)row).get("数量")));
            inspectedNumber = inspectedNumber.add(AppUtil.toBigDecimal(((HashMap)row).get("验货数量")));
            hasRows = true;
        }

        summary.put("number", number);
        summary.put("totaldismoney", totalDiscounted);
        summary.put("moneyincludeVat", moneyIncludeVat);
        summary.put("gifsmoney", giftsMoney);
        summary.put("totalmoney", totalMoney);
        summary.put("yanhuonum", inspectedNumber);
        // ishave is 1 when a row was counted and -1 otherwise; an empty list still returns every
        // total as zero.
        if(hasRows) {
            summary.put("ishave", BigDecimal.ONE);
            result = summary;
        }
        else {
            summary.put("ishave", BigDecimal.valueOf(-1));
            result = summary;
        }

        return result;
    }

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3. Text must be an optional minus followed
     * by digits, so "12.0" gives 0. Digit text outside the int range, such as "99999999999", makes
     * parseInt throw NumberFormatException.
     */
    public static int toInt(Object value) {
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        int result = 0;
        if(value != null) {
            if((value instanceof Number)) {
                result = ((Number)value).intValue();
            }
            else if(pattern.matcher(value.toString()).matches()) {
                result = Integer.parseInt(value.toString());
            }
        }

        return result;
    }

    public static void showExitConfirm(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("警告");
        builder.setIcon(android.R.drawable.stat_sys_warning);
        builder.setMessage("单据尚未提交，是否确认退出？");
        builder.setPositiveButton("确定", new ExitConfirmListener(context));
        builder.setCancelable(true);
        // Android closes the dialog after a button tap, so the null listener just dismisses it.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public static void downloadApk(Handler handler, Context context, String url) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL; the dialog is showing before the thread
        // starts, and the downloader posts its dismissal when it ends.
        dialog.setProgressStyle(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在下载更新");
        dialog.show();
        new ApkDownloader(context, url, handler, dialog).start();
    }

    /**
     * Turns an id that comes back padded with decimals ("12.0000") into an int; null or text that
     * is not a number gives 0. Other classes reach this one, the String overload below is private.
     */
    public static int trimTrailingZeros(Object value) {
        // intValue truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3.
        return AppUtil.toBigDecimal(value).intValue();
    }

    // Drops trailing zeros beyond the second decimal place, or appends ".00"
    private static String trimTrailingZeros(String text) {
        int dotIndex = text.indexOf(".");
        String result = "";
        if(dotIndex != -1) {
            int end = text.length() - 1;
            while(true) {
                // Stops once two decimals remain, so "1.2" and "1.20" come back unchanged.
                if(end <= dotIndex + 2) {
                    break;
                }

                // 48 is the character '0'; any other last digit ends trimming, so "1.2030" gives
                // "1.203".
                if(text.charAt(end) != 48) {
                    break;
                }

                // A zero in the third decimal place is dropped and the loop ends where the first
                // check would stop it anyway: "1.2500" gives "1.25".
                if(end == dotIndex + 3) {
                    --end;
                    break;
                }

                --end;
            }

            result = text.substring(0, end + 1);
        }
        else {
            result = text + ".00";
        }

        return result;
    }

    /**
     * Reads series renderer 0, so at least one must already be added; -1 and -16777216 are opaque
     * white and opaque black as ARGB ints.
     */
    public static void styleChartDefault(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {
        renderer.setZoomEnabled(false);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(-1);
        renderer.setAntialiasing(true);
        renderer.setClickEnabled(true);
        renderer.setPanEnabled(true, true);
        renderer.setZoomEnabled(true, true);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setShowTickMarks(true);
        renderer.setShowGridX(false);
        renderer.setXLabels(1);
        renderer.setYLabels(10);
        renderer.setYLabelsColor(0, -16777216);
        renderer.setXLabelsColor(-16777216);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setXLabelsAngle(-30.0F);
        renderer.setGridColor(-16777216);
        renderer.getSeriesRendererAt(0).setDisplayBoundingPoints(false);
    }

    /**
     * Reverses encryptAes: the same seed gives the same key, and the same "AES" transformation is
     * used, with mode 2 being Cipher.DECRYPT_MODE. Any failure, including a wrong seed that
     * usually surfaces as a padding error, is printed and gives null.
     */
    public static byte[] decryptAes(byte[] data, byte[] seed) {
        byte[] result = null;
        try {
            // The key is the seed's MD5 (128 bits), as in encryptAes.
            byte[] encoded = MessageDigest.getInstance("MD5").digest(seed);
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(2, keySpec);
            result = cipher.doFinal(data);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatAmount(Object value) {
        return AppUtil.formatDecimal(value, ApiHelper.amountDecimals);
    }

    public static void showUpdateDialog(Handler handler, Context context, String url) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("当前应用版本和服务器不匹配，是否更新？").setPositiveButton("确定", new UpdateConfirmListener(context, url, handler)).setNegativeButton("取消", new UpdateCancelListener(context)).show();
    }

    public static void styleChartPlain(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {
        renderer.setShowLabels(false);
        renderer.setZoomEnabled(false);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(-1);
        renderer.setAntialiasing(true);
        renderer.setClickEnabled(false);
        renderer.setPanEnabled(false);
        renderer.setZoomEnabled(false, false);
        renderer.setSelectableBuffer(20);
        renderer.setStartAngle(180.0F);
        renderer.setShowGridY(false);
        renderer.setShowLegend(false);
        renderer.setShowAxes(false);
        renderer.setShowCustomTextGrid(false);
    }

    /**
     * Returns true after a toast when the value is rejected: above 1,000,000,000, or, unless
     * BaseApplication.isBsFlag() is true, too many digits for exceedsPrecision. Exactly
     * 1,000,000,000 passes. Null, non-numeric text (read as zero) and exceptions give false.
     */
    public static boolean checkNumberLimit(Comparable value, Context context) {
        if(value != null) {
            try {
                BigDecimal number = AppUtil.toBigDecimal(value.toString());
                if(number.doubleValue() > 1000000000) {
                    ToastUtil.show(context, "数值超过系统允许最大值");
                    return true;
                }

                if(!BaseApplication.isBsFlag() && AppUtil.exceedsPrecision(number)) {
                    ToastUtil.show(context, "整数位+小数位不能大于等于15位");
                    return true;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Formats with formatAmount first, so decimals past ApiHelper.amountDecimals are rounded away
     * before counting: with 2, 123456789012.345 becomes 123456789012.35, 14 digits, and passes,
     * while 1234567890123.45 has 15 and fails.
     */
    public static boolean exceedsPrecision(Comparable value) {
        return AppUtil.toBigDecimal(AppUtil.formatAmount(value)).precision() > 14;
    }

    /**
     * Booleans are unboxed; otherwise only the String "1" or text reading "true" in any case
     * counts, so an Integer 1 gives false.
     */
    public static boolean toBoolean(Object value) {
        boolean result = false;
        if(value != null) {
            if((value instanceof Boolean)) {
                result = (Boolean)value;
            }
            else if(("1".equals(value)) || (value.toString().toLowerCase().equals("true"))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE; only decryptAes with the same seed reads the result back, and
     * any exception is printed and gives null.
     */
    public static byte[] encryptAes(byte[] data, byte[] seed) {
        byte[] result = null;
        try {
            // A KeyGenerator seeded through the "Crypto" SHA1PRNG provider made the key once; Android 7
            // removed that provider, so the key is the seed's MD5 (128 bits), the same every time.
            byte[] encoded = MessageDigest.getInstance("MD5").digest(seed);
            SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(1, keySpec);
            result = cipher.doFinal(data);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Keeps labels, the X grid and a fitted legend but turns touch, pan and zoom off.
     */
    public static void styleChartCompact(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {
        renderer.setShowLabels(true);
        renderer.setZoomEnabled(false);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(-1);
        renderer.setAntialiasing(true);
        renderer.setClickEnabled(false);
        renderer.setPanEnabled(false);
        renderer.setZoomEnabled(false, false);
        renderer.setShowTickMarks(true);
        renderer.setShowGridX(true);
        renderer.setXLabels(0);
        renderer.setYLabels(8);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsColor(0, -16777216);
        renderer.setXLabelsColor(-16777216);
        renderer.setGridColor(-16777216);
        renderer.setFitLegend(true);
        renderer.setShowLabels(true);
    }
}
