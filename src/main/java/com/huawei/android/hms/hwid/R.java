package com.huawei.android.hms.hwid;

public final class R {
	private R() {
	}

	public static final class attr {
		public static final int hwid_button_theme = 2130772114;
		public static final int hwid_color_policy = 2130772115;
		public static final int hwid_corner_radius = 2130772116;

		private attr() {
		}
	}
	public static final class color {
		public static final int emui_color_gray_1 = 2131361877;
		public static final int emui_color_gray_10 = 2131361878;
		public static final int emui_color_gray_7 = 2131361879;
		public static final int hwid_auth_button_color_black;
		public static final int hwid_auth_button_color_blue;
		public static final int hwid_auth_button_color_border;
		public static final int hwid_auth_button_color_gray;
		public static final int hwid_auth_button_color_red;
		public static final int hwid_auth_button_color_text_black;
		public static final int hwid_auth_button_color_text_white;
		public static final int hwid_auth_button_color_white;
		public static final int upsdk_color_gray_1 = 2131361874;
		public static final int upsdk_color_gray_10 = 2131361875;
		public static final int upsdk_color_gray_7 = 2131361876;

		static {
			hwid_auth_button_color_black = 2131361832;
			hwid_auth_button_color_blue = 2131361833;
			hwid_auth_button_color_border = 2131361834;
			hwid_auth_button_color_gray = 2131361835;
			hwid_auth_button_color_red = 2131361836;
			hwid_auth_button_color_text_black = 2131361837;
			hwid_auth_button_color_text_white = 2131361838;
			hwid_auth_button_color_white = 2131361839;
		}

		private color() {
		}
	}
	public static final class dimen {
		public static final int upsdk_margin_l = 2131427448;
		public static final int upsdk_margin_m = 2131427449;
		public static final int upsdk_margin_xs = 2131427450;
		public static final int upsdk_master_body_2 = 2131427451;
		public static final int upsdk_master_subtitle = 2131427452;

		private dimen() {
		}
	}
	public static final class drawable {
		public static final int hwid_auth_button_background;
		public static final int hwid_auth_button_normal;
		public static final int hwid_auth_button_round_black = 2130837655;
		public static final int hwid_auth_button_round_normal;
		public static final int hwid_auth_button_round_white;
		public static final int hwid_auth_button_white;
		public static final int upsdk_cancel_bg = 2130837675;
		public static final int upsdk_cancel_normal = 2130837676;
		public static final int upsdk_cancel_pressed_bg = 2130837677;
		public static final int upsdk_third_download_bg = 2130837678;

		static {
			hwid_auth_button_background = 2130837653;
			hwid_auth_button_normal = 2130837654;
			hwid_auth_button_round_normal = 2130837656;
			hwid_auth_button_round_white = 2130837657;
			hwid_auth_button_white = 2130837658;
		}

		private drawable() {
		}
	}
	public static final class id {
		public static final int action = 2131493222;
		public static final int allsize_textview = 2131493243;
		public static final int appsize_textview = 2131493244;
		public static final int cancel_bg = 2131493246;
		public static final int cancel_imageview = 2131493247;
		public static final int content_layout = 2131493253;
		public static final int content_textview = 2131493254;
		public static final int divider = 2131493260;
		public static final int download_info_progress = 2131493261;
		public static final int enable_service_text = 2131493263;
		public static final int hms_message_text = 2131493275;
		public static final int hms_progress_bar = 2131493276;
		public static final int hms_progress_text = 2131493277;
		public static final int hwid_button_theme_full_title = 2131493383;
		public static final int hwid_button_theme_no_title = 2131493384;
		public static final int hwid_color_policy_black = 2131493385;
		public static final int hwid_color_policy_blue = 2131493386;
		public static final int hwid_color_policy_gray = 2131493387;
		public static final int hwid_color_policy_red = 2131493388;
		public static final int hwid_color_policy_white = 2131493389;
		public static final int hwid_color_policy_white_with_border = 2131493390;
		public static final int hwid_corner_radius_large = 2131493391;
		public static final int hwid_corner_radius_medium = 2131493392;
		public static final int hwid_corner_radius_small = 2131493393;
		public static final int name_layout = 2131493289;
		public static final int name_textview = 2131493290;
		public static final int scroll_layout = 2131493306;
		public static final int size_layout = 2131493319;
		public static final int third_app_dl_progress_text = 2131493338;
		public static final int third_app_dl_progressbar = 2131493339;
		public static final int third_app_warn_text = 2131493340;
		public static final int version_layout = 2131493352;
		public static final int version_textview = 2131493353;

		private id() {
		}
	}
	public static final class layout {
		public static final int activity_endisable_service = 2130968604;
		public static final int hms_download_progress = 2130968691;
		public static final int upsdk_app_dl_progress_dialog = 2130968704;
		public static final int upsdk_ota_update_view = 2130968705;

		private layout() {
		}
	}
	public static final class raw {
		public static final int keep = 2131230720;

		private raw() {
		}
	}
	public static final class string {
		public static final int hms_abort = 2131624041;
		public static final int hms_abort_message = 2131624042;
		public static final int hms_bindfaildlg_message = 2131624043;
		public static final int hms_bindfaildlg_title = 2131624044;
		public static final int hms_cancel = 2131624045;
		public static final int hms_check_failure = 2131624046;
		public static final int hms_checking = 2131624047;
		public static final int hms_confirm = 2131624048;
		public static final int hms_download_failure = 2131624049;
		public static final int hms_download_no_space = 2131624050;
		public static final int hms_download_retry = 2131624051;
		public static final int hms_downloading_loading = 2131624052;
		public static final int hms_install = 2131624057;
		public static final int hms_install_message = 2131624058;
		public static final int hms_is_spoof = 2131624059;
		public static final int hms_retry = 2131624060;
		public static final int hms_spoof_hints = 2131624061;
		public static final int hms_update = 2131624062;
		public static final int hms_update_continue = 2131624063;
		public static final int hms_update_message = 2131624064;
		public static final int hms_update_message_new = 2131624065;
		public static final int hms_update_nettype = 2131624066;
		public static final int hms_update_title = 2131624067;
		public static final int hwid_huawei_login_button_text;
		public static final int upsdk_app_download_info_new = 2131624073;
		public static final int upsdk_app_download_installing = 2131624074;
		public static final int upsdk_app_size = 2131624075;
		public static final int upsdk_app_version = 2131624076;
		public static final int upsdk_appstore_install = 2131624077;
		public static final int upsdk_cancel = 2131624078;
		public static final int upsdk_checking_update_prompt = 2131624079;
		public static final int upsdk_choice_update = 2131624080;
		public static final int upsdk_detail = 2131624081;
		public static final int upsdk_getting_message_fail_prompt_toast = 2131624082;
		public static final int upsdk_mobile_dld_warn = 2131624083;
		public static final int upsdk_no_available_network_prompt_toast = 2131624084;
		public static final int upsdk_ota_app_name = 2131624085;
		public static final int upsdk_ota_cancel = 2131624086;
		public static final int upsdk_ota_force_cancel_new = 2131624087;
		public static final int upsdk_ota_notify_updatebtn = 2131624088;
		public static final int upsdk_ota_title = 2131624089;
		public static final int upsdk_storage_utils = 2131624090;
		public static final int upsdk_store_url = 2131624091;
		public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131624092;
		public static final int upsdk_third_app_dl_install_failed = 2131624093;
		public static final int upsdk_third_app_dl_sure_cancel_download = 2131624094;
		public static final int upsdk_update_check_no_new_version = 2131624095;

		static {
			hwid_huawei_login_button_text = 2131624068;
		}

		private string() {
		}
	}
	public static final class style {
		public static final int Base_Translucent = 2131689633;

		private style() {
		}
	}
	public static final class styleable {
		public static final int HuaweiIdAuthButton_hwid_button_theme;
		public static final int HuaweiIdAuthButton_hwid_color_policy;
		public static final int HuaweiIdAuthButton_hwid_corner_radius;
		public static final int[] HuaweiIdAuthButton;

		static {
			HuaweiIdAuthButton_hwid_button_theme = 0;
			HuaweiIdAuthButton_hwid_color_policy = 1;
			HuaweiIdAuthButton_hwid_corner_radius = 2;
			HuaweiIdAuthButton = new int[]{attr.hwid_button_theme, attr.hwid_color_policy, attr.hwid_corner_radius};
		}

		private styleable() {
		}
	}
}
