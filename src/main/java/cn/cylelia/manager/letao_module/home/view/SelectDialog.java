/*
 * Builds a dialog entirely in code and pins it to the bottom of the screen. It shows a white list
 * of centered option rows taken from names, then a separate cancel row below an 8dp gap. Tapping
 * an option dismisses the dialog first and then forwards the click's parent, view, position and id
 * unchanged to the listener. Cancel and touches outside the dialog only dismiss it, so the caller
 * gets no callback for them.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.utils.ScreenUtil;

import java.util.List;

/**
 * 底部选项列表弹框（如拍照/相册），点选项先关闭再回调，最下方为取消
 */
public class SelectDialog extends Dialog {

    /**
     * Receives the ListView click arguments as they are; position is the index into the names list
     * given to the constructor.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * theme goes straight to Dialog. listener may be null, in which case tapping an option only
     * closes the dialog.
     */
    public SelectDialog(Context context, int theme, final SelectDialogListener listener, List<String> names) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The light gray root background shows through the 8dp top margin of the cancel row, which
        // is what draws the gap between the list and cancel.
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));

        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 has a TextView as its root, so the cast holds. Centering is
                // applied on every call because recycled rows also come back through
                // super.getView.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss runs before the callback, so a listener that opens another screen or
                // dialog does not leave this one showing underneath.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);

        TextView tv_cancel = new TextView(context);
        tv_cancel.setText("取消");
        tv_cancel.setTextSize(16);
        tv_cancel.setTextColor(Color.parseColor("#333333"));
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setBackgroundColor(Color.WHITE);
        // Converts 14dp to pixels for the device density and uses it for both top and bottom
        // padding of the cancel row.
        int pad = ScreenUtil.dip2px(context, 14);
        tv_cancel.setPadding(0, pad, 0, pad);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ScreenUtil.dip2px(context, 8);
        root.addView(tv_cancel, lp);
        setContentView(root);

        // The window is configured after setContentView. BOTTOM gravity with MATCH_PARENT width
        // gives a full-width sheet at the screen bottom, and WRAP_CONTENT height sizes it to the
        // list plus the cancel row.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
