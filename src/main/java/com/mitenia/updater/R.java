package com.mitenia.updater;

public final class R {
    public static final class color {
        public static final int black = 2131558413;
        public static final int blue = 2131558414;
        public static final int gray = 2131558444;
        public static final int gray_dark = 2131558445;
        public static final int gray_little = 2131558446;
        public static final int green = 2131558447;
        public static final int red = 2131558529;
        public static final int white = 2131558548;
    }

    public static final class drawable {
        public static final int drawable_dialog_bg = 2130837603;
        public static final int drawable_progress = 2130837604;
    }

    public static final class id {
        public static final int btn_cancel = 2131625659;
        public static final int btn_ok = 2131625658;
        public static final int notify_icon = 2131625891;
        public static final int notify_progress = 2131625893;
        public static final int notify_progress_percent = 2131625895;
        public static final int notify_progress_size = 2131625894;
        public static final int notify_title = 2131625892;
        public static final int progress_download = 2131625660;
        public static final int tv_msg = 2131625657;
        public static final int tv_progress_msg = 2131625661;
        public static final int tv_progress_percent = 2131625662;
        public static final int tv_title = 2131625656;
    }

    public static final class layout {
        public static final int activity_main = 2130968729;
        public static final int fragment_dialog_checkedmsg = 2130968830;
        public static final int fragment_dialog_progress = 2130968831;
        public static final int layout_notification_download = 2130968875;
    }
}
