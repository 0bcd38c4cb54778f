/*
 * Binds a list of MsOrderManageVO orders to ListView rows, choosing one of two row layouts from
 * the status string given to the constructor. getView inflates a layout only when no recycled view
 * is supplied, caches its child views in a ViewHolder stored as the view's tag, and then fills the
 * row with setGroupData for statuses "3" and "4" or with setSeckillData for any other status.
 * Because the status is fixed for the adapter's lifetime, every recycled view already has the
 * layout needed for the row it is reused for. Button, phone and sms clicks go to the one
 * OnAdapterClickListener; each handler reads it at click time, so it can be set after the rows are
 * shown.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_module.home.bean.MsOrderGoodsVO;
import cn.cylelia.manager.letao_module.home.bean.MsOrderManageVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsOrderManageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsOrderManageVO> mBean;
    /**
     * One span instance, created once with the colour resource, is applied to the people counts of
     * every group row.
     */
    private ForegroundColorSpan mGroupPeopleColor;
    /**
     * Fixed for the adapter's lifetime, it picks the row layout, the initial button visibility,
     * which time field is shown, and is passed back to the listener on every button click.
     */
    private String mOrderStatu;
    /**
     * Shared with each MsOrderGoodsAdapter created in setSeckillData, so nested goods images use
     * the same memory and disk caching, RGB_565 bitmaps and fallback image for a failed load or
     * empty URI.
     */
    private DisplayImageOptions options;

    public MsOrderManageAdapter(Context context, List<MsOrderManageVO> bean, String status) {
        this.mOrderStatu = status;
        this.mContext = context;
        this.mBean = bean;
        mGroupPeopleColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_fd4b0f));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than throwing.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and are not tied to a particular
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Inflating with the parent but attachToRoot false lets the row's layout params resolve
        // against the list while leaving it to the ListView to add the view.
        if (convertView == null) {
            holder = new ViewHolder();
            if ("3".equals(mOrderStatu) || "4".equals(mOrderStatu)) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.listitem_ms_order_manage_group, parent, false);
                groupLayout(holder, view);
            } else {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.listitem_ms_order_manage, parent, false);
                seckillLayout(holder, view);
            }
        } else {
            // Both groupLayout and seckillLayout store their holder as the tag, so a recycled view
            // always carries a ViewHolder for the layout this adapter uses.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Any exception while binding is caught and ignored. The row then keeps whatever the
        // inflated or recycled view already showed, for example when ProductList is missing.
        try {
            if ("3".equals(mOrderStatu) || "4".equals(mOrderStatu)) {
                setGroupData(mBean.get(position), holder, mOrderStatu);
            } else {
                setSeckillData(mBean.get(position), holder);
            }
        } catch (Exception e) {
        }
        return view;
    }

    private void groupLayout(ViewHolder holder, View view) {
        holder.tv_title = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_title);
        holder.iv_goods_pic = (ImageView) view.findViewById(R.id.iv_ms_order_manage_group_head);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_price);
        holder.tv_original_price = (TextView) view.findViewById(R.id.tv_good_manage_group_original_price);
        holder.tv_already_people = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_already_people);
        holder.tv_still_people = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_still_people);
        holder.tv_still_people_title = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_still_people_title);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_time);
        holder.tv_force_group = (TextView) view.findViewById(R.id.tv_ms_order_manage_force_group);
        holder.tv_detail_group = (TextView) view.findViewById(R.id.tv_ms_order_manage_detail_group);
        holder.tv_group_fail = (TextView) view.findViewById(R.id.tv_ms_order_manage_group_fail);
        holder.iv_already_tag = (ImageView) view.findViewById(R.id.iv_ms_order_manage_group_already_icon);
        // The strike-through flag is added once at inflation; recycled views keep it, so binding
        // never has to set it again.
        holder.tv_original_price.setPaintFlags(holder.tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTag(holder);
    }

    private void seckillLayout(ViewHolder holder, View view) {
        holder.tv_order_num = (TextView) view.findViewById(R.id.tv_ms_order_manage_order_num);
        holder.tv_status = (TextView) view.findViewById(R.id.tv_ms_order_manage_status);
        // Read before any binding changes the colour, so it holds the colour from the layout XML
        // and is the fallback used by setSeckillData.
        holder.status_default_color = holder.tv_status.getCurrentTextColor();
        holder.lv_goods = (HeightFixedListView) view.findViewById(R.id.lv_ms_order_manage_goods);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_ms_order_manage_time);
        holder.tv_good_num = (TextView) view.findViewById(R.id.tv_ms_order_manage_good_num);
        holder.tv_money = (TextView) view.findViewById(R.id.tv_ms_order_manage_money);
        holder.tv_buyer_name = (TextView) view.findViewById(R.id.tv_ms_order_manage_buyer_name);
        holder.tv_phone = (TextView) view.findViewById(R.id.tv_ms_order_manage_phone);
        holder.tv_remark = (TextView) view.findViewById(R.id.tv_ms_order_manage_remark);
        holder.tv_buyer_address = (TextView) view.findViewById(R.id.tv_ms_order_manage_buyer_address);
        holder.tv_btn_repeat_delivery_code = (TextView) view.findViewById(R.id.tv_ms_order_manage_btn_repeat_delivery_code);
        holder.tv_btn_get_package = (TextView) view.findViewById(R.id.tv_ms_order_manage_btn_get_package);
        holder.tv_sms_show_loving = (TextView) view.findViewById(R.id.tv_ms_order_manage_btn_sms_show_loving);
        // Only the sms button's visibility stays as set here. setSeckillData hides the other two
        // buttons on every bind and shows them again only from ButtonList.
        if(!"2".equals(mOrderStatu)){
            holder.tv_btn_get_package.setVisibility(View.VISIBLE);
            holder.tv_btn_repeat_delivery_code.setVisibility(View.VISIBLE);
            holder.tv_sms_show_loving.setVisibility(View.GONE);
        }else{
            holder.tv_btn_get_package.setVisibility(View.GONE);
            holder.tv_btn_repeat_delivery_code.setVisibility(View.GONE);
            holder.tv_sms_show_loving.setVisibility(View.VISIBLE);
        }
        view.setTag(holder);
    }

    private void setGroupData(final MsOrderManageVO item, ViewHolder holder, String orderStatus) {
        holder.tv_title.setText(item.ProductName);
        holder.tv_price.setText(mContext.getString(R.string.money_unit) + item.GroupAfterCouponPrice);
        holder.tv_original_price.setText(mContext.getString(R.string.money_unit) + item.OriginalPrice);
        // A placeholder is set first so a recycled row does not show the previous order's picture
        // while ImageLoader loads this one.
        holder.iv_goods_pic.setImageResource(R.drawable.ic_news_default_bg);
        ImageLoader.getInstance().displayImage(item.PictUrl, holder.iv_goods_pic, options);
        if ("3".equals(orderStatus)) {
            if (!TextUtils.isEmpty(item.Number)) {
                // For Number "12" the text becomes "12人," and the span covers indices 0 to 2,
                // colouring only the "12".
                holder.tv_already_people.setText(item.Number + "人,");
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.tv_already_people.getText().toString());
                builder.setSpan(mGroupPeopleColor, 0, item.Number.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.tv_already_people.setText(builder);
            } else {
                holder.tv_already_people.setText("");
            }
            // IsGroup "1" means no "still needed" count is shown, so its text is cleared and its
            // title is hidden.
            if ("1".equals(item.IsGroup)) {
                holder.tv_still_people.setText("");
                holder.tv_still_people_title.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_still_people_title.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.DiffNumber)) {
                    holder.tv_still_people.setText(item.DiffNumber + "人");
                    SpannableStringBuilder builder = new SpannableStringBuilder(holder.tv_still_people.getText().toString());
                    // For DiffNumber "3" the text is "3人" and the span covers index 0 to 1,
                    // colouring only the digit.
                    builder.setSpan(mGroupPeopleColor, 0, item.DiffNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.tv_still_people.setText(builder);
                } else {
                    holder.tv_still_people.setText("");
                }
            }
        } else {
            // Reached only for status "4", since getView calls this method just for "3" and "4".
            holder.iv_already_tag.setVisibility(View.GONE);
            holder.tv_still_people_title.setText("");
            holder.tv_group_fail.setText("拼团失败");
        }

        holder.tv_time.setText(item.CouponEndTime);
        // Both buttons are hidden before the loop so a recycled row keeps no button from an
        // earlier order with a longer ButtonList.
        holder.tv_detail_group.setVisibility(View.GONE);
        holder.tv_force_group.setVisibility(View.GONE);

        if (item.ButtonList == null)
            return;
        // Only the first two entries map to buttons: index 0 fills tv_detail_group, index 1 fills
        // tv_force_group, and any further entries are ignored.
        for (int i = 0; i < item.ButtonList.size(); i++) {
            if (i == 0) {
                // The entry is captured as final so the click handler, replaced on every bind,
                // reports this row's OPCode rather than a recycled row's.
                final MsOrderManageVO.ButtonBean bean = item.ButtonList.get(0);
                holder.tv_detail_group.setVisibility(View.VISIBLE);
                holder.tv_detail_group.setText(bean.Text);
                holder.tv_detail_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnItemBtnClick(bean.OPCode, item, mOrderStatu);
                        }
                    }
                });
            } else if (1 == i) {
                final MsOrderManageVO.ButtonBean bean = item.ButtonList.get(1);
                holder.tv_force_group.setVisibility(View.VISIBLE);
                holder.tv_force_group.setText(bean.Text);
                holder.tv_force_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnItemBtnClick(bean.OPCode, item, mOrderStatu);
                        }
                    }
                });
            }
        }
    }

    /**
     * ProductList must be non-null. Otherwise the exception is caught in getView and the rest of
     * the row is not bound. A missing Status shows no status text, and a missing Status or a Color
     * that Color.parseColor rejects shows the layout's text colour.
     */
    private void setSeckillData(final MsOrderManageVO item, ViewHolder holder) {
        holder.tv_order_num.setText(item.OrderCode);
        holder.tv_status.setText(item.Status == null ? "" : item.Status.StatusText);
        // Starting from the layout colour means a recycled row whose new order has no usable
        // colour drops the previous order's colour.
        int statusColor = holder.status_default_color;
        try {
            statusColor = Color.parseColor(item.Status.Color);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.w("MsOrderManageAdapter", "Invalid status colour of order " + item.OrderCode, e);
        }
        holder.tv_status.setTextColor(statusColor);
        List<MsOrderGoodsVO> list = item.ProductList;
        if (!list.isEmpty()) {
            // A new goods adapter is built on every bind, so the nested list always shows this
            // order's products.
            MsOrderGoodsAdapter adapter = new MsOrderGoodsAdapter(mContext, list, options);
            holder.lv_goods.setAdapter(adapter);
        } else {
            // Clearing the adapter for an empty list stops a recycled row from still showing the
            // previous order's goods.
            holder.lv_goods.setAdapter(null);
        }
        // The time shown depends on the adapter status: PayTime for "1" or "11", SendGoodTime for
        // "12", and DeliveryTime for any other status.
        if ("1".equals(mOrderStatu)
                || "11".equals(mOrderStatu)) {
            holder.tv_time.setText(item.PayTime);
        } else if ("12".equals(mOrderStatu)) {
            holder.tv_time.setText(item.SendGoodTime);
        } else {
            holder.tv_time.setText(item.DeliveryTime);
        }

        // For BuyCount 3 the label reads "共计3件,实收", and the amount is shown separately in
        // tv_money.
        holder.tv_good_num.setText("共计" + item.BuyCount + "件,实收");
        holder.tv_money.setText(item.RealPayMoney);
        holder.tv_buyer_name.setText(item.BuyerName);
        holder.tv_phone.setText(item.BuyerMobile);
        holder.tv_remark.setText("买家留言：" + item.BuyerRemark);
        // Visibility is set in both branches because a recycled row may come from an order with a
        // different Distribution value.
        if ("1".equals(item.Distribution)) {
            holder.tv_buyer_address.setVisibility(View.VISIBLE);
            holder.tv_buyer_address.setText("买家地址：" + item.BuyerAddress);
        } else {
            holder.tv_buyer_address.setVisibility(View.GONE);
        }

        //设置点击事件
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The raw BuyerMobile string is passed on unchanged; any dialling or
                    // validation is left to the listener.
                    mListener.OnItemPhoneClick(item.BuyerMobile);
                }
            }
        });

        //爱心短信
        holder.tv_sms_show_loving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the order's MemberId; the button is shown only when the adapter
                    // status is "2", as set in seckillLayout.
                    mListener.OnItemSmsShowLovingClick(item.MemberId);
                }
            }
        });

        holder.tv_btn_repeat_delivery_code.setVisibility(View.GONE);
        holder.tv_btn_get_package.setVisibility(View.GONE);
        if (item.ButtonList == null)
            return;
        // With a ButtonList of size 1 only tv_btn_repeat_delivery_code appears, showing the first
        // entry's Text; an empty list leaves both hidden.
        for (int i = 0; i < item.ButtonList.size(); i++) {
            if (i == 0) {
                final MsOrderManageVO.ButtonBean bean = item.ButtonList.get(0);
                holder.tv_btn_repeat_delivery_code.setVisibility(View.VISIBLE);
                holder.tv_btn_repeat_delivery_code.setText(bean.Text);
                holder.tv_btn_repeat_delivery_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnItemBtnClick(bean.OPCode, item, mOrderStatu);
                        }
                    }
                });
            } else if (1 == i) {
                final MsOrderManageVO.ButtonBean bean = item.ButtonList.get(1);
                holder.tv_btn_get_package.setVisibility(View.VISIBLE);
                holder.tv_btn_get_package.setText(bean.Text);
                holder.tv_btn_get_package.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnItemBtnClick(bean.OPCode, item, mOrderStatu);
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the views of both layouts; only the fields found by the inflating method are set, and
     * the rest stay null for that row.
     */
    static class ViewHolder {
        TextView tv_order_num;
        TextView tv_status;
        /**
         * The status text colour taken from the layout at inflation, kept per row for resetting.
         */
        int status_default_color;
        HeightFixedListView lv_goods;
        TextView tv_time;
        TextView tv_good_num;
        TextView tv_money;
        TextView tv_buyer_name;
        TextView tv_phone;
        TextView tv_buyer_address;
        TextView tv_remark;
        TextView tv_btn_get_package;
        TextView tv_btn_repeat_delivery_code;
        TextView tv_sms_show_loving;

        TextView tv_still_people_title;
        TextView tv_detail_group;
        TextView tv_force_group;
        TextView tv_group_fail;
        TextView tv_still_people;
        TextView tv_already_people;
        TextView tv_title;
        TextView tv_price;
        TextView tv_original_price;
        ImageView iv_goods_pic;
        ImageView iv_already_tag;
    }

    /**
     * May be called at any time; rows already on screen pick up the new listener on their next
     * click.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.mListener = listener;
    }

    private OnAdapterClickListener mListener;

    /**
     * Callbacks for row actions: a phone tap, a button tap carrying the button's OPCode with the
     * order and adapter status, and the sms button carrying the member id.
     */
    public interface OnAdapterClickListener {
        void OnItemPhoneClick(String phone);

        void OnItemBtnClick(String OPCode,MsOrderManageVO bean,String orderStatus);

        void OnItemSmsShowLovingClick(String memberId);
    }

}
