/*
 * Lists promotion dispatch records, each row showing a store code, payment date, amount and
 * dispatch time. A row is inflated once and then reused through a ViewHolder kept as the view's
 * tag. Each getView call copies the four fields of the item at that position into the cached
 * views. Any exception while binding is caught, and the row is returned unchanged.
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

public class LetaoPromotionMicroStorDispatchAdapter extends BaseAdapter {

    private Context mContext ;
    /**
     * The final reference means only the list passed in is ever shown. Changes must be made to it
     * in place, followed by notifyDataSetChanged.
     */
    private final List<LetaoProfitDispatchListDataVO> mBean ;

    public LetaoPromotionMicroStorDispatchAdapter(Context context , List<LetaoProfitDispatchListDataVO> bean){
        this.mContext = context ;
        this.mBean= bean ;
    }

    @Override
    public int getCount() {
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to particular records.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null ;
        if (convertView==null){
            mViewHolder = new ViewHolder() ;
            // attachToRoot false gives the row the list's layout params without adding it, since
            // ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_promotion_micro_store_dispatch , parent , false);

            mViewHolder.tv_id = (TextView) convertView.findViewById(R.id.micro_store_id);
            mViewHolder.tv_pay_time = (TextView) convertView.findViewById(R.id.micro_store_pay_time);
            mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.micro_store_money);
            mViewHolder.tv_dispatch_time = (TextView) convertView.findViewById(R.id.micro_store_dispatch_time);

            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        try{
            final LetaoProfitDispatchListDataVO profitDispatchListDataVO = mBean.get(position);

            mViewHolder.tv_id.setText(profitDispatchListDataVO.StoreCode);
            mViewHolder.tv_pay_time.setText(profitDispatchListDataVO.PayDate);
            // The amount is shown after a full-width ￥ sign, for example "￥3.20".
            mViewHolder.tv_money.setText("￥" + profitDispatchListDataVO.DivideIntoAmount);
            mViewHolder.tv_dispatch_time.setText(profitDispatchListDataVO.AllpowerfulDate);
        }catch (Exception e){}

        return convertView;
    }

    private class ViewHolder {
        TextView tv_id , tv_pay_time ,tv_money ,tv_dispatch_time ;
    }
}
