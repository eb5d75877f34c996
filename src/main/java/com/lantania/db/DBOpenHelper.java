/*
 * Provides the versioned open of lantania.db that CollectService uses. SQLiteOpenHelper calls
 * onCreate on the first open of a file that has no version, and onUpgrade when the stored version
 * is below the one passed to super.
 */
package com.lantania.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
		
	public DBOpenHelper (Context context){
		// Version 1 of lantania.db; raising this number sends existing files through onUpgrade.
		super(context, "lantania.db", null, 1);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {		
		try {
			// A failing CREATE is caught and only logged, so onCreate returns normally and the
			// helper still records the file as version 1.
			String sql = "CREATE TABLE collect (id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"product_id integer," +	//收藏内容所属产品ID
					"object_id integer," +	//收藏内容对应的ID
					"cover TEXT," +			//收藏内容封图
					"title TEXT," +
					"description TEXT," +
					"link TEXT," +
					"tag integer," +
					"type TEXT," +
					"status integer);";
			db.execSQL(sql);
			Log.v("cola", "创建收藏表成功");
		} catch (Exception e) {
			Log.v("cola", "创建收藏表失败");
		}			
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both version numbers are ignored; any upgrade runs this one ALTER, which adds a nullable
		// uri column to collect.
		db.execSQL("alter table collect add uri varchar(20) null");		
	}
}
