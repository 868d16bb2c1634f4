/*
 * Stores bookmarked sentences in one SQLite table and reads them back. Every public operation
 * takes MyApplication.dbLock, opens a writable database through the helper, runs one query, insert
 * or delete, and then closes both the database and the helper. Callers therefore never call open
 * or close themselves. addBookMark first deletes any row with the same sentence, subcategory and
 * category ids, then inserts the new one. getAllBookMarks returns rows newest first.
 */
package com.mimetia.thailand.datacontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mimetia.thailand.MyApplication;
import com.mimetia.thailand.entry.Sentence;

import java.util.Vector;

public class WatranDB {
	
	
	public static final String DATABASE_NAME = "mimetia.db";
	
	
	public static final String BOOKMARK_TABLE_NAME = "bookmark_tbl";
	
	
	
	/**
	 * Raising this value makes the helper run onUpgrade, which drops the bookmark table and all
	 * its rows.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static final String TAG = "EnglishDB";
	public static final String SIMICOLON = ";";
	
	private Context m_Context;
	
	/**
	 * The AUTOINCREMENT id grows with each insert, which is why ordering by id descending in
	 * getAllBookMarks gives the most recent bookmarks first.
	 */
	private static final String STR_CREATE_BOOKMARK_TABLE = "CREATE TABLE IF NOT EXISTS " + BOOKMARK_TABLE_NAME + " (" +
	" id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	" sentence_id INTEGER, " +
	" subcategory_id INTEGER, " +
	" category_id INTEGER, " +
	" text_src TEXT, " +
	" text_tar TEXT, " +
	" text_pro TEXT, " +
	" sound TEXT, " +
	" img TEXT " +
	");";
	

	
	/**
	 * Set by open and reused by the method that called it; close shuts it after each operation, so
	 * the next operation opens it again.
	 */
	private SQLiteDatabase db;
	
	private MySQLiteHelper mSQLiteHelper;
	
	public WatranDB(Context context)
	{
		 m_Context = context;
		 
		 mSQLiteHelper = new MySQLiteHelper(m_Context); 
	}
	
	/**
	 * On first use, getWritableDatabase creates the database file and calls the helper's onCreate
	 * to build the table.
	 */
	public void open()
	{
		db = mSQLiteHelper.getWritableDatabase();
		
	}
	
	/**
	 * Rebuilds a Sentence from each row and only fills the stored columns, so layout fields keep
	 * the Sentence defaults. An empty table gives an empty Vector.
	 */
	public Vector<Sentence> getAllBookMarks()
	{
		synchronized(MyApplication.dbLock){
		open();
		 
		 Vector<Sentence> vec = new Vector<Sentence>();
		 
		 String sql = "select * from " + BOOKMARK_TABLE_NAME + " order by id desc";
		 
		 Cursor cursor = db.rawQuery(sql, null);
		 
		 if(cursor.moveToFirst()){
			 do{
				 Sentence data = new Sentence();
				
				 data.setId(cursor.getString(cursor.getColumnIndex("sentence_id")));
				 data.setText_src(cursor.getString(cursor.getColumnIndex("text_src")));
				 data.setText_tar(cursor.getString(cursor.getColumnIndex("text_tar")));
				 data.setText_pro(cursor.getString(cursor.getColumnIndex("text_pro")));
				 data.setImg(cursor.getString(cursor.getColumnIndex("img")));
				 data.setSound(cursor.getString(cursor.getColumnIndex("sound")));
				 // Writes into the SubCategory and Category objects already held by the new
				 // Sentence, which a fresh Sentence creates by default.
				 data.getSubCategory().setId(cursor.getString(cursor.getColumnIndex("subcategory_id")));
				 data.getSubCategory().getCategory().setId(cursor.getString(cursor.getColumnIndex("category_id")));
				 
				 vec.add(data);
			 }while(cursor.moveToNext());
		 }
		 
		 if(!cursor.isClosed()){
			 cursor.close();
		 }
		
		 close();
		 return vec;
		}
	}
	
	
	/**
	 * Returns true when the table has no rows; "select 1" only checks whether a first row exists.
	 */
	public boolean isBookMarkEmpty()
	{
		synchronized(MyApplication.dbLock){
		open();
		
		String sql = "select 1 from " + BOOKMARK_TABLE_NAME;
		boolean rst = true;
		
		Cursor cursor = db.rawQuery(sql, null);
		
		if(cursor.moveToFirst()){
			rst = false;
		}
		if(!cursor.isClosed()){
			cursor.close();
		}
		
		close();
		return rst;
		}
		
	}
	
	
	public void addBookMark(Sentence data)
	{
		// drop any existing copy so the bookmark is not stored twice
		removeBookMark(data.getId(),data.getSubCategory().getId(),data.getSubCategory().getCategory().getId());
		// The delete above takes and releases the lock on its own, before this insert takes it
		// again.
		synchronized(MyApplication.dbLock){
		open();
		
		ContentValues cv_sentence = new ContentValues();
		cv_sentence.put("sentence_id", data.getId());
		cv_sentence.put("text_src", data.getText_src());
		cv_sentence.put("text_tar", data.getText_tar());
		cv_sentence.put("text_pro", data.getText_pro());
		cv_sentence.put("img", data.getImg());
		cv_sentence.put("sound", data.getSound());
		cv_sentence.put("subcategory_id", data.getSubCategory().getId());
		cv_sentence.put("category_id", data.getSubCategory().getCategory().getId());
		
		
		
		db.insert(WatranDB.BOOKMARK_TABLE_NAME, null, cv_sentence);
		
		close();
		}
	}
	
	/**
	 * A row matches only when all three ids are equal.
	 */
	public void removeBookMark(String strSentence_id, String strSub_id, String strCat_id)
	{
		String whereClause = "sentence_id = ? AND category_id = ? AND subcategory_id = ?";
		synchronized(MyApplication.dbLock){
		open();
		
		// The argument array must follow the order of the placeholders in the clause: sentence,
		// then category, then subcategory. This is not the order of the method's parameters.
		db.delete(WatranDB.BOOKMARK_TABLE_NAME, whereClause, new String[]{strSentence_id,strCat_id,strSub_id});
		
		close();
		}
		
	}
	
	/**
	 * Returns true if one or more rows match all three ids, using the same placeholder order as
	 * removeBookMark.
	 */
	public boolean hasBookMark(String strSentence_id, String strSub_id, String strCat_id)
	{
		boolean result = false;
		String str = "select * from " + WatranDB.BOOKMARK_TABLE_NAME +" where sentence_id = ? AND category_id = ? AND subcategory_id = ?";
		synchronized(MyApplication.dbLock){
		open();
		Cursor cursor = db.rawQuery(str, new String[]{strSentence_id,strCat_id,strSub_id});
		if(cursor != null){
			if(cursor.getCount() >= 1)
			{
				result = true;
			}
			cursor.close();
		}
		
		close();
		
		return result;
		}
	}
	
	/**
	 * Passing null as the where clause deletes every row of the named table but keeps the table
	 * itself.
	 */
	public void deleteDataFromTable(String tableName)
	{
		synchronized(MyApplication.dbLock){
		open();
		
		db.delete(tableName, null, null);
		
		close();
		}
	}
	
	
	
	/**
	 * Both null checks let this run even if open was never called.
	 */
	public void close()
	{
		if(db != null){
			db.close();
		}
		if(mSQLiteHelper != null){
			mSQLiteHelper.close();
		}
		
	}
	private static class MySQLiteHelper extends SQLiteOpenHelper
	{

		public MySQLiteHelper(Context mContext) {
			super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			//create bookmark table
			db.execSQL(STR_CREATE_BOOKMARK_TABLE);
			
		}

		/**
		 * Upgrading loses every stored bookmark, because the table is dropped and then rebuilt
		 * empty.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "Upgrading database, this will drop tables and recreate.");
            db.execSQL("DROP TABLE IF EXISTS " + BOOKMARK_TABLE_NAME);
            onCreate(db);
		}
		
	}
}
