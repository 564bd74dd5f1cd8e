package com.gallavan.module_buy;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static final int colorAccent = 0x7f05005a;
        public static final int colorPrimary = 0x7f05005d;
        public static final int colorPrimaryDark = 0x7f05005e;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 0x7f0c0027;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f100059;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f110009;
    }
}
