package com.galvimex.asyncimageview;

public final class R {
    public static final class attr {
        public static final int defaultSrc = 0x7f01000d;
        public static final int url = 0x7f01000e;
        public static final int inDensity = 0x7f010012;
        public static final int async_image_max_width = 0x7f010010;
        public static final int async_image_max_height = 0x7f010011;
        public static final int sample_size = 0x7f01000f;
        public static final int layout = 0x7f010013;
    }

    public static final class styleable {
        public static final int[] AsyncImageViewWithLoader = {
            0x7f010013
        };

        public static final int[] AsyncImageView = {
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012
        };
        public static final int AsyncImageViewWithLoader_layout = 0;
        public static final int AsyncImageView_inDensity = 5;
        public static final int AsyncImageView_async_image_max_width = 3;
        public static final int AsyncImageView_defaultSrc = 0;
        public static final int AsyncImageView_url = 1;
        public static final int AsyncImageView_sample_size = 2;
        public static final int AsyncImageView_async_image_max_height = 4;
    }

    public static final class id {
        public static final int asyncimageprogress = 0x7f080073;
        public static final int asyncimageview = 0x7f080074;
        public static final int asyncimageview_switcher = 0x7f080072;
        public static final int xhdpi = 0x7f080003;
        public static final int mdpi = 0x7f080001;
        public static final int hdpi = 0x7f080002;
        public static final int ldpi = 0x7f080000;
    }

    public static final class layout {
        public static final int asyncimageviewwithloader = 0x7f03002a;
    }
}
