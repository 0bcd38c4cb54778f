/*
 * Renders home-screen channel buttons from HomeBtnVO items. Each row gets the item's icon resource
 * and title, a gradient background chosen by the item's code, and a tap action chosen by the same
 * code. The codes "ylsb", "mdhy" and "gglx" are passed to OnHomeBtnAdapterListener callbacks. The
 * codes "xls" and "xxzx" start LetaoNewSaleActivity and LetaoStudyCenterActivity straight from the
 * stored context. Rows are recycled through a tag holder, and binding runs in a try with an empty
 * catch.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.LetaoNewSaleActivity;
import cn.cylelia.manager.letao_module.home.ui.LetaoStudyCenterActivity;
import cn.cylelia.manager.module.home.bean.HomeBtnVO;

import java.util.List;

public class LetaoHomeBtnAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeBtnVO> GoodsInfoList;

    /**
     * Read at tap time for the three callback codes; taps on the two activity codes never touch
     * it.
     */
    private OnHomeBtnAdapterListener mOnItemListener;

    /**
     * One callback for each channel that the hosting screen handles itself rather than the
     * adapter.
     */
    public interface OnHomeBtnAdapterListener {
        void onChannelYLSBClick();

        void onChannelMemberClick();

        void onChannelGGLXClick();
    }

    public void setOnItemListener(OnHomeBtnAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    public LetaoHomeBtnAdapter(Context mContext, List<HomeBtnVO> GoodsInfoList) {
        this.mContext = mContext;
        this.GoodsInfoList = GoodsInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as no buttons; getItem and getView do not check for null.
        return (GoodsInfoList == null) ? 0 : GoodsInfoList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row has no layout params from the grid or list.
            convertView = View.inflate(mContext, R.layout.listitem_letao_home_channel_btn, null);
            holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_home_btn);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_listitem_home_btn);
            holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_listitem_home_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeBtnVO item = GoodsInfoList.get(position);
        try {
            // imag_url is passed to setImageResource, so it holds a drawable resource id, not a
            // URL.
            holder.iv_head.setImageResource(item.imag_url);
            holder.tv_btn.setText(item.title);

            // "ylsb" and "xxzx" share the same orange gradient. A code matching none of the
            // branches leaves the background untouched, so a recycled row keeps the previous
            // item's background.
            if ("ylsb".equals(item.code) || "xxzx".equals(item.code)) {
                holder.rl_content.setBackgroundResource(R.drawable.bg_common_grad_ff4e08_ff6b1a);
            } else if ("xls".equals(item.code)) {
                holder.rl_content.setBackgroundResource(R.drawable.bg_common_grad_ff2238_ff4255);
            } else if("mdhy".equals(item.code)){
                holder.rl_content.setBackgroundResource(R.drawable.bg_common_grad_188aff_50a6ff);
            } else if("gglx".equals(item.code)){
                holder.rl_content.setBackgroundResource(R.drawable.bg_common_grad_c000ff_d34fff);
            }

            // The code is tested again when the row is tapped, and a code not listed here does
            // nothing. A new listener is attached on each bind, so a recycled row acts on its
            // current item.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("ylsb".equals(item.code)) {
                        mOnItemListener.onChannelYLSBClick();
                    }else if ("xls".equals(item.code)) {
                        // These two codes are handled inside the adapter by launching an activity
                        // from the context passed to the constructor.
                        mContext.startActivity(new Intent(mContext, LetaoNewSaleActivity.class));

                    }else if ("mdhy".equals(item.code)) {
                        mOnItemListener.onChannelMemberClick();
                    }else if("gglx".equals(item.code)){
                        mOnItemListener.onChannelGGLXClick();
                    } else if("xxzx".equals(item.code)){
                        mContext.startActivity(new Intent(mContext,LetaoStudyCenterActivity.class));
                    }
                }
            });
        } catch (Exception e) {

        }

        return convertView;
    }

    private static class ViewHolder {
        private RelativeLayout rl_content;
        private ImageView iv_head;
        private TextView tv_btn;
    }
}
