/*
 * Shows the partner invitation screen: a banner image, the counts of successful and remaining
 * invitations, tips and a list of steps. It also has a field for sending an invitation text
 * message to a phone number. init binds the views and calls getLaXinInfo, whose response goes to
 * handleRequestData to fill the screen or show the failure state. The loading view's reload
 * repeats that request. The send button checks the number and calls sendLaXinInShortMessage, which
 * shows a progress dialog and toasts the server's message. Both requests build a key_value& sign
 * string in the order from SortUtil.listSort, send its MD5 with the body, and store any token_id
 * the server returns for the next call.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.home.adapter.PartnerInvitationStepAdapter;
import cn.cylelia.manager.module.home.bean.PartnerLaXinVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class PartnerInvitationActivity extends BaseActivity implements
        OnClickListener, LoadingCallback {
    private LoadingView mLoadingView;
    private Random random = new Random();
    /**
     * Gives the 14-digit, year-to-second timestamp that is both signed and sent as b_timestamp.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private ImageView iv_head;
    private EditText et_partner;
    private TextView tv_partner;
    private TextView tv_success_count;
    private TextView tv_left_count;
    private TextView tv_tips;
    private HeightFixedListView lv_step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_invitation);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title))
                .setText("合伙人邀请码");
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        iv_head = (ImageView) findViewById(R.id.iv_get_partner_head);
        et_partner = (EditText) findViewById(R.id.et_partner_invitation);
        tv_partner = (TextView) findViewById(R.id.tv_partner_invitation);
        // Only the send button is made clickable here. The success count gets its listener later,
        // in handleRequestData.
        tv_partner.setOnClickListener(this);
        tv_success_count = (TextView) findViewById(R.id.tv_partner_invitation_sucess_laxin_count);
        tv_left_count = (TextView) findViewById(R.id.tv_partner_invitation_left_laxin_count);
        tv_tips = (TextView) findViewById(R.id.tv_partner_invitation_tips);
        lv_step = (HeightFixedListView) findViewById(R.id.lv_partner_invitation_step);
        getLaXinInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebarCommon_iv_btnLeft) {
            finish();
        } else if (id == R.id.tv_partner_invitation) {
            // The keyboard is hidden before the check, so it closes even when the number is empty.
            hideSoftInputFromWindow();
            // Trimmed, so a field of only spaces counts as empty. Emptiness is the only check
            // before sending.
            String phone = et_partner.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showText(mContext, "请输入用户注册手机号");
                return;
            }
            sendLaXinInShortMessage(phone);
        } else if (id == R.id.tv_partner_invitation_sucess_laxin_count) {
            // Reachable only after handleRequestData has attached this listener. It opens the
            // member list with is_free set to 1.
            startActivity(new Intent(mContext, VipMemberManagerActivity.class).putExtra("is_free", 1));
        }
    }

    /**
     * A null vo, from a failed request or a response that would not parse, shows the failure state
     * with content. Any exception while filling the views gives the same state, such as
     * Double.valueOf on a non-numeric SucceedLaXinCount. Views set before the exception keep their
     * new values.
     */
    private void handleRequestData(PartnerLaXinVO vo) {
        try {
            if(vo != null) {
                ImageLoader.getInstance().displayImage(vo.LaXinPicUrl, iv_head, Constants.options_nofail);
    	        ViewGroup.LayoutParams params = iv_head.getLayoutParams();
    			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    			// Keeps a 750:584 width-to-height ratio at full screen width using integer
    			// division. For example, a width of 1080 gives 1080*584/750 = 840, with 840.96
    			// truncated.
    			params.height = DeviceUtil.getWidth(mContext) * 584 / 750;
    			iv_head.setLayoutParams(params);
    			
    			tv_success_count.setText(vo.SucceedLaXinCount + "人");
    			// OR-ing in the underline flag keeps the paint flags already set.
    			tv_success_count.setPaintFlags(tv_success_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    			
    			// isEmpty keeps null or "" away from Double.valueOf. A count of 0 or less leaves
    			// the text unclickable, so the member list opens only after at least one success.
    			if(!TextUtils.isEmpty(vo.SucceedLaXinCount) && Double.valueOf(vo.SucceedLaXinCount) > 0) {
    				tv_success_count.setOnClickListener(this);
    			}
                
    			tv_left_count.setText(vo.LeftLaXinCount + "次");
    			tv_tips.setText(vo.Tips);
    			lv_step.setAdapter(new PartnerInvitationStepAdapter(mContext, vo.Guide));
    			// Called only once every view is filled. An exception before this point skips it
    			// and lands in the catch.
    			mLoadingView.loadSuccess();
        	} else {
        		mLoadingView.loadFailedsetContent();
        	}
        } catch (Exception e) {
			mLoadingView.loadFailedsetContent();
		}
		
    }
    
    /**
     * Signs only the seven common keys, and the body carries just the token, timestamp, nonce and
     * sign. onStart always shows the full loading view, both on the first load and on reload.
     */
    private void getLaXinInfo() {
    	// Always a single digit, 0 to 9.
    	String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        final String timestamp = sdfYear.format(currentTime);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        List<String> sortedList = SortUtil.listSort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_");
                stringBuilder.append("YOUR_APP_ID");
                stringBuilder.append("&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_");
                stringBuilder.append(SharePre.getInstance(mContext).getValue(
                        "token_id", ""));
                stringBuilder.append("&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_");
                stringBuilder.append(timestamp);
                stringBuilder.append("&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_");
                stringBuilder.append(nonce);
                stringBuilder.append("&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_");
                stringBuilder.append(AppConfig.APP_VERSION);
                stringBuilder.append("&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_");
                stringBuilder.append(DeviceUtil.DEVICE_ID);
                stringBuilder.append("&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_");
                stringBuilder.append("YOUR_APP_KEY");
                stringBuilder.append("&");
            } 
        }
        // Cuts off the one trailing &. The seven-key list guarantees the builder is never empty.
        String stringSignTemp = stringBuilder.substring(0,
                stringBuilder.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(stringSignTemp));

        HttpClientUtils.getLaXinInfo(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        mLoadingView.loading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Response response = JSON.parseObject(responseInfo.result, Response.class);
                            PartnerLaXinVO vo = JSON.parseObject(response.data, PartnerLaXinVO.class);
                            // The screen is filled before the new token is stored, and the next
                            // signed request reads that token from SharePre.
                            handleRequestData(vo);
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre.getInstance(mContext).setValue(
                                        "token_id", response.token_id);
                            }
                        } catch (Exception e) {
                        	// A parse failure is treated the same as a failed request.
                        	handleRequestData(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	handleRequestData(null);
                    }
                });
    }
    
    /**
     * Signs the common keys plus mobile, adding mobile_<number>& to the sign string, and sends the
     * number in the body. Progress uses showLD and dismissLD rather than the loading view, so the
     * page content stays visible.
     */
    private void sendLaXinInShortMessage(String mobile) {
    	String nonce = String.valueOf(random.nextInt(10));
        Date currentTime = new Date();
        final String timestamp = sdfYear.format(currentTime);
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("mobile");
        List<String> sortedList = SortUtil.listSort(list);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortedList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_");
                stringBuilder.append("YOUR_APP_ID");
                stringBuilder.append("&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_");
                stringBuilder.append(SharePre.getInstance(mContext).getValue(
                        "token_id", ""));
                stringBuilder.append("&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_");
                stringBuilder.append(timestamp);
                stringBuilder.append("&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_");
                stringBuilder.append(nonce);
                stringBuilder.append("&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_");
                stringBuilder.append(AppConfig.APP_VERSION);
                stringBuilder.append("&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_");
                stringBuilder.append(DeviceUtil.DEVICE_ID);
                stringBuilder.append("&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_");
                stringBuilder.append("YOUR_APP_KEY");
                stringBuilder.append("&");
            } else if (key.equals("mobile")) {
                stringBuilder.append("mobile_");
                // The number is signed exactly as it is posted below, after the trim done in
                // onClick.
                stringBuilder.append(mobile);
                stringBuilder.append("&");
            } 
        }
        String stringSignTemp = stringBuilder.substring(0,
                stringBuilder.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(stringSignTemp));
        params.addBodyParameter("mobile", mobile);

        HttpClientUtils.sendLaXinInShortMessage(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    	showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                        	// Runs first, so the dialog closes before the response is parsed.
                        	dismissLD();
                            Response response = JSON.parseObject(responseInfo.result, Response.class);
                            // Shows whatever message the server returns. No status field is
                            // checked here.
                            ToastUtil.showText(mContext, response.message);
                            if (!TextUtils.isEmpty(response.token_id)) {
                                SharePre.getInstance(mContext).setValue(
                                        "token_id", response.token_id);
                            }
                        } catch (Exception e) {
                        	// Reached when the response cannot be parsed.
                        	ToastUtil.showText(mContext, "发送失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	dismissLD();
                    	ToastUtil.showText(mContext, "发送失败");
                    }
                });
    }
    
    @Override
    public void onClickReload() {
        // Refetches only the invitation info, with the full loading view. A text message is never
        // resent.
        getLaXinInfo();
    }
}
