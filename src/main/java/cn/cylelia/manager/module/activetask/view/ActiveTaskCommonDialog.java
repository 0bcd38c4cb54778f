/*
 * Centered dialog with a title, an optional body text and an optional header image. The
 * constructor sets the title from its argument. The setters return this so they can be chained,
 * e.g. new ActiveTaskCommonDialog(ctx, "t").setContentText("c").show().
 */
package cn.cylelia.manager.module.activetask.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class ActiveTaskCommonDialog extends Dialog{
	private Context mContext;

	private TextView tv_title;
	private TextView tv_content;

	private ImageView iv_head;
	private ImageView iv_code;

	private String mTitle = "";

	public ActiveTaskCommonDialog(Context context, String title) {
		// The two-argument form passes true, so touching outside the dialog cancels it.
		this(context, true, title);
	}

	public ActiveTaskCommonDialog(Context context, boolean cancel, String title) {
		super(context, R.style.common_dialog);
		mContext = context;
		mTitle = title;
		// Runs before the layout is loaded and only controls whether an outside touch cancels the
		// dialog.
		this.setCanceledOnTouchOutside(cancel);
		loadLayout();
		this.getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_active_task_common);
		iv_head = (ImageView)findViewById(R.id.iv_dialog_active_task_common_head);
		tv_title = (TextView)findViewById(R.id.tv_dialog_active_task_common_title);
		tv_content = (TextView)findViewById(R.id.tv_dialog_active_task_common_content);
		// mTitle has already been assigned by the constructor before loadLayout runs; reversing
		// that order would show the initial empty title.
		tv_title.setText(mTitle);
	}

	public ActiveTaskCommonDialog setTitleText(String str){
		tv_title.setText(str);
		return this;
	}

	public ActiveTaskCommonDialog setContentText(String str){
		// Visibility is forced on with every call, so setting body text always shows the body.
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(str);
		return this;
	}

	public ActiveTaskCommonDialog setImageHead(int id){
		// Like the body text, the header image is switched to VISIBLE each time an image is set.
		iv_head.setVisibility(View.VISIBLE);
		iv_head.setImageResource(id);
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
