/*
 * Holds int compile-time constants from 2131165185 to 2131165359 whose values do not follow the
 * alphabetical order of the names. They fall into four runs, each rising with its names, and the
 * listing interleaves those runs. Like the other constant classes, every value is copied into
 * callers at compile time, and as plain ints they can be mixed up with IDs from other classes
 * without a compile error.
 */
package unnamed;

public final class StringRes {
    /**
     * First run, 2131165185 to 2131165203, holds the nineteen abc_ names in order; 2131165184,
     * just below it, is not used here.
     */
    public static final int abc_action_bar_home_description = 2131165185;
    public static final int abc_action_bar_home_description_format = 2131165186;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165187;
    public static final int abc_action_bar_up_description = 2131165188;
    public static final int abc_action_menu_overflow_description = 2131165189;
    public static final int abc_action_mode_done = 2131165190;
    public static final int abc_activity_chooser_view_see_all = 2131165191;
    public static final int abc_activitychooserview_choose_application = 2131165192;
    public static final int abc_capital_off = 2131165193;
    public static final int abc_capital_on = 2131165194;
    public static final int abc_search_hint = 2131165195;
    public static final int abc_searchview_description_clear = 2131165196;
    public static final int abc_searchview_description_query = 2131165197;
    public static final int abc_searchview_description_search = 2131165198;
    public static final int abc_searchview_description_submit = 2131165199;
    public static final int abc_searchview_description_voice = 2131165200;
    public static final int abc_shareactionprovider_share_with = 2131165201;
    public static final int abc_shareactionprovider_share_with_application = 2131165202;
    public static final int abc_toolbar_collapse_description = 2131165203;
    /**
     * about, at 2131165252, starts the third run, which takes the plain names from about through
     * tsi_version in alphabetical order, with a few integers skipped.
     */
    public static final int about = 2131165252;
    /**
     * accept jumps to 2131165342, the first value of the last run (2131165342 to 2131165359),
     * which holds its own alphabetical sequence from accept to store_picture_title.
     */
    public static final int accept = 2131165342;
    public static final int action_details = 2131165253;
    public static final int action_directions = 2131165254;
    public static final int action_list = 2131165255;
    public static final int action_map = 2131165256;
    public static final int appIndexingAppUrl = 2131165343;
    public static final int appIndexingWebUrl = 2131165344;
    public static final int app_name = 2131165345;
    public static final int appbar_scrolling_view_behavior = 2131165346;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165347;
    public static final int auth_google_play_services_client_google_display_name = 2131165348;
    /**
     * cancel (2131165257) and com_facebook_loginview_cancel_action (2131165210) are separate
     * constants with unrelated values.
     */
    public static final int cancel = 2131165257;
    public static final int character_counter_pattern = 2131165349;
    /**
     * The second run starts here: the sixteen com_facebook_ names take 2131165204 to 2131165219,
     * right after the abc_ run, and the common_ names go on from 2131165220.
     */
    public static final int com_facebook_image_download_unknown_error = 2131165204;
    public static final int com_facebook_internet_permission_error_message = 2131165205;
    public static final int com_facebook_internet_permission_error_title = 2131165206;
    public static final int com_facebook_like_button_liked = 2131165207;
    public static final int com_facebook_like_button_not_liked = 2131165208;
    public static final int com_facebook_loading = 2131165209;
    public static final int com_facebook_loginview_cancel_action = 2131165210;
    public static final int com_facebook_loginview_log_in_button = 2131165211;
    public static final int com_facebook_loginview_log_in_button_long = 2131165212;
    public static final int com_facebook_loginview_log_out_action = 2131165213;
    public static final int com_facebook_loginview_log_out_button = 2131165214;
    public static final int com_facebook_loginview_logged_in_as = 2131165215;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131165216;
    public static final int com_facebook_send_button_text = 2131165217;
    public static final int com_facebook_share_button_text = 2131165218;
    public static final int com_facebook_tooltip_default = 2131165219;
    public static final int common_android_wear_notification_needs_update_text = 2131165220;
    public static final int common_android_wear_update_text = 2131165221;
    public static final int common_android_wear_update_title = 2131165222;
    public static final int common_google_play_services_api_unavailable_text = 2131165223;
    public static final int common_google_play_services_enable_button = 2131165224;
    public static final int common_google_play_services_enable_text = 2131165225;
    public static final int common_google_play_services_enable_title = 2131165226;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131165227;
    public static final int common_google_play_services_install_button = 2131165228;
    public static final int common_google_play_services_install_text_phone = 2131165229;
    public static final int common_google_play_services_install_text_tablet = 2131165230;
    public static final int common_google_play_services_install_title = 2131165231;
    public static final int common_google_play_services_invalid_account_text = 2131165232;
    public static final int common_google_play_services_invalid_account_title = 2131165233;
    public static final int common_google_play_services_needs_enabling_title = 2131165234;
    public static final int common_google_play_services_network_error_text = 2131165235;
    public static final int common_google_play_services_network_error_title = 2131165236;
    public static final int common_google_play_services_notification_needs_update_title = 2131165237;
    public static final int common_google_play_services_notification_ticker = 2131165238;
    public static final int common_google_play_services_sign_in_failed_text = 2131165239;
    public static final int common_google_play_services_sign_in_failed_title = 2131165240;
    public static final int common_google_play_services_unknown_issue = 2131165241;
    public static final int common_google_play_services_unsupported_text = 2131165242;
    public static final int common_google_play_services_unsupported_title = 2131165243;
    public static final int common_google_play_services_update_button = 2131165244;
    public static final int common_google_play_services_update_text = 2131165245;
    public static final int common_google_play_services_update_title = 2131165246;
    public static final int common_google_play_services_updating_text = 2131165247;
    public static final int common_google_play_services_updating_title = 2131165248;
    /**
     * common_open_on_phone, 2131165249, ends the common_ block of the second run;
     * messenger_send_button_text and status_bar_notification_info_overflow follow at 2131165250
     * and 2131165251, even though they are listed much further down.
     */
    public static final int common_open_on_phone = 2131165249;
    /**
     * common_signin_button_text does not sit with the other common_ names: its value, 2131165350,
     * is in the last run, so a shared prefix does not predict the value.
     */
    public static final int common_signin_button_text = 2131165350;
    public static final int common_signin_button_text_long = 2131165351;
    public static final int configName = 2131165352;
    public static final int create_calendar_message = 2131165353;
    public static final int create_calendar_title = 2131165354;
    public static final int decline = 2131165355;
    /**
     * 2131165258 is unassigned, since cancel is 2131165257 and download_manager is 2131165259;
     * 2131165260 is skipped as well before drawer_close.
     */
    public static final int download_manager = 2131165259;
    /**
     * drawer_close is one below drawer_open. MainDrawerToggle's constructor takes the open
     * description ID before the close one, and because both are ints, swapping a pair like this
     * would compile and swap the two accessibility descriptions.
     */
    public static final int drawer_close = 2131165261;
    public static final int drawer_open = 2131165262;
    public static final int enable = 2131165263;
    public static final int enable_gps = 2131165264;
    public static final int filter = 2131165265;
    public static final int filter_category = 2131165266;
    public static final int filter_route_length = 2131165267;
    public static final int filter_surface = 2131165268;
    public static final int fragment_detail_nocontent = 2131165269;
    public static final int fragment_history_error = 2131165270;
    public static final int fragment_list_no_poi = 2131165271;
    public static final int fragment_list_no_poi_detail = 2131165272;
    public static final int fragment_route_error = 2131165273;
    public static final int info = 2131165274;
    public static final int login = 2131165275;
    public static final int login_as = 2131165276;
    public static final int login_broken = 2131165277;
    public static final int login_create_account = 2131165278;
    public static final int login_failed = 2131165279;
    public static final int login_failed_credentials = 2131165280;
    public static final int login_forgot_password = 2131165281;
    public static final int login_logout = 2131165282;
    public static final int login_password = 2131165283;
    public static final int login_username = 2131165284;
    public static final int messenger_send_button_text = 2131165250;
    public static final int myroute_favorites = 2131165285;
    public static final int myroute_routes = 2131165286;
    public static final int no = 2131165287;
    public static final int no_connection = 2131165288;
    public static final int no_gps = 2131165289;
    public static final int no_gps_title = 2131165290;
    public static final int oauth_clientId = 2131165356;
    public static final int oauth_clientSecret = 2131165357;
    public static final int ok = 2131165291;
    public static final int opensource_licenses = 2131165292;
    public static final int outdoorish_confirm = 2131165293;
    public static final int outdoorish_confirm_mail = 2131165294;
    public static final int outdoorish_favorite_info = 2131165295;
    public static final int outdoorish_how_to_add_favorite = 2131165296;
    public static final int outdoorish_how_to_add_routes = 2131165297;
    public static final int outdoorish_login_again = 2131165298;
    public static final int outdoorish_no_favorites = 2131165299;
    public static final int outdoorish_no_routes = 2131165300;
    /**
     * 2131165301 is skipped between outdoorish_no_routes (2131165300) and preferences_units
     * (2131165302).
     */
    public static final int preferences_units = 2131165302;
    public static final int preferences_zoombtn = 2131165303;
    public static final int preferences_zoombtn_off = 2131165304;
    public static final int preferences_zoombtn_on = 2131165305;
    public static final int rr_distance = 2131165306;
    public static final int rr_duration = 2131165307;
    public static final int rr_elevationgain = 2131165308;
    public static final int rr_maxspeed = 2131165309;
    public static final int search_action = 2131165310;
    public static final int search_announcement_description = 2131165311;
    public static final int search_announcement_title = 2131165312;
    public static final int search_hint = 2131165313;
    public static final int search_no_results = 2131165314;
    public static final int share = 2131165315;
    public static final int sort = 2131165316;
    public static final int sort_actual = 2131165317;
    public static final int sort_start = 2131165318;
    /**
     * Listed here alphabetically but valued 2131165251, inside the second run, so sorting the
     * names does not sort the values.
     */
    public static final int status_bar_notification_info_overflow = 2131165251;
    public static final int store_picture_message = 2131165358;
    public static final int store_picture_title = 2131165359;
    public static final int surface_all = 2131165319;
    public static final int tm_choose_poi = 2131165320;
    public static final int tsi_download_manager_enable = 2131165321;
    public static final int tsi_enable_location_title = 2131165322;
    /**
     * LayoutRes also has tsi_error, valued 2130903113; the two never collide because the classes'
     * value ranges do not overlap.
     */
    public static final int tsi_error = 2131165323;
    public static final int tsi_favorite_add = 2131165324;
    public static final int tsi_favorite_added = 2131165325;
    public static final int tsi_favorite_remove = 2131165326;
    public static final int tsi_favorite_removed = 2131165327;
    public static final int tsi_history_clear = 2131165328;
    public static final int tsi_history_empty = 2131165329;
    public static final int tsi_history_empty_sub = 2131165330;
    public static final int tsi_nopoi = 2131165331;
    public static final int tsi_recording = 2131165332;
    public static final int tsi_retry = 2131165333;
    public static final int tsi_route_list_location_reason = 2131165334;
    public static final int tsi_routecollection_intro = 2131165335;
    public static final int tsi_routecollection_sub = 2131165336;
    public static final int tsi_search_location = 2131165337;
    public static final int tsi_server_error = 2131165338;
    /**
     * tsi_version, 2131165339, ends the third run; 2131165340 and 2131165341 are not used before
     * accept at 2131165342.
     */
    public static final int tsi_version = 2131165339;
}
