/*
 * Lists the merchant's seckill or group-buying goods, split into three status tabs, and runs item
 * actions against the server. A product type ("7" or "8"), a status ("1" to "3") and a page index
 * together select what getMsProductList asks for. Each reply fills the tab labels through
 * handleMenuResponse and the list through handleResponse. Item buttons go through OnItemBtnClick
 * to confirm dialogs, operateProductInfo or the WeChat share helpers. A successful operation
 * resets to page 1 and reloads. Every request signs its parameters the same way and stores any
 * token_id the server sends back.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.adapter.GoodManageAdapter;
import cn.cylelia.manager.letao_module.home.bean.GoodManageSVO;
import cn.cylelia.manager.letao_module.home.bean.GoodManageVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NoDoubleClickListener;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 管理我的商品
 */
public class GoodManageActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback,
		PullToRefreshBase.OnRefreshListener2, GoodManageAdapter.OnAdapterClickListener {

	/**
	 * Product-type tabs; setSelectLabel keeps exactly one of the two selected, matching
	 * mProductType.
	 */
	private TextView tv_seckill_goods, tv_group_buying_goods;

	/**
	 * The three status tabs get their captions, tags and click listeners only once
	 * handleMenuResponse sees a non-empty status text, so they do nothing before the first reply
	 * arrives.
	 */
	private TextView tv_menu_one, tv_menu_two, tv_menu_three, tv_tips;
	private PullToRefreshListView lv_content;
	private TextView tv_good_manage_add;

	private LoadingView mLoadingView;

	/**
	 * Sent as searchKey and signed as searchKey_ followed by this value; nothing shown here
	 * changes it, so it stays the empty string.
	 */
	private String mSearchContent = "";

	/**
	 * Status tab in use: "1" goes with tv_menu_one, "2" with tv_menu_two, "3" with tv_menu_three;
	 * it is also passed to each new adapter.
	 */
	private String mProductStatu = "1";
	/**
	 * One-based page index sent as pageIndex; pull-up raises it before the request, and
	 * handleResponse lowers it again when a later page fails.
	 */
	private int mStartNum = 1;

	/**
	 * Replaced by the server's list whenever page 1 loads; later pages are appended to it.
	 */
	private List<GoodManageVO> mBeans = new ArrayList<GoodManageVO>();
	private GoodManageAdapter mAdpater;

	/**
	 * 图片保存目录
	 **/
	private static final String ALBUM_PATH = "/sdcard/letao/";
	/**
	 * 写File名称
	 **/
	private String mfileName = "letao_sk_good_share.png";
	/**
	 * 要下载的图片地址
	 **/
	private String mShareImg;
	/**
	 * "7" pairs with the seckill tab and "8" with the group-buying tab; this default applies
	 * unless the starting Intent carries a non-empty "fromtpe" extra.
	 */
	private String mProductType = "8";
	//输出文件保存状态
	private String mSaveMessage;

	@SuppressWarnings("unused")
	private TextView tv_title, tv_btnRight;

	//保存完成后关闭加载框并提示结果
	private Handler messageHandler = new Handler() {
		// mSaveMessage is written before the message is posted, so this reads the result of the
		// save that just ended; the Handler uses the looper of the thread that built the activity.
		@Override
		public void handleMessage(Message msg) {
			dismissLD();
			Toast.makeText(mContext, mSaveMessage, Toast.LENGTH_SHORT).show();
		}
	};

	//下载并保存图片
	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			// Any exception from savePic, including a failed download or write, becomes the
			// failure text; either way one message is posted so the loading dialog is dismissed.
			try {
				savePic();
				mSaveMessage = "保存成功！";
			} catch (Exception e) {
				mSaveMessage = "保存失败！";
			}
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_manage);
		// The extra can override the default product type only with a non-empty value; anything
		// other than "7" or "8" later makes setSelectLabel skip the first load.
		String type = getIntent().getStringExtra("fromtpe");
		if (!TextUtils.isEmpty(type)) {
			mProductType = type;
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		title.setText("管理我的商品");

		tv_seckill_goods = (TextView) findViewById(R.id.tv_seckill_goods);
		tv_group_buying_goods = (TextView) findViewById(R.id.tv_group_buying_goods);
		tv_seckill_goods.setOnClickListener(this);
		tv_group_buying_goods.setOnClickListener(this);

		tv_menu_one = (TextView) findViewById(R.id.tv_good_manage_menu_one);
		tv_menu_two = (TextView) findViewById(R.id.tv_good_manage_menu_two);
		tv_menu_three = (TextView) findViewById(R.id.tv_good_manage_menu_three);
		tv_tips = (TextView) findViewById(R.id.tv_good_manage_tips);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_good_manage_content);
		// BOTH mode lets one list raise onPullDownToRefresh to reload page 1 and onPullUpToRefresh
		// to fetch the next page.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnRefreshListener(this);

		tv_good_manage_add = (TextView) findViewById(R.id.tv_good_manage_add);
		// The editor opens for the current product type; its result comes back through
		// onActivityResult under request code 1001.
		tv_good_manage_add.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(mContext, EditGoodActivity.class);
				intent.putExtra("usertype", mProductType);
				startActivityForResult(intent, 1001);
			}
		});

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);

		// Passing true shows the full loading view for the first fetch only; later tab switches
		// load without it.
		setSelectLabel(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code and request code must both match; the returned "back_type" then picks the
		// tab the list jumps to.
		if (Activity.RESULT_OK == resultCode && requestCode == 1001) {
			String sub_type = data.getStringExtra("back_type");
			// "30" jumps to the first status tab with tips shown; every other value, null
			// included, jumps to the second tab.
			if ("30".equals(sub_type)) {
				tv_tips.setVisibility(View.VISIBLE);
				mProductStatu = "1";
				setSelectMenu("出售");
			} else {
				tv_tips.setVisibility(View.GONE);
				mProductStatu = "2";
				setSelectMenu("仓库");
			}
			// Reset before the fetch so the reply replaces the list and does not get appended.
			mStartNum = 1;
			getMsProductList(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Status tab clicks set mProductStatu before setSelectMenu, which reads it to move the
		// selection; product tab clicks go through setSelectLabel, which also resets the status to
		// "1".
		switch (v.getId()) {
			case R.id.titlebarCommon_iv_btnLeft:
				finish();
				break;
			case R.id.titlebarCommon_tv_btnRight:
				startActivityForResult(new Intent(mContext, EditGoodActivity.class), 1001);
				break;
			// Only the first status tab shows tv_tips; the other two hide it.
			case R.id.tv_good_manage_menu_one:
				tv_tips.setVisibility(View.VISIBLE);
				mProductStatu = "1";
				setSelectMenu(v.getTag().toString());
				break;
			case R.id.tv_good_manage_menu_two:
				tv_tips.setVisibility(View.GONE);
				mProductStatu = "2";
				setSelectMenu(v.getTag().toString());
				break;
			case R.id.tv_good_manage_menu_three:
				tv_tips.setVisibility(View.GONE);
				mProductStatu = "3";
				setSelectMenu(v.getTag().toString());
				break;

			case R.id.tv_seckill_goods:
				mProductType = "7";
				setSelectLabel(false);
				break;

			case R.id.tv_group_buying_goods:
				mProductType = "8";
				setSelectLabel(false);
				break;

			default:
				break;
		}
	}

	/**
	 * Both branches reset the page to 1 and the status to the first tab before fetching, so
	 * switching product type always starts from the first page of the first tab. A type other than
	 * "7" or "8" changes nothing and sends no request.
	 */
	private void setSelectLabel(boolean showLoad) {
		if ("7".equals(mProductType)) {
			tv_seckill_goods.setSelected(true);
			tv_group_buying_goods.setSelected(false);
			tv_good_manage_add.setText("+添加秒杀商品");
			mStartNum = 1;
			mProductStatu = "1";
			tv_menu_one.setSelected(true);
			tv_tips.setVisibility(View.VISIBLE);
			tv_menu_two.setSelected(false);
			tv_menu_three.setSelected(false);
			getMsProductList(showLoad);
		} else if ("8".equals(mProductType)) {
			tv_seckill_goods.setSelected(false);
			tv_group_buying_goods.setSelected(true);
			tv_good_manage_add.setText("+添加团购商品");
			mStartNum = 1;
			mProductStatu = "1";
			tv_menu_one.setSelected(true);
			tv_tips.setVisibility(View.VISIBLE);
			tv_menu_two.setSelected(false);
			tv_menu_three.setSelected(false);
			getMsProductList(showLoad);
		}
	}

	/**
	 * Shows the server's message in a confirm dialog; only the left button ("确定") sends the
	 * group-buying delisting request for the same product.
	 */
	private void groupProductDown(final String productId, String message) {
		new CommonDialog(mContext).setContent(message)
				.setButtonText("确定", "取消")
				.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke)
				.setButtonTextColor(getResources().getColor(R.color.white),
						getResources().getColor(R.color.color_f6bb0b))
				.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonLeft() {
						operateGroupProductInfo(productId);
					}

					@Override
					public void onClickButtonRight() {
					}
				}).show();
	}

	/**
	 * Routes one item button by its code: "DEL" and "Down" ask for confirmation first, "Modi"
	 * opens the editor with the productId, "UP" acts at once, "Stock" asks for a number, "Share"
	 * and "ShareImg" go to the WeChat shares. Any other code does nothing.
	 */
	@Override
	public void OnItemBtnClick(final String btnCode, final String productId, GoodManageVO.ShareInfoBean shareInfoBean) {

		// Delete and delisting go through operateProductInfo with an empty stock value only after
		// the left button confirms.
		if ("DEL".equals(btnCode)) {
			new CommonDialog(mContext).setContent("是否确认删除")
					.setButtonText("确定", "取消")
					.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke)
					.setButtonTextColor(getResources().getColor(R.color.white),
							getResources().getColor(R.color.color_f6bb0b))
					.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
						@Override
						public void onClickButtonLeft() {
							operateProductInfo(productId, btnCode, "");
						}

						@Override
						public void onClickButtonRight() {
						}
					}).show();
			return;
		}

		if ("Modi".equals(btnCode)) {
			startActivityForResult(new Intent(mContext, EditGoodActivity.class).putExtra("productId", productId),
					1001);
			return;
		}

		if ("Down".equals(btnCode)) {
			new CommonDialog(mContext).setContent("是否确认下架")
					.setButtonText("确定", "取消")
					.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke)
					.setButtonTextColor(getResources().getColor(R.color.white),
							getResources().getColor(R.color.color_f6bb0b))
					.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
						@Override
						public void onClickButtonLeft() {
							operateProductInfo(productId, btnCode, "");
						}

						@Override
						public void onClickButtonRight() {
						}
					}).show();
			return;
		}

		// Only the share paths use shareInfoBean; the others need just the product id.
		if ("Share".equals(btnCode)) {//小程序
			ShareUtil.shareWxMiniProgram(shareInfoBean);
			return;
		}

		if ("UP".equals(btnCode)) {
			operateProductInfo(productId, btnCode, "");
			return;
		}

		// The stock value is gathered in a dialog and sent with the same "Stock" code.
		if ("Stock".equals(btnCode)) {
			updateStockDialog(btnCode, productId);
			return;
		}

		if ("ShareImg".equals(btnCode)) {//朋友圈
			shareWxMoments(shareInfoBean);
			return;
		}
	}

	/**
	 * Pull-down always reloads from page 1, which makes handleResponse replace the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mStartNum = 1;
		getMsProductList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Raised before the request; if the page fails, handleResponse steps back, so the next
		// pull-up asks for the same page again.
		mStartNum++;
		getMsProductList(false);
	}

	/**
	 * 更新库存弹窗
	 */
	private void updateStockDialog(final String btnCode, final String productId) {
		// Input is restricted to digits, and the text is passed as typed, so an empty entry is
		// sent as an empty StockNum. Both buttons hide the keyboard first.
		new CommonEditDialog(mContext).setTitle("请输入库存数量")
				.setButtonText("确定", "取消")
				.setEditHite("请输入库存数量")
				.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.bg_common_white_with_yellow_stroke)
				.setButtonTextColor(getResources().getColor(R.color.white),
						getResources().getColor(R.color.color_f6bb0b))
				.setEditTextInputType(InputType.TYPE_CLASS_NUMBER)
				.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonLeft(String s) {
						hideSoftInputFromWindow();
						operateProductInfo(productId, btnCode, s);
					}

					@Override
					public void onClickButtonRight() {
						hideSoftInputFromWindow();
					}
				}).show();
	}

	/**
	 * 朋友圈分享图文
	 */
	private void shareWxMoments(GoodManageVO.ShareInfoBean bean) {
		ShareUtil.getShareSDKAgree();
		// The paste text is copied, with a toast, before the share starts; the share itself
		// carries only the image, title and text.
		copyText(bean.PasteContent, true);
		Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setImageUrl(bean.SharePictUrl);
		sp.setTitle(bean.Info);
		sp.setText(bean.Info);
		// SHARE_IMAGE sends the picture at SharePictUrl; the listener only reports the outcome
		// through toasts.
		sp.setShareType(Platform.SHARE_IMAGE);
		wechatMoment.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				ToastUtil.showText(mContext, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				ToastUtil.showText(mContext, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				ToastUtil.showText(mContext, "分享取消");
			}
		});
		wechatMoment.share(sp);
	}

	/**
	 * 切换出售仓库下架的菜单
	 */
	private void setSelectMenu(String menuText) {
		// The page is reset before the fetch, so the new tab starts at page 1; an unknown status
		// leaves the tab selection as it was but still fetches.
		mStartNum = 1;
		if ("1".equals(mProductStatu)) {
			tv_menu_one.setSelected(true);
			tv_menu_two.setSelected(false);
			tv_menu_three.setSelected(false);
		} else if ("2".equals(mProductStatu)) {
			tv_menu_one.setSelected(false);
			tv_menu_two.setSelected(true);
			tv_menu_three.setSelected(false);
		} else if ("3".equals(mProductStatu)) {
			tv_menu_one.setSelected(false);
			tv_menu_two.setSelected(false);
			tv_menu_three.setSelected(true);
		}
		getMsProductList(false);
	}

	/**
	 * 处理菜单商品数量返回内容
	 *
	 * @param msgList 内容
	 */
	private void handleMenuResponse(List<GoodManageSVO.CountInfoListBean> msgList) {
		// Expects at least three entries in server order, mapped one to one onto the three tabs;
		// with fewer, get throws and the caller's catch treats the reply as failed. The tag set
		// here is what onClick later passes to setSelectMenu.
		GoodManageSVO.CountInfoListBean bean_one = msgList.get(0);
		if (!TextUtils.isEmpty(bean_one.StatuText)) {
			tv_menu_one.setTag(bean_one.StatuText);
			tv_menu_one.setText(bean_one.StatuText + "(" + bean_one.ProductNumber + ")");
			tv_menu_one.setOnClickListener(this);
		}
		GoodManageSVO.CountInfoListBean bean_two = msgList.get(1);
		if (!TextUtils.isEmpty(bean_two.StatuText)) {
			tv_menu_two.setTag(bean_two.StatuText);
			tv_menu_two.setText(bean_two.StatuText + "(" + bean_two.ProductNumber + ")");
			tv_menu_two.setOnClickListener(this);
		}
		GoodManageSVO.CountInfoListBean bean_three = msgList.get(2);
		if (!TextUtils.isEmpty(bean_three.StatuText)) {
			tv_menu_three.setTag(bean_three.StatuText);
			tv_menu_three.setText(bean_three.StatuText + "(" + bean_three.ProductNumber + ")");
			tv_menu_three.setOnClickListener(this);
		}
	}

	/**
	 * A null list, which covers parse and network failure, shows the failure view on page 1; on a
	 * later page it shows a toast and steps the page index back. An empty first page shows the
	 * failure view. An empty later page only shows a toast.
	 */
	private void handleResponse(List<GoodManageVO> msgList) {
		// Null stands for a failed request or an unreadable reply; refresh completes in every
		// branch so the pull indicator never stays spinning.
		if (msgList == null) {
			if (mStartNum > 1) {
				mStartNum--;
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			} else {
				mLoadingView.loadFailedsetContent();
			}
			lv_content.onRefreshComplete();
			return;
		}
		// An empty page 1 shows the failure view and leaves the old list and adapter in place; an
		// empty later page only toasts, and the index keeps its raised value.
		if (mStartNum == 1) {
			if (msgList.size() == 0) {
				mLoadingView.loadFailedsetContent();
				lv_content.onRefreshComplete();
				return;
			}
		} else {
			if (msgList.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}
		// Page 1 builds a fresh adapter bound to the current status, because the status decides
		// how each row is drawn; later pages reuse it and only notify it of the appended rows.
		if (mStartNum == 1) {
			mBeans = msgList;
			mAdpater = new GoodManageAdapter(mContext, mBeans, mProductStatu);
			mAdpater.setOnAdapterClickListener(this);
			lv_content.setAdapter(mAdpater);
		} else {
			mBeans.addAll(msgList);
			mAdpater.notifyDataSetChanged();
		}

		mLoadingView.loadSuccess();
		lv_content.onRefreshComplete();
	}

	/**
	 * Shared by all three request builders for the nonce and the timestamp.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the signing timestamp as 14 digits, year down to seconds.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Builds a signed request for one page of the current type, status and search text. Only
	 * onClickReload and the first load pass true for the loading view; refreshes and tab changes
	 * pass false.
	 */
	private void getMsProductList(final boolean showLoad) {
		// The nonce is a single digit from 0 to 9.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		//排序签名
		List<String> sortParameterList = new ArrayList<String>();
		// Every key signed here, app and device keys included, is ordered by SortUtil before the
		// string is built; only the token, timestamp, nonce, sign and business fields are added as
		// body parameters below.
		sortParameterList.add("b_app_id");
		sortParameterList.add("b_token_id");
		sortParameterList.add("b_timestamp");
		sortParameterList.add("b_nonce");
		sortParameterList.add("b_version");
		sortParameterList.add("b_device_id");
		sortParameterList.add("b_app_key");
		sortParameterList.add("searchKey");
		sortParameterList.add("productStatu");
		sortParameterList.add("pageIndex");
		sortParameterList.add("usertype");

		// Each key adds "key_value&" in the sorted order; any change in order or in a value
		// changes the MD5 sign, so signed values must match the sent ones.
		List<String> newList = SortUtil.listSort(sortParameterList);
		StringBuilder builder = new StringBuilder();
		for (String key : newList) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_" + b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("searchKey")) {
				builder.append("searchKey_" + mSearchContent + "&");
			} else if (key.equals("productStatu")) {
				builder.append("productStatu_" + mProductStatu + "&");
			} else if (key.equals("pageIndex")) {
				builder.append("pageIndex_" + mStartNum + "&");
			} else if (key.equals("usertype")) {
				builder.append("usertype_" + mProductType + "&");
			}
		}

		// Drops the trailing "&": for a builder of "a_1&b_2&" (length 8) it keeps the first 7
		// characters, giving "a_1&b_2". The key list is never empty, so the cut is always valid.
		String sign = builder.toString().substring(0, builder.toString().length() - 1);

		// The token is read again here, so it matches the value signed above as long as nothing
		// writes token_id in between.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("searchKey", mSearchContent);
		params.addBodyParameter("productStatu", mProductStatu);
		params.addBodyParameter("pageIndex", String.valueOf(mStartNum));
		params.addBodyParameter("usertype", mProductType);

		HttpClientUtils.getMsProductList(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Only the first load and a reload show the full loading view; pull refreshes rely
				// on the list's own indicator.
				if (showLoad) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "getMsProductList=" + responseInfo.result);
					// The reply is parsed twice: an outer Response whose data field holds the JSON
					// for GoodManageSVO.
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					GoodManageSVO svo = JSON.parseObject(response.data, GoodManageSVO.class);
					// Tab counts are updated before the list, and a throw in either step sends the
					// reply down the failure path.
					handleMenuResponse(svo.CountInfoList);
					handleResponse(svo.DataList);
					// A non-empty token_id from the server replaces the stored one, which the next
					// request signs and sends.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Parse errors and network errors take the same path, so handleResponse
					// applies the same page rules to both.
					handleResponse(null);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				handleResponse(null);
			}
		});
	}

	/**
	 * 操作商品
	 *
	 * @param ProductNO 商品ID
	 * @param code      操作码
	 * @param stockNum  库存数量
	 */
	private void operateProductInfo(final String ProductNO, final String code, String stockNum) {
		// Signs and sends one item operation; stockNum matters only for "Stock" and is sent empty
		// for the other codes.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		//排序签名
		List<String> sortParameterList = new ArrayList<String>();
		sortParameterList.add("b_app_id");
		sortParameterList.add("b_token_id");
		sortParameterList.add("b_timestamp");
		sortParameterList.add("b_nonce");
		sortParameterList.add("b_version");
		sortParameterList.add("b_device_id");
		sortParameterList.add("b_app_key");
		// The business keys here are ProductNO, Code and StockNum, joined to the shared keys and
		// sorted before signing, as in getMsProductList.
		sortParameterList.add("ProductNO");
		sortParameterList.add("Code");
		sortParameterList.add("StockNum");

		List<String> newList = SortUtil.listSort(sortParameterList);
		StringBuilder builder = new StringBuilder();
		for (String key : newList) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_" + b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("ProductNO")) {
				builder.append("ProductNO_" + ProductNO + "&");
			} else if (key.equals("Code")) {
				builder.append("Code_" + code + "&");
			} else if (key.equals("StockNum")) {
				builder.append("StockNum_" + stockNum + "&");
			}
		}

		String sign = builder.toString().substring(0, builder.toString().length() - 1);

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("ProductNO", ProductNO);
		params.addBodyParameter("Code", code);
		params.addBodyParameter("StockNum", stockNum);

		// The loading dialog opens in onStart and is dismissed first in both onSuccess and
		// onFailure, so it closes whatever the reply holds.
		HttpClientUtils.operateProductInfo(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "operateProductInfo=" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// Code 0 reloads page 1 of the current tab so counts and rows reflect the
					// change, then shows any server message.
					if (response.code == 0) {
						mStartNum = 1;
						getMsProductList(false);
						if (!TextUtils.isEmpty(response.message)) {
							ToastUtil.showText(mContext, response.message);
						}
					} else if (-2 == response.code) {
						groupProductDown(ProductNO, response.message);
					} else {
						if (!TextUtils.isEmpty(response.message)) {
							ToastUtil.showText(mContext, response.message);
						}
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * 团购商品的下架操作
	 */
	private void operateGroupProductInfo(String productNO) {
		// Same signing steps as operateProductInfo, with ProductNO as the only business key.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		//排序签名
		List<String> sortParameterList = new ArrayList<String>();
		sortParameterList.add("b_app_id");
		sortParameterList.add("b_token_id");
		sortParameterList.add("b_timestamp");
		sortParameterList.add("b_nonce");
		sortParameterList.add("b_version");
		sortParameterList.add("b_device_id");
		sortParameterList.add("b_app_key");
		sortParameterList.add("ProductNO");

		List<String> newList = SortUtil.listSort(sortParameterList);
		StringBuilder builder = new StringBuilder();
		for (String key : newList) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_" + b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			} else if (key.equals("ProductNO")) {
				builder.append("ProductNO_" + productNO + "&");
			}
		}

		String sign = builder.toString().substring(0, builder.toString().length() - 1);

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));

		params.addBodyParameter("ProductNO", productNO);

		// Unlike operateProductInfo, any non-empty server message is shown whatever the code, and
		// only code 0 reloads the list.
		HttpClientUtils.setGroupProductDown(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "operateGroupProductInfo=" + responseInfo.result);
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					if (!TextUtils.isEmpty(response.message)) {
						ToastUtil.showText(mContext, response.message);
					}
					if (response.code == 0) {
						mStartNum = 1;
						getMsProductList(false);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * Retry from the loading view's failure state: back to page 1 with the full loading view
	 * shown.
	 */
	@Override
	public void onClickReload() {
		mStartNum = 1;
		getMsProductList(true);
	}

	/**
	 * 下载图片并保存到相册目录，同名文件先删除
	 */
	private void savePic() throws Exception {
		// Reads mShareImg as the download address; a failure here or when writing the file is
		// thrown to the caller.
		Bitmap bitmap = BitmapFactory.decodeStream(getImageStream(mShareImg));
		// mkdir creates only the last directory level, so the parent path must already exist for
		// the file write to work.
		File file = new File(ALBUM_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		// The current time in milliseconds prefixes the name, so each save normally writes a new
		// file; the delete only matters if that exact name already exists.
		File file2 = new File(ALBUM_PATH + System.currentTimeMillis() + mfileName);
		if (file2.exists()) {
			file2.delete();
		}
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file2));
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
		bufferedOutputStream.flush();
		bufferedOutputStream.close();
		//通知媒体库扫描图片
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// The broadcast asks the media scanner to index the new file so it appears in the gallery.
		intent.setData(Uri.fromFile(file2));
		sendBroadcast(intent);
	}

	/**
	 * @param path imageurl
	 * @return 通过传入的url获取图片流
	 * @throws Exception
	 */
	public InputStream getImageStream(String path) throws Exception {
		// Opens a GET connection with a 5000 ms connect timeout and returns the body stream only
		// for HTTP 200.
		URL url = new URL(path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(5 * 1000);
		connection.setRequestMethod("GET");   //GET方式请求
		// Any other status returns null, not a stream.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return connection.getInputStream();
		}
		return null;
	}

	/**
	 * 把文字复制到剪贴板
	 *
	 * @param s 要复制的文字
	 */
	@SuppressWarnings("deprecation")
	private void copyText(String s, boolean isShowOk) {
		if (!TextUtils.isEmpty(s)) {
			// The check is strictly greater than Honeycomb, so Honeycomb itself uses the older
			// text clipboard; newer levels use ClipData with the label "copy".
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("copy", s);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(s);
			}
			// The toast appears only after text was copied; null or empty input skips both the
			// copy and the toast.
			if (isShowOk) {
				ToastUtil.showBigText(mContext, "分享文案已自动复制，请粘贴分享");
			}
		}
	}
}
