/*
 * Shows an image file in a crop view and saves the selected region. init reads the "info" path,
 * finishing at once if it is empty, and the optional fixed aspect ratio extras. It then loads the
 * file asynchronously through Universal Image Loader into the crop view, and hides the loading
 * overlay once the image arrives. Confirm takes the cropped bitmap, shows the overlay and writes
 * the bitmap on a background thread. That thread posts IMAGE_SAVED_PATH to the main-thread
 * handler, which returns the saved path under "imagePath" with RESULT_OK and finishes. Cancel
 * returns result code 1003.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.utils.ImageUtil;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

/**
 * 裁剪图片
 *
 */
public class PhotoPickCropImageActivity extends BaseActivity implements View.OnClickListener{

	// 裁剪框辅助线显示模式
	private static final int OFF = 0;
	/**
	 * Guideline modes for setGuidelines; init passes ON (2).
	 */
	private static final int ON = 2;
	private static final int ON_TOUCH = 1;

	/**
	 * Message codes dispatched in handleMessage; the save thread sends IMAGE_SAVED_PATH.
	 */
	private final int IMAGE_COMPRESSED = 1024;
	private final int IMAGE_SAVED_PATH = 1026;
	
	private String mPicPath; // 图片路径
	/**
	 * Set by the save thread; it stays null if saving throws, and then no result intent is set.
	 */
	private String mCropPath;
	private CropImageView cropImageView;
	private ImageView iv_confirm;
	private ImageView iv_cancel;
	private RelativeLayout loadingView;
	private Bitmap mOriginalBitmap;

	private int mAspectX;
	private int mAspectY;
	/**
	 * From the "aspect_set" extra; when false the crop box is free-form and aspect_x/aspect_y are
	 * never read.
	 */
	private boolean mAspectSet = false;

	// 定义一个Handler用于处理保存线程与UI间通讯
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IMAGE_COMPRESSED: // 压缩
				handleLoading(false);
				cropImageView.setImageBitmap(mOriginalBitmap);
				break;
			case IMAGE_SAVED_PATH:
				handleLoading(false);
				// An empty path means the save failed; the screen still finishes, but without
				// setResult, so the caller receives RESULT_CANCELED.
				if (!TextUtils.isEmpty(mCropPath)) {
					Intent intent = new Intent();
					intent.putExtra("imagePath", mCropPath);
					setResult(RESULT_OK, intent);
				}
				finish();
				clear();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		init();
	}

	private void init() {
		
		// 得到图片的路径
		Intent intent = getIntent();
		mPicPath = intent.getStringExtra("info");
		// With no path there is nothing to crop, and the return skips all view setup.
		if (TextUtils.isEmpty(mPicPath)) {
			finish();
			return;
		}
		mAspectSet = intent.getBooleanExtra("aspect_set", false);
		if (mAspectSet) {
			// Each side defaults to 1, so a missing extra gives a square box.
			mAspectX = intent.getIntExtra("aspect_x", 1);
			mAspectY = intent.getIntExtra("aspect_y", 1);
		}
		iv_cancel = (ImageView) findViewById(R.id.cropImage_iv_cancel);
		iv_confirm = (ImageView) findViewById(R.id.cropImage_iv_confirm);
		iv_cancel.setOnClickListener(this);
		iv_confirm.setOnClickListener(this);
		loadingView = (RelativeLayout) findViewById(R.id.cropImage_rl_loading);
		cropImageView = (CropImageView) findViewById(R.id.cropImage_civ_originalImage);
		cropImageView.setFixedAspectRatio(mAspectSet);
		if (mAspectSet) {
			cropImageView.setAspectRatio(mAspectX, mAspectY);
		}
		cropImageView.setGuidelines(ON);
		ImageLoader.getInstance().loadImage("file://"+mPicPath, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				finish();
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// 裁剪图片
				cropImageView.setImageBitmap(loadedImage);
				// The overlay stays visible until this point, and onKeyDown ignores back while it
				// is shown.
				loadingView.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cropImage_iv_cancel:
			// 1003 is a custom code; PhotoPickActivity treats anything other than RESULT_OK as no
			// selection.
			setResult(1003);
			finish();
			clear();
			break;
		case R.id.cropImage_iv_confirm:
			saveImagePath(cropImageView.getCroppedImage());
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the overlay shows (image loading or saving), back is swallowed so that a save
			// in progress can post its result. Returning true blocks the default handling in both
			// cases.
			if (!loadingView.isShown()) {
				finish();
				clear();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 处理显示加载界面
	 */
	private void handleLoading(boolean isShow) {
		if (isShow) {
			loadingView.setVisibility(View.VISIBLE);
			// Both buttons are disabled during loading, so a second save or a cancel cannot start
			// mid-save.
			iv_cancel.setEnabled(false);
			iv_confirm.setEnabled(false);
		} else {
			loadingView.setVisibility(View.GONE);
			iv_cancel.setEnabled(true);
			iv_confirm.setEnabled(true);
		}
	}
	
	/**
	 * 回收资源
	 */
	private void clear() {
		// The check avoids recycling twice; the field is nulled and a collection requested after
		// freeing.
		if ((mOriginalBitmap != null) && !mOriginalBitmap.isRecycled()) {
			mOriginalBitmap.recycle();
			mOriginalBitmap = null;
			System.gc();
		}
	}
	/**
	 * 保存图片的路径
	 */
	private void saveImagePath(final Bitmap bitmap) {
		handleLoading(true);
		// The crop view displays the cropped result while the save runs.
		cropImageView.setImageBitmap(bitmap);
		new Thread(
		new Runnable() {
			public void run() {
				try {
					// The output file is derived by ImageUtil from mPicPath, with quality 100.
					File clipFile = ImageUtil.saveBitmapToClipPath(bitmap, mPicPath, 100);
					mCropPath = clipFile.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 发送一个空消息给handler
				handler.sendEmptyMessage(IMAGE_SAVED_PATH);
			}
		}).start();
	}
	
}
