package com.gallavan.app.mine.model;

import com.gallavan.app.R;

/**
 * An entry of the older mine tab's menu: its title and icon, and a line of text beside the title
 * (desc) that the tab may set or clear.
 */
public enum MenuItem {
    Integral(R.string.gwd_app_center_function_point_title, R.drawable.app_center_function_points_icon),
    PriceProtection(R.string.gwd_app_center_function_worth_title, R.drawable.app_center_function_worth_icon),
    History(R.string.gwd_app_center_function_history_title, R.drawable.app_center_function_history_icon),
    SETTING(R.string.gwd_app_center_function_person_setting_title, R.drawable.app_center_function_setting_icon),
    UseHelp(R.string.gwd_app_center_function_help_title, R.drawable.app_center_function_helper_icon),
    Feedback(R.string.gwd_app_center_function_feedback_title, R.drawable.app_center_function_feedback_icon),
    Comment(R.string.gwd_app_center_function_grade_title, R.drawable.app_center_function_rate_icon),
    ShareApp(R.string.gwd_app_center_function_shared_title, R.drawable.app_center_function_share_icon);

    private final int title;
    private final int iconRes;
    public String desc;

    MenuItem(int title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
