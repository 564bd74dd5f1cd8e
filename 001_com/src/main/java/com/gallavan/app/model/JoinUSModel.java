/*
 * Lists the open positions as an enum; each one pairs string resource ids for a title,
 * responsibilities and requirements.
 */
package com.gallavan.app.model;

import androidx.annotation.StringRes;

import com.gallavan.app.R;

public class JoinUSModel {

    public enum JD {

        PHP(R.string.jd_php_title, R.string.jd_php_res, R.string.jd_php_req),
        Python(R.string.jd_python_title, R.string.jd_data_res, R.string.jd_python_req),
        Data(R.string.jd_data_title, R.string.jd_data_res, R.string.jd_data_req)
        ;

        /**
         * Each field stores an R.string id, not the text itself.
         */
        public int title;
        public int responsibilities;
        public int requirements;

        JD(@StringRes int t, @StringRes int res, @StringRes int req) {
            title = t;
            responsibilities = res;
            requirements = req;
        }
    }

}
