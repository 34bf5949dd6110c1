package com.tortavan.loadingview.library;

public final class R {
    public static final class attr {
        public static final int color = 2130772315;
        public static final int ring_style = 2130772362;
        public static final int progress_style = 2130772363;
        public static final int ring_width = 2130772364;
        public static final int ring_radius = 2130772365;
    }
    public static final class dimen {
        public static final int default_width = 2131361923;
        public static final int default_height = 2131361922;
    }
    public static final class id {
        public static final int round = 2131755119;
        public static final int square = 2131755120;
        public static final int linear = 2131755121;
        public static final int material = 2131755122;
    }
    public static final class string {
        public static final int app_name = 2131296384;
    }
    public static final class styleable {
        public static final int[] LoadingView = { 2130772315, 2130772362, 2130772363, 2130772364, 2130772365 };
        public static final int LoadingView_color = 0;
        public static final int LoadingView_ring_style = 1;
        public static final int LoadingView_progress_style = 2;
        public static final int LoadingView_ring_width = 3;
        public static final int LoadingView_ring_radius = 4;
    }
}
