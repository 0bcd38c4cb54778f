/*
 * Shows money records as rows with type name, amount, time and a check control, colouring the
 * amount by its sign and offering the control only for some statuses. Rows are inflated once with
 * a holder and rebound on each getView call. Tapping the check control passes that row's record to
 * the OnAdapterClickListener registered through setOnAdapterClickListener.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageMoneyListVO;

import java.util.List;

public class LetaoManageMoneyListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Optional receiver of check-control taps; read at click time, so it may be set after the list
     * is shown.
     */
    private OnAdapterClickListener onAdapterClickListener;
    private List<LetaoManageMoneyListVO> mBeans;
    private LayoutInflater inflater;

    public LetaoManageMoneyListAdapter(Context context, List<LetaoManageMoneyListVO> list) {
        this.mContext = context;
        this.mBeans = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MoneyListViewHolder mHolder;
        if (convertView == null) {
            mHolder = new MoneyListViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_manage_shake_car_manage_money_list, parent, false);
            mHolder.tv_money_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_list_title);
            mHolder.tv_money_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_list_money);
            mHolder.tv_money_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_list_time);
            mHolder.tv_money_check = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_list_check);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MoneyListViewHolder) convertView.getTag();
        }
        try {
            final LetaoManageMoneyListVO manageMoneyListVO = mBeans.get(position);
            mHolder.tv_money_title.setText(manageMoneyListVO.TypeName);
            mHolder.tv_money_time.setText(manageMoneyListVO.CreateTime);
            // The sign is judged by text, not by number: any "-" in PaymentMoney shows dark grey
            // #333333, otherwise orange-red #fd4b0f. For example "-20.00" is grey and "50.00" is
            // orange-red.
            if (manageMoneyListVO.PaymentMoney.contains("-")) {
                mHolder.tv_money_number.setTextColor(Color.parseColor("#333333"));
            } else {
                mHolder.tv_money_number.setTextColor(Color.parseColor("#fd4b0f"));
            }
            mHolder.tv_money_number.setText(manageMoneyListVO.PaymentMoney);
            // Status 1 hides the check control and any other status shows it; both branches set
            // visibility because a recycled row may hold the other state.
            if (1 == manageMoneyListVO.Status) {
                mHolder.tv_money_check.setVisibility(View.GONE);
            } else {
                mHolder.tv_money_check.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind so the tap reports the record now in
                // this row; when the control is hidden, the listener from an earlier bind stays
                // attached but cannot be tapped.
                mHolder.tv_money_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.itemClick(manageMoneyListVO);
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Replaces any earlier listener; null stops click callbacks.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Callback for the check control, given the record of the tapped row.
     */
    public interface OnAdapterClickListener {
        void itemClick(LetaoManageMoneyListVO letaoManageMoneyListVO);
    }

    private static class MoneyListViewHolder {
        TextView tv_money_title;
        TextView tv_money_number;
        TextView tv_money_time;
        TextView tv_money_check;
    }
}
