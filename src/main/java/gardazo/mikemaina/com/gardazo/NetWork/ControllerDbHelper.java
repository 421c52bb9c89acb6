/*
 * Keeps a local SQLite store of messages (table TIME_TRAVEL) and of per-message counters (table
 * my_categories), and turns their unsynced rows into Gson payloads for upload. Every static method
 * builds a throwaway helper only to call openDatabase, which fills or reopens the one static
 * database handle that all methods then share. Local actions go through saveSmses and
 * saveCategories, which flag rows as unsent or changed. getPendingSmses and getPendingCategories
 * collect those rows, and markSmsSynced and markCategoriesSynced then clear the flags on every
 * row, so they belong after a successful upload. Rows that arrive already marked as sent come in
 * through insertMissingSmses and saveCategoryCounts, and getSmsToShow reads the non-local rows
 * back with their text decrypted.
 */
package gardazo.mikemaina.com.gardazo.NetWork;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.pull.CipherFactory;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.pager;

public class ControllerDbHelper  extends SQLiteOpenHelper {

    static String smsId = "sms_id";
    /**
     * Column name used in both tables with different meanings. In TIME_TRAVEL it is a 0/1 flag: 1
     * for rows written by saveSmses, 0 for rows from insertMissingSmses. In my_categories it holds
     * a local counter that saveCategories raises by one per call.
     */
    static String isFromMe = "is_fro_me";
    static String categoryId = "category_id";
    static String smsPosition = "sms_position";
    static String sentToServer = "sent_to_server";
    static String isCategory = "is_category";
    static String rating  = "rating";
    static String favouriteCount  ="favourite_count";
    static String shareCount = "share_count";
    /**
     * Static, so one connection is shared by every helper instance and every static method;
     * openDatabase replaces it only when it is null or closed.
     */
    private static SQLiteDatabase database;

    public ControllerDbHelper(Context context)
    {
        // Database version 1; raising this number runs onUpgrade, which drops both tables.
        super(context, "CONTROLLER.DB", null, 1);
    }

    public static JsonObject getPendingSmses(Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        Cursor cursor = null;
        // SQL binds AND tighter than OR, so this selects rows with sent_to_server 0 plus rows that
        // have both has_changed 1 and is_fro_me 1.
        cursor = database.rawQuery("select * from TIME_TRAVEL where "+"sent_to_server='0'  or has_changed='1' and "+isFromMe+"='1'",null);
        JsonObject response = new JsonObject();
        JsonArray array = new JsonArray();
        // Returns null rather than an empty list when nothing is pending.
        if(cursor!=null && cursor.getCount() > 0)
        {
            while(cursor.moveToNext())
            {
                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("sms_id",cursor.getString(cursor.getColumnIndex(smsId)));
                jsonObject.addProperty("sms_type",cursor.getString(cursor.getColumnIndex(categoryId)));
                jsonObject.addProperty("sms_position",cursor.getString(cursor.getColumnIndex(smsPosition)));
                jsonObject.addProperty("rating",cursor.getFloat(cursor.getColumnIndex(rating)));
                jsonObject.addProperty("favorite",cursor.getInt(cursor.getColumnIndex(favouriteCount)));
                jsonObject.addProperty("shared",cursor.getInt(cursor.getColumnIndex(shareCount)));

                // title can be null because saveSmses stores whatever the item's title is, so the
                // payload gets "" instead.
                if(cursor.getString(cursor.getColumnIndex("title"))==null)
                {
                    jsonObject.addProperty("title","");
                }
                else{
                    jsonObject.addProperty("title",cursor.getString(cursor.getColumnIndex("title")));
                }

                jsonObject.addProperty("user_id",AppUtils.getOrCreateUserId(context));

                // Content is only uploaded for messages the server has not seen yet
                if(cursor.getInt(cursor.getColumnIndex("sent_to_server"))==0)
                {
                        jsonObject.addProperty("sms_content",cursor.getString(cursor.getColumnIndex("sms")));
                }
                else{
                    jsonObject.addProperty("sms_content","");
                }


                array.add(jsonObject);
            }
            cursor.close();
            // The array is stored under the key "smeses", unlike the "smses" key used by
            // getPendingCategories.
            response.add("smeses",array);
        }
        else{
            if(cursor!=null) cursor.close();
            response = null;
        }


        return response;
    }

    /**
     * Sets is_read to 1 for the row with this sms_id; when no row has that id, nothing changes.
     */
    public static void markSmsReadById(Context context,String smsId1)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read", 1);
        database.update("TIME_TRAVEL",contentValues,smsId+"=?",new String[]{String.valueOf(smsId1)});

    }

    /**
     * Gives each backup entry the stored count for its sms_id as its order. Counts come from
     * my_categories, taking click_count, or the local is_fro_me counter when click_count is 0. For
     * example, click_count 0 with is_fro_me 3 gives 3, while click_count 7 gives 7 whatever the
     * local counter holds.
     */
    public static void updateSmsRatings(Context context, ArrayList<SmsBackupEntry> entries)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        Log.e("i am in","ss"+entries.size());

        HashMap<String,Integer> clickCounts = new HashMap<>();
        controllerDbHelper.openDatabase();
        Cursor cursor=null;
        cursor = database.rawQuery("select * from my_categories ",null);
        if(cursor!=null && cursor.getCount() > 0)
        {
            while(cursor.moveToNext())
            {
                int count = cursor.getInt(cursor.getColumnIndex("click_count"));
                int localCount = cursor.getInt(cursor.getColumnIndex(isFromMe));
                if(count==0)
                {
                    count=localCount;
                }
                clickCounts.put(cursor.getString(cursor.getColumnIndex(smsId)), count);
            }
            cursor.close();
        }
        for(SmsBackupEntry smsEntry:entries)
        {
            try{
                smsEntry.setOrder(clickCounts.get(smsEntry.getSmsId()));
                Log.e("rating",smsEntry.getSmsId());
            }
            catch(Exception e)
            {
                // entries without a stored count are left unchanged
            }


        }



    }

    /**
     * Encrypts each item's content, saves them all, then gives the caller's SmsItem objects their
     * plain text back.
     */
    public static void encryptAndSaveCategories(Context context,HashMap<String,SmsItem>smsItems)
    {
        // plainTexts and itemsToSave are filled in the same iteration, so index i of one matches
        // index i of the other when the text is restored below.
        ArrayList<SmsItem> itemsToSave = new ArrayList<>();
        ArrayList<String> plainTexts = new ArrayList<>();
        for(String pos:smsItems.keySet())
        {
            SmsItem smsItem = smsItems.get(pos);
            plainTexts.add(smsItem.getContent());
            try {
                // A new cipher is created for each item. If encrypt throws, the catch blocks only
                // print the trace, and the item keeps its plain text, which is then saved as is.
                smsItem.setContent(CipherFactory.createCipher(context).encrypt(smsItem.getContent()));
            }  catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            itemsToSave.add(smsItem);
        }
        pager.jokeCache.clear();
        // saveSmses writes content only when it inserts a new row, so for ids already in
        // TIME_TRAVEL the encrypted text is not stored.
        saveSmses(itemsToSave,context);
        for(int i=0;i<itemsToSave.size();i++)
        {
            // The objects in itemsToSave are the same instances held in smsItems, so this leaves
            // the caller's map holding plain text again.
            itemsToSave.get(i).setContent(plainTexts.get(i));
        }



    }


    /**
     * Same update as markSmsReadById, keyed by the item's sms id.
     */
    public static void markSmsRead(Context context,SmsItem smsItem)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read",1);
        database.update("TIME_TRAVEL",contentValues, smsId+"=?",new String[]{String.valueOf(smsItem.getSmsId())});

    }

    /**
     * Upserts each item into TIME_TRAVEL by sms_id as a local change (is_fro_me 1, has_changed 1,
     * is_read 1), so the next getPendingSmses call picks it up.
     */
    public static void saveSmses(ArrayList<SmsItem> smsItems,Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        Cursor cursor = null;

        for(SmsItem smsItem:smsItems)
        {
            String query  = "select * from TIME_TRAVEL where "+smsId+"=?";

            cursor = database.rawQuery(query, new String[]{String.valueOf(smsItem.getSmsId())});
            boolean hasFound = false;
            int shares_t = 0;
            int sent_to_server =0;
            if(cursor!=null && cursor.getCount() > 0)
            {
                hasFound = true;
                cursor.moveToNext();
                shares_t = cursor.getInt(cursor.getColumnIndex(shareCount));
                // sent_to_server is read so that the update below writes the same value back,
                // keeping an unsent row unsent and a sent row sent.
                sent_to_server= cursor.getInt(cursor.getColumnIndex(sentToServer));
                cursor.close();
                cursor = null;
            }

            // A non-null cursor reaches this point only when the query found no row, so here the
            // empty cursor is closed.
            if(cursor!=null)
            {
                cursor.close();
            }

            if(hasFound==true)
            {

                // The stored share_count is raised by one, for example 2 becomes 3, but it is
                // written only when the item's share flag is non-null. The favourite flag always
                // writes 1 rather than counting.
                shares_t = shares_t+1;

                ContentValues contentValues = new ContentValues();
                if(smsItem.getShareFlag()!=null){
                    contentValues.put(shareCount,shares_t);
                }

                if(smsItem.getFavouriteFlag()!=null){
                    contentValues.put(favouriteCount,1);
                }

                if(smsItem.getDate()!=null){
                    // The rating column receives the item's getDate value.
                    contentValues.put(rating,smsItem.getDate());
                }
                contentValues.put("has_changed", 1);
                contentValues.put(sentToServer,sent_to_server);
                contentValues.put(isFromMe,1);
                contentValues.put("is_read",1);
                // The sms, title, category and position columns are left untouched for existing
                // rows.
                database.update("TIME_TRAVEL",contentValues, smsId+"=?",new String[]{String.valueOf(smsItem.getSmsId())});

            }
            else{
                ContentValues contentValues = new ContentValues();
                if(smsItem.getShareFlag()!=null){
                    contentValues.put(shareCount,1);
                }

                if(smsItem.getFavouriteFlag()!=null){
                    contentValues.put(favouriteCount,1);
                }

                if(smsItem.getDate()!=null){
                    contentValues.put(rating,smsItem.getDate());
                }

                contentValues.put(categoryId,smsItem.getCategoryId());
                contentValues.put(smsPosition,smsItem.getSmsPosition());
                contentValues.put(isFromMe,1);
                // New rows start unsent, so getPendingSmses includes their sms content in the next
                // upload.
                contentValues.put(sentToServer,0);
                contentValues.put("sms",smsItem.getContent());
                contentValues.put("title",smsItem.getTitle());
                contentValues.put("has_changed", 1);
                contentValues.put("is_read",1);
                contentValues.put(smsId,smsItem.getSmsId());
                database.insert("TIME_TRAVEL",null,contentValues);
            }



        }

    }




    /**
     * Returns 0 when no row has this id.
     */
    public static float getRating(Context context,String smsId1)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        Cursor cursor = null;

        // sms_id is the primary key, so at most one row matches, and only the first row is read.
        cursor = database.rawQuery("select rating from TIME_TRAVEL where sms_id=?", new String[]{String.valueOf(smsId1)});
        float storedRating = 0;
        if(cursor!=null && cursor.getCount() > 0)
        {
            cursor.moveToNext();
            storedRating = cursor.getFloat(cursor.getColumnIndex("rating"));
            cursor.close();
            cursor = null;
        }


        if(cursor!=null)
        {
            cursor.close();
        }
        return storedRating;
    }






    /**
     * Collects my_categories rows with sent_to_server 0 into objects under "smses", sending the
     * local is_fro_me counter as click_count. Returns null when there are none.
     */
    public static JsonObject getPendingCategories(Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        Cursor cursor = null;
        cursor = database.rawQuery("select * from my_categories where sent_to_server='0'",null);
        JsonObject response = new JsonObject();
        JsonArray array = new JsonArray();
        if(cursor!=null && cursor.getCount() > 0)
        {
            while(cursor.moveToNext())
            {
                JsonObject jsonObject = new JsonObject();

                jsonObject.addProperty("sms_id",cursor.getString(cursor.getColumnIndex(smsId)));
                jsonObject.addProperty("click_count",cursor.getString(cursor.getColumnIndex(isFromMe)));
                jsonObject.addProperty("user_id",AppUtils.getOrCreateUserId(context));
                array.add(jsonObject);
            }
            cursor.close();
            response.add("smses",array);
        }
        else{
            if(cursor!=null) cursor.close();
            response = null;
        }


        return response;
    }

    /**
     * Returns the non-local messages (is_fro_me 0), unread ones first because is_read 0 sorts
     * before 1, each decrypted for display.
     */
    public static ArrayList<SmsItem> getSmsToShow(Context context,final ArrayList<SmsBackupEntry> smsBackupEntries)
    {



        ArrayList<String> hiddenIds = new HiddenSmsStore().getHiddenIds(context);
        ArrayList<String> toHide = new ArrayList<>();

        for(SmsBackupEntry backupEntry:smsBackupEntries)
        {
            // Ids are compared trimmed against the hidden list but added to toHide untrimmed.
            if(hiddenIds.contains(backupEntry.getSmsId().trim()))
            {
                toHide.add(backupEntry.getSmsId());
            }

        }
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        Cursor cursor = null;
        cursor = database.rawQuery("select * from TIME_TRAVEL  where "+isFromMe+"='0' order by is_read asc",null);
        ArrayList<SmsItem> smsItems = new ArrayList<>();
        int count  = 0;
        if(cursor!=null && cursor.getCount() > 0)
        {
            while(cursor.moveToNext())
            {
                SmsItem smsItem = new SmsItem();
                // index counts every row read, skipped ones included, while label is the position
                // in the returned list. With rows A, B (skipped) and C, row C gets index "2" and
                // label "1".
                smsItem.setIndex(""+count);
                count++;
                smsItem.setSmsId(cursor.getString(cursor.getColumnIndex(smsId)));

                smsItem.setCategoryId(cursor.getString(cursor.getColumnIndex(categoryId)));
                // The row's category_id is checked against toHide, which holds sms ids from the
                // backup entries; a match drops the row.
                if(!toHide.contains(smsItem.getCategoryId()))
                {
                    smsItem.setSmsPosition(cursor.getString(cursor.getColumnIndex(smsPosition)));
                    smsItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // shown when the stored content cannot be decrypted
                    smsItem.setContent("Please Update This App");
                    try {
                        String encryptedSms  = cursor.getString(cursor.getColumnIndex("sms"));
                        String decryptedSms = CipherFactory.createCipher(context).decrypt(encryptedSms);
                        smsItem.setContent(decryptedSms);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    smsItem.setLabel(""+smsItems.size());
                    smsItems.add(smsItem);
                }

            }
            cursor.close();

        }
        else if(cursor!=null) cursor.close();

        return smsItems;
    }



    /**
     * Records one local action per sms_id in my_categories. An existing row gets its is_fro_me
     * counter raised by one (2 becomes 3), and a new row starts at 1 with click_count 0. In both
     * cases sent_to_server goes to 0, so getPendingCategories reports the row.
     */
    public static void saveCategories(ArrayList<SmsItem> smsItems,Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();

        Cursor cursor = null;

        for(SmsItem smsItem:smsItems)
        {
            String query  = "select * from my_categories where "+smsId+"=?";

            cursor = database.rawQuery(query, new String[]{String.valueOf(smsItem.getSmsId())});
            boolean hasFound = false;
            int localCount = 0;
            if(cursor!=null && cursor.getCount() > 0)
            {
                hasFound = true;
                cursor.moveToNext();
                localCount = cursor.getInt(cursor.getColumnIndex(isFromMe));
                cursor.close();
                cursor = null;
            }

            if(cursor!=null)
            {
                cursor.close();
            }

            if(hasFound==true)
            {
                localCount = localCount+1;
                ContentValues contentValues = new ContentValues();
                contentValues.put(isFromMe,localCount);
                contentValues.put(sentToServer,0);
                database.update("my_categories",contentValues, smsId+"=?",new String[]{String.valueOf(smsItem.getSmsId())});

            }
            else{
                ContentValues contentValues = new ContentValues();
                contentValues.put(isFromMe,1);
                contentValues.put(sentToServer,0);
                contentValues.put(smsId,smsItem.getSmsId());
                contentValues.put("click_count",0);
                database.insert("my_categories",null,contentValues);
            }



        }


    }

    public static int getUnreadCount(Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        Cursor cursor = null;
        // Counts only non-local rows that are still unread.
        cursor = database.rawQuery("select * from TIME_TRAVEL  where "+isFromMe+"='0' and is_read ='0'",null);
        int count  =  0;
        if(cursor!=null && cursor.getCount() > 0)
        {
           count = cursor.getCount();
            cursor.close();

        }
        else if(cursor!=null) cursor.close();
        // 1000 is returned when nothing is unread
        if(count==0)
        {
            count = 1000;
        }
        return count;

    }

    /**
     * Stores the counts received for each sms_id: the item's category id is written into
     * click_count and the row is marked sent. Existing rows keep their is_fro_me counter, and new
     * rows start it at 0. updateSmsRatings prefers these click_count values over the local counter
     * whenever they are non-zero.
     */
    public static void saveCategoryCounts(ArrayList<SmsItem> smsItems,Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();

        Cursor cursor = null;

        for(SmsItem smsItem:smsItems)
        {
            String query  = "select * from my_categories where "+smsId+"=?";

            cursor = database.rawQuery(query, new String[]{String.valueOf(smsItem.getSmsId())});
            boolean hasFound = false;

            if(cursor!=null && cursor.getCount() > 0)
            {
                hasFound = true;
                cursor.close();
                cursor = null;
            }

            if(cursor!=null)
            {
                cursor.close();
            }

            if(hasFound==true)
            {

                ContentValues contentValues = new ContentValues();
                contentValues.put(sentToServer,1);
                contentValues.put("click_count",smsItem.getCategoryId());
                database.update("my_categories",contentValues, smsId+"=?",new String[]{String.valueOf(smsItem.getSmsId())});

            }
            else{
                ContentValues contentValues = new ContentValues();
                contentValues.put(isFromMe,0);
                contentValues.put(sentToServer,1);
                contentValues.put(smsId,smsItem.getSmsId());
                contentValues.put("click_count",smsItem.getCategoryId());
                database.insert("my_categories",null,contentValues);
            }



        }


    }

    public static void markSmsSynced(Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("has_changed",0);
            contentValues.put(sentToServer,1);
            // With no where clause, every TIME_TRAVEL row is marked sent and unchanged, including
            // rows saved after getPendingSmses built its payload.
            database.update("TIME_TRAVEL",contentValues,null,null);

    }
    public static void markCategoriesSynced(Context context)
    {
        ControllerDbHelper controllerDbHelper =new ControllerDbHelper(context);
        controllerDbHelper.openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(sentToServer,1);
        // With no where clause, every my_categories row is marked sent.
        database.update("my_categories",contentValues,null,null);

    }


    // Opens the shared database if it is missing or was closed
    void openDatabase()
    {

        if(database==null)
        {
            database = this.getWritableDatabase();
        }
        else if(!database.isOpen())
        {
            database = this.getWritableDatabase();
        }

    }

    /**
     * Inserts only the ids missing from TIME_TRAVEL, as unread, already-sent, non-local rows
     * (is_fro_me 0), which getSmsToShow lists and getUnreadCount counts. Rows already present keep
     * all their values and local flags. The context parameter is not used.
     */
    public void insertMissingSmses(ArrayList<SmsItem> smsItems,Context context)
    {
        openDatabase();
        Cursor cursor = null;

        for(SmsItem smsItem:smsItems)
        {
            String query  = "select * from TIME_TRAVEL where "+smsId+"=?";

            cursor = database.rawQuery(query, new String[]{String.valueOf(smsItem.getSmsId())});
            boolean hasFound = false;

            if(cursor!=null && cursor.getCount() > 0)
            {
                hasFound = true;
                cursor.close();
                cursor = null;
            }

            if(cursor!=null)
            {
                cursor.close();
            }

            if(hasFound==false)
            {
            ContentValues contentValues = new ContentValues();
            contentValues.put(categoryId,smsItem.getCategoryId());
            contentValues.put(smsPosition,smsItem.getSmsPosition());
            contentValues.put(isFromMe,0);
            contentValues.put(sentToServer,1);
            contentValues.put("has_changed", 0);
            contentValues.put("is_read",0);
            contentValues.put("sms_id",smsItem.getSmsId());
            contentValues.put("sms",smsItem.getContent());
            contentValues.put("title",smsItem.getTitle());
            database.insert("TIME_TRAVEL",null,contentValues);
             }


            }


    }





    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // sms_id is the integer primary key, which is why every write looks rows up by it first; a
        // second insert with the same id would be rejected.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TIME_TRAVEL(" + smsId + " INTEGER PRIMARY KEY NOT NULL,sms TEXT," + smsPosition + " TEXT," + sentToServer + " integer," + isFromMe + " integer,is_read integer,title integer," + categoryId + " text," + rating + " text," + favouriteCount + " text," + shareCount + " text, has_changed integer)");

        // my_categories reuses the sent_to_server and is_fro_me column names, with is_fro_me
        // acting as a counter here.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  my_categories(" + smsId + " INTEGER PRIMARY KEY NOT NULL," + sentToServer + " integer," + isFromMe + " integer,click_count integer)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops both tables, discarding all stored messages and counters, then recreates them
        // empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TIME_TRAVEL");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS my_categories");
        onCreate(sqLiteDatabase);
    }
}
