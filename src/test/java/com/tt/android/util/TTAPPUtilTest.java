/*
 * Checks that TTAPPUtil.checkAPP is true only for the package name in the first assertion, which
 * must be installed in the Robolectric application, and false for an absent name and for an empty
 * string.
 */
package com.tt.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTAPPUtilTest {

    @Test
    public void checkAPPFindsInstalledPackageOnly() {
        assertTrue(TTAPPUtil.checkAPP(RuntimeEnvironment.getApplication(), "com.belvodex.hmp_024"));
        assertFalse(TTAPPUtil.checkAPP(RuntimeEnvironment.getApplication(), "com.example.absent"));
        assertFalse(TTAPPUtil.checkAPP(RuntimeEnvironment.getApplication(), ""));
    }
}
