package org.zallenix.sc;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int app_banner = 0x7f010000;
        public static final int minigame_ic_arrows_right = 0x7f010001;
        public static final int mix_dialog_loading_bg = 0x7f010002;
        public static final int mix_dialog_loading_ic = 0x7f010003;
        public static final int mix_dialog_privacy_bg = 0x7f010004;
        public static final int mix_dialog_privacy_btn_agree_bg = 0x7f010005;
        public static final int mix_dialog_privacy_btn_refuse_bg = 0x7f010006;
        public static final int mix_dialog_update_bg = 0x7f010007;
        public static final int mix_dialog_update_title_bg = 0x7f010008;
        public static final int mix_ic_back = 0x7f010009;
        public static final int mix_ic_close = 0x7f01000a;
        public static final int splash_img = 0x7f01000b;
    }

    public static final class id {
        private id() {}
        public static final int minigame_title_back = 0x7f020000;
        public static final int minigame_web_container = 0x7f020001;
        public static final int mix_dialog_float_close_iv = 0x7f020002;
        public static final int mix_dialog_float_content_tv = 0x7f020003;
        public static final int mix_dialog_float_ll = 0x7f020004;
        public static final int mix_dialog_float_no_more_show_ll = 0x7f020005;
        public static final int mix_dialog_float_title_tv = 0x7f020006;
        public static final int mix_dialog_update_btn = 0x7f020007;
        public static final int mix_dialog_update_close_btn = 0x7f020008;
        public static final int mix_float_ic_iv = 0x7f020009;
        public static final int mix_splash_img = 0x7f02000a;
        public static final int mix_title_back = 0x7f02000b;
        public static final int mix_tv_privacy_agree = 0x7f02000c;
        public static final int mix_tv_privacy_describe = 0x7f02000d;
        public static final int mix_tv_privacy_refuse = 0x7f02000e;
        public static final int mix_web_container = 0x7f02000f;
        public static final int progressBar = 0x7f020010;
        public static final int thinking_analytics_tag_view_fragment_name = 0x7f020011;
        public static final int thinking_analytics_tag_view_id = 0x7f020012;
        public static final int thinking_analytics_tag_view_ignored = 0x7f020013;
        public static final int thinking_analytics_tag_view_onclick_timestamp = 0x7f020014;
        public static final int thinking_analytics_tag_view_properties = 0x7f020015;
        public static final int thinking_analytics_tag_view_value = 0x7f020016;
        public static final int unitySurfaceView = 0x7f020017;
    }

    public static final class layout {
        private layout() {}
        public static final int minigame_activity_web = 0x7f030000;
        public static final int mix_activity_splash_channel = 0x7f030001;
        public static final int mix_activity_web = 0x7f030002;
        public static final int mix_dialog_float = 0x7f030003;
        public static final int mix_dialog_loading = 0x7f030004;
        public static final int mix_dialog_privacy = 0x7f030005;
        public static final int mix_dialog_update = 0x7f030006;
        public static final int mix_view_float = 0x7f030007;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int app_icon = 0x7f040000;
        public static final int app_icon_round = 0x7f040001;
    }

    public static final class raw {
        private raw() {}
        public static final int applovin_settings = 0x7f050000;
    }

    public static final class string {
        private string() {}
        public static final int FreeformWindowOrientation_landscape = 0x7f060000;
        public static final int FreeformWindowOrientation_portrait = 0x7f060001;
        public static final int FreeformWindowSize_maximize = 0x7f060002;
        public static final int FreeformWindowSize_phone = 0x7f060003;
        public static final int FreeformWindowSize_tablet = 0x7f060004;
        public static final int app_name = 0x7f060005;
        public static final int game_view_content_description = 0x7f060006;
        public static final int mix_dialog_privacy_describe = 0x7f060007;
    }

    public static final class style {
        private style() {}
        public static final int BaseUnityTheme = 0x7f070000;
        public static final int MixSDK_Dialog = 0x7f070001;
        public static final int MixSDK_Loading_Dialog = 0x7f070002;
        public static final int UnityThemeSelector = 0x7f070003;
        public static final int UnityThemeSelector_Translucent = 0x7f070004;
    }

    public static final class xml {
        private xml() {}
        public static final int anythink_bk_gdt_file_path = 0x7f080000;
        public static final int anythink_bk_tt_file_path = 0x7f080001;
        public static final int network_security_config = 0x7f080002;
    }
}
