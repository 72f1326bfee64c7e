/*
 * Contract for screens that show and hide a progress dialog or a wait layer with a message.
 */
package com.belvodex.hmp_tools.interfaces;

/**
 * 进度框/等待层
 */
public interface WaitLayerInterface {

    void openProgressDlg(String msg);

    void closeProgressDlg();

    void showWaitLayer(String msg);

    void closeWaitLayer();
}
