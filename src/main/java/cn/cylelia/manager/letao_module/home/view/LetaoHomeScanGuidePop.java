/*
 * Shows a full-screen scan guide overlay as soon as it is constructed, so creating an instance is
 * what displays the guide. Tapping the content area or the image tells the listener and then
 * dismisses the overlay. The PopupWindow is held as a field rather than extended, and it is
 * created and shown only inside the constructor.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

/**
 * 首页-扫一扫-指南
 */
public class LetaoHomeScanGuidePop implements View.OnClickListener {
    private Context mContext;
    private View mContentView;
    private PopupWindow mPopWindow;
    private OnPopListener mOnPopListener;

    public LetaoHomeScanGuidePop(Context context, OnPopListener listener) {
        mContext = context;
        mOnPopListener = listener;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_letao_home_scan_guide, null, false);

        init();

        // init runs before the window exists because it only wires click listeners on the inflated
        // view.
        mPopWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // A null background drawable leaves the layout's own background as the only backdrop.
        mPopWindow.setBackgroundDrawable(null);
        // The activity's decor view serves as the anchor when the context is an Activity;
        // otherwise the not-yet-shown content view is passed.
        View anchor = mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : mContentView;
        mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    private void init() {
        mContentView.findViewById(R.id.rela_pop_home_scan_guide_content).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_pop_home_scan_guide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_pop_home_scan_guide_content:
            case R.id.iv_pop_home_scan_guide:
                if (mOnPopListener != null) {
                    // The listener may be null and, when set, is told before the dismiss.
                    mOnPopListener.popClose();
                }
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }



    public interface OnPopListener {
        void popClose();
    }
}
