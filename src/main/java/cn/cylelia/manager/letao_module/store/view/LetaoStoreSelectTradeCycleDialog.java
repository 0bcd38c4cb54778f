/*
 * Shows a centered dialog listing the seven weekdays as checkable rows and returns the chosen ones
 * on save. loadLayout builds the Monday-to-Sunday list and hands it to ListInnerAdapter, which
 * keeps that same list, so row taps change the items the save handler reads later. setOldCycle
 * pre-checks days from a space-separated name string, the same form save emits as display text.
 * Save builds a display string and a numeric code string and passes both to
 * OnClickButtonListener.onClickSave.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreSelectTradeCycleVO;
import cn.cylelia.manager.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LetaoStoreSelectTradeCycleDialog extends Dialog {

	private Context mContext;
	private TextView tv_save;
	private ListView lv_cycle;
	private ImageView iv_close;
	private ListInnerAdapter mAdapter;
	/**
	 * Controls whether Back closes the dialog; constructors also copy it to tap-outside
	 * cancelling, but setBackAvailable later changes only Back handling.
	 */
	private boolean isBackAvailable = true;
	private OnClickButtonListener mOnClickButtonListener;

	public LetaoStoreSelectTradeCycleDialog(Context context, int themeResId,
			boolean isBackAvailable) {
		super(context, themeResId);
		this.mContext = context;
		this.isBackAvailable = isBackAvailable;
		this.setCanceledOnTouchOutside(isBackAvailable);
		// The layout must be loaded before setGravity and before anything that reads mAdapter,
		// such as setOldCycle.
		loadLayout();
		this.getWindow().setGravity(Gravity.CENTER);
	}

	public LetaoStoreSelectTradeCycleDialog(Context context,
			boolean isBackAvailable) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		this.isBackAvailable = isBackAvailable;
		this.setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
		this.getWindow().setGravity(Gravity.CENTER);
	}

	public LetaoStoreSelectTradeCycleDialog(Context context) {
		this(context, true);
	}

	public LetaoStoreSelectTradeCycleDialog(Context context, int themeResId) {
		this(context, themeResId, true);
	}

	private void loadLayout() {
		this.setContentView(R.layout.dialog_letao_store_select_trade_cycle);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
		lv_cycle = (ListView) findViewById(R.id.lv_trade_cycle);
		// Monday comes first; this order fixes the order of both strings built on save.
		List<LetaoStoreSelectTradeCycleVO> weekList = new ArrayList<LetaoStoreSelectTradeCycleVO>();
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期一", false));
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期二", false));
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期三", false));
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期四", false));
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期五", false));
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期六", false));
		weekList.add(new LetaoStoreSelectTradeCycleVO("星期日", false));
		mAdapter = new ListInnerAdapter(mContext, weekList);
		lv_cycle.setAdapter(mAdapter);
		tv_save = (TextView) findViewById(R.id.tv_save);
		addListener();
	}

	private void addListener() {

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close and save both dismiss only once a listener has been set through
				// setOnClickButtonListener.
				if (mOnClickButtonListener != null) {
					LetaoStoreSelectTradeCycleDialog.this.dismiss();
				}
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnClickButtonListener != null) {
					LetaoStoreSelectTradeCycleDialog.this.dismiss();
					List<LetaoStoreSelectTradeCycleVO> mBean = mAdapter
							.getWeekList();
					StringBuffer sb_show = new StringBuffer();
					StringBuffer sb_data = new StringBuffer();
					// Walks the rows in list order and maps each checked day to a number, Sunday
					// as 0 and Monday to Saturday as 1 to 6. E.g. Monday and Sunday checked gives
					// show "星期一 星期日 " and data "1,0,", each entry keeping its trailing separator;
					// nothing checked gives two empty strings.
					for (LetaoStoreSelectTradeCycleVO vo : mBean) {
						if (vo.isChecked) {
							sb_show.append(vo.week + " ");
							if (TextUtils.equals(vo.week, "星期日")) {
								sb_data.append("0,");
							} else if (TextUtils.equals(vo.week, "星期一")) {
								sb_data.append("1,");
							} else if (TextUtils.equals(vo.week, "星期二")) {
								sb_data.append("2,");
							} else if (TextUtils.equals(vo.week, "星期三")) {
								sb_data.append("3,");
							} else if (TextUtils.equals(vo.week, "星期四")) {
								sb_data.append("4,");
							} else if (TextUtils.equals(vo.week, "星期五")) {
								sb_data.append("5,");
							} else if (TextUtils.equals(vo.week, "星期六")) {
								sb_data.append("6,");
							}
						}
					}

					LogUtil.e("myapp",sb_data.toString());
					
					mOnClickButtonListener.onClickSave(sb_show.toString(),
							sb_data.toString());

				}
			}
		});
	}

	public void setOldCycle(String cycle) {
		// Splits on single spaces, so the trailing space of a saved show string yields an empty
		// piece that matches no day. Matching days get checked, days already checked stay checked,
		// and the adapter is not notified, so rows already drawn change only on their next bind.
		String[] cycle_array = cycle.split(" ");
		List<LetaoStoreSelectTradeCycleVO> mBean = mAdapter.getWeekList();
		for (LetaoStoreSelectTradeCycleVO vo : mBean) {
			for (String str : cycle_array) {
				if (vo.week.equals(str)) {
					vo.isChecked = true;
				}
			}
		}
	}

	public LetaoStoreSelectTradeCycleDialog setBackAvailable(
			boolean isBackAvailable) {
		this.isBackAvailable = isBackAvailable;
		return this;
	}

	public LetaoStoreSelectTradeCycleDialog setOnClickButtonListener(
			OnClickButtonListener mOnClickButtonListener) {
		this.mOnClickButtonListener = mOnClickButtonListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When Back is disabled this returns true and consumes the key; otherwise the default
			// handling runs and may cancel the dialog.
			return !isBackAvailable || super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface OnClickButtonListener {
		public void onClickSave(String showTradeCycle, String dataTradeCycle);
	}

	private static class ListInnerAdapter extends BaseAdapter {

		private Context mContext;
		private List<LetaoStoreSelectTradeCycleVO> mBean;

		public ListInnerAdapter(Context context,
				List<LetaoStoreSelectTradeCycleVO> bean) {
			super();
			this.mContext = context;
			this.mBean = bean;
		}

		@Override
		public int getCount() {
			// A null list shows as empty instead of failing.
			return (mBean == null) ? 0 : mBean.size();
		}

		@Override
		public Object getItem(int position) {
			return mBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored as their tag, skipping the inflate and view
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext,
						R.layout.listitem_letao_store_select_trade_cycle, null);
				holder.rela_week = (RelativeLayout) convertView
						.findViewById(R.id.rl_week);
				holder.tv_week = (TextView) convertView
						.findViewById(R.id.tv_week);
				holder.cb_week = (CheckBox) convertView
						.findViewById(R.id.cb_week);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final LetaoStoreSelectTradeCycleVO vo = mBean.get(position);
			holder.tv_week.setText(vo.week);
			holder.cb_week.setChecked(vo.isChecked);
			// The click listener is set on every bind because a recycled row may now show a
			// different day; it toggles that day's item and redraws the list so the CheckBox
			// follows.
			holder.rela_week.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vo.isChecked = !vo.isChecked;
					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		private class ViewHolder {
			private RelativeLayout rela_week;
			private TextView tv_week;
			private CheckBox cb_week;

		}

		/**
		 * Returns the adapter's own list, the one built in loadLayout, so changes made through it
		 * show in the rows.
		 */
		public List<LetaoStoreSelectTradeCycleVO> getWeekList() {
			return mBean;
		}
	}

}
