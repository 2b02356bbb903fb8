package com.galvimex.andpush;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771978;
        public static final int adSizes = 2130771979;
        public static final int adUnitId = 2130771980;
        public static final int cameraBearing = 2130772029;
        public static final int cameraTargetLat = 2130772030;
        public static final int cameraTargetLng = 2130772031;
        public static final int cameraTilt = 2130772032;
        public static final int cameraZoom = 2130772033;
        public static final int mapType = 2130772028;
        public static final int uiCompass = 2130772034;
        public static final int uiRotateGestures = 2130772035;
        public static final int uiScrollGestures = 2130772036;
        public static final int uiTiltGestures = 2130772037;
        public static final int uiZoomControls = 2130772038;
        public static final int uiZoomGestures = 2130772039;
        public static final int useViewLifecycle = 2130772040;
        public static final int zOrderOnTop = 2130772041;
    }
    public static final class bool {
        public static final int enable_check_verion = 2131099664;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131165207;
        public static final int common_signin_btn_dark_text_default = 2131165208;
        public static final int common_signin_btn_dark_text_disabled = 2131165209;
        public static final int common_signin_btn_dark_text_focused = 2131165210;
        public static final int common_signin_btn_dark_text_pressed = 2131165211;
        public static final int common_signin_btn_default_background = 2131165212;
        public static final int common_signin_btn_light_text_default = 2131165213;
        public static final int common_signin_btn_light_text_disabled = 2131165214;
        public static final int common_signin_btn_light_text_focused = 2131165215;
        public static final int common_signin_btn_light_text_pressed = 2131165216;
        public static final int common_signin_btn_text_dark = 2131165261;
        public static final int common_signin_btn_text_light = 2131165262;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837685;
        public static final int common_signin_btn_icon_disabled_dark = 2130837686;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837687;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837688;
        public static final int common_signin_btn_icon_disabled_light = 2130837689;
        public static final int common_signin_btn_icon_focus_dark = 2130837690;
        public static final int common_signin_btn_icon_focus_light = 2130837691;
        public static final int common_signin_btn_icon_light = 2130837692;
        public static final int common_signin_btn_icon_normal_dark = 2130837693;
        public static final int common_signin_btn_icon_normal_light = 2130837694;
        public static final int common_signin_btn_icon_pressed_dark = 2130837695;
        public static final int common_signin_btn_icon_pressed_light = 2130837696;
        public static final int common_signin_btn_text_dark = 2130837697;
        public static final int common_signin_btn_text_disabled_dark = 2130837698;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837699;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837700;
        public static final int common_signin_btn_text_disabled_light = 2130837701;
        public static final int common_signin_btn_text_focus_dark = 2130837702;
        public static final int common_signin_btn_text_focus_light = 2130837703;
        public static final int common_signin_btn_text_light = 2130837704;
        public static final int common_signin_btn_text_normal_dark = 2130837705;
        public static final int common_signin_btn_text_normal_light = 2130837706;
        public static final int common_signin_btn_text_pressed_dark = 2130837707;
        public static final int common_signin_btn_text_pressed_light = 2130837708;
        public static final int ic_plusone_medium_off_client = 2130837780;
        public static final int ic_plusone_small_off_client = 2130837781;
        public static final int ic_plusone_standard_off_client = 2130837782;
        public static final int ic_plusone_tall_off_client = 2130837783;
    }
    public static final class id {
        public static final int contener = 2131231010;
        public static final int hybrid = 2131230731;
        public static final int image = 2131230822;
        public static final int layout = 2131230837;
        public static final int loader_progress = 2131231008;
        public static final int loader_text = 2131231009;
        public static final int none = 2131230724;
        public static final int normal = 2131230728;
        public static final int satellite = 2131230729;
        public static final int terrain = 2131230730;
        public static final int text = 2131230838;
        public static final int viewSwitcher = 2131231044;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131361800;
    }
    public static final class layout {
        public static final int custom_notification = 2130903083;
        public static final int layout_loader = 2130903197;
        public static final int layout_notification = 2130903198;
        public static final int view_switcher = 2130903220;
    }
    public static final class string {
        public static final int app_name = 2131492913;
        public static final int auth_client_needs_enabling_title = 2131492915;
        public static final int auth_client_needs_installation_title = 2131492916;
        public static final int auth_client_needs_update_title = 2131492917;
        public static final int auth_client_play_services_err_notification_msg = 2131492918;
        public static final int auth_client_requested_by_msg = 2131492919;
        public static final int auth_client_using_bad_version_title = 2131492920;
        public static final int common_google_play_services_enable_button = 2131492939;
        public static final int common_google_play_services_enable_text = 2131492940;
        public static final int common_google_play_services_enable_title = 2131492941;
        public static final int common_google_play_services_install_button = 2131492942;
        public static final int common_google_play_services_install_text_phone = 2131492943;
        public static final int common_google_play_services_install_text_tablet = 2131492944;
        public static final int common_google_play_services_install_title = 2131492945;
        public static final int common_google_play_services_invalid_account_text = 2131492946;
        public static final int common_google_play_services_invalid_account_title = 2131492947;
        public static final int common_google_play_services_network_error_text = 2131492948;
        public static final int common_google_play_services_network_error_title = 2131492949;
        public static final int common_google_play_services_unknown_issue = 2131492950;
        public static final int common_google_play_services_unsupported_date_text = 2131492951;
        public static final int common_google_play_services_unsupported_text = 2131492952;
        public static final int common_google_play_services_unsupported_title = 2131492953;
        public static final int common_google_play_services_update_button = 2131492954;
        public static final int common_google_play_services_update_text = 2131492955;
        public static final int common_google_play_services_update_title = 2131492956;
        public static final int common_signin_button_text = 2131492963;
        public static final int common_signin_button_text_long = 2131492964;
        public static final int gcm_register_url = 2131493040;
        public static final int location_client_powered_by_google = 2131493073;
        public static final int notif_format = 2131493141;
        public static final int ok = 2131493142;
        public static final int progress_loading = 2131493164;
        public static final int progress_no_results = 2131493166;
        public static final int timeagohelper_day = 2131493239;
        public static final int timeagohelper_days = 2131493240;
        public static final int timeagohelper_hour = 2131493241;
        public static final int timeagohelper_hours = 2131493242;
        public static final int timeagohelper_minute = 2131493243;
        public static final int timeagohelper_minutes = 2131493244;
        public static final int timeagohelper_month = 2131493245;
        public static final int timeagohelper_months = 2131493246;
        public static final int timeagohelper_prefix_order = 2131493247;
        public static final int timeagohelper_seconds = 2131493248;
        public static final int timeagohelper_suffixAgo = 2131493249;
        public static final int timeagohelper_year = 2131493250;
        public static final int timeagohelper_years = 2131493251;
        public static final int version_can_update_dialog_message = 2131493272;
        public static final int version_dialog_cancel = 2131493273;
        public static final int version_must_update_dialog_message = 2131493274;
        public static final int version_update_dialog_telecharger = 2131493275;
        public static final int version_update_dialog_title = 2131493276;
    }
    public static final class style {
        public static final int NotificationText = 2131558419;
        public static final int NotificationTitle = 2131558420;
        public static final int NotificationTitleColor = 2131558421;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = { 2130771978, 2130771979, 2130771980 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = { 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041 };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
