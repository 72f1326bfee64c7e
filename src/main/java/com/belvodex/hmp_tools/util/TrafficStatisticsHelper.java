/*
 * Keeps this app's upload and download byte counts, split between Wi-Fi and mobile data, as
 * strings in the "traffic" shared preferences, and reports them to the server when the day
 * changes. saveTrafficData is the entry point. On the same day it calls CalculateTraffic, which
 * reads the cumulative per-UID byte totals from TrafficStats and credits to the current network
 * type whatever is not already counted under the other type. On a new day it stores today's date
 * and posts the stored totals through saveTrafficDataToServer, which zeroes the counters only when
 * the reply's Tag is "1". getInstance hands out one shared instance that keeps the first context
 * it was given.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.net.TrafficStats;

import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.entity.NetworkTraffic;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.HashMap;
import java.util.Map;

// 流量统计
public class TrafficStatisticsHelper {

    /**
     * Preference file name and keys. The four counters are stored as decimal strings, and
     * TRAFFIC_DATE holds the date string from DateUtil.GetCurrentDate for the day being counted.
     */
    public static final String SpName = "traffic";
    public static final String WIFI_UPLOAD = "wifi_up";
    public static final String WIFI_DOWNLOAD = "wifi_down";
    public static final String GPRS_UPLOAD = "gprs_up";
    public static final String GPRS_DOWNLOAD = "gprs_down";
    public static final String ISLATEST = "is_latest";
    public static final String TRAFFIC_DATE = "traffic_date";
    private static TrafficStatisticsHelper trafficStatistics;
    private Context context;
    private final String TAG = getClass().getSimpleName();

    private TrafficStatisticsHelper(Context ctx) {
        this.context = ctx;
    }

    /**
     * Locks on the class so that concurrent first calls create only one instance. The context from
     * the first call is kept, and later context arguments are ignored.
     */
    public static TrafficStatisticsHelper getInstance(Context context) {
        synchronized (TrafficStatisticsHelper.class) {
            if (trafficStatistics == null) {
                trafficStatistics = new TrafficStatisticsHelper(context);
            }
        }
        return trafficStatistics;
    }

    /**
     * A missing or non-numeric stored value becomes 0 through parseToLong, so a fresh install
     * starts all four counters at zero.
     */
    private NetworkTraffic getTraffic() {
        NetworkTraffic traffic = new NetworkTraffic();
        traffic.WifiUpload = parseToLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SpName), WIFI_UPLOAD));
        traffic.WifiDownload = parseToLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SpName), WIFI_DOWNLOAD));
        traffic.GprsUpload = parseToLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SpName), GPRS_UPLOAD));
        traffic.GprsDownload = parseToLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SpName), GPRS_DOWNLOAD));
        return traffic;
    }

    /**
     * Writes under the same keys that getTraffic reads, so a read after a write returns these
     * values.
     */
    private void setTraffic(NetworkTraffic traffic) {
        PrefrenceUtil.putValues(SpName, GPRS_UPLOAD, String.valueOf(traffic.GprsUpload));
        PrefrenceUtil.putValues(SpName, GPRS_DOWNLOAD, String.valueOf(traffic.GprsDownload));
        PrefrenceUtil.putValues(SpName, WIFI_UPLOAD, String.valueOf(traffic.WifiUpload));
        PrefrenceUtil.putValues(SpName, WIFI_DOWNLOAD, String.valueOf(traffic.WifiDownload));
    }

    /**
     * Does nothing when no network is available, so the stored counters stay as they were.
     */
    private void CalculateTraffic() {
        NetworkTraffic traffic = getTraffic();
        if (NetworkUtils.isNetworkAvailable(context)) {
            int uid = context.getApplicationInfo().uid;
            if (NetworkUtils.isWifi(context)) {
                // TrafficStats gives totals for the UID, not per network. For example, with 5000
                // bytes sent in total and 1200 already stored as mobile upload, the Wi-Fi upload
                // becomes 3800, so right after this update the two add up to the UID's total.
                traffic.WifiUpload = TrafficStats.getUidTxBytes(uid) - traffic.GprsUpload;
                traffic.WifiDownload = TrafficStats.getUidRxBytes(uid) - traffic.GprsDownload;
            } else if (NetworkUtils.isMobile(context)) {
                traffic.GprsUpload = TrafficStats.getUidTxBytes(uid) - traffic.WifiUpload;
                traffic.GprsDownload = TrafficStats.getUidRxBytes(uid) - traffic.WifiDownload;
            }
            setTraffic(traffic);
        }
    }

    /**
     * Synchronized so that the date check and the counter update from two threads cannot
     * interleave. The stored date is written before the upload, so later calls on the same day go
     * to CalculateTraffic even if the upload fails. No calculation happens on the call that starts
     * a new day.
     */
    public synchronized void saveTrafficData() {
        String trafficDate = PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, TrafficStatisticsHelper.SpName), TRAFFIC_DATE);
        String today = DateUtil.GetCurrentDate();
        if (!today.equalsIgnoreCase(trafficDate)) {
            PrefrenceUtil.putValues(SpName, TRAFFIC_DATE, today);
            saveTrafficDataToServer(trafficDate, today);
        } else {
            CalculateTraffic();
        }
    }

    /**
     * Returns 0 for null or unparsable input and prints the stack trace instead of throwing.
     */
    private long parseToLong(String value) {
        long number = 0;
        try {
            number = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Posts the stored counters as strings together with TrafficDate, and passes the token as a
     * query parameter on the action URL. Returns true only on a confirmed save.
     */
    public boolean saveTrafficDataToServer(String trafficDate, String today) {
        boolean isuccess = false;
        NetworkTraffic traffic = getTraffic();
        String url = ApiConfig.SAVE_NETWORK_TRAFFIC + "?token=" + BaseApplication.getInstance().getToken();
        BaseHttpService baseService = new BaseHttpService(context);
        HlmipURL hlmipUrl = baseService.createHlmipURL(url, ConnecitonFactory.POST);

        Map<String, Object> map = new HashMap<>();
        map.put("GprsUpload", String.valueOf(traffic.GprsUpload));
        map.put("WifiUpload", String.valueOf(traffic.WifiUpload));
        map.put("GprsDownload", String.valueOf(traffic.GprsDownload));
        map.put("WifiDownload", String.valueOf(traffic.WifiDownload));
        // A blank stored date is replaced by today's date, so the first report still carries a
        // date.
        map.put("TrafficDate", (trafficDate.equalsIgnoreCase("") ? today : trafficDate));
        String result = baseService.commonRequest(hlmipUrl, map);

        // Success requires a non-empty reply whose Tag field equals "1", ignoring case. Only then
        // are the counters reset to zero and the date set to today. Any other reply leaves the
        // stored values untouched.
        if (!"".equals(result) && JsonHelper.getValue(result, "Tag").equalsIgnoreCase("1")) {
            traffic.GprsUpload = 0;
            traffic.GprsDownload = 0;
            traffic.WifiUpload = 0;
            traffic.WifiDownload = 0;
            setTraffic(traffic);
            PrefrenceUtil.putValues(SpName, TRAFFIC_DATE, today);
            isuccess = true;
        } else {
            isuccess = false;
        }
        return isuccess;

    }
}
