/*
 * Reads and changes the hidden-id table through DatabaseHelper; each method opens its own database
 * and closes it before returning. updateHiddenSms reads the current ids once, then, for each entry
 * below 40000, adds or removes the entry's id to match whether the entry is selected.
 */
package gardazo.mikemaina.com.gardazo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;

public class HiddenSmsStore {


	public ArrayList<String> getHiddenIds(Context context) {

		ArrayList<String> hiddenIds = new ArrayList<String>();
		DatabaseHelper dbh = new DatabaseHelper(context);
		SQLiteDatabase db = dbh.getReadableDatabase();
		// All columns, ordered by row id, so ids come back in insertion order.
		Cursor cs = db.query(DatabaseHelper.kTableHidden, null, null, null,
				null, null, DatabaseHelper.kField_Row + " ASC");
		if (cs != null) {
			while (cs.moveToNext()) {
				String sid = cs.getString(cs
						.getColumnIndex(DatabaseHelper.kField_HideId));
				hiddenIds.add(sid);
			}
			cs.close();
		}
		db.close();
		return hiddenIds;
	}

	public void removeHiddenId(String id, Context context) {

		DatabaseHelper dbh = new DatabaseHelper(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		String filter = DatabaseHelper.kField_HideId + "=?";
		String[] args = { id };
		// Deletes every row with that id, including duplicates.
		db.delete(DatabaseHelper.kTableHidden, filter, args);
		db.close();
	}

	public void updateHiddenSms(ArrayList<SmsBackupEntry> allHolders,
			Context context) {

		ArrayList<String> hiddenIds = getHiddenIds(context);
		for (SmsBackupEntry holder : allHolders) {

			// Non-numeric ids throw NumberFormatException. Ids are compared as the parsed number's
			// text, so "0123" is stored and looked up as "123".
			int decodedId = Integer.parseInt(holder.getSmsId());
			// ids of 40000 and above are left untouched
			if (decodedId < 40000) {

				if (holder.isSelected()) {
					// add
					if (!hiddenIds.contains("" + decodedId)) {
						addHiddenId("" + decodedId, context);
					}
				} else {
					// remove
					if (hiddenIds.contains("" + decodedId)) {
						removeHiddenId("" + decodedId, context);
					}
				}

			}

		}
	}

	public void addHiddenId(String smsId, Context context) {

		DatabaseHelper dbh = new DatabaseHelper(context);
		SQLiteDatabase db = dbh.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DatabaseHelper.kField_HideId, smsId);
		// Inserts without checking for an existing row; updateHiddenSms does that check before
		// calling.
		db.insert(DatabaseHelper.kTableHidden, null, cv);
		db.close();
	}
}
