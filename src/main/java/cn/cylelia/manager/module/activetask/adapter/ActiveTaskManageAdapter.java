/*
 * Lists activity tasks for management, showing a name, the highest commission, a description and
 * up to two action buttons. The buttons are built from each item's ButtonList. All taps go through
 * one OnActiveTaskManageAdapterListener callback with a type string, the activity id and its name.
 * The type is the button's buttoncode, or "-1" when the content area is tapped, so the listener
 * dispatches on that string. The listener is used without a null check, so it must be set before
 * rows can be tapped.
 */
package cn.cylelia.manager.module.activetask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskVO;

import java.util.List;

public class ActiveTaskManageAdapter extends BaseAdapter {
    /**
     * Activity tasks to display; null is allowed and counts as empty in getCount.
     */
    private List<ActiveTaskVO> GoodsInfoList;
    private Context mContext;
    private OnActiveTaskManageAdapterListener mOnItemListener;

    public ActiveTaskManageAdapter(Context context, List<ActiveTaskVO> list) {
        this.mContext = context;
        GoodsInfoList = list;
    }

    @Override
    public int getCount() {
        return GoodsInfoList == null ? 0 : GoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return GoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_active_task_manage, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.listitem_active_task_manage_tv_name);
            holder.tv_rebate = (TextView) convertView.findViewById(R.id.listitem_active_task_manage_tv_rebate);
            holder.tv_content = (TextView) convertView.findViewById(R.id.listitem_active_task_manage_tv_content);

            holder.tv_btn_one = (TextView) convertView.findViewById(R.id.listitem_active_task_manage_tv_btn_one);
            holder.tv_btn_two = (TextView) convertView.findViewById(R.id.listitem_active_task_manage_tv_btn_two);

            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.listitem_task_manage_rl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fetched before the try block, so an out-of-range position or null list throws here
        // instead of being swallowed. Final so the click handlers capture this row's item.
        final ActiveTaskVO item=GoodsInfoList.get(position);
        try {
            // Both buttons are hidden first because a recycled row may still show buttons from a
            // previous item. An item with one button would otherwise keep a stale second one.
            holder.tv_btn_one.setVisibility(View.GONE);
            holder.tv_btn_two.setVisibility(View.GONE);

            holder.tv_name.setText(item.ActiveName);
            holder.tv_rebate.setText(item.HighestCommission+"元");
            holder.tv_content.setText(item.Description);

           // Only indexes 0 and 1 map to buttons. With three entries, two buttons appear and the
           // third is ignored. An empty or null list leaves both hidden.
           List<ActiveTaskVO.ButtonListBean> ButtonList = item.ButtonList;
            if(ButtonList != null && ButtonList.size()>0){

                for (int i = 0; i <ButtonList.size() ; i++) {
                    if(i==0){
                        holder.tv_btn_one.setVisibility(View.VISIBLE);
                        holder.tv_btn_one.setText(ButtonList.get(0).buttontxt);
                        // The button code is kept in the view tag. The click handlers read it back
                        // with toString, so the code reaching the listener is always the one from
                        // the latest bind.
                        holder.tv_btn_one.setTag(ButtonList.get(0).buttoncode);
                    }else if(1==i){
                        holder.tv_btn_two.setVisibility(View.VISIBLE);
                        holder.tv_btn_two.setText(ButtonList.get(1).buttontxt);
                        holder.tv_btn_two.setTag(ButtonList.get(1).buttoncode);
                    }
                }
            }
            // The same handler body serves both buttons; they differ only in the tag they carry.
            // Hidden buttons get handlers too, but GONE views receive no taps.
            holder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onItemClick(v.getTag().toString(),item.ActiveId,item.ActiveName);
                }
            });
            holder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onItemClick(v.getTag().toString(),item.ActiveId,item.ActiveName);
                }
            });

            //点击内容区域
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "-1" marks a tap on the content area rather than a button, so it must not
                    // clash with any real buttoncode.
                    mOnItemListener.onItemClick("-1",item.ActiveId,item.ActiveName);
                }
            });

        } catch (Exception e) {
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name;//活动名字
        private TextView tv_rebate;//活动最高返利
        private TextView tv_content;//活动内容
        private TextView tv_btn_two;//第二个按钮
        private TextView tv_btn_one;//第一个按钮
        private RelativeLayout rl_content;//内容部分



    }

    /**
     * Must be called before the list is shown, since every handler above calls mOnItemListener
     * directly.
     */
    public void setOnItemListener(OnActiveTaskManageAdapterListener listener) {
        this.mOnItemListener = listener;
    }
    public interface OnActiveTaskManageAdapterListener {//点击回调接口
        void onItemClick(String type,String activeId,String activeName);
    }

}
