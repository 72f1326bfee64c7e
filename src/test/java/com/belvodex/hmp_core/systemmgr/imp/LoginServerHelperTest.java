/*
 * Exercises LoginServerHelper's HTTP calls against the local HmpServer, whose base URL is built in
 * setUp from LocalConfig.getHost and port 17777. Each test hands the helper a full URL from
 * ApiConfig plus a query string, then parses the returned JSON text and checks its Tag field.
 * Where the server keeps state, the test also checks the server's own records: HmpServer tokens
 * for logins, LoginApi.codes for SMS codes and LoginApi.errors for stored reports. Silent-server
 * cases show what the calls return when nothing answers. An HlmipURL without a scheme is refused
 * when it is constructed.
 */
package com.belvodex.hmp_core.systemmgr.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.systemmgr.vo.BaseUserInfo;
import com.belvodex.hmp_core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.systemmgr.vo.LoginParams;
import com.belvodex.hmp_core.systemmgr.vo.LoginRegisterParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hmpserver.HmpServer;
import hmpserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
public class LoginServerHelperTest {

    /** a device the seed binds to user liqiang */
    private static final String KNOWN_DEVICE = "a1b2c3d4e5f60718";
    private String base;
    /**
     * A fresh helper for each test, since JUnit creates a new test object for every test method.
     */
    private LoginServerHelper helper = new LoginServerHelper();

    @Before
    public void setUp() {
        HmpServer.start();
        base = "http://" + LocalConfig.getHost("127.0.0.1") + ":17777";
    }

    /**
     * Only appId and deviceId vary between tests; location, OS name and version number are fixed
     * values.
     */
    private LoginParams loginParams(String appId, String deviceId) {
        LoginParams lp = new LoginParams();
        lp.setAppId(appId);
        lp.setDeviceId(deviceId);
        lp.setLocation("117.2,31.8");
        lp.setOSName("15");
        lp.setVNo("1");
        return lp;
    }

    private JSONObject login(String deviceId) throws Exception {
        // checkLogin takes an HlmipURL rather than a string; its second argument is 0 in every
        // call here.
        return new JSONObject(helper.checkLogin(new HlmipURL(base + ApiConfig.USER_LOGIN, 0), loginParams("HMP_024", deviceId)));
    }

    @Test
    public void lineTestPicksExtranetThenIntranetElseEmpty() throws Exception {
        String ok = base + ApiConfig.NETWORK_LINE_TEST + "?appId=HMP_024&deviceid=" + KNOWN_DEVICE;
        String refused = base + ApiConfig.NETWORK_LINE_TEST + "?appId=HMP_999&deviceid=" + KNOWN_DEVICE;
        String notJson = "http://127.0.0.1:16666/FileManage/advert/ad_welcome.png";
        // As the four cases show, the first URL whose answer is accepted is returned. An answer
        // for an unknown app or a body that is not JSON counts as failure, and when both fail, or
        // the server is silent, the result is the empty string.
        assertEquals(ok, helper.netWorkLineTest(ok, refused, "http"));
        assertEquals(ok, helper.netWorkLineTest(refused, ok, "http"));
        assertEquals(ok, helper.netWorkLineTest(notJson, ok, "http"));
        assertEquals("", helper.netWorkLineTest(refused, notJson, "http"));
        HmpServer.get().silent = true;
        try {
            assertEquals("", helper.netWorkLineTest(ok, ok, "http"));
        } finally {
            HmpServer.get().silent = false;
        }
    }

    @Test
    public void versionInfoIsTheServersVersion() throws Exception {
        // versionNo is left empty and platform is 3; the answer carries the server's current
        // version with UpdateFlag 0.
        String url = base + ApiConfig.Get_VERSION_INFO + "?appId=HMP_024&deviceid=" + KNOWN_DEVICE + "&versionNo=&platform=3";
        JSONObject v = new JSONObject(helper.getVersionInfo(url, "http"));
        assertEquals("1.0", v.getString("Version"));
        assertEquals("0", v.getString("UpdateFlag"));
        assertEquals("HMP_024.apk", v.getString("DownloadUrl"));
    }

    @Test
    public void knownDeviceGetsTokenUserAndMenusUnknownDeviceMustRegister() throws Exception {
        JSONObject known = login(KNOWN_DEVICE);
        assertEquals("1", known.getString("Tag"));
        // The token is looked up in the server's tokens map to show it was issued for the account
        // bound to KNOWN_DEVICE.
        assertEquals("liqiang", HmpServer.get().tokens.get(known.getString("Token")));
        assertEquals("李强", known.getJSONObject("User").getString("RealName"));
        assertTrue(known.getJSONArray("Menu").toString().contains("HMP_024_P03_01"));
        assertTrue(known.getString("AdvertImgUrl").startsWith("http://127.0.0.1:16666/"));

        JSONObject unknown = login("device-never-seen");
        // Tag values seen in this test: 1 for a bound device, 2 for a device that must register
        // first, and 0 for an app id the server does not accept.
        assertEquals("2", unknown.getString("Tag"));
        assertEquals(0, unknown.getJSONArray("Menu").length());

        JSONObject otherApp = new JSONObject(helper.checkLogin(new HlmipURL(base + ApiConfig.USER_LOGIN, 0), loginParams("HMP_999", KNOWN_DEVICE)));
        assertEquals("0", otherApp.getString("Tag"));
    }

    @Test
    public void smsCodeRegistersTheDeviceAndLogsIn() throws Exception {
        String device = "device-register-1";
        String phone = "13705510011";
        GetRegisteCodeParams grcp = new GetRegisteCodeParams();
        grcp.setAppId("HMP_024");
        grcp.setDeviceId(device);
        grcp.setMobileNum(phone);
        grcp.setPlatForm("3");
        assertEquals("1", new JSONObject(helper.register(base + ApiConfig.USER_REGIST, "http", grcp)).getString("Tag"));
        // The code is read straight from LoginApi.codes, the server's record of codes sent per
        // mobile number, and must be four characters long.
        String code = LoginApi.codes.get(phone);
        assertEquals(4, code.length());

        LoginRegisterParams lrp = new LoginRegisterParams();
        lrp.setAppId("HMP_024");
        lrp.setDeviceId(device);
        lrp.setMobileNum(phone);
        // Picks a wrong code that can never equal the real one: 1111 if the real code happens to
        // be 0000, otherwise 0000.
        lrp.setRegistCode(code.equals("0000") ? "1111" : "0000");
        assertEquals("0", new JSONObject(helper.userRegistLogin(base + ApiConfig.USER_REGIST_NEXT, "http", lrp)).getString("Tag"));
        lrp.setRegistCode(code);
        JSONObject registered = new JSONObject(helper.userRegistLogin(base + ApiConfig.USER_REGIST_NEXT, "http", lrp));
        assertEquals("1", registered.getString("Tag"));
        assertEquals(phone, HmpServer.get().tokens.get(registered.getString("Token")));
        // After registration the same device logs in with tag 1, like a bound device.
        assertEquals("1", login(device).getString("Tag"));

        // A seven-digit mobile number is refused with tag 0.
        grcp.setMobileNum("1370551");
        assertEquals("0", new JSONObject(helper.register(base + ApiConfig.USER_REGIST, "http", grcp)).getString("Tag"));
    }

    @Test
    public void userInfoOfTheTokensUser() throws Exception {
        String token = login(KNOWN_DEVICE).getString("Token");
        BaseUserInfo user = helper.getUserInfo(base + ApiConfig.GET_USER_INFO + "?token=" + token, "http");
        assertEquals("liqiang", user.getUserName());
        assertEquals("13905510057", user.getMobileNum());
        assertEquals(KNOWN_DEVICE, user.getLastLoginEqmId());
        // A bad token still yields a BaseUserInfo with an empty user name, whereas no answer at
        // all yields null, as noAnswerGivesEmptyResult shows.
        assertEquals("", helper.getUserInfo(base + ApiConfig.GET_USER_INFO + "?token=bad", "http").getUserName());
    }

    @Test
    public void errorReportIsStored() throws Exception {
        String report = "{\"AppId\":\"HMP_024\",\"Type\":\"3\",\"Content\":\"java.lang.NullPointerException at test\"}";
        JSONObject r = new JSONObject(helper.postErrorInfo(base + ApiConfig.SAVE_APP_EXCEPTION, "http", report));
        assertEquals("1", r.getString("Tag"));
        // The report is stored exactly as the text that was posted.
        assertTrue(LoginApi.errors.contains(report));
    }

    @Test
    public void noAnswerGivesEmptyResult() throws Exception {
        HmpServer.get().silent = true;
        try {
            // With no answer, checkLogin returns an empty string rather than JSON, so a caller
            // must check it before parsing.
            assertEquals("", helper.checkLogin(new HlmipURL(base + ApiConfig.USER_LOGIN, 0), loginParams("HMP_024", KNOWN_DEVICE)));
            assertNull(helper.getUserInfo(base + ApiConfig.GET_USER_INFO, "http"));
        } finally {
            HmpServer.get().silent = false;
        }
    }

    @Test(expected = com.belvodex.hmp_core.util.HMPException.class)
    public void urlWithoutHttpIsRefused() throws Exception {
        // assertNotNull only gives the constructor call a statement to sit in; the test passes
        // only when the constructor throws HMPException for an address that lacks http.
        assertNotNull(new HlmipURL("127.0.0.1:17777" + ApiConfig.USER_LOGIN, 0));
    }
}
