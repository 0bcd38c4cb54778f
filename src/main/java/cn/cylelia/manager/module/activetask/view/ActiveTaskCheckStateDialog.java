/*
 * Centered dialog that shows a single image chosen by resource id. The layout is inflated in the
 * constructor, so setState works both before and after show().
 */
package cn.cylelia.manager.module.activetask.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.cylelia.manager.R;

public class ActiveTaskCheckStateDialog extends Dialog{
	private Context mContext;

	private ImageView iv_state;

	public ActiveTaskCheckStateDialog(Context context) {
		super(context, R.style.common_dialog);
		mContext = context;
		loadLayout();
		this.getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_active_task_check_state);
		iv_state = (ImageView)findViewById(R.id.iv_active_task_check_state);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each call replaces the current image with the drawable behind the given resource id.
	 */
	public void setState(int id){
		iv_state.setImageResource(id);
	}

}
