package com.zenlezo.okhttp;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02004f;
    }
    public static final class string {
        public static final int app_name=0x7f070006;
        public static final int hello_world=0x7f070007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
