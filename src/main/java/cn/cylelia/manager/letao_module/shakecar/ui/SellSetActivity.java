/*
 * Shows and edits the marketing settings of one device, identified by the MacCode extra: it loads
 * the current settings, flips the marketing switch, uploads a video and opens the QR-code,
 * playback and statistics screens. On creation getDzpVideoInfo fetches the settings and
 * handlerData copies them into the shared fields and views. A tap on the switch sends the opposite
 * value through videoUploadDYSet. An upload passes through a permission screen, then a video
 * picker, then videoUpload. Every request signs its parameters the same way: the key names are
 * sorted, each is written as key_value followed by '&', the last '&' is dropped and the string is
 * MD5-hashed. A token_id returned by the server replaces the stored one for later requests.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.ui.PlayVideoActivity;
import cn.cylelia.manager.letao_module.shakecar.bean.SellSetInfoVO;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class SellSetActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {
	
	private TextView tv_reason, tv_content, tv_right_title, tv_code_tips;
	private ImageView iv_switch, iv_video;
	private RelativeLayout rl_code_dy, rl_code_ks;
	private ProgressBar pb_video;
	/**
	 * 1 means on and any other value means off, as setSwitchStatus shows. It is set from the
	 * loaded settings and changes again only after the server accepts a toggle.
	 */
	private int mSwitchStatus;
	/**
	 * Replaced in onCreate by the MacCode extra. It is signed and sent with every request and
	 * passed on to the statistics screen.
	 */
	private String mMacCode = "";	// 设备码
	/**
	 * Set from the loaded settings and again from the data of a successful upload. While it is
	 * empty, tapping the preview only shows a toast.
	 */
	private String mUpLoadVideoUrl; // 上传视频外网地址
	private String mDouYinUrl; 	// 抖音二维码链接
	private String mKuaiShouUrl;	// 快手二维码链接
	private LoadingView mLoadingView;
	/**
	 * Used only for the nonce, a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Gives 14-digit timestamps with no separators: a four-digit year, then month, day, hour,
	 * minute and second as two digits each.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_set);
		mMacCode = getIntent().getStringExtra("MacCode");
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("设置营销内容");
		tv_right_title = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
		tv_right_title.setVisibility(View.VISIBLE);
		tv_right_title.setText("查看数据");
		tv_right_title.setTextColor(mContext.getResources().getColor(R.color.titlebar_common_bg));
		tv_right_title.setOnClickListener(this);
		tv_reason = (TextView) findViewById(R.id.tv_sell_set_reason);
		tv_content = (TextView) findViewById(R.id.tv_sell_set_content);
		iv_switch = (ImageView) findViewById(R.id.iv_sell_set_switch);
		iv_switch.setOnClickListener(this);
		pb_video = (ProgressBar) findViewById(R.id.pb_sell_set_video);
		iv_video = (ImageView) findViewById(R.id.iv_sell_set_video);
		iv_video.setOnClickListener(this);
		findViewById(R.id.tv_sell_set_upload).setOnClickListener(this);
		rl_code_dy = (RelativeLayout) findViewById(R.id.rl_code_dy);
		rl_code_ks = (RelativeLayout) findViewById(R.id.rl_code_ks);
		findViewById(R.id.tv_code_dy).setOnClickListener(this);
		findViewById(R.id.tv_code_ks).setOnClickListener(this);
		tv_code_tips = (TextView) findViewById(R.id.tv_code_tips);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		// A reload tap on the failure state calls onClickReload, which repeats the initial fetch.
		mLoadingView.setLoadCallback(this);
		
		// The first fetch. Views stay empty until handlerData runs.
		getDzpVideoInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft: // 返回
			finish();
			break;
		case R.id.titlebarCommon_tv_btnRight: // 查看数据
			startActivity(new Intent(mContext, SellStatisticalActivity.class).putExtra("MacCode", mMacCode));
			break;
		case R.id.tv_sell_set_upload: // 上传视频
			// The permission screen is opened with from_type 4. A RESULT_OK from it arrives in
			// onActivityResult as request 1006 and opens the video picker.
			startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type", 4), 1006);
			break;
		case R.id.iv_sell_set_switch: // 营销开关
			// The opposite value is sent. The field and the icon follow only when the server
			// answers with code 0.
			int newStatus;
			// For example, a current status of 1 sends 0, and a status of 0 or any other value
			// sends 1.
			if (1 == mSwitchStatus) {
				newStatus = 0;
			} else {
				newStatus = 1;
			}
			videoUploadDYSet(newStatus);
			break;
		case R.id.iv_sell_set_video: // 播放视频
			if (!TextUtils.isEmpty(mUpLoadVideoUrl)) {
				startActivity(new Intent(mContext, PlayVideoActivity.class).putExtra("url", mUpLoadVideoUrl));
			} else {
				ToastUtil.showText(mContext, "请上传视频后可播放");
			}
			break;
		case R.id.tv_code_dy:  // 查看发布二维码
			// fromtpe 1 marks the Douyin link and 2 the Kuaishou link, so the QR screen knows
			// which one it is showing.
			Intent intent = new Intent(mContext, DzpCodeActivity.class);
			intent.putExtra("url", mDouYinUrl);
			intent.putExtra("fromtpe", 1);
			startActivityWithBottom(intent);
			break;
		case R.id.tv_code_ks:  // 查看发布二维码
			Intent intent2 = new Intent(mContext, DzpCodeActivity.class);
			intent2.putExtra("url", mKuaiShouUrl);
			intent2.putExtra("fromtpe", 2);
			startActivityWithBottom(intent2);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for both requests.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1006:
				try {
					// The catch covers devices where no app can handle a video pick. The user is
					// then told the device is not supported.
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 1111);
				} catch (Exception e) {
					ToastUtil.showText(mContext, "暂不支持当前机型，请联系管理员");
				}
				break;
			case 1111:
				if (data == null) {
					ToastUtil.showText(mContext, "请选择有效视频文件");
					return;
				}
				// Turns the picked content Uri into a file path. An empty result means no usable
				// path, so nothing is uploaded.
				String videoPath = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
				if (TextUtils.isEmpty(videoPath)) {
					ToastUtil.showText(mContext, "请选择有效视频文件");
					return;
				}
				videoUpload(videoPath);
				break;
			}
			
		}
		
	}
	
	/**
	 * Called with null on network failure or on any parse error, which switches the loading view
	 * to its failed state. Otherwise it fills the fields first, because the thumbnail task and the
	 * click handlers read them.
	 */
	private void handlerData(SellSetInfoVO info) {
		if (info == null) {
			mLoadingView.loadFailedsetContent();
			return;
		}
		mSwitchStatus = info.onOff;
		mUpLoadVideoUrl = info.videoUrl;
		// A rejection reason is shown only when the server sent one. When one is present, the text
		// also takes focus.
		if (TextUtils.isEmpty(info.reject)) {
			tv_reason.setVisibility(View.GONE);
		} else {
			tv_reason.setVisibility(View.VISIBLE);
			tv_reason.requestFocus();
			tv_reason.setFocusable(true);
			tv_reason.setFocusableInTouchMode(true);
			tv_reason.setText(info.reject);
		}
		setSwitchStatus(mSwitchStatus);
		tv_content.setText(info.remark);
		if (TextUtils.isEmpty(mUpLoadVideoUrl)) {
			iv_video.setImageResource(R.drawable.ic_sell_set_video_bg);
		} else {
			try {
				// The frame is read off the main thread because createVideoThumbnail may open a
				// remote URL. The "" argument is not read by the task.
				new LoadVideoPicTask().execute("");
			} catch (Exception e) {
				iv_video.setImageResource(R.drawable.ic_sell_set_video_bg);
			}
		}
		mDouYinUrl = info.douYinUrl;
		mKuaiShouUrl = info.kuaiShouUrl;
		// If both links are empty, both rows and the tip are hidden. Otherwise each row shows only
		// if its own link is non-empty, and the tip is shown.
		if (TextUtils.isEmpty(mDouYinUrl) && TextUtils.isEmpty(mKuaiShouUrl)) {
			rl_code_dy.setVisibility(View.GONE);
			rl_code_ks.setVisibility(View.GONE);	
			tv_code_tips.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(mDouYinUrl)) {
				rl_code_dy.setVisibility(View.VISIBLE);
			} else {
				rl_code_dy.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(mKuaiShouUrl)) {
				rl_code_ks.setVisibility(View.VISIBLE);
			} else {
				rl_code_ks.setVisibility(View.GONE);
			}
			tv_code_tips.setVisibility(View.VISIBLE);
		}
		// Reached only with non-null info, so a successful parse always ends the loading state.
		mLoadingView.loadSuccess();
	}
	
	private void setSwitchStatus(int status) {
		if (1 == status) {
			iv_switch.setImageResource(R.drawable.ic_switch_open_green);
		} else {
			iv_switch.setImageResource(R.drawable.ic_switch_close_green);
		}
	}
	
	/** 获取数据的方法 */
	@SuppressWarnings("unchecked")
	private void getDzpVideoInfo() {
		// 签名随机数
		String b_nonce = String.valueOf(random.nextInt(10));
		// 时间
		Date date = new Date();
		// The same timestamp goes into the signed string and the body, so the two match.
		String b_timestamp = sdfYear.format(date);
		// 排序
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("MacCode");
		// The order of the signed pairs comes from SortUtil.listSort alone, not from the order in
		// which the keys were added above.
		List<String> checkResList = SortUtil.listSort(sortList);
		// 拼接签名源
		StringBuilder sb = new StringBuilder();
		// Each key becomes a pair such as "b_nonce_7&". Of these keys, only token_id, timestamp,
		// nonce and MacCode are also sent in the body.
		for (String value : checkResList) {
			if (value.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (value.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (value.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (value.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (value.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (value.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (value.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (value.equals("MacCode")) {
				sb.append("MacCode_" + mMacCode + "&");
			}
		}
		// Removes the trailing '&'. For example, "a_1&b_2&" becomes "a_1&b_2". The list always has
		// entries, so the string is never empty here.
		String signBeforeStr = sb.toString().substring(0,
				sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		// The server can check this hash only if it rebuilds the same sorted string from the same
		// values.
		params.addBodyParameter("b_sign", MD5Util.MD5(signBeforeStr));
		params.addBodyParameter("MacCode", mMacCode);
		// 接口请求
		HttpClientUtils.getDzpVideoInfo(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mLoadingView.loading();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// response.data is parsed a second time as the settings object. Any
							// exception here, including a null response, ends in the failed state.
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							SellSetInfoVO info = JSON.parseObject(
									response.data, SellSetInfoVO.class);
							handlerData(info);
							// Saved only after handlerData returns without error. A parse failure
							// leaves the old token in place.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							handlerData(null);
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						handlerData(null);
					}
				});
	}
	
	/** 营销开关设置 */
	@SuppressWarnings("unchecked")
	private void videoUploadDYSet(final int Switch) {
		// 签名随机数
		String b_nonce = String.valueOf(random.nextInt(10));
		// 时间
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		// 排序
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		// OnOff is signed with the same value that is sent in the body below, so the requested
		// state is covered by the signature.
		sortList.add("OnOff");
		sortList.add("MacCode");
		List<String> checkResList = SortUtil.listSort(sortList);
		// 拼接签名源
		StringBuilder sb = new StringBuilder();
		for (String value : checkResList) {
			if (value.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (value.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (value.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (value.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (value.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (value.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (value.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (value.equals("OnOff")) {
				sb.append("OnOff_" + Switch + "&");
			} else if (value.equals("MacCode")) {
				sb.append("MacCode_" + mMacCode + "&");
			}
		}
		String signBeforeStr = sb.toString().substring(0,
				sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signBeforeStr));
		params.addBodyParameter("OnOff", String.valueOf(Switch));
		params.addBodyParameter("MacCode", mMacCode);
		// 接口请求
		HttpClientUtils.videoUploadDYSet(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog shown in onStart is dismissed before parsing, so a parse
						// error cannot leave it open.
						dismissLD();
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							// Only code 0 commits the new state to the field and the icon. Any
							// other code shows the server's message and leaves the switch as it
							// was.
							if (response.code == 0) {
								mSwitchStatus = Switch;
								setSwitchStatus(Switch);
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							// The token is refreshed whether or not the toggle was accepted.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "操作失败，请稍后重试");
						}
					}
					@Override
					public void onFailure(HttpException error,
							String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "操作失败，请稍后重试");
					}
				});
	}
	
	/** 视频上传 */
	@SuppressWarnings("unchecked")
	private void videoUpload(final String path) {
		// 签名随机数
		String b_nonce = String.valueOf(random.nextInt(10));
		// 时间
		Date date = new Date();
		final String b_timestamp = sdfYear.format(date);
		// 排序
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		sortList.add("MacCode");
		List<String> checkResList = SortUtil.listSort(sortList);
		// 拼接签名源
		StringBuilder sb = new StringBuilder();
		for (String value : checkResList) {
			if (value.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (value.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (value.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (value.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (value.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (value.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (value.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (value.equals("MacCode")) {
				sb.append("MacCode_" + mMacCode + "&");
			}
		}
		String signBeforeStr = sb.toString().substring(0,
				sb.toString().length() - 1);
		// Upload uses the loopj parameter type and HttpUtils so it can carry a file part. The
		// other two requests use xUtils and HttpClientUtils.
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.put("b_timestamp", b_timestamp);
		params.put("b_nonce", b_nonce);
		params.put("b_sign", MD5Util.MD5(signBeforeStr));
		try {
			// If the file cannot be attached, the user is told and no request is sent.
			params.put("file", new File(path), "multipart/form-data");
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastUtil.showText(mContext, "请选择有效视频文件");
			return;
		}
		params.put("MacCode", mMacCode);
		// 接口请求
		HttpUtils.videoUpload(mContext, params, new TextHttpResponseHandler() {
			
			@Override
			public void onStart() {
				showLD();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dismissLD();
				ToastUtil.showToast(mContext, "视频上传失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					dismissLD();
					// The server message is shown for every parsed reply, success or not.
					Response response = JSON.parseObject(responseString, Response.class);
					ToastUtil.showText(mContext, response.message);
					if (response.code == 0) {
						// The remote address in data is kept for playback. The preview, however,
						// is loaded by Glide from the local file just uploaded.
						mUpLoadVideoUrl = response.data;
						try {
							Glide.with(mContext).load(path).into(iv_video);
						} catch (Exception e) {
							iv_video.setImageResource(R.drawable.ic_sell_set_video_bg);
						}
					}
				} catch (Exception e) {
					// Also reached if the reply cannot be parsed.
					ToastUtil.showToast(mContext, "视频上传失败");
				}
			}
		});
	}
	
	/**
	 * loading页面到刷新回调
	 */
	@Override
	public void onClickReload() {
		// Repeats the full initial fetch, which resets every field from the server.
		getDzpVideoInfo();
	}
	
	/**
	 * Builds a preview of mUpLoadVideoUrl in the background, showing a progress bar meanwhile. It
	 * falls back to the default image when no frame is returned.
	 */
	private class LoadVideoPicTask extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb_video.setVisibility(View.VISIBLE);
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			// MINI_KIND caps the frame at 512 px on its longer side.
			return createVideoThumbnail(mUpLoadVideoUrl, MediaStore.Video.Thumbnails.MINI_KIND);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The spinner is hidden in both outcomes.
			pb_video.setVisibility(View.GONE);
			if (result != null) {
				iv_video.setImageBitmap(result);
			} else {
				iv_video.setImageResource(R.drawable.ic_sell_set_video_bg);
			}
		}
	}

	/**
	 * 获取视频第一帧缩略图
	 */
	public Bitmap createVideoThumbnail(String url, int kind) {
		// Returns the first frame of a local or remote video, resized by kind, or null when no
		// frame can be read.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// URLs with these three schemes use the overload that takes request headers, here an
			// empty map. Anything else is treated as a local path.
			if (url.startsWith("http://") || url.startsWith("https://")
					|| url.startsWith("widevine://")) {
				retriever.setDataSource(url, new Hashtable<String, String>());
			} else {
				retriever.setDataSource(url);
			}
			// Time 0 with OPTION_CLOSEST_SYNC returns the sync frame nearest the start.
			bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC );
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Release runs in finally, so the retriever is freed even when reading fails. Errors
			// during release are only logged.
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (bitmap == null) {
			return null;
		} else if (kind == MediaStore.Video.Thumbnails.MINI_KIND) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			final int boundaryPixels = 512;
			int max = Math.max(width, height);
			// For example, 1920x1080 has max 1920 > 512, so ratio = 512/1920 ≈ 0.2667 and the
			// frame becomes 512x288. Frames of 512 px or less on their longer side are returned
			// unchanged.
			if (max > boundaryPixels) {
				float ratio = (float) boundaryPixels / max;
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * ratio),
						Math.round(height * ratio), true);
			}
		}
		// 生成的缩略图使用ThumbnailUtils.OPTIONS_RECYCLE_INPUT
		else if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
			// MICRO_KIND is scaled and cropped to a 96x96 square and the source bitmap is
			// recycled. Any other kind returns the frame at full size.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	
}
