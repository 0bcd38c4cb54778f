/*
 * Lists monthly rate-dispatch records, one row per item, showing the month, click count,
 * settlement time and amount. getView inflates a row only when no recycled view is passed in and
 * keeps its four text views in a ViewHolder stored as the tag. It then copies the record's fields
 * straight into them. An exception while binding is caught, and the row keeps whatever it showed
 * before.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoProfitDispatchListDataVO;

import java.util.List;

public class LetaoProfitMicroStorRateDispatchAdapter extends BaseAdapter {

    private Context mContext ;
    /**
     * The final reference means the adapter only ever reads the list given at construction.
     * Updates must change that list in place and then call notifyDataSetChanged.
     */
    private final List<LetaoProfitDispatchListDataVO> mBean ;

    public LetaoProfitMicroStorRateDispatchAdapter(Context context , List<LetaoProfitDispatchListDataVO> bean){
        this.mContext = context ;
        this.mBean = bean ;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
        ViewHolder mViewHolder = null ;
        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_profit_micro_store_rate_dispatch ,parent ,false);

            mViewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_rate_month);
            mViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_rate_num);
            mViewHolder.tv_account_time = (TextView) convertView.findViewById(R.id.tv_rate_account_time);
            mViewHolder.tv_dispatch_money = (TextView) convertView.findViewById(R.id.tv_rate_dispatch_money);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        try{
            final LetaoProfitDispatchListDataVO profitDispatchListDataVO = mBean.get(position);
            mViewHolder.tv_month.setText(profitDispatchListDataVO.RateMonth);
            mViewHolder.tv_num.setText(profitDispatchListDataVO.ClickStrokeCount);
            mViewHolder.tv_account_time.setText(profitDispatchListDataVO.AllpowerfulDate);
            // The amount is the only field given a prefix, the full-width ￥ sign.
            mViewHolder.tv_dispatch_money.setText("￥" + profitDispatchListDataVO.DivideIntoAmount);
        }catch (Exception e){}
        return convertView;
    }

    private class ViewHolder{
        TextView tv_month ,tv_num ,tv_account_time ,tv_dispatch_money ;
    }
}
