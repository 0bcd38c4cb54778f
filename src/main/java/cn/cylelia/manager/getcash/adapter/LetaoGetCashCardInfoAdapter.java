/*
 * Renders the card choices for a cash withdrawal: each row shows an account label in a checkbox, a
 * colored add link when no account is filled in, and a mark for type 3 entries. The getCashType
 * passed to the constructor picks the scheme: 2 takes checkbox_common_orange and #fc9200, and any
 * other value takes checkbox_common_blue and #1c98f3. Checkbox taps go to onItemCheckClick, while
 * the add link and the edit icon both go to onItemEditClick. The check mark is read again from
 * IsCheck on each bind rather than kept by the view.
 */
package cn.cylelia.manager.getcash.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.getcash.bean.StoreGetCashNeedVO;

import java.util.List;

/**
 * description: 立即提现-乐淘⑦-银行卡选择
 */
public class LetaoGetCashCardInfoAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据集
     */
    private List<StoreGetCashNeedVO.BankInfoBean.ListBean> list;
    /**
     * OnAdapterListener
     */
    private OnAdapterListener mListener;
    /**
     * 添加文本描述
     */
    private SpannableString mAddSpan;
    /**
     * 提现类型
     */
    private int mGetCashType = 1;// 1.乐淘⑦，2.分销，默认乐淘

    public LetaoGetCashCardInfoAdapter(Context context, List<StoreGetCashNeedVO.BankInfoBean.ListBean> list, int getCashType) {
        this.context = context;
        this.list = list;
        this.mGetCashType = getCashType;
        // One span shared by every row; indices 1 to 4 cover the three characters between the
        // full-width brackets of the five-character text, so only the words take the color and the
        // brackets keep the default.
        mAddSpan = new SpannableString("（去添加）");
        //1.乐淘⑦ #1c98f3，2.分销 #fc9200
        if (2 == getCashType) {
            mAddSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fc9200")), 1, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            mAddSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#1c98f3")), 1, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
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
            convertView = View.inflate(context, R.layout.listitem_letao_getcash_card_info, null);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_listitem_get_cash_choose);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_listitem_get_cash_edit);
            holder.iv_kfp = (ImageView) convertView.findViewById(R.id.iv_listitem_get_cash_kfp);
            holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_listitem_get_cash_edit);
            //1.乐淘⑦，2.分销
            if (2 == mGetCashType) {
                // Set only when a row is first inflated, since the type is fixed for the adapter's
                // life and a recycled row keeps its drawable.
                holder.cb_select.setButtonDrawable(R.drawable.checkbox_common_orange);
            } else {
                holder.cb_select.setButtonDrawable(R.drawable.checkbox_common_blue);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreGetCashNeedVO.BankInfoBean.ListBean item = list.get(position);
        try {
            // All binding sits in one try block; an exception from any step is dropped and the
            // partly bound row is still returned.
            holder.cb_select.setText(item.simpleAccount);
            // The box is checked only when IsCheck is the string 1, and every bind sets it one way
            // or the other so a recycled row cannot keep an old check mark.
            if ("1".equals(item.IsCheck)) {
                holder.cb_select.setChecked(true);
            } else {
                holder.cb_select.setChecked(false);
            }
            /**
             * 未填写账号时显示去添加
             */
            if (TextUtils.isEmpty(item.Account)) {
                holder.tv_edit.setVisibility(View.VISIBLE);
                holder.tv_edit.setText(mAddSpan);
            } else {
                // GONE rather than INVISIBLE, so rows that have an account leave no space for the
                // link.
                holder.tv_edit.setVisibility(View.GONE);
            }
            /**
             * 类型3为开发票，显示标识
             */
            if ("3".equals(item.Type)) {
                holder.iv_kfp.setVisibility(View.VISIBLE);
            } else {
                holder.iv_kfp.setVisibility(View.GONE);
            }
            /**
             * checkbox
             */
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                // A tap toggles the CheckBox on screen before this runs; the next bind resets it
                // from IsCheck, so a lasting change has to come through the item the listener
                // receives.
                @Override
                public void onClick(View v) {
                    /**
                     * 选择点击
                     */
                    mListener.onItemCheckClick(item);
                }
            });
            /**
             * tv_edit
             */
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                // The add link and the edit icon below both report through onItemEditClick, with
                // nothing to say which one was tapped.
                @Override
                public void onClick(View v) {
                    /**
                     * 去添加
                     */
                    mListener.onItemEditClick(item);
                }
            });
            /**
             * iv_edit
             */
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 编辑
                     */
                    mListener.onItemEditClick(item);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    // ------------------------------接口-------------------------------
    public interface OnAdapterListener {
        /**
         * 选择
         * @param item
         */
        void onItemCheckClick(StoreGetCashNeedVO.BankInfoBean.ListBean item);
        /**
         * 编辑
         * @param item
         */
        void onItemEditClick(StoreGetCashNeedVO.BankInfoBean.ListBean item);
    }
    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }
    // ------------------------------holder-------------------------------
    private static class ViewHolder {
        /**
         * CheckBox
         */
        CheckBox cb_select;
        /**
         * TextView
         */
        TextView tv_edit;
        /**
         * ImageView
         */
        ImageView iv_kfp, iv_edit;
    }
}
