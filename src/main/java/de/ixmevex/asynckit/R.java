package de.ixmevex.asynckit;

public final class R {
    public static final class drawable {
        public static final int notification_action_background=0x7f020210;

        public static final int notification_bg=0x7f020211;

        public static final int notification_bg_low=0x7f020212;

        public static final int notification_bg_low_normal=0x7f020213;

        public static final int notification_bg_low_pressed=0x7f020214;

        public static final int notification_bg_normal=0x7f020215;

        public static final int notification_bg_normal_pressed=0x7f020216;

        public static final int notification_icon_background=0x7f020217;

        public static final int notification_template_icon_bg=0x7f020599;

        public static final int notification_template_icon_low_bg=0x7f02059a;

        public static final int notification_tile_bg=0x7f020218;

        public static final int notify_panel_notification_icon_bg=0x7f020219;
    }

    public static final class id {
        public static final int action_container=0x7f0f0220;

        public static final int action_divider=0x7f0f0227;

        public static final int action_image=0x7f0f0221;

        public static final int action_text=0x7f0f0222;

        public static final int actions=0x7f0f022f;

        public static final int async=0x7f0f0056;

        public static final int blocking=0x7f0f0057;

        public static final int chronometer=0x7f0f022c;

        public static final int forever=0x7f0f0058;

        public static final int icon=0x7f0f0124;

        public static final int icon_group=0x7f0f0230;

        public static final int info=0x7f0f022d;

        public static final int italic=0x7f0f0059;

        public static final int line1=0x7f0f0008;

        public static final int line3=0x7f0f0009;

        public static final int normal=0x7f0f0030;

        public static final int notification_background=0x7f0f022e;

        public static final int notification_main_column=0x7f0f0229;

        public static final int notification_main_column_container=0x7f0f0228;

        public static final int right_icon=0x7f0f0231;

        public static final int right_side=0x7f0f022a;

        public static final int text=0x7f0f0011;

        public static final int text2=0x7f0f0012;

        public static final int time=0x7f0f022b;

        public static final int title=0x7f0f0015;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow=0x7f080015;
    }

    public static final class attr {
        public static final int font=0x7f010186;

        public static final int fontProviderAuthority=0x7f01017f;

        public static final int fontProviderCerts=0x7f010182;

        public static final int fontProviderFetchStrategy=0x7f010183;

        public static final int fontProviderFetchTimeout=0x7f010184;

        public static final int fontProviderPackage=0x7f010180;

        public static final int fontProviderQuery=0x7f010181;

        public static final int fontStyle=0x7f010185;

        public static final int fontWeight=0x7f010187;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f0c0015;
    }

    public static final class color {
        public static final int ripple_material_light=0x7f0d0099;

        public static final int secondary_text_default_material_light=0x7f0d009f;

        public static final int notification_action_color_filter=0x7f0d0000;

        public static final int notification_icon_bg_color=0x7f0d008c;
    }

    public static final class styleable {
        public static final int[] FontFamily={0x7f01017f, 0x7f010180, 0x7f010181, 0x7f010182, 0x7f010183, 0x7f010184};

        public static final int FontFamilyFont_font=1;

        public static final int FontFamilyFont_fontWeight=2;

        public static final int FontFamilyFont_fontStyle=0;

        public static final int[] FontFamilyFont={0x7f010185, 0x7f010186, 0x7f010187};

        public static final int FontFamily_fontProviderAuthority=0;

        public static final int FontFamily_fontProviderFetchTimeout=5;

        public static final int FontFamily_fontProviderFetchStrategy=4;

        public static final int FontFamily_fontProviderCerts=3;

        public static final int FontFamily_fontProviderQuery=2;

        public static final int FontFamily_fontProviderPackage=1;
    }

    public static final class dimen {
        public static final int compat_button_inset_vertical_material=0x7f0900b7;

        public static final int compat_button_inset_horizontal_material=0x7f0900b6;

        public static final int compat_button_padding_horizontal_material=0x7f0900b8;

        public static final int compat_button_padding_vertical_material=0x7f0900b9;

        public static final int compat_control_corner_material=0x7f0900ba;

        public static final int notification_content_margin_start=0x7f09001a;

        public static final int notification_main_column_padding_top=0x7f09001b;

        public static final int notification_media_narrow_margin=0x7f09001c;

        public static final int notification_right_side_padding_top=0x7f090018;

        public static final int notification_small_icon_background_padding=0x7f090145;

        public static final int notification_small_icon_size_as_large=0x7f090146;

        public static final int notification_large_icon_width=0x7f090143;

        public static final int notification_large_icon_height=0x7f090142;

        public static final int notification_subtext_size=0x7f090147;

        public static final int notification_top_pad=0x7f090148;

        public static final int notification_top_pad_large_text=0x7f090149;

        public static final int notification_action_text_size=0x7f090140;

        public static final int notification_big_circle_margin=0x7f090141;

        public static final int notification_right_icon_size=0x7f090144;

        public static final int notification_action_icon_size=0x7f09013f;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f0b0000;
    }

    public static final class layout {
        public static final int notification_action=0x7f03008e;

        public static final int notification_action_tombstone=0x7f03008f;

        public static final int notification_template_custom_big=0x7f030096;

        public static final int notification_template_icon_group=0x7f030097;

        public static final int notification_template_part_chronometer=0x7f03009b;

        public static final int notification_template_part_time=0x7f03009c;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification=0x7f0a0092;

        public static final int TextAppearance_Compat_Notification_Info=0x7f0a0093;

        public static final int TextAppearance_Compat_Notification_Time=0x7f0a0096;

        public static final int TextAppearance_Compat_Notification_Title=0x7f0a0098;

        public static final int Widget_Compat_NotificationActionContainer=0x7f0a009a;

        public static final int Widget_Compat_NotificationActionText=0x7f0a009b;

        public static final int TextAppearance_Compat_Notification_Line2=0x7f0a013b;
    }
}
