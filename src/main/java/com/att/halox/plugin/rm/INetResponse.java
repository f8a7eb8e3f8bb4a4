package com.att.halox.plugin.rm;

import com.att.halox.plugin.rm.json.JsonValue;

/**
 * Gets the answer of an EAP-AKA request, read as JSON.
 */
interface INetResponse {
    void response(INetRequest request, JsonValue response);
}
