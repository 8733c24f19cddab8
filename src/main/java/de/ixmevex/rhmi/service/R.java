package de.ixmevex.rhmi.service;

public final class R {
    public static final class xml {
        public static final int aal_license_apache_exoplayer = 2131099652;
        public static final int aal_license_icu4j = 2131099666;
        public static final int aal_license_unnamed_ddplist = 2131099667;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130772351, 2130772352, 2130772353, 2130772354, 2130772355, 2130772356};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int[] FontFamilyFont = {2130772357, 2130772358, 2130772359};
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361938;
        public static final int TextAppearance_Compat_Notification_Info = 2131361939;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362107;
        public static final int TextAppearance_Compat_Notification_Time = 2131361942;
        public static final int TextAppearance_Compat_Notification_Title = 2131361944;
        public static final int Widget_Compat_NotificationActionContainer = 2131361946;
        public static final int Widget_Compat_NotificationActionText = 2131361947;
    }

    public static final class string {
        public static final int action_vehicle_is_connected = 2131232062;
        public static final int action_vehicle_location_updated = 2131232063;
        public static final int reachability_wifi_disconnected = 2131232376;
        public static final int status_bar_notification_info_overflow = 2131230741;
        public static final int application_id = 2131232073;
        public static final int rhmi_notification_message = 2131231421;
        public static final int action_vehicle_disconnected = 2131232061;
        public static final int action_vehicle_connected = 2131232060;
        public static final int reachability_mib_presence_found = 2131232374;
        public static final int reachability_mib_presence_lost = 2131232375;
        public static final int action_no_connection = 2131232059;
    }

    public static final class layout {
        public static final int notification_action = 2130903182;
        public static final int notification_action_tombstone = 2130903183;
        public static final int notification_template_custom_big = 2130903190;
        public static final int notification_template_icon_group = 2130903191;
        public static final int notification_template_part_chronometer = 2130903195;
        public static final int notification_template_part_time = 2130903196;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492885;
    }

    public static final class id {
        public static final int icon_group = 2131690032;
        public static final int right_icon = 2131690033;
        public static final int all = 2131689515;
        public static final int text2 = 2131689490;
        public static final int right_side = 2131690026;
        public static final int none = 2131689518;
        public static final int info = 2131690029;
        public static final int notification_main_column_container = 2131690024;
        public static final int italic = 2131689561;
        public static final int time = 2131690027;
        public static final int line1 = 2131689480;
        public static final int actions = 2131690031;
        public static final int icon = 2131689764;
        public static final int async = 2131689558;
        public static final int notification_background = 2131690030;
        public static final int fill = 2131689552;
        public static final int action_divider = 2131690023;
        public static final int chronometer = 2131690028;
        public static final int title = 2131689493;
        public static final int normal = 2131689520;
        public static final int action_image = 2131690017;
        public static final int blocking = 2131689559;
        public static final int line3 = 2131689481;
        public static final int notification_main_column = 2131690025;
        public static final int action_container = 2131690016;
        public static final int text = 2131689489;
        public static final int action_text = 2131690018;
        public static final int forever = 2131689560;
    }

    public static final class drawable {
        public static final int notification_icon_background = 2130838039;
        public static final int notification_template_icon_bg = 2130838937;
        public static final int notification_bg_normal = 2130838037;
        public static final int notification_tile_bg = 2130838040;
        public static final int notification_bg = 2130838033;
        public static final int notification_action_background = 2130838032;
        public static final int notification_bg_low_normal = 2130838035;
        public static final int notification_bg_low = 2130838034;
        public static final int notification_bg_normal_pressed = 2130838038;
        public static final int notification_template_icon_low_bg = 2130838938;
        public static final int notify_panel_notification_icon_bg = 2130838041;
        public static final int notification_bg_low_pressed = 2130838036;
    }

    public static final class dimen {
        public static final int notification_small_icon_background_padding = 2131296581;
        public static final int notification_right_icon_size = 2131296580;
        public static final int compat_button_inset_horizontal_material = 2131296438;
        public static final int notification_big_circle_margin = 2131296577;
        public static final int notification_right_side_padding_top = 2131296280;
        public static final int notification_large_icon_width = 2131296579;
        public static final int notification_media_narrow_margin = 2131296284;
        public static final int notification_action_icon_size = 2131296575;
        public static final int compat_button_padding_vertical_material = 2131296441;
        public static final int compat_control_corner_material = 2131296442;
        public static final int notification_subtext_size = 2131296583;
        public static final int notification_top_pad_large_text = 2131296585;
        public static final int notification_action_text_size = 2131296576;
        public static final int notification_content_margin_start = 2131296282;
        public static final int compat_button_inset_vertical_material = 2131296439;
        public static final int compat_button_padding_horizontal_material = 2131296440;
        public static final int notification_large_icon_height = 2131296578;
        public static final int notification_small_icon_size_as_large = 2131296582;
        public static final int notification_main_column_padding_top = 2131296283;
        public static final int notification_top_pad = 2131296584;
    }

    public static final class color {
        public static final int notification_icon_bg_color = 2131558540;
        public static final int ripple_material_light = 2131558553;
        public static final int secondary_text_default_material_light = 2131558559;
        public static final int notification_action_color_filter = 2131558400;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class attr {
        public static final int fontWeight = 2130772359;
        public static final int fontProviderAuthority = 2130772351;
        public static final int fontProviderCerts = 2130772354;
        public static final int fontStyle = 2130772357;
        public static final int fontProviderFetchStrategy = 2130772355;
        public static final int font = 2130772358;
        public static final int fontProviderFetchTimeout = 2130772356;
        public static final int fontProviderQuery = 2130772353;
        public static final int fontProviderPackage = 2130772352;
    }
}
