/*
 * Base for single-text lists. Subclasses supply the row text through text and handle taps through
 * onClick. This class inflates and recycles the row view and wires each row's click to the item at
 * its position.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;

import java.util.List;

/**
 * 快递相关的下拉列表：一行一个文字，点击一行回调该项
 */
abstract class SelectTextAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<T> list;

    SelectTextAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 一行显示的文字 */
    abstract String text(T item);

    /** 点击了一行 */
    abstract void onClick(T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        TextView tv_text;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_courier_select, null);
            tv_text = (TextView) convertView.findViewById(R.id.tv_courier_select_text);
            // The tag holds the TextView directly, and a recycled row reads it back in the else
            // branch.
            convertView.setTag(tv_text);
        } else {
            tv_text = (TextView) convertView.getTag();
        }
        final T item = list.get(position);
        tv_text.setText(text(item));
        // Set on every call so a recycled row reports the item now at this position, not the one
        // it last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified call reaches the adapter's abstract onClick, not the anonymous
                // listener's own onClick(View).
                SelectTextAdapter.this.onClick(item);
            }
        });
        return convertView;
    }
}
