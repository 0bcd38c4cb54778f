/*
 * Shows three notification switches (push, vibrate, sound) and a logout action. The switch states
 * are read from SharePre with true as the default, and each change is written back. initView loads
 * the flags and initPush copies them onto the check boxes before the change listeners are
 * attached, so that first pass stores nothing. Turning push off forces vibrate and sound off and
 * disables those two boxes.
 */
package cn.cylelia.manager.module.nearby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.utils.SharePre;

public class NearbySetting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * In-memory copies of the stored flags; each listener branch updates its field first, then
	 * initPush redraws the boxes from these fields.
	 */
	private boolean is_push_open;
	private boolean is_sound_open;
	private boolean is_vibrate_open;
	
	private TextView tv_title;
	private CheckBox cb_push, cb_vibrate, cb_sound;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_setting);
		initView();
	}


	private void initView() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText(getString(R.string.setting_center));
		
		cb_push = (CheckBox) findViewById(R.id.setting_cb_push);
		cb_vibrate = (CheckBox) findViewById(R.id.setting_cb_vibrate);
		cb_sound = (CheckBox) findViewById(R.id.setting_cb_sound);
		is_push_open = SharePre.getInstance(mContext).getValue("is_push_open", true);
		is_vibrate_open = SharePre.getInstance(mContext).getValue("is_vibrate_open", true);
		is_sound_open = SharePre.getInstance(mContext).getValue("is_sound_open", true);
		
		findViewById(R.id.setting_tv_logout).setOnClickListener(this);
		initPush();
		cb_push.setOnCheckedChangeListener(this);
		cb_vibrate.setOnCheckedChangeListener(this);
		cb_sound.setOnCheckedChangeListener(this);
	}

	private void initPush() {
		cb_push.setChecked(is_push_open);
		cb_vibrate.setChecked(is_vibrate_open);
		cb_sound.setChecked(is_sound_open);
		cb_vibrate.setEnabled(is_push_open);
		cb_sound.setEnabled(is_push_open);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.setting_cb_push:
			is_push_open = isChecked;
			// Push drives both sub-settings: checking it turns vibrate and sound on, unchecking
			// turns them off, overwriting their earlier stored choices.
			is_sound_open = isChecked;
			is_vibrate_open = isChecked;
			SharePre.getInstance(mContext).setValue("is_push_open", is_push_open);
			SharePre.getInstance(mContext).setValue("is_vibrate_open", is_push_open);
			SharePre.getInstance(mContext).setValue("is_sound_open", is_push_open);
			cb_vibrate.setEnabled(is_push_open);
			cb_sound.setEnabled(is_push_open);
			// initPush sets the vibrate and sound boxes to the new value, which fires this
			// listener again for them. CompoundButton only notifies when the state really changes,
			// so that second round stores the same value and stops there.
			initPush();
			break;
			
		case R.id.setting_cb_vibrate:
			is_vibrate_open = isChecked;
			SharePre.getInstance(mContext).setValue("is_vibrate_open", is_vibrate_open);
			initPush();
			break;
			
		case R.id.setting_cb_sound:
			is_sound_open = isChecked;
			SharePre.getInstance(mContext).setValue("is_sound_open", is_sound_open);
			initPush();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.setting_tv_logout:
			toLogout();
			break;
		}
	}
	
	/**
	 * Clears the stored login fields to empty strings and sets is_login to false, chaining each
	 * setValue on the object the previous call returns.
	 */
	private void toLogout() {
		SharePre.getInstance(mContext).setValue("uid", "")
		.setValue("phone", "")
		.setValue("belong_mendian", "")
		.setValue("belong_sale", "")
		.setValue("userpic", "")
		.setValue("ispush", "")
		.setValue("shop_type", "")
		.setValue("is_login", false);
	}

	

}
