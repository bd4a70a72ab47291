/*
 * Reads and writes saved accounts in the User_info table through YLDataBaseHelper. The constructor
 * picks the database file name and, in the normal case, wraps the context in DatabaseContext so
 * the file location comes from there. Passwords pass through DesUtil.encode on each write path and
 * DesUtil.decode on each read path. Both readers sort rows so the latest last_login_time comes
 * first. closeDataBase releases the helper for good, so it must be the last call made on an
 * instance.
 */
package com.yd425.layout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.util.DesUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 账户信息存储查取
 *
 * @ClassName: UserInfoDao
 */
public class UserInfoDao {
    private YLDataBaseHelper mDataBaseHelper;
    public static final String TABLE_NAME = "User_info";
    /**
     * account is declared unique, so a second plain insert for the same account would be rejected.
     * insert therefore deletes the old row first, and insertOldData updates instead.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "(id integer primary key autoincrement," + "" +
            "account text not null," + "password text not null," + "username text," +
            "userid text," + "img text," + "tele text," + "token text," + "last_login_time text" + ", unique(account)" + ");";
    public static final String ACCOUNT = "account";
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String TOKEN = "token";
    public static final String PASSWORD = "password";
    public static final String IMG = "img";
    public static final String TELE = "tele";
    public static final String LAST_LOGIN_TIME = "last_login_time";

    /**
     * 构造函数
     */
    public UserInfoDao(Context context) {
        /*****************占位加固*******************/
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        /*****************占位加固*******************/
        if (YLSYSContants.IS_SPECAIL_SERVICE) {
            // DATABASE_NAME_TEMP is a static shared by every instance, so the most recent
            // constructor call decides its value. The special-service database keeps the plain
            // context and so the default database location.
            YLDataBaseHelper.DATABASE_NAME_TEMP = YLDataBaseHelper.DATABASE_NAME_ZF;
        } else {
            YLDataBaseHelper.DATABASE_NAME_TEMP = YLDataBaseHelper.DATABASE_NAME;
            context = new DatabaseContext(context);
        }
        mDataBaseHelper = new YLDataBaseHelper(context, YLDataBaseHelper.DATABASE_NAME_TEMP);
    }

    /**
     * 关闭DB
     *
     * @Title: closeDataBase
     */
    public void closeDataBase() {
        // Fetching both handles opens the database if it was closed. The helper is then closed and
        // set to null, so any later method call on this instance throws NullPointerException.
        SQLiteDatabase rDB = mDataBaseHelper.getReadableDatabase();
        SQLiteDatabase wDB = mDataBaseHelper.getWritableDatabase();
        if (rDB.isOpen())
            rDB.close();
        if (wDB.isOpen())
            wDB.close();
        mDataBaseHelper.close();
        mDataBaseHelper = null;
    }

    /**
     * insert操作(先删除同账号记录，再重新保存)
     *
     * @Title: insert
     * @param userInfo
     */
    public void insert(UserInfo userInfo) {
        // A null object or an empty account is ignored without writing anything.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount()))
            return;
        SQLiteDatabase databse = mDataBaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Deleting first keeps the unique(account) constraint from rejecting the new row. It also
        // means every column is replaced, including ones left null in userInfo.
        databse.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{userInfo.getAccount()});
        values.put(ACCOUNT, userInfo.getAccount());
        values.put(USER_ID, userInfo.getUserId());
        values.put(USER_NAME, userInfo.getUserName());
        values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
        values.put(IMG, userInfo.getImg());
        values.put(TELE, userInfo.getTele());
        values.put(TOKEN, userInfo.getToken());
        values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
        databse.insert(TABLE_NAME, null, values);
        values.clear();
    }

    /**
     * 写入旧版用户数据(账号不存在则插入，已存在则只更新用户名和密码)
     *
     * @Title: insertOldData
     * @param userInfo
     */
    public void insertOldData(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount()))
            return;
        SQLiteDatabase databse = mDataBaseHelper.getWritableDatabase();
        Cursor cursor = databse.query(TABLE_NAME, null, ACCOUNT + "=?", new String[]{userInfo.getAccount()}, null, null, null);
        // No row yet for this account, so the full record is inserted with the same columns as
        // insert.
        if (cursor.getCount() < 1) {
            ContentValues values = new ContentValues();
            values.put(ACCOUNT, userInfo.getAccount());
            values.put(USER_ID, userInfo.getUserId());
            values.put(USER_NAME, userInfo.getUserName());
            values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
            values.put(IMG, userInfo.getImg());
            values.put(TELE, userInfo.getTele());
            values.put(TOKEN, userInfo.getToken());
            values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
            databse.insert(TABLE_NAME, null, values);
            values.clear();
        } else {//账号已存在时,只更新用户名和密码
            ContentValues values = new ContentValues();
            values.put(USER_NAME, userInfo.getUserName());
            values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
            databse.update(TABLE_NAME, values, ACCOUNT + "=?", new String[]{userInfo.getAccount()});
            values.clear();
        }
        // The cursor is only used for its count and is closed after either branch.
        cursor.close();
    }

    /**
     * delete操作
     *
     * @Title: deleteByName
     * @param account
     */
    public void deleteByName(String account) {
        SQLiteDatabase database = mDataBaseHelper.getWritableDatabase();
        // Removes the row whose account matches; with no match, nothing changes.
        database.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{account});
    }

    /**
     * 表中有记录时，删除除指定账号以外的所有记录
     *
     * @Title: removeToOnlyOne
     * @param account
     */
    public void removeToOnlyOne(String account) {
        SQLiteDatabase database = mDataBaseHelper.getWritableDatabase();
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
        // moveToLast returns false on an empty table, so the delete runs only when at least one
        // row exists. Rows whose account equals the argument are kept.
        if (cursor.moveToLast()) {
            database.delete(TABLE_NAME, ACCOUNT + "!=?", new String[]{account});
        }
        cursor.close();
    }

    /**
     * update操作
     *
     * @Title: updata
     * @param userInfo
     */
    public void updata(UserInfo userInfo) {
        SQLiteDatabase database = mDataBaseHelper.getWritableDatabase();
        // Returns without writing for a null object or an empty account, although a writable
        // database has already been obtained.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount()))
            return;
        ContentValues values = new ContentValues();
        // Only non-empty fields are written, so an empty field keeps its stored value rather than
        // clearing it. If every field except account is empty, values stays empty and
        // SQLiteDatabase.update throws IllegalArgumentException.
        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            values.put(PASSWORD, DesUtil.encode(userInfo.getPassword()));
        }
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            values.put(USER_NAME, userInfo.getUserName());
        }
        if (!TextUtils.isEmpty(userInfo.getImg())) {
            values.put(IMG, userInfo.getImg());
        }
        if (!TextUtils.isEmpty(userInfo.getTele())) {
            values.put(TELE, userInfo.getTele());
        }
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            values.put(USER_ID, userInfo.getUserId());
        }
        if (!TextUtils.isEmpty(userInfo.getToken())) {
            values.put(TOKEN, userInfo.getToken());
        }
        if (!TextUtils.isEmpty(userInfo.getLastLoginTime())) {
            values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
        }
        // Only an existing row is changed; an account with no row is not inserted.
        database.update(TABLE_NAME, values, ACCOUNT + "=?", new String[]{userInfo.getAccount()});
        values.clear();
    }

    /**
     * @Title: getLastLoginUserInfo 获取数据库存储最近登录时间的信息(如果没有则返回空数据)
     * @return
     */
    public UserInfo getLastLoginUserInfo() {
        SQLiteDatabase databse = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> myResults = new ArrayList<UserInfo>();
        Cursor cursor = databse.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            // The write methods store passwords encoded, so they are decoded here.
            userInfo.setPassword(DesUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            userInfo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
            userInfo.setTele(cursor.getString(cursor.getColumnIndex(TELE)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            myResults.add(userInfo);
        }
        cursor.close();
        // 对查询到的结果数据进行处理
        if (myResults.size() > 1) {
            // 排序，最近登录的在前面
            Collections.sort(myResults, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    // A null or whitespace-only time becomes the string 1000000, so every row has
                    // a value to compare.
                    String leftDate = lhs.getLastLoginTime() == null ? "1000000" : lhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", ""))) {
                        leftDate = "1000000";
                    }
                    String rightDate = rhs.getLastLoginTime() == null ? "1000000" : rhs.getLastLoginTime();
                    if (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", ""))) {
                        rightDate = "1000000";
                    }
                    // Swapping the operands gives a descending sort by string, not by number: "9"
                    // comes before "10" because '9' is greater than '1'. Equal strings keep their
                    // query order because Collections.sort is stable.
                    return rightDate.compareTo(leftDate);
                }
            });
        }
        // 获取最近登录的用户信息
        UserInfo toCopyInfo = null;
        try {
            // With no rows, a new empty UserInfo is returned, so the result is not null. Otherwise
            // the first row after sorting is cloned.
            toCopyInfo = myResults.size() > 0 ? (UserInfo) myResults.get(0).clone() : new UserInfo();
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the two-argument UserInfo constructor is given the first row
            // instead.
            toCopyInfo = myResults.size() > 0 ? new UserInfo(myResults.get(0), true) : new UserInfo();
            e.printStackTrace();
        }
        return toCopyInfo;
    }

    /**
     * @Title: getUserInfoList 获取数据库账户列表信息(最近登录的在前面)
     * @return
     */
    public ArrayList<UserInfo> getUserInfoList() {
        // Same query, row mapping and sort as getLastLoginUserInfo, but every row is kept.
        SQLiteDatabase databse = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> myResults = new ArrayList<UserInfo>();
        Cursor cursor = databse.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            userInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            userInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            userInfo.setPassword(DesUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            userInfo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
            userInfo.setTele(cursor.getString(cursor.getColumnIndex(TELE)));
            userInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
            myResults.add(userInfo);
        }
        cursor.close();
        // 对查询到的结果数据进行处理
        if (myResults.size() > 1) {
            // 排序，最近登录的在前面
            Collections.sort(myResults, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String leftDate = lhs.getLastLoginTime() == null ? "1000000" : lhs.getLastLoginTime();
                    if (lhs.getLastLoginTime() != null && TextUtils.isEmpty(lhs.getLastLoginTime().replaceAll(" ", ""))) {
                        leftDate = "1000000";
                    }
                    String rightDate = rhs.getLastLoginTime() == null ? "1000000" : rhs.getLastLoginTime();
                    if (rhs.getLastLoginTime() != null && TextUtils.isEmpty(rhs.getLastLoginTime().replaceAll(" ", ""))) {
                        rightDate = "1000000";
                    }
                    return rightDate.compareTo(leftDate);
                }
            });
        }
        // An empty list, not null, when the table has no rows.
        return myResults;
    }
}
