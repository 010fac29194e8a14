/*
 * Forwards the upload service's broadcasts for one upload to a Delegate. shouldAcceptEventFrom
 * filters every event, and each callback unpacks UploadInfo or ServerResponse into plain numbers,
 * bytes or an exception. Call both setUploadID and setDelegate before the upload's events arrive,
 * or those events are dropped.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

/**
 * Passes the upload service's events for one upload id to a delegate. Events of other uploads are
 * ignored. register and unregister come from UploadServiceBroadcastReceiver.
 */
public class SingleUploadBroadcastReceiver extends UploadServiceBroadcastReceiver {

    /**
     * Implementers get each progress event twice: first as a percentage, then as byte counts.
     */
    public interface Delegate {
        void onProgress(int progress);

        void onProgress(long uploadedBytes, long totalBytes);

        void onError(Exception exception);

        void onCompleted(int serverResponseCode, byte[] serverResponseBody);

        void onCancelled();
    }

    private String mUploadID;
    private Delegate mDelegate;

    public void setUploadID(String uploadID) {
        mUploadID = uploadID;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    protected boolean shouldAcceptEventFrom(UploadInfo uploadInfo) {
        // The null-delegate check lets every callback below call mDelegate without a guard. While
        // mUploadID is unset, equals(null) is false, so no event passes.
        return mDelegate != null && uploadInfo.getUploadId().equals(mUploadID);
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        mDelegate.onProgress(uploadInfo.getProgressPercent());
        mDelegate.onProgress(uploadInfo.getUploadedBytes(), uploadInfo.getTotalBytes());
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        // An HTTP error status arrives without an exception; the delegate still gets one.
        mDelegate.onError(exception != null ? exception : new Exception("Server answered HTTP " + serverResponse.getHttpCode()));
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        // The body is passed on as raw bytes, and decoding is left to the delegate.
        mDelegate.onCompleted(serverResponse.getHttpCode(), serverResponse.getBody());
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        mDelegate.onCancelled();
    }
}
