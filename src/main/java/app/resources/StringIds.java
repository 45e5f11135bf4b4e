/*
 * Maps string names to int identifiers in the same pattern as the drawable table: public static
 * final int fields, most initialized as compile-time constants, and five left blank and set in the
 * static block at the end. The 157 values climb strictly in declaration order from 2131623936 to
 * 2131624201 and never repeat. They lie above every drawable value, so the two tables never share
 * a number. Of the 266 numbers in that span, 109 fall in gaps that no field holds.
 */
package app.resources;

/**
 * Only static constants; an instance carries nothing, and no value changes after initialization.
 */
public final class StringIds {
    /**
     * First value. The abc_ run that follows adds one per field up to
     * abc_toolbar_collapse_description at 2131623962, 27 fields in all.
     */
    public static final int abc_action_bar_home_description = 2131623936;

    public static final int abc_action_bar_up_description = 2131623937;

    public static final int abc_action_menu_overflow_description = 2131623938;

    public static final int abc_action_mode_done = 2131623939;

    public static final int abc_activity_chooser_view_see_all = 2131623940;

    public static final int abc_activitychooserview_choose_application = 2131623941;

    public static final int abc_capital_off = 2131623942;

    public static final int abc_capital_on = 2131623943;

    public static final int abc_menu_alt_shortcut_label = 2131623944;

    public static final int abc_menu_ctrl_shortcut_label = 2131623945;

    public static final int abc_menu_delete_shortcut_label = 2131623946;

    public static final int abc_menu_enter_shortcut_label = 2131623947;

    public static final int abc_menu_function_shortcut_label = 2131623948;

    public static final int abc_menu_meta_shortcut_label = 2131623949;

    public static final int abc_menu_shift_shortcut_label = 2131623950;

    public static final int abc_menu_space_shortcut_label = 2131623951;

    public static final int abc_menu_sym_shortcut_label = 2131623952;

    public static final int abc_prepend_shortcut_label = 2131623953;

    public static final int abc_search_hint = 2131623954;

    public static final int abc_searchview_description_clear = 2131623955;

    public static final int abc_searchview_description_query = 2131623956;

    public static final int abc_searchview_description_search = 2131623957;

    public static final int abc_searchview_description_submit = 2131623958;

    public static final int abc_searchview_description_voice = 2131623959;

    public static final int abc_shareactionprovider_share_with = 2131623960;

    public static final int abc_shareactionprovider_share_with_application = 2131623961;

    public static final int abc_toolbar_collapse_description = 2131623962;

    /**
     * Resumes at 2131623966 after skipping 2131623963 through 2131623965. Each field holds a
     * number, not text: reading admobAppId gives 2131623966 and never a string.
     */
    public static final int admobAppId = 2131623966;

    public static final int admobRewardId = 2131623967;

    public static final int af_dev_key = 2131623968;

    public static final int android_credentials_TYPE_PASSWORD_CREDENTIAL = 2131623969;

    public static final int androidx_credentials_TYPE_PUBLIC_KEY_CREDENTIAL = 2131623970;

    /**
     * A gap of thirteen numbers, 2131623971 through 2131623983, comes before this run of
     * com_facebook_ fields, which then climbs by one to 2131624006.
     */
    public static final int com_facebook_device_auth_instructions = 2131623984;

    public static final int com_facebook_image_download_unknown_error = 2131623985;

    public static final int com_facebook_internet_permission_error_message = 2131623986;

    public static final int com_facebook_internet_permission_error_title = 2131623987;

    public static final int com_facebook_like_button_liked = 2131623988;

    public static final int com_facebook_like_button_not_liked = 2131623989;

    public static final int com_facebook_loading = 2131623990;

    public static final int com_facebook_loginview_cancel_action = 2131623991;

    public static final int com_facebook_loginview_log_in_button = 2131623992;

    public static final int com_facebook_loginview_log_in_button_continue = 2131623993;

    public static final int com_facebook_loginview_log_in_button_long = 2131623994;

    public static final int com_facebook_loginview_log_out_action = 2131623995;

    public static final int com_facebook_loginview_log_out_button = 2131623996;

    public static final int com_facebook_loginview_logged_in_as = 2131623997;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131623998;

    public static final int com_facebook_send_button_text = 2131623999;

    public static final int com_facebook_share_button_text = 2131624000;

    public static final int com_facebook_smart_device_instructions = 2131624001;

    public static final int com_facebook_smart_device_instructions_or = 2131624002;

    public static final int com_facebook_smart_login_confirmation_cancel = 2131624003;

    public static final int com_facebook_smart_login_confirmation_continue_as = 2131624004;

    public static final int com_facebook_smart_login_confirmation_title = 2131624005;

    public static final int com_facebook_tooltip_default = 2131624006;

    /**
     * Continues from 2131624006 with no gap; the common_ fields run from 2131624007 to 2131624024.
     */
    public static final int common_google_play_services_enable_button = 2131624007;

    public static final int common_google_play_services_enable_text = 2131624008;

    public static final int common_google_play_services_enable_title = 2131624009;

    public static final int common_google_play_services_install_button = 2131624010;

    public static final int common_google_play_services_install_text = 2131624011;

    public static final int common_google_play_services_install_title = 2131624012;

    public static final int common_google_play_services_notification_channel_name = 2131624013;

    public static final int common_google_play_services_notification_ticker = 2131624014;

    public static final int common_google_play_services_unknown_issue = 2131624015;

    public static final int common_google_play_services_unsupported_text = 2131624016;

    public static final int common_google_play_services_update_button = 2131624017;

    public static final int common_google_play_services_update_text = 2131624018;

    public static final int common_google_play_services_update_title = 2131624019;

    public static final int common_google_play_services_updating_text = 2131624020;

    public static final int common_google_play_services_wear_update_text = 2131624021;

    public static final int common_open_on_phone = 2131624022;

    public static final int common_signin_button_text = 2131624023;

    public static final int common_signin_button_text_long = 2131624024;

    /**
     * From here the numbers skip often: 2131624025 to 2131624029 before this field, 2131624032 to
     * 2131624035 before facebook_app_id, and 2131624038 to 2131624040 before
     * fb_login_protocol_scheme.
     */
    public static final int enterYouAC = 2131624030;

    public static final int enterYouPW = 2131624031;

    public static final int facebook_app_id = 2131624036;

    public static final int facebook_client_token = 2131624037;

    public static final int fb_login_protocol_scheme = 2131624041;

    public static final int fcm_fallback_notification_channel_label = 2131624042;

    /**
     * Three numbers, 2131624043 through 2131624045, are skipped before this field. Seven more,
     * 2131624047 through 2131624053, are skipped before googleOAuthClientId.
     */
    public static final int game_services_project_id = 2131624046;

    public static final int googleOAuthClientId = 2131624054;

    public static final int googlePGSDesc = 2131624055;

    public static final int googlePGSLoginDesc = 2131624056;

    /**
     * Widest gap in the class: seventy numbers, 2131624057 through 2131624126, lie between
     * googlePGSLoginDesc and this field.
     */
    public static final int search_menu_title = 2131624127;

    public static final int status_bar_notification_info_overflow = 2131624128;

    public static final int tiktokAppId = 2131624129;

    public static final int tw__login_btn_txt = 2131624130;

    public static final int twitterKey = 2131624131;

    public static final int twitterSecret = 2131624132;

    /**
     * 2131624133 is skipped. From here the yxd_ fields run without a gap to 2131624201, the blank
     * finals included.
     */
    public static final int yxd_account_name_less_2 = 2131624134;

    public static final int yxd_account_passward = 2131624135;

    public static final int yxd_account_password_large_30 = 2131624136;

    public static final int yxd_account_password_less_6 = 2131624137;

    public static final int yxd_again_edit_password = 2131624138;

    public static final int yxd_agree_policies = 2131624139;

    public static final int yxd_agreements_and_policies = 2131624140;

    /**
     * No initializer; the static block gives it 2131624141, between yxd_agreements_and_policies at
     * 2131624140 and yxd_bind_account_already at 2131624142. Because it is not a constant
     * variable, it cannot appear as a switch case label, unlike its neighbours.
     */
    public static final int yxd_automatic_update_failed;

    public static final int yxd_bind_account_already = 2131624142;

    public static final int yxd_bind_account_success = 2131624143;

    public static final int yxd_bind_account_title = 2131624144;

    public static final int yxd_bind_email_title = 2131624145;

    public static final int yxd_button_update = 2131624146;

    public static final int yxd_cancel = 2131624147;

    public static final int yxd_code_null = 2131624148;

    public static final int yxd_confirm = 2131624149;

    public static final int yxd_contact_customer_service = 2131624150;

    public static final int yxd_copy_email = 2131624151;

    public static final int yxd_copy_facebook = 2131624152;

    public static final int yxd_copy_twitter = 2131624153;

    public static final int yxd_create_account = 2131624154;

    public static final int yxd_edit_code = 2131624155;

    public static final int yxd_edit_email = 2131624156;

    public static final int yxd_edit_password = 2131624157;

    public static final int yxd_email_login = 2131624158;

    public static final int yxd_email_null = 2131624159;

    public static final int yxd_enter_correct_email = 2131624160;

    public static final int yxd_enter_name = 2131624161;

    public static final int yxd_enter_name_no = 2131624162;

    /**
     * The static block sets this field and yxd_exit_login to consecutive values, 2131624163 and
     * 2131624164. These sit between yxd_enter_name_no at 2131624162 and yxd_facebook_login at
     * 2131624165.
     */
    public static final int yxd_exit_game;

    public static final int yxd_exit_login;

    public static final int yxd_facebook_login = 2131624165;

    public static final int yxd_forget_password = 2131624166;

    public static final int yxd_get_verification_code = 2131624167;

    public static final int yxd_google_client_invalid = 2131624168;

    public static final int yxd_google_login = 2131624169;

    public static final int yxd_google_unavailable = 2131624170;

    public static final int yxd_instagram_login = 2131624171;

    public static final int yxd_last_login_tip = 2131624172;

    public static final int yxd_login = 2131624173;

    public static final int yxd_login_title = 2131624174;

    public static final int yxd_net_error = 2131624175;

    /**
     * Set in the static block to 2131624176, one above yxd_net_error at 2131624175 and one below
     * yxd_p_amount at 2131624177.
     */
    public static final int yxd_notification_game;

    public static final int yxd_p_amount = 2131624177;

    public static final int yxd_p_des = 2131624178;

    public static final int yxd_p_g_des = 2131624179;

    public static final int yxd_p_google_des = 2131624180;

    public static final int yxd_p_name = 2131624181;

    public static final int yxd_p_title = 2131624182;

    public static final int yxd_p_x = 2131624183;

    public static final int yxd_password_different = 2131624184;

    public static final int yxd_password_null = 2131624185;

    public static final int yxd_play_game = 2131624186;

    public static final int yxd_privacy_txt = 2131624187;

    public static final int yxd_privacypolicy_txt = 2131624188;

    public static final int yxd_register = 2131624189;

    public static final int yxd_register_success = 2131624190;

    public static final int yxd_register_title = 2131624191;

    public static final int yxd_success = 2131624192;

    public static final int yxd_title = 2131624193;

    public static final int yxd_twitter_login = 2131624194;

    /**
     * Receives 2131624195 in the static block, the slot between yxd_twitter_login at 2131624194
     * and yxd_update_password_success at 2131624196.
     */
    public static final int yxd_update_app_store;

    public static final int yxd_update_password_success = 2131624196;

    public static final int yxd_update_title = 2131624197;

    public static final int yxd_user_email_login = 2131624198;

    public static final int yxd_userprivacy_txt = 2131624199;

    public static final int yxd_visitor_login = 2131624200;

    /**
     * Highest value in either class. The span from 2131623936 to 2131624201 covers 266 numbers, of
     * which 157 are held by fields here.
     */
    public static final int yxd_welcome = 2131624201;

    // Assigned at class initialization, so these values are not inlined as compile-time constants.
    static {
        // These assignments run once, in textual order, when StringIds is first initialized. Each
        // blank final must be assigned exactly once in this block, so deleting or repeating a line
        // is a compile error.
        yxd_automatic_update_failed = 2131624141;
        yxd_exit_game = 2131624163;
        yxd_exit_login = 2131624164;
        yxd_notification_game = 2131624176;
        // Once this block completes, no field holds 0. A read made during a circular
        // initialization, before this point, would see 0 rather than the assigned number.
        yxd_update_app_store = 2131624195;
    }
}
