package gardazo.mikemaina.com.gardazo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import gardazo.mikemaina.com.gardazo.data.SmsItem;

/**
 * Keeps favourite jokes in the FAVOURITE table. Each method opens and closes its own database.
 */
public class FavouriteStore {

	/**
	 * Id stored for favourites that come without one; such rows are removed by title.
	 */
	public static final String noId = "32000";

	public void addFavourite(String smsId, String category, String content,
			Context context, String pos, String title) {

		DatabaseHelper dbh = new DatabaseHelper(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.kField_Favourite_Id, smsId);
		cv.put(DatabaseHelper.kField_Favourite_Category, category);
		cv.put(DatabaseHelper.kField_Favourite, content);
		cv.put(DatabaseHelper.kField_Favourite_Pos, pos);
		cv.put(DatabaseHelper.kField_Favourite_Title, title);
		db.insert(DatabaseHelper.kTable_Favourite, null, cv);
		db.close();
	}

	public void addFavourite(String category, String content, Context context,
			String pos, String title) {
		addFavourite(noId, category, content, context, pos, title);
	}

	public void removeFavourite(String smsId, Context context) {
		remove(DatabaseHelper.kField_Favourite_Id, smsId, context);
	}

	public void removeByTitle(String title, Context context) {
		remove(DatabaseHelper.kField_Favourite_Title, title, context);
	}

	private void remove(String field, String value, Context context) {

		DatabaseHelper dbh = new DatabaseHelper(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		String filter = field + "=?";
		String[] args = { value };
		// Deletes every row holding this value, duplicates included.
		db.delete(DatabaseHelper.kTable_Favourite, filter, args);
		db.close();
	}

	/**
	 * Favourites in row-id order; the category comes back as the file name and the position as
	 * the index.
	 */
	public ArrayList<SmsItem> loadFavourites(Context context) {

		ArrayList<SmsItem> favourites = new ArrayList<SmsItem>();
		DatabaseHelper dbh = new DatabaseHelper(context);
		SQLiteDatabase db = dbh.getReadableDatabase();
		Cursor cs = db.query(DatabaseHelper.kTable_Favourite, null, null, null,
				null, null, DatabaseHelper.kField_Row + " ASC");
		if (cs != null) {
			while (cs.moveToNext()) {
				SmsItem item = new SmsItem();
				item.setSmsId(cs.getString(cs.getColumnIndex(DatabaseHelper.kField_Favourite_Id)));
				item.setFileName(cs.getString(cs.getColumnIndex(DatabaseHelper.kField_Favourite_Category)));
				item.setContent(cs.getString(cs.getColumnIndex(DatabaseHelper.kField_Favourite)));
				item.setIndex(cs.getString(cs.getColumnIndex(DatabaseHelper.kField_Favourite_Pos)));
				item.setTitle(cs.getString(cs.getColumnIndex(DatabaseHelper.kField_Favourite_Title)));
				favourites.add(item);
			}
			cs.close();
		}
		db.close();
		return favourites;
	}

	/**
	 * Favourite ids mapped to their stored position; callers only test the keys.
	 */
	public HashMap<String, String> getFavourites(Context context) {

		HashMap<String, String> favourites = new HashMap<String, String>();
		for (SmsItem item : loadFavourites(context)) {
			favourites.put(item.getSmsId(), item.getIndex());
		}
		return favourites;
	}
}
