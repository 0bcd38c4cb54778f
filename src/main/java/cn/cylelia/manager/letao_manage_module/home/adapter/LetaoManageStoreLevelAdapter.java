/*
 * Renders store-level entries as rows, each with an icon loaded through Universal Image Loader, a
 * title, a count and a remaining-count description. Tapping a title shows that item's remark as a
 * toast. A divider view under each row is hidden on the last row only. Rows are reused through a
 * ViewHolder stored in each row view's tag, and every bind rewrites all texts, the image and the
 * divider state.
 */
package cn.cylelia.manager.letao_manage_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageStoreLevelItemVO;
import cn.cylelia.manager.utils.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageStoreLevelAdapter extends BaseAdapter {

	private List<LetaoManageStoreLevelItemVO> list;
	private Context context;

	public LetaoManageStoreLevelAdapter(Context context, List<LetaoManageStoreLevelItemVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder caches the five child views once per inflated row, so recycled rows skip
			// findViewById.
			convertView = View.inflate(context, R.layout.listitem_letao_manage_store_level, null);

			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_letao_manage_store_level_head);
			holder.tv_tilte = (TextView) convertView.findViewById(R.id.tv_letao_manage_store_level_tilte);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_letao_manage_store_level_num);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_letao_manage_store_level_des);
			holder.view_bottom = convertView.findViewById(R.id.view_letao_manage_store_level);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LetaoManageStoreLevelItemVO item = list.get(position);
		holder.tv_tilte.setText(item.tilte);
		// count is a String, so this call is setText(CharSequence). Passing an int would instead
		// pick setText(int), which looks the number up as a string resource id.
		holder.tv_num.setText(item.count);
		holder.tv_des.setText(item.residueCountInfo);

		// The image loader fills the recycled ImageView from imageUrl using the shared display
		// options in Constants.
		ImageLoader.getInstance().displayImage(item.imageUrl, holder.iv_head, Constants.options);
		holder.tv_tilte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastUtil.showToast(context, item.remark, 3000);
			}
		});

		// The last row hides its divider. With 3 items, positions 0 and 1 show it, and position 2
		// hides it because 2 + 1 == 3. GONE also frees the divider's space. The else branch resets
		// a recycled row that last served as the final row.
		if (position + 1 == list.size()) {
			holder.view_bottom.setVisibility(View.GONE);
		} else {
			holder.view_bottom.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_tilte, tv_num, tv_des;
		ImageView iv_head;
		View view_bottom;
	}

	private OnAdapterListener mListener;

	public void setOnAdapterListener(OnAdapterListener listener) {
		this.mListener = listener;
	}

	public interface OnAdapterListener {
		public void onItemHelpClick(LetaoManageStoreLevelItemVO item);
	}
}
