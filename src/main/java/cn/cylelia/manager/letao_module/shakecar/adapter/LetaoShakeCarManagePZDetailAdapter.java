/*
 * Binds a list of LetaoShakeCarManagePZDetailVO records to list rows, one row per record, in the
 * order the list holds them. getView inflates the row layout only when no recycled view is given
 * and caches its text views in a ViewHolder stored as the view's tag. It then copies the record's
 * fields into those views. The adapter keeps the caller's list by reference, so changes to that
 * list appear only after notifyDataSetChanged.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManagePZDetailVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManageVO;

import java.util.List;

/**
 * 乐淘 - 摇摆赛车 - 收益详情 Adapter
 */
public class LetaoShakeCarManagePZDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoShakeCarManagePZDetailVO> mList;
    private OnAdapterListener mListener;

    /**
     * The list may be null; getCount then reports zero rows, so getView is never asked for one.
     */
    public LetaoShakeCarManagePZDetailAdapter(Context context, List<LetaoShakeCarManagePZDetailVO> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Ids are just positions, so they shift when records are inserted or removed and do not
     * identify a record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, so its root gets no layout params from the
            // list. The holder lookups below run once per inflated view, and later bindings reuse
            // them through the tag.
            convertView = View.inflate(mContext, R.layout.listitem_letao_shake_car_manage_pz_detail, null);
            viewHolder.tv_one = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_one);
            viewHolder.tv_two = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_two);
            viewHolder.tv_three = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_three);
            viewHolder.tv_four = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_four);
            viewHolder.tv_five_key = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_five_key);
            viewHolder.tv_five = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_five);
            viewHolder.tv_bcsy = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_bcsy);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_pz_detail_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoShakeCarManagePZDetailVO model = mList.get(position);
            viewHolder.tv_one.setText(model.EquiliTime);
            viewHolder.tv_two.setText(model.ToEquiliTotalIncome);
            viewHolder.tv_three.setText(model.ToEquiliOnlinePayAmount);
            viewHolder.tv_four.setText(model.ToEquiliInsertCoinsAmount);

            viewHolder.tv_five_key.setText(model.MoneyKey);
            // Joining with an empty string turns InCome into text whatever its type, so it reaches
            // the CharSequence overload of setText rather than the resource id one.
            viewHolder.tv_bcsy.setText("" + model.InCome);
            viewHolder.tv_five.setText(model.MoneyValue);
            // Color.parseColor throws when MoneyColor is null or not a colour string. The catch
            // then ends binding here, so this row's remark keeps whatever text and visibility the
            // recycled view last had.
            viewHolder.tv_five.setTextColor(Color.parseColor(model.MoneyColor));

            if (TextUtils.isEmpty(model.Remark)) {
                // The remark is hidden for a null or empty Remark and shown otherwise. Both states
                // are set on every bind because a recycled row may carry the other one.
                viewHolder.tv_remark.setVisibility(View.GONE);
            } else {
                viewHolder.tv_remark.setText(model.Remark);
                viewHolder.tv_remark.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        TextView tv_one;
        TextView tv_two;
        TextView tv_three;
        TextView tv_four;
        TextView tv_five_key;
        TextView tv_five;
        TextView tv_bcsy;
        TextView tv_remark;
    }

    /**
     * 条目点击监听事件
     */
    public interface OnAdapterListener {
        public void onItemClick(LetaoShakeCarManageVO.MyIncomeListBean bean);
    }
}
