/*
 * Downloads the announcement list with a GET and maps each entry of the top-level JSON array into
 * a SystemNews holder. There are two query shapes: the device-id form when pg is 0 and the paged
 * form otherwise. The constructor used therefore decides which request goes out.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAnnouncementListOperation extends WebOperation {
	private String deviceId;
	private int pg = 0;
	/**
	 * The page size is 10 whichever constructor is used.
	 */
	private int ps = 10;

	public GetAnnouncementListOperation(String deviceId,
			WebOperationCallback callback) {
		super(callback);
		this.deviceId = deviceId;
	}

	public GetAnnouncementListOperation(int pg, WebOperationCallback callback) {
		super(callback);
		this.pg = pg;
		this.ps = 10;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Get;
	}

	@Override
	public String buildUrlQuery() {
		// Example: pg=3 yields /app/announce/?version=2&pg=3&ps=10, with no device id in the
		// query.
		return pg == 0 ? String.format("/app/announce/?version=2&device_id=%s",
				this.deviceId) : String.format(
				"/app/announce/?version=2&pg=%d&ps=%d", this.pg, this.ps);
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String responseString) {
		GallaVanLog.log("AnnouncementNotification", responseString);

		ArrayList<SystemNews> systemNews = null;
		try {
			// The body must be a JSON array, not an object. An empty array gives an empty list,
			// and any parse error turns the whole list into null.
			JSONArray jsonArray = new JSONArray(responseString);
			systemNews = new ArrayList<SystemNews>();
			for (int i = 0; i < jsonArray.length(); i++) {
				SystemNews systemNew = new SystemNews();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each key is optional, so an entry without it keeps a null field.
				if (jsonObject.has("create_time")) {
					systemNew.create_time = jsonObject.getString("create_time");
				}
				if (jsonObject.has("detail_url")) {
					systemNew.detail_url = jsonObject.getString("detail_url");
				}
				if (jsonObject.has("title")) {
					systemNew.title = jsonObject.getString("title");
				}
				if (jsonObject.has("content")) {
					systemNew.content = jsonObject.getString("content");
				}
				systemNews.add(systemNew);
			}

		} catch (JSONException e) {
			systemNews = null;
		}

		return new WebOperationRequestResult(systemNews);
	}

	public static class SystemNews {
		public String create_time;
		public String detail_url;
		public String title;
		public String content;
		public String version_code;
	}
}
