/*
 * Shows a centered dialog listing the tracking events for one tracking number, fetched from the
 * server as soon as the dialog is built. getExpressData builds a signed request, posts it through
 * HttpCollectXutilsClientUtils and passes the parsed body to handleResponse. handleResponse either
 * fills the header texts and the list or switches the LoadingView to a failure state. The
 * constructor and the LoadingView reload callback fetch with the loading indicator shown, while
 * pull-down refresh fetches without it. Every outcome calls onRefreshComplete, so a pull gesture
 * does not stay spinning.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.LogisticsDetailAdapter;
import cn.cylelia.manager.module.order.bean.PackageTakeDialogExpressVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * @desc 领取邮件弹窗
 */
public class PackageTakeExpressDialog extends Dialog implements LoadingView.LoadingCallback,PullToRefreshBase.OnRefreshListener2{
	private Context mContext;
	private String mOrderNum;
	private LoadingView loadingView;
	private RelativeLayout rela_dialog;
	private RelativeLayout dialog_top;
	private ImageView iv_close;//关闭
	private TextView tv_company;// 物流公司
	private TextView tv_order_number;//订单号
	private PullToRefreshListView lv_content;
	/**
	 * Source of the one-digit nonce, "0" to "9", sent with each request.
	 */
	private Random random = new SecureRandom(); // 随机数
	/**
	 * Formats the request time as 14 digits from year to second in device local time; the same
	 * string goes into both the signature and the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss"); // 时间戳
	
	
	public PackageTakeExpressDialog(Context context, String orderNum) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		this.mOrderNum = orderNum;
		loadLayout();
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_package_take_express);
		rela_dialog = (RelativeLayout) findViewById(R.id.rela_dialog_zone);
		dialog_top = (RelativeLayout) findViewById(R.id.rela_dialog_top);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);//关闭
		tv_company = (TextView) findViewById(R.id.tv_dialog_express_company);//物流公司
		tv_order_number = (TextView) findViewById(R.id.tv_dialog_express_order_number);//订单号
		
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_dialog_express_content);
		lv_content.setOnRefreshListener(this);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setLoadCallback(this);
		addListener();
		// The first fetch starts inside the constructor, after the refresh listener and load
		// callback are attached so that its results reach the views.
		getExpressData(true);
	}
	
	private void addListener() {
		//关闭
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//点击窗口外部 隐藏
		rela_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The outer zone surrounds the card, so a tap there dismisses the dialog.
				dismiss();
			}
		});
		//防止点击内容消失
		dialog_top.setOnClickListener(new View.OnClickListener() {
			// An empty listener consumes taps on the card so they do not reach the outer zone and
			// dismiss the dialog.
			@Override
			public void onClick(View v) {
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	private LogisticsDetailAdapter adapter;
	//处理物流回调
	private void handleResponse(PackageTakeDialogExpressVO data) {
		// A null body or an empty event list counts as failure. Each successful result replaces
		// the adapter rather than updating the old one.
		if(null == data || data.list.size()==0){
			lv_content.onRefreshComplete();
			loadingView.loadFailedsetContent();
		}else{
			tv_company.setText(data.name);
			tv_order_number.setText(mOrderNum);
			adapter = new LogisticsDetailAdapter(mContext, data.list);
			lv_content.setAdapter(adapter);
			lv_content.onRefreshComplete();
			loadingView.loadSuccess();
		}
	}
	@Override
	public void onClickReload() {
		getExpressData(true);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Passes false so the LoadingView does not cover the list already on screen; pull-up does
		// nothing.
		getExpressData(false);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
	//获取物流信息
	private void getExpressData(final boolean show){
		// 1随机数 2 header信息
		String b_nonce = String.valueOf(random.nextInt(10)); // 0到9
		Date date1 = new Date();
		String b_timestamp = sdfYear.format(date1);
		//1排序
		List<String> signList = new ArrayList<String>();
		// Eight names go into the signature, and SortUtil.listSort decides the order in which they
		// are joined.
		signList.add("b_app_id");
		signList.add("b_token_id");
		signList.add("b_timestamp");
		signList.add("b_nonce");
		signList.add("b_version");
		signList.add("b_device_id");
		signList.add("b_app_key");
		signList.add("trackNum");
		signList = SortUtil.listSort(signList);
		//2组装签名字符串
		StringBuilder signBuilder = new StringBuilder();
		// Each name adds name_value followed by '&'; a nonce of 7, for example, adds "b_nonce_7&".
		for (String str : signList) {
			if (str.equals("b_app_id")) {
				signBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (str.equals("b_token_id")) {
				signBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				signBuilder.append("b_timestamp_" + b_timestamp + "&");
			} else if (str.equals("b_nonce")) {
				signBuilder.append("b_nonce_" + b_nonce + "&");
			} else if (str.equals("b_version")) {
				signBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				signBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				signBuilder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (str.equals("trackNum")) {
				signBuilder.append("trackNum_" + mOrderNum + "&");
			}
		}
		// Drops the trailing '&', so "a_1&b_2&" becomes "a_1&b_2"; the list always has eight
		// entries, so the builder is never empty here.
		String signSource = signBuilder.toString().substring(0, signBuilder.toString().length() - 1);
		RequestParams params = new RequestParams("UTF-8");
		// Only five values travel in the body, and b_sign carries the MD5 of the joined string.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("trackNum", mOrderNum);
		// 请求服务器
		HttpCollectXutilsClientUtils.getOrderExpressData(mContext, params, new RequestCallBack<String>() {
			public void onStart() {
				// show is captured from the call, so only constructor and reload fetches switch
				// the view to its loading state.
				if(show){
					loadingView.loading();
				}
			}
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 解析返回数据
				try {
					// Two-step parse: Response holds data as a string that is parsed again into
					// PackageTakeDialogExpressVO. Any exception lands in the catch and shows the
					// failed-content state.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					PackageTakeDialogExpressVO data = JSON.parseObject(response.data,PackageTakeDialogExpressVO.class);
					handleResponse(data);
					// A non-empty token_id in the reply replaces the stored one, so the next
					// request signs and sends the new token.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					lv_content.onRefreshComplete();
					loadingView.loadFailedsetContent();
				}
			}
			// A transport failure uses loadFailed, which differs from the loadFailedsetContent
			// used for bad or empty content.
			public void onFailure(HttpException error, String msg) {
				lv_content.onRefreshComplete();
				loadingView.loadFailed();
			}
		});
		
	}
	
	
}
