/*
 * Fetches a URL through OrderSubmitter.openStreamWithRetry, reads the whole body as GB2312 text
 * and parses it as one JSON object. The outcome becomes at most one notifier Runnable posted to
 * the owner's handler, besides the start notice. A success reply becomes a list of maps keyed by
 * field labels, and a failure reply or thrown exception becomes an onError message. A post happens
 * only when owner.callback and owner.handler are both non-null. Each notifier reads owner.callback
 * again when it runs on the handler's thread.
 */
package Util;

import com.solronex.uplus.Activility.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Task that fetches data from server and parses JSON response.
 * Handles all error cases and posts callbacks through the owner's handler.
 */
class DataFetchTask implements Runnable {

    /**
     * Supplies callback and handler; the notifiers reach the listener through this field as
     * task.owner.callback.
     */
    final OrderSubmitter owner;
    String url;

    public DataFetchTask(OrderSubmitter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // Notify callback that fetching started
            if (owner.callback != null && owner.handler != null) {
                // onRequestStart is posted before the request, so it can arrive even when the fetch then
                // fails.
                owner.handler.post(new NotifyStartTask(this));
            }

            // Open the response stream
            StringBuilder sb = new StringBuilder();
            InputStream inputStream = OrderSubmitter.openStreamWithRetry(url);
            // readLine drops line breaks, so the JSON text is rebuilt without them.
            InputStreamReader in = new InputStreamReader(inputStream, "GB2312");
            BufferedReader reader = new BufferedReader(in);

            // Read entire response
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // Parse JSON response
            JSONObject json = new JSONObject(new JSONTokener(sb.toString()));

            // Check if server returned success
            if (1 == json.getInt("success")) {
                // Parse field definitions (字段列表)
                JSONArray dataFields = json.getJSONArray("D_Fields");
                // Labels come from the first element of each D_Fields entry, e.g.
                // [["NAME",..],["QTY",..]] gives {"NAME","QTY"}; a missing success or D_Fields key
                // throws JSONException and ends in JsonErrorNotifier.
                String[] labels = new String[dataFields.length()];
                for (int i = 0; i < dataFields.length(); i++) {
                    labels[i] = dataFields.getJSONArray(i).getString(0);
                }

                // Parse data records (数据)
                JSONArray data = json.getJSONArray("D_Data");
                if (data.length() > 0) {
                    // Check for PTCODE
                    if (json.has("PTCODE")) {
                        // PTCODE is stored only when at least one record came back; an empty
                        // result leaves the stored code unchanged.
                        BaseApplication.setPtCode(json.getString("PTCODE"));
                    }

                    // Parse all records into list
                    ArrayList<HashMap> items = new ArrayList<HashMap>();
                    for (int i = 0; i < data.length(); i++) {
                        HashMap map = new HashMap();
                        JSONArray item = data.getJSONArray(i);
                        for (int j = 0; j < item.length(); j++) {
                            // Values match labels by position: with labels {"NAME","QTY"} the row
                            // ["pen","3"] becomes {NAME=pen, QTY=3}. A row longer than labels
                            // throws ArrayIndexOutOfBoundsException and ends in
                            // UnknownErrorNotifier.
                            map.put(labels[j], item.getString(j));
                        }
                        // Add version if present
                        if (json.has("Version")) {
                            // Version is copied into every record, overwriting any column also
                            // labelled Version.
                            map.put("Version", json.getString("Version"));
                        }
                        items.add(map);
                    }

                    // Notify callback through the handler
                    if (owner.callback != null && owner.handler != null) {
                        owner.handler.post(new DataSuccessNotifier(this, items, labels));
                    }
                } else {
                    // Empty result
                    if (owner.callback != null && owner.handler != null) {
                        // An empty D_Data still counts as success: the listener gets onData with a
                        // null list but the parsed labels.
                        owner.handler.post(new EmptyDataNotifier(this, labels));
                    }
                }
            } else {
                // Server returned error
                if (json.has("Result")) {
                    // Result is checked before 错误, so a reply carrying both reports only the
                    // Result text.
                    String errorMsg = json.getString("Result");
                    if (owner.callback != null && owner.handler != null) {
                        owner.handler.post(new ServerMessageNotifier(this, errorMsg));
                    }
                } else if (json.has("错误")) {
                    String errorMsg = json.getString("错误");
                    if (owner.callback != null && owner.handler != null) {
                        owner.handler.post(new ServerErrorNotifier(this, errorMsg));
                    }
                } else {
                    if (owner.callback != null && owner.handler != null) {
                        owner.handler.post(new ReadFailNotifier(this));
                    }
                }
            }
        } catch (UnknownHostException e) {
            // UnknownHostException, SocketException and ConnectTimeoutException all extend
            // IOException, so they must be caught before the IOException clause to get their own
            // messages.
            e.printStackTrace();
            if (owner.callback != null && owner.handler != null) {
                owner.handler.post(new ServerNotFoundNotifier(this));
            }
        } catch (SocketException e) {
            e.printStackTrace();
            if (owner.callback != null && owner.handler != null) {
                owner.handler.post(new ConnectFailNotifier(this));
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            if (owner.callback != null && owner.handler != null) {
                owner.handler.post(new TimeoutNotifier(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (owner.callback != null && owner.handler != null) {
                owner.handler.post(new NetworkErrorNotifier(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (owner.callback != null && owner.handler != null) {
                owner.handler.post(new JsonErrorNotifier(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (owner.callback != null && owner.handler != null) {
                owner.handler.post(new UnknownErrorNotifier(this));
            }
        }
    }
}
