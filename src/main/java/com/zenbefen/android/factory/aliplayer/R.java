package com.zenbefen.android.factory.aliplayer;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 2131099725;
        public static final int light_black = 2131099979;
        public static final int light_green = 2131099980;
        public static final int light_red = 2131099981;
    }

    public static final class drawable {
        private drawable() {}

        public static final int background_oval = 2131231118;
        public static final int background_rect = 2131231119;
        public static final int shape_oval_black = 2131233280;
        public static final int shape_rect_black = 2131233284;
    }

    public static final class id {
        private id() {}

        public static final int audio_bitrate = 2131296642;
        public static final int audio_fps = 2131296653;
        public static final int back = 2131296684;
        public static final int big_window_layout = 2131296708;
        public static final int clear = 2131296946;
        public static final int close = 2131296955;
        public static final int close_relative = 2131296961;
        public static final int cpu_change = 2131297269;
        public static final int current_cpu = 2131297295;
        public static final int current_mem = 2131297296;
        public static final int data_list = 2131297343;
        public static final int diagram_list = 2131297405;
        public static final int log_check = 2131299034;
        public static final int mem_change = 2131299145;
        public static final int opera_button = 2131299719;
        public static final int preview_button = 2131299963;
        public static final int pts = 2131300003;
        public static final int push_button = 2131300015;
        public static final int push_chart_log = 2131300016;
        public static final int push_status_log = 2131300019;
        public static final int small_window_layout = 2131300596;
        public static final int stop = 2131301013;
        public static final int text = 2131301119;
        public static final int video_bitrate = 2131301870;
        public static final int video_fps = 2131301887;
    }

    public static final class layout {
        private layout() {}

        public static final int debug_view_big = 2131493258;
        public static final int debug_view_small = 2131493259;
        public static final int push_chart_log = 2131493839;
        public static final int push_status_log = 2131493843;
    }

    public static final class string {
        private string() {}

        public static final int aliv_err_download_invalid_save_path = 2131755115;
        public static final int alivc_cannot_change_quality = 2131755116;
        public static final int alivc_download_mode_changed = 2131755117;
        public static final int alivc_err_auth_expried = 2131755118;
        public static final int alivc_err_data_error = 2131755119;
        public static final int alivc_err_decode_failed = 2131755120;
        public static final int alivc_err_download_already_added = 2131755121;
        public static final int alivc_err_download_config_not_set = 2131755122;
        public static final int alivc_err_download_config_param_not_right = 2131755123;
        public static final int alivc_err_download_get_key = 2131755124;
        public static final int alivc_err_download_invalid_inputfile = 2131755125;
        public static final int alivc_err_download_invalid_url = 2131755126;
        public static final int alivc_err_download_item_not_add = 2131755127;
        public static final int alivc_err_download_network_timeout = 2131755128;
        public static final int alivc_err_download_no_encrypt_file = 2131755129;
        public static final int alivc_err_download_no_match = 2131755130;
        public static final int alivc_err_download_no_network = 2131755131;
        public static final int alivc_err_download_no_permission = 2131755132;
        public static final int alivc_err_download_no_space = 2131755133;
        public static final int alivc_err_download_request_mts_serveer_error = 2131755134;
        public static final int alivc_err_download_request_saas_server_error = 2131755135;
        public static final int alivc_err_download_server_invalid_param = 2131755136;
        public static final int alivc_err_function_denied = 2131755137;
        public static final int alivc_err_illegalstatus = 2131755138;
        public static final int alivc_err_invalid_inutfile = 2131755139;
        public static final int alivc_err_invalid_param = 2131755140;
        public static final int alivc_err_loading_failed = 2131755141;
        public static final int alivc_err_loading_timeout = 2131755142;
        public static final int alivc_err_media_abort = 2131755143;
        public static final int alivc_err_media_unsopproted = 2131755144;
        public static final int alivc_err_no_inputfile = 2131755145;
        public static final int alivc_err_no_memory = 2131755146;
        public static final int alivc_err_no_network = 2131755147;
        public static final int alivc_err_no_storage_permission = 2131755148;
        public static final int alivc_err_no_support_codec = 2131755149;
        public static final int alivc_err_no_view = 2131755150;
        public static final int alivc_err_play_failed = 2131755151;
        public static final int alivc_err_playauth_parse_failed = 2131755152;
        public static final int alivc_err_read_data_failed = 2131755153;
        public static final int alivc_err_read_metadata_failed = 2131755154;
        public static final int alivc_err_request_data_error = 2131755155;
        public static final int alivc_err_request_error = 2131755156;
        public static final int alivc_err_request_mts_server_error = 2131755157;
        public static final int alivc_err_request_saas_server_error = 2131755158;
        public static final int alivc_err_server_invalid_param = 2131755159;
        public static final int alivc_err_unkown = 2131755160;
        public static final int alivc_err_vencrypted_video_unsuported = 2131755161;
        public static final int alivc_err_video_format_unsupported = 2131755162;
        public static final int alivc_fd_definition = 2131755163;
        public static final int alivc_hd_definition = 2131755164;
        public static final int alivc_hq_definition = 2131755165;
        public static final int alivc_k2_definition = 2131755166;
        public static final int alivc_k4_definition = 2131755167;
        public static final int alivc_ld_definition = 2131755168;
        public static final int alivc_mts_fhd_definition = 2131755169;
        public static final int alivc_mts_hd_definition = 2131755170;
        public static final int alivc_mts_ld_definition = 2131755171;
        public static final int alivc_mts_sd_definition = 2131755172;
        public static final int alivc_mts_xld_definition = 2131755173;
        public static final int alivc_no_mediaplayer = 2131755174;
        public static final int alivc_od_definition = 2131755175;
        public static final int alivc_quality_same = 2131755176;
        public static final int alivc_sd_definition = 2131755177;
        public static final int alivc_sq_definition = 2131755178;
        public static final int alivc_success = 2131755179;
        public static final int app_name = 2131755286;
        public static final int audio_encode_fail_remind = 2131755298;
        public static final int debug_aspd = 2131755530;
        public static final int debug_audiouploadlatest = 2131755531;
        public static final int debug_basic_data = 2131755532;
        public static final int debug_bitrate_control = 2131755533;
        public static final int debug_buffersizelatest = 2131755534;
        public static final int debug_cpu = 2131755535;
        public static final int debug_drop_audioupload = 2131755536;
        public static final int debug_drop_packet = 2131755537;
        public static final int debug_drop_videoupload = 2131755538;
        public static final int debug_fps = 2131755539;
        public static final int debug_fps_videocapture = 2131755540;
        public static final int debug_fps_videoencode = 2131755541;
        public static final int debug_fps_videorender = 2131755542;
        public static final int debug_fps_videoupload = 2131755543;
        public static final int debug_function_text = 2131755544;
        public static final int debug_mem = 2131755545;
        public static final int debug_queue_audioencode = 2131755546;
        public static final int debug_queue_audioupload = 2131755547;
        public static final int debug_queue_buffer = 2131755548;
        public static final int debug_queue_videoencode = 2131755549;
        public static final int debug_queue_videorender = 2131755550;
        public static final int debug_queue_videoupload = 2131755551;
        public static final int debug_res = 2131755552;
        public static final int debug_sendtimelatest = 2131755553;
        public static final int debug_spd = 2131755554;
        public static final int debug_system_data = 2131755555;
        public static final int debug_url = 2131755556;
        public static final int debug_videouploadlatest = 2131755557;
        public static final int debug_vspd = 2131755558;
        public static final int disconnect_remind = 2131755578;
        public static final int download_error_curl_download = 2131755580;
        public static final int download_error_curl_init = 2131755581;
        public static final int download_error_curl_opt = 2131755582;
        public static final int download_error_dest_open_fail = 2131755583;
        public static final int download_error_disk_full = 2131755584;
        public static final int download_error_invalid_secret_image = 2131755585;
        public static final int download_error_source_open_fail = 2131755586;
        public static final int download_error_stopped = 2131755587;
        public static final int download_error_unkown = 2131755588;
        public static final int download_error_url_size = 2131755589;
        public static final int net_busy_remind = 2131756171;
        public static final int on_flash_light_remind = 2131756266;
        public static final int open_camera_fail_remind = 2131756267;
        public static final int open_mic_fail_remind = 2131756270;
        public static final int push_err_unsupported_resolution = 2131756376;
        public static final int push_err_unsupported_samplerate = 2131756377;
        public static final int video_encode_fail_remind = 2131757370;
    }
}
