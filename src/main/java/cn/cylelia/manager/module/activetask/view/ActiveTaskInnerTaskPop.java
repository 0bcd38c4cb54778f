/*
 * Drop-down popup that lists inner tasks in a ListView. The constructor inflates the layout, sizes
 * the window to its content, gives it a transparent background and binds the given list through
 * ActiveTaskInnerTaskAdapter. When the adapter reports a tapped item, the popup closes and hands
 * that item to the listener set through setOnInnerTaskPopListener. showPopupWindow toggles: it
 * opens below the anchor, or closes the popup if it is already open.
 */
package cn.cylelia.manager.module.activetask.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.activetask.adapter.ActiveTaskInnerTaskAdapter;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部任务弹出详情
 */
public class ActiveTaskInnerTaskPop extends PopupWindow implements ActiveTaskInnerTaskAdapter.OnAdapterListener{

    private Context mContext;
    private ListView pop_lv;
    private List<ActiveTaskInnerTaskVO> mList = new ArrayList<>();
    private final View convertView;

    private OnPopListener mListener;
    public ActiveTaskInnerTaskPop(Context context,List<ActiveTaskInnerTaskVO> list) {
        super();
        mList = list;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_pop_active_inner_task,null);
        setContentView(convertView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor outside-touchable, so the popup is closed by showPopupWindow
        // toggling or by an item tap.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        init();
    }
    private void init() {
        pop_lv = (ListView) convertView.findViewById(R.id.lv_inner_task_content);
        ActiveTaskInnerTaskAdapter adapter = new ActiveTaskInnerTaskAdapter(mContext,mList);
        // This popup receives the adapter's item taps through onItemClick below.
        adapter.setOnAdapterListener(this);
        pop_lv.setAdapter(adapter);
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(ActiveTaskInnerTaskVO vo) {
        dismiss();
        mListener.onInnerTaskClick(vo);
    }

    public interface OnPopListener{
        void onInnerTaskClick(ActiveTaskInnerTaskVO vo);
    }

    public void setOnInnerTaskPopListener(OnPopListener listener){
        mListener = listener;
    }
}
