/*
 * Shows the income summary list: one row per MyIncomeListBean with its title, online payment
 * amount, inserted-coin amount and own income. Rows are recycled through a ViewHolder kept in each
 * view's tag, so view lookups happen once per inflated row and each binding only sets text. The
 * list is read straight from the caller's reference.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManageVO;

import java.util.List;

/**
 * 乐淘 - 摇摆赛车 - 我的收益 Adapter
 */
public class LetaoShakeCarManageSYAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoShakeCarManageVO.MyIncomeListBean> mList;
    private OnAdapterListener mListener;

    public LetaoShakeCarManageSYAdapter(Context context, List<LetaoShakeCarManageVO.MyIncomeListBean> list) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder fields are filled right after inflation and saved as the tag; the else
            // branch relies on that tag always being a ViewHolder.
            convertView = View.inflate(mContext, R.layout.listitem_letao_shake_car_manage_sy, null);
            viewHolder.tv_tilte = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_sy_title);
            viewHolder.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_sy_pay_money);
            viewHolder.tv_coin_money = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_sy_coin_money);
            viewHolder.tv_my_sy = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_sy_my_sy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoShakeCarManageVO.MyIncomeListBean model = mList.get(position);
            // A TextView only runs marquee scrolling while selected, so the title is marked
            // selected on every bind in case its layout uses that ellipsize mode.
            viewHolder.tv_tilte.setSelected(true);
            viewHolder.tv_tilte.setText(model.Title);
            // Every text is set on every bind, which overwrites what a recycled row showed. If a
            // get or setText throws, the catch leaves the rest of the row as it was.
            viewHolder.tv_pay_money.setText(model.OnlinePayAmount);
            viewHolder.tv_coin_money.setText(model.InsertCoinsAmount);
            viewHolder.tv_my_sy.setText(model.MyInCome);
        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    private static class ViewHolder {
        TextView tv_tilte;
        TextView tv_pay_money;
        TextView tv_coin_money;
        TextView tv_my_sy;
    }

    /**
     * 条目点击监听事件
     */
    public interface OnAdapterListener {
        public void onItemClick(LetaoShakeCarManageVO.MyIncomeListBean bean);
    }
}
