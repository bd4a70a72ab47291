/*
 * Opens the account database under the name passed in and creates the User_info table the first
 * time the file is opened. The version is fixed at 1 and onUpgrade does nothing, so an existing
 * file keeps the schema it was created with.
 */
package com.yd425.layout.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ylwl.fixpatch.AntilazyLoad;

/** 
 * 数据库帮助类
 * @ClassName: YLDataBaseHelper 
 */
public class YLDataBaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME    = "425SDK_SY.db";               //数据库名称
	public static final String DATABASE_NAME_ZF = "425SDK_SY_ZF.db";           //数据库名称(特殊服务使用)
	/**
	 * Set by UserInfoDao's constructor just before it builds a helper with this name.
	 */
	public static String       DATABASE_NAME_TEMP;

	private static final int   version          = 1;

	public YLDataBaseHelper(Context context, String dbName) {
		super(context, dbName, null, version);
		/**************** 占位加固 ********************/
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		/**************** 占位加固 ********************/

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserInfoDao.CREATE_TABLE_SQL);// 首次使用时创建User_info表
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
