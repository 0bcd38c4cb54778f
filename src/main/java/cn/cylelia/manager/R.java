package cn.cylelia.manager;

public final class R {
    public static final class xml {
        public static final int file_paths = 2131558400;
        public static final int filepaths = 2131558401;
        public static final int ysf_provider = 2131558402;
    }
    public static final class styleable {
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int CropImageView_aspectRatioX = 0;
        public static final int CropImageView_aspectRatioY = 1;
        public static final int CropImageView_fixAspectRatio = 2;
        public static final int CropImageView_guidelines = 3;
        public static final int CropImageView_imageResource = 4;
        public static final int FileNameTextView_ysf_fntMaxLines = 0;
        public static final int FileNameTextView_ysf_fntText = 1;
        public static final int FileNameTextView_ysf_fntTextColor = 2;
        public static final int FileNameTextView_ysf_fntTextSize = 3;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 0;
        public static final int FlowLayout_LayoutParams_layout_newLine = 1;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
        public static final int FlowLayout_debugDraw = 0;
        public static final int FlowLayout_horizontalSpacing = 1;
        public static final int FlowLayout_orientation = 2;
        public static final int FlowLayout_verticalSpacing = 3;
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int ImagePickerCropImageView_cropBorderColor = 0;
        public static final int ImagePickerCropImageView_cropBorderWidth = 1;
        public static final int ImagePickerCropImageView_cropFocusHeight = 2;
        public static final int ImagePickerCropImageView_cropFocusWidth = 3;
        public static final int ImagePickerCropImageView_cropMaskColor = 4;
        public static final int ImagePickerCropImageView_cropStyle = 5;
        public static final int LetaoStudyCenterView_columnNumbers = 0;
        public static final int LetaoStudyCenterView_cutLine = 1;
        public static final int LetaoStudyCenterView_cutLineColor = 2;
        public static final int LetaoStudyCenterView_cutLineWidth = 3;
        public static final int LetaoStudyCenterView_horizontalSpace = 4;
        public static final int LetaoStudyCenterView_lineCenter = 5;
        public static final int LetaoStudyCenterView_maxLines = 6;
        public static final int LetaoStudyCenterView_multiChecked = 7;
        public static final int LetaoStudyCenterView_rowNumbers = 8;
        public static final int LetaoStudyCenterView_singleLine = 9;
        public static final int LetaoStudyCenterView_verticalSpace = 10;
        public static final int NumberPicker_internalLayout = 0;
        public static final int NumberPicker_internalMaxHeight = 1;
        public static final int NumberPicker_internalMaxWidth = 2;
        public static final int NumberPicker_internalMinHeight = 3;
        public static final int NumberPicker_internalMinWidth = 4;
        public static final int NumberPicker_selectionDivider = 5;
        public static final int NumberPicker_selectionDividerHeight = 6;
        public static final int NumberPicker_selectionDividersDistance = 7;
        public static final int NumberPicker_solidColor = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrHeaderBackground = 7;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
        public static final int PullToRefresh_ptrHeaderTextColor = 10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
        public static final int PullToRefresh_ptrMode = 12;
        public static final int PullToRefresh_ptrOverScroll = 13;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScaleDrawableWhilePulling = 16;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 17;
        public static final int PullToRefresh_ptrShowIndicator = 18;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 19;
        public static final int ShapedImageView_ysf_siv_border_color = 0;
        public static final int ShapedImageView_ysf_siv_border_overlay = 1;
        public static final int ShapedImageView_ysf_siv_border_width = 2;
        public static final int ShapedImageView_ysf_siv_fill_color = 3;
        public static final int ShapedImageView_ysf_siv_shape = 4;
        public static final int SlidingMenu_behindOffset = 0;
        public static final int SlidingMenu_behindScrollScale = 1;
        public static final int SlidingMenu_behindWidth = 2;
        public static final int SlidingMenu_fadeDegree = 3;
        public static final int SlidingMenu_fadeEnabled = 4;
        public static final int SlidingMenu_mode = 5;
        public static final int SlidingMenu_selectorDrawable = 6;
        public static final int SlidingMenu_selectorEnabled = 7;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 10;
        public static final int SlidingMenu_touchModeBehind = 11;
        public static final int SlidingMenu_viewAbove = 12;
        public static final int SlidingMenu_viewBehind = 13;
        public static final int SwipeBackLayout_edge_flag = 0;
        public static final int SwipeBackLayout_edge_size = 1;
        public static final int SwipeBackLayout_shadow_bottom = 2;
        public static final int SwipeBackLayout_shadow_left = 3;
        public static final int SwipeBackLayout_shadow_right = 4;
        public static final int ToggleButton_animate = 0;
        public static final int ToggleButton_borderWidth = 1;
        public static final int ToggleButton_offBorderColor = 2;
        public static final int ToggleButton_offColor = 3;
        public static final int ToggleButton_onColor = 4;
        public static final int ToggleButton_spotColor = 5;
        public static final int CircleImageView[] = {
            2130903048, 2130903049
        };
        public static final int CropImageView[] = {
            2130903042, 2130903043, 2130903066,
            2130903067, 2130903070
        };
        public static final int FileNameTextView[] = {
            2130903129, 2130903130, 2130903131,
            2130903132
        };
        public static final int FlowLayout[] = {
            2130903060, 2130903069, 2130903087,
            2130903125
        };
        public static final int FlowLayout_LayoutParams[] = {
            2130903076, 2130903077, 2130903078
        };
        public static final int HorizontalListView[] = {
            16842976, 16843049, 16843685,
            2130903061 };
        public static final int ImagePickerCropImageView[] = {
            2130903051, 2130903052, 2130903053,
            2130903054, 2130903055, 2130903056
        };
        public static final int LetaoStudyCenterView[] = {
            2130903050, 2130903057, 2130903058,
            2130903059, 2130903068,
            2130903079, 2130903080, 2130903082,
            2130903108, 2130903119, 2130903124
        };
        public static final int NumberPicker[] = {
            2130903071, 2130903072,
            2130903073, 2130903074,
            2130903075, 2130903109,
            2130903110, 2130903111,
            2130903120, 2130903128
        };
        public static final int PullToRefresh[] = {
            2130903088, 2130903089,
            2130903090, 2130903091,
            2130903092, 2130903093,
            2130903094, 2130903095,
            2130903096, 2130903097,
            2130903098, 2130903099,
            2130903100, 2130903101,
            2130903102,
            2130903103,
            2130903104,
            2130903105,
            2130903106, 2130903107
        };
        public static final int ShapedImageView[] = {
			2130903133, 2130903134,
			2130903135, 2130903136,
			2130903137
		};
        public static final int SlidingMenu[] = {
            2130903044, 2130903045,
            2130903046, 2130903064,
            2130903065, 2130903081,
            2130903112, 2130903113,
            2130903114, 2130903115,
            2130903122, 2130903123,
            2130903126, 2130903127
        };
        public static final int SwipeBackLayout[] = {
            2130903062, 2130903063,
            2130903116, 2130903117,
            2130903118
        };
        public static final int ToggleButton[] = {
            2130903041, 2130903047,
            2130903084, 2130903085,
            2130903086, 2130903121
        };
    }
    public static final class style {
        public static final int AppBaseTheme = 2131427328;
        public static final int AppTheme = 2131427329;
        public static final int ImagePickerTheme = 2131427330;
        public static final int ImagePickerThemeFullScreen = 2131427331;
        public static final int MyDialogStyle = 2131427332;
        public static final int NPWidget = 2131427333;
        public static final int NPWidget_Holo_NumberPicker = 2131427334;
        public static final int NPWidget_NumberPicker = 2131427335;
        public static final int SampleTheme_Light = 2131427336;
        public static final int ShopAppBaseTheme = 2131427337;
        public static final int SuperCheckboxTheme = 2131427338;
        public static final int TranslucentTheme = 2131427339;
        public static final int animation_bottom_fade = 2131427340;
        public static final int animation_right_fade = 2131427341;
        public static final int appkefuInteractionDialogBody = 2131427342;
        public static final int appkefuInteractionDialogTitle = 2131427343;
        public static final int appkefuInteractionDialogTitleNoBody = 2131427344;
        public static final int appkefuInteractionNegativeButton = 2131427345;
        public static final int appkefuInteractionPositiveButton = 2131427346;
        public static final int appkefu_chat_content_date_style = 2131427347;
        public static final int appkefu_pulltofresh_top_loading_small = 2131427348;
        public static final int appkefu_theme_no_titlebar = 2131427349;
        public static final int apple_for_after_sale_rb_item = 2131427350;
        public static final int apple_for_return_exchange_rb_item = 2131427351;
        public static final int bold_text = 2131427352;
        public static final int common_activity_dialog = 2131427353;
        public static final int common_arrow = 2131427354;
        public static final int common_dialog = 2131427355;
        public static final int common_filter_tab_rl = 2131427356;
        public static final int common_filter_tab_tv_text = 2131427357;
        public static final int common_filter_tab_tv_text_blue = 2131427358;
        public static final int common_grid_view = 2131427359;
        public static final int common_iv_package_bottom = 2131427360;
        public static final int common_letao_filter_tab_rl = 2131427361;
        public static final int common_letao_titlebar_title = 2131427362;
        public static final int common_line = 2131427363;
        public static final int common_liner_package_item = 2131427364;
        public static final int common_loading_dialog = 2131427365;
        public static final int common_loading_view = 2131427366;
        public static final int common_store_business_content_text = 2131427367;
        public static final int common_store_business_liner = 2131427368;
        public static final int common_store_business_tilte_text = 2131427369;
        public static final int common_store_business_view = 2131427370;
        public static final int common_store_tab_tv_text = 2131427371;
        public static final int common_titlebar_img_btn_left = 2131427372;
        public static final int common_titlebar_img_btn_right = 2131427373;
        public static final int common_titlebar_title = 2131427374;
        public static final int common_tv_data_statistics = 2131427375;
        public static final int common_tv_package_bottom = 2131427376;
        public static final int common_tv_package_gray = 2131427377;
        public static final int common_tv_package_orange = 2131427378;
        public static final int common_view_data_statistics = 2131427379;
        public static final int common_wheel_tv_btn = 2131427380;
        public static final int divider_light = 2131427381;
        public static final int global_equipment_manage_style = 2131427382;
        public static final int global_equipment_manage_text_style = 2131427383;
        public static final int home_search_line_style = 2131427384;
        public static final int imagePickertransparentFrameWindowStyle = 2131427385;
        public static final int imagepicker_main_menu_animstyle = 2131427386;
        public static final int letao_common_activity_dialog = 2131427387;
        public static final int letao_home_ll_rgsr_channel = 2131427388;
        public static final int letao_home_tv_rgsr_channel_bottom = 2131427389;
        public static final int letao_home_tv_rgsr_channel_top = 2131427390;
        public static final int letao_home_tv_top_channel = 2131427391;
        public static final int letao_seller_info_cb_set = 2131427392;
        public static final int letao_seller_info_edit_text = 2131427393;
        public static final int letao_seller_info_rb_set = 2131427394;
        public static final int letao_seller_info_text = 2131427395;
        public static final int letao_tv_my_store_promotion_result_fc_bottom = 2131427396;
        public static final int letao_tv_my_store_promotion_result_fc_top = 2131427397;
        public static final int linkage_picker_animation_bottom_fade = 2131427398;
        public static final int main_menu_icon = 2131427399;
        public static final int main_menu_tab = 2131427400;
        public static final int main_menu_text = 2131427401;
        public static final int message_count_style = 2131427402;
        public static final int mobcommon_DialogStyle = 2131427403;
        public static final int mobcommon_TranslucentTheme = 2131427404;
        public static final int order_filter_tab_rl = 2131427405;
        public static final int popup_animation = 2131427406;
        public static final int popup_window_anim_style = 2131427407;
        public static final int project_menu_line_style = 2131427408;
        public static final int select_data_styles = 2131427409;
        public static final int share_item_tv = 2131427410;
        public static final int source_filter_tab_tv_text = 2131427411;
        public static final int splash_style = 2131427412;
        public static final int ysf_dialog_default_style = 2131427413;
        public static final int ysf_dialog_window_animation_style = 2131427414;
        public static final int ysf_form_dialog_style = 2131427415;
        public static final int ysf_horizontal_light_thin_divider = 2131427416;
        public static final int ysf_list_view = 2131427417;
        public static final int ysf_popup_dialog_style = 2131427418;
        public static final int ysf_window_theme = 2131427419;
    }
    public static final class string {
        public static final int about_us_call_service_confirm = 2131361792;
        public static final int active_store_get_reward = 2131361793;
        public static final int add_bwc_yyzz_key = 2131361794;
        public static final int add_sft_step_four_glySjh_help = 2131361795;
        public static final int add_sft_step_four_glyYx_help = 2131361796;
        public static final int add_sft_step_four_tszZ_help = 2131361797;
        public static final int add_sft_step_three_khmC_help = 2131361798;
        public static final int add_sft_step_two_shmC_help = 2131361799;
        public static final int add_sft_step_two_yxq_help = 2131361800;
        public static final int add_sft_step_two_yyzZ_help = 2131361801;
        public static final int add_sft_step_two_zcdZ_help = 2131361802;
        public static final int add_sft_step_two_zjzCh_help = 2131361803;
        public static final int add_sft_step_two_zzjGdm_help = 2131361804;
        public static final int alert_already_have_latest_version = 2131361805;
        public static final int alert_check_update_fail = 2131361806;
        public static final int alert_no_more_data = 2131361807;
        public static final int all_audio = 2131361808;
        public static final int all_media = 2131361809;
        public static final int all_photo = 2131361810;
        public static final int all_video = 2131361811;
        public static final int ampm_circle_radius_multiplier = 2131361812;
        public static final int app_name = 2131361813;
        public static final int appkefu_agent_offline = 2131361814;
        public static final int appkefu_already_rated = 2131361815;
        public static final int appkefu_backkeypressed_toast = 2131361816;
        public static final int appkefu_camera_permission_tip = 2131361817;
        public static final int appkefu_cancel = 2131361818;
        public static final int appkefu_choose_picture_error = 2131361819;
        public static final int appkefu_close_chat_session_asure = 2131361820;
        public static final int appkefu_close_session = 2131361821;
        public static final int appkefu_comment_bad = 2131361822;
        public static final int appkefu_comment_description = 2131361823;
        public static final int appkefu_comment_good = 2131361824;
        public static final int appkefu_comment_ok = 2131361825;
        public static final int appkefu_comment_request = 2131361826;
        public static final int appkefu_comment_thanks = 2131361827;
        public static final int appkefu_comment_title = 2131361828;
        public static final int appkefu_content_null = 2131361829;
        public static final int appkefu_copy = 2131361830;
        public static final int appkefu_create_menu = 2131361831;
        public static final int appkefu_days_ago = 2131361832;
        public static final int appkefu_default_agentavatarurl = 2131361833;
        public static final int appkefu_default_agentnickname = 2131361834;
        public static final int appkefu_delete = 2131361835;
        public static final int appkefu_dialog_rate_bad = 2131361836;
        public static final int appkefu_dialog_rate_body = 2131361837;
        public static final int appkefu_dialog_rate_comment = 2131361838;
        public static final int appkefu_dialog_rate_good = 2131361839;
        public static final int appkefu_dialog_rate_ok = 2131361840;
        public static final int appkefu_dialog_rate_title = 2131361841;
        public static final int appkefu_dialog_rate_verybad = 2131361842;
        public static final int appkefu_f001 = 2131361843;
        public static final int appkefu_f002 = 2131361844;
        public static final int appkefu_f003 = 2131361845;
        public static final int appkefu_f004 = 2131361846;
        public static final int appkefu_f005 = 2131361847;
        public static final int appkefu_f006 = 2131361848;
        public static final int appkefu_f007 = 2131361849;
        public static final int appkefu_f008 = 2131361850;
        public static final int appkefu_f009 = 2131361851;
        public static final int appkefu_f010 = 2131361852;
        public static final int appkefu_f011 = 2131361853;
        public static final int appkefu_f012 = 2131361854;
        public static final int appkefu_f013 = 2131361855;
        public static final int appkefu_f014 = 2131361856;
        public static final int appkefu_f015 = 2131361857;
        public static final int appkefu_f016 = 2131361858;
        public static final int appkefu_f017 = 2131361859;
        public static final int appkefu_f018 = 2131361860;
        public static final int appkefu_f019 = 2131361861;
        public static final int appkefu_f020 = 2131361862;
        public static final int appkefu_f021 = 2131361863;
        public static final int appkefu_f022 = 2131361864;
        public static final int appkefu_f023 = 2131361865;
        public static final int appkefu_f024 = 2131361866;
        public static final int appkefu_f025 = 2131361867;
        public static final int appkefu_f026 = 2131361868;
        public static final int appkefu_f027 = 2131361869;
        public static final int appkefu_f028 = 2131361870;
        public static final int appkefu_f029 = 2131361871;
        public static final int appkefu_f030 = 2131361872;
        public static final int appkefu_f031 = 2131361873;
        public static final int appkefu_f032 = 2131361874;
        public static final int appkefu_f033 = 2131361875;
        public static final int appkefu_f034 = 2131361876;
        public static final int appkefu_f035 = 2131361877;
        public static final int appkefu_f036 = 2131361878;
        public static final int appkefu_f037 = 2131361879;
        public static final int appkefu_f038 = 2131361880;
        public static final int appkefu_f039 = 2131361881;
        public static final int appkefu_f040 = 2131361882;
        public static final int appkefu_f041 = 2131361883;
        public static final int appkefu_f042 = 2131361884;
        public static final int appkefu_f043 = 2131361885;
        public static final int appkefu_f044 = 2131361886;
        public static final int appkefu_f045 = 2131361887;
        public static final int appkefu_f046 = 2131361888;
        public static final int appkefu_f047 = 2131361889;
        public static final int appkefu_f048 = 2131361890;
        public static final int appkefu_f049 = 2131361891;
        public static final int appkefu_f050 = 2131361892;
        public static final int appkefu_f051 = 2131361893;
        public static final int appkefu_f052 = 2131361894;
        public static final int appkefu_f053 = 2131361895;
        public static final int appkefu_f054 = 2131361896;
        public static final int appkefu_f055 = 2131361897;
        public static final int appkefu_f056 = 2131361898;
        public static final int appkefu_f057 = 2131361899;
        public static final int appkefu_f058 = 2131361900;
        public static final int appkefu_f059 = 2131361901;
        public static final int appkefu_f060 = 2131361902;
        public static final int appkefu_f061 = 2131361903;
        public static final int appkefu_f062 = 2131361904;
        public static final int appkefu_f063 = 2131361905;
        public static final int appkefu_f064 = 2131361906;
        public static final int appkefu_f065 = 2131361907;
        public static final int appkefu_f066 = 2131361908;
        public static final int appkefu_f067 = 2131361909;
        public static final int appkefu_f068 = 2131361910;
        public static final int appkefu_f069 = 2131361911;
        public static final int appkefu_f070 = 2131361912;
        public static final int appkefu_f071 = 2131361913;
        public static final int appkefu_f072 = 2131361914;
        public static final int appkefu_f073 = 2131361915;
        public static final int appkefu_f074 = 2131361916;
        public static final int appkefu_f075 = 2131361917;
        public static final int appkefu_f076 = 2131361918;
        public static final int appkefu_f077 = 2131361919;
        public static final int appkefu_f078 = 2131361920;
        public static final int appkefu_f079 = 2131361921;
        public static final int appkefu_f080 = 2131361922;
        public static final int appkefu_f081 = 2131361923;
        public static final int appkefu_f082 = 2131361924;
        public static final int appkefu_f083 = 2131361925;
        public static final int appkefu_f084 = 2131361926;
        public static final int appkefu_f085 = 2131361927;
        public static final int appkefu_f086 = 2131361928;
        public static final int appkefu_f087 = 2131361929;
        public static final int appkefu_f088 = 2131361930;
        public static final int appkefu_f089 = 2131361931;
        public static final int appkefu_f090 = 2131361932;
        public static final int appkefu_f091 = 2131361933;
        public static final int appkefu_f092 = 2131361934;
        public static final int appkefu_f093 = 2131361935;
        public static final int appkefu_f094 = 2131361936;
        public static final int appkefu_f095 = 2131361937;
        public static final int appkefu_f096 = 2131361938;
        public static final int appkefu_f097 = 2131361939;
        public static final int appkefu_f098 = 2131361940;
        public static final int appkefu_f099 = 2131361941;
        public static final int appkefu_f100 = 2131361942;
        public static final int appkefu_f101 = 2131361943;
        public static final int appkefu_f102 = 2131361944;
        public static final int appkefu_f103 = 2131361945;
        public static final int appkefu_f104 = 2131361946;
        public static final int appkefu_f105 = 2131361947;
        public static final int appkefu_faq_title = 2131361948;
        public static final int appkefu_goto_faq = 2131361949;
        public static final int appkefu_hours_ago = 2131361950;
        public static final int appkefu_imageview_content_description = 2131361951;
        public static final int appkefu_imageview_contentdescription = 2131361952;
        public static final int appkefu_inputbar_send = 2131361953;
        public static final int appkefu_leavemsg_failed = 2131361954;
    }
}
