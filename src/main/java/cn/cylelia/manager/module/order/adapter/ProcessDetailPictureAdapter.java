/*
 * Shows a list of image URLs in a RecyclerView, one ImageView per item, loaded through ImageLoader
 * with the shared Constants.options. A tap on an image reports the view, its holder and the bound
 * position to the listener set through setOnItemClickListener, and is ignored while no listener is
 * set.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @des 处理详情item中图片的adapter
 */
public class ProcessDetailPictureAdapter extends RecyclerView.Adapter<ProcessDetailPictureAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<String> mDatas;
	private OnItemClickListener mListener;

	public ProcessDetailPictureAdapter(Context context, List<String> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.recycler_view_item_process_detail_picture, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		// The image view is found once per holder, so binds only load the image and set the click
		// handler.
		viewHolder.mGoodsImg = (ImageView) view.findViewById(R.id.iv_recycler_view_process_detail_pic);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		ImageLoader.getInstance().displayImage(mDatas.get(position), viewHolder.mGoodsImg, Constants.options);
		viewHolder.mGoodsImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The position is the one captured when this holder was bound.
					mListener.OnItemClick(viewHolder.mGoodsImg, viewHolder, position);
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mGoodsImg;

		public ViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Called with the tapped image view, its holder and the position it was bound to.
	 */
	public interface OnItemClickListener{
		public void OnItemClick(View v,ViewHolder holder,int position);
	}
}
