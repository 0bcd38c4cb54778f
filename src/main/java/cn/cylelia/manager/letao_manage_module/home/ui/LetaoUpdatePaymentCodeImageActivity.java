/*
 * Shows a store's personal payment QR codes, lets the user upload one code per payment type, and
 * in one mode turns personal payments on. onCreate reads the extras and init starts
 * selectPaymentCodelist, whose response goes to handleData to build the list and the two upload
 * flags. A row's upload tap records mPaymentCodeType and addPicture offers scanning or a gallery
 * image; onActivityResult turns either into decoded text, which goToLocalCode passes to
 * paymentCodeInsert, and that patches the matching rows. All three requests build an MD5 signature
 * over sorted key_value pairs, and each saves any new token_id the server returns.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonLoginOutDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.LetaoPayCodeAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoPayCodeVO;
import cn.cylelia.manager.module.activetask.ui.ActiveScanCodeActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.ScanCodeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.google.zxing.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 个人收款码设置
 */

public class LetaoUpdatePaymentCodeImageActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, LetaoPayCodeAdapter.OnAdapterListener {

    /**
     * Sent as StoreId by the list and insert requests; stays "" when the store_id extra is absent
     * or empty, and is then sent empty.
     */
    private String mStoreId = "";

    /*来源，1 为小店个人收款码*/
    private int mFromType = 1;

    /**
     * Read from the "hidden" extra and only checked when mFromType is not 1: a value of 1 shows
     * the commit button, anything else hides it.
     */
    private int mHidden = 0;

    /*支付方式*/
    private String mPaymentCodeType = ""; //wx:微信, alipay:支付宝

    private TextView tv_title, tv_notice, tv_commit;

    /**
     * Rows behind the adapter; handleData replaces the whole list, while paymentCodeInsert edits
     * its elements in place so the adapter sees the change.
     */
    private List<LetaoPayCodeVO> mBeans = new ArrayList<LetaoPayCodeVO>();
    /**
     * Null until a list response reaches the non-null branch of handleData; paymentCodeInsert
     * calls notifyDataSetChanged on it after a successful upload.
     */
    private LetaoPayCodeAdapter mAdapter;
    private HeightFixedListView lv_content;

    /**
     * Full-screen loading, success and empty state, used only by the list request; the switch and
     * insert requests use showLD/dismissLD instead.
     */
    private LoadingView mLoading;

    /**
     * Both flags are 0 or 1 and are only ever raised here, by handleData from IsExist or by a
     * successful insert; onClick reads the pair to decide which dialog, if any, comes before the
     * switch request.
     */
    private int mIsUpdatWxCode = 0; //是否上传了微信收款码
    private int mIsUpdatAliCode = 0; //是否上传了支付宝收款码

    /**
     * Only used for the one-digit nonce (0 to 9) that each request both sends as b_nonce and
     * signs.
     */
    private Random random = new SecureRandom();
    /**
     * Gives each request a 14-digit, second-precision timestamp on a 24-hour clock; the same
     * string is signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_letao_update_payment_code_image);

        // Extras read: store_id as a string, from defaulting to 1, and hidden defaulting to 0.
        Intent intent = getIntent();
        String storeId = intent.getStringExtra("store_id");
        mFromType = intent.getIntExtra("from", 1);
        mHidden = intent.getIntExtra("hidden", 0);
        // TextUtils.isEmpty covers a null extra too, so mStoreId never becomes null.
        if (!TextUtils.isEmpty(storeId)) {
            mStoreId = storeId;
        }
        // init looks views up by id, so it must run after setContentView.
        init();
    }

    /**
     * Wires the back and commit buttons, hooks the loading view's reload callback, sets the title
     * and notice for the mode, then starts the list request.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_notice = (TextView) findViewById(R.id.tv_letao_update_payment_code_notice);
        lv_content = (HeightFixedListView) findViewById(R.id.lv_letao_update_payment_code_content);
        tv_commit = (TextView) findViewById(R.id.tv_letao_update_payment_code_commit);
        tv_commit.setOnClickListener(this);

        mLoading = (LoadingView) findViewById(R.id.loading_common);
        mLoading.setLoadCallback(this);

        // Store mode (from == 1) always hides the commit button; any other mode lets the hidden
        // extra decide.
        if (1 == mFromType) {
            tv_commit.setVisibility(View.GONE);
            tv_title.setText("小店个人收款码");
            tv_notice.setText("注：建议将小店个人的微信及支付宝收款码都进行上传，如只上传一个，小店在使用个人收款码进行收款时，将只能使用其中一个。");
        } else {
            if (1 == mHidden) {
                tv_commit.setVisibility(View.VISIBLE);
            } else {
                tv_commit.setVisibility(View.GONE);
            }

            tv_title.setText("个人收款码设置");
            tv_notice.setText("注：请到您的微信和支付宝中将自己的个人收款码保存至手机后在此处上传");
        }

        // Started last, so mLoading already has its callback when the request's onStart calls
        // loading().
        selectPaymentCodelist();
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; commit is handled by the four flag cases below.
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            case R.id.tv_letao_update_payment_code_commit: // 开启个人收款码
                // Worked case: a list with only the "alipay" row having IsExist 1 gives
                // mIsUpdatAliCode = 1 and mIsUpdatWxCode = 0, so this branch asks for confirmation
                // first; with both flags at 1 the last branch sends "1" with no dialog.
                if (1 == mIsUpdatAliCode && 1 != mIsUpdatWxCode) {
                    showCommintDialog("只上传支付宝收款码，将不能使用微信收款");
                } else if (1 != mIsUpdatAliCode && 1 == mIsUpdatWxCode) {
                    showCommintDialog("只上传微信收款码，将不能使用支付宝收款");
                } else if (1 != mIsUpdatAliCode && 1 != mIsUpdatWxCode) {
                    // With neither code uploaded, this dialog only informs; its button listener is
                    // empty, so no switch request is sent.
                    new CommonLoginOutDialog(mContext).setContent("如开启个人收款码功能，需至少上传一种收款码")
                            .setButtonText("知道了")
                            .setOnClickButtonListener(new CommonLoginOutDialog.OnClickButtonLonelyListener() {
                                @Override
                                public void onClickButton() {
                                }
                            })
                            .show();
                } else {
                    paymentCodeSwithOption("1");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onUploadClick(LetaoPayCodeVO vo) {
        // Remembered until the next upload tap; paymentCodeInsert signs and sends it and uses it
        // to pick which rows to update.
        mPaymentCodeType = vo.paymentCode;
        /*选择上传方式*/
        addPicture();
    }

    /**
     * Shared end of the scan and both gallery paths; the decoded text goes to paymentCodeInsert
     * unchanged, with no check for empty text.
     */
    private void goToLocalCode(String code) {
        LogUtil.e("myapp", "识别==" + code);
        paymentCodeInsert(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled picks and request codes other than the three below
        // do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code addPicture uses below KitKat, so the content Uri is resolved with
                // getPicPathNormal.
                case 296:
                    String photo_path = TakePictureUtil.getPicPathNormal(mContext, data.getData());
                    // Decoding an image is kept off the main thread; both outcomes return through
                    // runOnUiThread because the toast and paymentCodeInsert work with views.
                    new Thread(new Runnable() {

                        public void run() {
                            Result rawResult = ScanCodeUtil.scanningImage(photo_path);//返回二维码
                            // No QR code found in the image: show a format error toast and send
                            // nothing.
                            if (rawResult == null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtil.showText(mContext, "图片格式有误");
                                    }
                                });
                            } else {
                                // The raw decode result is passed through ScanCodeUtil.recode
                                // before it is uploaded.
                                String recode = ScanCodeUtil.recode(rawResult.toString());
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        goToLocalCode(recode);
                                    }
                                });
                            }

                        }
                    }).start();

                    break;
                // Request code used on KitKat and later; the Uri is resolved with
                // getPicPathForKITKAT, and the rest matches the branch above.
                case 312:
                    String path = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                    new Thread(new Runnable() {

                        public void run() {
                            Result rawResult = ScanCodeUtil.scanningImage(path);//返回二维码
                            if (rawResult == null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ToastUtil.showText(mContext, "图片格式有误");
                                    }
                                });
                            } else {
                                String recode = ScanCodeUtil.recode(rawResult.toString());
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        goToLocalCode(recode);
                                    }
                                });
                            }
                        }
                    }).start();

                    break;
                case 1001://跳转到本地扫码页面
                    // The scanner screen returns already-decoded text in the "scan_getmoney"
                    // extra, so no image decoding is needed here.
                    String code = data.getStringExtra("scan_getmoney");
                    goToLocalCode(code);
                    break;
            }
        }

    }

    /*选择上传方式*/
    private void addPicture() {
        // Keyboard is hidden before the chooser dialog opens.
        hideSoftInputFromWindow();
        List<String> list = new ArrayList<String>();
        list.add("扫码上传");
        list.add("从相册上传");
        new DialogForItems(mContext).setItems(list).setHintVisible(View.VISIBLE).setHint("请选择上传个人收款二维码方式").setOnItemClickListener(new DialogForItems.ItemClickListener() {

            @Override
            public void click(int index) {
                // Index 1 is the gallery entry; every other index, including 0, opens the scanner.
                if (1 == index) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // 只选择图片
                    intent.setType("image/*");
                    // The request code records which path helper onActivityResult must use for the
                    // returned Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        startActivityForResult(intent, 312);
                    } else {
                        startActivityForResult(intent, 296);
                    }
                } else {
                    Intent intent = new Intent(mContext, ActiveScanCodeActivity.class);
                    intent.putExtra("from_where", 3);
                    // Matches the 1001 case in onActivityResult.
                    startActivityForResult(intent, 1001);
                }
            }
        }).show();
    }

    /*只上传了一种收款码时，确认后开启个人收款*/
    private void showCommintDialog(String content) {
        // Left button confirms and sends switch "1"; right button has an empty handler and just
        // dismisses.
        new CommonDialog(mContext).setContent(content).setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

            @Override
            public void onClickButtonRight() {

            }

            @Override
            public void onClickButtonLeft() {
                paymentCodeSwithOption("1");
            }
        }).show();
    }

    /*个人收款开关设置*/
    private void paymentCodeSwithOption(final String swith) {

        // Nonce and timestamp are made once so that the signed values and the sent values match.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Eight keys are signed, but only token, timestamp, nonce, sign and swith are added as
        // body parameters below.
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("swith");

        // The signature string follows whatever order SortUtil.listSort returns, so any new key
        // must be added both to this list and to the loop.
        signList = SortUtil.listSort(signList);

        StringBuilder stringBuilder = new StringBuilder();
        // Each key adds a "key_value&" segment, e.g. swith with value "1" adds "swith_1&"; keys
        // the loop does not match add nothing.
        for (String key : signList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("swith")) {
                stringBuilder.append("swith_" + swith + "&");
            }
        }

        // signList is never empty, so there is always a trailing "&" to drop: "a_1&swith_1&"
        // becomes "a_1&swith_1".
        String sign = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        // Token is read again here; no write happens between the two reads, so it matches the
        // signed one.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp); //yyyyMMddHHmmss
        params.addBodyParameter("b_nonce", nonce); // 随机数
        params.addBodyParameter("b_sign", MD5Util.MD5(sign)); // MD5(key +key串)
        params.addBodyParameter("swith", swith);
        // onStart shows the loading dialog, and both outcomes dismiss it first.
        HttpClientUtils.paymentCodeSwithOption(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "paymentCodeSwithOption==" + responseInfo.result);
                    // Any exception while parsing or handling the response is caught and dropped,
                    // leaving the screen as it was.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // Code 0 means success: report RESULT_OK to the caller and close; the server
                    // message is shown as a toast either way.
                    if (response.code == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    // finish() does not end this method, so a new token_id is still saved after a
                    // successful close.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure only the dialog is dismissed; the user gets no message.
                dismissLD();
            }
        });
    }

    /*个人上传收款码*/
    private void paymentCodeInsert(final String paymentCode) {

        // Same signing scheme as the switch request, with StoreId, PaymentCodeType and PaymentCode
        // in place of swith.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("StoreId");
        signList.add("PaymentCodeType");
        signList.add("PaymentCode");

        signList = SortUtil.listSort(signList);

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : signList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("StoreId")) {
                stringBuilder.append("StoreId_" + mStoreId + "&");
            } else if (key.equals("PaymentCodeType")) {
                // Comes from the last onUploadClick; if no row was tapped it is still "".
                stringBuilder.append("PaymentCodeType_" + mPaymentCodeType + "&");
            } else if (key.equals("PaymentCode")) {
                stringBuilder.append("PaymentCode_" + paymentCode + "&");
            }
        }

        String sign = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp); //yyyyMMddHHmmss
        params.addBodyParameter("b_nonce", nonce); // 随机数
        params.addBodyParameter("b_sign", MD5Util.MD5(sign)); // MD5(key +key串)

        // The three business values sent here are the same ones signed above, so they must change
        // together.
        params.addBodyParameter("StoreId", mStoreId);
        params.addBodyParameter("PaymentCodeType", mPaymentCodeType);
        params.addBodyParameter("PaymentCode", paymentCode); // 识别后的收款码

        HttpClientUtils.paymentCodeInsert(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "paymentCodeInsert==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // On code 0 the flag for the uploaded type is raised; e.g. type "wx" sets
                    // mIsUpdatWxCode = 1, so a later commit tap sees the new code.
                    if (response.code == 0) {
                        if ("wx".equals(mPaymentCodeType)) {
                            mIsUpdatWxCode = 1;
                        } else if ("alipay".equals(mPaymentCodeType)) {
                            mIsUpdatAliCode = 1;
                        }
                        // response.data holds a single row; its button status, button text, title
                        // and IsExist are copied onto every row whose paymentCode equals the
                        // uploaded type, and the other rows are left as they are.
                        LetaoPayCodeVO vo = JSON.parseObject(response.data, LetaoPayCodeVO.class);
                        for (LetaoPayCodeVO b : mBeans) {
                            if (mPaymentCodeType.equals(b.paymentCode)) {
                                b.ButtonStatus = vo.ButtonStatus;
                                b.ButtonText = vo.ButtonText;
                                b.Title = vo.Title;
                                b.IsExist = vo.IsExist;
                            }
                        }
                        // Rows were changed in place, so the existing adapter only needs a redraw.
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception ex) {
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }

    /*个人收款码列表*/
    private void selectPaymentCodelist() {

        // Signs the common keys plus StoreId only.
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("StoreId");
        signList = SortUtil.listSort(signList);

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : signList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("StoreId")) {
                stringBuilder.append("StoreId_" + mStoreId + "&");
            }
        }

        String sign = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp); //yyyyMMddHHmmss
        params.addBodyParameter("b_nonce", nonce); // 随机数
        params.addBodyParameter("b_sign", MD5Util.MD5(sign)); // MD5(key +key串)

        params.addBodyParameter("StoreId", mStoreId);

        HttpClientUtils.selectPaymentCodelist(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Uses the full-screen loading state; on success, handleData switches it to
                // success or empty.
                mLoading.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "selectPaymentCodelist==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // response.data is parsed as an array of rows; any exception while parsing
                    // goes to the catch below and shows the empty state.
                    List<LetaoPayCodeVO> beans = JSON.parseArray(response.data, LetaoPayCodeVO.class);
                    handleData(beans);
                    // Token is saved after handleData, and only on the non-exception path.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception ex) {
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure shows the same empty state; its reload action reaches
                // onClickReload.
                handleData(null);
            }
        });
    }

    /**
     * Null means failure: show the empty state and leave the flags, mBeans and the adapter as they
     * were. A non-null but empty list still builds an empty adapter and reports success.
     */
    private void handleData(List<LetaoPayCodeVO> beans) {
        if (beans == null) {
            mLoading.loadStoreEmpty("暂无数据");
            return;
        } else {
            // Raises a flag for each "alipay" or "wx" row whose IsExist is 1; flags are never
            // lowered, so a reload keeps any earlier 1.
            for (LetaoPayCodeVO vo : beans) {
                if ("alipay".equals(vo.paymentCode) && 1 == vo.IsExist) {
                    mIsUpdatAliCode = 1;
                } else if ("wx".equals(vo.paymentCode) && 1 == vo.IsExist) {
                    mIsUpdatWxCode = 1;
                }
            }
            // mBeans and the new adapter share one list instance, which lets paymentCodeInsert
            // update rows in place.
            mBeans = beans;
            mAdapter = new LetaoPayCodeAdapter(mContext, mBeans);
            // Each new adapter needs this listener again, or upload taps would not reach
            // onUploadClick.
            mAdapter.setOnAdapterListener(this);
            lv_content.setAdapter(mAdapter);
            mLoading.loadSuccess();
        }
    }

    @Override
    public void onClickReload() {
        // Reload from the empty state repeats only the list request, with a fresh nonce, timestamp
        // and token.
        selectPaymentCodelist();
    }
}
