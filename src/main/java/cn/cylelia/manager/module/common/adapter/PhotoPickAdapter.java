/*
 * Shows local photos in a grid of square cells. refresh swaps in a new list and redraws, each cell
 * loads its file path through ImageLoader with a file URI prefix, and a tap hands that photo's
 * MediaData to the listener. Cell height is fixed at creation to a third of the parent's measured
 * width.
 */
package cn.cylelia.manager.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;

import com.bradaZo.bean.MediaData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片页的三列图片宫格，点击一张回调该图片
 */
public class PhotoPickAdapter extends RecyclerView.Adapter<PhotoPickAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, and refresh never stores null, so getItemCount needs no null check.
     */
    private List<MediaData> mList = new ArrayList<MediaData>();
    private OnItemClickListener mListener;

    public PhotoPickAdapter(Context context) {
        this.mContext = context;
    }

    /** 换成另一组图片（切换相册时） */
    public void refresh(List<MediaData> list) {
        // The given list is kept by reference; a null argument becomes an empty list, which clears
        // the grid.
        mList = list == null ? new ArrayList<MediaData>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_pick, parent, false);
        // 正方形格子
        int size = parent.getMeasuredWidth() / 3;
        // Before the parent is measured its width is 0, so the height from the layout file is
        // kept.
        if (size > 0) {
            view.getLayoutParams().height = size;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaData data = mList.get(position);
        ImageLoader.getInstance().displayImage("file://" + data.getOriginalPath(), holder.iv_photo, Constants.options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(MediaData data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo_pick);
        }
    }
}
