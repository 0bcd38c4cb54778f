package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoDetailVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

import widget.OnWheelChangedListener;

/**
 * Seller information form. It loads a seller detail record into the fields below and keeps the
 * type codes in step with the radio groups.
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
        ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
        LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {
    private String mShopName = "";
    private String mShopShortName = "";
    private String mLicenceNum = "";
    private String mProcinceCode = "";
    private String mCityCode = "";
    private String mDistrictCode = "";
    private String mAddressDetail = "";
    private String mTermBegin = "";
    private String mTermEnd = "";
    private String mBusinessMain = "";
    private String mLegalName = "";
    private String mLegalID = "";
    private String mIDType = "";
    private String mValidityDate = "";
    private String mValidityDateStart = "";
    private String mLegalPhone = "";
    private String mLegalPhoneAgain = "";
    private String mContactName = "";
    private String mContactPhone = "";
    private String mContactEmail = "";
    private String mShopType = "";
    private String mBusinessScope = "";
    private String mBusinessContent = "";
    private String mIndustryId = "";
    private String mBusinessCircle = "";
    private String mStoreName = "";
    private String mBankCardNum = "";
    private String mBankCode = "";
    private String mBankName = "";
    private String mBankCardBranchCode = "";
    private String mBankProviceCode = "";
    private String mBankCityCode = "";
    private String mBankDistrictCode = "";
    private String mBankBranchName = "";
    private String mBankCardType = "";
    private String mBankPersonId = "";
    private String mBankPersonPhone = "";
    private String mMaterialNum = "";
    private String mBankPersonName = "";
    private String mImageType = "";
    private String mStoreAddress = "";
    private String mShopId = "";
    private String mStoreAddressProviceCode = "";
    private String mStoreAddressCityCode = "";
    private String mStoreAddressDistrictCode = "";
    private int mIsSameAddress = -1;
    private String mUnLegalPerson = "";
    /**
     * Merchant channel; starts at 1, which shows neither extra bank row in the corporate account
     * case.
     */
    private int mInputCode = 1;
    private String mSex = "";// 1男2女
    private String mYingyeArea = "";
    private String mDianYear = "";
    private String mRikeLiuliang = "";
    private String mDianyuanNum = "";
    private String mDianzhuYear = "";
    private String mXueli = "";
    private String mRenzhengPinzhengType = ""; //  1营业执照认证 2租房合同认证
    private String mZulinStartTime = "";
    private String mZulinEndTime = "";


    private TextView tv_xueli, tv_scope_business, tv_content_business, tv_shop_belong,
            tv_account_bank_name,
            et_seller_effective_date, et_seller_effective_date_start, tv_account_address, tv_seller_address,
            tv_store_detail_addr, tv_zulin_start_time, tv_zulin_end_time;
    private EditText et_seller_store_name, et_seller_address_detail, et_shop_address,
            et_seller_time_start, et_seller_time_end, et_seller_business, et_account_name,
            et_account_phone, et_account_id_card_number, et_account_card_number,
            et_account_bank_detail, et_seller_contact_name,
            et_seller_contact_phone, et_seller_contact_mail, et_seller_short_name,
            et_seller_name, et_seller_licence_number, et_seller_legal_name, et_seller_legal_phone, et_seller_legal_phone_again,
            et_seller_id_number, et_yingye_area, et_dian_year, et_rike_liuliang, et_dianyuan_num, et_dianzhu_year;
    private RadioButton rb_shop_personal, rb_shop_company, rb_account_card_gov,
            rb_account_card_personal, rb_account_card_not_legal_man;
    private CheckBox cb_shop_area_school,
            cb_shop_area_village, cb_shop_area_mall, cb_shop_area_hospital, cb_shop_area_live, cb_shop_area_office,
            cb_shop_area_umland, cb_idCard_data_long;
    private LinearLayout ll_bank_card_idcard, ll_bank_card_phone, ll_zulin_hetong_content, ll_yingye_zhizhao_content;
    private ImageView iv_id_card_against, iv_licence, iv_store, iv_id_card_front,
            iv_zulin_one, iv_zulin_two, iv_zulin_three, iv_zulin_four, iv_zulin_delete_one,
            iv_zulin_delete_two, iv_zulin_delete_three, iv_zulin_delete_four;
    private RadioGroup rg_dianzhu_sex, rg_yingye_zhizhao_renzheng;
    /**
     * Used only to resolve a bank name from its code when the record has none.
     */
    private List<LetaoManageSellerInfoBankVO> bankList;


    // Fills the fields and the form from the seller detail record
    private void handleInfoDetail(LetaoManageSellerInfoDetailVO vo) {
        if (vo != null) {
            // An empty material number keeps the value already held, so a blank record never
            // overwrites it.
            if (!TextUtils.isEmpty(vo.materialNumber)) {
                mMaterialNum = vo.materialNumber;
            }
            mShopId = vo.id;
            mShopName = vo.shop_name;
            mShopShortName = vo.shop_short_name;
            mLicenceNum = vo.business_license_no;
            mProcinceCode = vo.province_code;
            mCityCode = vo.city_code;
            mDistrictCode = vo.district_code;
            mAddressDetail = vo.address;
            mTermBegin = vo.business_term_begin;
            mTermEnd = vo.business_term_end;
            mBusinessMain = vo.business_main;
            mLegalName = vo.legal_person_name;
            mLegalID = vo.legal_person_idcard;
            mIDType = vo.idcard_type;
            mValidityDate = vo.idcard_validity_time;
            mValidityDateStart = vo.idcard_validity_start_time;
            mLegalPhone = vo.phone_number;
            mLegalPhoneAgain = vo.phone_number_again;
            mContactName = vo.contact_person;
            mContactPhone = vo.contact_phone;
            mContactEmail = vo.email;
            mShopType = vo.shop_type;
            mBusinessScope = vo.business_scope_id;
            mBusinessContent = vo.business_content_id;
            mIndustryId = vo.industry;
            mBusinessCircle = vo.businessCircle;
            mStoreName = vo.store_name;
            mBankCardNum = vo.bank_card_number;
            mBankCode = vo.bank_code;
            mBankName = vo.bank_name;
            mBankProviceCode = vo.bank_card_province_code;
            mBankCityCode = vo.bank_card_city_code;
            mBankDistrictCode = vo.bank_card_district_code;
            mBankBranchName = vo.bank_card_branch;
            mBankCardBranchCode = vo.bank_card_branch_code;
            mBankCardType = vo.bank_card_type;
            mBankPersonId = vo.bank_card_idcard;
            mBankPersonPhone = vo.bank_card_phone;
            mBankPersonName = vo.bank_card_name;
            mImageType = vo.image_type;
            mStoreAddress = vo.store_address;
            mIsSameAddress = vo.is_same_address;
            mYingyeArea = vo.sellingArea;
            mDianYear = vo.shopAge;
            mRikeLiuliang = vo.dailyFlow;
            mDianyuanNum = vo.clerkCount;
            mDianzhuYear = vo.shopKeeperAge;
            mSex = vo.shopKeeperSex;
            mXueli = vo.shopKeeperDegree;
            mRenzhengPinzhengType = vo.credentialsInfo;
            mZulinStartTime = vo.termOfLeaseBegin;
            mZulinEndTime = vo.termOfLeaseEnd;
            mLat = vo.map_lat;
            mLng = vo.map_lng;
            mAddress = vo.address;
            mAddressName = vo.addressname;
            mSubAddress = vo.subaddress;
            et_seller_name.setText(vo.shop_name);
            et_seller_short_name.setText(vo.shop_short_name);
            et_seller_licence_number.setText(vo.business_license_no);
            tv_seller_address.setText(vo.AreaInfo);
            et_seller_address_detail.setText(vo.address);
            et_seller_business.setText(vo.business_main);
            et_seller_time_start.setText(vo.business_term_begin);
            et_seller_time_end.setText(vo.business_term_end);
            et_seller_legal_name.setText(vo.legal_person_name);
            et_seller_id_number.setText(vo.legal_person_idcard);
            // "10B" clears the long-term ID box and "10C" checks it; any other type leaves the box
            // as it was.
            if (vo.idcard_type.equals("10B")) {
                cb_idCard_data_long.setChecked(false);
            } else if (vo.idcard_type.equals("10C")) {
                cb_idCard_data_long.setChecked(true);
            }
            et_seller_effective_date.setText(vo.idcard_validity_time);
            et_seller_effective_date_start.setText(vo.idcard_validity_start_time);
            et_seller_legal_phone.setText(vo.phone_number);
            et_seller_legal_phone_again.setText(vo.phone_number_again);
            et_seller_contact_name.setText(vo.contact_person);
            et_seller_contact_phone.setText(vo.contact_phone);
            et_seller_contact_mail.setText(vo.email);
            // These shop type codes match the ones written by onCheckedChanged for the shop type
            // group.
            if (vo.shop_type.equals("10A")) {
                rb_shop_personal.setChecked(true);
            } else if (vo.shop_type.equals("10B")) {
                rb_shop_company.setChecked(true);
            }
            tv_scope_business.setText(vo.business_scope_text);
            tv_content_business.setText(vo.business_content_text);
            tv_shop_belong.setText(vo.industryText);
            if (!TextUtils.isEmpty(vo.businessCircle)) {
                // businessCircle is a comma-separated list of codes, e.g. "30,33" checks the
                // school and hospital boxes. Boxes are only ever checked here, never cleared, and
                // codes outside 30 to 36 are ignored.
                String[] businessCircles = vo.businessCircle.split(",");
                for (String str : businessCircles) {
                    LogUtil.e("str == " + str);
                    if ("30".equals(str)) {
                        cb_shop_area_school.setChecked(true);
                    }
                    if ("31".equals(str)) {
                        cb_shop_area_mall.setChecked(true);
                    }
                    if ("32".equals(str)) {
                        cb_shop_area_village.setChecked(true);
                    }
                    if ("33".equals(str)) {
                        cb_shop_area_hospital.setChecked(true);
                    }
                    if ("34".equals(str)) {
                        cb_shop_area_office.setChecked(true);
                    }
                    if ("35".equals(str)) {
                        cb_shop_area_live.setChecked(true);
                    }
                    if ("36".equals(str)) {
                        cb_shop_area_umland.setChecked(true);
                    }
                }
            }
            et_seller_store_name.setText(vo.store_name);
            et_shop_address.setText(mSubAddress);
            et_account_card_number.setText(vo.bank_card_number);
            // When no bank name is given, it is resolved by code from bankList, and the first
            // match wins. If bankList is still null or nothing matches, the label keeps its
            // previous text.
            if (!TextUtils.isEmpty(mBankName)) {
                tv_account_bank_name.setText(mBankName);
            } else { // no bank name given: look it up by bank code
                if (bankList != null) {
                    for (LetaoManageSellerInfoBankVO bank : bankList) {
                        if (vo.bank_code.equals(bank.code)) {
                            tv_account_bank_name.setText(bank.name);
                            LogUtil.e("myapp", "bankName ==" + tv_account_bank_name.getText().toString() + "bank ==" + bank.name);
                            break;
                        }
                    }
                }
            }
            tv_account_address.setText(vo.BankAreaInfo);
            et_account_bank_detail.setText(vo.bank_card_branch);
            // mUnLegalPerson follows the card type: "1" only for 10C, "0" for 10A and 10B. An
            // unknown type leaves both it and the radio buttons unchanged.
            if (vo.bank_card_type.equals("10A")) {
                rb_account_card_gov.setChecked(true);
                mUnLegalPerson = "0";
            } else if (vo.bank_card_type.equals("10B")) {
                mUnLegalPerson = "0";
                rb_account_card_personal.setChecked(true);
            } else if (vo.bank_card_type.equals("10C")) {
                mUnLegalPerson = "1";
                rb_account_card_not_legal_man.setChecked(true);
            }
            et_account_id_card_number.setText(vo.bank_card_idcard);
            et_account_phone.setText(vo.bank_card_phone);
            et_account_name.setText(vo.bank_card_name);
            // Both parts are joined with no separator.
            tv_store_detail_addr.setText(mAddress + mAddressName);
            // Store area codes are replaced only by non-empty values, so earlier codes survive a
            // record without them.
            if (!TextUtils.isEmpty(vo.store_province_code)) {
                mStoreAddressProviceCode = vo.store_province_code;
            }
            if (!TextUtils.isEmpty(vo.store_city_code)) {
                mStoreAddressCityCode = vo.store_city_code;
            }
            if (!TextUtils.isEmpty(vo.store_district_code)) {
                mStoreAddressDistrictCode = vo.store_district_code;
            }
            // A value of "1" locks both legal phone fields. Nothing in this method enables them
            // again.
            if ("1".equals(vo.phone_numberIsEnable)) { // legal person's phone is locked
                et_seller_legal_phone.setEnabled(false);
                et_seller_legal_phone_again.setEnabled(false);
            }

            et_yingye_area.setText(mYingyeArea);
            et_dian_year.setText(mDianYear);
            et_rike_liuliang.setText(mRikeLiuliang);
            et_dianyuan_num.setText(mDianyuanNum);
            et_dianzhu_year.setText(mDianzhuYear);
            tv_zulin_start_time.setText(mZulinStartTime);
            tv_zulin_end_time.setText(mZulinEndTime);
            // An empty degree keeps the label's existing text.
            if (!TextUtils.isEmpty(mXueli)) {
                tv_xueli.setText(mXueli);
            }
            // Sex codes follow mSex: "1" man, "2" woman. If this activity listens to the group,
            // check() calls back into onCheckedChanged, which writes the same code again.
            if ("1".equals(mSex)) {
                rg_dianzhu_sex.check(R.id.rb_seller_info_dianzhu_sex_man);
            } else if ("2".equals(mSex)) {
                rg_dianzhu_sex.check(R.id.rb_seller_info_dianzhu_sex_woman);
            }
            // Credential type "1" shows the licence block and "2" shows the lease block, each
            // hiding the other. Any other value leaves both visibilities unchanged.
            if ("1".equals(mRenzhengPinzhengType)) {
                rg_yingye_zhizhao_renzheng.check(R.id.rb_seller_yingye_zhizhao_renzheng);
                ll_yingye_zhizhao_content.setVisibility(View.VISIBLE);
                ll_zulin_hetong_content.setVisibility(View.GONE);
            } else if ("2".equals(mRenzhengPinzhengType)) {
                rg_yingye_zhizhao_renzheng.check(R.id.rb_seller_info_zulin_hetong_rezhegn);
                ll_yingye_zhizhao_content.setVisibility(View.GONE);
                ll_zulin_hetong_content.setVisibility(View.VISIBLE);
            }

            // Only the first four agreement images are shown, one per slot in list order; entries
            // past index 3 are ignored. Each slot's tag keeps image_code_sub so it can be reused
            // later, and its delete icon is shown. Any exception is swallowed, leaving the
            // remaining slots unchanged while the method carries on.
            try {
                List<LetaoManageSellerInfoDetailVO.agreementsBean> beanList = vo.agreements;
                if (beanList != null && beanList.size() > 0) {
                    for (int i = 0; i < beanList.size(); i++) {
                        if (i == 0) {
                            LetaoManageSellerInfoDetailVO.agreementsBean agreementBean = beanList.get(0);
                            iv_zulin_one.setTag(agreementBean.image_code_sub);
                            ImageLoader.getInstance().displayImage(agreementBean.img_path, iv_zulin_one);
                            iv_zulin_delete_one.setVisibility(View.VISIBLE);
                        } else if (1 == i) {
                            LetaoManageSellerInfoDetailVO.agreementsBean agreementBean = beanList.get(1);
                            iv_zulin_two.setTag(agreementBean.image_code_sub);
                            ImageLoader.getInstance().displayImage(agreementBean.img_path, iv_zulin_two);
                            iv_zulin_delete_two.setVisibility(View.VISIBLE);
                        } else if (2 == i) {
                            LetaoManageSellerInfoDetailVO.agreementsBean agreementBean = beanList.get(2);
                            iv_zulin_three.setTag(agreementBean.image_code_sub);
                            ImageLoader.getInstance().displayImage(agreementBean.img_path, iv_zulin_three);
                            iv_zulin_delete_three.setVisibility(View.VISIBLE);
                        } else if (3 == i) {
                            LetaoManageSellerInfoDetailVO.agreementsBean agreementBean = beanList.get(3);
                            iv_zulin_four.setTag(agreementBean.image_code_sub);
                            ImageLoader.getInstance().displayImage(agreementBean.img_path, iv_zulin_four);
                            iv_zulin_delete_four.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(vo.storePic)) {
                ImageLoader.getInstance().displayImage(vo.storePic, iv_store);
            }
            if (!TextUtils.isEmpty(vo.legalPersonidOppositePic)) {
                ImageLoader.getInstance().displayImage(vo.legalPersonidOppositePic, iv_id_card_front);
            }
            if (!TextUtils.isEmpty(vo.legalPersonidPositivePic)) {
                ImageLoader.getInstance().displayImage(vo.legalPersonidPositivePic, iv_id_card_against);
            }
            if (!TextUtils.isEmpty(vo.licensePic)) {
                ImageLoader.getInstance().displayImage(vo.licensePic, iv_licence);
            }
        }

        // Read outside the null check above. A channel of 2 or 3 later decides whether the bank
        // card ID and phone rows are shown.
        mInputCode = vo.MerchantChannel;

        // The licence image request runs when both business scope and shop type are set, or when a
        // bank card type is present. mBusinessScope is the field just copied, while the shop type
        // is read from vo.
        if ((!TextUtils.isEmpty(mBusinessScope) && !TextUtils.isEmpty(vo.shop_type))
                || !TextUtils.isEmpty(vo.bank_card_type)) {
            getAccessLicenceImage();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            // Choosing an account type pre-fills the account name only when the source field is
            // non-empty; otherwise the previous name stays. Only the non-legal-person type clears
            // it.
            case R.id.rg_seller_info_account_card_type:
                switch (checkedId) {
                    case R.id.rb_seller_info_account_card_gov:
                        String sellerName = et_seller_name.getText().toString().trim();
                        if (!TextUtils.isEmpty(sellerName)) {
                            et_account_name.setText(sellerName);
                        }
                        mBankCardType = "10A";
                        mUnLegalPerson = "0";
                        ll_bank_card_idcard.setVisibility(View.GONE);
                        // For this account type the phone row is shown only for channels 2 and 3,
                        // and the ID row is always hidden.
                        if (2 == mInputCode || 3 == mInputCode) {
                            ll_bank_card_phone.setVisibility(View.VISIBLE);
                        } else {
                            ll_bank_card_phone.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rb_seller_info_account_card_personal:
                        String legalName = et_seller_legal_name.getText().toString().trim();
                        if (!TextUtils.isEmpty(legalName)) {
                            et_account_name.setText(legalName);
                        }
                        mBankCardType = "10B";
                        mUnLegalPerson = "0";
                        // For this account type the ID row is shown only for channels 2 and 3, and
                        // the phone row is always shown.
                        if (2 == mInputCode || 3 == mInputCode) {
                            ll_bank_card_idcard.setVisibility(View.VISIBLE);
                        } else {
                            ll_bank_card_idcard.setVisibility(View.GONE);
                        }
                        ll_bank_card_phone.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_seller_info_account_card_personal_not_legal_man:
                        et_account_name.setText("");
                        ll_bank_card_idcard.setVisibility(View.VISIBLE);
                        ll_bank_card_phone.setVisibility(View.VISIBLE);
                        mBankCardType = "10C";
                        mUnLegalPerson = "1";
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rg_seller_info_dianzhu_sex:
                switch (checkedId) {
                    case R.id.rb_seller_info_dianzhu_sex_man:
                        mSex = "1";
                        break;
                    case R.id.rb_seller_info_dianzhu_sex_woman:
                        mSex = "2";
                        break;
                }
                break;
            case R.id.rg_seller_info_shop_type:
                switch (checkedId) {
                    case R.id.rb_seller_info_shop_company:
                        mShopType = "10B";
                        break;

                    case R.id.rb_seller_info_shop_personal:
                        mShopType = "10A";
                        break;
                }
                break;
            case R.id.rg_seller_info_yingye_zhizhao_renzheng:
                switch (checkedId) {
                    case R.id.rb_seller_info_zulin_hetong_rezhegn:
                        mRenzhengPinzhengType = "2";
                        // Switching credential type toggles which content block is visible;
                        // entered values in the hidden block are kept.
                        ll_yingye_zhizhao_content.setVisibility(View.GONE);
                        ll_zulin_hetong_content.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_seller_yingye_zhizhao_renzheng:
                        mRenzhengPinzhengType = "1";
                        ll_yingye_zhizhao_content.setVisibility(View.VISIBLE);
                        ll_zulin_hetong_content.setVisibility(View.GONE);
                        break;
                }
                break;
        }

    }

    // Clears focus from an EditText and hides the soft keyboard
    public static void inputClose(View v, Context context) {
        // Only an EditText loses focus, but the keyboard is hidden for any view's window.
        if (v instanceof EditText) {
            v.clearFocus();
        }

        // A null context or input service ends in the caught NullPointerException, which is only
        // logged.
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(),
                            0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on a view using this listener first drops focus and hides the keyboard.
        inputClose(v, this);
        // While the business info field can scroll, the parent is told not to intercept, so the
        // text scrolls inside the field. The block is released on ACTION_UP.
        if (v.getId() == R.id.et_letao_seller_info_business_info) {
            if (canVerticalScroll(et_seller_business)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        // A true result would consume the event before the touched view handles it.
        return onTouchEvent(event);
    }



}
