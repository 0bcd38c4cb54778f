/*
 * Lists OrderFlowDetailVO records as rows of text fields, each with an optional horizontal strip
 * of pictures. getView reuses rows through a ViewHolder tag, fills the text, then either attaches
 * a new ProcessDetailPictureAdapter for the record's Images or hides the strip when there are
 * none. Tapping a picture with a non-empty URL starts ShowFullScreenImageActivity, passing the URL
 * and a fixed "filename" extra.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.order.bean.OrderFlowDetailVO;

import java.util.List;

/**
 * @des 处理详情adapter
 */
public class ProcessDetailAdapter extends BaseAdapter {

	private final List<OrderFlowDetailVO> mBean;
	private final Context mContext;

	public ProcessDetailAdapter(Context context, List<OrderFlowDetailVO> bean) {
		mContext = context;
		mBean = bean;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mBean == null ? 0 : mBean.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered, and its holder travels with it
		// as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_process_detail, null);
			holder.tv_process_handle_name = (TextView) convertView.findViewById(R.id.tv_process_handle_name);
			holder.tv_handle_time = (TextView) convertView.findViewById(R.id.tv_handle_time);
			holder.tv_process_goods_id = (TextView) convertView.findViewById(R.id.tv_process_goods_id);
			holder.tv_handle_front_state = (TextView) convertView.findViewById(R.id.tv_handle_front_state);
			holder.tv_process_payment = (TextView) convertView.findViewById(R.id.tv_process_payment);
			holder.tv_handle_behind_state = (TextView) convertView.findViewById(R.id.tv_handle_behind_state);
			holder.tv_process_money_change = (TextView) convertView.findViewById(R.id.tv_process_money_change);
			holder.tv_process_remark = (TextView) convertView.findViewById(R.id.tv_process_remark);
			holder.rv_goods_pic = (RecyclerView) convertView.findViewById(R.id.rv_goods_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderFlowDetailVO bean = mBean.get(position);
		holder.tv_process_handle_name.setText(bean.OperatedName);
		holder.tv_handle_time.setText(bean.CreateTime);
		// Appending "" turns ProductID into text. If the field is an int, passing it directly
		// would select the setText(int) overload, which treats the number as a resource id.
		holder.tv_process_goods_id.setText(bean.ProductID+"");
		holder.tv_handle_front_state.setText(bean.BeginStatus);
		holder.tv_process_payment.setText(bean.PayTypeName);
		holder.tv_handle_behind_state.setText(bean.EndStatus);
		holder.tv_process_money_change.setText(bean.Money);
		// The remark is prefixed with three full-width spaces, which indents its first line.
		holder.tv_process_remark.setText("　　　"+ bean.Remark);

		// 图片横向排列
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		// A new layout manager is set on every bind, replacing the one a recycled row carried.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		holder.rv_goods_pic.setLayoutManager(layoutManager);

		// Images must not be null. An empty list hides the strip so a recycled row does not keep
		// an earlier record's pictures.
		if (bean.Images.size() > 0) {
			holder.rv_goods_pic.setVisibility(View.VISIBLE);
			ProcessDetailPictureAdapter adapter = new ProcessDetailPictureAdapter(mContext, bean.Images);
			adapter.setOnItemClickListener(new ProcessDetailPictureAdapter.OnItemClickListener() {
				@Override
				public void OnItemClick(View view, ProcessDetailPictureAdapter.ViewHolder holder, int position) {
					// Empty or null URLs are not opened, so tapping such an image does nothing.
					if (!TextUtils.isEmpty(bean.Images.get(position))) {
						Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
						intent.putExtra("url", bean.Images.get(position));
						// Every picture opened from this screen is sent with the same "filename"
						// value.
						intent.putExtra("filename", "processdetail");
						mContext.startActivity(intent);
					}
				}
			});
			holder.rv_goods_pic.setAdapter(adapter);
		} else {
			holder.rv_goods_pic.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_process_handle_name;
		private TextView tv_handle_time;
		private TextView tv_process_goods_id;
		private TextView tv_handle_front_state;
		private TextView tv_process_payment;
		private TextView tv_handle_behind_state;
		private TextView tv_process_money_change;
		private TextView tv_process_remark;
		private RecyclerView rv_goods_pic;
	}
}
