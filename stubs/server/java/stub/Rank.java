package stub;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.ErpServer.Res;

import static stub.Docs.g;
import static stub.Docs.name;
import static stub.ErpServer.fmt;
import static stub.ErpServer.num;
import static stub.Reports.add;
import static stub.Reports.inPeriod;
import static stub.Reports.sums;
import static stub.Reports.top;

/**
 * Server stand-in (test-side code): dashboards, daily reports, report centre and rankings, summed
 * from the posted documents, the stock and the partners' balances. "D" is the date the app sends.
 */
class Rank {
    static void register(ErpServer s) {
        Db.Table d = s.db.t("docs"), c = s.db.t("customers"), a = s.db.t("cashaccts"), g = s.db.t("goods");
        // 15: dashboard row
        s.calls.put(15, q -> {
            String day = q.s(0);
            double[] cash = new double[2];
            for (String[] x : a.rows) cash[x[2].equals("现金") ? 0 : 1] += num(x[3]);
            return new Res("现金", "银行存款", "库存金额", "今日收款", "今日付款", "今日销售", "今日采购").row(fmt(cash[0]), fmt(cash[1]),
                    fmt(stockValue(s, 0)), fmt(sum(s, "1", day, true, "收付款金额")), fmt(sum(s, "0", day, true, "收付款金额")),
                    fmt(sum(s, "1", day, true, "金额")), fmt(sum(s, "0", day, true, "金额")));
        });
        // 16 cash / 17 bank accounts: opening, in, out, balance over the day, week or month (selectedIndex 0/1/2)
        for (int call : new int[]{16, 17}) {
            s.calls.put(call, q -> {
                Res r = new Res("账户名称", "账户类型", "期初余额", "本期收入", "本期支出", "当前余额");
                for (String[] x : a.where(x -> x[2].equals(call == 16 ? "现金" : "银行") && x[1].contains(q.s(2)))) {
                    double in = 0, out = 0;
                    for (String[] doc : posted(s, "1 0 4 3 14"))
                        if (g(d, doc, "收付款账户ID").equals(x[0]) && inSpan(g(d, doc, "单据日期"), q.s(3), q.i(4))) {
                            if (Docs.in("1 14 3", g(d, doc, "单据类型"))) in += num(g(d, doc, "收付款金额"));
                            else out += num(g(d, doc, "收付款金额"));
                        }
                    r.row(x[1], x[2], fmt(num(x[3]) - in + out), fmt(in), fmt(out), x[3]);
                }
                return r.page(q.i(0), q.i(1));
            });
        }
        // 18: stock value by goods over all stores; Stock_List shows [0] the name and [1] the amount, and totals 金额
        s.calls.put(18, q -> {
            Res r = new Res("商品名称", "金额", "数量", "成本价");
            for (String[] x : g.where(x -> g.get(x, "商品名称").contains(q.s(2)))) {
                double n = Goods.stock(s, x[0], 0);
                r.row(g.get(x, "商品名称"), fmt(n * num(g.get(x, "成本价"))), fmt(n), g.get(x, "成本价"));
            }
            return r.page(q.i(0), q.i(1));
        });
        // 19 receipts / 20 payments of the day, week or month (selectedIndex 0/1/2)
        for (int call : new int[]{19, 20}) {
            s.calls.put(call, q -> {
                Res r = new Res("往来单位名称", "金额", "单据编号", "账户", "单据类型");
                for (String[] x : posted(s, call == 19 ? "1 14" : "0")) {
                    String[] acc = a.find("账户ID", g(d, x, "收付款账户ID"));
                    if (inSpan(g(d, x, "单据日期"), q.s(5), q.i(6)) && num(g(d, x, "收付款金额")) > 0 && g(a, acc, "账户名称").contains(q.s(2)))
                        r.row(name(s, "customers", g(d, x, "往来单位ID")), g(d, x, "收付款金额"), g(d, x, "单据编号"), g(a, acc, "账户名称"),
                                Docs.typeName(s, g(d, x, "单据类型")));
                }
                return r.page(q.i(0), q.i(1));
            });
        }
        // 21 sales / 22 purchase lines of the day, week or month, three text filters and a document type (-1 all)
        for (int call : new int[]{21, 22}) {
            s.calls.put(call, q -> {
                Res r = new Res("单据编号", "往来单位名称", "经手人", "仓库", "商品名称", "数量", "金额", "单据类型");
                for (String[] x : posted(s, call == 21 ? "1 4 14" : "0 3")) {
                    if (!inSpan(g(d, x, "单据日期"), q.s(5), q.i(6)) || (q.i(8) >= 0 && !g(d, x, "单据类型").equals(q.s(8)))) continue;
                    for (String[] l : s.db.t("lines").where(l -> l[1].equals(x[0]))) {
                        String[] v = Docs.lineView(s, l);
                        String[] row = {g(d, x, "单据编号"), name(s, "customers", g(d, x, "往来单位ID")), name(s, "staff", g(d, x, "经手人ID")),
                                name(s, "stores", g(d, x, "仓库ID")), v[3], v[9], v[13], Docs.typeName(s, g(d, x, "单据类型"))};
                        String all = String.join(" ", row);
                        if (all.contains(q.s(2)) && all.contains(q.s(3)) && all.contains(q.s(4))) r.row((Object[]) row);
                    }
                }
                return r.page(q.i(0), q.i(1));
            });
        }
        // 23 / 26: top receivables / payables
        s.calls.put(23, q -> balances(s, "应收余额", q.i(0)));
        s.calls.put(26, q -> balances(s, "应付余额", q.i(0)));
        // 24 / 27: receivables / payables by partner; 25 / 28 / 79: the documents of one partner
        s.calls.put(24, q -> ledger(s, "应收余额", q.s(2), false).page(q.i(0), q.i(1)));
        s.calls.put(27, q -> ledger(s, "应付余额", q.s(2), false).page(q.i(0), q.i(1)));
        s.calls.put(25, q -> partnerDocs(s, q.s(2), "1 4 14", q.s(3)).page(q.i(0), q.i(1)));
        s.calls.put(28, q -> partnerDocs(s, q.s(2), "0 3", q.s(3)).page(q.i(0), q.i(1)));
        s.calls.put(79, q -> partnerDocs(s, q.s(0), "1 4 14", q.s(2)));
        s.calls.put(54, q -> ledger(s, "应收余额", q.s(0), true).page(q.i(1), q.i(2)));
        // 29: top sales of the day by goods (tab 0), goods category (1), customer (2) or salesman (3)
        s.calls.put(29, q -> {
            Map<String, double[]> m = sums();
            for (String[] l : saleLines(s, q.s(1), true)) {
                String[] x = d.find("单据ID", l[1]);
                add(m, groupKey(s, l, x, q.i(2)), amount(s, l, x));
            }
            Res r = new Res("排名", "名称", "金额");
            int i = 1;
            for (Map.Entry<String, double[]> e : top(m, 0, q.i(0))) r.row(i++, group(s, q.i(2), e.getKey())[1], fmt(e.getValue()[0]));
            return r;
        });
        // 30 sales by goods, category, customer or salesman (GetType) / 33 purchases by goods, that day, week or month (selectedIndex)
        s.calls.put(30, q -> bySales(s, lines(s, "1 4", q.s(2), q.i(3)), q.s(1), q.i(4)).page(q.i(0), 1));
        s.calls.put(33, q -> byGoods(s, lines(s, "0 3", q.s(2), q.i(3)), q.s(1), false).page(q.i(0), 1));
        s.calls.put(32, q -> {
            Res r = new Res("s_ID", "编号", "商品名称", "金额");
            for (String[] x : byGoods(s, lines(s, "0 3", q.s(1), true), "", false).rows) r.row(x[0], x[1], x[2], x[4]);
            return r.page(q.i(0), 1);
        });
        // 35 / 38 expense and income by item that day, 36 / 39 the vouchers of the day, week or month (selectedIndex 0/1/2)
        s.calls.put(35, q -> voucherItems(s, "支出", q.s(0)));
        s.calls.put(38, q -> voucherItems(s, "收入", q.s(0)));
        s.calls.put(36, q -> vouchers(s, "支出", q.s(3), q.i(4)).page(q.i(0), q.i(1)));
        s.calls.put(39, q -> vouchers(s, "收入", q.s(3), q.i(4)).page(q.i(0), q.i(1)));
        // 41: business indicators of the month, in the order of the screen's eight slots; ratios are
        // fractions for a bs product (the app shows them in %), else percent text
        s.calls.put(41, q -> {
            double sales = 0, cost = 0, in = 0, out = 0, purchase = 0;
            for (String[] l : saleLines(s, q.s(1), false)) {
                double[] v = amount(s, l, d.find("单据ID", l[1]));
                sales += v[0];
                cost += v[1];
            }
            for (String[] l : lines(s, "0 3", q.s(1), false)) purchase += amount(s, l, d.find("单据ID", l[1]))[0];
            in = sum(s, "1 14", q.s(1), false, "收付款金额") + voucherSum(s, "收入", q.s(1));
            out = sum(s, "0", q.s(1), false, "收付款金额") + voucherSum(s, "支出", q.s(1));
            boolean bs = Session.product(s, q).contains("U+");
            String f = "%.2f";
            return new Res("指标", "数值").row("毛利", String.format(Locale.ROOT, f, sales - cost)).row("毛利率", ratio(sales - cost, sales, bs))
                    .row("收入", String.format(Locale.ROOT, f, in)).row("收支比", ratio(in, out, bs)).row("销售", String.format(Locale.ROOT, f, sales))
                    .row("销存比", ratio(sales, stockValue(s, 0), bs)).row("采购", String.format(Locale.ROOT, f, purchase))
                    .row("进销比", ratio(purchase, sales, bs));
        });
        // 42: goods by quantity and by profit, today and this month
        s.calls.put(42, q -> {
            Res r = new Res("时间", "类型", "编号", "商品名称", "数量", "金额", "商品ID");
            for (String period : new String[]{"今日", "本月"}) {
                Map<String, double[]> m = sums();
                for (String[] l : saleLines(s, q.s(1), period.equals("今日"))) {
                    double[] v = amount(s, l, d.find("单据ID", l[1]));
                    add(m, l[2], num(Docs.lineView(s, l)[9]), v[0], v[0] - v[1]);
                }
                // the app titles a list period + type without 最大/最多 + 排行, and sorts 销量最大 by quantity
                for (String type : new String[]{"销量最大", "毛利最大"}) {
                    for (Map.Entry<String, double[]> e : top(m, type.equals("销量最大") ? 0 : 2, q.i(0))) {
                        String[] gd = g.find("s_ID", e.getKey());
                        r.row(period, type, g(g, gd, "编号"), g(g, gd, "商品名称"), fmt(e.getValue()[0]),
                                fmt(e.getValue()[type.equals("销量最大") ? 1 : 2]), e.getKey());
                    }
                }
            }
            return r;
        });
        // 43: customers: biggest contribution, most arrears, new members
        s.calls.put(43, q -> {
            Res r = new Res("时间", "类型", "名称", "金额", "数量", "往来单位ID");
            for (String period : new String[]{"今日", "本月"}) {
                boolean day = period.equals("今日");
                Map<String, double[]> m = sums();
                for (String[] x : posted(s, "1 14"))
                    if (inPeriod(g(d, x, "单据日期"), q.s(1), day)) add(m, g(d, x, "往来单位ID"), num(g(d, x, "金额")), num(g(d, x, "数量")));
                for (Map.Entry<String, double[]> e : top(m, 0, q.i(0)))
                    r.row(period, "贡献最大", name(s, "customers", e.getKey()), fmt(e.getValue()[0]), fmt(e.getValue()[1]), e.getKey());
                Db.Table mb = s.db.t("members");
                r.row(period, "新增会员", "新增会员", 0, mb.where(x -> inPeriod(mb.get(x, "发卡日期"), q.s(1), day)).size(), 0);
            }
            for (String[] x : balances(s, "应收余额", q.i(0)).rows) r.row("本月", "欠款最多", x[0], x[1], 0, x[2]);
            return r;
        });
        // 44: salesmen: most sales documents (成单), most sales orders (签单), most money received (回款)
        s.calls.put(44, q -> {
            Res r = new Res("名称", "职员ID", "数量", "金额", "时间", "类型");
            for (String period : new String[]{"今日", "本月"}) {
                Map<String, double[]> deals = sums(), orders = sums();
                for (String[] x : posted(s, "1 6 14"))
                    if (inPeriod(g(d, x, "单据日期"), q.s(1), period.equals("今日")))
                        add(g(d, x, "单据类型").equals("6") ? orders : deals, g(d, x, "经手人ID"), 1, num(g(d, x, "金额")), num(g(d, x, "收付款金额")));
                for (Map.Entry<String, double[]> e : top(deals, 0, q.i(0)))
                    r.row(name(s, "staff", e.getKey()), e.getKey(), fmt(e.getValue()[0]), fmt(e.getValue()[1]), period, "成单最多");
                for (Map.Entry<String, double[]> e : top(orders, 0, q.i(0)))
                    r.row(name(s, "staff", e.getKey()), e.getKey(), fmt(e.getValue()[0]), fmt(e.getValue()[1]), period, "签单最多");
                for (Map.Entry<String, double[]> e : top(deals, 2, q.i(0)))
                    if (e.getValue()[2] > 0) r.row(name(s, "staff", e.getKey()), e.getKey(), fmt(e.getValue()[0]), fmt(e.getValue()[2]), period, "回款最多");
            }
            return r;
        });
        // 45: one partner's documents in a date range
        s.calls.put(45, q -> {
            Res r = new Res("单据日期", "单据类型", "单据编号", "经手人", "摘要", "数量", "金额");
            for (String[] x : posted(s, "0 1 3 4 5 6 14"))
                if (g(d, x, "往来单位ID").equals(q.s(2)) && (q.s(3).isEmpty() || g(d, x, "单据日期").compareTo(q.s(3)) >= 0)
                        && (q.s(4).isEmpty() || g(d, x, "单据日期").compareTo(q.s(4)) <= 0))
                    r.row(g(d, x, "单据日期"), Docs.typeName(s, g(d, x, "单据类型")), g(d, x, "单据编号"), name(s, "staff", g(d, x, "经手人ID")),
                            g(d, x, "摘要"), g(d, x, "数量"), g(d, x, "金额"));
            return r.page(q.i(0), q.i(1));
        });
        // 46: partners by arrears (one partner when the 6-parameter form names it)
        s.calls.put(46, q -> {
            Res r = new Res("往来单位名称", "应收余额", "信用额度", "往来单位ID");
            for (String[] x : balances(s, "应收余额", 0).rows)
                if (q.n() < 6 || q.i(2) <= 0 || x[2].equals(q.s(2))) r.row(x[0], x[1], c.get(c.find("s_ID", x[2]), "信用额度"), x[2]);
            return r.page(q.i(0), q.i(1));
        });
        // 48: one salesman's sales documents (params as 49/50; QueryType 2 this month, else that day)
        s.calls.put(48, q -> {
            Res r = new Res("单据日期", "单据编号", "单据类型", "往来单位名称", "数量", "金额", "单据ID");
            for (String[] x : posted(s, "1 4 14"))
                if (g(d, x, "经手人ID").equals(q.s(2)) && g(d, x, "单据编号").contains(q.s(3)) && (q.i(4) < 0 || g(d, x, "单据类型").equals(q.s(4)))
                        && inPeriod(g(d, x, "单据日期"), q.s(6), q.i(5) != 2))
                    r.row(g(d, x, "单据日期"), g(d, x, "单据编号"), Docs.typeName(s, g(d, x, "单据类型")), name(s, "customers", g(d, x, "往来单位ID")),
                            g(d, x, "数量"), g(d, x, "金额"), x[0]);
            return r.page(q.i(0), q.i(1));
        });
        // 49 sales orders signed / 50 money received on sales by one salesman (QueryType 2 this month, else that day)
        for (int call : new int[]{49, 50}) {
            s.calls.put(call, q -> {
                Res r = call == 49 ? new Res("单据编号", "单据日期", "往来单位名称", "数量", "金额") : new Res("单据编号", "单据日期", "收款金额", "往来单位名称", "收款账户");
                for (String[] x : posted(s, call == 49 ? "6" : "1 14")) {
                    if (!g(d, x, "经手人ID").equals(q.s(2)) || !g(d, x, "单据编号").contains(q.s(3))
                            || (q.i(4) >= 0 && !g(d, x, "单据类型").equals(q.s(4))) || !inPeriod(g(d, x, "单据日期"), q.s(6), q.i(5) != 2)) continue;
                    String p = name(s, "customers", g(d, x, "往来单位ID"));
                    if (call == 49) r.row(g(d, x, "单据编号"), g(d, x, "单据日期"), p, g(d, x, "数量"), g(d, x, "金额"));
                    else if (num(g(d, x, "收付款金额")) > 0)
                        r.row(g(d, x, "单据编号"), g(d, x, "单据日期"), g(d, x, "收付款金额"), p, name(s, "cashaccts", g(d, x, "收付款账户ID")));
                }
                return r.page(q.i(0), q.i(1));
            });
        }
        // 51 profit / 53 sales by month; 52 stock value by store
        s.calls.put(51, q -> months(s, true));
        s.calls.put(53, q -> months(s, false));
        s.calls.put(52, q -> {
            Res r = new Res("仓库ID", "仓库", "库存金额", "占比");
            double all = stockValue(s, 0);
            for (String[] x : s.db.t("stores").rows) {
                double v = stockValue(s, (int) num(x[0]));
                r.row(x[0], x[1], fmt(v), ratio(v, all, false));
            }
            return r;
        });
    }

    static List<String[]> posted(ErpServer s, String types) {
        Db.Table d = s.db.t("docs");
        return d.where(x -> Docs.in(types, g(d, x, "单据类型")) && g(d, x, "单据状态").equals("已过账"));
    }

    static double sum(ErpServer s, String types, String day, boolean oneDay, String col) {
        double n = 0;
        for (String[] x : posted(s, types)) if (inPeriod(g(s.db.t("docs"), x, "单据日期"), day, oneDay)) n += num(g(s.db.t("docs"), x, col));
        return n;
    }

    static double stockValue(ErpServer s, int store) {
        double v = 0;
        for (String[] x : s.db.t("stock").rows)
            if (store <= 0 || x[1].equals(String.valueOf(store))) v += num(x[2]) * num(g(s.db.t("goods"), s.db.t("goods").find("s_ID", x[0]), "成本价"));
        return v;
    }

    /** Lines of posted documents of these types in the period. */
    static List<String[]> lines(ErpServer s, String types, String ref, boolean day) {
        return lines(s, types, ref, day ? 0 : 2);
    }

    /** The same over the day (sel 0), the week (1) or the month (2). */
    static List<String[]> lines(ErpServer s, String types, String ref, int sel) {
        List<String[]> docs = posted(s, types);
        return s.db.t("lines").where(l -> docs.stream().anyMatch(x -> x[0].equals(l[1]) && inSpan(g(s.db.t("docs"), x, "单据日期"), ref, sel)));
    }

    static List<String[]> saleLines(ErpServer s, String ref, boolean day) {
        return lines(s, "1 4", ref, day);
    }

    /** A line's {net amount, cost}, negative for returns. */
    static double[] amount(ErpServer s, String[] l, String[] doc) {
        double sign = g(s.db.t("docs"), doc, "单据类型").equals("4") || g(s.db.t("docs"), doc, "单据类型").equals("3") ? -1 : 1;
        Db.Table lt = s.db.t("lines");
        double qty = num(lt.get(l, "数量"));
        return new double[]{sign * qty * num(lt.get(l, "折后单价")), sign * qty * num(lt.get(l, "成本价"))};
    }

    static Res byGoods(ErpServer s, List<String[]> lines, String keyword, boolean sales) {
        Map<String, double[]> m = sums();
        for (String[] l : lines) {
            double[] v = amount(s, l, s.db.t("docs").find("单据ID", l[1]));
            add(m, l[2], Math.signum(v[0]) * num(s.db.t("lines").get(l, "数量")), v[0]);
        }
        Db.Table g = s.db.t("goods");
        Res r = sales ? new Res("商品编号", "商品名称", "数量", "单位", "单价", "金额", "商品ID") : new Res("商品ID", "编号", "商品名称", "数量", "金额");
        for (Map.Entry<String, double[]> e : top(m, 1, 0)) {
            String[] x = g.find("s_ID", e.getKey());
            if (!(g.get(x, "商品名称") + g.get(x, "编号")).contains(keyword)) continue;
            double q = e.getValue()[0], amt = e.getValue()[1];
            if (sales) r.row(g.get(x, "编号"), g.get(x, "商品名称"), fmt(q), g.get(x, "单位"), fmt(q == 0 ? 0 : amt / q), fmt(amt), x[0]);
            else r.row(x[0], g.get(x, "编号"), g.get(x, "商品名称"), fmt(q), fmt(amt));
        }
        return r;
    }

    /** Sales lines summed by goods (by 0), goods category (1), customer (2) or salesman (3); [6] is what call 31 filters on. */
    static Res bySales(ErpServer s, List<String[]> lines, String keyword, int by) {
        if (by <= 0) return byGoods(s, lines, keyword, true);
        Map<String, double[]> m = sums();
        for (String[] l : lines) {
            String[] doc = s.db.t("docs").find("单据ID", l[1]);
            double[] v = amount(s, l, doc);
            add(m, groupKey(s, l, doc, by), Math.signum(v[0]) * num(s.db.t("lines").get(l, "数量")), v[0]);
        }
        String what = by == 1 ? "类别" : by == 2 ? "客户" : "业务员";
        Res r = new Res(what + "编号", what + "名称", "数量", "单位", "单价", "金额", what + "ID");
        for (Map.Entry<String, double[]> e : top(m, 1, 0)) {
            String[] n = group(s, by, e.getKey());
            if ((n[0] + n[1]).contains(keyword)) r.row(n[0], n[1], fmt(e.getValue()[0]), "", "", fmt(e.getValue()[1]), e.getKey());
        }
        return r;
    }

    /** What a document line is grouped by: its goods (by 0), goods category (1), partner (2) or salesman (3). */
    static String groupKey(ErpServer s, String[] line, String[] doc, int by) {
        Db.Table d = s.db.t("docs");
        return by == 1 ? g(s.db.t("goods"), s.db.t("goods").find("s_ID", line[2]), "类别ID")
                : by == 2 ? g(d, doc, "往来单位ID") : by == 3 ? g(d, doc, "经手人ID") : line[2];
    }

    /** A group's code and name. */
    static String[] group(ErpServer s, int by, String id) {
        Db.Table t = s.db.t(by == 1 ? "goodscats" : by == 2 ? "customers" : by == 3 ? "staff" : "goods");
        String[] x = t.find(t.cols[0], id);
        if (x == null) return new String[]{id, ""};
        return by == 1 || by == 3 ? new String[]{id, x[1]} : by == 2 ? new String[]{t.get(x, "编码"), t.get(x, "名称")}
                : new String[]{t.get(x, "编号"), t.get(x, "商品名称")};
    }

    static Res balances(ErpServer s, String col, int n) {
        Db.Table c = s.db.t("customers");
        Map<String, double[]> m = sums();
        for (String[] p : c.rows) if (num(c.get(p, col)) > 0) add(m, p[0], num(c.get(p, col)));
        Res r = new Res("客户名称", "金额", "往来单位ID");
        for (Map.Entry<String, double[]> e : top(m, 0, n)) r.row(name(s, "customers", e.getKey()), fmt(e.getValue()[0]), e.getKey());
        return r;
    }

    /** Per partner: opening, this period's increase (ledger) or receipts, balance. */
    static Res ledger(ErpServer s, String col, String keyword, boolean withCode) {
        Db.Table c = s.db.t("customers");
        boolean ar = col.equals("应收余额");
        Res r = withCode ? new Res("往来单位ID", "往来单位名称", "编码", "期初应收", "本期增加", "本期收回", "应收余额")
                : new Res("往来单位名称", ar ? "期初应收" : "期初应付", ar ? "已收款" : "已付款", col, "往来单位ID");
        for (String[] p : c.where(p -> (c.get(p, "名称") + c.get(p, "编码")).contains(keyword) && num(c.get(p, col)) != 0)) {
            double open = num(c.get(p, ar ? "期初应收" : "期初应付")), paid = num(c.get(p, ar ? "已收" : "已付")), bal = num(c.get(p, col));
            if (withCode) r.row(p[0], c.get(p, "名称"), c.get(p, "编码"), fmt(open), fmt(bal - open + paid), fmt(paid), fmt(bal));
            else r.row(c.get(p, "名称"), fmt(open), fmt(paid), fmt(bal), p[0]);
        }
        return r;
    }

    static Res partnerDocs(ErpServer s, String partner, String types, String filter) {
        Db.Table d = s.db.t("docs");
        Res r = new Res("单据日期", "单据编号", "单据类型", "摘要", "金额", "已收付", "未收付");
        for (String[] x : posted(s, types))
            if (g(d, x, "往来单位ID").equals(partner) && g(d, x, "单据编号").contains(filter)) {
                double total = num(g(d, x, "金额")) - num(g(d, x, "优惠")), paid = num(g(d, x, "收付款金额"));
                r.row(g(d, x, "单据日期"), g(d, x, "单据编号"), Docs.typeName(s, g(d, x, "单据类型")), g(d, x, "摘要"), fmt(total), fmt(paid),
                        fmt(total - paid));
            }
        return r;
    }

    /** Months 1-12: sales and profit (51) or quantity and sales (53), over all years. */
    static Res months(ErpServer s, boolean profit) {
        double[][] v = new double[13][3];
        Db.Table d = s.db.t("docs");
        for (String[] l : s.db.t("lines").rows) {
            String[] x = d.find("单据ID", l[1]);
            if (x == null || !g(d, x, "单据状态").equals("已过账") || !Docs.in("1 4", g(d, x, "单据类型"))) continue;
            int month = Integer.parseInt(g(d, x, "单据日期").substring(5, 7));
            double[] a = amount(s, l, x);
            v[month][0] += a[0];
            v[month][1] += a[0] - a[1];
            v[month][2] += Math.signum(a[0]) * num(s.db.t("lines").get(l, "数量"));
        }
        Res r = profit ? new Res("月份", "销售额", "毛利") : new Res("月份", "数量", "销售额");
        for (int i = 1; i <= 12; i++) r.row(i, fmt(profit ? v[i][0] : v[i][2]), fmt(profit ? v[i][1] : v[i][0]));
        return r;
    }

    /** Vouchers (expense 支出 / income 收入) of the day (sel 0), the week up to it (1) or its month (2). */
    static Res vouchers(ErpServer s, String kind, String ref, int sel) {
        Db.Table v = s.db.t("vouchers");
        Res r = new Res("日期", "科目", "摘要", "金额", "科目ID", "账户");
        for (String[] x : v.where(x -> v.get(x, "方向").equals(kind) && inSpan(v.get(x, "日期"), ref, sel)))
            r.row(v.get(x, "日期"), v.get(x, "科目"), v.get(x, "摘要"), v.get(x, "金额"), v.get(x, "科目ID"), name(s, "cashaccts", v.get(x, "账户ID")));
        return r;
    }

    static Res voucherItems(ErpServer s, String kind, String day) {
        Map<String, double[]> m = sums();
        Map<String, String> names = new java.util.HashMap<>();
        for (String[] x : vouchers(s, kind, day, 0).rows) {
            add(m, x[4], num(x[3]));
            names.put(x[4], x[1]);
        }
        Res r = new Res("序号", "s_ID", "名称", "金额");
        int i = 1;
        for (Map.Entry<String, double[]> e : top(m, 0, 0)) r.row(i++, e.getKey(), names.get(e.getKey()), fmt(e.getValue()[0]));
        return r;
    }

    static double voucherSum(ErpServer s, String kind, String ref) {
        double n = 0;
        for (String[] x : vouchers(s, kind, ref, 2).rows) n += num(x[3]);
        return n;
    }

    /** The date lies in the day (sel 0), the Monday-based week up to ref (1) or the month of ref (2). */
    static boolean inSpan(String date, String ref, int sel) {
        if (sel != 1) return inPeriod(date, ref, sel == 0);
        java.time.LocalDate d = Reports.date(date), r = Reports.date(ref);
        return !d.isAfter(r) && !d.isBefore(r.minusDays(r.getDayOfWeek().getValue() - 1));
    }

    static String ratio(double a, double b, boolean bs) {
        double v = b == 0 ? 0 : a / b;
        return bs ? String.format(java.util.Locale.ROOT, "%.4f", v) : String.format(java.util.Locale.ROOT, "%.2f%%", v * 100);
    }
}
