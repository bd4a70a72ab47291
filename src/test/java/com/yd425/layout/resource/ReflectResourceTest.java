/*
 * Checks that resources can be looked up by name in the resources APK. This works once the APK has
 * been copied from the assets into the app's files directory. A layout is inflated, an EditText is
 * found inside it by id name, and a frame animation drawable and a view animation are loaded.
 */
package com.yd425.layout.resource;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;

import com.yd425.layout.constant.FileConstants;
import com.yd425.layout.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReflectResourceTest {

    @Test
    public void findsLayoutsWidgetsAndDrawablesInTheResourcesApk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what YLSYGame.authorization does: the asset copied out to files/
        String out = new File(activity.getFilesDir(), FileConstants.YL_RES_URI).getAbsolutePath();
        // The copy is done first, so the file already exists at out when ReflectResource is
        // created below.
        FileUtil.assetFile2Out(activity, FileConstants.YL_RES_NAME, out);

        ReflectResource resource = ReflectResource.getInstance(activity);
        View login = resource.getLayoutView("yl_dialog_login");
        assertTrue(resource.getWidgetView(login, "loginaccount") instanceof EditText);
        assertTrue(resource.getDrawable("ani_loading_dialog") instanceof AnimationDrawable);
        assertNotNull(resource.getAnim(activity, "yl_anim_photo_dialog_in"));
    }
}
