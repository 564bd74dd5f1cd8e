/* Stand-in: JD Kepler SDK (not served by any registry). Parameters attached to a JD page open (the
 * promotion position among them). A key must not be empty and a value holds at most 512 characters;
 * toString() is their JSON, as they travel with the open. */
package com.kepler.jd.sdk.bean;

import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;
import org.json.JSONObject;

public class KeplerAttachParameter {
    private static final int MAX_VALUE_LENGTH = 512;
    private final JSONObject values = new JSONObject();

    public KeplerAttachParameter() {
    }

    public void putKeplerAttachParameter(String key, String value) throws KeplerBufferOverflowException, KeplerAttachException {
        if (key == null || key.isEmpty()) {
            throw new KeplerAttachException("attach parameter key is empty");
        }
        if (value != null && value.length() > MAX_VALUE_LENGTH) {
            throw new KeplerBufferOverflowException("attach parameter " + key + " is longer than " + MAX_VALUE_LENGTH);
        }
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new KeplerAttachException(e.getMessage());
        }
    }

    public void setPositionId(int positionId) {
        try {
            values.put("positionId", positionId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
