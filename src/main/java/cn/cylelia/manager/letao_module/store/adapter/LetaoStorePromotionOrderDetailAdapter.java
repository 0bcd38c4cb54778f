/*
 * Shows promoted-goods orders in a list, with product image, title, status, creation time, paid
 * amount, estimated income, promoter name and order number per row. The constructor builds one set
 * of Universal Image Loader display options, which every row shares. getView reuses rows through a
 * ViewHolder kept in the view's tag. The holder also stores the status TextView's colors from the
 * layout, so a row recycled after a server-supplied status color can be reset. Tapping the copy
 * cell passes that row's order to the listener set with setOnMyStoreItemClickListener.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStorePromotionGoodsOrderDetailVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LetaoStorePromotionOrderDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoMyStorePromotionGoodsOrderDetailVO> mBean;
    /**
     * Built once in the constructor and passed to every displayImage call.
     */
    private DisplayImageOptions options_rectangle;
    private OnItemClickListener mListener;
    /**
     * Receives the order whose copy cell was tapped. Doing the copy is up to the implementer.
     */
    public interface OnItemClickListener{
        void OnItemClick(LetaoMyStorePromotionGoodsOrderDetailVO vo);
    }

    public LetaoStorePromotionOrderDetailAdapter(Context context, List<LetaoMyStorePromotionGoodsOrderDetailVO> bean) {
        mContext = context;
        mBean = bean;
        // Images are cached in memory and on disk, drawn with rounded corners, decoded as RGB_565,
        // and replaced by ic_no_image_default when loading fails or the URI is empty.
        options_rectangle = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) mContext.getResources().getDimension(R.dimen.x12)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_my_store_promotion_goods_order_detail, parent, false);
            holder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_store_order_detail_goods_pic);
            holder.iv_zj = (ImageView) convertView.findViewById(R.id.iv_promotion_order_detail_zj);
            holder.tv_get_money = (TextView) convertView.findViewById(R.id.tv_store_order_detail_get_money);
            holder.tv_tg_person = (TextView) convertView.findViewById(R.id.tv_store_order_detail_tg_person);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_store_order_detail_title);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_state);
            // Captured right after inflation, before any bind changes the color, so it holds the
            // layout's own colors.
            holder.order_state_default_colors = holder.tv_order_state.getTextColors();
            holder.tv_deal_money = (TextView) convertView.findViewById(R.id.tv_store_order_detail_deal_payed_money);
            holder.tv_creat_time = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_create_time);
            holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_number);
            holder.tv_order_number_copy = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_number_copy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Caught exceptions skip the rest of this row's binding. One example is Color.parseColor
        // throwing IllegalArgumentException on a malformed color string.
        try {
            final LetaoMyStorePromotionGoodsOrderDetailVO item = mBean.get(position);
            holder.tv_title.setText(item.ProName);
            holder.tv_order_state.setText(item.OrderStatus);
            // When the record has a color, it is applied. Otherwise the saved layout colors are
            // restored, so a recycled row does not keep a previous order's color.
            if (!TextUtils.isEmpty(item.TaoBaoOrderStatusColor)) {
                holder.tv_order_state.setTextColor(Color.parseColor(item.TaoBaoOrderStatusColor));
            } else {
                holder.tv_order_state.setTextColor(holder.order_state_default_colors);
            }
            holder.tv_creat_time.setText(item.CreateTime);
            // The placeholder is set first so a recycled row does not show the previous product's
            // image while the new one loads.
            holder.iv_goods_pic.setImageResource(R.drawable.ic_news_default_bg);
            ImageLoader.getInstance().displayImage(item.ProPicture, holder.iv_goods_pic, options_rectangle);
            // Both amounts are shown as stored, after a "¥" sign.
            holder.tv_deal_money.setText("¥" + item.PayMoney);
            holder.tv_get_money.setText("¥" + item.PreFree);
            // Appending "" turns the field into a String for setText.
            holder.tv_tg_person.setText(item.PromotersName + "");

            // Only the value 1 shows the badge. INVISIBLE keeps its space, so row layouts line up
            // whether or not the badge shows.
            if (1 == item.IsPDDTurnaroundDrawOrder) {
                holder.iv_zj.setVisibility(View.VISIBLE);
            } else {
                holder.iv_zj.setVisibility(View.INVISIBLE);
            }
            holder.tv_order_number.setText("订单号: " + item.OrderCode);
            // Only the copy cell gets a click handler. It is rebound on each bind so it captures
            // the order now at this position.
            holder.tv_order_number_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.OnItemClick(item);
                    }
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnMyStoreItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private class ViewHolder {
        ImageView iv_goods_pic;//商品图片
        ImageView iv_zj;//商品图片角标
        TextView tv_title;//订单标题
        TextView tv_order_state;//订单状态
        /**
         * The status TextView's colors from the layout, used when an order has no status color of
         * its own.
         */
        ColorStateList order_state_default_colors;
        TextView tv_creat_time;//创建时间
        TextView tv_deal_money;//成交金额
        TextView tv_get_money;//预估收益
        TextView tv_order_number;//订单编号
        TextView tv_order_number_copy;//复制订单编号
        TextView tv_tg_person;//推广位名称
    }
}
