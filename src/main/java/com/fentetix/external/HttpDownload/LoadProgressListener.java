package com.fentetix.external.HttpDownload;

public interface LoadProgressListener {
    /**
     * Receives a download's start, its failure with a code and message, its completion, and its
     * byte-count progress.
     */
    public void onstartLoad();
    public void onStopLoad(int errCode, String errMsg);
    public void onCompleteLoad();
    public void onProgressUpdate(long completedSize, long totalSize);
}
