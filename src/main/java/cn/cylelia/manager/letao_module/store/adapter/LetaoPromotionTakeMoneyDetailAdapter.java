/*
 * Shows withdrawal records in a list, with an amount label, amount, apply time and status per row.
 * getView reuses row views through a ViewHolder kept in the view's tag. It picks the amount label
 * from WithCashDrawType and the status color by matching DrawStatus against three fixed status
 * strings. A row click passes that row's record to the listener registered with
 * setOnItemClickListener, if one is set.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionTakeMoneyDetailVO;

import java.util.List;

public class LetaoPromotionTakeMoneyDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, which getCount treats as an empty list.
     */
    private final List<LetaoPromotionTakeMoneyDetailVO> mBean;
    private OnItemClickListener mListener;
    /**
     * Receives the record behind the row that was tapped.
     */
    public interface OnItemClickListener{
        void OnItemClickListener(LetaoPromotionTakeMoneyDetailVO vo);
    }
    public LetaoPromotionTakeMoneyDetailAdapter(Context context, List<LetaoPromotionTakeMoneyDetailVO> bean) {
        mContext = context;
        mBean = bean;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false, so the list view adds the row itself while the parent still
            // supplies its layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_promotion_take_money_detail, parent, false);
            holder.tv_take_money_word = (TextView) convertView.findViewById(R.id.tv_take_money_word);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_take_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_take_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_take_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Exceptions during binding are caught and the row view is returned anyway, possibly still
        // holding text from an earlier item.
        try {
            final LetaoPromotionTakeMoneyDetailVO item = mBean.get(position);
            // Only type 2 gets the store-opening-fee label "开通小店费用". Any other value, for example
            // 1 or 0, gets the withdrawal-amount label "提现金额".
            if (2==item.WithCashDrawType){
                holder.tv_take_money_word.setText("开通小店费用");
            }else {
                holder.tv_take_money_word.setText("提现金额");
            }
            holder.tv_money.setText(item.ApplyMoney);
            holder.tv_time.setText(item.ApplyTime);
            // The status text is shown as received, and the branches below only choose its color.
            holder.tv_status.setText(item.DrawStatus);
            // Calling equals on the literal means a null DrawStatus reaches the final else instead
            // of throwing. The literals are pending review, approved and rejected.
            if ("待审核".equals(item.DrawStatus)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(Color.parseColor("#999999"));
            } else if ("审核通过".equals(item.DrawStatus)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(Color.parseColor("#45A233"));
            } else if ("审核不通过".equals(item.DrawStatus)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(Color.parseColor("#ff4200"));
            } else {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setTextColor(Color.parseColor("#999999"));
            }
            // Set again on every bind so the click reports the current item rather than one from
            // an earlier use of this row view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is registered do nothing.
                    if (null!=mListener){
                        mListener.OnItemClickListener(item);
                    }
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private class ViewHolder {
        TextView tv_take_money_word;
        TextView tv_time;
        TextView tv_money;
        TextView tv_status;
    }
}
