package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import stub.ErpServer.Req;
import stub.ErpServer.Res;

import static stub.Docs.g;
import static stub.Docs.name;
import static stub.ErpServer.fmt;
import static stub.ErpServer.num;

/**
 * Server stand-in (test-side code): warnings, member cards, pickers, reports and rankings, all
 * computed from the documents, stock and partners. Calls 0-4, 7-9, 15-30, 32, 33, 35, 36, 38, 39,
 * 41-47, 49-54, 62-64, 79, 98, 300-304, and PassWord.api.
 */
class Reports {
    /** Days after its date a posted document's (or an opening balance's) unpaid rest counts as overdue. */
    static final int TERM = 30;

    static void register(ErpServer s) {
        Db.Table d = s.db.t("docs"), c = s.db.t("customers"), g = s.db.t("goods"), m = s.db.t("members");
        // ---- warnings
        s.calls.put(0, q -> {
            Res r = new Res("预警名称", "数量");
            Object[][] counts = {{"超期应收款", 4}, {"超期应付款", 3}, {"库存上限报警", 1}, {"库存下限报警", 2}, {"商品保质期报警", 7},
                    {"过生日会员查询", 8}, {"进货订单", 5}, {"销售订单", 6}};
            String day = "%27" + q.s(1) + "%27";
            for (Object[] w : counts) {
                int call = (int) w[1];
                String p = call == 3 || call == 4 ? "0,0,%27%27," + day + ",0,0" : call == 5 || call == 6 ? "0,0," + day + ",%27%27,0" : "0,0,%27%27,0";
                r.row(w[0], ((Res) s.calls.get(call).run(new Req("Param=" + p))).rows.size());
            }
            return r.row("负库存预警", s.db.t("stock").where(x -> num(x[2]) < 0).size());
        });
        // 1 above the upper / 2 below the lower limit (20, page, 'keyword', user): stock of all stores
        for (int call : new int[]{1, 2}) {
            s.calls.put(call, q -> {
                // InfoListAdapter shows [0]-[6], and [7] as a subtitle in bs mode
                Res r = new Res("编号", "商品名称", "规格", "单位", "库存数量", call == 1 ? "库存上限" : "库存下限", "库存金额", "类别");
                for (String[] x : g.where(x -> (g.get(x, "商品名称") + g.get(x, "编号")).contains(q.s(2)))) {
                    double n = Goods.stock(s, x[0], 0), limit = num(g.get(x, call == 1 ? "库存上限" : "库存下限"));
                    if (call == 1 ? n > limit : n < limit)
                        r.row(g.get(x, "编号"), g.get(x, "商品名称"), g.get(x, "规格"), g.get(x, "单位"), fmt(n), fmt(limit),
                                fmt(n * num(g.get(x, "成本价"))), name(s, "goodscats", g.get(x, "类别ID")));
                }
                return r.page(q.i(0), q.i(1));
            });
        }
        // 3 payables / 4 receivables (20, page, 'keyword', date, user, 0): debts unpaid TERM days after
        // their date. First each partner's opening balance (期初, dated config startDate), as far as its
        // balance still holds it; then posted purchases / sales with an unpaid rest.
        for (int call : new int[]{3, 4}) {
            s.calls.put(call, q -> {
                Res r = new Res("往来单位", "联系人", "联系电话", "业务员", "业务员电话", "单据日期", "单据编号", "账期", "单据金额",
                        call == 4 ? "已收金额" : "已付金额", "欠款金额", "欠款日期", "超期天数", "业务员手机");
                LocalDate now = date(q.s(3)), start = date(s.db.config.optString("startDate", ErpServer.today()));
                String side = call == 4 ? "应收" : "应付";
                for (String[] p : c.where(p -> g(c, p, "名称").contains(q.s(2)))) {
                    double open = num(g(c, p, "期初" + side)), rest = Math.min(open, num(g(c, p, side + "余额")));
                    LocalDate due = start.plusDays(TERM);
                    if (rest > 0 && due.isBefore(now))
                        r.row(g(c, p, "名称"), g(c, p, "联系人"), g(c, p, "电话"), "", "", start, "期初", TERM, fmt(open), fmt(open - rest),
                                fmt(rest), due, now.toEpochDay() - due.toEpochDay(), "");
                }
                for (String[] x : d.where(x -> g(d, x, "单据类型").equals(call == 4 ? "1" : "0") && g(d, x, "单据状态").equals("已过账"))) {
                    double total = num(g(d, x, "金额")) - num(g(d, x, "优惠")), paid = num(g(d, x, "收付款金额"));
                    LocalDate due = date(g(d, x, "单据日期")).plusDays(TERM);
                    String[] p = c.find("s_ID", g(d, x, "往来单位ID")), e = s.db.t("staff").find("职员ID", g(d, x, "经手人ID"));
                    if (total - paid <= 0 || !due.isBefore(now) || !g(c, p, "名称").contains(q.s(2))) continue;
                    if (e == null) e = new String[]{"", "", "", ""};
                    r.row(g(c, p, "名称"), g(c, p, "联系人"), g(c, p, "电话"), e[1], e[2], g(d, x, "单据日期"), g(d, x, "单据编号"), TERM,
                            fmt(total), fmt(paid), fmt(total - paid), due, now.toEpochDay() - due.toEpochDay(), e[3]);
                }
                return r.page(q.i(0), q.i(1));
            });
        }
        // 7 (20, page, 'keyword', user): batches in stock whose shelf life ends within 30 days (or has ended)
        s.calls.put(7, q -> {
            Res r = new Res("商品名称", "批号", "仓库", "数量", "出厂日期", "保质期截止日期", "库存金额", "剩余天数");
            Db.Table b = s.db.t("batches");
            for (String[] x : b.where(x -> num(x[6]) > 0)) {
                long left = date(b.get(x, "保质期截止日期")).toEpochDay() - LocalDate.now().toEpochDay();
                String[] gd = g.find("s_ID", x[1]);
                if (left <= 30 && (g.get(gd, "商品名称") + b.get(x, "批号")).contains(q.s(2))) r.row(g.get(gd, "商品名称"), b.get(x, "批号"), name(s, "stores", x[2]), b.get(x, "数量"), b.get(x, "出厂日期"),
                        b.get(x, "保质期截止日期"), fmt(num(b.get(x, "数量")) * num(g.get(gd, "成本价"))), left);
            }
            return r.page(q.i(0), q.i(1));
        });
        // 8 (20, page, 'keyword', user, 0): members whose birthday falls within the next 30 days
        s.calls.put(8, q -> {
            Res r = new Res("会员卡类型", "持卡人", "生日", "地址", "持卡人手机", "email", "通用折扣率", "有效积分", "累计积分", "储值余额",
                    "默认透支额度", "累计消费次数", "累计消费金额");
            LocalDate today = LocalDate.now();
            for (String[] x : m.rows) {
                LocalDate b = date(m.get(x, "生日")).withYear(today.getYear());
                if (b.isBefore(today)) b = b.plusYears(1);
                if (b.toEpochDay() - today.toEpochDay() <= 30 && (m.get(x, "持卡人") + m.get(x, "卡号")).contains(q.s(2)))
                    r.row(cols(m, x, "卡类型 持卡人 生日 地址 持卡人手机 email 通用折扣率 有效积分 累计积分 储值余额 默认透支额度 累计消费次数 累计消费金额"));
            }
            return r.page(q.i(0), q.i(1));
        });
        // 9 (20, page, 'keyword', user): goods with negative stock in some store
        s.calls.put(9, q -> {
            Res r = new Res("编号", "商品名称", "规格", "单位", "仓库", "库存数量", "库存金额", "类别");
            for (String[] x : s.db.t("stock").where(x -> num(x[2]) < 0)) {
                String[] gd = g.find("s_ID", x[0]);
                if ((g.get(gd, "商品名称") + g.get(gd, "编号")).contains(q.s(2)))
                    r.row(g.get(gd, "编号"), g.get(gd, "商品名称"), g.get(gd, "规格"), g.get(gd, "单位"), name(s, "stores", x[1]), x[2],
                            fmt(num(x[2]) * num(g.get(gd, "成本价"))), name(s, "goodscats", g.get(gd, "类别ID")));
            }
            return r.page(q.i(0), q.i(1));
        });
        // 75: payment accounts (order type, partner, pay 0 / receive 1, user)
        s.calls.put(75, q -> Res.of(s.db.t("cashaccts"), s.db.t("cashaccts").rows, "账户ID", "类型", "账户名称", "余额"));
        // ---- pickers (EDchoiceActivility callno; params 'keyword', order type, ...): 62 stores, 63 staff, 64 departments, 98 auditors
        // EdChoiceResultCallback fills columns 0-2 of its "全部" row, and mode 0 shows [0] as the code, [1] as the name
        s.calls.put(62, q -> Res.of(s.db.t("stores"), s.db.t("stores").where(x -> (x[1] + x[2]).contains(q.s(0))), "编号", "名称", "仓库ID"));
        s.calls.put(63, q -> {
            Res r = new Res("职员ID", "职员信息", "手机号", "联系电话", "部门名称", "部门ID", "默认收款账户ID", "默认收款账户名称",
                    "默认付款账户ID", "默认付款账户名称");
            for (String[] x : s.db.t("staff").where(x -> x[1].contains(q.s(0))))
                r.row(x[0], x[1], x[3], x[2], x[5], x[4], 1, "现金", 1, "现金");
            return r.page(q.i(5), q.i(6));
        });
        // departments: mode 2 shows [1] the code and [2] the name
        s.calls.put(64, q -> Res.of(s.db.t("departs"), s.db.t("departs").where(x -> (x[1] + x[2]).contains(q.s(0))), "s_ID", "编号", "部门名称"));
        s.calls.put(98, q -> {
            Res r = new Res("职员ID", "职员名称");
            for (String[] u : s.db.t("users").rows)
                if (Session.granted(Session.right(s, u[4], "buss_doc", "审核", q.i(1)))) r.row(u[3], name(s, "staff", u[3]));
            return r;
        });
        // ---- member cards (积分类型 / 储值类型 are flags the order screen reads as booleans: every card earns
        // points, stored-value cards also pay)
        s.calls.put(300, q -> {
            Res r = new Res(("卡号 持卡人 会员卡名称 卡类型 通用折扣率 s_SybName s_Syb 有效日期 是否使用密码 密码 性别 持卡人手机 生日 发卡日期 储值余额 "
                    + "有效积分 累计消费金额 默认透支额度 抵现积分 抵现金额 积分类型 储值类型 经手人ID 经手人名称 往来单位ID 往来单位名称 有效次数 卡ID").split(" "));
            for (String[] x : cards(m, q.s(0), q.s(1), q.s(2))) {
                int st = status(m, x, q.s(3));
                String[] p = c.find("s_ID", m.get(x, "往来单位ID"));
                r.row(m.get(x, "卡号"), m.get(x, "持卡人"), m.get(x, "会员卡名称"), m.get(x, "卡类型"), m.get(x, "通用折扣率"), statusName(st),
                        st, m.get(x, "有效日期"), m.get(x, "是否使用密码"), m.get(x, "密码"), m.get(x, "性别"), m.get(x, "持卡人手机"), m.get(x, "生日"), m.get(x, "发卡日期"), m.get(x, "储值余额"), m.get(x, "有效积分"),
                        m.get(x, "累计消费金额"), m.get(x, "默认透支额度"), 100, 1, 1, "储值卡".equals(m.get(x, "卡类型")) ? 1 : 0, "", "", m.get(x, "往来单位ID"),
                        g(c, p, "名称"), -1, x[0]);
            }
            return r;
        });
        // 304 (page, 20, 'unit', 'cardNo', 'holder', 'tel', user): the browse list; it also carries the columns the
        // list's card dialog reads (MemberShipResult.showCardDetail) and 是否使用密码/密码 for its PassWord.api check
        s.calls.put(304, q -> {
            Res r = new Res("卡ID", "持卡人", "往来单位名称", "性别", "会员卡类型", "持卡人手机", "有效期", "有效折扣", "有效积分", "储值余额",
                    "卡号", "名称", "状态", "累计消费次数", "累计消费金额", "会员卡名称", "卡类型", "通用折扣率", "s_SybName",
                    "是否使用密码", "密码", "生日", "发卡日期", "有效日期");
            for (String[] x : cards(m, q.s(3), q.s(4), q.s(5))) {
                String unit = name(s, "customers", m.get(x, "往来单位ID"));
                if (!unit.contains(q.s(2))) continue;
                String st = statusName(status(m, x, ErpServer.today()));
                r.row(x[0], m.get(x, "持卡人"), unit, m.get(x, "性别"), m.get(x, "卡类型"), m.get(x, "持卡人手机"), m.get(x, "有效日期"),
                        m.get(x, "通用折扣率"), m.get(x, "有效积分"), m.get(x, "储值余额"), m.get(x, "卡号"), m.get(x, "会员卡名称"), st,
                        m.get(x, "累计消费次数"), m.get(x, "累计消费金额"), m.get(x, "会员卡名称"), m.get(x, "卡类型"), m.get(x, "通用折扣率"), st,
                        m.get(x, "是否使用密码"), m.get(x, "密码"), m.get(x, "生日"), m.get(x, "发卡日期"), m.get(x, "有效日期"));
            }
            return r.page(q.i(1), q.i(0));
        });
        // 301 (amounts as lists) / 303 ("id,0,amount,special;" items): the points an order earns, 1 per 10 of non-special amount
        s.calls.put(301, q -> points(s, q.s(0), q.s(9), q.s(7).split(","), q.s(8).split(","), q.i(10)));
        s.calls.put(303, q -> {
            List<String> amounts = new ArrayList<>(), special = new ArrayList<>();
            for (String item : q.s(4).split(";")) {
                String[] f = item.split(",");
                if (f.length >= 4) {
                    amounts.add(f[2]);
                    special.add(f[3]);
                }
            }
            return points(s, q.s(1), ErpServer.today(), amounts.toArray(new String[0]), special.toArray(new String[0]), q.i(0));
        });
        // 302: may the card pay this order (status, stored value plus overdraft, points)?
        s.calls.put(302, q -> {
            Res r = new Res("返回代码", "返回信息");
            String[] x = m.find("卡号", q.s(1));
            if (x == null) return r.row(-1, "会员卡不存在");
            int st = status(m, x, q.s(2));
            if (st != 1) return r.row(-2, "会员卡" + statusName(st) + "，不能使用");
            if (q.d(6) > num(m.get(x, "储值余额")) + num(m.get(x, "默认透支额度"))) return r.row(-3, "储值余额不足");
            if (q.d(8) > num(m.get(x, "有效积分"))) return r.row(-4, "有效积分不足");
            return r.row(0, "校验通过");
        });
        // 47: members whose card was issued that month (QueryType 2) or that day
        s.calls.put(47, q -> Res.of(m, m.where(x -> inPeriod(m.get(x, "发卡日期"), q.s(2), q.i(4) != 2)),
                "卡号", "持卡人", "会员卡名称", "发卡日期", "持卡人手机").page(q.i(0), q.i(1)));
        Rank.register(s);
    }

    static Object[] cols(Db.Table t, String[] row, String names) {
        String[] n = names.split(" ");
        Object[] v = new Object[n.length];
        for (int i = 0; i < n.length; i++) v[i] = t.get(row, n[i]);
        return v;
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    /** The date is the same day as ref (day) or in the same month. */
    static boolean inPeriod(String date, String ref, boolean day) {
        return day ? date.equals(ref) : ref.length() >= 7 && date.startsWith(ref.substring(0, 7));
    }

    static List<String[]> cards(Db.Table m, String no, String holder, String tel) {
        return m.where(x -> m.get(x, "卡号").contains(no) && m.get(x, "持卡人").contains(holder) && m.get(x, "持卡人手机").contains(tel));
    }

    /** The stored s_Syb, forced to 4 (expired) when 有效日期 is before the given date. */
    static int status(Db.Table m, String[] x, String on) {
        int st = (int) num(m.get(x, "s_Syb"));
        return st == 1 && !on.isEmpty() && m.get(x, "有效日期").compareTo(on) < 0 ? 4 : st;
    }

    static String statusName(int st) {
        switch (st) {
            case 1: return "使用";
            case 0: return "初始";
            case 2: return "停用";
            case 3: return "挂失";
            case 4: return "过期";
            default: return "作废";
        }
    }

    private static Res points(ErpServer s, String cardNo, String on, String[] amounts, String[] special, int type) {
        Res r = new Res("会员卡ID", "积分", "返回信息");
        Db.Table m = s.db.t("members");
        String[] x = m.find("卡号", cardNo);
        if (x == null) return r.row("", 0, "会员卡不存在");
        int st = status(m, x, on);
        if (st != 1) return r.row("", 0, "会员卡" + statusName(st));
        double sum = 0;
        for (int i = 0; i < amounts.length; i++) if (i >= special.length || !"1".equals(special[i].trim())) sum += num(amounts[i]);
        return r.row(x[0], fmt(Math.floor(sum / 10) * (type == 4 ? -1 : 1)), "");
    }

    /** PassWord.api: the typed card password (PassCode) must equal the card's (PassWord). */
    static Object cardPassword(ErpServer s, Req q) throws Exception {
        boolean ok = !q.get("PassWord").isEmpty() && q.get("PassWord").equals(q.get("PassCode"));
        return ok ? new JSONObject().put("success", 1) : new JSONObject().put("success", 0).put("Result", "会员卡密码错误");
    }

    /** Sums of a value per key, largest first. */
    static List<Map.Entry<String, double[]>> top(Map<String, double[]> sums, int col, int n) {
        List<Map.Entry<String, double[]>> l = new ArrayList<>(sums.entrySet());
        l.sort(Comparator.comparingDouble((Map.Entry<String, double[]> e) -> -e.getValue()[col]));
        return n > 0 && l.size() > n ? l.subList(0, n) : l;
    }

    static void add(Map<String, double[]> sums, String key, double... v) {
        double[] a = sums.computeIfAbsent(key, k -> new double[v.length]);
        for (int i = 0; i < v.length; i++) a[i] += v[i];
    }

    static Map<String, double[]> sums() {
        return new LinkedHashMap<>();
    }
}
