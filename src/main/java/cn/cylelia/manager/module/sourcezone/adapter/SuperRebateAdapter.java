/*
 * Fills goods rows from SuperRebateVO items. getView reuses a recycled row through its ViewHolder
 * tag, or inflates listitem_search_good_new and looks up its views once. It then sets the picture,
 * platform logo, title, two prices, monthly sales and four rebate figures. Pictures load through
 * the shared ImageLoader with Constants.options, and numbers are formatted through MathUtil. Taps
 * on the row body and on its share button go to the OnSuperRebateAdapterListener set by
 * setOnSuperRebateAdapterListener, each passing that row's item.
 */
package cn.cylelia.manager.module.sourcezone.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.sourcezone.bean.SuperRebateVO;
import cn.cylelia.manager.utils.MathUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SuperRebateAdapter extends BaseAdapter {
    private List<SuperRebateVO> mBeans;
    /**
     * Chooses between the two rebate-filling branches in getView; only the value 1 picks the first
     * one.
     */
    private int type;
    private Activity mActivity;
    private OnSuperRebateAdapterListener mListener;

    public SuperRebateAdapter (Activity activity, List<SuperRebateVO> beans, int type) {
        this.mActivity = activity;
        this.mBeans = beans;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has all its child views found once and stored as its tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.listitem_search_good_new, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.searchGoodItem_iv_image);
            holder.iv_logo = (ImageView)convertView.findViewById(R.id.searchGoodItem_iv_logo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.searchGoodItem_tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.searchGoodItem_tv_price);
            holder.tv_market_price = (TextView) convertView.findViewById(R.id.searchGoodItem_tv_market_price);
            holder.tv_sale = (TextView) convertView.findViewById(R.id.searchGoodItem_tv_sale);
            holder.iv_share = (ImageView) convertView.findViewById(R.id.searchGoodItem_iv_btn_share);
            //超级返利部分
            holder.tv_profit = (TextView) convertView.findViewById(R.id.searchGoodItem_tv_profit);
            holder.tv_reduce = (TextView)convertView.findViewById(R.id.searchGoodItem_tv_reduce);
            holder.tv_profit_percent = (TextView)convertView.findViewById(R.id.searchGoodItem_tv_profit_percent);
            holder.tv_total_profit = (TextView)convertView.findViewById(R.id.searchGoodItem_tv_total_profit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final SuperRebateVO item = mBeans.get(position);
        try {
            // Resetting to the placeholder first keeps a recycled row from showing the previous
            // item's picture while the new one loads.
            holder.iv_image.setImageResource(R.drawable.ic_news_default_bg);
            ImageLoader.getInstance().displayImage(item.pictUrl, holder.iv_image, Constants.options);
            // Only userType 0 and 1 set a logo; any other value leaves whatever the recycled view
            // already shows.
            if (0 == item.userType) {//0-淘宝
                holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_tb_no_text);
            } else if (1 == item.userType){//1-天猫
                holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_tm_no_text);
            }
            // Two full-width U+3000 spaces indent the start of the title.
            holder.tv_title.setText("\u3000\u3000" + item.title);
            holder.tv_price.setText("￥" + MathUtil.getTwoDoubleString(item.zkPrice));
            // setPaintFlags replaces the whole flag set, so anti-aliasing is set again together
            // with the strike-through on the zkPrice text.
            holder.tv_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            holder.tv_market_price.setText(MathUtil.getTwoDoubleString(item.salePrice));
            // biz30day is turned into a string and passed as the format argument of the
            // search_good_month_sale resource.
            holder.tv_sale.setText(mActivity.getString(R.string.search_good_month_sale, String.valueOf(item.biz30day)));
            // Each branch writes storeProfit and directMoney after a ￥ sign. It writes rate
            // followed by %, and totalProfit after a 总利润￥ label, each formatted through MathUtil.
            if(1 == type){
                holder.tv_profit.setText("￥" + MathUtil.getTwoDoubleString(item.storeProfit));
                holder.tv_reduce.setText("￥" + MathUtil.getTwoDoubleString(item.directMoney));
                holder.tv_profit_percent.setText(MathUtil.getTwoStringDouble(item.rate) + "%");
                holder.tv_total_profit.setText("总利润￥" + MathUtil.getTwoStringDouble(item.totalProfit));
            }else{
                holder.tv_profit.setText("￥" + MathUtil.getTwoDoubleString(item.storeProfit));//最终实际佣金
                holder.tv_reduce.setText("￥" + MathUtil.getTwoDoubleString(item.directMoney));//直接减
                holder.tv_profit_percent.setText(MathUtil.getTwoStringDouble(item.rate) + "%");//利润比例
                holder.tv_total_profit.setText("总利润￥" + MathUtil.getTwoStringDouble(item.totalProfit));//总利润
            }
        } catch (Exception e) {
            // a broken item is shown as far as it could be filled; the rate fields that may still
            // hold the previous row's values are cleared
            holder.tv_profit_percent.setText("");
            holder.tv_total_profit.setText("");
        }

                // Click handlers are set outside the try, so a row that failed to fill still
                // responds to taps. Each new listener captures this position's item and replaces
                // the one a recycled view carried.
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onShareClick(item);
                    }
                });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSuperRebateItemClick(item);
                }
            });
        return convertView;
    }

    /**
     * 设置监听
     */
    public void setOnSuperRebateAdapterListener (OnSuperRebateAdapterListener listener) {
        // Both click handlers call this listener without a check, so it must be set before the
        // list can be tapped.
        this.mListener = listener;
    }

    /**
     * 回调监听
     */
    public interface OnSuperRebateAdapterListener {
        /**
         * onSuperRebateItemClick fires for taps on the row body, and onShareClick for taps on the
         * share button; both receive the row's item.
         */
        void onSuperRebateItemClick(SuperRebateVO bean);
        void onShareClick(SuperRebateVO bean);
    }

    /**
     * 内存优化
     */
    private static class ViewHolder {
        //公共部分
        private ImageView iv_image; //商品图片
        private ImageView iv_logo;//tianmao or taobao logo
        private TextView tv_title;      //商品名称
        private TextView tv_price;      //热卖价格
        private TextView tv_market_price; // 原价
        private TextView tv_sale;        // 月销量
        private ImageView iv_share;           //赚佣金


        //超级返利部分
        private TextView tv_profit; //赚
        private TextView tv_reduce; //直接减多少钱
        private TextView tv_profit_percent;//利润比例
        private TextView tv_total_profit;//总利润
    }
}
