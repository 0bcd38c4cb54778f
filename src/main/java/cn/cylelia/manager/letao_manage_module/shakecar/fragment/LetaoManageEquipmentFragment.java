/*
 * Shows the paged equipment list of one store, whose id comes from the "store_id" argument. The
 * user picks one row, then adds, unbinds, transfers or reconfigures equipment, toggles module
 * replacement, binds a scanned code, opens the express link or copies the machine code. Row taps
 * from the adapter copy the picked item's fields into the selection fields, and onClick checks
 * those fields before opening a dialog. Each dialog's confirm button calls one request method, and
 * every request is signed the same way and saves any returned token_id for the next request.
 * Actions that change equipment clear the selection and reload page 1 through
 * getShakeCarEquipmentSituation, whose results handleShakeCarEquipmentData merges into the list.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonDialog.OnClickButtonListener;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.LoadingView.LoadingCallback;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEquipmentAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageEquipmentAdapter.OnAdapterClickListener;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageEquipmentVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSmallStoreMobileVO;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.view.BindCodeHelpDialog;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageModifyConfigureDialog;
import cn.cylelia.manager.letao_manage_module.shakecar.view.LetaoManageTransferEquipmentDialog;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * 摇车设备管理界面
 */
public class LetaoManageEquipmentFragment extends BaseFragment implements
		OnClickListener, LoadingCallback, OnRefreshListener2<ListView>,
		OnAdapterClickListener {

	/** PullToRefreshListView */
	private PullToRefreshListView lv_equipment_content;
	/** 添加设备 */
	private TextView tv_add_equipment;
	/** 解绑设备 */
	private TextView tv_untying_equipment;
	/** 转移设备 */
	private TextView tv_transfer_equipment;
	/** 修改配置 */
	private TextView tv_modify_configure;
	/**
	 * Full-page loading view. It shows the loading state on the first load and on retry, and the
	 * failed state when page 1 fails or comes back empty. It calls back onClickReload when the
	 * user retries.
	 */
	private LoadingView mLoadingView;
	/** 每页起始页 */
	private int mStartNum = 1;
	/** 设备数据集合 */
	private List<LetaoManageEquipmentVO> mBeans = new ArrayList<>();
	/**
	 * Adapter over mBeans. A new one is built each time page 1 arrives, and later pages only
	 * notify it. Row actions come back through the OnAdapterClickListener methods of this
	 * fragment.
	 */
	private LetaoManageEquipmentAdapter mAdapter;
	/** 修改配置 Dialog */
	private LetaoManageModifyConfigureDialog configureDialog;
	/**转移设备Dialog */
	private LetaoManageTransferEquipmentDialog transferEquipmentDialog;
	/**门店ID */
	private String mStore_id = "";
	/**设备ID */
	private String mEquip_id = "";
	/**机器ID */
	private String mSelectId = "";
	/**小店手机号 */
	private String mMobile = "";
	/**转移设备 设备名称 */
	private String mEquipmentName = "";
	/**转移设备 小店手机号 */
	private String mSmallStoreMobile = "";
	/**启动时长 */
	private String mStartoverDuration = "";
	/**启动币数 */
	private String mStartoverNumber = "";
	/**选中设备的类别*/
	private int mEquipmentCategory;
	/**是否被选择 0 没选择，1 被选择（默认 0）*/
	private int mIsCheck = 0;
	/**(二维码)*/
	private String mScanId;
	/**(二维码)*/
	private String mScanBindType;
	/**
	 * Help dialog shown before scanning; its scan button starts the scanner with request code
	 * 1006.
	 */
	private BindCodeHelpDialog mBindCodeHelpDialog;
	/** 门店分成比例*/
	private String mStoreDividedRatio = "";
	/** 是否允许更换设备模块标记 1:是*/
	private int mIsOwnEquipment;
	/**
	 * Confirmation dialog for toggling whether the store may replace the equipment module; it is
	 * rebuilt on each tap.
	 */
	private CommonDialog mReplaceModuleDialog;
	/** 选中设备的类别*/
	private int mCategory;
	/**
	 * ClerkTip of the selected item; a non-empty value blocks transfer and unbind with a toast.
	 */
	private String mIsStoreMember = "";
	/**
	 * Confirmation dialog for unbinding the selected equipment; it is rebuilt on each tap.
	 */
	private CommonDialog mCommonDialog;
	
	/**
	 * Source of the per-request nonce; nextInt(10) yields a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request timestamp as a 14-digit local time string. The same string goes into the
	 * signed string and the b_timestamp body field.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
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
		// The root view is inflated only once, so init() and the first list load run only when
		// mRootView is still null.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_letao_manage_equipment, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/** 
	 * 初始化控制  
	 */
	private void init(){
		// The fragment must be created with arguments holding "store_id"; if getArguments()
		// returned null this line would throw. The id is sent with every page request.
		mStore_id = getArguments().getString("store_id");
		lv_equipment_content = (PullToRefreshListView) findViewById(R.id.lv_letao_manage_shake_car_manage_equipment);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		lv_equipment_content.setMode(Mode.BOTH);
		lv_equipment_content.setOnRefreshListener(this);
		tv_add_equipment = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_add_equipment);
		tv_untying_equipment = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_untying_equipment);
		tv_transfer_equipment = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_transfer_equipment);
		tv_modify_configure = (TextView) findViewById(R.id.tv_letao_manage_shake_car_manage_modify_configure);
		tv_modify_configure.setOnClickListener(this);
		tv_add_equipment.setOnClickListener(this);
		tv_untying_equipment.setOnClickListener(this);
		tv_transfer_equipment.setOnClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		// The first load passes true so the full-page loading view is shown; reloads from pulls
		// and after actions pass false.
		getShakeCarEquipmentSituation(true);
	}

	/**
	 * Each bottom button except add checks the selection first, and mIsCheck is 0 until a row is
	 * tapped and again after every reload. Example: unbind on a selected row with Category 1,
	 * empty ClerkTip and a non-empty EquipmentId opens the confirmation, while the same row with
	 * Category 3 only shows a toast.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_letao_manage_shake_car_manage_add_equipment:
			Intent intent = new Intent(mContext, LetaoManageEditStartShakeCarInfoActivity.class);
			intent.putExtra("store_id", mStore_id);
			// Request code 1003 is handled in onActivityResult, which clears the selection and
			// reloads page 1 when the editor returns RESULT_OK.
			startActivityForResult(intent, 1003);
			break;
		case R.id.tv_letao_manage_shake_car_manage_modify_configure:
			if (mIsCheck == 0) {
				ToastUtil.showText(mContext, "请选择设备进行操作");
			} else if (1 == mIsCheck) {
				if (TextUtils.isEmpty(mEquip_id)) {
					ToastUtil.showText(mContext, "请先联系小店绑定设备");
				} else {
					// Only category 2 is refused here. Category 3 still reaches modifyConfigure,
					// which then shows only the ratio field.
					if (2 == mEquipmentCategory) {
						ToastUtil.showText(mContext, "大转盘无此功能");
					}else{
						modifyConfigure();
					}
				}
			}
			break;
		case R.id.tv_letao_manage_shake_car_manage_transfer_equipment:
			if (mIsCheck == 0) {
				ToastUtil.showText(mContext, "请选择设备进行操作");
			} else {
				// Transfer needs a selection but not a bound EquipmentId; without one the dialog
				// shows an empty number and name.
				if(3 == mEquipmentCategory){
					ToastUtil.showText(mContext, "暂无权限");
				}else{
					if (TextUtils.isEmpty(mIsStoreMember)) {
						// IsAllowReplace of 3 blocks transfer unless the item's Category is 2; in
						// that case the dialog still opens.
						if(3 == mIsOwnEquipment && 2 != mCategory){
							ToastUtil.showText(mContext, "小店自有设备不可转移");
						}else{
							transferEquipmentDialog();
						}
					}else{
						ToastUtil.showText(mContext, "店员无此权限，请联系店主");
					}
				}
			}
			break;
		case R.id.tv_letao_manage_shake_car_manage_untying_equipment:
			if (mIsCheck == 0) {
				ToastUtil.showText(mContext, "请选择设备进行操作");
			} else if (1 == mIsCheck) {
				if(3 == mEquipmentCategory){
					ToastUtil.showText(mContext, "暂无权限");
				}else{
					if (TextUtils.isEmpty(mIsStoreMember)) {
						// Unbind needs the bound EquipmentId, because that is the equip_id the
						// request sends.
						if (TextUtils.isEmpty(mEquip_id)) {
							ToastUtil.showText(mContext, "请先联系小店绑定设备");
						} else {
							untyingEquipmentDialog(mEquip_id);
						}
					}else{
						ToastUtil.showText(mContext, "店员无此权限，请联系店主");
					}
				}
			}
			break;
		}
	}
	/**
	 * 设置选中对象
	 */
	@Override
	public void itemClick(LetaoManageEquipmentVO bean) {
		// Both mEquipmentCategory and, inside the loop, mCategory end up holding the tapped item's
		// Category.
		mEquipmentCategory = bean.Category;
		// Marks the item whose Id matches the tapped one and clears the mark on all others. It
		// copies the matching item's fields into the selection fields used by onClick and the
		// request methods. Example: with rows of Id 5 and Id 7, tapping 7 sets isCheck 0 on row 5
		// and 1 on row 7, sets mSelectId to "7", and sets mEquip_id to row 7's EquipmentId.
		for (int i = 0; i < mBeans.size(); i++) {
			LetaoManageEquipmentVO bean2 = mBeans.get(i);
			if (bean2.Id == bean.Id) {
				bean2.isCheck = 1;
				mIsCheck = 1;
				mSelectId = String.valueOf(bean2.Id);
				mEquip_id = bean2.EquipmentId;
				mEquipmentName = bean2.EquipmentName;
				mStartoverDuration = bean2.PlayTime;
				mStartoverNumber = bean2.Price;
				mStoreDividedRatio = bean2.ShareRatio;
				mIsOwnEquipment = bean2.IsAllowReplace;
				mCategory = bean2.Category;
				mIsStoreMember = bean2.ClerkTip;
			} else {
				bean2.isCheck = 0;
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 单击查看快递
	 */
	@Override
	public void itemCheckExpress(LetaoManageEquipmentVO bean) {
		// ExpressNo is passed as the "url" extra of the web page activity.
		mContext.startActivity(new Intent(mContext,WebSiteActivity.class).putExtra("url", bean.ExpressNo));
	}
	
	/**
	 * 单击更换设备模块
	 */
	@Override
	public void itemReplaceModule(final LetaoManageEquipmentVO item) {
		// The wording depends on the current IsAllowReplace: 1 offers to turn replacement off, and
		// any other value offers to turn it on. Only the left button sends the toggle request.
		mReplaceModuleDialog = new CommonDialog(mContext).setTitleVisible(false).setContentVisible(true);
		if(1 == item.IsAllowReplace){
			mReplaceModuleDialog.setContent("关闭后将不允许小店更换设备模块");
			mReplaceModuleDialog.setButtonText("关闭", "不关闭");
		}else{
			mReplaceModuleDialog.setContent("开启后将允许小店更换设备模块");
			mReplaceModuleDialog.setButtonText("开启", "不开启");
		}
		mReplaceModuleDialog.setOnClickButtonListener(new OnClickButtonListener() {
			@Override
			public void onClickButtonRight() {  }
			@Override
			public void onClickButtonLeft() {
				// Sends this row's own EquipmentId rather than the selected row's, so the toggle
				// works without a selection.
				setUpdateCanChangeImei(item.EquipmentId);
			}
		}).show();
	}
	
	/**
	 * 二维码扫码
	 */
	@Override
	public void itemBindCode(LetaoManageEquipmentVO bean) {
		String hint = "";
		// mScanId and mScanBindType are kept until the scanner returns, where onActivityResult and
		// bindQRCode read them.
		mScanId = String.valueOf(bean.Id);
		// CodeButtonStatus "2" makes this a device link, action "1", with the equipment hint. Any
		// other value, null included, makes it a payment-code binding, action "2", with the
		// payment-code hint.
		if("2".equals(bean.CodeButtonStatus)){
			mScanBindType = "1";
			hint = bean.EquipmentIdTip;
		}else{
			mScanBindType = "2";
			hint = bean.PaymentCodeTip;
		}
		mBindCodeHelpDialog = new BindCodeHelpDialog(mContext, hint);
		mBindCodeHelpDialog.setOnClickListener(new BindCodeHelpDialog.OnClickButtonListener() {
			@Override
			public void onScanClick() {
				Intent intent = new Intent(mContext, ScanCodeActivity.class);
				intent.putExtra("fromtpe", 1);
				// The scan result comes back to onActivityResult under request code 1006, with the
				// scanned text in the "content" extra.
				startActivityForResult(intent, 1006);
			}
		}).show();
	}
	
	/**
	 * 复制MAC码
	 */
	@Override
	public void itemCopyMacCode(LetaoManageEquipmentVO item) {
		StringUtil.copyText(mContext, item.MacCode, "复制机器码成功");
	}

	/**
	 * 修改配置
	 */
	private void modifyConfigure(){
		// Both editable fields accept numbers only. The dialog is prefilled with the selected
		// item's PlayTime, Price and ShareRatio.
		configureDialog = new LetaoManageModifyConfigureDialog(mContext).setTitle("修改娱乐设备配置").setEditTextInputType(InputType.TYPE_CLASS_NUMBER,InputType.TYPE_CLASS_NUMBER);
		// For categories 2 and 3 the two false flags hide the duration and coin fields, leaving
		// only the share ratio. All three values are still passed back on confirm.
		if (2 == mEquipmentCategory || 3 == mEquipmentCategory) {
			configureDialog.setContentVisible(false,false, true);
		} else {
			configureDialog.setContentVisible(true,true, true);
		}
		configureDialog
				.setEditHite("请输入启动时长，以分钟为单位", "请输入启动币数", "请输入小店分成比例")
				.setContent(mStartoverDuration, mStartoverNumber,mStoreDividedRatio)
				.setOnClickButtonListener(new LetaoManageModifyConfigureDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight(String startoverDuration,String startoverNumber, String storeDividedRatio) {
						// The dialog stays open while the request runs.
						// setShakeCarstartoverDuration dismisses it only on code 0, so the user
						// can correct the values after an error.
						setShakeCarstartoverDuration(startoverDuration,startoverNumber, storeDividedRatio);
					}
				});
		configureDialog.show();
	}
	
	/**
	 * 转移设备
	 */
	private void transferEquipmentDialog() {
		// Transfer takes two steps. The search button looks up the store by the typed mobile, and
		// a successful lookup fills mSmallStoreMobile; only then does the left button send the
		// transfer. The right button clears the looked-up mobile.
		transferEquipmentDialog = new LetaoManageTransferEquipmentDialog(mContext).setEditTextInputType(InputType.TYPE_CLASS_NUMBER)
					.setOnClickButtonListener(new LetaoManageTransferEquipmentDialog.OnClickButtonListener() {
						
						@Override
						public void onClickButtonSearch(String mobile) {
							mMobile = mobile;
							getSmallStoreName();
						}
						
						@Override
						public void onClickButtonRight() {
							mSmallStoreMobile = "";
						}
						
						@Override
						public void onClickButtonLeft(String storeNo) {
							// mSmallStoreMobile holds the last verified mobile, not the text now
							// in the field. A successful transfer reloads page 1 after this reset.
							if(!TextUtils.isEmpty(mSmallStoreMobile)){
								mStartNum = 1;
								shakeCarManageTransferEquipment();
								transferEquipmentDialog.dismiss();
							}else{
								ToastUtil.showText(mContext, "请先校验店主手机号");
							}
						}
						
						@Override
						public void getSmallStoreMobile(String mobile) {
						}
					});
		// With no bound EquipmentId, the transfer request also sends an empty equip_id.
		if(TextUtils.isEmpty(mEquip_id)){
			transferEquipmentDialog.setTransferEquipmentNumberAndName("", "");
		}else{
			transferEquipmentDialog.setTransferEquipmentNumberAndName(mEquip_id, mEquipmentName);
		}
			
		// Taps outside do not close the dialog, so the looked-up store stays in view until a
		// button is used.
		transferEquipmentDialog.setCanceledOnTouchOutside(false);
		transferEquipmentDialog.show();
	}
	
	/**
	 * 解绑设备
	 * @param equipId
	 */
	private void untyingEquipmentDialog(String equipId){
		// IsAllowReplace of 3 changes only the wording of the question; both cases call the same
		// unbind request with mEquip_id.
		mCommonDialog = new CommonDialog(mContext).setTitleVisible(true);
		if(3 == mIsOwnEquipment){
			mCommonDialog.setTitle("只能解绑模块，是否确定解绑？").setContentVisible(false);
		}else{
			mCommonDialog.setTitle("是否确定解绑" + equipId + "编号设备").setContentVisible(false);
		}
		mCommonDialog.setButtonText("确定", "取消")
					.setOnClickButtonListener(new OnClickButtonListener() {
						@Override
						public void onClickButtonRight() {}
						@Override
						public void onClickButtonLeft() {	
							shakeCarManageUntyingEquipment();
						}
					}).show();
	}
	
	/** 获取到小店手机号*/
	private void handleSmallStoreMobile(LetaoManageSmallStoreMobileVO mobileVO) {
		// A null lookup result only hides the progress indicator and leaves mSmallStoreMobile as
		// it was. Otherwise the verified mobile is stored for the transfer request, and the store
		// name and mobile are shown in the open transfer dialog.
		if (null == mobileVO) {
			dismissLD();
		} else {
			mSmallStoreMobile = mobileVO.mobile;
			transferEquipmentDialog.setSmallStoreNameAndMobile(mobileVO.store_name, mobileVO.mobile);
		}
	}
	
	/**
	 * 处理获取摇车数据数据	
	 * */
	private void handleShakeCarEquipmentData(List<LetaoManageEquipmentVO> beans) {
		// A null list stands for a network failure or a parse failure. The failed view is shown
		// only for page 1; a later page keeps the list and steps the page number back.
		if (null == beans) {
			lv_equipment_content.onRefreshComplete();
			if (mStartNum > 1) {
				mStartNum--;
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
				return;
			}
			// 加载失败
			mLoadingView.loadFailedsetContent();
			return;
		}
		// An empty first page counts as a failure and returns early. On later pages an empty
		// result shows a toast and steps the page number back, and the list stays as it was.
		if (mStartNum == 1) {
			// 初始化载入, 如果没数据.就展示没数据的 信息
			if (beans.size() == 0) {
				lv_equipment_content.onRefreshComplete();
				mLoadingView.loadFailedsetContent();
				return;
			}
		} else {
			if (beans.size() == 0) {
				// 已经时最后一页了
				mStartNum--;
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				lv_equipment_content.onRefreshComplete();
				return;
			}
		}
		// Page 1 replaces mBeans with the new list and builds a fresh adapter, so earlier row
		// marks are gone. Later pages append to mBeans and notify the existing adapter.
		if (mStartNum == 1) {
			mBeans = beans;
			mAdapter = new LetaoManageEquipmentAdapter(mContext, beans);
			lv_equipment_content.setAdapter(mAdapter);
			mAdapter.setOnAdapterClickListener(this);
		} else {
			mBeans.addAll(beans);
			mAdapter.notifyDataSetChanged();
		}
		// Reached only with a non-empty list, so the loading view switches to its success state.
		mLoadingView.loadSuccess();
		lv_equipment_content.onRefreshComplete();
	}

	/**
	 * Pull-down clears the selection and reloads page 1 without the full-page loading view.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStartNum = 1;
		mEquip_id = "";
		mIsCheck = 0;
		getShakeCarEquipmentSituation(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request, and handleShakeCarEquipmentData steps it
		// back when that page fails or comes back empty. Example: mStartNum 2 becomes 3, an empty
		// page 3 puts it back to 2, and the next pull-up asks for page 3 again.
		mStartNum++;
		getShakeCarEquipmentSituation(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		Activity activity = getActivity();
		// Only RESULT_OK results are handled; a cancelled scan or edit changes nothing.
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			case 1003:
				mIsCheck = 0;
				mEquip_id = "";
				mStartNum = 1;
				getShakeCarEquipmentSituation(false);
				break;
			case 1006:
				// With RESULT_OK the scanner must return an Intent carrying the "content" extra,
				// because data is used directly here.
				final String content = data.getStringExtra("content");
				CommonDialog mCommonDialog = new CommonDialog(mContext);
				mCommonDialog.setButtonText("确定", "取消");
				String str = "";
				// The question matches the action chosen in itemBindCode; any other mScanBindType
				// leaves the content empty.
				if("1".equals(mScanBindType)){
					str = "是否确认关联到此营销设备？";
				}else if("2".equals(mScanBindType)){
					str = "是否确认将此付款码绑定此营销设备？";
				}
				mCommonDialog.setContent(str);
				mCommonDialog.setOnClickButtonListener(new OnClickButtonListener() {
					@Override
					public void onClickButtonRight() {}
					@Override
					public void onClickButtonLeft() {
						bindQRCode(content);
					}
				}).show();
				break;
			}
		}
	}
	
	/**
	 * 获取摇车数据信息
	 */
	private void getShakeCarEquipmentSituation(final boolean showLoading) {
		// Request signing, shared by every request method here. Each key name is listed, the list
		// is ordered by SortUtil.listSort, and each key is written as key_value& with the value
		// for that key. The last & is cut off and the MD5 of the result is sent as b_sign.
		// Example: if the sorted list ended with page_no then store_id, page 2 of store 8 would
		// end the string with "page_no_2&store_id_8".
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("store_id");
		list.add("page_no");
		// A key with no matching branch in the loop adds nothing to the signed string, so a new
		// request field needs both a list entry and a branch.
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("store_id")) {
				sb.append("store_id_" + mStore_id + "&");
			} else if (str.equals("page_no")) {
				sb.append("page_no_" + mStartNum + "&");
			}
		}
		// Removes the trailing &. The key list is never empty, so the builder always ends with
		// one.
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		// Only the token, timestamp, nonce, sign and the request's own fields go into the body
		// here. The app id, app key, version and device id appear only in the signed string.
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("store_id", mStore_id);
		params.addBodyParameter("page_no", String.valueOf(mStartNum));
		HttpClientUtils.getShakeCarManageEquipmentSituation(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// With false, as on pulls and after actions, the full-page loading view is
						// left as it is.
						if (showLoading) {
							mLoadingView.loading(); // 显示提示加载信息
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							LogUtil.e("myapp", "getShakeCarEquipmentSituation="
									+ info.result);
							// Any exception while parsing is handled the same way as a network
							// failure, by passing null.
							Response response = JSON.parseObject(info.result,
									Response.class);
							List<LetaoManageEquipmentVO> beans = JSON.parseArray(
									response.data, LetaoManageEquipmentVO.class);
							handleShakeCarEquipmentData(beans);
							// The returned token_id replaces the stored one, which the next
							// request reads for both the signed string and the b_token_id field.
							// An empty token_id keeps the old one.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							handleShakeCarEquipmentData(null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handleShakeCarEquipmentData(null);
					}
				});
	}
	
	/**
	 * 解绑设备
	 */
	private void shakeCarManageUntyingEquipment(){
		// Signed the same way as the page request, with equip_id taken from the selected
		// mEquip_id.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("equip_id");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("equip_id")) {
				sb.append("equip_id_" + mEquip_id + "&");
			}
		}
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("equip_id", mEquip_id);
		HttpClientUtils.shakeCarManageUntyingEquipment(mContext, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// showLD here is paired with dismissLD at the start of onSuccess and in
						// onFailure.
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dismissLD();
						try {
							Response response = JSON.parseObject(info.result,
									Response.class);
							// Code 0 means the unbind went through, so the selection is cleared
							// and page 1 is reloaded. Code 1 shows the message in a one-button
							// dialog, and any other code only shows it as a toast.
							if (response.code == 0) {
								ToastUtil.showText(mContext, response.message);
								mEquip_id = "";
								mIsCheck = 0;
								mStartNum = 1;
								getShakeCarEquipmentSituation(false);
							} else if (1 == response.code) {
								new CommonOnlyOneBtnDialog(mContext)
										.setContent(response.message)
										.setButtonText("确定")
										.setOnClickButtonListener(new CommonOnlyOneBtnDialog.OnClickButtonListener() {
											@Override
											public void onClickBtn() {}
										}).show();
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							dismissLD();
							// A parse failure is reported with the same toast as a network
							// failure.
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 转移设备
	 */
	private void shakeCarManageTransferEquipment(){
		// Besides the selection's equip_id, the transfer sends mac_id from mSelectId, which is the
		// picked row's Id, and the mobile verified by getSmallStoreName.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("equip_id");
		list.add("mobile");
		list.add("mac_id");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("equip_id")) {
				sb.append("equip_id_" + mEquip_id + "&");
			} else if (str.equals("mobile")) {
				sb.append("mobile_" + mSmallStoreMobile + "&");
			} else if (str.equals("mac_id")) {
				sb.append("mac_id_" + mSelectId + "&");
			}
		}
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("equip_id", mEquip_id);
		params.addBodyParameter("mobile", mSmallStoreMobile);
		params.addBodyParameter("mac_id", mSelectId);
		HttpClientUtils.shakeCarManageTransferEquipment(mContext, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dismissLD();
						try {
							Response response = JSON.parseObject(info.result,
									Response.class);
							// Success also clears the verified mobile, so the next transfer needs
							// a fresh lookup.
							if (response.code == 0) {
								ToastUtil.showText(mContext, response.message);
								mEquip_id = "";
								mSmallStoreMobile = "";
								mIsCheck = 0;
								mStartNum = 1;
								getShakeCarEquipmentSituation(false);
							} else if (1 == response.code) {
								new CommonOnlyOneBtnDialog(mContext)
										.setContent(response.message)
										.setButtonText("确定")
										.setOnClickButtonListener(new CommonOnlyOneBtnDialog.OnClickButtonListener() {
											@Override
											public void onClickBtn() {}
										}).show();
							} else {
								ToastUtil.showText(mContext, response.message);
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
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 获取到小店名字
	 */
	private void getSmallStoreName() {
		// Looks up a store by the mobile typed in the transfer dialog, which onClickButtonSearch
		// stored in mMobile before this call.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("mobile");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"+ SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("mobile")) {
				sb.append("mobile_" + mMobile + "&");
			}
		}
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("mobile", mMobile);
		HttpClientUtils.getStoreInfoByMobie(mContext, params,new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						dismissLD();
						try {
							Response response = JSON.parseObject(info.result,Response.class);
							// Only code 0 reads a store from data. Any other code leaves
							// mSmallStoreMobile unchanged, so an earlier verified mobile is still
							// accepted by the left button.
							if (response.code == 0) {
								ToastUtil.showText(mContext, response.message);
								LetaoManageSmallStoreMobileVO mobileVO = JSON.parseObject(response.data,LetaoManageSmallStoreMobileVO.class);
								handleSmallStoreMobile(mobileVO);
							} else {
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
							dismissLD();
							ToastUtil.showText(mContext, "网络异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "网络异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 设置机器游戏启动时长
	 */
	private void setShakeCarstartoverDuration(String startoverDuration,String startoverNumber, String storeDividedRatio) {
		// The dialog values are sent as typed under the keys seconds, coins and share_ratio, with
		// the selected EquipmentId under the key Code.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("seconds");
		list.add("coins");
		list.add("Code");
		list.add("share_ratio");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("seconds")) {
				sb.append("seconds_" + startoverDuration + "&");
			} else if (str.equals("coins")) {
				sb.append("coins_" + startoverNumber + "&");
			} else if (str.equals("Code")) {
				sb.append("Code_" + mEquip_id + "&");
			} else if (str.equals("share_ratio")) {
				sb.append("share_ratio_" + storeDividedRatio + "&");
			}
		}
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("seconds", startoverDuration);
		params.addBodyParameter("coins", startoverNumber);
		params.addBodyParameter("Code", mEquip_id);
		params.addBodyParameter("share_ratio", storeDividedRatio);
		HttpClientUtils.setMachineStartInfo(mContext, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dismissLD();
				try {
					Response response = JSON.parseObject(info.result,Response.class);
					// Success clears the selection and reloads page 1 before closing the dialog;
					// on any other code the dialog stays open with its values.
					if (response.code == 0) {
						ToastUtil.showText(mContext, response.message);
						mEquip_id = "";
						mIsCheck = 0;
						mStartNum = 1;
						getShakeCarEquipmentSituation(false);
						if (null != configureDialog && configureDialog.isShowing()) {
							configureDialog.dismiss();
						}
					}else {
						ToastUtil.showText(mContext, response.message);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					dismissLD();
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}
	
	/**
	 * 设置是否允许小店更换设备模块
	 */
	private void setUpdateCanChangeImei(final String equipmentId){
		// Signed like the others, but with the equipmentId passed in rather than the selection.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("equip_id");
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("equip_id")) {
				sb.append("equip_id_" + equipmentId + "&");
			} 
		}
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("equip_id", equipmentId);
		HttpClientUtils.updateCanChangeImei(mContext, params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dismissLD();
				try {
					Response response = JSON.parseObject(info.result,Response.class);
					// The server message is shown for every code, before the code is checked.
					ToastUtil.showText(mContext, response.message);
					if (response.code == 0) {
						// On code 0, response.data is parsed as an integer and written into
						// IsAllowReplace of every row with this EquipmentId. The next tap on that
						// row then shows the matching on/off question. Non-numeric data throws,
						// and the catch below only shows a toast.
						for (LetaoManageEquipmentVO vo : mBeans) {
							if(vo.EquipmentId.equals(equipmentId)){
								vo.IsAllowReplace = Integer.valueOf(response.data);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}
	
	/**
	 * 二维码绑定接口
	 */
	private void bindQRCode(String content) {
		// Sends the scanned text as code, the tapped row's Id from mScanId as unique_id, and
		// mScanBindType as action. itemBindCode must therefore have run before the scan result
		// arrives.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> list = new ArrayList<>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("code");
		list.add("unique_id");
		list.add("action");   //1关联设备 2绑定付款码
		list = SortUtil.listSort(list);
		StringBuilder sb = new StringBuilder();
		for (String str : list) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id","") + "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("code")) {
				sb.append("code_" + content + "&");
			} else if (str.equals("unique_id")) {
				sb.append("unique_id_" + mScanId + "&");
			} else if (str.equals("action")) {
				sb.append("action_" + mScanBindType + "&");
			}
		}
		String sign = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		// params参数添加
		params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("code", content);
		params.addBodyParameter("unique_id", mScanId);
		params.addBodyParameter("action", mScanBindType);
		HttpClientUtils.agentBindQRCode(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							dismissLD();
							Response response = JSON.parseObject(info.result,
									Response.class);
							ToastUtil.showText(mContext, response.message);
							if (response.code == 0) {
								// On code 0, data is parsed into one equipment item, and
								// bean2.copy is called with each row whose Id matches mScanId
								// before the list is redrawn.
								LetaoManageEquipmentVO bean2 = JSON.parseObject(response.data,LetaoManageEquipmentVO.class);
								for (int i = 0; i< mBeans.size();	i++) {
									LetaoManageEquipmentVO bean = mBeans.get(i);
									if(String.valueOf(bean.Id).equals(mScanId)){
										bean2.copy(bean);
									}
								}
								mAdapter.notifyDataSetChanged();
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}

	/**
	 * Retry from the loading view. It resets to page 1 with no selection and shows the full-page
	 * loading view while loading.
	 */
	@Override
	public void onClickReload() {
		mStartNum = 1;
		mEquip_id = "";
		mIsCheck = 0;
		getShakeCarEquipmentSituation(true);
	}

}
