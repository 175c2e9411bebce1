/*
 * Receives either a fetched JSON array or an error type with its message.
 */
package com.ixdevex.moreappslib.interfaces;

import org.json.JSONArray;

public interface VolleyJSONArrayRequestListener {
    void onResponse(JSONArray jsonArray);

    void onError(String errorType, String errorMsg);
}
