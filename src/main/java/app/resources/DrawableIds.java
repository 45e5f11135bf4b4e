/*
 * Maps drawable names to int identifiers, one public static final int per name, so callers can
 * refer to a drawable entry by a named constant instead of a bare number. Most fields take their
 * value from an initializer and are compile-time constants, which a caller copies into its own
 * class file when it is compiled. Seven are blank finals that the static block at the end assigns
 * when the class is initialized. The 220 fields hold distinct values that rise strictly in
 * declaration order from 2131165190 to 2131165452; that span covers 263 numbers, and the 43 left
 * over fall in six gaps that no field fills.
 */
package app.resources;

/**
 * Holds only static final values, so nothing here changes once class initialization finishes, and
 * a reader on any thread sees the same numbers. With no declared constructor, Java supplies a
 * public no-argument one, but an instance adds nothing because every member is static.
 */
public final class DrawableIds {
    /**
     * First and lowest value. Each field in the run that follows adds exactly one, so a field's
     * value is 2131165190 plus its position in the run. For example, the tenth field,
     * abc_btn_radio_material, holds 2131165190 + 9 = 2131165199.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

    public static final int abc_action_bar_item_background_material = 2131165191;

    public static final int abc_btn_borderless_material = 2131165192;

    public static final int abc_btn_check_material = 2131165193;

    /**
     * Suffixes such as _anim, _000 and _015 mark separate entries with their own numbers.
     * abc_btn_check_material is 2131165193, while abc_btn_check_material_anim is 2131165194, and
     * nothing in this class links the two beyond their adjacent numbers.
     */
    public static final int abc_btn_check_material_anim = 2131165194;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

    public static final int abc_btn_colored_material = 2131165197;

    public static final int abc_btn_default_mtrl_shape = 2131165198;

    public static final int abc_btn_radio_material = 2131165199;

    public static final int abc_btn_radio_material_anim = 2131165200;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

    public static final int abc_cab_background_internal_bg = 2131165205;

    public static final int abc_cab_background_top_material = 2131165206;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

    public static final int abc_control_background_material = 2131165208;

    public static final int abc_dialog_material_background = 2131165209;

    public static final int abc_edit_text_material = 2131165210;

    public static final int abc_ic_ab_back_material = 2131165211;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

    public static final int abc_ic_clear_material = 2131165213;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

    public static final int abc_ic_go_search_api_material = 2131165215;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

    public static final int abc_ic_menu_overflow_material = 2131165218;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

    public static final int abc_ic_search_api_material = 2131165222;

    public static final int abc_ic_star_black_16dp = 2131165223;

    public static final int abc_ic_star_black_36dp = 2131165224;

    public static final int abc_ic_star_black_48dp = 2131165225;

    public static final int abc_ic_star_half_black_16dp = 2131165226;

    public static final int abc_ic_star_half_black_36dp = 2131165227;

    public static final int abc_ic_star_half_black_48dp = 2131165228;

    public static final int abc_ic_voice_search_api_material = 2131165229;

    public static final int abc_item_background_holo_dark = 2131165230;

    public static final int abc_item_background_holo_light = 2131165231;

    public static final int abc_list_divider_material = 2131165232;

    public static final int abc_list_divider_mtrl_alpha = 2131165233;

    public static final int abc_list_focused_holo = 2131165234;

    public static final int abc_list_longpressed_holo = 2131165235;

    public static final int abc_list_pressed_holo_dark = 2131165236;

    public static final int abc_list_pressed_holo_light = 2131165237;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

    public static final int abc_list_selector_background_transition_holo_light = 2131165239;

    public static final int abc_list_selector_disabled_holo_dark = 2131165240;

    public static final int abc_list_selector_disabled_holo_light = 2131165241;

    public static final int abc_list_selector_holo_dark = 2131165242;

    public static final int abc_list_selector_holo_light = 2131165243;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

    public static final int abc_popup_background_mtrl_mult = 2131165245;

    public static final int abc_ratingbar_indicator_material = 2131165246;

    public static final int abc_ratingbar_material = 2131165247;

    public static final int abc_ratingbar_small_material = 2131165248;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

    public static final int abc_seekbar_thumb_material = 2131165254;

    public static final int abc_seekbar_tick_mark_material = 2131165255;

    public static final int abc_seekbar_track_material = 2131165256;

    public static final int abc_spinner_mtrl_am_alpha = 2131165257;

    public static final int abc_spinner_textfield_background_material = 2131165258;

    public static final int abc_switch_thumb_material = 2131165259;

    public static final int abc_switch_track_mtrl_alpha = 2131165260;

    public static final int abc_tab_indicator_material = 2131165261;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

    public static final int abc_text_cursor_material = 2131165263;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

    public static final int abc_textfield_default_mtrl_alpha = 2131165271;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

    public static final int abc_textfield_search_material = 2131165274;

    /**
     * Ends the unbroken run that began at 2131165190. No field holds 2131165276 through
     * 2131165279, so the next field jumps to 2131165280, and a search of this class for a number
     * in that gap finds no name.
     */
    public static final int abc_vector_test = 2131165275;

    public static final int btn_checkbox_checked_mtrl = 2131165280;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165281;

    public static final int btn_checkbox_unchecked_mtrl = 2131165282;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165283;

    public static final int btn_radio_off_mtrl = 2131165284;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165285;

    public static final int btn_radio_on_mtrl = 2131165286;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165287;

    /**
     * This field and button_user_radius keep initializers, but the two fields between them do not.
     * Only the outer two are constant variables, so only they can serve as switch case labels.
     */
    public static final int button_black_full_radius = 2131165288;

    /**
     * Blank final with no initializer. The static block gives it 2131165289, which fills the slot
     * between button_black_full_radius at 2131165288 and button_user_radius at 2131165291.
     * Deleting that assignment is a compile error, because a blank static final must be definitely
     * assigned exactly once during class initialization.
     */
    public static final int button_blue_full_radius;

    /**
     * Also set in the static block, to 2131165290. Another class that reads it triggers
     * initialization of DrawableIds first and then reads the assigned value.
     */
    public static final int button_grey_full_radius;

    public static final int button_user_radius = 2131165291;

    /**
     * Renaming a field changes only its Java name. Sources that use the old name stop compiling,
     * while classes compiled earlier keep the inlined number, 2131165292 here, and go on working.
     */
    public static final int com_facebook_auth_dialog_background = 2131165292;

    public static final int com_facebook_auth_dialog_cancel_background = 2131165293;

    public static final int com_facebook_auth_dialog_header_background = 2131165294;

    public static final int com_facebook_button_background = 2131165295;

    public static final int com_facebook_button_icon = 2131165296;

    public static final int com_facebook_button_like_background = 2131165297;

    public static final int com_facebook_button_like_icon_selected = 2131165298;

    public static final int com_facebook_close = 2131165299;

    public static final int com_facebook_favicon_blue = 2131165300;

    public static final int com_facebook_profile_picture_blank_portrait = 2131165301;

    public static final int com_facebook_profile_picture_blank_square = 2131165302;

    public static final int com_facebook_tooltip_black_background = 2131165303;

    public static final int com_facebook_tooltip_black_bottomnub = 2131165304;

    public static final int com_facebook_tooltip_black_topnub = 2131165305;

    public static final int com_facebook_tooltip_black_xout = 2131165306;

    public static final int com_facebook_tooltip_blue_background = 2131165307;

    public static final int com_facebook_tooltip_blue_bottomnub = 2131165308;

    public static final int com_facebook_tooltip_blue_topnub = 2131165309;

    public static final int com_facebook_tooltip_blue_xout = 2131165310;

    /**
     * The common_ fields climb by one per line from 2131165311 to 2131165329.
     * common_google_signin_btn_icon_dark at 2131165312 and common_google_signin_btn_icon_light at
     * 2131165317 differ by five because the four other icon entries sit between them.
     */
    public static final int common_full_open_on_phone = 2131165311;

    public static final int common_google_signin_btn_icon_dark = 2131165312;

    public static final int common_google_signin_btn_icon_dark_focused = 2131165313;

    public static final int common_google_signin_btn_icon_dark_normal = 2131165314;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165315;

    public static final int common_google_signin_btn_icon_disabled = 2131165316;

    public static final int common_google_signin_btn_icon_light = 2131165317;

    public static final int common_google_signin_btn_icon_light_focused = 2131165318;

    public static final int common_google_signin_btn_icon_light_normal = 2131165319;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131165320;

    public static final int common_google_signin_btn_text_dark = 2131165321;

    public static final int common_google_signin_btn_text_dark_focused = 2131165322;

    public static final int common_google_signin_btn_text_dark_normal = 2131165323;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131165324;

    public static final int common_google_signin_btn_text_disabled = 2131165325;

    public static final int common_google_signin_btn_text_light = 2131165326;

    public static final int common_google_signin_btn_text_light_focused = 2131165327;

    public static final int common_google_signin_btn_text_light_normal = 2131165328;

    public static final int common_google_signin_btn_text_light_normal_background = 2131165329;

    /**
     * Jumps from 2131165329 straight to 2131165345. The fifteen numbers 2131165330 through
     * 2131165344 belong to no field here.
     */
    public static final int googleg_disabled_color_18 = 2131165345;

    public static final int googleg_standard_color_18 = 2131165346;

    /**
     * A second gap of five numbers, 2131165347 through 2131165351, comes before this field, so the
     * run restarts at 2131165352 and climbs to 2131165362.
     */
    public static final int ic_other_sign_in = 2131165352;

    public static final int ic_passkey = 2131165353;

    public static final int ic_password = 2131165354;

    public static final int icon_10off = 2131165355;

    public static final int icon_g_store = 2131165356;

    public static final int icon_pal = 2131165357;

    public static final int icon_payssion = 2131165358;

    public static final int icon_pmax = 2131165359;

    public static final int icon_stripe = 2131165360;

    public static final int loading_progress_ring = 2131165361;

    public static final int loading_progress_rotate = 2131165362;

    /**
     * Widest gap in the class: seventeen numbers, 2131165363 through 2131165379, lie between
     * loading_progress_rotate and this field.
     */
    public static final int notification_action_background = 2131165380;

    public static final int notification_bg = 2131165381;

    public static final int notification_bg_low = 2131165382;

    public static final int notification_bg_low_normal = 2131165383;

    public static final int notification_bg_low_pressed = 2131165384;

    public static final int notification_bg_normal = 2131165385;

    public static final int notification_bg_normal_pressed = 2131165386;

    public static final int notification_icon_background = 2131165387;

    public static final int notification_template_icon_bg = 2131165388;

    public static final int notification_template_icon_low_bg = 2131165389;

    public static final int notification_tile_bg = 2131165390;

    public static final int notify_panel_notification_icon_bg = 2131165391;

    /**
     * 2131165392 is skipped, so this field is two above notify_panel_notification_icon_bg at
     * 2131165391, not one.
     */
    public static final int sdk_account_radius = 2131165393;

    public static final int sdk_last_useed_radius = 2131165394;

    public static final int sdk_quick_frame = 2131165395;

    public static final int shap_border_radius5_gray_bg = 2131165396;

    public static final int shape_bg_grey = 2131165397;

    public static final int shape_bg_transparent = 2131165398;

    public static final int shape_bg_while = 2131165399;

    /**
     * 2131165400 is likewise skipped, so this field sits two above shape_bg_while at 2131165399.
     */
    public static final int tooltip_frame_dark = 2131165401;

    public static final int tooltip_frame_light = 2131165402;

    public static final int tw__ic_logo_default = 2131165403;

    public static final int tw__login_btn = 2131165404;

    public static final int tw__login_btn_default = 2131165405;

    public static final int tw__login_btn_disabled = 2131165406;

    public static final int tw__login_btn_pressed = 2131165407;

    public static final int widget_float_button_close = 2131165408;

    public static final int widget_float_button_logo = 2131165409;

    /**
     * Declared without a value. The static block sets it to 2131165410, the number between
     * widget_float_button_logo at 2131165409 and yxd_activity_bg_grey at 2131165411, so the
     * ascending order holds even though the value appears further down the file.
     */
    public static final int widget_other_float;

    public static final int yxd_activity_bg_grey = 2131165411;

    /**
     * StringIds also declares a field named yxd_agree_policies, holding 2131624139. The two never
     * clash, because each is reached through its own class name and their numbers differ.
     */
    public static final int yxd_agree_policies = 2131165412;

    public static final int yxd_arrow_right_fill = 2131165413;

    public static final int yxd_bind_phone_success = 2131165414;

    public static final int yxd_close_btn = 2131165415;

    public static final int yxd_close_p = 2131165416;

    public static final int yxd_disagree_policies = 2131165417;

    /**
     * This is the first of four yxd_ logo fields without an initializer; the others are
     * yxd_google_logo, yxd_google_pgs_logo and yxd_twitter_logo. They receive 2131165418,
     * 2131165420, 2131165422 and 2131165452, interleaved with the constants at 2131165419,
     * 2131165421 and 2131165423.
     */
    public static final int yxd_facebook_logo;

    public static final int yxd_file_copy = 2131165419;

    public static final int yxd_google_logo;

    public static final int yxd_google_pay = 2131165421;

    public static final int yxd_google_pgs_logo;

    public static final int yxd_help = 2131165423;

    public static final int yxd_ins_logo = 2131165424;

    public static final int yxd_pay_close = 2131165425;

    public static final int yxd_right_arrow = 2131165426;

    public static final int yxd_round_shape = 2131165427;

    public static final int yxd_sdk_account = 2131165428;

    public static final int yxd_sdk_back = 2131165429;

    public static final int yxd_sdk_bubble_bg = 2131165430;

    public static final int yxd_sdk_code = 2131165431;

    public static final int yxd_sdk_customer_service_fill = 2131165432;

    public static final int yxd_sdk_email = 2131165433;

    public static final int yxd_sdk_email_w = 2131165434;

    public static final int yxd_sdk_facebook = 2131165435;

    public static final int yxd_sdk_float_bg = 2131165436;

    public static final int yxd_sdk_float_right = 2131165437;

    public static final int yxd_sdk_forget_passowrd = 2131165438;

    public static final int yxd_sdk_gone_password = 2131165439;

    public static final int yxd_sdk_id_card = 2131165440;

    public static final int yxd_sdk_line = 2131165441;

    public static final int yxd_sdk_logo_h = 2131165442;

    public static final int yxd_sdk_logo_m = 2131165443;

    public static final int yxd_sdk_logout = 2131165444;

    public static final int yxd_sdk_password_lock = 2131165445;

    public static final int yxd_sdk_phone = 2131165446;

    public static final int yxd_sdk_show_old_account = 2131165447;

    public static final int yxd_sdk_twitter = 2131165448;

    public static final int yxd_sdk_visible_password = 2131165449;

    public static final int yxd_sdk_waiting_icon = 2131165450;

    public static final int yxd_sdk_wechat = 2131165451;

    /**
     * Last field and highest value, 2131165452, assigned in the static block. It is one above
     * yxd_sdk_wechat at 2131165451, the last value given by an initializer.
     */
    public static final int yxd_twitter_logo;

    // Assigned at class initialization, so these values are not inlined as compile-time constants.
    static {
        // These assignments run once, in textual order, when DrawableIds is first initialized. A
        // read that happens inside a circular initialization, before this block finishes, would
        // see the default 0 instead of the number.
        button_blue_full_radius = 2131165289;
        button_grey_full_radius = 2131165290;
        widget_other_float = 2131165410;
        // Each value here fits the same ascending sequence as the initialized fields. For example,
        // 2131165418 falls between yxd_disagree_policies at 2131165417 and yxd_file_copy at
        // 2131165419.
        yxd_facebook_logo = 2131165418;
        yxd_google_logo = 2131165420;
        yxd_google_pgs_logo = 2131165422;
        // As the maximum, 2131165452 is the upper end of the drawable range, and it stays below
        // the lowest StringIds value, 2131623936. An int taken from either class therefore matches
        // a field in only one of them.
        yxd_twitter_logo = 2131165452;
    }
}
