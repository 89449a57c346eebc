package com.syvezo.common.utils;

/**
 * Result of a back end call: code 0 and the data on success, the back end's code and message on
 * failure.
 */
public interface ResultCallback {
    void onSuccess(int code, Object data);

    void onFailure(int code, String message);
}
