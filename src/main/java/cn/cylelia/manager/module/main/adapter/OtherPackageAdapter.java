/*
 * Lists package-status entries. Each row shows the count and its description, the status text and
 * a bottom divider view that is hidden only on the last row. Tapping a row forwards its PackageVO
 * to the listener registered through setOnItemListener.
 */
package cn.cylelia.manager.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.main.bean.PackageVO;

import java.util.List;

public class OtherPackageAdapter extends BaseAdapter {

    private Context mContext;
    private OnOtherPackageAdapterListener mOnItemListener;
    private List<PackageVO> mList;

    public OtherPackageAdapter(Context context, List<PackageVO> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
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
        ViewHolder vHolder = null;
        if (convertView == null) {
            // A new row is inflated with the parent as layout context but not attached; the
            // ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_couriermanager_package, parent, false);
        }

        vHolder = (ViewHolder) convertView.getTag();
        if (vHolder == null) {
            vHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.listitem_couriermanager_package, null);
            vHolder.tv_package_count = (TextView) convertView.findViewById(R.id.tv_listitem_package_count);
            vHolder.package_status = (TextView) convertView.findViewById(R.id.tv_listitem_package_status);
            vHolder.view_bottom = convertView.findViewById(R.id.view_listitem_package_bottom);
        }

        final PackageVO item = mList.get(position);
        try {
            // Both text fields are rewritten on every bind, so a recycled row does not keep the
            // previous entry's text.
            vHolder.tv_package_count.setText(item.StatusCount + item.StatusDes);
            vHolder.package_status.setText(item.StatusText);
            // Only the row at index size - 1 loses its divider. With 4 entries, position 3 hides
            // it and positions 0 to 2 show it. The else branch is needed because a recycled former
            // last row must get its divider back.
            if (position == mList.size() - 1) {
                vHolder.view_bottom.setVisibility(View.GONE);
            } else {
                vHolder.view_bottom.setVisibility(View.VISIBLE);
            }
            // The tap passes the item bound at this moment. The listener field is read only at
            // click time, so it can be set later.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onOtherPackageAdapterItemClick(item);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_package_count;
        private TextView package_status;
        private View view_bottom;
    }

    /**
     * Receives the PackageVO of the tapped row.
     */
    public interface OnOtherPackageAdapterListener {
        void onOtherPackageAdapterItemClick(PackageVO item);
    }

    /**
     * Holds one listener; calling this again replaces the previous one.
     */
    public void setOnItemListener(OnOtherPackageAdapterListener onItemListener) {
        mOnItemListener = onItemListener;
    }
}
