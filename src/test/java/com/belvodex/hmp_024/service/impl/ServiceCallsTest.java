/*
 * Calls the service layer directly, with no activity involved, against the local HmpServer that
 * ToolsTestSupport.start returns; external storage is reported as mounted first.
 * WSService.CallServer is checked for its answers to a SOAP CheckUser call, and SapServiceImpl for
 * the tag and output fields of one SAP function. The picture and news AsyncTasks and
 * CommonServiceImpl are checked for the tables their requests return. Each failure case sets the
 * server's silent flag and clears it in a finally block, and the last case removes the active
 * network before running a task.
 */
package com.belvodex.hmp_024.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.belvodex.hmp_024.aynsTask.GetNewsListaynsTask;
import com.belvodex.hmp_024.aynsTask.GetPictureAsyncTask;
import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.tt.android.json.ResultEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import hmpserver.HmpServer;
import hmpserver.ServiceApi;

/** The service calls that no screen reaches: SOAP, SAP and the ZNZCall tasks. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

    private HmpServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ToolsTestSupport.start("zhangwei");
    }

    /**
     * Builds a one-entry map; it serves both as SOAP parameters and as a row of an SAP input
     * table.
     */
    private static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put(key, value);
        return p;
    }

    @Test
    public void soapCallValidatesTheUserAndGivesEmptyOnFaultOrNoServer() {
        String url = "http://127.0.0.1:17777/api/Validate.asmx";
        WSService ws = new WSService();
        // CallServer returns the raw answer string: 1 for a known user, 0 for an unknown one, and
        // the empty string when the UserName parameter is missing or nothing answers.
        assertEquals("1", ws.CallServer(url, "CheckUser", params("UserName", "zhangwei")));
        assertEquals("0", ws.CallServer(url, "CheckUser", params("UserName", "nobody")));
        assertEquals("", ws.CallServer(url, "CheckUser", params("Password", "x")));
        server.silent = true;
        try {
            assertEquals("", ws.CallServer(url, "CheckUser", params("UserName", "zhangwei")));
        } finally {
            server.silent = false;
        }
    }

    @Test
    public void sapInspectionReachesSapAndEmptyInputIsRefused() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        rows.add(params("VIN", "HL0001"));
        Map<String, List<Map<String, String>>> inTable = new HashMap<String, List<Map<String, String>>>();
        inTable.put("IT_INSPECT", rows);
        SapServiceImpl sap = new SapServiceImpl(RuntimeEnvironment.getApplication());

        // Tag 1 means the call went through. RET_VAL S is read from the output fields, and the
        // last entry in ServiceApi.sapCalls shows the SAP function name the request carried.
        BaseInputEntity<SAPOutputEntity> ok = sap.ZHMP021_Set_Vehicle_Inspect(params("WERKS", "1000"), inTable);
        assertEquals("1", ok.getTag());
        assertEquals("S", ok.getResult().getOutField().get("RET_VAL"));
        assertEquals("ZHMP021_SET_VEHICLE_INSPECT",
                ServiceApi.sapCalls.get(ServiceApi.sapCalls.size() - 1).get("SAPName").getAsString());

        // The same table with an empty field map gives tag 0.
        BaseInputEntity<SAPOutputEntity> refused = sap.ZHMP021_Set_Vehicle_Inspect(new HashMap<String, String>(), inTable);
        assertEquals("0", refused.getTag());
    }

    /**
     * Runs an AsyncTask and waits until the second slot of out is set. Each caller's
     * MyonPostExecute fills slot 0 with the result first and then puts a fresh ResultEntity in
     * slot 1. Slot 1 therefore marks completion even when the result is null, as in the offline
     * case.
     */
    private ResultEntity[] run(final android.os.AsyncTask<String, Void, ResultEntity> task, final ResultEntity[] out,
                               String... params) throws Exception {
        task.execute(params);
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return out[1] != null;
            }
        });
        return out;
    }

    @Test
    public void znzTasksReturnTheStandInsTables() throws Exception {
        final ResultEntity[] pictures = new ResultEntity[2];
        run(new GetPictureAsyncTask(RuntimeEnvironment.getApplication()) {
            public void MyonPostExecute(ResultEntity result) {
                pictures[0] = result;
                pictures[1] = new ResultEntity();
            }
        }, pictures, "1", "PR001");
        // The picture request for the parameters 1 and PR001 yields a single row in its first
        // output table, with picture_id P1.
        assertEquals(1, pictures[0].getResult().getOutTable().get(0).size());
        assertEquals("P1", pictures[0].getResult().getOutTable().get(0).get(0).get("picture_id"));

        final ResultEntity[] news = new ResultEntity[2];
        run(new GetNewsListaynsTask(RuntimeEnvironment.getApplication(), GetNewsListaynsTask.NEWS.GETNEWSLIST) {
            public void MyonPostExecute(ResultEntity result) {
                news[0] = result;
                news[1] = new ResultEntity();
            }
        }, news, "2");
        assertEquals(2, news[0].getResult().getOutTable().get(0).size());

        CommonServiceImpl service = new CommonServiceImpl(RuntimeEnvironment.getApplication());
        // CommonServiceImpl calls return synchronously. GetIndexList is called twice here, so each
        // assertion makes its own request.
        assertEquals("1", service.GetIndexList("1").getTag());
        assertEquals(1, service.GetIndexList("1").getResult().getOutTable().get(0).size());
        assertEquals("1", service.GetVehicleVideoList("产品").getTag());

        server.silent = true;
        try {
            // When nothing answers, GetVehicleVideoList returns null rather than an entity with
            // tag 0.
            assertNull(service.GetVehicleVideoList("产品"));
        } finally {
            server.silent = false;
        }

        // without a network the picture task says so and hands on no result
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the shadow ConnectivityManager reports no active network for the rest of
        // the test, which is why this case comes last.
        shadowOf(manager).setActiveNetworkInfo(null);
        final ResultEntity[] offline = new ResultEntity[2];
        run(new GetPictureAsyncTask(RuntimeEnvironment.getApplication()) {
            public void MyonPostExecute(ResultEntity result) {
                offline[0] = result;
                offline[1] = new ResultEntity();
            }
        }, offline, "1", "PR001");
        assertNull(offline[0]);
        assertEquals("检查网络是否连接", ShadowToast.getTextOfLatestToast());
    }
}
