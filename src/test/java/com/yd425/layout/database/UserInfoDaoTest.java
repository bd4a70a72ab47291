package com.yd425.layout.database;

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

@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    private static UserInfo account(String account, String password, long time) {
        UserInfo u = new UserInfo();
        u.setAccount(account);
        u.setPassword(password);
        u.setLastLoginTime("" + time);
        return u;
    }

    @Test
    public void publicFolderThatCannotBeWrittenStillKeepsAccounts() throws Exception {
        // storage mounted, but its root is not a folder the app may write (as on Android 11+)
        File notAFolder = File.createTempFile("sdcard", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(notAFolder.toPath());
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        dao.insert(account("kim01", "pwd001", 1000));
        ArrayList<UserInfo> list = dao.getUserInfoList();
        dao.closeDataBase();
        assertEquals(1, list.size());
        assertEquals("pwd001", list.get(0).getPassword());
    }
}
