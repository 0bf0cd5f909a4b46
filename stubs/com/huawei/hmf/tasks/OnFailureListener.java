// Stand-in for the vendor interface OnFailureListener: receives a task's failure.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
