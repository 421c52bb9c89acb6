/*
 * Creates and versions the app's SQLite database with three tables: shared apps with icon blobs, a
 * hidden table of message ids, and favourites with content, category, id, position and title.
 * Constant names supply the table and column names for the other stores. Both the hidden id and
 * the favourite id columns are named SMSID.
 */
package gardazo.mikemaina.com.gardazo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int D_BASE_VERSION = 1;
	private static final String D_BASE_NAME = "JOKEBOOK.DB";
	public static final String kTableShare = "SHARE";
	public static final String kTableHidden = "HIDEN";
	public static final String kTable_Favourite = "FAVOURITE";
	public static final String kField_Row = "ID";
	public static final String kField_Package = "PACKAGENAME";
	public static final String kField_className = "CLASSNAME";
	public static final String kField_appName = "APPNAME";
	public static final String kField_Icon = "ICON";
	public static final String kField_HideId = "SMSID";
	public static final String kField_Favourite = "CONTENT";
	public static final String kField_Favourite_Category = "CATEGORY";
	public static final String kField_Favourite_Title = "TITLE";
	public static final String kField_Favourite_Pos = "POS";
	public static final String kField_Favourite_Id = "SMSID";

	public String[] seedIds = new String[]{};

	public DatabaseHelper(Context context) {
		super(context, D_BASE_NAME, null, D_BASE_VERSION);
	}

	/**
	 * Inserts one row per string in seedIds; with the default empty array nothing is written, so
	 * ids must be assigned before the database is first created.
	 */
	private void seedHiddenIds(SQLiteDatabase _db) {
		for (String id : seedIds) {
			ContentValues cv = new ContentValues();
			cv.put(kField_HideId, id);
			_db.insert(DatabaseHelper.kTableHidden, null, cv);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase _db) {

		_db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableShare + "("
				+ kField_Row + " INTEGER PRIMARY KEY NOT NULL," + kField_appName
				+ " TEXT," + kField_Package + " TEXT," + kField_className
				+ " TEXT," + kField_Icon + " BLOB)");
		_db.execSQL("CREATE TABLE IF NOT EXISTS " + kTableHidden + "("
				+ kField_Row + " INTEGER PRIMARY KEY NOT NULL,"
				+ kField_HideId + " TEXT)");

		// Runs between the two CREATE statements, once the hidden table exists.
		seedHiddenIds(_db);

		// POS is stored as TEXT, so callers read the position back as a string.
		_db.execSQL("CREATE TABLE IF NOT EXISTS " + kTable_Favourite + "("
				+ kField_Row + " INTEGER PRIMARY KEY NOT NULL,"
				+ kField_Favourite + " TEXT," + kField_Favourite_Category
				+ " TEXT," + kField_Favourite_Id + " TEXT," + kField_Favourite_Pos
				+ " TEXT,"+ kField_Favourite_Title + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int arg1, int arg2) {
		_db.execSQL("DROP TABLE IF EXISTS " + kTableShare);
		onCreate(_db);

	}
}
