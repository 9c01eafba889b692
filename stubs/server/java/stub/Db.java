package stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server stand-in (test-side code): the in-memory tables of the ERP stand-in, seeded from
 * stubs/server/data/seed.json. Each table is a list of text rows under named columns, which is
 * also how the protocol answers (D_Fields / D_Data).
 */
public class Db {
    final Map<String, Table> tables = new HashMap<>();
    final JSONObject config;

    Db(String path) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        config = seed.getJSONObject("config");
        JSONObject t = seed.getJSONObject("tables");
        for (Iterator<String> it = t.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject o = t.getJSONObject(name);
            Table table = new Table(o.getString("cols").split(" "));
            JSONArray rows = o.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONArray r = rows.getJSONArray(i);
                String[] row = new String[table.cols.length];
                for (int c = 0; c < row.length; c++) row[c] = c < r.length() ? relativeDate(r.get(c).toString()) : "";
                table.rows.add(row);
            }
            tables.put(name, table);
        }
    }

    /**
     * A seed cell "@today" with offsets such as "+10d-34y" (days, months, years) is the date that
     * far from the day the server starts, as yyyy-MM-dd; any other cell is kept as it is.
     */
    static String relativeDate(String cell) {
        if (!cell.startsWith("@today")) return cell;
        java.time.LocalDate d = java.time.LocalDate.now();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([+-]\\d+)([dmy])").matcher(cell.substring(6));
        while (m.find()) {
            int n = Integer.parseInt(m.group(1));
            d = m.group(2).equals("d") ? d.plusDays(n) : m.group(2).equals("m") ? d.plusMonths(n) : d.plusYears(n);
        }
        return d.toString();
    }

    Table t(String name) {
        return tables.get(name);
    }

    /** One named table: fixed columns, rows of text. */
    public static class Table {
        final String[] cols;
        final List<String[]> rows = new ArrayList<>();

        Table(String... cols) {
            this.cols = cols;
        }

        int col(String name) {
            int i = Arrays.asList(cols).indexOf(name);
            if (i < 0) throw new IllegalArgumentException("no column " + name);
            return i;
        }

        String get(String[] row, String name) {
            return row[col(name)];
        }

        void set(String[] row, String name, Object value) {
            row[col(name)] = String.valueOf(value);
        }

        synchronized String[] find(String name, Object value) {
            int c = col(name);
            for (String[] r : rows) if (r[c].equals(String.valueOf(value))) return r;
            return null;
        }

        synchronized List<String[]> where(Predicate<String[]> p) {
            List<String[]> out = new ArrayList<>();
            for (String[] r : rows) if (p.test(r)) out.add(r);
            return out;
        }

        synchronized int nextId(String name) {
            int c = col(name), max = 0;
            for (String[] r : rows) max = Math.max(max, (int) ErpServer.num(r[c]));
            return max + 1;
        }

        synchronized String[] add() {
            String[] r = new String[cols.length];
            Arrays.fill(r, "");
            rows.add(r);
            return r;
        }
    }
}
