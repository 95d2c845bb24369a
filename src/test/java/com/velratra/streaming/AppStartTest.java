/*
 * Checks under Robolectric that the app starts with its declared Application subclass and that the
 * app_name string resolves, which shows that the manifest and the resources were loaded.
 */
package com.velratra.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsWithManifestAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VelraTraApp);
        assertEquals("VelraTra", app.getString(R.string.app_name));
    }
}
