package net.ralleria.smartpush.library;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int buttonSize = 2130968692;
        public static final int circleCrop = 2130968734;
        public static final int colorScheme = 2130968767;
        public static final int font = 2130968926;
        public static final int fontProviderAuthority = 2130968928;
        public static final int fontProviderCerts = 2130968929;
        public static final int fontProviderFetchStrategy = 2130968930;
        public static final int fontProviderFetchTimeout = 2130968931;
        public static final int fontProviderPackage = 2130968932;
        public static final int fontProviderQuery = 2130968933;
        public static final int fontStyle = 2130968934;
        public static final int fontWeight = 2130968936;
        public static final int imageAspectRatio = 2130968972;
        public static final int imageAspectRatioAdjust = 2130968973;
        public static final int scopeUris = 2130969220;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131099698;
        public static final int common_google_signin_btn_text_dark_default = 2131099699;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099700;
        public static final int common_google_signin_btn_text_dark_focused = 2131099701;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099702;
        public static final int common_google_signin_btn_text_light = 2131099703;
        public static final int common_google_signin_btn_text_light_default = 2131099704;
        public static final int common_google_signin_btn_text_light_disabled = 2131099705;
        public static final int common_google_signin_btn_text_light_focused = 2131099706;
        public static final int common_google_signin_btn_text_light_pressed = 2131099707;
        public static final int common_google_signin_btn_tint = 2131099708;
        public static final int notification_action_color_filter = 2131099846;
        public static final int notification_icon_bg_color = 2131099848;
        public static final int notification_material_background_media_default_color = 2131099849;
        public static final int primary_text_default_material_dark = 2131099863;
        public static final int ripple_material_light = 2131099871;
        public static final int secondary_text_default_material_dark = 2131099872;
        public static final int secondary_text_default_material_light = 2131099873;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165276;
        public static final int compat_button_inset_vertical_material = 2131165277;
        public static final int compat_button_padding_horizontal_material = 2131165278;
        public static final int compat_button_padding_vertical_material = 2131165279;
        public static final int compat_control_corner_material = 2131165280;
        public static final int notification_action_icon_size = 2131165529;
        public static final int notification_action_text_size = 2131165530;
        public static final int notification_big_circle_margin = 2131165531;
        public static final int notification_content_margin_start = 2131165532;
        public static final int notification_large_icon_height = 2131165535;
        public static final int notification_large_icon_width = 2131165536;
        public static final int notification_main_column_padding_top = 2131165537;
        public static final int notification_media_narrow_margin = 2131165538;
        public static final int notification_right_icon_size = 2131165540;
        public static final int notification_right_side_padding_top = 2131165541;
        public static final int notification_small_icon_background_padding = 2131165542;
        public static final int notification_small_icon_size_as_large = 2131165543;
        public static final int notification_subtext_size = 2131165544;
        public static final int notification_top_pad = 2131165546;
        public static final int notification_top_pad_large_text = 2131165547;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131230826;
        public static final int common_google_signin_btn_icon_dark = 2131230827;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230828;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230829;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230830;
        public static final int common_google_signin_btn_icon_disabled = 2131230831;
        public static final int common_google_signin_btn_icon_light = 2131230832;
        public static final int common_google_signin_btn_icon_light_focused = 2131230833;
        public static final int common_google_signin_btn_icon_light_normal = 2131230834;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230835;
        public static final int common_google_signin_btn_text_dark = 2131230836;
        public static final int common_google_signin_btn_text_dark_focused = 2131230837;
        public static final int common_google_signin_btn_text_dark_normal = 2131230838;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230839;
        public static final int common_google_signin_btn_text_disabled = 2131230840;
        public static final int common_google_signin_btn_text_light = 2131230841;
        public static final int common_google_signin_btn_text_light_focused = 2131230842;
        public static final int common_google_signin_btn_text_light_normal = 2131230843;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230844;
        public static final int googleg_disabled_color_18 = 2131230855;
        public static final int googleg_standard_color_18 = 2131230856;
        public static final int notification_action_background = 2131230892;
        public static final int notification_bg = 2131230894;
        public static final int notification_bg_low = 2131230895;
        public static final int notification_bg_low_normal = 2131230896;
        public static final int notification_bg_low_pressed = 2131230897;
        public static final int notification_bg_normal = 2131230898;
        public static final int notification_bg_normal_pressed = 2131230899;
        public static final int notification_icon_background = 2131230901;
        public static final int notification_template_icon_bg = 2131230902;
        public static final int notification_template_icon_low_bg = 2131230903;
        public static final int notification_tile_bg = 2131230904;
        public static final int notify_panel_notification_icon_bg = 2131230906;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131361840;
        public static final int action_container = 2131361848;
        public static final int action_divider = 2131361850;
        public static final int action_image = 2131361851;
        public static final int action_text = 2131361857;
        public static final int actions = 2131361858;
        public static final int adjust_height = 2131361862;
        public static final int adjust_width = 2131361863;
        public static final int async = 2131361871;
        public static final int auto = 2131361872;
        public static final int blocking = 2131361881;
        public static final int cancel_action = 2131361887;
        public static final int chronometer = 2131361901;
        public static final int dark = 2131361915;
        public static final int end_padder = 2131361946;
        public static final int forever = 2131361961;
        public static final int icon = 2131361974;
        public static final int icon_group = 2131361975;
        public static final int icon_only = 2131361976;
        public static final int info = 2131361981;
        public static final int italic = 2131361983;
        public static final int light = 2131361991;
        public static final int line1 = 2131361992;
        public static final int line3 = 2131361993;
        public static final int media_actions = 2131362015;
        public static final int none = 2131362052;
        public static final int normal = 2131362053;
        public static final int notification_background = 2131362054;
        public static final int notification_main_column = 2131362055;
        public static final int notification_main_column_container = 2131362056;
        public static final int right_icon = 2131362101;
        public static final int right_side = 2131362102;
        public static final int standard = 2131362154;
        public static final int status_bar_latest_event_content = 2131362160;
        public static final int text = 2131362178;
        public static final int text2 = 2131362179;
        public static final int time = 2131362192;
        public static final int title = 2131362193;
        public static final int wide = 2131362249;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427339;
        public static final int status_bar_notification_info_maxnum = 2131427352;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131558481;
        public static final int notification_action_tombstone = 2131558482;
        public static final int notification_media_action = 2131558483;
        public static final int notification_media_cancel_action = 2131558484;
        public static final int notification_template_big_media = 2131558485;
        public static final int notification_template_big_media_custom = 2131558486;
        public static final int notification_template_big_media_narrow = 2131558487;
        public static final int notification_template_big_media_narrow_custom = 2131558488;
        public static final int notification_template_custom_big = 2131558489;
        public static final int notification_template_icon_group = 2131558490;
        public static final int notification_template_lines_media = 2131558491;
        public static final int notification_template_media = 2131558492;
        public static final int notification_template_media_custom = 2131558493;
        public static final int notification_template_part_chronometer = 2131558494;
        public static final int notification_template_part_time = 2131558495;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820571;
        public static final int common_google_play_services_enable_button = 2131820589;
        public static final int common_google_play_services_enable_text = 2131820590;
        public static final int common_google_play_services_enable_title = 2131820591;
        public static final int common_google_play_services_install_button = 2131820592;
        public static final int common_google_play_services_install_text = 2131820593;
        public static final int common_google_play_services_install_title = 2131820594;
        public static final int common_google_play_services_notification_channel_name = 2131820595;
        public static final int common_google_play_services_notification_ticker = 2131820596;
        public static final int common_google_play_services_unknown_issue = 2131820597;
        public static final int common_google_play_services_unsupported_text = 2131820598;
        public static final int common_google_play_services_update_button = 2131820599;
        public static final int common_google_play_services_update_text = 2131820600;
        public static final int common_google_play_services_update_title = 2131820601;
        public static final int common_google_play_services_updating_text = 2131820602;
        public static final int common_google_play_services_wear_update_text = 2131820603;
        public static final int common_open_on_phone = 2131820604;
        public static final int common_signin_button_text = 2131820605;
        public static final int common_signin_button_text_long = 2131820606;
        public static final int fcm_fallback_notification_channel_label = 2131820614;
        public static final int status_bar_notification_info_overflow = 2131820690;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886430;
        public static final int TextAppearance_Compat_Notification_Info = 2131886431;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886432;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886433;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886434;
        public static final int TextAppearance_Compat_Notification_Media = 2131886435;
        public static final int TextAppearance_Compat_Notification_Time = 2131886436;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886437;
        public static final int TextAppearance_Compat_Notification_Title = 2131886438;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886439;
        public static final int Widget_Compat_NotificationActionContainer = 2131886669;
        public static final int Widget_Compat_NotificationActionText = 2131886670;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = new int[]{2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968926, 2130968934, 2130968935, 2130968936, 2130969407};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] LoadingImageView = new int[]{2130968734, 2130968972, 2130968973};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130968692, 2130968767, 2130969220};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
