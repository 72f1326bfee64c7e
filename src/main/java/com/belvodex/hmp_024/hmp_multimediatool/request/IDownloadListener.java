/*
 * A callback that reports one finished download by its index and downloaded size.
 */
package com.belvodex.hmp_024.hmp_multimediatool.request;

public interface IDownloadListener {
    /**文件下载成功后返回的值**/
    void onDownload(int index, int downloadedSize);
}
