/*
 * Checks under Robolectric that the manifest starts STMainApplication with sub agent 1001, that
 * the launcher intent opens STMainActivity, and that the Flutter channel answers
 * getFinalSubPackageId with 2001.
 */
package com.zalvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalvidor.main.Config;
import com.zalvidor.main.acivity.STMainActivity;
import com.zalvidor.shentu.STMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheLauncherIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof STMainApplication);
        assertEquals("1001", Config.getInstance().getSubAgentID());

        // Hosts.launch resolves the manifest's launcher intent and builds the matching activity
        // before the channel is called.
        assertTrue(Hosts.launch(app) instanceof STMainActivity);
        // Hosts.call sends the method through the cached FlutterEngine as Dart would and returns
        // whatever the plugin answers.
        assertEquals("2001", Hosts.call(app, "com.zalvidor.shentu/native.to.flutter", "getFinalSubPackageId", null));
    }
}
