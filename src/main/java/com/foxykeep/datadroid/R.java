package com.foxykeep.datadroid;

public final class R {

    public static final class id {
        public static final int loader_progress = 2131231008;
        public static final int loader_text = 2131231009;
        public static final int viewSwitcher = 2131231044;
    }

    public static final class layout {
        public static final int layout_loader = 2130903197;
        public static final int view_switcher = 2130903220;
    }

    public static final class string {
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
    }
}
