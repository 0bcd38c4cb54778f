/*
 * Lists saved bank cards by their BankNumText and offers an update link on cards whose CanBeUpdate
 * is 1. Tapping the link opens one of two edit screens chosen by bank_card_type, passes along the
 * card id and getCashType, and then finishes the hosting activity, which is why the constructor
 * takes an Activity rather than a Context. With getCashType 2, the update link and its view are
 * recolored to c_f96a1b when a row is first inflated; other values keep the layout's colors.
 */
package cn.cylelia.manager.getcash.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.getcash.bean.CardInfoManageVO;
import cn.cylelia.manager.getcash.ui.EditBankCardInfoActivity;
import cn.cylelia.manager.getcash.ui.EditPrivateBankCardInfoActivity;

import java.util.List;

/**
 * description: 管理银行卡列表
 */
public class LetaoManageCardInfoAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Activity context;
    /**
     * 数据集
     */
    private List<CardInfoManageVO.InfoBean.ListBean> list;
    /**
     * OnAdapterListener
     */
    private OnAdapterListener mListener;
    /**
     * 提现类型
     */
    private int getCashType = 1;// 1.乐淘⑦，2.分销，默认乐淘

    public LetaoManageCardInfoAdapter(Activity context, List<CardInfoManageVO.InfoBean.ListBean> list, int getCashType) {
        this.context = context;
        this.list = list;
        this.getCashType = getCashType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = View.inflate(context, R.layout.listitem_letao_manage_card_info, null);
            holder.tv_card_num = (TextView) convertView.findViewById(R.id.tv_listitem_manage_card_info_num);
            holder.tv_card_update = (TextView) convertView.findViewById(R.id.tv_listitem_manage_card_info_update);
            holder.view_card_update = convertView.findViewById(R.id.view_listitem_manage_card_info_update);
            holder.view_bottom = convertView.findViewById(R.id.view_listitem_manage_card_info_bottom);
            //1.乐淘⑦，2.分销
            if (2 == getCashType) {
                // Applied only on inflate, since getCashType is fixed for the adapter and a
                // recycled row keeps its color.
                holder.view_card_update.setBackgroundColor(context.getResources().getColor(R.color.c_f96a1b));
                holder.tv_card_update.setTextColor(context.getResources().getColor(R.color.c_f96a1b));
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CardInfoManageVO.InfoBean.ListBean item = list.get(position);
        // Any exception while binding is dropped, and the row is returned as far as binding got.
        try {
            holder.tv_card_num.setText(item.BankNumText);
            // INVISIBLE rather than GONE keeps the link's space, so every row lays out the same
            // whether or not the card can be updated.
            if ("1".equals(item.CanBeUpdate)) {
                holder.tv_card_update.setVisibility(View.VISIBLE);
                holder.view_card_update.setVisibility(View.VISIBLE);
            } else {
                holder.tv_card_update.setVisibility(View.INVISIBLE);
                holder.view_card_update.setVisibility(View.INVISIBLE);
            }
            /**
             * 修改
             */
            holder.tv_card_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按银行卡类型进入对应的编辑页
                    if ("1".equals(item.bank_card_type)) {
                        // A bank_card_type of 1 opens EditBankCardInfoActivity with from_type 0;
                        // any other value, including null, opens the private-card screen without
                        // from_type.
                        Intent intent = new Intent(context, EditBankCardInfoActivity.class);
                        intent.putExtra("id", item.Id);
                        intent.putExtra("from_type", 0);
                        intent.putExtra("getCashType", getCashType);
                        context.startActivity(intent);
                        // finish runs right after startActivity, so this list screen leaves the
                        // back stack and going back from the edit screen does not return to it.
                        context.finish();
                    } else {
                        Intent intent = new Intent(context, EditPrivateBankCardInfoActivity.class);
                        intent.putExtra("id", item.Id);
                        intent.putExtra("getCashType", getCashType);
                        context.startActivity(intent);
                        context.finish();
                    }
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    // ------------------------------接口-------------------------------
    public interface OnAdapterListener {
        /**
         * 点击修改
         * @param item
         */
        void onItemClick(CardInfoManageVO.InfoBean.ListBean item);
    }
    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }
    // ------------------------------holder-------------------------------
    private static class ViewHolder {
        /**
         * TextView
         */
        TextView tv_card_num, tv_card_update;
        /**
         * View
         */
        View view_card_update, view_bottom;
    }
}
