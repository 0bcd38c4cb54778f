/*
 * Holds a list of items and exposes their count and lookup by position, leaving subclasses to
 * build the view for each position through getView.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FlowLayoutAdapter<T> {

    private List<T> mList;

    public FlowLayoutAdapter(List<T> list) {
        this.mList = list;
    }

    /**
     * The array is copied into a new ArrayList, so later writes to the array don't reach the
     * adapter.
     */
    public FlowLayoutAdapter(T[] list) {
        this.mList = new ArrayList<>(Arrays.asList(list));
    }

    public void setDatas(List<T> list) {
        this.mList = list;
    }

    public T getItem(int positon) {
        return this.mList.get(positon);
    }

    /**
     * A null list, possible through the first constructor or setDatas, counts as zero items.
     */
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public abstract View getView(int position);

}
