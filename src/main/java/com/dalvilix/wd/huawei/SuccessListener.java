package com.dalvilix.wd.huawei;

import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * Task success listener whose result the caller casts to the type it expects.
 */
public interface SuccessListener extends OnSuccessListener<Object> {
    @Override
    void onSuccess(Object result);
}
