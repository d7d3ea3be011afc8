/*
 * Delivers one request's outcome: a code and a Bundle on success, or a code and a message on
 * failure.
 */
package com.lanrato.h5gamessdk;

import android.os.Bundle;

/**
 * SDK结果回调
 */
public interface SQSDKCallback {

    public void onSuccess(int code, Bundle bundle);

    public void onFailure(int code, String msg);
}
