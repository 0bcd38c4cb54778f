package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoMyStoreAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreInfoVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreResourceVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreShareVO;
import cn.cylelia.manager.letao_module.store.bean.StoreShareVO;
import cn.cylelia.manager.letao_module.store.view.LetaoMyStoreResourcePop;
import cn.cylelia.manager.letao_module.store.view.MyStoreAddActiveDialog;
import cn.cylelia.manager.letao_module.store.view.MyStoreModifyMessageDialog;
import cn.cylelia.manager.module.common.bean.RebateUrlVO;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 微店页面
 */
public class LetaoMyStoreActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback,
        LetaoMyStoreAdapter.OnMyStoreItemClickListener, PullToRefreshBase.OnRefreshListener2,
        MyStoreAddActiveDialog.OnClickButtonListener {
    private ImageView iv_pic;   //图像
    private TextView tv_change_pic; //更换店铺图像
    private TextView tv_name;       //店铺名称
    private TextView tv_address;    //店铺地址
    private TextView tv_phone;      //店铺号码
    private TextView tv_active;     //店铺活动
    private TextView tv_modify_message; //编辑店铺信息
    private PullToRefreshListView lv_content;   //商品列表
    private CheckBox cb_select_all; //全选
    private TextView tv_select_num; //选中商品个数
    private TextView tv_batch_delete;   //批量删除
    private TextView tv_batch_share;    //批量分享
    /**
     * One-based page number for the goods list. Pull-down resets it to 1, pull-up raises it before
     * the request, and a failed request lowers it again when it is above 1; it is both signed and
     * sent as page_no.
     */
    private int mPageNum = 1;       //页码
    /**
     * Sent and signed as page_size on every list request, so each pull-up can add at most this
     * many items.
     */
    private int mPageSize = 20;     //页面大小
    /**
     * Switches between the loading, failed, empty and success states of the list area; its retry
     * button calls back into onClickReload.
     */
    private LoadingView mLoading;   //加载view

    /**
     * Shows a fixed title until the first list response arrives; handleResponse and the delete
     * callback then replace it with a title formatted with the goods count.
     */
    private TextView tv_title;

    /**
     * Recreated on every page-1 response and bound to the list; later pages only notify it,
     * because it shares the mBeans list object.
     */
    private LetaoMyStoreAdapter mAdapter;
    /**
     * Holds every loaded page in display order. It stays null until the first non-empty page-1
     * response, so each method that walks it checks for null first.
     */
    private List<LetaoMyStoreGoodsVO> mBeans;

    /**
     * Holds the same item objects as mBeans whose isChecked is true, rebuilt from scratch by
     * updateBarSelectNum. Batch delete passes this list object itself as the tag, so its size must
     * be read before the next recount clears it.
     */
    private List<LetaoMyStoreGoodsVO> checkList = new ArrayList<LetaoMyStoreGoodsVO>();
    /**
     * A one-element list reused for single-item sharing, so getShareData always receives a JSON
     * array, the same shape that batch share sends.
     */
    private List<LetaoMyStoreGoodsVO> itemList = new ArrayList<LetaoMyStoreGoodsVO>();

    /**
     * Copied from the header response, and passed as extras to the opening-time page so that page
     * can start from the current values.
     */
    private String mOpenTime;       //开始时间
    private String mCloseTime;      //结束时间
    private String mNoonRestBegin;  //中间休息开始时间
    private String mNoonRestEnd;    //中间休息结束时间
    private String mTradeCycle;     //营业周期

    /**
     * Cache file created by getPicFromCamera on both the camera and the gallery path. The compress
     * step writes into its path, the crop screen gets that path, and the delayed upload sends the
     * file at that path.
     */
    private File mImageFile;

    /**
     * The activity title, content and show flag are filled from the header response and used to
     * prefill both edit dialogs.
     */
    private String mActiveTitle;
    private String mActiveContent;
    private int mActiveIshow;

    /**
     * Goods count parsed from the list response and lowered by the number of items each successful
     * delete removes, so the title stays current without a reload.
     */
    private int totalCount;

    /**
     * Assigned only in showUpdateStoreInfoDialog; the success callbacks of addStoreActive and
     * updateStoreInfo dismiss it when it is set.
     */
    private MyStoreAddActiveDialog activeDialog;

    /**
     * Nothing in this class assigns it after initialization, so it stays 1. It picks the mode of
     * MyStoreAddActiveDialog and is both signed and sent as updateType.
     */
    private int mUpdateStoreInfoType = 1;   // 1,更新店铺信息    2 ,更新店铺活动
    /**
     * Updated from the header response only when the server returns a non-empty name, so a blank
     * name from the server leaves the last known value for the edit dialogs.
     */
    private String mStoreName = "";
    private String mStorePhone = "";

    /**
     * onCreate only inflates the layout; initView then wires every view and starts the first two
     * requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_store);
        initView();
    }

    private void initView() {
        // The left title-bar button closes the page; it is routed through the shared onClick
        // switch like every other view here.
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("我的商品库");


        // The right title-bar button opens the resource/share popup. Its icon is set here and the
        // button is made visible, because the common title bar layout is shared with other pages.
        ImageView btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        btnRight.setImageResource(R.drawable.good_detail_top_right);
        btnRight.setOnClickListener(this);
        btnRight.setVisibility(View.VISIBLE);

        iv_pic = (ImageView) findViewById(R.id.iv_my_store_pic);
        tv_change_pic = (TextView) findViewById(R.id.tv_my_store_change_store_pic);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps any paint flags already set, such as anti-aliasing,
        // while drawing the link-style underline.
        tv_change_pic.setPaintFlags(tv_change_pic.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_change_pic.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_my_store_name);
        tv_address = (TextView) findViewById(R.id.tv_my_store_address);
        tv_phone = (TextView) findViewById(R.id.tv_my_store_phone);
        tv_active = (TextView) findViewById(R.id.tv_my_store_active);
        tv_modify_message = (TextView) findViewById(R.id.tv_my_store_modify_message);
        // The activity line is underlined the same way as the avatar link so both read as tappable
        // text.
        tv_active.setPaintFlags(tv_active.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_active.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_modify_message.setOnClickListener(this);

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_my_store_content);
        // BOTH turns on pull-down and pull-up, which map to onPullDownToRefresh (reload page 1)
        // and onPullUpToRefresh (next page).
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        cb_select_all = (CheckBox) findViewById(R.id.cb_my_store_select_all);
        cb_select_all.setOnClickListener(this);
        tv_select_num = (TextView) findViewById(R.id.tv_my_store_select_num);
        // The counter starts at zero because no items are loaded or checked yet;
        // updateBarSelectNum keeps it current afterwards.
        tv_select_num.setText(getString(R.string.letao_my_store_select_num, 0));
        tv_batch_delete = (TextView) findViewById(R.id.tv_my_store_batch_delete);
        tv_batch_delete.setOnClickListener(this);
        tv_batch_share = (TextView) findViewById(R.id.my_store_batch_share);
        tv_batch_share.setOnClickListener(this);

        mLoading = (LoadingView) findViewById(R.id.common_loading_store);
        mLoading.setLoadCallback(this);

        // The list request is made with show true so the full loading view covers the list. The
        // header request runs independently, and either response may arrive first, since each
        // fills only its own views.
        getStoreGoodsData(true);
        getStoreHeadInfo();
    }

    @Override
    public void onClick(View v) {
        // One switch handles every registered click. The view id picks the action, and an unknown
        // id falls through to default with no effect.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:   //资源
                // A new popup is created on each tap and anchored to the tapped button; its two
                // entries are handled by MyPopClickListener.
                new LetaoMyStoreResourcePop(LetaoMyStoreActivity.this,new MyPopClickListener()).showPopupWindow(v);
                break;
            case R.id.tv_my_store_open_time: {      //修改营业时间
                // Passes the five cached opening-time values and waits on request code 130;
                // onActivityResult reloads the header when that page returns RESULT_OK.
                Intent intent = new Intent(mContext, LetaoMyStoreChangeOpenTimeActivity.class);
                intent.putExtra("open_time",mOpenTime);
                intent.putExtra("close_time",mCloseTime);
                intent.putExtra("noon_rest_begin",mNoonRestBegin);
                intent.putExtra("noon_rest_end",mNoonRestEnd);
                intent.putExtra("trade_cycle",mTradeCycle);
                startActivityForResult(intent,130);
                break;
            }
            case R.id.tv_my_store_change_store_pic:   //更换店铺图像
                // The permission screen runs before any picker; when it returns RESULT_OK with
                // request code 1006, onActivityResult calls addPicture.
                startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), 1006);
                break;
            case R.id.tv_my_store_modify_message:     //编辑店铺信息
                updateStoreInfoDialog();
                break;
            // By the time the click fires, the checkbox has already toggled, so its new state is
            // copied onto every loaded item. For example, with 40 items loaded and 3 checked,
            // ticking the box marks all 40 and the counter then reads 40.
            case R.id.cb_my_store_select_all:     //全选
                if (mBeans != null) {
                    for (LetaoMyStoreGoodsVO vo:mBeans) {
                        vo.isChecked = cb_select_all.isChecked();
                    }
                    updateBarSelectNum(mBeans);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_my_store_batch_delete:  //批量删除
                if (checkList.size()>0) {
                    // Builds "ItemId;UserType" pairs joined by commas. For items 11 (type 2) and
                    // 12 (type 6) the loop gives "11;2,12;6,", and the substring drops the final
                    // comma. checkList is passed as the tag so the success callback can remove
                    // exactly these items.
                    StringBuffer sb = new StringBuffer();
                    for (LetaoMyStoreGoodsVO vo:checkList) {
                        sb.append(vo.ItemId + ";" + vo.UserType +",");
                    }
                    delStoreGoods(sb.substring(0,sb.length()-1),checkList);
                } else {
                    ToastUtil.showToast(mContext,"请选中想删除的商品");
                }
                break;
            case R.id.my_store_batch_share:     //批量分享
                if (checkList.size()>0) {
                    // fastjson turns the whole checked item objects into a JSON array string,
                    // which getShareData both signs and sends as pro_arr_json.
                    getShareData(JSON.toJSONString(checkList));
                } else {
                    ToastUtil.showToast(mContext,"请选中想分享的商品");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 编辑店铺弹窗
     */
    private void updateStoreInfoDialog() {
        // The dialog is prefilled with the name, phone and activity fields cached from the last
        // header response. A left-button tap only hides the keyboard, and a right-button tap sends
        // all five edited values to updateStoreInfo.
        MyStoreModifyMessageDialog modifyMessageDialog = new MyStoreModifyMessageDialog(mContext);
        modifyMessageDialog.setUpdateStoreName(mStoreName).setUpdateStorePhone(mStorePhone)
                .setUpdateActiveInfo(mActiveTitle,mActiveContent,mActiveIshow).
                setOnClickButtonListener(new MyStoreModifyMessageDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        hideSoftInputFromWindow();
                    }

                    @Override
                    public void onClickButtonRight(String storeName, String storePhone, String active, String activeContent, String isShow) {
                        // isShow arrives as a String and is forwarded unchanged, so it is signed
                        // and sent exactly as the dialog produced it.
                        updateStoreInfo(storeName,storePhone,active,activeContent,isShow);
                    }
                }).show();
    }

    /**
     * 添加活动 和更新店铺信息Dialog
     */
    private void showUpdateStoreInfoDialog() {
        // The activity itself is the button listener, so a submit from this dialog lands in
        // onClickButtonSubmit.
        activeDialog = new MyStoreAddActiveDialog(mContext,mUpdateStoreInfoType);
        activeDialog.setOnClickButtonListener(this);
        // In mode 1 only the store name is prefilled; any other mode prefills the activity title,
        // content and show flag instead.
        if (1 == mUpdateStoreInfoType) {
            activeDialog.setUpdateStoreName(mStoreName);
        } else {
            activeDialog.setUpdateActiveInfo(mActiveTitle,mActiveContent,mActiveIshow);
        }
        activeDialog.show();
    }

    /**
     * 底部选择
     * @param mBeans
     */
    private void updateBarSelectNum(List<LetaoMyStoreGoodsVO> mBeans) {

        // The list is cleared and rebuilt on each call rather than patched, so items that were
        // unchecked or deleted from mBeans cannot remain in checkList.
        checkList.clear();
        for(LetaoMyStoreGoodsVO vo:mBeans){
            if (vo.isChecked) {
                checkList.add(vo);
            }
        }

        // The select-all box is ticked only when every loaded item is checked. With 20 loaded, 20
        // checked ticks it, 19 checked clears it, and 0 checked clears it through the outer else.
        if (checkList.size() >0) {
            if (checkList.size() == mBeans.size()) {
                cb_select_all.setChecked(true);
            } else {
                cb_select_all.setChecked(false);
            }
        } else {
            cb_select_all.setChecked(false);
        }

        // The string resource formats the checked count into the bottom bar text, for example 3
        // when three items are checked.
        tv_select_num.setText(getString(R.string.letao_my_store_select_num, checkList.size()));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes handleResponse replace mBeans and the adapter instead of appending,
        // so a pull-down discards all pages loaded earlier.
        mPageNum = 1;
        getStoreGoodsData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before the request because getStoreGoodsData reads mPageNum both for
        // the signature and for page_no; the failure callback rolls the number back.
        mPageNum++;
        getStoreGoodsData(false);
    }

    @Override
    public void onClickReload() {
        // A reload from the failed state shows the full loading view and asks for the current
        // mPageNum, which a failure has already rolled back.
        getStoreGoodsData(true);
    }

    @Override
    public void OnCBClick(int position,boolean isChange) {
        // The position and flag are not used; the count and the select-all box are recomputed from
        // the isChecked values on all of mBeans.
        updateBarSelectNum(mBeans);
    }

    @Override
    public void OnItemClick(LetaoMyStoreGoodsVO vo) {
        // Items with UserType 6 open the web page with their ItemUrl plus the item as JSON; every
        // other type opens the goods detail page with only the JSON.
        if (6 == vo.UserType) {
            Intent intent = new Intent(mContext,LetaoWebSiteActivity.class);
            intent.putExtra("url",vo.ItemUrl);
            intent.putExtra("good_item",JSON.toJSONString(vo));
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext,LetaoGoodsDetailActivity.class);
            intent.putExtra("item",JSON.toJSONString(vo));
            startActivity(intent);
        }
    }
    @Override
    public void OnItemShareClick(LetaoMyStoreGoodsVO vo) {
        // The shared list is cleared and refilled with the single item, so sharing one item sends
        // the same JSON array format as batch share.
        itemList.clear();
        itemList.add(vo);
        getShareData(JSON.toJSONString(itemList));
    }

    @Override
    public void OnItemShareMiniPro(ShareInfo shareVO) {
        // The item already carries a ShareInfo, so this path hands it straight to ShareUtil
        // without a server request.
        ShareUtil.shareWxMiniProgram(shareVO);
    }

    @Override
    public void OnItemDeleteClick(LetaoMyStoreGoodsVO vo, int position) {
        // A single delete sends one pair, such as "11;2" for item 11 of type 2. The int position
        // is autoboxed to Integer, which selects the single-delete branch in the success callback.
        delStoreGoods(vo.ItemId + ";" + vo.UserType,position);
    }

    private void handleResponse(LetaoMyStoreResourceVO vo) {
        // A null result is treated as a failure: the failed view is shown, the pull animation
        // stops, and any list already shown keeps its items.
        if(vo == null) {
            mLoading.loadFailed();
            lv_content.onRefreshComplete();
            return;
        }
        // totalCount is parsed from the string field. A non-numeric value throws here, and
        // getStoreGoodsData's onSuccess catches it and shows loadFailedsetContent.
        totalCount = Integer.valueOf(vo.totalCount);
        // 当前微店下商品总数
        tv_title.setText(getString(R.string.letao_my_store_title, vo.totalCount));

        // Page 1 replaces the whole list: the new list becomes mBeans and a fresh adapter is
        // bound, so earlier pages and their checked states are dropped.
        if(mPageNum == 1) {
            if(vo == null || vo.list.size() == 0) {
                // An empty first page shows the empty-store view with its prompt, and returns
                // before any adapter is created.
                mLoading.loadStoreEmpty("还没有添加商品到微店，快去货源库挑选吧！");
                lv_content.onRefreshComplete();
                return;
            }

            mBeans = vo.list;
            mAdapter = new LetaoMyStoreAdapter(mContext, mBeans);
            mAdapter.setOnMyStoreItemClickListener(this);
            lv_content.getRefreshableView().setAdapter(mAdapter);
        } else {
            // An empty later page only shows a no-more-data toast. The loaded list stays as it
            // was, and mPageNum keeps the number that was asked for.
            if(vo == null || vo.list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                lv_content.onRefreshComplete();
                return;
            }
            // Appending to the same mBeans object the adapter already holds is why a notify is
            // enough here, with no new adapter.
            mBeans.addAll(vo.list);
            mAdapter.notifyDataSetChanged();
        }
        // The count is recomputed after every load. For example, if all 20 items of page 1 are
        // checked and page 2 adds 20 unchecked items, the counter stays at 20 and the select-all
        // box clears.
        updateBarSelectNum(mBeans);
        lv_content.onRefreshComplete();
        mLoading.loadSuccess();
    }

    @Override
    public void onClickButtonSubmit(int storeType,String storeName, String content, String isShow) {
        // The dialog's storeName is passed as both shop_name and shop_activity and the phone as
        // null, with content and isShow passed through; updateStoreInfo signs and sends them as
        // given.
        updateStoreInfo(storeName,null,storeName,content,isShow);
    }

    @Override          // 更换店铺图像
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, ends handling
        // here, so every case below deals only with a successful return.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request code 130 only reloads the header, since the opening times are shown there; it
        // has no case in the switch and falls into default.
        if (requestCode == 130 && resultCode == RESULT_OK) {    //修改营业时间
            getStoreHeadInfo();
        }

        switch (requestCode) {
            // The camera wrote its picture into mImageFile through EXTRA_OUTPUT. A null file means
            // getPicFromCamera never got that far, so a toast is shown instead of compressing.
            case 293:   // 拍照
                if (mImageFile == null) {
                    ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    break;
                }
                compressBitmap(mImageFile);
                break;
            case 312:   // Android4.4及以后版本图库
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // TakePictureUtil resolves the returned content URI to a file path; if no path
                // comes back, the chosen item is rejected with a toast and the flow stops.
                String picPathForKITKAT = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                if (TextUtils.isEmpty(picPathForKITKAT)) {
                    ToastUtil.showText(mContext, "请选择图库图片");
                    return;
                }
                // The picked file is checked and re-encoded into mImageFile by copyFile, so the
                // gallery original itself is never cropped or uploaded.
                copyFile(picPathForKITKAT);
                break;
            case 296:   // Android4.4以前版本图库
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                // Pre-KitKat pickers return a different URI form, so the normal path resolver is
                // used. Its result is not checked here, because copyFile rejects an empty path
                // itself.
                String picPathNormal = TakePictureUtil.getPicPathNormal(mContext, data.getData());
                copyFile(picPathNormal);
                break;
            case 344:   // 裁剪图片
                // The loading dialog opened here stays up until the upload callbacks dismiss it. A
                // one-shot Timer waits 1000 ms, posts message 102488 to the handler, and then
                // cancels itself so its thread does not linger.
                showLD();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       handler.sendEmptyMessage(102488);
                                       timer.cancel();
                                   }
                               }
                        , 1000);
                break;
            case 1005:  // 相机权限检查通过
                // Request code 1005 comes back from the camera permission check started in
                // addPicture, so the camera is opened only after that check returns OK.
                getPicFromCamera(true);
                break;
            case 1006:  // 更换图像权限检查通过
                // Request code 1006 comes back from the avatar permission check started by the
                // change-picture link; the camera/gallery choice dialog opens next.
                addPicture();
                break;
            default:
                break;
        }
    }

    /**
     * The Handler is built with the no-argument constructor while the activity is constructed on
     * the main thread, so messages sent from the Timer thread are handled on the main thread,
     * where views and the upload call may be used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102488:
                    // The upload reads mImageFile's path at the moment the message arrives, so it
                    // sends whatever the compress and crop steps left at that path.
                    LogUtil.e("myapp", "imagePath == " + mImageFile.getAbsolutePath());
                    userInfoUploadAvatar(mImageFile.getAbsolutePath());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        // The header is reloaded every time the page comes back from the stopped state, so store
        // changes made on other screens appear here.
        getStoreHeadInfo();
        super.onRestart();
    }

    private void addPicture() {
        // The soft keyboard is hidden first so it does not cover the choice dialog.
        hideSoftInputFromWindow();

        List<String> itemList = new ArrayList<String>();
        itemList.add(getString(R.string.take_a_picture));
        itemList.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext)
                .setItems(itemList)
                .setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        // Position 1 goes straight to the gallery picker; any other position, in
                        // practice the camera entry at 0, goes through the camera permission check
                        // with request code 1005.
                        if (1 == position) {   // 相册
                            getPicFromCamera(false);
                        } else {                // 相机
                            startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 3), 1005);
                        }
                    }
                }).show();
    }

    /**
     * Both camera and gallery start by creating a fresh mImageFile in the picture cache. The name
     * is a hash of a random number from 0 to 999, a fixed text and the current milliseconds, so
     * each attempt gets its own file.
     */
    public void getPicFromCamera(boolean isFromCamera) {
        try {
            // 文件名由随机数和时间戳生成
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator()
                    .generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            // If the file cannot be created, a storage toast is shown and no camera or picker is
            // started, so onActivityResult never sees a result for this attempt.
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isFromCamera) {     // 拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用相机拍照
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //判断版本是否在7.0以上
                Uri uri = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile)); // 指定图片存储的uri
            }
            startActivityForResult(intent, 293);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   // 图库
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 312);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 296);
        }
    }

    /**
     * The source is decoded through NativeUtil and written to mImageFile's path. On the camera
     * path the source and the destination are the same file, while a gallery pick is copied into
     * the cache file. The crop screen opens only if the write succeeds.
     */
    private void compressBitmap(File tempFile) {
        Bitmap sourceBitmap = NativeUtil.getBitmapFromFile(tempFile.getAbsolutePath());
        if (ImageUtil.bitmapToFile(sourceBitmap, mImageFile.getAbsolutePath())) {
            gotoCropImage();
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }

    /**
     * 跳转到裁剪界面
     */
    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop screen gets the cache file path under the "info" key, and its OK result with
        // request code 344 starts the delayed upload.
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    public void copyFile(String filePath) {
        // An empty path gets the storage toast, and a file that ImageUtil does not accept as a
        // picture gets the file-type toast; only a path that passes both checks is compressed.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(filePath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        compressBitmap(new File(filePath));
    }


    /**
     * One Random and one formatter are shared by every request builder below; each request draws
     * its own nonce and timestamp when it is built.
     */
    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Fetches the header fields. The builder pattern here repeats in each request method: collect
     * the signed names, sort them, append "name_value&" for each, drop the trailing "&", and MD5
     * the result as b_sign.
     */
    private void getStoreHeadInfo() {     // 获取微店头部信息

        // nextInt(10) gives a nonce from 0 to 9; the same value goes into both the signature and
        // the body.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        // The pattern yields a 14-digit timestamp (year, month, day, hour, minute, second); the
        // same string is both signed and sent.
        String bTimestamp = sdfYear.format(date);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");

        // The concatenation follows the order that listSort returns, so adding, renaming or
        // reordering a name changes the string and therefore the MD5.
        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                // The token is read from SharePre at build time, so a token saved by an earlier
                // response is the one signed here.
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the last "&". With a nonce of 3, the string reads like
        // "...&b_nonce_3&b_timestamp_..." and ends with the last pair in sorted order, with no
        // trailing separator.
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);//MD5加密
        RequestParams params = new RequestParams("UTF-8");
        // Only the token, timestamp, nonce and sign are added to the body here; the other signed
        // values are not put into these params by this code.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        HttpClientUtils.getMyStoreInfo(mContext, params, new RequestCallBack<String>() {
            // onStart and onFailure are empty, so a failed header request leaves the header views
            // and cached fields as they were, with no loading view and no message.
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // The outer envelope carries data as a JSON string, which is parsed a second
                    // time into the store info object.
                    Response response = JSON.parseObject(arg0.result, Response.class);//微店的头像,状态碼,提示信息
                    LetaoMyStoreInfoVO letaoMyStoreMsgVO = JSON.parseObject(response.data, LetaoMyStoreInfoVO.class);
                    if (letaoMyStoreMsgVO != null) {
                        ImageLoader.getInstance().displayImage(letaoMyStoreMsgVO.avatar,iv_pic, Constants.options);
                        // An empty store name shows a placeholder prompt and leaves mStoreName
                        // unchanged; a non-empty one is cached for the edit dialogs and then
                        // displayed.
                        if (TextUtils.isEmpty(letaoMyStoreMsgVO.store_name)) {
                            tv_name.setText("设置名称");
                        } else {
                            mStoreName = letaoMyStoreMsgVO.store_name;
                            tv_name.setText(mStoreName);
                        }
                        tv_address.setText(getString(R.string.letao_my_store_address, letaoMyStoreMsgVO.address));
                        // The raw phone is cached for the edit dialog, while the view shows it
                        // formatted through a string resource.
                        mStorePhone = letaoMyStoreMsgVO.mobile;
                        tv_phone.setText(getString(R.string.letao_my_store_mobile, letaoMyStoreMsgVO.mobile));
                        // With no activity title a setup prompt is shown; otherwise the title and
                        // content are joined with a full-width colon.
                        if (TextUtils.isEmpty(letaoMyStoreMsgVO.active)) {
                            tv_active.setText("店铺活动：请设置店铺活动");
                        } else {
                            tv_active.setText(letaoMyStoreMsgVO.active + "：" + letaoMyStoreMsgVO.shop_activity_content);
                        }

                        // These values are cached only for later use, as extras for the
                        // opening-time page and to prefill the edit dialogs.
                        mOpenTime = letaoMyStoreMsgVO.old_open_time;
                        mCloseTime = letaoMyStoreMsgVO.old_close_time;
                        mNoonRestBegin = letaoMyStoreMsgVO.old_mrest_star_time;
                        mNoonRestEnd = letaoMyStoreMsgVO.old_mrest_end_time;
                        mTradeCycle = letaoMyStoreMsgVO.old_open_cycle_txt;
                        mActiveTitle = letaoMyStoreMsgVO.active;
                        mActiveContent = letaoMyStoreMsgVO.shop_activity_content;
                        mActiveIshow = letaoMyStoreMsgVO.isShow_activity_content;
                    }
                    // Whenever the server returns a token_id it replaces the stored one, so the
                    // next request signs with it. Any parse error is swallowed, and the header
                    // stays as it was.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }
            }
        });
    }



    /**
     * 获取店铺商品列表
     * @param show
     */
    private void getStoreGoodsData(final boolean show) {
        // Loads the page in mPageNum. The signature covers the same base names as the header
        // request plus page_no and page_size.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("page_no");
        list.add("page_size");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("page_no")) {
                // The page number is read while the request is built, so callers must change
                // mPageNum before calling, as both pull handlers do.
                key.append("page_no_" + mPageNum + "&");
            } else if (s.equals("page_size")) {
                key.append("page_size_" + mPageSize + "&");
            }
        }
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        params.addBodyParameter("page_no",String.valueOf(mPageNum));
        params.addBodyParameter("page_size",String.valueOf(mPageSize));
        HttpClientUtils.getMyStoreGoodsList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only the initial load and a reload pass show as true and get the full loading
                // view; pull refreshes rely on the list's own pull indicator.
                if(show) {
                    mLoading.loading();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed later page rolls the number back. For example, a failed page 3 returns
                // mPageNum to 2, so the next pull-up asks for 3 again; page 1 is never lowered.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                lv_content.onRefreshComplete();
                mLoading.loadFailed();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    LetaoMyStoreResourceVO letaoMyStoreResultVO = JSON.parseObject(response.data, LetaoMyStoreResourceVO.class);
                    // handleResponse runs before the token is saved. If it throws, the catch shows
                    // loadFailedsetContent and this response's token is not stored.
                    handleResponse(letaoMyStoreResultVO);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    mLoading.loadFailedsetContent();
                }
            }
        });
    }

    /**
     * 删除微店商品
     */
    private void delStoreGoods(String itemId, final Object delTag) {
        // itemId holds one "id;type" pair or several joined by commas. delTag is the checked-items
        // list for a batch delete or a boxed position for a single delete, and it decides how
        // mBeans is trimmed on success.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("item_id");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("item_id")) {
                // The full joined id string is signed, so the body must send exactly the same
                // string, as it does below.
                key.append("item_id_" + itemId + "&");
            }
        }
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        params.addBodyParameter("item_id",itemId);
        HttpClientUtils.delMyStoreGoods(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // A blocking loading dialog covers the delete; every later branch, including the
                // catch, closes it.
                showLD();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showToast(mContext,"删除失败，请重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);//删除成功或者失败
                    // The server's message is shown whatever the code; only code 0 changes the
                    // local list.
                    ToastUtil.showToast(mContext,response.message);
                    dismissLD();
                    if(response.code == 0) {

                        int deleteTotal = 0;
                        // A batch delete removes the tagged items by equality from mBeans. Its
                        // size is taken from the tag before updateBarSelectNum runs, because the
                        // tag is checkList, which that call clears.
                        if (delTag instanceof ArrayList) {      // 批量删除
                            if (mBeans != null) {
                                mBeans.removeAll((ArrayList<LetaoMyStoreGoodsVO>) delTag);
                                deleteTotal = ((ArrayList) delTag).size();
                            }
                        } else if (delTag instanceof Integer) {   // 单个删除
                            if (mBeans != null) {
                                // Casting the tag to int selects List.remove(int index), not
                                // remove(Object), so the adapter position must still match the
                                // item's index in mBeans.
                                mBeans.remove((int) delTag);
                                deleteTotal = 1;
                            }
                        }

                        // The count drops by the number removed. For example, 45 goods minus a
                        // batch of 3 gives a title of 42; if mBeans is null, nothing is
                        // subtracted.
                        totalCount = totalCount -deleteTotal;
                        // 更新头部商品数量
                        tv_title.setText(getString(R.string.letao_my_store_title, String.valueOf(totalCount)));

                        if (mBeans != null) {
                            updateBarSelectNum(mBeans);
                        }
                        // Notifying the adapter redraws the list from the trimmed mBeans it
                        // shares.
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showToast(mContext,"删除失败，请重试");
                }
            }
        });
    }

    /**
     * 获取分享商品数据
     * @param itemList
     */
    private void getShareData(String itemList) {
        // pro_arr_json carries the JSON array of item objects; the whole array string is both
        // signed and sent.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("pro_arr_json");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("pro_arr_json")) {
                key.append("pro_arr_json_" + itemList + "&");
            }
        }
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        params.addBodyParameter("pro_arr_json", itemList);
        // Unlike the list and delete calls, this request goes through
        // HttpCollectXutilsClientUtils, yet it uses the same signed body layout.
        HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "获取信息失败，请重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The dialog is closed before parsing, so it closes on every success path,
                // including a parse error.
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    // Code 0 opens the share page with the share data as JSON. Code 100 opens the
                    // authorization dialog with the message and the two URLs from data. Any other
                    // code shows the server message.
                    if(response.code == 0) {
                        ShareInfo shareVO = JSON.parseObject(response.data, ShareInfo.class);
                         startActivity(new Intent(mContext,CommonShareActivity.class).putExtra("content", JSON.toJSONString(shareVO)));
                    } else if (100 == response.code) {  //100,需要授权
                        RebateUrlVO vo = JSON.parseObject(response.data, RebateUrlVO.class);
                        DialogUtil.toPddAuthorization(LetaoMyStoreActivity.this, response.message, vo.url, vo.schemalurl);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }
        });
    }

    /**
     * 获取店铺分享信息
     */
    private void getStoreShareInfo() {
        // Asks for share data for the whole store. The role field has a fixed value that is both
        // signed and sent.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("role");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("role")) {
                key.append("role_xiaodian&");
            }
        }
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        params.addBodyParameter("role", "xiaodian");
        HttpCollectXutilsClientUtils.getStoreShareInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "获取信息失败，请重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    if(response.code == 0) {
                        // The store share data is passed as JSON under "store_content" to
                        // MyStoreShareActivity.
                        StoreShareVO shareVO = JSON.parseObject(response.data, StoreShareVO.class);
                        Intent intent = new Intent(mContext, MyStoreShareActivity.class);
                        intent.putExtra("store_content",JSON.toJSONString(shareVO));

                        startActivity(intent);
                    } else if (100 == response.code) {  //100,需要授权
                        RebateUrlVO vo = JSON.parseObject(response.data, RebateUrlVO.class);
                        DialogUtil.toPddAuthorization(LetaoMyStoreActivity.this, response.message, vo.url, vo.schemalurl);
                    } else {
                        ToastUtil.showToast(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }
        });
    }

    /**
     * 更换店铺图像
     * @param imagePath
     */
    private void userInfoUploadAvatar(String imagePath) {
        // Uploads the cropped avatar through HttpUtils as a multipart request. It uses the other
        // library's RequestParams because a file part is needed, while the signature is built the
        // same way as the other calls.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("weidianImage");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("weidianImage")) {
                // weidianImage always has the value 1 here, both in the signature and in the body.
                key.append("weidianImage_1&");
            }
        }
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", bTimestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", sign);
        params.put("weidianImage", "1");
        // 文件
        try {
            // The image goes in a "file" part; the path comes from mImageFile through the handler
            // message.
            params.put("file", new File(imagePath), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // No loading dialog is opened here, because the crop result step already opened one. Both
        // callbacks close it.
        HttpUtils.userInfoUploadAvatar(mContext, params, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare response) {
                dismissLD();
                try {
                    // An error value of 0 means success, and the returned avatar URL is loaded
                    // into the header image; this path does not read or save any token.
                    if (response.error == 0) {
                        LetaoStoreShareVO letaoStoreShareVO = JSON.parseObject(response.data, LetaoStoreShareVO.class);
                        ImageLoader.getInstance().displayImage(letaoStoreShareVO.avatar,iv_pic, Constants.options);
                    }
                }catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable error) {
                dismissLD();
            }
        });
    }

    /**
     * 添加店铺活动
     * @param activity
     */
    private void addStoreActive(final String activity) {
        // Sends one activity text. On success it closes activeDialog and shows the trimmed text in
        // the header without reloading it.
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("activity");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("activity")) {
                // The untrimmed text is signed and sent; only the displayed copy is trimmed.
                key.append("activity_" + activity + "&");
            }
        }
        String parm = key.toString().substring(0, key.toString().length() - 1);
        String sign = MD5Util.MD5(parm);//MD5加密
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        params.addBodyParameter("activity",activity);
        HttpClientUtils.addStoreActive(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    // The server message is shown before the code check, so the user sees it
                    // whether or not the save worked.
                    ToastUtil.showToast(mContext,response.message);
                    if(response.code == 0) {
                        if (activeDialog != null) {
                            activeDialog.dismiss();
                        }
                        tv_active.setText(activity.trim());
                    }
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }
        });
    }

    /**
     * 修改店铺信息
     */
    private void updateStoreInfo(String storeName, String phone, String activity, String activityContent, String isShow) {
        // Signs 13 names, the seven base names plus the six store fields, and sends the values
        // given. A null argument is signed as the text "null", because Java string concatenation
        // turns null into "null"; for example, a null phone is signed as "contact_phone_null".
        String nonce = String.valueOf(this.random.nextInt(10));//nonce参数为10以内的数，随便取
        Date date = new Date();
        String bTimestamp = sdfYear.format(date);

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("updateType");
        list.add("shop_name");
        list.add("shop_activity");
        list.add("shop_activity_content");
        list.add("isShow_activity_content");
        list.add("contact_phone");

        List<String> strings = SortUtil.listSort(list);//排序,获取字典序
        StringBuilder key = new StringBuilder();
        for (String s : strings) {
            if (s.equals("b_app_id")) {
                key.append("b_app_id_YOUR_APP_ID&");
            } else if (s.equals("b_token_id")){
                key.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                key.append("b_timestamp_" + bTimestamp + "&");
            } else if (s.equals("b_nonce")) {
                key.append("b_nonce_" + nonce + "&");
            } else if (s.equals("b_version")) {
                key.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                key.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                key.append("b_app_key_YOUR_APP_KEY&");
            } else if (s.equals("updateType")) {
                // updateType is read from the field at build time, so it is both signed and sent
                // with the current mode value.
                key.append("updateType_" + mUpdateStoreInfoType + "&");
            } else if (s.equals("shop_name")) {
                key.append("shop_name_" + storeName + "&");
            } else if (s.equals("shop_activity")) {
                key.append("shop_activity_" + activity + "&");
            } else if (s.equals("shop_activity_content")) {
                key.append("shop_activity_content_" + activityContent + "&");
            } else if (s.equals("isShow_activity_content")) {
                key.append("isShow_activity_content_" + isShow + "&");
            } else if (s.equals("contact_phone")) {
                key.append("contact_phone_" + phone + "&");
            }
        }

        String parm = key.toString().substring(0, key.toString().length() - 1);
        //MD5加密
        String sign = MD5Util.MD5(parm);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", bTimestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", sign);
        params.addBodyParameter("updateType",String.valueOf(mUpdateStoreInfoType));
        params.addBodyParameter("shop_name",storeName);
        params.addBodyParameter("shop_activity",activity);
        params.addBodyParameter("shop_activity_content",activityContent);
        params.addBodyParameter("isShow_activity_content",isShow);
        params.addBodyParameter("contact_phone",phone);
        // This call uses the same endpoint method as addStoreActive, but the body carries
        // updateType and all the store fields.
        HttpClientUtils.addStoreActive(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Response response = JSON.parseObject(arg0.result, Response.class);
                    dismissLD();
                    ToastUtil.showToast(mContext,response.message);
                    // On success the dialog is closed if it is still showing, and the whole header
                    // is reloaded from the server rather than patched, which also refreshes the
                    // values cached for the next dialog.
                    if(response.code == 0) {
                        if (activeDialog != null && activeDialog.isShowing()) {
                            activeDialog.dismiss();
                        }
                        getStoreHeadInfo();
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");

                }
            }
        });
    }

    /**
     * 弹窗点击事件
     */
    private class MyPopClickListener implements LetaoMyStoreResourcePop.OnPopClickListener {

        @Override
        public void onClickResource() {     //资源
            // The resource entry opens the store resource page with no extras and no result
            // expected.
            startActivity(new Intent(mContext,LetaoMyStoreResourceActivity.class));
        }

        @Override
        public void onClickShare() {        //分享
            // The share entry first asks the server for share data; the share page opens only
            // after getStoreShareInfo gets code 0.
            getStoreShareInfo();
        }

    }
}
