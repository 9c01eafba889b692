package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.ErpServer.Req;
import stub.ErpServer.Res;

import static stub.ErpServer.fmt;
import static stub.ErpServer.num;

/**
 * Server stand-in (test-side code): documents (orders, sales, purchases, transfers), their lines,
 * audit and the Bill2.api save/delete/inspection endpoint. Calls 5, 6, 31, 34, 56, 57, 58, 72, 74,
 * 88, 89, 93, 96, 102, 108.
 */
class Docs {
    /** The ids (and auditor) OrderAddFragment.fillFromArgs reads from a 72/89 row and the 57 header when a document is edited or copied. */
    static final String IDS = " 库存1ID 库存2ID 经手人ID 收/付款账户ID 审核人ID 审核人";
    /** Columns of the order query (72), in the positions Orders_Results reads. */
    static final String[] ORDER = ("单据类型 单据ID 单据日期 单据编号 往来单位编号 往来单位名称 联系人 联系电话 经手人 库房1 摘要 订单金额 数量 "
            + "附加说明 到货/取货日期 制单人 单据状态 审核状态 仓库2 往来单位ID 金额 优惠 订单状态" + IDS).split(" ");
    /** Columns of the business document query (89/102), in the positions Business_Doc_Result reads. */
    static final String[] BUSS = ("单据状态 审核状态 单据类型 单据ID 单据日期 单据编号 联系人 往来单位编号 往来单位名称 经手人 库房1 摘要 附加说明 "
            + "数量 收/付款金额 优惠 金额 审核情况 仓库 仓库2 验货状态 往来单位ID" + IDS).split(" ");
    /** Columns of one document's header (57); the first 28 in the positions AuditFragment reads. */
    static final String[] HEAD = ("单据ID 单据类型 单据日期 单据编号 往来单位编号 往来单位名称 联系人 联系电话 金额 数量 经手人 经手人电话 制单人 库房1 "
            + "库房2 单据状态 摘要 到货/取货日期 优惠 出库数量 出库金额 入库数量 入库金额 附加说明 收/付款账户 收/付款金额 往来单位手机号 经手人手机 "
            + "仓库2 此前应收/付 此前预收/付 储值卡支付 价格跟踪本单 含税金额 送货地址 审核状态 成交金额 会员卡ID 整单折让 出/入库类型 余额" + IDS).split(" ");
    /** Columns of one document's lines (58), ProductDetailAdapter reads [3] [5] [9] [10] [13] [17] [18] [19]. */
    static final String[] LINE = ("ListID 单据ID 商品ID 商品名称 规格 单位 单位ID 商品编码 条码 数量 单价 折扣 折后单价 折后金额 税率 赠品 金额 单据编号 "
            + "单据类型 单据日期 批号 出厂日期 保质期截止日期 保质期 商品备注 备注 g.g_ID 成本算法 成本价 显示类型 验货数量 特价 换算率 ID iscost").split(" ");
    /** Columns of call 31 in the positions DetailListAdapter2 reads: [7] name, [12]/[11] 规格/型号, [9], [8] quantity, [10], [15] amount. */
    static final String[] SALE_LINE = "单据编号 单据日期 单据类型 往来单位名称 经手人 仓库 折扣 商品名称 数量 单位 折后单价 型号 规格 单价 商品ID 金额 单据ID 税率".split(" ");
    /** Columns of call 34 in the positions ItemDetailAdapter (mode 9) reads: [4]/[5] 规格/型号, [6] unit, [7] quantity, [11] price, [12] amount. */
    static final String[] PURCHASE_LINE = "单据编号 单据日期 单据类型 往来单位名称 规格 型号 单位 数量 商品名称 折扣 单价 折后单价 金额 经手人 仓库 商品ID 单据ID 税率".split(" ");

    static void register(ErpServer s) {
        Db.Table d = s.db.t("docs");
        s.db.tables.putIfAbsent("audits", new Db.Table("单据ID", "审核人", "审核时间", "审核结果", "审核意见"));
        // 96: the next free number for a document type and date
        s.calls.put(96, q -> new Res("单据编号").row(nextNumber(s, q.i(0), q.s(1))));
        // 72: orders (5/6)
        s.calls.put(72, q -> {
            int type = q.i(2);
            Predicate<String[]> p = x -> (type > 0 ? g(d, x, "单据类型").equals(String.valueOf(type)) : isOrder(g(d, x, "单据类型")))
                    && common(s, x, q.s(0), q.s(1), q.s(3), q.i(4), q.i(5), q.i(6), q.i(7), q.s(9), q.s(12))
                    && (q.i(13) < 0 || state(x, d, q.i(13)));
            return rows(s, d.where(p), ORDER).page(q.i(10), q.i(11));
        });
        // 89 and 102 (inspection): business documents
        for (int call : new int[]{89, 102}) {
            s.calls.put(call, q -> {
                int type = q.i(4), k = call == 102 ? 1 : 0, insp = call == 102 ? q.i(13) : 0;
                Predicate<String[]> p = x -> (type >= 0 ? g(d, x, "单据类型").equals(String.valueOf(type)) : !isOrder(g(d, x, "单据类型")))
                        && common(s, x, q.s(2), q.s(3), q.s(5), q.i(6), q.i(7), q.i(8), q.i(9), q.s(13 + k), q.s(11))
                        && g(d, x, "附加说明").contains(q.s(12)) && (q.i(10) < 0 || state(x, d, q.i(10)))
                        && (insp <= 0 || g(d, x, "验货状态").equals(insp == 2 ? "已验货" : "未验货"));
                return rows(s, d.where(p), BUSS).page(q.i(0), q.i(1));
            });
        }
        // 57: one document's header; 58: its lines
        s.calls.put(57, q -> rows(s, d.where(x -> x[0].equals(q.s(2))), HEAD));
        s.calls.put(58, q -> lines(s, l -> l[1].equals(q.s(2))));
        // 108: the lines of a document below minimum price or below cost
        s.calls.put(108, q -> {
            Res r = new Res("商品名称", "单位", "折后单价", "最低售价", "成本价");
            for (String[] l : s.db.t("lines").where(l -> l[1].equals(q.s(1)))) {
                String[] why = below(s, l);
                if (why != null) r.row((Object[]) why);
            }
            return r;
        });
        // 31: lines by goods / by document (sales); 34: purchase lines of one goods item
        // Sales_Order_Detail names one document (last param): its lines whatever the period or type flag;
        // List_Item_Detail asks one goods' sales lines (orders left out)
        // (its goods id is then a category, customer or salesman id for Gettype 1, 2, 3)
        s.calls.put(31, q -> lineQuery(s, q.i(2), q.s(10).isEmpty() ? q.i(5) : 0, q.s(3), q.s(4), q.i(6), q.s(10).isEmpty() ? q.i(7) : -1,
                q.s(10).isEmpty() ? q.s(8) : q.s(10), q.s(10).isEmpty() ? "1 4 14" : "1 4 14 6", SALE_LINE).page(q.i(0), q.i(1)));
        s.calls.put(34, q -> lineQuery(s, q.i(2), 0, q.s(3), q.s(6), q.i(7), q.i(5), q.s(4), "0 3", PURCHASE_LINE).page(q.i(0), q.i(1)));
        // 93: sales detail with gifts, cost and profit
        s.calls.put(93, q -> {
            // DocumentDetailAdapter reads these names (its columnTitles, "商品编码", "规格"/"型号")
            Res r = new Res("单据日期", "单据编号", "单据类型", "往来单位", "仓库", "商品名称", "商品编码", "规格", "数量", "赠送数量", "单价",
                    "折后单价", "折扣", "金额", "销售成本", "毛利", "型号", "经手人");
            Db.Table lt = s.db.t("lines");
            for (String[] l : lt.rows) {
                String[] x = d.find("单据ID", l[1]);
                String t = g(d, x, "单据类型");
                if (!(t.equals("1") || t.equals("4")) || !g(d, x, "单据状态").equals("已过账")) continue;
                String[] v = lineView(s, l);
                String[] who = {g(d, x, "单据编号"), v[3], name(s, "customers", g(d, x, "往来单位ID")), name(s, "stores", g(d, x, "仓库ID")),
                        name(s, "staff", g(d, x, "经手人ID"))};
                String date = g(d, x, "单据日期");
                if (!who[0].contains(q.s(0)) || !who[1].contains(q.s(1)) || !who[2].contains(q.s(2)) || !who[3].contains(q.s(3))
                        || !who[4].contains(q.s(4)) || (!q.s(5).isEmpty() && date.compareTo(q.s(5)) < 0)
                        || (!q.s(6).isEmpty() && date.compareTo(q.s(6)) > 0)) continue;
                double sign = t.equals("4") ? -1 : 1, qty = num(v[9]) * sign, amount = num(v[13]) * sign,
                        cost = qty * num(lt.get(l, "成本价"));
                boolean gift = "是".equals(v[15]);
                r.row(date, who[0], typeName(s, t), who[2], who[3], v[3], v[7], v[4], fmt(gift ? 0 : qty), fmt(gift ? qty : 0), v[10],
                        v[12], v[11], fmt(amount), fmt(cost), fmt(amount - cost),
                        g(s.db.t("goods"), s.db.t("goods").find("s_ID", l[2]), "型号"), who[4]);
            }
            return r.page(q.i(8), q.i(9));
        });
        // 74: the audit centre: counts per type (mode 1) or the documents awaiting audit (mode 0): unaudited or
        // part-audited ones; a rejected one (审核不通过, the text Orders_Detail looks for) waits for its maker instead
        s.calls.put(74, q -> {
            List<String[]> open = d.where(x -> (q.i(0) < 0 || g(d, x, "单据类型").equals(q.s(0)))
                    && (g(d, x, "审核状态").equals("未审核") || g(d, x, "审核状态").equals("审核中")) && (g(d, x, "单据编号") + g(d, x, "摘要")).contains(q.s(2)));
            if (q.i(4) == 1) {
                Res r = new Res("单据类型ID", "单据类型", "数量");
                for (String t : s.db.config.getJSONObject("docTypes").keySet().stream().sorted().toArray(String[]::new)) {
                    long n = open.stream().filter(x -> g(d, x, "单据类型").equals(t)).count();
                    if (n > 0) r.row(t, typeName(s, t), n);
                }
                return r;
            }
            Res r = new Res("是否草稿", "审核状态", "单据类型ID", "单据类型", "单据ID", "单据日期", "单据编号", "往来单位名称", "经手人", "制单人",
                    "入库仓库", "出库仓库", "金额", "摘要", "数量", "出库金额", "入库金额");
            for (String[] x : open) {
                double[] io = new double[2];
                for (String[] l : s.db.t("lines").where(l -> l[1].equals(x[0])))
                    io[lineView(s, l)[29].equals("入库商品") ? 1 : 0] += num(lineView(s, l)[13]);
                r.row(g(d, x, "单据状态").equals("草稿") ? 1 : 0, g(d, x, "审核状态"), g(d, x, "单据类型"), typeName(s, g(d, x, "单据类型")),
                        x[0], g(d, x, "单据日期"), g(d, x, "单据编号"), name(s, "customers", g(d, x, "往来单位ID")),
                        name(s, "staff", g(d, x, "经手人ID")), staffOfUser(s, g(d, x, "制单人ID")), name(s, "stores", g(d, x, "仓库ID")),
                        name(s, "stores", g(d, x, "仓库2ID")), g(d, x, "金额"), g(d, x, "摘要"), g(d, x, "数量"), fmt(io[0]), fmt(io[1]));
            }
            return r.page(q.i(6), q.i(5));
        });
        // 56: audit (option 0 pass, negative reject: U+ 不通过); a line without cost answers -302 until a cost is sent
        s.calls.put(56, q -> {
            Res r = new Res("审核结果", "审核结果信息", "商品明细ID");
            synchronized (d) {
                String[] x = d.find("单据ID", q.i(2));
                String[] u = s.db.t("users").find("UserId", q.i(6));
                if (x == null) return r.row(-1, "单据不存在", -1);
                if (g(d, x, "审核状态").equals("已审核")) return r.row(-2, "单据已审核", -1);
                if (u == null || !Session.granted(Session.right(s, u[4], "buss_doc", "审核", (int) num(g(d, x, "单据类型")))))
                    return r.row(-3, "没有审核权限", -1);
                Db.Table lt = s.db.t("lines");
                if (q.i(9) == 1 && q.i(7) > 0) {
                    String[] l = lt.find("ListID", q.i(7));
                    if (l != null) lt.set(l, "成本价", fmt(q.d(8)));
                }
                boolean pass = q.i(3) >= 0;
                if (pass) {
                    for (String[] l : lt.where(l -> l[1].equals(x[0])))
                        if (num(lt.get(l, "成本价")) <= 0 && !isOrder(g(d, x, "单据类型")))
                            return r.row(-302, "请输入商品成本价", l[0]);
                }
                d.set(x, "审核状态", pass ? "已审核" : "审核不通过");
                s.db.t("audits").rows.add(new String[]{x[0], staffOfUser(s, u[0]), ErpServer.today(), pass ? "通过" : "不通过", q.s(4)});
                return r.row(0, pass ? "审核通过" : "审核不通过", -1);
            }
        });
        // 88: audit history of a document
        s.calls.put(88, q -> Res.of(s.db.t("audits"), s.db.t("audits").where(a -> a[0].equals(q.s(1))), "审核人", "审核时间", "审核结果", "审核意见"));
        // 5 / 6: purchase / sales orders past their delivery date
        for (int call : new int[]{5, 6}) {
            s.calls.put(call, q -> {
                Res r = new Res("到货/取货日期", "金额", "单据ID", "单据类型", "单据编号", "单据日期", "往来单位名称");
                for (String[] x : d.where(x -> g(d, x, "单据类型").equals(String.valueOf(call)) && !g(d, x, "审核状态").contains("不通过")
                        && !g(d, x, "到货日期").isEmpty() && g(d, x, "到货日期").compareTo(q.s(2)) < 0
                        && (g(d, x, "单据编号") + name(s, "customers", g(d, x, "往来单位ID"))).contains(q.s(3))))
                    r.row(g(d, x, "到货日期"), g(d, x, "金额"), x[0], typeName(s, String.valueOf(call)), g(d, x, "单据编号"),
                            g(d, x, "单据日期"), name(s, "customers", g(d, x, "往来单位ID")));
                return r.page(q.i(0), q.i(1));
            });
        }
    }

    static String g(Db.Table t, String[] row, String col) {
        return row == null ? "" : t.get(row, col);
    }

    /** The type is one of the space-separated codes. */
    static boolean in(String types, String type) {
        return (" " + types + " ").contains(" " + type + " ");
    }

    static boolean isOrder(String type) {
        return type.equals("5") || type.equals("6");
    }

    static boolean state(String[] x, Db.Table d, int billState) {
        return g(d, x, "单据状态").equals(billState == 0 ? "草稿" : "已过账");
    }

    /** The filters 72 and 89 share: date range, number, staff, partner, store, audit state (0 unaudited, 1 audited, else all), keyword, notes. */
    static boolean common(ErpServer s, String[] x, String from, String to, String no, int staff, int unit, int store, int audit,
                          String keyword, String notes) {
        Db.Table d = s.db.t("docs");
        String date = g(d, x, "单据日期"), a = g(d, x, "审核状态");
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)
                && g(d, x, "单据编号").contains(no) && (staff <= 0 || g(d, x, "经手人ID").equals(String.valueOf(staff)))
                && (unit <= 0 || g(d, x, "往来单位ID").equals(String.valueOf(unit)))
                && (store <= 0 || g(d, x, "仓库ID").equals(String.valueOf(store)) || g(d, x, "仓库2ID").equals(String.valueOf(store)))
                && (audit == 0 ? !a.equals("已审核") : audit != 1 || a.equals("已审核"))
                && (name(s, "customers", g(d, x, "往来单位ID")) + g(d, x, "单据编号")).contains(keyword) && g(d, x, "摘要").contains(notes);
    }

    static String name(ErpServer s, String table, String id) {
        String[] r = s.db.t(table).find(s.db.t(table).cols[0], id);
        return r == null ? "" : r[table.equals("customers") ? 2 : 1];
    }

    static String staffOfUser(ErpServer s, String userId) {
        String[] u = s.db.t("users").find("UserId", userId);
        return u == null ? "" : name(s, "staff", u[3]);
    }

    static String typeName(ErpServer s, String type) {
        return s.db.config.optJSONObject("docTypes").optString(type, type);
    }

    /** Header values of documents by column name, computed from the document, its partner, staff and stores. */
    static Res rows(ErpServer s, List<String[]> docs, String[] cols) {
        Db.Table d = s.db.t("docs"), c = s.db.t("customers"), st = s.db.t("staff");
        Res r = new Res(cols);
        for (String[] x : docs) {
            String[] p = c.find("s_ID", g(d, x, "往来单位ID")), e = st.find("职员ID", g(d, x, "经手人ID"));
            String[] a = s.db.t("cashaccts").find("账户ID", g(d, x, "收付款账户ID"));
            String type = g(d, x, "单据类型"), store = name(s, "stores", g(d, x, "仓库ID")), store2 = name(s, "stores", g(d, x, "仓库2ID"));
            boolean sale = in("1 4 6 14", type);
            double amount = num(g(d, x, "金额")) - num(g(d, x, "优惠"));
            Object[] v = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                switch (cols[i]) {
                    case "单据类型": v[i] = typeName(s, type); break;
                    case "单据ID": v[i] = x[0]; break;
                    case "往来单位编号": v[i] = g(c, p, "编码"); break;
                    case "往来单位名称": v[i] = g(c, p, "名称"); break;
                    case "联系人": v[i] = g(c, p, "联系人"); break;
                    case "联系电话": v[i] = g(c, p, "电话"); break;
                    case "往来单位手机号": v[i] = g(c, p, "手机"); break;
                    case "送货地址": v[i] = g(c, p, "送货地址|地址"); break;
                    case "此前应收/付": case "余额": v[i] = g(c, p, sale ? "应收余额" : "应付余额"); break;
                    case "经手人": v[i] = g(st, e, "职员名称"); break;
                    case "经手人电话": v[i] = g(st, e, "联系电话"); break;
                    case "经手人手机": v[i] = g(st, e, "手机号"); break;
                    case "制单人": v[i] = staffOfUser(s, g(d, x, "制单人ID")); break;
                    case "库房1": case "仓库": v[i] = store; break;
                    case "库房2": case "仓库2": v[i] = store2; break;
                    case "到货/取货日期": v[i] = g(d, x, "到货日期"); break;
                    case "收/付款账户": v[i] = a == null ? "" : a[1]; break;
                    case "收/付款账户ID": v[i] = g(d, x, "收付款账户ID"); break;
                    case "库存1ID": v[i] = g(d, x, "仓库ID"); break;
                    case "库存2ID": v[i] = g(d, x, "仓库2ID"); break;
                    case "审核人": v[i] = name(s, "staff", g(d, x, "审核人ID")); break;
                    case "收/付款金额": v[i] = g(d, x, "收付款金额"); break;
                    case "订单金额": case "金额": case "含税金额": v[i] = g(d, x, "金额"); break;
                    case "成交金额": v[i] = fmt(amount); break;
                    case "整单折让": v[i] = g(d, x, "优惠"); break;
                    case "出库数量": case "入库数量": v[i] = g(d, x, "数量"); break;
                    case "出库金额": case "入库金额": v[i] = g(d, x, "金额"); break;
                    case "审核情况": v[i] = g(d, x, "审核状态"); break;
                    case "订单状态": v[i] = g(d, x, "审核状态").equals("已审核") ? "已执行" : "未执行"; break;
                    case "出/入库类型": v[i] = sale ? "出库" : "入库"; break;
                    case "此前预收/付": case "储值卡支付": case "价格跟踪本单": v[i] = 0; break;
                    case "会员卡ID": v[i] = ""; break;
                    default: v[i] = java.util.Arrays.asList(d.cols).contains(cols[i]) ? g(d, x, cols[i]) : "";
                }
            }
            r.row(v);
        }
        return r;
    }

    /** One line in the LINE columns. */
    static String[] lineView(ErpServer s, String[] l) {
        Db.Table lt = s.db.t("lines"), g = s.db.t("goods"), d = s.db.t("docs");
        String[] x = g.find("s_ID", l[2]), doc = d.find("单据ID", l[1]), u = s.db.t("units").find("DWID", lt.get(l, "单位ID"));
        double qty = num(lt.get(l, "数量")), price = num(lt.get(l, "单价")), net = num(lt.get(l, "折后单价"));
        Res r = new Res(LINE).row(l[0], l[1], l[2], g(g, x, "商品名称"), g(g, x, "规格"), u == null ? g(g, x, "单位") : u[2],
                lt.get(l, "单位ID"), g(g, x, "编号"), u == null ? "" : u[4], lt.get(l, "数量"), lt.get(l, "单价"), lt.get(l, "折扣"),
                lt.get(l, "折后单价"), fmt(qty * net), lt.get(l, "税率"), lt.get(l, "赠品"), fmt(qty * price), g(d, doc, "单据编号"),
                typeName(s, g(d, doc, "单据类型")), g(d, doc, "单据日期"), lt.get(l, "批号"), lt.get(l, "出厂日期"), "", "",
                lt.get(l, "备注"), lt.get(l, "备注"), l[2], g(g, x, "成本算法"), lt.get(l, "成本价"), lt.get(l, "显示类型"),
                lt.get(l, "验货数量"), 0, u == null ? 1 : u[3], -1, 0);
        return r.rows.get(0);
    }

    static Res lines(ErpServer s, Predicate<String[]> p) {
        Res r = new Res(LINE);
        for (String[] l : s.db.t("lines").where(p)) r.rows.add(lineView(s, l));
        return r;
    }

    /**
     * Lines for 31/34 in the columns cols: by goods (id > 0), number, date (QueryType 0 that day, 1 that week, 2 that month),
     * type (>= 0) and document number (any date).
     */
    static Res lineQuery(ErpServer s, int goods, int by, String billNo, String date, int queryType, int type, String docNo, String types, String[] cols) {
        Db.Table d = s.db.t("docs");
        Res r = new Res("单据编号", "单据日期", "单据类型", "往来单位名称", "商品名称", "单位", "单价", "折扣", "数量", "折后单价", "经手人", "仓库",
                "商品ID", "单据ID", "税率", "金额", "规格", "型号");
        for (String[] l : s.db.t("lines").rows) {
            String[] x = d.find("单据ID", l[1]), v = lineView(s, l);
            String dt = g(d, x, "单据日期"), t = g(d, x, "单据类型");
            if ((goods > 0 && !Rank.groupKey(s, l, x, by).equals(String.valueOf(goods))) || !g(d, x, "单据编号").contains(billNo)
                    || !in(types, t) || (type >= 0 && !t.equals(String.valueOf(type)))
                    || (!docNo.isEmpty() && !g(d, x, "单据编号").equals(docNo))
                    || (docNo.isEmpty() && !Rank.inSpan(dt, date, queryType)))
                continue;
            r.row(v[17], dt, v[18], name(s, "customers", g(d, x, "往来单位ID")), v[3], v[5], v[10], v[11], v[9], v[12],
                    name(s, "staff", g(d, x, "经手人ID")), name(s, "stores", g(d, x, "仓库ID")), l[2], l[1], v[14], v[13], v[4],
                    g(s.db.t("goods"), s.db.t("goods").find("s_ID", l[2]), "型号"));
        }
        return Res.of(new Db.Table(r.fields), r.rows, cols);
    }

    static String nextNumber(ErpServer s, int type, String date) {
        String prefix = s.db.config.optJSONObject("docPrefix").optString(String.valueOf(type), "DJ") + "-" + date.replace("-", "") + "-";
        Db.Table d = s.db.t("docs");
        for (int n = 1; ; n++) {
            String no = prefix + String.format("%03d", n);
            if (d.find("单据编号", no) == null) return no;
        }
    }

    /** A sales line's row for call 108 when its net price is below the minimum price or the cost; else null. */
    static String[] below(ErpServer s, String[] l) {
        Db.Table lt = s.db.t("lines"), g = s.db.t("goods");
        String[] x = g.find("s_ID", l[2]), v = lineView(s, l);
        if (x == null || "是".equals(lt.get(l, "赠品"))) return null;
        double rate = num(v[32]), net = num(lt.get(l, "折后单价")), min = num(g.get(x, "最低售价")) * rate, cost = num(lt.get(l, "成本价"));
        return net < min || net < cost ? new String[]{v[3], v[5], fmt(net), fmt(min), fmt(cost)} : null;
    }

    /** Bill2.api: save (draft or post), delete, or the delivery inspection "YanHuo". */
    static Object bill(ErpServer s, Req q, String param) throws Exception {
        JSONObject j = new JSONObject(param.replace("''", "'"));
        String call = j.getString("Call");
        JSONArray m = j.getJSONArray("M_Data"), d1 = j.getJSONArray("D_Data1");
        Db.Table d = s.db.t("docs"), lt = s.db.t("lines");
        synchronized (d) {
            if (call.equals("YanHuo")) return inspect(s, d1);
            boolean wl = Session.product(s, q).contains("U+");
            if (wl) {
                JSONObject p = plain(m, d1, j.optJSONArray("D_Data2"));
                m = p.getJSONArray("M");
                d1 = p.getJSONArray("D");
                call = p.getString("Call");
            }
            int id = m.getInt(0), type = m.getInt(3);
            String number = m.getString(1);
            String[] old = d.find("单据ID", Math.abs(id));
            if (id < 0 && old != null && g(d, old, "单据编号").equals(number)) {
                if (g(d, old, "单据状态").equals("已过账") && (!isOrder(type + "") || g(d, old, "审核状态").equals("已审核")))
                    return new JSONObject().put("BillID", 0).put("Result", "删除失败，单据已过账或已审核");
                d.rows.remove(old);
                lt.rows.removeIf(l -> l[1].equals(old[0]));
                return new JSONObject().put("BillID", Integer.parseInt(old[0])).put("Result", "删除成功！");
            }
            JSONObject r = save(s, j, m, d1, id > 0 ? old : null, type, number, call.endsWith("dft"));
            // U+ reads a failure's text from a plain Result string
            if (wl && r.getInt("BillID") <= 0) r.put("Result", r.getJSONObject("Result").getString("Mess"));
            return r;
        }
    }

    /**
     * The U+ ("WL") layout of M_Data / D_Data1 rewritten in the plain layout
     * save() reads; totals come from the lines, payment from D_Data2, and U+ has no price warnings.
     */
    static JSONObject plain(JSONArray w, JSONArray wd, JSONArray d2) throws Exception {
        boolean order = w.optInt(2) == 0 && (w.optInt(3) == 5 || w.optInt(3) == 6);
        int t = order ? w.getInt(3) : w.getInt(2), o = order ? 1 : 0;
        JSONArray d = new JSONArray();
        double total = 0, net = 0, qty = 0;
        for (int k = 0; k < wd.length(); k++) {
            JSONArray a = wd.getJSONArray(k), r = new JSONArray();
            double n = a.getDouble(order ? 4 : 7), pr = a.getDouble(order ? 6 : 8), np = a.getDouble(order ? 8 : 11);
            for (int c = 0; c < 4; c++) r.put(a.get(c));
            r.put(a.get(order ? 5 : 4)).put(order ? "" : a.get(5)).put(order ? "" : a.get(6)).put(n).put(pr).put(n * pr).put(1).put(n);
            if (t == 7) r.put(a.get(13)).put(a.get(14)).put(a.get(15)).put(a.get(16)).put(a.get(18));
            else r.put(a.get(order ? 9 : 10)).put(np).put(n * np).put(n * (pr - np)).put(0).put(np).put(n * np).put(0)
                    .put(a.get(order ? 14 : 13)).put(a.get(order ? 15 : 14)).put(order ? 0 : a.get(15)).put(order ? "" : a.get(16))
                    .put(order ? 0 : a.get(21));
            d.put(r);
            total += n * pr;
            net += n * np;
            qty += n;
        }
        JSONArray pay = d2 == null || d2.length() == 0 ? new JSONArray().put(0).put(0).put(-1).put(0) : d2.getJSONArray(0);
        String date = w.getString(3 + o), time = w.getString(4 + o);
        JSONArray m = new JSONArray().put(w.get(0)).put(w.get(1)).put(0).put(t).put(date).put(time).put(date + " " + time).put(date).put(-1);
        if (t != 7) m.put(100).put(order ? "0" : w.get(6)).put(w.get(7));
        m.put(w.get(9));
        if (t == 14 || t == 7) m.put(w.get(10));
        m.put(w.get(order ? 10 : 11));
        if (order) m.put(w.get(6));
        m.put(w.get(order ? 12 : 13)).put(w.get(order ? 13 : 14)).put(total);
        if (t != 7) m.put(net).put(net);
        if (order) m.put(net);
        m.put(qty);
        if (t != 7) m.put(pay.get(2)).put(pay.get(3));
        if (!order) {
            m.put(-1).put(w.get(16));
            if (t != 7) m.put(w.get(w.length() - 2));
            if (t != 7 && t != 14) m.put(w.get(w.length() - 1));
            if (t == 1 || t == 4) for (int k = 0; k < 10; k++) m.put(0);
        }
        m.put(w.get(order ? 19 : 15));
        if (order) m.put(-1).put(1);
        else if (t == 1 || t == 4 || t == 14) m.put(1).put(1);
        return new JSONObject().put("M", m).put("D", d).put("Call", order ? "DD" : w.optInt(5) == 0 ? "WLdft" : "WL");
    }

    private static JSONObject reply(Object billId, int re, String mess, String listId) throws Exception {
        int id = Integer.parseInt(billId.toString());
        return new JSONObject().put("BillID", id).put("Result", new JSONObject().put("Re", re).put("Mess", mess).put("o_BillID", id).put("ListID", listId));
    }

    /** Reads the non-WL M_Data/D_Data1 layout, stores the document and posts it unless it is a draft. */
    private static JSONObject save(ErpServer s, JSONObject j, JSONArray m, JSONArray d1, String[] old, int type, String number,
                                   boolean draft) throws Exception {
        Db.Table d = s.db.t("docs"), lt = s.db.t("lines");
        if (old != null && g(d, old, "单据状态").equals("已过账") && !isOrder(type + ""))
            return reply(0, -1, "保存失败，已过账单据不能修改", "");
        // a new document (a copy keeps its source's number) whose number is taken gets the next free one, as call 96 gives
        if (old == null && d.find("单据编号", number) != null) number = nextNumber(s, type, m.getString(4));
        int i = 9;
        String partner = "-1", pref = "0";
        if (type != 7) {
            i++;
            pref = m.get(i++).toString();
            partner = m.get(i++).toString();
        }
        String store = m.get(i++).toString(), store2 = store;
        if (type == 14 || type == 7) store2 = m.get(i++).toString();
        String staff = m.get(i++).toString(), arrive = isOrder(type + "") ? m.optString(i++) : "";
        String additional = m.optString(i++), notes = m.optString(i++), total = m.get(i++).toString();
        // the document's amount is the discounted total (the list price total only for transfers)
        if (type != 7) {
            total = m.get(i).toString();
            i += 2;
        }
        if (isOrder(type + "")) i++;
        String qty = m.get(i++).toString(), account = "-1", pay = "0";
        if (type != 7) {
            account = m.get(i++).toString();
            pay = m.get(i++).toString();
        }
        int teamNo = 0, dzSign = 0, n = m.length();
        String auditor = isOrder(type + "") ? m.optString(n - 2) : m.optString(i);
        if (type == 1 || type == 4 || type == 14) {
            teamNo = m.optInt(n - 2);
            dzSign = m.optInt(n - 1);
        } else if (type == 6) teamNo = m.optInt(n - 1);
        if (type != 7 && s.db.t("customers").find("s_ID", partner) == null) return reply(0, -1, "保存失败，往来单位不存在", "");
        if (s.db.t("stores").find("仓库ID", store) == null || s.db.t("stores").find("仓库ID", store2) == null)
            return reply(0, -1, "保存失败，仓库不存在", "");
        if (s.db.t("staff").find("职员ID", staff) == null) return reply(0, -1, "保存失败，经手人不存在", "");
        if (d1.length() == 0) return reply(0, -1, "保存失败，没有商品明细", "");
        for (int k = 0; k < d1.length(); k++)
            if (s.db.t("goods").find("s_ID", d1.getJSONArray(k).get(3).toString()) == null) return reply(0, -1, "保存失败，商品不存在", "");

        String[] x = old == null ? d.add() : old;
        if (old == null) {
            d.set(x, "单据ID", d.nextId("单据ID"));
            d.set(x, "审核状态", "未审核");
            d.set(x, "验货状态", "未验货");
        }
        Object[] v = {type, number, m.getString(4), partner, type == 1 || type == 6 ? "-1" : store, store2, staff, total, qty, pref,
                notes, additional, account, pay, arrive, j.optString("UserID"), auditor};
        String[] names = "单据类型 单据编号 单据日期 往来单位ID 仓库ID 仓库2ID 经手人ID 金额 数量 优惠 摘要 附加说明 收付款账户ID 收付款金额 到货日期 制单人ID 审核人ID".split(" ");
        for (int k = 0; k < names.length; k++) d.set(x, names[k], v[k]);
        if (type == 1 || type == 6) {
            d.set(x, "仓库ID", store);
            d.set(x, "仓库2ID", store);
        }
        List<String> ownIds = new ArrayList<>();
        for (String[] l : lt.where(l -> l[1].equals(x[0]))) ownIds.add(l[0]);
        lt.rows.removeIf(l -> l[1].equals(x[0]));
        String firstNew = "";
        for (int k = 0; k < d1.length(); k++) {
            JSONArray a = d1.getJSONArray(k);
            String[] l = lt.add();
            int listId = a.getInt(0);
            // a positive ListID keeps its line only when that line is this document's
            boolean own = listId > 0 && old != null && lt.find("ListID", listId) == null && ownIds.contains(String.valueOf(listId));
            lt.set(l, "ListID", own ? listId : lt.nextId("ListID"));
            if (firstNew.isEmpty()) firstNew = l[0];
            boolean t7 = type == 7;
            Object[] lv = {x[0], a.get(3), a.get(4), a.get(7), a.get(8), t7 ? 100 : a.get(12), t7 ? a.get(8) : a.get(13),
                    t7 ? 0 : a.get(16), a.optInt(t7 ? 12 : 20) == 1 ? "是" : "否", a.optString(5), a.optString(6), a.optString(t7 ? 13 : 21),
                    a.opt(t7 ? 14 : 22) == null ? "" : a.get(t7 ? 14 : 22), a.get(2), type == 14 && a.optInt(24) == 2 ? "入库商品" : type == 14 ? "出库商品" : "", 0};
            String[] ln = "单据ID 商品ID 单位ID 数量 单价 折扣 折后单价 税率 赠品 批号 出厂日期 备注 成本价 仓库ID 显示类型 验货数量".split(" ");
            for (int c = 0; c < ln.length; c++) lt.set(l, ln[c], lv[c]);
            if (num(lt.get(l, "成本价")) <= 0) {
                String[] gd = s.db.t("goods").find("s_ID", l[2]);
                lt.set(l, "成本价", fmt(num(s.db.t("goods").get(gd, "成本价")) * Goods.rate(s, l[2], (int) num(l[3]))));
            }
        }
        if (isOrder(type + "")) {
            d.set(x, "单据状态", "已过账");
            if (type == 6 && teamNo != 1 && belowAny(s, x[0], j, true) != null)
                return reply(x[0], -5002, "有商品低于最低售价", "");
            return reply(x[0], 0, "保存成功", "");
        }
        d.set(x, "单据状态", "草稿");
        if (draft) return reply(x[0], 0, "存入草稿成功", "");
        // posting needs every line's cost: a goods item without one (none sent, none on file) is asked for
        for (String[] l : lt.where(l -> l[1].equals(x[0])))
            if (num(lt.get(l, "成本价")) <= 0 && !"是".equals(lt.get(l, "赠品")))
                return reply(x[0], -102, "请输入商品“" + g(s.db.t("goods"), s.db.t("goods").find("s_ID", l[2]), "商品名称") + "”的成本价", l[0]);
        boolean sale = type == 1 || type == 4 || type == 14;
        if (sale && teamNo != 1 && belowAny(s, x[0], j, true) != null) return reply(x[0], -5002, "有商品低于最低售价", "");
        if (sale && dzSign != 1 && belowAny(s, x[0], j, false) != null) return reply(x[0], -5003, "有商品低于成本价", "");
        post(s, x, type);
        if ((type == 1 || type == 4) && n >= 13) card(s, m, n, type, num(total) - num(pref));
        return reply(x[0], 0, "过账成功", firstNew);
    }

    /** The first line below minimum price (min) or cost (!min), when the saving user's config asks for that check. */
    private static String[] belowAny(ErpServer s, String docId, JSONObject j, boolean min) {
        String[] u = s.db.t("users").find("UserId", j.optString("UserID"));
        String key = min ? "录入单据时低于最低售价提示" : "录入单据时低于成本过账显示提示信息";
        if (u == null || !Session.granted(Session.right(s, u[4], "systemconfig", key, 0))) return null;
        Db.Table lt = s.db.t("lines"), g = s.db.t("goods");
        for (String[] l : lt.where(l -> l[1].equals(docId))) {
            String[] b = below(s, l);
            if (b != null && (min ? num(b[2]) < num(b[3]) : num(b[2]) < num(b[4]))) return b;
        }
        return null;
    }

    /** Posting: stock moves, the partner's and the cash account's balances and the goods' last prices follow the document. */
    private static void post(ErpServer s, String[] x, int type) {
        Db.Table d = s.db.t("docs"), lt = s.db.t("lines"), c = s.db.t("customers"), g = s.db.t("goods");
        d.set(x, "单据状态", "已过账");
        for (String[] l : lt.where(l -> l[1].equals(x[0]))) {
            double base = num(lt.get(l, "数量")) * Goods.rate(s, l[2], (int) num(l[3]));
            String store = lt.get(l, "仓库ID");
            boolean in = type == 0 || type == 4 || (type == 14 || type == 61) && lt.get(l, "显示类型").equals("入库商品");
            if (type == 7) {
                Goods.addStock(s, l[2], store, -base);
                Goods.addStock(s, l[2], g(d, x, "仓库ID"), base);
            } else {
                Goods.addStock(s, l[2], store, in ? base : -base);
            }
            String[] gd = g.find("s_ID", l[2]);
            double unitNet = num(lt.get(l, "折后单价")) / Goods.rate(s, l[2], (int) num(l[3]));
            if (type == 1) g.set(gd, "最近售价", fmt(unitNet));
            if (type == 0) g.set(gd, "最近进价", fmt(unitNet));
        }
        String[] p = c.find("s_ID", g(d, x, "往来单位ID"));
        if (p == null) return;
        double due = num(g(d, x, "金额")) - num(g(d, x, "优惠")), pay = num(g(d, x, "收付款金额"));
        boolean receivable = type == 1 || type == 4 || type == 14;
        double sign = type == 4 || type == 3 ? -1 : 1;
        String bal = receivable ? "应收余额" : "应付余额", paid = receivable ? "已收" : "已付";
        c.set(p, bal, fmt(num(c.get(p, bal)) + sign * due - pay));
        c.set(p, paid, fmt(num(c.get(p, paid)) + pay));
        // money received (sales, exchanges, purchase returns) adds to the account, money paid takes from it (as calls 16/17 count them)
        Db.Table a = s.db.t("cashaccts");
        String[] acct = a.find("账户ID", g(d, x, "收付款账户ID"));
        if (acct != null) a.set(acct, "余额", fmt(num(a.get(acct, "余额")) + (in("1 14 3", type + "") ? pay : -pay)));
    }

    /**
     * A posted sale (1) or return (4) with a member card: M_Data ends with 卡号 ... pointvalue, pointmoney,
     * cardpayvalue, gooodspoint, UserID, TeamNo, DZSign. The stored value pays (a return pays back), points
     * redeemed are taken off, the order's points added (taken back on a return), the card's totals follow.
     */
    private static void card(ErpServer s, JSONArray m, int n, int type, double amount) throws Exception {
        Db.Table c = s.db.t("members");
        String[] x = c.find("卡号", m.optString(n - 12));
        if (x == null) return;
        double sign = type == 4 ? -1 : 1;
        c.set(x, "储值余额", fmt(num(c.get(x, "储值余额")) - sign * num(m.optString(n - 5))));
        c.set(x, "有效积分", fmt(num(c.get(x, "有效积分")) - sign * num(m.optString(n - 7)) + sign * num(m.optString(n - 4))));
        c.set(x, "累计积分", fmt(num(c.get(x, "累计积分")) + sign * num(m.optString(n - 4))));
        c.set(x, "累计消费金额", fmt(num(c.get(x, "累计消费金额")) + sign * amount));
        if (type == 1) c.set(x, "累计消费次数", fmt(num(c.get(x, "累计消费次数")) + 1));
    }

    /** YanHuo: D_Data1 rows [ListID, 0, staff, type, checked qty] set each line's 验货数量 and the document's 验货状态. */
    private static JSONObject inspect(ErpServer s, JSONArray d1) throws Exception {
        Db.Table d = s.db.t("docs"), lt = s.db.t("lines");
        List<String> docs = new ArrayList<>();
        for (int k = 0; k < d1.length(); k++) {
            String[] l = lt.find("ListID", d1.getJSONArray(k).get(0));
            if (l == null) continue;
            lt.set(l, "验货数量", d1.getJSONArray(k).get(4));
            if (!docs.contains(l[1])) docs.add(l[1]);
        }
        if (docs.isEmpty()) return new JSONObject().put("BillID", 0).put("Result", "没有可验货的商品");
        for (String id : docs) {
            boolean all = lt.where(l -> l[1].equals(id)).stream().allMatch(l -> num(lt.get(l, "验货数量")) >= num(lt.get(l, "数量")));
            d.set(d.find("单据ID", id), "验货状态", all ? "已验货" : "部分验货");
        }
        return new JSONObject().put("BillID", Integer.parseInt(docs.get(0))).put("Result", "提交成功");
    }
}
