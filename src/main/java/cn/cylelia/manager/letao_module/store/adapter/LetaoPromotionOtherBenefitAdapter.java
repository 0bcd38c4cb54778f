/*
 * Shows other-benefit records in a list, one row per ListContentBean with its class name, creation
 * time, effective money and remark. getView inflates a row only when the list gives it no recycled
 * view, keeps the four TextViews in a ViewHolder stored as the row's tag, and fills them from the
 * bean at that position. Tapping the remark cell shows the full remark text in a long toast
 * through ToastUtil.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionOtherBenefitVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionTakeMoneyDetailVO;
import cn.cylelia.manager.utils.ToastUtil;

import java.util.List;

/**
 * 其他权益
 */
public class LetaoPromotionOtherBenefitAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as the context for the remark toast.
     */
    private Context mContext;
    /**
     * Owned by the caller and may be null. After changing its contents the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    private final List<LetaoPromotionOtherBenefitVO.ListContentBean> mBean;
    private OnItemClickListener mListener;
    public interface OnItemClickListener{
        void OnItemClickListener(LetaoPromotionTakeMoneyDetailVO vo);
    }
    public LetaoPromotionOtherBenefitAdapter(Context context, List<LetaoPromotionOtherBenefitVO.ListContentBean> bean) {
        mContext = context;
        mBean = bean;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and findViewById happen once per row view; later binds of a recycled view read
        // the same holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's root layout params be
            // resolved against the list without adding the row to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_promotion_other_benefit, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_project_time);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_project_money);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_project_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is caught and the row is returned as it is, so a recycled
        // row can keep text from the item it showed before.
        try {
            final LetaoPromotionOtherBenefitVO.ListContentBean bean = mBean.get(position);
            holder.tv_name.setText(bean.ClassName);
            holder.tv_time.setText(bean.CreateTime);
            holder.tv_money.setText(bean.EffectMoney);
            holder.tv_remark.setText(bean.Remark);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!=mListener){

                    }
                }
            });
            // Rebound on every call so the final bean captured here is the one now at this
            // position, not the one the row first showed.
            holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(mContext, bean.Remark, Toast.LENGTH_LONG);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_money;
        TextView tv_remark;
    }
}
