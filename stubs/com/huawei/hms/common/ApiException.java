// Stand-in for the vendor class ApiException: a failure that carries a Status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    private final Status status;

    public ApiException(Status status) {
        super("status code: " + (status == null ? 0 : status.getStatusCode()));
        this.status = status;
    }

    public int getStatusCode() {
        return status == null ? 0 : status.getStatusCode();
    }

    public Status getStatus() {
        return status;
    }
}
