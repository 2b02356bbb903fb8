package com.galvimex.andunss.views;

public final class R {
    public static final class attr {
        public static final int typeface = 0x7f0100cb;
    }

    public static final class styleable {
        public static final int[] TypefaceTextView = {
                0x7f0100cb
        };
        public static final int TypefaceTextView_typeface = 0;
    }
}
