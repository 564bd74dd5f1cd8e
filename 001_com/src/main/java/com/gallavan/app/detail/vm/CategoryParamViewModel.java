/*
 * Base class for list screens opened by a route. parse turns the route's JSON into a
 * CategoryParam, posts its activity title and flattens its param JSON into the extras map that
 * subclasses send with their requests. Both categoryParam and extras stay null until parse
 * succeeds.
 */
package com.gallavan.app.detail.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.detail.router.CategoryParam;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryParamViewModel extends ViewModel {

    protected CategoryParam categoryParam;
    private MutableLiveData<String> activityTitle;
    protected Map<String, String> extras;

    public MutableLiveData<String> getActivityTitle() {
        if (activityTitle == null) {
            activityTitle = new MutableLiveData<>();
        }

        return activityTitle;
    }

    public void parse(String intentUri) {
        // An empty URI leaves categoryParam, the title and extras untouched.
        if (TextUtils.isEmpty(intentUri)) {
            return;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<CategoryParam>() {
        }.getType();
        categoryParam = gson.fromJson(intentUri, type);
        // When Gson yields null, nothing is posted and extras keeps its previous value.
        if (categoryParam == null) {
            return;
        }

        getActivityTitle().postValue(categoryParam.getActivityTitle());
        extras = getParams(categoryParam.getParamJson());
    }

    /**
     * Returns an empty map for empty JSON. On a JSONException the error is printed and the entries
     * read before it are returned.
     */
    protected Map<String, String> getParams(String json) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return params;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values that are not JSON strings are stored in their string form.
                params.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }
}
