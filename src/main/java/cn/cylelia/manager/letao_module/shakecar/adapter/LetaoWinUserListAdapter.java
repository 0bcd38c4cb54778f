/*
 * Lists LetaoWinUserVO winners grouped by date. A row shows its date section only when its
 * CurrentTime differs from the row above; the winner's account, level, win time and info follow.
 * getView compares each record with the one before it through getItem, which returns the typed
 * record. The grouping therefore holds only if the caller's list is ordered by date; dates A, B, A
 * show the A section twice. Taps on tv_data and tv_statistical pass the row's record to the
 * listener set by setOnAdapterListener.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoWinUserVO;

import java.util.List;

/**
 * 乐淘 - 中奖用户列表 Adapter
 */
public class LetaoWinUserListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoWinUserVO> mList;
    private OnAdapterListener mListener;

    public LetaoWinUserListAdapter(Context context, List<LetaoWinUserVO> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the record type instead of Object so getView can read the previous row's CurrentTime
     * without a cast.
     */
    @Override
    public LetaoWinUserVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_win_user_list, null);
            viewHolder.rl_data_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_win_user_data_content);
            viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_listitem_win_user_data);
            viewHolder.tv_statistical = (TextView) convertView.findViewById(R.id.tv_listitem_win_user_statistical);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_win_user_name);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_listitem_win_user_level);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_listitem_win_user_time);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_listitem_win_user_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoWinUserVO vo = mList.get(position);
            // 同一日期只在第一条显示日期栏
            if (position == 0) {
                // The first row has nothing above it, so its date section is always shown.
                viewHolder.rl_data_content.setVisibility(View.VISIBLE);
                viewHolder.tv_data.setText(vo.CurrentTime);
            } else {
                // CurrentTime may be null; the comparison treats two nulls as the same date.
                if (TextUtils.equals(vo.CurrentTime, getItem(position - 1).CurrentTime)) {
                    // For dates A, A, B the section shows at positions 0 and 2 and stays hidden at
                    // 1. Visibility is set in both branches because a recycled row may carry
                    // either state.
                    viewHolder.rl_data_content.setVisibility(View.GONE);
                } else {
                    viewHolder.rl_data_content.setVisibility(View.VISIBLE);
                    viewHolder.tv_data.setText(vo.CurrentTime);
                }
            }
            viewHolder.tv_name.setText("中奖人：" + vo.Account);
            // Joining with an empty string gives text for any field type and shows a null field as
            // null.
            viewHolder.tv_level.setText("" + vo.LevelName);
            viewHolder.tv_time.setText("" + vo.WinTime);
            viewHolder.tv_remark.setText("" + vo.Info);

            // Listeners are reset on every bind so a recycled row reports its current record.
            // mListener is read when a view is tapped, not when the row is bound.
            viewHolder.tv_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSelectDataClick(vo);
                }
            });

            viewHolder.tv_statistical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onStatisticalClick(vo);
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        // 日期
        RelativeLayout rl_data_content;
        TextView tv_data;
        // 统计
        TextView tv_statistical;
        // 中奖人
        TextView tv_name;
        // 级别
        TextView tv_level;
        // 时间
        TextView tv_time;
        // 备注信息
        TextView tv_remark;
    }

    /**
     * 条目控件的点击监听事件
     */
    public interface OnAdapterListener {
        // 日期的点击监听事件
        void onSelectDataClick(LetaoWinUserVO vo);

        // 统计的点击监听事件
        void onStatisticalClick(LetaoWinUserVO vo);
    }
}
