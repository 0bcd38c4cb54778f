/*
 * Binds member records to list rows showing name, phone, balance, commission, friend and ally
 * counts and register time. Taps on the phone, recharge, upgrade and deduct views go to an
 * OnItemClickListener set after construction. Each action view, and the tv_she view, appears only
 * when its matching flag on the record is exactly "1". Rows are recycled through a ViewHolder kept
 * in the view tag, and a null list counts as empty.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.VipMemberVO;
import cn.cylelia.manager.utils.SharePre;

import java.util.List;

/**
 * 会员管理
 */
public class VipMemberManagerAdapter extends BaseAdapter {
    private List<VipMemberVO.ListMemberInfoVO> mBean;
    private Context mContext;
    private OnItemClickListener mItemListener;
    private String mStoreRole;

    /**
     * @param context
     * @param mList   数据
     */
    public VipMemberManagerAdapter(Context context, List<VipMemberVO.ListMemberInfoVO> mList) {
        this.mStoreRole = SharePre.getInstance(mContext).getValue("store_role", "1");
        this.mContext = context;
        this.mBean = mList;

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view shows nothing rather than reading from
        // it.
        return (mBean == null) ? 0 : mBean.size();
    }

    @Override
    public VipMemberVO.ListMemberInfoVO getItem(int position) {
        // Valid only for positions from 0 to getCount() - 1; the list throws for any other index.
        return mBean.get(position);// 第postion条数据
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获取view对象
        ViewHolder holder;
        // On first use the row layout is inflated and every child view is looked up once and kept
        // in the holder; later binds reuse it from the tag.
        if (convertView == null) {
            // 初始化，new
            holder = new ViewHolder();
            // 创建条目
            convertView = View.inflate(mContext,
                    R.layout.listitem_vip_member_manager, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_member_phone_number);
            holder.tv_account_money = (TextView) convertView.findViewById(R.id.tv_account_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_deduct_money = (TextView) convertView.findViewById(R.id.tv_deduct_money);

            holder.tv_recharge = (TextView) convertView.findViewById(R.id.tv_vip_manager_recharge);
            holder.tv_upgrade = (TextView) convertView.findViewById(R.id.tv_vip_manager_upgrade);

            holder.tv_she = (TextView) convertView.findViewById(R.id.tv_listitem_vip_member_manage_she);
            holder.tv_commission = (TextView) convertView.findViewById(R.id.tv_listitem_vip_member_manage_commission);
            holder.tv_friendcount = (TextView) convertView.findViewById(R.id.tv_listitem_vip_member_manage_friendcount);
            holder.tv_allycount = (TextView) convertView.findViewById(R.id.tv_listitem_vip_member_manage_allycount);

            convertView.setTag(holder);
        } else {
            // 复用
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception thrown while binding is caught and ignored, and the row is still returned;
        // views not yet updated keep their earlier text, which on a recycled row belongs to
        // another member.
        try {
            final VipMemberVO.ListMemberInfoVO item = mBean.get(position);

            // 设置数据
            holder.tv_name.setText(item.NickName);
            holder.tv_phone.setText(item.Mobile);
            // Amount is a double, so concatenation prints Java's default form: 12.5 becomes
            // "￥12.5" and 100 becomes "￥100.0".
            holder.tv_account_money.setText("￥" + item.Amount);
            holder.tv_commission.setText("￥" + item.Commission);
            // FriendCount and AllyCount are strings; appending "" turns a null value into the text
            // "null".
            holder.tv_friendcount.setText(item.FriendCount + "");
            holder.tv_allycount.setText(item.AllyCount + "");
            holder.tv_time.setText(item.RegisterTime);

            // INVISIBLE keeps the view's space in the layout, so the other row content does not
            // shift when the tag is hidden.
            if ("1".equals(item.IsShowAss)) {
                holder.tv_she.setVisibility(View.VISIBLE);
            } else {
                holder.tv_she.setVisibility(View.INVISIBLE);
            }

            // Every callback checks mItemListener at click time, so taps do nothing until a
            // listener is set, and a listener set after binding still takes effect.
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onCallPhoneCilck(item.Mobile);
                    }
                }
            });

            // Only "1" shows the button; "0", null or any other value hides it with GONE, which
            // also frees its layout space.
            if ("1".equals(item.BtnChargeIsShow)) {
                holder.tv_recharge.setVisibility(View.VISIBLE);
                holder.tv_recharge.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            mItemListener.onRechargeCilck(item);
                        }
                    }
                });
            } else {
                holder.tv_recharge.setVisibility(View.GONE);
            }

            if ("1".equals(item.BtnUpgradeIsShow)) {
                holder.tv_upgrade.setVisibility(View.VISIBLE);
                holder.tv_upgrade.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            mItemListener.onUpgradeCilck(item);
                        }
                    }
                });
            } else {
                holder.tv_upgrade.setVisibility(View.GONE);
            }
            if ("1".equals(item.BtnDeductIsShow)) {
                holder.tv_deduct_money.setVisibility(View.VISIBLE);
                holder.tv_deduct_money.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            // The deduct callback gets only the member id and current balance, not
                            // the whole record.
                            mItemListener.onDeductMoneyClick(item.Id, item.Amount);
                        }
                    }
                });
            } else {
                holder.tv_deduct_money.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        return convertView;
    }


    private static class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_account_money;
        TextView tv_time;
        TextView tv_deduct_money;

        TextView tv_she;
        TextView tv_commission;
        TextView tv_friendcount;
        TextView tv_allycount;

        TextView tv_recharge;
        TextView tv_upgrade;

    }

    public void setOnItemListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Phone taps pass just the number, recharge and upgrade pass the whole record, and deduct
     * passes the id and balance.
     */
    public interface OnItemClickListener {
        public void onCallPhoneCilck(String phone);

        public void onRechargeCilck(VipMemberVO.ListMemberInfoVO bean);

        public void onUpgradeCilck(VipMemberVO.ListMemberInfoVO bean);

        public void onDeductMoneyClick(long memberId, double accoutMoney);

    }

}
