/*
 * A drop-down popup that lists PhoneVO entries in a ListView and hands back the one the user taps.
 * The constructor stores the given list, inflates and configures the window, and then init binds a
 * StoreRegisterPopAdapter over that list with this popup as its item listener. When the adapter
 * reports a tapped entry, onStoreRegisterPopItemClick dismisses the popup and forwards the same
 * PhoneVO to the outer OnPopListener. Taps only travel from the adapter, to this popup, to the
 * caller's listener, so that listener has to be registered before the list is shown.
 */
package cn.cylelia.manager.module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.adapter.StoreRegisterPopAdapter;
import cn.cylelia.manager.module.home.bean.PhoneVO;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow
 * 更多电话号码
 */
public class StoreRegisterPop extends PopupWindow implements cn.cylelia.manager.module.home.adapter.StoreRegisterPopAdapter.setOnStoreRegisterPopAdapterListener {


    /**
     * Used for inflating the layout and for building the adapter.
     */
    private Context mContext;
    private final View convertView;// 弹窗内容View

    /**
     * Holds the list view that init finds inside convertView.
     */
    private ListView pop_lv;
    /**
     * The constructor replaces this with the caller's list, and init passes that same reference to
     * the adapter.
     */
    private List<PhoneVO> mList = new ArrayList<>();
    //点击事件
    private OnPopListener mListener;

    /**
     * The list is assigned before init so that the adapter is built over the caller's entries.
     */
    public StoreRegisterPop(Context context, List<PhoneVO> list) {
        this.mList = list;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        convertView = inflater.inflate(R.layout.layout_pop_store_register, null);
        // 设置弹出窗体的内容
        this.setContentView(convertView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体外部点击可取消
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        init();
    }

    private void init() {
        pop_lv = (ListView) convertView.findViewById(R.id.pop_lv_select_ordermessage);

        // The adapter gets this popup as its click listener, which places the popup between the
        // list rows and the caller.
        StoreRegisterPopAdapter adapter = new StoreRegisterPopAdapter(mContext, mList);
        adapter.setOnStoreRegisterPopAdapterListener(this);
        pop_lv.setAdapter(adapter);
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggle: a call while the popup is showing dismisses it, and otherwise the popup drops
        // down below the given anchor.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    /**
     * Invoked by the adapter with the tapped entry. The popup closes before the entry is
     * forwarded, so the caller receives it after dismissal has begun.
     */
    @Override
    public void onStoreRegisterPopItemClick(PhoneVO vo) {
        this.dismiss();
        mListener.onStoreRegisterClick(vo);
    }

    /**
     * Stores a single listener, and each call replaces the previous one.
     */
    public void setOnStoreRegisterPopListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Gets the PhoneVO that was tapped in the list.
     */
    public interface OnPopListener {
        void onStoreRegisterClick(PhoneVO vo);
    }
}
