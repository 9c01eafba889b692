package stub;

import java.io.IOException;
import java.util.List;

import stub.ErpServer.Res;

import static stub.ErpServer.fmt;
import static stub.ErpServer.num;

/** Server stand-in (test-side code): goods, units, prices, stock and batches, calls 12, 13, 14, 60, 65, 66, 76, 80, 90, 92, 94, 100. */
class Goods {
    static void register(ErpServer s) {
        Db.Table g = s.db.t("goods"), units = s.db.t("units");
        // 12: 20, page, categoryId, 'filter', appId (a scan sends 0, 0, 0, 'code')
        s.calls.put(12, q -> {
            // GoodsAdapter's browse rows show [2] name, [4] unit, [5] and [6] as label:value, [7] price, [8] stock, [9] available
            Res r = new Res("s_ID", "编号", "商品名称", "条码", "单位", "规格", "产地", "最近售价", "库存数量", "可用数量");
            for (String[] x : find(s, q.s(3), q.i(2), false))
                r.row(x[0], g.get(x, "编号"), g.get(x, "商品名称"), g.get(x, "条码"), g.get(x, "单位"), g.get(x, "规格"), g.get(x, "产地"),
                        g.get(x, "最近售价"), fmt(stock(s, x[0], 0)), fmt(available(s, x[0], 0)));
            return r.page(q.i(0), q.i(1));
        });
        // 13: goodsId -> one row of 20 columns, in the order of GoodsDescription's views: [2] code, [3] name,
        // [5] model, [6] origin, [7] brand, [8] spec, [9] shelf life, [10] unit, [11..13] three more, then the
        // prices [14] recent sale, [15] recent purchase, [16] lowest, [17] retail, [18] member, [19] description
        s.calls.put(13, q -> {
            Res r = new Res("s_ID", "类别", "编号", "商品名称", "拼音码", "型号", "产地", "品牌", "规格", "保质期", "单位", "条码", "库存数量",
                    "可用数量", "最近售价", "最近进价", "最低售价", "零售价", "会员价", "商品描述");
            String[] x = g.find("s_ID", q.i(0));
            if (x == null) return r;
            String[] cat = s.db.t("goodscats").find("s_ID", g.get(x, "类别ID"));
            return r.row(x[0], cat == null ? "" : cat[1], g.get(x, "编号"), g.get(x, "商品名称"), g.get(x, "拼音"), g.get(x, "型号"),
                    g.get(x, "产地"), g.get(x, "品牌"), g.get(x, "规格"), g.get(x, "保质期"), g.get(x, "单位"), g.get(x, "条码"),
                    fmt(stock(s, x[0], 0)), fmt(available(s, x[0], 0)), g.get(x, "最近售价"), g.get(x, "最近进价"),
                    g.get(x, "最低售价"), g.get(x, "零售价"), g.get(x, "会员价"), g.get(x, "商品描述"));
        });
        // 60: goods to add to a document; [5]==2 lists categories; a 14th param asks one goods' stock
        s.calls.put(60, q -> {
            int store = q.i(2);
            if (q.n() >= 14) {
                Res r = new Res("单位换算率", "可用数量", "库存数量");
                return r.row(1, fmt(available(s, q.s(13), store)), fmt(stock(s, q.s(13), store)));
            }
            Res r = new Res("商品ID", "可用数量", "库存数量", "商品编码", "名称", "规格", "产地", "最近进价", "单位", "单位ID", "换算率", "条码",
                    "成本算法", "成本价", "零售价", "税率", "最近售价", "商品名称", "单位名称", "s_fullid");
            if (q.i(5) == 2) {
                for (String[] k : s.db.t("goodscats").rows) r.row(k[0], "", "", "", k[1], "", "", "", "", "", "", "", "", "", "", "", "", "", "", k[0]);
                return r;
            }
            for (String[] x : find(s, q.s(0), q.i(6), q.i(12) == 1))
                r.row(x[0], fmt(available(s, x[0], store)), fmt(stock(s, x[0], store)), g.get(x, "编号"), g.get(x, "商品名称"),
                        g.get(x, "规格"), g.get(x, "产地"), g.get(x, "最近进价"), g.get(x, "单位"), g.get(x, "单位ID"), 1, g.get(x, "条码"),
                        g.get(x, "成本算法"), g.get(x, "成本价"), g.get(x, "零售价"), g.get(x, "税率"), g.get(x, "最近售价"),
                        g.get(x, "商品名称"), g.get(x, "单位"), g.get(x, "类别ID"));
            return r.page(q.i(10), q.i(11));
        });
        // 65: units of one goods item with stock in each unit
        s.calls.put(65, q -> {
            Res r = new Res("商品ID", "DWID", "单位名称", "条码", "换算率", "零售价", "库存数量", "可用库存数量");
            String[] x = g.find("s_ID", q.i(0));
            if (x == null) return r;
            for (String[] u : units.where(u -> u[0].equals(x[0]))) {
                double rate = num(u[3]);
                r.row(x[0], u[1], u[2], u[4], u[3], fmt(num(g.get(x, "零售价")) * rate), fmt(stock(s, x[0], q.i(2)) / rate),
                        fmt(available(s, x[0], q.i(2)) / rate));
            }
            return r;
        });
        // 66: the prices of one goods item in one unit: preset prices 1-5 (retail less 5% a level), then named prices
        s.calls.put(66, q -> {
            Res r = new Res("商品ID", "DWID", "预设售价1", "预设售价2", "预设售价3", "预设售价4", "预设售价5", "零售价", "会员价", "最低售价",
                    "最近售价", "最近进价");
            String[] x = g.find("s_ID", q.i(0));
            if (x == null) return r;
            double rate = rate(s, x[0], q.i(1)), retail = num(g.get(x, "零售价")) * rate;
            return r.row(x[0], q.i(1), fmt(retail), fmt(retail * .95), fmt(retail * .9), fmt(retail * .85), fmt(retail * .8),
                    fmt(retail), fmt(num(g.get(x, "会员价")) * rate), fmt(num(g.get(x, "最低售价")) * rate),
                    fmt(num(g.get(x, "最近售价")) * rate), fmt(num(g.get(x, "最近进价")) * rate));
        });
        // 14: real-time stock: 20, page, 'keyword', storeId (0 all), 'category id' ('' all), 'fields', appId.
        // StockListAdapter shows [2] name, [1] [3] [4] as label:value, [5] available + [7] unit, [6] stock + [8] unit.
        // 'fields' are the ticked column names the keyword is matched in ('' = name, code, pinyin or any barcode).
        s.calls.put(14, q -> {
            Res r = new Res("商品ID", "编号", "商品名称", "型号", "规格", "可用数量", "库存数量", "单位", "库存单位", "条码", "仓库");
            int store = q.i(3);
            java.util.List<String> ticked = new java.util.ArrayList<>();
            for (String f : q.s(5).split(",")) if (!f.isEmpty()) ticked.add(f);
            String key = q.s(2).toUpperCase();
            for (String[] x : find(s, ticked.isEmpty() ? q.s(2) : "", q.s(4).isEmpty() ? 0 : q.i(4), false)) {
                String[] row = {x[0], g.get(x, "编号"), g.get(x, "商品名称"), g.get(x, "型号"), g.get(x, "规格"),
                        fmt(available(s, x[0], store)), fmt(stock(s, x[0], store)), g.get(x, "单位"), g.get(x, "单位"), g.get(x, "条码"),
                        store > 0 ? Docs.name(s, "stores", q.s(3)) : "全部"};
                boolean hit = ticked.isEmpty() || key.isEmpty();
                for (int c = 0; c < row.length && !hit; c++)
                    hit = ticked.contains(r.fields[c]) && (row[c].toUpperCase().contains(key)
                            || r.fields[c].equals("条码") && !units.where(u -> u[0].equals(x[0]) && u[4].equals(q.s(2))).isEmpty());
                if (hit) r.row((Object[]) row);
            }
            return r.page(q.i(0), q.i(1));
        });
        // 76: goods categories
        s.calls.put(76, q -> Res.of(s.db.t("goodscats"), s.db.t("goodscats").rows, "s_ID", "名称"));
        // 80: 'barcode', partnerId, storeId, 1, 1, appId, outorin -> the goods line for a barcode
        s.calls.put(80, q -> {
            // the row becomes an order line, whose name and code DocAddAdapter shows from 名称 and 商品编码
            Res r = new Res("商品ID", "商品名称", "商品编码", "规格", "产地", "单位ID", "单位名称", "换算率", "条码", "成本算法", "成本价", "税率",
                    "可用数量", "库存数量", "名称");
            String[] u = units.find("条码", q.s(0));
            String[] x = u == null ? null : g.find("s_ID", u[0]);
            if (x == null) return r;
            double rate = num(u[3]);
            return r.row(x[0], g.get(x, "商品名称"), g.get(x, "编号"), g.get(x, "规格"), g.get(x, "产地"), u[1], u[2], u[3], u[4],
                    g.get(x, "成本算法"), fmt(num(g.get(x, "成本价")) * rate), g.get(x, "税率"),
                    fmt(available(s, x[0], q.i(2)) / rate), fmt(stock(s, x[0], q.i(2)) / rate), g.get(x, "商品名称"));
        });
        // 90 and 100: batches of one goods item in one store
        // (BatchinfoChoose merges the row into a new order line, so 90 carries no ListID)
        s.calls.put(90, q -> {
            Res r = batches(s, q.s(0), q.i(1));
            Res out = new Res("ID", "批号", "出厂日期", "保质期截止日期", "实际数量", "可用数量", "保质期");
            for (String[] row : r.rows) out.row(row[0], row[2], row[3], row[4], row[5], row[6], row[7]);
            return out.page(q.i(4), q.i(5));
        });
        // 100 (20, page, goods, store, 'start', 'end', user): the goods' batches for a return, with what each
        // sold in that period (posted sales lines of that batch; no dates = any time)
        s.calls.put(100, q -> {
            Res r = batches(s, q.s(2), q.i(3));
            Res out = new Res("ListID", "ID", "商品名称", "批号", "出厂日期", "保质期截止日期", "保质期", "销量", "仓库名称", "单位名称",
                    "实际数量", "可用数量");
            String[] x = g.find("s_ID", q.s(2));
            Db.Table d = s.db.t("docs"), lt = s.db.t("lines"), b = s.db.t("batches");
            for (String[] row : r.rows) {
                String[] src = b.find("ID", row[0]);
                double sold = 0;
                for (String[] l : lt.where(l -> l[2].equals(q.s(2)) && lt.get(l, "批号").equals(row[2]))) {
                    String[] doc = d.find("单据ID", l[1]);
                    String date = d.get(doc, "单据日期");
                    if (d.get(doc, "单据类型").equals("1") && d.get(doc, "单据状态").equals("已过账")
                            && (q.s(4).isEmpty() || date.compareTo(q.s(4)) >= 0) && (q.s(5).isEmpty() || date.compareTo(q.s(5)) <= 0))
                        sold += num(lt.get(l, "数量"));
                }
                out.row(row[1], row[0], g.get(x, "商品名称"), row[2], row[3], row[4], row[7], fmt(sold),
                        Docs.name(s, "stores", b.get(src, "仓库ID")), g.get(x, "单位"), row[5], row[6]);
            }
            return out.page(q.i(0), q.i(1));
        });
        // 92: 'goodsid', userId, 20, page -> stock by warehouse
        s.calls.put(92, q -> {
            Res r = new Res("仓库", "库存数量", "可用数量", "单位");
            String[] x = g.find("s_ID", q.s(0));
            if (x == null) return r;
            for (String[] st : s.db.t("stores").rows)
                r.row(st[1], fmt(stock(s, x[0], (int) num(st[0]))), fmt(available(s, x[0], (int) num(st[0]))), g.get(x, "单位"));
            return r.page(q.i(2), q.i(3));
        });
        // 94: the price of a new line. Sales use retail (member price with a card) times the
        // partner's outbound ratio; purchases the last purchase price; transfers the cost.
        s.calls.put(94, q -> {
            Res r = new Res("单价", "折扣", "折后单价", "成本单价", "特价", "税率");
            String[] x = g.find("s_ID", q.i(1));
            if (x == null) return r;
            int type = q.i(0);
            double rate = rate(s, x[0], q.i(3)), price, discount = 100;
            if (type == 0 || type == 3 || type == 5 || type == 61) {
                price = num(g.get(x, "最近进价"));
            } else if (type == 7) {
                price = num(g.get(x, "成本价"));
            } else {
                boolean card = !q.s(10).isEmpty() && s.db.t("members").find("卡号", q.s(10)) != null;
                price = num(g.get(x, card ? "会员价" : "零售价"));
                String[] p = s.db.t("customers").find("s_ID", q.i(2));
                if (p != null && num(s.db.t("customers").get(p, "预设售价(出库)比率")) > 0)
                    discount = num(s.db.t("customers").get(p, "预设售价(出库)比率"));
            }
            price *= rate;
            return r.row(fmt(price), fmt(discount), fmt(price * discount / 100), fmt(num(g.get(x, "成本价")) * rate), 0, g.get(x, "税率"));
        });
    }

    static List<String[]> find(ErpServer s, String key, int cat, boolean withStopped) {
        Db.Table g = s.db.t("goods");
        String k = key.toUpperCase();
        return g.where(x -> (k.isEmpty() || g.get(x, "编号").toUpperCase().contains(k) || g.get(x, "商品名称").contains(k)
                || g.get(x, "拼音").contains(k) || !s.db.t("units").where(u -> u[0].equals(x[0]) && u[4].equals(key)).isEmpty())
                && (cat <= 0 || g.get(x, "类别ID").equals(String.valueOf(cat))) && (withStopped || !g.get(x, "停用").equals("1")));
    }

    /** Base-unit stock of a goods item in one store, or in all stores when store <= 0. */
    static double stock(ErpServer s, String goods, int store) {
        double n = 0;
        for (String[] r : s.db.t("stock").where(r -> r[0].equals(goods) && (store <= 0 || r[1].equals(String.valueOf(store)))))
            n += num(r[2]);
        return n;
    }

    /** Stock less what open sales orders (type 6) have reserved. */
    static double available(ErpServer s, String goods, int store) {
        double n = stock(s, goods, store);
        Db.Table d = s.db.t("docs"), l = s.db.t("lines");
        for (String[] line : l.where(x -> x[2].equals(goods) && (store <= 0 || l.get(x, "仓库ID").equals(String.valueOf(store))))) {
            String[] doc = d.find("单据ID", line[1]);
            if (doc != null && d.get(doc, "单据类型").equals("6") && !d.get(doc, "审核状态").equals("已完成"))
                n -= num(l.get(line, "数量")) * rate(s, goods, (int) num(l.get(line, "单位ID")));
        }
        return n;
    }

    static double rate(ErpServer s, String goods, int unit) {
        String[] u = s.db.t("units").find("DWID", unit);
        return u != null && u[0].equals(goods) ? num(u[3]) : 1;
    }

    /** Adds n base units to a goods item's stock in a store. */
    static void addStock(ErpServer s, String goods, String store, double n) {
        Db.Table t = s.db.t("stock");
        synchronized (t) {
            String[] r = t.where(x -> x[0].equals(goods) && x[1].equals(store)).stream().findFirst().orElse(null);
            if (r == null) {
                r = t.add();
                r[0] = goods;
                r[1] = store;
                r[2] = "0";
            }
            r[2] = fmt(num(r[2]) + n);
        }
    }

    static Res batches(ErpServer s, String goods, int store) {
        Db.Table b = s.db.t("batches");
        Res r = Res.of(b, b.where(x -> x[1].equals(goods) && (store <= 0 || x[2].equals(String.valueOf(store)))),
                "ID", "ListID", "批号", "出厂日期", "保质期截止日期", "实际数量", "可用数量", "保质期");
        for (String[] row : r.rows) {
            String[] src = b.find("ID", row[0]);
            row[1] = row[0];
            row[5] = row[6] = b.get(src, "数量");
            // shelf life in days, from the production date to the expiry date
            row[7] = row[3].isEmpty() || row[4].isEmpty() ? ""
                    : (java.time.LocalDate.parse(row[4]).toEpochDay() - java.time.LocalDate.parse(row[3]).toEpochDay()) + "天";
        }
        return r;
    }

    /** The stored picture of a goods item for Imge.api (data/images/<s_ID>.png), or null when it has none. */
    static byte[] picture(ErpServer s, String[] goods) throws IOException {
        java.nio.file.Path p = s.dataDir.resolve("images").resolve(goods[0] + ".png");
        return java.nio.file.Files.isRegularFile(p) ? java.nio.file.Files.readAllBytes(p) : null;
    }
}
