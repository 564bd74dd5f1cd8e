/*
 * Holds a signed-in account: profile fields, point data and the linked third-party accounts kept
 * as Union entries. Union.utype stores one of the TYPE_ codes as text, so a lookup turns the int
 * code into its decimal string before comparing.
 */
package com.gallavan.core.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallavan.core.bean.UserPoint;

import java.util.List;

public class User {

    public static final int TYPE_QQ = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_EMAIL = 5;
    public static final int TYPE_IPHONE = 7;
    public static final int TYPE_ONE_KEY = 9;//一键登录


    public static class Union {

        /**
         * utype : 1qq, 2wx, 3wb
         * status : 1 已绑定
         */

        public String utype;
        public String unick;
        public String status;
        public int support;

        public static final int ONLY_BIND=1;
        public static final int ONLY_UNBIND=2;
        public static final int BIND_AND_UNBIND=3;

        /**
         * Bound only when status is exactly "1"; null, empty or any other value reads as unbound.
         */
        public boolean isBinded() {
            if (TextUtils.isEmpty(status)) {
                return false;
            }

            if (status.equals("1")) {
                return true;
            }
            return false;
        }
    }

    public String id;
    public String name;
    public Integer type;
    public String headerImage;
    public String email;
    public String sex;
    public String auth;
    public List<Union> unions;

    public UserPoint point = new UserPoint();

    /**
     * 根据类型获取第三方账号
     */
    public Union getUnionByType(int type){
        if(unions!=null && !unions.isEmpty()){
            for (Union value:unions){
                // Compares as text, so TYPE_IPHONE 7 matches a utype of "7"; the first match in
                // list order wins, and null comes back when nothing matches or the list is null or
                // empty.
                if (value.utype.equals(String.valueOf(type))){
                    return value;
                }
            }
        }

        return null;
    }


    /**
     * 获取用户绑定的手机号
     */
    public Union getIPhoneType(){
        if(unions!=null && !unions.isEmpty()){
            return getUnionByType(TYPE_IPHONE);
        }

        return null;
    }

    @Override
    public String toString() {
        // Serializes every field to JSON, nested unions and point included.
        return new Gson().toJson(this);
    }

}
