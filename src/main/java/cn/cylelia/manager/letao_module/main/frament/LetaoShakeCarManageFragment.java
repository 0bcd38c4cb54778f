/*
 * Runs the marketing-device management tab. It loads a summary from the server and shows it: total
 * income, the balance to settle, the user's devices, two income lists and videos. Taps on the
 * title menu, the header buttons and each device row open screens or dialogs, or send signed
 * server calls. Every request signs the same way: a list of parameter keys is ordered by
 * SortUtil.listSort, each key is written as key_value& with its value, the last '&' is cut off,
 * and the MD5 of that string is sent as b_sign. Binding a device takes two steps that share
 * mScanUniqueId and mScanBindType: onItemBindClick records the row and code type, the scanner
 * returns through onActivityResult, and bindQRCode sends both values and updates the row in place.
 * Each response's non-empty token_id replaces the stored token, so the next request signs with it.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CountDownDialog;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartModuleActivity;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoStudyCenterActivity;
import cn.cylelia.manager.letao_module.main.adapter.LetaoShakeCarManageVideoAdapter;
import cn.cylelia.manager.letao_module.main.view.LetaoShakeCarManageRightPop;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoShakeCarManageDzpSYAdapter;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoShakeCarManageMyCarAdapter;
import cn.cylelia.manager.letao_module.shakecar.adapter.LetaoShakeCarManageSYAdapter;
import cn.cylelia.manager.letao_module.shakecar.bean.DzpCopyVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoEquilibrateInfoVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManageVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManageVO.MyKidRideListBean;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoLongRangeTopScoresActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoMyIncomeActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManageBindModuleStepActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarManagePZDtailActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoShakeCarVideoActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoStockManageActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoTurntablePrizeSettingActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.UploadFaultActivity;
import cn.cylelia.manager.letao_module.shakecar.view.DzpCopyDialog;
import cn.cylelia.manager.letao_module.shakecar.view.LetaoModifyConfigureDialog;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LetaoShakeCarManageFragment extends BaseFragment implements View.OnClickListener,
		LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<ScrollView>,
		LetaoShakeCarManageMyCarAdapter.OnAdapterListener, LetaoShakeCarManageRightPop.OnPopClickListener {
	/**
	 * Title-bar button that opens LetaoShakeCarManageRightPop; init hides it when the stored
	 * is_assistant flag is "1".
	 */
	private ImageView iv_btnRight;
	/**
	 * Pull-to-refresh wrapper for the whole page; only pull-from-start is enabled, and its refresh
	 * goes to onPullDownToRefresh.
	 */
	private PullToRefreshScrollView sv_content;
	private LoadingView loadingView;
	// 我的设备
	private TextView tv_shake_car_count,tv_money_left,tv_money_right,tv_kf_phone;
	/**
	 * Height-fixed lists inside the scroll view; each is bound to a new adapter whenever a load
	 * brings a non-empty list for it.
	 */
	private HeightFixedListView lv_shake_car,lv_sy_detail,lv_dzp_sy_detail;
	private HeightFixedGridView gv_video;
	/**
	 * Backing list of the device adapter. Each non-empty load replaces the reference with the
	 * server's list, and an empty load clears it. bindQRCode changes its items in place, so the
	 * adapter must still hold this same list when it is notified.
	 */
	private List<MyKidRideListBean> mMyKidRideList = new ArrayList<LetaoShakeCarManageVO.MyKidRideListBean>();
	private LetaoShakeCarManageMyCarAdapter mMyCarAdapter;
	/**
	 * Read once in init; only the exact value "1" hides the right menu button.
	 */
	private String mIsAssistant;
	/**
	 * Shared between the two steps of a bind. onItemBindClick writes them and bindQRCode reads
	 * them after the scan returns, so a scan result always binds to the most recently tapped row.
	 */
	private String mScanUniqueId,mScanBindType;
	/**
	 * Overlay that shows the tip image for the chosen code type. Tapping the image starts the
	 * scanner; tapping the overlay itself only hides it.
	 */
	private RelativeLayout rela_scan_code_help;
	private LinearLayout ll_dzp_sy_content;
	/**
	 * Image options built once in init and reused for every tip image load.
	 */
	private DisplayImageOptions mImaegOptions;
	private ImageView iv_scan_code_help;
	/**
	 * RuleUrl from the last successful load; it is null until then and is passed to the web screen
	 * as it is.
	 */
	private String mRuleUrl;
	/**
	 * RepairMobile from the last successful load; tapping the underlined phone text dials it.
	 */
	private String mKfPhone;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating and init() run only while mRootView is null, so a reused root view is neither
		// rebuilt nor reloaded when the view is created again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_shake_car_manage, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void init() {
		// Read once at init, so a later change to the stored flag only affects the menu button
		// after the root view is built again.
		mIsAssistant = SharePre.getInstance(mContext).getValue("is_assistant", "");
		
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and keeps no alpha. Both
		// failed and empty-URI loads fall back to the no-image drawable.
		mImaegOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.ic_no_image_default)
				.showImageOnLoading(R.drawable.loading_default)
				.showImageForEmptyUri(R.drawable.ic_no_image_default).build();
		
		findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titlebarCommon_tv_title))
		.setText("营销设备管理");
		
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setImageResource(R.drawable.good_detail_top_right);
		iv_btnRight.setOnClickListener(this);

		sv_content = (PullToRefreshScrollView) findViewById(R.id.sv_letao_shake_car_manage_content);
		// Only pull-down from the top triggers a refresh; onPullUpToRefresh is left empty.
		sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		sv_content.setOnRefreshListener(this);
		// The scroll view takes focus here, and each embedded list or grid below is made
		// non-focusable, so none of them takes focus away from it.
		sv_content.setFocusableInTouchMode(true);  
		sv_content.setFocusable(true);  
		sv_content.requestFocus();
		
		// 顶部数据
		tv_money_left = (TextView) findViewById(R.id.tv_shake_car_manage_money_left);
		tv_money_right = (TextView) findViewById(R.id.tv_shake_car_manage_money_right);
		findViewById(R.id.tv_shake_car_manage_sypz_btn).setOnClickListener(this);
		findViewById(R.id.tv_shake_car_manage_pz_detail_btn).setOnClickListener(this);
		findViewById(R.id.tv_shake_car_manage_shake_car_active).setOnClickListener(this);
		// 我的摇摇车
		tv_shake_car_count = (TextView) findViewById(R.id.tv_shake_car_manage_shake_car_count);
		lv_shake_car = (HeightFixedListView) findViewById(R.id.lv_shake_car_manage_shake_car);
		lv_shake_car.setFocusable(false);
		
		tv_kf_phone = (TextView) findViewById(R.id.lv_shake_car_manage_kf_phone);
		// OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags the view already has and adds the
		// underline.
		tv_kf_phone.setPaintFlags(tv_kf_phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv_kf_phone.setOnClickListener(this);
		
		findViewById(R.id.lv_shake_car_manage_sbgz).setOnClickListener(this);
		findViewById(R.id.lv_shake_car_manage_sy_detail_btn).setOnClickListener(this);
		lv_sy_detail = (HeightFixedListView) findViewById(R.id.lv_shake_car_manage_sy_detail);
		lv_sy_detail.setFocusable(false);
		
		ll_dzp_sy_content = (LinearLayout) findViewById(R.id.ll_shake_car_manage_dzp_sy_content);
		findViewById(R.id.lv_shake_car_manage_dzp_sy_detail_btn).setOnClickListener(this);
		lv_dzp_sy_detail = (HeightFixedListView) findViewById(R.id.lv_shake_car_manage_dzp_sy_detail);
		lv_dzp_sy_detail.setFocusable(false);
		
		// 微功能视频
		findViewById(R.id.tv_shake_car_manage_video_more).setOnClickListener(this);
		gv_video = (HeightFixedGridView) findViewById(R.id.gv_shake_car_manage_video);
		gv_video.setFocusable(false);
		
		// 扫码帮助
		rela_scan_code_help = (RelativeLayout) findViewById(R.id.rela_shake_car_manage_scan_code_help);
		iv_scan_code_help = (ImageView) findViewById(R.id.iv_shake_car_manage_scan_code_help);
		rela_scan_code_help.setOnClickListener(this);
		iv_scan_code_help.setOnClickListener(this);
		
		loadingView = (LoadingView) findViewById(R.id.loadingview_common);
		loadingView.setLoadCallback(this);
		
		// Only the exact value "1" hides the menu button; an empty or any other stored value shows
		// it.
		if (!TextUtils.isEmpty(mIsAssistant)&&"1".equals(mIsAssistant)) {
			iv_btnRight.setVisibility(View.GONE);
		}else{
			iv_btnRight.setVisibility(View.VISIBLE);
		}
		
		// The first load shows the full loading view, unlike the quiet reloads that follow
		// actions.
		getKidRideIndex(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnRight:
			new LetaoShakeCarManageRightPop(mContext, this)
			.showPopupWindow(v);
			break;
		// 扫码帮助
		case R.id.iv_shake_car_manage_scan_code_help:
			// The overlay is hidden before the scanner starts. The scan result returns to
			// onActivityResult under request code 123 and is bound with the values stored by
			// onItemBindClick.
			rela_scan_code_help.setVisibility(View.GONE);
			intent = new Intent(mContext, ScanCodeActivity.class);
			intent.putExtra("fromtpe", 1);
			startActivityForResult(intent, 123);
			break;
		case R.id.rela_shake_car_manage_scan_code_help:
			rela_scan_code_help.setVisibility(View.GONE);
			break;
		// 顶部数据
		case R.id.tv_shake_car_manage_sypz_btn:
			// The settle button first asks the server for settlement details; the dialog built
			// from the reply decides whether to pay online or just confirm.
			getEquilibrateInfo();
			break;
		case R.id.tv_shake_car_manage_pz_detail_btn:
			startActivity(new Intent(mContext, LetaoShakeCarManagePZDtailActivity.class));
			break;
		case R.id.tv_shake_car_manage_shake_car_active:
			// mRuleUrl comes from the last load, so before the first successful load the web
			// screen receives null.
			startActivity(new Intent(mContext, LetaoWebSiteActivity.class)
					.putExtra("url", mRuleUrl));
			break;
		// 我的设备
		case R.id.lv_shake_car_manage_sbgz:
			startActivity(new Intent(mContext, UploadFaultActivity.class));
			break;
		case R.id.lv_shake_car_manage_sy_detail_btn:
			startActivity(new Intent(mContext, LetaoMyIncomeActivity.class));
			break;
		case R.id.lv_shake_car_manage_kf_phone:
			DialogUtil.callPhone(mContext, mKfPhone, true);
			break;
		// Both income detail buttons open the same income screen with no extras.
		case R.id.lv_shake_car_manage_dzp_sy_detail_btn:
			startActivity(new Intent(mContext, LetaoMyIncomeActivity.class));
			break;
		// 微功能视频
		case R.id.tv_shake_car_manage_video_more:
			startActivity(new Intent(mContext, LetaoShakeCarVideoActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called from LetaoShakeCarManageRightPop when its first entry is chosen; the bind-module
	 * screen opens without a result request.
	 */
	@Override
	public void onRightMenuOne() {
		// 绑定模块
		startActivity(new Intent(mContext, LetaoShakeCarManageBindModuleStepActivity.class));
	}

	@Override
	public void onRightMenuTwo() {
		// 编辑启动模块
		Intent intent = new Intent(mContext, LetaoManageEditStartModuleActivity.class);
		intent.putExtra("fromtpe", "4");
		// Request code 124, so a RESULT_OK return triggers a quiet reload in onActivityResult.
		startActivityForResult(intent, 124);
	}
	
	@Override
	public void onRightMenuThree() {
		// 排行榜
		startActivity(new Intent(mContext, LetaoLongRangeTopScoresActivity.class));
	}
	
	@Override
	public void onRightMenuFour() {
		// 学习中心
		startActivity(new Intent(mContext, LetaoStudyCenterActivity.class));
	}
	
	/**
	 * Prepares a bind without scanning yet. It stores the row's UniqueId and the action code, then
	 * shows that row's tip image in the overlay; the scan only starts when the user taps the
	 * image.
	 */
	@Override
	public void onItemBindClick(MyKidRideListBean item,  String scanBindType) {
		// 绑定设备
		mScanUniqueId = item.UniqueId;
		// For a device code the action depends on the row type. Example: scanBindType "1" on a row
		// with Type 4 stores "4", and on any other Type stores "1"; types "2" and "3" are stored
		// unchanged.
		if ("1".equals(scanBindType)) {// 设备码
			if (item.Type==4) {
				mScanBindType = "4";
			}else{
				mScanBindType = "1";
			}
		}else{// 库存码、付款码
			mScanBindType = scanBindType;
		}
		// The tip image follows the code type: equipment id, payment code or stock code tip. Any
		// other type leaves the URL empty.
		String imageUrl = "";
		if ("1".equals(scanBindType)) {
			imageUrl = item.EquipmentIdTip;
		} else if ("2".equals(scanBindType)) {
			imageUrl = item.PaymentCodeTip;
		} else if ("3".equals(scanBindType)) {
			imageUrl = item.StockCodeTip;
		}
		ImageLoader.getInstance().displayImage(imageUrl, iv_scan_code_help, 
				mImaegOptions);
		rela_scan_code_help.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens stock management for the row's StockCode under request 124, so returning with
	 * RESULT_OK reloads the page.
	 */
	@Override
	public void onItemStockClick(MyKidRideListBean item) {
		// 库存管理
		Intent intent = new Intent(mContext, LetaoStockManageActivity.class);
		intent.putExtra("fromtpe", 1);
		intent.putExtra("stockcode", item.StockCode);
		startActivityForResult(intent, 124);
	}
	
	/**
	 * Opens a dialog filled with the row's PlayTime and Price; its right button sends the entered
	 * seconds and coins for the row's EquipmentId.
	 */
	@Override
	public void onItemSetCoinClick(final MyKidRideListBean item) {
		// 设置金币
		new LetaoModifyConfigureDialog(getActivity())
		.setContent(item.PlayTime, item.Price)
		.setOnClickButtonListener(new LetaoModifyConfigureDialog.OnClickButtonListener() {
			
			@Override
			public void onClickButtonRight(String seconds,
					String coins) {
				setShakeCarstartoverDuration(item.EquipmentId,seconds,coins);
			}
		})
		.show();
	}

	@Override
	public void onItemAwardClick(MyKidRideListBean item) {
		// 奖品设置
		Intent intent = new Intent(mContext, LetaoTurntablePrizeSettingActivity.class);
		intent.putExtra("mac_code", item.MacCode);
		intent.putExtra("set_way", item.IsSetPrize);
		startActivityForResult(intent, 124);
	}
	
	/**
	 * Created once and reused for every row. Each call resets its offline URL, online URL, break
	 * duration and listener before showing it.
	 */
	private CountDownDialog mCountDownDialog;
	@Override
	public void onItemRefreshCode(MyKidRideListBean item) {
		// 刷新二维码
		if (mCountDownDialog==null) {
			mCountDownDialog = new CountDownDialog(mContext);
		}
		mCountDownDialog.setRefresh(item.OfflineUrl, item.OnlineUrl, item.BreakDuration);
		mCountDownDialog.setOnRefreshListener(new CountDownDialog.OnRefreshListener() {
			
			@Override
			public void onRefreshError() {
				ToastUtil.showText(mContext, "刷新失败，请稍后重试！");
			}
		})
		.show();
	}
	
	/**
	 * Holds the last copy-text dialog; getVirtualDZPText makes a new one for every successful
	 * fetch.
	 */
	private DzpCopyDialog mDzpCopyDialog;
	@Override
	public void onItemDzpCopyRecharge(MyKidRideListBean item) {
		// VirtualDZPButton 1 fetches the copy text from the server, and 2 opens the edit screen
		// for this MacCode under request 124; any other value does nothing.
		if (1 == item.VirtualDZPButton) {// 获取复制文案
			getVirtualDZPText(item.MacCode);
		} else if(2 == item.VirtualDZPButton) {
			Intent intent = new Intent(mContext, LetaoManageEditStartModuleActivity.class);
			intent.putExtra("fromtpe", "4");
			intent.putExtra("mac_code", item.MacCode);
			startActivityForResult(intent, 124);
		}
	}
	
	@Override
	public void onItemExpress(MyKidRideListBean item) {
		// Copies ExpressNumber to the clipboard, then opens the ExpressNo field as a web page URL.
		StringUtil.copyText(mContext, item.ExpressNumber, "物流单号复制成功");
		startActivity(new Intent(mContext, LetaoWebSiteActivity.class)
		.putExtra("url", item.ExpressNo));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns are handled; a cancelled scan or screen does nothing, including
		// no reload.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 123:// 扫码绑定
				// The scanned text is the code that bindQRCode sends once the user confirms.
				final String content = data.getStringExtra("content");
				
				final CommonDialog dialog = new CommonDialog(mContext);
				dialog.setButtonText("确定", "取消");
				dialog.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.shape_yellow_round_text_bg);
				dialog.setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b));
				String message = "";
				// Actions "1" and "4" share the device wording; "2" and "3" name the payment and
				// stock codes. Any other stored value leaves the message blank.
				if ("1".equals(mScanBindType)||"4".equals(mScanBindType)) {
					message = "是否确认关联到此营销设备？";
				}else if("2".equals(mScanBindType)){
					message = "是否确认将此付款码绑定此营销设备？";
				}else if("3".equals(mScanBindType)){
					message = "是否确认将此库存码绑定此营销设备？";
				}
				dialog.setContent(message);
				dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

					@Override
					public void onClickButtonRight() {
					}

					@Override
					public void onClickButtonLeft() {
						bindQRCode(content);
					}
				}).show();
				break;
			// Any screen started with 124 that returns OK causes a quiet reload with no loading
			// view.
			case 124:
				getKidRideIndex(false);
				break;
			// Request 126 confirms in the little-store theme and binds through
			// bindQRCodeIsVirtualGame. That call sends only the scanned code, not the row id or
			// action.
			case 126:
				final String scanContent = data.getStringExtra("content");
				CommonDialog dialog2 = new CommonDialog(mContext);
				dialog2.setContent("请确认是否绑定该设备码")
				.setLittleStoreTheme()
				.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

					@Override
					public void onClickButtonRight() {
					}

					@Override
					public void onClickButtonLeft() {
						bindQRCodeIsVirtualGame(scanContent);
					}
				}).show();
				break;
			default:
				break;
			}
		}
	}

	// 停止刷新
	private static final int HANDLE_ONREFRESHCOMPLETE = 1006;
	/**
	 * Message ids for mHandler: 1006 stops the pull-to-refresh indicator and 1001 reloads the page
	 * after a successful payment.
	 */
	private static final int HANDLE_GETKIDRIDEINDEX = 1001;
	/**
	 * Renders one summary response. A null argument stands for any failure and switches the
	 * loading view to its failed state. Otherwise each section is filled and loadSuccess is called
	 * last.
	 */
	private void handleShakeCarManageData(LetaoShakeCarManageVO data) {
		// Posted before the null check, so the pull indicator stops 500 ms later on success and on
		// failure alike.
		mHandler.sendEmptyMessageDelayed(HANDLE_ONREFRESHCOMPLETE, 500);
		if (data == null) {
			loadingView.loadFailedsetContent();
			return;
		}
		mRuleUrl = data.RuleUrl;
		// 顶部数据
		tv_money_left.setText(data.TotalIncome);
		tv_money_right.setText(data.ToEquilibrateAmount);
		// 我的设备
		if (data.MyKidRideList!=null&&data.MyKidRideList.size()>0) {
			tv_shake_car_count.setText("（共"+ data.MyKidRideList.size() +"台）");
			mMyKidRideList = data.MyKidRideList;
			// A new adapter is built on every non-empty load, and this fragment is attached again
			// as its row listener.
			mMyCarAdapter = new LetaoShakeCarManageMyCarAdapter(getActivity(), mMyKidRideList);
			mMyCarAdapter.setOnAdapterListener(this);
			lv_shake_car.setAdapter(mMyCarAdapter);
		}else{
			tv_shake_car_count.setText("（共0台）");
			// Clears the list the adapter already holds, then notifies it if one exists, so old
			// rows disappear on an empty reply.
			mMyKidRideList.clear();
			if (mMyCarAdapter != null) {
				mMyCarAdapter.notifyDataSetChanged();
			}
		}
		mKfPhone = data.RepairMobile;
		tv_kf_phone.setText(mKfPhone);
		
		// 我的设备盈利
		if (data.MyIncomeList!=null&&data.MyIncomeList.size()>0) {
			lv_sy_detail.setAdapter(new LetaoShakeCarManageSYAdapter(mContext, data.MyIncomeList));
		}
		// The turntable income section is shown only when its list has entries, and hidden
		// otherwise.
		if (data.DZPIncomeList!=null&&data.DZPIncomeList.size()>0) {
			ll_dzp_sy_content.setVisibility(View.VISIBLE);
			lv_dzp_sy_detail.setAdapter(new LetaoShakeCarManageDzpSYAdapter(mContext, data.DZPIncomeList));
		}else{
			ll_dzp_sy_content.setVisibility(View.GONE);
		}
		// 微功能视频
		if (data.VideoList!=null&&data.VideoList.size()>0) {
			gv_video.setAdapter(new LetaoShakeCarManageVideoAdapter(mContext, data.VideoList, 1));
		}
		
		// 成功后正确显示界面
		loadingView.loadSuccess();
	}
	
	/**
	 * One SecureRandom is shared by every request, and it only ever produces a one-digit nonce.
	 */
	private Random random = new SecureRandom();
	/**
	 * Gives a 14-digit timestamp: year, month, day, hour, minute and second, with no separators.
	 */
	private SimpleDateFormat sTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Starts settlement by asking the server for its details, then shows a dialog whose left
	 * button either pays online or confirms directly.
	 */
	private void getEquilibrateInfo() {
		// nextInt(10) returns 0 to 9, so the nonce is always one digit, such as "7".
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");

		// The signature pieces follow the order that SortUtil.listSort returns, so the same keys
		// always give the same string.
		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		// Each key in the ordered list appends one key_value& piece, with the value taken from
		// config, the stored token, or this request's timestamp and nonce.
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			}
		}
		// Cuts the trailing '&'. For example, the pieces "b_nonce_7&" and "b_version_X&" give
		// "b_nonce_7&b_version_X". The loop always writes at least one piece, so length − 1 is
		// never negative.
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		// The body carries only the token, timestamp, nonce and sign. The app id, app key, version
		// and device id appear only inside the signed string.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));

		HttpClientUtils.getEquilibrateInfo(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// onStart shows the blocking progress dialog, and both the success and
						// failure callbacks dismiss it.
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							dismissLD();
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							// Code 0 means success; any other code shows the server's message as a
							// toast.
							if (response.code == 0) {
								final LetaoEquilibrateInfoVO infoVO = JSON.parseObject(
										response.data, LetaoEquilibrateInfoVO.class);
								
								final CommonDialog dialog = new CommonDialog(mContext);
								dialog.setButtonText("在线支付", "取消平账");
								dialog.setButtonBgColor(R.drawable.bg_common_yellow, R.drawable.shape_yellow_round_text_bg);
								dialog.setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b));
								dialog.setContent(infoVO.Content)
								.setContentGravityLeft();
								dialog.setTitle(infoVO.Title)
								.setTitleVisible(true);
								// EquiliType "1" keeps the online-payment label. Any other value
								// relabels the left button as a direct confirm, matching the
								// branch in onClickButtonLeft.
								if (!"1".equals(infoVO.EquiliType)) {
									dialog.setButtonText("确定平账", "取消平账");
								}
								dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

									@Override
									public void onClickButtonRight() {
									}

									@Override
									public void onClickButtonLeft() {
										// "1" fetches WeChat payment info for this EndTimeString;
										// any other type confirms the settlement with the same
										// string.
										if ("1".equals(infoVO.EquiliType)) {
											toEquilibrateGetWeiXinPayInfo(infoVO.EndTimeString);
										}else{
											confirmToEquilibrate(infoVO.EndTimeString);
										}
									}
								}).show();
							} else {
								ToastUtil
										.showText(mContext, response.message);
							}
							// Stores a non-empty returned token_id whatever the code was, so the
							// next signature uses the new token.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}
	/**
	 * 平账获取微信支付信息
	 */
	private void toEquilibrateGetWeiXinPayInfo(String end_time_string) {
		// Signs the same base keys plus end_time_string, and sends that value unchanged in the
		// body so the signed and sent values match.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");
		list1.add("end_time_string");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			} else if (str.equals("end_time_string")) {
				ms.append("end_time_string" + "_" + end_time_string + "&");
			}
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));
		params.addBodyParameter("end_time_string", end_time_string);

		HttpClientUtils.toEquilibrateGetWeiXinPayInfo(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							dismissLD();
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							if (response.code == 0) {
								// The server's data is parsed straight into a PayInfo and paid
								// through type 3, which getPayment maps to WXPay.
								PayInfo payInfo = JSON.parseObject(response.data, PayInfo.class);
								pay(payInfo, 3);
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}
	/**
	 * 确认平账
	 */
	private void confirmToEquilibrate(String end_time_string) {
		// Signs and sends the same fields as the WeChat info request, but on the confirm endpoint;
		// success leads to a quiet reload so the new balance shows.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");
		list1.add("end_time_string");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			} else if (str.equals("end_time_string")) {
				ms.append("end_time_string" + "_" + end_time_string + "&");
			}
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));
		params.addBodyParameter("end_time_string", end_time_string);

		HttpClientUtils.confirmToEquilibrate(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							dismissLD();
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							if (response.code == 0) {
								// A successful confirm refreshes the summary without the loading
								// view.
								getKidRideIndex(false);
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 摇摇车在线支付
	 */
	private void pay(PayInfo payInfo, int type) {
		// Maps the pay type to a Payment from getPayment: 1 gives Alipay and 3 gives WeChat. Any
		// other type leaves the payment null.
		Payment payment = null;
		switch (type) {
		case 1:// 支付宝
			payment = getPayment(1);
			break;
		case 3:// 微信
			payment = getPayment(3);
			break;
		default:
			break;
		}
		PaymentManager.getInstance().invokePay(payment, payInfo,
				new PaymentManager.PaymentResultListener() {

					@Override
					public void onPaySuccess(PayInfo payInfo) {
						ToastUtil.showText(mContext, "支付成功");
						// The reload goes through mHandler under HANDLE_GETKIDRIDEINDEX instead of
						// calling getKidRideIndex directly.
						mHandler.sendEmptyMessage(HANDLE_GETKIDRIDEINDEX);
					}

					@Override
					public void onPayFail(PayInfo payInfo, int errorCode,
							String errorMsg) {
						ToastUtil.showText(mContext, errorMsg);
						mHandler.sendEmptyMessage(1002);
					}
				});
	}

	/**
	 * 支付动作
	 */
	private Payment getPayment(int type) {
		// Creates a new Payment for each call and binds it to the current hosting activity before
		// returning it.
		Payment payment = null;
		switch (type) {
		case 1:// 支付宝
			payment = new Alipay();
			break;
		case 3:// 微信
			payment = new WXPay();
			break;
		default:
			break;
		}
		if (payment != null) {
			payment.setActivity(getActivity());
		}
		return payment;
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. It handles the refresh-complete
	 * and post-payment reload messages; other ids fall through.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_ONREFRESHCOMPLETE:
				sv_content.onRefreshComplete();
				break;
			case HANDLE_GETKIDRIDEINDEX:// 支付成功
				getKidRideIndex(false);
				break;
			}
		}

	};
	
	@Override
	public void onClickReload() {
		// The failed view's reload button repeats the first load, with the full loading view.
		getKidRideIndex(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down refresh reloads quietly, and handleShakeCarManageData later stops the
		// indicator.
		getKidRideIndex(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	
	/**
	 * 获取营销设备管理首页数据
	 */
	private void getKidRideIndex(final boolean showLoading) {
		
		// Fetches the summary, signed with only the base keys. showLoading picks between the full
		// loading view and a quiet reload that keeps the current content on screen.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			}
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));

		HttpClientUtils.getKidRideIndex(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Quiet reloads skip loading(), so the content already shown stays visible
						// while the request runs.
						if (showLoading) {
							loadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The page renders whatever response.data parses into, without checking
						// response.code; a null result leads to the failed state in
						// handleShakeCarManageData.
						try {
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							LetaoShakeCarManageVO data = JSON.parseObject(
									response.data, LetaoShakeCarManageVO.class);
							handleShakeCarManageData(data);
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							// Parse errors and network failures both go through the same null
							// path, which shows the failed view and stops the pull indicator.
							handleShakeCarManageData(null);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handleShakeCarManageData(null);
					}
				});
	}
	/**
	 * 设置启动时长和金币
	 */
	private void setShakeCarstartoverDuration(String code, String seconds,String coins) {
		// Signs the base keys plus seconds, coins, Code and Type. Type is always "2", and Code is
		// the row's EquipmentId; every one of these values is also sent in the body.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");
		list1.add("seconds");
		list1.add("coins");
		list1.add("Code");
		list1.add("Type");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			} else if (str.equals("seconds")) {
				ms.append("seconds" + "_" + seconds + "&");
			} else if (str.equals("coins")) {
				ms.append("coins" + "_" + coins + "&");
			} else if (str.equals("Code")) {
				ms.append("Code" + "_" + code + "&");
			} else if (str.equals("Type")) {
				ms.append("Type" + "_" + "2" + "&");
			}
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));
		params.addBodyParameter("seconds", seconds);
		params.addBodyParameter("coins", coins);
		params.addBodyParameter("Code", code);
		params.addBodyParameter("Type", "2");

		HttpClientUtils.setMachineStartInfo(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The progress dialog is dismissed before parsing, and the server's
						// message is shown as a toast for success and error codes alike.
						dismissLD();
						try {
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							ToastUtil.showText(mContext,
									response.message);
							if (response.code == 0) {
								getKidRideIndex(false);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							dismissLD();
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}
	/**
	 * 摇摇车绑定设备码
	 */
	private void bindQRCodeIsVirtualGame(String code) {
		// Binds a scanned code on its own: only the code is signed and sent, with no row id or
		// action.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");
		list1.add("code");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			} else if (str.equals("code")) {
				ms.append("code" + "_" + code + "&");
			} 
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));
		params.addBodyParameter("code", code);

		HttpClientUtils.bindQRCodeIsVirtualGame(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissLD();
						try {
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							ToastUtil.showText(mContext,
									response.message);
							// Success reloads the whole page quietly, because there is no row to
							// update in place.
							if (response.code == 0) {
								getKidRideIndex(false);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}

	/**
	 * 摇摇车绑定设备码
	 */
	private void bindQRCode(String code) {
		// Sends the scanned code with the UniqueId and action that onItemBindClick stored. Both
		// are signed as unique_id and action, and sent in the body under the same names.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");
		list1.add("code");
		list1.add("unique_id");
		list1.add("action");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			} else if (str.equals("code")) {
				ms.append("code" + "_" + code + "&");
			} else if (str.equals("unique_id")) {
				ms.append("unique_id" + "_" + mScanUniqueId + "&");
			} else if (str.equals("action")) {
				ms.append("action" + "_" + mScanBindType + "&");
			}
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));
		params.addBodyParameter("code", code);
		params.addBodyParameter("unique_id", mScanUniqueId);
		params.addBodyParameter("action", mScanBindType);

		HttpClientUtils.bindQRCode(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							dismissLD();
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							ToastUtil.showText(mContext,
									response.message);
							// On success the returned row is copied into the matching local rows
							// field by field instead of reloading the page; fields not listed here
							// keep their old values.
							if (response.code == 0) {
								MyKidRideListBean data = JSON.parseObject(
										response.data, MyKidRideListBean.class);
								for (MyKidRideListBean item : mMyKidRideList) {
									// Each row whose UniqueId equals the stored id is updated;
									// other rows and the device count stay unchanged.
									if (item.UniqueId.equals(mScanUniqueId)) {
										item.PaymentCode = data.PaymentCode;
										item.EquipmentId = data.EquipmentId;
										item.CanChangeImei = data.CanChangeImei;
										item.ExpressNo = data.ExpressNo;
										item.ExpressNumber = data.ExpressNumber;
										item.Warranty = data.Warranty;
										item.StockCode = data.StockCode;
										item.StockNumber = data.StockNumber;
										item.StockCodeTip = data.StockCodeTip;
										item.PaymentCodeTip = data.PaymentCodeTip;
										item.EquipmentIdTip=data.EquipmentIdTip;
										item.IsSetPrize = data.IsSetPrize;
										item.MarketingSetting = data.MarketingSetting;
									}
								}
								// Notifies the current adapter, which holds mMyKidRideList, so the
								// patched rows redraw.
								mMyCarAdapter.notifyDataSetChanged();
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}

	/**
	 * 获取复制文案
	 */
	private void getVirtualDZPText(String macCode) {
		// Signs the base keys plus MacCode, with the capitalised key name used in both the
		// signature and the body.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timeStamp = sTimeFormat.format(date);
		List<String> list1 = new ArrayList<String>();
		list1.add("b_app_id");
		list1.add("b_token_id");
		list1.add("b_timestamp");
		list1.add("b_nonce");
		list1.add("b_version");
		list1.add("b_device_id");
		list1.add("b_app_key");
		list1.add("MacCode");

		List<String> resultList = SortUtil.listSort(list1);

		StringBuilder ms = new StringBuilder();
		for (String str : resultList) {
			if (str.equals("b_app_id")) {
				ms.append("b_app_id" + "_" + "APP_ID_PLACEHOLDER&");
			} else if (str.equals("b_token_id")) {
				ms.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				ms.append("b_timestamp" + "_" + timeStamp + "&");
			} else if (str.equals("b_nonce")) {
				ms.append("b_nonce" + "_" + nonce + "&");
			} else if (str.equals("b_version")) {
				ms.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				ms.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				ms.append("b_app_key" + "_" + "APP_KEY_PLACEHOLDER&");
			} else if (str.equals("MacCode")) {
				ms.append("MacCode" + "_" + macCode + "&");
			} 
		}
		String mystring = ms.toString().substring(0, ms.toString().length() - 1);

		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timeStamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(mystring));
		params.addBodyParameter("MacCode", macCode);

		HttpClientUtils.getVirtualDZPText(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissLD();
						try {
							Response response = JSON.parseObject(arg0.result,
									Response.class);
							if (response.code == 0) {
								DzpCopyVO dzpCopy = JSON.parseObject(
										response.data, DzpCopyVO.class);
								
								// A new dialog is created for each successful fetch and filled
								// with the parsed DzpCopyVO before it is shown.
								mDzpCopyDialog = new DzpCopyDialog(mContext);
								mDzpCopyDialog.setData(dzpCopy);
								mDzpCopyDialog.show();
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}
	
}
