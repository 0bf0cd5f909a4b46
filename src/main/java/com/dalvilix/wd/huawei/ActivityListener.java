package com.dalvilix.wd.huawei;

/**
 * Result of an SDK call such as init: a code and a message.
 */
public interface ActivityListener {
    void onResult(int code, String msg);
}
