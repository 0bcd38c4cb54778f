/*
 * Shows a list of equipment fetched from a server and lets the operator remotely start one after a
 * confirmation dialog. init() sets up the title bar and loading view, then
 * getLongRangeTopScoresData() posts a signed request. Its parsed list goes to
 * handleLongRangeTopScoresData(), which builds the adapter and registers this activity as its
 * click listener. A tapped item's EquipmentId is kept in mEquip_id, and confirming the dialog runs
 * RestartNowoOperate(), which signs and posts that id. Both requests build an MD5 signature from
 * key/value pairs and store any token_id the server returns in SharePre, so each later request
 * signs and sends the newest token.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.view.OneBtnImgDialog;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoLongRangeTopScoresAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoLongRangeTopScoresVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 *  远程上分界面
 */
public class LetaoLongRangeTopScoresActivity extends BaseActivity implements View.OnClickListener,LoadingView.LoadingCallback ,LetaoLongRangeTopScoresAdapter.OnAdapterClickListener{

    /**
     * Switches between the loading, success and failure states, and reports reload requests
     * through onClickReload().
     */
    private LoadingView mLoadingView;
    private PullToRefreshListView lv_long_range_top_scores;

    /**
     * Page number that is signed and sent as page_no. It is reset to 1 on reload, and since both
     * pull modes are disabled nothing in this class advances it.
     */
    private int mStartNum = 1;
    /**
     * Signed and sent as store_id with whatever it holds, starting as an empty string.
     */
    private String mStore_id = "";
    /**
     * Equipment id of the last tapped item. RestartNowoOperate() reads it when the dialog is
     * confirmed, so onItemClick() must set it first.
     */
    private String mEquip_id="";
    private List<LetaoLongRangeTopScoresVO> mBeans = new ArrayList<>();
    private LetaoLongRangeTopScoresAdapter mAdapter;

    /**
     * Supplies the nonce, a single digit from 0 to 9 produced by nextInt(10).
     */
    private Random random = new Random();
    /**
     * Formats the request timestamp as 14 digits (year, month, day, hour, minute, second). The
     * same string is used in both the signature and the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_long_range_top_scores);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("远程上分");
        lv_long_range_top_scores = (PullToRefreshListView)findViewById(R.id.lv_long_range_top_scores_content);
        lv_long_range_top_scores.setMode(PullToRefreshBase.Mode.DISABLED);//设置上拉加载更多和下拉刷新更多都失效
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        // The first load shows the loading view. The list view and loading view must be assigned
        // before this call because the callbacks use them.
        getLongRangeTopScoresData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

        }
    }

    //远程上分
    @Override
    public void onItemClick(LetaoLongRangeTopScoresVO bean) {
        // An empty EquipmentId skips the confirmation dialog, so no start request is sent without
        // an id.
        mEquip_id = bean.EquipmentId;
        if(!TextUtils.isEmpty(mEquip_id)){
            longRangTopScores();
        }
    }

    /**
     * Asks the operator to confirm that the customer has paid and the machine has no coins. Only
     * the left button starts the device; the right button's handler does nothing.
     */
    private void longRangTopScores(){
        new CommonDialog(mContext)
                .setContent("请确认用户是否已付款,且系统无币时,再进行以下操作")
                .setButtonText("确定", "取消")
                .setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke)
                .setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b))
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        RestartNowoOperate();
                    }

                    @Override
                    public void onClickButtonRight() {

                    }
                }).show();
    }

    /**
     * Treats a null list and an empty list alike as a failed load. A non-empty list gets a new
     * adapter, so each load replaces the rows instead of appending to them.
     */
    private void handleLongRangeTopScoresData(List<LetaoLongRangeTopScoresVO> beans){
        if(null!=beans && beans.size()!=0){
            mAdapter = new LetaoLongRangeTopScoresAdapter(LetaoLongRangeTopScoresActivity.this, beans);
            lv_long_range_top_scores.setAdapter(mAdapter);
            mAdapter.setOnAdapterClickListener(this);
            mLoadingView.loadSuccess();
            lv_long_range_top_scores.onRefreshComplete();
        }else{
            mLoadingView.loadFailedsetContent();
        }
    }


    //获取设备列表数据
    private void getLongRangeTopScoresData(final boolean isShowProgressBar) {
        // The nonce and timestamp are computed once and reused for both the signature and the
        // body, so the server can rebuild the same signed string.
        String nonceStr=String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp= sdfYear.format(date);

        List<String> keyList=new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");

        // The business fields are added after the common b_ keys. Each key added here needs a
        // matching branch in the loop below, or it is left out of the signature.
        keyList.add("store_id");
        keyList.add("page_no");
        keyList.add("is_from_smallstore");

        // The signed string follows the key order returned by SortUtil.listSort, and each key
        // becomes key_value&. For example, page_no with mStartNum 1 gives page_no_1&.
        List<String> listSort= SortUtil.listSort(keyList);
        StringBuilder sb=new StringBuilder();
        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonceStr + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("store_id")) {
                sb.append("store_id_" + mStore_id + "&");
            } else if (key.equals("page_no")) {
                sb.append("page_no_" + mStartNum + "&");
            } else if (key.equals("is_from_smallstore")) {
                sb.append("is_from_smallstore_1&");
            }

        }

        // Drops the trailing '&', so ...is_from_smallstore_1& becomes ...is_from_smallstore_1. The
        // key list is never empty, so the string always ends with an '&' to remove.
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);

        // Only the token, timestamp, nonce, sign and business fields go in the body. The app id,
        // version, device id and app key enter the hash but are not sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonceStr);
        // MD5 of the joined string. Any signed value that differs from what is put in the body
        // would make the sign mismatch.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        params.addBodyParameter("store_id", mStore_id);
        params.addBodyParameter("page_no", String.valueOf(mStartNum));
        params.addBodyParameter("is_from_smallstore", "1");
        HttpClientUtils.getShakeCarManageEquipmentSituation(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Callers pass true for the first load and for reloads. With false, the loading
                // view keeps its current state.
                if (isShowProgressBar) {
                    mLoadingView.loading();

                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A malformed body, a null result or missing data throws into the catch block,
                    // which shows the failure view.
                    Response res= JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoLongRangeTopScoresVO> beans= JSON.parseArray(res.data, LetaoLongRangeTopScoresVO.class);
                    handleLongRangeTopScoresData(beans);
                    // Saves a renewed token so that the next request signs and sends it.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }

                } catch (Exception e) {
                    handleLongRangeTopScoresData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows the same failure view as an empty list, from which the
                // user can reload.
                handleLongRangeTopScoresData(null);
            }
        });
    }

    //远程启动设备
    private void RestartNowoOperate() {
        String nonceStr=String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp= sdfYear.format(date);

        List<String> keyList=new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");

        // Only equip_id is signed beyond the common keys; its value comes from mEquip_id, which
        // onItemClick() sets.
        keyList.add("equip_id");

        List<String> listSort= SortUtil.listSort(keyList);
        StringBuilder sb=new StringBuilder();
        for (String key : listSort) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + nonceStr + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("equip_id")) {
                sb.append("equip_id_" + mEquip_id + "&");
            }

        }

        String signSource = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonceStr);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        params.addBodyParameter("equip_id", mEquip_id);
        HttpClientUtils.remoteStarNow(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // showLD() and dismissLD() bracket the request, and every callback path below
                // calls dismissLD().
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                Response res;
                try {
                    res=JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0 shows the server message as a brief toast. Any other code shows the
                    // message in a dialog that the operator must acknowledge.
                    if (res.code == 0) {
                        ToastUtil.showText(mContext, res.message);
                    } else {
                        new OneBtnImgDialog(mContext)
                                .setContent(res.message)
                                .setButtonText("确定")
                                .setOnClickButtonListener(new OneBtnImgDialog.OnClickButtonLonelyListener() {
                                    @Override
                                    public void onClickButton() {

                                    }
                                }).show();
                    }
                    // The token is refreshed whatever the result code, as in the list request.
                    if (!TextUtils.isEmpty(res.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", res.token_id);
                    }
                } catch (Exception e) {
                    // Parsing errors, including a null response, are reported with the same
                    // network-error toast as a failed request.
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

    //重新加载
    @Override
    public void onClickReload() {
        // Resets to the first page before reloading with the loading view shown.
        mStartNum = 1;
        getLongRangeTopScoresData(true);
    }


}
