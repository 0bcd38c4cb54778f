/*
 * Shows a centered dialog that lists bank entries under a search box and narrows the list by name.
 * Tapping an entry reports it, with the fromType given at construction, and then closes the
 * dialog. The adapter was handed filterList in loadLayout and keeps that same object. setBankData
 * and the text watcher therefore clear and refill it in place and then notify the adapter.
 * isBackAvailable governs whether the back key and touches outside can cancel the dialog.
 */
package cn.cylelia.manager.letao_manage_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.home.adapter.LetaoManageBankListAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;

import java.util.ArrayList;
import java.util.List;

public class LetaoManageBankSelectDialog extends Dialog implements LetaoManageBankListAdapter.OnAdapterListener {
	/**
	 * Read by onKeyDown on every back press; the constructors also pass it to
	 * setCanceledOnTouchOutside once, so later changes affect only the back key.
	 */
	private boolean isBackAvailable = true;
	private OnDialogClickListener mOnClickButtonListener;

	private ImageView iv_close;
	// 提示标题
	private TextView tv_title;
	private EditText et_bank;

	private ListView lv_content;
	private LetaoManageBankListAdapter mAdapter;

	private Context mContext;
	private List<LetaoManageSellerInfoBankVO> mList;
	/**
	 * Never reassigned, because the adapter holds this exact list and sees changes only through
	 * in-place edits plus notifyDataSetChanged.
	 */
	private List<LetaoManageSellerInfoBankVO> filterList = new ArrayList<>();
	/**
	 * Returned unchanged as the type argument of every item callback.
	 */
	private int mFromType = 1;


	/**
	 * Delegates with isBackAvailable true and the default common_dialog style.
	 */
	public LetaoManageBankSelectDialog(Context context, int fromType) {
		this(context, true, fromType);
	}

	/**
	 * Same as the two-argument form but with an explicit theme.
	 */
	public LetaoManageBankSelectDialog(Context context, int theme, int fromType) {
		this(context, theme, true,fromType);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param isBackAvailable
	 *            点击返回键和对话框外部，是否可以取消
	 */
	public LetaoManageBankSelectDialog(Context context, boolean isBackAvailable,int fromType) {
		super(context, R.style.common_dialog);
		mFromType = fromType;
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		
		// Binds every view field, so setTitle, setEditTextHint and setBankData can be called right
		// after construction.
		loadLayout();
		
		getWindow().setGravity(Gravity.CENTER);
	}

	public LetaoManageBankSelectDialog(Context context, int theme, boolean isBackAvailable,int fromType) {
		super(context, theme);
		mFromType = fromType;
		mContext = context;
		this.isBackAvailable = isBackAvailable;
		setCanceledOnTouchOutside(isBackAvailable);
		
		loadLayout();
		
		getWindow().setGravity(Gravity.CENTER);
	}

	/**
	 * 加载布局，获取控件
	 */
	private void loadLayout() {
		// 布局
		setContentView(R.layout.dialog_letao_manage_bank_select);

		// 控件
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
		tv_title = (TextView)findViewById(R.id.tv_dialog_letao_manage_bank_select_title);
		et_bank = (EditText)findViewById(R.id.et_bank_input);
		et_bank.addTextChangedListener(new MyTextWatcher());
		lv_content = (ListView)findViewById(R.id.lv_trade_cycle);
		// The adapter renders filterList, not mList, so only entries that pass the current filter
		// are shown.
		mAdapter = new LetaoManageBankListAdapter(mContext, filterList);
		mAdapter.setOnAdapterListener(this);
		lv_content.setAdapter(mAdapter);
		addListener();
	}
	
	/**
	 * 为控件添加监听
	 */
	private void addListener() {
		
		// 关闭
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * A null argument is ignored and the previous list stays. Filtering uses whatever is already
	 * typed, so reloading keeps the query: with key "Bank", "China Bank" is kept and "Trust Co"
	 * dropped; with an empty key every entry, including ones with a null name, is kept.
	 */
	public void setBankData(List<LetaoManageSellerInfoBankVO> data) {
		if (data != null){
			mList = data;
			filterList.clear();
			CharSequence key = et_bank.getText();
			for (LetaoManageSellerInfoBankVO bankVO : mList) {
				if (TextUtils.isEmpty(key) || (bankVO.name != null && bankVO.name.contains(key))) {
					filterList.add(bankVO);
				}
			}
			if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param content
	 * @return
	 */
	public LetaoManageBankSelectDialog setTitle(String content) {
		// Null or empty input leaves the title from the layout unchanged.
		if (!TextUtils.isEmpty(content)) {
			tv_title.setText(content);
		}
		return this;
	}

	/**
	 * 设置提示
	 *
	 * @param content
	 * @return
	 */
	public LetaoManageBankSelectDialog setEditTextHint(String content) {
		if (!TextUtils.isEmpty(content)) {
			et_bank.setHint(content);
		}
		return this;
	}
	/**
	 * 设置返回按钮的是否可用
	 * 
	 * @param isBackAvailable
	 * @return
	 */
	public LetaoManageBankSelectDialog setBackAvailable(boolean isBackAvailable) {
		// Changes only back-key handling; outside-touch cancelling keeps the value set in the
		// constructor.
		this.isBackAvailable = isBackAvailable;
		return this;
	}



	/**
	 * 设置银行项的点击回调
	 * 
	 * @param onClickButtonListener
	 * @return
	 */
	public LetaoManageBankSelectDialog setOnClickButtonListener(OnDialogClickListener onClickButtonListener) {
		this.mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	@Override
	public void onBankItemClick(LetaoManageSellerInfoBankVO bankVO) {
		// Without a listener the tap is ignored and the dialog stays open.
		if(mOnClickButtonListener!=null) {
			mOnClickButtonListener.onDialogBankItemClick(bankVO,mFromType);
			if (isShowing()){
				dismiss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 当点击了返回按钮时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 是否可用
			if (!isBackAvailable) {
				// Consuming the back key keeps the dialog open.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {


			// String.contains with an empty query is true, so clearing the box restores every
			// entry. Any exception thrown while filtering is swallowed, leaving filterList with
			// whatever was added before it.
			try {
				filterList.clear();
				for (LetaoManageSellerInfoBankVO bankVO : mList) {
					if (bankVO.name.contains(s)) {
						// If mList holds the same object more than once, it is still shown only
						// once.
						if (!filterList.contains(bankVO)) {
							filterList.add(bankVO);
						}
					}
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
			}catch (Exception e){

			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	// 银行项点击回调
	public interface OnDialogClickListener {
		void onDialogBankItemClick(LetaoManageSellerInfoBankVO bankVO, int type);
	}
}
