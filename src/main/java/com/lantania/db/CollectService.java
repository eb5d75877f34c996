/*
 * Reads and writes rows of the collect table in lantania.db, keyed by object_id rather than by the
 * table's own id column. Each method gets a database from the DBOpenHelper made in the
 * constructor, runs one SQL statement with bound arguments, and copies any result rows into
 * Collect objects. Nothing is cached between calls, so the methods can be called in any order. The
 * column names read here must match the schema that DBOpenHelper.onCreate creates.
 */
package com.lantania.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CollectService {
	private DBOpenHelper dbOpenHelper;
	public CollectService(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * 保存数据
	 * @param collect
	 */
	public void insert(Collect collect) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();			
		// id is left out so that SQLite assigns it through AUTOINCREMENT, and the nine values bind
		// in the order the column list names them.
		db.execSQL("insert into collect(product_id,object_id,tag,title,description,cover,link,type,status) values(?,?,?,?,?,?,?,?,?)", 
				new Object[]{
				collect.getProduct_id(),
				collect.getObject_id(),
				collect.getTag(), 
				collect.getTitle(), 
				collect.getDescription(),
				collect.getCover(),
				collect.getLink(),
				collect.getType(),
				collect.getStatus()
				});
		
		db.close();
	}	
	/**
	 * 删除数据
	 * @param objectid
	 */
	public void deleteData(Integer objectid) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();	
		// The schema puts no unique constraint on object_id, so every row with that id is removed,
		// and nothing happens if no row matches.
		db.execSQL("delete from collect where object_id=?", new Object[]{objectid});
		db.close();
	}	
	public void update(Collect collect) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();			
		// object_id is bound twice from the same getter, once as the new value and once in the
		// WHERE clause. The key stays the same while every other column of all matching rows is
		// overwritten.
		db.execSQL("update collect set product_id=?,object_id=?,cover=?,title=?,description=?," +
				"link=?,tag=?,type=?,status=? where object_id=?", 
				new Object[]{
				collect.getProduct_id(),
				collect.getObject_id(),
				collect.getCover(),
				collect.getTitle(),
				collect.getDescription(),
				collect.getLink(),
				collect.getTag(),
				collect.getType(),
				collect.getStatus(),
				collect.getObject_id()
				});
		
		db.close();
	}	
	public void updateStatus(Integer objectid,Integer status) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();			
		// Only status changes; the other columns of each row with that object_id stay as they
		// were.
		db.execSQL("update collect set status=? where object_id=?", 
				new Object[]{
					status,
				objectid
				});
		
		db.close();
	}
	/**
	 * 查询一条数据
	 * @param objectid
	 * @return
	 */
	public Collect select(Integer objectid) {
		Collect collect = null;
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();		
		// rawQuery takes String arguments, so the id goes through toString, and a null objectid
		// throws NullPointerException here.
		Cursor cursor = db.rawQuery("select * from collect where object_id=?", new String[]{objectid.toString()});
		// With no ORDER BY, the row used is whichever one the cursor yields first. If nothing
		// matches, collect stays null and null is returned.
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
			int object_id = cursor.getInt(cursor.getColumnIndex("object_id"));
			int tag = cursor.getInt(cursor.getColumnIndex("tag"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String description = cursor.getString(cursor.getColumnIndex("description"));
			String cover = cursor.getString(cursor.getColumnIndex("cover"));
			String link = cursor.getString(cursor.getColumnIndex("link"));
			String type = cursor.getString(cursor.getColumnIndex("type"));			
			collect = new Collect(id, product_id, object_id, tag, title, description, cover, link, type,status);
		}
		cursor.close();
		return collect;
	}	
	/**
	 * 分页获取数据
	 * @param offset
	 * @param maxResult
	 * @return
	 */
	public List<Collect> getScrollData(int offset, int maxResult) {
		List<Collect> collects = new ArrayList<Collect>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// SQLite reads LIMIT a,b as skip a rows, then take b, here ordered newest id first. For
		// example, offset 20 and maxResult 10 give the 21st to 30th newest rows, and an offset
		// past the end gives an empty list.
		Cursor cursor = db.rawQuery("select * from collect order by id desc limit ?,?", new String[] {String.valueOf(offset), String.valueOf(maxResult)});
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			int product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
			int object_id = cursor.getInt(cursor.getColumnIndex("object_id"));
			int tag = cursor.getInt(cursor.getColumnIndex("tag"));
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String description = cursor.getString(cursor.getColumnIndex("description"));
			String cover = cursor.getString(cursor.getColumnIndex("cover"));
			String link = cursor.getString(cursor.getColumnIndex("link"));
			String type = cursor.getString(cursor.getColumnIndex("type"));			
			collects.add(new Collect(id, product_id, object_id, tag, title, description, cover, link, type,status));
		}
		cursor.close();
		return collects;
	}	
	/**
	 * 获取记录总数
	 * @return
	 */
	public long getCount() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from collect", null);
		// count(*) always yields exactly one row, so moveToFirst needs no check, and an empty
		// table gives 0.
		cursor.moveToFirst();
		Long result = cursor.getLong(0);
		cursor.close();
		return result;
	}	
	
}
