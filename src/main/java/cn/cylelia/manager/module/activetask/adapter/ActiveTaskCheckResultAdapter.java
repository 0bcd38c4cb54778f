/*
 * Lists activity tasks along with their qualification state and an optional screenshot-upload
 * section. Each row shows a verify action driven by Qualifications. It may also show either a
 * first-upload prompt or the uploaded photo with a re-upload action. Button taps are not handled
 * here. They are forwarded to the single OnItemClickListener set with setOnItemListener, and the
 * listener decides what verifying or uploading does. Rows are recycled through a ViewHolder, so
 * every bind resets text, enabled state, visibility and click handlers.
 */
package cn.cylelia.manager.module.activetask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskCheckResultListVO;
import cn.cylelia.manager.utils.DeviceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActiveTaskCheckResultAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActiveTaskCheckResultListVO> mBean;
    /**
     * Optional receiver for row actions; each click handler checks it for null, so taps before it
     * is set do nothing.
     */
    private OnItemClickListener mItemListener;

    /**
     * Callbacks carry no row data: onCheckClick has no arguments, and onTakePic only gets 1 for a
     * first upload or 2 for a re-upload.
     */
    public interface OnItemClickListener{
        void onCheckClick();
        void onTakePic(int type);//1首次上传  2:再次上传
    }
    public void setOnItemListener(OnItemClickListener listener){
        this.mItemListener = listener;
    }

    public ActiveTaskCheckResultAdapter(Context context, List<ActiveTaskCheckResultListVO> beans) {
        this.mContext = context;
        this.mBean = beans;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be created before data arrives.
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
            convertView = View.inflate(mContext, R.layout.listitem_acitve_task_check_result, null);
            holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_active_task_name);
            holder.tv_task_state = (TextView) convertView.findViewById(R.id.tv_active_task_state);
            holder.tv_task_operate = (TextView) convertView.findViewById(R.id.tv_active_task_operate);
            holder.liear_take_pic = (LinearLayout) convertView.findViewById(R.id.liear_active_task_operate_take_pic);
            holder.liear_take_pic_first = (LinearLayout) convertView.findViewById(R.id.liear_active_task_operate_take_pic_first);
            holder.tv_take_pic = (TextView) convertView.findViewById(R.id.tv_active_task_take_pic);
            holder.tv_take_pic_notice = (TextView) convertView.findViewById(R.id.tv_active_task_take_pic_notice);
            holder.liear_take_pic_second = (LinearLayout) convertView.findViewById(R.id.liear_active_task_operate_take_pic_second);
            holder.iv_take_pic_second_pic = (ImageView) convertView.findViewById(R.id.iv_take_pic_second_pic);
            holder.tv_take_pic_again = (TextView) convertView.findViewById(R.id.tv_take_pic_second_again);
            // Sizes the photo as a square: width is DeviceUtil.getWidth minus the x60 dimension,
            // and height copies it. For example, 1080 and 60 give 1020 by 1020. This runs only
            // when a row is inflated, and any failure leaves the layout's own size.
            try {
                ViewGroup.LayoutParams params = holder.iv_take_pic_second_pic.getLayoutParams();
                params.width = (int) (DeviceUtil.getWidth(mContext)-mContext.getResources().getDimension(R.dimen.x60));
                params.height = params.width;
                holder.iv_take_pic_second_pic.setLayoutParams(params);
            }catch (Exception e){}
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            ActiveTaskCheckResultListVO bean = mBean.get(position);

            holder.tv_task_name.setText(bean.ActiveName);
            // Qualifications picks the state. 1 shows 未获取 with verify disabled, 2 shows 已获取 with
            // verify enabled, and any other value shows 已验证 disabled.
            if(bean.Qualifications==1){
                holder.tv_task_state.setText("未获取");
                holder.tv_task_operate.setText("验证");
                holder.tv_task_operate.setEnabled(false);
            }else if( bean.Qualifications==2){//可领取，点击验证
                holder.tv_task_state.setText("已获取");
                holder.tv_task_operate.setText("验证");
                holder.tv_task_operate.setEnabled(true);
            }else {//已领取
                holder.tv_task_state.setText("已获取");
                holder.tv_task_operate.setText("已验证");
                holder.tv_task_operate.setEnabled(false);
            }
            // Handlers are reassigned on every bind because recycled views keep the previous row's
            // listeners.
            holder.tv_task_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener!=null)
                        mItemListener.onCheckClick();
                }
            });
            // The upload section appears only when IsShowUploadPhoto is exactly 1. Otherwise the
            // whole block is hidden and its inner state is left as last bound.
            if(1==bean.IsShowUploadPhoto){//显示拍照模块
                holder.liear_take_pic.setVisibility(View.VISIBLE);
                // An empty or null PhotoUrl means nothing has been uploaded yet. It shows the
                // first-upload layout, and taking a photo is allowed only when Qualifications is
                // 3, so states 1 and 2 keep it disabled.
                if(TextUtils.isEmpty(bean.PhotoUrl)){//未上传
                    holder.liear_take_pic_first.setVisibility(View.VISIBLE);
                    holder.liear_take_pic_second.setVisibility(View.GONE);
                    if(bean.Qualifications==3){//已领取
                        holder.tv_take_pic.setEnabled(true);//可以拍照
                    }else{//未领取
                        holder.tv_take_pic.setEnabled(false);//不可拍照
                    }
                    holder.tv_take_pic_notice.setText(bean.Prompt);//设置说明文本
                }else{
                    holder.liear_take_pic_first.setVisibility(View.GONE);
                    holder.liear_take_pic_second.setVisibility(View.VISIBLE);
                    // Re-upload is enabled only when IsCanUploadAgain equals 1; any other value
                    // disables it.
                    if(bean.IsCanUploadAgain==1){//可再次上传
                        holder.tv_take_pic_again.setEnabled(true);
                    }else{//不可再次上传
                        holder.tv_take_pic_again.setEnabled(false);
                    }
                    // Uses Constants.options_nomemory as the display options for the uploaded
                    // photo.
                    ImageLoader.getInstance().displayImage(bean.PhotoUrl, holder.iv_take_pic_second_pic, Constants.options_nomemory);//加载网络图片
                }
            }else{//不显示拍照模块
                holder.liear_take_pic.setVisibility(View.GONE);
            }
            //第一次上传的时候
            holder.tv_take_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener!=null)
                        mItemListener.onTakePic(1);
                }
            });
            //再次上传的时候
            holder.tv_take_pic_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemListener!=null)
                        mItemListener.onTakePic(2);
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }


    private static class ViewHolder {
        TextView tv_task_name;//任务名称
        TextView tv_task_state;//获取状态
        TextView tv_task_operate;//验证
        LinearLayout liear_take_pic;
        LinearLayout liear_take_pic_first;//拍照布局1
        TextView tv_take_pic;//上传截图照片（第一次）
        TextView tv_take_pic_notice;//第一次上传图片的说明文字
        LinearLayout liear_take_pic_second;//拍照布局2
        ImageView iv_take_pic_second_pic;//上传的图片
        TextView tv_take_pic_again;//再次上传
    }
}
