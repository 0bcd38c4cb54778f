/*
 * Lists package goods as rows with a checkbox and a product name, where the checkbox mirrors each
 * entry's IsCheck flag. Tapping a row's content area hands that entry to the registered listener.
 * The adapter never changes IsCheck itself, so the box changes on screen only after the flag is
 * changed elsewhere and the list is redrawn.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.MsOrderGetPackageGoodsVO;

import java.util.List;

public class MsOrderGetPackageGoodsAdapter extends BaseAdapter {

    private List<MsOrderGetPackageGoodsVO> list;
    private Context context;
    private OnAdapterListener mListener;
    public MsOrderGetPackageGoodsAdapter(Context context, List<MsOrderGetPackageGoodsVO> data) {
        this.context = context;
        list = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return list.size();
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
        Viewholder viewholder = null;
        View view = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            view = View.inflate(context, R.layout.listitem_ms_order_get_package_goods, null);
            viewholder.ll_content = (LinearLayout) view.findViewById(R.id.ll_get_package_goods_content);
            viewholder.ck_left = (CheckBox) view.findViewById(R.id.cb_get_package_goods_left);
            viewholder.tv_title = (TextView) view.findViewById(R.id.tv_get_package_goods_title);
            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (Viewholder) convertView.getTag();
        }
        final MsOrderGetPackageGoodsVO item = list.get(position);
        // Only the value 1 counts as checked, and 0 or any other number shows unchecked. Both
        // branches set the box explicitly, so a recycled row never keeps the previous entry's
        // state.
        if(1 == item.IsCheck){
            viewholder.ck_left.setChecked(true);
        }else{
            viewholder.ck_left.setChecked(false);
        }
        viewholder.tv_title.setText(item.ProductName);
        // The click listener is rebuilt on every bind so that it captures this row's item.
        // mListener is read when the tap happens, so setOnAdapterListener must have been called by
        // then.
        viewholder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        return view;
    }

    private static class Viewholder {
        LinearLayout ll_content;
        CheckBox ck_left;
        TextView tv_title;
    }
    public void setOnAdapterListener(OnAdapterListener onAdapterListener) {
        this.mListener = onAdapterListener;
    }

    public interface OnAdapterListener {
        void onItemClick(final MsOrderGetPackageGoodsVO item);

    }
}
