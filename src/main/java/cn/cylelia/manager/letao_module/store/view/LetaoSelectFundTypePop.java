/*
 * Shows a drop-down list of fund types under an anchor view and reports the tapped one through
 * OnPopListener. The adapter calls onItemClick on this popup, which dismisses and forwards the
 * chosen item to the host listener. setOnPopListener therefore has to be called before any row is
 * tapped.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.adapter.LetaoSelectFundTypeAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundTypeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 乐淘 － 选择资金类型Pop
 */
public class LetaoSelectFundTypePop extends PopupWindow implements LetaoSelectFundTypeAdapter.OnAdapterListener{
    private Context mContext;
    private View convertView;
    /**
     * Replaced by the constructor's list, and the adapter receives that same list reference.
     */
    private List<LetaoStoreFundTypeVO.MoneyTypesBean> mList = new ArrayList<>();
    private ListView pop_lv;
    private OnPopListener mListener;

    public LetaoSelectFundTypePop(Context context, List<LetaoStoreFundTypeVO.MoneyTypesBean> list) {
        this.mList = list;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_pop_letao_select_fund_type, null);
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The alpha byte is zero, so the window background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        init();
    }

    /**
     * Registers this popup as the adapter's listener so that row taps come back through
     * onItemClick.
     */
    private void init() {
        pop_lv = (ListView) convertView.findViewById(R.id.pop_lv_select_package);
        LetaoSelectFundTypeAdapter adapter = new LetaoSelectFundTypeAdapter(mContext, mList);
        adapter.setOnAdapterListener(this);
        pop_lv.setAdapter(adapter);
    }

    public void showPopupWindow(View view) {
        // Toggles: a call while the popup is showing dismisses it instead.
        if (!isShowing()) {
            // Unlike the store menu, this anchors with no offset, directly below the view.
            showAsDropDown(view);
        } else {
            dismiss();
        }
    }

    @Override
    public void onItemClick(LetaoStoreFundTypeVO.MoneyTypesBean moneyTypesBean) {
        dismiss();
        mListener.onFundTypeClick(moneyTypesBean);
    }

    public void setOnPopListener(OnPopListener listener){
        this.mListener = listener;
    }


    public interface OnPopListener{
        void onFundTypeClick(LetaoStoreFundTypeVO.MoneyTypesBean moneyTypesBean);
    }

}
