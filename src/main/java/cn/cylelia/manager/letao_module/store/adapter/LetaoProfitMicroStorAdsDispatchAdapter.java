/*
 * Shows dispatch records in one of two layouts, chosen by the tag given at construction. A tag of
 * "1" gives store-number rows with click time and amount. Any other tag, null included, gives
 * monthly ad rows with month, click count, settlement time and amount. The same label-and-value
 * slots serve both modes, so getView rewrites labels, values and visibility on each bind. Rows are
 * cached through a ViewHolder in the view's tag, and exceptions during binding are caught.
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

public class LetaoProfitMicroStorAdsDispatchAdapter extends BaseAdapter {

    private Context mContext ;
    private List<LetaoProfitDispatchListDataVO> mBean ;
    /**
     * Set once in the constructor, so every row of one adapter uses the same mode.
     */
    private String mTag ;

    public LetaoProfitMicroStorAdsDispatchAdapter(Context context , List<LetaoProfitDispatchListDataVO> bean ,String tag){
        this.mContext = context ;
        this.mBean = bean ;
        this.mTag = tag ;
    }

    @Override
    public int getCount() {
        return mBean == null ? 0 :mBean.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null ;
        if (convertView == null){
            mViewHolder = new ViewHolder() ;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_profit_micro_store_ads_dispatch ,parent ,false);

            mViewHolder.tv_lt_word = (TextView) convertView.findViewById(R.id.tv_left_top_word);
            mViewHolder.tv_lt_value = (TextView) convertView.findViewById(R.id.tv_left_top_value);
            mViewHolder.tv_lb_word = (TextView) convertView.findViewById(R.id.tv_left_bottom_word);
            mViewHolder.tv_lb_value = (TextView) convertView.findViewById(R.id.tv_left_bottom_value);
            mViewHolder.tv_rt_word = (TextView) convertView.findViewById(R.id.tv_right_top_word);
            mViewHolder.tv_rt_value = (TextView) convertView.findViewById(R.id.tv_right_top_value);
            mViewHolder.tv_rb_word = (TextView) convertView.findViewById(R.id.tv_right_bottom_word);
            mViewHolder.tv_rb_value = (TextView) convertView.findViewById(R.id.tv_right_bottom_value);

            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        try{
            final LetaoProfitDispatchListDataVO dispatchListDataVO = mBean.get(position);

            // Calling equals on the literal lets a null tag fall to the second mode instead of
            // throwing.
            if ("1".equals(mTag)) {
                // INVISIBLE hides the top-right pair but keeps its space, so the other three slots
                // sit in the same place in both modes.
                mViewHolder.tv_rt_word.setVisibility(View.INVISIBLE);
                mViewHolder.tv_rt_value.setVisibility(View.INVISIBLE);

                mViewHolder.tv_lt_word.setText("小店编号：");
                mViewHolder.tv_lb_word.setText("点击时间：");

                mViewHolder.tv_lt_value.setText(dispatchListDataVO.StoreCode);
                mViewHolder.tv_lb_value.setText(dispatchListDataVO.AllpowerfulDate);
                // The amount gets a full-width yen sign before the value; for example, "3.20"
                // shows as "￥3.20".
                mViewHolder.tv_rb_value.setText("￥" + dispatchListDataVO.DivideIntoAmount);
            } else {
                // The top-right pair is made visible explicitly here rather than left to the
                // layout's default.
                mViewHolder.tv_rt_word.setVisibility(View.VISIBLE);
                mViewHolder.tv_rt_value.setVisibility(View.VISIBLE);

                mViewHolder.tv_lt_word.setText("广告月份：");
                mViewHolder.tv_lb_word.setText("广告点击量：");
                mViewHolder.tv_rt_word.setText("结算时间：");

                mViewHolder.tv_lt_value.setText(dispatchListDataVO.RateMonth);
                mViewHolder.tv_lb_value.setText(dispatchListDataVO.ClickStrokeCount);
                mViewHolder.tv_rt_value.setText(dispatchListDataVO.AllpowerfulDate);
                mViewHolder.tv_rb_value.setText("￥" + dispatchListDataVO.DivideIntoAmount);
            }
        }catch (Exception e){}
        return convertView;
    }

    private class ViewHolder{
        /**
         * tv_rb_word is looked up but neither branch sets its text, so it shows what the layout
         * gives it.
         */
        TextView tv_lt_word,tv_lt_value , tv_lb_word ,tv_lb_value ,tv_rt_word ,tv_rt_value ,tv_rb_word ,tv_rb_value ;
    }
}
