/*
 * Shows a list of GoodsInfo orders as rows whose layout depends on one mode string shared by every
 * row, not on each order. getView reuses rows through a ViewHolder tag, sets which lines, panels,
 * seals and the accept button are visible for the current mode, then fills the text and hooks up
 * the accept button. refreshData swaps the rows and the mode together before asking the list to
 * redraw. A press on the accept button goes to the registered OnItemActionListener with the order
 * number and a next state derived from the mode at press time.
 */
package cn.cylelia.manager.module.nearby.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfo;
import cn.cylelia.manager.utils.MathUtil;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Held by reference, not copied, so refreshData empties and refills the caller's own list.
     */
    private List<GoodsInfo> mBeans;

    /**
     * Read by the switch in getView and again by the click handler; stays wait_order until
     * refreshData sets another mode.
     */
    private String mType = "wait_order";
    private OnItemActionListener onItemActionListener;

    public HomeAdapter(Activity activity, List<GoodsInfo> beans) {
        this.mActivity = activity;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list yields an empty view, but getItem, getView and refreshData still expect a
        // non-null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_list_home_order, null);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_item_order_name);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_item_order_time);
            holder.tv_number = (TextView) convertView
                    .findViewById(R.id.tv_item_order_number);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_item_order_price);
            holder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_item_order_address);
            holder.tv_total_price = (TextView) convertView
                    .findViewById(R.id.tv_item_order_price_total);
            holder.tv_express_price = (TextView) convertView
                    .findViewById(R.id.tv_item_order_price_express);
            holder.btn_accept = (TextView) convertView
                    .findViewById(R.id.btn_item_order_accept);
            holder.img_seal_red = (ImageView) convertView
                    .findViewById(R.id.img_item_order_seal_express);
            holder.img_seal_done = (ImageView) convertView
                    .findViewById(R.id.img_item_order_seal_done);
            holder.line_short = convertView.findViewById(R.id.line_item_order_short);
            holder.line_long = convertView.findViewById(R.id.line_item_order_long);
            holder.ll_express = (LinearLayout) convertView.findViewById(R.id.ll_item_order_express);
            holder.ll_total = (LinearLayout) convertView.findViewById(R.id.ll_item_order_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every case sets all seven visibilities, because a recycled row may still carry the
        // settings of another mode. For example, in_express swaps the short line for the long one
        // and shows the express and total panels plus the red seal, while done shows only the
        // short line and the done seal.
        switch (mType) {
            case "wait_order":
                holder.line_short.setVisibility(View.VISIBLE);
                holder.line_long.setVisibility(View.GONE);
                holder.ll_express.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.img_seal_red.setVisibility(View.GONE);
                holder.img_seal_done.setVisibility(View.GONE);
                holder.btn_accept.setVisibility(View.VISIBLE);
                holder.btn_accept.setText("接单");
                break;
            case "wait_express":
                holder.line_short.setVisibility(View.VISIBLE);
                holder.line_long.setVisibility(View.GONE);
                holder.ll_express.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.img_seal_red.setVisibility(View.GONE);
                holder.img_seal_done.setVisibility(View.GONE);
                holder.btn_accept.setVisibility(View.GONE);
                break;
            case "in_express":
                holder.line_short.setVisibility(View.GONE);
                holder.line_long.setVisibility(View.VISIBLE);
                holder.ll_express.setVisibility(View.VISIBLE);
                holder.ll_total.setVisibility(View.VISIBLE);
                holder.img_seal_red.setVisibility(View.VISIBLE);
                holder.img_seal_done.setVisibility(View.GONE);
                holder.btn_accept.setVisibility(View.GONE);
                break;
            case "done":
                holder.line_short.setVisibility(View.VISIBLE);
                holder.line_long.setVisibility(View.GONE);
                holder.ll_express.setVisibility(View.GONE);
                holder.ll_total.setVisibility(View.GONE);
                holder.img_seal_red.setVisibility(View.GONE);
                holder.img_seal_done.setVisibility(View.VISIBLE);
                holder.btn_accept.setVisibility(View.GONE);
                break;
        }

        final GoodsInfo item = mBeans.get(position);
        // A null or non-numeric money string is shown as it is, not parsed, so the address and
        // click listener are still set for this order.
        try {
            holder.tv_name.setText(item.shop_name);
            holder.tv_time.setText(item.createtime);
            holder.tv_number.setText(item.order_no);
            // A numeric string is parsed with Float.parseFloat and passed to MathUtil.getTwoFloat,
            // and the result becomes text by concatenation with an empty string.
            holder.tv_total_price.setText(MathUtil.isNumber(item.end_money_real) ? "" + MathUtil.getTwoFloat(Float.parseFloat(item.end_money_real)) : item.end_money_real);
            holder.tv_express_price.setText(MathUtil.isNumber(item.end_money_send) ? "" + MathUtil.getTwoFloat(Float.parseFloat(item.end_money_send)) : item.end_money_send);
            holder.tv_price.setText(MathUtil.isNumber(item.End_money_both) ? "" + MathUtil.getTwoFloat(Float.parseFloat(item.End_money_both)) : item.End_money_both);
            holder.tv_address.setText(item.order_address);

            // A new listener is set on each bind, replacing the one left by the order the recycled
            // row showed before, so a press refers to this position's item.
            holder.btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemActionListener != null) {
                        String stateStr = "";
                        String stateCode = "";
                        // mType is read when the button is pressed, not when the row was bound.
                        // wait_order maps to wait_express with code 1, and wait_express maps to
                        // in_express with code 2; any other mode sends two empty strings.
                        if ("wait_order".equals(mType)) {
                            stateStr = "wait_express";
                            stateCode = "1";
                        } else if ("wait_express".equals(mType)) {
                            stateStr = "in_express";
                            stateCode = "2";
                        }
                        onItemActionListener.onAccept(item.order_no, stateStr, stateCode);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while binding is only logged, and the row is returned with whatever
            // was set before the failure.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches one inflated row's child views so findViewById runs once per row rather than on every
     * bind.
     */
    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_number;
        private TextView tv_price;
        private TextView tv_total_price;
        private TextView tv_express_price;
        private TextView tv_address;
        private TextView btn_accept;
        private ImageView img_seal_red;
        private ImageView img_seal_done;
        private View line_short;
        private View line_long;
        private LinearLayout ll_express;
        private LinearLayout ll_total;
    }

    /**
     * Clearing comes before copying, so passing the adapter's own list as newBeans leaves it
     * empty; the list given to the constructor must also be modifiable.
     */
    public void refreshData(List<GoodsInfo> newBeans, String type) {
        mBeans.clear();
        mBeans.addAll(newBeans);
        mType = type;
        notifyDataSetChanged();
    }

    /**
     * Takes effect for rows already shown, since each click handler reads this field when pressed.
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }

    /**
     * Receives the order number, the next state string and its code as a string, in that order.
     */
    public interface OnItemActionListener {
        void onAccept(String store_order_number, String state, String quest_state);
    }
}
