/*
 * Shows the logged-in store's details and lets the user change the WeChat account, replace the
 * avatar, contact customer service and log out. init wires the views and fires two signed
 * requests: one fills the text fields and caches store values, the other builds registerPop for
 * the title-bar button. Every request signs itself the same way: the parameter keys are ordered by
 * SortUtil.listSort, joined as key_value pairs with "&", and the MD5 of that string is sent as
 * b_sign. The avatar change is a chain of activity results that share mImageFile: permission
 * check, source popup, camera or gallery, compression into mImageFile, cropping, a one-second
 * timer, then display and upload. A non-empty token_id in any response replaces the stored one, so
 * the next request signs with it.
 */
package cn.cylelia.manager.module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PortraitPopwindow;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.LoginActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.home.bean.PhoneVO;
import cn.cylelia.manager.module.home.bean.StoreDetailVO;
import cn.cylelia.manager.module.home.view.StoreRegisterPop;
import cn.cylelia.manager.module.main.MainActivity;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.QiYuKeFuUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**门店信息Fragment
 */
public class StoreDetailFragment extends BaseFragment implements View.OnClickListener,StoreRegisterPop.OnPopListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2{
	
	
	/**
	 * 右上角按钮
	 */
	private ImageView iv_btnRight;
	//头像
	private ImageView iv_head;
	//主体名称
	private TextView tv_host_name;
	//门店编号
	private TextView tv_store_num;
	//门店类型
	private TextView tv_store_type;
	//星级
	private TextView tv_store_xj;
	//有效期至
	private TextView tv_empover_date;
	//微信号
	private TextView tv_wx_num;
	
	
	/**
	 * Pull-down refresh container; both outcomes of getStoreInfoData call onRefreshComplete so the
	 * spinner always stops.
	 */
	private PullToRefreshScrollView sv_content;
	
	//头像
	private Bitmap bitmap;
	
	//微信号
	private String mStoreWeChat;
	
	// 加载缓冲页面
	private LoadingView loadingview;
	
	/**
	 * Stays null until getCompanyContactData receives a non-empty list, so tapping the title-bar
	 * button before then only shows "获取数据失败".
	 */
	private StoreRegisterPop registerPop;  //联系客服弹窗
	
	/**
	 *存储图片的临时文件
	 */
	private File mImageFile;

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
		// Inflates and initialises only once; when the view is created again the cached root is
		// reused and no requests are repeated. The returned view comes from the base class.
		if (mRootView == null){
			mRootView = inflater.inflate(R.layout.activity_store_detail, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Binds every clickable row to this fragment's onClick, then starts the store-info and
	 * company-contact requests in parallel.
	 */
	private void init(){
		//隐藏返回按钮
		findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("门店信息");
		//右上角设置按钮
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setImageResource(R.drawable.ic_store_detail_left_btn);
		iv_btnRight.setVisibility(View.VISIBLE);
		iv_btnRight.setOnClickListener(this);

		//上下滑动布局
		sv_content = (PullToRefreshScrollView) findViewById(R.id.sv_store_detail_content);
		sv_content.setOnRefreshListener(this);
		// Only pulling from the top is enabled, so onPullUpToRefresh is never reached.
		sv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		//头像
		iv_head = (ImageView) findViewById(R.id.iv_store_detail_head);
		iv_head.setOnClickListener(this);

		//主体名称
		tv_host_name = (TextView) findViewById(R.id.tv_store_detail_host_name);
		//门店编号
		tv_store_num = (TextView) findViewById(R.id.tv_store_detail_store_num);
		//门店类型
		tv_store_type = (TextView) findViewById(R.id.tv_store_detail_store_type);
		//星级
		tv_store_xj = (TextView) findViewById(R.id.tv_store_detail_store_xj);
		//有效期至
		tv_empover_date = (TextView) findViewById(R.id.tv_store_detail_empover_date);
		//联系客服
		findViewById(R.id.rela_store_detail_contact_service).setOnClickListener(this);
		//退出登录
		findViewById(R.id.tv_store_detail_logout).setOnClickListener(this);

		//微信号
		findViewById(R.id.rela_store_detail_wx_num).setOnClickListener(this);
		tv_wx_num = (TextView) findViewById(R.id.tv_store_detail_wx_num);

		//隐私声明
		findViewById(R.id.rela_store_detail_yszc).setOnClickListener(this);
		
		
		// 网络显示界面
		loadingview = (LoadingView) findViewById(R.id.loadingview_store_detail);
		// A reload tap on the failure page calls onClickReload, which repeats only the store-info
		// request.
		loadingview.setLoadCallback(this);
		
		//获取门店详情
		getStoreInfoData();
		//获取公司联系方式
		getCompanyContactData();
	}

	//联系客服
	@Override
	public void onStoreRegisterClick(PhoneVO item) {
		// Any entry whose mobile contains "http" anywhere is opened with ACTION_VIEW as a link.
		// Anything else, such as a plain number string, goes to the phone dialog.
		if(item.mobile.contains("http")){
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(item.mobile)));
		}else {
			phoneCall(item.mobile);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Shows the contact popup built from the company contact list, anchored under this
			// button.
			case R.id.titlebarCommon_iv_btnRight://联系客服
				if (registerPop == null){
					ToastUtil.showText(mContext,"获取数据失败");
				}else {
					registerPop.setOnStoreRegisterPopListener(this);
					registerPop.showPopupWindow(iv_btnRight);
				}
				break;
			case R.id.tv_store_detail_logout:  //退出登录
				// 退出七鱼客服登录
				Unicorn.logout();

				// The customer-service SDK is logged out first, then toLogout clears the local
				// login state and leaves.
				toLogout();

				break;
			case R.id.rela_store_detail_contact_service:
				QiYuKeFuUtil.consultService(getActivity(),null,null,null,365505L,15041L);
				// Replaces the host activity's intent with an empty one, so later getIntent()
				// reads there see no extras.
				getActivity().setIntent(new Intent());
				break;
			case R.id.iv_store_detail_head://头像上传
				// Starts the permission check with from_type 4; only a RESULT_OK under request
				// 1006 opens the avatar source popup.
				startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type",4),1006);
				break;
			case R.id.rela_store_detail_wx_num://添加微信号
				CommonEditDialog mDialog = new CommonEditDialog(mContext);
				// Pre-fills the dialog with the account from the last store-info load, if there is
				// one.
				if(!TextUtils.isEmpty(mStoreWeChat)){
					mDialog.setContent(mStoreWeChat);
				}
				// Only the left button acts, sending the typed text to addWeiXinAccount; the right
				// button does nothing here.
				mDialog.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight() {
					}
					@Override
					public void onClickButtonLeft(String content) {
						//添加微信账号
						addWeiXinAccount(content);
					}
				});
				mDialog.show();
				break;
			case R.id.rela_store_detail_yszc:  //乐淘隐私政策
				startActivity(new Intent(mContext, LetaoWebSiteActivity.class).putExtra("url", "http://p.store.example/hd/xy/xieyi.html"));
				break;
			default:
				break;
		}
	}

	/**
	 * Creates a fresh empty file in StorageUtil.PIC_CACHE before either branch. The camera writes
	 * into it directly, and a gallery pick is later compressed into it, so both paths end with the
	 * image in mImageFile.
	 */
	public void getPicFromCamera(boolean isCamera) {
		try {
			// The name comes from hashing a random 0–999 prefix, fixed text and the current
			// milliseconds, so each attempt gets a new file.
			mImageFile = new File(StorageUtil.PIC_CACHE,new MyHashCodeFileNameGenerator().generate((new Random().nextInt(1000)+"upload_image_file"+System.currentTimeMillis())));
			mImageFile.createNewFile();
		} catch (IOException e) { // 文件创建失败
			ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
			return;
		}
		// 指定开启系统相机的Action
		if (isCamera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile));
			} else {
				Uri uri = Uri.fromFile(mImageFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			// Request 293 returns to onActivityResult, which compresses mImageFile and opens the
			// cropper.
			startActivityForResult(intent, 293);
		} else {
			// KitKat and later pick with ACTION_PICK under request 312 and resolve the path with
			// getPicPathForKITKAT. Older versions use ACTION_GET_CONTENT under request 296 and
			// getPicPathNormal.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 当手机当时为Android
				// 4.4及以上时

				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 312);
			} else {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 296);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();

		// Every step of the avatar chain needs RESULT_OK; a cancel or denial ends the chain
		// silently and leaves any created file in place.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
			case 1005:  //相机权限检查通过，打开相机
				getPicFromCamera(true);
				break;
			case 1006:  //权限检查通过，选择头像来源
				new PortraitPopwindow(mContext, listener);
				break;
			// Pre-KitKat gallery result; the chosen path is checked and compressed by copyFile.
			case 296:
				if (data == null) {
					ToastUtil.showToast(mContext, R.string.choose_picture_err);
					return;
				}
				copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
				break;
			case 312:
				if (data == null) {
					ToastUtil.showToast(mContext, R.string.choose_picture_err);
					return;
				}
				String picPathForKITKAT = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
				// An empty path means the picked item could not be turned into a file path, so the
				// user is asked to choose a gallery image.
				if (TextUtils.isEmpty(picPathForKITKAT)){
					ToastUtil.showText(mContext,"请选择图库图片");
					return;
				}
				copyFile(picPathForKITKAT);
				break;
			case 344:  //裁剪完成
				showLD();
				// One-shot timer: after 1000 ms it posts 102488 to handler and cancels itself. The
				// view work happens in handleMessage because the timer runs on its own thread.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(102488);
						timer.cancel();
					}
				}, 1000);
				break;
			case 293:  //拍照完成
				// Guards against a result arriving when no temp file was created.
				if (mImageFile == null) {
					ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
					return;
				}else{
					compressBitmap(mImageFile);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs this fragment,
	 * so the messages from the timer thread are handled there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 102488:
					ImageLoader.getInstance().displayImage("file://"+ mImageFile.getAbsolutePath(), iv_head, Constants.options_round);
					userInfoUploadAvatar(mImageFile.getAbsolutePath());
					break;
				default:break;
			}
		}
	};


	/**
	 * Decodes the source, compresses it with the value 256, and always writes the result over
	 * mImageFile. A gallery original is left untouched, and the cropper opens only after a
	 * successful write.
	 */
	private void compressBitmap(File imageFile){
		bitmap = ImageUtil.decodeFile(imageFile);
		bitmap = ImageUtil.compressByQuality(bitmap, 256);
		boolean fileResult = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
		if(fileResult){
			gotoCropImage();
		}else{
			ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
		}
	}
	/**
	 * The cropper gets the temp-file path under "info" and reports back with request 344.
	 */
	private void gotoCropImage() {
		Intent goToCrop = new Intent(mContext, CropImageActivity.class);
		goToCrop.putExtra("info", mImageFile.getAbsolutePath());
		startActivityForResult(goToCrop, 344);
	}
	/**
	 * Copies no bytes: it rejects an empty path or a non-picture, then lets compressBitmap write a
	 * compressed copy into mImageFile.
	 */
	public void copyFile(String imgPathOriginal) {
		if(TextUtils.isEmpty(imgPathOriginal)){
			ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
			return;
		}
		if(!ImageUtil.isPicture(imgPathOriginal)){
			ToastUtil.showToast(mContext, R.string.file_type_error);
			return;
		}
		compressBitmap(new File(imgPathOriginal));
	}

	/**
	 * 门店信息
	 */
	private void getStoreInfoData() {
		// The nonce is a single digit from 0 to 9, and the timestamp is the current local time as
		// 14 digits down to the second.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date mDate = new Date();
		String b_timestamp = sdfYear.format(mDate);
		List<String> mList = new ArrayList<String>();
		mList.add("b_app_id");
		mList.add("b_token_id");
		mList.add("b_timestamp");
		mList.add("b_nonce");
		mList.add("b_version");
		mList.add("b_device_id");
		mList.add("b_app_key");
		List<String> list = SortUtil.listSort(mList);
		StringBuilder builder = new StringBuilder();
		// Each key adds "key_value&". With a stored token "abc", the token entry becomes
		// "b_token_id_abc&"; keys without a branch would add nothing.
		for (String key : list) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_"  + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_"+ b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_"+ b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_"+ AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		// Drops the final "&" before hashing, so the signed string ends with the last value.
		String str = builder.toString().substring(0, builder.toString().length() - 1);
		RequestParams mParams = new RequestParams("UTF-8");

		// Only the token, timestamp, nonce and signature go in the body; the app id, version,
		// device id and app key take part in the signature only.
		mParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		mParams.addBodyParameter("b_timestamp", b_timestamp);
		mParams.addBodyParameter("b_nonce", b_nonce);
		mParams.addBodyParameter("b_sign", MD5Util.MD5(str));
		HttpClientUtils.getStoreInfo(mContext, mParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// The refresh and loading states are settled before parsing, so they also end
					// when parsing throws.
					sv_content.onRefreshComplete();  //刷新结束
					loadingview.loadSuccess();  //隐藏加载进度
					Response response = JSON.parseObject(arg0.result, Response.class);
					StoreDetailVO mData = JSON.parseObject(response.data, StoreDetailVO.class);
					// A new token replaces the stored one only when the server sends a non-empty
					// token_id.
					if (!TextUtils.isEmpty(response.token_id)) SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					// Caches the store fields in the home preferences for use outside this screen.
					SharePreHome.getHomeInstance(mContext).setValue("store_id",mData.StoreId);
					SharePreHome.getHomeInstance(mContext).setValue("store_name",mData.StoreName);
					SharePreHome.getHomeInstance(mContext).setValue("store_mobile",mData.StoreMobile);
					SharePreHome.getHomeInstance(mContext).setValue("store_email",mData.StoreEmail);
					SharePreHome.getHomeInstance(mContext).setValue("store_star",mData.StoreStar);
					SharePreHome.getHomeInstance(mContext).setValue("store_viplevel",mData.StoreVipLevel);

					//主体名称
					tv_host_name.setText(mData.StoreName);
					//门店编号
					tv_store_num.setText(mData.StoreId);
					//门店类型
					tv_store_type.setText(mData.StoreType);
					//有效期至
					tv_empover_date.setText(mData.VestingDate);
					//星级
					tv_store_xj.setText(mData.StoreStar);
					//微信号
					mStoreWeChat = mData.StoreWeChat;
					// A null account shows as an empty field rather than the text "null".
					tv_wx_num.setText(mStoreWeChat == null ? "" : mStoreWeChat);
					//头像
					if(!TextUtils.isEmpty(mData.Avatar)){
						ImageLoader.getInstance().displayImage(mData.Avatar, iv_head, Constants.options_round);
					}
				} catch (Exception e) {
					// Any parse failure, including a null data field, shows the failure page with
					// its reload option.
					sv_content.onRefreshComplete();
					loadingview.loadFailed();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				sv_content.onRefreshComplete();
				loadingview.loadFailed();
			}
		});
	}
	
	/**
	 * 添加微信账号
	 */
	private void addWeiXinAccount(final String StoreWeChat) {
		// Signs like getStoreInfoData with one more key, StoreWeChat, so the new account is
		// covered by the signature and also sent in the body.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date mDate = new Date();
		String b_timestamp = sdfYear.format(mDate);
		List<String> mList = new ArrayList<String>();
		mList.add("b_app_id");
		mList.add("b_token_id");
		mList.add("b_timestamp");
		mList.add("b_nonce");
		mList.add("b_version");
		mList.add("b_device_id");
		mList.add("b_app_key");
		mList.add("StoreWeChat");
		List<String> list = SortUtil.listSort(mList);
		StringBuilder builder = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_"  + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_"+ b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_"+ b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_"+ AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			}else if (key.equals("StoreWeChat")) {
				builder.append("StoreWeChat"+ "_" + StoreWeChat + "&");
			}
		}
		String str = builder.toString().substring(0, builder.toString().length() - 1);
		RequestParams mParams = new RequestParams("UTF-8");

		mParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		mParams.addBodyParameter("b_timestamp", b_timestamp);
		mParams.addBodyParameter("b_nonce", b_nonce);
		mParams.addBodyParameter("b_sign", MD5Util.MD5(str));
		mParams.addBodyParameter("StoreWeChat", StoreWeChat);
		HttpClientUtils.addWeiXinAccount(mContext, mParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// The loading dialog shown here is dismissed in both onSuccess and onFailure.
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLD();
				try {
					Response response = JSON.parseObject(arg0.result, Response.class);
					// The server message is shown whatever the result code.
					ToastUtil.showText(mContext, response.message);
					// Code 0 means success, but the field changes only when data is non-empty, and
					// it shows the value the server returned, not the typed text.
					if(response.code == 0){
						if(!TextUtils.isEmpty(response.data)){
							mStoreWeChat = response.data;
							tv_wx_num.setText(mStoreWeChat+"");
						}
					}
					if (!TextUtils.isEmpty(response.token_id)) SharePre.getInstance(mContext).setValue("token_id", response.token_id);
				} catch (Exception e) {
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}
		});
	}

	/**
	 * 公司联系方式
	 */
	private void getCompanyContactData() {
		// Uses the same seven-key signature as the store-info request; the result only decides
		// whether registerPop is built.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date mDate = new Date();
		String b_timestamp = sdfYear.format(mDate);
		List<String> mList = new ArrayList<String>();
		mList.add("b_app_id");
		mList.add("b_token_id");
		mList.add("b_timestamp");
		mList.add("b_nonce");
		mList.add("b_version");
		mList.add("b_device_id");
		mList.add("b_app_key");
		List<String> list = SortUtil.listSort(mList);
		StringBuilder builder = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_"  + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_"+ b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_"+ b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_"+ AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		String str = builder.toString().substring(0, builder.toString().length() - 1);
		RequestParams mParams = new RequestParams("UTF-8");

		mParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		mParams.addBodyParameter("b_timestamp", b_timestamp);
		mParams.addBodyParameter("b_nonce", b_nonce);
		mParams.addBodyParameter("b_sign", MD5Util.MD5(str));
		HttpClientUtils.getCompanyContact(mContext, mParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Response response = JSON.parseObject(arg0.result, Response.class);
					if (!TextUtils.isEmpty(response.token_id)) SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					List<PhoneVO> mData = JSON.parseArray(response.data, PhoneVO.class);
					// An empty list keeps the previous popup, if any. A null data field throws,
					// which is caught and printed.
					if(mData.size()>0){
						registerPop = new StoreRegisterPop(mContext, mData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
			}
		});
	}
	
	/**
	 * 退出登录
	 */
	private void toLogout() {
		// Stops the order-sound handling through the static receiver held by MainActivity before
		// the session values are cleared.
		MainActivity.myPushReceiver.stopSoundReceiveOrder(mContext);
		ToastUtil.showToast(mContext, mContext.getString(R.string.common_exit));
		// Blanks the stored session values and sets is_login to false, so the next signed request
		// would carry an empty token.
		SharePre.getInstance(mContext).setValue("uid", "")
				.setValue("phone", "")
				.setValue("belong_mendian", "")
				.setValue("belong_sale", "")
				.setValue("userpic", "")
				.setValue("ispush", "")
				.setValue("token_id", "")
				.setValue("is_login", false);
		// Resets the push alias to empty so this device is no longer addressed under the
		// logged-out account.
		DeviceUtil.setAlias(mContext, "");
		Intent mIntent = new Intent(mContext, LoginActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		// After starting the login screen with CLEAR_TOP, the application's exit call runs.
		BaseApplication.getBaseApplication().exit();
	}
	
	private void phoneCall(String phone) {
		DialogUtil.callPhone(mContext, phone, false);
	}

	@Override
	public void onClickReload() {
		// Reload repeats only the store-info request; the contact list is refreshed by pull-down.
		getStoreInfoData();
	}

	/**
	 * Signs the same seven keys as the other requests but sends a multipart request. The image
	 * file is not part of the signature.
	 */
	private void userInfoUploadAvatar(String imageFile) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date mDate = new Date();
		String b_timestamp = sdfYear.format(mDate);
		List<String> mList = new ArrayList<String>();
		mList.add("b_app_id");
		mList.add("b_token_id");
		mList.add("b_timestamp");
		mList.add("b_nonce");
		mList.add("b_version");
		mList.add("b_device_id");
		mList.add("b_app_key");
		List<String> list = SortUtil.listSort(mList);
		StringBuilder builder = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				builder.append("b_app_id_YOUR_APP_ID&");
			} else if (key.equals("b_token_id")) {
				builder.append("b_token_id_"  + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				builder.append("b_timestamp_"+ b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				builder.append("b_nonce_"+ b_nonce + "&");
			} else if (key.equals("b_version")) {
				builder.append("b_version_"+ AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				builder.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		String str = builder.toString().substring(0, builder.toString().length() - 1);
		com.loopj.android.http.RequestParams mParams = new com.loopj.android.http.RequestParams();

		mParams.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		mParams.put("b_timestamp", b_timestamp);
		mParams.put("b_nonce", b_nonce);
		mParams.put("b_sign", MD5Util.MD5(str));
		try {
			// If the file is missing, the exception is only printed and the request is still sent
			// without a file.
			mParams.put("file",new File(imageFile), "multipart/form-data");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtils.userInfoUploadAvatar(mContext, mParams,
				new CommonHttpResponseHandler(mContext) {
				@Override
				public void onSuccess(ResponseShare responseShare) {
					// Closes the loading dialog opened when cropping finished.
					dismissLD();
					try {
						// A toast appears only for error 0; other values and failures close the
						// dialog silently.
						if (responseShare.error == 0) {
							ToastUtil.showText(mContext, responseShare.message);
						}
					} catch (Exception e) {}
				}

				@Override
				public void onFailure(int statusCode, String error_msg,
									  Throwable arg2) {
					dismissLD();
				}
			});
	}

	/**
	 * The gallery choice opens the picker at once, while the camera choice first goes through the
	 * permission check with from_type 3 and request 1005.
	 */
	private PortraitPopwindow.OnPortraitSelectedListener listener = new PortraitPopwindow.OnPortraitSelectedListener() {

		@Override
		public void gotoPhoto() {
			getPicFromCamera(false);
		}

		@Override
		public void gotoCamera() {
			startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).putExtra("from_type",3),1005);
		}
	};
	/**
	 * Shared by every signing method for the one-digit nonce.
	 */
	private Random random = new Random();
	/**
	 * Gives the 14-digit timestamp used both in the signature and in the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	//实现下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down repeats both requests, so a non-empty contact list replaces registerPop.
		getStoreInfoData();
		getCompanyContactData();
	}
	/**
	 * Left empty because the mode set in init never allows a pull from the bottom.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
}
