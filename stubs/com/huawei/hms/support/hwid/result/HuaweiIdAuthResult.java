// Stand-in for the vendor class HuaweiIdAuthResult: the sign-in screen's result, carried as
// JSON of the form {"statusCode":0,"displayName":"Player"}.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private String displayName;

    public HuaweiIdAuthResult() {
    }

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("sign-in result is null");
        }
        JSONObject object = new JSONObject(json);
        status = new Status(object.getInt("statusCode"));
        displayName = object.has("displayName") ? object.getString("displayName") : null;
        return this;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            if (status != null) {
                object.put("statusCode", status.getStatusCode());
            }
            if (displayName != null) {
                object.put("displayName", displayName);
            }
        } catch (JSONException e) {
            // put only fails for bad names or numbers, which cannot happen here
        }
        return object.toString();
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
