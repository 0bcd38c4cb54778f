package cn.cylelia.manager;

public final class R {

    public static final class color
    {
        public static final int activity_base_bg = 0x7f040000;

        public static final int appkefu_black = 0x7f040001;

        public static final int appkefu_dialog_background = 0x7f040002;

        public static final int appkefu_dialog_body_text = 0x7f040003;

        public static final int appkefu_dialog_button_negative = 0x7f040004;

        public static final int appkefu_dialog_button_negative_border_focused = 0x7f040005;

        public static final int appkefu_dialog_button_negative_disabled = 0x7f040006;

        public static final int appkefu_dialog_button_negative_disabled_text = 0x7f040007;

        public static final int appkefu_dialog_button_negative_focused = 0x7f040008;

        public static final int appkefu_dialog_button_negative_focused_text = 0x7f040009;

        public static final int appkefu_dialog_button_negative_pressed = 0x7f04000a;

        public static final int appkefu_dialog_button_negative_pressed_text = 0x7f04000b;

        public static final int appkefu_dialog_button_negative_text = 0x7f04000c;

        public static final int appkefu_dialog_button_positive = 0x7f04000d;

        public static final int appkefu_dialog_button_positive_border_focused = 0x7f04000e;

        public static final int appkefu_dialog_button_positive_disabled = 0x7f04000f;

        public static final int appkefu_dialog_button_positive_disabled_text = 0x7f040010;

        public static final int appkefu_dialog_button_positive_focused = 0x7f040011;

        public static final int appkefu_dialog_button_positive_focused_text = 0x7f040012;

        public static final int appkefu_dialog_button_positive_pressed = 0x7f040013;

        public static final int appkefu_dialog_button_positive_pressed_text = 0x7f040014;

        public static final int appkefu_dialog_button_positive_text = 0x7f040015;

        public static final int appkefu_dialog_form_text = 0x7f040016;

        public static final int appkefu_dialog_title_text = 0x7f040017;

        public static final int appkefu_face_bg = 0x7f040018;

        public static final int appkefu_sc_transparent_background = 0x7f040019;

        public static final int back_line_color = 0x7f04001a;

        public static final int base_avatar_bg = 0x7f04001b;

        public static final int base_badge = 0x7f04001c;

        public static final int base_bg_activity_color = 0x7f04001d;

        public static final int base_bg_color = 0x7f04001e;

        public static final int base_btn_orange_bg_disable = 0x7f04001f;

        public static final int base_btn_orange_bg_normal = 0x7f040020;

        public static final int base_btn_orange_bg_pressed = 0x7f040021;

        public static final int base_btn_orange_text_disable = 0x7f040022;

        public static final int base_btn_orange_text_normal = 0x7f040023;

        public static final int base_btn_orange_text_pressed = 0x7f040024;

        public static final int base_divider_color = 0x7f040025;

        public static final int base_divider_heavy = 0x7f040026;

        public static final int base_divider_light = 0x7f040027;

        public static final int base_divider_with_padding_left = 0x7f040028;

        public static final int base_image_bg = 0x7f040029;

        public static final int base_item_bg_pressed = 0x7f04002a;

        public static final int base_orange = 0x7f04002b;

        public static final int base_stroke_btn_gray_bg_disable = 0x7f04002c;

        public static final int base_stroke_btn_gray_bg_normal = 0x7f04002d;

        public static final int base_stroke_btn_gray_bg_pressed = 0x7f04002e;

        public static final int base_stroke_btn_gray_stroke_disable = 0x7f04002f;

        public static final int base_stroke_btn_gray_stroke_normal = 0x7f040030;

        public static final int base_stroke_btn_gray_stroke_pressed = 0x7f040031;

        public static final int base_stroke_btn_gray_text_disable = 0x7f040032;

        public static final int base_stroke_btn_gray_text_normal = 0x7f040033;

        public static final int base_stroke_btn_gray_text_pressed = 0x7f040034;

        public static final int base_stroke_btn_orange_bg_disable = 0x7f040035;

        public static final int base_stroke_btn_orange_bg_normal = 0x7f040036;

        public static final int base_stroke_btn_orange_bg_pressed = 0x7f040037;

        public static final int base_stroke_btn_orange_stroke_disable = 0x7f040038;

        public static final int base_stroke_btn_orange_stroke_normal = 0x7f040039;

        public static final int base_stroke_btn_orange_stroke_pressed = 0x7f04003a;

        public static final int base_stroke_btn_orange_text_disable = 0x7f04003b;

        public static final int base_stroke_btn_orange_text_normal = 0x7f04003c;

        public static final int base_stroke_btn_orange_text_pressed = 0x7f04003d;

        public static final int base_titlebar_divider = 0x7f04003e;

        public static final int base_viewpager_bg = 0x7f04003f;

        public static final int base_yellow_color = 0x7f040040;

        public static final int black = 0x7f040041;

        public static final int c_0CC4B7 = 0x7f040042;

        public static final int c_1A000000 = 0x7f040043;

        public static final int c_1AFFFFFF = 0x7f040044;

        public static final int c_1C98F3 = 0x7f040045;

        public static final int c_222222 = 0x7f040046;

        public static final int c_323232 = 0x7f040047;

        public static final int c_33000000 = 0x7f040048;

        public static final int c_333333 = 0x7f040049;

        public static final int c_33FFFFFF = 0x7f04004a;

        public static final int c_3D3D3D = 0x7f04004b;

        public static final int c_40999999 = 0x7f04004c;

        public static final int c_4D000000 = 0x7f04004d;

        public static final int c_4DFFFFFF = 0x7f04004e;

        public static final int c_525252 = 0x7f04004f;

        public static final int c_585858 = 0x7f040050;

        public static final int c_646464 = 0x7f040051;

        public static final int c_666666 = 0x7f040052;

        public static final int c_66FFFFFF = 0x7f040053;

        public static final int c_80B4B4B4 = 0x7f040054;

        public static final int c_80FF5000 = 0x7f040055;

        public static final int c_80FFFFFF = 0x7f040056;

        public static final int c_888888 = 0x7f040057;

        public static final int c_99000000 = 0x7f040058;

        public static final int c_999999 = 0x7f040059;

        public static final int c_99FFFFFF = 0x7f04005a;

        public static final int c_ACADAE = 0x7f04005b;

        public static final int c_AEADAD = 0x7f04005c;

        public static final int c_B3000000 = 0x7f04005d;

        public static final int c_B3999999 = 0x7f04005e;

        public static final int c_B3B3B3 = 0x7f04005f;

        public static final int c_B3FFFFFF = 0x7f040060;

        public static final int c_B4B4B4 = 0x7f040061;

        public static final int c_B9BABA = 0x7f040062;

        public static final int c_CC000000 = 0x7f040063;

        public static final int c_CCB4B4B4 = 0x7f040064;

        public static final int c_CCB9BABA = 0x7f040065;

        public static final int c_CCCCCC = 0x7f040066;

        public static final int c_CCFF5000 = 0x7f040067;

        public static final int c_CCFF6924 = 0x7f040068;

        public static final int c_CCFFFFFF = 0x7f040069;

        public static final int c_D7D7D7 = 0x7f04006a;

        public static final int c_D9FFFFFF = 0x7f04006b;

        public static final int c_E5E5E5 = 0x7f04006c;

        public static final int c_E6FFFFFF = 0x7f04006d;

        public static final int c_EEEEEE = 0x7f04006e;

        public static final int c_F05B16 = 0x7f04006f;

        public static final int c_F60061 = 0x7f040070;

        public static final int c_F6B9A4 = 0x7f040071;

        public static final int c_F73333 = 0x7f040072;

        public static final int c_FE9B00 = 0x7f040073;

        public static final int c_FF3300 = 0x7f040074;

        public static final int c_FF4200 = 0x7f040075;

        public static final int c_FF5000 = 0x7f040076;

        public static final int c_FF6924 = 0x7f040077;

        public static final int c_FF6A06 = 0x7f040078;

        public static final int c_FFF2F2F2 = 0x7f040079;

        public static final int c_b4b4b4 = 0x7f04007a;

        public static final int c_cedeeb = 0x7f04007b;

        public static final int c_f6fbff = 0x7f04007c;

        public static final int c_f96a1b = 0x7f04007d;

        public static final int c_fd4b0f = 0x7f04007e;

        public static final int c_ffede7 = 0x7f04007f;

        public static final int cb_package_storage = 0x7f040080;

        public static final int color_2887fd = 0x7f040081;

        public static final int color_c0c0c0 = 0x7f040082;

        public static final int color_check_button = 0x7f040083;

        public static final int color_f6bb0b = 0x7f040084;

        public static final int color_primary = 0x7f040085;

        public static final int color_primary_dark = 0x7f040086;

        public static final int color_radio_button_yellow_balck = 0x7f040087;

        public static final int common_indicator_normal = 0x7f040088;

        public static final int common_indicator_selected = 0x7f040089;

        public static final int common_toolbar_left_bg = 0x7f04008a;

        public static final int common_toolbar_right_bg = 0x7f04008b;

        public static final int dialog_common_btn_text_left = 0x7f04008c;

        public static final int dialog_common_btn_text_right = 0x7f04008d;

        public static final int dialog_common_content = 0x7f04008e;

        public static final int dialog_common_divider = 0x7f04008f;

        public static final int dialog_common_title = 0x7f040090;

        public static final int filter_btn_bg_disable = 0x7f040091;

        public static final int filter_btn_bg_normal = 0x7f040092;

        public static final int filter_btn_bg_selected = 0x7f040093;

        public static final int filter_btn_stroke_disable = 0x7f040094;

        public static final int filter_btn_stroke_normal = 0x7f040095;

        public static final int filter_btn_stroke_selected = 0x7f040096;

        public static final int filter_content_bg = 0x7f040097;

        public static final int filter_item_bg_normal = 0x7f040098;

        public static final int filter_item_bg_selected = 0x7f040099;

        public static final int filter_item_bottom_divider = 0x7f04009a;

        public static final int filter_item_text_normal = 0x7f04009b;

        public static final int filter_item_text_selected = 0x7f04009c;

        public static final int filter_item_top_divider = 0x7f04009d;

        public static final int filter_letao_my_store_promotion_result_text = 0x7f04009e;

        public static final int filter_tab_bg_normal = 0x7f04009f;

        public static final int filter_tab_line_selected = 0x7f0400a0;

        public static final int filter_tab_text = 0x7f0400a1;

        public static final int filter_tab_text_disabled = 0x7f0400a2;

        public static final int filter_tab_text_normal = 0x7f0400a3;

        public static final int filter_tab_text_red = 0x7f0400a4;

        public static final int filter_tab_text_selected = 0x7f0400a5;

        public static final int fsdfdsf = 0x7f0400a6;

        public static final int home_username_text_color = 0x7f0400a7;

        public static final int ic_back_press = 0x7f0400a8;

        public static final int ip_camera_pre = 0x7f0400a9;

        public static final int ip_color_accent = 0x7f0400aa;

        public static final int ip_color_press = 0x7f0400ab;

        public static final int ip_color_primary = 0x7f0400ac;

        public static final int ip_color_primary_dark = 0x7f0400ad;

        public static final int ip_color_primary_trans = 0x7f0400ae;

        public static final int ip_text_primary_inverted = 0x7f0400af;

        public static final int ip_text_secondary_inverted = 0x7f0400b0;

        public static final int item_space_light_color = 0x7f0400b1;

        public static final int letao_bill_status_cg = 0x7f0400b2;

        public static final int letao_bill_status_sb = 0x7f0400b3;

        public static final int letao_bill_status_tk = 0x7f0400b4;

        public static final int letao_home_sale_promotion_filter_bg = 0x7f0400b5;

        public static final int letao_home_sale_promotion_line = 0x7f0400b6;

        public static final int letao_manage_store_appley_type_dsh = 0x7f0400b7;

        public static final int letao_manage_store_appley_type_dtj = 0x7f0400b8;

        public static final int letao_manage_store_appley_type_shsb = 0x7f0400b9;

        public static final int letao_manage_store_appley_type_shtg = 0x7f0400ba;

        public static final int letao_manage_store_appley_type_zzsh = 0x7f0400bb;

        public static final int letao_resource_filter = 0x7f0400bc;

        public static final int letao_sale_promotion_tab_text = 0x7f0400bd;

        public static final int login_tv_white = 0x7f0400be;

        public static final int main_letao_menu_text = 0x7f0400bf;

        public static final int main_menu_bg = 0x7f0400c0;

        public static final int main_menu_text = 0x7f0400c1;

        public static final int main_menu_text_normal = 0x7f0400c2;

        public static final int main_menu_text_normal_new = 0x7f0400c3;

        public static final int main_menu_text_selected = 0x7f0400c4;

        public static final int my_finance_green = 0x7f0400c5;

        public static final int nearby_bg_base_color = 0x7f0400c6;

        public static final int nearby_menu_text = 0x7f0400c7;

        public static final int numberpicker_transparent = 0x7f0400c8;

        public static final int order_back_line_color = 0x7f0400c9;

        public static final int order_detail_price_color = 0x7f0400ca;

        public static final int order_item_price_color = 0x7f0400cb;

        public static final int order_item_time_color = 0x7f0400cc;

        public static final int order_text_base_blue = 0x7f0400cd;

        public static final int order_text_base_gray = 0x7f0400ce;

        public static final int possible_result_points = 0x7f0400cf;

        public static final int result_view = 0x7f0400d0;

        public static final int search_base_gray = 0x7f0400d1;

        public static final int search_base_orange = 0x7f0400d2;

        public static final int sel_button_red_white_checked = 0x7f0400d3;

        public static final int sel_common_white_normal_black = 0x7f0400d4;

        public static final int sel_common_yellow_normal_black = 0x7f0400d5;

        public static final int sel_letao_manage_merchant_text_color_222_fd4b0f = 0x7f0400d6;

        public static final int sel_letao_my_member_menu_text_bg = 0x7f0400d7;

        public static final int sel_letao_my_members_titlebar_text_bg = 0x7f0400d8;

        public static final int sel_member_manage_text_color_white = 0x7f0400d9;

        public static final int sel_member_text_color_white_yellow = 0x7f0400da;

        public static final int sel_ms_order_manage_color_filter = 0x7f0400db;

        public static final int sel_text_color_blue = 0x7f0400dc;

        public static final int sel_text_color_bule_with_white = 0x7f0400dd;

        public static final int sel_text_color_c33_dis_caa = 0x7f0400de;

        public static final int sel_text_color_gray_white = 0x7f0400df;

        public static final int sel_text_color_red_666 = 0x7f0400e0;

        public static final int sel_text_color_white = 0x7f0400e1;

        public static final int sel_text_color_white_blue = 0x7f0400e2;

        public static final int sel_text_color_white_yellow = 0x7f0400e3;

        public static final int sel_text_color_yellow = 0x7f0400e4;

        public static final int share_bg_top = 0x7f0400e5;

        public static final int share_invite_bg_top = 0x7f0400e6;

        public static final int store_business_item_bg = 0x7f0400e7;

        public static final int store_tab_text = 0x7f0400e8;

        public static final int store_title_bar_bg = 0x7f0400e9;

        public static final int super_rebate_filter_text_disabled = 0x7f0400ea;

        public static final int super_rebate_listitem_content = 0x7f0400eb;

        public static final int super_rebate_listitem_dliver = 0x7f0400ec;

        public static final int super_rebate_listitem_price = 0x7f0400ed;

        public static final int super_rebate_listitem_title = 0x7f0400ee;

        public static final int super_rebate_switch_menu_dliver = 0x7f0400ef;

        public static final int tab_indicator_bg_normal = 0x7f0400f0;

        public static final int titlebar_bg_white = 0x7f0400f1;

        public static final int titlebar_common_bg = 0x7f0400f2;

        public static final int titlebar_radio_text_normal = 0x7f0400f3;

        public static final int titlebar_text_btn_gray_normal = 0x7f0400f4;

        public static final int titlebar_text_btn_gray_pressed = 0x7f0400f5;

        public static final int titlebar_text_btn_orange_normal = 0x7f0400f6;

        public static final int titlebar_text_btn_orange_pressed = 0x7f0400f7;

        public static final int titlebar_text_btn_white_normal = 0x7f0400f8;

        public static final int titlebar_text_btn_white_pressed = 0x7f0400f9;

        public static final int titlebar_title_black = 0x7f0400fa;

        public static final int titlebar_title_white = 0x7f0400fb;

        public static final int viewfinder_corner = 0x7f0400fc;

        public static final int viewfinder_frame = 0x7f0400fd;

        public static final int viewfinder_laser = 0x7f0400fe;

        public static final int viewfinder_mask = 0x7f0400ff;

        public static final int white = 0x7f040100;

        public static final int ysf_black = 0x7f040101;

        public static final int ysf_black_222222 = 0x7f040102;

        public static final int ysf_black_2b2b2b = 0x7f040103;

        public static final int ysf_black_30000000 = 0x7f040104;

        public static final int ysf_black_333333 = 0x7f040105;

        public static final int ysf_black_80000000 = 0x7f040106;

        public static final int ysf_black_b3000000 = 0x7f040107;

        public static final int ysf_blue_5092e1 = 0x7f040108;

        public static final int ysf_blue_529DF9 = 0x7f040109;

        public static final int ysf_blue_5e94e2 = 0x7f04010a;

        public static final int ysf_blue_61a7ea = 0x7f04010b;

        public static final int ysf_blue_81d4fa = 0x7f04010c;

        public static final int ysf_blue_bbd6f5 = 0x7f04010d;

        public static final int ysf_bot_logistic_text_color_selector = 0x7f04010e;

        public static final int ysf_bot_logistic_time_color_selector = 0x7f04010f;

        public static final int ysf_btn_common_text_color_selector = 0x7f040110;

        public static final int ysf_button_color_state_list = 0x7f040111;

        public static final int ysf_edit_text_border_default = 0x7f040112;

        public static final int ysf_evaluation_dialog_select_text_selector = 0x7f040113;

        public static final int ysf_grey_555555 = 0x7f040114;

        public static final int ysf_grey_666666 = 0x7f040115;

        public static final int ysf_grey_76838F = 0x7f040116;

        public static final int ysf_grey_9976838F = 0x7f040117;

        public static final int ysf_grey_999999 = 0x7f040118;

        public static final int ysf_grey_DDDDDD = 0x7f040119;

        public static final int ysf_grey_EFEFEF = 0x7f04011a;

        public static final int ysf_grey_F9F9F9 = 0x7f04011b;

        public static final int ysf_grey_b1b1b1 = 0x7f04011c;

        public static final int ysf_grey_b3b3b3 = 0x7f04011d;

        public static final int ysf_grey_c5c4c4 = 0x7f04011e;

        public static final int ysf_grey_cccccc = 0x7f04011f;

        public static final int ysf_grey_d9d9d9 = 0x7f040120;

        public static final int ysf_grey_dbdbdb = 0x7f040121;

        public static final int ysf_grey_e0e0e0 = 0x7f040122;

        public static final int ysf_grey_e4e4e4 = 0x7f040123;

        public static final int ysf_grey_e6e6e6 = 0x7f040124;

        public static final int ysf_grey_eaeaea = 0x7f040125;

        public static final int ysf_grey_f1f1f1 = 0x7f040126;

        public static final int ysf_grey_f3f3f3 = 0x7f040127;

        public static final int ysf_grey_f7f7f7 = 0x7f040128;

        public static final int ysf_grey_fafafa = 0x7f040129;

        public static final int ysf_grey_pressed = 0x7f04012a;

        public static final int ysf_input_panel_text_757572 = 0x7f04012b;

        public static final int ysf_notification_bg = 0x7f04012c;

        public static final int ysf_notification_text = 0x7f04012d;

        public static final int ysf_picker_unselected_color = 0x7f04012e;

        public static final int ysf_play_audio_mode_background = 0x7f04012f;

        public static final int ysf_recording_background_color = 0x7f040130;

        public static final int ysf_red_9d3b39 = 0x7f040131;

        public static final int ysf_red_e64340 = 0x7f040132;

        public static final int ysf_red_f25058 = 0x7f040133;

        public static final int ysf_robot_evaluate_text_selector = 0x7f040134;

        public static final int ysf_text_link_color_blue = 0x7f040135;

        public static final int ysf_theme_color_disabled = 0x7f040136;

        public static final int ysf_theme_color_normal = 0x7f040137;

        public static final int ysf_theme_color_pressed = 0x7f040138;

        public static final int ysf_tips_background_fff9e2 = 0x7f040139;

        public static final int ysf_tips_text_c08722 = 0x7f04013a;

        public static final int ysf_title_bar_text_color_dark_selector = 0x7f04013b;

        public static final int ysf_title_bar_text_color_light_selector = 0x7f04013c;

        public static final int ysf_title_bar_title_color = 0x7f04013d;

        public static final int ysf_transparent = 0x7f04013e;

        public static final int ysf_white = 0x7f04013f;

        public static final int ysf_white_99FFFFFF = 0x7f040140;

        public static final int ysf_window_background = 0x7f040141;
    }

    public static final class dimen
    {
        public static final int y979 = 0x7f050846;

        public static final int y98 = 0x7f050847;

        public static final int y980 = 0x7f050848;

        public static final int y981 = 0x7f050849;

        public static final int y982 = 0x7f05084a;

        public static final int y983 = 0x7f05084b;

        public static final int y984 = 0x7f05084c;

        public static final int y985 = 0x7f05084d;

        public static final int y986 = 0x7f05084e;

        public static final int y987 = 0x7f05084f;

        public static final int y988 = 0x7f050850;

        public static final int y989 = 0x7f050851;

        public static final int y99 = 0x7f050852;

        public static final int y990 = 0x7f050853;

        public static final int y991 = 0x7f050854;

        public static final int y992 = 0x7f050855;

        public static final int y993 = 0x7f050856;

        public static final int y994 = 0x7f050857;

        public static final int y995 = 0x7f050858;

        public static final int y996 = 0x7f050859;

        public static final int y997 = 0x7f05085a;

        public static final int y998 = 0x7f05085b;

        public static final int y999 = 0x7f05085c;

        public static final int year_label_height = 0x7f05085d;

        public static final int year_label_text_size = 0x7f05085e;

        public static final int ysf_action_bar_height = 0x7f05085f;

        public static final int ysf_avatar_size = 0x7f050860;

        public static final int ysf_bottom_component_margin_horizontal = 0x7f050861;

        public static final int ysf_bottom_component_margin_vertical = 0x7f050862;

        public static final int ysf_bubble_content_max_width = 0x7f050863;

        public static final int ysf_bubble_content_rich_image_max_width = 0x7f050864;

        public static final int ysf_bubble_head_margin_horizontal = 0x7f050865;

        public static final int ysf_bubble_layout_margin_side = 0x7f050866;

        public static final int ysf_bubble_margin_top = 0x7f050867;

        public static final int ysf_bubble_max_width = 0x7f050868;

        public static final int ysf_bubble_name_layout_margin_bottom = 0x7f050869;

        public static final int ysf_bubble_time_layout_margin_bottom = 0x7f05086a;

        public static final int ysf_bubble_time_layout_margin_top = 0x7f05086b;

        public static final int ysf_bubble_unread_tip_layout_margin_top = 0x7f05086c;

        public static final int ysf_button_height = 0x7f05086d;

        public static final int ysf_button_small_height = 0x7f05086e;

        public static final int ysf_dialog_radius = 0x7f05086f;

        public static final int ysf_dialog_width = 0x7f050870;

        public static final int ysf_divider_height = 0x7f050871;

        public static final int ysf_input_panel_image_margin_bottom = 0x7f050872;

        public static final int ysf_input_panel_image_margin_top = 0x7f050873;

        public static final int ysf_input_send_button_corner = 0x7f050874;

        public static final int ysf_input_send_button_padding_hor = 0x7f050875;

        public static final int ysf_input_send_button_padding_ver = 0x7f050876;

        public static final int ysf_message_action_list_height = 0x7f050877;

        public static final int ysf_message_action_list_height_modify = 0x7f050878;

        public static final int ysf_message_faq_list_height = 0x7f050879;

        public static final int ysf_message_input_height = 0x7f05087a;

        public static final int ysf_message_thumb_corner = 0x7f05087b;

        public static final int ysf_text_size_10 = 0x7f05087c;

        public static final int ysf_text_size_11 = 0x7f05087d;

        public static final int ysf_text_size_12 = 0x7f05087e;

        public static final int ysf_text_size_13 = 0x7f05087f;

        public static final int ysf_text_size_14 = 0x7f050880;

        public static final int ysf_text_size_15 = 0x7f050881;

        public static final int ysf_text_size_16 = 0x7f050882;

        public static final int ysf_text_size_17 = 0x7f050883;

        public static final int ysf_text_size_18 = 0x7f050884;

        public static final int ysf_text_size_19 = 0x7f050885;

        public static final int ysf_text_size_20 = 0x7f050886;

        public static final int ysf_text_size_21 = 0x7f050887;

        public static final int ysf_text_size_22 = 0x7f050888;

        public static final int ysf_text_size_23 = 0x7f050889;

        public static final int ysf_text_size_24 = 0x7f05088a;

        public static final int ysf_text_size_9 = 0x7f05088b;

        public static final int ysf_title_bar_height = 0x7f05088c;

        public static final int ysf_title_bar_icon_size = 0x7f05088d;

        public static final int ysf_title_bar_text_size = 0x7f05088e;
    }

}
