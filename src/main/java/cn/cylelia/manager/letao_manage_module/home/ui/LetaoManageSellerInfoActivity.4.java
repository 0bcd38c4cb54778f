package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoIdentifyVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import widget.OnWheelChangedListener;

/**
 * 卖家信息 Activity
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener, ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback, LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

    private EditText et_seller_name, et_seller_short_name, et_seller_licence_number, et_seller_address_detail;
    private EditText et_seller_business, et_seller_time_start, et_seller_time_end;
    private EditText et_seller_legal_name, et_seller_id_number,
            et_seller_legal_phone, et_seller_legal_phone_again;
    private EditText et_seller_contact_name, et_seller_contact_phone,
            et_seller_contact_mail, et_seller_store_name;
    private EditText  et_account_bank_detail, et_account_card_number;
    private EditText et_account_id_card_number, et_account_phone,
            et_account_name;

    private CheckBox cb_shop_area_school, cb_shop_area_mall,
            cb_shop_area_umland, cb_shop_area_village, cb_shop_area_office,
            cb_shop_area_live, cb_shop_area_hospital, cb_idCard_data_long;
    private EditText et_yingye_area,et_yqm;
    private EditText et_dian_year, et_rike_liuliang, et_dianyuan_num;
    private EditText et_dianzhu_year;

    private ImageView iv_arrow;
    private RadioButton rb_shop_personal, rb_shop_company, rb_account_card_gov,
            rb_account_card_personal, rb_account_card_not_legal_man;
    private TextView tv_shop_belong, tv_seller_address, et_seller_effective_date,
            et_seller_effective_date_start;
    private TextView tv_store_detail_addr;

    /**
     * Popup state that drives the arrow image. It is flipped by both setArrowTurn and
     * onInnerTaskClick.
     */
    private boolean isShow;

    /**
     * Maps a recognized bank name to its code. It may be null, in which case the code is not
     * updated.
     */
    private List<LetaoManageSellerInfoBankVO> bankList;

    /**
     * Reads every input into the member fields and then runs checkCodeOption. It mirrors
     * getParamsInput except that it does not read mBankName, so a field added to one should be
     * added to the other.
     */
    private void getCheckParamsInput() {
        mInviteCode = et_yqm.getText().toString().trim();
        mShopName = et_seller_name.getText().toString().trim();
        mShopShortName = et_seller_short_name.getText().toString().trim();
        mLicenceNum = et_seller_licence_number.getText().toString().trim();
        mAddressDetail = et_seller_address_detail.getText().toString().trim();
        mBusinessMain = et_seller_business.getText().toString().trim();
        mTermBegin = et_seller_time_start.getText().toString().trim();
        mTermEnd = et_seller_time_end.getText().toString().trim();
        mLegalName = et_seller_legal_name.getText().toString().trim();
        mLegalID = et_seller_id_number.getText().toString().trim();
        mValidityDate = et_seller_effective_date.getText().toString().trim();
        mValidityDateStart = et_seller_effective_date_start.getText()
                .toString().trim();
        mLegalPhone = et_seller_legal_phone.getText().toString().trim();
        mLegalPhoneAgain = et_seller_legal_phone_again.getText().toString()
                .trim();
        mContactName = et_seller_contact_name.getText().toString().trim();
        mContactPhone = et_seller_contact_phone.getText().toString().trim();
        mContactEmail = et_seller_contact_mail.getText().toString().trim();
        mStoreName = et_seller_store_name.getText().toString().trim();
        mSubAddress = et_shop_address.getText().toString().trim();

        mBankBranchName = et_account_bank_detail.getText().toString().trim();
        mBankCardNum = et_account_card_number.getText().toString().trim();

        mBankPersonId = et_account_id_card_number.getText().toString().trim();
        mBankPersonPhone = et_account_phone.getText().toString().trim();
        mBankPersonName = et_account_name.getText().toString().trim();

        mBusinessScopeText = tv_scope_business.getText().toString().trim();
        mBusinessContentText = tv_content_business.getText().toString().trim();

        StringBuffer businessCircleBuffer = new StringBuffer();
        if (cb_shop_area_school.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_school.getTag() + ",");
        }
        if (cb_shop_area_mall.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_mall.getTag() + ",");
        }
        if (cb_shop_area_umland.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_umland.getTag() + ",");
        }
        if (cb_shop_area_village.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_village.getTag() + ",");
        }
        if (cb_shop_area_office.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_office.getTag() + ",");
        }
        if (cb_shop_area_live.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_live.getTag() + ",");
        }
        if (cb_shop_area_hospital.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_hospital.getTag() + ",");
        }
        // Each tag is appended with a trailing comma that is cut off here. For example, two boxes
        // tagged 1 and 3 give "1,3," and then "1,3". With nothing checked the buffer stays empty
        // and mBusinessCircle keeps whatever it held before, initially "".
        if (businessCircleBuffer.length() > 1) {
            mBusinessCircle = businessCircleBuffer.substring(0,
                    businessCircleBuffer.length() - 1);
        }

        mYingyeArea = et_yingye_area.getText().toString().trim();
        mDianYear = et_dian_year.getText().toString().trim();
        mRikeLiuliang = et_rike_liuliang.getText().toString().trim();
        mDianyuanNum = et_dianyuan_num.getText().toString().trim();
        mDianzhuYear = et_dianzhu_year.getText().toString().trim();

        checkCodeOption();
    }

    /**
     * Reads every input into the member fields and ends by saving through saveSellerInfo. It is
     * called after a scan, once mMaterialNum and mButtonType are set.
     */
    private void getParamsInput() {
        mInviteCode = et_yqm.getText().toString().trim();
        mShopName = et_seller_name.getText().toString().trim();
        mShopShortName = et_seller_short_name.getText().toString().trim();
        mLicenceNum = et_seller_licence_number.getText().toString().trim();
        mAddressDetail = et_seller_address_detail.getText().toString().trim();
        mBusinessMain = et_seller_business.getText().toString().trim();
        mTermBegin = et_seller_time_start.getText().toString().trim();
        mTermEnd = et_seller_time_end.getText().toString().trim();
        mLegalName = et_seller_legal_name.getText().toString().trim();
        mLegalID = et_seller_id_number.getText().toString().trim();
        mValidityDate = et_seller_effective_date.getText().toString().trim();
        mValidityDateStart = et_seller_effective_date_start.getText()
                .toString().trim();
        mLegalPhone = et_seller_legal_phone.getText().toString().trim();
        mLegalPhoneAgain = et_seller_legal_phone_again.getText().toString()
                .trim();
        mContactName = et_seller_contact_name.getText().toString().trim();
        mContactPhone = et_seller_contact_phone.getText().toString().trim();
        mContactEmail = et_seller_contact_mail.getText().toString().trim();
        mStoreName = et_seller_store_name.getText().toString().trim();
        mSubAddress = et_shop_address.getText().toString().trim();

        mBankBranchName = et_account_bank_detail.getText().toString().trim();
        mBankCardNum = et_account_card_number.getText().toString().trim();

        mBankPersonId = et_account_id_card_number.getText().toString().trim();
        mBankPersonPhone = et_account_phone.getText().toString().trim();
        mBankPersonName = et_account_name.getText().toString().trim();

        mBusinessScopeText = tv_scope_business.getText().toString().trim();
        mBusinessContentText = tv_content_business.getText().toString().trim();
        mBankName = tv_account_bank_name.getText().toString().trim();


        StringBuffer businessCircleBuffer = new StringBuffer();
        if (cb_shop_area_school.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_school.getTag() + ",");
        }
        if (cb_shop_area_mall.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_mall.getTag() + ",");
        }
        if (cb_shop_area_umland.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_umland.getTag() + ",");
        }
        if (cb_shop_area_village.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_village.getTag() + ",");
        }
        if (cb_shop_area_office.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_office.getTag() + ",");
        }
        if (cb_shop_area_live.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_live.getTag() + ",");
        }
        if (cb_shop_area_hospital.isChecked()) {
            businessCircleBuffer.append(cb_shop_area_hospital.getTag() + ",");
        }
        // Same trailing-comma cut as in getCheckParamsInput. With nothing checked, the previous
        // mBusinessCircle is kept.
        if (businessCircleBuffer.length() > 1) {
            mBusinessCircle = businessCircleBuffer.substring(0,
                    businessCircleBuffer.length() - 1);
        }

        mYingyeArea = et_yingye_area.getText().toString().trim();
        mDianYear = et_dian_year.getText().toString().trim();
        mRikeLiuliang = et_rike_liuliang.getText().toString().trim();
        mDianyuanNum = et_dianyuan_num.getText().toString().trim();
        mDianzhuYear = et_dianzhu_year.getText().toString().trim();
        LogUtil.e("myapp", "mBusinessCircle == " + mBusinessCircle);
        saveSellerInfo();
    }

    @Override
    public void onInnerTaskClick(ActiveTaskInnerTaskVO innerTaskVO) {
        tv_shop_belong.setText(innerTaskVO.name);
        mIndustryId = String.valueOf(innerTaskVO.id);
        // Selecting an item flips isShow and always sets the down arrow, whatever isShow was.
        isShow = !isShow;
        iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_down);
    }

    /**
     * popwindow消失时箭头变化
     */
    public void setArrowTurn() {

        // The arrow is chosen from isShow before it is flipped. When isShow is true the down arrow
        // is shown and isShow becomes false.
        if (isShow) {
            iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_down);
        } else {
            iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_up);
        }
        isShow = !isShow;
    }

    /**
     * 银行选择点击事件
     */
    @Override
    public void onDialogBankItemClick(LetaoManageSellerInfoBankVO bankItemVo, int type) {
        // type 1 picks the bank, 2 picks a branch of that bank and 3 picks the business scope. Any
        // other value does nothing.
        if (1 == type) {
            tv_account_bank_name.setText(bankItemVo.name);
            mBankCode = bankItemVo.code;
            // A new bank invalidates the branch, so the branch text and code are cleared and must
            // be picked again with type 2.
            et_account_bank_detail.setText("");
            mBankCardBranchCode = "";
        } else if (2 == type) {
            et_account_bank_detail.setText(bankItemVo.name);
            mBankCardBranchCode = bankItemVo.code;
        } else if (3 == type) {
            mBusinessScope = bankItemVo.code;
            tv_scope_business.setText(bankItemVo.name);
            // Choosing a scope triggers getAccessLicenceImage right away.
            getAccessLicenceImage();
        }
    }

    /**
     * 日期选择框
     */
    private PopSelectDate mSelectDataPop;

    /**
     * 日期选择框数据填充
     */
    private void showSelectDataPop(int type) {
        // A new popup is made on each call, and it gets the anonymous listener below rather than
        // this activity as its listener.
        mSelectDataPop = new PopSelectDate(mContext,
                1, type);
        mSelectDataPop
                .setOnSelectDatePopListener(new PopSelectDate.OnSelectDatePopListener() {

                    @Override
                    public void onSelectDatePopClick(String year, String month,
                                                     String day, int type, int dateType) {
                        // The parts are joined as given, with no padding here. dateType 1 fills
                        // the start date, and any other value fills the effective date.
                        String result = year + "-" + month + "-" + day;
                        if (1 == dateType) {
                            et_seller_effective_date_start.setText(result);
                        } else {
                            et_seller_effective_date.setText(result);
                        }
                    }
                });
        mSelectDataPop.showPopupWindow();
    }
    private TextView tv_account_bank_name, tv_content_business,
            tv_scope_business;

    /**
     * Target file for a camera capture, checked when request 293 returns.
     */
    private File mImageFile;

    /**
     * 卖家信息
     */
    private String mShopName = "";
    /**
     * 卖家信息
     */
    private String mShopShortName = "";
    /**
     * 卖家信息
     */
    private String mLicenceNum = "";
    /**
     * 卖家信息
     */
    private String mAddressDetail = "";
    /**
     * 卖家信息
     */
    private String mTermBegin = "";
    /**
     * 卖家信息
     */
    private String mTermEnd = "";
    /**
     * 卖家信息
     */
    private String mBusinessMain = "";
    /**
     * 卖家信息
     */
    private String mLegalName = "";
    /**
     * 卖家信息
     */
    private String mLegalID = "";

    /**
     * 卖家信息
     */
    private String mValidityDate = "";
    /**
     * 卖家信息
     */
    private String mValidityDateStart = "";
    /**
     * 卖家信息
     */
    private String mLegalPhone = "";
    /**
     * 卖家信息
     */
    private String mLegalPhoneAgain = "";
    /**
     * 卖家信息
     */
    private String mContactName = "";
    /**
     * 卖家信息
     */
    private String mContactPhone = "";
    /**
     * 卖家信息
     */
    private String mContactEmail = "";
    /**
     * 卖家信息
     */
    private String mBusinessScope = "";
    /**
     * 卖家信息
     */
    private String mIndustryId = "";
    /**
     * 卖家信息
     */
    private String mBusinessCircle = "";
    /**
     * 卖家信息
     */
    private String mStoreName = "";
    /**
     * 卖家信息
     */
    private String mBankCardNum = "";
    /**
     * 卖家信息
     */
    private String mBankCode = "";
    /**
     * 卖家信息
     */
    private String mBankName = "";
    /**
     * 卖家信息
     */
    private String mBankCardBranchCode = "";
    /**
     * 卖家信息
     */
    private String mBankBranchName = "";
    /**
     * 卖家信息
     */
    private String mBankPersonId = "";
    /**
     * 卖家信息
     */
    private String mBankPersonPhone = "";
    /**
     * 卖家信息
     */
    private String mMaterialNum = "";
    /**
     * 卖家信息
     */
    private String mBankPersonName = "";

    /**
     * 邀请码
     */
    private String mInviteCode = "";

    /**
     * 按钮类型：0，卖家资料保存 1，卖家资料提交
     */
    private String mButtonType;

    /**
     * 营业范围
     */
    private String mBusinessScopeText = "";
    /**
     * 营业内容
     */
    private String mBusinessContentText = "";

    /**
     * 营业执照等其他零时数据
     */
    private String mYingyeArea = "";
    private String mDianYear = "";
    private String mRikeLiuliang = "";
    private String mDianyuanNum = "";
    private String mDianzhuYear = "";

    /**
     * 详细地址
     */
    private String mAddress = "";
    private String mAddressName = "";
    private String mSubAddress = "";
    /**
     * Set from the location result of request 1004, and may be null if that result lacks the
     * extra.
     */
    private String mLat = "";
    private String mLng = "";

    private EditText et_shop_address;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode ==RESULT_OK) {
            // 保存时扫码返回
            if (requestCode == 1001) {
                // The scanned value comes from the extra "result_string".
                mMaterialNum = data.getStringExtra("result_string");
                LogUtil.e("myapp", "保存扫码mMaterialNum === " + mMaterialNum);
                ToastUtil.showToast(mContext, "扫描成功");
                // The button type is set before getParamsInput because that call ends in
                // saveSellerInfo. Request 1001 saves with "0", and request 1008 below uses "1".
                mButtonType = "0";
                getParamsInput();

            } else if (requestCode == 1008) {
                mMaterialNum = data.getStringExtra("result_string");
                LogUtil.e("myapp", "保存并提交扫码mMaterialNum === " + mMaterialNum);
                ToastUtil.showToast(mContext, "扫描成功");
                mButtonType = "1";

                getParamsInput();

            } else if (requestCode == 1004) {
                // lat and lng are replaced on every result. Address and name below are only
                // replaced when non-empty, so an earlier value survives a partial result.
                mLat = data.getStringExtra("lat");
                mLng = data.getStringExtra("lng");
                String dataAddress = data.getStringExtra("address");
                String dataAddressName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(dataAddressName)) {
                    mAddressName = dataAddressName;
                }
                if (!TextUtils.isEmpty(dataAddress)) {
                    mAddress = dataAddress;
                }
                // The shown text is the address and the name joined with no separator.
                tv_store_detail_addr.setText(mAddress + mAddressName);
            }
        }
        // 识别结果返回，只填充尚未填写的内容
        if (requestCode == 551 && resultCode == 4386) {
            // Recognition results only fill fields that are blank after trimming, so anything the
            // user already typed is kept. Each filled field sets both the member and the view, so
            // the two agree before the inputs are read again.
            String identifyVOString = data.getStringExtra("back_info");
            if (identifyVOString != null && !identifyVOString.isEmpty()) {
                LetaoIdentifyVO identifyVO = JSON.parseObject(
                        identifyVOString, LetaoIdentifyVO.class);
                if (identifyVO != null) {


                    String text_seller_name = et_seller_name.getText()
                            .toString().trim();
                    if (identifyVO.Company != null && !identifyVO.Company.isEmpty()) {
                        if (TextUtils.isEmpty(text_seller_name)) {
                            mShopName = identifyVO.Company;//卖家名称
                            et_seller_name.setText(identifyVO.Company);
                        }

                    }

                    String text_seller_address_detail = et_seller_address_detail.getText().toString().trim();
                    if (identifyVO.Address != null && !identifyVO.Address.isEmpty()) {
                        if (TextUtils.isEmpty(text_seller_address_detail)) {
                            mAddressDetail= identifyVO.Address;//卖家地址
                            et_seller_address_detail.setText(identifyVO.Address);
                        }

                    }

                    String text_seller_licence_number = et_seller_licence_number.getText().toString().trim();
                    if (identifyVO.business_license_no != null && !identifyVO.business_license_no.isEmpty()) {
                        if (TextUtils.isEmpty(text_seller_licence_number)) {
                            mLicenceNum = identifyVO.business_license_no;//执照号码
                            et_seller_licence_number.setText(identifyVO.business_license_no);

                        }

                    }

                    String text_seller_time_end = et_seller_time_end.getText().toString().trim();
                    if (identifyVO.business_term_end != null && !identifyVO.business_term_end.isEmpty()) {
                        if (TextUtils.isEmpty(text_seller_time_end)) {
                            // A term of "长期" or "永久" is stored as the date 2999-12-31 in both the
                            // view and mTermEnd. Any other value is copied as given.
                            if (identifyVO.business_term_end.equals("长期") || identifyVO.business_term_end.equals("永久")) {
                                et_seller_time_end.setText("2999-12-31");
                                mTermEnd = "2999-12-31";
                            } else {

                                et_seller_time_end.setText(identifyVO.business_term_end);
                                mTermEnd = identifyVO.business_term_end;
                            }
                        }

                    }

                    String text_seller_legal_name = et_seller_legal_name.getText().toString().trim();
                    if (identifyVO.Name != null && !identifyVO.Name.isEmpty()) {
                        if (TextUtils.isEmpty(text_seller_legal_name)) {
                            mLegalName = identifyVO.Name; //法人姓名
                            et_seller_legal_name.setText(identifyVO.Name);

                        }

                    }

                    String text_seller_id_number = et_seller_id_number.getText().toString().trim();
                    if (identifyVO.IdCard != null && !identifyVO.IdCard.isEmpty()) {
                        if (TextUtils.isEmpty(text_seller_id_number)) {
                            mLegalID = identifyVO.IdCard;//法人身份证
                            et_seller_id_number.setText(identifyVO.IdCard);
                        }

                    }

                    String text_account_card_number = et_account_card_number.getText().toString().trim();
                    if (identifyVO.bank_card_number != null && !identifyVO.bank_card_number.isEmpty()) {
                        if (TextUtils.isEmpty(text_account_card_number)) {
                            mBankCardNum = identifyVO.bank_card_number;//银行卡号
                            et_account_card_number.setText(identifyVO.bank_card_number);
                        }

                    }

                    String text_account_card_number2 = tv_account_bank_name.getText().toString().trim();
                    if (identifyVO.bank_name != null && !identifyVO.bank_name.isEmpty()) {
                       // The bank code is looked up by exact name in bankList, and with several
                       // matches the last one wins. With no list or no match, mBankCode keeps its
                       // earlier value even though the name on screen has changed.
                       if (TextUtils.isEmpty(text_account_card_number2)){
                           tv_account_bank_name.setText(identifyVO.bank_name);
                           if (bankList != null) {
                               for (LetaoManageSellerInfoBankVO bankVO : bankList) {
                                   if (identifyVO.bank_name.equals(bankVO.name)) {
                                       mBankCode = bankVO.code;
                                   }
                               }
                           }
                       }

                    }
                }

            }
        }
        // The recognition branch above runs before this return because it arrives with result code
        // 4386 rather than RESULT_OK. Everything in the switch below requires RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 312:
                if (data == null) {
                    ToastUtil.showToast(mContext,
                            R.string.choose_picture_err);
                    return;
                }
                // An empty path means the picked item could not be resolved to a file path, so
                // nothing is copied.
                final String picPath = TakePictureUtil.getPicPathForKITKAT(
                        mContext, data.getData());
                if (TextUtils.isEmpty(picPath)) {
                    ToastUtil.showText(mContext, "请选择图库图片");
                    return;
                }
                copyFile(picPath);
                break;
            case 293:
                // mImageFile must have been set before the camera was started. If it is null there
                // is no captured file to compress.
                if (mImageFile == null) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    return;
                }
                compressBitmap(mImageFile);
                break;
            case 296:
                if (data == null) {
                    ToastUtil.showToast(mContext,
                            R.string.choose_picture_err);
                    return;
                }
                final String picPathNormal = TakePictureUtil.getPicPathNormal(
                        mContext, data.getData());
                copyFile(picPathNormal);
                break;
            case 344:
                try {
                // The loading view is shown now, and message 102488 is sent to handler after 1000
                // ms. The timer thread only sends the message and touches no views.
                showLD();
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(102488);

                    }
                };
                timer.schedule(task, 1000);
		    }catch (Exception e){

			}
                break;
            case 1005:
                getPicFromCamera(true);
                break;
            case 1006:
                addPictureDialog();
                break;
            default:
                break;
        }
    }

    private void setContentIsEditable(boolean isHaveBusinessRange) {
        // Passing false locks the form. Passing true changes nothing and does not unlock fields
        // that were locked earlier.
        if (!isHaveBusinessRange) {
            setEditTextEditableOff(et_seller_name);//卖家名称
            setEditTextEditableOff(et_seller_short_name);//卖家简称
            setEditTextEditableOff(et_seller_licence_number);//营业执照号码
            setEditTextEditableOff(et_seller_address_detail);//卖家地址
            setEditTextEditableOff(et_seller_business);
            setEditTextEditableOff(et_seller_time_start);//起始时间
            setEditTextEditableOff(et_seller_time_end);//截止时间
            setEditTextEditableOff(et_seller_legal_name);//法人姓名
            setEditTextEditableOff(et_seller_id_number);//法人身份证
            setEditTextEditableOff(et_seller_legal_phone);//法人电话号码
            setEditTextEditableOff(et_seller_legal_phone_again);//法人重复电话号码
            setEditTextEditableOff(et_seller_contact_name);//联系人姓名
            setEditTextEditableOff(et_seller_contact_phone);//联系人电话号码
            setEditTextEditableOff(et_seller_contact_mail);//联系人邮箱
            setEditTextEditableOff(et_seller_store_name);//店铺名称
            setEditTextEditableOff(et_account_card_number);//结算账户银行卡号码
            setEditTextEditableOff(et_account_bank_detail);//支行信息
            setEditTextEditableOff(et_account_id_card_number);//结算账户身份证
            setEditTextEditableOff(et_account_phone);//结算账户预留手机号
            setEditTextEditableOff(et_account_name);//结算账户姓名


            // Checkboxes, radio buttons and the date and address TextViews are disabled outright,
            // unlike the EditTexts above, which only lose focus.
            cb_shop_area_school.setEnabled(false);//学校区

            cb_shop_area_mall.setEnabled(false);//商场区

            cb_shop_area_umland.setEnabled(false);

            cb_shop_area_village.setEnabled(false);//村落

            cb_shop_area_office.setEnabled(false);//办公区

            cb_shop_area_live.setEnabled(false);//住宅区

            cb_shop_area_hospital.setEnabled(false);//医院

            cb_idCard_data_long.setEnabled(false);

            et_seller_effective_date.setEnabled(false);

            et_seller_effective_date_start.setEnabled(false);

            rb_shop_personal.setEnabled(false);//卖家类型

            rb_shop_company.setEnabled(false);//卖家类型

            rb_account_card_gov.setEnabled(false);//结算账户银行卡类型

            rb_account_card_personal.setEnabled(false);//结算账户银行卡类型

            rb_account_card_not_legal_man.setEnabled(false);//结算账户银行卡类型
            tv_seller_address.setEnabled(false);
        }
    }


    /**
     * Clearing both focus flags stops typing and keeps the soft keyboard from opening. The view
     * stays enabled, so its text keeps its normal look.
     */
    private void setEditTextEditableOff(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

}
