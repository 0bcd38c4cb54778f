/*
 * Shows a list of equipment rows for a ListView. If the adapter is built with isEmptyData, every
 * row is a shared empty-state layout. Otherwise each row inflates an item layout, caches its child
 * views in a holder stored as the view's tag, and binds each bean's fields into it, hiding
 * optional sections whose text is empty. Taps on the stock label go to the listener set through
 * setOnAdapterClickListener. That field is read only at click time, so it can be set after the
 * rows are drawn. The list is stored as passed, not copied.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageAllShakeCarManageVO;

import java.util.List;

public class LetaoManageAllEquipmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoManageAllShakeCarManageVO.ShakeCarBean> mEquipmentBean;
    private LayoutInflater inflater;
    private String mState;
    /**
     * Fixed at construction. When true, getView ignores the beans, but getCount still returns the
     * list size. So the list must hold at least one element for the empty row to appear: a
     * one-element list gives one empty row, and an empty list gives none.
     */
    private boolean mIsEmptyData;

    public LetaoManageAllEquipmentAdapter(Context context,
                                          List<LetaoManageAllShakeCarManageVO.ShakeCarBean> equipmentBeanList, String state, boolean isEmptyData) {
        mContext = context;
        mEquipmentBean = equipmentBeanList;
        inflater = LayoutInflater.from(context);
        mState = state;
        mIsEmptyData = isEmptyData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the other methods are never asked for a position in
        // a missing list.
        return null == mEquipmentBean ? 0 : mEquipmentBean.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard here; this is only valid for positions below getCount, which is
        // non-zero only when the list exists.
        return mEquipmentBean.get(position);
    }

    // 点击事件
    public interface OnAdapterClickListener {
        /**
         * Receives the bean of the row whose stock label was tapped, captured when that row was
         * last bound.
         */
        void onItemStockClick(LetaoManageAllShakeCarManageVO.ShakeCarBean equipmentBean);
    }

    /**
     * May stay null; the click handler checks for null before calling it, so taps do nothing until
     * a listener is set.
     */
    public OnAdapterClickListener adapterClickListener;

    public void setOnAdapterClickListener(OnAdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty layout is inflated on every call and never tagged, so it is never passed back
        // into the holder branch by this adapter.
        if (mIsEmptyData) {
            return inflater.inflate(R.layout.listitem_common_empty,
                    parent, false);
        } else {
            EquipmentViewHolder holder = null;
            if (convertView == null) {
                holder = new EquipmentViewHolder();
                convertView = inflater.inflate(
                        R.layout.listitem_letao_manage_shake_car_manage_all_equipment, parent, false);
                holder.tv_shake_car_title = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_title);
                holder.tv_shake_car_number = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_number);
                holder.tv_shake_car_state = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_state);
                holder.tv_small_store_name = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_small_store_name);
                holder.tv_contact_way = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_contact_way);
                holder.tv_stock_btn = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_stock_btn);
                // Captures the layout's own colours before any binding overwrites them. Rows with
                // a missing or bad colour need this to restore the default; otherwise they would
                // keep the previous row's colour.
                holder.stateDefaultColors = holder.tv_shake_car_state.getTextColors();
                holder.stockDefaultColors = holder.tv_stock_btn.getTextColors();
                holder.rl_deduction = (RelativeLayout) convertView
                        .findViewById(R.id.rl_listitem_letao_manage_all_shake_car_manage_deduction_progress);
                holder.tv_deduction = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_deduction_progress);
                holder.rl_end_time = (RelativeLayout) convertView
                        .findViewById(R.id.rl_listitem_letao_manage_all_shake_car_manage_end_time);
                holder.tv_end_time = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_end_time);
                holder.tv_shake_car_number_title = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_number_title);
                holder.rl_jqbh = (RelativeLayout) convertView
                        .findViewById(R.id.rl_listitem_letao_manage_all_shake_car_manage_jqbh);
                holder.tv_jqbh = (TextView) convertView
                        .findViewById(R.id.tv_listitem_letao_manage_all_shake_car_manage_jqbh);
                // Tagging the holder lets reused views skip the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (EquipmentViewHolder) convertView.getTag();
            }
            // An exception in any step stops binding for this row, and the fields after it keep
            // what the reused view last showed. A null or unparseable StatusColor only leaves the
            // state text in its default colour.
            try {
                final LetaoManageAllShakeCarManageVO.ShakeCarBean equipmentVO = mEquipmentBean.get(position);
                holder.tv_shake_car_title.setText(equipmentVO.EquipmentName);
                // Only Type "4" gets the first number label; any other value, including null, gets
                // the general one.
                if ("4".equals(equipmentVO.Type)) {
                    holder.tv_shake_car_number_title.setText("大转盘编号");
                } else {
                    holder.tv_shake_car_number_title.setText("娱乐设备编号");
                }
                holder.tv_shake_car_number.setText(equipmentVO.EquipmentId);
                holder.tv_shake_car_state.setText(equipmentVO.StatusText);
                try {
                    holder.tv_shake_car_state.setTextColor(Color.parseColor(equipmentVO.StatusColor));
                } catch (Exception e) {
                    // Restoring the default matters because a reused view may still carry an
                    // earlier row's parsed colour.
                    holder.tv_shake_car_state.setTextColor(holder.stateDefaultColors);
                }
                holder.tv_small_store_name.setText(equipmentVO.StoreName);
                holder.tv_contact_way.setText(equipmentVO.StoreConactMobile);
                // Both branches set visibility, because a reused view may have been hidden by an
                // earlier row.
                if (TextUtils.isEmpty(equipmentVO.AlreadyPayText)) {
                    holder.rl_deduction.setVisibility(View.GONE);
                } else {
                    holder.rl_deduction.setVisibility(View.VISIBLE);
                    holder.tv_deduction.setText(equipmentVO.AlreadyPayText);
                }
                if (TextUtils.isEmpty(equipmentVO.PayEndTime)) {
                    holder.rl_end_time.setVisibility(View.GONE);
                } else {
                    holder.rl_end_time.setVisibility(View.VISIBLE);
                    holder.tv_end_time.setText(equipmentVO.PayEndTime);
                }
                // The stock label appears only when StockNumber is non-empty. For example, "12" is
                // shown with the 库存 prefix as "库存：12".
                if (!TextUtils.isEmpty(equipmentVO.StockNumber)) {
                    holder.tv_stock_btn.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(equipmentVO.StockColor)) {
                        // Unlike the state colour, this parse has no inner catch. An unrecognised
                        // StockColor falls to the outer catch and skips the stock text, the click
                        // listener and the MacCode row for that bind.
                        holder.tv_stock_btn.setTextColor(Color.parseColor(equipmentVO.StockColor));
                    } else {
                        holder.tv_stock_btn.setTextColor(holder.stockDefaultColors);
                    }
                    holder.tv_stock_btn.setText("库存："+equipmentVO.StockNumber);
                } else {
                    holder.tv_stock_btn.setVisibility(View.GONE);
                }
                // 库存按钮
                holder.tv_stock_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != adapterClickListener) {
                            adapterClickListener.onItemStockClick(equipmentVO);
                        }
                    }
                });
                // The MacCode row follows the same hide-when-empty rule as the payment rows above.
                if (TextUtils.isEmpty(equipmentVO.MacCode)) {
                    holder.rl_jqbh.setVisibility(View.GONE);
                } else  {
                    holder.rl_jqbh.setVisibility(View.VISIBLE);
                    holder.tv_jqbh.setText(equipmentVO.MacCode);
                }
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Holds one row's child views and its two default colour lists, which are filled once when the
     * view is inflated.
     */
    private static class EquipmentViewHolder {
        TextView tv_shake_car_title, tv_shake_car_number, tv_shake_car_state, tv_small_store_name,
                tv_contact_way, tv_stock_btn, tv_deduction, tv_end_time, tv_shake_car_number_title,tv_jqbh;
        RelativeLayout rl_deduction, rl_end_time,rl_jqbh;
        ColorStateList stateDefaultColors, stockDefaultColors;
    }
}
