package com.dalvilix.wd.huawei;

import com.huawei.hmf.tasks.OnFailureListener;

public interface FailureListener extends OnFailureListener {
    @Override
    void onFailure(Exception e);
}
