package com.gallavan.core.push;

/**
 * Push credentials, each app ID paired with its key. Keep every pair from the same account.
 */
public class PushConstants {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";

    public static final String MI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String MI_KEY = "YOUR_XIAOMI_APP_KEY";

    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";

}
