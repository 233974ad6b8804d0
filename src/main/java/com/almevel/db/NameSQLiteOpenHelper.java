package com.almevel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 网地名库
 */
public class NameSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final String TAG = "NameSQLiteOpenHelper";

	public NameSQLiteOpenHelper(Context context) {
		// Schema version 3. Raising it makes SQLiteOpenHelper call onUpgrade on existing installs.
		// Lowering it makes opening fail.
		super(context, "shujuku21.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. Existing files go through onUpgrade
		// instead.
		// sname takes the balance column that the step to version 2 adds, so a fresh install has the
		// same table as an upgraded one.
		String sql = "create table sname(_id integer primary key, name varchar(20),createtime varchar(50),balance integer);";
		db.execSQL(sql);
		String scsql="create table collection(_id integer primary key,userid varchar(50),name varchar(50)" +
				",goosid varchar(50),image varchar(50),shopname varchar(50),shopid varchar(50)" +
				",shopdetails varchar(50),price varchar(20),datatype varchar(20))";
		db.execSQL(scsql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 逐级升级，跨版本升级时每一步都要执行
		if (oldVersion <= 1 && newVersion >= 2) {
			Log.i(TAG, "数据库更新啦");
			db.execSQL("alter table sname add balance integer;");
		}
		// Each step tests its own range, so a jump from 1 to 3 runs both steps in order.
		if (oldVersion <= 2 && newVersion >= 3) {
			String scsql="create table collection(_id integer primary key,userid varchar(50),name varchar(50)" +
					",goosid varchar(50),image varchar(50),shopname varchar(50),shopid varchar(50)" +
					",shopdetails varchar(50),price varchar(20),datatype varchar(20))";
			db.execSQL(scsql);
		}
	}
}
