/*
 * Shows a list of status entries as a timeline. Position 0 is drawn as the current status, with
 * dark text and a highlighted divider that shows its StatusText. Every later position gets grey
 * text and a plain divider. Row views are reused through a holder kept in the view's tag. The list
 * is stored as passed, and a null list yields no rows.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageResultVO;

import java.util.List;

public class LetaoManageCheckResultAdapter extends BaseAdapter {
    /**
     * Used only to look up colour resources while binding.
     */
    private Context mContext;
    private List<LetaoManageResultVO.ItemBean> mBeans;
    private LayoutInflater inflater;

    public LetaoManageCheckResultAdapter(Context context, List<LetaoManageResultVO.ItemBean> lists) {
        mContext = context;
        mBeans = lists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never reached for it.
        return null == mBeans ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.listitem_letao_manage_check_result, parent, false);
            holder.tv_data = (TextView) convertView
                    .findViewById(R.id.tv_listitem_letao_manage_check_result_data);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_listitem_letao_manage_check_result_time);
            holder.tv_divide_current = (TextView) convertView
                    .findViewById(R.id.tv_listitem_letao_manage_check_result_current);
            holder.tv_divide_normal = (TextView) convertView
                    .findViewById(R.id.tv_listitem_letao_manage_check_result_normal);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_listitem_letao_manage_check_result_title);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_listitem_letao_manage_check_result_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If any step throws, binding stops and the rest of the row keeps what the reused view
        // last showed.
        try {
            LetaoManageResultVO.ItemBean itemBean = mBeans.get(position);
            //当前状态与历史状态
            if (0 == position) {
                holder.tv_divide_current.setVisibility(View.VISIBLE);
                holder.tv_divide_normal.setVisibility(View.GONE);
                holder.tv_divide_current.setText(itemBean.StatusText);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.c_222222));
                holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.c_222222));
            } else {

                // Visibility and colours are set in both branches, because a reused view may come
                // from position 0 and would otherwise stay dark.
                holder.tv_divide_current.setVisibility(View.GONE);
                holder.tv_divide_normal.setVisibility(View.VISIBLE);
                holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.c_888888));
                holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.c_888888));
            }
            // The date and time of an entry are shown in two separate views, one from Month_Day
            // and one from Hour_Point.
            holder.tv_data.setText(itemBean.Month_Day);
            holder.tv_time.setText(itemBean.Hour_Point);
            holder.tv_title.setText(itemBean.Status);
            holder.tv_content.setText(itemBean.Remark);

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Caches the six text views of a row so reused views skip findViewById.
     */
    private static class ViewHolder {
        TextView tv_data;
        TextView tv_time;
        TextView tv_divide_current;
        TextView tv_divide_normal;
        TextView tv_title;
        TextView tv_content;
    }
}
