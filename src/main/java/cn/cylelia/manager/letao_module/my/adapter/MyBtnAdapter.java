/*
 * Lays out the function buttons of the "my" page, each row showing an icon, a title and a text
 * color set by its enable flag. A ViewHolder kept in the row's tag lets recycled views skip child
 * lookups. Each row's tap is routed on the button's code: some codes start an activity straight
 * from the adapter's context, while others call back into OnHomeBtnAdapterListener so the host
 * screen handles them.
 */
package cn.cylelia.manager.letao_module.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.my.bean.LetaoMyBtnVO;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyMessageActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMySMSManagementActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyTakeMoneyCodeActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoStoreMemberManageActivity;

import java.util.List;

public class MyBtnAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Host callbacks for the three codes routed out of the adapter; set through setOnItemListener
     * before such a button is tapped.
     */
    private OnHomeBtnAdapterListener mOnItemListener;

    /**
     * Button list; getCount reads null as zero rows.
     */
    private List<LetaoMyBtnVO> GoodsInfoList;

    public MyBtnAdapter(Context context, List<LetaoMyBtnVO> list) {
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.listitem_letao_my_btn, null);
            holder.rl_content = (LinearLayout) convertView.findViewById(R.id.ll_listitem_my_btn);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_my_btn);
            holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_btn);

            // Storing the holder in the tag lets recycled views skip findViewById on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click handler below captures this row's button rather than a later occupant
        // of the recycled view.
        final LetaoMyBtnVO myBtnVO = GoodsInfoList.get(position);

        // Exceptions during binding are dropped, and the partly bound view is still returned.
        try {

            // imag_url holds a drawable resource id, not a URL, which is why it goes to
            // setImageResource.
            holder.iv_head.setImageResource(myBtnVO.imag_url);
            holder.tv_btn.setText(myBtnVO.title);

            // Only enable == 1 gets the dark text; any other value, including the default 0, is
            // drawn light gray. The click handler below does not read enable.
            if (1 == myBtnVO.enable) {
                holder.tv_btn.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            } else {
                holder.tv_btn.setTextColor(mContext.getResources().getColor(R.color.c_D7D7D7));
            }

            // A new listener is set on every bind, replacing the one a recycled view carried for
            // its previous button.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calling equals on the literal keeps a null code from throwing; a null or
                    // unmatched code makes the tap do nothing. shxx, jcsz and txzlxg go to the
                    // listener, while skm, dygl, ptxx and dxbgl open activities directly.
                    if ("shxx".equals(myBtnVO.code)) {
                        mOnItemListener.onClickSellerInfo(myBtnVO);
                    } else if ("skm".equals(myBtnVO.code)) {
                        mContext.startActivity(new Intent(mContext, LetaoMyTakeMoneyCodeActivity.class));
                    } else if ("dygl".equals(myBtnVO.code)) {
                        mContext.startActivity(new Intent(mContext, LetaoStoreMemberManageActivity.class));
                    } else if ("jcsz".equals(myBtnVO.code)) {//基础设置
                        mOnItemListener.onClickBaseSet(myBtnVO);
                    } else if ("ptxx".equals(myBtnVO.code)) {//平台消息
                        mContext.startActivity(new Intent(mContext, LetaoMyMessageActivity.class));
                    } else if ("txzlxg".equals(myBtnVO.code)) {//提现资料修改
                        mOnItemListener.onClickEditBankCardInfo(myBtnVO);
                    } else if ("dxbgl".equals(myBtnVO.code)) {//短信宝
                        mContext.startActivity(new Intent(mContext, LetaoMySMSManagementActivity.class));
                    }
                }
            });

        } catch (Exception e) {

        }

        return convertView;
    }

    public void setOnItemListener(OnHomeBtnAdapterListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    private static class ViewHolder {
        private LinearLayout rl_content;
        private ImageView iv_head;
        private TextView tv_btn;
    }

    /**
     * Implemented by the host screen; each method receives the tapped button.
     */
    public interface OnHomeBtnAdapterListener {
        void onClickSellerInfo(LetaoMyBtnVO myBtnVO);

        void onClickBaseSet(LetaoMyBtnVO myBtnVO);

        void onClickEditBankCardInfo(LetaoMyBtnVO myBtnVO);
    }


}
