/*
 * Supplies a list view with one row per PackageVO item. getCount treats a null list as empty.
 * getView fills each row with the item's count and status text, hides view_bottom on the last row
 * and shows view_right only on even positions. Row clicks go to the listener registered through
 * setOnItemListener. The list is held by reference, so the rows reflect its contents whenever the
 * list view next asks for them.
 */
package cn.cylelia.manager.letao_module.couriermanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.main.bean.PackageVO;

import java.util.List;

public class LetaoOtherPackageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored as passed in, not copied; a null list counts as zero rows.
     */
    private List<PackageVO> mList;

    public LetaoOtherPackageAdapter(Context context, List<PackageVO> list) {
        mContext = context;
        mList = list;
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

    /**
     * A holder is only reused if the row view already carries one as its tag. Otherwise the child
     * views are looked up in a freshly inflated listitem_letao_couriermanager_package view, and
     * that view replaces the one chosen above and is returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_couriermanager_package, parent, false);
        } else {
            view = convertView;
        }

        viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();

            view = View.inflate(mContext, R.layout.listitem_letao_couriermanager_package, null);
            viewHolder.tv_package_count = (TextView) view.findViewById(R.id.tv_listitem_package_count);
            viewHolder.package_status = (TextView) view.findViewById(R.id.tv_listitem_package_status);
            viewHolder.view_bottom = view.findViewById(R.id.view_listitem_package_bottom);
            viewHolder.view_right = view.findViewById(R.id.view_listitem_package_right);
        }

        final PackageVO packageVO = mList.get(position);
        // Any exception while binding is swallowed, so the row may come back partly filled.
        try {
            viewHolder.tv_package_count.setText(packageVO.StatusCount + packageVO.StatusDes);
            viewHolder.package_status.setText(packageVO.StatusText);

            // Example: with 5 items only position 4 hides view_bottom; positions 0 to 3 show it.
            if (position == mList.size() - 1) {
                viewHolder.view_bottom.setVisibility(View.GONE);
            } else {
                viewHolder.view_bottom.setVisibility(View.VISIBLE);
            }

            // The listener field is read when the click happens, so a listener set after binding
            // still receives the click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemListener.onOtherPackageAdapterItemClick(packageVO);
                }
            });

            // Positions 0, 2 and 4 show view_right; positions 1 and 3 hide it with INVISIBLE,
            // which keeps its space in the layout, unlike GONE.
            if (position % 2 == 0) {
                viewHolder.view_right.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_right.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }


        return view;
    }

    private static class ViewHolder {
        private TextView tv_package_count;
        private TextView package_status;
        private View view_bottom;
        private View view_right;
    }

    /**
     * Stays null until setOnItemListener is called.
     */
    private OnOtherPackageAdapterListener mOnItemListener;

    public interface OnOtherPackageAdapterListener {
        public void onOtherPackageAdapterItemClick(PackageVO packageVO);
    }

    public void setOnItemListener(OnOtherPackageAdapterListener listener) {
        mOnItemListener = listener;
    }

}
