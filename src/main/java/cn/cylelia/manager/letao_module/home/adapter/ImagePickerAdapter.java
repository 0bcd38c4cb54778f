package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;

import com.imagePicker.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片列表：已选图片，未满 maxImgCount 张时末尾多一个"添加"格（点击回调位置 -1）
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ImageItem> mData = new ArrayList<ImageItem>();
    private int maxImgCount;
    private boolean isFormNet; // true：path 是网络地址；false：本地文件
    private boolean isAdded;   // 末尾是否有添加格
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount, boolean isFormNet) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.isFormNet = isFormNet;
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<ImageItem>();
        if (data != null) {
            mData.addAll(data);
        }
        isAdded = mData.size() < maxImgCount;
        notifyDataSetChanged();
    }

    /** 已选图片（不含添加格） */
    public List<ImageItem> getImages() {
        return new ArrayList<ImageItem>(mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int clickPosition;
        if (isAdded && position == mData.size()) {
            holder.iv_img.setImageResource(R.drawable.ic_add_pic_bg);
            clickPosition = -1;
        } else {
            String path = mData.get(position).path;
            String uri = (isFormNet || path == null || path.startsWith("http")) ? path : "file://" + path;
            ImageLoader.getInstance().displayImage(uri, holder.iv_img, Constants.options);
            clickPosition = position;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return isAdded ? mData.size() + 1 : mData.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;

        ViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_image_picker_img);
        }
    }
}
