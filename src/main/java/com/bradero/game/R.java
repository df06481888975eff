package com.bradero.game;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int com_google_firebase_crashlytics_build_ids_arch=0x7f030000;
        public static int com_google_firebase_crashlytics_build_ids_build_id=0x7f030001;
        public static int com_google_firebase_crashlytics_build_ids_lib=0x7f030002;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher=0x7f0e0000;
        public static int ic_launcher_background=0x7f0e0001;
        public static int ic_launcher_foreground=0x7f0e0002;
        public static int ic_launcher_round=0x7f0e0003;
    }

    public static final class string {
        private string() {}
        public static int app_id=0x7f10001f;
        public static int app_name=0x7f100020;
        public static int appsflyer_dev_id=0x7f10002c;
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f100034;
        public static int default_web_client_id=0x7f100048;
        public static int facebook_app_id=0x7f10004e;
        public static int firebase_database_url=0x7f100052;
        public static int gcm_defaultSenderId=0x7f100053;
        public static int gms_helper_app_misconfigured=0x7f100059;
        public static int gms_helper_license_failed=0x7f10005a;
        public static int gms_helper_sign_in_failed=0x7f10005b;
        public static int gms_helper_unknown_error=0x7f10005c;
        public static int google_api_key=0x7f10005d;
        public static int google_app_id=0x7f10005e;
        public static int google_cloud_msg_server_key=0x7f10005f;
        public static int google_crash_reporting_api_key=0x7f100060;
        public static int google_storage_bucket=0x7f100061;
        public static int project_id=0x7f10007c;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config=0x7f130004;
        public static int provider_paths=0x7f130005;
    }
}
