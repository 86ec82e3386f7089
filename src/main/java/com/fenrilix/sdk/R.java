package com.fenrilix.sdk;

/**
 * Int ids grouped by resource kind. No field is final, so any code can reassign one, and the new
 * value is then seen by every reader in the process. Non-final fields are also not compile-time
 * constants: they cannot be used as switch case labels, and each use reads the current value at
 * runtime rather than a copy fixed into the caller.
 */
public final class R {
    /**
     * Private constructors here and in each nested group mean the classes only hold static fields
     * and are never instantiated.
     */
    private R() {}

    /**
     * Within each group, fields are listed in name order and their values rise in the same order.
     */
    public static final class array {
        private array() {}
        /**
         * Two neighbouring entries in this group are not consecutive: 2130903041 is followed by
         * 2130903046, a gap of 5. Code must not derive one id from another by adding an offset.
         */
        public static int create_public_link_expiry_date_array = 2130903041;
        public static int keep_downloaded_files_options_array = 2130903046;
        /**
         * This is an int like the other entries in the group, not SQL text, despite its name.
         */
        public static int sql_projection__count_all = 2130903047;
    }
    /**
     * The gaps are uneven. Branded_secondary is 2131099698 and brown_bg is 2131099705, which is 7
     * apart. White_trans30 to white_trans50, by contrast, are consecutive. Look each colour up by
     * its own field only.
     */
    public static final class color {
        private color() {}
        public static int black = 2131099682;
        public static int black_soft = 2131099683;
        /**
         * The trans10 to trans50 suffixes are only part of the names. The int values say nothing
         * about any opacity.
         */
        public static int black_trans10 = 2131099684;
        public static int black_trans20 = 2131099685;
        public static int black_trans30 = 2131099686;
        public static int black_trans50 = 2131099687;
        public static int blue600 = 2131099688;
        public static int blue700 = 2131099689;
        public static int branded_bg_bottom_toolbar = 2131099690;
        public static int branded_bg_list_icon = 2131099691;
        public static int branded_bg_top_toolbar = 2131099692;
        public static int branded_btn_text_bottom_toolbar = 2131099693;
        public static int branded_btn_text_main = 2131099694;
        public static int branded_btn_text_secondary = 2131099695;
        public static int branded_main = 2131099696;
        public static int branded_progressbar_color = 2131099697;
        public static int branded_secondary = 2131099698;
        public static int brown_bg = 2131099705;
        public static int circular_progressbar_background = 2131099718;
        public static int circular_progressbar_progress = 2131099719;
        public static int coolGray100 = 2131099720;
        public static int coolGray200 = 2131099721;
        public static int coolGray300 = 2131099722;
        public static int coolGray400 = 2131099723;
        public static int coolGray500 = 2131099724;
        public static int coolGray600 = 2131099725;
        public static int coolGray700 = 2131099726;
        public static int emerald700 = 2131099769;
        public static int file_progressbar_background = 2131099772;
        public static int file_progressbar_progress = 2131099773;
        public static int folder_list_background = 2131099774;
        public static int folder_list_name = 2131099775;
        public static int folder_list_name_disabled = 2131099776;
        public static int folder_list_sub_name = 2131099777;
        public static int folder_statusbar_background = 2131099778;
        public static int folder_statusbar_text = 2131099779;
        public static int grey02 = 2131099782;
        public static int grey_light = 2131099783;
        public static int lightBlue700 = 2131099788;
        public static int orange600 = 2131100445;
        public static int orange_red = 2131100446;
        public static int purple_200 = 2131100455;
        public static int purple_500 = 2131100456;
        public static int purple_700 = 2131100457;
        public static int red600 = 2131100458;
        public static int search_bar_transparent_grey = 2131100461;
        public static int sidebar800 = 2131100466;
        public static int status_bar_background = 2131100467;
        public static int teal600 = 2131100474;
        public static int teal_200 = 2131100475;
        public static int teal_700 = 2131100476;
        public static int white = 2131100481;
        public static int white_trans30 = 2131100482;
        public static int white_trans50 = 2131100483;
    }
    /**
     * Names carry prefixes such as ic_, rounded_ and pincode_circle_small_, but that grouping
     * exists only in the names. The values give no way to tell the kinds apart.
     */
    public static final class drawable {
        private drawable() {}
        public static int backspace_pincode = 2131230842;
        public static int catchup_progress = 2131230851;
        public static int circle_gray = 2131230852;
        public static int circle_white = 2131230853;
        public static int data_consent = 2131230857;
        public static int download_progress = 2131230863;
        public static int edit_text_branded_cursor = 2131230864;
        public static int fab_button = 2131230865;
        public static int fab_button_options = 2131230866;
        public static int fab_option_list_item = 2131230867;
        public static int fab_option_selected = 2131230868;
        public static int fab_option_unselected = 2131230869;
        public static int file_item_progress = 2131230870;
        public static int file_progress = 2131230871;
        public static int file_progress_state = 2131230872;
        public static int file_state = 2131230873;
        public static int grid_item_border = 2131230876;
        public static int grid_item_border_selected = 2131230877;
        public static int ic_archive_item = 2131230878;
        public static int ic_arrow_details = 2131230880;
        public static int ic_audio_item = 2131230881;
        public static int ic_backup = 2131230882;
        public static int ic_blue_checkmark = 2131230883;
        public static int ic_blue_down_arrow = 2131230884;
        public static int ic_blue_up_arrow = 2131230885;
        public static int ic_cached = 2131230886;
        public static int ic_chevron_left = 2131230893;
        public static int ic_chevron_right = 2131230894;
        public static int ic_cloud_upload = 2131230897;
        public static int ic_doc_item = 2131230898;
        public static int ic_down_arrow = 2131230899;
        public static int ic_download = 2131230900;
        public static int ic_enter_grid_view = 2131230901;
        public static int ic_enter_list_view = 2131230902;
        public static int ic_enter_selection_mode = 2131230903;
        public static int ic_excel_item = 2131230904;
        public static int ic_exit_selection_mode = 2131230905;
        public static int ic_fab_new_folder_option = 2131230906;
        public static int ic_fab_plus = 2131230907;
        public static int ic_fab_upload_option = 2131230908;
        public static int ic_file_not_supported = 2131230909;
        public static int ic_files = 2131230910;
        public static int ic_folder = 2131230911;
        public static int ic_folder_item = 2131230912;
        public static int ic_html_item = 2131230913;
        public static int ic_launcher_background = 2131230915;
        public static int ic_launcher_foreground = 2131230916;
        public static int ic_link = 2131230917;
        public static int ic_lock_closed = 2131230918;
        public static int ic_lock_open = 2131230919;
        public static int ic_locked = 2131230920;
        public static int ic_login_logo = 2131230921;
        public static int ic_logout = 2131230922;
        public static int ic_magnifying_glass = 2131230926;
        public static int ic_main_share = 2131230927;
        public static int ic_mediaplay = 2131230928;
        public static int ic_movie_item = 2131230929;
        public static int ic_options = 2131230934;
        public static int ic_pdf_item = 2131230935;
        public static int ic_photo_item = 2131230936;
        public static int ic_pie_chart = 2131230937;
        public static int ic_ppt_item = 2131230938;
        public static int ic_profile = 2131230939;
        public static int ic_profile_placeholder = 2131230940;
        public static int ic_selection_checkbox_selected = 2131230942;
        public static int ic_selection_checkbox_unselected = 2131230943;
        public static int ic_session_logs = 2131230944;
        public static int ic_settings = 2131230945;
        public static int ic_share_arrow = 2131230946;
        public static int ic_splash_logo = 2131230947;
        public static int ic_stat_av_play_circle_fill = 2131230948;
        public static int ic_state_on_device = 2131230949;
        public static int ic_sub_share = 2131230950;
        public static int ic_subshare_folder_item = 2131230951;
        public static int ic_sync = 2131230952;
        public static int ic_sync_status_available = 2131230953;
        public static int ic_sync_status_cloud = 2131230954;
        public static int ic_take_photo = 2131230955;
        public static int ic_to_be_synced = 2131230956;
        public static int ic_trash = 2131230957;
        public static int ic_txt_item = 2131230958;
        public static int ic_uncategorized_item = 2131230959;
        public static int ic_up_arrow = 2131230960;
        public static int ic_upload = 2131230961;
        public static int ic_upload_active = 2131230962;
        public static int ic_upload_arrow_details = 2131230963;
        public static int ic_upload_camera = 2131230964;
        public static int ic_upload_files = 2131230965;
        public static int ic_upload_pending = 2131230966;
        public static int ic_wifi = 2131230967;
        public static int ic_x_cancel = 2131230968;
        public static int levellist_ic_sync = 2131230970;
        /**
         * The dark and light pincode entries come as separate ids, so each variant has to be
         * referenced by its own field.
         */
        public static int levellist_pincode_indicator_dark = 2131230971;
        public static int levellist_pincode_indicator_light = 2131230972;
        public static int listitem_disabled = 2131230973;
        public static int listitem_icon_bg = 2131230974;
        /**
         * The four pincode_circle_small_ entries are consecutive, 2131231047 to 2131231050, only
         * because they sort next to each other by name.
         */
        public static int pincode_circle_small_empty_dark = 2131231047;
        public static int pincode_circle_small_empty_light = 2131231048;
        public static int pincode_circle_small_filled_dark = 2131231049;
        public static int pincode_circle_small_filled_light = 2131231050;
        public static int rounded_10_percent_white_view = 2131231051;
        public static int rounded_bottom_left_white_view = 2131231052;
        public static int rounded_bottom_right_white_view = 2131231053;
        public static int rounded_bottom_view = 2131231054;
        public static int rounded_branded_button = 2131231055;
        public static int rounded_branded_button2 = 2131231056;
        public static int rounded_branded_view = 2131231057;
        public static int rounded_cool_gray_700_view = 2131231058;
        public static int rounded_edit_text = 2131231059;
        public static int rounded_emerald_700_view = 2131231060;
        public static int rounded_left_white_view = 2131231061;
        public static int rounded_light_blue_view = 2131231062;
        public static int rounded_right_white_view = 2131231063;
        public static int rounded_selected_sort_option = 2131231064;
        public static int rounded_top_left_white_view = 2131231065;
        public static int rounded_top_right_white_view = 2131231066;
        public static int rounded_top_view = 2131231067;
        public static int rounded_transparent_rectangle = 2131231068;
        public static int rounded_white_section = 2131231069;
        public static int rounded_white_view_on_black_overlay = 2131231070;
        public static int search_cursor_theme = 2131231071;
        public static int separator_circle = 2131231072;
        public static int share_downloaded_progress = 2131231073;
        public static int share_downloading_progress = 2131231074;
        public static int splash_background = 2131231075;
        public static int splashscreen = 2131231076;
        public static int status_bar_progress = 2131231077;
        public static int switch_ios_selector = 2131231078;
        public static int switch_ios_track = 2131231079;
        public static int tab_bar_color_selector = 2131231080;
        public static int thumbnail_item_border = 2131231082;
        public static int upload_option = 2131231085;
    }
    /**
     * This group holds a single entry. Its upper-case name is used exactly as written.
     */
    public static final class id {
        private id() {}
        public static int TAG__PROGRESS_CENTER = 2131296271;
    }
    /**
     * Ordering here follows character codes, so upper-case letters sort before lower-case ones.
     * That puts OK first, and places setUpBiometrics (2131886528) before settings (2131886530).
     */
    public static final class string {
        private string() {}
        /**
         * This is the smallest value in the group, 2131886080. The next entry jumps to 2131886108.
         */
        public static int OK = 2131886080;
        public static int activate_pincode = 2131886108;
        public static int add_a_comment = 2131886109;
        public static int add_full_name = 2131886110;
        public static int add_phone = 2131886111;
        public static int add_picture = 2131886112;
        public static int add_title = 2131886113;
        public static int allow_crash_reporting = 2131886115;
        public static int always_available = 2131886116;
        public static int always_available_2 = 2131886117;
        public static int app_name = 2131886119;
        public static int app_version = 2131886120;
        public static int app_would_like_permission_to_collect_crash_reports = 2131886121;
        public static int are_you_sure_you_want_to_delete_file = 2131886123;
        public static int are_you_sure_you_want_to_delete_folder = 2131886124;
        public static int are_you_sure_you_want_to_delete_the_selected_items = 2131886125;
        public static int auto_backup = 2131886126;
        public static int backup = 2131886127;
        public static int backup_folder = 2131886128;
        public static int biometric_unlock = 2131886129;
        public static int by_user = 2131886136;
        public static int camera_is_not_available = 2131886144;
        public static int camera_not_found = 2131886145;
        public static int can_t_create_folder_white_offline = 2131886146;
        public static int can_t_rename_while_offline = 2131886147;
        public static int cancel = 2131886148;
        public static int cannot_be_empty = 2131886149;
        public static int cannot_find_application_to_open_this_type_of_file = 2131886150;
        public static int change_pincode = 2131886151;
        public static int clear_local_cache = 2131886155;
        public static int click_the_plus_icon_to_add_a_file = 2131886157;
        public static int cloud = 2131886160;
        public static int communication_failed = 2131886163;
        public static int company = 2131886164;
        public static int confirm = 2131886167;
        public static int create_folder = 2131886170;
        public static int create_new_folder = 2131886171;
        public static int create_public_link = 2131886172;
        public static int created = 2131886173;
        public static int creating_of_a_new_folder_failed = 2131886174;
        public static int crop_action_unsupported = 2131886175;
        public static int date = 2131886181;
        public static int deactivate_pincode = 2131886182;
        public static int deactivate_pincode_warning = 2131886183;
        public static int delete = 2131886188;
        public static int delete_failed = 2131886189;
        public static int deselect_all = 2131886190;
        public static int details = 2131886191;
        public static int displayed_first_name = 2131886192;
        public static int do_you_really_want_to_delete_all_cached_files = 2131886193;
        public static int do_you_want_to_edit_this_document_open_it_with_app = 2131886194;
        public static int do_you_want_to_install_microsoft_word_excel_or_powerpoint = 2131886195;
        public static int do_you_want_to_update_a_file = 2131886196;
        public static int domain = 2131886197;
        public static int don_t_allow = 2131886199;
        public static int download = 2131886200;
        public static int download_failed = 2131886201;
        public static int download_was_canceled = 2131886202;
        public static int downloading_1_file = 2131886203;
        public static int downloading_ellipsis = 2131886204;
        public static int downloading_error = 2131886205;
        public static int downloading_files = 2131886206;
        public static int downloading_progress = 2131886207;
        public static int downloading_size_of_size = 2131886208;
        public static int edit = 2131886210;
        public static int edit_profile = 2131886211;
        public static int email = 2131886212;
        public static int enter_current_pincode_to_deactivate = 2131886213;
        public static int enter_new_pincode = 2131886214;
        public static int enter_new_pincode_again = 2131886215;
        public static int enter_pincode = 2131886216;
        public static int error = 2131886217;
        public static int error_saving_to_files = 2131886220;
        public static int expires_in = 2131886222;
        public static int expiry_date = 2131886223;
        public static int face_id = 2131886227;
        public static int face_id_for_app = 2131886228;
        public static int face_not_recognized = 2131886229;
        public static int failed_to_open_the_file = 2131886230;
        public static int failed_to_upload_file = 2131886231;
        public static int file_details = 2131886235;
        public static int file_is_already_in_upload_queue = 2131886236;
        public static int file_is_deleted = 2131886237;
        public static int file_is_locked = 2131886238;
        public static int file_is_not_downloaded = 2131886239;
        public static int file_is_unlocked = 2131886240;
        public static int file_name = 2131886241;
        public static int file_type = 2131886242;
        public static int file_update = 2131886243;
        public static int file_was_added_to_folder = 2131886244;
        public static int file_was_successfully_renamed = 2131886245;
        public static int files = 2131886246;
        public static int first_name = 2131886254;
        public static int folder_is_deleted = 2131886255;
        public static int folder_name = 2131886256;
        public static int for_biometric_unlock_please_activate_pincode_first = 2131886257;
        public static int full_name = 2131886258;
        public static int get_office_apps_now = 2131886263;
        public static int getting_share_data = 2131886264;
        public static int images = 2131886271;
        public static int import_files_to_this_folder = 2131886272;
        public static int insufficient_space_on_the_device = 2131886275;
        public static int it_is_possible_to_edit_your_office_documents_and_save_them_directly_into_app = 2131886276;
        public static int it_seems_like_you_are_offline_try_again_when_you_are_online = 2131886277;
        public static int items_selected = 2131886279;
        public static int keep_downloaded_files = 2131886280;
        public static int last_name = 2131886281;
        public static int last_updated = 2131886282;
        public static int link_copied_to_clipboard = 2131886283;
        public static int link_creation_failed = 2131886284;
        public static int link_type = 2131886285;
        public static int lock_file = 2131886286;
        public static int locked_by = 2131886287;
        public static int logged_in_as = 2131886288;
        public static int logging_out_while_offline_isn_t_possible = 2131886289;
        public static int logging_out_will_remove_all_local_files_are_you_sure = 2131886290;
        public static int login = 2131886291;
        public static int login_err = 2131886292;
        public static int login_with_face_id = 2131886293;
        public static int login_with_touch_id = 2131886294;
        public static int login_with_your_face_id = 2131886295;
        public static int login_with_your_touch_id = 2131886296;
        public static int logout = 2131886297;
        public static int more = 2131886392;
        public static int more_info = 2131886393;
        public static int name = 2131886456;
        public static int new_folder = 2131886459;
        public static int new_folder_was_created = 2131886460;
        public static int new_folder_was_duplicate_it_was_renamed_to = 2131886461;
        public static int new_pin_code_saved = 2131886462;
        public static int no_items_selected = 2131886463;
        public static int no_search_results = 2131886464;
        public static int no_shares_available = 2131886465;
        public static int no_uploads = 2131886466;
        public static int not_downloaded_files_cannot_be_shared = 2131886467;
        public static int not_now = 2131886468;
        public static int not_supported_for_preview = 2131886470;
        public static int number_of_days = 2131886471;
        public static int offline = 2131886473;
        public static int offline_upload_pending = 2131886474;
        public static int one_item_selected = 2131886477;
        public static int open_with = 2131886478;
        public static int open_with_ellipsis = 2131886479;
        public static int password = 2131886480;
        public static int password_field_warning = 2131886481;
        public static int password_protection = 2131886482;
        public static int permission_not_granted = 2131886488;
        public static int phone = 2131886489;
        public static int pick_folder_or_file_for_upload = 2131886490;
        public static int pincode = 2131886492;
        public static int playing_file = 2131886493;
        public static int preview = 2131886496;
        public static int preview_and_download = 2131886497;
        public static int profile = 2131886498;
        public static int public_link_created_and_copied_to_the_clipboard = 2131886500;
        public static int remove_always_available_2 = 2131886503;
        public static int remove_backup = 2131886504;
        public static int remove_picture = 2131886505;
        public static int rename = 2131886506;
        public static int renaming_failed_try_again = 2131886507;
        public static int reports = 2131886508;
        public static int restrict_number_of_downloads = 2131886509;
        public static int save = 2131886510;
        public static int save_to_files = 2131886511;
        public static int search = 2131886513;
        public static int see_file_details = 2131886518;
        public static int select_all = 2131886519;
        public static int select_backup_folder = 2131886520;
        public static int select_files = 2131886521;
        public static int select_folder = 2131886522;
        public static int select_picture = 2131886523;
        public static int selected_files_cannot_be_shared = 2131886525;
        public static int send_crash_reports = 2131886526;
        public static int session_log = 2131886527;
        /**
         * These two names use camel case, unlike their neighbours. Callers must spell them exactly
         * this way.
         */
        public static int setUpBiometrics = 2131886528;
        public static int setUpBiometricsInstruction = 2131886529;
        public static int settings = 2131886530;
        public static int share = 2131886531;
        public static int share_item_downloaded_percent = 2131886532;
        public static int share_item_downloaded_space = 2131886533;
        public static int share_item_downloading_space = 2131886534;
        public static int share_item_zero_percent = 2131886535;
        public static int share_list = 2131886536;
        public static int share_only_with_people_on_this_list = 2131886537;
        public static int shares = 2131886538;
        public static int show_details = 2131886539;
        public static int sort_by = 2131886542;
        /**
         * These sql_ entries are ints like every other string id. Whatever statement each one
         * names is not held in this class.
         */
        public static int sql_bulk_insert__virtual_files = 2131886543;
        public static int sql_selection__downloaded_images_in_folder = 2131886544;
        public static int sql_selection__files_to_sync = 2131886545;
        public static int sql_selection__images_in_folder = 2131886546;
        public static int sql_selection__not_downloaded_images_in_folder = 2131886547;
        public static int storage = 2131886549;
        public static int successfully_saved_to_files = 2131886551;
        public static int sync_status = 2131886553;
        public static int take_a_photo = 2131886555;
        public static int take_picture = 2131886556;
        public static int the_file_you_have_selected_has_an_unknown_format_please_select_another_file = 2131886558;
        public static int the_name_file_is_already_taken_please_choose_a_different_name = 2131886559;
        public static int the_preview_for_this_file_is_only_available_while_online = 2131886560;
        public static int the_profile_information_you_have_entered_is_not_valid_please_fill_in_with_correct_information = 2131886561;
        public static int there_was_an_error_updating_your_profile = 2131886562;
        public static int there_was_an_error_uploading_the_file = 2131886563;
        public static int this_enables_us_to_identify_app_issues_and_crash_information_that_will_help_us_maintain_the_application = 2131886564;
        public static int this_folder_is_empty = 2131886565;
        public static int title = 2131886566;
        public static int touch_id = 2131886569;
        public static int touch_id_for_app = 2131886570;
        public static int touch_id_not_recognized = 2131886571;
        public static int try_again = 2131886572;
        public static int try_face_id_again = 2131886573;
        public static int type_your_first_name = 2131886574;
        public static int type_your_full_name = 2131886575;
        public static int type_your_last_name = 2131886576;
        public static int type_your_phone_number = 2131886577;
        public static int type_your_title = 2131886578;
        public static int unlimited = 2131886579;
        public static int unlock_file = 2131886580;
        public static int unlock_with_biometrics = 2131886581;
        public static int update = 2131886582;
        public static int update_picture = 2131886583;
        public static int upload_failed_no_space_left_on_device = 2131886584;
        public static int upload_file = 2131886585;
        public static int upload_file_to_this_folder = 2131886586;
        public static int upload_here = 2131886587;
        public static int upload_picture = 2131886588;
        public static int uploading_1_file = 2131886589;
        public static int uploading_error = 2131886590;
        public static int uploading_files = 2131886591;
        public static int uploading_progress = 2131886592;
        public static int uploading_size_of_size = 2131886593;
        public static int uploads = 2131886594;
        public static int use_pin = 2131886595;
        public static int user_is_not_validated_you_have_to_start_app_application_first = 2131886596;
        public static int videos = 2131886597;
        public static int we_need_your_permission_to_import_files = 2131886598;
        public static int we_need_your_permission_to_select_picture_from_the_gallery = 2131886599;
        public static int we_need_your_permission_to_upload_a_picture_taken_by_the_camera = 2131886600;
        public static int we_need_your_permission_to_use_the_camera = 2131886601;
        public static int we_require_access_to_your_contacts_to_offer_recommendations_for_the_email_field = 2131886602;
        public static int wrong_pin_code_try_again = 2131886603;
        public static int you_can_now_access_and_edit_your_files_using_microsoft_office_apps = 2131886604;
    }
    public static final class style {
        private style() {}
        /**
         * This group has one entry, referenced by its field like any other id.
         */
        public static int Theme_FenriLixClientAndroid = 2131952280;
    }
    public static final class xml {
        private xml() {}
        /**
         * Same pattern: a single xml entry.
         */
        public static int file_paths = 2132082688;
    }
}
