package com.dalvilix.wd.huawei;

public final class R {
    private R() {}

    public static final class array {
        public static final int apk_file_paths = 0x7f0d0000;

        private array() {}
    }

    public static final class drawable {
        public static final int default_slogan = 0x7f040008;
        public static final int ic_unlike = 0x7f040032;
        public static final int pld_huawei_dialog_protocol_bg = 0x7f040033;

        private drawable() {}
    }

    public static final class id {
        public static final int ad_bottom_layout = 0x7f050003;
        public static final int ad_download_btn = 0x7f050004;
        public static final int ad_img_iv = 0x7f050005;
        public static final int ad_label_tv = 0x7f050006;
        public static final int ad_root_layout = 0x7f050007;
        public static final int ad_tag_tv = 0x7f050008;
        public static final int ad_title_tv = 0x7f050009;
        public static final int btn_uniform_dialog_cancel = 0x7f05000c;
        public static final int btn_uniform_dialog_confirm = 0x7f05000d;
        public static final int iv_icon = 0x7f050063;
        public static final int iv_logo = 0x7f050064;
        public static final int ll_uniform_dialog_bottom = 0x7f050065;
        public static final int logo = 0x7f050068;
        public static final int rl_ad_container = 0x7f05006b;
        public static final int splash_ad_view = 0x7f050073;
        public static final int tv_ad_button = 0x7f05007b;
        public static final int tv_copyright = 0x7f05007c;
        public static final int tv_label = 0x7f05007d;
        public static final int tv_uniform_dialog_content = 0x7f05007e;
        public static final int tv_uniform_dialog_title = 0x7f05007f;
        public static final int unlike_iv = 0x7f050081;

        private id() {}
    }

    public static final class mipmap {
        public static final int default_logo = 0x7f070002;
        public static final int guanggao3_close = 0x7f070003;

        private mipmap() {}
    }

    public static final class layout {
        public static final int pld_huawei_activity_splash = 0x7f060020;
        public static final int pld_huawei_dialog_protocol = 0x7f060021;
        public static final int pld_huawei_native_banner = 0x7f060022;
        public static final int pld_huawei_native_interstitial = 0x7f060023;
        public static final int pld_huawei_native_interstitial4 = 0x7f060024;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int protocol_content = 0x7f0a0082;
        public static final int protocol_title = 0x7f0a0083;
        public static final int tip_addiction = 0x7f0a0086;
        public static final int tip_login = 0x7f0a0087;
        public static final int tip_verified = 0x7f0a0088;

        private string() {}
    }

    public static final class style {
        public static final int protocolDialog = 0x7f0b0010;

        private style() {}
    }
}
