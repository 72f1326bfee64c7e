/*
 * Sends upload and download work to the shared executor from GlobleAPP. It accepts either a
 * LongTimeAsyncTask, whose onPreExecute runs first on the calling thread, or a plain Runnable.
 */
package com.belvodex.hmp_024.hmp_multimediatool.request;

import com.belvodex.hmp_024.hmp_multimediatool.util.LongTimeAsyncTask;
import com.belvodex.hmp_024.util.GlobleAPP;

public class MaintainBaseMethod {

    public void startUploadDownloadThread(LongTimeAsyncTask longTimeAsyncTask) {
        longTimeAsyncTask.executeOnExecutor(GlobleAPP.getInstance().getUploadExecutorService());
    }

    public void startUploadDownloadThread(Runnable runnable) {
        GlobleAPP.getInstance().getUploadExecutorService().execute(runnable);
    }
}
