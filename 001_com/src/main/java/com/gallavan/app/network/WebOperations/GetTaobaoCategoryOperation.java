/*
 * Requests the child classes of one class and returns those with a sum above 5 as Category entries
 * of type "2". Parsing keeps whatever was collected before a JSON error, so the result may be
 * partial but is never null.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTaobaoCategoryOperation extends WebOperation {

    private String classId;

    public GetTaobaoCategoryOperation(String classId, WebOperationCallback callback) {
        super(callback);
        this.classId = classId;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.Get;
    }

    @Override
    public String buildUrlQuery() {
        // For classId "15" the query is
        // "/app/sale/?format=json&platform=android&filter=class&class_id=15"; classId is appended
        // without encoding.
        return "/app/sale/?format=json&platform=android&filter=class&class_id=" + classId;
    }

    @Override
    protected WebOperationRequestResult parseResponseString(Context context, String string) {
        ArrayList<GetCategoryOperation.Category> result = new ArrayList<GetCategoryOperation.Category>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.has("classes")) {
                JSONArray jsonArray = jsonObject.getJSONArray("classes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // Only entries with a sum key whose value is greater than 5 are kept: a sum of
                    // "3" is skipped and "12" is added.
                    if (jObj.has("sum") && Integer.parseInt(jObj.getString("sum")) > 5) {
                        GetCategoryOperation.Category category = new GetCategoryOperation.Category();
                        category.sum = jObj.getString("sum");
                        category.category_id = jObj.getString("class_id");
                        category.name = jObj.getString("class_name");
                        // image_url is optional and becomes "" when absent, so the field is never
                        // null on an added entry.
                        if (jObj.has("image_url")) {
                            category.image_url = jObj.getString("image_url");
                        } else {
                            category.image_url = "";
                        }
                        // Every category built here is tagged type "2".
                        category.type = String.valueOf(2);
                        result.add(category);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed response: return what was parsed so far
        }
        // The list is wrapped even when it is empty, which happens when there is no classes key or
        // the first entry fails.
        return new WebOperationRequestResult(result);
    }
}
