/*
 * A process-wide SQLiteOpenHelper for a database file named "settings" that holds one table,
 * "log", with the text columns date, message and category. Jobs insert rows and read the newest
 * ones, and the log screen deletes them all.
 */
package com.fenvolia.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabase extends SQLiteOpenHelper {
	/**
	 * Any change to this number runs onUpgrade, which discards every stored log.
	 */
	private static final int						DATABASE_VERSION	= 5;
	private static final String						DATABASE_NAME		= "settings";
	

	private static LogDatabase instance;
	private LogDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Synchronized so that concurrent first calls create only one helper; the Context from the
	 * first call is the one kept.
	 */
	public static synchronized LogDatabase getInstance(Context context)
	{
		if(instance==null)
			instance = new LogDatabase(context);
		return instance;
	}

	public void clearLogs() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("log",null,null);
	}

	public Logs readLogs() {
		// Returns at most the 100 newest rows by date text. Columns are read by position because
		// the null projection returns them in table order: date, message, category. An
		// SQLiteException is swallowed, and whatever was read before it, possibly nothing, is
		// returned.
		Logs settings = new Logs();
		
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.query("log", null, null, null, null, null, "date DESC", "100");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				LogEntry entry = new LogEntry();
				entry.setDate(c.getString(0));
				entry.setMessage(c.getString(1));
				String category = c.getString(2);
				if(category==null)
					entry.setCategory("No Category");
				else
					entry.setCategory(category);
				settings.add(entry);
				c.moveToNext();
			}
			c.close();
		}
		catch(SQLiteException ex)
		{
			
		}
		return settings;
	}

	public void insertLog(String date, String message, String category) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("date", date);
		v.put("message", message);
		// A null category is stored as "No Category", matching the fallback in readLogs.
		v.put("category", category==null?"No Category":category);
		db.insert("log", null, v);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE log (date TEXT,  message TEXT,  category TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table on every version change, with no migration of rows.
		db.execSQL("DROP TABLE log");
		onCreate(db);
	}

}
