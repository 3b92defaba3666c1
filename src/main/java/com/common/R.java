package com.common;

public final class R {
    public static final class anim {
        public static final int enter=0x7f040002;
        public static final int left2right=0x7f040004;
        public static final int out=0x7f040006;
        public static final int right2left=0x7f04000f;
    }
    public static final class attr {
        public static final int border_color=0x7f01001b;
        public static final int border_width=0x7f01001a;
    }
    public static final class color {
        public static final int activity_bg=0x7f090001;
        public static final int activity_graybg=0x7f09000b;
        public static final int activity_orangebg=0x7f09000d;
        public static final int bg=0x7f090019;
        public static final int bg_gray=0x7f090016;
        public static final int black=0x7f090031;
        public static final int black2=0x7f09002a;
        public static final int black_black_text_color=0x7f090006;
        public static final int black_overlay=0x7f09002c;
        public static final int black_text_color=0x7f090005;
        public static final int blue=0x7f090027;
        public static final int blue_text_color=0x7f09000a;
        public static final int buttom_buttom=0x7f09002f;
        public static final int buttom_centre=0x7f09002e;
        public static final int buttom_top=0x7f09002d;
        public static final int click_color=0x7f09002b;
        public static final int coffee=0x7f090029;
        public static final int gray=0x7f090021;
        public static final int gray_bg_color=0x7f09000c;
        public static final int gray_line_color=0x7f090008;
        public static final int gray_text_color=0x7f090007;
        public static final int green=0x7f09001d;
        public static final int green_text_color=0x7f09000f;
        public static final int light_blue=0x7f090022;
        public static final int light_gray=0x7f090023;
        public static final int light_orange=0x7f090028;
        public static final int lightblue=0x7f09001a;
        public static final int lightorange=0x7f09001b;
        public static final int nomalGray=0x7f090026;
        public static final int orange=0x7f090017;
        public static final int orange_red=0x7f090024;
        public static final int order_list_item_bg=0x7f090009;
        public static final int pink_bg_color=0x7f090003;
        public static final int pink_light_bg_color=0x7f090004;
        public static final int press_click_color=0x7f090011;
        public static final int press_normal_color=0x7f090010;
        public static final int red=0x7f09001c;
        public static final int red_text_color=0x7f090002;
        public static final int top_color=0x7f090000;
        public static final int transparent=0x7f090018;
        public static final int transparentdarkgray=0x7f09001e;
        public static final int transparentgray=0x7f09001f;
        public static final int txt_black=0x7f090030;
        public static final int txt_blue=0x7f090012;
        public static final int txt_gray=0x7f090013;
        public static final int txt_orange=0x7f090015;
        public static final int white=0x7f090014;
        public static final int whiteGray=0x7f090025;
        public static final int white_text_color=0x7f09000e;
        public static final int yellow=0x7f090020;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050005;
        public static final int activity_vertical_margin=0x7f050006;
        public static final int erpx=0x7f050016;
        public static final int image_def_size=0x7f050020;
        public static final int line_gray_halving_height=0x7f050021;
        public static final int marginbottom_normal=0x7f05000f;
        public static final int marginleft_normal=0x7f050010;
        public static final int marginright_normal=0x7f050011;
        public static final int margintop_normal=0x7f05000e;
        public static final int more_left_right_padding=0x7f05001a;
        public static final int more_right_margin=0x7f05001b;
        public static final int more_top_bottom_padding=0x7f050018;
        public static final int more_top_margin=0x7f050019;
        public static final int popmenu_width=0x7f050007;
        public static final int popmenu_yoff=0x7f050008;
        public static final int shiSP=0x7f050014;
        public static final int shiba=0x7f050012;
        public static final int shier=0x7f050013;
        public static final int text_big_size=0x7f05001c;
        public static final int text_mid_size=0x7f05001d;
        public static final int text_small_size=0x7f05001e;
        public static final int text_toosmall_size=0x7f05001f;
        public static final int title_body_size=0x7f05000a;
        public static final int txt_body_big=0x7f05000d;
        public static final int txt_body_general=0x7f05000c;
        public static final int txt_body_small=0x7f05000b;
        public static final int window_title_height=0x7f050009;
        public static final int wushipx=0x7f050017;
        public static final int yipx=0x7f050015;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02004f;
        public static final int item_system_service_line=0x7f020059;
        public static final int shape=0x7f02006f;
        public static final int system_service_line=0x7f0200b1;
        public static final int tips=0x7f0200b8;
    }
    public static final class menu {
        public static final int base_activity_search=0x7f0b0000;
    }
    public static final class string {
        public static final int Hint_Common_Search=0x7f07000d;
        public static final int Label_Common_Add=0x7f070008;
        public static final int Label_Common_Cancel=0x7f07000b;
        public static final int Label_Common_Delete=0x7f07000e;
        public static final int Label_Common_Edit=0x7f070009;
        public static final int Label_Common_Finish=0x7f07000a;
        public static final int Label_Common_Photo_Album=0x7f07000f;
        public static final int Label_Common_SelectAll=0x7f07000c;
        public static final int Label_Common_Take_Photo=0x7f070010;
        public static final int app_name=0x7f070006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int menu_animation_down_up=0x7f080003;
        public static final int menu_animation_left2right=0x7f080002;
        public static final int two_title_bar_view=0x7f080004;
    }
    public static final class styleable {
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
        public static final int[] CircleImageView={0x7f01001a, 0x7f01001b};
    }
}
