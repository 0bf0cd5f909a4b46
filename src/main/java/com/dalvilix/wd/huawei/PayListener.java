package com.dalvilix.wd.huawei;

/**
 * Payment outcome; param is the value that the pay call gave.
 */
public interface PayListener {
    void onPaySuccess(int param, String msg);

    void onPayCancel(int param, String msg);

    void onPayFail(int param, String msg);
}
