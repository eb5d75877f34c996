/*
 * Creates a set of content tables, one method per table, and inserts rows into focus, all through
 * the database handle opened once in the constructor. Every method wraps its execSQL in a
 * try/catch that logs success or failure under the tag cola and swallows the exception. Callers
 * therefore learn of a failure only through Focus_insert's boolean. None of the CREATE TABLE
 * statements says IF NOT EXISTS, so calling one on a table that already exists makes SQLite throw,
 * and the failure is only logged.
 */
package com.lantania.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Opens the same lantania.db file as DBOpenHelper, directly through the Context and with no
 * version tracking, private to the app.
 */
public class DBHelper {
	private static final String DATABASE_NAME = "lantania.db";  	    
	SQLiteDatabase db;
	Context context;

	DBHelper(Context context) {  
		this.context = context;		
		// The handle is held for the life of the object, and every method below uses it without
		// reopening the file.
		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);  	       
	} 
 
	/**
	 * 焦点图
	 */	
	public void CreateTable_focus() {  
		// If focus already exists, the CREATE throws and only the failure line is logged, so a
		// repeat call does no harm but tells the caller nothing.
		try {
			String sql = "CREATE TABLE focus (_ID INTEGER PRIMARY KEY AUTOINCREMENT,CATALOG_ID integer,OBJECT_ID integer,COVER image,TITLE TEXT,DESCRIPTION TEXT,LIKE integer,COMMENT integer,PUBLISH_TIME TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建焦点图表成功");
		} catch (Exception e) {
			Log.v("cola", "创建焦点图表失败");
		}						
	}
	
	public boolean Focus_insert(int catalog_id, int object_id, Byte image,	String title,  int like, int comment, String publish_time) {  
		// It is declared outside the try so that the catch can log the statement that failed.
		String sql = "";
		try {
			// The columns are named, so SQLite assigns _ID and DESCRIPTION, which this method is
			// not given, stays null.
			sql = "insert into focus (CATALOG_ID,OBJECT_ID,COVER,TITLE,LIKE,COMMENT,PUBLISH_TIME) values(?,?,?,?,?,?,?)";
			// The Byte argument is bound to COVER, whose declared type name image gives it NUMERIC
			// affinity in SQLite. Any failure, such as a missing focus table, returns false
			// instead of throwing.
			db.execSQL(sql, new Object[]{catalog_id, object_id, image, title, like, comment, publish_time});
			Log.v("cola", "焦点图数据插入成功");
			return true;
		} catch (Exception e) {
			Log.v("cola", "焦点图数据插入失败，查询语句为：" + sql);
			return false;
		}					
	}  
	
	/**
	 * 热点标签
	 */	
	public void CreateTable_hottag() {  
		try {
			// This table uses lower-case _id, unlike the _ID of the others. SQLite column names
			// are case-insensitive, so both forms resolve the same way.
			String sql = "CREATE TABLE hottag (_id INTEGER primary key autoincrement,catalog_id integer,tag TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建热点标签表成功");
		} catch (Exception e) {
			Log.v("cola", "创建热点标签表失败");
		}						
	}
	
	/**
	 * list表
	 */		
	public void CreateTable_list() {  
		try {
			String sql = "CREATE TABLE list (_ID INTEGER PRIMARY KEY AUTOINCREMENT,CATALOG_ID integer,OBJECT_ID integer,COVER image,TITLE TEXT,DESCRIPTION TEXT,LIKE integer,COMMENT integer,PUBLISH_TIME TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建三大中心列表数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建三大中心列表数据表失败");
		}						
	}
	
	/**
	 * 深度中国-频道
	 */
	public void CreateTable_height() {  
		try {
			// It has the same columns as focus and list, plus NEXT_TITLE.
			String sql = "CREATE TABLE height (_ID INTEGER PRIMARY KEY AUTOINCREMENT,CATALOG_ID integer," +
					"OBJECT_ID integer,COVER image,TITLE TEXT," +
					"DESCRIPTION TEXT,LIKE integer,COMMENT integer,PUBLISH_TIME TEXT,NEXT_TITLE TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建深度中国频道数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建深度中国频道数据表失败");
		}						
	}
	/**
	 * 深度中国-分类
	 */	
	public void CreateTable_staple() {  
		try {
			// staple and report share this layout and differ only in the last column, STP_TITLE
			// versus REPORT_TITLE.
			String sql = "CREATE TABLE staple (_ID INTEGER PRIMARY KEY AUTOINCREMENT,CATALOG_ID integer," +
					"OBJECT_ID integer,STP_ID integer,STP_TITLE TEXT" +
					");";
			db.execSQL(sql);
			Log.v("cola", "创建深度中国分类数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建深度中国分类数据表失败");
		}						
	}	
	/**
	 * 深度中国-报道
	 */	
	public void CreateTable_report() {  
		try {
			String sql = "CREATE TABLE report (_ID INTEGER PRIMARY KEY AUTOINCREMENT,CATALOG_ID integer," +
					"OBJECT_ID integer,STP_ID integer,REPORT_TITLE TEXT" +
					");";
			db.execSQL(sql);
			Log.v("cola", "创建深度中国报道数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建深度中国报道数据表失败");
		}						
	}	
	/**
	 * 尤物频道
	 */	
	public void CreateTable_stunner() {  
		try {
			String sql = "CREATE TABLE stunner (_ID INTEGER PRIMARY KEY AUTOINCREMENT,OBJECT_ID integer," +
					"TOP integer,COVER image);";
			db.execSQL(sql);
			Log.v("cola", "创建尤物频道数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建尤物频道数据表失败");
		}						
	}	
	/**
	 * 文章内容
	 */	
	public void CreateTable_content() {  
		try {
			String sql = "CREATE TABLE content (_ID INTEGER PRIMARY KEY AUTOINCREMENT,CATALOG_ID integer," +
					"OBJECT_ID integer,TITLE TEXT,DESCRIPTION TEXT," +
					"CONTENT TEXT,COMMENT integer,LIKE integer,UNLIKE integer,COLLECT integer," +
					"RING_ID integer,RING_TITLE TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建文章内容数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建文章内容数据表失败");
		}						
	}	
	/**
	 * 互动专区
	 */	
	public void CreateTable_cio() {  
		try {
			String sql = "CREATE TABLE cio (_ID INTEGER PRIMARY KEY AUTOINCREMENT,RING_ID integer,REPORT_ID integer,REPORT_TITLE TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建互动专区数据表成功");
		} catch (Exception e) {
			Log.v("cola", "创建互动专区数据表失败");
		}						
	}
	/**
	 * 收藏表
	 */	
	public void CreateTable_collect() {  
		try {
			// This collect layout differs from the one DBOpenHelper.onCreate builds: the key is
			// _ID rather than id, there is no status column, and cover is declared image rather
			// than TEXT, while CollectService reads id and status. Whichever creation runs first
			// on the file decides the table's shape, and the later one fails and is only logged.
			String sql = "CREATE TABLE collect (_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
					"PRODUCT_ID integer,OBJECT_ID integer,COVER image,TITLE TEXT," +
					"DESCRIPTION TEXT,LINK TEXT,tag integer,type TEXT);";
			db.execSQL(sql);
			Log.v("cola", "创建收藏表成功");
		} catch (Exception e) {
			Log.v("cola", "创建收藏表失败");
		}						
	}		
}
