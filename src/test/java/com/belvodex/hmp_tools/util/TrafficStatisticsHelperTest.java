/*
 * Seeds the four traffic counters and a past TRAFFIC_DATE in the helper's preferences. It then
 * checks what TrafficStatisticsHelper sends to the test server's ToolsApi.traffic and what it
 * leaves behind in preferences. One test covers an accepted upload, which resets the counters and
 * moves the date to today. The other covers an upload refused for an unknown token, which must
 * keep them.
 */
package com.belvodex.hmp_tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvodex.hmp_tools.ToolsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import hmpserver.ToolsApi;

@RunWith(RobolectricTestRunner.class)
public class TrafficStatisticsHelperTest {

    private static final String SP = TrafficStatisticsHelper.SpName;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start("zhangwei");
        // Counters are stored as longs but read back by getValues as strings, hence the "0" and
        // "56000" in the assertions.
        PrefrenceUtil.putValues(SP, TrafficStatisticsHelper.WIFI_UPLOAD, 1200L);
        PrefrenceUtil.putValues(SP, TrafficStatisticsHelper.WIFI_DOWNLOAD, 56000L);
        PrefrenceUtil.putValues(SP, TrafficStatisticsHelper.GPRS_UPLOAD, 300L);
        PrefrenceUtil.putValues(SP, TrafficStatisticsHelper.GPRS_DOWNLOAD, 4500L);
        PrefrenceUtil.putValues(SP, TrafficStatisticsHelper.TRAFFIC_DATE, "2026-12-01");
    }

    @Test
    public void firstCallOfADayUploadsYesterdayAndResetsCounters() {
        // The stored date is not today's, which makes this call the first of the day and triggers
        // the upload of the stored day's counters.
        TrafficStatisticsHelper.getInstance(BaseApplication.getInstance()).saveTrafficData();
        // Reads the last request the server recorded, since the shared list may already hold
        // earlier ones.
        Map<String, String> sent = ToolsApi.traffic.get(ToolsApi.traffic.size() - 1);
        assertEquals("zhangwei", sent.get("UserName"));
        assertEquals("2026-12-01", sent.get("TrafficDate"));
        assertEquals("1200", sent.get("WifiUpload"));
        assertEquals("56000", sent.get("WifiDownload"));
        assertEquals("300", sent.get("GprsUpload"));
        assertEquals("4500", sent.get("GprsDownload"));
        // Counters are reset to zero only after the server has accepted the data.
        assertEquals("0", PrefrenceUtil.getValues(SP, TrafficStatisticsHelper.WIFI_DOWNLOAD));
        assertEquals("0", PrefrenceUtil.getValues(SP, TrafficStatisticsHelper.GPRS_UPLOAD));
        assertEquals(DateUtil.GetCurrentDate(), PrefrenceUtil.getValues(SP, TrafficStatisticsHelper.TRAFFIC_DATE));
    }

    @Test
    public void refusedUploadKeepsCounters() {
        // A token the server does not recognise makes it refuse the upload, so
        // saveTrafficDataToServer returns false.
        BaseApplication.getInstance().setToken("unknown-token");
        assertFalse(TrafficStatisticsHelper.getInstance(BaseApplication.getInstance())
                .saveTrafficDataToServer("2026-12-01", DateUtil.GetCurrentDate()));
        assertEquals("56000", PrefrenceUtil.getValues(SP, TrafficStatisticsHelper.WIFI_DOWNLOAD));
        assertTrue(PrefrenceUtil.getValues(SP, TrafficStatisticsHelper.TRAFFIC_DATE).length() > 0);
    }
}
