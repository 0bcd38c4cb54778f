/*
 * Lists LetaoShakeCarStartDetailVO entries; each row shows an item name, an amount, a time, a
 * remark and an amount colour chosen per record. The holder built at inflation also saves the
 * amount view's original colours. getView restores those colours when a record brings no colour of
 * its own. Rows are reused through the view tag, so every bind must reset anything an earlier
 * record may have changed.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarStartDetailVO;

import java.util.List;

/**
 * 乐淘 - 摇摆赛车 - 查看详情
 */
public class LetaoShakeCarStartDetailAdapter extends BaseAdapter {

    private Context mContext;
    private OnAdapterListener mListener;
    private List<LetaoShakeCarStartDetailVO> mList;

    public LetaoShakeCarStartDetailAdapter(Context context, List<LetaoShakeCarStartDetailVO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_shake_car_start_detail, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.listitem_tv_letao_shake_car_start_detail_name);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.listitem_tv_letao_shake_car_start_detail_money);
            // This is read right after inflation, before any bind has called setTextColor, so it
            // holds the colours from the layout. Reading it later from a recycled view would
            // return a colour set for some earlier record.
            viewHolder.moneyColors = viewHolder.tv_money.getTextColors();
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.listitem_tv_letao_shake_car_start_detail_time);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.listitem_tv_letao_shake_car_start_detail_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoShakeCarStartDetailVO model = mList.get(position);

            viewHolder.tv_name.setText(model.ItemName);
            // Appending an empty string turns Amount into text whatever its type, so it reaches
            // the CharSequence overload of setText.
            viewHolder.tv_money.setText(model.Amount + "");
            viewHolder.tv_remark.setText(model.Remark);
            viewHolder.tv_time.setText(model.CreateTime);

            // The color is only applied when one is given. Otherwise the money text gets back
            // the color the view had when it was inflated.
            if (!TextUtils.isEmpty(model.Color)) {
                // An unparseable Color string makes parseColor throw. Since this is the last step,
                // the catch only leaves the amount in the colour of the row's previous binding.
                viewHolder.tv_money.setTextColor(Color.parseColor(model.Color));
            } else {
                viewHolder.tv_money.setTextColor(viewHolder.moneyColors);
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        TextView tv_name;

        TextView tv_money;

        ColorStateList moneyColors;

        TextView tv_time;

        TextView tv_remark;
    }

    /**
     * 条目的点击监听事件
     */
    public interface OnAdapterListener {
        public void onItemClick(LetaoShakeCarStartDetailVO model);
    }
}
