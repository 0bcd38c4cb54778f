/*
 * Shows the micro-store home screen. On creation and on each pull-down it posts a signed request
 * for profit and order count and fills two text views, while the title-bar button sends the
 * clipboard text for goods recognition and opens the TaoKouLing page with the result code. Two
 * menu items first go through TbAuthorizationChannelUtil, whose callbacks return here;
 * clickMenuStoreOrResource then opens the store or resource screen according to
 * mClickMenuStoreOrResource, which each click sets before requesting authorization. Both requests
 * sign the same way: a key list ordered by SortUtil.listSort, "key_value&" pieces, the trailing
 * ampersand cut, then MD5. Both also save any token_id the server returns in SharePre for the next
 * request.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.impl.TbAuthorizationCallbacks;
import cn.cylelia.manager.common.view.TbAuthorizationChannelDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.main.bean.LetaoStoreHomeVO;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStorePromotionResultActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceActivity;
import cn.cylelia.manager.module.common.ui.TaoKouLingActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.TbAuthorizationChannelUtil;
import cn.cylelia.manager.utils.TextsUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
 * 乐淘微店
 */
public class LetaoStoreFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, TbAuthorizationCallbacks {
    
    private PullToRefreshScrollView sv_content;
    private TextView tv_money;
    private TextView tv_order_num;
    
    private TbAuthorizationChannelUtil mTbAuthorizationChannelUtil;
    /**
     * Remembers which menu item started the authorization flow: 1 for the store, 2 for store
     * resources. It is set before getChanelRecordAuthUrl because the success and
     * already-authorized callbacks read it later; any value other than 1 opens the resource
     * screen.
     */
    private int mClickMenuStoreOrResource = 1;
    
    /**
     * Shared by both request builders to draw the one-digit nonce, 0 to 9.
     */
    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");  // 用于计算乐淘微店验签所需的时间戳
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once; when the fragment's view is created again, the
        // kept mRootView is reused and init is not run a second time, so listeners and the first
        // load are not repeated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_letao_store, null);
            init();
        }
        // The view handed back comes from BaseFragment.onCreateView rather than from mRootView
        // directly.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化
     */
    private void init() {
        // Created before any click so the two menu items can request authorization; this fragment
        // is passed in as the callback target.
        mTbAuthorizationChannelUtil = new TbAuthorizationChannelUtil(getActivity(), this);

        findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tvTitle.setText("微店系统");

        ImageView ivIdentify = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        ivIdentify.setImageResource(R.drawable.ic_titlebar_shibie);
        ivIdentify.setOnClickListener(this);
        ivIdentify.setVisibility(View.VISIBLE);

        findViewById(R.id.ll_letao_store_item_left).setOnClickListener(this);
        findViewById(R.id.ll_letao_store_item_right_top).setOnClickListener(this);
        findViewById(R.id.ll_letao_store_item_right_bottom).setOnClickListener(this);

        sv_content = (PullToRefreshScrollView) findViewById(R.id.sv_fragment_letao_store_content);
        // Only pull-from-start is enabled, so onPullDownToRefresh is the path that reloads data.
        sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_content.setOnRefreshListener(this);

        tv_money = (TextView) findViewById(R.id.tv_fragment_letao_store_money);
        tv_order_num = (TextView) findViewById(R.id.tv_letao_fragment_store_order_num);

        findViewById(R.id.tv_letao_fragment_store_order_btn).setOnClickListener(this);

        // The first load runs here without a pull gesture; its callbacks still call
        // onRefreshComplete.
        getWeidianIndex();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnRight: {
                // Reads the clipboard text; an empty clipboard skips the network and opens the
                // result page directly with code -100, the same code used when recognition fails
                // or cannot be parsed.
                String content = TextsUtil.getShearPlateContent(mContext);
                if (!TextUtils.isEmpty(content)) {
                    getIdentifyingGoods(content);
                } else {
                    handleTklResponse(-100, "");
                }
            }
            break;

            case R.id.ll_letao_store_item_left:
                mClickMenuStoreOrResource = 1;
                mTbAuthorizationChannelUtil.getChanelRecordAuthUrl();
                break;

            case R.id.ll_letao_store_item_right_top:
                mClickMenuStoreOrResource = 2;
                mTbAuthorizationChannelUtil.getChanelRecordAuthUrl();
                break;

            case R.id.ll_letao_store_item_right_bottom:
                // The third menu item and the order button both open the promotion-result screen
                // without going through authorization.
                startActivity(new Intent(mContext, LetaoMyStorePromotionResultActivity.class));
                break;

            case R.id.tv_letao_fragment_store_order_btn:
                startActivity(new Intent(mContext, LetaoMyStorePromotionResultActivity.class));
                break;

            default:
                break;
        }
        
    }

    /**
     * 请求淘宝渠道授权完整url成功，显示授权对话框
     * @param url
     * @param content
     */
    @Override
    public void onTbAuthorizationRequest(String url, String content) {
        // The url and text come from TbAuthorizationChannelUtil and are passed unchanged to the
        // dialog.
        showTbAuthorizationDialog(url, content);
    }

    /**
     * 淘宝渠道授权成功
     */
    @Override
    public void onTbAuthorizationSuccessful() {
        // Success and already-authorized lead to the same navigation, so the menu choice saved in
        // mClickMenuStoreOrResource decides the screen in both cases.
        clickMenuStoreOrResource();
    }

    /**
     * 已进行过淘宝渠道授权
     */
    @Override
    public void onTbAuthorizationAlready() {
        clickMenuStoreOrResource();
    }

    /**
     * 点击微店和微店素材菜单
     */
    private void clickMenuStoreOrResource() {
        if (1 == mClickMenuStoreOrResource) {     // 微店
            startActivity(new Intent(mContext, LetaoMyStoreActivity.class));
        } else {    // 微店素材
            startActivity(new Intent(mContext, LetaoMyStoreResourceActivity.class));
        }
    }

    /**
     * 显示淘宝渠道授权的对话框
     * @param url
     * @param content
     */
    private void showTbAuthorizationDialog(final String url, final String content) {
        new TbAuthorizationChannelDialog(mContext).setContent(content).setOnClickButtonListener(new TbAuthorizationChannelDialog.OnClickButtonListener() {
            @Override
            public void onClickAuthorizationCommit() {      // 授权
                // Opens the authorization page in WebSiteActivity under request code 1001; url is
                // final so the anonymous listener can capture it.
                startActivityForResult(new Intent(mContext, WebSiteActivity.class).putExtra("url", url), 1001);
            }
        }).show();
    }

    /**
     * 处理淘口令识别结果，跳转到淘口令页面
     * @param responseCode
     * @param taokouling
     */
    private void handleTklResponse(int responseCode, String taokouling) {
        // Network callbacks can arrive after the fragment is detached, when getActivity() returns
        // null; the result is then dropped instead of starting an activity.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(mContext, TaoKouLingActivity.class);
        intent.putExtra("code", responseCode);
        intent.putExtra("taokouling", taokouling);
        startActivity(intent);
        // Makes the result page slide in from the bottom; it follows startActivity so it applies
        // to that transition.
        getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getWeidianIndex();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    private void getWeidianIndex() {

        String nonce = String.valueOf(random.nextInt(10));    // 获取随机的一位数字
        Date date = new Date();
        String timestamp = sdfYear.format(date);  // 计算乐淘微店验签所需的时间戳

        // The list only fixes which pieces enter the signature; SortUtil.listSort sets their
        // order, and the MD5 depends on that order. Adding a key needs both a list entry and a
        // matching branch below, or the key is silently left out.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        List<String> listValue = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : listValue) {
            if (str.equals("b_app_id")) {
                // Each piece is key, underscore, value, ampersand; a nonce of 7 gives
                // "b_nonce_7&". The token comes from SharePre and is an empty string when none has
                // been saved.
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // The list is never empty, so there is always one ampersand to drop: "x_1&y_2&" becomes
        // "x_1&y_2".
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);  // 截取最后一个"&"符号

        // Only token, timestamp, nonce and sign are posted; app id, version, device id and app key
        // take part in the signature only.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));  // 令牌
        params.addBodyParameter("b_timestamp", timestamp);  // 时间戳，格式为yyyyMMddHHmmss
        params.addBodyParameter("b_nonce", nonce);  // 随机数，10以内
        // The timestamp and nonce posted are the same strings used in signSource, so the signature
        // covers exactly the values sent.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));  // 签名，参数拼接后的MD5

        HttpClientUtils.getWeidianIndex(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getWeidianIndex==" + responseInfo.result);
                    // Response.data is a JSON string parsed a second time into LetaoStoreHomeVO.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoStoreHomeVO homeVO = JSON.parseObject(response.data, LetaoStoreHomeVO.class);
                    // Any exception from parsing or from filling the views lands in the catch,
                    // which only ends the refresh and leaves the previous values on screen.
                    tv_money.setText(StringUtil.toSpanStringSize(homeVO.profit, 3, (int)getResources().getDimension(R.dimen.x32), false));
                    tv_order_num.setText(homeVO.order_count);
                    sv_content.onRefreshComplete();

                    if (!TextUtils.isEmpty(response.token_id)) {
                        // A non-empty token_id replaces the stored one so the next signed request
                        // uses it; an empty one keeps the old token.
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    sv_content.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure only stops the refresh indicator; the screen keeps its old
                // values.
                sv_content.onRefreshComplete();
            }

        });
    }

    /**
     * 识别商品
     */
    private void getIdentifyingGoods(final String content) {

        String nonce = String.valueOf(random.nextInt(10));    // 获取随机的一位数字
        Date date = new Date();
        String timestamp = sdfYear.format(date);  // 计算乐淘微店验签所需的时间戳

        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        // Adds the recognition fields to the signed keys; the raw clipboard text enters signSource
        // unchanged and is also posted, and RecognitionType is "1" in both places, so signature
        // and body carry the same values.
        list.add("InputContent");
        list.add("RecognitionType");
        List<String> listValue = SortUtil.listSort(list);
        StringBuilder sb = new StringBuilder();
        for (String str : listValue) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("InputContent")) {
                sb.append("InputContent_" + content + "&");
            } else if (str.equals("RecognitionType")) {
                sb.append("RecognitionType_1&");
            }
        }
        String signSource = sb.toString().substring(0, sb.toString().length() - 1);  // 截取最后一个"&"符号

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));  // 令牌
        params.addBodyParameter("b_timestamp", timestamp);  // 时间戳，格式为yyyyMMddHHmmss
        params.addBodyParameter("b_nonce", nonce);  // 随机数，10以内
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));  // 签名，参数拼接后的MD5
        params.addBodyParameter("InputContent", content);
        params.addBodyParameter("RecognitionType", "1");

        HttpClientUtils.getIdentifyingGood(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading dialog shown here is dismissed first in both onSuccess and
                // onFailure, before any navigation.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "getIdentifyingGoods==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The server's code and data string go straight to the result page; a parse
                    // exception, like a network failure, sends code -100 with empty text instead.
                    handleTklResponse(response.code, response.data);

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    handleTklResponse(-100, "");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                handleTklResponse(-100, "");
            }

        });
    }


}
