/*
 * Shows a centered dialog in which the user picks a package storage reason from a three-item
 * drop-down list, may add a free-text description, and then reports the outcome to an
 * OnClickButtonListener. loadLayout fills the reason list, binds the views and wires the adapter
 * back to this dialog. Picking a row then calls onRefuseReasonItemClick, which stores the choice
 * in mReasonKey for the confirm button to read. The close, confirm and cancel buttons do nothing,
 * not even dismiss, until setOnClickButtonListener has been called.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.adapter.SelectRefusereasonAdapter;
import cn.cylelia.manager.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 包裹暂存原因弹窗
 */
public class PackageStorageDialog extends Dialog implements SelectRefusereasonAdapter.OnRefuseReasonAdapterListener {
	private Context mContext;
	/**
	 * Reason choices for the drop-down; they are added in loadLayout before the adapter is built
	 * from this list.
	 */
	private List<String> mList = new ArrayList<String>();
	private ImageView iv_close;//关闭
	private TextView tv_btnLeft;//确定
	private TextView tv_btnRight;//取消
	private EditText et_refuse_reason_desc;//拒收原因说明
	private RelativeLayout rela_select_refuse_reason;//下拉
	private TextView tv_refuse_reason;//原因
	private TextView tv_content;
	private ImageView iv_refuse_reason;
	private ListView lv_select_refuse_reason;
	/**
	 * Whether the reason list is shown; only the drop-down row's click handler flips it.
	 */
	private Boolean isExpand= false;//折叠状态  false:收起 true:展开
	/**
	 * Selected reason; it stays empty until a list row is picked, and the confirm button will not
	 * proceed while it is empty.
	 */
	private String mReasonKey= "";//暂存原因
	
	
	public PackageStorageDialog(Context context) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		loadLayout();
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		mList.add("包裹破损");
		mList.add("地址错误");
		mList.add("其他");
		// The content view must be set before the findViewById calls below, or every lookup
		// returns null.
		setContentView(R.layout.dialog_package_storage);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);//关闭
		tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);//确定
		tv_btnRight = (TextView ) findViewById(R.id.dialogCommon_tv_btnRight);//取消
		

		et_refuse_reason_desc = (EditText)findViewById(R.id.et_refuse_reason_desc);//拒收原因说明
		rela_select_refuse_reason = (RelativeLayout)findViewById(R.id.rela_select_refuse_reason);
		tv_refuse_reason = (TextView)findViewById(R.id.tv_refuse_reason);
		lv_select_refuse_reason = (ListView) findViewById(R.id.lv_select_refuse_reason);
		iv_refuse_reason = (ImageView) findViewById(R.id.iv_refuse_reason);
		
		//适配
		SelectRefusereasonAdapter adapter = new SelectRefusereasonAdapter(getContext(), mList);
		adapter.setOnRefuseReasonAdapterListener(this);
		lv_select_refuse_reason.setAdapter(adapter);
		addListener();
	}

	private void addListener() {
		//关闭
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close behaves exactly like cancel: it dismisses and reports onClickButtonRight.
				if (mOnClickButtonListener != null) {
					dismiss();
					mOnClickButtonListener.onClickButtonRight();
				}
			}
		});
		//确定
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickButtonListener != null) {
					if(TextUtils.isEmpty(mReasonKey)){
						ToastUtil.showText(mContext, "请选择拒签原因");
						return;
					}
					// The description is optional for every reason except "其他". It is appended to
					// the reason with no separator, so "地址错误" plus "abc" reaches the listener as
					// "地址错误abc".
					String subStr = et_refuse_reason_desc.getText().toString().trim();
					//选择其他时必须填写说明
					if(mReasonKey.equals("其他") && TextUtils.isEmpty(subStr) ){
						ToastUtil.showText(mContext, "请输入拒签原因");
						return;
					}
					// Dismiss runs only after both checks pass, so a failed check leaves the
					// dialog open with its input kept.
					dismiss();
					mOnClickButtonListener.onClickButtonLeft(mReasonKey+subStr);
				}
			}
		});
		//取消
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickButtonListener != null) {
					dismiss();
					mOnClickButtonListener.onClickButtonRight();
				}
			}
		});
		//下拉
		rela_select_refuse_reason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE keeps the list's space in the layout, and the arrow
				// icon switches between up and down to match.
				if(!isExpand){//展开
					lv_select_refuse_reason.setVisibility(View.VISIBLE);
					iv_refuse_reason.setImageResource(R.drawable.ic_data_statistics_right_up);
				}else{
					lv_select_refuse_reason.setVisibility(View.INVISIBLE);
					iv_refuse_reason.setImageResource(R.drawable.ic_data_statistics_right_down);
				}
				isExpand = !isExpand;
			}
		});
	}
	/*******************************************************************************************************************************
	 * 监听*
	 ******************************************************************************************************************************/
	// 监听
	private OnClickButtonListener mOnClickButtonListener;

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public PackageStorageDialog setOnClickButtonListener(OnClickButtonListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	public interface OnClickButtonListener {
		public void onClickButtonLeft(String reason);//reason 拒签
		public void onClickButtonRight();
	}
	/*******************************************************************************************************************************
	 * 下拉监听*
	 ******************************************************************************************************************************/
	@Override
	public void onRefuseReasonItemClick(String reason) {
		// Called by the adapter when a row is tapped; it shows the reason, hides the list and
		// resets the arrow before recording the choice.
		tv_refuse_reason.setText(reason);
		lv_select_refuse_reason.setVisibility(View.INVISIBLE);
		iv_refuse_reason.setImageResource(R.drawable.ic_data_statistics_right_down);
		mReasonKey = reason;//选择选中的原因
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
