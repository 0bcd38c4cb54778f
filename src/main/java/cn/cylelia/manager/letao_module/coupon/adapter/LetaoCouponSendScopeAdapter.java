/*
 * Binds people by nickname and mobile, each row with a check box. The fromType given at
 * construction decides whether rows can be selected. With fromType 2 the check box is hidden and
 * no listeners are bound, giving a display-only list. Any other value shows the box, mirrors the
 * VO's isChecked and reports taps. A tap on the box or on the row body reaches onCheckClick with
 * the item and the box already in its new state. The adapter never writes isChecked back; that is
 * left to the listener.
 */
package cn.cylelia.manager.letao_module.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponSendScopeVO;

import java.util.List;

public class LetaoCouponSendScopeAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoCouponSendScopeVO> mBeans;
    private OnAdapterListener mOnItemListener;

    /**
     * The value 2 makes the list display-only; any other value enables selection.
     */
    private int mFromType;

    public LetaoCouponSendScopeAdapter(Context mContext, List<LetaoCouponSendScopeVO> beans, int fromType) {
        this.mContext = mContext;
        this.mBeans = beans;
        this.mFromType = fromType;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // View.inflate with a null root, so the layout params declared on the XML root are not
            // applied to the row.
            convertView = View.inflate(mContext, R.layout.listitem_letao_coupon_send_scope, null);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_listitem_letao_scope_content);
            holder.cb_check_box = (CheckBox) convertView.findViewById(R.id.rb_listitem_letao_scope_check_box);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_scope_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_listitem_letao_scope_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below can capture this position's item.
        final LetaoCouponSendScopeVO item = mBeans.get(position);
        try {
            // A null name or mobile is shown as an empty field.
            holder.tv_name.setText(item.NickName == null ? "" : "" + item.NickName);
            holder.tv_phone.setText(item.Mobile == null ? "" : "" + item.Mobile);
            if (2 == mFromType){
                holder.cb_check_box.setVisibility(View.GONE);
            } else {
                holder.cb_check_box.setVisibility(View.VISIBLE);
                // Set on every bind because a recycled row keeps the previous row's check state.
                if (item.isChecked) {
                    holder.cb_check_box.setChecked(true);
                } else {
                    holder.cb_check_box.setChecked(false);
                }
                // A CheckBox toggles itself before its click listener runs, so the listener sees
                // the state after the tap.
                holder.cb_check_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemListener != null){
                            mOnItemListener.onCheckClick(item, holder.cb_check_box);
                        }
                    }
                });
                // Toggles the box manually first so onCheckClick sees the same after-tap state as
                // a direct tap on the box; with no listener set, a row tap leaves the box
                // unchanged.
                holder.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemListener != null){
                            if (holder.cb_check_box.isChecked()){
                                holder.cb_check_box.setChecked(false);
                            } else {
                                holder.cb_check_box.setChecked(true);
                            }
                            mOnItemListener.onCheckClick(item, holder.cb_check_box);
                        }
                    }
                });
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnItemListener(OnAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    /**
     * Caches the row's child views so each inflated row looks them up only once.
     */
    private static class ViewHolder {
        private LinearLayout ll_content;
        private CheckBox cb_check_box;
        private TextView tv_name;
        private TextView tv_phone;
    }

    /**
     * Passes the CheckBox too, so the caller can read its new state or reset it.
     */
    public interface OnAdapterListener {
        void onCheckClick(LetaoCouponSendScopeVO item, CheckBox checkBox);
    }
}
