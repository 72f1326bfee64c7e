/*
 * Sends GET and POST requests through TTHttpBaseHelper and TTHttpPostCommand to the local
 * HmpServer and checks the string callbacks. setUp injects the GET and POST commands into the
 * helper. Each request is built from TTHttpRequest.getInstance, and answers land in success or
 * failed through callBack. Callbacks are posted to the main looper, so awaitCallBack sleeps and
 * idles it until one of the two fields is set.
 */
package com.tt.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvodex.hmp_core.config.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import hmpserver.HmpServer;
import hmpserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
public class TTHttpRequestTest {

    /**
     * Address for the API calls; the file upload goes to port 16666 instead.
     */
    private static final String BASE = "http://127.0.0.1:17777";
    private TTHttpBaseHelper helper;
    /**
     * Written by callBack; both start null, and the failure test clears failed by hand before its
     * second request.
     */
    private String success;
    private String failed;

    private final TTRequestCallBack<String> callBack = new TTRequestCallBack<String>() {
        @Override
        public void onReqSuccess(String result) {
            success = result;
        }

        @Override
        public void onReqFailed(String errorMsg) {
            failed = errorMsg;
        }
    };

    @Before
    public void setUp() {
        HmpServer.start();
        helper = TTHttpBaseHelper.getInstance();
        helper.setTTHttpGetCommand(TTHttpGetCommand.getInstance(RuntimeEnvironment.getApplication()));
        helper.setTTHttpPostCommand(TTHttpPostCommand.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** the callbacks are posted to the main looper */
    private void awaitCallBack() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, ending as soon as either callback has
        // stored a value.
        for (int i = 0; i < 500 && success == null && failed == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a string-type request; params may be null, as the GET calls pass.
     */
    private TTHttpRequest request(String url, Map<String, String> params) {
        TTHttpRequest request = TTHttpRequest.getInstance();
        request.setNtype(TTHttpRequest.TYPE_STRING);
        request.setUrl(url);
        request.setParam_string(params);
        return request;
    }

    @Test
    public void getCallsBackWithTheAnswer() throws Exception {
        helper.doHttpGet(request(BASE + "/api/CheckApiStatus?appId=HMP_024", null), callBack);
        awaitCallBack();
        assertTrue(success, success.contains("\"Tag\":\"1\""));
    }

    @Test
    public void postSendsTheFormAndCallsBack() throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("AppId", "HMP_024");
        form.put("MobileNum", "13705510022");
        helper.doHttpPost(request(BASE + "/api/register", form), callBack);
        awaitCallBack();
        assertTrue(success, success.contains("\"Tag\":\"1\""));
        // Registration leaves a 4-character code stored on the server for the mobile number.
        assertEquals(4, LoginApi.codes.get("13705510022").length());
        // Calling excute directly with the same form returns the same body the callback received.
        assertEquals(success, TTHttpPostCommand.getInstance(RuntimeEnvironment.getApplication()).excute(request(BASE + "/api/register", form)));
    }

    @Test
    public void fileRequestAfterAStringRequestUploadsTheFile() throws Exception {
        // A string request is built and dropped first; the file request made right after it must
        // still upload the file.
        request(BASE + "/api/CheckApiStatus?appId=HMP_024", null);
        File photo = File.createTempFile("head", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // Registers the token that the upload URL carries, so the server accepts the upload for
        // that number.
        HmpServer.get().tokens.put("tt-upload", "13705510022");

        TTHttpRequest upload = TTHttpRequest.getInstance(TTHttpRequest.TYPE_FILE);
        upload.setUrl("http://127.0.0.1:16666/" + ApiConfig.FILE_MANAGE + ApiConfig.UPLOAD_HEAD_IMAGE + "?token=tt-upload");
        Map<String, File> files = new LinkedHashMap<String, File>();
        files.put("head.jpg", photo);
        upload.setParam_file(files);
        String answer = TTHttpPostCommand.getInstance(RuntimeEnvironment.getApplication()).excute(upload);
        assertTrue(answer, answer.contains("上传成功"));
    }

    @Test
    public void serverErrorAndNoAnswerCallOnReqFailed() throws Exception {
        // An unknown path is reported to onReqFailed as 服务器错误.
        helper.doHttpGet(request(BASE + "/api/NoSuchCall", null), callBack);
        awaitCallBack();
        assertEquals("服务器错误", failed);

        failed = null;
        // silent stops the server from answering; the finally block restores it so later tests get
        // answers again.
        HmpServer.get().silent = true;
        try {
            helper.doHttpGet(request(BASE + "/api/CheckApiStatus?appId=HMP_024", null), callBack);
            awaitCallBack();
        } finally {
            HmpServer.get().silent = false;
        }
        // With no answer, the failure message is 访问失败.
        assertEquals("访问失败", failed);
    }
}
