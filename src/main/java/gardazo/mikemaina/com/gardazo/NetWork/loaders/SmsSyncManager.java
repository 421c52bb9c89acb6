package gardazo.mikemaina.com.gardazo.NetWork.loaders;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.MainActivity;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.data.SmsItem;

/**
 * Syncs with the jokes server: uploads the pending jokes and category clicks, then stores the
 * jokes other users shared and the category click totals. Blocking, so call it off the UI thread.
 * Paths under the base address: POST smses, POST categories, GET smses, GET categories.
 */
public class SmsSyncManager {

    /**
     * The server's base address; when null it is read from R.string.server_url.
     */
    public static String serverUrl = null;

    /**
     * When the server cannot be reached nothing is marked synced and nothing is thrown.
     */
    public void startSync(Context context) {
        String base = serverUrl != null ? serverUrl : context.getString(R.string.server_url);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        try {
            JsonObject smses = ControllerDbHelper.getPendingSmses(context);
            if (smses != null && post(base + "smses", smses.toString())) {
                ControllerDbHelper.markSmsSynced(context);
            }
            JsonObject categories = ControllerDbHelper.getPendingCategories(context);
            if (categories != null && post(base + "categories", categories.toString())) {
                ControllerDbHelper.markCategoriesSynced(context);
            }

            ArrayList<SmsItem> shared = new ArrayList<>();
            for (JsonElement element : get(base + "smses").getAsJsonArray("smses")) {
                JsonObject object = element.getAsJsonObject();
                SmsItem smsItem = new SmsItem();
                smsItem.setSmsId(text(object, "sms_id"));
                smsItem.setCategoryId(text(object, "sms_type"));
                smsItem.setSmsPosition(text(object, "sms_position"));
                smsItem.setTitle(text(object, "title"));
                // stored as received: the content is the sender's cipher text
                smsItem.setContent(text(object, "sms_content"));
                shared.add(smsItem);
            }
            new ControllerDbHelper(context).insertMissingSmses(shared, context);

            ArrayList<SmsItem> counts = new ArrayList<>();
            for (JsonElement element : get(base + "categories").getAsJsonArray("smses")) {
                JsonObject object = element.getAsJsonObject();
                SmsItem smsItem = new SmsItem();
                smsItem.setSmsId(text(object, "sms_id"));
                // saveCategoryCounts stores the category id field as the click count
                smsItem.setCategoryId(text(object, "click_count"));
                counts.add(smsItem);
            }
            ControllerDbHelper.saveCategoryCounts(counts, context);

            if (MainActivity.instance != null) {
                MainActivity.instance.onSyncDone();
            }
        } catch (Exception e) {
            // offline or the server is down: try again on the next sync
            e.printStackTrace();
        }
    }

    // null for a missing or JSON null value
    static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    boolean post(String address, String body) throws IOException {
        HttpURLConnection connection = open(address);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode() / 100 == 2;
        } finally {
            connection.disconnect();
        }
    }

    JsonObject get(String address) throws IOException {
        HttpURLConnection connection = open(address);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }
}
