package com.syvolix.applinks;

public final class R
{
    private R() {}

    public static final class color
    {
        public static final int notification_action_color_filter = 2131100227;
        public static final int notification_icon_bg_color = 2131100228;
        public static final int ripple_material_light = 2131100246;
        public static final int secondary_text_default_material_light = 2131100248;

        private color() {}
    }

    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131165368;
        public static final int compat_button_inset_vertical_material = 2131165369;
        public static final int compat_button_padding_horizontal_material = 2131165370;
        public static final int compat_button_padding_vertical_material = 2131165371;
        public static final int compat_control_corner_material = 2131165372;
        public static final int notification_action_icon_size = 2131165520;
        public static final int notification_action_text_size = 2131165521;
        public static final int notification_big_circle_margin = 2131165522;
        public static final int notification_content_margin_start = 2131165523;
        public static final int notification_large_icon_height = 2131165524;
        public static final int notification_large_icon_width = 2131165525;
        public static final int notification_main_column_padding_top = 2131165526;
        public static final int notification_media_narrow_margin = 2131165527;
        public static final int notification_right_icon_size = 2131165528;
        public static final int notification_right_side_padding_top = 2131165529;
        public static final int notification_small_icon_background_padding = 2131165530;
        public static final int notification_small_icon_size_as_large = 2131165531;
        public static final int notification_subtext_size = 2131165532;
        public static final int notification_top_pad = 2131165533;
        public static final int notification_top_pad_large_text = 2131165534;

        private dimen() {}
    }

    public static final class drawable
    {
        public static final int notification_action_background = 2131231664;
        public static final int notification_bg = 2131231665;
        public static final int notification_bg_low = 2131231666;
        public static final int notification_bg_low_normal = 2131231667;
        public static final int notification_bg_low_pressed = 2131231668;
        public static final int notification_bg_normal = 2131231669;
        public static final int notification_bg_normal_pressed = 2131231670;
        public static final int notification_icon_background = 2131231671;
        public static final int notification_template_icon_bg = 2131231672;
        public static final int notification_template_icon_low_bg = 2131231673;
        public static final int notification_tile_bg = 2131231674;
        public static final int notify_panel_notification_icon_bg = 2131231675;

        private drawable() {}
    }

    public static final class id
    {
        public static final int action_container = 2131296318;
        public static final int action_divider = 2131296320;
        public static final int action_image = 2131296321;
        public static final int action_text = 2131296327;
        public static final int actions = 2131296328;
        public static final int async = 2131296453;
        public static final int blocking = 2131296520;
        public static final int chronometer = 2131296666;
        public static final int forever = 2131296834;
        public static final int icon = 2131296918;
        public static final int icon_group = 2131296919;
        public static final int info = 2131296965;
        public static final int italic = 2131296991;
        public static final int line1 = 2131297074;
        public static final int line3 = 2131297075;
        public static final int normal = 2131297317;
        public static final int notification_background = 2131297318;
        public static final int notification_main_column = 2131297319;
        public static final int notification_main_column_container = 2131297320;
        public static final int right_icon = 2131297442;
        public static final int right_side = 2131297443;
        public static final int tag_transition_group = 2131297807;
        public static final int text = 2131297809;
        public static final int text2 = 2131297810;
        public static final int time = 2131297846;
        public static final int title = 2131297850;

        private id() {}
    }

    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {}
    }

    public static final class layout
    {
        public static final int notification_action = 2131427703;
        public static final int notification_action_tombstone = 2131427704;
        public static final int notification_template_custom_big = 2131427711;
        public static final int notification_template_icon_group = 2131427712;
        public static final int notification_template_part_chronometer = 2131427716;
        public static final int notification_template_part_time = 2131427717;

        private layout() {}
    }

    public static final class string
    {
        public static final int status_bar_notification_info_overflow = 2131625148;

        private string() {}
    }

    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 2131689780;
        public static final int TextAppearance_Compat_Notification_Info = 2131689781;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689783;
        public static final int TextAppearance_Compat_Notification_Time = 2131689786;
        public static final int TextAppearance_Compat_Notification_Title = 2131689788;
        public static final int Widget_Compat_NotificationActionContainer = 2131689910;
        public static final int Widget_Compat_NotificationActionText = 2131689911;

        private style() {}
    }

    public static final class styleable
    {
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamily = {2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848};

        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_font = 0x00000003;
        public static final int FontFamilyFont_fontStyle = 0x00000004;
        public static final int FontFamilyFont_fontWeight = 0x00000005;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533, 0x0101053f, 2130968841, 2130968849, 2130968850};

        private styleable() {}
    }

    public static final class attr
    {
        public static final int font = 2130968841;
        public static final int fontProviderAuthority = 2130968843;
        public static final int fontProviderCerts = 2130968844;
        public static final int fontProviderFetchStrategy = 2130968845;
        public static final int fontProviderFetchTimeout = 2130968846;
        public static final int fontProviderPackage = 2130968847;
        public static final int fontProviderQuery = 2130968848;
        public static final int fontStyle = 2130968849;
        public static final int fontWeight = 2130968850;

        private attr() {}
    }

    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }

}
