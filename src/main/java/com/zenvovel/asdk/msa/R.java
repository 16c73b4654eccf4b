package com.zenvovel.asdk.msa;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0f0002;

        private xml() {
        }
    }

    public static final class style {

        public static final int zenvovel_asdk_dialog_style = 0x7f0d017a;

        private style() {
        }
    }

    public static final class layout {
        public static final int zenvovel_asdk_dialog_loading = 0x7f0a002e;

        private layout() {
        }
    }

    public static final class id {
        public static final int zenvovel_asdk_dialog_loading_iv = 0x7f070079;

        private id() {
        }
    }

    public static final class drawable {
        public static final int zenvovel_asdk_dialog_bg = 0x7f06006e;
        public static final int zenvovel_asdk_load01 = 0x7f06006f;
        public static final int zenvovel_asdk_load02 = 0x7f060070;
        public static final int zenvovel_asdk_load03 = 0x7f060071;
        public static final int zenvovel_asdk_load04 = 0x7f060072;
        public static final int zenvovel_asdk_load05 = 0x7f060073;
        public static final int zenvovel_asdk_load06 = 0x7f060074;
        public static final int zenvovel_asdk_load07 = 0x7f060075;
        public static final int zenvovel_asdk_load08 = 0x7f060076;
        public static final int zenvovel_asdk_loading = 0x7f060077;
        public static final int zenvovel_asdk_loading_bg = 0x7f060078;

        private drawable() {
        }
    }

}
