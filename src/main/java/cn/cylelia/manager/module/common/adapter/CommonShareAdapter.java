/*
 * Binds a list of share images into a RecyclerView. Each row loads its picture through the shared
 * ImageLoader with Constants.options, shows a checked or unchecked mark from isCheck, and shows
 * the code tip only when isShowCode is 1. A tap passes the row's item to the listener given to
 * setOnItemClickListener. The list passed to the constructor is kept by reference, not copied.
 */
package cn.cylelia.manager.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.common.bean.CommonShareImgInfoVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 创建分享页的横向图片列表：勾选状态、带二维码的那张显示标记，点击图片回调
 */
public class CommonShareAdapter extends RecyclerView.Adapter<CommonShareAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero, so no row is ever bound.
     */
    private List<CommonShareImgInfoVO> mList;
    private OnItemClickListener mListener;

    public CommonShareAdapter(Context context, List<CommonShareImgInfoVO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_common_share_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CommonShareImgInfoVO vo = mList.get(position);
        ImageLoader.getInstance().displayImage(vo.imageUrl, holder.iv_pic, Constants.options);
        // Only the value 1 counts as checked; any other value, including the default 0, shows the
        // unchecked mark.
        holder.iv_check.setImageResource(1 == vo.isCheck ? R.drawable.ic_letao_dialog_choose_store_resource_checked
                : R.drawable.ic_letao_dialog_choose_store_resource_check_nor);
        holder.tv_code_tips.setVisibility(1 == vo.isShowCode ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind and captures this position's item, so a recycled row
        // never reports the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and is read at click time, so taps do nothing until one
                // is set, and one set later still takes effect.
                if (mListener != null) {
                    mListener.OnImageItemClick(vo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void OnImageItemClick(CommonShareImgInfoVO vo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic, iv_check;
        TextView tv_code_tips;

        ViewHolder(View view) {
            super(view);
            iv_pic = (ImageView) view.findViewById(R.id.iv_common_share_pic);
            iv_check = (ImageView) view.findViewById(R.id.iv_common_share_pic_check);
            tv_code_tips = (TextView) view.findViewById(R.id.tv_common_share_pic_code_tips);
        }
    }
}
