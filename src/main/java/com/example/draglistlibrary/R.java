package com.example.draglistlibrary;

public final class R {

    public static final class attr {
        public static final int click_remove_id = 2130772073;
        public static final int collapsed_height = 2130772057;
        public static final int drag_enabled = 2130772067;
        public static final int drag_handle_id = 2130772071;
        public static final int drag_scroll_start = 2130772058;
        public static final int drag_start_mode = 2130772070;
        public static final int drop_animation_duration = 2130772066;
        public static final int fling_handle_id = 2130772072;
        public static final int float_alpha = 2130772063;
        public static final int float_background_color = 2130772060;
        public static final int max_drag_scroll_speed = 2130772059;
        public static final int remove_animation_duration = 2130772065;
        public static final int remove_enabled = 2130772069;
        public static final int remove_mode = 2130772061;
        public static final int slide_shuffle_speed = 2130772064;
        public static final int sort_enabled = 2130772068;
        public static final int track_drag_sort = 2130772062;
        public static final int use_default_controller = 2130772074;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361805;
        public static final int activity_vertical_margin = 2131361806;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837737;
    }

    public static final class id {
        public static final int action_settings = 2131100193;
        public static final int clickRemove = 2131099709;
        public static final int flingRemove = 2131099710;
        public static final int onDown = 2131099711;
        public static final int onLongPress = 2131099713;
        public static final int onMove = 2131099712;
    }

    public static final class layout {
        public static final int activity_main = 2130903055;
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
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] DragSortListView = {R.attr.collapsed_height, R.attr.drag_scroll_start, R.attr.max_drag_scroll_speed, R.attr.float_background_color, R.attr.remove_mode, R.attr.track_drag_sort, R.attr.float_alpha, R.attr.slide_shuffle_speed, R.attr.remove_animation_duration, R.attr.drop_animation_duration, R.attr.drag_enabled, R.attr.sort_enabled, R.attr.remove_enabled, R.attr.drag_start_mode, R.attr.drag_handle_id, R.attr.fling_handle_id, R.attr.click_remove_id, R.attr.use_default_controller};
    }
}
