/*
 * Binds store member records to list rows, showing each member's nickname, status text and phone.
 * getView reuses recycled row views through a ViewHolder kept in the view's tag, then rebinds
 * every field and click handler for the current position. Tapping a row passes its member to the
 * listener given to setOnItemListener, and tapping a non-empty phone number hands that number to
 * DialogUtil.callPhone.
 */
package cn.cylelia.manager.letao_module.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.my.bean.LetaoStoreMemberManageVO;
import cn.cylelia.manager.utils.DialogUtil;

import java.util.List;

public class LetaoStoreMemberManageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Receives row taps; it must be set through setOnItemListener before any row is tapped, since
     * the row click handler calls it directly.
     */
    private OnLetaoStoreMemberManageAdapterListener mOnItemListener;

    /**
     * Backing list; getCount treats null as empty, but getItem and getView index into it directly.
     */
    private List<LetaoStoreMemberManageVO.ListCustomerBean> mBeans;

    public LetaoStoreMemberManageAdapter(Context mContext, List<LetaoStoreMemberManageVO.ListCustomerBean> mBeans) {
        this.mContext = mContext;
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so the list shows nothing rather than failing.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final LetaoStoreMemberManageVO.ListCustomerBean listCustomerBean;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.listitem_letao_store_member_manage, null);
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_letao_store_member_manage);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_store_member_manage_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_listitem_letao_store_member_manage_phone);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_listitem_letao_store_member_manage_state);

            // Storing the holder in the tag lets a recycled view skip the findViewById lookups on
            // later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Held in a final local so each click handler created below captures this row's member,
        // not whatever the recycled view shows later.
        listCustomerBean = mBeans.get(position);

        // Any exception while binding is swallowed, and the view is returned with whatever was set
        // before the failure.
        try {
            holder.tv_name.setText(listCustomerBean.nickname);
            holder.tv_state.setText(listCustomerBean.statustext);

            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onItemClick(listCustomerBean);
                }
            });

            // Both branches set text, color and click listener, because a recycled view still
            // carries the previous row's values; TextUtils.isEmpty treats a null mobile the same
            // as an empty one.
            if (TextUtils.isEmpty(listCustomerBean.mobile)) {
                holder.tv_phone.setText("保密");
                holder.tv_phone.setTextColor(mContext.getResources().getColor(R.color.c_333333));
                // Clearing the listener stops a recycled row from dialing a number left over from
                // an earlier member.
                holder.tv_phone.setOnClickListener(null);
            }else{
                holder.tv_phone.setText(listCustomerBean.mobile);
                holder.tv_phone.setTextColor(mContext.getResources().getColor(R.color.color_2887fd));
                holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.callPhone(mContext,listCustomerBean.mobile,true);
                    }
                });
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    public void setOnItemListener(OnLetaoStoreMemberManageAdapterListener onItemListener) {
        mOnItemListener = onItemListener;
    }


    /**
     * Caches one row's four child views so they are looked up only once per inflated view.
     */
    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_state;
        private RelativeLayout rl_content;
    }

    /**
     * Implemented by the screen hosting the list to react to a chosen member.
     */
    public interface OnLetaoStoreMemberManageAdapterListener {
        void onItemClick(LetaoStoreMemberManageVO.ListCustomerBean listCustomerBean);
    }

}
