/*
 * Builds a GET URL carrying the URL-encoded keyword and parses the answer's "sugg" array into a
 * list of strings. Any JSON error, including one met partway through the array, discards the
 * partial list and wraps null in the result instead.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the search suggestions for what the user has typed so far.
 */
public class GetSearchSuggOperation extends WebOperation {

	private String keyword;

	public GetSearchSuggOperation(String keyword, WebOperationCallback callback) {
		super(callback);
		this.keyword = keyword;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// The keyword goes through the base class's encode, so spaces and non-ASCII text arrive
		// intact in the query string.
		return "/app/search_sugg?keyword=" + encode(keyword);
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context, String string) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			JSONArray arr = new JSONObject(string).getJSONArray("sugg");
			for (int i = 0; i < arr.length(); ++i) {
				result.add(arr.getString(i));
			}
		} catch (JSONException e) {
			// Null, not an empty list, marks a bad answer, so callers can tell it from having no
			// suggestions.
			result = null;
		}
		return new WebOperationRequestResult(result);
	}
}
