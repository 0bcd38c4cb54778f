package cn.cylelia.manager.letao_manage_module.home.ui;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeOneVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeThreeVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeTwoVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoStoreGetCodeDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * Acts as the listener for its own clicks, radio changes, touches, wheel scrolls, pops, loading
 * callback, bank dialog and date pop, so every callback for this screen is handled by this one
 * class.
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
		OnWheelChangedListener, ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
		LetaoManageBankSelectDialog.OnDialogClickListener,
		PopSelectDate.OnSelectDatePopListener {

	private int mAddPictureType = 1;

	// 填写的数据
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
	private String mBankPersonId = "";// 持卡人身份证号
	private String mBankPersonPhone = "";// 持卡人手机号
	private String mMaterialNum = "";
	private String mBankPersonName = "";// 持卡人名字
	private String mImageType = "";

	private String mStoreAddress = "";// 店铺详细地址
	private String mShopId = "";

	private String mStoreAddressProviceCode = "";
	private String mStoreAddressCityCode = "";
	private String mStoreAddressDistrictCode = "";

	private String mInviteCode = "";
	private int mIsSameAddress = -1;

	private String mBusinessScopeText = "";
	private String mBusinessContentText = "";
	private String mUnLegalPerson = "";// 非法人银行卡持卡人
	// 拍照图片
	private File mImageFile;
	private String mTempId = "";
	private String mTempImageCode = "";
	private String mIsMaterialNumber = "";
	private int mInputCode = 1;

	private String mSex = "";
	private String mYingyeArea = "";
	private String mDianYear = "";
	private String mRikeLiuliang = "";
	private String mDianyuanNum = "";
	private String mDianzhuYear = "";
	private String mXueli = "";
	private String mRenzhengPinzhengType = "";
	private String mZulinStartTime = "";
	private String mZulinEndTime = "";
	private String mUploadImageType = "";
	/**
	 * Selects which of the four agreement image slots gets the next picture. Only 1 to 4 map to a
	 * slot; any other value makes the handler show and upload nothing.
	 */
	private int mZulinUploadImagePosition = 1;


	// 地址
	private String mAddress = "";
	private String mAddressName = "";
	private String mSubAddress = "";
	private String mLat = "";
	private String mLng = "";

	/**
	 * Held as a string, not an int, so it starts as the text "0".
	 */
	private String mRegisterType = "0";

	/**
	 * Unlike the form fields above, which start as empty strings, this starts as null until
	 * something assigns it.
	 */
	private String mButtonType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_letao_manage_seller_info);
		Intent intent = getIntent();
		// Missing extras fall back to defaults: editable and new shop both true, old store 0, from
		// type 0.
		mTitle = intent.getStringExtra("seller_info_title");
		isEditable = intent.getBooleanExtra("seller_info_editable", true);
		isNewShop = intent.getBooleanExtra("seller_info_is_new", true);
		mIsOldStore = intent.getIntExtra("is_old_store", 0);
		// Only overwritten when the extra is present, so mShopId stays "" rather than null when no
		// id is passed.
		if (intent.getStringExtra("shop_id") != null) {
			mShopId = intent.getStringExtra("shop_id");
		}
		mFromType = intent.getIntExtra("from_type", 0);
		// Runs after every extra has been read, so the flags above already hold their final values
		// when the views are set up.
		initView();
	}

	private Random random = new Random();
	/**
	 * Produces a 14-digit string, four digits of year followed by two each of month, day, hour,
	 * minute and second.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	private LoadingView mLoading;

	/**
	 * Created with no Looper argument while the activity is being constructed, so it runs on the
	 * main thread and may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 图片拍摄/选取完成后显示并上传
			if (102488 == msg.what) {
				// Only messages whose what is 102488 are handled; all others are ignored.
				// mImageFile must already be set when one arrives, or getAbsolutePath throws.
				LogUtil.e("myapp", "imagePath == " + mImageFile.getAbsolutePath());
				// A switch on a String throws on null, so mUploadImageType must never be null
				// here. An unmatched type shows and uploads nothing.
				switch (mUploadImageType) {
					case "storePic"://店铺图片
						ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_store);
						// Single-image types pass "" as the tag. Only the agreement slots pass a
						// non-empty one.
						updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, "", iv_store);
						break;
					case "legalPersonidOppositePic":
						ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_id_card_front);
						updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, "", iv_id_card_front);
						break;
					case "legalPersonidPositivePic":
						ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_id_card_against);
						updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, "", iv_id_card_against);
						break;
					case "licensePic":
						ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_licence);
						updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, "", iv_licence);
						break;
					case "agreements":
						// Each slot shows the image, uploads it with the slot's tag, then reveals
						// that slot's delete icon.
						switch (mZulinUploadImagePosition) {
							case 1:
								// The slot's tag must be set before a picture arrives, or
								// getTag().toString() throws.
								String tag1 = iv_zulin_one.getTag().toString();
								ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_zulin_one);
								updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, tag1, iv_zulin_one);
								// The delete icon is shown only once an image has been placed in
								// the slot.
								iv_zulin_delete_one.setVisibility(View.VISIBLE);
								break;
							case 2:
								String tag2 = iv_zulin_two.getTag().toString();
								ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_zulin_two);
								updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, tag2, iv_zulin_two);
								iv_zulin_delete_two.setVisibility(View.VISIBLE);
								break;
							case 3:
								String tag3 = iv_zulin_three.getTag().toString();
								ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_zulin_three);
								updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, tag3, iv_zulin_three);
								iv_zulin_delete_three.setVisibility(View.VISIBLE);
								break;
							case 4:
								String tag4 = iv_zulin_four.getTag().toString();
								ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_zulin_four);
								updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, tag4, iv_zulin_four);
								iv_zulin_delete_four.setVisibility(View.VISIBLE);

								break;

							default:
								break;
						}

						break;

					default:
						break;
				}

			}
		}
	};
	// 店铺信息
	private ImageView iv_store, iv_licence, iv_id_card_front, iv_id_card_against,
			iv_zulin_one,iv_zulin_delete_one, iv_zulin_two,iv_zulin_delete_two, iv_zulin_three,
			iv_zulin_delete_three, iv_zulin_four,iv_zulin_delete_four;
	private EditText et_seller_store_name, et_shop_address, et_seller_short_name, et_seller_licence_number,
			et_seller_legal_name , et_seller_id_number,
			et_seller_legal_phone, et_seller_legal_phone_again, et_seller_contact_name,
			et_seller_contact_phone, et_seller_contact_mail, et_seller_address_detail,
			et_seller_business, et_yingye_area, et_dian_year, et_rike_liuliang, et_dianyuan_num, et_dianzhu_year;
	private TextView  et_seller_effective_date, et_seller_effective_date_start,
			tv_seller_address, tv_shop_belong, tv_scope_business, tv_store_detail_addr,
			tv_scope_words_count, tv_content_business, tv_xueli,
			tv_zulin_start_time, tv_zulin_end_time, tv_update_image,  et_save, et_submit;
	private RadioGroup rg_seller_shop_type,  rg_dianzhu_sex, rg_yingye_zhizhao_renzheng;
	private RadioButton rb_shop_personal, rb_shop_company;
	private LinearLayout ll_selectArea, ll_wheel_two_area, ll_bank_card_idcard, ll_bank_card_phone,
			ll_detail_addr_zone, ll_legal_zone, ll_licence_zone, ll_phone, ll_account_card_zone, ll_yqm,
			ll_yingye_zhizhao_content, ll_zulin_hetong_content;
	private WheelView wv_province, wv_city, wv_district, wv_grade_one, wv_grade_two;
	private TextView tv_areaFinish, tv_areaClose, tv_wheel_two_finish, tv_wheel_two_close, tv_title;
	private CheckBox cb_shop_area_school, cb_shop_area_mall, cb_shop_area_umland,
			cb_shop_area_hospital, cb_shop_area_village, cb_shop_area_office, cb_shop_area_live,
			cb_idCard_data_long;

	private LetaoManageScopeBusinessGradeOneVO mGradeOne;
	private List<LetaoManageScopeBusinessGradeOneVO> mSBGradeOneList;

	private LetaoManageScopeBusinessGradeTwoVO mGradeTwo;
	private List<LetaoManageScopeBusinessGradeTwoVO> mGradeTwoList;

	private LetaoManageScopeBusinessGradeThreeVO mGradeThree;
	private List<LetaoManageScopeBusinessGradeThreeVO> mGradeThreeList;

	private Province mProvince;
	private List<Province> mProvinceList;

	private City mCity;
	private List<City> mCityList;

	private District mDistrict;
	private List<District> mDistrictList;

	private EditText et_seller_time_start, et_seller_time_end;
	private ScrollView sv_seller_info;
	private EditText et_seller_name, et_account_name,
			 et_account_phone, et_account_card_number, et_account_id_card_number, et_account_bank_detail, et_yqm;
	private RadioButton rb_account_card_personal, rb_account_card_gov, rb_account_card_not_legal_man;
	private RadioGroup rg_account_card_type;
	private TextView tv_account_address, tv_account_bank_name;
	private ImageView iv_arrow, iv_btnRight;

	private List<LetaoManageSellerInfoBankVO> bankList, mRangeList;

	private boolean isShow = false;
	private boolean isLegalShow = false;
	private boolean isAccountCardShow = false;
	private boolean isLicenceShow = false;// 营业执照信息显隐
	private TextView tv_licence_expand;// 营业执照展开

	private TextView tv_legal_expand, tv_account_card_expand ;// 展开

	private String mTitle;
	private LetaoStoreGetCodeDialog mGetCodeDialog;

	private boolean isEditable;
	private boolean isNewShop;
	private int mIsOldStore;
	private int mFrom;
	private int mFromType;

	private ActiveTaskInnerTaskPop mXueliDialog ;// 学历
	private ActiveTaskInnerTaskPop industryPop;// 行业分类
	private PopSelectDate mSelectDataPop;// 选择时间


}
