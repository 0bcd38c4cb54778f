/*
 * Shows a plain list of category names, one tappable text row per
 * GoodsTypeSpikeDurationVO.ItemBean. getView reuses rows through a cached ViewHolder and sets the
 * text to CategoryName. Taps go, with the bound item, to the OnAdapterListener if one is set.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.GoodsTypeSpikeDurationVO;

import java.util.List;

public class GoodsTypeTextAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's later changes to the list show once the list view
     * redraws.
     */
    private List<GoodsTypeSpikeDurationVO.ItemBean> typeList;

    private OnAdapterListener mOnAdapterListener;

    public GoodsTypeTextAdapter(Context mContext, List<GoodsTypeSpikeDurationVO.ItemBean> typeList) {
        this.mContext = mContext;
        this.typeList = typeList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not asked to read from it.
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int i) {
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable if items move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {//第一次实例化控件，缓存控件
            viewHolder = new ViewHolder();

            // Uses the same row layout as GoodYuShouChooseAdapter, whose single text view is the
            // goods_type_item id read below.
            convertView = inflater.inflate(R.layout.list_goods_type_item, parent, false);
            viewHolder.goods_type = (TextView) convertView.findViewById(R.id.goods_type_item);

            convertView.setTag(viewHolder);
        } else {
            // A reused row already holds its TextView in the tag, so no lookup is repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GoodsTypeSpikeDurationVO.ItemBean info = typeList.get(position);
        viewHolder.goods_type.setText(info.CategoryName);
        // A new listener is set on every bind, so a reused row reports the item it shows now.
        viewHolder.goods_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAdapterListener != null) {
                    mOnAdapterListener.onGoodTypeTextItemClick(info);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView goods_type;
    }

    public interface OnAdapterListener {
        void onGoodTypeTextItemClick(GoodsTypeSpikeDurationVO.ItemBean info);
    }

    /**
     * Replaces any earlier listener; each tap checks for null, so passing null simply stops
     * notifications.
     */
    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.mOnAdapterListener = onAdapterListener;
    }
}
