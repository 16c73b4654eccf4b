package com.u17173.gamehub.etp.bi;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int GamehubBtnBase = 2131558568;
        public static final int GamehubDialog = 2131558569;

        private style() {
        }
    }

    public static final class string {
        public static final int gamehub_billing_create_order_error = 2131492959;
        public static final int gamehub_network_unavailable = 2131492960;

        private string() {
        }
    }

    public static final class layout {
        public static final int gamehub_dialog_announce = 2131361847;
        public static final int gamehub_dialog_loading = 2131361848;

        private layout() {
        }
    }

    public static final class id {
        public static final int ivClose = 2131165422;
        public static final int ivLoading = 2131165425;
        public static final int relAnnounce = 2131165500;
        public static final int scAnnounce = 2131165524;
        public static final int tvContent = 2131165582;

        private id() {
        }
    }

    public static final class drawable {
        public static final int gamehub_cancel_btn_bg_anim = 2131099833;
        public static final int gamehub_cancel_btn_bg_default = 2131099834;
        public static final int gamehub_cancel_btn_bg_god = 2131099835;
        public static final int gamehub_cancel_btn_bg_history = 2131099836;
        public static final int gamehub_cancel_btn_bg_magic = 2131099837;
        public static final int gamehub_cancel_btn_bg_science = 2131099838;
        public static final int gamehub_dialog_bg_anim = 2131099839;
        public static final int gamehub_dialog_bg_default = 2131099840;
        public static final int gamehub_dialog_bg_god = 2131099841;
        public static final int gamehub_dialog_bg_history = 2131099842;
        public static final int gamehub_dialog_bg_magic = 2131099843;
        public static final int gamehub_dialog_bg_science = 2131099844;
        public static final int gamehub_dialog_close_anim = 2131099845;
        public static final int gamehub_dialog_close_default = 2131099846;
        public static final int gamehub_dialog_close_god = 2131099847;
        public static final int gamehub_dialog_close_history = 2131099848;
        public static final int gamehub_dialog_close_magic = 2131099849;
        public static final int gamehub_dialog_close_science = 2131099850;
        public static final int gamehub_loading = 2131099851;
        public static final int gamehub_loading_bg = 2131099852;
        public static final int gamehub_positive_btn_bg_anim = 2131099853;
        public static final int gamehub_positive_btn_bg_default = 2131099854;
        public static final int gamehub_positive_btn_bg_god = 2131099855;
        public static final int gamehub_positive_btn_bg_history = 2131099856;
        public static final int gamehub_positive_btn_bg_magic = 2131099857;
        public static final int gamehub_positive_btn_bg_science = 2131099858;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int gamehub_common_button_height = 2131034220;
        public static final int gamehub_common_button_text_size = 2131034221;
        public static final int gamehub_scroll_view_max_height = 2131034222;

        private dimen() {
        }
    }

    public static final class color {
        public static final int gamehub_update_cancel_btn_anim = 2130968654;
        public static final int gamehub_update_cancel_btn_default = 2130968655;
        public static final int gamehub_update_cancel_btn_god = 2130968656;
        public static final int gamehub_update_cancel_btn_history = 2130968657;
        public static final int gamehub_update_cancel_btn_magic = 2130968658;
        public static final int gamehub_update_cancel_btn_science = 2130968659;
        public static final int gamehub_update_content_anim = 2130968660;
        public static final int gamehub_update_content_default = 2130968661;
        public static final int gamehub_update_content_god = 2130968662;
        public static final int gamehub_update_content_history = 2130968663;
        public static final int gamehub_update_content_magic = 2130968664;
        public static final int gamehub_update_content_science = 2130968665;
        public static final int gamehub_update_positive_btn_anim = 2130968666;
        public static final int gamehub_update_positive_btn_default = 2130968667;
        public static final int gamehub_update_positive_btn_god = 2130968668;
        public static final int gamehub_update_positive_btn_history = 2130968669;
        public static final int gamehub_update_positive_btn_magic = 2130968670;
        public static final int gamehub_update_positive_btn_science = 2130968671;

        private color() {
        }
    }
}
