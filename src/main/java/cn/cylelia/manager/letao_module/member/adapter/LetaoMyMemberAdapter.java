/*
 * Binds member records to list rows showing nickname, sex, birthday, avatar and phone, plus a
 * selection check box. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * then rebinds every field so that state set for one member does not carry over to the next. Check
 * box taps and long presses go to the listener set through setOnItemListener. A tap on a non-empty
 * phone number goes to DialogUtil.callPhone.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberVO;
import cn.cylelia.manager.utils.DialogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoMyMemberAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoMemberVO> mBeans;
    /**
     * Null until setOnItemListener is called.
     */
    private OnLetaoMyMemberAdapterListener mOnItemListener;

    public LetaoMyMemberAdapter(Context mContext, List<LetaoMemberVO> beans) {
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
        // The position doubles as the id, so an id follows the row slot, not the member.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its views looked up; a recycled row already carries
        // its holder, which saves the findViewById calls on each scroll.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listitem_letao_my_member, null);

            viewHolder.ll_content = (LinearLayout) view.findViewById(R.id.ll_listitem_letao_member_content);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_listitem_letao_my_member_head);
            viewHolder.iv_birthday = (ImageView) view.findViewById(R.id.iv_listitem_letao_my_member_birthday);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_name);
            viewHolder.tv_sex = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_sex);
            viewHolder.tv_birthday = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_birthday);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_listitem_letao_my_member_phone);
            viewHolder.cb_check_box = (CheckBox) view.findViewById(R.id.rb_listitem_letao_my_member_check_box);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final LetaoMemberVO item = mBeans.get(position);
        // Any exception while binding is caught and dropped, so the row is returned with whatever
        // fields were set before the failure.
        try {
            viewHolder.tv_name.setText(item.MemberNickName);
            viewHolder.tv_sex.setText(item.MemberSex);
            viewHolder.tv_birthday.setText("生日：" + item.MemberBirthday);
            ImageLoader.getInstance().displayImage(item.MemberFace, viewHolder.iv_head, Constants.options_round);
            // Only the exact string "1" gives red text and the birthday icon; any other value,
            // null included, sets grey text and hides the icon, which a recycled row needs.
            if ("1".equals(item.IsBirthdayWithin7Days)) {
                viewHolder.tv_birthday.setTextColor(Color.parseColor("#ff5757"));
                viewHolder.iv_birthday.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_birthday.setTextColor(Color.parseColor("#333333"));
                viewHolder.iv_birthday.setVisibility(View.GONE);
            }
            // The box shows the item's flag, not the widget's own state; this adapter never
            // changes that flag, so the onCheckClick handler has to update it for a change to
            // survive a rebind.
            if (item.isChecked) {
                viewHolder.cb_check_box.setChecked(true);
            } else {
                viewHolder.cb_check_box.setChecked(false);
            }
            if (TextUtils.isEmpty(item.Mobile)) {
                viewHolder.tv_phone.setText("");
                // a recycled row must not keep the previous member's call action
                viewHolder.tv_phone.setOnClickListener(null);
            } else {
                viewHolder.tv_phone.setText(item.Mobile);
                viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.callPhone(mContext, item.Mobile, false);
                    }
                });
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            viewHolder.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mOnItemListener.onItemLongClick(item);
                    return true;
                }
            });

            // The anonymous listener can capture only an effectively final local, and each bind
            // installs a new listener, so a tap reports the member the row shows now.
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
        private ImageView iv_head;
        private ImageView iv_birthday;
        private TextView tv_name;
        private TextView tv_sex;
        private TextView tv_phone;
        private TextView tv_birthday;
        private CheckBox cb_check_box;
    }

    public interface OnLetaoMyMemberAdapterListener {
        public void onCheckClick(LetaoMemberVO item, CheckBox checkBox);

        public void onItemLongClick(LetaoMemberVO item);
    }

}
