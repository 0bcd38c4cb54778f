/*
 * A search dialog for picking a bank branch: the typed keyword, together with the city and bank
 * given through setInfo, is sent in a signed request, and the returned entries fill the list.
 * onClick checks the keyword and calls searchBank, which builds the signature and posts it through
 * HttpClientUtils. The callback passes the parsed list to handleData, which refreshes mBankList,
 * the list the adapter reads. Tapping an entry reaches onBankItemClick, which hides the keyboard,
 * hands the item to the listener set through setOnClickListener and closes the dialog.
 */
package cn.cylelia.manager.letao_module.sft.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.sft.adapter.SelectBankDetailAdapter;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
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
 * 分行搜索选择弹出框
 *
 */
@SuppressWarnings("deprecation")
public class SelectBankDetailDialog extends Dialog implements
		View.OnClickListener, SelectBankDetailAdapter.OnAdapterListener {

	private Context mContext;
	private SelectBankDetailDialog.OnClickListener mOnClickListener;

	private EditText et_search;
	private ListView lv_content;
	/**
	 * Backing list handed to the adapter at construction; it is only changed in place, so the
	 * adapter keeps reading the same instance.
	 */
	private List<SelectItemVO> mBankList = new ArrayList<SelectItemVO>();
	private SelectBankDetailAdapter mAdapter;
	private LoadingView mLoadingView;
	private Random random = new SecureRandom();
	/**
	 * Formats the request timestamp as a 14-digit local-time string, the same value used in the
	 * signature and in the b_timestamp parameter.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Read by searchBank for both the signature and the body; if setInfo has not been called,
	 * string concatenation writes the text null into the signature.
	 */
	private String mCity;
	private String mBank;

	/**
	 * 实例化
	 * 
	 * @param context
	 */
	public SelectBankDetailDialog(Context context) {
		super(context, R.style.common_dialog);
		mContext = context;
		this.setCanceledOnTouchOutside(true);
		loadLayout();
		Window mWindow = getWindow();
		mWindow.setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		/* 设置内容显示 */
		setContentView(R.layout.dialog_select_bank_detail);
		/* 点击事件 */
		findViewById(R.id.tv_select_bank_detail_search).setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_select_bank_detail_search);
		lv_content = (ListView) findViewById(R.id.lv_select_bank_detail_search);
		mLoadingView = (LoadingView) findViewById(R.id.loading_common);
		// The list area starts in the same state handleData shows for no results, until a search
		// returns entries.
		mLoadingView.loadFailedsetContent();
		/* 适配器 */
		mAdapter = new SelectBankDetailAdapter(mContext, mBankList);
		mAdapter.setOnAdapterListener(this);
		lv_content.setAdapter(mAdapter);
	}

	@Override
	public void onBankItemClick(SelectItemVO bean) {
		// mOnClickListener is used without a null check, so setOnClickListener must be called
		// before rows can be tapped; the listener runs before the dialog is dismissed.
		DialogUtil.hideDialogSoftInputFromWindow(mContext, this);
		mOnClickListener.onItemClick(bean);
		/* 销毁Dialog */
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_bank_detail_search: // 搜索分行
			String keyword = et_search.getText().toString();
			// An empty keyword shows a toast and sends no request; text made only of spaces is not
			// empty and is sent.
			if (TextUtils.isEmpty(keyword)) {
				ToastUtil.showText(mContext, "请输入内容");
				return;
			}
			searchBank(keyword);
			break;
		}
	}

	/** 设置要显示的信息 */
	public void setInfo(String city,String bank) {
		// 市
		mCity = city;
		// 行
		mBank = bank;
	}

	/**
	 * 设置监听事件
	 * 
	 * @param listener
	 * @return
	 */
	public SelectBankDetailDialog setOnClickListener(
			SelectBankDetailDialog.OnClickListener listener) {
		this.mOnClickListener = listener;
		return this;
	}

	/**
	 * 分行事件回调借口
	 */
	public interface OnClickListener {
		public void onItemClick(SelectItemVO bean);
	}
	
	
	/**
	 * 搜索分行
	 */
	private void searchBank(String name) {

		// The nonce is a single digit from 0 to 9, and the timestamp is taken once so that the
		// signature and the body carry identical values.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);

		List<String> list = new ArrayList<String>();
		list.add("b_app_id");

		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");

		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");

		list.add("searchkey");
		list.add("city");
		list.add("bank");

		// Sorting fixes the order of the key_value pairs, so the signature depends on
		// SortUtil.listSort and not on the order of the adds above.
		list = SortUtil.listSort(list);

		StringBuilder builderSign = new StringBuilder();
		// Each key appends key_value&, e.g. b_nonce with nonce 7 gives b_nonce_7&; app id,
		// version, device id and app key are signed but not added to the body below.
		for (String str : list) {
			if (str.equals("b_app_id"))
				builderSign.append("b_app_id_YOUR_APP_ID&");
			else if (str.equals("b_token_id"))
				builderSign.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue(
								"token_id", "") + "&");
			else if (str.equals("b_timestamp"))
				builderSign.append("b_timestamp_" + timestamp + "&");
			else if (str.equals("b_nonce"))
				builderSign.append("b_nonce_" + nonce + "&");
			else if (str.equals("b_version"))
				builderSign.append("b_version_" + AppConfig.APP_VERSION + "&");
			else if (str.equals("b_device_id"))
				builderSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			else if (str.equals("b_app_key"))
				builderSign.append("b_app_key_YOUR_APP_KEY&");
			else if (str.equals("searchkey"))
				builderSign.append("searchkey_" + name + "&");
			else if (str.equals("city"))
				builderSign.append("city_" + mCity + "&");
			else if (str.equals("bank"))
				builderSign.append("bank_" + mBank + "&");
		}
		String sign = builderSign.toString();
		// Drops the trailing &, so a_1&b_2& becomes a_1&b_2; the list always holds ten keys here,
		// so the string is never empty.
		sign = sign.substring(0, sign.length() - 1);

		// 设置请求参数(请求头)
		RequestParams params = new RequestParams();

		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		// Only the MD5 digest of the joined string is sent, as b_sign.
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("searchkey", name);
		params.addBodyParameter("city", mCity);
		params.addBodyParameter("bank", mBank);

		HttpClientUtils.getBankBranchListOption(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				mLoadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any exception while parsing is caught and ends in handleData(null), the same as
				// a network failure.
				List<SelectItemVO> list = null;
				try {
					Response jsonObj = JSON.parseObject(responseInfo.result,Response.class);
					list = JSON.parseArray(jsonObj.data, SelectItemVO.class);
					handleData(list);
				} catch (Exception e) {
					handleData(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleData(null);
			}
		});
	}
	
	
	/**
	 * Null and empty results leave mBankList and the shown rows unchanged and only switch the
	 * loading view to its failed state; any other result replaces the rows.
	 */
	private void handleData(List<SelectItemVO> list) {
		if (list == null) {
			mLoadingView.loadFailedsetContent();
		} else if (list.size() == 0) {
			mLoadingView.loadFailedsetContent();
		} else {
			// Clear and addAll instead of reassigning, because the adapter holds this list
			// instance.
			mBankList.clear();
			mBankList.addAll(list);
			mAdapter.notifyDataSetChanged();
			mLoadingView.loadSuccess();
		}
	}

}
