/*
 * Shows a list of return or exchange reason strings in a drop-down PopupWindow and reports the
 * outcome through one listener. init builds the list's adapter from the given strings, with this
 * window as its item listener. showPopupWindow toggles: one call opens the window below the
 * anchor, and the next closes it and reports an empty reason. Picking an item closes the window
 * and reports that reason. Both paths call the listener without a null check, so it must be set
 * before the window is closed either way.
 */
package cn.cylelia.manager.module.order.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.order.adapter.ReturnExchangeReasonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReturnExchangeReasonPop extends PopupWindow implements ReturnExchangeReasonAdapter.OnAdapterListener {

    private List<String> mList = new ArrayList<>();
    private Context mContext;
    private ListView pop_lv;// pop 的 ListView
    private final View convertView;
    private OnPopListener mListener;// 返回的监听

    public ReturnExchangeReasonPop(Context context, List<String> list) {
        mList = list;
        mContext = context;
        LayoutInflater inflater;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_pop_return_exchange_reason, null);
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and outside touch both off, this class closes the window only in
        // showPopupWindow and onItemClick.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0x0000);
        setBackgroundDrawable(dw);

        init();
    }

    /**
     * 初始化
     */
    private void init() {
        pop_lv = (ListView) convertView.findViewById(R.id.lv_return_exchange_reason);
        ReturnExchangeReasonAdapter adapter = new ReturnExchangeReasonAdapter(mContext, mList);
        // Registering this window lets a tap on a row come back through onItemClick below.
        adapter.setOnAdapterListener(this);
        pop_lv.setAdapter(adapter);
    }

    public void showPopupWindow(View dropDownAnchor) {
        if (!isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(dropDownAnchor);
        } else {
            this.dismiss();
            // An empty string stands for a close without a choice.
            mListener.onReturnExchangeClick("");
        }
    }

    @Override
    public void onItemClick(String reason) {
        dismiss();
        mListener.onReturnExchangeClick(reason);
    }

    public void setOnReturnExchangePopListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onReturnExchangeClick(String reason);
    }
}
