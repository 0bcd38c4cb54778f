/*
 * Binds a list of PackageVO parcels into rows showing express, consignee, serial, time, status,
 * cash-on-delivery and pending-fee details. Each row also embeds a HeightFixedListView of action
 * buttons backed by a new PackageManageBtnAdapter. Those button clicks come back through this
 * adapter's onItemClick and go on to the OnPackageManageAdapterListener. The mode string given to
 * the constructor decides whether each row shows a checkbox. The checkbox's state is read from
 * PackageVO.isChecked, and taps are reported to an optional OnCheckBoxListener. This adapter
 * writes isChecked only in cancel.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.module.couriermanager.bean.PackageBtnVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageVO;
import cn.cylelia.manager.utils.DialogUtil;

import java.util.List;

public class PackageManageAdapter extends BaseAdapter implements PackageManageBtnAdapter.OnAdapterItemListener {
    private Context mContext;
    private OnPackageManageAdapterListener mOnItemListener;

    private OnCheckBoxListener mOnCheckBoxListener;

    /**
     * Kept as the exact list passed in; the same objects are read when binding and are reset by
     * cancel.
     */
    private List<PackageVO> GoodsInfoList;
    /**
     * Only TAKE_PACKAGE is compared against in getView, so this or any other mode string hides the
     * checkbox.
     */
    public static final String PACKAGE_MANAGER = "package_manager";
    /**
     * 取件界面
     */
    public static final String TAKE_PACKAGE = "take_package";

    /**
     * 适配器标识
     */
    private final String mFrom;

    /**
     * from must be non-null, because getView calls equals on it.
     */
    public PackageManageAdapter(Context context, List<PackageVO> list, String from) {
        super();
        mContext = context;
        GoodsInfoList = list;
        mFrom = from;
    }

    @Override
    public int getCount() {
        return GoodsInfoList == null ? 0 : GoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return GoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = convertView;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the cached holder comes from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(mContext, R.layout.listitem_package_manager,
                    null);

            holder.tv_express_name = (TextView) itemView
                    .findViewById(R.id.tv_listitem_package_manager_express_name);
            holder.tv_express_num = (TextView) itemView
                    .findViewById(R.id.tv_listitem_package_manager_express_num);
            holder.tv_uname = (TextView) itemView.findViewById(R.id.tv_listitem_package_manager_uname);
            holder.tv_phone = (TextView) itemView.findViewById(R.id.tv_listitem_package_manager_phone);
            holder.tv_serial_number = (TextView) itemView
                    .findViewById(R.id.tv_listitem_manager_serial_number);
            holder.tv_add_time = (TextView) itemView.findViewById(R.id.tv_listitem_manager_add_time);
            holder.tv_status = (TextView) itemView.findViewById(R.id.tv_listitem_package_manager_status);
            holder.lv_btn = (HeightFixedListView) itemView.findViewById(R.id.lv_listitem_package_manager);
            holder.tv_is_code = (TextView) itemView.findViewById(R.id.tv_listitem_manager_is_code);
            holder.tv_code_money = (TextView) itemView.findViewById(R.id.tv_listitem_manager_code_money);
            holder.cb_check_box = (CheckBox) itemView.findViewById(R.id.rb_listitem_package_manager_check_box);
            holder.tv_genertake_money_value = (TextView) itemView.findViewById(R.id.tv_listitem_manager_genertake_money_value);
            holder.tv_genertake_money_key = (TextView) itemView.findViewById(R.id.tv_listitem_manager_genertake_money_key);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Final so the phone and checkbox listeners capture this row's record.
        final PackageVO item = GoodsInfoList.get(position);
        try {
            holder.tv_express_name.setText(item.express_name);
            holder.tv_express_num.setText(item.express_number);
            holder.tv_uname.setText(item.consignee);
            holder.tv_phone.setText(item.phone);
            holder.tv_serial_number.setText(item.serial_number);
            holder.tv_add_time.setText(item.add_time);
            holder.tv_status.setText(item.status_text);

            //待取费用
            try {
                // daiQuMoney is parsed as a double. A positive value shows both the label and the
                // amount, for example "2" becomes "2元". Zero, a negative value, null or text that
                // won't parse hides both.
                if(Double.valueOf(item.daiQuMoney)>0){
                    holder.tv_genertake_money_value.setVisibility(View.VISIBLE);
                    holder.tv_genertake_money_key.setVisibility(View.VISIBLE);
                    holder.tv_genertake_money_value.setText(item.daiQuMoney+"元");
                }else{
                    holder.tv_genertake_money_value.setVisibility(View.GONE);
                    holder.tv_genertake_money_key.setVisibility(View.GONE);
                }
            }catch (Exception e){
                holder.tv_genertake_money_value.setVisibility(View.GONE);
                holder.tv_genertake_money_key.setVisibility(View.GONE);
            }



            // The listener is replaced on each bind so a recycled row dials the current record's
            // phone.
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.callPhone(mContext, item.phone, false);
                }
            });

            // A fresh button adapter is built for every bind from this item's button list, id and
            // collecting time. Passing this adapter as its listener routes every button tap into
            // onItemClick below.
            PackageManageBtnAdapter adapter = new PackageManageBtnAdapter(mContext,
                    item.button_list, item.id, item.collecting_time);
            adapter.setOnItemListener(this);
            holder.lv_btn.setAdapter(adapter);

            // Only the exact string "1" counts as cash on delivery. Any other value, including
            // null, shows the other label and hides the amount while keeping its space.
            if ("1".equals(item.is_cod)) {
                holder.tv_is_code.setText("货到付款：");
                holder.tv_code_money.setVisibility(View.VISIBLE);
                holder.tv_code_money.setText(item.cod_money + "元");
            } else {
                holder.tv_is_code.setText("非货到付款");
                holder.tv_code_money.setVisibility(View.INVISIBLE);
            }

            if (mFrom.equals(TAKE_PACKAGE)) {
                holder.cb_check_box.setVisibility(View.VISIBLE);
                // The checked state is set on every bind, because a recycled CheckBox keeps
                // whatever state it last showed.
                if (item.isChecked) {
                    holder.cb_check_box.setChecked(true);
                } else {
                    holder.cb_check_box.setChecked(false);
                }
                // The holder is copied into a final local so the anonymous listener can reach this
                // row's CheckBox.
                final ViewHolder finalHolder = holder;
                holder.cb_check_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnCheckBoxListener != null){
                            // This adapter does not change item.isChecked itself; the listener
                            // gets both the record and the CheckBox to sync them.
                            mOnCheckBoxListener.onCheckClick(item, finalHolder.cb_check_box);
                        }
                    }
                });
            } else {
                holder.cb_check_box.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Runs after the try block, so the tag is set even when binding above threw partway
        // through.
        holder.tv_code_money.setTag(position);
        return itemView;
    }

    public interface OnPackageManageAdapterListener {
        void onItemClick(PackageBtnVO vo, String id, String time);
    }

    @Override
    public void onItemClick(PackageBtnVO vo, String id, String time) {
        // Relays a button tap from the nested PackageManageBtnAdapter to the screen's listener,
        // unchanged.
        mOnItemListener.onItemClick(vo, id, time);
    }

    public void setOnItemListener(OnPackageManageAdapterListener listener) {
        mOnItemListener = listener;
    }

    /**
     * Caches the row's views, including the nested button list and the checkbox.
     */
    private static class ViewHolder {
        private TextView tv_express_name;
        private TextView tv_express_num;
        private TextView tv_uname;
        private TextView tv_phone;
        private TextView tv_serial_number;
        private TextView tv_add_time;
        private TextView tv_status;
        private HeightFixedListView lv_btn;
        private TextView tv_is_code;
        private TextView tv_code_money;
        public CheckBox cb_check_box;
        private TextView tv_genertake_money_value;
        private TextView tv_genertake_money_key;
    }

    // 复选框监听接口
    public interface OnCheckBoxListener {
        void onCheckClick(PackageVO item, CheckBox cb);
    }

    /**
     * 暴露出去的CheckBox选择监听器
     */
    public void setOnCheckBoxListener(OnCheckBoxListener listener) {
        this.mOnCheckBoxListener = listener;
    }

    /* 清除所有条目的选中标识 */
    public void cancel(){
        // Only clears the flags. The checkboxes already on screen change only after the caller
        // refreshes the list. The list must be non-null here.
        for(int i=0 ; i<GoodsInfoList.size() ; i++){
            GoodsInfoList.get(i).isChecked = false;
        }
    }
}
