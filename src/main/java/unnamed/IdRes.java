/*
 * Publishes named int identifiers as static fields, with no methods and no mutable state, so
 * callers just read IdRes.name. Fields given a value in their declaration are compile-time
 * constants copied into each caller and usable as switch case labels. Those declared blank are
 * assigned in the static block instead; they are read at run time, trigger initialization of this
 * class and cannot appear in case labels. Values run from 2131623936 to 2131624189, wholly above
 * the 2131361792 to 2131361953 range of DimensionRes, so no number appears in both classes.
 */
package unnamed;

/**
 * Final, with only static fields and the implicit public constructor, so an instance would carry
 * no data and every use goes through the class name.
 */
public final class IdRes {
    /**
     * Fields follow name order, not value order: action0 holds 2131624117 while
     * action_bar_activity_content, two fields down, holds the smallest value in the class,
     * 2131623936, so nothing may assume a sorted table.
     */
    public static final int action0 = 2131624117;

    public static final int action_bar = 2131624047;

    public static final int action_bar_activity_content = 2131623936;

    public static final int action_bar_container = 2131624046;

    public static final int action_bar_root = 2131624042;

    public static final int action_bar_spinner = 2131623937;

    public static final int action_bar_subtitle = 2131624016;

    public static final int action_bar_title = 2131624015;

    public static final int action_context_bar = 2131624048;

    public static final int action_divider = 2131624121;

    public static final int action_menu_divider = 2131623938;

    public static final int action_menu_presenter = 2131623939;

    public static final int action_mode_bar = 2131624044;

    public static final int action_mode_bar_stub = 2131624043;

    public static final int action_mode_close_button = 2131624017;

    public static final int activity_chooser_view_content = 2131624018;

    public static final int additionalContainer = 2131624147;

    public static final int adjust_height = 2131623990;

    public static final int adjust_width = 2131623991;

    public static final int alertTitle = 2131624030;

    /**
     * First blank final here; the static block gives it 2131624131. Because it is not a constant
     * variable, a switch written as case IdRes.altitude does not compile, while case IdRes.always
     * does, so dispatch that mixes both kinds of field needs if/else comparisons for the blank
     * ones.
     */
    public static final int altitude;

    public static final int always = 2131623995;

    public static final int automatic = 2131624010;

    public static final int avatar;

    public static final int background;

    public static final int beginning = 2131623988;

    /**
     * bottom, 2131623968, starts a run up to 2131623977 that continues in center,
     * center_horizontal, center_vertical, end, fill_vertical, left, right, start and top, which
     * sit far apart in the declarations.
     */
    public static final int bottom = 2131623968;

    public static final int box_count = 2131624006;

    public static final int button = 2131624007;

    public static final int buttonPanel = 2131624025;

    public static final int cancel_action = 2131624118;

    public static final int categoryimages;

    public static final int center = 2131623969;

    public static final int center_horizontal = 2131623970;

    public static final int center_vertical = 2131623971;

    public static final int checkbox = 2131624039;

    public static final int chronometer = 2131624124;

    public static final int clear;

    public static final int clip_horizontal = 2131623983;

    public static final int clip_vertical = 2131623984;

    public static final int collapseActionView = 2131623996;

    public static final int column_two;

    public static final int com_facebook_body_frame = 2131624070;

    public static final int com_facebook_button_xout = 2131624072;

    public static final int com_facebook_fragment_container = 2131624068;

    public static final int com_facebook_login_activity_progress_bar = 2131624069;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624074;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131624073;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624071;

    public static final int confirm;

    public static final int confirmMail;

    /**
     * content, contentPanel and contentZ are three separate fields with unrelated values:
     * 2131624154 from the static block, 2131624031 in the declaration and 2131624062 from the
     * static block; only contentPanel is copied into callers.
     */
    public static final int content;

    public static final int contentPanel = 2131624031;

    public static final int contentZ;

    public static final int content_frame;

    public static final int createAccount;

    public static final int custom = 2131624037;

    public static final int customPanel = 2131624036;

    public static final int decor_content_parent = 2131624045;

    public static final int default_activity_button = 2131624021;

    public static final int description;

    public static final int design_menu_item_action_area = 2131624081;

    public static final int design_menu_item_action_area_stub = 2131624080;

    public static final int design_menu_item_text = 2131624079;

    public static final int design_navigation_view = 2131624078;

    public static final int detail;

    public static final int directions;

    public static final int disableHome = 2131623954;

    public static final int display_always = 2131624011;

    public static final int distance;

    public static final int distance_elevation_container;

    public static final int drawer_layout;

    public static final int edit_query = 2131624049;

    /**
     * Its static-block value, 2131624136, sits just below emptyTitle at 2131624137 and emptyText
     * at 2131624138, both set in their declarations, so neighbouring values mix run-time and
     * compile-time fields.
     */
    public static final int empty;

    public static final int emptyDivider = 2131624153;

    public static final int emptyHeader;

    public static final int emptyText = 2131624138;

    public static final int emptyTitle = 2131624137;

    public static final int end = 2131623972;

    public static final int end_padder = 2131624128;

    public static final int enterAlways = 2131623961;

    public static final int enterAlwaysCollapsed = 2131623962;

    /**
     * Java names are case-sensitive: errorTitle and errortitle below are distinct fields holding
     * 2131624133 and 2131624178, and typing the wrong case still compiles and quietly yields the
     * other number.
     */
    public static final int error;

    public static final int errorHeader;

    public static final int errorText;

    public static final int errorTitle;

    public static final int errorimage;

    /**
     * The one field in the error group with a declared value: 2131624177 falls between errorimage
     * at 2131624176 and errortitle at 2131624178, both set in the static block.
     */
    public static final int errorlinear = 2131624177;

    public static final int errorsubtitle;

    public static final int errortitle;

    public static final int errorview;

    public static final int exitUntilCollapsed = 2131623963;

    public static final int expand;

    public static final int expand_activities_button = 2131624019;

    public static final int expanded_menu = 2131624038;

    public static final int facebook_login;

    public static final int fill = 2131623985;

    public static final int fill_horizontal = 2131623986;

    public static final int fill_vertical = 2131623973;

    /**
     * filter gets 2131624188 in the static block, while the twelve filter_ fields after it take
     * every value from 2131624082 to 2131624093, all of them blank finals assigned there as well.
     */
    public static final int filter;

    public static final int filter_caption_container;

    public static final int filter_categories;

    public static final int filter_category_title;

    public static final int filter_container;

    public static final int filter_container_linear;

    public static final int filter_length;

    public static final int filter_length_container;

    public static final int filter_length_control;

    public static final int filter_surface_container;

    public static final int filter_surface_control;

    public static final int filter_surface_text;

    public static final int filter_title;

    public static final int fixed = 2131624000;

    public static final int forgotPassword;

    public static final int handle = 2131624163;

    public static final int header;

    public static final int heightprofileview;

    public static final int home = 2131623940;

    public static final int homeAsUp = 2131623955;

    public static final int hybrid = 2131623992;

    public static final int icon;

    public static final int ifRoom = 2131623997;

    public static final int image;

    public static final int imageContainer;

    public static final int info = 2131624127;

    public static final int initial;

    public static final int inline = 2131624009;

    public static final int item_touch_helper_previous_elevation = 2131623941;

    public static final int items;

    public static final int labeledBackbutton;

    public static final int large = 2131624013;

    public static final int left = 2131623974;

    public static final int left_drawer;

    public static final int length;

    /**
     * line1 at 2131624122 starts a run through 2131624129 carried on by time, chronometer, text2,
     * line3, info, end_padder and type, each given its value in the declaration.
     */
    public static final int line1 = 2131624122;

    public static final int line3 = 2131624126;

    public static final int list;

    public static final int listMode = 2131623951;

    public static final int list_item = 2131624022;

    public static final int location;

    /**
     * login, loginContainer and login_container differ only by case and an underscore yet hold
     * 2131624145, 2131624142 and 2131624152; only loginContainer is copied into callers, the other
     * two come from the static block.
     */
    public static final int login;

    public static final int loginContainer = 2131624142;

    public static final int login_container;

    public static final int mainLogin;

    public static final int main_toolbar;

    public static final int map_container;

    public static final int map_controls;

    public static final int map_root;

    public static final int media_actions = 2131624120;

    public static final int messenger_send_button = 2131624116;

    public static final int middle = 2131623989;

    public static final int mini = 2131623987;

    public static final int multiply = 2131623978;

    public static final int navigation_header_container = 2131624077;

    public static final int nearby;

    public static final int never = 2131623998;

    public static final int never_display = 2131624012;

    public static final int none = 2131623956;

    public static final int normal = 2131623952;

    public static final int open_graph = 2131624003;

    public static final int page = 2131624004;

    public static final int pager;

    public static final int parallax = 2131623966;

    public static final int parentPanel = 2131624027;

    public static final int password;

    public static final int pin = 2131623967;

    public static final int premium;

    public static final int progress;

    public static final int progress_circular = 2131623942;

    public static final int progress_horizontal = 2131623943;

    public static final int protection;

    public static final int radio = 2131624041;

    public static final int rating;

    public static final int retry;

    public static final int right = 2131623975;

    public static final int root = 2131624100;

    public static final int routeProgress;

    public static final int satellite = 2131623993;

    public static final int screen = 2131623979;

    public static final int scroll = 2131623964;

    public static final int scrollIndicatorDown = 2131624035;

    public static final int scrollIndicatorUp = 2131624032;

    public static final int scrollView = 2131624033;

    public static final int scrollable = 2131624001;

    public static final int search;

    public static final int searchControls;

    public static final int search_badge = 2131624051;

    public static final int search_bar = 2131624050;

    public static final int search_button = 2131624052;

    /**
     * The run from 2131624050 to 2131624060, held by the search_ fields and submit_area, is set in
     * declarations except for this field, whose 2131624057 comes from the static block, so a
     * switch over that run cannot list it as a case label.
     */
    public static final int search_close_btn;

    public static final int search_edit_frame = 2131624053;

    public static final int search_go_btn = 2131624059;

    public static final int search_mag_icon = 2131624054;

    public static final int search_plate = 2131624055;

    public static final int search_src_text = 2131624056;

    public static final int search_voice_btn = 2131624060;

    public static final int select_dialog_listview = 2131624061;

    /**
     * Its static-block value, 2131623944, lies between progress_horizontal at 2131623943 and
     * showcase_button at 2131623945, both declared with their values.
     */
    public static final int selectorTag;

    public static final int share;

    public static final int shortcut = 2131624040;

    public static final int showCustom = 2131623957;

    public static final int showHome = 2131623958;

    public static final int showTitle = 2131623959;

    public static final int showcase_button = 2131623945;

    public static final int showcase_sub_text = 2131623946;

    public static final int showcase_title_text = 2131623947;

    public static final int showlist;

    public static final int showmap;

    public static final int slidingDrawer;

    public static final int small = 2131624014;

    public static final int snackbar_action = 2131624076;

    public static final int snackbar_text = 2131624075;

    public static final int snap = 2131623965;

    /**
     * sortViews, sortModeSelector, sort_start_end and sort_actual_route take 2131624094 through
     * 2131624097 in that order, which is not their declaration order.
     */
    public static final int sortModeSelector;

    public static final int sortViews;

    public static final int sort_actual_route;

    public static final int sort_start_end;

    public static final int spacer = 2131624026;

    public static final int split_action_bar = 2131623948;

    public static final int src_atop = 2131623980;

    public static final int src_in = 2131623981;

    public static final int src_over = 2131623982;

    public static final int standard = 2131624008;

    public static final int start = 2131623976;

    public static final int status_bar_latest_event_content = 2131624119;

    public static final int submit_area = 2131624058;

    public static final int subsubtitle;

    public static final int subtitle;

    public static final int subtitleContainer = 2131624104;

    public static final int tabMode = 2131623953;

    public static final int tabShadow;

    public static final int tabs;

    public static final int terrain = 2131623994;

    public static final int text;

    public static final int text2 = 2131624125;

    public static final int textSpacerNoButtons = 2131624034;

    public static final int time = 2131624123;

    public static final int title;

    public static final int title_template = 2131624029;

    public static final int top = 2131623977;

    public static final int topPanel = 2131624028;

    /**
     * The two favorites fields get 2131624184 and 2131624185 in the static block, add before
     * remove.
     */
    public static final int tsi_favorites_add;

    public static final int tsi_favorites_remove;

    public static final int type = 2131624129;

    public static final int unknown = 2131624005;

    public static final int up = 2131623949;

    public static final int useLogo = 2131623960;

    public static final int username;

    public static final int view_offset_helper = 2131623950;

    public static final int withText = 2131623999;

    /**
     * Last declared field; its 2131624002 is copied into callers like every value written in a
     * declaration.
     */
    public static final int wrap_content = 2131624002;

    static {
        // Runs once when the class is first initialized and assigns 93 blank finals. No line reads
        // another field, so reordering the lines is harmless, but Java requires each blank final
        // to be assigned exactly once here: a missing or repeated line fails to compile, and a new
        // blank field needs both a declaration above and an assignment in this block.
        altitude = 2131624131;

        avatar = 2131624174;

        background = 2131624140;

        categoryimages = 2131624110;

        clear = 2131624186;

        column_two = 2131624165;

        confirm = 2131624172;

        confirmMail = 2131624173;

        content = 2131624154;

        contentZ = 2131624062;

        content_frame = 2131624065;

        createAccount = 2131624148;

        description = 2131624112;

        detail = 2131624181;

        directions = 2131624183;

        distance = 2131624105;

        distance_elevation_container = 2131624107;

        drawer_layout = 2131624063;

        empty = 2131624136;

        emptyHeader = 2131624132;

        error = 2131624158;

        errorHeader = 2131624167;

        errorText = 2131624134;

        errorTitle = 2131624133;

        errorimage = 2131624176;

        errorsubtitle = 2131624179;

        errortitle = 2131624178;

        errorview = 2131624175;

        expand = 2131624168;

        facebook_login = 2131624146;

        filter = 2131624188;

        filter_caption_container = 2131624091;

        filter_categories = 2131624093;

        filter_category_title = 2131624092;

        filter_container = 2131624082;

        filter_container_linear = 2131624083;

        filter_length = 2131624086;

        filter_length_container = 2131624085;

        filter_length_control = 2131624087;

        filter_surface_container = 2131624088;

        filter_surface_control = 2131624090;

        filter_surface_text = 2131624089;

        filter_title = 2131624084;

        forgotPassword = 2131624149;

        header = 2131624139;

        heightprofileview = 2131624162;

        icon = 2131624023;

        image = 2131624020;

        imageContainer = 2131624180;

        initial = 2131624166;

        items = 2131624102;

        labeledBackbutton = 2131624101;

        left_drawer = 2131624067;

        length = 2131624130;

        list = 2131624098;

        location = 2131624170;

        login = 2131624145;

        login_container = 2131624152;

        mainLogin = 2131624141;

        main_toolbar = 2131624064;

        map_container = 2131624160;

        map_controls = 2131624151;

        map_root = 2131624150;

        nearby = 2131624157;

        pager = 2131624156;

        password = 2131624144;

        premium = 2131624103;

        progress = 2131624099;

        protection = 2131624171;

        rating = 2131624109;

        retry = 2131624135;

        routeProgress = 2131624164;

        search = 2131624159;

        searchControls = 2131624169;

        search_close_btn = 2131624057;

        // The only static-block value below 2131624000; every other assignment in this block lies
        // between image's 2131624020 and showlist's 2131624189.
        selectorTag = 2131623944;

        share = 2131624182;

        showlist = 2131624189;

        showmap = 2131624187;

        slidingDrawer = 2131624161;

        sortModeSelector = 2131624095;

        sortViews = 2131624094;

        sort_actual_route = 2131624097;

        sort_start_end = 2131624096;

        subsubtitle = 2131624108;

        subtitle = 2131624106;

        tabShadow = 2131624066;

        tabs = 2131624155;

        text = 2131624115;

        // icon's 2131624023 and title's 2131624024, both set here, sit between list_item at
        // 2131624022 and buttonPanel at 2131624025, which are declared with their values.
        title = 2131624024;

        tsi_favorites_add = 2131624184;

        tsi_favorites_remove = 2131624185;

        // Last assignment; 2131624143 lies between loginContainer at 2131624142 and password at
        // 2131624144, and once the block ends every field of the class holds its final value.
        username = 2131624143;
    }
}
