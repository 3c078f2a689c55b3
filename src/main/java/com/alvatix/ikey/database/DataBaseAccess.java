/*
 * Wraps DataBaseHelper, opening the database for each call and closing it and the helper
 * afterwards. loadPhotoSizes turns table_photo_size rows into a PhotoSettings, and execute runs
 * any write SQL it is given.
 */
package com.alvatix.ikey.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvatix.ikey.core.PhotoSettings;

public class DataBaseAccess {
	public DataBaseHelper dbHelper;
	private String tag = "DataBaseAccess";
	public DataBaseAccess(Context context){
		dbHelper = new DataBaseHelper(context);	
	}
	public PhotoSettings loadPhotoSizes(){
		PhotoSettings settings = new PhotoSettings();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from table_photo_size", null);
		while (cursor.moveToNext()) {
			// Column 0 is the id; columns 1 and 2 are width and height, as created in
			// DataBaseHelper.
			settings.widths.add(cursor.getInt(1));
			settings.heights.add(cursor.getInt(2));
			settings.labels.add(cursor.getInt(1) + "X" + cursor.getInt(2));
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return settings;
	}
	public void execute(String sql){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();	
		dbHelper.close();
	}
}
