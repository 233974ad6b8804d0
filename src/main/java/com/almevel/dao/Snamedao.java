/*
 * Keeps two local SQLite tables through NameSQLiteOpenHelper: collection, which holds the current
 * user's saved goods and shops, and sname, a list of names with a createtime. Collection queries
 * and writes are scoped by MySetting.UserName, read at call time. Datatype "1" rows are matched on
 * goosid, while other types match on shopid. Most methods open the database, run one statement and
 * close it; lookups return true/false or a list, with null when nothing matches.
 */
package com.almevel.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.almevel.db.NameSQLiteOpenHelper;
import com.almevel.model.Sname;
import com.almevel.utils.MySetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储类，查询类
 * 
 *
 */
public class Snamedao {
	private NameSQLiteOpenHelper mOpenHelper;

	public Snamedao(Context context) {
		mOpenHelper = new NameSQLiteOpenHelper(context);
	}

	/**
	 * Type "1" looks up a saved good by goosid, and any other type looks up a saved shop by
	 * shopid. A matching row for the current user gives true. Any query exception is swallowed and
	 * gives false.
	 */
	public boolean isExist(String id, String type) {
		boolean result = false;
		Cursor cursor = null;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try {
			if (type.equals("1")) {
				cursor = db
						.rawQuery(
								"select * from collection where goosid = ? and datatype= ? and userid=?;",
								new String[] { id, type, MySetting.UserName });
			} else {
				cursor = db
						.rawQuery(
								"select * from collection where shopid = ? and datatype= ? and userid=?;",
								new String[] { id, type, MySetting.UserName });
			}

			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 收藏商品
	 */
	public void insertGoods(String id, String name, String img, String shopid,
			String shopname, String price, String type) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The type argument is stored as datatype, so it decides which branch of isExist and
			// deletesc will find this row.
			db.execSQL(
							"insert into collection(name,goosid,image,shopname,shopid,price,userid,datatype) values(?,?,?,?,?,?,?,?)",
							new Object[] { name, id, img, shopname, shopid,
									price, MySetting.UserName, type });
			db.close();
		}
	}

	/**
	 * 收藏商家
	 * 
	 * @param shopid
	 * @param shopname
	 * @param shopdetails
	 */
	public void insertShop(String shopid, String shopname, String shopdetails) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Shops are always stored with datatype "2" and without name, goosid, image or price.
			db.execSQL(
							"insert into collection(shopname,shopid,datatype,userid,shopdetails) values(?,?,?,?,?);",
							new Object[] { shopname, shopid, "2",
									MySetting.UserName, shopdetails });
			db.close();
		}
	}

	// 取消收藏
	public void deletesc(String id, String type) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Only the current user's rows of the given type are removed; goods match on goosid,
			// other types on shopid.
			if (type.equals("1")) {
				db.execSQL("delete from collection where goosid=? and userid=? and datatype=?",
								new Object[] { id, MySetting.UserName, type });
			} else {
				db.execSQL("delete from collection where shopid=? and userid=? and datatype=?",
								new Object[] { id, MySetting.UserName, type });
			}
			db.close();
		}
		
	}

	// datatype 1,商品；2，收藏商家
	public List<Map<String, String>> getAll(String type) {
		// Rows come back in _id order, with the column values under fixed keys and _id as text. No
		// rows gives null, not an empty list.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery(
							"select _id, name,goosid,image,shopname,shopid,price,shopdetails from collection where datatype=? and userid=? order by _id;",
							new String[] { type, MySetting.UserName });
			if (cursor != null && cursor.getCount() > 0) {
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				while (cursor.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", cursor.getInt(0) + "");
					map.put("name", cursor.getString(1));
					map.put("goosid", cursor.getString(2));
					map.put("image", cursor.getString(3));
					map.put("shopname", cursor.getString(4));
					map.put("shopid", cursor.getString(5));
					map.put("price", cursor.getString(6));
					map.put("shopdetails", cursor.getString(7));
					list.add(map);
				}
				cursor.close();
				db.close();
				return list;
			} else {
				if (cursor != null)
					cursor.close();
				db.close();
				return null;
			}

		}
		return null;
	}

	/**
	 * Matches sname rows by exact name, with no user filter. Exceptions are swallowed and give
	 * false.
	 */
	public boolean isNameExist(String name) {
		boolean result = false;
		Cursor cursor = null;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try {
			cursor = db.rawQuery("select * from sname where name = ?;",
					new String[] { name });
			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Sets createtime on every sname row with this name.
	 */
	public void update(String createtime, String name) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("update sname set createtime = ? where name = ?;",
					new Object[] { createtime, name });
			db.close();
		}
	}

	/**
	 * 插入一条记录
	 * 
	 * @param sname
	 */
	public void insert(Sname sname) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("insert into sname(name,createtime) values(?,?);",
					new Object[] { sname.getName(), sname.getCreatetime() });
			db.close();
		}
	}

	public void delete() {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clears every sname row.
			db.execSQL("delete from sname");
			db.close();
		}
	}

	public List<Sname> queryAll() {
		List<Sname> snameList = null;

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Returns at most 10 names, newest createtime first; an empty table gives null.
			Cursor cursor = db
					.rawQuery(
							"select _id, name,createtime from sname order by createtime desc limit 0,10;",
							null);
			if (cursor != null && cursor.getCount() > 0) {
				snameList = new ArrayList<Sname>();

				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String name = cursor.getString(1);
					String createtime = cursor.getString(2);
					snameList.add(new Sname(id, name, createtime));
				}
				db.close();
				return snameList;
			} else {
				db.close();
				return snameList;
			}

		}
		return snameList;

	}
}
