package com.dalmevia.sdk.autonaviservices;

/**
 * Wrapper for AutoNavi specific resources.
 */
public final class R {
    public static final class layout {
        public static final int abc_action_bar_title_item = 2130903084;
        public static final int abc_action_bar_up_container = 2130903085;
        public static final int abc_action_bar_view_list_nav_layout = 2130903086;
        public static final int abc_action_menu_item_layout = 2130903087;
        public static final int abc_action_menu_layout = 2130903088;
        public static final int abc_action_mode_bar = 2130903089;
        public static final int abc_action_mode_close_item_material = 2130903090;
        public static final int abc_activity_chooser_view = 2130903091;
        public static final int abc_activity_chooser_view_list_item = 2130903092;
        public static final int abc_alert_dialog_button_bar_material = 2130903093;
        public static final int abc_alert_dialog_material = 2130903094;
        public static final int abc_dialog_title_material = 2130903096;
        public static final int abc_expanded_menu_layout = 2130903097;
        public static final int abc_list_menu_item_checkbox = 2130903098;
        public static final int abc_list_menu_item_icon = 2130903099;
        public static final int abc_list_menu_item_layout = 2130903100;
        public static final int abc_list_menu_item_radio = 2130903101;
        public static final int abc_popup_menu_header_item_layout = 2130903102;
        public static final int abc_popup_menu_item_layout = 2130903103;
        public static final int abc_screen_content_include = 2130903104;
        public static final int abc_screen_simple = 2130903105;
        public static final int abc_screen_simple_overlay_action_mode = 2130903106;
        public static final int abc_screen_toolbar = 2130903107;
        public static final int abc_search_dropdown_item_icons_2line = 2130903108;
        public static final int abc_search_view = 2130903109;
        public static final int abc_select_dialog_material = 2130903110;
        public static final int design_bottom_sheet_dialog = 2130903122;
        public static final int design_layout_snackbar = 2130903123;
        public static final int design_layout_snackbar_include = 2130903124;
        public static final int design_layout_tab_icon = 2130903125;
        public static final int design_layout_tab_text = 2130903126;
        public static final int design_menu_item_action_area = 2130903127;
        public static final int design_navigation_item = 2130903128;
        public static final int design_navigation_item_header = 2130903129;
        public static final int design_navigation_item_separator = 2130903130;
        public static final int design_navigation_item_subheader = 2130903131;
        public static final int design_navigation_menu = 2130903132;
        public static final int design_navigation_menu_item = 2130903133;
        public static final int notification_media_action = 2130903184;
        public static final int notification_media_cancel_action = 2130903185;
        public static final int notification_template_big_media = 2130903186;
        public static final int notification_template_big_media_narrow = 2130903188;
        public static final int notification_template_media = 2130903193;
        public static final int notification_template_part_chronometer = 2130903195;
        public static final int notification_template_part_time = 2130903196;
        public static final int select_dialog_item_material = 2130903252;
        public static final int select_dialog_multichoice_material = 2130903253;
        public static final int select_dialog_singlechoice_material = 2130903254;
        public static final int support_simple_spinner_dropdown_item = 2130903255;
        public static final int autonavi_mapview = 2130903114;
    }
}
