/*
 * Binds SMS package options to rows with an icon and a description, and reports a row tap to the
 * listener set through setOnItemListener. Each row's selected look comes from the item's isCheck
 * value. The adapter never changes that value, so the listener has to update the items and refresh
 * the list before a new choice shows.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.member.bean.LetaoSmsInfoVO;

import java.util.List;

public class LetaoRechargeSmsAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoSmsInfoVO.ListSmsInfoBean> mBeans;
    private OnLetaoRechargeSmsAdapterListener mOnItemListener;

    public LetaoRechargeSmsAdapter(Context mContext, List<LetaoSmsInfoVO.ListSmsInfoBean> beans) {
        this.mContext = mContext;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listitem_letao_recharge_sms, null);
            holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_letao_listiem_recharge_sms_content);
            holder.iv_sms = (ImageView) view.findViewById(R.id.iv_letao_listiem_recharge_sms);
            holder.tv_sms = (TextView) view.findViewById(R.id.tv_letao_listiem_recharge_sms);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final LetaoSmsInfoVO.ListSmsInfoBean item = mBeans.get(position);
        // Any exception while binding is caught and dropped, so the row is returned partly filled.
        try {
            // Only an isCheck of 1 sets the icon's selected state; any other value clears it, so a
            // recycled row loses the selection of the item it showed before.
            if (1 == item.isCheck) {
                holder.iv_sms.setSelected(true);
            } else {
                holder.iv_sms.setSelected(false);
            }
            holder.tv_sms.setText(item.smsDescribe);
            // The whole row is the tap target, and the listener set on each bind reports the item
            // the row shows now.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemListener.onItemClick(item);
                }
            });
        } catch (Exception e) {
        }

        return view;
    }

    public void setOnItemListener(OnLetaoRechargeSmsAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    private static class ViewHolder {
        private LinearLayout ll_content;
        private ImageView iv_sms;
        private TextView tv_sms;
    }

    public interface OnLetaoRechargeSmsAdapterListener {
        public void onItemClick(LetaoSmsInfoVO.ListSmsInfoBean item);
    }
}
