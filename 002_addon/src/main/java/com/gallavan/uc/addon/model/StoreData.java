/*
 * Holds one store entry (site id, names, icon, url and three string lists) and turns it into
 * org.json form. toString and getJSONObject build the same object field by field: one returns its
 * text and the other returns the object itself. The string constants are also the JSON keys, and
 * callers fill the public fields directly before either is called.
 */
package com.gallavan.uc.addon.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreData{
    public static final String PREFERENCE = "gallavan_daily_request_manager";
    public static final String DAILY_REQUEST = "daily_request";
    public static final String REFRESHED_DATE = "refreshed_date";
    public static final String STORE_LIST = "store_list";
    /**
     * SITE_ID through TITLE are the key names that both serializers write, so renaming one changes
     * the output format for every consumer.
     */
    public static final String SITE_ID = "site_id";
    public static final String NAME = "name";
    public static final String NAME_EN = "name_en";
    public static final String ICON = "icon";
    public static final String URL = "url";
    public static final String PATTERN = "pattern";
    public static final String ISBN = "isbn";
    public static final String TITLE = "title";

    /**
     * All fields are public and start unset. The three lists must be assigned before either
     * serializer runs, because the loops call size() on each of them.
     */
    public String site_id;
    public String name;
    public String name_en;
    public String icon;
    public String url;
    public ArrayList<String> patternList;
    public ArrayList<String> isbnList;
    public ArrayList<String> titleList;

    @Override
    public String toString(){
        JSONObject store = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an unset string field is
            // left out of the result instead of being written as null.
            store.put(SITE_ID, site_id);
            store.put(NAME, name);
            store.put(NAME_EN, name_en);
            store.put(ICON, icon);
            store.put(URL, url);

            JSONArray pattern = new JSONArray();
            // Copies elements in list order, so an empty list gives an empty array under its key
            // rather than a missing key.
            for(int ii = 0; ii < patternList.size(); ii++){
                pattern.put(patternList.get(ii));
            }
            store.put(PATTERN, pattern);

            JSONArray isbn = new JSONArray();
            for(int ii = 0; ii < isbnList.size(); ii++){
                isbn.put(isbnList.get(ii));
            }
            store.put(ISBN, isbn);

            JSONArray titles = new JSONArray();
            for(int ii= 0; ii < titleList.size(); ii++){
                titles.put(titleList.get(ii));
            }
            store.put(TITLE, titles);
            return store.toString();
        }catch (JSONException e){
            return store.toString();
        }
    }

    public JSONObject getJSONObject(){
        JSONObject store = new JSONObject();
        try {
            store.put(SITE_ID, site_id);
            store.put(NAME, name);
            store.put(NAME_EN, name_en);
            store.put(ICON, icon);
            store.put(URL, url);

            JSONArray pattern = new JSONArray();
            for(int ii = 0; ii < patternList.size(); ii++){
                pattern.put(patternList.get(ii));
            }
            store.put(PATTERN, pattern);

            JSONArray isbn = new JSONArray();
            for(int ii = 0; ii < isbnList.size(); ii++){
                isbn.put(isbnList.get(ii));
            }
            store.put(ISBN, isbn);

            JSONArray titles = new JSONArray();
            for(int ii= 0; ii < titleList.size(); ii++){
                titles.put(titleList.get(ii));
            }
            store.put(TITLE, titles);
            return store;
        }catch (JSONException e){
            return store;
        }
    }
}
