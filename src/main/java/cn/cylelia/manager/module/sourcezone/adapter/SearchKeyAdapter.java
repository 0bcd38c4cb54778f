/*
 * Adapts a list of string lists for an AdapterView. Each row shows the first string of its inner
 * list. Tapping a row hands that same string to the registered OnSearchKeyAdapterListener.
 * getCount and getItem read the list given to the constructor directly. getView inflates
 * listitem_search_key and fills its single TextView.
 */
package cn.cylelia.manager.module.sourcezone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;

import java.util.List;

public class SearchKeyAdapter extends BaseAdapter {
    /**
     * The constructor stores this list itself, not a copy, so later edits by the caller change
     * what the adapter serves.
     */
    private List<List<String>> mList;
    private Context mContext;
    private OnSearchKeyAdapterListener mOnItemListener;

    public SearchKeyAdapter(Context context, List<List<String>> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_search_key, parent, false);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_search_key, null);
            holder.tv_search_key = (TextView) convertView.findViewById(R.id.tv_content_listitem_search_key);
        }

        final List<String> item = mList.get(position);
        try {
            holder.tv_search_key.setText(item.get(0));
            // The listener captures this row's inner list, so a reused view reports the key it now
            // shows rather than an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onSearchKeyAdapterItemClick(item.get(0));
                }
            });
        } catch (Exception e) {
            // item without a key is shown empty
        }

        return convertView;
    }

    /**
     * 设置回调
     */
    public void setOnItemListener(OnSearchKeyAdapterListener listener) {
        // The click handler calls this listener without a check, so it must be set before rows can
        // be tapped.
        this.mOnItemListener = listener;
    }

    /**
     * 回调监听
     */
    public interface OnSearchKeyAdapterListener {
        void onSearchKeyAdapterItemClick(String key);
    }

    private static class ViewHolder {
        private TextView tv_search_key;
    }
}
