package gardazo.mikemaina.com.gardazo.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the bundled category index and category files from the assets. The factory and version
 * arguments are accepted as given and not used.
 */
public class JokeDatabase {

    Context context;

    public JokeDatabase(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
    }

    /**
     * The categories of the index asset, in file order. The key is passed as given and not used.
     * An unreadable index gives an empty list.
     */
    public ArrayList<SmsBackupEntry> getCategories(String indexFile, String key) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(indexFile);
            return new SmsXmlParser().parseEntries(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<SmsBackupEntry>();
        } finally {
            close(inputStream);
        }
    }

    /**
     * The jokes of one category file, read from smsfiles/ by the last part of path, so
     * "smsfiles/a.xml" and "mikemaina/smsfiles/a.xml" open the same file. Each joke takes the
     * category name as its file name. The key is passed as given and not used. An unreadable file
     * gives an empty list.
     */
    public ArrayList<SmsItem> getJokes(String path, String key, String category) {
        InputStream inputStream = null;
        try {
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            inputStream = context.getAssets().open("smsfiles/" + fileName);
            return new SmsXmlParser().parseMessages(inputStream, category);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<SmsItem>();
        } finally {
            close(inputStream);
        }
    }

    private static void close(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
