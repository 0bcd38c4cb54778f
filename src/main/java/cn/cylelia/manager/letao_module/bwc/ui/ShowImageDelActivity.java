/*
 * Shows a swipeable preview of product images and lets the user delete the one on screen through a
 * signed server request. onCreate reads the image list (or one image), the upload type and the
 * codes from the Intent, then init wires up the pager and the title counter. A delete runs from
 * showDeleteDialog into deleteUploadPicture. On success it removes the current entry from
 * mImageItems and refreshes the pager, or closes the screen when no images remain. mImageItems and
 * mCurrentPosition are shared by the pager callbacks, the dialog and the network callback, and
 * onBackPressed hands the list back to the caller as JSON.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.adapter.ShowImageDelPageAdapter;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.imagePicker.view.ViewPagerFixed;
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
 * 图片删除
 */
public class ShowImageDelActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		ShowImageDelPageAdapter.PhotoViewClickListener {
	private TextView mTitleCount;

	/**
	 * Image URLs shown by the pager; the same list object is handed to the adapter, replaced by
	 * parsed JSON in multi-image mode, and returned to the caller on exit.
	 */
	private ArrayList<String> mImageItems = new ArrayList<String>();
	private ViewPagerFixed mViewPager;
	private ShowImageDelPageAdapter mAdapter;
	/**
	 * Index of the page on screen, kept in step by onPageSelected and used by the dialog to pick
	 * which URL to delete.
	 */
	private int mCurrentPosition = 0;
	private String mId;
	private String mUploadType;// 商品主图为4，SKU图为6
	private String mSubCode;// SKU的编码
	/**
	 * Source of the per-request nonce, drawn from 0 up to but not including Integer.MAX_VALUE.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request time down to seconds; the same string goes into both the signature and
	 * the b_timestamp field.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	// 只显示一张图片
	private String mOnlyImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image_del);

		Intent intent = getIntent();
		mId = intent.getStringExtra("m_id");

		mOnlyImgUrl = intent.getStringExtra("only_image");
		// 不是只显示一张图片
		if (TextUtils.isEmpty(mOnlyImgUrl)) {
			mCurrentPosition = intent.getIntExtra("position", 0);
			// Multi-image mode: the start page comes from "position" (default 0) and the URLs from
			// the "image_json" string array.
			mImageItems = (ArrayList) JSON.parseArray(intent.getStringExtra("image_json"), String.class);

		} else {
			// Single-image mode ignores position and image_json, so the list holds only this URL.
			mImageItems.add(mOnlyImgUrl);
		}
		String upload_type = intent.getStringExtra("upload_type");
		if (TextUtils.isEmpty(upload_type)) {
			// A missing or empty upload_type falls back to "4"; only "6" later adds subCode to the
			// request.
			mUploadType = "4";
		} else {
			mUploadType = upload_type;
		}
		String sub_code = intent.getStringExtra("sub_code");
		if (TextUtils.isEmpty(sub_code)) {
			// Normalised to an empty string so concatenation into the signed string never yields
			// "null".
			mSubCode = "";
		} else {
			mSubCode = sub_code;
		}
		init();
	}

	private void init() {
		findViewById(R.id.iv_title_bar_back).setOnClickListener(this);
		mTitleCount = (TextView) findViewById(R.id.tv_title_bar_des);
		findViewById(R.id.iv_title_bar_del).setOnClickListener(this);

		mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
		mAdapter = new ShowImageDelPageAdapter(this, mImageItems);
		mAdapter.setPhotoViewClickListener(this);
		mViewPager.setAdapter(mAdapter);
		// The page listener and counter are set up only when there are several images; a single
		// image gets a blank title that never updates.
		if (TextUtils.isEmpty(mOnlyImgUrl)) {
			mViewPager.addOnPageChangeListener(this);
			mViewPager.setCurrentItem(mCurrentPosition, false);
			// The counter is 1-based: starting at position 2 of 5 images passes 3 and 5 to the
			// format string.
			mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
		} else {
			mTitleCount.setText("");
		}
	}

	@Override
	public void OnPhotoTapListener(View view, float v, float v1) {
		// Tapping the photo leaves the same way as back, so the caller still receives the list.
		onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int cureentPostion) {
		mCurrentPosition = cureentPostion;
		mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_bar_back:
			onBackPressed();
			break;
		case R.id.iv_title_bar_del:
			showDeleteDialog();
			break;
		}
	}

	private void showDeleteDialog() {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setLittleStoreTheme().setTitle("温馨提示");
		dialog.setContent("确定要删除这张照片吗？").setButtonText("确定", "取消");
		dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
			@Override
			public void onClickButtonLeft() {
				// Confirming deletes the URL on the current page; the right button does nothing
				// here.
				String picUrl = mImageItems.get(mCurrentPosition);
				deleteUploadPicture(picUrl);
			}

			@Override
			public void onClickButtonRight() {

			}
		}).show();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Always returns the current list as a JSON array under image_json with RESULT_OK, so
		// deletions reach the caller even when nothing changed.
		intent.putExtra("image_json", JSON.toJSONString(mImageItems));
		setResult(RESULT_OK, intent);
		finishWithBottom();
	}

	/**
	 * 删除SKU图或者商品主图
	 */
	private void deleteUploadPicture(String picUrl) {
		// Nonce and timestamp are computed once so the signed string and the body fields carry
		// identical values.
		String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
		Date d = new Date();
		String timestamp = sdfYear.format(d);
		// Names of every signed field; subCode is signed and sent only for upload type "6".
		List<String> mapList = new ArrayList<String>();
		mapList.add("b_app_id");
		mapList.add("b_token_id");
		mapList.add("b_timestamp");
		mapList.add("b_nonce");
		mapList.add("b_version");
		mapList.add("b_device_id");
		mapList.add("b_app_key");
		mapList.add("uploadType");
		mapList.add("product_code");
		mapList.add("picUrl");
		if ("6".equals(mUploadType)) {
			mapList.add("subCode");
		}

		// The signed string follows the order SortUtil.listSort returns, not the order added
		// above.
		List<String> li = SortUtil.listSort(mapList);

		StringBuilder sb = new StringBuilder();
		// Each key becomes key_value plus "&", for example uploadType with type 4 gives
		// "uploadType_4&".
		for (String string : li) {
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (string.equals("uploadType")) {
				sb.append("uploadType_" + mUploadType + "&");
			} else if (string.equals("product_code")) {
				sb.append("product_code_" + mId + "&");
			} else if (string.equals("picUrl")) {
				sb.append("picUrl_" + picUrl + "&");
			} else if (string.equals("subCode")) {
				sb.append("subCode_" + mSubCode + "&");
			}
		}
		// Drops the trailing "&": "a_1&b_2&" becomes "a_1&b_2", which is MD5-hashed into b_sign.
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);

		// Body fields repeat the signed values, while the signed app id, version, device id and
		// app key are not added as fields here.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("uploadType", mUploadType);
		params.addBodyParameter("product_code", mId);
		params.addBodyParameter("picUrl", picUrl);
		if ("6".equals(mUploadType)) {
			params.addBodyParameter("subCode", mSubCode);
		}
		HttpClientUtils.deleteUploadPicture(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// The loading indicator shown here is hidden by dismissLD on both the success and
				// failure paths.
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dismissLD();
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// Only code 0 removes the image; other codes only show the server message.
					if (response.code == 0) {
						mImageItems.remove(mCurrentPosition);
						// With images left, the adapter is refreshed and the counter is redrawn at
						// the same index. With none left, the screen closes and returns an empty
						// JSON array.
						if (mImageItems.size() > 0) {
							mAdapter.setData(mImageItems);
							mAdapter.notifyDataSetChanged();
							mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
						} else {
							onBackPressed();
						}
					}
				} catch (Exception e) {
					// A parse error or any other exception while handling the reply shows a
					// generic failure toast.
					ToastUtil.showText(mContext, "删除失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				// On network failure the list and pager stay unchanged.
				ToastUtil.showText(mContext, "删除失败");

			}
		});
	}
}
