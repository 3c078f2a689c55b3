/*
 * Opens or creates the "db_iKey" SQLite database at version 1, with one table of photo sizes made
 * when the file is first created.
 */
package com.alvatix.ikey.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	private String tag = "DataBaseHelper";

	public DataBaseHelper(Context context) {
		this(context, "db_iKey", null, 1);
		/*db_iKey,数据库名字,后面的null暂时用不上,1是数据库的版本号*/
	}
	
	public DataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so existing installs keep the table
		// they already have.
		db.execSQL("create table table_photo_size (id integer primary key autoincrement, width integer, height integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// no schema migrations
	}
}
