/*
 * Lets a merchant view and edit four WeChat marketing settings tied to the PayCode it is opened
 * with: a friend mobile, an official-account name, and moment text and images, each with its own
 * on/off switch. On start it loads the current values from the server and fills the form and the
 * image grid. Each "set" button copies its field into the shared mParameterVO and posts the whole
 * object with a step number. Each switch asks the server to flip that step's status. The UI
 * changes only after the server returns code 0. New images come from the camera or the album, pass
 * through a main-thread Handler message to a multipart upload, and their returned URLs are
 * appended to the same list the grid adapter shows.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.ui.ShowImageDelActivity;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoWeChatSallAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoWeChatSallParameterVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoWeChatSallVO;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.common.ui.PhotoPickActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 功能描述: 乐桃营销-设置微信营销内容
 */
public class LetaoWeChatSallActivity extends BaseActivity implements View.OnClickListener, LetaoWeChatSallAdapter.OnAdapterListener, LoadingView.LoadingCallback {

    private ImageView iv_wxhy_switch, iv_wxgzh_switch, iv_wxwz_switch, iv_wxtp_switch;
    private TextView tv_right_title, tv_status;
    private EditText et_phone_number, et_wxgzh, et_content;
    private HeightFixedGridView gv_content;
    private LetaoWeChatSallAdapter mAdapter;
    /**
     * Single request model shared by every save: the form fields and the image list are written
     * into it, and setWechatContent serializes all of it, whichever step is being saved.
     */
    private LetaoWeChatSallParameterVO mParameterVO = new LetaoWeChatSallParameterVO();
    /**
     * Upper bound handed to the grid adapter for how many images it offers.
     */
    private int mMaxImgCount = 9;
    private DisplayImageOptions mOptions;
    /**
     * mSwitchStatus holds the target value (0 or 1) computed before a switch request. mIsClip
     * starts at 0, and compressBitmap goes to the crop screen only when it equals 1.
     */
    private int mIsClip = 0, mSwitchStatus;// 是否需要裁剪图片
    /**
     * One file reused across a capture: it is created empty by getPicFromCamera, filled by the
     * camera or album, rewritten by compressBitmap, and read again after cropping.
     */
    private File mImageFile;// 图片
    /**
     * Set just before message 10240 is posted; the handler reads it when the message arrives.
     */
    private String mUpLoadImageUrl;// 需要上传的图片路径
    /**
     * mDzpId and mHelpUrl are filled from the server response in handlerData, so they stay empty
     * strings until the first load succeeds.
     */
    private String mPayCode = "", mDzpId = "", mHelpUrl="";
    /**
     * Source of the per-request nonce, an int in 0 to Integer.MAX_VALUE - 1.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit local-time string sent as b_timestamp and included in every signature.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Last known status of each switch, where 1 means on and any other value is shown as off; the
     * click handlers read them to choose the opposite value to request.
     */
    private int mWxFriendSwitch, mWxPublicSwitch, mWxFriendTextSwitch, mWxFriendImageSwitch;
    private CommonDialog mSwitchTipsDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Message
     * 10240 therefore runs the upload from the main looper after the current callback returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (10240 == msg.what) {
                toUploadImageFile(mUpLoadImageUrl);
            }
        }
    };

    private LoadingView mLoadingView;// 加载视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_wechat_sall);
        // PayCode must be copied into mParameterVO before init runs, because init triggers the
        // first load, which signs and sends mPayCode.
        mPayCode = getIntent().getStringExtra("PayCode");
        mParameterVO.PayCode = mPayCode;
        // The options are built before init because init passes them to the grid adapter.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 调用图片加载完成后，是否在内存中缓存
                .cacheOnDisk(true)// 调用图片加载完成后，是否在本地缓存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)// 加载失败的显示对图
                .showImageForEmptyUri(R.drawable.ic_no_image_default)// uri为空默认的显示图
                .build();
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("设置微信营销内容");
        tv_right_title = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("查看数据");
        tv_right_title.setTextColor(mContext.getResources().getColor(R.color.titlebar_common_bg));
        tv_right_title.setOnClickListener(this);

        tv_status = (TextView) findViewById(R.id.tv_letao_we_chat_status);
        iv_wxhy_switch = (ImageView) findViewById(R.id.iv_we_chat_sall_wxhy_switch);
        iv_wxhy_switch.setOnClickListener(this);
        et_phone_number = (EditText) findViewById(R.id.et_letao_we_chat_phone_number);
        findViewById(R.id.tv_we_chat_sall_wxhy_set).setOnClickListener(this);

        iv_wxgzh_switch = (ImageView) findViewById(R.id.iv_we_chat_sall_wxgzh_switch);
        iv_wxgzh_switch.setOnClickListener(this);
        et_wxgzh = (EditText) findViewById(R.id.et_we_chat_sall_wxgzh);
        findViewById(R.id.tv_we_chat_sall_wxgzh_help).setOnClickListener(this);
        findViewById(R.id.tv_we_chat_sall_wxgzh_set).setOnClickListener(this);

        iv_wxwz_switch = (ImageView) findViewById(R.id.iv_we_chat_sall_wxwz_switch);
        iv_wxwz_switch.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_letao_we_chat_content);
        findViewById(R.id.tv_we_chat_sall_wxwz_set).setOnClickListener(this);

        iv_wxtp_switch = (ImageView) findViewById(R.id.iv_we_chat_sall_wxtp_switch);
        iv_wxtp_switch.setOnClickListener(this);
        findViewById(R.id.tv_we_chat_sall_wxtp_set).setOnClickListener(this);

        gv_content = (HeightFixedGridView) findViewById(R.id.gv_we_chat_sall_wxtp);
        // The adapter is given the same list object that mParameterVO.FriendImage holds. When that
        // list is replaced rather than mutated (request 1008), setImages must be called with the
        // new one.
        mAdapter = new LetaoWeChatSallAdapter(mContext, mParameterVO.FriendImage, mMaxImgCount, mOptions);
        mAdapter.setOnAdapterListener(this);
        gv_content.setAdapter(mAdapter);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading); // 加载视图
        mLoadingView.setLoadCallback(this);

        // Loads the saved settings once the views exist, since handlerData writes straight into
        // them.
        getWechatContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                // Closes the keyboard before leaving so it does not stay over the previous screen.
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight:
                startActivity(new Intent(mContext, LetaoWeChatSallStatisActivity.class).putExtra("PayCode", mPayCode));
                break;

            case R.id.iv_we_chat_sall_wxhy_switch:// 微信好友
                // Friend (step 1) and account (step 2) switches flip without a dialog; text (3)
                // and image (4) switches go through a confirmation dialog first.
                notShowSwitchTips(1, mWxFriendSwitch);
                break;
            case R.id.tv_we_chat_sall_wxhy_set:
                // Each save button first copies its own trimmed input into mParameterVO, then
                // sends the whole object with that step. Fields edited in other sections but not
                // saved are sent as well.
                mParameterVO.AddFriendMobile = et_phone_number.getText().toString().trim();
                setWechatContent(1);
                break;
            case R.id.iv_we_chat_sall_wxgzh_switch:// 微信公众号
                notShowSwitchTips(2, mWxPublicSwitch);
                break;
            case R.id.tv_we_chat_sall_wxgzh_help:
                // mHelpUrl is empty until the settings load has succeeded.
                startActivity(new Intent(mContext, WebSiteActivity.class).putExtra("url", mHelpUrl));
                break;
            case R.id.tv_we_chat_sall_wxgzh_set:
                mParameterVO.PublicNumber = et_wxgzh.getText().toString().trim();
                setWechatContent(2);
                break;
            case R.id.iv_we_chat_sall_wxwz_switch:// 微信文字
                showSwitchTips(3, mWxFriendTextSwitch);
                break;
            case R.id.tv_we_chat_sall_wxwz_set:
                mParameterVO.FriendContent = et_content.getText().toString().trim();
                setWechatContent(3);
                break;
            case R.id.iv_we_chat_sall_wxtp_switch:// 微信图片
                showSwitchTips(4, mWxFriendImageSwitch);
                break;
            case R.id.tv_we_chat_sall_wxtp_set:
                setWechatContent(4);
                break;
        }
    }

    @Override
    public void onGoodsPicClick(String picUrl, int position, boolean isAddButton) {
        // The add slot is recognised only when the adapter flags it and its position equals the
        // current image count. Any other tap opens the viewer for existing images.
        if (isAddButton && position == mParameterVO.FriendImage.size()) {
            // The permission screen answers with request code 1006, and onActivityResult then
            // opens the picture source dialog.
            startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), 1006);
        } else {
            Intent intent = new Intent(mContext, ShowImageDelActivity.class);
            // The full list goes out as a JSON array, and the viewer sends back the list after any
            // deletions under the same key with request code 1008.
            intent.putExtra("image_json", JSON.toJSONString(mParameterVO.FriendImage));
            intent.putExtra("position", position);
            intent.putExtra("m_id", mDzpId);
            intent.putExtra("upload_type", "5");
            startActivityForResultWithBottom(intent, 1008);
        }
    }

    private void notShowSwitchTips(final int step, final int switchStatus) {
        // Computes the opposite of the current value, so 1 becomes 0 and 0 or any other value
        // becomes 1, and sends it at once. The icon and field change later, in setSwitchResult,
        // and only if the server accepts.
        if (1 == switchStatus) {
            mSwitchStatus = 0;
        } else {
            mSwitchStatus = 1;
        }
        setWxFriendSwitch(step, mSwitchStatus);
    }

    /**
     * The dialog wording depends on the current value: 1 shows the turn-off prompt, anything else
     * shows the turn-on risk prompt.
     */
    private void showSwitchTips(final int step, final int switchStatus) {
        mSwitchTipsDialog = new CommonDialog(mContext);
        mSwitchTipsDialog.setLittleStoreTheme().setContentGravityLeft();
        if (1 == switchStatus) {// 当前状态为开启，点击则是关闭
            mSwitchTipsDialog.setTitle("是否确认关闭发朋友圈功能？");
            mSwitchTipsDialog.setContent("温馨提示：关闭后，待审核的朋友圈内容仍会被审核，下次打开时，会默认发送已审核通过的朋友圈内容");
        } else {
            mSwitchTipsDialog.setTitle("是否确认打开发朋友圈功能？");
            mSwitchTipsDialog.setContent("风险提示：抽奖用户可能会因为发送营销广告出现帐号违规严正警告等提示，请确定是否继续开通发送朋友圈功能？");
        }
        mSwitchTipsDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                // Only the left button sends the flipped value. The right button leaves the switch
                // as it was without a request.
                if (1 == switchStatus) {
                    mSwitchStatus = 0;
                } else {
                    mSwitchStatus = 1;
                }
                setWxFriendSwitch(step, mSwitchStatus);
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * Runs only after the server returned code 0 for the switch request. For example, step 3 with
     * status 0 shows the closed icon on the text switch and stores 0 in mWxFriendTextSwitch, so
     * the next tap requests 1.
     */
    private void setSwitchResult(int step, int switchStatus) {
        if (1 == step) {// 微信好友开关
            if (1 == switchStatus) {
                iv_wxhy_switch.setImageResource(R.drawable.ic_switch_open_green);
            } else {
                iv_wxhy_switch.setImageResource(R.drawable.ic_switch_close_green);
            }
            mWxFriendSwitch = switchStatus;
        } else if (2 == step) {// 微信公众号开关
            if (1 == switchStatus) {
                iv_wxgzh_switch.setImageResource(R.drawable.ic_switch_open_green);
            } else {
                iv_wxgzh_switch.setImageResource(R.drawable.ic_switch_close_green);
            }
            mWxPublicSwitch = switchStatus;
        } else if (3 == step) {// 发文字
            if (1 == switchStatus) {
                iv_wxwz_switch.setImageResource(R.drawable.ic_switch_open_green);
            } else {
                iv_wxwz_switch.setImageResource(R.drawable.ic_switch_close_green);
            }
            mWxFriendTextSwitch = switchStatus;
        } else if (4 == step) {// 发图片
            if (1 == switchStatus) {
                iv_wxtp_switch.setImageResource(R.drawable.ic_switch_open_green);
            } else {
                iv_wxtp_switch.setImageResource(R.drawable.ic_switch_close_green);
            }
            mWxFriendImageSwitch = switchStatus;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera, are ignored. The empty file
        // created in getPicFromCamera then stays where it was made.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:// 权限检查通过
                    addPicture();
                    break;
                // The camera wrote into mImageFile through EXTRA_OUTPUT. The field can be null
                // here if the activity was recreated while the camera was open, because it is not
                // saved in state.
                case 293:// 拍照
                    if (mImageFile == null) {
                        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                    } else {
                        compressBitmap(mImageFile);
                    }
                    break;
                case 360:// 选择照片
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    }
                    showLD();
                    // The album screen returns a path under "imagePath", which is uploaded as is;
                    // this path does not pass through compressBitmap.
                    mUpLoadImageUrl = data.getStringExtra("imagePath");
                    handler.sendEmptyMessage(10240);
                    break;
                case 344:// 裁剪图片后
                    showLD();
                    // Uploads the cropped result, which is read back from mImageFile's path.
                    mUpLoadImageUrl = mImageFile.getAbsolutePath();
                    handler.sendEmptyMessage(10240);
                    break;
                case 1008:
                    // Replaces the whole list with the one returned by the viewer. Because this is
                    // a new object, the adapter is pointed at it in the next step.
                    List<String> receiveImage = JSON.parseArray(data.getStringExtra("image_json"), String.class);
                    mParameterVO.FriendImage = receiveImage;
                    mAdapter.setImages(mParameterVO.FriendImage);
                    break;
            }
        }
    }

    private void handlerData(LetaoWeChatSallVO vo) {
        // A null value comes from a failed request or a parse error. It switches the loading view
        // to its failure state, whose reload action calls getWechatContent again.
        if (vo == null) {
            mLoadingView.loadFailedsetContent();
            return;
        }
        mDzpId = vo.DzpId;
        mHelpUrl = vo.HelpUrl;
        mWxFriendSwitch = vo.WxFriendSwitch;
        mWxPublicSwitch = vo.WxPublicSwitch;
        mWxFriendTextSwitch = vo.WxFriendTextSwitch;
        mWxFriendImageSwitch = vo.WxFriendImageSwitch;
        // Status 0 hides the banner. Statuses 1 to 3 each get their own colour and alignment, and
        // any other non-zero value shows the banner with its previous styling and text.
        if (vo.Status == 0) {
            tv_status.setVisibility(View.GONE);
        } else {
            tv_status.setVisibility(View.VISIBLE);
            if (vo.Status == 1) {// 待审核
                tv_status.setBackgroundColor(Color.parseColor("#ffa505"));
                tv_status.setGravity(Gravity.CENTER_HORIZONTAL);
                tv_status.setText(vo.CheckMsg);
            } else if (vo.Status == 2) {// 审核通过
                tv_status.setBackgroundColor(Color.parseColor("#07C160"));
                tv_status.setGravity(Gravity.CENTER_HORIZONTAL);
                tv_status.setText(vo.CheckMsg);
            } else if (vo.Status == 3) {// 审核失败
                tv_status.setBackgroundColor(Color.parseColor("#ff3030"));
                tv_status.setGravity(Gravity.START);
                tv_status.setText(vo.CheckMsg);
            }
        }

        // Concatenating with an empty string turns the field into a String; a null value shows as
        // the four characters null.
        et_phone_number.setText(vo.AddFriendMobile+"");

        if (1 == mWxFriendSwitch) {
            iv_wxhy_switch.setImageResource(R.drawable.ic_switch_open_green);
        } else {
            iv_wxhy_switch.setImageResource(R.drawable.ic_switch_close_green);
        }

        et_wxgzh.setText(vo.PublicNumber+"");
        if (1 == mWxPublicSwitch) {
            iv_wxgzh_switch.setImageResource(R.drawable.ic_switch_open_green);
        } else {
            iv_wxgzh_switch.setImageResource(R.drawable.ic_switch_close_green);
        }

        et_content.setText(vo.FriendContent);
        if (1 == mWxFriendTextSwitch) {
            iv_wxwz_switch.setImageResource(R.drawable.ic_switch_open_green);
        } else {
            iv_wxwz_switch.setImageResource(R.drawable.ic_switch_close_green);
        }

        if (1 == mWxFriendImageSwitch) {
            iv_wxtp_switch.setImageResource(R.drawable.ic_switch_open_green);
        } else {
            iv_wxtp_switch.setImageResource(R.drawable.ic_switch_close_green);
        }

        String friendImage = vo.FriendImage;
        if (!TextUtils.isEmpty(friendImage)) {
            // The server sends images as one comma-separated string, so "a.jpg,b.jpg" becomes two
            // entries. An empty or null string leaves the current list untouched.
            String[] images = friendImage.split(",");
            if (images.length > 0) {
                // The list is cleared before refilling, so a reload does not duplicate images
                // already shown.
                mParameterVO.FriendImage.clear();
                for (int i = 0; i < images.length; i++) {
                    mParameterVO.FriendImage.add(images[i]);
                }
                mAdapter.setImages(mParameterVO.FriendImage);
            }
        }
        // Success is signalled only after every view has been filled.
        mLoadingView.loadSuccess();
    }

    /**
     * 获取营销内容
     */
    private void getWechatContent() {
        // The nonce and timestamp are computed once and used both in the signature string and in
        // the body, so the two always match.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> lists = new ArrayList<>();
        lists.add("b_app_id");
        lists.add("b_token_id");
        lists.add("b_timestamp");
        lists.add("b_nonce");
        lists.add("b_version");
        lists.add("b_device_id");
        lists.add("b_app_key");
        lists.add("PayCode");
        // The signature depends on the order given by SortUtil.listSort, and each key appends
        // "key_value&" in that order.
        lists = SortUtil.listSort(lists);// 参数名排序
        StringBuilder signParams = new StringBuilder();
        for (String key : lists) {
            if (key.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token = SharePre.getInstance(mContext).getValue("token_id", "");
                signParams.append("b_token_id").append("_").append(token).append("&");
            } else if (key.equals("b_timestamp")) {
                signParams.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (key.equals("b_nonce")) {
                signParams.append("b_nonce").append("_").append(nonce).append("&");
            } else if (key.equals("b_version")) {
                signParams.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (key.equals("b_device_id")) {
                signParams.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (key.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("PayCode")) {
                signParams.append("PayCode").append("_").append(mPayCode).append("&");
            }
        }
        // Drops the trailing ampersand, so "a_1&b_2&" becomes "a_1&b_2" before hashing.
        String contentSign = signParams.toString().substring(0, signParams.toString().length() - 1);

        RequestParams params = new RequestParams();
        String token = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", token);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The MD5 of the joined string is sent as b_sign. Only the token, timestamp, nonce, sign
        // and PayCode are added to this request's body.
        params.addBodyParameter("b_sign", MD5Util.MD5(contentSign));
        params.addBodyParameter("PayCode", mPayCode);
        HttpClientUtils.getMarketSetting(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The response wraps the settings as a JSON string in data, which is parsed a
                    // second time into the settings object. Any exception in either parse is
                    // routed to the failure state.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoWeChatSallVO vo = JSON.parseObject(response.data, LetaoWeChatSallVO.class);
                    handlerData(vo);
                    // A non-empty token_id in the response replaces the stored one, so the next
                    // request signs with and sends the new token.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handlerData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handlerData(null);
            }
        });
    }

    /**
     * 设置营销内容
     */
    private void setWechatContent(final int steps) {
        // The object is serialized once, and the same string goes into both the signature and the
        // JsonData body field. Serializing twice could change it between the two uses.
        String jsonData = JSON.toJSONString(mParameterVO);
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> lists = new ArrayList<>();
        lists.add("b_app_id");
        lists.add("b_token_id");
        lists.add("b_timestamp");
        lists.add("b_nonce");
        lists.add("b_version");
        lists.add("b_device_id");
        lists.add("b_app_key");
        lists.add("JsonData");
        lists.add("Steps");
        lists = SortUtil.listSort(lists);// 参数名排序
        StringBuilder signParams = new StringBuilder();
        for (String key : lists) {
            if (key.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token = SharePre.getInstance(mContext).getValue("token_id", "");
                signParams.append("b_token_id").append("_").append(token).append("&");
            } else if (key.equals("b_timestamp")) {
                signParams.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (key.equals("b_nonce")) {
                signParams.append("b_nonce").append("_").append(nonce).append("&");
            } else if (key.equals("b_version")) {
                signParams.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (key.equals("b_device_id")) {
                signParams.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (key.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("JsonData")) {
                signParams.append("JsonData").append("_").append(jsonData).append("&");
            } else if (key.equals("Steps")) {
                // Steps tells the server which section (1 to 4) the save belongs to, even though
                // every section's fields are sent.
                signParams.append("Steps").append("_").append(steps).append("&");
            }
        }
        String contentSign = signParams.toString().substring(0, signParams.toString().length() - 1);

        RequestParams params = new RequestParams();
        String token = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", token);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(contentSign));
        params.addBodyParameter("JsonData", jsonData);
        params.addBodyParameter("Steps", String.valueOf(steps));
        HttpClientUtils.setMarketSetting(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown whatever code it carries, so both success and
                    // rejection texts reach the user from here.
                    ToastUtil.showText(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败，请稍后重试");
            }
        });
    }

    /**
     * Signs and sends PayCode, the step (1 to 4) and the target value (0 or 1).
     */
    private void setWxFriendSwitch(final int step, final int switchValue) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> lists = new ArrayList<>();
        lists.add("b_app_id");
        lists.add("b_token_id");
        lists.add("b_timestamp");
        lists.add("b_nonce");
        lists.add("b_version");
        lists.add("b_device_id");
        lists.add("b_app_key");
        lists.add("Switch");
        lists.add("Steps");
        lists.add("PayCode");
        lists = SortUtil.listSort(lists);// 参数名排序
        StringBuilder signParams = new StringBuilder();
        for (String key : lists) {
            if (key.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token = SharePre.getInstance(mContext).getValue("token_id", "");
                signParams.append("b_token_id").append("_").append(token).append("&");
            } else if (key.equals("b_timestamp")) {
                signParams.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (key.equals("b_nonce")) {
                signParams.append("b_nonce").append("_").append(nonce).append("&");
            } else if (key.equals("b_version")) {
                signParams.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (key.equals("b_device_id")) {
                signParams.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (key.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("Switch")) {
                signParams.append("Switch").append("_").append(switchValue).append("&");
            } else if (key.equals("Steps")) {
                signParams.append("Steps").append("_").append(step).append("&");
            } else if (key.equals("PayCode")) {
                signParams.append("PayCode").append("_").append(mPayCode).append("&");
            }
        }
        String contentSign = signParams.toString().substring(0, signParams.toString().length() - 1);

        RequestParams params = new RequestParams();
        String token = SharePre.getInstance(mContext).getValue("token_id", "");
        params.addBodyParameter("b_token_id", token);
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(contentSign));
        params.addBodyParameter("Switch", String.valueOf(switchValue));
        params.addBodyParameter("Steps", String.valueOf(step));
        params.addBodyParameter("PayCode", mPayCode);
        HttpClientUtils.setWxFriendSwitch(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // Only code 0 changes the icon and the stored status. Any other code shows the
                    // message and leaves the switch as it was.
                    if (0 == response.code) {
                        setSwitchResult(step, switchValue);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败，请稍后重试");
            }
        });
    }

    /**
     * Runs from the handler after showLD has been called, so every callback below must end with
     * dismissLD.
     */
    private void toUploadImageFile(String filePath) {
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> lists = new ArrayList<>();
        lists.add("b_app_id");
        lists.add("b_token_id");
        lists.add("b_timestamp");
        lists.add("b_nonce");
        lists.add("b_version");
        lists.add("b_device_id");
        lists.add("b_app_key");
        lists.add("uploadType");
        lists = SortUtil.listSort(lists);// 参数名排序
        StringBuilder signParams = new StringBuilder();
        for (String key : lists) {
            if (key.equals("b_app_id")) {
                signParams.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                String token = SharePre.getInstance(mContext).getValue("token_id", "");
                signParams.append("b_token_id").append("_").append(token).append("&");
            } else if (key.equals("b_timestamp")) {
                signParams.append("b_timestamp").append("_").append(timestamp).append("&");
            } else if (key.equals("b_nonce")) {
                signParams.append("b_nonce").append("_").append(nonce).append("&");
            } else if (key.equals("b_version")) {
                signParams.append("b_version").append("_").append(AppConfig.APP_VERSION).append("&");
            } else if (key.equals("b_device_id")) {
                signParams.append("b_device_id").append("_").append(DeviceUtil.DEVICE_ID).append("&");
            } else if (key.equals("b_app_key")) {
                signParams.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("uploadType")) {
                // Upload type 5 is fixed here and must match the "uploadType" body value set
                // further down, or the signature would not cover what is sent.
                signParams.append("uploadType_5&");
            }
        }
        String contentSign = signParams.toString().substring(0, signParams.toString().length() - 1);
        String sign = MD5Util.MD5(contentSign);

        // This request uses the loopj RequestParams, because the upload goes through HttpUtils
        // rather than the xUtils client used by the other requests.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
        params.put("b_token_id", token_id);
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", sign);
        try {
            // If the file cannot be attached, the exception is only printed and the request is
            // still sent without it.
            params.put("file", new File(filePath), "multipart/form-data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value must equal the "uploadType_5" entry in the signature.
        params.put("uploadType", "5");
        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(ResponseShare re) {
                dismissLD();
                try {
                    UploadImageData data = JSON.parseObject(re.data, UploadImageData.class);
                    // An empty image_url is treated as a failed upload. On success the URL is
                    // appended to the shared list and the grid is refreshed.
                    if (TextUtils.isEmpty(data.image_url)) {
                        ToastUtil.showToast(mContext, "图片上传失败");
                    } else {// 上传成功
                        String imageUrl = data.image_url;
                        mParameterVO.FriendImage.add(imageUrl);
                        mAdapter.setImages(mParameterVO.FriendImage);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable error) {
                dismissLD();
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            // Dismisses the loading view again after success or failure, so it closes on every
            // path.
            @Override
            public void onFinish() {
                dismissLD();
            }
        });
    }

    private void addPicture() {
        // Hides the keyboard so the choice dialog is not covered.
        hideSoftInputFromWindow();
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.take_a_picture));
        list.add(getString(R.string.get_pic_from_gallery));
        DialogForItems dialog = new DialogForItems(mContext);
        dialog.setItems(list).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint);
        dialog.setOnItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // Item 0 is the take-picture entry and item 1 the gallery entry, matching the
                // order the list was built in.
                if (1 == position) {// 相册
                    getPicFromCamera(false);
                } else {// 拍照
                    getPicFromCamera(true);
                }
            }
        }).show();
    }

    /**
     * 拍照或从相册选取
     */
    public void getPicFromCamera(boolean isTakePic) {
        try {
            String imagePicUrl = "upload_image_file";
            // A random prefix and the current time feed the file name generator, so each capture
            // gets a new cache file. An IOException here means the directory cannot be written,
            // which is reported as unusable storage.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + imagePicUrl + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (isTakePic) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            // Result code 293 leads to compressBitmap in onActivityResult.
            startActivityForResult(getImageByCamera, 293);
        } else {// 相册
            Intent getImageFromAlbum = new Intent(mContext, PhotoPickActivity.class);
            getImageFromAlbum.putExtra("imageFile", mImageFile.getAbsolutePath());
            // The album screen receives the target path and answers with code 360 and an
            // "imagePath" extra.
            startActivityForResult(getImageFromAlbum, 360);
        }
    }

    /**
     * 拍照后的图片进行压缩
     */
    private void compressBitmap(File file) {
        // Decodes the photo and writes it back over the same file. If decoding returns null,
        // nothing further happens and no message is shown.
        Bitmap bitmap = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        if (bitmap != null) {
            boolean isCompress = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
            if (isCompress) {
                // The crop path returns with code 344; otherwise the rewritten file is uploaded
                // straight away.
                if (mIsClip == 1) {// 裁剪
                    gotoCropImage(mImageFile.getAbsolutePath());
                } else {
                    showLD();
                    mUpLoadImageUrl = mImageFile.getAbsolutePath();
                    handler.sendEmptyMessage(10240);
                }
            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }

    /**
     * 跳转到裁剪界面
     */
    private void gotoCropImage(String path) {
        // The crop screen gets the source path as "info", and its result is read back from
        // mImageFile.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", path);
        startActivityForResult(intent, 344);
    }

    @Override
    public void onClickReload() {
        // The loading view's retry repeats the same settings load used on first open.
        getWechatContent();
    }
}
