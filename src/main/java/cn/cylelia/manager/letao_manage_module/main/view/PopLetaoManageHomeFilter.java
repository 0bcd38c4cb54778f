/*
 * Right-side filter panel for a merchant list: it shows itself as soon as it is constructed, loads
 * an assistant list from the server, and turns its radio groups, checkbox and assistant grid into
 * string codes for OnBottomBtnClickListener. mOwnAssistantUserId changes when the grid is tapped,
 * through onPersonFilterClick. The other codes are recomputed only in getFilterContent when the
 * user confirms. Cancel returns every control to its "all" choice before notifying the listener.
 * The assistant grid stays hidden until a request returns a non-empty list.
 */
package cn.cylelia.manager.letao_manage_module.main.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.FlowRadioGroup;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.main.adapter.LetaoManageHomeFilterAdapter;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.PopAnimUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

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

public class PopLetaoManageHomeFilter extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener ,LetaoManageHomeFilterAdapter.OnAdapterListener{

	private LetaoManageHomeFilterAdapter mFilterAdapter;
	private RadioGroup rgPayStatus,rgStoreStatus;
	private RadioButton rb_pay_all, rb_store_all,rb_sblx_all;
	private HeightFixedGridView lv_filter;
	private TextView tv_lv_filter_key;
	private TextView tv_flat_account_state_key,tv_store_state_key;
	private CheckBox cb_flat_account_state;
	private View view;
	private OnBottomBtnClickListener mListener;
	/**
	 * Backing list for the grid. Once filled, index 0 is the added "全部" entry with Value "0", and
	 * the server items follow it.
	 */
	private List<SelectItemVO> mOwnAssistantUserList = new ArrayList<SelectItemVO>();

	/**
	 * Each code starts at "0", the value the "all" buttons produce, and keeps the last confirmed
	 * value between openings.
	 */
	private String mPayStatus = "0";
	private String mShakeCarStatus = "0";
    private String mNegative = "0";
    private String mOwnAssistantUserId = "0";
    private FlowRadioGroup rg_sblx;
	/** 设备类型 0:全部 1:易云充 2:MK机 4:电子喷 */
	private String mEquipmentType = "0";
    private Activity mContext;
    /**
     * Used only to pick the nonce for the signed request.
     */
    private Random random = new SecureRandom();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	public PopLetaoManageHomeFilter(Activity context) {
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_letao_manage_home_filter, null);
		//设置PopupWindow的View
	    this.setContentView(view);
	    //设置PopupWindow弹出窗体的宽
	    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    //设置PopupWindow弹出窗体的高
	    this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	    //设置PopupWindow弹出窗体可点击
	    this.setFocusable(true);
	    this.setOutsideTouchable(true);
	    this.update();
	    //设置动画
	    this.setAnimationStyle(R.style.animation_right_fade);
		// The popup is shown here, before initView and the request run, so constructing the object
		// opens the panel.
		showAtLocation(view, Gravity.RIGHT, 0, 0);
		this.setOnDismissListener(this);
		initView();
		getStoreAssistantList();
	}

	private void initView() {
		rgPayStatus = (RadioGroup) view.findViewById(R.id.rg_pop_letao_manage_merchant_manage_payment_state);
		rb_pay_all = (RadioButton) view.findViewById(R.id.rb_pop_letao_manage_merchant_manage_payment_state_all);
		tv_store_state_key = (TextView) view.findViewById(R.id.tv_pop_letao_manage_merchant_manage_store_state_key);
		rgStoreStatus = (RadioGroup) view.findViewById(R.id.rg_pop_letao_manage_merchant_manage_store_state);
		rb_store_all = (RadioButton) view.findViewById(R.id.rb_pop_letao_manage_merchant_manage_store_state_all);
		tv_flat_account_state_key = (TextView) view.findViewById(R.id.tv_pop_letao_manage_merchant_manage_flat_account_state_key);
		cb_flat_account_state = (CheckBox) view.findViewById(R.id.cb_pop_letao_manage_merchant_manage_flat_account_state);
		tv_lv_filter_key = (TextView) view.findViewById(R.id.tv_pop_letao_manage_merchant_manage_store_key);
		lv_filter = (HeightFixedGridView) view.findViewById(R.id.lv_pop_letao_manage_merchant_manage_store);
		view.findViewById(R.id.view_left_outside_pop).setOnClickListener(this);
		view.findViewById(R.id.tv_pop_letao_manage_merchant_manage_cancle).setOnClickListener(this);
		view.findViewById(R.id.tv_pop_letao_manage_merchant_manage_confirm).setOnClickListener(this);
		rg_sblx = (FlowRadioGroup) view.findViewById(R.id.rg_home_filter_sblx);
		rb_sblx_all = (RadioButton) view.findViewById(R.id.rb_home_filter_sblx_all);
		rb_sblx_all.setChecked(true);
	}
	public void showPop() {
		this.showAtLocation(view, Gravity.RIGHT, 0, 0);
		// The list stays empty after a failed or empty response, so reopening retries the request.
		// Once the list is filled it is not fetched again.
		if (mOwnAssistantUserList.isEmpty()) {
			getStoreAssistantList();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_left_outside_pop:
			this.dismiss();
			break;
		case R.id.tv_pop_letao_manage_merchant_manage_cancle:
			// Returns each group to its "all" button and clears the checkbox, so a later confirm
			// would produce "0" for every code.
			this.rgPayStatus.clearCheck();
			this.rb_pay_all.setChecked(true);
			this.rgStoreStatus.clearCheck();
			this.rb_store_all.setChecked(true);
			this.rg_sblx.clearCheck();
			this.rb_sblx_all.setChecked(true);
			this.cb_flat_account_state.setChecked(false);
			if (!this.mOwnAssistantUserList.isEmpty()) {
				for (int i = 0; i < this.mOwnAssistantUserList.size(); i++) {
					SelectItemVO vo = mOwnAssistantUserList.get(i);
					// Only the added "全部" entry (Value "0") ends up checked, which matches
					// resetting mOwnAssistantUserId to "0" below.
					if ("0".equals(vo.Value)) {
						vo.IsCheck = 1;
					} else {
						vo.IsCheck = 0;
					}
				}
			}
			if (mFilterAdapter != null) {
				mFilterAdapter.notifyDataSetChanged();
			}
			mOwnAssistantUserId = "0";
			// The callback and the dismiss both happen only when a listener is set. Without one,
			// the controls reset but the panel stays open.
			if (mListener != null) {
				mListener.onClickCancle();
				this.dismiss();
			}
			break;
		case R.id.tv_pop_letao_manage_merchant_manage_confirm:
			getFilterContent();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPersonFilterClick(SelectItemVO vo) {
		// Single selection: the tapped item's Value is compared with every entry, so only matching
		// entries are checked and the id is taken from the match. For example, tapping Value "7"
		// unchecks "全部" and sets mOwnAssistantUserId to "7". mFilterAdapter exists here because
		// this is reached through the adapter built in setOwnAssistantUserData.
		for (int i = 0; i < this.mOwnAssistantUserList.size(); i++) {
			SelectItemVO assistantUser = mOwnAssistantUserList.get(i);
			if (vo.Value.equals(assistantUser.Value)) {
				assistantUser.IsCheck = 1;
				this.mOwnAssistantUserId = assistantUser.Value;
			} else {
				assistantUser.IsCheck = 0;
			}
		}
		mFilterAdapter.notifyDataSetChanged();
	}
	public void setOwnAssistantUserData(List<SelectItemVO> data) {
		// Null or empty data hides the label and grid but leaves mOwnAssistantUserList as it was.
		// Otherwise the list is rebuilt with the "全部" entry first, and a new adapter replaces the
		// old one.
		if (data != null && !data.isEmpty()) {
			tv_lv_filter_key.setVisibility(View.VISIBLE);
			lv_filter.setVisibility(View.VISIBLE);
			mOwnAssistantUserList.clear();
			SelectItemVO itemVO = new SelectItemVO();
			itemVO.Key = "全部";
			itemVO.Value = "0";
			itemVO.IsCheck = 1;
			mOwnAssistantUserList.add(itemVO);
			mOwnAssistantUserList.addAll(data);
			mFilterAdapter = new LetaoManageHomeFilterAdapter(mContext, mOwnAssistantUserList);
			mFilterAdapter.setOnItemListener(this);
			lv_filter.setAdapter(mFilterAdapter);
		} else {
			tv_lv_filter_key.setVisibility(View.GONE);
			lv_filter.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏摇车信息
	 */
	public void hideShakeCarInfo(int hideFlag) {
		// Only flag 1 has any effect, and nothing in this class shows these views again once they
		// are hidden.
		if (1 == hideFlag) {
			tv_store_state_key.setVisibility(View.GONE);
			rgStoreStatus.setVisibility(View.GONE);
			tv_flat_account_state_key.setVisibility(View.GONE);
			cb_flat_account_state.setVisibility(View.GONE);
		}
	}
	private void getFilterContent() {
		// Each checked button id maps to a code. With no selection, getCheckedRadioButtonId
		// returns -1, which falls to the else branch and gives "0", the same as the "all" button.
		// For example, the unpaid button gives mPayStatus "2".
		int id = rgPayStatus.getCheckedRadioButtonId();
		if (id == R.id.rb_pop_letao_manage_merchant_manage_payment_state_already) {
			mPayStatus = "1";
		} else if (id == R.id.rb_pop_letao_manage_merchant_manage_payment_state_non) {
			mPayStatus = "2";
		} else if (id == R.id.rb_pop_letao_manage_merchant_manage_payment_state_all) {
			mPayStatus = "0";
		} else {
			mPayStatus = "0";
		}
		int shakeCarId = rgStoreStatus.getCheckedRadioButtonId();
		if (shakeCarId == R.id.rb_pop_letao_manage_merchant_manage_store_state_yes) {
			mShakeCarStatus = "1";
		} else if (shakeCarId == R.id.rb_pop_letao_manage_merchant_manage_store_state_non) {
			mShakeCarStatus = "2";
		} else if (shakeCarId == R.id.rb_pop_letao_manage_merchant_manage_store_state_all) {
			mShakeCarStatus = "0";
		} else {
			mShakeCarStatus = "0";
		}
		// Device-type codes follow the field comment: 1, 2 and 4 for the three types, and 0 for
		// "all" or no selection.
		int sblxId = rg_sblx.getCheckedRadioButtonId();
		if (sblxId == R.id.rb_home_filter_sblx_yyc) {
			mEquipmentType = "1";
		} else if (sblxId == R.id.rb_home_filter_sblx_mk) {
			mEquipmentType = "2";
		} else if (sblxId == R.id.rb_home_filter_sblx_dzp) {
			mEquipmentType = "4";
		} else if (sblxId == R.id.rb_home_filter_sblx_all) {
			mEquipmentType = "0";
		}else {
			mEquipmentType = "0";
		}
		if (this.cb_flat_account_state.isChecked()) {
			this.mNegative = "1";
		} else {
			this.mNegative = "0";
		}
		// The codes are computed and stored even with no listener, but they are delivered and the
		// panel closed only when a listener is set.
		if (mListener != null) {
			mListener.onClickConfirm(mPayStatus, mShakeCarStatus, mNegative, mOwnAssistantUserId,mEquipmentType);
			this.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		// Runs on every close path, including outside touches and the back key, and asks
		// PopAnimUtil to set the background alpha back to 1f.
		PopAnimUtil popAnimUtil = new PopAnimUtil(mContext);
		popAnimUtil.backgroundAlpha(1f);
	}
	public void setOnBottomBtnListener(OnBottomBtnClickListener listener) {
		mListener = listener;
	}
	public interface OnBottomBtnClickListener {
		void onClickCancle();
		void onClickConfirm(String payStatus, String shakeCarStatus, String negative, String bAssistantUserID,String equipmentType);
	}
	
	private void getStoreAssistantList() {
		// The nonce is a single digit from 0 to 9, and the timestamp is local time formatted as
		// yyyyMMddHHmmss.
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
		// The signature string follows the key order that SortUtil.listSort returns, with each key
		// written as key_value&.
		List<String> sortList = SortUtil.listSort(list);
		StringBuilder sbSign = new StringBuilder();
		for (String value : sortList) {
			if (value.equals("b_app_id")) {
				sbSign.append("b_app_id_YOUR_APP_ID&");
			} else if (value.equals("b_token_id")) {
				sbSign.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (value.equals("b_timestamp")) {
				sbSign.append("b_timestamp_" + timestamp + "&");
			} else if (value.equals("b_nonce")) {
				sbSign.append("b_nonce_" + nonce + "&");
			} else if (value.equals("b_version")) {
				sbSign.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (value.equals("b_device_id")) {
				sbSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (value.equals("b_app_key")) {
				sbSign.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		// Cuts off the trailing "&". For example, two entries "a_1&b_2&" become "a_1&b_2" before
		// MD5 hashing.
		String sign = sbSign.toString().substring(0, sbSign.toString().length() - 1);
		RequestParams params = new RequestParams();
		// Only the token, timestamp, nonce and the MD5 of the joined string go in the body. The
		// other signed values are not sent as parameters.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		HttpClientUtils.getStoreAssistantList(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// Any exception while parsing or applying the reply is caught and handled like
					// a network failure, which hides the assistant grid.
					Response response = JSON.parseObject(arg0.result, Response.class);
					List<SelectItemVO> list = JSON.parseArray(response.data, SelectItemVO.class);
					setOwnAssistantUserData(list);
				    // A non-empty token_id in the reply replaces the stored token that the next
				    // signed request reads.
				    if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					} 
				} catch (Exception e) {
					setOwnAssistantUserData(null);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Network failure hides the grid. If the list was never filled, showPop will
				// request it again.
				setOwnAssistantUserData(null);
			}
		});
	}
}
