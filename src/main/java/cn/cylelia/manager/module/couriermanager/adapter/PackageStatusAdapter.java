/*
 * Lists CompanyVO entries by express_name, and tapping anywhere on a row hands that entry to the
 * OnAdapterListener. Rows are recycled through a small holder kept in the view's tag.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;

import java.util.List;

public class PackageStatusAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyVO> list;
    private OnAdapterListener mListener;

    public PackageStatusAdapter(Context context, List<CompanyVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Unlike the package adapters, there is no null check here, so the list given to the
        // constructor must be non-null.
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
        View v = convertView;

        // A new row is inflated and its TextView looked up only when no recycled view is offered.
        if (v == null) {
            viewholder = new Viewholder();
            v = View.inflate(context, R.layout.listitem_package_status, null);
            viewholder.tv_package_status = (TextView) v.findViewById(R.id.listitem_tv_package_status);
            v.setTag(viewholder);
        } else {
            viewholder = (Viewholder) v.getTag();
        }
        final CompanyVO item = list.get(position);
        viewholder.tv_package_status.setText(item.express_name);
        // The click listener is set again on every bind so a recycled row reports its current
        // entry. setOnAdapterListener must have been called before any tap.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        return v;
    }

    public interface OnAdapterListener {
        void onItemClick(CompanyVO item);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }


    private static class Viewholder {
        TextView tv_package_status;
    }
}
