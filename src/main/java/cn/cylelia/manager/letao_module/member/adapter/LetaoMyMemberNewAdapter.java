/*
 * Binds member records to list rows showing nickname, points, phone and a selection check box,
 * plus an underlined link that asks for a points change. getView reuses recycled rows through a
 * ViewHolder kept in the view's tag and rebinds every field on each call. The link and the check
 * box only forward the tapped member to the listener set through setOnItemListener. The adapter
 * keeps no selection state of its own.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberNewVO;

import java.util.List;

public class LetaoMyMemberNewAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoMemberNewVO> mBeans;
    private OnLetaoMyMemberAdapterListener mOnItemListener;

    public LetaoMyMemberNewAdapter(Context mContext, List<LetaoMemberNewVO> beans) {
        this.mContext = mContext;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and never asks for an item.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listitem_letao_my_member_new, null);

            viewHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_listitem_letao_member_content);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_name);
            viewHolder.tv_integral = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_integral);
            viewHolder.tv_integral_change = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_integral_change);

            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_phone);
            viewHolder.cb_check_box = (CheckBox) view.findViewById(R.id.rb_listitem_letao_my_member_check_box);
            // OR-ing keeps the paint flags already set. The underline is applied once when the row
            // is created, and recycled rows keep it, so it is not reapplied on each bind.
            viewHolder.tv_integral_change.setPaintFlags(viewHolder.tv_integral_change.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final LetaoMemberNewVO item = mBeans.get(position);
        // Any exception while binding is caught and dropped, so the row is returned partly filled.
        try {
            // Concatenating with a string turns a null nickname into the text "null" instead of
            // passing null to setText; the points label behaves the same way.
            viewHolder.tv_name.setText("" + item.nickname);
            viewHolder.tv_integral.setText("积分" + item.integral);

            // The box mirrors the item's flag, which this adapter never changes, so the
            // onCheckClick handler has to update it for a change to persist.
            if (item.isChecked) {
                viewHolder.cb_check_box.setChecked(true);
            } else {
                viewHolder.cb_check_box.setChecked(false);
            }
            // A null or empty number clears the text, so a recycled row does not keep the previous
            // member's number.
            if (TextUtils.isEmpty(item.mobile)) {
                viewHolder.tv_phone.setText("");
            } else {
                viewHolder.tv_phone.setText(item.mobile);
            }
            // Each bind replaces the listener, so a tap reports the member the row shows now.
            viewHolder.tv_integral_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onIntegralChangeClick(item);
                    }
                }
            });
            final ViewHolder holder = viewHolder;
            viewHolder.cb_check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.onCheckClick(item, holder.cb_check_box);
                    }
                }
            });
        } catch (Exception e) {
        }

        return view;
    }

    public void setOnItemListener(OnLetaoMyMemberAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    private static class ViewHolder {
        private LinearLayout ll_content;
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_integral;
        private TextView tv_integral_change;
        private CheckBox cb_check_box;
    }

    public interface OnLetaoMyMemberAdapterListener {
        public void onCheckClick(LetaoMemberNewVO item, CheckBox checkBox);

        public void onIntegralChangeClick(LetaoMemberNewVO item);
    }

}
