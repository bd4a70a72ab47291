/*
 * Makes Android database calls use a file location chosen here instead of the default.
 * getDatabasePath uses the app's own database directory when TelephoneUtil reports an SD card, and
 * otherwise a nested folder under the download cache directory. In either case it creates the
 * folder and an empty file, and falls back to the default path if the file can't be made. Both
 * openOrCreateDatabase overrides open the file getDatabasePath returns, so a SQLiteOpenHelper
 * built on this context goes through the same choice.
 */
package com.yd425.layout.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.yd425.layout.constant.FileConstants;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.IOException;

/** 
 * 用于自定义数据库存储位置
 * @ClassName: DatabaseContext 
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
        /*****************占位加固*******************/
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so this print never runs.
            System.out.println(AntilazyLoad.class);
        }
        /*****************占位加固*******************/
    }

    @Override
    public File getDatabasePath(String name) {
        String dbDir = null;

        // 判断SD卡是否存在
        if (TelephoneUtil.hasSDCard()) {
            // 存有账号密码，不放SD卡公共目录(其他应用可读)，用应用自己的数据库目录
            dbDir = super.getDatabasePath(name).getParent();
        }
        else {
            dbDir = Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator + FileConstants.YL_FOLDER_PATH + File.separator
                    + FileConstants.YL_PUBLIC_PATH + File.separator + FileConstants.YL_DB_PATH;
        }
        // 数据库路径
        String dbPath = dbDir + File.separator + name;
        // 目录对应File对象
        File dirFile = new File(dbDir);
        // 文件对应File对象
        File dbFile = new File(dbPath);
        // The result of mkdirs is not checked; if the folder can't be made, createNewFile throws
        // IOException and the catch sends control to the default path.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Stays true when the file already exists, so an existing file is returned without any
        // write attempt.
        boolean isFileCreateSuccess = true;
        if (!dbFile.exists())
            try {
                isFileCreateSuccess = dbFile.createNewFile();
            }
            catch (IOException e) {
                isFileCreateSuccess = false;
                e.printStackTrace();
            }
        if (isFileCreateSuccess)
            return dbFile;
        else // 目录不可写(如无SD卡时的下载缓存目录)时用应用自己的数据库目录
            return super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {

        // mode and factory are not passed on; the file from getDatabasePath is opened with a null
        // cursor factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {

        // Same as the three-argument form; the error handler is not used.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
