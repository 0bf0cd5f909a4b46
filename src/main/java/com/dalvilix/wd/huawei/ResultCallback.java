/*
 * Generic callback delivering either a typed result or an exception.
 */
package com.dalvilix.wd.huawei;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(Exception e);
}
