/*
 * Shows module types as single-text rows and marks the checked one as selected. The list is held
 * by reference and read on each getView call, so changes to it show after the list view redraws.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageModuleTypeVO;

import java.util.List;

public class LetaoManageModuleTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoManageModuleTypeVO> mBean;

    public LetaoManageModuleTypeAdapter(Context context, List<LetaoManageModuleTypeVO> list) {
        this.mContext = context;
        this.mBean = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mBean == null ? 0 : mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated layout's root is used directly as the TextView, so the row layout must
            // have a TextView as its root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_manage_module_type, parent, false);
        }
        LetaoManageModuleTypeVO moduleTypeVO = mBean.get(position);
        ((TextView) convertView).setText(moduleTypeVO.ModuleName);
        // Only IsChecked equal to 1 selects the row and any other value clears it; both states are
        // set because recycled rows may carry the previous selection.
        if (moduleTypeVO.IsChecked == 1) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        return convertView;
    }
}
