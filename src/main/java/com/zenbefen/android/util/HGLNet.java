/*
 * Holds the callback interfaces a request reports through. The plain pair passes the body or error
 * text, and the WithParams pair passes the whole HCNetResponse with its status code. The file pair
 * hands over a finished File or reports the current size, total size and a percentage.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.library.HCNetResponse;

import java.io.File;

/**
 * The listeners a network request reports through. They are called on the main thread.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    public interface SuccessResponseWithParamsListener {
        void successResponse(HCNetResponse response);
    }

    public interface ErrorResponseWithParamsListener {
        void errorResponse(HCNetResponse response);
    }

    /**
     * Upload progress in percent.
     */
    public interface ProgressResponseListener {
        void progressResponse(int progress);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    public interface TotalFileResponseListener {
        void totalFileResponse(long currentSize, long totalSize, int progress);
    }
}
