/*
 * Runs a fixed refresh sequence in a dialog the user cannot cancel: setRefresh posts to the
 * offline URL, counts down mTime seconds through mHandler, then posts to the online URL. Each
 * request counts as successful only when the response body contains "ok"; any other body, or a
 * failed request, dismisses the dialog and calls onRefreshError. After the online request
 * succeeds, the dialog shows the success icon and closes itself 500 ms later.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CountDownDialog extends Dialog {

	private ImageView iv_success;
	private TextView tv_refresh;

	private String mOffLineUrl, mOnLineUrl;
	private int mTime;
	private OnRefreshListener mOnRefreshListener;

	public CountDownDialog(Context context) {
		super(context, R.style.common_dialog);
		// Outside touches are ignored here and the back key in onKeyDown, so only the end of the
		// sequence closes the dialog.
		setCanceledOnTouchOutside(false);
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_count_down);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh_tips);
		iv_success = (ImageView) findViewById(R.id.iv_refresh_success);
	}

	/**
	 * Call setOnRefreshListener first, because every error path calls the listener directly.
	 */
	public void setRefresh(String offUrl, String onUrl, int time) {
		mOffLineUrl = offUrl;
		mOnLineUrl = onUrl;
		mTime = time;
		offLine();
	}

	private void offLine() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, mOffLineUrl, new RequestParams(), new RequestCallBack<String>() {

			@Override
			public void onStart() {
				iv_success.setVisibility(View.GONE);
				tv_refresh.setText("连接设备中");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("ok")) {

					tv_refresh.setText("刷新中" + mTime + "s");
					// The first tick comes one second later; from there the handler counts down
					// from mTime.
					mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIME, 1000);

				} else {
					dismiss();
					mOnRefreshListener.onRefreshError();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismiss();
				mOnRefreshListener.onRefreshError();
			}
		});
	}

	private void onLine(String onUrl) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, onUrl, new RequestParams(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.contains("ok")) {
					tv_refresh.setText("刷新成功");
					iv_success.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed(MSG_WHAT_SUCCESS, 500);
				} else {
					dismiss();
					mOnRefreshListener.onRefreshError();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismiss();
				mOnRefreshListener.onRefreshError();
			}
		});
	}


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_WHAT_TIME:
					// With mTime 3 the text shows 3s, 2s and 1s one second apart; at the next tick
					// mTime is 1, so onLine runs about three seconds after the offline success.
					if(mTime>1) {
						mTime--;
						tv_refresh.setText("刷新中" + mTime + "s");
						mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIME, 1000);
					} else{
						tv_refresh.setText("刷新完成中");
						onLine(mOnLineUrl);
					}
					break;
				case MSG_WHAT_SUCCESS:
					dismiss();
					break;

			}
		}
	};
	private static final int MSG_WHAT_TIME = 1002;
	private static final int MSG_WHAT_SUCCESS = 1001;

	public CountDownDialog setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumed unconditionally, unlike the other dialogs, which check an isBackAvailable
			// flag.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface OnRefreshListener {
		void onRefreshError();
	}
}
