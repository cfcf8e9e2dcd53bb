/*
 * Gives each of 254 names a fixed int value between 2131623936 and 2131624189, for code that
 * refers to items by name instead of by raw number. The fields are compile-time constants with no
 * methods or shared mutable state, so there is no call order to respect. The Java compiler copies
 * each value into every class that uses it, so edits here need those classes recompiled. Names are
 * listed in character-code order, while the values follow a different order made of short runs of
 * consecutive numbers. The whole range lies above the largest LayoutIds value, 2130903132, so a
 * number from one class never equals a number from the other.
 */
package unnamed;

/**
 * Final and entirely static; the largest value, 2131624189, is 15859458 below Integer.MAX_VALUE,
 * so every value is a positive int, and the difference between any two is at most 253, which
 * cannot overflow.
 */
public final class ViewIds {
    /**
     * Although action0 sorts first by name, its value, 2131624117, is larger than the next entry's
     * 2131624047; names are ordered by character code, digits before underscores and capitals
     * before lower-case letters, so finding the name for a given number means scanning the whole
     * list.
     */
    public static final int action0                              = 2131624117;
    public static final int action_bar                           = 2131624047;
    /**
     * Lowest value in the class; the fifteen values from here to 2131623950 belong to names whose
     * value order matches their name order, starting with this one, action_bar_spinner and
     * action_menu_divider and ending with view_offset_helper.
     */
    public static final int action_bar_activity_content          = 2131623936;
    public static final int action_bar_container                 = 2131624046;
    public static final int action_bar_root                      = 2131624042;
    public static final int action_bar_spinner                   = 2131623937;
    public static final int action_bar_subtitle                  = 2131624016;
    public static final int action_bar_title                     = 2131624015;
    public static final int action_context_bar                   = 2131624048;
    public static final int action_divider                       = 2131624121;
    public static final int action_menu_divider                  = 2131623938;
    public static final int action_menu_presenter                = 2131623939;
    public static final int action_mode_bar                      = 2131624044;
    public static final int action_mode_bar_stub                 = 2131624043;
    public static final int action_mode_close_button             = 2131624017;
    public static final int activity_chooser_view_content        = 2131624018;
    public static final int additionalContainer                  = 2131624147;
    public static final int adjust_height                        = 2131623990;
    public static final int adjust_width                         = 2131623991;
    public static final int alertTitle                           = 2131624030;
    public static final int altitude                             = 2131624131;
    public static final int always                               = 2131623995;
    public static final int automatic                            = 2131624010;
    public static final int avatar                               = 2131624174;
    public static final int background                           = 2131624140;
    public static final int beginning                            = 2131623988;
    /**
     * bottom starts a run of ten consecutive values, 2131623968 through 2131623977, that follows
     * the name order bottom, center, center_horizontal, center_vertical, end, fill_vertical, left,
     * right, start, top, even though those names are spread over most of the list.
     */
    public static final int bottom                               = 2131623968;
    public static final int box_count                            = 2131624006;
    public static final int button                               = 2131624007;
    public static final int buttonPanel                          = 2131624025;
    public static final int cancel_action                        = 2131624118;
    public static final int categoryimages                       = 2131624110;
    public static final int center                               = 2131623969;
    public static final int center_horizontal                    = 2131623970;
    public static final int center_vertical                      = 2131623971;
    /**
     * LayoutIds also has a checkbox, with the value 2130903067; only the class name tells the two
     * apart, so an unqualified use after static imports of both classes does not compile.
     */
    public static final int checkbox                             = 2131624039;
    public static final int chronometer                          = 2131624124;
    public static final int clear                                = 2131624186;
    public static final int clip_horizontal                      = 2131623983;
    public static final int clip_vertical                        = 2131623984;
    public static final int collapseActionView                   = 2131623996;
    public static final int column_two                           = 2131624165;
    /**
     * The seven entries sharing the prefix on this line take 2131624068 to 2131624074, but not in
     * name order: the fragment container has the lowest value, the top pointer has 2131624071, and
     * the bottom pointer, at 2131624074, sits one above the text body.
     */
    public static final int com_facebook_body_frame              = 2131624070;
    public static final int com_facebook_button_xout             = 2131624072;
    public static final int com_facebook_fragment_container      = 2131624068;
    public static final int com_facebook_login_activity_progress_bar = 2131624069;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624074;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131624073;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624071;
    public static final int confirm                              = 2131624172;
    public static final int confirmMail                          = 2131624173;
    public static final int content                              = 2131624154;
    public static final int contentPanel                         = 2131624031;
    public static final int contentZ                             = 2131624062;
    public static final int content_frame                        = 2131624065;
    public static final int createAccount                        = 2131624148;
    public static final int custom                               = 2131624037;
    public static final int customPanel                          = 2131624036;
    public static final int decor_content_parent                 = 2131624045;
    public static final int default_activity_button              = 2131624021;
    public static final int description                          = 2131624112;
    /**
     * Also a LayoutIds name, valued 2130903075 there; here it is 2131624081, the stub below is
     * 2131624080 and the text entry is 2131624079, so these three form a run in reverse of their
     * name order.
     */
    public static final int design_menu_item_action_area         = 2131624081;
    public static final int design_menu_item_action_area_stub    = 2131624080;
    public static final int design_menu_item_text                = 2131624079;
    public static final int design_navigation_view               = 2131624078;
    public static final int detail                               = 2131624181;
    public static final int directions                           = 2131624183;
    public static final int disableHome                          = 2131623954;
    public static final int display_always                       = 2131624011;
    public static final int distance                             = 2131624105;
    public static final int distance_elevation_container         = 2131624107;
    public static final int download_status                      = 2131624114;
    public static final int drawer_layout                        = 2131624063;
    public static final int edit_query                           = 2131624049;
    public static final int empty                                = 2131624136;
    public static final int emptyDivider                         = 2131624153;
    public static final int emptyHeader                          = 2131624132;
    public static final int emptyText                            = 2131624138;
    public static final int emptyTitle                           = 2131624137;
    public static final int end                                  = 2131623972;
    public static final int end_padder                           = 2131624128;
    public static final int enterAlways                          = 2131623961;
    public static final int enterAlwaysCollapsed                 = 2131623962;
    /**
     * error is 2131624158, far from the other error-prefixed names, which use 2131624133,
     * 2131624134, 2131624167 and 2131624175 to 2131624179; a shared prefix does not imply nearby
     * values.
     */
    public static final int error                                = 2131624158;
    public static final int errorHeader                          = 2131624167;
    public static final int errorText                            = 2131624134;
    public static final int errorTitle                           = 2131624133;
    public static final int errorimage                           = 2131624176;
    public static final int errorlinear                          = 2131624177;
    public static final int errorsubtitle                        = 2131624179;
    /**
     * Differs from errorTitle only in the case of one letter; Java treats them as separate fields,
     * so mistyping the case still compiles but yields 2131624133 instead of 2131624178, or the
     * reverse.
     */
    public static final int errortitle                           = 2131624178;
    public static final int errorview                            = 2131624175;
    public static final int exitUntilCollapsed                   = 2131623963;
    public static final int expand                               = 2131624168;
    public static final int expand_activities_button             = 2131624019;
    public static final int expanded_menu                        = 2131624038;
    public static final int facebook_login                       = 2131624146;
    public static final int fill                                 = 2131623985;
    public static final int fill_horizontal                      = 2131623986;
    public static final int fill_vertical                        = 2131623973;
    /**
     * The plain filter value, 2131624188, sits with the highest values, while the twelve filter_
     * names below fill 2131624082 to 2131624093 with one value each, starting at filter_container
     * and ending at filter_categories.
     */
    public static final int filter                               = 2131624188;
    public static final int filter_caption_container             = 2131624091;
    public static final int filter_categories                    = 2131624093;
    public static final int filter_category_title                = 2131624092;
    public static final int filter_container                     = 2131624082;
    public static final int filter_container_linear              = 2131624083;
    public static final int filter_length                        = 2131624086;
    public static final int filter_length_container              = 2131624085;
    public static final int filter_length_control                = 2131624087;
    public static final int filter_surface_container             = 2131624088;
    public static final int filter_surface_control               = 2131624090;
    public static final int filter_surface_text                  = 2131624089;
    public static final int filter_title                         = 2131624084;
    public static final int fixed                                = 2131624000;
    public static final int forgotPassword                       = 2131624149;
    public static final int handle                               = 2131624163;
    public static final int header                               = 2131624139;
    public static final int heightprofileview                    = 2131624162;
    public static final int home                                 = 2131623940;
    public static final int homeAsUp                             = 2131623955;
    public static final int hybrid                               = 2131623992;
    public static final int icon                                 = 2131624023;
    public static final int ifRoom                               = 2131623997;
    public static final int image                                = 2131624020;
    public static final int imageContainer                       = 2131624180;
    public static final int info                                 = 2131624127;
    public static final int initial                              = 2131624166;
    public static final int inline                               = 2131624009;
    public static final int item_touch_helper_previous_elevation = 2131623941;
    public static final int items                                = 2131624102;
    public static final int labeledBackbutton                    = 2131624101;
    public static final int large                                = 2131624013;
    public static final int left                                 = 2131623974;
    public static final int left_drawer                          = 2131624067;
    public static final int length                               = 2131624130;
    public static final int line1                                = 2131624122;
    public static final int line3                                = 2131624126;
    public static final int list                                 = 2131624098;
    public static final int listMode                             = 2131623951;
    public static final int list_item                            = 2131624022;
    public static final int location                             = 2131624170;
    public static final int login                                = 2131624145;
    public static final int loginContainer                       = 2131624142;
    /**
     * Differs from loginContainer only by an underscore and case; the two are separate constants,
     * 2131624152 here and 2131624142 there, so confusing them compiles and selects the other item.
     */
    public static final int login_container                      = 2131624152;
    public static final int mainLogin                            = 2131624141;
    public static final int main_toolbar                         = 2131624064;
    public static final int map_container                        = 2131624160;
    public static final int map_controls                         = 2131624151;
    public static final int map_root                             = 2131624150;
    public static final int media_actions                        = 2131624120;
    public static final int messenger_send_button                = 2131624116;
    public static final int middle                               = 2131623989;
    public static final int mini                                 = 2131623987;
    public static final int multiply                             = 2131623978;
    public static final int navigation_header_container          = 2131624077;
    public static final int nearby                               = 2131624157;
    public static final int never                                = 2131623998;
    public static final int never_display                        = 2131624012;
    public static final int none                                 = 2131623956;
    public static final int normal                               = 2131623952;
    public static final int open_graph                           = 2131624003;
    public static final int page                                 = 2131624004;
    public static final int pager                                = 2131624156;
    public static final int parallax                             = 2131623966;
    public static final int parentPanel                          = 2131624027;
    /**
     * username 2131624143, password 2131624144 and login 2131624145 are consecutive values even
     * though the names lie far apart in the list; the values follow a grouping of their own, not
     * the alphabet.
     */
    public static final int password                             = 2131624144;
    public static final int pin                                  = 2131623967;
    public static final int premium                              = 2131624103;
    public static final int price                                = 2131624111;
    public static final int progress                             = 2131624099;
    public static final int progress_circular                    = 2131623942;
    public static final int progress_horizontal                  = 2131623943;
    public static final int protection                           = 2131624171;
    public static final int radio                                = 2131624041;
    public static final int rating                               = 2131624109;
    public static final int retry                                = 2131624135;
    public static final int right                                = 2131623975;
    public static final int root                                 = 2131624100;
    public static final int routeProgress                        = 2131624164;
    public static final int satellite                            = 2131623993;
    public static final int screen                               = 2131623979;
    public static final int scroll                               = 2131623964;
    public static final int scrollIndicatorDown                  = 2131624035;
    public static final int scrollIndicatorUp                    = 2131624032;
    public static final int scrollView                           = 2131624033;
    public static final int scrollable                           = 2131624001;
    /**
     * search itself is 2131624159, while the ten search_ names below take ten of the eleven values
     * 2131624050 to 2131624060; the remaining one, 2131624058, belongs to submit_area, and
     * edit_query sits just before the run at 2131624049.
     */
    public static final int search                               = 2131624159;
    public static final int searchControls                       = 2131624169;
    public static final int search_badge                         = 2131624051;
    public static final int search_bar                           = 2131624050;
    public static final int search_button                        = 2131624052;
    public static final int search_close_btn                     = 2131624057;
    public static final int search_edit_frame                    = 2131624053;
    public static final int search_go_btn                        = 2131624059;
    public static final int search_mag_icon                      = 2131624054;
    public static final int search_plate                         = 2131624055;
    public static final int search_src_text                      = 2131624056;
    public static final int search_voice_btn                     = 2131624060;
    public static final int select_dialog_listview               = 2131624061;
    public static final int selectorTag                          = 2131623944;
    public static final int share                                = 2131624182;
    public static final int shortcut                             = 2131624040;
    public static final int showCustom                           = 2131623957;
    public static final int showHome                             = 2131623958;
    public static final int showTitle                            = 2131623959;
    /**
     * Also a LayoutIds name, valued 2130903109 there; here it is part of the fifteen-name run at
     * the bottom of the range.
     */
    public static final int showcase_button                      = 2131623945;
    public static final int showcase_sub_text                    = 2131623946;
    public static final int showcase_title_text                  = 2131623947;
    /**
     * Highest value in the class; the top four values, 2131624186 to 2131624189, go to clear,
     * showmap, filter and showlist in that order, though those names are scattered through the
     * list.
     */
    public static final int showlist                             = 2131624189;
    public static final int showmap                              = 2131624187;
    public static final int slidingDrawer                        = 2131624161;
    public static final int small                                = 2131624014;
    public static final int snackbar_action                      = 2131624076;
    public static final int snackbar_text                        = 2131624075;
    public static final int snap                                 = 2131623965;
    /**
     * The four sort-prefixed entries hold 2131624094 to 2131624097, directly after the filter_ run
     * ends at 2131624093, with sortViews the lowest although sortModeSelector precedes it by name.
     */
    public static final int sortModeSelector                     = 2131624095;
    public static final int sortViews                            = 2131624094;
    public static final int sort_actual_route                    = 2131624097;
    public static final int sort_start_end                       = 2131624096;
    public static final int spacer                               = 2131624026;
    public static final int split_action_bar                     = 2131623948;
    public static final int src_atop                             = 2131623980;
    public static final int src_in                               = 2131623981;
    public static final int src_over                             = 2131623982;
    public static final int standard                             = 2131624008;
    public static final int start                                = 2131623976;
    public static final int status                               = 2131624113;
    public static final int status_bar_latest_event_content      = 2131624119;
    public static final int submit_area                          = 2131624058;
    public static final int subsubtitle                          = 2131624108;
    public static final int subtitle                             = 2131624106;
    public static final int subtitleContainer                    = 2131624104;
    public static final int tabMode                              = 2131623953;
    public static final int tabShadow                            = 2131624066;
    public static final int tabs                                 = 2131624155;
    public static final int terrain                              = 2131623994;
    public static final int text                                 = 2131624115;
    public static final int text2                                = 2131624125;
    public static final int textSpacerNoButtons                  = 2131624034;
    public static final int time                                 = 2131624123;
    public static final int title                                = 2131624024;
    public static final int title_template                       = 2131624029;
    public static final int top                                  = 2131623977;
    public static final int topPanel                             = 2131624028;
    /**
     * tsi_favorites_add and tsi_favorites_remove take the adjacent values 2131624184 and
     * 2131624185, just below the four highest values.
     */
    public static final int tsi_favorites_add                    = 2131624184;
    public static final int tsi_favorites_remove                 = 2131624185;
    public static final int type                                 = 2131624129;
    public static final int unknown                              = 2131624005;
    public static final int up                                   = 2131623949;
    public static final int useLogo                              = 2131623960;
    public static final int username                             = 2131624143;
    public static final int view_offset_helper                   = 2131623950;
    public static final int withText                             = 2131623999;
    /**
     * Although it is the last field by name, wrap_content is 2131624002, inside the low run of
     * values, so a field's place in this list says nothing about the size of its value.
     */
    public static final int wrap_content                         = 2131624002;
}
