/*
 * Builds email completions for a partly typed address, hands them to the listener before
 * returning, and keeps the latest list in a field.
 */
package com.gallavan.app.user.login.model;

import android.text.TextUtils;

import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.core.ui.mvp.MVPResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperatModel implements ILoginContract.OperatModel {

    private List<String> emailTips;

    public OperatModel() {
        emailTips = new ArrayList<>();
    }

    @Override
    public void checkEmail(String email, boolean isFillTips, MVPResultListener<List<String>> listener) {
        // Empty input yields a fresh empty list and leaves the stored list unchanged.
        if (TextUtils.isEmpty(email)) {
            listener.onSuccess(new ArrayList<>());
            return;
        }
        String[] tips = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@foxmail.com", "@gmail.com", "@hotmail.com"};

        // With no @ yet, every domain is appended to the input: input abc yields seven entries,
        // abc followed by each domain in the order of tips. When isFillTips is false, the stored
        // list is cleared and passed on instead.
        if (!email.contains("@")) {
            if (isFillTips) {
                List<String> temp = new ArrayList<>();
                for (int i = 0; i < tips.length; i++) {
                    temp.add(email + tips[i]);
                }
                emailTips = temp;
            } else {
                emailTips.clear();
            }
            listener.onSuccess(emailTips);
        } else {
            // Takes everything from the first @ to the end as the typed suffix and keeps the
            // domains that start with it but are not equal to it. Suffix @1 keeps @163.com and
            // @126.com, while a fully typed @qq.com keeps nothing.
            Pattern pattern = Pattern.compile("(@(.)*)$");
            Matcher matcher = pattern.matcher(email);
            if (matcher.find()) {
                String emailSuffix = email.substring(matcher.start(), matcher.end()); // 匹配以@开头的
                List<String> temp = new ArrayList<>();
                for (int i = 0; i < tips.length; i++) {
                    String item = tips[i];
                    if (!item.equals(emailSuffix)) {
                        if (item.startsWith(emailSuffix)) {
                            String emailPrefix = email.replace(emailSuffix, "");
                            temp.add(emailPrefix + item);
                        }
                    }
                }
                this.emailTips = temp;
                listener.onSuccess(temp);
            }
        }
    }

}
