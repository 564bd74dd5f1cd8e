/*
 * Holds the query values of a category deep link and opens a detail screen chosen by the "c"
 * value. A Builder fills one instance, field by field or all at once from a Uri, and build hands
 * back that same instance. parse switches on the activity value. For "author" or "publish" it
 * builds a GoRouter card for the matching path, attaches the whole object as Gson JSON under
 * "Params", and starts it with the app's shared context.
 */
package com.gallavan.app.detail.router;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.core.AppManager;
import com.gallavan.core.router.RouterManager;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

public class CategoryParam {
    /**
     * Gson reads and writes this field under "c", the same key setUri takes it from, so the
     * receiving screen sees it as "c".
     */
    @SerializedName("c")
    private String activity;
    /**
     * Kept as the raw "params" query string, so Gson writes it as an escaped JSON string inside
     * the outer object, not as a nested object.
     */
    @SerializedName("params")
    private String paramJson;
    private String p;
    private String from;
    private String dpId;
    private String imageUrl;
    private String activityTitle;

    private CategoryParam() {

    }

    @Override
    public String toString() {
        // This JSON is what intoAuthor and intoPublish pass on. With Gson's defaults, null fields
        // are left out of it.
        return new Gson().toJson(this);
    }


    /**
     * A null or empty activity returns at once, and any value other than the three listed cases is
     * ignored.
     */
    public void parse() {
        if (TextUtils.isEmpty(activity)) {
            return;
        }
        switch (activity) {
            case "imageSame":
                intoImagePush();
                break;
            case "author":
                intoAuthor();
                break;
            case "publish":
                intoPublish();
                break;
        }
    }

    private void intoImagePush() {
    }

    private void intoAuthor() {
        // The target screen receives only the serialized string under "Params", so every field it
        // needs must be set before parse is called.
        Card card = GoRouter.getInstance().build("/detail/category/author/ui").withString("Params", toString());
        RouterManager.shared().startActivity(AppManager.shared().sharedContext(), card, null);
    }

    private void intoPublish() {
        Card card = GoRouter.getInstance().build("/detail/category/publish/ui").withString("Params", toString());
        RouterManager.shared().startActivity(AppManager.shared().sharedContext(), card, null);
    }

    public String getFrom() {
        return from;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getDpId() {
        return dpId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParamJson() {
        return paramJson;
    }

    public String getP() {
        return p;
    }

    /**
     * Every setter writes directly into the single CategoryParam made in the constructor. build
     * returns that object without copying it, so setter calls after build still change the
     * returned instance.
     */
    public static final class Builder {

        private CategoryParam param;

        public Builder() {
            param = new CategoryParam();
        }

        public Builder setPosition(String position) {
            param.p = position;
            return this;
        }

        /**
         * A null uri leaves the builder unchanged. Each query value overwrites its field, and a
         * missing key writes null. For example, "?c=author&p=3" sets activity to "author",
         * position to "3" and the other five fields to null.
         */
        public Builder setUri(Uri uri) {
            if (uri == null) {
                return this;
            }
            String c = uri.getQueryParameter("c");
            // The query key "gwdTitle" feeds activityTitle, just as "dpid" feeds dpId and "img"
            // feeds imageUrl below.
            String t = uri.getQueryParameter("gwdTitle");
            String params = uri.getQueryParameter("params");
            String p = uri.getQueryParameter("p");
            setActivity(c).setJson(params).setPosition(p).setActivityTitle(t);
            setProductId(uri.getQueryParameter("dpid"));
            setImg(uri.getQueryParameter("img"));
            setFrom(uri.getQueryParameter("from"));
            return this;
        }

        public Builder setJson(String paramsJson) {
            param.paramJson = paramsJson;
            return this;
        }

        public Builder setFrom(String from) {
            param.from = from;
            return this;
        }

        public Builder setActivity(String activity) {
            param.activity = activity;
            return this;
        }

        public Builder setProductId(String id) {
            param.dpId = id;
            return this;
        }

        public Builder setImg(String img) {
            param.imageUrl = img;
            return this;
        }

        public Builder setActivityTitle(String title) {
            param.activityTitle = title;
            return this;
        }

        public CategoryParam build() {
            return param;
        }
    }

}
