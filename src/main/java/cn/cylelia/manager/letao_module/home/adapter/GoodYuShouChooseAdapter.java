/*
 * Shows a RecyclerView list of presale periods: each YuShouDateVO becomes one tappable text row
 * labelled with its date id followed by "天". A tap is not handled here; it passes the bound item
 * to the OnAdapterListener, if one is set.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.YuShouDateVO;

import java.util.List;

public class GoodYuShouChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<YuShouDateVO> yushouDateList;

    private OnAdapterListener mOnAdapterListener;

    public GoodYuShouChooseAdapter(Context mContext, List<YuShouDateVO> yushou) {
        this.mContext = mContext;
        this.yushouDateList = yushou;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter has a single view type, so viewType is ignored and every row uses the same
        // text layout as GoodsTypeTextAdapter.
        View view = inflater.inflate(R.layout.list_goods_type_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final YuShouDateVO info = yushouDateList.get(position);
        TextViewHolder viewHolder = (TextViewHolder) holder;
        // Worked case: a date id of 7 shows as "7天".
        viewHolder.tv_yushou_date.setText(info.getDateId() + "天");
        // Replaced on every bind, so a recycled holder reports the item it now shows, not the one
        // it showed first.
        viewHolder.tv_yushou_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAdapterListener != null) {
                    mOnAdapterListener.onYuShouChooseItemClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return yushouDateList == null ? 0 : yushouDateList.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView tv_yushou_date;
        public TextViewHolder(View view) {
            super(view);
            tv_yushou_date = (TextView) view.findViewById(R.id.goods_type_item);
        }
    }

    // 回调接口
    public interface OnAdapterListener {
        void onYuShouChooseItemClick(YuShouDateVO info);
    }

    /**
     * The null check happens at tap time, so the listener may be set before or after rows are
     * bound.
     */
    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.mOnAdapterListener = onAdapterListener;
    }
}
