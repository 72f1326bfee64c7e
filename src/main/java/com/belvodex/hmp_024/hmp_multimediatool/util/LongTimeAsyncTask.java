package com.belvodex.hmp_024.hmp_multimediatool.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public abstract class LongTimeAsyncTask{
    private boolean isCancle = false;
    public void setIsCancle(boolean is){
        isCancle = is;
    }

    public boolean getIsCancle(){
        return isCancle;
    }

    protected void onPreExecute(){

    }

    protected void onProgressUpdate(int progress) {

    }

    public abstract Object doInBackground();

    /**
     * This method is meant to be called from doInBackground. The percent travels in arg1 and
     * reaches onProgressUpdate on the Handler's thread.
     */
    public void publishProgress(int percent){
        Message msg = handler.obtainMessage();
        msg.what = PROGRESSMESSAGE;
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }

    public abstract void onPostExecute(Object result);

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Whatever doInBackground returns, including null, is sent as msg.obj to
            // onPostExecute.
            Object obj = doInBackground();

            Message msg=handler.obtainMessage();
            msg.what=USERMESSAGE;
            msg.obj=obj;
            handler.sendMessage(msg);
        }
    };


    public void executeOnExecutor(ExecutorService es){
        onPreExecute();
        es.execute(runnable);
    }

    /**
     * These message codes tell a progress update apart from the final result in handleMessage.
     */
    private static final int PROGRESSMESSAGE = 100001;
    private static final int USERMESSAGE = 100002;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so the
     * task has to be created on a thread that has a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESSMESSAGE:
                    onProgressUpdate(msg.arg1);
                    break;
                case USERMESSAGE:
                    onPostExecute(msg.obj);
                    break;
                default:
                    break;
            }
        }


    };
}
