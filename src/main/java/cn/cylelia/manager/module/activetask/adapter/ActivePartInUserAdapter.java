/*
 * Feeds a ListView with one row per participant in an activity task. getView recycles rows through
 * a ViewHolder cached in the row's tag. It fills the name, phone, subtask title, review status and
 * reward. The divider is hidden on the last row only, so the list ends without a trailing line.
 * Count, item and id all come straight from the list passed to the constructor, and the id is
 * simply the position.
 */
package cn.cylelia.manager.module.activetask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskPartInUsersListVO;

import java.util.List;

public class ActivePartInUserAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list passed in by the caller and held as the same reference, so changes made outside
     * show up after notifyDataSetChanged.
     */
    private List<ActiveTaskPartInUsersListVO> mBean;
    public ActivePartInUserAdapter(Context context, List<ActiveTaskPartInUsersListVO> users) {
        this.mContext = context;
        this.mBean = users;
    }
    @Override
    public int getCount() {
        return mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row: inflate it once, look up its child views and store
        // them in the tag so later rebinding skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_acitve_part_in_user, null);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_task_part_in_name);//用户名
            holder.tv_user_phone = (TextView) convertView.findViewById(R.id.tv_task_part_in_phone);//用户电话
            holder.tv_task_title = (TextView) convertView.findViewById(R.id.tv_task_title);//任务名
            holder.tv_task_result = (TextView) convertView.findViewById(R.id.tv_task_account_result);//审核结果
            holder.tv_task_charge = (TextView) convertView.findViewById(R.id.tv_task_account_money);//提成金额
            holder.view_deadline = convertView.findViewById(R.id.view_deadline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Exceptions while binding are caught and dropped, so the row is still returned even if a
        // field fails to bind.
        try {
            ActiveTaskPartInUsersListVO user = mBean.get(position);

            holder.tv_user_name.setText(user.SignupRealName);
            holder.tv_user_phone.setText(user.SignupMobile);
            holder.tv_task_title.setText(user.PromotionSubName);
            // Status gets a trailing colon and the reward a trailing 元, so a reward of 12.5 shows
            // as 12.5元.
            holder.tv_task_result.setText(user.ZJStatus+":");
            holder.tv_task_charge.setText(user.RewardMoney+"元");
            // Compares against the current list size: with 3 entries only position 2 hides its
            // divider. The else branch is needed because a recycled last row must show its divider
            // again when reused elsewhere.
            if(mBean.size()-1 == position){
                holder.view_deadline.setVisibility(View.GONE);//设置最后一条不显示分割线
            }else{
                holder.view_deadline.setVisibility(View.VISIBLE);//其余条目显示分割线
            }


        } catch (Exception e) {
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_user_name;
        TextView tv_user_phone;
        TextView tv_task_title;
        TextView tv_task_result;
        TextView tv_task_charge;
        View view_deadline;
    }
}
