package com.gallavan.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signs the parameters of a request.
 */
public class SignManger {

    private static final SignManger instance = new SignManger();

    public static SignManger getInstance() {
        return instance;
    }

    /** The MD5 of the "key=value" entries sorted and joined with '&'. */
    public String md5Params(List<String> params) {
        List<String> sorted = new ArrayList<>(params);
        Collections.sort(sorted);
        return Md5Utils.getVal_UTF8(String.join("&", sorted));
    }
}
