package cn.cylelia.manager.letao_manage_module.home.ui;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.http.HttpH5XutilsClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeOneVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeThreeVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeTwoVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.ToastUtil;
import java.util.List;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * 填写基本信息
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
        ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
        LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

    private LinearLayout ll_licence_zone;
    private LinearLayout ll_legal_zone;
    private LinearLayout ll_account_card_zone;
    private TextView tv_shop_belong;

    private ActiveTaskInnerTaskPop industryPop;// 所属行业

    private TextView tv_licence_expand;
    private TextView tv_legal_expand;
    private TextView tv_account_card_expand;
    private boolean isLicenceShow;
    private boolean isLegalShow;
    private boolean isAccountCardShow;
    private int mAddPictureType = 1;// 4：开户银行卡 5：经营场地证明
    private CheckBox cb_idCard_data_long;
    private EditText et_account_bank_detail;
    private EditText et_yqm;
    private String mProcinceCode = "";
    private String mCityCode = "";
    private String mDistrictCode = "";
    private String mIDType = "";
    private String mShopType = "";
    private String mBusinessScope = "";
    private String mBusinessContent = "";
    private String mBankCode = "";
    private String mBankCardBranchCode = "";
    private String mBankProviceCode = "";
    private String mBankCityCode = "";
    private String mBankDistrictCode = "";
    private String mBankCardType = "";
    private String mStoreAddressProviceCode = "";
    private String mStoreAddressCityCode = "";
    private String mStoreAddressDistrictCode = "";
    private String mInviteCode = "";
    private String mUnLegalPerson = "";
    private String mTempImageCode = "";
    private int mInputCode = 1;
    private String mButtonType;

    /*******租赁协议*********/
    private ImageView iv_zulin_one;
    private ImageView iv_zulin_two;
    private ImageView iv_zulin_three;
    private ImageView iv_zulin_four;
    private String mUploadImageType = "";
    private int mZulinUploadImagePosition = 1;
    private ImageView iv_zulin_delete_one;
    private ImageView iv_zulin_delete_two;
    private ImageView iv_zulin_delete_three;
    private ImageView iv_zulin_delete_four;

    /*********************选择地址******************/
    private ActiveTaskInnerTaskPop mXueliDialog;
    private LinearLayout ll_selectArea;
    private List<District> mDistrictList;
    private WheelView wv_district;
    private Province mProvince;
    private City mCity;
    private District mDistrict;
    private TextView tv_seller_address;
    private TextView tv_store_detail_addr;
    private TextView tv_account_address;
    private TextView tv_scope_business;
    private TextView tv_content_business;

    private List<LetaoManageScopeBusinessGradeTwoVO> mGradeTwoList;
    private List<LetaoManageScopeBusinessGradeThreeVO> mGradeThreeList;
    private List<LetaoManageSellerInfoBankVO> bankList;

    private LetaoManageScopeBusinessGradeOneVO mGradeOne;
    private LetaoManageScopeBusinessGradeTwoVO mGradeTwo;
    private LetaoManageScopeBusinessGradeThreeVO mGradeThree;
    /**
     * The finish handler also treats 4 as the store address.
     */
    private int mFrom; // 1: 住所 2：账户信息  3：经营范围
    private WheelView wv_grade_two;
    private LinearLayout ll_wheel_two_area;
    private List<LetaoManageSellerInfoBankVO> mRangeList;
    private int mFromType;

    @Override
    public void onBackPressed() {
        // 上传资料返回标识
        if (mFromType == 1) {
            // Only when mFromType is 1 does the caller get RESULT_OK; otherwise it gets the
            // default RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_letao_manage_seller_info_store: // 门店照片
                mUploadImageType = "storePic";
                addPicture();
                break;
            case R.id.tv_seller_info_licence_info_expand: // 营业执照展开
                // The flag is read before it is flipped, so true means "the next click opens this
                // section". With the default false, the first click hides the zone.
                if (isLicenceShow) {
                    ll_licence_zone.setVisibility(View.VISIBLE);
                    tv_licence_expand.setText("收起");
                } else {
                    ll_licence_zone.setVisibility(View.GONE);
                    tv_licence_expand.setText("展开");
                }
                isLicenceShow = !isLicenceShow;
                break;
            case R.id.tv_seller_info_legal_info_expand: // 法人信息展开
                if (isLegalShow) {
                    ll_legal_zone.setVisibility(View.VISIBLE);
                    tv_legal_expand.setText("收起");
                } else {
                    ll_legal_zone.setVisibility(View.GONE);
                    tv_legal_expand.setText("展开");
                }
                isLegalShow = !isLegalShow;
                break;
            case R.id.tv_seller_info_account_card_info_expand: // 账户信息展开
                if (isAccountCardShow) {
                    ll_account_card_zone.setVisibility(View.VISIBLE);
                    tv_account_card_expand.setText("收起");
                } else {
                    ll_account_card_zone.setVisibility(View.GONE);
                    tv_account_card_expand.setText("展开");
                }
                isAccountCardShow = !isAccountCardShow;
                break;
            case R.id.iv_seller_info_update_id_card_front: // 身份证正面
                mUploadImageType = "legalPersonidOppositePic";
                addPicture();
                break;
            case R.id.iv_seller_info_update_id_card_against: // 身份证反面
                mUploadImageType = "legalPersonidPositivePic";
                addPicture();
                break;
            case R.id.et_letao_seller_info_legal_id_card_effective_date_start: // 身份证有效期开始日
                showSelectDataPop(1);
                break;
            case R.id.et_letao_seller_info_legal_id_card_effective_date: // 身份证有效期结束日
                showSelectDataPop(2);
                break;
            case R.id.cb_letao_seller_info_idCard_date_long: // 身份证长期有效期
                // A CheckBox toggles itself before onClick runs, so isChecked() is already the new
                // state.
                if (cb_idCard_data_long.isChecked()) {
                    mIDType = "10C";
                } else {
                    mIDType = "10B";
                }
                break;
            case R.id.tv_seller_info_address: // 选择地址
                // mFrom tells the shared wheel's finish button which fields to fill. 1 is the
                // residence address, 2 the bank address and 3 the business scope.
                mFrom = 1;
                // The regions are loaded before the panel is shown. The two-level wheel is hidden
                // so that only one picker is visible at a time.
                readAllRegion();
                ll_selectArea.setVisibility(View.VISIBLE);
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.rb_seller_info_shop_personal: // 个人
                mShopType = "10A";
                // The licence image query is skipped until a business scope has been chosen.
                if (!TextUtils.isEmpty(mBusinessScope)) {
                    getAccessLicenceImage();
                }
                break;
            case R.id.rb_seller_info_shop_company: // 企业
                mShopType = "10B";
                if (!TextUtils.isEmpty(mBusinessScope)) {
                    getAccessLicenceImage();
                }
                break;
            case R.id.tv_seller_info_belong: // 所属行业
                setArrowTurn();
                if (null != industryPop) {
                    industryPop.setOnInnerTaskPopListener(this);
                    industryPop.showPopupWindow(tv_shop_belong);
                }
                break;
            case R.id.tv_seller_info_scope_business: // 选择经营范围
                // When mInputCode is 1, the scope is picked from a three-level wheel. Otherwise it
                // comes from a searchable dialog fed by mRangeList.
                if (1 == mInputCode) {
                    // 经营范围三级联动
                    mFrom = 3;
                    getScopeOfBusinessData();
                    ll_selectArea.setVisibility(View.VISIBLE);
                    ll_wheel_two_area.setVisibility(View.GONE);
                } else {
                    // If the range list never loaded, the list is fetched again and no dialog
                    // opens on this click. The user has to tap again.
                    if (mRangeList == null) {
                        ToastUtil.showToast(mContext, "营业范围列表请求失败，请重试");
                        getScopeOfBusiness();
                        return;
                    }
                    // The same dialog class serves bank names and business ranges. The second
                    // argument and the data set differ, and both report to this activity.
                    LetaoManageBankSelectDialog dialog = new LetaoManageBankSelectDialog(mContext, 3);
                    dialog.setTitle("营业范围");
                    dialog.setEditTextHint("请输入内容");
                    dialog.setOnClickButtonListener(this);
                    dialog.setBankData(mRangeList);
                    dialog.show();
                }
                break;
            case R.id.tv_seller_info_content_business: // 选择经营内容
                getContentOfBusinessData();
                ll_wheel_two_area.setVisibility(View.VISIBLE);
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_update_business_scope: // 经营场地证明
                mAddPictureType = 5;
                addPicture();
                break;
            case R.id.rb_seller_info_account_card_personal: // 法人本人
            case R.id.rb_seller_info_account_card_gov: // 政府部门
                // The legal person and a government department both send "0"; only a
                // non-legal-person account sends "1". Each choice queries the licence image again.
                mUnLegalPerson = "0";
                getAccessLicenceImage();
                break;
            case R.id.rb_seller_info_account_card_personal_not_legal_man: // 非法人本人
                mUnLegalPerson = "1";
                getAccessLicenceImage();

                break;
            case R.id.tv_seller_info_account_bank_name: // 开户行
                // A null bank list means the fetch failed. It is fetched again, and this click
                // opens no dialog.
                if (null == bankList) {
                    ToastUtil.showToast(mContext, "开户行列表请求失败，请重试");
                    getSupportBankList();
                    return;
                }
                LetaoManageBankSelectDialog dialog = new LetaoManageBankSelectDialog(mContext, 1);
                dialog.setTitle("开户行名称");
                dialog.setEditTextHint("请输入开户行名称");
                dialog.setOnClickButtonListener(this);
                dialog.setBankData(bankList);
                dialog.show();
                break;

            case R.id.tv_seller_info_account_address:// 开户行地址
                mFrom = 2;
                readAllRegion();
                ll_selectArea.setVisibility(View.VISIBLE);
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_zulin_start_time: // 租赁协议开始时间
                // The start and end pickers share one listener; only the last constructor argument
                // differs between them.
                PopSelectDate dialogStart = new PopSelectDate(mContext, 1, 1);
                dialogStart.setOnSelectDatePopListener(this);
                dialogStart.showPopupWindow();
                break;
            case R.id.tv_seller_info_zulin_end_time: // 租赁协议结束时间
                PopSelectDate dialogEnd = new PopSelectDate(mContext, 1, 2);
                dialogEnd.setOnSelectDatePopListener(this);
                dialogEnd.showPopupWindow();
                break;
            case R.id.et_seller_info_account_bank_detail: // 开户支行
                // Branch lookup depends on the bank and its province and city. If they are still
                // empty, the empty strings are passed through.
                getBankBranchInfo(mBankCode, mBankProviceCode, mBankCityCode);
                break;
            case R.id.iv_seller_info_update_zulin_one: // 租赁协议1
                // The position decides which of the four lease slots receives the picked image.
                // All four slots share the upload type "agreements".
                mZulinUploadImagePosition = 1;
                mUploadImageType = "agreements";
                addPicture();
                break;
            case R.id.iv_seller_info_update_zulin_two: // 租赁协议2
                mZulinUploadImagePosition = 2;
                mUploadImageType = "agreements";
                addPicture();
                break;
            case R.id.iv_seller_info_update_zulin_three: // 租赁协议3
                mZulinUploadImagePosition = 3;
                mUploadImageType = "agreements";
                addPicture();
                break;
            case R.id.iv_seller_info_update_zulin_four: // 租赁协议4
                mZulinUploadImagePosition = 4;
                mUploadImageType = "agreements";
                addPicture();
                break;
            case R.id.tv_seller_info_update_account_bank_card: // 开户银行卡
                // The bank card and site proof pictures are selected through mAddPictureType (4
                // and 5), not through mUploadImageType.
                mAddPictureType = 4;
                addPicture();
                break;
            case R.id.iv_seller_info_update_licence: // 营业执照
                mUploadImageType = "licensePic";
                addPicture();
                break;
            case R.id.iv_seller_info_update_zulin_delete_one:
                // 删除图片
                deleteUploadImage("agreements", iv_zulin_one.getTag().toString(), iv_zulin_one, iv_zulin_delete_one);
                break;
            case R.id.iv_seller_info_update_zulin_delete_two:
                // 删除图片
                deleteUploadImage("agreements", iv_zulin_two.getTag().toString(), iv_zulin_two, iv_zulin_delete_two);
                break;
            case R.id.iv_seller_info_update_zulin_delete_three:
                // 删除图片
                deleteUploadImage("agreements", iv_zulin_three.getTag().toString(), iv_zulin_three, iv_zulin_delete_three);
                break;
            case R.id.iv_seller_info_update_zulin_delete_four:
                // 删除图片
                deleteUploadImage("agreements", iv_zulin_four.getTag().toString(), iv_zulin_four, iv_zulin_delete_four);
                break;
            case R.id.tv_seller_info_yqm_check: // 邀请码
                // The invite code is trimmed, so input made only of spaces counts as empty and is
                // rejected before any request.
                mInviteCode = et_yqm.getText().toString().trim();
                if (TextUtils.isEmpty(mInviteCode)) {
                    ToastUtil.showText(mContext, "请输入邀请码");
                    return;
                }
                hideSoftInputFromWindow();
                // 验证邀请码
                verifyInviteCode(mInviteCode);
                break;
            case R.id.titlebarCommon_iv_btnLeft: // 返回
                onBackPressed();
                break;
            case R.id.tv_seller_info_submit: // 提交资料
                // Submit and save run the same input check; only mButtonType ("1" or "0") tells
                // them apart.
                mButtonType = "1";
                getCheckParamsInput();
                break;
            case R.id.tv_seller_info_save: // 保存资料
                mButtonType = "0";
                getCheckParamsInput();
                break;
            case R.id.tv_seller_info_store_detail_address: // 门店地址
                Intent intent = new Intent(mContext, AddressLocationActivity.class);
                // The request code 1004 must match the one the result handler checks for the store
                // location.
                startActivityForResult(intent, 1004);
                break;
            case R.id.wheelThree_tv_close: // 关闭地址选择框
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.wheelThree_tv_finish: // 完成地址选择
                if (mFrom == 3) {
                    // 经营范围
                    int wheelTwo = wv_district.getCurrentItem();
                    // An out-of-range wheel index leaves mGradeThree as it was.
                    if (mGradeThreeList != null && wheelTwo != -1 && wheelTwo < mGradeThreeList.size()) {
                        mGradeThree = mGradeThreeList.get(wv_district.getCurrentItem());
                    }

                    String businessScope = "";
                    // mBusinessScope takes an id only when all three levels are chosen. A partial
                    // choice updates the label but keeps the previous scope id.
                    if (null != mGradeOne && null != mGradeTwo && null != mGradeThree) {
                        mBusinessScope = mGradeThree.id;
                        businessScope = mGradeOne.text + "-" + mGradeTwo.text + "-" + mGradeThree.text;
                    } else if (null != mGradeOne && null != mGradeTwo) {
                        businessScope = mGradeOne.text + "-" + mGradeTwo.text;
                    } else if (null != mGradeOne) {
                        businessScope = mGradeOne.text;
                    }
                    // The licence image query runs only when some scope text was built.
                    if (!TextUtils.isEmpty(businessScope)) {
                        tv_scope_business.setText(businessScope);
                        getAccessLicenceImage();
                    }
                } else {
                    // 其他
                    int wheelTwo = this.wv_district.getCurrentItem();
                    // An out-of-range index leaves mDistrict as it was.
                    if (mDistrictList != null && wheelTwo != -1 && wheelTwo < mDistrictList.size()) {
                        mDistrict = mDistrictList.get(this.wv_district.getCurrentItem());
                    }

                    String address = "";
                    // The label is built from the deepest level available, for example "P-C-D",
                    // "P-C" or "P". Only the codes of the levels present are written.
                    if (null != mProvince && null != mCity && null != mDistrict) {
                        address = mProvince.name + "-" + mCity.name + "-" + mDistrict.name;
                        if (mFrom == 1) {
                            mProcinceCode = mProvince.code;
                            mCityCode = mCity.code;
                            mDistrictCode = mDistrict.code;
                        } else if (mFrom == 4) {
                            mStoreAddressProviceCode = mProvince.code;
                            mStoreAddressCityCode = mCity.code;
                            mStoreAddressDistrictCode = mDistrict.code;
                        } else {
                            mBankProviceCode = mProvince.code;
                            mBankCityCode = mCity.code;
                            mBankDistrictCode = mDistrict.code;
                        }
                    } else if (null != mProvince && null != mCity) {
                        address = mProvince.name + "-" + mCity.name;
                        if (mFrom == 1) {
                            mProcinceCode = mProvince.code;
                            mCityCode = mCity.code;
                        } else if (mFrom == 4) {
                            mStoreAddressProviceCode = mProvince.code;
                            mStoreAddressCityCode = mCity.code;
                        } else {
                            mBankProviceCode = mProvince.code;
                            mBankCityCode = mCity.code;
                        }
                    } else if (null != mProvince) {
                        address = mProvince.name;
                        if (mFrom == 1) {
                            mProcinceCode = mProvince.code;
                        } else if (mFrom == 4) {
                            mStoreAddressProviceCode = mProvince.code;
                        } else {
                            mBankProviceCode = mProvince.code;
                        }
                    }
                    if (!TextUtils.isEmpty(address)) {
                        if (mFrom == 1) {
                            tv_seller_address.setText(address);
                        } else if (mFrom == 4) {
                            tv_store_detail_addr.setText(address);
                        } else {
                            tv_account_address.setText(address);
                            // A new bank address clears the branch text and code, because the
                            // branch was looked up for the old province and city.
                            et_account_bank_detail.setText("");
                            mBankCardBranchCode = "";
                        }
                    }
                }
                // The panel closes even when nothing was selected.
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.wheelTwo_tv_close: // 经营内容
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_xueli: // 学历
                mXueliDialog.showPopupWindow(view);
                break;
            case R.id.wheelTwo_tv_finish:
                int wheelTwo = this.wv_grade_two.getCurrentItem();
                // An out-of-range index leaves mGradeTwo as it was.
                if (mGradeTwoList != null && wheelTwo != -1 && wheelTwo < mGradeTwoList.size()) {
                    mGradeTwo = mGradeTwoList.get(this.wv_grade_two.getCurrentItem());
                }

                String address = "";
                // mBusinessContent is set only when both levels are chosen; this local holds the
                // content label, not an address.
                if (null != mGradeOne && null != mGradeTwo) {
                    mBusinessContent = mGradeTwo.id;
                    address = mGradeOne.text + "-" + mGradeTwo.text;
                } else if (null != mGradeOne) {
                    address = mGradeOne.text;
                }
                if (!TextUtils.isEmpty(address)) {
                    tv_content_business.setText(address);
                }
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_update_image_btn: // 经营范围上传图片
                // With mInputCode 1 the shop type comes from the personal or company radio
                // buttons, otherwise from mBankCardType.
                String shopType = 1 == mInputCode ? mShopType : mBankCardType;
                Intent goModule = new Intent(mContext, LetaoManageSellerInfoUpdateImageActivity.class);
                goModule.putExtra("material_num", mTempImageCode);
                goModule.putExtra("shop_type", shopType);
                goModule.putExtra("business_scope", mBusinessScope);
                goModule.putExtra("unlegal_person", mUnLegalPerson);
                goModule.putExtra("input_type", mInputCode);
                // The request code 551 must match the one the result handler checks for the image
                // page.
                startActivityForResult(goModule, 551);
                break;
            case R.id.titlebarCommon_iv_btnRight: // 帮助
                Intent helpIntent = new Intent(mContext, LetaoManageWebSiteActivity.class);
                helpIntent.putExtra("url", HttpH5XutilsClientUtils.help());
                startActivity(helpIntent);
                break;
        }
    }

}
