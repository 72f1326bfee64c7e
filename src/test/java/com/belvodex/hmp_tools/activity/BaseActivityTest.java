/*
 * Robolectric tests of BaseActivity's location handling, using CallLogsActivity as a concrete
 * screen after ToolsTestSupport has started the local server with a seed user. One test feeds an
 * AMapLocation into onLocationChanged and checks every place it is stored; the other checks that
 * the static location manager is still set after one screen is destroyed while another stays open.
 */
package com.belvodex.hmp_tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.util.AMapLocationUtil;
import com.belvodex.hmp_tools.util.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void locationIsWrittenToAMapPrefs() throws Exception {
        ToolsTestSupport.start("zhangwei");
        BaseActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(31.86);
        location.setLongitude(117.28);
        location.setProvince("安徽省");
        location.setCity("合肥市");
        location.setDistrict("蜀山区");
        location.setStreet("长江西路");
        // One update must reach the AMap preferences, BaseApplication's longitude-first pair
        // 117.28,31.86, the joined province, city, district and street, and AMapLocationUtil's
        // copy.
        activity.onLocationChanged(location);

        SharedPreferences sp = activity.getSharedPreferences("AMap", Context.MODE_PRIVATE);
        assertEquals("合肥市", sp.getString("City", null));
        assertEquals("117.28,31.86", BaseApplication.getInstance().getLatestLocation());
        assertEquals("安徽省合肥市蜀山区长江西路", BaseApplication.getInstance().getLatestLocationEx());
        assertEquals("安徽省", AMapLocationUtil.getInstance().getAMapLocationInfo().getProvince());
    }

    @Test
    public void locationGoesOnWhileAScreenStaysOpen() throws Exception {
        ToolsTestSupport.start("zhangwei");
        Robolectric.buildActivity(CallLogsActivity.class).setup();
        // The first screen stays resumed while the second is destroyed, so aMapLocManager must
        // stay non-null.
        Robolectric.buildActivity(CallLogsActivity.class).setup().pause().stop().destroy();
        assertNotNull(BaseActivity.aMapLocManager);
    }
}
