/*
 * Binds team member records to rows whose layout and fields depend on a sort rule fixed at
 * construction. Rule "3" inflates a group layout without time, referrer, phone or check box views;
 * every other rule inflates the team layout and looks those views up as well. Rules "1" and "2"
 * fill team commission, phone, registration time, order count and a referrer figure whose label
 * depends on the user type, and rule "2" also shows a rank badge. Any other rule shows community
 * commission and the rank badge. Check box taps go to the listener from setOnAdapterListener, and
 * phone taps go to callPhoneDialog.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.member.bean.LetaoMyMemberTeamVO;
import cn.cylelia.manager.utils.DialogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoMyMemberTeamAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoMyMemberTeamVO> mBeans;
    private OnAdapterListener mOnItemListener;
    /**
     * Compared with "1" in getView to choose the referrer label and figure; any other value, null
     * included, picks the developing-person figure.
     */
    private String mUserType;
    /**
     * Chooses both the inflated layout and the binding branch. It never changes after
     * construction, so every recycled row already has the layout the current rule expects.
     */
    private String mSortRule;

    public LetaoMyMemberTeamAdapter(Context mContext, List<LetaoMyMemberTeamVO> beans, String userType, String sortRule) {
        this.mContext = mContext;
        this.mBeans = beans;
        this.mUserType = userType;
        this.mSortRule = sortRule;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Under rule "3" the holder's time, referrer, phone and check box fields stay null;
            // each later use of them sits inside a check that excludes rule "3".
            if ("3".equals(mSortRule)) {
                view = View.inflate(mContext, R.layout.listitem_letao_my_member_group, null);
            } else {
                view = View.inflate(mContext, R.layout.listitem_letao_my_member_team, null);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_time);
                viewHolder.tv_promotingallies_num_key = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_promotingallies_num_key);
                viewHolder.tv_promotingallies_num = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_promotingallies_num);
                viewHolder.tv_group_phone = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_group_phone);
                viewHolder.cb_check_box = (CheckBox) view.findViewById(R.id.rb_listitem_letao_my_member_check_box);
            }

            // These views are looked up by the same ids in both layouts, so both layouts have to
            // declare them for the binding below to reach them.
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_lisitem_letao_my_member_team_head);
            viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_lisitem_letao_my_member_team_sex);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_name);
            viewHolder.tv_singularnum = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_singularnum);
            viewHolder.tv_sort = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_sort);
            viewHolder.tv_commissionMoney = (TextView) view.findViewById(R.id.tv_lisitem_letao_my_member_team_commissionMoney);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final LetaoMyMemberTeamVO item = mBeans.get(position);
        // Any exception while binding is caught and dropped, so the row is returned with whatever
        // fields were set before the failure.
        try {
            ImageLoader.getInstance().displayImage(item.HeadImgUrl, viewHolder.iv_head, Constants.options_round);
            // "1" shows the male icon, "2" the female icon, and any other value hides the icon, so
            // a recycled row never keeps another member's icon.
            if ("1".equals(item.Sex)) {
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                viewHolder.iv_sex.setImageResource(R.drawable.ic_letao_my_member_sex_man);
            } else if ("2".equals(item.Sex)) {
                viewHolder.iv_sex.setVisibility(View.VISIBLE);
                viewHolder.iv_sex.setImageResource(R.drawable.ic_letao_my_member_sex_woman);
            } else {
                viewHolder.iv_sex.setVisibility(View.GONE);
            }
            viewHolder.tv_name.setText(item.NickName);
            // Rule "1" hides the rank slot with INVISIBLE rather than GONE, so the slot still
            // takes up its space in the row.
            if ("1".equals(mSortRule)) {
                viewHolder.tv_commissionMoney.setText(item.TeamCommissionMoney + "");
                viewHolder.tv_sort.setVisibility(View.INVISIBLE);
                viewHolder.tv_time.setText(item.RegisterTime);
                // Concatenating with an empty string turns a null phone into the text "null"; the
                // count and commission fields are converted the same way.
                viewHolder.tv_group_phone.setText(item.Phone + "");
                viewHolder.tv_singularnum.setText(item.SingularNum + "");
                viewHolder.tv_singularnum.setVisibility(View.VISIBLE);
                if ("1".equals(mUserType)) {
                    viewHolder.tv_promotingallies_num_key.setText("推荐盟友/人");
                    viewHolder.tv_promotingallies_num.setText(item.PromotingAlliesNum + "");
                } else {
                    viewHolder.tv_promotingallies_num_key.setText("推荐人");
                    viewHolder.tv_promotingallies_num.setText(item.DevelopingPerson + "");
                }

                // A new listener is set on each bind, so a tap dials the phone of the member now
                // shown.
                viewHolder.tv_group_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callPhoneDialog(item.Phone);
                    }
                });

            } else if ("2".equals(mSortRule)) {
                viewHolder.tv_sort.setVisibility(View.VISIBLE);
                viewHolder.tv_commissionMoney.setText(item.TeamCommissionMoney + "");
                viewHolder.tv_group_phone.setText(item.Phone + "");
                viewHolder.tv_time.setText(item.RegisterTime);
                viewHolder.tv_singularnum.setText(item.SingularNum + "");
                viewHolder.tv_singularnum.setVisibility(View.VISIBLE);
                if ("1".equals(mUserType)) {
                    viewHolder.tv_promotingallies_num_key.setText("推荐盟友/人");
                    viewHolder.tv_promotingallies_num.setText(item.PromotingAlliesNum + "");
                } else {
                    viewHolder.tv_promotingallies_num_key.setText("推荐人");
                    viewHolder.tv_promotingallies_num.setText(item.DevelopingPerson + "");
                }

                // Ranks "1" to "3" get a badge image and no text; any other rank shows its value
                // as text on a white background, which also replaces a badge left on a recycled
                // row. For example, Num "4" shows the text 4 on white.
                if ("1".equals(item.Num)) {
                    viewHolder.tv_sort.setText("");
                    viewHolder.tv_sort.setBackgroundResource(R.drawable.ic_letao_my_member_team_sort_one);
                } else if ("2".equals(item.Num)) {
                    viewHolder.tv_sort.setText("");
                    viewHolder.tv_sort.setBackgroundResource(R.drawable.ic_letao_my_member_team_sort_two);
                } else if ("3".equals(item.Num)) {
                    viewHolder.tv_sort.setText("");
                    viewHolder.tv_sort.setBackgroundResource(R.drawable.ic_letao_my_member_team_sort_three);
                } else {
                    viewHolder.tv_sort.setText(item.Num + "");
                    viewHolder.tv_sort.setBackgroundResource(R.color.white);
                }

                viewHolder.tv_group_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callPhoneDialog(item.Phone);
                    }
                });

            } else {
                // Reached for rule "3" and for any value other than "1" or "2". It shows the
                // community commission with a currency prefix, while rules "1" and "2" show the
                // team figure as bare text.
                viewHolder.tv_commissionMoney.setText("佣金:￥" + item.CommunityCommissionMoney);
                viewHolder.tv_singularnum.setVisibility(View.GONE);
                if ("1".equals(item.Num)) {
                    viewHolder.tv_sort.setText("");
                    viewHolder.tv_sort.setBackgroundResource(R.drawable.ic_letao_my_member_team_sort_one);
                } else if ("2".equals(item.Num)) {
                    viewHolder.tv_sort.setText("");
                    viewHolder.tv_sort.setBackgroundResource(R.drawable.ic_letao_my_member_team_sort_two);
                } else if ("3".equals(item.Num)) {
                    viewHolder.tv_sort.setText("");
                    viewHolder.tv_sort.setBackgroundResource(R.drawable.ic_letao_my_member_team_sort_three);
                } else {
                    viewHolder.tv_sort.setText(item.Num + "");
                    viewHolder.tv_sort.setBackgroundResource(R.color.white);
                }
            }
            // Rule "3" rows have no check box, so its listener and state are bound only for other
            // rules. setChecked does not fire an OnClickListener, so binding the state never
            // produces a callback.
            if (!"3".equals(mSortRule)) {
                viewHolder.cb_check_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemListener != null) {
                            // The clicked view is the row's own check box, so it is cast and
                            // passed on.
                            mOnItemListener.onCheckClick(item, (CheckBox) v);
                        }
                    }
                });
                if (item.isChecked) {
                    viewHolder.cb_check_box.setChecked(true);
                } else {
                    viewHolder.cb_check_box.setChecked(false);
                }
            }
        } catch (Exception e) {
        }

        return view;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    private static class ViewHolder {
        private ImageView iv_head;
        private ImageView iv_sex;
        private TextView tv_name;
        private TextView tv_sort;
        private TextView tv_singularnum;
        private TextView tv_time;
        private TextView tv_group_phone;
        private TextView tv_commissionMoney;
        private CheckBox cb_check_box;
        private TextView tv_promotingallies_num_key;
        private TextView tv_promotingallies_num;

    }

    public interface OnAdapterListener {
        public void onCheckClick(LetaoMyMemberTeamVO item, CheckBox checkBox);

        public void onItemClick();

    }

    /**
     * Passes true as the third argument to DialogUtil.callPhone; the plain member list passes
     * false for its phone taps.
     */
    private void callPhoneDialog(final String phone) {
        DialogUtil.callPhone(mContext, phone, true);
    }

}
