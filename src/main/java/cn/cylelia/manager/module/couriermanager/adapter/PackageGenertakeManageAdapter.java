/*
 * Binds a list of PackageGenertakeVO records into rows showing the courier, member, order, rebate
 * and item details, plus up to three action buttons. getView inflates a row only when no recycled
 * view is offered, and caches its views in a ViewHolder stored as the row's tag. Each bind hides
 * all three buttons, then reveals one per entry of the item's ButtonList, up to three. Taps are
 * forwarded to the OnPackageGenertakeManageAdapterListener, so setOnItemListener must be called
 * before the user can tap the logistics link or an action button. Tapping the phone number goes to
 * DialogUtil.callPhone instead.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.PackageGenertakeVO;
import cn.cylelia.manager.utils.DialogUtil;

import java.util.List;

public class PackageGenertakeManageAdapter extends BaseAdapter {

    private Context mContext;
    private OnPackageGenertakeManageAdapterListener mOnItemListener;
    /**
     * Kept as the exact list passed to the constructor, so the caller's later changes to that list
     * show up on the next redraw.
     */
    private List<PackageGenertakeVO> GoodsInfoList;

    public PackageGenertakeManageAdapter(Context context, List<PackageGenertakeVO> list) {
        super();
        mContext = context;
        GoodsInfoList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which index the list directly, are
        // never reached in that case.
        return GoodsInfoList == null ? 0 : GoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return GoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids follow the row's place in the list rather than
        // the record it shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = convertView;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // lookups are done once and stored in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(mContext, R.layout.listitem_package_genertake_manager,
                    null);

            holder.tv_express_name = (TextView) itemView
                    .findViewById(R.id.tv_listitem_package_manager_express_name);
            holder.tv_uname = (TextView) itemView.findViewById(R.id.tv_listitem_package_manager_uname);
            holder.tv_phone = (TextView) itemView.findViewById(R.id.tv_listitem_package_manager_phone);
            holder.tv_add_time = (TextView) itemView.findViewById(R.id.tv_listitem_manager_add_time);
            holder.tv_status = (TextView) itemView.findViewById(R.id.tv_listitem_package_manager_status);
            holder.tv_ordernum = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_ordernum);
            holder.tv_rebate = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_rebate);
            holder.tv_productnum = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_productnum);
            holder.tv_productname = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_productname);
            holder.tv_genertake_money = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_genertake_money);
            holder.tv_btn_one = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_btn_one);
            holder.tv_btn_two = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_btn_two);
            holder.tv_btn_three = (TextView) itemView.findViewById(R.id.tv_package_genertake_manager_btn_three);
            holder.tv_seexpress = (TextView) itemView.findViewById(R.id.tv_listitem_package_genertake_manager_seexpress);

            // The holder rides on the view's tag so a recycled row can skip the findViewById
            // calls.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Declared final so that the click listeners created below capture this row's record.
        final PackageGenertakeVO item = GoodsInfoList.get(position);
        try {
            // A recycled row may still show buttons from its previous record, so all three are
            // hidden first. INVISIBLE keeps their space in the layout.
            holder.tv_btn_one.setVisibility(View.INVISIBLE);
            holder.tv_btn_two.setVisibility(View.INVISIBLE);
            holder.tv_btn_three.setVisibility(View.INVISIBLE);
            holder.tv_express_name.setText(item.ExpressName);
            holder.tv_uname.setText(item.MemberName);
            holder.tv_phone.setText(item.MemberMobile);
            holder.tv_add_time.setText(item.OrderTime);
            holder.tv_status.setText(item.StatusText + item.ReceivedText);
            holder.tv_ordernum.setText(item.TaoBaoOrderCode);
            // Money and count values get their unit suffixes appended here; for example,
            // ProductSum 2 shows as "2件".
            holder.tv_rebate.setText(item.RebateMoney + "元");
            holder.tv_productnum.setText(item.ProductSum + "件");
            holder.tv_productname.setText(item.ProductNames);
            try {
                // ToBeCharged is parsed as a double. "3.5" shows the fee line, while "0" or a
                // negative value hides it. A null or non-numeric value throws, and the catch hides
                // the line.
                if(Double.valueOf(item.ToBeCharged)>0){
                    holder.tv_genertake_money.setVisibility(View.VISIBLE);
                    holder.tv_genertake_money.setText("待收取代取费用："+item.ToBeCharged+"元");
                }else{
                    holder.tv_genertake_money.setVisibility(View.GONE);
                }
            }catch (Exception e){
                holder.tv_genertake_money.setVisibility(View.GONE);
            }

            // Only indices 0 to 2 match a branch, so entries past the third are ignored. With two
            // entries, buttons one and two are shown and button three stays hidden.
            if (item.ButtonList != null && item.ButtonList.size() > 0) {
                for (int i = 0; i < item.ButtonList.size(); i++) {
                    if (i == 0) {
                        holder.tv_btn_one.setVisibility(View.VISIBLE);
                        holder.tv_btn_one.setText(item.ButtonList.get(0).ButtonText);
                        // The tag holds the code and text joined by a comma. For example,
                        // ButtonCode "A" and ButtonText "B" give "A,B", and the click handler
                        // passes this string on as the text argument.
                        holder.tv_btn_one.setTag(item.ButtonList.get(0).ButtonCode+","+item.ButtonList.get(0).ButtonText);
                    } else if (i == 1) {
                        holder.tv_btn_two.setVisibility(View.VISIBLE);
                        holder.tv_btn_two.setText(item.ButtonList.get(1).ButtonText);
                        holder.tv_btn_two.setTag(item.ButtonList.get(1).ButtonCode+","+item.ButtonList.get(1).ButtonText);
                    } else if (i == 2) {
                        holder.tv_btn_three.setVisibility(View.VISIBLE);
                        holder.tv_btn_three.setText(item.ButtonList.get(2).ButtonText);
                        holder.tv_btn_three.setTag(item.ButtonList.get(2).ButtonCode+","+item.ButtonList.get(2).ButtonText);
                    }
                }
            }
            // Listeners are set again on every bind so a recycled row never acts on the record it
            // showed before.
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.callPhone(mContext, item.MemberMobile, false);
                }
            });

            holder.tv_seexpress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends both the order code and the express number, so the listener can look
                    // up logistics by either one.
                    mOnItemListener.onLookLogistics(item.TaoBaoOrderCode,item.ExpressNumber);
                }
            });


            holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three buttons call the same callback and tell themselves apart only by
                    // the tag string set while binding.
                    mOnItemListener.onItemClick(item.id, (String) v.getTag(),item.ExpressNumber,item.ToBeCharged);
                }
            });


            holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onItemClick(item.id, (String) v.getTag(),item.ExpressNumber,item.ToBeCharged);
                }
            });

            holder.tv_btn_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onItemClick(item.id, (String) v.getTag(),item.ExpressNumber,item.ToBeCharged);
                }
            });


        } catch (Exception e) {
        }
        return itemView;
    }

    /**
     * Callbacks for row actions: one for the generic action buttons and one for the logistics
     * link.
     */
    public interface OnPackageGenertakeManageAdapterListener {
        //退件，已取，
        void onItemClick(String id, String text,String expressnumber,String money);

        //查看物流
        void onLookLogistics(String taobaoorderNumber,String expressnumber);
    }

    public void setOnItemListener(OnPackageGenertakeManageAdapterListener listener) {
        mOnItemListener = listener;
    }

    /**
     * Caches the row's views so a rebind only sets text, visibility and listeners.
     */
    private static class ViewHolder {
        private TextView tv_express_name;
        private TextView tv_uname;
        private TextView tv_phone;

        private TextView tv_add_time;
        private TextView tv_status;
        private TextView tv_ordernum;
        private TextView tv_rebate;
        private TextView tv_productnum;
        private TextView tv_productname;
        private TextView tv_genertake_money;
        private TextView tv_btn_one;
        private TextView tv_btn_two;
        private TextView tv_btn_three;
        private TextView tv_seexpress;
    }
}
