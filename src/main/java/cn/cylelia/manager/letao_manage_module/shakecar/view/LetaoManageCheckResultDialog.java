/*
 * Shows a centered dialog that lists result items through an adapter built over the list given to
 * the constructor. setMoreResultData appends further items to that same list and refreshes the
 * adapter, while a tap on the more label asks the host for them through
 * OnClickButtonListener.onCheckMore. Taps on the outer root close the dialog; taps on the inner
 * content do not.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageCheckResultAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageResultVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：盘丝结果弹窗
 */

public class LetaoManageCheckResultDialog extends Dialog implements View.OnClickListener {
    private List<LetaoManageResultVO.ItemBean> mBeans = new ArrayList<>();
    private LetaoManageCheckResultAdapter mAdapter;
    private ListView lv_content;
    private OnClickButtonListener mOnClickButtonListener;
    private TextView tv_more_result;

    private Context mContext;

    public LetaoManageCheckResultDialog(Context context, List<LetaoManageResultVO.ItemBean> beans) {
        // The short constructor lets touches outside the dialog cancel it.
        this(context, true, beans);
    }

    public LetaoManageCheckResultDialog(Context context, boolean isTouchCancel, List<LetaoManageResultVO.ItemBean> beans) {
        super(context, R.style.common_dialog);
        mContext = context;
        // mBeans takes the caller's list itself in place of the empty default, so later appends
        // also change the caller's list.
        mBeans = beans;
        //设置外部是否可取消
        setCanceledOnTouchOutside(isTouchCancel);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_manage_check_result);
        lv_content = (ListView) findViewById(R.id.dialogCommon_lv_content);
        tv_more_result = (TextView) findViewById(R.id.dialogCommon_tv_check_more_result);
        View view1 = findViewById(R.id.dialogCommon_rl_root_content);
        View view2 = findViewById(R.id.dialogCommon_ll_content);
        view1.setOnClickListener(this);
        // The inner content gets a click listener that does nothing, so taps there stop at it and
        // never reach the root view's dismiss handler.
        view2.setOnClickListener(this);
        tv_more_result.setOnClickListener(this);
        mAdapter = new LetaoManageCheckResultAdapter(mContext, mBeans);
        lv_content.setAdapter(mAdapter);
    }

    /**
     * Appends rather than replaces, so passing the same items twice shows them twice;
     * notifyDataSetChanged makes the list redraw with the added rows.
     */
    public void setMoreResultData(List<LetaoManageResultVO.ItemBean> beans) {
        mBeans.addAll(beans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogCommon_rl_root_content:
                dismiss();
                break;
            case R.id.dialogCommon_ll_content:
                //点击内容区域不关闭弹窗
                break;
            case R.id.dialogCommon_tv_check_more_result:
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onCheckMore();
                }
                break;
        }
    }

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
    }

    public interface OnClickButtonListener {
        void onCheckMore();
    }
}
