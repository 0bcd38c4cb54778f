/*
 * Base fragment that keeps the host context, a reusable root view and a lazily created loading
 * dialog. Subclasses inflate mRootView in their onCreateView on first creation and then return
 * super.onCreateView, which detaches the view from any old parent before handing it back. The
 * dialog is built on the host activity and dismissed in onDestroyView.
 */
package cn.cylelia.manager.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.DialogLoad;

/**
 * Fragment基类：mContext、根布局mRootView(子类在onCreateView中首次创建，再返回super.onCreateView)、
 * findViewById、加载框(showLD/dismissLD)、隐藏软键盘
 */
public class BaseFragment extends Fragment {

    /** 日志标签：子类类名 */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Context mContext;
    /** 根布局，界面重建时复用 */
    protected View mRootView;
    private DialogLoad mDialogLoad;

    @Override
    public void onAttach(Context context) {
        // 先赋值，重写onAttach(Activity)的子类在super调用里即可使用mContext
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用的根布局可能还挂在上一次的父布局上，先移除
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Returns null when the subclass never set a root view, which leaves the fragment without
        // a UI.
        return mRootView;
    }

    /** 在根布局中查找控件 */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Unchecked cast: the caller's target type must match the real view type or a
        // ClassCastException arises at the assignment; returns null while mRootView is unset.
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    /** 打开界面(带返回结果)，从底部滑入 */
    public void startActivityForResultWithBottom(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // Uses the host activity, so call only while the fragment is attached.
        getActivity().overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
    }

    /** 显示加载框 */
    public void showLD() {
        // No dialog once detached or while the host is finishing, because the dialog needs a live
        // activity window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mDialogLoad == null) {
            mDialogLoad = new DialogLoad(getActivity());
        }
        if (!mDialogLoad.isShowing()) {
            mDialogLoad.show();
        }
    }

    /** 关闭加载框 */
    public void dismissLD() {
        if (mDialogLoad != null && mDialogLoad.isShowing()) {
            mDialogLoad.dismiss();
        }
    }

    /** 隐藏软键盘 */
    public void hideSoftInputFromWindow() {
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        // Falls back to the root view's token when nothing in the activity has focus; with
        // neither, nothing is hidden.
        if (view == null && mRootView != null) {
            view = mRootView;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed with the view rather than in onDestroy, because the fragment can outlive its
        // view.
        dismissLD();
        super.onDestroyView();
    }
}
