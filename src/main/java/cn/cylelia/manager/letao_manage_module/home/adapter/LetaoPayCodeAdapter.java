/*
 * Lists payment-code entries, each row showing a title, an icon for whether an image exists and an
 * action button whose text comes from the item. The button is visible unless ButtonStatus is
 * exactly "1". Its tap passes the item to the listener set through setOnAdapterListener, and does
 * nothing while none is set. Rows are reused through a ViewHolder kept in the row view's tag.
 */
package cn.cylelia.manager.letao_manage_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoPayCodeVO;

import java.util.List;

public class LetaoPayCodeAdapter extends BaseAdapter {

	private List<LetaoPayCodeVO> list;
	private Context mContext;

	public LetaoPayCodeAdapter(Context mContext, List<LetaoPayCodeVO> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_pay_code, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_need_upload_image_name);
			holder.iv_need = (ImageView) convertView.findViewById(R.id.iv_is_image_upload);
			holder.tv_save = (TextView) convertView.findViewById(R.id.tv_upload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LetaoPayCodeVO item = list.get(position);
		holder.tv_name.setText(item.Title);
		// IsExist 0, the field's default in LetaoPayCodeVO, selects the not-uploaded icon; every
		// other value selects the uploaded icon.
		if (item.IsExist == 0) {
			holder.iv_need.setImageResource(R.drawable.ic_letao_manage_upload_image_no);
		} else {
			holder.iv_need.setImageResource(R.drawable.ic_letao_manage_upload_image_yes);
		}

		holder.tv_save.setText(item.ButtonText);
		// Visibility is set in both branches because a recycled row may still hold another item's
		// state. "1" hides the button but keeps its layout space.
		if (!item.ButtonStatus.equals("1")) {
			holder.tv_save.setVisibility(View.VISIBLE);
		} else {
			holder.tv_save.setVisibility(View.INVISIBLE);
		}

		// The listener is replaced on every bind, so it captures the item currently shown in this
		// row.
		holder.tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onUploadClick(item);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name, tv_save;
		ImageView iv_need;
	}

	private OnAdapterListener mListener;

	public void setOnAdapterListener(OnAdapterListener listener) {
		this.mListener = listener;
	}

	public interface OnAdapterListener {
		public void onUploadClick(LetaoPayCodeVO item);
	}
}
