/*
 * Callbacks the download task uses to report total size, file name, progress and completion, and
 * to poll whether the user cancelled.
 */
package com.sellatec.smartorder.paid.update;

public interface UpdateCallback {
	void onDownloadStart();    
    void onProgress(int downloadedSize);    
    void setApkFileName(String apkFileName);    
    void onDownloadComplete(boolean isSucceeded, String apkFileName);
    void onTotalSize(int totalSize);
    boolean isCancelled();
}
