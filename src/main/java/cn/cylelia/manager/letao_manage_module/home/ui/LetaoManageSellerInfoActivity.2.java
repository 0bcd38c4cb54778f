package cn.cylelia.manager.letao_manage_module.home.ui;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * 乐桃管家商户信息
 */

public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
        ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback, LetaoManageBankSelectDialog
        .OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

    private ImageView iv_btnRight;
    private TextView tv_title;
    private LoadingView mLoading;
    private ScrollView sv_seller_info;
    private EditText et_seller_name;
    private EditText et_seller_short_name;
    private EditText et_seller_licence_number;
    private TextView tv_seller_address;
    private EditText et_seller_address_detail;
    private EditText et_seller_business;
    private TextView tv_scope_words_count;
    private EditText et_seller_time_start;
    private EditText et_seller_time_end;
    private EditText et_seller_legal_name;
    private EditText et_seller_id_number;
    private TextView et_seller_effective_date_start;
    private TextView et_seller_effective_date;
    private CheckBox cb_idCard_data_long;
    private EditText et_seller_legal_phone;
    private EditText et_seller_legal_phone_again;
    private EditText et_seller_contact_name;
    private EditText et_seller_contact_phone;
    private EditText et_seller_contact_mail;
    private RadioGroup rg_seller_shop_type;
    private RadioButton rb_shop_personal;
    private RadioButton rb_shop_company;
    private TextView et_save;
    private TextView et_submit;
    private TextView tv_scope_business;
    private TextView tv_update_image;
    private LinearLayout ll_selectArea;
    private TextView tv_areaClose;
    private TextView tv_areaFinish;
    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_district;
    private LinearLayout ll_wheel_two_area;
    private TextView tv_wheel_two_close;
    private TextView tv_wheel_two_finish;
    private WheelView wv_grade_one;
    private WheelView wv_grade_two;
    private TextView tv_shop_belong;
    private TextView tv_content_business;
    private ImageView iv_arrow;
    private int mFrom; // 3代表乐桃管家经营内容，其他为省市区联动
    /**
     * Read once at the end of initView. The values 1 and 2 select the reduced submit layout, and
     * any other value keeps the save button.
     */
    private int mFromType;
    private CheckBox cb_shop_area_school;
    private CheckBox cb_shop_area_mall;
    private CheckBox cb_shop_area_umland;
    private CheckBox cb_shop_area_village;
    private CheckBox cb_shop_area_office;
    private CheckBox cb_shop_area_live;
    private CheckBox cb_shop_area_hospital;
    private boolean isEditable; // 商户信息是否可以编辑
    private boolean isNewShop; // 是否是新企业
    private EditText et_seller_store_name;
    private EditText et_shop_address;
    private TextView tv_store_detail_addr;
    private LinearLayout ll_detail_addr_zone;
    private LinearLayout ll_account_card_zone;
    private RadioGroup rg_account_card_type;
    private RadioButton rb_account_card_gov;
    private RadioButton rb_account_card_personal;
    private RadioButton rb_account_card_not_legal_man;
    private LinearLayout ll_bank_card_idcard;
    private LinearLayout ll_bank_card_phone;
    private LinearLayout ll_licence_zone;
    private LinearLayout ll_legal_zone;
    private TextView tv_account_card_expand;
    private TextView tv_licence_expand;
    private TextView tv_legal_expand;
    private EditText et_yingye_area;
    private EditText et_dian_year;
    private EditText et_rike_liuliang;
    private EditText et_dianyuan_num;
    private EditText et_dianzhu_year;
    private TextView tv_xueli;
    private RadioGroup rg_dianzhu_sex;
    private RadioGroup rg_yingye_zhizhao_renzheng;
    private TextView tv_zulin_start_time;
    private TextView tv_zulin_end_time;
    private EditText et_account_card_number;
    private TextView tv_account_bank_name;
    private TextView tv_account_address;
    private EditText et_account_bank_detail;
    private ImageView iv_store;
    private ImageView iv_id_card_front;
    private ImageView iv_id_card_against;
    private ImageView iv_licence;
    private LinearLayout ll_zulin_hetong_content;
    private LinearLayout ll_yingye_zhizhao_content;
    private ImageView iv_zulin_one;
    private ImageView iv_zulin_two;
    private ImageView iv_zulin_three;
    private ImageView iv_zulin_four;
    private ImageView iv_zulin_delete_one;
    private ImageView iv_zulin_delete_two;
    private ImageView iv_zulin_delete_three;
    private ImageView iv_zulin_delete_four;
    private LinearLayout ll_phone;
    private String mTitle;
    private EditText et_account_id_card_number;
    private EditText et_account_name;
    private EditText et_account_phone;
    private int mIsOldStore; // 1、老企业入驻可查看品类材料编号
    /**
     * Keeps "0" unless setup finds mFromType equal to 2, which is the only place shown that
     * changes it, to "1".
     */
    private String mRegisterType = "0";
    private LinearLayout ll_yqm;
    private EditText et_yqm;

    /**
     * 初始化
     */
    private void initView() {
        // Binds every view and registers this activity as the listener for clicks, checked
        // changes, touches and wheel changes. It reads mTitle, mIsOldStore, isNewShop, isEditable
        // and mFromType, so all of them must be set before this runs. Otherwise the title, the
        // first requests and the button layout follow their default values.
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText(mTitle);

        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_manage_seller_info_help);
        // The help icon gets its image and a click listener but starts hidden. It does nothing
        // until something makes it visible.
        iv_btnRight.setVisibility(View.GONE);
        iv_btnRight.setOnClickListener(this);

        mLoading = (LoadingView) findViewById(R.id.loading_seller_info);
        mLoading.setLoadCallback(this);

        sv_seller_info = (ScrollView) findViewById(R.id.sv_seller_info);
        // The scroll view and the business scope field both route touches to this activity's
        // onTouch.
        sv_seller_info.setOnTouchListener(this);
        et_seller_name = (EditText) findViewById(R.id.et_letao_seller_info_name);
        et_seller_short_name = (EditText) findViewById(R.id.et_letao_seller_info_short_name);
        et_seller_licence_number = (EditText) findViewById(R.id.et_letao_seller_info_licence_number);

        tv_seller_address = (TextView) findViewById(R.id.tv_seller_info_address);
        tv_seller_address.setOnClickListener(this);

        et_seller_address_detail = (EditText) findViewById(R.id.et_letao_seller_info_address_detail);

        findViewById(R.id.tv_seller_info_update_business_scope).setOnClickListener(this);

        et_seller_business = (EditText) findViewById(R.id.et_letao_seller_info_business_info);
        et_seller_business.setOnTouchListener(this);
        // The same watcher class is attached to the business scope field and both business hour
        // fields. Each instance is given the field it watches.
        et_seller_business.addTextChangedListener(new MyEditWatcher(et_seller_business));

        tv_scope_words_count = (TextView) findViewById(R.id.tv_seller_info_scope_business_words_count);
        et_seller_time_start = (EditText) findViewById(R.id.et_letao_seller_info_business_time_start);
        et_seller_time_start.addTextChangedListener(new MyEditWatcher(et_seller_time_start));

        et_seller_time_end = (EditText) findViewById(R.id.et_letao_seller_info_business_time_end);
        et_seller_time_end.addTextChangedListener(new MyEditWatcher(et_seller_time_end));

        et_seller_legal_name = (EditText) findViewById(R.id.et_letao_seller_info_legal_name);
        et_seller_id_number = (EditText) findViewById(R.id.et_letao_seller_info_legal_social_number);

        // The ID card validity dates are picked by tapping, so these are TextViews even though the
        // names start with et_.
        et_seller_effective_date_start = (TextView) findViewById(R.id.et_letao_seller_info_legal_id_card_effective_date_start);
        et_seller_effective_date_start.setOnClickListener(this);
        et_seller_effective_date = (TextView) findViewById(R.id.et_letao_seller_info_legal_id_card_effective_date);
        et_seller_effective_date.setOnClickListener(this);

        cb_idCard_data_long = (CheckBox) findViewById(R.id.cb_letao_seller_info_idCard_date_long);
        // The long-term validity checkbox listens for clicks rather than checked changes, so only
        // user taps reach onClick.
        cb_idCard_data_long.setOnClickListener(this);

        et_seller_legal_phone = (EditText) findViewById(R.id.et_letao_seller_info_legal_phone);
        et_seller_legal_phone_again = (EditText) findViewById(R.id.et_letao_seller_info_legal_phone_again);
        et_seller_contact_name = (EditText) findViewById(R.id.et_letao_seller_info_contact_name);
        et_seller_contact_phone = (EditText) findViewById(R.id.et_letao_seller_info_contact_phone);
        et_seller_contact_mail = (EditText) findViewById(R.id.et_letao_seller_info_contact_mail);

        rg_seller_shop_type = (RadioGroup) findViewById(R.id.rg_seller_info_shop_type);
        // Both shop type radio buttons report twice: once through the group's checked change
        // listener and once through their own click listener.
        rg_seller_shop_type.setOnCheckedChangeListener(this);

        rb_shop_personal = (RadioButton) findViewById(R.id.rb_seller_info_shop_personal);
        rb_shop_company = (RadioButton) findViewById(R.id.rb_seller_info_shop_company);

        rb_shop_personal.setOnClickListener(this);
        rb_shop_company.setOnClickListener(this);

        tv_scope_business = (TextView) findViewById(R.id.tv_seller_info_scope_business);
        tv_scope_business.setOnClickListener(this);

        tv_update_image = (TextView) findViewById(R.id.tv_seller_info_update_image_btn);
        tv_update_image.setOnClickListener(this);

        tv_shop_belong = (TextView) findViewById(R.id.tv_seller_info_belong);
        tv_shop_belong.setOnClickListener(this);

        tv_content_business = (TextView) findViewById(R.id.tv_seller_info_content_business);
        tv_content_business.setOnClickListener(this);

        iv_arrow = (ImageView) findViewById(R.id.iv_seller_info_belong_arrow);

        cb_shop_area_school = (CheckBox) findViewById(R.id.cb_seller_info_school);
        cb_shop_area_mall = (CheckBox) findViewById(R.id.cb_seller_info_mall);
        cb_shop_area_umland = (CheckBox) findViewById(R.id.cb_seller_info_umland);
        cb_shop_area_village = (CheckBox) findViewById(R.id.cb_seller_info_village);
        cb_shop_area_office = (CheckBox) findViewById(R.id.cb_seller_info_office_area);
        cb_shop_area_live = (CheckBox) findViewById(R.id.cb_seller_info_live_area);
        cb_shop_area_hospital = (CheckBox) findViewById(R.id.cb_seller_info_hospital);

        et_seller_store_name = (EditText) findViewById(R.id.et_seller_info_store_name);
        et_shop_address = (EditText) findViewById(R.id.et_letao_seller_info_shop_address);

        ll_detail_addr_zone = (LinearLayout) findViewById(R.id.ll_seller_info_store_detail_addr_zone);
        tv_store_detail_addr = (TextView) findViewById(R.id.tv_seller_info_store_detail_address);
        tv_store_detail_addr.setOnClickListener(this);

        findViewById(R.id.tv_seller_info_update_account_bank_card).setOnClickListener(this);

        tv_account_card_expand = (TextView) findViewById(R.id.tv_seller_info_account_card_info_expand);
        tv_account_card_expand.setOnClickListener(this);
        ll_account_card_zone = (LinearLayout) findViewById(R.id.ll_letao_seller_info_account_card_zone);
        et_account_card_number = (EditText) findViewById(R.id.et_seller_info_account_card_number);
        tv_account_bank_name = (TextView) findViewById(R.id.tv_seller_info_account_bank_name);
        tv_account_bank_name.setOnClickListener(this);
        tv_account_address = (TextView) findViewById(R.id.tv_seller_info_account_address);
        tv_account_address.setOnClickListener(this);
        et_account_bank_detail = (EditText) findViewById(R.id.et_seller_info_account_bank_detail);

        rg_account_card_type = (RadioGroup) findViewById(R.id.rg_seller_info_account_card_type);
        // As with the shop type, the account card type is reported both by the group and by each
        // button's click listener.
        rg_account_card_type.setOnCheckedChangeListener(this);

        rb_account_card_gov = (RadioButton) findViewById(R.id.rb_seller_info_account_card_gov);
        rb_account_card_personal = (RadioButton) findViewById(R.id.rb_seller_info_account_card_personal);
        rb_account_card_not_legal_man = (RadioButton) findViewById(R.id.rb_seller_info_account_card_personal_not_legal_man);
        rb_account_card_gov.setOnClickListener(this);
        rb_account_card_personal.setOnClickListener(this);
        rb_account_card_not_legal_man.setOnClickListener(this);

        ll_bank_card_idcard = (LinearLayout) findViewById(R.id.ll_seller_info_bank_cards_idcard);
        ll_bank_card_phone = (LinearLayout) findViewById(R.id.ll_seller_info_bank_cards_phone);
        et_account_id_card_number = (EditText) findViewById(R.id.et_seller_info_account_id_card_number);
        et_account_phone = (EditText) findViewById(R.id.et_seller_info_account_phone);
        et_account_name = (EditText) findViewById(R.id.et_seller_info_account_name);

        ll_licence_zone = (LinearLayout) findViewById(R.id.ll_seller_info_licence_zone);
        ll_legal_zone = (LinearLayout) findViewById(R.id.ll_seller_info_legal_man_info);

        // The ID card and phone rows for the bank account start hidden, whatever the account type
        // group shows.
        ll_bank_card_idcard.setVisibility(View.GONE);
        ll_bank_card_phone.setVisibility(View.GONE);

        tv_licence_expand = (TextView) findViewById(R.id.tv_seller_info_licence_info_expand);
        tv_licence_expand.setOnClickListener(this);
        tv_legal_expand = (TextView) findViewById(R.id.tv_seller_info_legal_info_expand);
        tv_legal_expand.setOnClickListener(this);

        // The save and submit controls are TextViews despite the et_ prefix.
        et_save = (TextView) findViewById(R.id.tv_seller_info_save);
        et_submit = (TextView) findViewById(R.id.tv_seller_info_submit);

        et_save.setOnClickListener(this);
        et_submit.setOnClickListener(this);

        et_yingye_area = (EditText) findViewById(R.id.et_seller_info_yingye_area);
        et_dian_year = (EditText) findViewById(R.id.et_seller_info_dian_year);
        et_rike_liuliang = (EditText) findViewById(R.id.et_seller_info_rike_liuliang);
        et_dianyuan_num = (EditText) findViewById(R.id.et_seller_info_dianyuan_num);
        et_dianzhu_year = (EditText) findViewById(R.id.et_seller_info_dianzhu_year);

        tv_xueli = (TextView) findViewById(R.id.tv_seller_info_xueli);
        tv_xueli.setOnClickListener(this);

        rg_dianzhu_sex = (RadioGroup) findViewById(R.id.rg_seller_info_dianzhu_sex);
        rg_dianzhu_sex.setOnCheckedChangeListener(this);

        rg_yingye_zhizhao_renzheng = (RadioGroup) findViewById(R.id.rg_seller_info_yingye_zhizhao_renzheng);
        rg_yingye_zhizhao_renzheng.setOnCheckedChangeListener(this);

        tv_zulin_start_time = (TextView) findViewById(R.id.tv_seller_info_zulin_start_time);
        tv_zulin_end_time = (TextView) findViewById(R.id.tv_seller_info_zulin_end_time);

        tv_zulin_start_time.setOnClickListener(this);
        tv_zulin_end_time.setOnClickListener(this);

        iv_store = (ImageView) findViewById(R.id.iv_letao_manage_seller_info_store);
        iv_store.setOnClickListener(this);

        iv_id_card_front = (ImageView) findViewById(R.id.iv_seller_info_update_id_card_front);
        iv_id_card_front.setOnClickListener(this);

        iv_id_card_against = (ImageView) findViewById(R.id.iv_seller_info_update_id_card_against);
        iv_id_card_against.setOnClickListener(this);

        iv_licence = (ImageView) findViewById(R.id.iv_seller_info_update_licence);
        iv_licence.setOnClickListener(this);

        ll_yingye_zhizhao_content = (LinearLayout) findViewById(R.id.ll_letao_manage_seller_info_yingye_zhizhao_content);
        ll_zulin_hetong_content = (LinearLayout) findViewById(R.id.ll_letao_manage_seller_info_zulin_hetong_content);

        iv_zulin_one = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_one);
        iv_zulin_two = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_two);
        iv_zulin_three = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_three);
        iv_zulin_four = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_four);

        iv_zulin_one.setOnClickListener(this);
        iv_zulin_two.setOnClickListener(this);
        iv_zulin_three.setOnClickListener(this);
        iv_zulin_four.setOnClickListener(this);

        // Every lease image slot carries a String tag from the start, before any click on it can
        // be handled.
        iv_zulin_one.setTag("");
        iv_zulin_two.setTag("");
        iv_zulin_three.setTag("");
        iv_zulin_four.setTag("");

        iv_zulin_delete_one = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_delete_one);
        iv_zulin_delete_two = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_delete_two);
        iv_zulin_delete_three = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_delete_three);
        iv_zulin_delete_four = (ImageView) findViewById(R.id.iv_seller_info_update_zulin_delete_four);

        iv_zulin_delete_one.setOnClickListener(this);
        iv_zulin_delete_two.setOnClickListener(this);
        iv_zulin_delete_three.setOnClickListener(this);
        iv_zulin_delete_four.setOnClickListener(this);

        ll_phone = (LinearLayout) findViewById(R.id.ll_seller_info_phone);

        ll_yqm = (LinearLayout) findViewById(R.id.ll_seller_info_yqm);
        et_yqm = (EditText) findViewById(R.id.et_seller_info_yqm);
        findViewById(R.id.tv_seller_info_yqm_check).setOnClickListener(this);

        // 城市三级联动区域
        ll_selectArea = (LinearLayout) findViewById(R.id.wheelThree_ll_root);
        // The province, city and district picker starts hidden. Its listeners are attached below
        // so it is ready whenever it is shown.
        ll_selectArea.setVisibility(View.GONE);
        tv_areaClose = (TextView) findViewById(R.id.wheelThree_tv_close);
        tv_areaFinish = (TextView) findViewById(R.id.wheelThree_tv_finish);
        tv_areaClose.setOnClickListener(this);
        tv_areaFinish.setOnClickListener(this);
        wv_province = (WheelView) findViewById(R.id.wheelThree_wv_1);
        wv_province.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_province.setWheelBackground(R.color.white);
        wv_city = (WheelView) findViewById(R.id.wheelThree_wv_2);
        wv_city.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_city.setWheelBackground(R.color.white);
        wv_district = (WheelView) findViewById(R.id.wheelThree_wv_3);
        wv_district.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_district.setWheelBackground(R.color.white);

        // All three wheels report to onChanged, which decides by mFrom whether a change is a
        // region step or a grade step.
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);
        wv_district.addChangingListener(this);

        // 经营内容两级联动区域
        ll_wheel_two_area = (LinearLayout) findViewById(R.id.wheelTwo_ll_root);
        // The two-level business content picker starts hidden, like the region picker.
        ll_wheel_two_area.setVisibility(View.GONE);
        tv_wheel_two_close = (TextView) findViewById(R.id.wheelTwo_tv_close);
        tv_wheel_two_finish = (TextView) findViewById(R.id.wheelTwo_tv_finish);
        tv_wheel_two_close.setOnClickListener(this);
        tv_wheel_two_finish.setOnClickListener(this);
        wv_grade_one = (WheelView) findViewById(R.id.wheelTwo_wv_1);
        wv_grade_one.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_grade_one.setWheelBackground(R.color.white);
        wv_grade_two = (WheelView) findViewById(R.id.wheelTwo_wv_2);
        wv_grade_two.setWheelForeground(R.drawable.wheelview_center_item_cover);
        wv_grade_two.setWheelBackground(R.color.white);

        // Changes from these wheels reach the content handlers in onChanged no matter what mFrom
        // holds.
        wv_grade_one.addChangingListener(this);
        wv_grade_two.addChangingListener(this);

        // 进入该页面先获取信息
        if (1 == mIsOldStore) {// 老企业入驻可查看品类材料编号
            getOldStoreMaterailNum();
        }
        if (!isNewShop) {// 老企业
            getSellerInfo(true);
        } else {// 新企业，先上传临时信息
            insertLetaoTemp();
        }

        // Applied after the load or temp-insert request has been started, using the flag as it is
        // at setup time.
        setContentIsEditable(isEditable);
        // 获取商圈数据
        getBusinessCircle();
        // 获取乐桃管家所属数据
        getBusinessBelong();
        //显示学历dialog
        showXueliDilaog();
        // This block runs last in setup and sets the bottom buttons and the optional rows from
        // mFromType. Types 1 and 2 both hide the save button and relabel submit. Only type 2
        // switches mRegisterType to "1" and shows the invite code row. Type 1 is the only value
        // that hides the phone row; every other value shows it.
        if (1 == mFromType) {
            et_save.setVisibility(View.GONE);
            et_submit.setText("提交小店资料");
            ll_yqm.setVisibility(View.GONE);
            ll_phone.setVisibility(View.GONE);
        } else if (2 == mFromType) {
            mRegisterType = "1";
            et_save.setVisibility(View.GONE);
            et_submit.setText("提交小店资料");
            ll_yqm.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
        } else {
            ll_yqm.setVisibility(View.GONE);
            ll_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves all five wheels and dispatches by view id. The three wheels of the
     * wheelThree panel are shared between two pickers, and mFrom decides which one a change
     * belongs to. When mFrom is 3 they drive the grade one, two and three handlers; for any other
     * value they drive province, city and district. The two wheelTwo wheels always go to the
     * business content handlers, whatever mFrom is. A wheel id not listed here is ignored.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.wheelThree_wv_1:
                if (mFrom == 3) {
                    onGradeOneSelected(newValue);
                } else {
                    onProvinceSelected(newValue);
                }
                break;
            case R.id.wheelThree_wv_2:
                if (mFrom == 3) {
                    onGradeTwoSelected(newValue);
                } else {
                    onCitySelected(newValue);
                }
                break;
            case R.id.wheelThree_wv_3:
                if (mFrom == 3) {
                    onGradeThreeSelected(newValue);
                } else {
                    onDistrictSelected(newValue);
                }
                break;
            case R.id.wheelTwo_wv_1:
                onContentGradeOneSelected(newValue);
                break;
            case R.id.wheelTwo_wv_2:
                onContentGradeTwoSelected(newValue);
                break;
        }
    }

    @Override
    public void onClickReload() {
        // Retry always goes through getSellerInfo(true), regardless of isNewShop. A new shop that
        // first ran insertLetaoTemp is reloaded this way as well.
        getSellerInfo(true);
    }
}
