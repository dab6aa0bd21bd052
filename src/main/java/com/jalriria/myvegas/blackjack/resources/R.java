package com.jalriria.myvegas.blackjack.resources;

public final class R {
    private R() { }

    /**
     * Values for string resources
     */
    public static final class string {
        private string() { }

        public static final int io_teak_api_key = 0x7f1200dd;
        public static final int io_teak_app_id = 0x7f1200de;
        public static final int io_teak_firebase_api_key = 0x7f1200df;
        public static final int io_teak_firebase_app_id = 0x7f1200e0;
        public static final int io_teak_firebase_project_id = 0x7f1200e1;
        public static final int io_teak_gcm_sender_id = 0x7f1200e2;
    }

    /**
     * Values for xml resources
     */
    public static final class xml {
        private xml() { }

        public static final int network_security_config = 0x7f150002;
    }
}
