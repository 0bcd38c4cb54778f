/*
 * Shows prize plan templates. Each row has an optional type header, a sub type, a plan image, a
 * selected marker and a button for using the plan. The image options are built once in the
 * constructor with memory and disk caching, RGB_565 bitmaps and a default image for failed or
 * empty addresses. getView rebinds a recycled row fully but reloads the image only when the plan
 * address changed. A tap on the button passes the row's record to the listener registered through
 * setOnAdapterClickListener.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoTurntablePrizeSettingVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 乐淘 - 转盘奖品 - 模板列表
 */
public class LetaoTurntablePrizeMouldAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<LetaoTurntablePrizeSettingVO> mBean;
    private DisplayImageOptions mOptions;

    public LetaoTurntablePrizeMouldAdapter(Context context, List<LetaoTurntablePrizeSettingVO> bean) {
        super();
        this.mContext = context;
        this.mBean = bean;
        inflater = LayoutInflater.from(context);
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
        // memory but drops transparency.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    @Override
    public int getCount() {
        return mBean == null ? 0 : mBean.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_turntable_prize_mould_coupon, parent, false);

            viewHolder.ll_type_content = (LinearLayout) convertView.findViewById(R.id.ll_listitem_turntable_prize_mould_content);
            viewHolder.tv_type_number = (TextView) convertView.findViewById(R.id.tv_listitem_turntable_prize_mould_type_number);
            viewHolder.tv_type_title = (TextView) convertView.findViewById(R.id.tv_listitem_turntable_prize_mould_type_title);
            viewHolder.tv_sub_type = (TextView) convertView.findViewById(R.id.tv_listitem_turntable_prize_mould_sub_type);
            viewHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_listitem_turntable_prize_mould_user);
            viewHolder.iv_plan = (ImageView) convertView.findViewById(R.id.iv_listitem_turntable_prize_mould_plan);
            viewHolder.rl_plan_select = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_turntable_prize_mould_plan_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoTurntablePrizeSettingVO settingVO = mBean.get(position);
            // The header is hidden only when both the number and the title are empty; if only one
            // is set, the other view shows empty text.
            if (TextUtils.isEmpty(settingVO.planTypeNo) && TextUtils.isEmpty(settingVO.planTypeTitle)) {
                viewHolder.ll_type_content.setVisibility(View.GONE);
            } else {
                viewHolder.ll_type_content.setVisibility(View.VISIBLE);
                viewHolder.tv_type_number.setText(settingVO.planTypeNo);
                viewHolder.tv_type_title.setText(settingVO.planTypeTitle);
            }
            viewHolder.tv_sub_type.setText(settingVO.type);
            // 计划图片，仅在地址变化时重新加载
            if (settingVO.planUrl == null || !settingVO.planUrl.equals(viewHolder.iv_plan.getTag())) {
                // The placeholder is set first so a recycled view does not keep showing the
                // previous plan's image while the new one loads.
                viewHolder.iv_plan.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(settingVO.planUrl, viewHolder.iv_plan, mOptions);
                viewHolder.iv_plan.setTag(settingVO.planUrl);
            }
            // 是否被选中
            if ("1".equals(settingVO.isSelect)) {
                // Only the string 1 counts as selected; null or any other value hides the marker.
                viewHolder.rl_plan_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rl_plan_select.setVisibility(View.GONE);
            }

            // A new listener is set on each bind so the recycled button reports this row's record,
            // not the one it was first bound to. mListener is read at click time, so a listener
            // set after binding still applies.
            viewHolder.tv_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemBtnClick(settingVO);
                    }
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    static class ViewHolder {

        LinearLayout ll_type_content;

        TextView tv_type_number;

        TextView tv_type_title;
        // 计划子类型名称
        TextView tv_sub_type;
        // 使用此计划按钮
        TextView tv_user;
        // 计划图片
        ImageView iv_plan;
        // 计划是否被选中
        RelativeLayout rl_plan_select;
    }

    private OnAdapterClickListener mListener;

    /**
     * 条目按钮的点击监听事件
     */
    public interface OnAdapterClickListener {

        void OnItemBtnClick(LetaoTurntablePrizeSettingVO bean);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener mListener) {
        this.mListener = mListener;
    }
}
