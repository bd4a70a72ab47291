/*
 * Tests UserInfoDao, the SDK's store of saved logins, against Robolectric's storage. One test
 * inserts four logins, three of them distinct accounts, and checks list order, the newest login,
 * deletion and where the database file lives, then reads the raw table to see the password is not
 * kept as given. The other points external storage at a plain file and checks a login is still
 * saved and read back. Each test builds its own dao from the application and closes it at the end.
 */
package com.yd425.layout.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.yd425.layout.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    /**
     * Login time is stored as the decimal string of the given number, and the tests' times decide
     * the newest-first order.
     */
    private static UserInfo account(String account, String password, long time) {
        UserInfo u = new UserInfo();
        u.setAccount(account);
        u.setPassword(password);
        u.setLastLoginTime("" + time);
        return u;
    }

    @Test
    public void savedAccountsNewestFirstOneRowPerAccountPasswordNotInPlainText() {
        // Storage reported as mounted, so the dao is free to use the shared storage if it chooses
        // to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        // An empty store answers with a UserInfo whose account is null, not with null itself.
        assertNull(dao.getLastLoginUserInfo().getAccount());
        dao.insert(account("ann01", "pwd001", 1000));
        dao.insert(account("bob01", "pwd002", 3000));
        dao.insert(account("cat01", "pwd003", 2000));
        // logging in again replaces the account's row: new password, new time
        dao.insert(account("ann01", "pwd004", 4000));

        // Newest first by time: ann01 at 4000, bob01 at 3000, cat01 at 2000, with ann01's earlier
        // row gone.
        ArrayList<UserInfo> list = dao.getUserInfoList();
        assertEquals(3, list.size());
        assertEquals("ann01", list.get(0).getAccount());
        assertEquals("pwd004", list.get(0).getPassword());
        assertEquals("bob01", list.get(1).getAccount());
        assertEquals("cat01", list.get(2).getAccount());
        assertEquals("ann01", dao.getLastLoginUserInfo().getAccount());

        dao.deleteByName("ann01");
        // With ann01 deleted the newest remaining login is bob01 at 3000.
        assertEquals("bob01", dao.getLastLoginUserInfo().getAccount());
        dao.closeDataBase();

        // the accounts stay in the app's own storage, not in the shared storage's public folder
        assertFalse(new File(Environment.getExternalStorageDirectory(), "YLSuperSDK_425/Public/DataBase/425SDK_SY.db").exists());
        File db = RuntimeEnvironment.getApplication().getDatabasePath("425SDK_SY.db");
        // Opens the file read-only outside the dao to see the raw stored value, not what the dao
        // hands back.
        try (SQLiteDatabase raw = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = raw.rawQuery("select password from User_info where account = ?", new String[]{"bob01"})) {
            c.moveToFirst();
            assertNotEquals("pwd002", c.getString(0));
        }
    }

    @Test
    public void publicFolderThatCannotBeWrittenStillKeepsAccounts() throws Exception {
        // storage mounted, but its root is no folder the app may write (as on Android 11 and later)
        File notAFolder = File.createTempFile("sdcard", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        dao.insert(account("kim01", "pwd001", 1000));
        // The password comes back as given, so whatever the dao stores is turned back on reading.
        assertEquals("pwd001", dao.getLastLoginUserInfo().getPassword());
        dao.closeDataBase();
    }
}
