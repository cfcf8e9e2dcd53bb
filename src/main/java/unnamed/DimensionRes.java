/*
 * Publishes a fixed table of named int constants and nothing else: there are no methods, no
 * instance state and no mutable fields, so callers only read DimensionRes.name to get a number.
 * Most fields get their value in the declaration, which makes them compile-time constants that
 * Java copies into each class that uses them. Seven fields are blank finals that the static block
 * fills in when the class is first initialized, so those are read from this class at run time. All
 * values lie between 2131361792 and 2131361953.
 */
package unnamed;

/**
 * Marked final so no subclass can add to or shadow the table; no constructor is declared, so Java
 * supplies a public no-argument one, though an instance would hold nothing because every field is
 * static.
 */
public final class DimensionRes {
    /**
     * Declared without an initializer, so it is not a constant variable: callers read it at run
     * time, which forces this class to initialize, and it cannot serve as a switch case label or
     * annotation element. Its value, 2131361793, is set only in the static block; deleting that
     * assignment makes this declaration a compile error.
     */
    public static final int abc_action_bar_default_height_material;

    /**
     * A value written in the declaration, like 2131361805 here, is a constant expression, so any
     * class compiled against this one embeds the number itself. Editing it reaches those callers
     * only after they are recompiled; a stale caller keeps the old number with no error.
     */
    public static final int abc_action_bar_content_inset_material = 2131361805;

    public static final int abc_action_bar_default_padding_end_material = 2131361806;

    public static final int abc_action_bar_default_padding_start_material = 2131361807;

    public static final int abc_action_bar_icon_vertical_padding_material = 2131361834;

    public static final int abc_action_bar_overflow_padding_end_material = 2131361835;

    public static final int abc_action_bar_overflow_padding_start_material = 2131361836;

    /**
     * Declaration order says nothing about value: 2131361794 here is below the 2131361805 at the
     * top of the list, and the low values from 2131361792 to 2131361820 are scattered among the
     * rest, so no code may assume the fields are sorted.
     */
    public static final int abc_action_bar_progress_bar_size = 2131361794;

    public static final int abc_action_bar_stacked_max_height = 2131361837;

    public static final int abc_action_bar_stacked_tab_max_width = 2131361838;

    public static final int abc_action_bar_subtitle_top_margin_material = 2131361840;

    /**
     * This bottom margin, 2131361839, is one below the top margin declared just above it, so
     * textual pairing does not follow numeric order.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361839;

    public static final int abc_action_button_min_height_material = 2131361841;

    /**
     * Another blank final; the static block gives it 2131361842, between its neighbours 2131361841
     * and 2131361843, yet only this one of the three is fetched at run time and barred from switch
     * case labels.
     */
    public static final int abc_action_button_min_width_material;

    public static final int abc_action_button_min_width_overflow_material = 2131361843;

    /**
     * Holds the smallest value in the class, 2131361792.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131361792;

    public static final int abc_button_inset_horizontal_material = 2131361844;

    public static final int abc_button_inset_vertical_material = 2131361845;

    public static final int abc_button_padding_horizontal_material = 2131361846;

    public static final int abc_button_padding_vertical_material = 2131361847;

    public static final int abc_config_prefDialogWidth = 2131361797;

    public static final int abc_control_corner_material = 2131361848;

    public static final int abc_control_inset_material = 2131361849;

    public static final int abc_control_padding_material = 2131361850;

    public static final int abc_dialog_fixed_height_major = 2131361798;

    public static final int abc_dialog_fixed_height_minor = 2131361799;

    public static final int abc_dialog_fixed_width_major = 2131361800;

    public static final int abc_dialog_fixed_width_minor = 2131361801;

    public static final int abc_dialog_list_padding_vertical_material = 2131361851;

    public static final int abc_dialog_min_width_major = 2131361802;

    public static final int abc_dialog_min_width_minor = 2131361803;

    public static final int abc_dialog_padding_material = 2131361852;

    public static final int abc_dialog_padding_top_material = 2131361853;

    public static final int abc_disabled_alpha_material_dark = 2131361854;

    public static final int abc_disabled_alpha_material_light = 2131361855;

    public static final int abc_dropdownitem_icon_width = 2131361856;

    public static final int abc_dropdownitem_text_padding_left = 2131361857;

    public static final int abc_dropdownitem_text_padding_right = 2131361858;

    public static final int abc_edit_text_inset_bottom_material = 2131361859;

    public static final int abc_edit_text_inset_horizontal_material = 2131361860;

    public static final int abc_edit_text_inset_top_material = 2131361861;

    public static final int abc_floating_window_z = 2131361862;

    public static final int abc_list_item_padding_horizontal_material = 2131361863;

    public static final int abc_panel_menu_list_width = 2131361864;

    public static final int abc_search_view_preferred_width = 2131361865;

    public static final int abc_search_view_text_min_width = 2131361804;

    public static final int abc_seekbar_track_background_height_material = 2131361866;

    public static final int abc_seekbar_track_progress_height_material = 2131361867;

    public static final int abc_select_dialog_padding_start_material = 2131361868;

    public static final int abc_switch_padding = 2131361819;

    /**
     * From here to the title size the values climb by exactly one per field, 2131361869 through
     * 2131361883, fifteen fields in declaration order; the two toolbar sizes after them drop back
     * to 2131361795 and 2131361796.
     */
    public static final int abc_text_size_body_1_material = 2131361869;

    public static final int abc_text_size_body_2_material = 2131361870;

    public static final int abc_text_size_button_material = 2131361871;

    public static final int abc_text_size_caption_material = 2131361872;

    public static final int abc_text_size_display_1_material = 2131361873;

    public static final int abc_text_size_display_2_material = 2131361874;

    public static final int abc_text_size_display_3_material = 2131361875;

    public static final int abc_text_size_display_4_material = 2131361876;

    public static final int abc_text_size_headline_material = 2131361877;

    public static final int abc_text_size_large_material = 2131361878;

    public static final int abc_text_size_medium_material = 2131361879;

    public static final int abc_text_size_menu_material = 2131361880;

    public static final int abc_text_size_small_material = 2131361881;

    public static final int abc_text_size_subhead_material = 2131361882;

    public static final int abc_text_size_title_material = 2131361883;

    public static final int abc_text_size_subtitle_material_toolbar = 2131361795;

    public static final int abc_text_size_title_material_toolbar = 2131361796;

    public static final int action_bar_offset = 2131361884;

    public static final int avatar_size = 2131361885;

    public static final int button_margin = 2131361886;

    public static final int cardview_compat_inset_shadow = 2131361887;

    public static final int cardview_default_elevation = 2131361888;

    public static final int cardview_default_radius = 2131361889;

    public static final int com_facebook_likeboxcountview_border_radius = 2131361890;

    public static final int com_facebook_likeboxcountview_border_width = 2131361891;

    public static final int com_facebook_likeboxcountview_caret_height = 2131361892;

    public static final int com_facebook_likeboxcountview_caret_width = 2131361893;

    public static final int com_facebook_likeboxcountview_text_padding = 2131361894;

    public static final int com_facebook_likeboxcountview_text_size = 2131361895;

    public static final int com_facebook_likeview_edge_padding = 2131361896;

    public static final int com_facebook_likeview_internal_padding = 2131361897;

    public static final int com_facebook_likeview_text_size = 2131361898;

    public static final int com_facebook_profilepictureview_preset_size_large = 2131361899;

    public static final int com_facebook_profilepictureview_preset_size_normal = 2131361900;

    public static final int com_facebook_profilepictureview_preset_size_small = 2131361901;

    public static final int com_facebook_share_button_compound_drawable_padding = 2131361902;

    public static final int com_facebook_share_button_padding_bottom = 2131361903;

    public static final int com_facebook_share_button_padding_left = 2131361904;

    public static final int com_facebook_share_button_padding_right = 2131361905;

    public static final int com_facebook_share_button_padding_top = 2131361906;

    public static final int com_facebook_share_button_text_size = 2131361907;

    public static final int com_facebook_tooltip_horizontal_padding = 2131361908;

    /**
     * Java names are case-sensitive, so these capitalized names are identifiers in their own
     * right. Body1 through Title take consecutive values from 2131361821 to 2131361833, thirteen
     * fields.
     */
    public static final int Body1 = 2131361821;

    public static final int Body2 = 2131361822;

    public static final int Button = 2131361823;

    public static final int Caption = 2131361824;

    public static final int Display1 = 2131361825;

    public static final int Display2 = 2131361826;

    public static final int Display3 = 2131361827;

    public static final int Display4 = 2131361828;

    public static final int Headline = 2131361829;

    public static final int Menu = 2131361830;

    public static final int Subhead = 2131361831;

    public static final int Subheader = 2131361832;

    public static final int Title = 2131361833;

    public static final int design_appbar_elevation = 2131361909;

    public static final int design_fab_border_width = 2131361910;

    public static final int design_fab_content_size = 2131361911;

    public static final int design_fab_elevation = 2131361912;

    public static final int design_fab_size_mini = 2131361913;

    public static final int design_fab_size_normal = 2131361914;

    public static final int design_fab_translation_z_pressed = 2131361915;

    public static final int design_navigation_elevation = 2131361916;

    public static final int design_navigation_icon_padding = 2131361917;

    public static final int design_navigation_icon_size = 2131361918;

    public static final int design_navigation_max_width = 2131361919;

    public static final int design_navigation_padding_bottom = 2131361920;

    /**
     * Its 2131361820 sits in the low block beside menu_item_height at 2131361815 and menu_keyline
     * at 2131361816, far from the navigation fields around it at 2131361916 to 2131361921.
     */
    public static final int design_navigation_padding_top_default = 2131361820;

    public static final int design_navigation_separator_vertical_padding = 2131361921;

    public static final int design_snackbar_action_inline_max_width = 2131361808;

    public static final int design_snackbar_background_corner_radius = 2131361809;

    public static final int design_snackbar_elevation = 2131361922;

    public static final int design_snackbar_extra_spacing_horizontal = 2131361810;

    public static final int design_snackbar_max_width = 2131361811;

    public static final int design_snackbar_min_width = 2131361812;

    public static final int design_snackbar_padding_vertical_2lines = 2131361813;

    /**
     * Vertical padding, 2131361924, is declared before horizontal padding, 2131361923, another
     * pair whose textual order runs against their values.
     */
    public static final int design_snackbar_padding_vertical = 2131361924;

    public static final int design_snackbar_padding_horizontal = 2131361923;

    public static final int design_snackbar_text_size = 2131361925;

    public static final int design_tab_max_width = 2131361926;

    public static final int design_tab_scrollable_min_width = 2131361814;

    public static final int design_tab_text_size = 2131361927;

    public static final int design_tab_text_size_2line = 2131361928;

    public static final int disabled_alpha_material_dark = 2131361929;

    public static final int disabled_alpha_material_light = 2131361930;

    public static final int highlight_alpha_material_colored = 2131361931;

    public static final int highlight_alpha_material_dark = 2131361932;

    public static final int highlight_alpha_material_light = 2131361933;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361934;

    public static final int listLineHeight = 2131361935;

    /**
     * Blank final set to 2131361936 in the static block. The stretch from 2131361935 to 2131361940
     * mixes both kinds: listLineHeight and marginH are copied into callers, while this field and
     * the three declared after marginH are read from this class at run time.
     */
    public static final int list_image_size;

    public static final int marginH = 2131361937;

    public static final int max_drawer_width;

    public static final int menu_divider_height;

    public static final int menu_divider_margin;

    public static final int menu_item_height = 2131361815;

    public static final int menu_keyline = 2131361816;

    /**
     * Blank final whose static-block value, 2131361817, lies in the low block next to menu_keyline
     * at 2131361816 rather than beside the fields declared around it.
     */
    public static final int menu_margin_side;

    public static final int notification_large_icon_height = 2131361941;

    public static final int notification_large_icon_width = 2131361942;

    public static final int notification_subtext_size = 2131361943;

    public static final int showcase_radius = 2131361944;

    public static final int showcase_radius_inner = 2131361945;

    public static final int showcase_radius_outer = 2131361946;

    public static final int subheader_height = 2131361947;

    public static final int tab_height = 2131361948;

    public static final int text_padding = 2131361949;

    public static final int tsi_empty_header_size = 2131361818;

    public static final int tsi_list_icon_padding = 2131361950;

    public static final int tsi_login_height = 2131361951;

    public static final int tsi_login_padding = 2131361952;

    /**
     * Holds the largest value in the class, 2131361953.
     */
    public static final int uispacing = 2131361953;

    static {
        // Runs once, when the class is first initialized, and sets the seven blank finals declared
        // above. No line here reads another field, so their order is free and already differs from
        // declaration order. Java demands each blank final be assigned exactly once in this block:
        // a missing line or a second assignment to the same field fails to compile, so adding or
        // removing a blank field means editing both places.
        abc_action_button_min_width_material = 2131361842;

        abc_action_bar_default_height_material = 2131361793;

        list_image_size = 2131361936;

        menu_margin_side = 2131361817;

        max_drawer_width = 2131361938;

        menu_divider_height = 2131361939;

        menu_divider_margin = 2131361940;
    }
}
