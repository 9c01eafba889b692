package stub;

import java.util.Arrays;
import java.util.List;

import stub.ErpServer.Res;

/** Server stand-in (test-side code): customers and suppliers (往来单位), calls 10, 11, 61, 73, 77, 87. */
class Partners {
    /** The columns of call 10 and 87, in the positions the app reads (AddnewCustomer, CustomerDetail). */
    static final String[] LIST = ("s_ID 编码 名称 类型 联系人 电话 手机 地址 信用额度 应收余额 应付余额 送货地址|联系人 送货地址|地址 "
            + "送货地址|电话 送货地址|手机 送货地址|邮编 分类ID 分类 预设售价(入库) 预设售价(入库)比率 预设售价(出库) 预设售价(出库)比率 "
            + "预设售价比例_入库 预设售价比例_出库 预设售价级别_入库 预设售价级别_出库").split(" ");

    static void register(ErpServer s) {
        Db.Table c = s.db.t("customers");
        // 10: 20, page, categoryId, 'keyword', appId
        s.calls.put(10, q -> list(c, find(c, q.s(3), 0, q.i(2), false)).page(q.i(0), q.i(1)));
        // 87: 's_ID' -> the same columns for one partner
        s.calls.put(87, q -> list(c, c.where(r -> r[0].equals(q.s(0)))));
        // 11: partnerId, userId -> opening/paid/balance of payables and receivables
        s.calls.put(11, q -> {
            Res r = new Res("往来单位名称", "期初应付", "已付款", "应付余额", "期初应收", "已收款", "应收余额");
            String[] p = c.find("s_ID", q.i(0));
            return p == null ? r : r.row(c.get(p, "名称"), c.get(p, "期初应付"), c.get(p, "已付"), c.get(p, "应付余额"),
                    c.get(p, "期初应收"), c.get(p, "已收"), c.get(p, "应收余额"));
        });
        // 61: 'keyword', custType (3 customers, 4 suppliers, 0 all), orderType (2 = category drawer),
        // categoryId, state, appId, 20, page, includestop
        s.calls.put(61, q -> {
            Res r = new Res("往来单位ID", "名称", "对口联系人", "对口联系人联系电话", "编码", "联系人地址", "类型", "对口联系人手机号码",
                    "对口联系人ID", "对口联系人部门ID", "对口联系人部门", "结算单位ID", "结算单位名称", "默认收款账户ID", "默认收款账户名称",
                    "默认付款账户ID", "默认付款账户名称", "此前应收", "此前应付", "此前预收", "此前预付", "结算_此前应收", "结算_此前应付",
                    "结算_此前预收", "结算_此前预付");
            if (q.i(2) == 2) {
                for (String[] k : s.db.t("custcats").rows) r.row(k[0], k[1], "", "", k[0]);
                return r;
            }
            for (String[] p : find(c, q.s(0), q.i(1), q.i(3), q.n() > 8 && q.i(8) == 1)) {
                String id = p[0], name = c.get(p, "名称"), ar = c.get(p, "应收余额"), ap = c.get(p, "应付余额");
                r.row(id, name, c.get(p, "联系人"), c.get(p, "电话"), c.get(p, "编码"), c.get(p, "地址"), c.get(p, "类型"),
                        c.get(p, "手机"), "", "", "", id, name, 1, "现金", 1, "现金", ar, ap, 0, 0, ar, ap, 0, 0);
            }
            return r.page(q.i(6), q.i(7));
        });
        // 77: customer categories
        s.calls.put(77, q -> Res.of(s.db.t("custcats"), s.db.t("custcats").rows, "s_ID", "名称"));
        // 73: add (id -1) or edit a partner
        s.calls.put(73, q -> {
            Res r = new Res("返回代码", "返回信息");
            int id = q.i(15);
            String code = q.s(0).trim(), name = q.s(1).trim();
            if (name.isEmpty() || code.isEmpty()) return r.row(-1, "失败，编码和名称不能为空");
            synchronized (c) {
                String[] dup = c.where(p -> (p[1].equals(code) || p[2].equals(name)) && !p[0].equals(String.valueOf(id))).stream().findFirst().orElse(null);
                if (dup != null) return r.row(-1, "失败，编码或名称已存在");
                String[] p = id == -1 ? null : c.find("s_ID", id);
                if (p == null && id != -1) return r.row(-1, "失败，往来单位不存在");
                if (p == null) {
                    p = c.add();
                    c.set(p, "s_ID", c.nextId("s_ID"));
                    for (String z : "信用额度 应收余额 应付余额 期初应收 期初应付 已收 已付 停用".split(" ")) c.set(p, z, 0);
                }
                String[] cat = s.db.t("custcats").find("s_ID", q.i(3));
                Object[] v = {code, name, q.s(2), q.s(8), q.s(9), q.s(16), q.s(10), q.s(13), q.s(11), q.s(14), q.s(17), q.s(12),
                        q.i(3), cat == null ? "" : cat[1], q.i(4), ErpServer.fmt(q.d(5)), q.i(6), ErpServer.fmt(q.d(7)), q.s(18)};
                String[] names = ("编码 名称 类型 联系人 电话 手机 地址 送货地址|联系人 送货地址|地址 送货地址|电话 送货地址|手机 送货地址|邮编 "
                        + "分类ID 分类 预设售价(入库) 预设售价(入库)比率 预设售价(出库) 预设售价(出库)比率 拼音").split(" ");
                for (int i = 0; i < names.length; i++) c.set(p, names[i], v[i]);
                return r.row(p[0], "成功");
            }
        });
    }

    /** Partners matching a keyword (code, name, pinyin, contact, phones), a kind and a category. */
    static List<String[]> find(Db.Table c, String key, int kind, int cat, boolean withStopped) {
        String k = key.toUpperCase();
        return c.where(p -> (k.isEmpty() || Arrays.asList(c.get(p, "编码"), c.get(p, "名称"), c.get(p, "拼音"), c.get(p, "联系人"),
                c.get(p, "手机"), c.get(p, "电话")).stream().anyMatch(v -> v.toUpperCase().contains(k)))
                && (cat <= 0 || c.get(p, "分类ID").equals(String.valueOf(cat)))
                && (kind == 0 || c.get(p, "类型").contains("两者") || c.get(p, "类型").equals(kind == 4 ? "供应商" : "客户"))
                && (withStopped || !c.get(p, "停用").equals("1")));
    }

    static Res list(Db.Table c, List<String[]> rows) {
        Res r = Res.of(c, rows, LIST);
        for (String[] row : r.rows) {
            row[22] = row[19];
            row[23] = row[21];
            row[24] = row[18];
            row[25] = row[20];
        }
        return r;
    }
}
