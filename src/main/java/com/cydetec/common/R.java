package com.cydetec.common;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int slide_in_alpha = 2130771989;
        public static final int slide_in_from_bottom = 2130771991;
        public static final int slide_out_alpha = 2130771993;
        public static final int slide_out_to_bottom = 2130771995;
    }

    public static final class attr {
        private attr() {
        }

        public static final int DefaultSpiltView = 2130968576;
        public static final int defaultDisplayItem = 2130968821;
        public static final int dividerColor = 2130968830;
        public static final int item_background = 2130968941;
        public static final int item_content = 2130968942;
        public static final int item_content_color = 2130968944;
        public static final int item_content_focus = 2130968945;
        public static final int item_content_hint = 2130968946;
        public static final int item_content_hint_color = 2130968947;
        public static final int item_content_max_len = 2130968948;
        public static final int item_content_max_value = 2130968949;
        public static final int item_content_size = 2130968950;
        public static final int item_content_type = 2130968951;
        public static final int item_mark = 2130968952;
        public static final int item_mark_background = 2130968953;
        public static final int item_mark_color = 2130968954;
        public static final int item_mark_height = 2130968955;
        public static final int item_mark_size = 2130968956;
        public static final int item_mark_width = 2130968957;
        public static final int item_title = 2130968958;
        public static final int item_title_color = 2130968959;
        public static final int item_title_drawable_left = 2130968960;
        public static final int item_title_drawable_padding = 2130968961;
        public static final int item_title_drawable_right = 2130968962;
        public static final int item_title_size = 2130968963;
        public static final int shrink_ellipses_color = 2130969102;
        public static final int shrink_ellipses_type = 2130969103;
        public static final int shrink_handle_touch_event = 2130969104;
        public static final int shrink_hint_ellipsis = 2130969105;
        public static final int shrink_hint_ellipsis_expand = 2130969106;
        public static final int shrink_hint_ellipsis_shrink = 2130969107;
        public static final int shrink_max_lines = 2130969108;
        public static final int spilt_background = 2130969115;
        public static final int spilt_height = 2130969116;
        public static final int spilt_width = 2130969117;
        public static final int wheelViewStyle = 2130969241;
    }

    public static final class color {
        private color() {
        }

        public static final int text_blue_black_selector = 2131099828;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int btn_blue_rectangle = 2131230825;
        public static final int check_selector = 2131230829;
        public static final int flow_rectangle_selector = 2131230868;
        public static final int flow_text_selector = 2131230869;
        public static final int icon_close = 2131230897;
        public static final int icon_multi_check_normal = 2131230940;
        public static final int icon_multi_check_selected = 2131230941;
        public static final int rect_blue_gray_selector = 2131231057;
        public static final int rect_frame_bule = 2131231063;
        public static final int rect_frame_gray = 2131231064;
        public static final int rect_loading_dialog = 2131231071;
        public static final int rect_white_fill_shape = 2131231076;
        public static final int rect_white_fill_top_half_angle_shape = 2131231077;
    }

    public static final class id {
        private id() {
        }

        public static final int et_content = 2131296363;
        public static final int fl_footer = 2131296388;
        public static final int fl_header = 2131296389;
        public static final int flow_layout = 2131296396;
        public static final int img_check = 2131296556;
        public static final int img_icon = 2131296562;
        public static final int indicator_group = 2131296568;
        public static final int list_view = 2131296620;
        public static final int ll_container = 2131296630;
        public static final int ll_loading = 2131296650;
        public static final int ll_title_container = 2131296680;
        public static final int loading = 2131296683;
        public static final int scroll_view = 2131296798;
        public static final int tab_group = 2131296851;
        public static final int tv_cancel = 2131296914;
        public static final int tv_confirm = 2131296954;
        public static final int tv_content = 2131296955;
        public static final int tv_flow = 2131296987;
        public static final int tv_limit = 2131297041;
        public static final int tv_mark = 2131297046;
        public static final int tv_title = 2131297167;
        public static final int wheel_view = 2131297220;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_alert_layout = 2131493001;
        public static final int dialog_edit_layout = 2131493004;
        public static final int dialog_flow_layout = 2131493005;
        public static final int dialog_icon_alert_layout = 2131493006;
        public static final int dialog_list_layout = 2131493008;
        public static final int dialog_loading_layout = 2131493009;
        public static final int dialog_multi_wheel_layout = 2131493012;
        public static final int dialog_operate_layout = 2131493013;
        public static final int dialog_picker_list_layout = 2131493015;
        public static final int dialog_single_alert_layout = 2131493019;
        public static final int dialog_single_icon_alert_layout = 2131493020;
        public static final int dialog_wheel_layout = 2131493030;
        public static final int flow_item_layout = 2131493034;
        public static final int include_header_layout = 2131493054;
        public static final int indicator_group_layout = 2131493062;
        public static final int item_form_view = 2131493065;
        public static final int item_text_view = 2131493074;
        public static final int model_list_dialog_layout = 2131493127;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623975;
    }

    public static final class style {
        private style() {
        }

        public static final int CommonDialogParent = 2131689675;
        public static final int CommonDialog_AnimationStyle = 2131689674;
        public static final int DefaultDialogStyle = 2131689676;
        public static final int KeyWordDialogStyle = 2131689679;
        public static final int LoadingDialogParent = 2131689681;
        public static final int LoadingDialogStyle = 2131689682;
        public static final int LoadingDialog_AnimationStyle = 2131689680;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DefaultSpiltView = {2130969115, 2130969116, 2130969117};
        public static final int DefaultSpiltView_spilt_background = 0;
        public static final int DefaultSpiltView_spilt_height = 1;
        public static final int DefaultSpiltView_spilt_width = 2;
        public static final int[] FormItem = {2130968941, 2130968942, 2130968943, 2130968944, 2130968945,
                2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951,
                2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957,
                2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963};
        public static final int FormItem_item_background = 0;
        public static final int FormItem_item_content = 1;
        public static final int FormItem_item_content_clickable = 2;
        public static final int FormItem_item_content_color = 3;
        public static final int FormItem_item_content_focus = 4;
        public static final int FormItem_item_content_hint = 5;
        public static final int FormItem_item_content_hint_color = 6;
        public static final int FormItem_item_content_max_len = 7;
        public static final int FormItem_item_content_max_value = 8;
        public static final int FormItem_item_content_size = 9;
        public static final int FormItem_item_content_type = 10;
        public static final int FormItem_item_mark = 11;
        public static final int FormItem_item_mark_background = 12;
        public static final int FormItem_item_mark_color = 13;
        public static final int FormItem_item_mark_height = 14;
        public static final int FormItem_item_mark_size = 15;
        public static final int FormItem_item_mark_width = 16;
        public static final int FormItem_item_title = 17;
        public static final int FormItem_item_title_color = 18;
        public static final int FormItem_item_title_drawable_left = 19;
        public static final int FormItem_item_title_drawable_padding = 20;
        public static final int FormItem_item_title_drawable_right = 21;
        public static final int FormItem_item_title_size = 22;
        public static final int[] ShrinkView = {2130969102, 2130969103, 2130969104, 2130969105, 2130969106,
                2130969107, 2130969108};
        public static final int ShrinkView_shrink_ellipses_color = 0;
        public static final int ShrinkView_shrink_ellipses_type = 1;
        public static final int ShrinkView_shrink_handle_touch_event = 2;
        public static final int ShrinkView_shrink_hint_ellipsis = 3;
        public static final int ShrinkView_shrink_hint_ellipsis_expand = 4;
        public static final int ShrinkView_shrink_hint_ellipsis_shrink = 5;
        public static final int ShrinkView_shrink_max_lines = 6;
        public static final int[] WheelView = {2130968821, 2130968830, 2130969090, 2130969198, 2130969237};
        public static final int WheelView_defaultDisplayItem = 0;
        public static final int WheelView_dividerColor = 1;
        public static final int WheelView_selectedColor = 2;
        public static final int WheelView_textSize = 3;
        public static final int WheelView_unselectedColor = 4;
    }
}
