/*
 * Binds each goods item of the store's resource list to a recycled list row and sends row taps to
 * one registered listener. getView inflates a row once and caches its child views in a ViewHolder
 * kept as the view's tag. On every call it fills pictures, labels and visibility from the item,
 * then attaches new click listeners that capture that item and position. The checkbox writes its
 * state back into the item's isChecked field, which the next bind reads, so a selection survives
 * scrolling. The listener is set through setOnMyStoreItemClickListener and may still be null, so
 * each click handler checks it before calling.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @File 我的小店（资源库）
 */
public class LetaoMyStoreResourceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference. If callers change its contents, they must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<LetaoMyStoreGoodsVO> mBean;

    public LetaoMyStoreResourceAdapter(Context context, List<LetaoMyStoreGoodsVO> bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and never reaches getItem
        // or getView with it.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the findViewById lookups run only for a brand-new row. A recycled
        // convertView gets its holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false gives the row layout params from the list
            // without adding it there, since ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_my_store_resource_goods_item, parent, false);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_my_store_check);
            holder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_my_store_goods_pic);
            holder.iv_goods_pic_isnew = (ImageView) convertView.findViewById(R.id.iv_my_store_goods_pic_isnew);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_listitem_my_store_resource_goods_item_logo);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_my_store_title);
            holder.tv_price_now = (TextView) convertView.findViewById(R.id.tv_my_store_price_now);
            holder.tv_price_now_key = (TextView) convertView.findViewById(R.id.tv_my_store_price_now_key);
            holder.tv_price_before = (TextView) convertView.findViewById(R.id.tv_my_store_price_before);
            holder.tv_sell_num = (TextView) convertView.findViewById(R.id.tv_my_store_sale);
            holder.tv_benefit_value = (TextView) convertView.findViewById(R.id.tv_my_store_benefit_left);
            holder.tv_coupon_value = (TextView) convertView.findViewById(R.id.tv_my_store_coupon);
            holder.tv_coupon_key = (TextView) convertView.findViewById(R.id.tv_my_store_coupon_key);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_my_store_add);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_my_store_share_goods);
            holder.tv_share_wx_mini = (TextView) convertView.findViewById(R.id.tv_my_store_share_wx_mini);
            holder.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_my_store_coupon_end_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoMyStoreGoodsVO item = mBean.get(position);
            // The placeholder is set before the load starts, so a recycled row doesn't keep
            // showing the previous item's picture until the new one arrives.
            holder.iv_goods_pic.setImageResource(R.drawable.ic_news_default_bg);
            ImageLoader.getInstance().displayImage(item.PictUrl, holder.iv_goods_pic, Constants.options);
            // Rows are recycled, so both branches must set visibility. INVISIBLE keeps the badge's
            // space, so the row layout does not shift between items.
            if (1 == item.IsShowNew) {
                //set is_new
                holder.iv_goods_pic_isnew.setVisibility(View.VISIBLE);
            } else {
                holder.iv_goods_pic_isnew.setVisibility(View.INVISIBLE);
            }
            // UserType values 0, 1, 4 and 6 each select their own logo drawable. Any other value,
            // negatives included, falls through to the last drawable.
            if (item.UserType == 0) {
                holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_tb_no_text);
            } else if (1 == item.UserType) {
                holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_tm_no_text);
            } else if (4 == item.UserType) {
                holder.iv_logo.setImageResource(R.drawable.ic_common_pdd);
            } else if (6 == item.UserType) {
                holder.iv_logo.setImageResource(R.drawable.ic_logo_ssm);
            } else {
                holder.iv_logo.setImageResource(R.drawable.ic_super_rebate_listitem_from_type_jd_no_text);
            }

            // UserType 6 rows show a discount where other rows show a coupon. The price label,
            // coupon label and coupon value all change, and the end-time text is cleared so a
            // recycled row keeps no old date. Other types show EndTime in parentheses and the
            // Counpon amount after a ¥ sign; for example, 5 becomes "¥5".
            if (6 == item.UserType) {
                holder.tv_price_now_key.setText("折后价:");
                holder.tv_coupon_time.setText("");
                holder.tv_coupon_value.setText("" + item.DisCountInfo);

                holder.tv_coupon_key.setText("折扣:");
            } else {
                holder.tv_price_now_key.setText("券后价:");
                holder.tv_coupon_time.setText("(" + item.EndTime + ")");
                holder.tv_coupon_value.setText("¥" + item.Counpon);

                holder.tv_coupon_key.setText("优惠券:");
            }
            //标题
            holder.tv_title.setText(item.ProductName == null ? "" : item.ProductName.trim());
            //现价
            CharSequence s = StringUtil.toSpanStringSize(item.AfterCouponPrice, (int) mContext.getResources().getDimension(R.dimen.x28));
            // The after-coupon price was styled by StringUtil using the x28 dimension.
            // getDimension returns pixels as a float, and the int cast drops the fraction.
            holder.tv_price_now.setText(s);
            //原价
            holder.tv_price_before.setText(mContext.getString(R.string.money_unit) + item.OriginalPrice);
            // Strike-through is added to the existing paint flags.
            holder.tv_price_before.setPaintFlags(holder.tv_price_before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            //月销
            holder.tv_sell_num.setText("月销量" + item.SaleCount + "单");
            //盈利
            holder.tv_benefit_value.setText(item.Profit);
            //checkbox
            holder.cb_select.setChecked(item.isChecked);
            // 是否显示分享小程序
            if (1 == item.IsShareToMiniPro) {
                holder.tv_share_wx_mini.setVisibility(View.VISIBLE);
            } else {
                // GONE, unlike INVISIBLE, frees the mini-program button's space in the row when
                // IsShareToMiniPro is anything but 1.
                holder.tv_share_wx_mini.setVisibility(View.GONE);
            }
            // A tap toggles the CheckBox's own look. Flipping item.isChecked keeps the model
            // matching that look, because each bind sets the box from the model. The listener then
            // gets this row's position and the new state.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.isChecked = !item.isChecked;
                    if (null != mListener) {
                        mListener.OnCBClick(position, item.isChecked);
                    }
                }
            });
            // Listeners are replaced on every bind, because a recycled row would otherwise call
            // back with the item it showed before. Each listener captures the item bound here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != mListener){
                        mListener.OnItemClick(item);
                    }
                }
            });
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != mListener){
                        mListener.OnItemAddClick(item);
                    }
                }
            });
            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != mListener){
                        mListener.OnItemShareClick(item);
                    }
                }
            });
            holder.tv_share_wx_mini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        // Only the item's ShareInfo is handed over, not the whole item.
                        mListener.OnItemShareMiniPro(item.ShareInfo);
                    }
                }
            });
        } catch (Exception e) {
            // A bind that stops midway must not leave the previous item's listeners on this row.
            holder.cb_select.setOnClickListener(null);
            convertView.setOnClickListener(null);
            holder.tv_add.setOnClickListener(null);
            holder.tv_share.setOnClickListener(null);
            holder.tv_share_wx_mini.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so rebinding skips the findViewById lookups. Exactly one instance
     * lives in the tag of each inflated row.
     */
    private class ViewHolder {
        CheckBox cb_select;
        ImageView iv_goods_pic;
        ImageView iv_goods_pic_isnew;
        ImageView iv_logo;
        TextView tv_title;
        TextView tv_price_now;
        TextView tv_price_before;
        TextView tv_sell_num;
        TextView tv_benefit_value;
        TextView tv_coupon_value;
        TextView tv_coupon_key;
        TextView tv_coupon_time;
        TextView tv_add;
        TextView tv_share;
        TextView tv_share_wx_mini;
        TextView tv_price_now_key;
    }

    /**
     * Stays null until setOnMyStoreItemClickListener is called. Every click handler checks it
     * first, so earlier taps do nothing.
     */
    private OnMyStoreItemClickListener mListener;

    public void setOnMyStoreItemClickListener(OnMyStoreItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * Callbacks for the row's tap targets: the whole row, the add and share buttons, the checkbox
     * with its new state, and the mini-program button with the item's ShareInfo.
     */
    public interface OnMyStoreItemClickListener {
        void OnItemClick(LetaoMyStoreGoodsVO mStoreGoodsVO);
        void OnItemAddClick(LetaoMyStoreGoodsVO mStoreGoodsVO);
        void OnItemShareClick(LetaoMyStoreGoodsVO mStoreGoodsVO);
        void OnCBClick(int position, boolean isChecked);
        void OnItemShareMiniPro(ShareInfo info2Mini);
    }
}
