/*
 * Plain stand-in for the channel SDK (com.flamingo.sdk.access), a sign-in and billing service that
 * is not part of this project. Only the members that GuoPanPlatformSDK uses.
 */
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;

    public GPPayResult(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + "}";
    }
}
