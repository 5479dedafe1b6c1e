// Stand-in for AdGeneration's ResponseParserException: an ad response that lacks a key or is not valid JSON.
package com.socdm.d.adgeneration.adresponse;

import org.json.JSONException;

public final class ResponseParserException extends Exception {

    private ResponseParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ResponseParserException keyNotFound(String key) {
        return new ResponseParserException("Key not found: " + key, null);
    }

    public static ResponseParserException invalidJSON(JSONException e) {
        return new ResponseParserException("Invalid JSON: " + e.getMessage(), e);
    }
}
