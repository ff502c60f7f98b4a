package com.example.slidingmenulibrary;

public final class R {

    public static final class attr {
        public static final int behindOffset = 2130772046;
        public static final int behindScrollScale = 2130772048;
        public static final int behindWidth = 2130772047;
        public static final int fadeDegree = 2130772054;
        public static final int fadeEnabled = 2130772053;
        public static final int mode = 2130772043;
        public static final int selectorDrawable = 2130772056;
        public static final int selectorEnabled = 2130772055;
        public static final int shadowDrawable = 2130772051;
        public static final int shadowWidth = 2130772052;
        public static final int touchModeAbove = 2130772049;
        public static final int touchModeBehind = 2130772050;
        public static final int viewAbove = 2130772044;
        public static final int viewBehind = 2130772045;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361805;
        public static final int activity_vertical_margin = 2131361806;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837737;
        public static final int shadow = 2130837955;
    }

    public static final class id {
        public static final int action_settings = 2131100193;
        public static final int auto_focus = 2131099696;
        public static final int decode = 2131099697;
        public static final int decode_failed = 2131099698;
        public static final int decode_succeeded = 2131099699;
        public static final int encode_failed = 2131099700;
        public static final int encode_succeeded = 2131099701;
        public static final int fullscreen = 2131099695;
        public static final int launch_product_query = 2131099702;
        public static final int left = 2131099690;
        public static final int margin = 2131099694;
        public static final int quit = 2131099703;
        public static final int restart_preview = 2131099704;
        public static final int return_scan_result = 2131099705;
        public static final int right = 2131099689;
        public static final int search_book_contents_failed = 2131099706;
        public static final int search_book_contents_succeeded = 2131099707;
        public static final int selected_view = 2131099708;
        public static final int slidingmenumain = 2131100134;
    }

    public static final class layout {
        public static final int activity_main = 2130903055;
        public static final int slidingmenumain = 2130903116;
    }

    public static final class menu {
        public static final int main = 2131558400;
    }

    public static final class string {
        public static final int action_settings = 2131492937;
        public static final int app_name = 2131492936;
        public static final int hello_world = 2131492938;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427354;
        public static final int AppTheme = 2131427355;
    }

    public static final class styleable {
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int[] SlidingMenu = {R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.touchModeBehind, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable};
    }
}
