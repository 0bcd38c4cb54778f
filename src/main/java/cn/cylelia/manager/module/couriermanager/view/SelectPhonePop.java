/*
 * Shows a drop-down list of ExpressAssociateVO entries under an anchor view and reports which one
 * the user taps. The constructor inflates the layout and sets up the window, then init puts a
 * SelectPhoneAdapter over the list with this popup as its listener. A tap goes from the adapter to
 * onItemClick, which passes the entry to the OnPopListener and closes the popup, so
 * setOnPopListener must be called before the list can be tapped.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.adapter.SelectPhoneAdapter;
import cn.cylelia.manager.module.couriermanager.bean.ExpressAssociateVO;

import java.util.ArrayList;
import java.util.List;

public class SelectPhonePop extends PopupWindow implements SelectPhoneAdapter.OnSelectPhoneAdapterListener{

    private ListView pop_lv_phone;
    private Context mContext;
    private final View convertView;
    private List<ExpressAssociateVO> mList = new ArrayList<>();
    private OnPopListener mListener;

    public SelectPhonePop(Context mContext, List<ExpressAssociateVO> list) {
        this.mList = list;
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_pop_select_phone, null);
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the window beneath keeps input focus; outside touch together with the
        // transparent background lets a tap elsewhere close the popup.
        setFocusable(false);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        init();
    }
    private void init() {
        pop_lv_phone = ((ListView) convertView.findViewById(R.id.pop_lv_select_phone));
        SelectPhoneAdapter adapter = new SelectPhoneAdapter(mContext, mList);
        adapter.setOnAdapterListener(this);
        pop_lv_phone.setAdapter(adapter);

    }
    /**
     * Toggle: calling this while the popup is visible hides it instead of showing it again.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(ExpressAssociateVO bean) {
        mListener.onPhoneClick(bean);
        dismiss();
    }
    public interface OnPopListener{
        void onPhoneClick(ExpressAssociateVO bean);
    }
    public void setOnPopListener(OnPopListener listener){
        mListener = listener;
    }
}
