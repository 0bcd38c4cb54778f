/*
 * Shows one activity's header (picture, name, prices, view count) above a winners grid and a
 * sign-ups grid, all filled from one signed request. init binds the views, sizes the picture and
 * starts the first load. Pull-down and the loading view's reload button send the same request
 * again. getWinnerAndSignList signs and posts the request and passes every outcome (parsed data, a
 * parse error or a network failure) to handleResponse, which closes the pull-to-refresh header and
 * switches the loading view. The two "more" links open LetaoBwcSignWinItemActivity with the
 * activity id and a list type.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoBwcSignWinAdapter;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSignWinHomeVO;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcSignWinItemVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 已中奖和报名人首页
 */
public class LetaoBwcSignWinHomeActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, LoadingView.LoadingCallback {

	/**
	 * Built in onCreate: corner radius 30, memory and disk caching, RGB_565 bitmaps, and the
	 * default no-image drawable when loading fails or the URL is empty.
	 */
	private DisplayImageOptions mOptionsRectangle;//图片显示配置

	private PullToRefreshScrollView sv_content;
	private ImageView iv_pic;
	private TextView tv_title;
	private TextView tv_price;
	private TextView tv_yuan_price;
	private TextView tv_page_view;
	private TextView tv_empty;

	private LinearLayout ll_win_content;
	private TextView tv_winner_number;
	private HeightFixedGridView hv_one_content;

	private LinearLayout ll_sign_content;
	private TextView tv_sign_number;
	private HeightFixedGridView hv_two_content;

	private LetaoBwcSignWinAdapter mAdapter;

	private LoadingView mLoadingView;

	/**
	 * Set just before the list screen is launched and passed to it as the "bwc_type" extra: 1
	 * selects winners, 2 sign-ups.
	 */
	private int mCheckMoreType = 1;//1 中奖者    2 报名者

	/**
	 * Produces the single-digit nonce, 0 to 9, for each request.
	 */
	private Random random = new Random();
	/**
	 * Formats the request timestamp as 14 digits, year through second, with no separators.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Read from the "bwc_id" extra; it is null if the extra is absent. Sent as the "id" parameter
	 * and forwarded to the list screen.
	 */
	private String mBwc_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_bwc_sign_win_home);
		mOptionsRectangle = new DisplayImageOptions.Builder()// 圆角
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(30))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.ic_no_image_default)
				.showImageForEmptyUri(R.drawable.ic_no_image_default)
				.build();
		mBwc_id = getIntent().getStringExtra("bwc_id");
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("活动报名人");

		sv_content = (PullToRefreshScrollView) findViewById(R.id.sv_bwc_content);
		// Pull-up is disabled, so onPullUpToRefresh never needs to do anything here.
		sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下拉
		sv_content.setOnRefreshListener(this);

		iv_pic = (ImageView) findViewById(R.id.iv_letao_bwc_sign_winner_pic);
		tv_title = (TextView) findViewById(R.id.tv_letao_bwc_sign_winner_title);
		tv_price = (TextView) findViewById(R.id.tv_letao_bwc_sign_winner_price);
		tv_yuan_price = (TextView) findViewById(R.id.tv_letao_bwc_sign_winner_original_price);
		tv_page_view = (TextView) findViewById(R.id.tv_letao_bwc_sign_winner_browse_volume_number);
		tv_empty = (TextView) findViewById(R.id.tv_letao_bwc_sign_winner_empty);

		ll_win_content = (LinearLayout) findViewById(R.id.ll_letao_bwc_two_content);
		tv_winner_number = (TextView) findViewById(R.id.tv_letao_bwc_winner_number);
		hv_one_content = (HeightFixedGridView) findViewById(R.id.hv_letao_bwc_winner_content);
		findViewById(R.id.tv_letao_bwc_winner_more).setOnClickListener(this);

		ll_sign_content = (LinearLayout) findViewById(R.id.ll_letao_bwc_three_content);
		tv_sign_number = (TextView) findViewById(R.id.tv_letao_bwc_sign_number);
		hv_two_content = (HeightFixedGridView) findViewById(R.id.hv_letao_bwc_sign_content);
		findViewById(R.id.tv_letao_bwc_sign_more).setOnClickListener(this);

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

		// The picture keeps a 610:340 ratio: width is screen width minus the x60 dimension. For
		// example, width 1020 gives 1020*340/610 = 568 after integer division.
		ViewGroup.LayoutParams params = iv_pic.getLayoutParams();
		int width = (int) (DeviceUtil.getWidth(mContext) - mContext.getResources().getDimension(R.dimen.x60));
		int heihgt = width * 340 / 610;
		params.width = width;
		params.height = heihgt;
		iv_pic.setLayoutParams(params);

		// Passing true shows the full-screen loading view while the first request runs.
		getWinnerAndSignList(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		// The two "more" cases differ only in list type and title; the list screen reads "bwc_id",
		// "title" and "bwc_type".
		case R.id.tv_letao_bwc_winner_more://中奖者更多
			mCheckMoreType = 1;
			intent = new Intent(mContext, LetaoBwcSignWinItemActivity.class);
			intent.putExtra("bwc_id", mBwc_id);
			intent.putExtra("title", "中奖人");
			intent.putExtra("bwc_type", mCheckMoreType);
			startActivity(intent);
			break;
		case R.id.tv_letao_bwc_sign_more:
			mCheckMoreType = 2;
			intent = new Intent(mContext, LetaoBwcSignWinItemActivity.class);
			intent.putExtra("bwc_id", mBwc_id);
			intent.putExtra("title", "报名人");
			intent.putExtra("bwc_type", mCheckMoreType);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles every request outcome; null means the request or parsing failed and shows the failed
	 * state. Both grids are assigned through mAdapter, so after a full update it holds the sign-up
	 * adapter.
	 */
	private void handleResponse(LetaoBwcSignWinHomeVO obj) {
		// Called first so the refresh header closes on every path, failure included.
		sv_content.onRefreshComplete();

		if (obj == null) {
			mLoadingView.loadFailedsetContent();
			return;
		}

		ImageLoader.getInstance().displayImage(obj.Url, iv_pic, mOptionsRectangle);
		tv_title.setText(obj.Name);
		tv_price.setText(obj.AfterPackagePrice);
		tv_yuan_price.setText(mContext.getString(R.string.money_unit) + obj.PackagePrice);
		// setFlags replaces the paint's flags, so anti-aliasing is set again beside the
		// strike-through.
		tv_yuan_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置划线
		tv_page_view.setText("浏览量：" + obj.ClickCount);

		List<LetaoBwcSignWinItemVO> WinnerList = obj.BingoList;
		List<LetaoBwcSignWinItemVO> SignList = obj.EnterList;

		// With no sign-ups, both sections are hidden and the empty text is shown, even if the
		// winner list has entries.
		if (SignList.size() == 0) {
			tv_empty.setVisibility(View.VISIBLE);
			ll_win_content.setVisibility(View.GONE);
			ll_sign_content.setVisibility(View.GONE);
			mLoadingView.loadSuccess();
			return;
		}
		tv_empty.setVisibility(View.GONE);

		if (WinnerList.size() > 0) {//显示已中奖者
			ll_win_content.setVisibility(View.VISIBLE);
			// The count shown is the server's BingoNum, not the size of the list in the grid.
			tv_winner_number.setText("共" + obj.BingoNum + "人");
			mAdapter = new LetaoBwcSignWinAdapter(mContext, WinnerList);
			hv_one_content.setAdapter(mAdapter);
		} else {//隐藏已中奖者
			ll_win_content.setVisibility(View.GONE);
		}

		// Always true at this point, because the zero case returned above.
		if (SignList.size() > 0) {//显示报名者
			ll_sign_content.setVisibility(View.VISIBLE);
			tv_sign_number.setText("共" + obj.EnterNum + "人");
			mAdapter = new LetaoBwcSignWinAdapter(mContext, SignList);
			hv_two_content.setAdapter(mAdapter);
		}

		mLoadingView.loadSuccess();
	}

	/**
	 * Reloads without the full-screen loading view; the pull header shows progress instead.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getWinnerAndSignList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	/**
	 * isload only decides whether onStart shows the loading view. The same timestamp and nonce go
	 * into both the signature and the body, so they must be taken once per call.
	 */
	private void getWinnerAndSignList(final boolean isload) {
		String rand_num = String.valueOf(random.nextInt(10));
		Date nowDate = new Date();
		String timestamp = sdfYear.format(nowDate);

		// Each key here needs a matching branch in the loop below; a key without one adds nothing
		// to the signed string.
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("id");

		List<String> appStringList = SortUtil.listSort(list);

		// 按排序后的键拼接签名串
		StringBuilder stringB = new StringBuilder();
		// The app id, version, device id and app key appear only in the signed string and are
		// never sent as body parameters.
		for (String key : appStringList) {
			if (key.equals("b_app_id")) {
				stringB.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				// Uses the stored token, or an empty string if none is stored; the body parameter
				// below reads the same value.
				stringB.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				stringB.append("b_timestamp_" + timestamp + "&");
			} else if (key.equals("b_nonce")) {
				stringB.append("b_nonce_" + rand_num + "&");
			} else if (key.equals("b_version")) {
				stringB.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				stringB.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				stringB.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("id")) {
				stringB.append("id_" + mBwc_id + "&");
			}
		}

		String temp = stringB.toString();
		// Drops the trailing '&', so "a_1&b_2&" becomes "a_1&b_2". The string is never empty,
		// because the key list is fixed and non-empty.
		String signSource = temp.substring(0, temp.toString().length() - 1);

		// The body carries the token, timestamp, nonce, the MD5 of signSource and the id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", rand_num);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

		params.addBodyParameter("id", mBwc_id);

		HttpClientUtils.getBwcMemberInfo(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isload) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					// The outer Response carries the data string and a possibly refreshed token.
					// Any exception here, including one thrown inside handleResponse, reaches the
					// catch and leads to a second handleResponse(null).
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					LetaoBwcSignWinHomeVO response_obj = JSON.parseObject(response.data, LetaoBwcSignWinHomeVO.class);
					handleResponse(response_obj);
					// A non-empty token replaces the stored one after handleResponse returns; the
					// next request signs with it.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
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
		// The failed-state reload repeats the first load and shows the loading view again.
		getWinnerAndSignList(true);
	}

}
