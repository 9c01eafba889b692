package stub;

import java.util.Arrays;

import org.json.JSONObject;

import stub.ErpServer.Req;
import stub.ErpServer.Res;

/**
 * Server stand-in (test-side code): account sets, the licence check, login and the rights and
 * configuration the app loads at start. Call 200 serves the maps Util.DataLoader loads ("model",
 * "ordergoods", "buss_doc", "systemconfig"), whose call number the app's code does not tell (200
 * is a number it does not use): params user id, 'kind', type; one row per key: 名称, 权限 (1/0),
 * 数值 (a number limit), 密码 (a password).
 */
class Session {
    static void register(ErpServer s) {
        Db.Table users = s.db.t("users");
        // 71: login
        s.calls.put(71, q -> {
            Res r = new Res("登录信息", "UserId", "产品名称", "职员名称", "职员ID");
            String[] u = users.find("用户名", q.s(0));
            if (u == null || !users.get(u, "密码").equals(q.s(1)) || !inAccount(users.get(u, "帐套"), q.account)) {
                return r.row("用户名或密码错误，登录失败！", "", "", "", "");
            }
            String[] staff = s.db.t("staff").find("职员ID", users.get(u, "职员ID"));
            r.row("登录成功", users.get(u, "UserId"), product(s, q), staff[1], staff[0]);
            synchronized (s) {
                r.top.put("PTCODE", String.valueOf(++s.ptcode));
            }
            return r;
        });
        // 200: a rights or configuration map (this stand-in's call number, see above)
        s.calls.put(200, q -> {
            Res r = new Res("名称", "权限", "数值", "密码");
            String kind = q.s(1);
            String[] u = users.find("UserId", q.i(0));
            for (String key : s.db.config.getJSONObject("rightKeys").optString(kind, "").split(" ")) {
                String v = u == null ? "0" : right(s, users.get(u, "角色"), kind, key, q.i(2));
                if (!key.isEmpty()) r.row(key, granted(v) ? 1 : 0, v.matches("[0-9.]+") && !v.equals("1") ? v : "",
                        v.startsWith("#") ? v.substring(1) : "");
            }
            return r;
        });
        // 78: decimal places; bs products answer six rows in their own order
        s.calls.put(78, q -> {
            boolean bs = product(s, q).contains("U+");
            Res r = new Res("名称", "小数位数");
            JSONObject d = s.db.config.getJSONObject("decimals");
            for (String k : (bs ? "单价 分页 金额 数量 税率 折扣" : "数量 单价 金额 折扣 税率").split(" ")) r.row(k, d.getInt(k));
            return r;
        });
        // 83: one module right; type 1 view, 2 edit
        s.calls.put(83, q -> {
            Res r = new Res("权限");
            String module = q.s(1);
            String[] u = users.find("UserId", q.i(0));
            if (!module.equals("商品信息") && !module.equals("往来单位")) return r.row(-2);
            if (q.i(2) != 1 && q.i(2) != 2) return r.row(-1);
            String key = q.i(2) == 2 ? module + "编辑" : module;
            return r.row(u != null && granted(right(s, users.get(u, "角色"), "model", key, 0)) ? 1 : 0);
        });
        // 104: the text printed above each receipt (bs products, U+, name the column ifallow)
        s.calls.put(104, q -> new Res(product(s, q).contains("U+") ? "ifallow" : "IfAllow").row(s.db.config.getString("printHeader")));
    }

    /** A value other than 0 grants the right: 1, a number limit, or "#password". */
    static boolean granted(String v) {
        return !v.equals("0");
    }

    /**
     * A role's value for one key: "key@type=value" first, then "key=value", "key#password", "key"
     * (= 1), "*" (all 1); "0" when none.
     */
    static String right(ErpServer s, String role, String kind, String key, int type) {
        String v = "0";
        for (String[] r : s.db.t("rights").where(r -> r[0].equals(role) && r[1].equals(kind))) {
            for (String e : r[2].split(" ")) {
                int eq = e.indexOf('='), h = e.indexOf('#');
                String k = eq < 0 ? h < 0 ? e : e.substring(0, h) : e.substring(0, eq);
                String val = eq < 0 ? h < 0 ? "1" : e.substring(h) : e.substring(eq + 1);
                if (k.equals(key + "@" + type)) return val;
                if (k.equals(key) || k.equals("*")) v = val;
            }
        }
        return v;
    }

    static boolean inAccount(String list, String account) {
        return list.equals("*") || Arrays.asList(list.split(";")).contains(account);
    }

    static boolean knownAccount(ErpServer s, String account) {
        return s.db.t("accounts").find("帐套标识", account) != null;
    }

    static String product(ErpServer s, Req q) {
        String[] a = s.db.t("accounts").find("帐套标识", q.account);
        return a == null ? "" : a[2];
    }

    /** ZTlist.api: the account sets open to this device id or phone number. */
    static Object accountSets(ErpServer s, Req q) throws Exception {
        Db.Table t = s.db.t("accounts");
        String dev = q.get("UID"), tel = q.get("TEL");
        Res r = Res.of(t, t.where(a -> a[3].equals("*") || Arrays.asList(a[3].split(";")).contains(dev)
                || Arrays.asList(a[3].split(";")).contains(tel)), "帐套名称", "帐套标识");
        return r.json(s.version);
    }

    /**
     * FeedBack.asmx AddFeedBack (a SOAP envelope): keeps the sender's phone number and the text;
     * answers true when there was text to keep.
     */
    static boolean feedback(ErpServer s, String soap) {
        java.util.regex.Matcher text = java.util.regex.Pattern.compile("<feedContent>([^<]*)</feedContent>").matcher(soap);
        java.util.regex.Matcher mobile = java.util.regex.Pattern.compile("<mobile>([^<]*)</mobile>").matcher(soap);
        if (!text.find() || text.group(1).trim().isEmpty()) return false;
        Db.Table t = s.db.t("feedback");
        String[] r = t.add();
        t.set(r, "手机号", mobile.find() ? mobile.group(1) : "");
        t.set(r, "内容", text.group(1));
        return true;
    }

    /** Info.api, the licence/expiry check: always refuses (expired). */
    static Object licence(ErpServer s, Req q) throws Exception {
        return new JSONObject().put("success", 0).put("Result", "授权已过期").put("Version", s.version)
                .put("Day", -1).put("NowTime", ErpServer.today());
    }
}
