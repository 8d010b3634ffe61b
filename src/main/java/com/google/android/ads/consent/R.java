package com.google.android.ads.consent;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 0x7f010003;
        public static final int font = 0x7f010014;
        public static final int fontProviderAuthority = 0x7f010015;
        public static final int fontProviderCerts = 0x7f010016;
        public static final int fontProviderFetchStrategy = 0x7f010017;
        public static final int fontProviderFetchTimeout = 0x7f010018;
        public static final int fontProviderPackage = 0x7f010019;
        public static final int fontProviderQuery = 0x7f01001a;
        public static final int fontStyle = 0x7f01001b;
        public static final int fontWeight = 0x7f01001d;

        private attr() {
        }
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f030023;
        public static final int notification_icon_bg_color = 0x7f030024;
        public static final int notification_material_background_media_default_color = 0x7f030025;
        public static final int primary_text_default_material_dark = 0x7f030026;
        public static final int ripple_material_light = 0x7f030027;
        public static final int secondary_text_default_material_dark = 0x7f030028;
        public static final int secondary_text_default_material_light = 0x7f030029;

        private color() {
        }
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f040009;
        public static final int compat_button_inset_vertical_material = 0x7f04000a;
        public static final int compat_button_padding_horizontal_material = 0x7f04000b;
        public static final int compat_button_padding_vertical_material = 0x7f04000c;
        public static final int compat_control_corner_material = 0x7f04000d;
        public static final int notification_action_icon_size = 0x7f040019;
        public static final int notification_action_text_size = 0x7f04001a;
        public static final int notification_big_circle_margin = 0x7f04001b;
        public static final int notification_content_margin_start = 0x7f04001c;
        public static final int notification_large_icon_height = 0x7f04001d;
        public static final int notification_large_icon_width = 0x7f04001e;
        public static final int notification_main_column_padding_top = 0x7f04001f;
        public static final int notification_media_narrow_margin = 0x7f040020;
        public static final int notification_right_icon_size = 0x7f040021;
        public static final int notification_right_side_padding_top = 0x7f040022;
        public static final int notification_small_icon_background_padding = 0x7f040023;
        public static final int notification_small_icon_size_as_large = 0x7f040024;
        public static final int notification_subtext_size = 0x7f040025;
        public static final int notification_top_pad = 0x7f040026;
        public static final int notification_top_pad_large_text = 0x7f040027;

        private dimen() {
        }
    }
    public static final class drawable {
        public static final int notification_action_background = 0x7f050038;
        public static final int notification_bg = 0x7f050039;
        public static final int notification_bg_low = 0x7f05003a;
        public static final int notification_bg_low_normal = 0x7f05003b;
        public static final int notification_bg_low_pressed = 0x7f05003c;
        public static final int notification_bg_normal = 0x7f05003d;
        public static final int notification_bg_normal_pressed = 0x7f05003e;
        public static final int notification_icon_background = 0x7f05003f;
        public static final int notification_template_icon_bg = 0x7f050040;
        public static final int notification_template_icon_low_bg = 0x7f050041;
        public static final int notification_tile_bg = 0x7f050042;
        public static final int notify_panel_notification_icon_bg = 0x7f050044;

        private drawable() {
        }
    }
    public static final class id {
        public static final int action0 = 0x7f060000;
        public static final int action_container = 0x7f060001;
        public static final int action_divider = 0x7f060002;
        public static final int action_image = 0x7f060003;
        public static final int action_text = 0x7f060004;
        public static final int actions = 0x7f060005;
        public static final int async = 0x7f060009;
        public static final int blocking = 0x7f06000e;
        public static final int cancel_action = 0x7f060019;
        public static final int chronometer = 0x7f06001d;
        public static final int end_padder = 0x7f060026;
        public static final int forever = 0x7f06002b;
        public static final int icon = 0x7f06002c;
        public static final int icon_group = 0x7f06002f;
        public static final int info = 0x7f060033;
        public static final int italic = 0x7f060036;
        public static final int line1 = 0x7f06003c;
        public static final int line3 = 0x7f06003d;
        public static final int media_actions = 0x7f06003f;
        public static final int message = 0x7f060040;
        public static final int none = 0x7f060050;
        public static final int normal = 0x7f060051;
        public static final int notification_background = 0x7f060052;
        public static final int notification_main_column = 0x7f060053;
        public static final int notification_main_column_container = 0x7f060054;
        public static final int right_icon = 0x7f06005b;
        public static final int right_side = 0x7f06005c;
        public static final int status_bar_latest_event_content = 0x7f060061;
        public static final int text = 0x7f060065;
        public static final int text2 = 0x7f060066;
        public static final int time = 0x7f060069;
        public static final int title = 0x7f06006a;

        private id() {
        }
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f070000;
        public static final int status_bar_notification_info_maxnum = 0x7f070003;

        private integer() {
        }
    }
    public static final class layout {
        public static final int notification_action = 0x7f08000d;
        public static final int notification_action_tombstone = 0x7f08000e;
        public static final int notification_media_action = 0x7f08000f;
        public static final int notification_media_cancel_action = 0x7f080010;
        public static final int notification_template_big_media = 0x7f080011;
        public static final int notification_template_big_media_custom = 0x7f080012;
        public static final int notification_template_big_media_narrow = 0x7f080013;
        public static final int notification_template_big_media_narrow_custom = 0x7f080014;
        public static final int notification_template_custom_big = 0x7f080015;
        public static final int notification_template_icon_group = 0x7f080016;
        public static final int notification_template_lines_media = 0x7f080017;
        public static final int notification_template_media = 0x7f080018;
        public static final int notification_template_media_custom = 0x7f080019;
        public static final int notification_template_part_chronometer = 0x7f08001a;
        public static final int notification_template_part_time = 0x7f08001b;

        private layout() {
        }
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0b0042;

        private string() {
        }
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0c0007;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0c0008;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c0009;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c000a;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c000b;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0c000c;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0c000d;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c000e;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0c000f;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c0010;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0c0015;
        public static final int Widget_Compat_NotificationActionText = 0x7f0c0016;

        private style() {
        }
    }
    public static final class styleable {
        public static final int[] ColorStateListItem = {
            0x010101a5, 0x0101031f, 0x7f010003
        };
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f010014, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f010030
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

        private styleable() {
        }
    }
}
