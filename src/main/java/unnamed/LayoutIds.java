/*
 * Assigns each of 93 names a fixed int value, for code that refers to a layout by name rather than
 * by raw number. The fields are compile-time constants with no methods or mutable state, so
 * nothing has to be called or set up first. The Java compiler copies each value into every class
 * that reads it, so a changed number reaches a class only after that class is recompiled. Values
 * rise by one per entry in the same order as the names, and none falls inside the range used by
 * ViewIds.
 */
package unnamed;

/**
 * Final, so no subclass can extend it; every member is static, so callers read the values through
 * the class name and never need an instance.
 */
public final class LayoutIds {
    /**
     * Base value; every later field equals 2130903040 plus its zero-based position in the list, so
     * activity_main, at position 26, is 2130903040 + 26 = 2130903066, and tsi_viewpoi, at position
     * 92, is 2130903132.
     */
    public static final int abc_action_bar_title_item              = 2130903040;
    public static final int abc_action_bar_up_container            = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout    = 2130903042;
    public static final int abc_action_menu_item_layout            = 2130903043;
    public static final int abc_action_menu_layout                 = 2130903044;
    public static final int abc_action_mode_bar                    = 2130903045;
    public static final int abc_action_mode_close_item_material    = 2130903046;
    public static final int abc_activity_chooser_view              = 2130903047;
    public static final int abc_activity_chooser_view_list_item    = 2130903048;
    public static final int abc_alert_dialog_button_bar_material   = 2130903049;
    public static final int abc_alert_dialog_material              = 2130903050;
    public static final int abc_dialog_title_material              = 2130903051;
    public static final int abc_expanded_menu_layout               = 2130903052;
    public static final int abc_list_menu_item_checkbox            = 2130903053;
    public static final int abc_list_menu_item_icon                = 2130903054;
    public static final int abc_list_menu_item_layout              = 2130903055;
    public static final int abc_list_menu_item_radio               = 2130903056;
    public static final int abc_popup_menu_item_layout             = 2130903057;
    public static final int abc_screen_content_include             = 2130903058;
    public static final int abc_screen_simple                      = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode  = 2130903060;
    public static final int abc_screen_toolbar                     = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line   = 2130903062;
    public static final int abc_search_view                        = 2130903063;
    public static final int abc_select_dialog_material             = 2130903064;
    public static final int activity_generic                       = 2130903065;
    public static final int activity_main                          = 2130903066;
    /**
     * ViewIds also has a field named checkbox, with the value 2131624039; statically importing
     * both classes makes an unqualified checkbox ambiguous and fails to compile where it is used,
     * so code that touches both should name the class explicitly.
     */
    public static final int checkbox                               = 2130903067;
    public static final int com_facebook_activity_layout           = 2130903068;
    public static final int com_facebook_login_fragment            = 2130903069;
    public static final int com_facebook_tooltip_bubble            = 2130903070;
    public static final int design_layout_snackbar                 = 2130903071;
    public static final int design_layout_snackbar_include         = 2130903072;
    public static final int design_layout_tab_icon                 = 2130903073;
    public static final int design_layout_tab_text                 = 2130903074;
    /**
     * Shares its name with ViewIds.design_menu_item_action_area, which is 2131624081; the two
     * numbers differ, so passing one where the other is expected compiles without complaint and
     * yields the wrong item.
     */
    public static final int design_menu_item_action_area           = 2130903075;
    public static final int design_navigation_item                 = 2130903076;
    public static final int design_navigation_item_header          = 2130903077;
    public static final int design_navigation_item_separator       = 2130903078;
    public static final int design_navigation_item_subheader       = 2130903079;
    public static final int design_navigation_menu                 = 2130903080;
    public static final int design_navigation_menu_item            = 2130903081;
    public static final int drawer_filter                          = 2130903082;
    public static final int drawer_sort                            = 2130903083;
    public static final int fragment_buy                           = 2130903084;
    public static final int fragment_ngsub                         = 2130903085;
    public static final int handy                                  = 2130903086;
    /**
     * Names sort by character code with a shorter prefix first, so list_location,
     * list_location_content and list_sku get 2130903087, 2130903088 and 2130903089; under that
     * rule a name inserted in sorted position would push every later value up by one, and every
     * class reading one of them would need recompiling.
     */
    public static final int list_location                          = 2130903087;
    public static final int list_location_content                  = 2130903088;
    public static final int list_sku                               = 2130903089;
    public static final int menu_text                              = 2130903090;
    public static final int menu_text_icon                         = 2130903091;
    public static final int messenger_button_send_blue_large       = 2130903092;
    public static final int messenger_button_send_blue_round       = 2130903093;
    public static final int messenger_button_send_blue_small       = 2130903094;
    public static final int messenger_button_send_white_large      = 2130903095;
    public static final int messenger_button_send_white_round      = 2130903096;
    public static final int messenger_button_send_white_small      = 2130903097;
    public static final int notification_media_action              = 2130903098;
    public static final int notification_media_cancel_action       = 2130903099;
    public static final int notification_template_big_media        = 2130903100;
    public static final int notification_template_big_media_narrow = 2130903101;
    public static final int notification_template_lines            = 2130903102;
    public static final int notification_template_media            = 2130903103;
    public static final int notification_template_part_chronometer = 2130903104;
    public static final int notification_template_part_time        = 2130903105;
    public static final int select_dialog_item_material            = 2130903106;
    public static final int select_dialog_multichoice_material     = 2130903107;
    public static final int select_dialog_singlechoice_material    = 2130903108;
    /**
     * ViewIds also has a showcase_button, at 2131623945, so the same name in the two classes
     * stands for two unrelated numbers.
     */
    public static final int showcase_button                        = 2130903109;
    public static final int support_simple_spinner_dropdown_item   = 2130903110;
    /**
     * tm_route comes before the tsi_ block because m sorts before s, which is why its value,
     * 2130903111, sits directly below the 2130903112 of tsi_distance_elevation.
     */
    public static final int tm_route                               = 2130903111;
    public static final int tsi_distance_elevation                 = 2130903112;
    public static final int tsi_error                              = 2130903113;
    public static final int tsi_error_view                         = 2130903114;
    public static final int tsi_fragment_history                   = 2130903115;
    public static final int tsi_fragment_history_empty             = 2130903116;
    public static final int tsi_fragment_info_favorite             = 2130903117;
    public static final int tsi_fragment_login                     = 2130903118;
    public static final int tsi_fragment_login_inline              = 2130903119;
    public static final int tsi_fragment_map                       = 2130903120;
    public static final int tsi_fragment_myroutes                  = 2130903121;
    public static final int tsi_fragment_myroutes_favorites_empty  = 2130903122;
    public static final int tsi_fragment_myroutes_routes_empty     = 2130903123;
    public static final int tsi_fragment_nearby                    = 2130903124;
    public static final int tsi_fragment_route                     = 2130903125;
    public static final int tsi_fragment_search                    = 2130903126;
    public static final int tsi_grid                               = 2130903127;
    public static final int tsi_list_search_loading                = 2130903128;
    public static final int tsi_location_search                    = 2130903129;
    public static final int tsi_loggedin_header                    = 2130903130;
    public static final int tsi_notification                       = 2130903131;
    /**
     * Highest value; since the list has no gaps from 2130903040, any int outside 2130903040 to
     * 2130903132 is not one of these constants, so a range check is enough to tell them apart from
     * ViewIds values.
     */
    public static final int tsi_viewpoi                            = 2130903132;
}
