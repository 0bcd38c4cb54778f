/*
 * Runs a merchant onboarding form: it gathers shop, licence, legal-person, settlement-account and
 * shopkeeper details, uploads document photos, and posts everything to the server as signed form
 * requests. On open it either loads an existing record by shop id or obtains a temporary id and
 * image code, which later uploads and submits carry. Each request sorts its key names with
 * SortUtil, joins key_value pairs with '&', puts the MD5 of that string in b_sign, and stores any
 * token_id the response returns for the next call. Save and submit both go through
 * checkCodeOption, whose response code leads to saving, scanning a material code, or verifying an
 * SMS code first.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpH5XutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.ListWheelAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.BaseItem;
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoIdentifyVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageAccessLicenceVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageBankCardVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageGetCodeVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageIdCardAgainstVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageIdCardFrontVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageLicenceVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageOldStoreMaterailNumVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeOneVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeThreeVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeTwoVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoDetailVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoTempInsertVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoStoreGetCodeDialog;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;
import cn.cylelia.manager.module.activetask.ui.ActiveScanCodeActivity;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.utils.CacheUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

import widget.OnWheelChangedListener;
import widget.WheelView;

/**
 * The activity is its own listener for clicks, radio groups, touches, wheel scrolls, industry
 * picks, the loading view's reload, the bank and scope dialogs and the lease-date pops, so most
 * user events arrive at the overridden methods below. Form state lives in the string fields that
 * follow. They are copied out of the views just before each check or save, and copied into the
 * views when a detail record arrives, so views and fields can hold different values in between.
 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener,
		OnWheelChangedListener, ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
		LetaoManageBankSelectDialog.OnDialogClickListener,
		PopSelectDate.OnSelectDatePopListener {
    private int mAddPictureType = 1;// 4：开户银行卡 5：经营场地证明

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
     * Licence address codes. The region picker writes them when mFrom is 1, and a detail record
     * overwrites them. A pick that stops at province or city updates only those levels and leaves
     * the lower code from any earlier pick in place.
     */
    private String mProcinceCode="";//营业执照所在省份编码
    private String mCityCode="";//营业执照所在城市编码
    private String mDistrictCode="";//营业执照所在地区编码
    /**
     * 卖家信息
     */
    private String mAddressDetail = "";
    private String mTermBegin="";//营业执照有效期-起始时间
    private String mTermEnd="";//营业执照有效期-结束时间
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
     * The long-term checkbox click writes 10C when the box is ticked and 10B when it is not.
     * handleInfoDetail ticks or unticks the box from those same two values. Any other stored value
     * is sent back unchanged, and an untouched new form sends an empty string.
     */
    private String mIDType="";//法人身份证类型：身份证（1）、护照（2）、台胞证（3）、港澳居住证（4）
    private String mValidityDate="";//法人身份证有效期截止日期
    private String mValidityDateStart="";//法人身份证有效期起始日期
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
     * The personal button writes 10A and the company button writes 10B, both in the click handler
     * and in the group listener. In channel 1 (mInputCode 1), getAccessLicenceImage and the
     * image-upload screen receive this value as shop_type.
     */
    private String mShopType="";//商家类型. (0自营 1普通)
    /**
     * 卖家信息
     */
    private String mBusinessScope = "";
    private String mBusinessContent="";//店铺次类目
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

	// -申请店铺-银行卡信息s---------
	private String mBankCardNum = ""; // !--储蓄卡账号--!
	/**
	 * Bank code sent with the form, and required by the branch lookup. It comes from the bank
	 * dialog, from matching a recognised bank name against bankList, or from the detail record.
	 * Picking another bank clears the branch name and branch code.
	 */
	private String mBankCode = ""; // !--银行编码--!
    /**
     * 卖家信息
     */
    private String mBankName = "";
    /**
     * 卖家信息
     */
    private String mBankCardBranchCode = "";
	private String mBankProviceCode = ""; // !--银行卡省份编码--!
	private String mBankCityCode = ""; // !--银行卡城市编码--!
	private String mBankDistrictCode = ""; // !--银行卡地区编码--!
	private String mBankBranchName = ""; // !--银行卡开户行名称--!
    /**
     * The account-type group listener writes 10A, 10B or 10C here. Outside channel 1 this value
     * replaces mShopType as the shop_type that decides which document images are required, and it
     * is also what the image-upload screen receives.
     */
    private String mBankCardType="";//银行卡类型. (0借记卡 1信用卡)

	private String mBankPersonId = ""; // !--银行卡绑定的身份证号--!
	private String mBankPersonPhone = ""; // !--银行卡绑定的手机号码--!
    /**
     * 卖家信息
     */
    private String mMaterialNum = "";
	private String mBankPersonName = ""; // !--银行卡绑定的用户名--!
	// -申请店铺-银行卡信息e---------

	private String mImageType = "";

	private String mStoreAddress = "";// 店铺详细地址

    private String mShopId="";//店铺ID
    private String mStoreAddressProviceCode="";//平台店铺地址省份编码
    private String mStoreAddressCityCode="";//平台店铺地址城市编码
    private String mStoreAddressDistrictCode="";//平台店铺地址区县

    /**
     * 邀请码
     */
    private String mInviteCode = "";

    /**
     * Stays -1 unless a detail record supplies a value. It is sent as its decimal string, so a
     * brand-new form posts -1 as is_same_address.
     */
    private int mIsSameAddress=-1; //营业执照地址与平台店铺地址是否相同 0不同，1相同

    /**
     * 营业范围
     */
    private String mBusinessScopeText = "";
    /**
     * 营业内容
     */
    private String mBusinessContentText = "";
	/**
	 * 0 when the card holder is the legal person or the government option, 1 when a non-legal
	 * person holds the card. It is sent as un_legal_person to the image-type request and passed to
	 * the upload screen as unlegal_person.
	 */
	private String mUnLegalPerson = "";// 非法人银行卡持卡人

    private File mImageFile;
    /**
     * Temporary record number: insertLetaoTemp supplies it for a new shop, and the detail record's
     * storeNumber supplies it for an existing one. It is sent as tempid with every check and save.
     */
    private String mTempId="";//临时号码
	/** 图片上传接口公共参数 */
	private String mTempImageCode = ""; 
    private String mIsMaterialNumber="";//物料申请编号标识
    /**
     * Merchant channel. It starts at 1, and the detail record's MerchantChannel or
     * getSelectMerchantType's response code replaces it. Channel 1 uses the three-level scope
     * wheel and mShopType. Channels 2 and 3 use the flat scope dialog, mBankCardType and the extra
     * bank-holder rows. Most signed requests send it as MerchantType, so a change part-way through
     * alters later lookups.
     */
    private int mInputCode = 1;

	// 掌柜信息s --------------
	private String mSex = ""; // 性别

    /**
     * 营业执照等其他零时数据
     */
    private String mYingyeArea = "";
    private String mDianYear="";//店铺年龄
	private String mRikeLiuliang = ""; // 日均流量
    private String mDianyuanNum="";//店员数量（个）
    private String mDianzhuYear="";//店主年龄（数字）（20-60岁）
    /**
     * The education pop stores its label text here. A detail record's value is shown unchanged in
     * the education row when non-empty, and the field goes out as shopKeeperDegree.
     */
    private String mXueli="";//台掌柜学历(1.本科 2.专科，3.大专，4.高中，5.中专，6.中技，7初中)
    private String mRenzhengPinzhengType="";//资质证明类型:0社保 1房租 2水电 本/专科及以上学历 3房产证/物业证 4房租发票 5水电发票
    private String mZulinStartTime="";//租赁起始时间（XXXX-XX-XX）
    private String mZulinEndTime="";//租赁截止时间（XXXX-XX-XX）
	/**
	 * Image code of the picture being taken, set by the tapped picture view. After cropping, the
	 * handler reads it to choose the preview view and sends it as image_code. It keeps its value
	 * until another picture view is tapped.
	 */
	private String mUploadImageType = "";
	/**
	 * Lease-agreement slot, 1 to 4, for the pending picture. It is read only when mUploadImageType
	 * is agreements, and it picks both the preview view and the tag sent as image_code_sub.
	 */
	private int mZulinUploadImagePosition = 1;
	// 掌柜信息e ---------------

	private String mAddress = ""; // 商铺地址
    private String mAddressName="";//平台店铺地址，择点返回的地图上的地址
    private String mSubAddress="";//具体地址--门牌号
    /**
     * Map latitude and longitude from the location screen (request 1004) or from the detail
     * record's map_lat and map_lng. Check and save send them next to a constant map_type value.
     */
    private String mLat = "";
    private String mLng="";//百度地图返回的经度
    /**
     * Stays 0 unless from_type is 2, in which case initView sets 1. It is sent as register_type
     * with check and save.
     */
    private String mRegisterType = "0";

	/**
	 * 0 for save and 1 for submit. The two footer buttons set it, and the scan results 1001 and
	 * 1008 set it again. Only a successful save while it is 1 returns RESULT_OK and closes the
	 * screen; a successful save with 0 keeps the form open for more editing.
	 */
	private String mButtonType;

	/**
	 * Reads the launch extras before initView, because initView uses them to choose between
	 * loading an existing record and creating a temporary one, and to arrange the footer. Defaults
	 * are editable and new-shop true, old-store and from_type 0. A missing shop_id keeps mShopId
	 * empty, and getSellerInfo then sends that empty id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_letao_manage_seller_info);
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("seller_info_title");
		isEditable = intent.getBooleanExtra("seller_info_editable", true);
		isNewShop = intent.getBooleanExtra("seller_info_is_new", true);
		mIsOldStore = intent.getIntExtra("is_old_store", 0);
		if (intent.getStringExtra("shop_id") != null) {
			mShopId = intent.getStringExtra("shop_id");
		}
		mFromType = intent.getIntExtra("from_type", 0);
		initView();
	}
	/**
	 * Nonce source. Most requests take nextInt(10), a single digit from 0 to 9. The recognition
	 * uploads take nextInt(Integer.MAX_VALUE), which can run to ten digits. Every nonce goes both
	 * into the signed string and into the b_nonce body parameter.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats b_timestamp as fourteen digits with no separators: four-digit year, month, day,
	 * 24-hour hour, minute and second. The same formatted string is signed and posted, so both
	 * always agree within one request.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Loading view from the layout. Its reload button comes back through onClickReload; showLD and
	 * dismissLD from the base class handle the busy state around requests.
	 */
	private LoadingView mLoading;

	/**
	 * The handler is created while the activity object is built, so it belongs to the main thread.
	 * The Timer in onActivityResult posts message 102488 here because views may only be touched on
	 * that thread. For that message it shows the cropped mImageFile in the view that
	 * mUploadImageType names and uploads it with updateAccessLicenceImage. Unknown types fall
	 * through and do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 图片拍摄/选取完成后显示并上传
			if (102488 == msg.what) {
				// mImageFile is set by getPicFromCamera before any capture or pick. Both the
				// camera path and the gallery path compress into that same file before cropping,
				// so here it names the final cropped picture.
				LogUtil.e("myapp", "imagePath == " + mImageFile.getAbsolutePath());
				switch (mUploadImageType) {
					case "storePic"://店铺图片
						ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_store);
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
						// Each lease slot reads its tag before uploading. The tag is empty for a
						// fresh slot and holds the server's image_code_sub once the slot was
						// uploaded or loaded from a record; it goes out as image_code_sub. The
						// slot's delete button is shown at once, before the upload result comes
						// back.
						switch (mZulinUploadImagePosition) {
							case 1:
								String tag1 = iv_zulin_one.getTag().toString();
								ImageLoader.getInstance().displayImage("file://" + mImageFile.getAbsolutePath(), iv_zulin_one);
								updateAccessLicenceImage(mImageFile.getAbsolutePath(), mUploadImageType, tag1, iv_zulin_one);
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
			iv_zulin_delete_one, iv_zulin_two,iv_zulin_delete_two, iv_zulin_three,
			iv_zulin_delete_three, iv_zulin_four,iv_zulin_delete_four;

    /*******租赁协议*********/
    private ImageView iv_zulin_one;
	/**
	 * Text inputs that getCheckParamsInput and getParamsInput copy into the string fields just
	 * before a request. setContentIsEditable turns off their focus when the screen is opened
	 * read-only, but setText still fills them from a detail record.
	 */
	private EditText et_seller_store_name, et_shop_address, et_seller_short_name, et_seller_contact_name,
			et_seller_contact_phone, et_seller_contact_mail, et_seller_business, et_yingye_area, et_dian_year, et_rike_liuliang, et_dianyuan_num, et_dianzhu_year;
	private EditText et_seller_licence_number; // 营业证证件号

	private EditText et_seller_legal_name; // 法人
	private EditText et_seller_id_number; // 法人身份证
    private EditText et_seller_legal_phone;//法人联系方式
    private EditText et_seller_legal_phone_again;//第二法人联系方式
	private EditText et_seller_address_detail; // 地址
	/**
	 * These are TextViews, not inputs. Their text is set by pops, dialogs and the wheel panels and
	 * read back on submit. For example, the identity-card validity dates come from
	 * showSelectDataPop and are copied into mValidityDateStart and mValidityDate by
	 * getCheckParamsInput.
	 */
	private TextView  et_seller_effective_date_start,
			tv_seller_address, tv_shop_belong, tv_scope_business, tv_store_detail_addr,
			tv_scope_words_count, tv_content_business, tv_xueli,
			et_save, et_submit;
	private TextView et_seller_effective_date; // 身份证有效期
	private TextView tv_zulin_start_time;		//出租起始日期
	private TextView tv_zulin_end_time;		//出租结束日期

    private TextView tv_update_image;                       //资质更新
	/**
	 * Four radio groups report through onCheckedChanged: shop type, shopkeeper sex and the
	 * credential type here, and the account-card type declared further down. Each group's listener
	 * stores the code for the checked button.
	 */
	private RadioGroup rg_seller_shop_type,  rg_dianzhu_sex, rg_yingye_zhizhao_renzheng;
	private RadioButton rb_shop_personal, rb_shop_company;
	/**
	 * ll_selectArea and ll_wheel_two_area are the two bottom wheel panels. Every opener shows one
	 * and hides the other, so at most one is visible at a time. ll_bank_card_idcard and
	 * ll_bank_card_phone are toggled by the account type and channel.
	 */
	private LinearLayout ll_selectArea, ll_wheel_two_area, ll_bank_card_idcard, ll_bank_card_phone,
			ll_detail_addr_zone, ll_legal_zone, ll_licence_zone, ll_phone, ll_account_card_zone, ll_yqm,
			ll_yingye_zhizhao_content, ll_zulin_hetong_content;
	/**
	 * The three wheels in ll_selectArea are shared. When mFrom is 1, 2 or 4 they show province,
	 * city and district. When mFrom is 3 they show the three business-scope grades. wv_grade_one
	 * and wv_grade_two serve only the two-level business-content picker.
	 */
	private WheelView wv_province, wv_city, wv_district, wv_grade_one, wv_grade_two;
	private TextView tv_areaFinish, tv_areaClose, tv_wheel_two_finish, tv_wheel_two_close, tv_title;
	/**
	 * Long-term validity box for the legal person's identity card. It uses a click listener rather
	 * than a change listener, so only user taps rewrite mIDType; setChecked calls from
	 * handleInfoDetail do not.
	 */
	private CheckBox cb_idCard_data_long;

    /**
     * Area checkboxes. Their tags hold the circle ids that getBusinessCircle assigns by display
     * name, and getCheckParamsInput joins those tags. handleInfoDetail ticks them by the fixed id
     * strings 30 to 36 from the record.
     */
    private CheckBox cb_shop_area_school;// 学校
    private CheckBox cb_shop_area_mall;//商业街
    private CheckBox cb_shop_area_umland;//城乡结合部
    private CheckBox cb_shop_area_hospital;//医院
    private CheckBox cb_shop_area_village;//农村
    private CheckBox cb_shop_area_office;//办公区
    private CheckBox cb_shop_area_live;//居民区

	/**
	 * The scope picker and the content picker share mSBGradeOneList, mGradeOne, mGradeTwoList and
	 * mGradeTwo. Each loader replaces the shared list, so opening one picker discards what the
	 * other had loaded.
	 */
	private LetaoManageScopeBusinessGradeOneVO mGradeOne;
	private List<LetaoManageScopeBusinessGradeOneVO> mSBGradeOneList;

	private LetaoManageScopeBusinessGradeTwoVO mGradeTwo;
	private List<LetaoManageScopeBusinessGradeTwoVO> mGradeTwoList;

	private LetaoManageScopeBusinessGradeThreeVO mGradeThree;
	private List<LetaoManageScopeBusinessGradeThreeVO> mGradeThreeList;

	/**
	 * Region cascade state. Each level's list is the items of the chosen parent, and clearing a
	 * level with -1 clears every level below it.
	 */
	private Province mProvince;
	private List<Province> mProvinceList;

	private City mCity;
	private List<City> mCityList;

	private District mDistrict;
	private List<District> mDistrictList;

	/**
	 * Licence term start and end. MyEditWatcher inserts dashes into their digits as yyyy-MM-dd
	 * while the user types, and recognition results may also fill the end date.
	 */
	private EditText et_seller_time_start;
	private EditText et_seller_time_end; //营业期限终止日
	private ScrollView sv_seller_info;
	/**
	 * Settlement-account inputs. Switching the account-type radio prefills et_account_name from
	 * the company or legal-person name, and clears it for a non-legal holder.
	 */
	private EditText et_account_name,
			 et_account_phone, et_account_id_card_number, et_account_bank_detail, et_yqm;
	private EditText et_seller_name; // 公司名
	private EditText et_account_card_number; // 银行卡号
	private RadioButton rb_account_card_personal, rb_account_card_gov, rb_account_card_not_legal_man;
	private RadioGroup rg_account_card_type;
	private TextView tv_account_address;
	private TextView tv_account_bank_name; // 银行
	private ImageView iv_arrow, iv_btnRight;

    /**
     * Supported banks, from CacheUtil or getSupportBankList. While it is null, tapping the
     * bank-name row only shows a toast and retries the request instead of opening the dialog.
     * Recognition results also match bank names against it to fill mBankCode.
     */
    private List<LetaoManageSellerInfoBankVO> bankList;
    //    调用经营范围接口返回参数
    private List<LetaoManageSellerInfoBankVO> mRangeList;

    /**
     * Arrow state for the industry row. setArrowTurn flips it on every tap, and onInnerTaskClick
     * flips it again once an item is picked.
     */
    private boolean isShow;
	/**
	 * Each expand flag is tested before it is flipped, so with the initial false the first tap
	 * hides its section and shows 展开, and the next tap shows it again with 收起.
	 */
	private boolean isLegalShow = false;
	private boolean isAccountCardShow = false;
	private boolean isLicenceShow = false;// 营业执照信息显隐
	private TextView tv_licence_expand;// 营业执照展开

	private TextView tv_legal_expand, tv_account_card_expand ;// 展开

	private String mTitle;
	/**
	 * Created when the check returns code 9. validatorStoreMobileCode dismisses it after a
	 * successful verification, so it exists by the time that callback runs.
	 */
	private LetaoStoreGetCodeDialog mGetCodeDialog; // 获取Code弹窗
    /**
     * Each is set once from the launch extras in onCreate. isEditable feeds setContentIsEditable;
     * isNewShop picks between getSellerInfo and insertLetaoTemp.
     */
    private boolean isEditable; // 商户信息是否可以编辑
    private boolean isNewShop; // 是否是新企业
    private int mIsOldStore; // 1、老企业入驻可查看品类材料编号
    /**
     * Tells the three-wheel finish button what it was editing: 1 licence address, 2 bank address,
     * 3 business scope. The finish branch also writes store-address codes for 4.
     */
    private int mFrom; // 1: 住所 2：账户信息  3：经营范围
    /**
     * from_type extra. A value of 1 hides save and returns RESULT_OK on back. A value of 2 hides
     * save, shows the invite-code and phone rows and sets register type 1. Other values show only
     * the phone row.
     */
    private int mFromType;

    /*********************选择地址******************/
    private ActiveTaskInnerTaskPop mXueliDialog;
	/**
	 * Built when getBusinessBelong succeeds. Until then it is null, and tapping the industry row
	 * only flips the arrow.
	 */
	private ActiveTaskInnerTaskPop industryPop;// 行业分类

    /**
     * 日期选择框
     */
    private PopSelectDate mSelectDataPop;

    /**
     * 初始化
     */
    private void initView() {
        // Binds every view and wires this activity as listener, then hides both wheel panels and
        // the bank holder rows. It then starts the loads: the material number for old stores, the
        // detail record or a temporary record, circle tags, the industry list and the bank list.
        // The circle request has to succeed before a submit, because getCheckParamsInput reads
        // each ticked box's tag as the circle id.
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText(mTitle);

        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_manage_seller_info_help);
        iv_btnRight.setVisibility(View.GONE);
        iv_btnRight.setOnClickListener(this);

        mLoading = (LoadingView) findViewById(R.id.loading_seller_info);
        mLoading.setLoadCallback(this);

        sv_seller_info = (ScrollView) findViewById(R.id.sv_seller_info);
        sv_seller_info.setOnTouchListener(this);
        et_seller_name = (EditText) findViewById(R.id.et_letao_seller_info_name);
        et_seller_short_name = (EditText) findViewById(R.id.et_letao_seller_info_short_name);
        et_seller_licence_number = (EditText) findViewById(R.id.et_letao_seller_info_licence_number);

        tv_seller_address = (TextView) findViewById(R.id.tv_seller_info_address);
        tv_seller_address.setOnClickListener(this);

        et_seller_address_detail = (EditText) findViewById(R.id.et_letao_seller_info_address_detail);

        findViewById(R.id.tv_seller_info_update_business_scope).setOnClickListener(this);

        et_seller_business = (EditText) findViewById(R.id.et_letao_seller_info_business_info);
        // The business-info field gets both the touch listener, so a long text can scroll inside
        // the outer ScrollView, and a watcher that updates the word count shown below it.
        et_seller_business.setOnTouchListener(this);
        et_seller_business.addTextChangedListener(new MyEditWatcher(et_seller_business));

        tv_scope_words_count = (TextView) findViewById(R.id.tv_seller_info_scope_business_words_count);
        et_seller_time_start = (EditText) findViewById(R.id.et_letao_seller_info_business_time_start);
        // Both term fields share MyEditWatcher; it picks the date formatting branch by the field's
        // id.
        et_seller_time_start.addTextChangedListener(new MyEditWatcher(et_seller_time_start));

        et_seller_time_end = (EditText) findViewById(R.id.et_letao_seller_info_business_time_end);
        et_seller_time_end.addTextChangedListener(new MyEditWatcher(et_seller_time_end));

        et_seller_legal_name = (EditText) findViewById(R.id.et_letao_seller_info_legal_name);
        et_seller_id_number = (EditText) findViewById(R.id.et_letao_seller_info_legal_social_number);

        et_seller_effective_date_start = (TextView) findViewById(R.id.et_letao_seller_info_legal_id_card_effective_date_start);
        // The validity dates are TextViews opened as date pops: showSelectDataPop(1) fills the
        // start and showSelectDataPop(2) fills the end.
        et_seller_effective_date_start.setOnClickListener(this);
        et_seller_effective_date = (TextView) findViewById(R.id.et_letao_seller_info_legal_id_card_effective_date);
        et_seller_effective_date.setOnClickListener(this);

        cb_idCard_data_long = (CheckBox) findViewById(R.id.cb_letao_seller_info_idCard_date_long);
        cb_idCard_data_long.setOnClickListener(this);

        et_seller_legal_phone = (EditText) findViewById(R.id.et_letao_seller_info_legal_phone);
        et_seller_legal_phone_again = (EditText) findViewById(R.id.et_letao_seller_info_legal_phone_again);
        et_seller_contact_name = (EditText) findViewById(R.id.et_letao_seller_info_contact_name);
        et_seller_contact_phone = (EditText) findViewById(R.id.et_letao_seller_info_contact_phone);
        et_seller_contact_mail = (EditText) findViewById(R.id.et_letao_seller_info_contact_mail);

        rg_seller_shop_type = (RadioGroup) findViewById(R.id.rg_seller_info_shop_type);
        rg_seller_shop_type.setOnCheckedChangeListener(this);

        rb_shop_personal = (RadioButton) findViewById(R.id.rb_seller_info_shop_personal);
        rb_shop_company = (RadioButton) findViewById(R.id.rb_seller_info_shop_company);

        // The shop-type buttons have click handlers as well as the group listener. The group
        // listener only stores the type, while the click handler also refetches the required image
        // types once a scope has been chosen.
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
        rg_account_card_type.setOnCheckedChangeListener(this);

        rb_account_card_gov = (RadioButton) findViewById(R.id.rb_seller_info_account_card_gov);
        rb_account_card_personal = (RadioButton) findViewById(R.id.rb_seller_info_account_card_personal);
        rb_account_card_not_legal_man = (RadioButton) findViewById(R.id.rb_seller_info_account_card_personal_not_legal_man);
        // As with shop type, the account-type buttons also have click handlers. CompoundButton
        // toggles its state before running the click listener, so the group listener has already
        // written mBankCardType when the click handler calls getAccessLicenceImage.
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

        // The holder id and phone rows start hidden. onCheckedChanged shows them according to the
        // chosen account type and the channel.
        ll_bank_card_idcard.setVisibility(View.GONE);
        ll_bank_card_phone.setVisibility(View.GONE);

        tv_licence_expand = (TextView) findViewById(R.id.tv_seller_info_licence_info_expand);
        tv_licence_expand.setOnClickListener(this);
        tv_legal_expand = (TextView) findViewById(R.id.tv_seller_info_legal_info_expand);
        tv_legal_expand.setOnClickListener(this);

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

        // An empty tag marks a lease slot with no uploaded image. After an upload or a record load
        // the tag holds the server's image_code_sub, which replace and delete send back. The tags
        // must be non-null before the handler or the delete clicks call toString() on them.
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
        // Hidden until an address or scope row is tapped. The finish and close buttons hide it
        // again.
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

        // Every wheel reports to onChanged, which routes by the wheel's id and by mFrom.
        wv_province.addChangingListener(this);
        wv_city.addChangingListener(this);
        wv_district.addChangingListener(this);

        // 经营内容两级联动区域
        ll_wheel_two_area = (LinearLayout) findViewById(R.id.wheelTwo_ll_root);
        // The two-level panel is used only for business content; its finish button is handled in
        // the wheelTwo_tv_finish case.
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

        wv_grade_one.addChangingListener(this);
        wv_grade_two.addChangingListener(this);

        // 进入该页面先获取信息
        if (1 == mIsOldStore) {// 老企业入驻可查看品类材料编号
            // Old stores fetch a material number into mMaterialNum. A later detail record replaces
            // it only when its own materialNumber is non-empty.
            getOldStoreMaterailNum();
        }
        if (!isNewShop) {// 老企业
            // Existing shops load their record by mShopId. New shops ask for a temporary id and
            // image code, which every upload sends as materialNumber. Both answers arrive
            // asynchronously, so a picture uploaded before they come back carries an empty code.
            getSellerInfo(true);
        } else {// 新企业，先上传临时信息
            insertLetaoTemp();
        }

        // Runs before any record arrives. It only removes focus or enables, so the later
        // handleInfoDetail setText calls still fill the locked fields.
        setContentIsEditable(isEditable);
        // 获取商圈数据
        getBusinessCircle();
        // 获取乐桃管家所属数据
        getBusinessBelong();
        getSupportBankListInfo(); // 获取开户行列表
        //显示学历dialog
        showXueliDilaog();
        // Footer layout per launch source. Only the default path keeps the save button, and only
        // from_type 2 shows the invite-code row.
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

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Routes wheel scrolls. The three-wheel panel serves two pickers, so mFrom 3 means
        // business-scope grades and any other value means regions. Each handler resets its
        // children. For example, turning the province wheel to index 4 loads that province's
        // cities, selects city 0, loads its districts and selects district 0.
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
        // The loading view's reload button re-requests the detail record with the current mShopId,
        // whichever way the screen was opened.
        getSellerInfo(true);
    }

    @Override
    public void onBackPressed() {
        // 上传资料返回标识
        if (mFromType == 1) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onClick(View view) {

        // One switch handles every clickable view. Picture taps set mUploadImageType, and a slot
        // number for lease agreements, before addPicture, because the crop result is routed by
        // those fields. Region and scope taps set mFrom before loading wheel data. Save and submit
        // set mButtonType and then go through getCheckParamsInput.
        switch (view.getId()) {
            case R.id.iv_letao_manage_seller_info_store: // 门店照片
                mUploadImageType = "storePic";
                addPicture();
                break;
            case R.id.tv_seller_info_licence_info_expand: // 营业执照展开
                // The flag is read before it is flipped, so the visibility shown matches the
                // flag's old value.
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
                // By the time the click listener runs, the box has already toggled, so isChecked
                // reports the new state.
                if (cb_idCard_data_long.isChecked()) {
                    mIDType = "10C";
                } else {
                    mIDType = "10B";
                }
                break;
            case R.id.tv_seller_info_address: // 选择地址
                // readAllRegion fills the wheels from cache, or starts a request whose reply fills
                // them later through handleAllRegion; the panel is shown at once either way.
                mFrom = 1;
                readAllRegion();
                ll_selectArea.setVisibility(View.VISIBLE);
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.rb_seller_info_shop_personal: // 个人
                mShopType = "10A";
                // Only refetch required images once a scope id exists, since that request sends
                // business_scope_id and shop_type together.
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
                // The arrow flips even when industryPop is still null and nothing opens.
                setArrowTurn();
                if (null != industryPop) {
                    industryPop.setOnInnerTaskPopListener(this);
                    industryPop.showPopupWindow(tv_shop_belong);
                }
                break;
            case R.id.tv_seller_info_scope_business: // 选择经营范围
                // Channel 1 uses the three-level wheel with mFrom 3. Other channels use the
                // searchable type-3 dialog filled from mRangeList. A null mRangeList triggers
                // getScopeOfBusiness and stops, and the user taps again after it arrives.
                if (1 == mInputCode) {
                    // 经营范围三级联动
                    mFrom = 3;
                    getScopeOfBusinessData();
                    ll_selectArea.setVisibility(View.VISIBLE);
                    ll_wheel_two_area.setVisibility(View.GONE);
                } else {
                    if (mRangeList == null) {
                        ToastUtil.showToast(mContext, "营业范围列表请求失败，请重试");
                        getScopeOfBusiness();
                        return;
                    }
                    LetaoManageBankSelectDialog dialog = new LetaoManageBankSelectDialog(mContext, 3);
                    dialog.setTitle("营业范围");
                    dialog.setEditTextHint("请输入内容");
                    dialog.setOnClickButtonListener(this);
                    dialog.setBankData(mRangeList);
                    dialog.show();
                }
                break;
            case R.id.tv_seller_info_content_business: // 选择经营内容
                // Loads the content tree (from cache or the server) into the two-level wheels,
                // then shows that panel and hides the three-wheel one.
                getContentOfBusinessData();
                ll_wheel_two_area.setVisibility(View.VISIBLE);
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_update_business_scope: // 经营场地证明
                // Sets a picture type number but leaves mUploadImageType unchanged before starting
                // the picture flow.
                mAddPictureType = 5;
                addPicture();
                break;
            case R.id.rb_seller_info_account_card_personal: // 法人本人
            case R.id.rb_seller_info_account_card_gov: // 政府部门
                // mUnLegalPerson is set before the request, so un_legal_person in the signature
                // and the body carry the new holder choice.
                mUnLegalPerson = "0";
                getAccessLicenceImage();
                break;
            case R.id.rb_seller_info_account_card_personal_not_legal_man: // 非法人本人
                mUnLegalPerson = "1";
                getAccessLicenceImage();

                break;
            case R.id.tv_seller_info_account_bank_name: // 开户行
                // Without a bank list the dialog has nothing to show, so the code retries the
                // request and returns; the next tap opens it if the list arrived.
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
                // Same wheel panel as the licence address, but mFrom 2 sends the finish result to
                // the bank province, city and district codes.
                mFrom = 2;
                readAllRegion();
                ll_selectArea.setVisibility(View.VISIBLE);
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_zulin_start_time: // 租赁协议开始时间
                // Both lease-date pops report to this activity's onSelectDatePopClick. Their last
                // constructor argument comes back as pPickType: 1 for start, 2 for end.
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
                // et_account_bank_detail only gets a click listener in handleInputCodeData for
                // channels 2 and 3, so this case fires only there. It sends the current bank code
                // and the bank province and city codes, which may still be empty.
                getBankBranchInfo(mBankCode, mBankProviceCode, mBankCityCode);
                break;
            case R.id.iv_seller_info_update_zulin_one: // 租赁协议1
                // Each slot stores its number and the shared agreements image code before
                // addPicture, because the crop result is routed by both.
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
                // The code is trimmed and kept in mInviteCode; an empty code only shows a toast.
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
                // Submit and save differ only in mButtonType. Both first copy the form into
                // fields, then run the server-side check.
                mButtonType = "1";
                getCheckParamsInput();
                break;
            case R.id.tv_seller_info_save: // 保存资料
                mButtonType = "0";
                getCheckParamsInput();
                break;
            case R.id.tv_seller_info_store_detail_address: // 门店地址
                // The location screen's RESULT_OK reply, request 1004, fills mLat, mLng, mAddress
                // and mAddressName.
                Intent intent = new Intent(mContext, AddressLocationActivity.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.wheelThree_tv_close: // 关闭地址选择框
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.wheelThree_tv_finish: // 完成地址选择
                // For scope, only the third wheel is read here, because onGradeOneSelected and
                // onGradeTwoSelected already store the first two levels as the wheels turn.
                // mBusinessScope changes only when all three levels exist. For example, a
                // grade-two item with no children shows A-B but keeps the old scope id, and still
                // refetches required images.
                if (mFrom == 3) {
                    // 经营范围
                    int wheelTwo = wv_district.getCurrentItem();
                    if (mGradeThreeList != null && wheelTwo != -1 && wheelTwo < mGradeThreeList.size()) {
                        mGradeThree = mGradeThreeList.get(wv_district.getCurrentItem());
                    }

                    String businessScope = "";
                    if (null != mGradeOne && null != mGradeTwo && null != mGradeThree) {
                        mBusinessScope = mGradeThree.id;
                        businessScope = mGradeOne.text + "-" + mGradeTwo.text + "-" + mGradeThree.text;
                    } else if (null != mGradeOne && null != mGradeTwo) {
                        businessScope = mGradeOne.text + "-" + mGradeTwo.text;
                    } else if (null != mGradeOne) {
                        businessScope = mGradeOne.text;
                    }
                    if (!TextUtils.isEmpty(businessScope)) {
                        tv_scope_business.setText(businessScope);
                        getAccessLicenceImage();
                    }
                } else {
                    // 其他
                    int wheelTwo = this.wv_district.getCurrentItem();
                    if (mDistrictList != null && wheelTwo != -1 && wheelTwo < mDistrictList.size()) {
                        mDistrict = mDistrictList.get(this.wv_district.getCurrentItem());
                    }

                    String address = "";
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
                            et_account_bank_detail.setText("");
                            mBankCardBranchCode = "";
                        }
                    }
                }
                ll_selectArea.setVisibility(View.GONE);
                break;
            case R.id.wheelTwo_tv_close: // 经营内容
                ll_wheel_two_area.setVisibility(View.GONE);
                break;
            case R.id.tv_seller_info_xueli: // 学历
                // mXueliDialog is built in initView, so it exists whenever this row can be tapped.
                mXueliDialog.showPopupWindow(view);
                break;
            case R.id.wheelTwo_tv_finish:
                // The current grade-two item is read from the wheel here, because
                // onContentGradeTwoSelected moves the wheel without storing mGradeTwo.
                // mBusinessContent changes only when both levels exist, e.g. picking grade one A
                // and grade two B gives the label A-B and B's id.
                int wheelTwo = this.wv_grade_two.getCurrentItem();
                if (mGradeTwoList != null && wheelTwo != -1 && wheelTwo < mGradeTwoList.size()) {
                    mGradeTwo = mGradeTwoList.get(this.wv_grade_two.getCurrentItem());
                }

                String address = "";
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
                // The upload screen gets the same shop_type rule as getAccessLicenceImage:
                // mShopType in channel 1 and mBankCardType otherwise. Its recognition result
                // returns as request 551 with result code 4386.
                String shopType = 1 == mInputCode ? mShopType : mBankCardType;
                Intent goModule = new Intent(mContext, LetaoManageSellerInfoUpdateImageActivity.class);
                goModule.putExtra("material_num", mTempImageCode);
                goModule.putExtra("shop_type", shopType);
                goModule.putExtra("business_scope", mBusinessScope);
                goModule.putExtra("unlegal_person", mUnLegalPerson);
                goModule.putExtra("input_type", mInputCode);
                startActivityForResult(goModule, 551);
                break;
            case R.id.titlebarCommon_iv_btnRight: // 帮助
                Intent helpIntent = new Intent(mContext, LetaoManageWebSiteActivity.class);
                helpIntent.putExtra("url", HttpH5XutilsClientUtils.help());
                startActivity(helpIntent);
                break;
        }
    }

    private void getCheckParamsInput() {
        // Copies every input into its field before checkCodeOption signs them. Picker-driven
        // values such as codes, shop type, account type, sex, education and lease dates were
        // stored when picked and are not re-read here. bank_name is not part of the check request,
        // so the bank label is not read here.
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

        // Each ticked box appends its tag and a comma, in the fixed order school, mall, umland,
        // village, office, live, hospital. For example, if school's tag is 30 and hospital's is
        // 33, ticking both gives 30,33, after the last comma is cut.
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
        // A non-empty buffer always ends with a comma, so cutting one character leaves only the
        // joined ids. With no box ticked the buffer is empty and mBusinessCircle keeps its earlier
        // value, such as the detail record's.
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

    private void getParamsInput() {
        // Same collection as getCheckParamsInput, plus the bank name label, then saves. It runs
        // after the check passes and after a scan result, so the save sends the form as it stands
        // at that moment rather than the copy taken for the check.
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
        // Stores the industry id as a string for the industry key, and flips isShow back so the
        // arrow matches the next setArrowTurn.
        tv_shop_belong.setText(innerTaskVO.name);
        mIndustryId = String.valueOf(innerTaskVO.id);
        isShow = !isShow;
        iv_arrow.setImageResource(R.drawable.ic_data_statistics_right_down);
    }

    /**
     * popwindow消失时箭头变化
     */
    public void setArrowTurn() {

        // The icon shows the state the pop is moving to, and the flag then records it for the next
        // tap.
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
        // One callback for three dialog kinds, told apart by type. 1 is the bank list; choosing a
        // bank clears the branch, since branches belong to a bank. 2 is the branch list. 3 is the
        // flat scope list, which also refetches required images.
        if (1 == type) {
            tv_account_bank_name.setText(bankItemVo.name);
            mBankCode = bankItemVo.code;
            et_account_bank_detail.setText("");
            mBankCardBranchCode = "";
        } else if (2 == type) {
            et_account_bank_detail.setText(bankItemVo.name);
            mBankCardBranchCode = bankItemVo.code;
        } else if (3 == type) {
            mBusinessScope = bankItemVo.code;
            tv_scope_business.setText(bankItemVo.name);
            getAccessLicenceImage();
        }
    }

    /**
     * 日期选择框数据填充
     */
    private void showSelectDataPop(int type) {
        // The anonymous listener writes only the two validity TextViews; getCheckParamsInput later
        // copies their text into mValidityDateStart and mValidityDate. dateType 1 fills the start
        // and anything else the end, with the year, month and day strings joined by dashes as the
        // pop delivers them.
        mSelectDataPop = new PopSelectDate(mContext,
                1, type);
        mSelectDataPop
                .setOnSelectDatePopListener(new PopSelectDate.OnSelectDatePopListener() {

                    @Override
                    public void onSelectDatePopClick(String year, String month,
                                                     String day, int type, int dateType) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three passes over one result. First, with RESULT_OK, scan results and the map result
        // update fields. Second, the upload screen's result 551 with code 4386 fills recognised
        // values into empty fields. Third, with RESULT_OK, the picture pipeline: 1006 opens the
        // chooser, 1005 opens the camera, 293, 312 and 296 compress and crop, and 344 uploads.
        if(resultCode ==RESULT_OK) {
            // 保存时扫码返回
            if (requestCode == 1001) {
                mMaterialNum = data.getStringExtra("result_string");
                LogUtil.e("myapp", "保存扫码mMaterialNum === " + mMaterialNum);
                ToastUtil.showToast(mContext, "扫描成功");
                mButtonType = "0";
                getParamsInput();

            } else if (requestCode == 1008) {
                mMaterialNum = data.getStringExtra("result_string");
                LogUtil.e("myapp", "保存并提交扫码mMaterialNum === " + mMaterialNum);
                ToastUtil.showToast(mContext, "扫描成功");
                mButtonType = "1";

                getParamsInput();

            } else if (requestCode == 1004) {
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
                tv_store_detail_addr.setText(mAddress + mAddressName);
            }
        }
        // 识别结果返回，只填充尚未填写的内容
        if (requestCode == 551 && resultCode == 4386) {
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
                            // Either of the two long-term words becomes a fixed far-future end
                            // date, so the end field always holds a date.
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

                    // The bank code is taken from bankList by exact name match. The loop keeps the
                    // last match, and mBankCode stays as it was when no supported bank has that
                    // name or the list is not loaded.
                    String text_account_bank_name = tv_account_bank_name.getText().toString().trim();
                    if (identifyVO.bank_name != null && !identifyVO.bank_name.isEmpty()) {
                       if (TextUtils.isEmpty(text_account_bank_name)){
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
        // Everything below is the picture pipeline, which needs RESULT_OK; a cancelled camera,
        // gallery or crop ends here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Gallery result on API 19 and up. TakePictureUtil turns the content URI into a file
            // path, and an empty path stops with a toast.
            case 312:
                if (data == null) {
                    ToastUtil.showToast(mContext,
                            R.string.choose_picture_err);
                    return;
                }
                final String picPath = TakePictureUtil.getPicPathForKITKAT(
                        mContext, data.getData());
                if (TextUtils.isEmpty(picPath)) {
                    ToastUtil.showText(mContext, "请选择图库图片");
                    return;
                }
                copyFile(picPath);
                break;
            // The camera wrote straight into mImageFile through EXTRA_OUTPUT, so the returned data
            // is not used; the file is compressed in place before cropping.
            case 293:
                if (mImageFile == null) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    return;
                }
                compressBitmap(mImageFile);
                break;
            // Gallery result below API 19, resolved with the plain path helper; copyFile rejects
            // an empty or non-picture path.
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
                // After cropping, the loading view is shown and a one-off Timer waits one second
                // before posting 102488. The handler then shows the preview and uploads on the
                // main thread. The task cancels its own Timer after the single run.
                try {
                showLD();
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(102488);
                        timer.cancel();

                    }
                };
                timer.schedule(task, 1000);
		    }catch (Exception e){

			}
                break;
            // Camera permission granted from the chooser: a new target file is made and the camera
            // is opened.
            case 1005:
                getPicFromCamera(true);
                break;
            // addPicture's permission screen returned OK, so the camera-or-gallery chooser opens.
            case 1006:
                addPictureDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only acts when editing is off; true leaves the views as laid out. EditTexts lose focus so
     * they cannot be typed into but still show text set later. Checkboxes, radio buttons, the
     * validity date views and the licence address row are disabled.
     */
    private void setContentIsEditable(boolean editable) {
        if (!editable) {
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
     * Clearing both focus flags stops the keyboard from opening and blocks typing. The view still
     * draws its text and can still be clicked.
     */
    private void setEditTextEditableOff(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }


    // Fills the fields and the form from the seller detail record
    private void handleInfoDetail(LetaoManageSellerInfoDetailVO vo) {
        // Stores every record value into its field before touching the views. mInputCode is taken
        // from MerchantChannel at the end, before getAccessLicenceImage, because that request
        // chooses between shop_type and bank_card_type by channel.
        if (vo != null) {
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
            // 10B unticks and 10C ticks the long-term box; any other type leaves the box as it
            // was.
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
            if (vo.shop_type.equals("10A")) {
                rb_shop_personal.setChecked(true);
            } else if (vo.shop_type.equals("10B")) {
                rb_shop_company.setChecked(true);
            }
            tv_scope_business.setText(vo.business_scope_text);
            tv_content_business.setText(vo.business_content_text);
            tv_shop_belong.setText(vo.industryText);
            // Circle ids from the record are matched against fixed strings. For example, 30,35
            // ticks school and live. Unknown ids are ignored.
            if (!TextUtils.isEmpty(vo.businessCircle)) {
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
            // Without a stored bank name, the name is looked up in bankList by bank code. This
            // finds a name only if the bank list has already loaded.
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
            // The account type ticks its radio button and sets mUnLegalPerson: 10A and 10B give 0,
            // 10C gives 1. setChecked also fires the group listener, which fills the holder name
            // and row visibility.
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
            tv_store_detail_addr.setText(mAddress + mAddressName);
            // Store-address codes change only when the record has them, so codes picked earlier
            // are not wiped by empty values.
            if (!TextUtils.isEmpty(vo.store_province_code)) {
                mStoreAddressProviceCode = vo.store_province_code;
            }
            if (!TextUtils.isEmpty(vo.store_city_code)) {
                mStoreAddressCityCode = vo.store_city_code;
            }
            if (!TextUtils.isEmpty(vo.store_district_code)) {
                mStoreAddressDistrictCode = vo.store_district_code;
            }
            // A value of 1 locks both legal-person phone fields. A save answered with code 8 does
            // the same.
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
            if (!TextUtils.isEmpty(mXueli)) {
                tv_xueli.setText(mXueli);
            }
            // Sex 1 and 2 check the man and woman buttons, and the group listener writes mSex back
            // with the same value.
            if ("1".equals(mSex)) {
                rg_dianzhu_sex.check(R.id.rb_seller_info_dianzhu_sex_man);
            } else if ("2".equals(mSex)) {
                rg_dianzhu_sex.check(R.id.rb_seller_info_dianzhu_sex_woman);
            }
            // Credential type 1 shows the licence block and 2 the lease-agreement block. Any other
            // value leaves both as laid out.
            if ("1".equals(mRenzhengPinzhengType)) {
                rg_yingye_zhizhao_renzheng.check(R.id.rb_seller_yingye_zhizhao_renzheng);
                ll_yingye_zhizhao_content.setVisibility(View.VISIBLE);
                ll_zulin_hetong_content.setVisibility(View.GONE);
            } else if ("2".equals(mRenzhengPinzhengType)) {
                rg_yingye_zhizhao_renzheng.check(R.id.rb_seller_info_zulin_hetong_rezhegn);
                ll_yingye_zhizhao_content.setVisibility(View.GONE);
                ll_zulin_hetong_content.setVisibility(View.VISIBLE);
            }

            // Up to four agreements fill the slots in order. Each slot's tag gets the server's
            // image_code_sub so replace and delete refer to it, and a fifth or later entry is
            // ignored. The catch swallows any error, so the photo loads below still run.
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

            // Server image URLs are displayed directly, and empty ones leave the add-picture
            // placeholder in place.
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

        mInputCode = vo.MerchantChannel;

        // Required image types are fetched when both a scope id and a shop type exist, or when an
        // account type exists, matching the two shop_type sources chosen by channel.
        if ((!TextUtils.isEmpty(mBusinessScope) && !TextUtils.isEmpty(vo.shop_type))
                || !TextUtils.isEmpty(vo.bank_card_type)) {
            getAccessLicenceImage();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For the account type, the holder name is prefilled: the company name for 10A, the legal
        // name for 10B, cleared for 10C. 10A shows the phone row only in channels 2 and 3. 10B
        // always shows the phone row and adds the id row in channels 2 and 3. 10C shows both rows
        // in every channel.
        switch (group.getId()) {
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
                // Sex is stored as 1 for man and 2 for woman, the same values handleInfoDetail
                // reads back.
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
                // Stores the same 10A and 10B codes as the click handlers; this path also runs on
                // programmatic checks from handleInfoDetail.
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
                // Credential type 1 shows the licence upload block and 2 the lease-agreement
                // block, keeping the block on screen in step with the stored type.
                switch (checkedId) {
                    case R.id.rb_seller_info_zulin_hetong_rezhegn:
                        mRenzhengPinzhengType = "2";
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
        // Only EditTexts lose focus. For any other view, such as the scroll view, the keyboard is
        // still hidden through that view's window token.
        if (v instanceof EditText) {
            v.clearFocus();
        }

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
        // Every touch on the scroll view or the business-info field hides the keyboard. For the
        // business-info field, while its text can scroll, the parents are asked not to intercept;
        // the request is passed up the chain, so the outer ScrollView lets the inner field scroll
        // until the finger lifts. The activity's onTouchEvent result is returned, which normally
        // is false and lets the view handle the event.
        inputClose(v, this);
        if (v.getId() == R.id.et_letao_seller_info_business_info) {
            if (canVerticalScroll(et_seller_business)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        return onTouchEvent(event);
    }


    /**
     * 判断EditText是否可以上下滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // The difference is content height minus visible height. With 400 content and 300 visible,
        // it is 100, and scrollY 0 passes 0 < 99, so the field counts as scrollable. With 200
        // content it is -100, scrollY 0 fails both tests, and the outer ScrollView keeps the
        // gesture.
        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void addPicture()
    {
        // Every picture starts at the permission screen with from_type 4. Its RESULT_OK arrives as
        // request 1006 and opens the chooser. The caller must set mUploadImageType first, because
        // the crop result is routed by it.
        Intent onlyPic = new Intent(mContext, PermissionsCheckActivity.class);
        onlyPic.putExtra("from_type", 4);
        startActivityForResult(onlyPic, 1006);
    }

    // 上传图片
    private void addPictureDialog()
    {
        // Item 0 takes a picture and item 1 opens the gallery. The camera branch first passes
        // through the permission screen with from_type 3, whose RESULT_OK returns as request 1005
        // and calls getPicFromCamera(true).
        hideSoftInputFromWindow();
        List<String> choice = new ArrayList<String>();
        choice.add(getString(R.string.take_a_picture));
        choice.add(getString(R.string.get_pic_from_gallery));
        DialogForItems dialog = new DialogForItems(mContext);
        dialog.setItems(choice).setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {

                    @Override
                    public void click(int position) {
                        if (1 == position) {
                            getPicFromCamera(false);
                        } else {
                            Intent onlyPic = new Intent(mContext,
                                    PermissionsCheckActivity.class);
                            onlyPic.putExtra("from_type", 3);
                            startActivityForResult(onlyPic, 1005);
                        }
                    }
                })
                .show();
    }

    public void getPicFromCamera(boolean fromCamera) {
        try {
            // A new empty target file is created in StorageUtil.PIC_CACHE on every pick. Its name
            // is hashed from a random number, a fixed word and the current time, so picks do not
            // overwrite each other's names. If the file cannot be created, nothing is launched.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random()
                    .nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (fromCamera) {
            Intent cameraPic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 a file URI cannot be handed to another app, so the camera gets a content
            // URI from the app's FileProvider authority instead.
            if (Build.VERSION.SDK_INT >= 24) {
                cameraPic.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                        "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                cameraPic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(cameraPic, 293);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Intent pickPic = new Intent(Intent.ACTION_PICK, null);
            pickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickPic, 312);
        } else {
            Intent contentPic = new Intent(Intent.ACTION_GET_CONTENT);
            contentPic.addCategory(Intent.CATEGORY_OPENABLE);
            contentPic.setType("image/*");
            startActivityForResult(contentPic, 296);
        }

    }

    private void compressBitmap(File file) {
        // 压缩图片
        Bitmap bitmap = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        if (null != bitmap) {
            if (!ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            } else {
                gotoCropImage();
            }
        }
    }

    private void gotoCropImage() {
        // CropImageActivity gets the path as the info extra and replies as request 344, which
        // leads to the delayed upload.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    /**
     * Alternative crop through the system crop action, writing the result into mImageFile; its
     * reply shares request code 344 with gotoCropImage.
     */
    public void CutPic(Uri uri) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("return-data", false);
        // 将图片切割存储在此
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        startActivityForResult(cropIntent, 344);
    }

    public void copyFile(String filePath) {
        // Gallery paths are checked for emptiness and picture type before decoding; either failure
        // shows a toast and stops.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(filePath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }

        File file = new File(filePath);
        compressBitmap(file);
    }

    private void getSupportBankListInfo() {
        // A cached list is used as is; only a cache miss goes to the server.
        List<LetaoManageSellerInfoBankVO> cacheSupportBankList = CacheUtil.getCacheSupportBankList();
        if (null == cacheSupportBankList) {
            getSupportBankList();
        } else {
            bankList = cacheSupportBankList;
        }
    }

    private void readAllRegion() {
        // Cached provinces fill the wheel at once and select index 0, which cascades to city 0 and
        // district 0. Without a cache, getLetaoZone requests them and handleAllRegion does the
        // same and stores the cache. The catch covers only building the request.
        List<Province> cacheProvinceList = CacheUtil.getCacheProvinceList();
        if (null == cacheProvinceList) {
            try {
                getLetaoZone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mProvinceList = cacheProvinceList;
            wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
            onProvinceSelected(0);
        }
    }

    private void handleAllRegion(List<Province> provinceList) {
        // A null list leaves the wheels untouched. Otherwise the adapter is reset so the
        // three-wheel panel switches back to regions even if it last showed scope grades.
        if (null == provinceList) {
            return;
        }
        mProvinceList = provinceList;
        wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
        onProvinceSelected(0);
        CacheUtil.setCacheProvinceList(provinceList);
    }

    private void onProvinceSelected(int position) {
        // A -1 or out-of-range position, or a missing list, clears the province and cascades -1
        // downward, so city and district are cleared too. The city adapter is rebuilt after the
        // cascade, with a null list when cleared.
        if (null == mProvinceList || position == -1 || position >= mProvinceList.size()) {
            wv_province.setCurrentItem(-1);
            mProvince = null;
            mCityList = null;
            onCitySelected(-1);
        } else {
            wv_province.setCurrentItem(position);
            mProvince = mProvinceList.get(position);
            mCityList = mProvince.items;
            onCitySelected(0);
        }
        wv_city.setViewAdapter(new ListWheelAdapter<City>(mContext, mCityList));
    }


    private void onCitySelected(int position) {
        // Same cascade one level down: a valid city loads its districts and selects district 0,
        // while an invalid one clears every district.
        if (null == mCityList || position == -1 || position >= mCityList.size()) {
            wv_city.setCurrentItem(-1);
            mCity = null;
            mDistrictList = null;
            onDistrictSelected(-1);
        } else {
            wv_city.setCurrentItem(position);
            mCity = mCityList.get(position);
            mDistrictList = mCity.items;
            onDistrictSelected(0);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<District>(mContext, mDistrictList));
    }

    private void onDistrictSelected(int position) {
        // Unlike the upper levels, a valid position only moves the wheel and does not store
        // mDistrict. The finish button reads the district wheel's current item into mDistrict
        // instead.
        if (null == mDistrictList || position == -1 || position >= mDistrictList.size()) {
            wv_district.setCurrentItem(-1);
            mDistrict = null;
        } else {
            wv_district.setCurrentItem(position);
        }
    }


    private void getScopeOfBusinessData() {
        // Scope data comes from cache when present. A cache miss requests it, and the reply is
        // handled by handleScopeBusinessData.
        List<LetaoManageScopeBusinessGradeOneVO> cacheSBList = CacheUtil.getCacheSBList();
        if (null != cacheSBList) {
            mSBGradeOneList = cacheSBList;
            wv_province.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
            onGradeOneSelected(0);
        } else {
            getScopeOfBusiness();
        }
    }

    private void handleScopeBusinessData(List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList) {
        // The loader is hidden even when the list is null. A valid list fills the first wheel and
        // cascades through onGradeOneSelected(0).
        dismissLD();
        if (null == businessGradeOneList) {
            return;
        }
        mSBGradeOneList = businessGradeOneList;
        wv_province.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
        onGradeOneSelected(0);
    }

    private void onGradeOneSelected(int position) {
        // Mirrors onProvinceSelected for scope: grade one's children become the grade-two list and
        // index 0 is selected, or an invalid position clears both lower levels.
        if (null == mSBGradeOneList || position == -1 || position >= mSBGradeOneList.size()) {
            wv_province.setCurrentItem(-1);
            mGradeOne = null;
            mGradeTwoList = null;
            onGradeTwoSelected(-1);
        } else {
            mGradeOne = mSBGradeOneList.get(position);
            wv_province.setCurrentItem(position);
            mGradeTwoList = mGradeOne.children;
            onGradeTwoSelected(0);
        }
        wv_city.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeTwoVO>(mContext, mGradeTwoList));
    }

    private void onGradeTwoSelected(int position) {
        // Grade two's children become the grade-three list and index 0 is selected. An invalid
        // position clears grade two and grade three.
        if (null == mGradeTwoList || position == -1 || position >= mGradeTwoList.size()) {
            wv_city.setCurrentItem(-1);
            mGradeTwo = null;
            mGradeThreeList = null;
            onGradeThreeSelected(-1);
        } else {
            mGradeTwo = mGradeTwoList.get(position);
            wv_city.setCurrentItem(position);
            mGradeThreeList = mGradeTwo.children;
            onGradeThreeSelected(0);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeThreeVO>(mContext, mGradeThreeList));
    }

    private void onGradeThreeSelected(int position) {
        // Like districts, a valid grade-three position only moves the wheel; the finish button
        // reads the wheel's current item into mGradeThree.
        if (null == mGradeThreeList || position == -1 || position >= mGradeThreeList.size()) {
            wv_district.setCurrentItem(-1);
            mGradeThree = null;
        } else {
            wv_district.setCurrentItem(position);
        }
    }


    private void getContentOfBusinessData() {
        // Content data reuses the scope fields mSBGradeOneList, mGradeOne and mGradeTwoList, so it
        // replaces whatever the scope picker had loaded there.
        List<LetaoManageScopeBusinessGradeOneVO> cacheCBList = CacheUtil.getCacheCBList();
        if (null != cacheCBList) {
            mSBGradeOneList = cacheCBList;
            wv_grade_one.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
            onContentGradeOneSelected(0);
        } else {
            getContentOfBusiness();
        }
    }

    private void onContentGradeOneSelected(int position) {
        // Selects a content grade one and loads its children into the second wheel at index 0. An
        // invalid position clears grade one and the second level.
        if (null == mSBGradeOneList || position == -1 || position >= mSBGradeOneList.size()) {
            wv_grade_one.setCurrentItem(-1);
            mGradeOne = null;
            mGradeTwoList = null;
            onContentGradeTwoSelected(-1);
        } else {
            mGradeOne = mSBGradeOneList.get(position);
            wv_grade_one.setCurrentItem(position);
            mGradeTwoList = mGradeOne.children;
            onContentGradeTwoSelected(0);
        }
        wv_grade_two.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeTwoVO>(mContext, mGradeTwoList));
    }

    private void onContentGradeTwoSelected(int position) {
        // An invalid position clears mGradeTwo. A valid one only moves the wheel, and the
        // two-level finish button stores the item.
        if (null == mGradeTwoList || position == -1 || position >= mGradeTwoList.size()) {
            mGradeTwo = null;
        } else {
            wv_grade_two.setCurrentItem(position);
        }
    }

    private void handleContentBusinessData(List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList) {
        // Same handling as the scope reply, but it fills the two content wheels instead.
        dismissLD();
        if (null == businessGradeOneList) {
            return;
        }
        mSBGradeOneList = businessGradeOneList;
        wv_grade_one.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
        onContentGradeOneSelected(0);
    }

    private void getScopeOfBusiness() {
        // Signing pattern shared by every request here. The key names are ordered by
        // SortUtil.listSort, each becomes key_value, the pairs are joined with '&', and the last
        // '&' is cut before MD5Util. For example, keys b_nonce and b_token_id with values 7 and
        // abc give b_nonce_7&b_token_id_abc. The app id, version, device id and app key are signed
        // but not posted.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signParam = new ArrayList<String>();
        signParam.add("b_app_id");
        signParam.add("b_token_id");
        signParam.add("b_timestamp");
        signParam.add("b_nonce");
        signParam.add("b_version");
        signParam.add("b_device_id");
        signParam.add("b_app_key");
        signParam.add("MerchantType");
        // 排序
        List<String> paramList = SortUtil.listSort(signParam);
        StringBuilder params = new StringBuilder();
        for (String s : paramList) {
            if (s.equals("b_app_id")) {
                params.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                params.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", ""))
                        .append("&");
            } else if (s.equals("b_timestamp")) {
                params.append("b_timestamp").append("_")
                        .append(timestamp)
                        .append("&");
            } else if (s.equals("b_nonce")) {
                params.append("b_nonce").append("_")
                        .append(nonce)
                        .append("&");
            } else if (s.equals("b_version")) {
                params.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION)
                        .append("&");
            } else if (s.equals("b_device_id")) {
                params.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID)
                        .append("&");
            }else if (s.equals("b_app_key")) {
                params.append("b_app_key").append("_")
                        .append("YOUR_APP_KEY")
                        .append("&");
            } else if (s.equals("MerchantType")){
                params.append("MerchantType").append("_")
                        .append(mInputCode)
                        .append("&");
            }
        }
        // The built string always ends with '&', so cutting one character leaves a signature
        // source with no trailing separator.
        String scopeOfBusinessParam = params.toString().substring(0, params.toString().length() - 1);
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(scopeOfBusinessParam));
        requestParams.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getScopeOfBusiness(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "经营范围==" + responseInfo.result);
                    // Code 1 means the three-level tree for the channel-1 wheel. Any other code's
                    // data is parsed as the flat list that the channel 2 and 3 dialog shows.
                    if (1 == response.code) {
                        List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList = JSON.parseArray(response.data, LetaoManageScopeBusinessGradeOneVO.class);
                        handleScopeBusinessData(businessGradeOneList);
                    } else {
                        mRangeList = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);
                    }
                    // A token returned by the server replaces the stored one, so the next request
                    // signs and posts the new token.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    // 获取经营内容
    private void getContentOfBusiness() {
        // Same signing as the scope request, but without MerchantType. Any response code is parsed
        // as the two-level tree, and a parse failure only hides the loader.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signParam = new ArrayList<String>();
        signParam.add("b_app_id");
        signParam.add("b_token_id");
        signParam.add("b_timestamp");
        signParam.add("b_nonce");
        signParam.add("b_version");
        signParam.add("b_device_id");
        signParam.add("b_app_key");
        // 排序
        List<String> paramList = SortUtil.listSort(signParam);
        StringBuilder params = new StringBuilder();
        for (String s : paramList) {
            if (s.equals("b_app_id")) {
                params.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                params.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", ""))
                        .append("&");
            } else if (s.equals("b_timestamp")) {
                params.append("b_timestamp").append("_")
                        .append(timestamp)
                        .append("&");
            } else if (s.equals("b_nonce")) {
                params.append("b_nonce").append("_")
                        .append(nonce)
                        .append("&");
            } else if (s.equals("b_version")) {
                params.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION)
                        .append("&");
            } else if (s.equals("b_device_id")) {
                params.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID)
                        .append("&");
            }else if (s.equals("b_app_key")) {
                params.append("b_app_key").append("_")
                        .append("YOUR_APP_KEY")
                        .append("&");
            }
        }
        String contentOfBusinessParam = params.toString().substring(0, params.toString().length() - 1);
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(contentOfBusinessParam));

        HttpClientUtils.getContentOfBusiness(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    LogUtil.e("myapp", "经营内容==" + responseInfo.result);

                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList = JSON.parseArray(response.data, LetaoManageScopeBusinessGradeOneVO.class);
                    handleContentBusinessData(businessGradeOneList);

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }


    /** 请求：获取所属行业 */
    private void getBusinessBelong() {
        // Same signing without extra keys. The response list builds the industry pop once; until
        // it arrives industryPop stays null and the industry row's tap opens nothing.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }

        // 去掉末尾的 "&"
        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));

        HttpClientUtils.getBusinessBelong(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    LogUtil.e("myapp", "所属行业==" + responseInfo.result);
                    List<ActiveTaskInnerTaskVO> activeTaskInnerTaskVOList = JSON.parseArray(response.data, ActiveTaskInnerTaskVO.class);// data解析

                    // The pop is built from the list as parsed, so a later tap shows whatever
                    // names and ids the server returned.
                    industryPop = new ActiveTaskInnerTaskPop(mContext, activeTaskInnerTaskVOList);
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }


    /** 请求：获取所属商圈 */
    private void getBusinessCircle() {
        // Tags each area checkbox with the Integer id the server pairs with its display name;
        // names outside the seven listed are ignored. A non-numeric id throws inside the loop, the
        // catch hides the loader, and the remaining boxes keep no tag.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));

        HttpClientUtils.getBusinessCircle(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    LogUtil.e("myapp", "所属商圈==" + responseInfo.result);
                    List<BaseItem> list = JSON.parseArray(response.data, BaseItem.class);// data解析
                    if (list != null) {
                        for (BaseItem item : list) {
                            if ("学校".equals(item.name)) {// 学校
                                cb_shop_area_school.setTag(Integer.valueOf(item.id));
                            } else if ("商业街".equals(item.name)) {// 商业街
                                cb_shop_area_mall.setTag(Integer.valueOf(item.id));
                            } else if ("农村".equals(item.name)) {// 农村
                                cb_shop_area_village.setTag(Integer.valueOf(item.id));
                            } else if ("医院".equals(item.name)) {// 医院
                                cb_shop_area_hospital.setTag(Integer.valueOf(item.id));
                            } else if ("办公区".equals(item.name)) {// 办公区
                                cb_shop_area_office.setTag(Integer.valueOf(item.id));
                            } else if ("居民区".equals(item.name)) {// 居民区
                                cb_shop_area_live.setTag(Integer.valueOf(item.id));
                            } else if ("城乡结合部".equals(item.name)) {// 城乡结合部
                                cb_shop_area_umland.setTag(Integer.valueOf(item.id));
                            }
                        }
                    }
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }


    /** 请求：获取支持银行列表 */
    private void getSupportBankList() {
        // Signs MerchantType as well, since the bank list depends on the channel. bankList is
        // parsed from data whatever the response code, and a parse error leaves the old list.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        listNeedSort.add("MerchantType");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("MerchantType")) {
                sb.append("MerchantType_" + mInputCode + "&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getSupportBankList(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    LogUtil.e("myapp", "支持银行的列表==" + responseInfo.result);
                    bankList = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);// data解析

                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }


    /** 请求：获取支行列表 */
    private void getBankBranchInfo(String bankCode, String provinceCode, String cityCode) {
        // Signs the bank, province and city codes along with MerchantType. Here success is code 0,
        // unlike the scope request, where 1 selects the tree. The returned branches open a type-2
        // dialog, and its pick writes the branch name and code.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        listNeedSort.add("bankCode");
        listNeedSort.add("provinceCode");
        listNeedSort.add("cityCode");
        listNeedSort.add("MerchantType");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("bankCode")) {
                sb.append("bankCode_" + bankCode + "&");
            } else if (str.equals("provinceCode")) {
                sb.append("provinceCode_" + provinceCode + "&");
            } else if (str.equals("cityCode")) {
                sb.append("cityCode_" + cityCode + "&");
            } else if (str.equals("MerchantType")) {
                sb.append("MerchantType_" + mInputCode + "&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        params.addBodyParameter("bankCode", bankCode);
        params.addBodyParameter("provinceCode", provinceCode);
        params.addBodyParameter("cityCode", cityCode);
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getBankBranchInfo(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getBankBranchInfo==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    if (response.code == 0) {
                        List<LetaoManageSellerInfoBankVO> list = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);// data解析
                        handleBankBranchInfoData(list);
                    } else {
                        // A non-zero code shows the server's message and opens no dialog, leaving
                        // the branch fields as they were.
                        ToastUtil.showText(mContext, response.message);
                    }
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "获取失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "获取失败，请稍后重试");

            }
        });
    }

    /** 处理：开户支行具体名称获取后的操作 */
    private void handleBankBranchInfoData(List<LetaoManageSellerInfoBankVO> bankVOList) {
        // Type 2 tells onDialogBankItemClick to store the pick as the branch name and branch code.
        LetaoManageBankSelectDialog dialog = new LetaoManageBankSelectDialog(mContext, 2);
        dialog.setTitle("开户行支行具体名称");
        dialog.setEditTextHint("请输入开户行支行具体名称");
        dialog.setOnClickButtonListener(this);
        dialog.setBankData(bankVOList);
        dialog.show();
    }

    /** 请求：乐淘区域 */
    private void getLetaoZone() {
        // Region request, signed with MerchantType because the region tree depends on the channel.
        // handleAllRegion fills the wheels and caches the tree.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        listNeedSort.add("MerchantType");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("MerchantType")) {
                sb.append("MerchantType_" + mInputCode + "&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getLetaoZoneInfo(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    List<Province> list = JSON.parseArray(response.data, Province.class);// data解析
                    LogUtil.e("myapp", "乐淘区域==" + responseInfo.result);
                    handleAllRegion(list);
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }

	/** 营业执照信息 */
	private void getLicenceInfo(String url) {
		// Recognition uploads take a nonce from the full int range and sign mTempImageCode as
		// materialNumber. If the file is missing, only the stack trace is printed and the request
		// goes out without a file part.
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 营业执照编号
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanLicenceInfo(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别营业执照信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					// Recognised licence values fill only empty fields, and the two long-term
					// words become a fixed far-future end date. Only the views change here; the
					// string fields are copied from them at submit.
					if (res.code == 0) {
						LetaoManageLicenceVO vo = JSON.parseObject(res.data, LetaoManageLicenceVO.class);
						if (vo != null) {
							// 数值补充
							if (et_seller_name.getText().toString().trim().isEmpty()) {
								et_seller_name.setText(vo.Company);
							}
							if (et_seller_licence_number.getText().toString().trim().isEmpty()) {
								et_seller_licence_number.setText(vo.business_license_no);
							}
							if (et_seller_address_detail.getText().toString().trim().isEmpty()) {
								et_seller_address_detail.setText(vo.Address);
							}
							if (et_seller_time_end.getText().toString().trim().isEmpty()) {
								if (vo.business_term_end.equals("长期") || vo.business_term_end.equals("永久")) {
									et_seller_time_end.setText("2999-12-31");
								} else {
									et_seller_time_end.setText(vo.business_term_end); // 营业期限
								}
							}
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 识别身份证 - 正面 */
	private void scanIdCardFront(String url) {
		// Same upload pattern as the licence scan, but the recognised name and id number overwrite
		// whatever the two fields already hold.
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 身份证编号
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanIdCardFront(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别身份证正面信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					if (res.code == 0) {
						LetaoManageIdCardFrontVO vo = JSON.parseObject(res.data, LetaoManageIdCardFrontVO.class);
						if (vo != null) {
							// 数值补充
							et_seller_legal_name.setText(vo.Name);
							et_seller_id_number.setText(vo.IdCard);
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 识别身份证 - 反面 */
	private void scanIdCardAgainst(String url) {
		// Back-side scan: the recognised expiry overwrites the validity end field; the start date
		// is left alone.
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 身份证编号
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanIdCardAgainst(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别身份证反面照信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					if (res.code == 0) {
						LetaoManageIdCardAgainstVO vo = JSON.parseObject(res.data, LetaoManageIdCardAgainstVO.class);
						if (vo != null) {
							// 数值补充
							et_seller_effective_date.setText(vo.FailurePeriodTime); // 身份证有效期限
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** 识别银行卡信息 */
	private void scanBankCardInfo(String url) {
		// Adds MerchantType to the signature and the body. The recognised card number and bank
		// name overwrite the fields, and the bank code is looked up by exact name in bankList,
		// keeping the last match.
		String b_nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date); // 时间戳

		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("materialNumber");
		list.add("MerchantType");

		List<String> listRet = SortUtil.listSort(list); // 按ASCII排序后的集合

		StringBuilder sb = new StringBuilder();
		for (String str : listRet) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("materialNumber")) {
				sb.append("materialNumber_" + mTempImageCode + "&");
			} else if (str.equals("MerchantType")) {
				sb.append("MerchantType_" + mInputCode + "&");
			}
		}

		String md5 = sb.toString().substring(0, sb.toString().length() - 1);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(md5));
		params.put("materialNumber", mTempImageCode); // 银行卡证编号
		params.put("MerchantType", String.valueOf(mInputCode)); // 业务码，1，个体 2，小微
		try {
			params.put("file", new File(url), "multipart/form-data");// 上传一个文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpUtils.scanBankCardInfo(mContext, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
				dismissLD();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				LogUtil.e("myapp", "识别银行卡信息==" + response);
				dismissLD();
				try {
					Response res = JSON.parseObject(response, Response.class);
					ToastUtil.showToast(mContext, res.message);
					if (res.code == 0) {
						LetaoManageBankCardVO vo = JSON.parseObject(res.data, LetaoManageBankCardVO.class);
						if (vo != null) {
							// 数值补充
							et_account_card_number.setText(vo.bank_card_number); // 银行卡号
							tv_account_bank_name.setText(vo.bank_name); // 银行名称
							if (bankList != null) {
								for (LetaoManageSellerInfoBankVO entity : bankList) {
									if (vo.bank_name.equals(entity.name)) {
										mBankCode = entity.code;
									}
								}
							}
						}
					}

					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
				}
			}
		});
	}

    /**
     * 本地图片
     * @param imagePath
     */
    private void scanLicenceBusinessScope(String imagePath){
        // The recognised business-scope text replaces the business-info field, which also
        // refreshes its word count through MyEditWatcher.
        String mTempNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String dateYear = sdfYear.format(date);

        List<String> mlist = new ArrayList<>();
        mlist.add("b_app_id");
        mlist.add("b_token_id");
        mlist.add("b_timestamp");
        mlist.add("b_nonce");
        mlist.add("b_version");
        mlist.add("b_device_id");
        mlist.add("b_app_key");
        mlist.add("materialNumber");

        List<String> mSortList = SortUtil.listSort(mlist);
        StringBuilder mBuilderSign = new StringBuilder();
        for(String StrSort : mSortList){
            if(StrSort.equals("b_app_id")){
                mBuilderSign.append("b_app_id"+"_"+"APP_ID_PLACEHOLDER&");
            }else if(StrSort.equals("b_token_id")){
                mBuilderSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            }else if(StrSort.equals("b_timestamp")){
                mBuilderSign.append("b_timestamp"+"_"+dateYear+"&");
            }else if(StrSort.equals("b_nonce")){
                mBuilderSign.append("b_nonce"+"_"+mTempNonce+"&");
            }else if(StrSort.equals("b_version")){
                mBuilderSign.append("b_version"+"_"+ AppConfig.APP_VERSION+"&");
            }else if(StrSort.equals("b_device_id")){
                mBuilderSign.append("b_device_id"+"_"+ DeviceUtil.DEVICE_ID+"&");
            }else if(StrSort.equals("b_app_key")){
                mBuilderSign.append("b_app_key"+"_"+"APP_KEY_PLACEHOLDER&");
            }else if(StrSort.equals("materialNumber")){
                mBuilderSign.append("materialNumber"+"_"+mTempImageCode+"&");
            }
        }

        String stringA = mBuilderSign.toString().substring(0, mBuilderSign.toString().length() - 1);

        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", dateYear);
        params.put("b_nonce", mTempNonce);
        params.put("b_sign",MD5Util.MD5(stringA));
        params.put("materialNumber", mTempImageCode);
        try {
            params.put("file", new File(imagePath),"multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        HttpUtils.scanLicenceBusinessScope(mContext, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissLD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtil.e("myapp","识别营业范围=="+responseString);
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseString, Response.class);
                    ToastUtil.showToast(mContext, response.message);
                    if(response.code == 0){
                        et_seller_business.setText(response.data);
                    }

                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                    }
                }catch (Exception e){

                }
            }
        });
    }


    /**
     * 获取入网资质上传的类型
     *
     * */
    private void getAccessLicenceImage(){
        // Asks which document image categories the current choices require. shop_type carries
        // mShopType in channel 1 and mBankCardType otherwise. The returned category codes are
        // joined with commas into mImageType, e.g. A and B give A,B, which check and save send as
        // image_type. An empty list throws on the cut, so mImageType and the button stay as they
        // were.
        String merchantType = "";
        if(1 == mInputCode){
            merchantType = mShopType;
        }else {
            merchantType = mBankCardType;
        }
        String mTempNonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String dateYear = sdfYear.format(date);

        List<String> mlist = new ArrayList<>();
        mlist.add("b_app_id");                          //APP id
        mlist.add("b_token_id");                        //访问令牌，登录后赋值
        mlist.add("b_timestamp");                       //时间戳，将时间转换为yyyyMMddHHmmss格式后的String类型
        mlist.add("b_nonce");                           //随机数字
        mlist.add("b_version");                         //版本号，android常量是APP_VERSION
        mlist.add("b_device_id");                       //设备ID
        mlist.add("b_app_key");                         //约定秘钥
        mlist.add("business_scope_id");
        mlist.add("shop_type");
        mlist.add("materialNumber");
        mlist.add("un_legal_person");                   //是否是法人
        mlist.add("MerchantType");


        List<String> mSortList = SortUtil.listSort(mlist);
        StringBuilder mBuilderSign = new StringBuilder();
        for(String StrSort : mSortList){
            if(StrSort.equals("b_app_id")){
                mBuilderSign.append("b_app_id"+"_"+"APP_ID_PLACEHOLDER&");
            }else if(StrSort.equals("b_token_id")){
                mBuilderSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            }else if(StrSort.equals("b_timestamp")){
                mBuilderSign.append("b_timestamp"+"_"+dateYear+"&");
            }else if(StrSort.equals("b_nonce")){
                mBuilderSign.append("b_nonce"+"_"+mTempNonce+"&");
            }else if(StrSort.equals("b_version")){
                mBuilderSign.append("b_version"+"_"+ AppConfig.APP_VERSION+"&");
            }else if(StrSort.equals("b_device_id")){
                mBuilderSign.append("b_device_id"+"_"+ DeviceUtil.DEVICE_ID+"&");
            }else if(StrSort.equals("b_app_key")){
                mBuilderSign.append("b_app_key"+"_"+"APP_KEY_PLACEHOLDER&");
            }else if(StrSort.equals("business_scope_id")){
                mBuilderSign.append("business_scope_id"+"_"+mBusinessScope+"&");
            }else if(StrSort.equals("shop_type")){
                mBuilderSign.append("shop_type"+"_"+merchantType+"&");
            }else if(StrSort.equals("materialNumber")){
                mBuilderSign.append("materialNumber"+"_"+mTempImageCode+"&");
            }else if(StrSort.equals("un_legal_person")){
                mBuilderSign.append("un_legal_person"+"_"+mUnLegalPerson+"&");
            }else if(StrSort.equals("MerchantType")){
                mBuilderSign.append("MerchantType"+"_"+mInputCode+"&");
            }
        }

        String stringA = mBuilderSign.toString().substring(0, mBuilderSign.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", dateYear);
        params.addBodyParameter("b_nonce", mTempNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(stringA));
        params.addBodyParameter("business_scope_id", mBusinessScope);
        params.addBodyParameter("shop_type", merchantType);
        params.addBodyParameter("materialNumber", mTempImageCode);
        params.addBodyParameter("un_legal_person", mUnLegalPerson);
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getAccessLicenceImage(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "入网资质==" +responseInfo.result);
                    List<LetaoManageAccessLicenceVO> pList = JSON.parseArray(response.data, LetaoManageAccessLicenceVO.class);
                    if(pList != null){
                        StringBuffer impagetype = new StringBuffer();
                        for(LetaoManageAccessLicenceVO vo : pList){
                            impagetype.append(vo.imageCategoryCode + ",");
                        }
                        // Cuts the trailing comma; a non-empty list always leaves one.
                        mImageType = impagetype.substring(0, impagetype.length() - 1);
                        LogUtil.e("app","imageTypr == "+mImageType);
                        // The upload-image button appears only once the server has listed required
                        // categories, and is hidden when the data is null.
                        tv_update_image.setVisibility(View.VISIBLE);
                    }else {
                        tv_update_image.setVisibility(View.GONE);
                    }
                    dismissLD();

                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }

	// 签名并提交店铺信息校验，按返回码继续提交、扫码或短信验证
	private void checkCodeOption() {
		// Signs and posts the whole form from the fields captured by getCheckParamsInput, plus
		// IsOldStore and a constant map_type; bank_name is not among its keys. Every key added to
		// resultList needs a branch in the loop below, or it is left out of the signed string
		// while the body may still carry it.
		String b_app_id = "YOUR_APP_ID";
		String b_token_id = SharePre.getInstance(mContext).getValue("token_id", "");
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		String b_version = AppConfig.APP_VERSION;
		String b_device_id = DeviceUtil.DEVICE_ID;
		String b_app_key = "YOUR_APP_KEY";

		List<String> resultList = new ArrayList<String>();
		resultList.add("b_app_id");
		resultList.add("b_token_id");
		resultList.add("b_timestamp");
		resultList.add("b_nonce");
		resultList.add("b_version");
		resultList.add("b_device_id");
		resultList.add("b_app_key");
		resultList.add("id");
		resultList.add("shop_name");
		resultList.add("shop_short_name");
		resultList.add("business_license_no");
		resultList.add("province_code");
		resultList.add("city_code");
		resultList.add("district_code");
		resultList.add("business_term_begin");
		resultList.add("business_term_end");
		resultList.add("business_main");
		resultList.add("legal_person_name");
		resultList.add("legal_person_idcard");
		resultList.add("idcard_type");
		resultList.add("idcard_validity_time");
		resultList.add("phone_number");
		resultList.add("contact_person");
		resultList.add("contact_phone");
		resultList.add("email");
		resultList.add("shop_type");
		resultList.add("business_scope_id");
		resultList.add("business_content_id");
		resultList.add("industry");
		resultList.add("businessCircle");
		resultList.add("store_name");
		resultList.add("bank_card_number");
		resultList.add("bank_code");
		resultList.add("bank_card_province_code");
		resultList.add("bank_card_city_code");
		resultList.add("bank_card_district_code");
		resultList.add("bank_card_branch");
		resultList.add("bank_card_type");
		resultList.add("bank_card_idcard");
		resultList.add("bank_card_phone");
		resultList.add("materialNumber");
		resultList.add("bank_card_name");
		resultList.add("image_type");
		resultList.add("is_same_address");
		resultList.add("store_address");
		resultList.add("business_scope_text");
		resultList.add("business_content_text");
		resultList.add("button_type");
		resultList.add("tempid");
		resultList.add("tempCode");
		resultList.add("IsOldStore");
		resultList.add("store_province_code");
		resultList.add("store_city_code");
		resultList.add("store_district_code");
		resultList.add("bank_card_branch_code");

		resultList.add("MerchantType");
		resultList.add("sellingArea");
		resultList.add("shopAge");
		resultList.add("dailyFlow");
		resultList.add("clerkCount");
		resultList.add("shopKeeperAge");
		resultList.add("shopKeeperSex");
		resultList.add("shopKeeperDegree");
		resultList.add("credentialsInfo");
		resultList.add("termOfLeaseBegin");
		resultList.add("termOfLeaseEnd");
		resultList.add("addressname");
		resultList.add("address");
		resultList.add("subaddress");
		resultList.add("map_lat");
		resultList.add("map_lng");
		resultList.add("map_type");
		resultList.add("idcard_validity_start_time");
		resultList.add("phone_number_again");
		resultList.add("invitecode");
		resultList.add("register_type");
		// 按英文字母进行排序
		List<String> listSort = SortUtil.listSort(resultList);
		StringBuilder sb = new StringBuilder();
		for (String temp : listSort) {
			if (temp.equals("b_app_id")) {
				sb.append("b_app_id_" + b_app_id + "&");
			} else if (temp.equals("b_token_id")) {
				sb.append("b_token_id_" + b_token_id + "&");
			} else if (temp.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (temp.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (temp.equals("b_version")) {
				sb.append("b_version_" + b_version + "&");
			} else if (temp.equals("b_device_id")) {
				sb.append("b_device_id_" + b_device_id + "&");
			} else if (temp.equals("b_app_key")) {
				sb.append("b_app_key_" + b_app_key + "&");
			} else if (temp.equals("id")) {
				sb.append("id_" + mShopId + "&");
			} else if (temp.equals("shop_name")) {
				sb.append("shop_name_" + mShopName + "&");
			} else if (temp.equals("shop_short_name")) {
				sb.append("shop_short_name_" + mShopShortName + "&");
			} else if (temp.equals("business_license_no")) {
				sb.append("business_license_no_" + mLicenceNum + "&");
			} else if (temp.equals("province_code")) {
				sb.append("province_code_" + mProcinceCode + "&");
			} else if (temp.equals("city_code")) {
				sb.append("city_code_" + mCityCode + "&");
			} else if (temp.equals("district_code")) {
				sb.append("district_code_" + mDistrictCode + "&");
			} else if (temp.equals("business_term_begin")) {
				sb.append("business_term_begin_" + mTermBegin + "&");
			} else if (temp.equals("business_term_end")) {
				sb.append("business_term_end_" + mTermEnd + "&");
			} else if (temp.equals("business_main")) {
				sb.append("business_main_" + mBusinessMain + "&");
			} else if (temp.equals("legal_person_name")) {
				sb.append("legal_person_name_" + mLegalName + "&");
			} else if (temp.equals("legal_person_idcard")) {
				sb.append("legal_person_idcard_" + mLegalID + "&");
			} else if (temp.equals("idcard_type")) {
				sb.append("idcard_type_" + mIDType + "&");
			} else if (temp.equals("idcard_validity_time")) {
				sb.append("idcard_validity_time_" + mValidityDate + "&");
			} else if (temp.equals("idcard_validity_start_time")) {
				sb.append("idcard_validity_start_time_" + mValidityDateStart + "&");
			} else if (temp.equals("phone_number")) {
				sb.append("phone_number_" + mLegalPhone + "&");
			} else if (temp.equals("phone_number_again")) {
				sb.append("phone_number_again_" + mLegalPhoneAgain + "&");
			} else if (temp.equals("contact_person")) {
				sb.append("contact_person_" + mContactName + "&");
			} else if (temp.equals("contact_phone")) {
				sb.append("contact_phone_" + mContactPhone + "&");
			} else if (temp.equals("email")) {
				sb.append("email_" + mContactEmail + "&");
			} else if (temp.equals("shop_type")) {
				sb.append("shop_type_" + mShopType + "&");
			} else if (temp.equals("business_scope_id")) {
				sb.append("business_scope_id_" + mBusinessScope + "&");
			} else if (temp.equals("business_content_id")) {
				sb.append("business_content_id_" + mBusinessContent + "&");
			} else if (temp.equals("industry")) {
				sb.append("industry_" + mIndustryId + "&");
			} else if (temp.equals("businessCircle")) {
				sb.append("businessCircle_" + mBusinessCircle + "&");
			} else if (temp.equals("store_name")) {
				sb.append("store_name_" + mStoreName + "&");
			} else if (temp.equals("bank_card_number")) {
				sb.append("bank_card_number_" + mBankCardNum + "&");
			} else if (temp.equals("bank_code")) {
				sb.append("bank_code_" + mBankCode + "&");
			} else if (temp.equals("bank_card_province_code")) {
				sb.append("bank_card_province_code_" + mBankProviceCode + "&");
			} else if (temp.equals("bank_card_city_code")) {
				sb.append("bank_card_city_code_" + mBankCityCode + "&");
			} else if (temp.equals("bank_card_district_code")) {
				sb.append("bank_card_district_code_" + mBankDistrictCode + "&");
			} else if (temp.equals("bank_card_branch")) {
				sb.append("bank_card_branch_" + mBankBranchName + "&");
			} else if (temp.equals("bank_card_type")) {
				sb.append("bank_card_type_" + mBankCardType + "&");
			} else if (temp.equals("bank_card_idcard")) {
				sb.append("bank_card_idcard_" + mBankPersonId + "&");
			} else if (temp.equals("bank_card_phone")) {
				sb.append("bank_card_phone_" + mBankPersonPhone + "&");
			} else if (temp.equals("materialNumber")) {
				sb.append("materialNumber_" + mMaterialNum + "&");
			} else if (temp.equals("bank_card_name")) {
				sb.append("bank_card_name_" + mBankPersonName + "&");
			} else if (temp.equals("image_type")) {
				sb.append("image_type_" + mImageType + "&");
			} else if (temp.equals("is_same_address")) {
				sb.append("is_same_address_" + mIsSameAddress + "&");
			} else if (temp.equals("store_address")) {
				sb.append("store_address_" + mStoreAddress + "&");
			} else if (temp.equals("business_scope_text")) {
				sb.append("business_scope_text_" + mBusinessScopeText + "&");
			} else if (temp.equals("business_content_text")) {
				sb.append("business_content_text_" + mBusinessContentText + "&");
			} else if (temp.equals("button_type")) {
				sb.append("button_type_" + mButtonType + "&");
			} else if (temp.equals("tempid")) {
				sb.append("tempid_" + mTempId + "&");
			} else if (temp.equals("tempCode")) {
				sb.append("tempCode_" + mTempImageCode + "&");
			} else if (temp.equals("IsOldStore")) {
				sb.append("IsOldStore_" + mIsOldStore + "&");
			} else if (temp.equals("store_province_code")) {
				sb.append("store_province_code_" + mStoreAddressProviceCode + "&");
			} else if (temp.equals("store_city_code")) {
				sb.append("store_city_code_" + mStoreAddressCityCode + "&");
			} else if (temp.equals("store_district_code")) {
				sb.append("store_district_code_" + mStoreAddressDistrictCode + "&");
			} else if (temp.equals("bank_card_branch_code")) {
				sb.append("bank_card_branch_code_" + mBankCardBranchCode + "&");
			} else if (temp.equals("MerchantType")) {
				sb.append("MerchantType_" + mInputCode + "&");
			} else if (temp.equals("sellingArea")) {
				sb.append("sellingArea_" + mYingyeArea + "&");
			} else if (temp.equals("shopAge")) {
				sb.append("shopAge_" + mDianYear + "&");
			} else if (temp.equals("dailyFlow")) {
				sb.append("dailyFlow_" + mRikeLiuliang + "&");
			} else if (temp.equals("clerkCount")) {
				sb.append("clerkCount_" + mDianyuanNum + "&");
			} else if (temp.equals("shopKeeperAge")) {
				sb.append("shopKeeperAge_" + mDianzhuYear + "&");
			} else if (temp.equals("shopKeeperSex")) {
				sb.append("shopKeeperSex_" + mSex + "&");
			} else if (temp.equals("shopKeeperDegree")) {
				sb.append("shopKeeperDegree_" + mXueli + "&");
			} else if (temp.equals("credentialsInfo")) {
				sb.append("credentialsInfo_" + mRenzhengPinzhengType + "&");
			} else if (temp.equals("termOfLeaseBegin")) {
				sb.append("termOfLeaseBegin_" + mZulinStartTime + "&");
			} else if (temp.equals("termOfLeaseEnd")) {
				sb.append("termOfLeaseEnd_" + mZulinEndTime + "&");
			} else if (temp.equals("addressname")) {
				sb.append("addressname_" + mAddressName + "&");
			} else if (temp.equals("address")) {
				sb.append("address_" + mAddress + "&");
			} else if (temp.equals("subaddress")) {
				sb.append("subaddress_" + mSubAddress + "&");
			} else if (temp.equals("map_lat")) {
				sb.append("map_lat_" + mLat + "&");
			} else if (temp.equals("map_lng")) {
				sb.append("map_lng_" + mLng + "&");
			} else if (temp.equals("map_type")) {
				sb.append("map_type_" + "baidu&");
			}  else if (temp.equals("invitecode")) {
				sb.append("invitecode_" + mInviteCode + "&");
			}  else if (temp.equals("register_type")) {
				sb.append("register_type_" + mRegisterType + "&");
			}
		}
		// Cuts the final '&'; the sorted list is never empty, so one is always there.
		String result = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(result));

		params.addBodyParameter("id", mShopId);
		params.addBodyParameter("shop_name", mShopName);
		params.addBodyParameter("shop_short_name", mShopShortName);
		params.addBodyParameter("business_license_no", mLicenceNum);
		params.addBodyParameter("province_code", mProcinceCode);
		params.addBodyParameter("city_code", mCityCode);
		params.addBodyParameter("district_code", mDistrictCode);
		params.addBodyParameter("business_term_begin", mTermBegin);
		params.addBodyParameter("business_term_end", mTermEnd);
		params.addBodyParameter("business_main", mBusinessMain);
		params.addBodyParameter("legal_person_name", mLegalName);
		params.addBodyParameter("legal_person_idcard", mLegalID);
		params.addBodyParameter("idcard_type", mIDType);
		params.addBodyParameter("idcard_validity_time", mValidityDate);
		params.addBodyParameter("idcard_validity_start_time", mValidityDateStart);
		params.addBodyParameter("phone_number", mLegalPhone);
		params.addBodyParameter("phone_number_again", mLegalPhoneAgain);
		params.addBodyParameter("contact_person", mContactName);
		params.addBodyParameter("contact_phone", mContactPhone);
		params.addBodyParameter("email", mContactEmail);
		params.addBodyParameter("shop_type", mShopType);
		params.addBodyParameter("business_scope_id", mBusinessScope);
		params.addBodyParameter("business_content_id", mBusinessContent);
		params.addBodyParameter("industry", mIndustryId);
		params.addBodyParameter("businessCircle", mBusinessCircle);
		params.addBodyParameter("store_name", mStoreName);
		params.addBodyParameter("bank_card_number", mBankCardNum);
		params.addBodyParameter("bank_code", mBankCode);
		params.addBodyParameter("bank_card_province_code", mBankProviceCode);
		params.addBodyParameter("bank_card_city_code", mBankCityCode);
		params.addBodyParameter("bank_card_district_code", mBankDistrictCode);
		params.addBodyParameter("bank_card_branch", mBankBranchName);
		params.addBodyParameter("bank_card_type", mBankCardType);
		params.addBodyParameter("bank_card_idcard", mBankPersonId);
		params.addBodyParameter("bank_card_phone", mBankPersonPhone);
		params.addBodyParameter("materialNumber", mMaterialNum); // 证件材料编号
		params.addBodyParameter("bank_card_name", mBankPersonName);
		params.addBodyParameter("image_type", mImageType);
		params.addBodyParameter("is_same_address", String.valueOf(mIsSameAddress));
		params.addBodyParameter("store_address", mStoreAddress);
		params.addBodyParameter("business_scope_text", mBusinessScopeText);
		params.addBodyParameter("business_content_text", mBusinessContentText);
		params.addBodyParameter("button_type", mButtonType);
		params.addBodyParameter("tempid", mTempId);
		params.addBodyParameter("tempCode", mTempImageCode);
		params.addBodyParameter("IsOldStore", String.valueOf(mIsOldStore));
		params.addBodyParameter("store_province_code", mStoreAddressProviceCode);
		params.addBodyParameter("store_city_code", mStoreAddressCityCode);
		params.addBodyParameter("store_district_code", mStoreAddressDistrictCode);
		params.addBodyParameter("bank_card_branch_code", mBankCardBranchCode);
		params.addBodyParameter("MerchantType", String.valueOf(mInputCode));
		params.addBodyParameter("sellingArea", mYingyeArea);
		params.addBodyParameter("shopAge", mDianYear);
		params.addBodyParameter("dailyFlow", mRikeLiuliang);
		params.addBodyParameter("clerkCount", mDianyuanNum);
		params.addBodyParameter("shopKeeperAge", mDianzhuYear);
		params.addBodyParameter("shopKeeperSex", mSex);
		params.addBodyParameter("shopKeeperDegree", mXueli);
		params.addBodyParameter("credentialsInfo", mRenzhengPinzhengType);
		params.addBodyParameter("termOfLeaseBegin", mZulinStartTime);
		params.addBodyParameter("termOfLeaseEnd", mZulinEndTime);
		params.addBodyParameter("addressname", mAddressName);
		params.addBodyParameter("address", mAddress);
		params.addBodyParameter("subaddress", mSubAddress);
		params.addBodyParameter("map_lat", mLat);
		params.addBodyParameter("map_lng", mLng);
		params.addBodyParameter("map_type", "baidu");
		params.addBodyParameter("invitecode", mInviteCode);
		params.addBodyParameter("register_type", mRegisterType);

		HttpClientUtils.checkCodeOption(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					LogUtil.e("myapp", "checkCodeOption==" + info.result);
					dismissLD();
					Response resp = JSON.parseObject(info.result, Response.class);
					// Code 0 passes and saves through getParamsInput. Code 1 opens the scan screen
					// with from_where 1 and request 1001 for save or 1008 for submit, and
					// onActivityResult resumes the save with the scanned material number. Code 9
					// opens the SMS dialog, whose successful verification runs this check again.
					// Any other code shows the server's message for a long time.
					if (0 == resp.code) {// 校验通过,提交数据
						getParamsInput();
					} else if (1 == resp.code) {
						if ("0".equals(mButtonType)) {
							Intent it = new Intent(mContext, ActiveScanCodeActivity.class);
							it.putExtra("from_where", 1);
							startActivityForResult(it, 1001);
						} else {
							Intent it = new Intent(mContext, ActiveScanCodeActivity.class);
							it.putExtra("from_where", 1);
							startActivityForResult(it, 1008);
						}
					} else if(9 == resp.code){
						LetaoManageGetCodeVO vo = JSON.parseObject(resp.data,LetaoManageGetCodeVO.class);
						mGetCodeDialog = new LetaoStoreGetCodeDialog(mContext, vo.phone, String.valueOf(mIsOldStore));
						mGetCodeDialog.setTitle(vo.title);
						mGetCodeDialog.setOnClickButtonListener(new LetaoStoreGetCodeDialog.OnClickButtonListener() {

							@Override
							public void onClickSubmit(String phone, String code, String codeType) {
								validatorStoreMobileCode(phone,code,codeType);
							}
						});
						mGetCodeDialog.show();
					} else {
						ToastUtil.showToast(mContext, resp.message, Toast.LENGTH_LONG);
					}

					if(!TextUtils.isEmpty(resp.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", resp.token_id);
					}
				} catch (Exception e) {
					dismissLD();
					ToastUtil.showText(mContext, "校验失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "校验失败");
			}
		});
	}

    /**
     * 保存商家信息
     */
    private void saveSellerInfo() {
        // Same key set as checkCodeOption, plus bank_name and minus IsOldStore. Field values are
        // those copied by getParamsInput just before.
        String nonce = random.nextInt(10)+"";
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);

        List<String> signParam = new ArrayList<String>();
        signParam.add("b_app_id");
        signParam.add("b_token_id");
        signParam.add("b_timestamp");
        signParam.add("b_nonce");
        signParam.add("b_version");
        signParam.add("b_device_id");
        signParam.add("b_app_key");

        signParam.add("id");//店铺ID
        signParam.add("shop_name");//店铺名称
        signParam.add("shop_short_name");//店铺简称
        signParam.add("business_license_no");//营业执照编号
        signParam.add("province_code");//营业执照所在省份编码
        signParam.add("city_code");//营业执照所在城市编码
        signParam.add("district_code");//营业执照所在地区编码
        signParam.add("business_term_begin");//营业执照有效期-起始时间
        signParam.add("business_term_end");//营业执照有效期-结束时间
        signParam.add("business_main");//营业范围
        signParam.add("legal_person_name");//法人姓名
        signParam.add("legal_person_idcard");//法人身份证号码
        signParam.add("idcard_type");//法人身份证类型：身份证（1）、护照（2）、台胞证（3）、港澳居住证（4）
        signParam.add("idcard_validity_time");//法人身份证有效期截止日期
        signParam.add("phone_number");//法人联系方式
        signParam.add("contact_person");//商家联系人姓名
        signParam.add("contact_phone");//商家联系电话
        signParam.add("email");//商家联系邮箱
        signParam.add("shop_type");//商家类型. (0自营 1普通)
        signParam.add("business_scope_id");//店铺主类目
        signParam.add("business_content_id");//店铺次类目
        signParam.add("industry");//店铺经营范围id
        signParam.add("businessCircle");//店铺商圈
        signParam.add("store_name");//平台店铺名称
        signParam.add("bank_card_number");//银行卡号
        signParam.add("bank_code");//银行编码
        signParam.add("bank_card_province_code");//开户行省份编码
        signParam.add("bank_card_city_code");//开户行城市编码
        signParam.add("bank_card_district_code");//开户行地区编码
        signParam.add("bank_card_branch");//银行支行名称
        signParam.add("bank_card_type");//银行卡类型. (0借记卡 1信用卡)
        signParam.add("bank_card_idcard");//银行卡人身份证号
        signParam.add("bank_card_phone");//银行卡人电话号码
        signParam.add("materialNumber");//物料申请编号
        signParam.add("bank_card_name");//银行卡人姓名
        signParam.add("image_type");//图片类型:1 Iso , 2 10寸
        signParam.add("is_same_address");//营业执照地址与平台店铺地址是否相同 0不同，1相同
        signParam.add("store_address");//平台店铺地址
        signParam.add("business_scope_text");//店铺主类目文本
        signParam.add("business_content_text");//店铺次类目文本
        signParam.add("button_type");//按钮点击类型 (0保存 1提交)
        signParam.add("tempid");//临时号码
        signParam.add("tempCode");//临时图片标识码
        signParam.add("store_province_code");//平台店铺地址省份编码
        signParam.add("store_city_code");//平台店铺地址城市编码
        signParam.add("store_district_code");//平台店铺地址区县
        signParam.add("bank_card_branch_code");//银行卡支行编码
        signParam.add("bank_name");//银行名称

        signParam.add("MerchantType");//商家类型
        signParam.add("sellingArea");//营业面积
        signParam.add("shopAge");//店铺年龄
        signParam.add("dailyFlow");//日客流量
        signParam.add("clerkCount");//店员数量
        signParam.add("shopKeeperAge");//店主年龄
        signParam.add("shopKeeperSex");//店主性别
        signParam.add("shopKeeperDegree");//店主学历
        signParam.add("credentialsInfo");//资质证明类型
        signParam.add("termOfLeaseBegin");//租赁起始时间（XXXX-XX-XX）
        signParam.add("termOfLeaseEnd");//租赁截止时间（XXXX-XX-XX）

        signParam.add("addressname");//平台店铺地址，择点返回的地图上的地址
        signParam.add("address");//平台店铺地址，经纬度转换回来的
        signParam.add("subaddress");//具体地址--门牌号
        signParam.add("map_lat");//地图定位返回的纬度
        signParam.add("map_lng");//地图定位返回的经度
        signParam.add("map_type");//地图类型
        signParam.add("idcard_validity_start_time");//法人身份证有效期起始日期
        signParam.add("phone_number_again");//第二法人联系方式
        signParam.add("invitecode");//邀请码
        signParam.add("register_type");//API调用区别 0 快速进件 1 经办人小程序 2 其他商家API

        List<String> listSort = SortUtil.listSort(signParam);
        StringBuilder stringBuilder = new StringBuilder();

        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            }else if (key.equals("b_token_id")){
                stringBuilder.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            }else if (key.equals("b_timestamp")){
                stringBuilder.append("b_timestamp" + "_" + b_timestamp + "&");
            }else if (key.equals("b_nonce")){
                stringBuilder.append("b_nonce" + "_" + nonce + "&");
            }else if (key.equals("b_version")){
                stringBuilder.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            }else if (key.equals("b_device_id")){
                stringBuilder.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            }else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("id")) {
                stringBuilder.append("id" + "_" + mShopId + "&");
            } else if (key.equals("shop_name")) {
                stringBuilder.append("shop_name" + "_" + mShopName + "&");
            } else if (key.equals("shop_short_name")) {
                stringBuilder.append("shop_short_name" + "_" + mShopShortName + "&");
            } else if (key.equals("business_license_no")) {
                stringBuilder.append("business_license_no" + "_" + mLicenceNum + "&");
            } else if (key.equals("province_code")) {
                stringBuilder.append("province_code" + "_" + mProcinceCode+ "&");
            } else if (key.equals("city_code")) {
                stringBuilder.append("city_code" + "_" + mCityCode + "&");
            } else if (key.equals("district_code")) {
                stringBuilder.append("district_code" + "_" + mDistrictCode + "&");
            } else if (key.equals("business_term_begin")) {
                stringBuilder.append("business_term_begin" + "_" + mTermBegin + "&");
            } else if (key.equals("business_term_end")) {
                stringBuilder.append("business_term_end" + "_" + mTermEnd + "&");
            } else if (key.equals("business_main")) {
                stringBuilder.append("business_main" + "_" + mBusinessMain + "&");
            } else if (key.equals("legal_person_name")) {
                stringBuilder.append("legal_person_name" + "_" + mLegalName + "&");
            } else if (key.equals("legal_person_idcard")) {
                stringBuilder.append("legal_person_idcard" + "_" + mLegalID + "&");
            } else if (key.equals("idcard_type")) {
                stringBuilder.append("idcard_type" + "_" + mIDType + "&");
            } else if (key.equals("idcard_validity_time")) {
                stringBuilder.append("idcard_validity_time" + "_" + mValidityDate + "&");
            } else if (key.equals("idcard_validity_start_time")) {
                stringBuilder.append("idcard_validity_start_time" + "_" + mValidityDateStart + "&");
            } else if (key.equals("phone_number")) {
                stringBuilder.append("phone_number" + "_" + mLegalPhone + "&");
            } else if (key.equals("phone_number_again")) {
                stringBuilder.append("phone_number_again" + "_" + mLegalPhoneAgain + "&");
            } else if (key.equals("contact_person")) {
                stringBuilder.append("contact_person" + "_" + mContactName + "&");
            } else if (key.equals("contact_phone")) {
                stringBuilder.append("contact_phone" + "_" + mContactPhone + "&");
            }else if (key.equals("email")) {
                stringBuilder.append("email" + "_" + mContactEmail + "&");
            }else if (key.equals("shop_type")) {
                stringBuilder.append("shop_type" + "_" + mShopType + "&");
            }else if (key.equals("business_scope_id")) {
                stringBuilder.append("business_scope_id" + "_" + mBusinessScope + "&");
            }else if (key.equals("business_content_id")) {
                stringBuilder.append("business_content_id" + "_" + mBusinessContent + "&");
            }  else if (key.equals("industry")) {
                stringBuilder.append("industry" + "_" + mIndustryId + "&");
            } else if (key.equals("businessCircle")) {
                stringBuilder.append("businessCircle" + "_" + mBusinessCircle + "&");
            } else if (key.equals("store_name")) {
                stringBuilder.append("store_name" + "_" + mStoreName + "&");
            } else if (key.equals("bank_card_number")) {
                stringBuilder.append("bank_card_number" + "_" + mBankCardNum + "&");
            }  else if (key.equals("bank_code")) {
                stringBuilder.append("bank_code" + "_" + mBankCode + "&");
            } else if (key.equals("bank_card_province_code")) {
                stringBuilder.append("bank_card_province_code" + "_" + mBankProviceCode + "&");
            } else if (key.equals("bank_card_city_code")) {
                stringBuilder.append("bank_card_city_code" + "_" + mBankCityCode + "&");
            } else if (key.equals("bank_card_district_code")) {
                stringBuilder.append("bank_card_district_code" + "_" + mBankDistrictCode + "&");
            } else if (key.equals("bank_card_branch")) {
                stringBuilder.append("bank_card_branch" + "_" + mBankBranchName + "&");
            } else if (key.equals("bank_card_type")) {
                stringBuilder.append("bank_card_type" + "_" + mBankCardType + "&");
            } else if (key.equals("bank_card_idcard")) {
                stringBuilder.append("bank_card_idcard" + "_" + mBankPersonId + "&");
            } else if (key.equals("bank_card_phone")) {
                stringBuilder.append("bank_card_phone" + "_" + mBankPersonPhone + "&");
            } else if (key.equals("materialNumber")) {
                stringBuilder.append("materialNumber" + "_" + mMaterialNum + "&");
            } else if (key.equals("bank_card_name")) {
                stringBuilder.append("bank_card_name" + "_" + mBankPersonName + "&");
            } else if (key.equals("image_type")) {
                stringBuilder.append("image_type" + "_" + mImageType + "&");
            } else if (key.equals("is_same_address")) {
                stringBuilder.append("is_same_address" + "_" + mIsSameAddress + "&");
            } else if (key.equals("store_address")) {
                stringBuilder.append("store_address" + "_" + mStoreAddress + "&");
            } else if (key.equals("business_scope_text")) {
                stringBuilder.append("business_scope_text" + "_" + mBusinessScopeText + "&");
            } else if (key.equals("business_content_text")) {
                stringBuilder.append("business_content_text" + "_" + mBusinessContentText + "&");
            } else if (key.equals("button_type")) {
                stringBuilder.append("button_type" + "_" + mButtonType + "&");
            } else if (key.equals("tempid")) {
                stringBuilder.append("tempid" + "_" + mTempId + "&");
            } else if (key.equals("tempCode")) {
                stringBuilder.append("tempCode" + "_" + mTempImageCode + "&");
            } else if (key.equals("store_province_code")) {
                stringBuilder.append("store_province_code" + "_" + mStoreAddressProviceCode + "&");
            }  else if (key.equals("store_city_code")) {
                stringBuilder.append("store_city_code" + "_" + mStoreAddressCityCode + "&");
            } else if (key.equals("store_district_code")) {
                stringBuilder.append("store_district_code" + "_" + mStoreAddressDistrictCode + "&");
            } else if (key.equals("bank_card_branch_code")) {
                stringBuilder.append("bank_card_branch_code" + "_" + mBankCardBranchCode + "&");
            } else if (key.equals("bank_name")) {
                stringBuilder.append("bank_name" + "_" + mBankName + "&");
            }else if (key.equals("MerchantType")) {
                stringBuilder.append("MerchantType" + "_" + mInputCode + "&");
            }else if (key.equals("sellingArea")) {
                stringBuilder.append("sellingArea" + "_" + mYingyeArea + "&");
            }else if (key.equals("shopAge")) {
                stringBuilder.append("shopAge" + "_" + mDianYear + "&");
            }else if (key.equals("dailyFlow")) {
                stringBuilder.append("dailyFlow" + "_" + mRikeLiuliang + "&");
            }else if (key.equals("clerkCount")) {
                stringBuilder.append("clerkCount" + "_" + mDianyuanNum + "&");
            }else if (key.equals("shopKeeperAge")) {
                stringBuilder.append("shopKeeperAge" + "_" + mDianzhuYear + "&");
            }else if (key.equals("shopKeeperSex")) {
                stringBuilder.append("shopKeeperSex" + "_" + mSex + "&");
            }else if (key.equals("shopKeeperDegree")) {
                stringBuilder.append("shopKeeperDegree" + "_" + mXueli + "&");
            }else if (key.equals("credentialsInfo")) {
                stringBuilder.append("credentialsInfo" + "_" + mRenzhengPinzhengType + "&");
            }else if (key.equals("termOfLeaseBegin")) {
                stringBuilder.append("termOfLeaseBegin" + "_" + mZulinStartTime + "&");
            }else if (key.equals("termOfLeaseEnd")) {
                stringBuilder.append("termOfLeaseEnd" + "_" + mZulinEndTime + "&");
            }else if (key.equals("addressname")) {
                stringBuilder.append("addressname" + "_" + mAddressName + "&");
            } else if (key.equals("address")) {
                stringBuilder.append("address" + "_" + mAddress + "&");
            } else if (key.equals("subaddress")) {
                stringBuilder.append("subaddress" + "_" + mSubAddress + "&");
            } else if (key.equals("map_lat")) {
                stringBuilder.append("map_lat" + "_" + mLat + "&");
            } else if (key.equals("map_lng")) {
                stringBuilder.append("map_lng" + "_" + mLng + "&");
            } else if (key.equals("map_type")) {
                stringBuilder.append("map_type"+ "_" + "baidu"+ "&");
            }else if (key.equals("invitecode")) {
                stringBuilder.append("invitecode"+ "_" + mInviteCode+ "&");
            }else if (key.equals("register_type")) {
                stringBuilder.append("register_type"+ "_" + mRegisterType+ "&");
            }
        }

        // Cuts the final '&' before hashing; the signed source and the posted fields use the same
        // field values.
        String signSource = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp",b_timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign",MD5Util.MD5(signSource));

        params.addBodyParameter("id",mShopId);
        params.addBodyParameter("shop_name",mShopName);
        params.addBodyParameter("shop_short_name",mShopShortName);
        params.addBodyParameter("business_license_no",mLicenceNum);
        params.addBodyParameter("province_code",mProcinceCode);
        params.addBodyParameter("city_code",mCityCode);
        params.addBodyParameter("district_code",mDistrictCode);
        params.addBodyParameter("business_term_begin",mTermBegin);
        params.addBodyParameter("business_term_end",mTermEnd);
        params.addBodyParameter("business_main",mBusinessMain);
        params.addBodyParameter("legal_person_name",mLegalName);
        params.addBodyParameter("legal_person_idcard",mLegalID);
        params.addBodyParameter("idcard_type",mIDType);
        params.addBodyParameter("idcard_validity_time",mValidityDate);
        params.addBodyParameter("idcard_validity_start_time",mValidityDateStart);
        params.addBodyParameter("phone_number",mLegalPhone);
        params.addBodyParameter("phone_number_again",mLegalPhoneAgain);
        params.addBodyParameter("contact_person",mContactName);
        params.addBodyParameter("contact_phone",mContactPhone);
        params.addBodyParameter("email",mContactEmail);
        params.addBodyParameter("shop_type",mShopType);
        params.addBodyParameter("business_scope_id",mBusinessScope);
        params.addBodyParameter("business_content_id",mBusinessContent);
        params.addBodyParameter("industry",mIndustryId);
        params.addBodyParameter("businessCircle",mBusinessCircle);
        params.addBodyParameter("store_name",mStoreName);
        params.addBodyParameter("bank_card_number",mBankCardNum);
        params.addBodyParameter("bank_code",mBankCode);
        params.addBodyParameter("bank_card_province_code",mBankProviceCode);
        params.addBodyParameter("bank_card_city_code",mBankCityCode);
        params.addBodyParameter("bank_card_district_code",mBankDistrictCode);
        params.addBodyParameter("bank_card_branch",mBankBranchName);
        params.addBodyParameter("bank_card_type",mBankCardType);
        params.addBodyParameter("bank_card_idcard",mBankPersonId);
        params.addBodyParameter("bank_card_phone",mBankPersonPhone);
        params.addBodyParameter("materialNumber",mMaterialNum);
        params.addBodyParameter("bank_card_name",mBankPersonName);
        params.addBodyParameter("image_type",mImageType);
        params.addBodyParameter("is_same_address",mIsSameAddress+"");
        params.addBodyParameter("store_address",mStoreAddress);
        params.addBodyParameter("business_scope_text",mBusinessScopeText);
        params.addBodyParameter("business_content_text",mBusinessContentText);
        params.addBodyParameter("button_type",mButtonType);
        params.addBodyParameter("tempid",mTempId);
        params.addBodyParameter("tempCode",mTempImageCode);
        params.addBodyParameter("store_province_code",mStoreAddressProviceCode);
        params.addBodyParameter("store_city_code",mStoreAddressCityCode);
        params.addBodyParameter("store_district_code",mStoreAddressDistrictCode);
        params.addBodyParameter("bank_card_branch_code",mBankCardBranchCode);
        params.addBodyParameter("bank_name",mBankName);

        params.addBodyParameter("MerchantType",mInputCode+"");
        params.addBodyParameter("sellingArea",mYingyeArea);
        params.addBodyParameter("shopAge",mDianYear);
        params.addBodyParameter("dailyFlow",mRikeLiuliang);
        params.addBodyParameter("clerkCount",mDianyuanNum);
        params.addBodyParameter("shopKeeperAge",mDianzhuYear);
        params.addBodyParameter("shopKeeperSex",mSex);
        params.addBodyParameter("shopKeeperDegree",mXueli);
        params.addBodyParameter("credentialsInfo",mRenzhengPinzhengType);
        params.addBodyParameter("termOfLeaseBegin",mZulinStartTime);
        params.addBodyParameter("termOfLeaseEnd",mZulinEndTime);

        params.addBodyParameter("addressname",mAddressName);
        params.addBodyParameter("address",mAddress);
        params.addBodyParameter("subaddress",mSubAddress);
        params.addBodyParameter("map_lat",mLat);
        params.addBodyParameter("map_lng",mLng);
        params.addBodyParameter("map_type","baidu");
        params.addBodyParameter("invitecode",mInviteCode);
        params.addBodyParameter("register_type",mRegisterType);
        HttpClientUtils.saveSellerInfo(mContext, params, new RequestCallBack<String>() {

            /**
             * 开始请求
             */
            @Override
            public void onStart() {
                showLD();
            }

            /**
             * 请求成功
             * @param responseInfo
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    LogUtil.e("myapp","saveSellerInfo="+responseInfo.result);

                    Response resp=JSON.parseObject(responseInfo.result,Response.class);
                    ToastUtil.showToast(mContext, resp.message, Toast.LENGTH_LONG);
                    // Code 0 with submit returns RESULT_OK and closes; code 0 with save stays
                    // open. Code -2 sets mIsMaterialNumber to 1, and code 8 locks both
                    // legal-person phone fields. Any non-empty data becomes mShopId, so later
                    // checks and saves send that id.
                    if (resp.code==0){
                        if (mButtonType.equals("1")){
                            setResult(RESULT_OK);
                            finish();
                        }

                    }else if (-2==resp.code){
                        mIsMaterialNumber="1";
                    }else if (8==resp.code){//法人联系方式不可再修改
                        et_seller_legal_phone.setEnabled(false);
                        et_seller_legal_phone_again.setEnabled(false);
                    }
                    if (!TextUtils.isEmpty(resp.data)){
                        mShopId=resp.data;
                    }
                    if (!TextUtils.isEmpty(resp.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", resp.token_id);
                    }
                }catch (Exception e){
                    dismissLD();
                }
            }

            /**
             * 请求失败
             * @param e
             * @param msg
             */
            @Override
            public void onFailure(HttpException e, String msg) {
                dismissLD();
            }
        });
    }

	/**
	 * 获取信息-详情 GetSellerInfo
	 */
	private void getSellerInfo(boolean isNeedLoad) {
		// Signs and posts mShopId. Code 0 takes storeNumber as mTempId, imageCode as
		// mTempImageCode and isMaterialNumber, then fills the form. Code 1 keeps only the image
		// code, which uploads need as materialNumber.
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("id");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("id")) {
				sb.append("id_" + mShopId + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		params.addBodyParameter("id", mShopId);
		HttpClientUtils.getSellerInfo(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					LogUtil.e("myapp", "详情==" + responseInfo.result);
					if (parseObject.code == 0) {
						LetaoManageSellerInfoDetailVO detailVO = JSON.parseObject(parseObject.data,
							LetaoManageSellerInfoDetailVO.class);
						mTempId = detailVO.storeNumber;
						mTempImageCode = detailVO.imageCode;
						mIsMaterialNumber = detailVO.isMaterialNumber;
						handleInfoDetail(detailVO);
					} else if (1 == parseObject.code) {
						LetaoManageSellerInfoDetailVO detailVO = JSON.parseObject(parseObject.data,
							LetaoManageSellerInfoDetailVO.class);
						mTempImageCode = detailVO.imageCode;
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					dismissLD();
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	/**
	 * 验证邀请码
	 */
	private void verifyInviteCode(String inviteCode) {
		// Only shows the server's message. The code itself is already in mInviteCode from the
		// click handler, and getCheckParamsInput reads it again from the field on submit.
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("invitecode");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("invitecode")) {
				sb.append("invitecode_" + inviteCode + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		params.addBodyParameter("invitecode", inviteCode);
		HttpClientUtils.verifyInviteCode(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dismissLD();
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, parseObject.message);
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	/**
	 * 获取老门店物料号 GetOldStoreMaterailNum
	 */
	private void getOldStoreMaterailNum() {
		// Code 0 stores PayCode as mMaterialNum, which check and save send as materialNumber
		// unless a record or scan replaces it.
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		HttpClientUtils.getOldStoreMaterailNum(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					LogUtil.e("myapp", "老门店物料号==" + responseInfo);
					if (parseObject.code == 0) {
						LetaoManageOldStoreMaterailNumVO numVO = JSON.parseObject(parseObject.data,
							LetaoManageOldStoreMaterailNumVO.class);
						mMaterialNum = numVO.PayCode;
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					dismissLD();
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	/**
	 * 获取乐淘临时表编号 InsertLetaoTemp
	 */
	private void insertLetaoTemp() {
		// Code 0 gives the temporary id and image code. Any other code, a parse error or a network
		// failure shows a message and finishes the screen, so the form is never used without them.
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		HttpClientUtils.insertLetaoTemp(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "insertLetaoTemp==" + responseInfo.result);
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					if (parseObject.code == 0) {
						LetaoTempInsertVO letaoTempInsertVO = JSON.parseObject(parseObject.data,
							LetaoTempInsertVO.class);
						mTempId = letaoTempInsertVO.id;
						mTempImageCode = letaoTempInsertVO.imageCode;
					} else {
						ToastUtil.showText(mContext, parseObject.message);
						finish();
					}
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "数据异常");
					finish();
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "数据异常");
				finish();
			}
		});
	}

	/**
	 * 验证短信验证码 ValidatorStoreMobileCode
	 * 
	 * @param Mobile
	 *            手机号
	 * @param Dxcode
	 *            短信验证码
	 * @param CodeType
	 *            手机号类型
	 */
	private void validatorStoreMobileCode(final String Mobile, String Dxcode, String CodeType) {
		// Signs the phone, the SMS code and the code type from the dialog. The returned token is
		// stored before the branch, so a follow-up checkCodeOption signs with it. On code 0 the
		// dialog closes and the check runs again with the same captured fields.
		final String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 排序
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("Mobile");
		list.add("Dxcode");
		list.add("CodeType");
		List<String> listSort = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String string : listSort) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "")
					+ "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("Mobile")) {
				sb.append("Mobile_" + Mobile + "&");
			} else if (string.equals("Dxcode")) {
				sb.append("Dxcode_" + Dxcode + "&");
			} else if (string.equals("CodeType")) {
				sb.append("CodeType_" + CodeType + "&");
			}
		}
		String sourceStr = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sourceStr));
		params.addBodyParameter("Mobile", Mobile);
		params.addBodyParameter("Dxcode", Dxcode);
		params.addBodyParameter("CodeType", CodeType);
		HttpClientUtils.validatorStoreMobileCode(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "validatorStoreMobileCode==" + responseInfo.result);
					Response parseObject = JSON.parseObject(responseInfo.result, Response.class);
					if (!TextUtils.isEmpty(parseObject.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", parseObject.token_id);
					}
					if (parseObject.code == 0) {
						mGetCodeDialog.dismiss();
						checkCodeOption();
					} else {
						ToastUtil.showText(mContext, parseObject.message);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常");
				}
			}

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}
	
	/**
	 * 标识商家类型
	 */
	private void getSelectMerchantType() {

		// Signs mShopId and mIsOldStore. Response code 1, 2 or 3 becomes mInputCode, and 2 and 3
		// also reshape the account section through handleInputCodeData. Any other code shows the
		// message and finishes.
		String nonceStr = String.valueOf( random.nextInt(10) );  //获取随机数

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String timestamp = sdfYear.format(curDate);

		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("id");
		sortList.add("IsOldStore");

		List<String> sortResult = SortUtil.listSort(sortList);
		StringBuffer sortStringResult = new StringBuffer();
		for (String s : sortResult) {
			if (s.equals("b_app_id")) {
				sortStringResult.append("b_app_id_YOUR_APP_ID");
				sortStringResult.append("&");
			} else if (s.equals("b_token_id")) {
				sortStringResult
						.append("b_token_id_"
								+ SharePre.getInstance(mContext).getValue(
										"token_id", ""));
				sortStringResult.append("&");
			} else if (s.equals("b_timestamp")) {
				sortStringResult.append("b_timestamp_" + timestamp);
				sortStringResult.append("&");
			} else if (s.equals("b_nonce")) {
				sortStringResult.append("b_nonce_" + nonceStr);
				sortStringResult.append("&");
			} else if (s.equals("b_version")) {
				sortStringResult.append("b_version_" + AppConfig.APP_VERSION);
				sortStringResult.append("&");
			} else if (s.equals("b_device_id")) {
				sortStringResult.append("b_device_id_" + DeviceUtil.DEVICE_ID);
				sortStringResult.append("&");
			} else if (s.equals("b_app_key")) {
				sortStringResult.append("b_app_key_YOUR_APP_KEY");
				sortStringResult.append("&");
			} else if (s.equals("id")) {
				sortStringResult.append("id_" + mShopId);
				sortStringResult.append("&");
			} else if (s.equals("IsOldStore")) {
				sortStringResult.append("IsOldStore_" + mIsOldStore);
				sortStringResult.append("&");
			}
		}
		String sort = sortStringResult.toString();
		String signString = sort.substring(0, sort.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonceStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(signString));
		params.addBodyParameter("id", mShopId);
		params.addBodyParameter("IsOldStore", String.valueOf(mIsOldStore));

		HttpClientUtils.getSelectMerchantType(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "getSelectMerchantType==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					if (1 == response.code) {
						mInputCode = 1;
					} else if (2 == response.code) {
						mInputCode = 2;
						handleInputCodeData();
					} else if (3 == response.code) {
						mInputCode = 3;
						handleInputCodeData();
					} else {
						ToastUtil.showText(mContext, response.message);
						finish();
					}
					
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
			}
		});
	}
	
	/**
	 * 处理商家类型数据
	 */
	private void handleInputCodeData() {
		// For channels 2 and 3 the non-legal-person option is hidden with INVISIBLE, which keeps
		// its space. The branch field becomes a tap target that opens the branch lookup instead of
		// a text box.
		if ((2 == mInputCode) || (3 == mInputCode)) {
			rb_account_card_not_legal_man.setVisibility(View.INVISIBLE);
			
			et_account_bank_detail.setFocusable(false);
			et_account_bank_detail.setFocusableInTouchMode(false);
			et_account_bank_detail.setOnClickListener(this);
		}
	}
	/**
	 * 删除上传图片
	 * @param imageCode 代表上传图片类型 
	 * @param imageCodeSub 代表从接口返回的subImageCode
	 */
	private void deleteUploadImage(final String imageCode,String imageCodeSub, final ImageView iv_content, final ImageView iv_delete) {
		

		// Signs materialNumber, image_code, MerchantType and image_code_sub. On code 0 the slot
		// shows the add-picture background and hides its delete button, and the slot's tag is left
		// as it was.
		String nonceStr = String.valueOf( random.nextInt(10) );  //获取随机数 

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间         
		String timestamp = sdfYear.format(curDate);
				
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("materialNumber");
		sortList.add("image_code");
		sortList.add("MerchantType");
		sortList.add("image_code_sub");

		List<String> sortResult = SortUtil.listSort(sortList);
		StringBuffer sortStringResult = new StringBuffer();
		for (String s : sortResult) {
			if (s.equals("b_app_id")) {
				sortStringResult.append("b_app_id_YOUR_APP_ID");
				sortStringResult.append("&");
			} else if (s.equals("b_token_id")) {
				sortStringResult
						.append("b_token_id_"
								+ SharePre.getInstance(mContext).getValue(
										"token_id", ""));
				sortStringResult.append("&");
			} else if (s.equals("b_timestamp")) {
				sortStringResult.append("b_timestamp_" + timestamp);
				sortStringResult.append("&");
			} else if (s.equals("b_nonce")) {
				sortStringResult.append("b_nonce_" + nonceStr);
				sortStringResult.append("&");
			} else if (s.equals("b_version")) {
				sortStringResult.append("b_version_" + AppConfig.APP_VERSION);
				sortStringResult.append("&");
			} else if (s.equals("b_device_id")) {
				sortStringResult.append("b_device_id_" + DeviceUtil.DEVICE_ID);
				sortStringResult.append("&");
			} else if (s.equals("b_app_key")) {
				sortStringResult.append("b_app_key_YOUR_APP_KEY");
				sortStringResult.append("&");
			} else if (s.equals("materialNumber")) {
				sortStringResult.append("materialNumber_" + mTempImageCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code")) {
				sortStringResult.append("image_code_" + imageCode);
				sortStringResult.append("&");
			} else if (s.equals("MerchantType")) {
				sortStringResult.append("MerchantType_" + mInputCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code_sub")) {
				sortStringResult.append("image_code_sub_" + imageCodeSub);
				sortStringResult.append("&");
			}
		}
		String sort = sortStringResult.toString();
		String signString = sort.substring(0, sort.length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonceStr);
		params.addBodyParameter("b_sign", MD5Util.MD5(signString));
		params.addBodyParameter("materialNumber", mTempImageCode);
		params.addBodyParameter("image_code", imageCode);
		params.addBodyParameter("MerchantType", String.valueOf(mInputCode));
		params.addBodyParameter("image_code_sub", imageCodeSub);

		HttpClientUtils.deleteUploadImage(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "deleteUploadImage==" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					if (response.code == 0) {  //删除成功
						iv_content.setImageResource(R.drawable.ic_add_pic_bg);
						iv_delete.setVisibility(View.GONE);
					}
					
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}
	
	/**
	 * 上传营业执照
	 */
	private void updateAccessLicenceImage(final String imageURL, final String imageCode, String imageCodeSub, final ImageView iv_content) {
		// Multipart upload of the cropped file with its type code and, for lease slots, the slot's
		// tag as image_code_sub. The preview was set before the call, so a failed upload still
		// shows the local picture.
		String nonceStr = String.valueOf( random.nextInt(10) );  //获取随机数  

		Date curDate = new Date(System.currentTimeMillis());//获取当前时间         
		String timestamp = sdfYear.format(curDate);
				
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("materialNumber");
		sortList.add("image_code");
		sortList.add("MerchantType");
		sortList.add("image_code_sub");

		List<String> sortResult = SortUtil.listSort(sortList);
		StringBuffer sortStringResult = new StringBuffer();
		for (String s : sortResult) {
			if (s.equals("b_app_id")) {
				sortStringResult.append("b_app_id_YOUR_APP_ID");
				sortStringResult.append("&");
			} else if (s.equals("b_token_id")) {
				sortStringResult.append("b_token_id_"+ SharePre.getInstance(mContext).getValue("token_id", ""));
				sortStringResult.append("&");
			} else if (s.equals("b_timestamp")) {
				sortStringResult.append("b_timestamp_" + timestamp);
				sortStringResult.append("&");
			} else if (s.equals("b_nonce")) {
				sortStringResult.append("b_nonce_" + nonceStr);
				sortStringResult.append("&");
			} else if (s.equals("b_version")) {
				sortStringResult.append("b_version_" + AppConfig.APP_VERSION);
				sortStringResult.append("&");
			} else if (s.equals("b_device_id")) {
				sortStringResult.append("b_device_id_" + DeviceUtil.DEVICE_ID);
				sortStringResult.append("&");
			} else if (s.equals("b_app_key")) {
				sortStringResult.append("b_app_key_YOUR_APP_KEY");
				sortStringResult.append("&");
			} else if (s.equals("materialNumber")) {
				sortStringResult.append("materialNumber_" + mTempImageCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code")) {
				sortStringResult.append("image_code_" + imageCode);
				sortStringResult.append("&");
			} else if (s.equals("MerchantType")) {
				sortStringResult.append("MerchantType_" + mInputCode);
				sortStringResult.append("&");
			} else if (s.equals("image_code_sub")) {
				sortStringResult.append("image_code_sub_" + imageCodeSub);
				sortStringResult.append("&");
			}
		}
		String sort = sortStringResult.toString();
		String signString = sort.substring(0, sort.length() - 1);

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", timestamp);
		params.put("b_nonce", nonceStr);
		params.put("b_sign", MD5Util.MD5(signString));
		params.put("materialNumber", mTempImageCode);
		params.put("image_code", imageCode);   //(code代表类型)
		params.put("MerchantType",  String.valueOf(mInputCode));
		params.put("image_code_sub",  imageCodeSub);
		 try{
				params.put("file", new File(imageURL),"multipart/form-data");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		HttpUtils.updateAccessLicenceImage(mContext, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						dismissLD();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						LogUtil.e("myapp", "上传图片=="+arg2);
						dismissLD();
						try {
							Response response = JSON.parseObject(arg2,
									Response.class);
							ToastUtil.showToast(mContext, response.message);
							// For agreements, the returned image_code_sub becomes the slot's tag,
							// so a later delete or replace of that slot refers to it. Other types
							// ignore the returned data.
							if (response.code==0) { //上传成功
								LetaoIdentifyVO identifyVO = JSON.parseObject(response.data, LetaoIdentifyVO.class);
								if ("agreements".equals(imageCode)) {   //上传出租协议
									if (!TextUtils.isEmpty(identifyVO.image_code_sub)) {  //返回图片subImageCode
										iv_content.setTag(identifyVO.image_code_sub);
									}
								}
							}
							
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
						}
					}
				});
	}
	
	/**
	 * 显示学历
	 */
	private void showXueliDilaog(){
		// Five fixed education labels, lowest first. Only name is set, so the pop returns the
		// label text, which becomes mXueli and is sent as shopKeeperDegree.
		List<ActiveTaskInnerTaskVO> taskVOs = new ArrayList<ActiveTaskInnerTaskVO>();
		
		ActiveTaskInnerTaskVO taskVO1 = new ActiveTaskInnerTaskVO();
		taskVO1.name = "初中及以下";
		
		ActiveTaskInnerTaskVO taskVO2 = new ActiveTaskInnerTaskVO();
		taskVO2.name = "高中/中专/中技";
		
		ActiveTaskInnerTaskVO taskVO3 = new ActiveTaskInnerTaskVO();
		taskVO3.name = "大专";
		
		ActiveTaskInnerTaskVO taskVO4 = new ActiveTaskInnerTaskVO();
		taskVO4.name = "本科";
		
		ActiveTaskInnerTaskVO taskVO5 = new ActiveTaskInnerTaskVO();
		taskVO5.name = "研究生及以上";
		
		taskVOs.add(taskVO1);
		taskVOs.add(taskVO2);
		taskVOs.add(taskVO3);
		taskVOs.add(taskVO4);
		taskVOs.add(taskVO5);
		
		mXueliDialog = new ActiveTaskInnerTaskPop(mContext,taskVOs);
		mXueliDialog.setOnInnerTaskPopListener(new ActiveTaskInnerTaskPop.OnPopListener() {

			@Override
			public void onInnerTaskClick(ActiveTaskInnerTaskVO pActiveTaskInnerTaskVO) {
				mXueli = pActiveTaskInnerTaskVO.name;
				tv_xueli.setText(mXueli);
			}
		});
	}
	
	/**
	 * 出租起始时间,结束时间回调函数
	 */
	@Override
	public void onSelectDatePopClick(String pYear, String pMonth, String pDay, int pWeek, int pPickType) {
		// Activity-level date callback used by the two lease-date pops; pick type 1 is the start
		// and any other value the end. Unlike the identity-card dates, the value is stored in its
		// field here as well as shown.
		if (1 == pPickType) {
			mZulinStartTime = pYear + "-" + pMonth + "-" + pDay;
			tv_zulin_start_time.setText(mZulinStartTime);
		} else {
			mZulinEndTime = pYear + "-" + pMonth + "-" + pDay;
			tv_zulin_end_time.setText(mZulinEndTime);
		}
	}
	/**
	 * One watcher per field, keyed by that field's id in onTextChanged. The two term fields get
	 * dashes inserted and the business-info field updates its word count; other ids do nothing.
	 */
	private class MyEditWatcher implements TextWatcher {
		private final EditText mEditText;

		public MyEditWatcher(EditText pEditText) {
			mEditText = pEditText;
		}

		@Override
		public void afterTextChanged(Editable pS) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence pS, int pStart,
				int pCount, int pAfter) {

		}
		
		@Override
		public void onTextChanged(CharSequence pS, int pStart, int pBefore,
				int pCount) {
			int viewId = mEditText.getId();
			switch (viewId) {
			case R.id.et_letao_seller_info_business_time_start: //执照营业起始日期
			case R.id.et_letao_seller_info_business_time_end:   //执照营业结束日期
				if (pS == null || pS.length() == 0) {
					return;
				}
				// Keeps digits and any dash at index 4 or 6, drops other dashes, and inserts a
				// dash when the built text reaches length 5 or 8 without one. Typing 12345678
				// becomes 1234-56-78, and a dash typed at index 2, as in 12-3, is removed to give
				// 123.
				try {
					// 按 yyyy-MM-dd 格式插入分隔符
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < pS.length(); i++) {
						if (i == 4 || i == 6 || pS.charAt(i) != '-') {
							sb.append(pS.charAt(i));
							if ((sb.length() == 5 || sb.length() == 8)
									&& sb.charAt(sb.length() - 1) != '-') {
								sb.insert(sb.length() - 1, '-');
							}
						}
					}
					// setText fires this watcher again, but the second pass yields the same text
					// and stops, so only a changed result is written. The cursor moves to the end.
					if (!sb.toString().equals(pS.toString())) {
						mEditText.setText(sb.toString());
						mEditText.setSelection(sb.length());
					}
				} catch (Exception e) {
				}
				break;
			case R.id.et_letao_seller_info_business_info:  //营业范围
				// Shows the current character count through the format string and hides the
				// counter when the field is empty.
				tv_scope_words_count.setText(getString(R.string.letao_seller_info_scope_business_word_count, pS.length()));
				if (pS.length() > 0) {
					tv_scope_words_count.setVisibility(View.VISIBLE);
				} else {
					tv_scope_words_count.setVisibility(View.GONE);
				}
				break;

			}
		}
  }
}
