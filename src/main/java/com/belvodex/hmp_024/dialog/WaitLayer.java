/*
 * Dialog showing only a ProgressBar while work runs. The one-argument constructor makes it
 * cancelable with the back key but not by touching outside; closeDialog dismisses only while it is
 * showing.
 */
package com.belvodex.hmp_024.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待层（加载中对话框）
 */
public class WaitLayer extends Dialog {

    public WaitLayer(Context context) {
        this(context, true, false);
    }

    /**
     * @param cancelable             返回键可取消
     * @param canceledOnTouchOutside 点击外部可取消
     */
    public WaitLayer(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * 关闭等待层
     */
    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
