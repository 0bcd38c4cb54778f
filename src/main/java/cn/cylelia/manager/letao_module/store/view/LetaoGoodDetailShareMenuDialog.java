/*
 * Shows a centred three-option share menu and reports the tapped option to a listener the caller
 * supplies, as "1", "2" or "3", before the dialog closes itself. The listener is set after
 * construction through the chained setter. It must be set before the dialog is shown, because
 * onClick calls it without a null check.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.cylelia.manager.R;

/**
 * 商品详情分享菜单弹窗
 */
public class LetaoGoodDetailShareMenuDialog extends Dialog implements View.OnClickListener {
	private OnClickButtonListener mOnClickButtonListener;
	private boolean isBackAvailable = true;

    private Context mContext;

    public LetaoGoodDetailShareMenuDialog(Context context) {
        this(context,true);
    }
	public LetaoGoodDetailShareMenuDialog(Context context, boolean isBackAvailable) {
		super(context, R.style.common_dialog);
        mContext=context;

		this.isBackAvailable=isBackAvailable;
		// isBackAvailable only controls whether a tap outside the dialog cancels it.
		setCanceledOnTouchOutside(isBackAvailable);
		loadLayout();
        this.getWindow().setGravity(Gravity.CENTER);
    }

	private void loadLayout(){
        setContentView(R.layout.dialog_good_detail_share_menu);
        findViewById(R.id.tv_dialog_good_detail_share_menu_one).setOnClickListener(this);
        findViewById(R.id.tv_dialog_good_detail_share_menu_two).setOnClickListener(this);
        findViewById(R.id.tv_dialog_good_detail_share_menu_three).setOnClickListener(this);
    }

    public void onClick(View v) {
        int i = v.getId();
        // The listener runs before dismiss(), so it is called while the dialog is still showing.
        if (i == R.id.tv_dialog_good_detail_share_menu_one) {
            mOnClickButtonListener.onShareMenuClick("1");
            dismiss();
        } else if (i == R.id.tv_dialog_good_detail_share_menu_two) {
            mOnClickButtonListener.onShareMenuClick("2");
            dismiss();
        } else if (i == R.id.tv_dialog_good_detail_share_menu_three) {
            mOnClickButtonListener.onShareMenuClick("3");
            dismiss();

        }
    }

    public LetaoGoodDetailShareMenuDialog setOnClickButtonListener(OnClickButtonListener listener) {
		this.mOnClickButtonListener = listener;
		return this;
	}

	
	public interface OnClickButtonListener {
		/**
		 * 点击分享菜单
		 * @param type 菜单类型: "1"、"2"、"3" 分别对应第一、二、三个菜单
		 */
		void onShareMenuClick(String type);
	}


}
