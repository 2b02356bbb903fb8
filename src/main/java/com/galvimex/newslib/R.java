package com.galvimex.newslib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class styleable {
        public static final int AsyncImageViewWithLoader_layout = 0;
        public static final int AsyncImageView_async_image_max_height = 4;
        public static final int AsyncImageView_async_image_max_width = 3;
        public static final int AsyncImageView_defaultSrc = 0;
        public static final int AsyncImageView_inDensity = 5;
        public static final int AsyncImageView_sample_size = 2;
        public static final int AsyncImageView_url = 1;
        public static final int CarouselViewPager_frequencySeconds = 0;
        public static final int CheckableRelativeLayout_utils_state_checked = 0;
        public static final int CheckableRelativeLayout_utils_state_even = 1;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int FilterImageView_utils_color_filter = 0;
        public static final int FitFontSizeTextView_fitFontEnabled = 0;
        public static final int FitMultiLineTextView_utils_max_lines = 0;
        public static final int FlipImageView_enableOnClickListener = 7;
        public static final int FlipImageView_flipDrawable = 2;
        public static final int FlipImageView_flipDuration = 3;
        public static final int FlipImageView_flipInterpolator = 4;
        public static final int FlipImageView_flipRotations = 5;
        public static final int FlipImageView_isAnimated = 0;
        public static final int FlipImageView_isFlipped = 1;
        public static final int FlipImageView_reverseRotation = 6;
        public static final int FullWidthImageView_utils_ratio_width_height = 0;
        public static final int GradientTextView_colorCenter = 2;
        public static final int GradientTextView_colorEnd = 1;
        public static final int GradientTextView_colorStart = 0;
        public static final int IconPageIndicator_drawLine = 5;
        public static final int IconPageIndicator_iconColor = 1;
        public static final int IconPageIndicator_iconPadding = 3;
        public static final int IconPageIndicator_iconSelectedColor = 0;
        public static final int IconPageIndicator_labelColor = 4;
        public static final int IconPageIndicator_lineColor = 6;
        public static final int IconPageIndicator_titleCenterOffset = 7;
        public static final int IconPageIndicator_topIconPadding = 2;
        public static final int LetterSpacingTextView_utils_spacing = 0;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinearGradientView_gradientColors = 0;
        public static final int LinearGradientView_gradientPositions = 1;
        public static final int LinearGradientView_gradientVertical = 2;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int TopScrollingMenu_utils_top_menu_state_selected = 0;
        public static final int TriangleView_utils_color = 0;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int VerticalTextView_utils_rotated = 0;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] AsyncImageView = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
                2130771986};
        public static final int[] AsyncImageViewWithLoader = {2130771987};
        public static final int[] CarouselViewPager = {2130771991};
        public static final int[] CheckableRelativeLayout = {2130771992, 2130771993};
        public static final int[] CirclePageIndicator = {16842948, 16842964, 2130771970, 2130771974, 2130771994,
                2130771995, 2130771996, 2130771997, 2130771998};
        public static final int[] FilterImageView = {2130771999};
        public static final int[] FitFontSizeTextView = {2130772000};
        public static final int[] FitMultiLineTextView = {2130772001};
        public static final int[] FlipImageView = {2130772002, 2130772003, 2130772004, 2130772005, 2130772006,
                2130772007, 2130772008, 2130772009};
        public static final int[] FullWidthImageView = {2130772010};
        public static final int[] GradientTextView = {2130772011, 2130772012, 2130772013};
        public static final int[] IconPageIndicator = {2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019, 2130772020, 2130772021};
        public static final int[] LetterSpacingTextView = {2130772022};
        public static final int[] LinePageIndicator = {16842964, 2130771970, 2130771973, 2130771974, 2130771977,
                2130772023, 2130772024};
        public static final int[] LinearGradientView = {2130772025, 2130772026, 2130772027};
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, 2130771973, 2130772158,
                2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166,
                2130772167, 2130772168};
        public static final int[] TopScrollingMenu = {2130772169};
        public static final int[] TriangleView = {2130772170};
        public static final int[] UnderlinePageIndicator = {16842964, 2130771973, 2130772172, 2130772173, 2130772174};
        public static final int[] VerticalTextView = {2130772175};
        public static final int[] ViewPagerIndicator = {2130772176, 2130772177, 2130772178, 2130772179, 2130772180,
                2130772181};
    }

    public static final class style {
        public static final int AppTheme = 2131558400;
        public static final int NewsDescription = 2131558417;
        public static final int NewsTitle = 2131558418;
        public static final int TextAppearance_TabPageIndicator = 2131558462;
        public static final int Theme_PageIndicatorDefaults = 2131558463;
        public static final int Widget = 2131558469;
        public static final int Widget_IconPageIndicator = 2131558470;
        public static final int Widget_TabPageIndicator = 2131558519;
    }

    public static final class string {
        public static final int app_name = 2131492913;
        public static final int drawer_close = 2131493004;
        public static final int drawer_open = 2131493005;
        public static final int menu_refresh = 2131493110;
        public static final int menu_share = 2131493111;
        public static final int news_base_url;
        public static final int news_share_pre_text;
        public static final int news_share_pre_title;
        public static final int news_share_this_article;
        public static final int no_email_clients = 2131493137;
        public static final int ok = 2131493142;
        public static final int progress_loading = 2131493164;
        public static final int progress_no_results = 2131493166;
        public static final int share_this_page = 2131493225;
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
        public static final int utils_loader_message = 2131493270;
        public static final int utils_no_results = 2131493271;

        static {
            news_base_url = 2131493132;
            news_share_pre_text = 2131493133;
            news_share_pre_title = 2131493134;
            news_share_this_article = 2131493135;
        }
    }

    public static final class menu {
        public static final int refresh_item = 2131623936;
        public static final int share_item = 2131623944;
    }

    public static final class layout {
        public static final int asyncimageviewwithloader = 2130903082;
        public static final int fragment_news_details;
        public static final int fragment_webview_news;
        public static final int fragment_webview_news_with_text_size;
        public static final int layout_loader = 2130903197;
        public static final int layout_webnews = 2130903201;
        public static final int list_item_loader = 2130903202;
        public static final int list_item_no_results = 2130903203;
        public static final int utils_top_menu_item = 2130903218;
        public static final int view_switcher = 2130903220;

        static {
            fragment_news_details = 2130903153;
            fragment_webview_news = 2130903154;
            fragment_webview_news_with_text_size = 2130903155;
        }
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131361793;
        public static final int default_fiv_duration = 2131361794;
        public static final int default_fiv_rotations = 2131361795;
        public static final int default_title_indicator_footer_indicator_style = 2131361796;
        public static final int default_title_indicator_line_position = 2131361797;
        public static final int default_underline_indicator_fade_delay = 2131361798;
        public static final int default_underline_indicator_fade_length = 2131361799;
    }

    public static final class id {
        public static final int asyncimageprogress = 2131230835;
        public static final int asyncimageview = 2131230836;
        public static final int asyncimageview_switcher = 2131230834;
        public static final int bottom = 2131230747;
        public static final int date;
        public static final int description;
        public static final int hdpi = 2131230722;
        public static final int image;
        public static final int ldpi = 2131230720;
        public static final int loader_progress = 2131231008;
        public static final int loader_text = 2131231009;
        public static final int mdpi = 2131230721;
        public static final int menu_progress = 2131231046;
        public static final int menu_refresh = 2131231045;
        public static final int menu_share = 2131231068;
        public static final int none = 2131230724;
        public static final int share_btn;
        public static final int share_line = 2131230982;
        public static final int textNoResults = 2131231015;
        public static final int title;
        public static final int top = 2131230748;
        public static final int triangle = 2131230745;
        public static final int underline = 2131230746;
        public static final int utils_sticky_view = 2131230757;
        public static final int viewPager = 2131230810;
        public static final int viewSwitcher = 2131231044;
        public static final int webview;
        public static final int x = 2131230725;
        public static final int xhdpi = 2131230723;
        public static final int y = 2131230726;
        public static final int z = 2131230727;
        public static final int zoom_moins;
        public static final int zoom_plus;

        static {
            date = 2131230843;
            description = 2131230986;
            image = 2131230822;
            share_btn = 2131230985;
            title = 2131230844;
            webview = 2131230979;
            zoom_moins = 2131230983;
            zoom_plus = 2131230984;
        }
    }

    public static final class drawable {
        public static final int drawer_shadow = 2130837714;
        public static final int ic_drawer = 2130837771;
        public static final int ic_menu_refresh = 2130837777;
        public static final int ic_news_share = 2130837779;
        public static final int ico_zoom_text_moins = 2130837842;
        public static final int ico_zoom_text_moins_black = 2130837843;
        public static final int ico_zoom_text_plus = 2130837844;
        public static final int ico_zoom_text_plus_black = 2130837845;
        public static final int top_menu_item_text = 2130837972;
        public static final int vpi__tab_indicator = 2130837984;
        public static final int vpi__tab_selected_focused_holo = 2130837985;
        public static final int vpi__tab_selected_holo = 2130837986;
        public static final int vpi__tab_selected_pressed_holo = 2130837987;
        public static final int vpi__tab_unselected_focused_holo = 2130837988;
        public static final int vpi__tab_unselected_holo = 2130837989;
        public static final int vpi__tab_unselected_pressed_holo = 2130837990;
        public static final int zoom_icone_selector = 2130838002;
    }

    public static final class dimen {
        public static final int default_circle_indicator_radius = 2131296274;
        public static final int default_circle_indicator_stroke_width = 2131296275;
        public static final int default_icon_indicator_top_padding = 2131296276;
        public static final int default_icon_padding = 2131296277;
        public static final int default_line_indicator_gap_width = 2131296278;
        public static final int default_line_indicator_line_width = 2131296279;
        public static final int default_line_indicator_stroke_width = 2131296280;
        public static final int default_text_size;
        public static final int default_text_size_title = 2131296282;
        public static final int default_title_indicator_clip_padding = 2131296283;
        public static final int default_title_indicator_footer_indicator_height = 2131296284;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131296285;
        public static final int default_title_indicator_footer_line_height = 2131296286;
        public static final int default_title_indicator_footer_padding = 2131296287;
        public static final int default_title_indicator_text_size = 2131296288;
        public static final int default_title_indicator_title_padding = 2131296289;
        public static final int default_title_indicator_top_padding = 2131296290;
        public static final int default_title_offset = 2131296291;
        public static final int expander_handle_size = 2131296292;
        public static final int max_text_size;
        public static final int max_text_size_title;
        public static final int min_text_size;
        public static final int min_text_size_title;
        public static final int paint_stroke_width = 2131296300;
        public static final int size_increment;

        static {
            default_text_size = 2131296281;
            max_text_size = 2131296296;
            max_text_size_title = 2131296297;
            min_text_size = 2131296298;
            min_text_size_title = 2131296299;
            size_increment = 2131296303;
        }
    }

    public static final class color {
        public static final int default_circle_indicator_fill_color = 2131165219;
        public static final int default_circle_indicator_page_color = 2131165220;
        public static final int default_circle_indicator_stroke_color = 2131165221;
        public static final int default_icon_color = 2131165222;
        public static final int default_line_indicator_selected_color = 2131165223;
        public static final int default_line_indicator_unselected_color = 2131165224;
        public static final int default_title_indicator_footer_color = 2131165225;
        public static final int default_title_indicator_selected_color = 2131165226;
        public static final int default_title_indicator_text_color = 2131165227;
        public static final int default_underline_indicator_selected_color = 2131165228;
        public static final int news_desc = 2131165235;
        public static final int news_title = 2131165236;
        public static final int newslib_bg_bar_share = 2131165237;
        public static final int vpi__background_holo_dark = 2131165244;
        public static final int vpi__background_holo_light = 2131165245;
        public static final int vpi__bright_foreground_disabled_holo_dark = 2131165246;
        public static final int vpi__bright_foreground_disabled_holo_light = 2131165247;
        public static final int vpi__bright_foreground_holo_dark = 2131165248;
        public static final int vpi__bright_foreground_holo_light = 2131165249;
        public static final int vpi__bright_foreground_inverse_holo_dark = 2131165250;
        public static final int vpi__bright_foreground_inverse_holo_light = 2131165251;
        public static final int vpi__dark_theme = 2131165267;
        public static final int vpi__light_theme = 2131165268;
        public static final int zoom_buttons_bg_selected = 2131165253;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131099654;
        public static final int default_circle_indicator_snap = 2131099655;
        public static final int default_fiv_enableOnClickListener = 2131099656;
        public static final int default_fiv_isAnimated = 2131099657;
        public static final int default_fiv_isFlipped = 2131099658;
        public static final int default_fiv_isRotationReversed = 2131099659;
        public static final int default_line_indicator_centered = 2131099660;
        public static final int default_title_indicator_selected_bold = 2131099661;
        public static final int default_underline_indicator_fades = 2131099662;
    }

    public static final class attr {
        public static final int async_image_max_height = 2130771985;
        public static final int async_image_max_width = 2130771984;
        public static final int centered = 2130771970;
        public static final int clipPadding = 2130772158;
        public static final int colorCenter = 2130772013;
        public static final int colorEnd = 2130772012;
        public static final int colorStart = 2130772011;
        public static final int defaultSrc = 2130771981;
        public static final int drawLine = 2130772019;
        public static final int enableOnClickListener = 2130772009;
        public static final int fadeDelay = 2130772173;
        public static final int fadeLength = 2130772174;
        public static final int fades = 2130772172;
        public static final int fillColor = 2130771994;
        public static final int fitFontEnabled = 2130772000;
        public static final int flipDrawable = 2130772004;
        public static final int flipDuration = 2130772005;
        public static final int flipInterpolator = 2130772006;
        public static final int flipRotations = 2130772007;
        public static final int footerColor = 2130772159;
        public static final int footerIndicatorHeight = 2130772162;
        public static final int footerIndicatorStyle = 2130772161;
        public static final int footerIndicatorUnderlinePadding = 2130772163;
        public static final int footerLineHeight = 2130772160;
        public static final int footerPadding = 2130772164;
        public static final int frequencySeconds = 2130771991;
        public static final int gapWidth = 2130772024;
        public static final int gradientColors = 2130772025;
        public static final int gradientPositions = 2130772026;
        public static final int gradientVertical = 2130772027;
        public static final int iconColor = 2130772015;
        public static final int iconPadding = 2130772017;
        public static final int iconSelectedColor = 2130772014;
        public static final int inDensity = 2130771986;
        public static final int isAnimated = 2130772002;
        public static final int isFlipped = 2130772003;
        public static final int labelColor = 2130772018;
        public static final int layout = 2130771987;
        public static final int lineColor = 2130772020;
        public static final int linePosition = 2130772165;
        public static final int lineWidth = 2130772023;
        public static final int pageColor = 2130771995;
        public static final int radius = 2130771996;
        public static final int reverseRotation = 2130772008;
        public static final int sample_size = 2130771983;
        public static final int selectedBold = 2130772166;
        public static final int selectedColor = 2130771973;
        public static final int snap = 2130771997;
        public static final int strokeColor = 2130771998;
        public static final int strokeWidth = 2130771974;
        public static final int titleCenterOffset = 2130772021;
        public static final int titlePadding = 2130772167;
        public static final int topIconPadding = 2130772016;
        public static final int topPadding = 2130772168;
        public static final int unselectedColor = 2130771977;
        public static final int url = 2130771982;
        public static final int utils_color = 2130772170;
        public static final int utils_color_filter = 2130771999;
        public static final int utils_max_lines = 2130772001;
        public static final int utils_ratio_width_height = 2130772010;
        public static final int utils_rotated = 2130772175;
        public static final int utils_spacing = 2130772022;
        public static final int utils_state_checked = 2130771992;
        public static final int utils_state_even = 2130771993;
        public static final int utils_top_menu_state_selected = 2130772169;
        public static final int vpiCirclePageIndicatorStyle = 2130772176;
        public static final int vpiIconPageIndicatorStyle = 2130772179;
        public static final int vpiLinePageIndicatorStyle = 2130772177;
        public static final int vpiTabPageIndicatorStyle = 2130772180;
        public static final int vpiTitlePageIndicatorStyle = 2130772178;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772181;
    }

    public static final class anim {
        public static final int slide_in_right = 2130968577;
        public static final int slide_out_left = 2130968578;
    }
}
