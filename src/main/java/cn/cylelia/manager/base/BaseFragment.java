package cn.cylelia.manager.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.cylelia.manager.utils.DialogLoad;

/**
 * Fragment基类：mContext、加载框(showLD/dismissLD)
 */
public class BaseFragment extends Fragment {

    /** 日志标签：子类类名 */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private DialogLoad mDialogLoad;

    @Override
    public void onAttach(Context context) {
        // 先赋值，重写onAttach(Activity)的子类在super调用里即可使用mContext
        mContext = context;
        super.onAttach(context);
    }

    /** 显示加载框 */
    public void showLD() {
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

    @Override
    public void onDestroyView() {
        dismissLD();
        super.onDestroyView();
    }
}
