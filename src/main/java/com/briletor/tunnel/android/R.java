package com.briletor.tunnel.android;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_launcher = 0x7f080090;

        private drawable() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004a;
        public static final int activity_vertical_margin = 0x7f07004b;

        private dimen() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0f0028;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f100006;
        public static final int AppTheme = 0x7f100007;

        private style() {}
    }
}
