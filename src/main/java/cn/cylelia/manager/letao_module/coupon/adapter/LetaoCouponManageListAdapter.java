/*
 * Binds a merchant's coupon list, one row per LetaoCouponManageListVO, showing name, amount,
 * coupon kind, expiry and an audience badge. String codes on the VO choose the row content.
 * CouponType "0" shows the money amount with the 满减券 label, AssignMethod "0" hides the 新用户专享
 * badge, and an empty Expire hides the date line. The boolean isExpire switches the background and
 * text colours between a grey scheme and an orange-red scheme. Taps and long presses on the row
 * body go to one OnAdapterClickListener with that row's VO.
 */
package cn.cylelia.manager.letao_module.coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponManageListVO;

import java.util.List;

public class LetaoCouponManageListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    private List<LetaoCouponManageListVO> mCouponListVO;
    private LayoutInflater inflater;
    private OnAdapterClickListener onAdapterClickListener;

    public LetaoCouponManageListAdapter(Context mContext, List<LetaoCouponManageListVO> mCouponListVO) {
        this.mContext = mContext;
        this.mCouponListVO = mCouponListVO;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mCouponListVO == null ? 0 : mCouponListVO.size();
    }

    @Override
    public Object getItem(int position) {
        return mCouponListVO.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponListViewHolder mViewHodler;
        // No recycled row is available, so one is inflated without attaching it to parent, and its
        // child views are cached in a holder set as the tag.
        if (convertView == null) {
            mViewHodler = new CouponListViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_coupon_manage_list, parent, false);
            mViewHodler.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_listitem_letao_coupon_manage_list_content);
            mViewHodler.tv_coupon_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_list_coupon_money);
            mViewHodler.tv_coupon_way = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_list_coupon_way);
            mViewHodler.tv_coupon_way_tips = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_list_coupon_way_tips);
            mViewHodler.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_list_coupon_time);
            mViewHodler.tv_coupon_type = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_list_coupon_type);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (CouponListViewHolder) convertView.getTag();
        }

        try {
            final LetaoCouponManageListVO listVO = mCouponListVO.get(position);
            mViewHodler.tv_coupon_way.setText(listVO.CouponName);

            // Calling equals on the literal means a null CouponType takes the else branch and
            // shows as 自定义券 with the amount hidden. For example, "0" with Less_Price 20 shows the
            // money_unit string followed by 20.
            if ("0".equals(listVO.CouponType)) {
                mViewHodler.tv_coupon_money.setVisibility(View.VISIBLE);
                mViewHodler.tv_coupon_money.setText(mContext.getString(R.string.money_unit) + listVO.Less_Price);
                mViewHodler.tv_coupon_way_tips.setText("满减券");
            } else {
                mViewHodler.tv_coupon_money.setVisibility(View.GONE);
                mViewHodler.tv_coupon_way_tips.setText("自定义券");
            }

            // TextUtils.isEmpty treats null and "" alike, so both hide the expiry line; visibility
            // is set in both branches because recycled rows keep the previous row's state.
            if (TextUtils.isEmpty(listVO.Expire)) {
                mViewHodler.tv_coupon_time.setVisibility(View.GONE);
            } else {
                mViewHodler.tv_coupon_time.setVisibility(View.VISIBLE);
                mViewHodler.tv_coupon_time.setText("到期时间: " + listVO.Expire);
            }

            // Any AssignMethod other than "0", including null, shows the badge.
            if ("0".equals(listVO.AssignMethod)) {
                mViewHodler.tv_coupon_type.setVisibility(View.GONE);
            } else {
                mViewHodler.tv_coupon_type.setVisibility(View.VISIBLE);
                mViewHodler.tv_coupon_type.setText("新用户专享");
            }

            // Both branches set the background and the same four text colours, so a recycled row
            // never keeps the previous coupon's scheme.
            if (listVO.isExpire){
                mViewHodler.ll_content.setBackgroundResource(R.drawable.ic_letao_coupon_manage_list_none);
                mViewHodler.tv_coupon_money.setTextColor(Color.parseColor("#aaaaaa"));
                mViewHodler.tv_coupon_way.setTextColor(Color.parseColor("#aaaaaa"));
                mViewHodler.tv_coupon_way_tips.setTextColor(Color.parseColor("#aaaaaa"));
                mViewHodler.tv_coupon_type.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                mViewHodler.ll_content.setBackgroundResource(R.drawable.ic_letao_coupon_manage_list);
                mViewHodler.tv_coupon_money.setTextColor(Color.parseColor("#fd4b0f"));
                mViewHodler.tv_coupon_way.setTextColor(Color.parseColor("#fd4b0f"));
                mViewHodler.tv_coupon_way_tips.setTextColor(Color.parseColor("#fd4b0f"));
                mViewHodler.tv_coupon_type.setTextColor(Color.parseColor("#fd4b0f"));
            }

            // Rebound on every bind so the listener captures this position's listVO rather than
            // the VO the recycled row first showed.
            mViewHodler.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapterClickListener != null) {
                        onAdapterClickListener.itemClick(listVO);
                    }
                }
            });

            // Returning true consumes the long press, so lifting the finger afterwards does not
            // also fire the click listener after itemLongClick.
            mViewHodler.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onAdapterClickListener != null) {
                        onAdapterClickListener.itemLongClick(listVO);
                    }
                    return true;
                }
            });

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Caches the row's child views so each inflated row looks them up only once.
     */
    private static class CouponListViewHolder {
        LinearLayout ll_content;
        TextView tv_coupon_money;
        TextView tv_coupon_way;
        TextView tv_coupon_way_tips;
        TextView tv_coupon_time;
        TextView tv_coupon_type;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Both callbacks receive the row's VO; the adapter does nothing else on either gesture.
     */
    public interface OnAdapterClickListener {
        void itemClick(LetaoCouponManageListVO listVO);

        void itemLongClick(LetaoCouponManageListVO listVO);
    }
}
