package com.flurry.android.ads.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int tile_ad_slide_in_anim = 2130771984;
        public static final int tile_ad_slide_out_anim = 2130771985;

        private anim() {
        }
    }

    public static final class attr {

        public static final int adSize = 2130903074;

        public static final int adSizes = 2130903075;

        public static final int adUnitId = 2130903076;

        public static final int font = 2130903269;

        public static final int fontProviderAuthority = 2130903271;

        public static final int fontProviderCerts = 2130903272;

        public static final int fontProviderFetchStrategy = 2130903273;

        public static final int fontProviderFetchTimeout = 2130903274;

        public static final int fontProviderPackage = 2130903275;

        public static final int fontProviderQuery = 2130903276;

        public static final int fontStyle = 2130903277;

        public static final int fontWeight = 2130903279;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034244;

        public static final int notification_icon_bg_color = 2131034245;
        public static final int ripple_material_light = 2131034256;

        public static final int secondary_text_default_material_light = 2131034258;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131099738;

        public static final int compat_button_inset_vertical_material = 2131099739;

        public static final int compat_button_padding_horizontal_material = 2131099740;

        public static final int compat_button_padding_vertical_material = 2131099741;

        public static final int compat_control_corner_material = 2131099742;

        public static final int notification_action_icon_size = 2131099881;

        public static final int notification_action_text_size = 2131099882;

        public static final int notification_big_circle_margin = 2131099883;

        public static final int notification_content_margin_start = 2131099884;

        public static final int notification_large_icon_height = 2131099885;

        public static final int notification_large_icon_width = 2131099886;

        public static final int notification_main_column_padding_top = 2131099887;

        public static final int notification_media_narrow_margin = 2131099888;

        public static final int notification_right_icon_size = 2131099889;

        public static final int notification_right_side_padding_top = 2131099890;

        public static final int notification_small_icon_background_padding = 2131099891;

        public static final int notification_small_icon_size_as_large = 2131099892;

        public static final int notification_subtext_size = 2131099893;

        public static final int notification_top_pad = 2131099894;

        public static final int notification_top_pad_large_text = 2131099895;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int notification_action_background = 2131165381;

        public static final int notification_bg = 2131165382;

        public static final int notification_bg_low = 2131165383;

        public static final int notification_bg_low_normal = 2131165384;

        public static final int notification_bg_low_pressed = 2131165385;

        public static final int notification_bg_normal = 2131165386;

        public static final int notification_bg_normal_pressed = 2131165387;

        public static final int notification_icon_background = 2131165388;

        public static final int notification_template_icon_bg = 2131165389;

        public static final int notification_template_icon_low_bg = 2131165390;

        public static final int notification_tile_bg = 2131165391;

        public static final int notify_panel_notification_icon_bg = 2131165392;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action_container = 2131230734;

        public static final int action_divider = 2131230736;

        public static final int action_image = 2131230737;

        public static final int action_text = 2131230743;

        public static final int actions = 2131230744;

        public static final int async = 2131230762;

        public static final int blocking = 2131230767;

        public static final int chronometer = 2131230784;

        public static final int forever = 2131230849;

        public static final int icon = 2131230860;

        public static final int icon_group = 2131230861;

        public static final int info = 2131230869;

        public static final int italic = 2131230871;

        public static final int line1 = 2131230882;

        public static final int line3 = 2131230883;

        public static final int normal = 2131230909;

        public static final int notification_background = 2131230910;

        public static final int notification_main_column = 2131230911;

        public static final int notification_main_column_container = 2131230912;

        public static final int right_icon = 2131230927;

        public static final int right_side = 2131230928;

        public static final int text = 2131230983;

        public static final int text2 = 2131230984;

        public static final int time = 2131230995;

        public static final int title = 2131230996;

        private id() {
        }
    }

    public static final class integer {

        public static final int google_play_services_version = 2131296264;

        public static final int status_bar_notification_info_maxnum = 2131296271;

        public static final int tile_ad_activity_animation_time = 2131296272;

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action = 2131427394;

        public static final int notification_action_tombstone = 2131427395;

        public static final int notification_template_custom_big = 2131427402;

        public static final int notification_template_icon_group = 2131427403;

        public static final int notification_template_part_chronometer = 2131427407;

        public static final int notification_template_part_time = 2131427408;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131558458;

        public static final int s1 = 2131558540;

        public static final int s2 = 2131558541;

        public static final int s3 = 2131558542;

        public static final int s4 = 2131558543;

        public static final int s5 = 2131558544;

        public static final int s6 = 2131558545;

        public static final int s7 = 2131558546;

        public static final int status_bar_notification_info_overflow = 2131558555;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624225;
        public static final int TextAppearance_Compat_Notification_Info = 2131624226;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624228;
        public static final int TextAppearance_Compat_Notification_Time = 2131624231;
        public static final int TextAppearance_Compat_Notification_Title = 2131624233;

        public static final int Theme_IAPTheme = 2131624288;
        public static final int Widget_Compat_NotificationActionContainer = 2131624402;

        public static final int Widget_Compat_NotificationActionText = 2131624403;
        private style() {
        }
    }

    public static final class styleable {

        public static final int[] AdsAttrs = new int[]{
                R.attr.adSize, R.attr.adSizes, R.attr.adUnitId
        };

        public static final int[] FontFamily = new int[]{
                R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery
        };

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

        public static final int[] FontFamilyFont = new int[]{
                android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font,
                R.attr.fontStyle, 2130903278, R.attr.fontWeight, 2130903597
        };

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        private styleable() {
        }
    }
}
