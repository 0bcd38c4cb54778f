/*
 * Shows the subtasks inside an activity task's detail. Each row has a name, a commission line with
 * the amount highlighted, and an optional illustration image. Rows are recycled through a
 * ViewHolder. Tapping the image reports that row's bean to the OnAdapterListener, if one has been
 * set. Binding is not wrapped in a try block, so a null list reaches mBean.get and throws there,
 * although getCount returns 0 for it.
 */
package cn.cylelia.manager.module.activetask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskDetailInnerTaskVO;
import cn.cylelia.manager.utils.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActiveTaskDetailInnerTaskAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActiveTaskDetailInnerTaskVO> mBean;
    private OnAdapterListener mListener;
    public ActiveTaskDetailInnerTaskAdapter(Context context, List<ActiveTaskDetailInnerTaskVO> beans) {
        this.mContext = context;
        this.mBean = beans;
    }

    @Override
    public int getCount() {
        return mBean==null?0:mBean.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_active_task_detail_inner_task, null);
            holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_inner_task_name);//任务名称
            holder.tv_task_compassion = (TextView) convertView.findViewById(R.id.tv_inner_task_compassion);//任务佣金
            holder.tv_task_pic_desc = (TextView) convertView.findViewById(R.id.tv_inner_task_pic_desc);//任务图解描述
            holder.iv_pic_desc = (ImageView) convertView.findViewById(R.id.iv_inner_task_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click handler below captures this position's bean, not whichever row the
        // recycled view shows later.
        final ActiveTaskDetailInnerTaskVO bean = mBean.get(position);

        holder.tv_task_name.setText(bean.SmallTaskName);

        // The highlight range starts at index 2, just after the two-character 佣金 prefix. For a
        // commission of 5 the string 佣金5元 has length 4, so the range 2 to 4 covers 5元 in #e92311.
        String str="佣金" + bean.commission + "元";
        SpannableStringBuilder commission = StringUtil.setSpanString(str, Color.parseColor("#e92311"), 2, str.length());
        holder.tv_task_compassion.setText(commission);

        // Without an image both the caption and image become INVISIBLE, not GONE, so the row keeps
        // its height. Otherwise the image loads with Constants.options.
        if(TextUtils.isEmpty(bean.img)){
            holder.tv_task_pic_desc.setVisibility(View.INVISIBLE);
            holder.iv_pic_desc.setVisibility(View.INVISIBLE);
        }else{
            holder.tv_task_pic_desc.setVisibility(View.VISIBLE);
            holder.iv_pic_desc.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.img, holder.iv_pic_desc, Constants.options);
        }

        // The handler is attached even when the image is invisible; invisible views receive no
        // taps, so only rows with an image can trigger it.
        holder.iv_pic_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(bean);
                }
            }
        });



        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener){
        this.mListener = listener;
    }

    public interface OnAdapterListener{
        void onItemClick(ActiveTaskDetailInnerTaskVO bean);
    }

    private static class ViewHolder {
        TextView tv_task_name;
        TextView tv_task_compassion;
        TextView tv_task_pic_desc;//任务图片说明
        ImageView iv_pic_desc;//任务图片说明
    }
}
