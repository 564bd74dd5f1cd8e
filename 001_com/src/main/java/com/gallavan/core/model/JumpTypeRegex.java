package com.gallavan.core.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JumpTypeRegex {

    public String regex;
    @SerializedName("open_type")
    public String openType;
    /**
     * Only value_android is mapped. value_ios in the rule JSON has no field and is ignored by
     * Gson.
     */
    @SerializedName("value_android")
    public String value;
    @SerializedName("value_action")
    public List<String> actions;
    @SerializedName("wx_user_name")
    public String wxUserName;
    @SerializedName("sub")
    public JumpTypeRegex sub;
    @SerializedName("type")
    public String type;
    /**
     * This is an Integer so a missing priority stays null, which the manager's sort places last.
     */
    @SerializedName("priority")
    public Integer priority;
    /**
     * Only exactly 1 turns encoding on. An absent key keeps 0.
     */
    @SerializedName("query_encode")
    public int queryEncode = 0;

    /**
     * Gson uses this constructor, so field initializers such as queryEncode = 0 run for parsed
     * rules.
     */
    public JumpTypeRegex () {}

    public boolean needQueryValueEncode() {
        return queryEncode == 1;
    }

    /**
     * Values must match the open_type strings exactly, case included.
     */
    public enum OpenType {
        JDSdk("jdsdk"),
        TBSdk("tbsdk"),
        UrlSchemeDecode("urlscheme_decode"),
        UrlSchemeEncode("urlscheme_encode"),
        KaoLa("kaola"),
        XHS("xhs"),
        WX("wx"),
        BKL("bkl"),;

        private String type;

        public String getType() {
            return type;
        }

        OpenType(String type) {
            this.type = type;
        }
    }

    public boolean openWithJDSdk() {
        if (TextUtils.isEmpty(openType)) {
            return false;
        }
        return OpenType.JDSdk.getType().equals(this.openType);
    }

    public boolean openWithTaoBaoSdk() {
        if (TextUtils.isEmpty(openType)) {
            return false;
        }
        return OpenType.TBSdk.getType().equals(this.openType);
    }

    /**
     * A null openType still returns false, since equals runs on the constant.
     */
    public boolean openWithWX() {
        return OpenType.WX.getType().equals(this.openType);
    }

    public boolean openWithBKL() {
        return OpenType.BKL.getType().equals(this.openType);
    }

    public boolean openWithSchemeDecode() {
        if (TextUtils.isEmpty(openType)) {
            return false;
        }
        return OpenType.UrlSchemeDecode.getType().equals(this.openType);
    }
    public boolean hasChild() {
        return sub != null;
    }

    public boolean openWithSchemeEncode() {
        if (TextUtils.isEmpty(openType)) {
            return false;
        }
        return OpenType.UrlSchemeEncode.getType().equals(this.openType);
    }

    public boolean openWithKaola() {
        if (TextUtils.isEmpty(openType)) {
            return false;
        }
        return OpenType.KaoLa.getType().equals(this.openType);
    }

    public boolean openWithXHS() {
        if (TextUtils.isEmpty(openType)) {
            return false;
        }
        return OpenType.XHS.getType().equals(this.openType);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
