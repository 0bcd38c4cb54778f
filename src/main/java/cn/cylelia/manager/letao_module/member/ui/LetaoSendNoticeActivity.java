/*
 * Shows a store's announcements as a paged, pull-to-refresh one-column grid, lets a user whose
 * store_role is "1" post a new announcement through LetaoAddNoticeDialog, and lets the user buy
 * SMS credit through LetaoRechargeSmsDialog. The three server calls (list, add, buy) each sign
 * their request the same way: the parameter names are sorted by SortUtil, joined as "name_value"
 * pairs separated by "&", MD5-hashed and sent as b_sign along with the token, timestamp and nonce.
 * mStartNum is the shared page index: it is reset to 1 by pull-down, reload and a successful post,
 * raised by pull-up, and rolled back by handleResponse when a later page comes back empty or
 * fails. Any response carrying a token_id overwrites the stored token, which the next request then
 * signs and sends. A successful purchase response yields a PayInfo that pay hands to
 * PaymentManager with an Alipay or WXPay instance.
 */
package cn.cylelia.manager.letao_module.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.adapter.LetaoSendNoticeAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoSendNoticeSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoSendNoticeVO;
import cn.cylelia.manager.letao_module.member.view.LetaoAddNoticeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoRechargeSmsDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 群发公告
 */
public class LetaoSendNoticeActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<GridView>,LoadingView.LoadingCallback,LetaoSendNoticeAdapter.OnLetaoAdapterListener {

	/**
	 * Switches between loading, failed and loaded states; its reload button calls back into
	 * onClickReload.
	 */
	private LoadingView loadingView;
	private PullToRefreshGridView gv_content;
	private LetaoSendNoticeAdapter mAdpater;
	private ImageView iv_btnRight;
	private TextView tv_add_notice;
	/**
	 * Filled from every successful list response and passed to LetaoAddNoticeDialog; both stay 0
	 * until the first list response has been parsed.
	 */
	private int mNowSmsNum;
	private int mTotalSmsMemberCount;
	/**
	 * Kept in a field so the purchase success callback can dismiss it; each tap on the title-bar
	 * button replaces it with a new dialog.
	 */
	private LetaoRechargeSmsDialog	mRechargeSmsDialog;

	/**
	 * On page 1 this is replaced by the list the server returned; later pages are appended to it.
	 */
	private List<LetaoSendNoticeVO> mBeans = new ArrayList<>();
	/**
	 * One-based page number, sent and signed as "index".
	 */
	private int mStartNum=1;
	/**
	 * Held as a String because it goes straight into both the signature text and the request body.
	 */
	private String mPageSize="10";

	/**
	 * Source of the nonce; each request uses nextInt(10), so the nonce is a single digit from 0 to
	 * 9.
	 */
	private Random	random = new SecureRandom();
	/**
	 * Produces the 14-digit timestamp (four-digit year, then month, day, 24-hour hour, minute,
	 * second) used in every request.
	 */
	private SimpleDateFormat	sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_send_notice);
		init();
	}

	private void init()

	{
		this.findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView)this.findViewById(R.id.titlebarCommon_tv_title)).setText("群发公告");

		iv_btnRight=(ImageView)this.findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setImageResource(R.drawable.ic_letao_member_send_notice_recharge_sms);
		iv_btnRight.setOnClickListener(this);
		iv_btnRight.setVisibility(View.VISIBLE);

		tv_add_notice=(TextView)this.findViewById(R.id.tv_letao_member_send_notice_add);
		tv_add_notice.setOnClickListener(this);

		gv_content=(PullToRefreshGridView)this.findViewById(R.id.gv_content);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// A single column makes the grid behave like a list of announcements.
		gv_content.getRefreshableView().setNumColumns(1);

		loadingView = (LoadingView) this.findViewById(R.id.loadingview_package_manager);
		loadingView.setLoadCallback(this);

		// Only store_role "1" keeps the add button; a missing value defaults to "" and hides it.
		if(!"1".equals(SharePre.getInstance(mContext).getValue("store_role", ""))){
			tv_add_notice.setVisibility(View.GONE);
		}

		// true makes the first load show the loading view's progress state.
		getAnnounceList(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.titlebarCommon_iv_btnLeft://返回
				finish();
				break;
			case R.id.titlebarCommon_iv_btnRight://充值短信
				// A fresh dialog on every tap; the chosen price and pay method go to buySmsPay.
				mRechargeSmsDialog = new LetaoRechargeSmsDialog(mContext);
				mRechargeSmsDialog.setOnClickButtonListener(new LetaoRechargeSmsDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonPay(String payMethod, String smsPrice) {
						buySmsPay(smsPrice, payMethod);
					}
				}).show();
				break;
			case R.id.tv_letao_member_send_notice_add://添加通知
				// The dialog receives the SMS counts from the last list response, so it shows
				// zeros if no list load has succeeded yet.
				new LetaoAddNoticeDialog(mContext,mNowSmsNum,mTotalSmsMemberCount).setOnClickButtonListener(new LetaoAddNoticeDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonSubmit(String title, String content, String isSend) {
						newAnnouncement(title,content,isSend);
					}
				}).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(LetaoSendNoticeVO bean) {
		//跳转详情页
		Intent intent=new Intent(mContext, LetaoSendNoticeDetailActivity.class);
		// The detail screen reads these extra keys; renaming one here means renaming it there.
		intent.putExtra("title", "公告详情");
		intent.putExtra("item_title", bean.Title);
		intent.putExtra("item_content", bean.AnnounContent);
		intent.putExtra("item_time", bean.CreateTime);
		intent.putExtra("id",bean.Id);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting to 1 makes handleResponse replace the list and rebuild the adapter instead of
		// appending.
		mStartNum=1;
		getAnnounceList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Incremented before the request so the signed and sent index is the next page;
		// handleResponse undoes this if the page is empty or fails.
		mStartNum++;
		getAnnounceList(false);
	}

	/**
	 * 加载集合
	 * @param datas
     */
	private void handleResponse(List<LetaoSendNoticeVO> datas)
	{
		// null stands for a network failure or a response that could not be parsed; stepping
		// mStartNum back lets the next pull-up ask for the same page again.
		if(datas==null)//数据为空
		{
			if (mStartNum > 1)
				mStartNum--;
			loadingView.loadFailedsetContent();
			gv_content.onRefreshComplete();
			return;
		}

		// An empty first page counts as a load failure. An empty later page only shows a toast
		// and steps the page index back.
		if (mStartNum == 1) {
			if(datas.size()==0){//第一页读取出0条
				loadingView.loadFailedsetContent();
				gv_content.onRefreshComplete();
				return;
			}
		}else {//第N页读取出0条
			if(datas.size()==0){
				mStartNum--;
				ToastUtil.showToast(mContext,R.string.alert_no_more_data);
				gv_content.onRefreshComplete();
				return;
			}
		}

		// Page 1 builds a new adapter and listener; later pages append to mBeans and notify the
		// adapter created by an earlier page-1 load.
		if (mStartNum == 1) {
			mBeans = datas;
			mAdpater = new LetaoSendNoticeAdapter(mContext, mBeans);
			mAdpater.setOnItemListener(this);
			gv_content.setAdapter(mAdpater);
		} else {
			mBeans.addAll(datas);
			mAdpater.notifyDataSetChanged();
		}

		loadingView.loadSuccess();
		gv_content.onRefreshComplete();
	}

	/**
	 * 支付购买短信
	 * @param smsPrice
     */
	private void buySmsPay(String smsPrice, final String payMethod) {
		//获取随机数
		String randomNum=String.valueOf(random.nextInt(10));
		//获取时间
		Date date = new Date();
		// Formatted once so the same timestamp goes into both the signature and the body.
		String b_timestamp=sdfYear.format(date);
		//添加提交参数
		List<String> params = new ArrayList<String>();
		// Every name listed here enters the signature, but only the token, timestamp, nonce,
		// smsPrice and payWay are also added to the body below.
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		params.add("smsPrice");
		params.add("payWay");

		// The signature string follows SortUtil's ordering, not this insertion order, so the
		// server must order names the same way.
		List<String> params2 = SortUtil.listSort(params);
		//排序签名
		StringBuilder sbSign=new StringBuilder();
		// Each sorted name becomes "name_value&"; for example smsPrice "10" adds "smsPrice_10&"
		// and payWay "1" adds "payWay_1&".
		for (int i = 0; i < params2.size(); i++) {
			String param2 = params2.get(i);
			if(param2.equals("b_app_id"))
				sbSign.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			else if(param2.equals("b_token_id"))
				sbSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			else if(param2.equals("b_timestamp"))
				sbSign.append("b_timestamp"+"_"+b_timestamp+"&");
			else if(param2.equals("b_nonce"))
				sbSign.append("b_nonce"+"_"+randomNum+"&");
			else if(param2.equals("b_version"))
				sbSign.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			else if(param2.equals("b_device_id"))
				sbSign.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			else if(param2.equals("b_app_key"))
				sbSign.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			else if(param2.equals("smsPrice"))
				sbSign.append("smsPrice"+"_"+smsPrice+"&");
			else if(param2.equals("payWay"))
				sbSign.append("payWay"+"_"+payMethod+"&");
		}

		// Each listed name matches a branch, so the string always ends with an '&' for the next
		// line to strip.
		String paramStr = sbSign.toString();
		// 去除最后一个&
		paramStr = paramStr.substring(0, paramStr.length() - 1);

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		rp.addBodyParameter("b_timestamp",b_timestamp);
		rp.addBodyParameter("b_nonce",randomNum);
		// The token used here and in the signature are both read from SharePre at this moment, so
		// they match unless the stored value changes between the two reads.
		rp.addBodyParameter("b_sign",MD5Util.MD5(paramStr));
		rp.addBodyParameter("smsPrice",smsPrice);
		rp.addBodyParameter("payWay",payMethod);

		HttpClientUtils.buySmsPay(mContext, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "buySmsPay==" + responseInfo.result);
					Response res = JSON.parseObject(responseInfo.result,Response.class);
					// code 0 means the order was created: the dialog closes and res.data is parsed
					// as the PayInfo for the payment SDK.
					if(res.code==0){
						mRechargeSmsDialog.dismiss();
						PayInfo payInfo=JSON.parseObject(res.data, PayInfo.class);

						// payMethod "1" maps to pay type 3, which selects WXPay; any other value
						// maps to 1, which selects Alipay.
						if("1".equals(payMethod))//微信支付
							pay(payInfo,3);
						else //支付宝支付
							pay(payInfo,1);

					}else{
						ToastUtil.showText(mContext, res.message);
					}
					// The token is refreshed whatever the result code, as long as the server sent
					// one.
					if(!TextUtils.isEmpty(res.token_id))
						SharePre.getInstance(mContext).setValue(
								"token_id" , res.token_id);
				} catch (Exception e) {
					// Reached when the body is not valid JSON or data cannot be parsed into
					// PayInfo.
					ToastUtil.showText(mContext, "网络异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}
	/**
	 * 新增公告
	 * @param title
	 * @param content
     */
	private void newAnnouncement(String title, String content,String isSend) {
		//获取随机数
		String randomNum=String.valueOf(random.nextInt(10));
		//获取时间
		Date date = new Date();
		String b_timestamp=sdfYear.format(date);
		//添加提交参数
		List<String> params = new ArrayList<String>();
		// Same signing scheme as buySmsPay, with Title, Content and IsSmsInform as the
		// request-specific fields.
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		params.add("Title");
		params.add("Content");
		params.add("IsSmsInform");

		List<String> sortedParams = SortUtil.listSort(params);
		//排序签名
		StringBuilder sbSign=new StringBuilder();
		// The raw title and content text go into the signature unescaped, exactly as they are sent
		// in the body.
		for (int i = 0; i < sortedParams.size(); i++) {
			String param = sortedParams.get(i);
			if(param.equals("b_app_id"))
				sbSign.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			else if(param.equals("b_token_id"))
				sbSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			else if(param.equals("b_timestamp"))
				sbSign.append("b_timestamp"+"_"+b_timestamp+"&");
			else if(param.equals("b_nonce"))
				sbSign.append("b_nonce"+"_"+randomNum+"&");
			else if(param.equals("b_version"))
				sbSign.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			else if(param.equals("b_device_id"))
				sbSign.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			else if(param.equals("b_app_key"))
				sbSign.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			else if(param.equals("Title"))
				sbSign.append("Title"+"_"+title+"&");
			else if(param.equals("Content"))
				sbSign.append("Content"+"_"+content+"&");
			else if(param.equals("IsSmsInform"))
				sbSign.append("IsSmsInform"+"_"+isSend+"&");
		}

		String paramStr = sbSign.toString();
		// 去除最后一个&
		paramStr = paramStr.substring(0, paramStr.length() - 1);

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		rp.addBodyParameter("b_timestamp",b_timestamp);
		rp.addBodyParameter("b_nonce",randomNum);
		// The signature covers the same title, content and isSend values added to the body next.
		rp.addBodyParameter("b_sign",MD5Util.MD5(paramStr));
		rp.addBodyParameter("Title",title);
		rp.addBodyParameter("Content",content);
		rp.addBodyParameter("IsSmsInform",	isSend);

		HttpClientUtils.newAnnouncement(mContext, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "newAnnouncement==" + responseInfo.result);
					Response res = JSON.parseObject(responseInfo.result,Response.class);
					// The server's message is shown whether or not the post succeeded.
					ToastUtil.showText(mContext, res.message);
					// After a successful post the list is reloaded from page 1 without the full
					// loading overlay, so the new announcement appears.
					if(res.code==0){
						mStartNum=1;
						getAnnounceList(false);
					}
					if(!TextUtils.isEmpty(res.token_id))
						SharePre.getInstance(mContext).setValue(
								"token_id" , res.token_id);
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only hides the progress dialog; no message is shown.
				dismissLD();
			}
		});
	}

	/**
	 * 获取新通知公告
	 */
	private void getAnnounceList(final boolean isload) {
		//获取随机数
		String randomNum=String.valueOf(random.nextInt(10));
		//获取时间
		Date date = new Date();
		String b_timestamp=sdfYear.format(date);
		//添加提交参数
		List<String> params = new ArrayList<String>();
		params.add("b_app_id");
		params.add("b_token_id");
		params.add("b_timestamp");
		params.add("b_nonce");
		params.add("b_version");
		params.add("b_device_id");
		params.add("b_app_key");
		// index and size are the paging fields; index is read from mStartNum when the signature is
		// built.
		params.add("index");
		params.add("size");

		List<String> sortedParams = SortUtil.listSort(params);
		//排序签名
		StringBuilder sbSign=new StringBuilder();
		for (int i = 0; i < sortedParams.size(); i++) {
			String param = sortedParams.get(i);
			if(param.equals("b_app_id"))
				sbSign.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
			else if(param.equals("b_token_id"))
				sbSign.append("b_token_id"+"_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			else if(param.equals("b_timestamp"))
				sbSign.append("b_timestamp"+"_"+b_timestamp+"&");
			else if(param.equals("b_nonce"))
				sbSign.append("b_nonce"+"_"+randomNum+"&");
			else if(param.equals("b_version"))
				sbSign.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
			else if(param.equals("b_device_id"))
				sbSign.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
			else if(param.equals("b_app_key"))
				sbSign.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
			else if(param.equals("index"))
				sbSign.append("index"+"_"+mStartNum+"&");
			else if(param.equals("size"))
				sbSign.append("size"+"_"+mPageSize+"&");
		}

		String paramStr = sbSign.toString();
		// 去除最后一个&
		paramStr = paramStr.substring(0, paramStr.length() - 1);

		RequestParams rp = new RequestParams();
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		rp.addBodyParameter("b_timestamp",b_timestamp);
		rp.addBodyParameter("b_nonce",randomNum);
		rp.addBodyParameter("b_sign", MD5Util.MD5(paramStr));
		// Reads mStartNum again; it matches the signed value because nothing changes it in
		// between.
		rp.addBodyParameter("index",String.valueOf(mStartNum));
		rp.addBodyParameter("size",mPageSize);

		HttpClientUtils.getAnnounceList(mContext, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only init and onClickReload pass true; pull refreshes rely on the
				// pull-to-refresh indicator instead.
				if(isload)
					loadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "getAnnounceList==" + responseInfo.result);
					Response res = JSON.parseObject(responseInfo.result,Response.class);
					// res.data holds the page wrapper with the SMS counts and the announcement
					// list.
					LetaoSendNoticeSVO bean=JSON.parseObject(res.data,LetaoSendNoticeSVO.class);

					// The counts are stored before the list is handled, so they update even when
					// the page itself turns out empty.
					mNowSmsNum=bean.NowSmsNum;
					mTotalSmsMemberCount=bean.TotalSmsMemberCount;

					handleResponse(bean.AnnouncementListData);
					if(!TextUtils.isEmpty(res.token_id))
						SharePre.getInstance(mContext).setValue(
								"token_id" , res.token_id);
				} catch (Exception e) {
					// Any parse error, such as missing data, is handled like a network failure.
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleResponse(null);
			}
		});
	}
	@Override
	public void onClickReload() {
		// Reload always starts again from page 1 with the loading view shown.
		mStartNum = 1;
		getAnnounceList(true);
	}

	// 支付类型：1 支付宝，3 微信
	private void pay(PayInfo payInfo, int payType) {
		Payment payment = null;
		// buySmsPay only ever passes 1 or 3, so one of these two branches is taken.
		if (payType == 3) {
			payment = getPayment(3);
		} else if (payType == 1) {
			payment = getPayment(1);
		}
		PaymentManager.getInstance().invokePay(payment, payInfo,
				new PaymentListener());
	}

	/**
	 * Maps pay type 1 to Alipay and 3 to WXPay; any other value returns null.
	 */
	private Payment getPayment(int payType) {
		Payment payment = null;
		switch (payType) {
			case 1:
				payment = new Alipay();
				break;
			case 3:
				payment = new WXPay();
				break;
		}

		if (payment != null) {
			// The payment object needs this activity to open its payment screen.
			payment.setActivity(this);
		}
		return payment;
	}
	/**
	 * Reports the payment SDK's outcome as a toast; the announcement list and SMS counts are not
	 * reloaded after paying.
	 */
	class PaymentListener implements PaymentManager.PaymentResultListener {

		@Override
		public void onPaySuccess(PayInfo info) {
			ToastUtil.showText(mContext,"支付成功");
		}

		@Override
		public void onPayFail(PayInfo info, int errorCode, final String msg) {
			// msg comes from the payment SDK and is shown as is; errorCode is not used.
			ToastUtil.showText(mContext,msg);
		}
	}
}
