/*
 * Receives either a fetched JSON object or an error type with its message.
 */
package com.ixdevex.moreappslib.interfaces;

import org.json.JSONObject;

public interface VolleyJSONObjectRequestListener {
    void onResponse(JSONObject jsonObject);

    void onError(String errorType, String errorMsg);
}
