/*
 * Tests PudUtil's plugin checks against packages registered in Robolectric's shadow package
 * manager, and MyJsonObject.getString on a present key, a JSON null and an absent key.
 */
package com.raldanor.safetypay;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.com.dorreto.util.MyJsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PudUtilTest {

    /**
     * Registers only a package name and version; a later install under the same name replaces the
     * earlier version, as the assertions that follow show.
     */
    private static void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void payPluginMustBeInstalledAtTheMinimumVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing installed the plugin check fails.
        assertFalse(PudUtil.isAviliblePlug(context, PudSafePayConstans.PACKAGENAME_XZ, "1.0.1"));
        install(PudSafePayConstans.PACKAGENAME_XZ, "1.0.0");
        // Version 1.0.0 is below the minimum 1.0.1, so it still fails.
        assertFalse(PudUtil.isAviliblePlug(context, PudSafePayConstans.PACKAGENAME_XZ, "1.0.1"));
        install(PudSafePayConstans.PACKAGENAME_XZ, "1.0.10");
        // Version 1.0.10 meets the minimum 1.0.1.
        assertTrue(PudUtil.isAviliblePlug(context, PudSafePayConstans.PACKAGENAME_XZ, "1.0.1"));
        // isAvilible asks only whether the package is present, with no version check.
        assertTrue(PudUtil.isAvilible(context, PudSafePayConstans.PACKAGENAME_XZ));
    }

    @Test
    public void pageJsonGivesEmptyTextForAbsentKeys() throws Exception {
        MyJsonObject json = new MyJsonObject("{\"min\":\"6\",\"callback\":null}");
        assertEquals("6", json.getString("min"));
        // A JSON null reads as the empty string, the same as the missing key below.
        assertEquals("", json.getString("callback"));
        assertEquals("", json.getString("matchId"));
    }
}
