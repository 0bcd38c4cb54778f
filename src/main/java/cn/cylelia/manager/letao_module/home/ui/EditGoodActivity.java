/*
 * Drives the screen for creating or editing a seckill ("7") or group-buy ("8") product. onCreate
 * reads the intent, builds views and adapters, then fetches the product, and handlerProductDetail
 * copies the reply into the m-prefixed string fields and the form. Pickers, dialogs and child
 * screens update those same fields, and the SKU rows live in addSkuLists, which GoodSkuAdapter
 * shares and edits through the callbacks at the end. Images follow one chain: addPicture,
 * permission screen, source dialog, camera or gallery, compressBitmap, a one-second timer, the
 * handler, then toUploadImageFile, with isFormSKU deciding whether the URL joins the main list or
 * a SKU row. Saving runs checkAllParams then saveAddOrMakeOverProduct, and every request is signed
 * from an MD5 over sorted key_value pairs.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.GoodSkuAdapter;
import cn.cylelia.manager.letao_module.home.adapter.ImagePickerAdapter;
import cn.cylelia.manager.letao_module.home.bean.GoodsTypeSpikeDurationVO;
import cn.cylelia.manager.letao_module.home.bean.ProductDetailVO;
import cn.cylelia.manager.letao_module.home.view.CommonTextListDialog;
import cn.cylelia.manager.letao_module.home.view.OneBtnImgDialog;
import cn.cylelia.manager.letao_module.home.view.TwoEditDialog;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.EditTextUtils;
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
import com.bumptech.glide.Glide;
import com.imagePicker.bean.ImageItem;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.LinkagePicker;
import com.linkagePicker.view.SingleHasEditTextPicker;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发布商品页面
 */

public class EditGoodActivity extends BaseActivity implements View.OnClickListener,
        ImagePickerAdapter.OnRecyclerViewItemClickListener, CompoundButton.OnCheckedChangeListener,
        GoodSkuAdapter.OnAdapterClickListener, View.OnTouchListener {
    /**
     * Position the image adapter reports for its add cell. onItemClick starts the picture flow for
     * this value and opens the preview screen for any other position.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the image preview screen. Its result is accepted only when the result code
     * is 1005 and data is present, not on RESULT_OK.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Mode tag for the duration picker: it makes the preselection and the pick handler read and
     * write mRangetype and mRangesubtype.
     */
    private static final String productSpickTime = "time";
    /**
     * Mode tag for the same picker when it edits the pick-up limit fields mDelivertype and
     * mDeliversubtype.
     */
    private static final String productPickUpTimeLimit = "limit";
    /**
     * Tag for the product type request. handlerGoodsTypeResponse only sets its title and fills
     * selectGoodsType when this tag is passed.
     */
    private static final String productType = "type";
    private TextView selectGoodsType;
    private CheckBox cb_xiangou;
    private EditText et_xiangou_num;
    private TextView selectGoodsSpike_duration;
    private RecyclerView upLoadList;
    private ImagePickerAdapter adapter;
    /**
     * Image cap handed to ImagePickerAdapter and GoodsIntroduceActivity. onCreate raises it to 10
     * before initData builds the adapter, which receives the value at construction.
     */
    private int maxImgCount = 5;
    /**
     * Main product images as ImageItems whose path holds a server URL. The list is filled from the
     * product detail, upload results and preview results, and checkAllParams joins it into
     * mSmallImages on submit.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    private boolean isFormNet = true;
    private TextView editGoodsIntroduce;
    private TextView editPickUpAddress;
    private CommonTextListDialog dialog;
    private TextView tv_title;

    /**
     * Working file created by getPicFromCamera for both the camera and the gallery path. The
     * camera writes into it, compressBitmap overwrites it with the re-encoded bitmap, and the
     * handler uploads it.
     */
    private File mImageFile;
    private EditText editGoodsName;
    private TextView currentEditNumber;
    private HeightFixedListView listView;
    private LoadingView mLoadingView;
    private TextView tv_goods_pick_up_time_limit;
    private TextView tv_goods_spike_duration;
    private TextView tv_seckill_hint;
    private CheckBox cb_yushou;
    private TextView tv_yushou_num;
    private Button temp_save, confirm_save;
    /**
     * Holds the list returned by the preview screen before it is copied into selImageList.
     */
    private ArrayList<ImageItem> mBackImages = new ArrayList<>();
    private TextView tv_selectGoodsPickUp_timeLimit;
    private LinearLayout ll_group_buying_number;
    private EditText et_goods_offered_number;
    private CheckBox cb_peisong;
    private String mDeliveryAddressID = "";//取货地址ID
    private String mMobile = "";//取货电话
    private String mContact = "";
    private String mAddress = "";//取货地址
    private String mRemark = "";//商品介绍
    private String mRemarkImages = "";//商品介绍图片地址
    private String mProductType = "";//商品类型
    private String mProductName = "";//商品名称
    private String mSmallImages = "";//商品图片
    private String mProductNO = "";//商品ID
    private String mProductStatu = "";//商品状态
    private String mIsXianGou = "";//是否限购 是1，否0
    private String mXianGouNumber = "";//限购数量
    private String mRangetype = "";//秒杀时长
    private String mRangesubtype = "";//秒杀时长子分类
    private String mDelivertype = "";//取货时限
    private String mDeliversubtype = "";//取货时限子分类
    private String mUserType = "";//手机用户类型 秒杀 7 团购 8
    private String mGroupPeopleNumber = "";//团购人数
    private String mGroupIsPreSale = "";//是否自活动结束起预售
    private String mGroupPreDays = "";//自活动结束起预售的天数
    private String mIsDistribution = "";//是否配送
    private String mHuoYuanType = "";//货源类型
    private String mJsonObj = "";//商品json对象
    private String mJsonDetail = "";//商品详情json对象

    private TextView tv_add_spec;
    /**
     * Next SkuViewId for seckill rows. handlerProductDetail restarts it at 1 and each added row
     * takes the current value and bumps it, so ids within addSkuLists differ and deleteSkuDialog
     * can match a row by id.
     */
    private int mSeckillSkuViewMark = 1;
    /**
     * Next SkuViewId for group-buy rows, kept the same way as the seckill counter.
     */
    private int mGroupSkuViewMark = 1;
    private GoodSkuAdapter goodSkuAdapter;
    /**
     * When false, the next add press sets it true and either appends a row (names already visible)
     * or only reveals the SKU name column. When true, presses append rows up to 10.
     * handlerProductDetail and the last-row delete clear it.
     */
    private boolean isAddGroupSku = true;
    /**
     * Seckill counterpart of isAddGroupSku, read and cleared the same way for user type "7".
     */
    private boolean isAddSeckillSku = true;
    /**
     * Rows shown by GoodSkuAdapter. The adapter and the edit callbacks below work on these same
     * bean objects, so typed values land here and checkAllParams reads them directly.
     */
    private List<ProductDetailVO.SkuItemBean> addSkuLists = new ArrayList<>();
    /**
     * JSON of the filtered SKU rows built by checkAllParams. When addSkuLists is empty it is not
     * rebuilt and keeps its last value.
     */
    private String mSkuList = "";
    /**
     * Whether SKU names are visible. addGoodSku reads it to decide whether a press after the flag
     * reset adds a row or only reveals names.
     */
    private boolean isShowSkuNameView = false;
    private String mDistributionPrice = "";
    private String mDistributionRange = "";
    private TwoEditDialog twoEditDialog;
    /**
     * Source of the nonce placed in every signed request.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as 14 digits from year down to second. The same string is both
     * signed and posted.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Set before addPicture, then read by compressBitmap and toUploadImageFile to route the
     * finished upload.
     */
    private boolean isFormSKU = false;//是否是sku商品图片获取
    /**
     * Rows kept by checkAllParams and serialized into mSkuList. It is cleared at the start of each
     * submit.
     */
    private List<ProductDetailVO.SkuItemBean> skuParameterLists = new ArrayList<>();
    /**
     * Callback for the next SKU image upload. upLoadSmallPic replaces it on each call.
     */
    private OnGetGoodSkuPictureListener goodSkuPictureListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_good);
        Intent intent = getIntent();
        String productId = intent.getStringExtra("productId");
        String usertype = intent.getStringExtra("usertype");
        // The detail JSON comes from the application object rather than the intent, unlike the
        // other three values.
        String jsondetail = BaseApplication.application.getCollectionGoodDetailJson();
        String jsonobj = intent.getStringExtra("jsonobj");
        if (!TextUtils.isEmpty(productId)) {
            mProductNO = productId;
        }
        if (!TextUtils.isEmpty(usertype)) {
            mUserType = usertype;
        }
        if (!TextUtils.isEmpty(jsondetail)) {
            mJsonDetail = jsondetail;
        }
        if (!TextUtils.isEmpty(jsonobj)) {
            mJsonObj = jsonobj;
        }
        // Only when both JSON strings are present does the image cap rise from 5 to 10. This must
        // run before initData, because the adapter receives the cap when it is built.
        if (!TextUtils.isEmpty(jsonobj) && !TextUtils.isEmpty(jsondetail)) {
            maxImgCount = 10;
        }
        // Order matters. Views must exist before initData attaches the adapters, and the detail
        // request goes last because its callback writes into those views and adapters.
        initView();
        initData();
        initListener();
        getProductDetails();
    }

    /**
     * Binds views and listeners. tv_add_spec reacts through onTouch rather than onClick.
     * cb_peisong gets both a click listener, which may open the fee dialog, and a check listener,
     * which records the flag.
     */
    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        upLoadList = (RecyclerView) findViewById(R.id.upload_pic_list);
        editGoodsName = (EditText) findViewById(R.id.edit_goods_name);//商品标题
        currentEditNumber = (TextView) findViewById(R.id.current_edit_number);
        selectGoodsType = (TextView) findViewById(R.id.edit_goods_type);//选择商品类型
        tv_add_spec = (TextView) findViewById(R.id.tv_add_good_spec);
        cb_xiangou = (CheckBox) findViewById(R.id.cb_edit_good_xiangou);
        et_xiangou_num = (EditText) findViewById(R.id.et_edit_good_xiangou_num);
        selectGoodsSpike_duration = (TextView) findViewById(R.id.edit_goods_spike_duration);//选择秒杀时长
        tv_goods_spike_duration = (TextView) findViewById(R.id.goods_spike_duration);
        cb_yushou = (CheckBox) findViewById(R.id.cb_edit_good_yushou);
        tv_yushou_num = (TextView) findViewById(R.id.tv_select_good_yushou_num);
        tv_selectGoodsPickUp_timeLimit = (TextView) findViewById(R.id.edit_goods_pick_up_time_limit);//选择取货时限
        tv_goods_pick_up_time_limit = (TextView) findViewById(R.id.goods_pick_up_time_limit);
        listView = (HeightFixedListView) findViewById(R.id.hv_sku_content);
        editGoodsIntroduce = (TextView) findViewById(R.id.edit_goods_introduce);//商品介绍
        editPickUpAddress = (TextView) findViewById(R.id.edit_pick_up_address);//取货地址
        tv_seckill_hint = (TextView) findViewById(R.id.tv_seckill_hint);
        temp_save = (Button) findViewById(R.id.temp_save);
        confirm_save = (Button) findViewById(R.id.confirm_save);
        ll_group_buying_number = (LinearLayout) findViewById(R.id.ll_group_good_group_buying_number);
        et_goods_offered_number = (EditText) findViewById(R.id.et_goods_offered_number);
        cb_peisong = (CheckBox) findViewById(R.id.cb_edit_good_peisong);

        selectGoodsType.setOnClickListener(this);
        tv_add_spec.setOnClickListener(this);
        cb_xiangou.setOnCheckedChangeListener(this);
        selectGoodsSpike_duration.setOnClickListener(this);
        cb_yushou.setOnClickListener(this);
        tv_yushou_num.setOnClickListener(this);
        tv_selectGoodsPickUp_timeLimit.setOnClickListener(this);
        editPickUpAddress.setOnClickListener(this);
        editGoodsIntroduce.setOnClickListener(this);
        temp_save.setOnClickListener(this);
        confirm_save.setOnClickListener(this);
        tv_add_spec.setOnTouchListener(this);
        cb_peisong.setOnClickListener(this);
        cb_peisong.setOnCheckedChangeListener(this);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        // Applies labels for the user type from the intent. handlerProductDetail calls this again
        // with the server's user type.
        showOrHideView(mUserType);
    }

    /**
     * Sets the title and labels for seckill "7" or group-buy "8". Group-buy also shows the group
     * size row and hides the seckill hint. Any other value, empty included, blanks the two labels
     * and leaves everything else as it is.
     */
    private void showOrHideView(String userType) {
        if ("7".equals(userType)) {
            ll_group_buying_number.setVisibility(View.GONE);
            tv_title.setText("添加商品");
            tv_goods_spike_duration.setText("秒杀时长");
            tv_goods_pick_up_time_limit.setText("取货时限");
            tv_seckill_hint.setVisibility(View.VISIBLE);
        } else if ("8".equals(userType)) {
            ll_group_buying_number.setVisibility(View.VISIBLE);
            tv_title.setText("添加团购商品");
            tv_goods_spike_duration.setText("设置团购时长");
            tv_goods_pick_up_time_limit.setText("设置取货时限");
            tv_seckill_hint.setVisibility(View.GONE);
        } else {
            tv_goods_spike_duration.setText("");
            tv_goods_pick_up_time_limit.setText("");
        }
    }

    /**
     * Horizontal image strip plus the SKU list. Both adapters receive the activity's own lists, so
     * later changes to selImageList and addSkuLists show after a refresh or setImages call.
     */
    private void initData() {
        upLoadList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, isFormNet);
        upLoadList.setAdapter(adapter);
        adapter.setImages(selImageList);
        upLoadList.setHasFixedSize(true);
        adapter.setOnItemClickListener(this);//图片选择
        // The adapter gets the user type known at startup. handlerProductDetail passes the
        // server's value later through setGoodType.
        goodSkuAdapter =
                new GoodSkuAdapter(mContext, addSkuLists, mUserType);
        goodSkuAdapter.setOnAdapterClickListener(this);
        listView.setAdapter(goodSkuAdapter);
    }


    /**
     * Routes clicks. The back arrow closes without a result. The address and introduction screens
     * return through requests 1003 and 1002. The two duration rows open the same picker with
     * different tags. The save buttons set the status before checkAllParams.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://返回键
                finish();
                break;
            case R.id.edit_goods_type:
                getGoodsTypeSpikeDuration(productType);
                break;
            case R.id.edit_pick_up_address://选择取货地址
                Intent intent = new Intent(mContext, PickUpAddressActivity.class);
                intent.putExtra("address_id", mDeliveryAddressID);
                intent.putExtra("contact", mContact);
                intent.putExtra("mobile", mMobile);
                intent.putExtra("address", mAddress);
                startActivityForResult(intent, 1003);
                break;
            case R.id.edit_goods_introduce://商品介绍
                Intent goodsIntroduceIntent = new Intent(mContext, GoodsIntroduceActivity.class);
                goodsIntroduceIntent.putExtra("productId", mProductNO);
                goodsIntroduceIntent.putExtra("Content", mRemark);
                goodsIntroduceIntent.putExtra("PictUrl", mRemarkImages);
                goodsIntroduceIntent.putExtra("maxImgCount", maxImgCount);
                startActivityForResult(goodsIntroduceIntent, 1002);
                break;
            case R.id.edit_goods_spike_duration://货品秒杀时长
                getGoodsSpikeDurationPickUptimeLimit(productSpickTime);
                break;
            case R.id.edit_goods_pick_up_time_limit://选择取货时限
                getGoodsSpikeDurationPickUptimeLimit(productPickUpTimeLimit);
                break;
            case R.id.cb_edit_good_yushou:
                // The box has already toggled when this runs. A fresh check shows the current
                // days, opens the day picker, and only then sets pre-sale to "1". goodsYuShouData
                // captures the old flag before that assignment, which lets a cancel undo the
                // check.
                if (cb_yushou.isChecked()) {
                    tv_yushou_num.setText("自活动结束" + mGroupPreDays + "天可取货");
                    goodsYuShouData();
                    mGroupIsPreSale = "1";
                } else {
                    mGroupIsPreSale = "0";
                    tv_yushou_num.setText("");
                }
                break;
            case R.id.tv_select_good_yushou_num:
                goodsYuShouData();
                break;
            case R.id.cb_edit_good_peisong:
                // The fee dialog opens only while both fee and range are empty. Once either is
                // set, the box simply toggles and onCheckedChanged records "1" or "0".
                if (TextUtils.isEmpty(mDistributionRange) && TextUtils.isEmpty(mDistributionPrice)) {
                    goodsDistributionSetting();
                }
                break;
            case R.id.temp_save:
                // The draft button saves with status "1" and the confirm button with "30". The
                // save response turns the status back into the back_type extra.
                mProductStatu = "1";
                checkAllParams();
                break;
            case R.id.confirm_save:
                mProductStatu = "30";
                checkAllParams();
                break;
            default:
                break;
        }
    }

    /**
     * Adds a spec row on finger-up only. Returning false leaves the touch to the view's other
     * handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                switch (view.getId()) {
                    case R.id.tv_add_good_spec://添加规格
                        addGoodSku();
                        break;
                    default:
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Seckill and group-buy share one logic with their own counter and flag. With the flag false,
     * a press sets it true and either appends a row or only reveals names. With it true, rows are
     * appended up to 10. Example: one loaded nameless SKU leaves mark 2 and flag false; press one
     * reveals names, press two adds SkuViewId 2. Other user types do nothing.
     */
    private void addGoodSku() {
        ProductDetailVO.SkuItemBean bean = null;
        if ("7".equals(mUserType)) {
            if (!isAddSeckillSku) {
                isAddSeckillSku = true;
                if (isShowSkuNameView) {
                    bean = new ProductDetailVO.SkuItemBean();
                    bean.SkuViewId = mSeckillSkuViewMark;
                    addSkuLists.add(bean);
                    goodSkuAdapter.notifyDataSetChanged();
                    mSeckillSkuViewMark++;
                } else {//只显示已有sku的名称栏
                    goodSkuAdapter.setSkuNameShow("1");
                    goodSkuAdapter.notifyDataSetChanged();
                }
            } else {
                // The cap of 10 counts every row in addSkuLists, including rows left empty.
                if (addSkuLists.size() < 10) {
                    bean = new ProductDetailVO.SkuItemBean();
                    bean.SkuViewId = mSeckillSkuViewMark;
                    addSkuLists.add(bean);
                    goodSkuAdapter.setSkuNameShow("1");
                    goodSkuAdapter.notifyDataSetChanged();
                    mSeckillSkuViewMark++;
                } else {
                    ToastUtil.showText(mContext, "最多添加10个SKU");
                }
            }
        } else if ("8".equals(mUserType)) {
            if (!isAddGroupSku) {
                isAddGroupSku = true;
                if (isShowSkuNameView) {
                    bean = new ProductDetailVO.SkuItemBean();
                    bean.SkuViewId = mGroupSkuViewMark;
                    addSkuLists.add(bean);
                    goodSkuAdapter.notifyDataSetChanged();
                    mGroupSkuViewMark++;
                } else {
                    goodSkuAdapter.setSkuNameShow("1");
                    goodSkuAdapter.notifyDataSetChanged();
                }
            } else {
                if (addSkuLists.size() < 10) {
                    bean = new ProductDetailVO.SkuItemBean();
                    bean.SkuViewId = mGroupSkuViewMark;
                    addSkuLists.add(bean);
                    goodSkuAdapter.setSkuNameShow("1");
                    goodSkuAdapter.notifyDataSetChanged();
                    mGroupSkuViewMark++;
                } else {
                    ToastUtil.showText(mContext, "最多添加10个SKU");
                }
            }
        }
    }

    /**
     * Keeps the "1"/"0" flags in step with the two boxes. It also fires when code calls setChecked
     * and the state changes, as in handlerProductDetail and the dialog callbacks.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_edit_good_xiangou:
                if (b) {
                    mIsXianGou = "1";
                    // INVISIBLE keeps the limit field's space in the layout while it is hidden.
                    et_xiangou_num.setVisibility(View.VISIBLE);
                } else {
                    mIsXianGou = "0";
                    et_xiangou_num.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.cb_edit_good_peisong:
                if (b) {
                    mIsDistribution = "1";
                } else {
                    mIsDistribution = "0";
                }
            default:
                break;
        }
    }


    /**
     * The add cell starts the picture flow for the main list. Any other cell opens the preview
     * with the current list, and the edited list comes back through REQUEST_CODE_PREVIEW.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                // Clearing the SKU flag makes the upload result join selImageList instead of a SKU
                // row.
                isFormSKU = false;
                addPicture();
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImageCommonDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("productId", mProductNO);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Maps save response codes to dialogs. -1 shows the message with one confirm button. -2 offers
     * to open the pick-up address screen under request 1003, so its result refills the address. 1
     * offers two buttons, and the left one opens GroupSeckillSetActivity. Other values show
     * nothing.
     */
    private void hintOperateFrame(int statu, String message) {
        OneBtnImgDialog dialog = new OneBtnImgDialog(this);
        if (-1 == statu) {
            dialog.setContent(message).setButtonText("确定")
                    .setOnClickButtonListener(new OneBtnImgDialog.OnClickButtonLonelyListener() {
                        @Override
                        public void onClickButton() {

                        }
                    })
                    .show();
        } else if (-2 == statu) {
            dialog.setContent(message).setButtonText("去添加取货地址")
                    .setOnClickButtonListener(new OneBtnImgDialog.OnClickButtonLonelyListener() {
                        @Override
                        public void onClickButton() {
                            Intent intent = new Intent(mContext, PickUpAddressActivity.class);
                            intent.putExtra("address_id", mDeliveryAddressID);
                            intent.putExtra("contact", mContact);
                            intent.putExtra("mobile", mMobile);
                            intent.putExtra("address", mAddress);
                            startActivityForResult(intent, 1003);
                        }
                    }).show();
        } else if (1 == statu) {
            CommonDialog commonDialog = new CommonDialog(mContext);
            commonDialog.setLittleStoreTheme().setTitleVisible(false).setContentVisible(true);
            commonDialog.setContent(message)
                    .setButtonText("去设置", "取消");
            commonDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                @Override
                public void onClickButtonLeft() {
                    startActivity(new Intent(mContext, GroupSeckillSetActivity.class).putExtra("fromtpe", 1));
                }

                @Override
                public void onClickButtonRight() {

                }
            }).show();
        }
    }


    /**
     * 商品预售的天数
     */
    private void goodsYuShouData() {
        // Builds 31 wheel entries, from one day to 31 days, each ending in the day unit. Index 1
        // preselects the second entry, two days.
        List<String> nums = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            String s = i + "天";
            nums.add(s);
        }
        SingleHasEditTextPicker<String> picker = new SingleHasEditTextPicker<>(this, nums);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick(0.3f);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        picker.setEditTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        picker.setFirstLabelColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setFirstLabel("自活动结束", "可取货");
        picker.setCanceledOnTouchOutside(false);
        picker.setEditTextHint("请输入天数");
        picker.setEditTextBackground(R.drawable.et_gray_bg);
        // Captured before onClick sets mGroupIsPreSale to "1", so it reflects the state before the
        // current click. Opening the picker from the text row while pre-sale is already on yields
        // true.
        final boolean wasPreSale = "1".equals(mGroupIsPreSale);
        picker.setOnCancelPickListener(new SingleHasEditTextPicker.OnCancelListener() {
            @Override
            public void onCancel() {
                // When pre-sale was not set before, cancelling clears the choice and unchecks the
                // box, undoing the check made by the click.
                if (wasPreSale) {
                    return;
                }
                tv_yushou_num.setText("");
                mGroupIsPreSale = "0";
                cb_yushou.setChecked(false);
            }
        });
        picker.setOnItemPickListener(new SingleHasEditTextPicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item, String et_val) {
                // Typed days take priority over the wheel and are stored as entered. Otherwise the
                // last character, the day unit, is stripped, so the wheel entry for 7 days stores
                // "7". Either way the box is checked and pre-sale set to "1".
                if (!TextUtils.isEmpty(et_val)) {
                    mGroupPreDays = et_val;
                    tv_yushou_num.setText("自活动结束" + et_val + "天可取货");
                } else {
                    mGroupPreDays = item.substring(0, item.length() - 1);
                    tv_yushou_num.setText("自活动结束" + item + "可取货");
                }
                cb_yushou.setChecked(true);
                mGroupIsPreSale = "1";
            }
        });
        picker.show();
    }

    /**
     * 货品配送设置
     */
    private void goodsDistributionSetting() {
        // The left button cancels and unchecks the box; the right one stores fee and range.
        twoEditDialog = new TwoEditDialog(this);
        // The second setTitleVisible call wins, so the title shows. Both fields start with the
        // current fee and range and accept numbers only. The left button unchecks the box and sets
        // "0". The right one stores both values, sets "1" and posts them.
        twoEditDialog.setTitleVisible(false).setEditHite("输入0-100的数字", "请用数字表示")
                .setTitleVisible(true).setTitle("请填写配送费和送货范围").setContent(mDistributionPrice, mDistributionRange)
                .setEditTextInputType(InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER).setOnClickButtonListener(new TwoEditDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                hideSoftInputFromWindow();
                cb_peisong.setChecked(false);
                mIsDistribution = "0";
            }

            @Override
            public void onClickButtonRight(String content1, String content2) {
                hideSoftInputFromWindow();
                mDistributionPrice = content1;
                mDistributionRange = content2;
                mIsDistribution = "1";
                cb_peisong.setChecked(true);
                // Posts fee and range straight away. The product save request does not carry these
                // two values.
                distributionSettingOperate();
            }
        });
        twoEditDialog.setCanceledOnTouchOutside(false);
        twoEditDialog.show();
    }


    /**
     * A null list returns without showing anything. For the product type tag the chosen item's Id
     * becomes mProductType, which the save request sends, while only CategoryName is shown.
     */
    private void handlerGoodsTypeResponse(List<GoodsTypeSpikeDurationVO.ItemBean> data, final String type) {
        if (null == data) {
            return;
        }
        // Kept in a field so the item callback can dismiss it.
        dialog = new CommonTextListDialog(this);
        dialog.setGoodsTypeData(data);
        if (type.equals(productType)) {
            dialog.setTitle("请选择商品类型");
        }
        dialog.setOnClickListener(new CommonTextListDialog.OnItemClickListener() {
            @Override
            public void onGoodTypeTextItemClick(GoodsTypeSpikeDurationVO.ItemBean item) {
                dialog.dismiss();
                if (type.equals(productType)) {
                    selectGoodsType.setText(item.CategoryName);
                    mProductType = item.Id;
                }
            }
        }).show();
    }

    /**
     * 获取货品秒杀时长和选择取货时效期限
     */
    private void getGoodsSpikeDurationPickUptimeLimit(final String type) {
        // Two-column wheel: the first column is the unit, the second the count. Unit 0 offers only
        // the long-term entry, 1 offers 1-24 hours, 2 offers 1-31 days, and 3 offers 1-12 months.
        // The third column returns null and isOnlyTwo returns true.
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @NonNull
            @Override
            public List<String> provideFirstData() {
                List<String> firstList = new ArrayList<>();
                String longTerm = "长期有效";
                String hour = "小时";
                String day = "天";
                String month = "月";
                firstList.add(longTerm);
                firstList.add(hour);
                firstList.add(day);
                firstList.add(month);
                return firstList;
            }

            @NonNull
            @Override
            public List<String> provideSecondData(int firstIndex) {
                List<String> nums = new ArrayList<>();
                if (firstIndex == 0) {
                    nums.add("长期有效");
                } else if (1 == firstIndex) {//小时
                    int numberHour = 24;
                    for (int i = 1; i <= numberHour; i++) {
                        nums.add(i + "");
                    }
                } else if (2 == firstIndex) {//天
                    int numberDay = 31;
                    for (int i = 1; i <= numberDay; i++) {
                        nums.add(i + "");
                    }
                } else if (3 == firstIndex) {//月
                    int numberMonth = 12;
                    for (int i = 1; i <= numberMonth; i++) {
                        nums.add(i + "");
                    }
                }
                return nums;
            }

            @Nullable
            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }

            @Override
            public boolean isOnlyTwo() {
                return true;
            }
        };

        LinkagePicker picker = new LinkagePicker<>(this, provider);
        picker.setCycleDisable(true);
        picker.setUseWeight(true);
        // Preselects the stored value. Type "2", "3" or "4" selects unit 1, 2 or 3 and the count
        // at subtype minus one, so type "3" with subtype "5" selects (2, 4). An empty subtype
        // selects (0, 0), and a subtype outside the range selects nothing. Type "1", empty or
        // unknown selects (0, 0).
        if (productSpickTime.equals(type)) {
            if (!TextUtils.isEmpty(mRangetype) && !"1".equals(mRangetype)) {
                if ("2".equals(mRangetype)) {//小时
                    for (int i = 1; i <= 24; i++) {
                        if (mRangesubtype.equals(i + "")) {
                            picker.setSelectedIndex(1, i - 1);
                        } else {
                            if (TextUtils.isEmpty(mRangesubtype)) {
                                picker.setSelectedIndex(0, 0);
                            }
                        }
                    }
                } else if ("3".equals(mRangetype)) {//天
                    for (int i = 1; i <= 31; i++) {
                        if (mRangesubtype.equals(i + "")) {
                            picker.setSelectedIndex(2, i - 1);
                        } else {
                            if (TextUtils.isEmpty(mRangesubtype)) {
                                picker.setSelectedIndex(0, 0);
                            }
                        }
                    }
                } else if ("4".equals(mRangetype)) {//月
                    for (int i = 1; i <= 12; i++) {
                        if (mRangesubtype.equals(i + "")) {
                            picker.setSelectedIndex(3, i - 1);
                        } else {
                            if (TextUtils.isEmpty(mRangesubtype)) {
                                picker.setSelectedIndex(0, 0);
                            }
                        }
                    }
                } else {
                    picker.setSelectedIndex(0, 0);
                }
            } else {
                picker.setSelectedIndex(0, 0);
            }
        } else if (productPickUpTimeLimit.equals(type)) {
            // The same preselection, applied to the pick-up limit fields.
            if (!TextUtils.isEmpty(mDelivertype) && !"1".equals(mDelivertype)) {
                if ("2".equals(mDelivertype)) {//小时
                    for (int i = 1; i <= 24; i++) {
                        if (mDeliversubtype.equals(i + "")) {
                            picker.setSelectedIndex(1, i - 1);
                        } else {
                            if (TextUtils.isEmpty(mDeliversubtype)) {
                                picker.setSelectedIndex(0, 0);
                            }
                        }
                    }
                } else if ("3".equals(mDelivertype)) {//天
                    for (int i = 1; i <= 31; i++) {
                        if (mDeliversubtype.equals(i + "")) {
                            picker.setSelectedIndex(2, i - 1);
                        } else {
                            if (TextUtils.isEmpty(mDeliversubtype)) {
                                picker.setSelectedIndex(0, 0);
                            }
                        }
                    }
                } else if ("4".equals(mDelivertype)) {//月
                    for (int i = 1; i <= 12; i++) {
                        if (mDeliversubtype.equals(i + "")) {
                            picker.setSelectedIndex(3, i - 1);
                        } else {
                            if (TextUtils.isEmpty(mDeliversubtype)) {
                                picker.setSelectedIndex(0, 0);
                            }
                        }
                    }
                } else {
                    picker.setSelectedIndex(0, 0);
                }
            } else {
                picker.setSelectedIndex(0, 0);
            }
        }

        picker.setContentPadding(10, 0);
        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick(0.3f);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        // Maps the unit label back to codes 1-4, which handlerProductDetail reads when rendering.
        // For the long-term unit the second item is the same long-term label, so the text shows it
        // and the subtype is fixed to "1". Example: month with 3 stores type "4" and subtype "3"
        // and shows three months.
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String item1, String item2, String item3) {
                if (productSpickTime.equals(type)) {//秒杀时长
                    if ("长期有效".equals(item1)) {
                        selectGoodsSpike_duration.setText(item2);
                        mRangetype = "1";
                        mRangesubtype = "1";
                    } else if ("小时".equals(item1)) {
                        mRangetype = "2";
                        mRangesubtype = item2;
                        selectGoodsSpike_duration.setText(item2 + item1);
                    } else if ("天".equals(item1)) {
                        mRangetype = "3";
                        mRangesubtype = item2;
                        selectGoodsSpike_duration.setText(item2 + item1);
                    } else if ("月".equals(item1)) {
                        mRangetype = "4";
                        mRangesubtype = item2;
                        selectGoodsSpike_duration.setText(item2 + "个" + item1);
                    }
                } else if (productPickUpTimeLimit.equals(type)) {//取货时效期限
                    if ("长期有效".equals(item1)) {
                        tv_selectGoodsPickUp_timeLimit.setText(item2);
                        mDelivertype = "1";
                        mDeliversubtype = "1";
                    } else if ("小时".equals(item1)) {
                        tv_selectGoodsPickUp_timeLimit.setText(item2 + item1);
                        mDelivertype = "2";
                        mDeliversubtype = item2;
                    } else if ("天".equals(item1)) {
                        tv_selectGoodsPickUp_timeLimit.setText(item2 + item1);
                        mDelivertype = "3";
                        mDeliversubtype = item2;
                    } else if ("月".equals(item1)) {
                        tv_selectGoodsPickUp_timeLimit.setText(item2 + "个" + item1);
                        mDelivertype = "4";
                        mDeliversubtype = item2;
                    }
                }
            }
        });
        picker.show();
    }

    /**
     * Stops the loading view before the null check, so parse and network failures also end it and
     * leave the form unfilled.
     */
    private void handlerProductDetail(ProductDetailVO data) {
        mLoadingView.loadSuccess();
        if (null == data) {
            return;
        }
        // Every form field is overwritten from the reply, including mUserType, mProductNO and
        // mHuoYuanType, which the save request then sends.
        mDeliveryAddressID = data.DeliveryAddressID;
        mAddress = data.Address;
        mContact = data.Contact;
        mMobile = data.Mobile;
        mRemark = data.Remark;
        mRemarkImages = data.RemarkImages;
        mProductType = data.ProductType;
        mProductName = data.ProductName;
        mProductNO = data.ProductNO;
        mProductStatu = data.ProductStatu;
        mIsXianGou = data.IsXianGou;
        mXianGouNumber = data.XianGouNumber;
        mRangetype = data.RangeType;
        mRangesubtype = data.RangeSubType;
        mDelivertype = data.DeliveryType;
        mDeliversubtype = data.DeliverySubType;
        mUserType = data.UserType;
        mGroupPeopleNumber = data.GroupPeopleNumber;
        mGroupIsPreSale = data.GroupIsPreSale;
        mGroupPreDays = data.GroupPreDays;
        mIsDistribution = data.IsDistribution;
        mDistributionPrice = data.AddressFee;
        mDistributionRange = data.AddressRange;
        mHuoYuanType = data.HuoYuanType;
        // Re-applied because the server's user type can differ from the one in the intent, and the
        // SKU adapter needs it to pick its row layout.
        showOrHideView(mUserType);
        goodSkuAdapter.setGoodType(mUserType);
        et_goods_offered_number.setText(mGroupPeopleNumber);
        editGoodsName.setText(mProductName);
        selectGoodsType.setText(data.ProductTypeName);//商品类型
        editGoodsIntroduce.setText(mRemark);//商品介绍

        editPickUpAddress.setText(mAddress);

        // Codes 1-4 render as long-term or as count plus hours, days or months. Any other code
        // leaves the text as it was. The pick-up limit below uses the same mapping.
        if ("1".equals(mRangetype)) {
            selectGoodsSpike_duration.setText("长期有效");
        } else if ("2".equals(mRangetype)) {
            selectGoodsSpike_duration.setText(mRangesubtype + "小时");
        } else if ("3".equals(mRangetype)) {
            selectGoodsSpike_duration.setText(mRangesubtype + "天");
        } else if ("4".equals(mRangetype)) {
            selectGoodsSpike_duration.setText(mRangesubtype + "个月");
        }

        if ("1".equals(mDelivertype)) {
            tv_selectGoodsPickUp_timeLimit.setText("长期有效");
        } else if ("2".equals(mDelivertype)) {
            tv_selectGoodsPickUp_timeLimit.setText(mDeliversubtype + "小时");
        } else if ("3".equals(mDelivertype)) {
            tv_selectGoodsPickUp_timeLimit.setText(mDeliversubtype + "天");
        } else if ("4".equals(mDelivertype)) {
            tv_selectGoodsPickUp_timeLimit.setText(mDeliversubtype + "个月");
        }
        if ("1".equals(mIsXianGou)) {
            cb_xiangou.setChecked(true);
            et_xiangou_num.setVisibility(View.VISIBLE);
        } else {
            cb_xiangou.setChecked(false);
            et_xiangou_num.setVisibility(View.INVISIBLE);
        }
        et_xiangou_num.setText(mXianGouNumber);
        if ("1".equals(mGroupIsPreSale)) {
            cb_yushou.setChecked(true);
            tv_yushou_num.setText("自活动结束" + mGroupPreDays + "天可取货");
        } else {
            cb_yushou.setChecked(false);
            tv_yushou_num.setText("");
        }
        if ("1".equals(mIsDistribution)) {
            cb_peisong.setChecked(true);
        } else {
            cb_peisong.setChecked(false);
        }
        // Cleared first and rebuilt only when the server sends images. An empty image list
        // therefore leaves selImageList unchanged while mSmallImages becomes empty. Example: paths
        // a and b give "a;b;".
        mSmallImages = "";
        List<String> smallImages = data.SmallImages;
        if (null != smallImages && smallImages.size() > 0) {
            selImageList.clear();
            for (int i = 0; i < smallImages.size(); i++) {
                mSmallImages += smallImages.get(i) + ";";
                ImageItem imageItem = new ImageItem();
                imageItem.path = smallImages.get(i);
                selImageList.add(imageItem);
            }
            adapter.setImages(selImageList);
        }
        // View marks restart at 1 and each loaded row takes the next mark, so rows added later
        // continue the sequence.
        List<ProductDetailVO.SkuItemBean> skuItem = data.MiaoShaProductSKUlist;
        if (null != skuItem && skuItem.size() > 0) {
            mGroupSkuViewMark = 1;
            mSeckillSkuViewMark = 1;
            addSkuLists.clear();
            ProductDetailVO.SkuItemBean bean = null;
            // A single row with no name and no image hides the name column. Any other single row
            // shows names. Both cases clear the add flag, so addGoodSku's first press reveals
            // names or adds a row depending on isShowSkuNameView.
            if (skuItem.size() == 1) {
                bean = skuItem.get(0);
                if (TextUtils.isEmpty(bean.SKUName) && TextUtils.isEmpty(bean.SKUImageUrl)) {
                    isShowSkuNameView = false;
                    goodSkuAdapter.setSkuNameShow("0");
                } else {
                    isShowSkuNameView = true;
                    goodSkuAdapter.setSkuNameShow("1");
                }
                if ("7".equals(mUserType)) {
                    bean.SkuViewId = mSeckillSkuViewMark;
                    addSkuLists.add(bean);
                    mSeckillSkuViewMark++;
                    isAddSeckillSku = false;
                } else if ("8".equals(mUserType)) {
                    bean.SkuViewId = mGroupSkuViewMark;
                    addSkuLists.add(bean);
                    mGroupSkuViewMark++;
                    isAddGroupSku = false;
                }
            } else {
                // Several rows always show names and leave the add flags untouched. A user type
                // other than "7" or "8" leaves the cleared list empty.
                if ("7".equals(mUserType)) {
                    for (int i = 0; i < skuItem.size(); i++) {
                        bean = skuItem.get(i);
                        bean.SkuViewId = mSeckillSkuViewMark;
                        addSkuLists.add(bean);
                        goodSkuAdapter.setSkuNameShow("1");
                        mSeckillSkuViewMark++;
                    }
                } else if ("8".equals(mUserType)) {
                    for (int i = 0; i < skuItem.size(); i++) {
                        bean = skuItem.get(i);
                        bean.SkuViewId = mGroupSkuViewMark;
                        addSkuLists.add(bean);
                        goodSkuAdapter.setSkuNameShow("1");
                        mGroupSkuViewMark++;
                    }
                }
            }
            goodSkuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the text inputs, rebuilds the image and SKU strings, then saves. No field is checked
     * here, so rejections arrive as the response codes handled in saveAddOrMakeOverProduct.
     */
    private void checkAllParams() {
        mProductName = editGoodsName.getText().toString().trim();
        mXianGouNumber = et_xiangou_num.getText().toString().trim();
        mGroupPeopleNumber = et_goods_offered_number.getText().toString().trim();
        mSmallImages = "";
        // Joins the image paths with a trailing separator, so two images a and b give "a;b;" and
        // an empty list gives an empty string.
        for (int i = 0; i < selImageList.size(); i++) {
            mSmallImages += selImageList.get(i).path + ";";
        }
        // Rows whose relevant fields are all empty are dropped, except that the last row is kept
        // when nothing was kept before. A non-empty list thus sends at least one row. Example:
        // empty, filled, empty sends only the filled row; empty, empty sends the second empty row.
        if (null != addSkuLists && addSkuLists.size() > 0) {
            skuParameterLists.clear();
            for (int i = 0; i < addSkuLists.size(); i++) {
                ProductDetailVO.SkuItemBean skuItemBean = addSkuLists.get(i);
                if ("7".equals(mUserType)) {//商品类型秒杀
                    // A seckill row counts as empty with no name, stock, original price, seckill
                    // price or image.
                    if (TextUtils.isEmpty(skuItemBean.SKUName)
                            && TextUtils.isEmpty(skuItemBean.StockNumber)
                            && TextUtils.isEmpty(skuItemBean.OriginalPrice)
                            && TextUtils.isEmpty(skuItemBean.AfterCouponPrice)
                            && TextUtils.isEmpty(skuItemBean.SKUImageUrl)) {//当前添加的sku为空
                        if (i == addSkuLists.size() - 1 && skuParameterLists.size() <= 0) {
                            skuParameterLists.add(addSkuLists.get(i));
                        }
                    } else {//当前添加的sku不为空，直接传入集合
                        skuParameterLists.add(skuItemBean);
                    }
                } else if ("8".equals(mUserType)) {//团购
                    // A group-buy row checks both group prices instead of the seckill price.
                    if (TextUtils.isEmpty(skuItemBean.SKUName)
                            && TextUtils.isEmpty(skuItemBean.StockNumber)
                            && TextUtils.isEmpty(skuItemBean.OriginalPrice)
                            && TextUtils.isEmpty(skuItemBean.GroupSinglePrice)
                            && TextUtils.isEmpty(skuItemBean.GroupAfterCouponPrice)
                            && TextUtils.isEmpty(skuItemBean.SKUImageUrl)) {//当前添加的sku为空
                        if (i == addSkuLists.size() - 1 && skuParameterLists.size() <= 0) {
                            skuParameterLists.add(addSkuLists.get(i));
                        }
                    } else {//当前添加的sku不为空，直接传入集合
                        skuParameterLists.add(skuItemBean);
                    }
                }
            }
            mSkuList = JSON.toJSONString(skuParameterLists);
        }
        saveAddOrMakeOverProduct();
    }


    /**
     * 删除sku
     */
    @Override
    public void deleteClick(ProductDetailVO.SkuItemBean skuItemBean, int position) {
        // Deletion always goes through a confirmation dialog.
        deleteSkuDialog(skuItemBean);
    }

    /**
     * The left button confirms. With one row left, the row stays in the list, names are hidden and
     * the add flag is cleared, so the next add press reveals names again. With more rows, the row
     * whose SkuViewId matches the clicked bean's is removed.
     */
    private void deleteSkuDialog(final ProductDetailVO.SkuItemBean skuItemBean) {
        CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setContent("是否确认删除")
                .setButtonText("确定", "取消").setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke)
                .setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b))
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        int listSize = addSkuLists.size();
                        if (listSize == 1) {
                            if ("7".equals(mUserType)) {
                                isShowSkuNameView = false;
                                goodSkuAdapter.setSkuNameShow("0");
                                isAddSeckillSku = false;
                            } else if ("8".equals(mUserType)) {
                                isShowSkuNameView = false;
                                goodSkuAdapter.setSkuNameShow("0");
                                isAddGroupSku = false;
                            }
                        } else {
                            for (int i = 0; i < addSkuLists.size(); i++) {
                                if ("7".equals(mUserType)) {
                                    if (addSkuLists.get(i).SkuViewId == skuItemBean.SkuViewId) {
                                        addSkuLists.remove(i);
                                    }
                                } else if ("8".equals(mUserType)) {
                                    if (addSkuLists.get(i).SkuViewId == skuItemBean.SkuViewId) {
                                        addSkuLists.remove(i);
                                    }
                                }
                            }
                        }
                        goodSkuAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onClickButtonRight() {

                    }
                }).show();
    }

    /**
     * 上传sku图片
     */
    @Override
    public void upLoadSmallPic(final ProductDetailVO.SkuItemBean skuItemBean, final ImageView sku_img) {
        // Flags the next upload as a SKU image, then starts the picture flow. The listener
        // registered right after is in place before any result arrives, because results come later
        // through onActivityResult and a timer. On success it shows the URL in the row's ImageView
        // and stores it in the bean.
        isFormSKU = true;
        addPicture();
        if ("7".equals(mUserType)) {
            setOnGetGoodSkuPictureListener(skuItemBean, sku_img, new OnGetGoodSkuPictureListener() {
                @Override
                public void getGooSkuPicture(String url) {
                    Glide.with(mContext).load(url).into(sku_img);
                    skuItemBean.SKUImageUrl = url;
                    goodSkuAdapter.notifyDataSetChanged();
                }
            });
        } else if ("8".equals(mUserType)) {
            setOnGetGoodSkuPictureListener(skuItemBean, sku_img, new OnGetGoodSkuPictureListener() {
                @Override
                public void getGooSkuPicture(String url) {
                    Glide.with(mContext).load(url).into(sku_img);
                    skuItemBean.SKUImageUrl = url;
                    goodSkuAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Signing pattern shared by every request here: key names are sorted with SortUtil, each
     * appended as name_value&, the last & cut, and the MD5 of the result posted as b_sign. Only
     * token, timestamp, nonce and sign are posted; app id, version, device id and app key enter
     * the signature only. Example: keys a=1 and b=2 sign "a_1&b_2".
     */
    private void getGoodsTypeSpikeDuration(final String tag) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> mList = new ArrayList<>();
        mList.add("b_app_id");
        mList.add("b_token_id");
        mList.add("b_timestamp");
        mList.add("b_nonce");
        mList.add("b_version");
        mList.add("b_device_id");
        mList.add("b_app_key");
        List<String> listSort = SortUtil.listSort(mList);
        StringBuilder b = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                b.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                b.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                b.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                b.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                b.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                b.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                b.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
        }
        // Every key in the list matches a branch, so the builder is not empty and ends with one &
        // to drop.
        String md5Source = b.toString().substring(0, b.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        // Reads the same stored token that went into the signed string. Nothing runs in between
        // that could change it.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(md5Source));
        HttpClientUtils.getGoodsTypeSpikeDuration(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    LogUtil.e("myapp", "getGoodsTypeSpikeDuration=" + response.data);
                    GoodsTypeSpikeDurationVO goodsTypeSpikeDurationVO = JSON.parseObject(response.data, GoodsTypeSpikeDurationVO.class);
                    // Only the product type tag leads to a dialog.
                    if (tag.equals(productType)) {
                        handlerGoodsTypeResponse(goodsTypeSpikeDurationVO.category, productType);
                    }
                    // A non-empty token in the reply replaces the stored one, and every following
                    // signed request uses it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "获取信息失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "获取信息失败");
            }
        });
    }

    /**
     * Signs fee and range as extra keys and posts them. The reply's message is shown for any
     * parsed reply, whatever its code.
     */
    private void distributionSettingOperate() {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> mList = new ArrayList<>();
        mList.add("b_app_id");
        mList.add("b_token_id");
        mList.add("b_timestamp");
        mList.add("b_nonce");
        mList.add("b_version");
        mList.add("b_device_id");
        mList.add("b_app_key");
        mList.add("addressfee");
        mList.add("addressrange");
        List<String> listSort = SortUtil.listSort(mList);
        StringBuilder b = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                b.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                b.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                b.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                b.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                b.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                b.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                b.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (string.equals("addressfee")) {
                b.append("addressfee_" + mDistributionPrice + "&");
            } else if (string.equals("addressrange")) {
                b.append("addressrange_" + mDistributionRange + "&");
            }
        }
        String md5Source = b.toString().substring(0, b.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(md5Source));
        params.addBodyParameter("addressfee", mDistributionPrice);
        params.addBodyParameter("addressrange", mDistributionRange);
        HttpClientUtils.saveProductSettingDeliver(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Requests the product to edit, signing product number, user type, source type and both JSON
     * strings. On the first call mHuoYuanType is still empty, because only handlerProductDetail
     * sets it. Parse errors and network failures call handlerProductDetail(null) to end the
     * loading view.
     */
    private void getProductDetails() {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> mList = new ArrayList<>();
        mList.add("b_app_id");
        mList.add("b_token_id");
        mList.add("b_timestamp");
        mList.add("b_nonce");
        mList.add("b_version");
        mList.add("b_device_id");
        mList.add("b_app_key");
        mList.add("productNO");
        mList.add("usertype");
        mList.add("huoyuantype");
        mList.add("jsonobj");
        mList.add("jsondetail");
        List<String> listSort = SortUtil.listSort(mList);
        StringBuilder b = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                b.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                b.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                b.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                b.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                b.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                b.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                b.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (string.equals("productNO")) {
                b.append("productNO_" + mProductNO + "&");
            } else if (string.equals("usertype")) {
                b.append("usertype_" + mUserType + "&");
            } else if (string.equals("huoyuantype")) {
                b.append("huoyuantype_" + mHuoYuanType + "&");
            } else if (string.equals("jsonobj")) {
                b.append("jsonobj_" + mJsonObj + "&");
            } else if (string.equals("jsondetail")) {
                b.append("jsondetail_" + mJsonDetail + "&");
            }
        }
        String md5Source = b.toString().substring(0, b.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(md5Source));
        params.addBodyParameter("productNO", mProductNO);
        params.addBodyParameter("usertype", mUserType);
        params.addBodyParameter("huoyuantype", mHuoYuanType);
        params.addBodyParameter("jsonobj", mJsonObj);
        params.addBodyParameter("jsondetail", mJsonDetail);
        HttpClientUtils.getProductDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Uses the page loading view rather than the dialog the other requests show.
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    LogUtil.e("myapp", "getProductDetail=" + response.data);
                    ProductDetailVO productDetailVO = JSON.parseObject(response.data, ProductDetailVO.class);
                    handlerProductDetail(productDetailVO);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handlerProductDetail(null);
                    ToastUtil.showText(mContext, "获取信息失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handlerProductDetail(null);
                ToastUtil.showText(mContext, "获取信息失败");
            }
        });
    }

    /**
     * Signs and posts every form field plus the SKU JSON. Fee and range are not part of this call;
     * distributionSettingOperate sends them separately when the dialog is confirmed.
     */
    private void saveAddOrMakeOverProduct() {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> mList = new ArrayList<>();
        mList.add("b_app_id");
        mList.add("b_token_id");
        mList.add("b_timestamp");
        mList.add("b_nonce");
        mList.add("b_version");
        mList.add("b_device_id");
        mList.add("b_app_key");
        mList.add("ProductNO");
        mList.add("SmallImages");
        mList.add("ProductName");
        mList.add("ProductType");
        mList.add("ProductDays");
        mList.add("ProductStatu");
        mList.add("DeliveryAddressID");
        mList.add("Remark");
        mList.add("RemarkImages");
        mList.add("IsXianGou");
        mList.add("XianGouNumber");
        mList.add("Rangetype");
        mList.add("Rangesubtype");
        mList.add("Delivertype");
        mList.add("Deliversubtype");
        mList.add("usertype");//7秒杀8团购商品
        mList.add("grouppeoplenumber");//开团人数
        mList.add("groupispresale");//是否自活动结束预售
        mList.add("grouppredays");//自活动结束预售天数
        mList.add("isdistribution");//是否配送
        mList.add("huoyuantype");
        mList.add("miaoshaproductskulist");
        List<String> listSort = SortUtil.listSort(mList);
        StringBuilder b = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                b.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                b.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                b.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                b.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                b.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                b.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                b.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (string.equals("ProductNO")) {
                b.append("ProductNO_" + mProductNO + "&");
            } else if (string.equals("SmallImages")) {
                b.append("SmallImages_" + mSmallImages + "&");
            } else if (string.equals("ProductName")) {
                b.append("ProductName_" + mProductName + "&");
            } else if (string.equals("ProductType")) {
                b.append("ProductType_" + mProductType + "&");
            } else if (string.equals("ProductStatu")) {
                b.append("ProductStatu_" + mProductStatu + "&");
            } else if (string.equals("DeliveryAddressID")) {
                b.append("DeliveryAddressID_" + mDeliveryAddressID + "&");
            } else if (string.equals("Remark")) {
                b.append("Remark_" + mRemark + "&");
            } else if (string.equals("RemarkImages")) {
                b.append("RemarkImages_" + mRemarkImages + "&");
            } else if (string.equals("IsXianGou")) {
                b.append("IsXianGou_" + mIsXianGou + "&");
            } else if (string.equals("XianGouNumber")) {
                b.append("XianGouNumber_" + mXianGouNumber + "&");
            } else if (string.equals("Rangetype")) {
                b.append("Rangetype_" + mRangetype + "&");
            } else if (string.equals("Rangesubtype")) {
                b.append("Rangesubtype_" + mRangesubtype + "&");
            } else if (string.equals("Delivertype")) {
                b.append("Delivertype_" + mDelivertype + "&");
            } else if (string.equals("Deliversubtype")) {
                b.append("Deliversubtype_" + mDeliversubtype + "&");
            } else if (string.equals("usertype")) {
                b.append("usertype_" + mUserType + "&");
            } else if (string.equals("grouppeoplenumber")) {
                b.append("grouppeoplenumber_" + mGroupPeopleNumber + "&");
            } else if (string.equals("groupispresale")) {
                b.append("groupispresale_" + mGroupIsPreSale + "&");
            } else if (string.equals("grouppredays")) {
                b.append("grouppredays_" + mGroupPreDays + "&");
            } else if (string.equals("isdistribution")) {
                b.append("isdistribution_" + mIsDistribution + "&");
            } else if (string.equals("huoyuantype")) {
                b.append("huoyuantype_" + mHuoYuanType + "&");
            } else if (string.equals("miaoshaproductskulist")) {
                b.append("miaoshaproductskulist_" + mSkuList + "&");
            }
        }
        String md5Source = b.toString().substring(0, b.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(md5Source));
        params.addBodyParameter("ProductNO", mProductNO);
        params.addBodyParameter("SmallImages", mSmallImages);
        params.addBodyParameter("ProductName", mProductName);
        params.addBodyParameter("ProductType", mProductType);
        params.addBodyParameter("ProductStatu", mProductStatu);
        params.addBodyParameter("DeliveryAddressID", mDeliveryAddressID);
        params.addBodyParameter("Remark", mRemark);
        params.addBodyParameter("RemarkImages", mRemarkImages);
        params.addBodyParameter("IsXianGou", mIsXianGou);
        params.addBodyParameter("XianGouNumber", mXianGouNumber);
        params.addBodyParameter("Rangetype", mRangetype);
        params.addBodyParameter("Rangesubtype", mRangesubtype);
        params.addBodyParameter("Delivertype", mDelivertype);
        params.addBodyParameter("Deliversubtype", mDeliversubtype);
        params.addBodyParameter("usertype", mUserType);//7秒杀8团购商品
        params.addBodyParameter("grouppeoplenumber", mGroupPeopleNumber);//开团人数
        params.addBodyParameter("groupispresale", mGroupIsPreSale);//是否自活动结束预售
        params.addBodyParameter("grouppredays", mGroupPreDays);//自活动结束预售天数
        params.addBodyParameter("isdistribution", mIsDistribution);//是否配送
        params.addBodyParameter("huoyuantype", mHuoYuanType);
        params.addBodyParameter("miaoshaproductskulist", mSkuList);
        HttpClientUtils.saveAddMakeOverProduct(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    LogUtil.e("myapp", "saveAddOrMakeOverProduct=" + response.code + " " + response.message);
                    // Code 0 returns back_type "30" for the confirm button's status and "1" for
                    // any other status, then closes. -1, -2 and 1 open the matching dialogs in
                    // hintOperateFrame. Any other code only shows the message.
                    if (0 == response.code) {
                        Intent intent = new Intent();
                        if (("30").equals(mProductStatu)) {
                            intent.putExtra("back_type", "30");
                        } else {
                            intent.putExtra("back_type", "1");
                        }
                        ToastUtil.showText(mContext, response.message);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (-1 == response.code) {
                        hintOperateFrame(response.code, response.message);
                    } else if (-2 == response.code) {
                        hintOperateFrame(response.code, response.message);
                    } else if (1 == response.code) {
                        hintOperateFrame(response.code, response.message);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * Uploads one file through a second HTTP library's multipart params, signed with uploadType 3,
     * which is also posted. The reply's image URL goes to the SKU listener or the main image list,
     * depending on isFormSKU.
     */
    private void toUploadImageFile(String path) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> mList = new ArrayList<>();
        mList.add("b_app_id");
        mList.add("b_token_id");
        mList.add("b_timestamp");
        mList.add("b_nonce");
        mList.add("b_version");
        mList.add("b_device_id");
        mList.add("b_app_key");
        mList.add("uploadType");
        List<String> listSort = SortUtil.listSort(mList);
        StringBuilder b = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                b.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                b.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                b.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                b.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                b.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                b.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                b.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (string.equals("uploadType")) {
                b.append("uploadType_" + 3 + "&");
            }
        }
        String md5Source = b.toString().substring(0, b.toString().length() - 1);
        com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
        requestParams.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.put("b_timestamp", timestamp);
        requestParams.put("b_nonce", nonce);
        requestParams.put("b_sign", MD5Util.MD5(md5Source));
        try {
            requestParams.put("file", (new File(path)), "multipart/form-data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("uploadType", 3 + "");
        HttpUtils.uploadFile(mContext, requestParams, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare data) {
                LogUtil.e("myapp", "uploadFile==" + data.data);
                try {
                    UploadImageData imagData = JSON.parseObject(data.data, UploadImageData.class);
                    String imageUrl = imagData.image_url;
                    // An empty URL is treated as a failed upload, like a parse error.
                    if (TextUtils.isEmpty(imageUrl)) {
                        ToastUtil.showToast(mContext, "图片上传失败");
                    } else {
                        // Routed by the flag set when the picture flow began. Both user types call
                        // the same listener, and any other type drops the URL.
                        if (isFormSKU) {
                            if ("7".equals(mUserType)) {
                                if (null != goodSkuPictureListener) {
                                    goodSkuPictureListener.getGooSkuPicture(imageUrl);
                                }
                            } else if ("8".equals(mUserType)) {
                                if (null != goodSkuPictureListener) {
                                    goodSkuPictureListener.getGooSkuPicture(imageUrl);
                                }
                            }
                        } else {
                            // The new URL is appended after the current images, and setImages
                            // refreshes the strip.
                            ImageItem imageItem = new ImageItem();
                            imageItem.path = imageUrl;
                            selImageList.add(imageItem);
                            adapter.setImages(selImageList);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            // Closes the loading dialog opened in compressBitmap, whether the upload succeeded or
            // failed.
            @Override
            public void onFinish() {
                dismissLD();
            }


        });

    }

    /**
     * Starts a permission check with from_type 4. Its OK result under request 1006 opens
     * addPictureDialog.
     */
    private void addPicture() {
        Intent intent = new Intent(mContext, PermissionsCheckActivity.class);
        intent.putExtra("from_type", 4);
        startActivityForResult(intent, 1006);
    }

    /**
     * Offers camera or gallery. A param of 1 opens the gallery picker directly. Any other value
     * goes through a permission check under request 1005, whose OK result launches the camera.
     */
    private void addPictureDialog() {
        hideSoftInputFromWindow();
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.take_a_picture));
        items.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext)
                .setItems(items)
                .setHintVisible(0)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int param) {
                        if (1 == param) {
                            getPicFromCamera(false);
                        } else {
                            Intent intent = new Intent(mContext, PermissionsCheckActivity.class);
                            intent.putExtra("from_type", 3);
                            startActivityForResult(intent, 1005);
                        }
                    }
                }).show();
    }

    /**
     * 拍照或从图库选择图片
     */
    public void getPicFromCamera(boolean isCamera) {
        // Creates the working file first for both paths, because compressBitmap writes into it
        // even for gallery picks; a creation failure toasts and stops. The camera (293) writes
        // into it through a FileProvider URI from Android N on and a file URI before. The gallery
        // uses ACTION_PICK (312) from KitKat on and GET_CONTENT (296) before.
        try {
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator()
                    .generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));

            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(
                        mContext,
                        "cn.cylelia.manager.fileProvider",
                        mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                Uri uri = Uri.fromFile(mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 293);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 如果是4.4及以上版本
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 312);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 296);
            }
        }
    }

    /**
     * Decodes the chosen file and re-encodes it into mImageFile. After one second on a Timer
     * thread it posts a message, so the upload runs on the main thread. A null bitmap does
     * nothing, and a failed write toasts. The two message codes lead to the same upload.
     */
    private void compressBitmap(File tempFile) {
        Bitmap bitmap = NativeUtil.getBitmapFromFile(tempFile.getAbsolutePath());
        if (bitmap != null) {
            boolean isSuc = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
            if (isSuc) {
                // Opened here and closed by the upload callback's onFinish.
                showLD();
                final Timer timer = new Timer();
                if (isFormSKU) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(10100);
                            timer.cancel();
                        }
                    }, 1000);
                } else {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(102488);
                            timer.cancel();
                        }
                    }, 1000);
                }
            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }

    /**
     * Rejects an empty path or a non-image file with a toast. compressBitmap then writes the
     * re-encoded copy into mImageFile, which is what gets uploaded.
     */
    public void copyFile(String oldPath) {
        if (TextUtils.isEmpty(oldPath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }

        if (!ImageUtil.isPicture(oldPath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        File oldFile = new File(oldPath);
        compressBitmap(oldFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Introduction result: empty text or image paths become empty strings, so mRemark
                // and mRemarkImages are not left null from this path.
                case 1002:
                    String productContent = data.getStringExtra("productContent");
                    String urlPath = data.getStringExtra("urlPath");
                    if (!TextUtils.isEmpty(productContent)) {
                        mRemark = productContent;
                    } else {
                        mRemark = "";
                    }
                    editGoodsIntroduce.setText(mRemark);
                    if (!TextUtils.isEmpty(urlPath)) {
                        mRemarkImages = urlPath;
                    } else {
                        mRemarkImages = "";
                    }
                    break;
                // Address result: only non-empty values replace the stored ones. No address ID is
                // read here, so mDeliveryAddressID keeps its value.
                case 1003:
                    String address = data.getStringExtra("address");
                    String mobile = data.getStringExtra("mobile");
                    String contact = data.getStringExtra("contact");
                    if (!TextUtils.isEmpty(address)) {
                        mAddress = address;
                        editPickUpAddress.setText(mAddress);
                    }
                    if (!TextUtils.isEmpty(mobile)) {
                        mMobile = mobile;
                    }
                    if (!TextUtils.isEmpty(contact)) {
                        mContact = contact;
                    }
                    break;
                case 1005://权限检查通过后拍照
                    getPicFromCamera(true);
                    break;
                case 1006://权限检查通过后选择图片来源
                    addPictureDialog();
                    break;
                default:
                    break;
            }
        }
        //预览页返回后刷新图片列表
        if (resultCode == 1005 && data != null && requestCode == REQUEST_CODE_PREVIEW) {
            // The preview screen reports edits with result code 1005, so the RESULT_OK switch
            // above never sees it. A null list leaves the images as they were.
            mBackImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            if (null != mBackImages) {
                selImageList.clear();
                selImageList.addAll(mBackImages);
                adapter.setImages(selImageList);
            }
        }
        // Picture results are checked for every result code, after the two blocks above.
        switch (requestCode) {
            case 293://拍照
                // Without a working file there is nothing to compress, so the flow stops with a
                // toast.
                if (mImageFile == null) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    return;
                }
                compressBitmap(mImageFile);
                break;
            case 296://图库
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // Resolves the pre-KitKat content result to a file path before validation.
                copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
                break;
            case 312://相册上传处理
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // Resolves the KitKat-and-later pick result. An empty path means the choice was
                // not a gallery image.
                String picPath = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                if (TextUtils.isEmpty(picPath)) {
                    ToastUtil.showText(mContext, "请选择图库图片");
                } else {
                    copyFile(picPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caps the product name at 30 characters and keeps the counter current. The limit and group
     * size fields are kept from starting with zero through EditTextUtils.
     */
    private void initListener() {
        editGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = editGoodsName.getText();
                int len = editable.length();
                if (len > 30) {
                    ToastUtil.showToast(EditGoodActivity.this, "你输入的字数已经超过了限制!");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 30);
                    // setText re-enters this watcher, and the nested pass sees 30 characters and
                    // updates the counter. Example: pasting up to 35 characters with the cursor at
                    // 35 keeps the first 30 and moves the cursor to 30.
                    editGoodsName.setText(newStr);
                    editable = editGoodsName.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                } else {
                    currentEditNumber.setText(String.valueOf(editable.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_xiangou_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditTextUtils.makeNotZeroStart(et_xiangou_num);
            }
        });
        et_goods_offered_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditTextUtils.makeNotZeroStart(et_goods_offered_number);
            }
        });
    }

    /**
     * Same truncation as the name watcher, with a limit the caller supplies. editSkuName uses it
     * with the adapter's limit. Input within the limit is left alone, and no counter is updated
     * here.
     */
    private void setEditorTitleStyle(EditText editText, int editNumber) {
        Editable editable = editText.getText();
        int len = editable.length();
        if (len > editNumber) {
            ToastUtil.showToast(EditGoodActivity.this, "你输入的字数已经超过了限制!");
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, editNumber);
            editText.setText(newStr);
            editable = editText.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
    }

    /**
     * Clears a lone dot and cuts input to two decimals, placing the cursor at the end. Example:
     * "12.345" has the dot at 2 and three digits after it, so it becomes "12.34".
     */
    private void setEditorPriceStyle(EditText editText, CharSequence s) {
        if (editText.getText().toString().length() == 1 && editText.getText().toString().equals(".")) {
            editText.setText("");
        }
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
    }

    /**
     * Removes upload messages still queued when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Created on the main thread with the activity, so timer messages run toUploadImageFile there.
     * Both codes upload mImageFile; isFormSKU, not the code, decides where the URL goes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102488:
                    toUploadImageFile(mImageFile.getAbsolutePath());
                    break;
                case 10100:
                    toUploadImageFile(mImageFile.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED, the same as with
     * the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Single-method callback that receives the URL of an uploaded SKU image.
     */
    interface OnGetGoodSkuPictureListener {
        void getGooSkuPicture(String url);
    }

    /**
     * Only the listener is kept. A later call replaces it, so only the most recent SKU image
     * request receives the next URL.
     */
    private void setOnGetGoodSkuPictureListener(ProductDetailVO.SkuItemBean skuItemBean, ImageView sku_img, OnGetGoodSkuPictureListener listener) {
        goodSkuPictureListener = listener;
    }

    /**
     * SKU名称
     */
    @Override
    public void editSkuName(ProductDetailVO.SkuItemBean skuItemBean, EditText et_skuName, int num) {
        // Called by the adapter as a SKU name changes. It first truncates to num characters, then
        // stores the trimmed text, or an empty string when blank, in the row's bean.
        setEditorTitleStyle(et_skuName, num);
        if (TextUtils.isEmpty(et_skuName.getText().toString().trim())) {
            skuItemBean.SKUName = "";
        } else {
            skuItemBean.SKUName = et_skuName.getText().toString().trim();
        }
    }

    /**
     * 商品原价
     */
    @Override
    public void editSkuOriginalPrice(ProductDetailVO.SkuItemBean skuItemBean, EditText et_skuOriginalPrice, CharSequence s) {
        // Formats the original price to two decimals, then stores the trimmed text, or an empty
        // string, in the row's bean for checkAllParams.
        setEditorPriceStyle(et_skuOriginalPrice, s);
        if (TextUtils.isEmpty(et_skuOriginalPrice.getText().toString().trim())) {
            skuItemBean.OriginalPrice = "";
        } else {
            skuItemBean.OriginalPrice = et_skuOriginalPrice.getText().toString().trim();
        }
    }

    /**
     * 商品秒杀价
     */
    @Override
    public void editSpikePrice(ProductDetailVO.SkuItemBean skuItemBean, EditText et_skuSpikePrice, CharSequence s) {
        // The seckill price is stored in AfterCouponPrice, the field the seckill empty-row check
        // reads.
        setEditorPriceStyle(et_skuSpikePrice, s);
        if (TextUtils.isEmpty(et_skuSpikePrice.getText().toString().trim())) {
            skuItemBean.AfterCouponPrice = "";
        } else {
            skuItemBean.AfterCouponPrice = et_skuSpikePrice.getText().toString().trim();
        }
    }

    /**
     * 商品团购单人价
     */
    @Override
    public void editSkuSinglePrice(ProductDetailVO.SkuItemBean skuItemBean, EditText et_skuSingleGroupPrice, CharSequence s) {
        // The single-buyer group price is stored in GroupSinglePrice, which the group-buy
        // empty-row check reads.
        setEditorPriceStyle(et_skuSingleGroupPrice, s);
        if (TextUtils.isEmpty(et_skuSingleGroupPrice.getText().toString().trim())) {
            skuItemBean.GroupSinglePrice = "";
        } else {
            skuItemBean.GroupSinglePrice = et_skuSingleGroupPrice.getText().toString().trim();
        }
    }

    /**
     * 商品团购多人价
     */
    @Override
    public void editSkuManyPrice(ProductDetailVO.SkuItemBean skuItemBean, EditText et_skuManyGroupPrice, CharSequence s) {
        // The multi-buyer group price is stored in GroupAfterCouponPrice, also part of the
        // group-buy empty-row check.
        setEditorPriceStyle(et_skuManyGroupPrice, s);
        if (TextUtils.isEmpty(et_skuManyGroupPrice.getText().toString().trim())) {
            skuItemBean.GroupAfterCouponPrice = "";
        } else {
            skuItemBean.GroupAfterCouponPrice = et_skuManyGroupPrice.getText().toString().trim();
        }
    }

    /**
     * 商品秒杀库存/团购库存
     */
    @Override
    public void editSkuStock(ProductDetailVO.SkuItemBean skuItemBean, EditText et_skuStock) {
        // Stock gets no decimal formatting, only trimming. Blank input stores an empty string so
        // the row can count as empty.
        if (TextUtils.isEmpty(et_skuStock.getText().toString().trim())) {
            skuItemBean.StockNumber = "";
        } else {
            skuItemBean.StockNumber = et_skuStock.getText().toString().trim();
        }
    }

    /**
     * 商品SKU库存输入不以0开头
     */
    @Override
    public void editSkuNumberStyle(EditText skuStock) {
        // Keeps SKU stock input from starting with zero, as initListener does for the limit and
        // group size fields.
        EditTextUtils.makeNotZeroStart(skuStock);
    }
}
