/*
 * Lets the user pick one image from the device's media store in a three-column grid and return it
 * to the caller. onCreate reads the "isClip", "imageFile" and "mediaType" extras, and init wires
 * the views before calling loadMediaData. loadMediaData queries MediaStoreHelper and, on the UI
 * thread, fills the grid from the first directory and the bottom gallery popup with the directory
 * list. Tapping a grid item rewrites that image to the caller's path. The activity then either
 * returns the path or, when isClip is 1, opens the crop screen with request code 344 and passes
 * its OK result on. Picking a directory in the popup swaps the grid contents and the title.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.module.common.adapter.PhotoPickAdapter;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.bradaZo.PhotoGalleryAdapter;
import com.bradaZo.PopUpPhotoGallery;
import com.bradaZo.bean.MediaData;
import com.bradaZo.bean.MediaDirectory;
import com.bradaZo.loader.MediaStoreHelper;
import com.bradaZo.utils.UtilsHelper;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, PhotoPickAdapter.OnItemClickListener, PhotoGalleryAdapter.OnItemClickListener {
	
	/**
	 * Read from the "isClip" extra with default 0; the value 1 sends the chosen image through the
	 * crop screen before returning.
	 */
	private int mIsClip; // 是否是进入裁剪
	/**
	 * Destination from the "imageFile" extra; each picked image is written here, and this path is
	 * what the caller receives.
	 */
	private String mImageFilePath; // 图片路径（存放保存图片的路径）
	private TextView tv_title;
	private RecyclerView rv_content;
	private PhotoPickAdapter mAdapter;
	/**
	 * Files of the first queried directory whose original path still exists; shown as the initial
	 * grid contents.
	 */
	private ArrayList<MediaData> mPhotoList = new ArrayList<MediaData>();
	/**
	 * Entry 0 is always the first queried directory, and later entries are directories whose path
	 * exists. The order matches the gallery adapter's positions, which the directory-click
	 * callback indexes by.
	 */
	private ArrayList<MediaDirectory> mPhotoDirectoryList = new ArrayList<MediaDirectory>();

	private LoadingView mLoadingView;
	private PhotoGalleryAdapter mGalleryAdapter; 
	private PopUpPhotoGallery mGallery;
	/**
	 * Passed to MediaStoreHelper.getData; 1 when the extra is absent.
	 */
	private int mMediaType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_pick);
		Intent intent = getIntent();
		mIsClip = intent.getIntExtra("isClip", 0);
		mImageFilePath = intent.getStringExtra("imageFile");
		mMediaType = intent.getIntExtra("mediaType", 1);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText("所有图片");
		
		rv_content = (RecyclerView) findViewById(R.id.rv_photo_pick);
		rv_content.setLayoutManager(new GridLayoutManager(PhotoPickActivity.this, 3));
		mAdapter = new PhotoPickAdapter(PhotoPickActivity.this);
		mAdapter.setOnItemClickListener(this);
		rv_content.setAdapter(mAdapter);
		
		mGalleryAdapter = new PhotoGalleryAdapter(mContext);
		mGalleryAdapter.setOnItemClickListener(this);
		findViewById(R.id.ll_photo_pick_bottom).setOnClickListener(this);
		
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		// 查询所有的媒体
		loadMediaData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		
		case R.id.ll_photo_pick_bottom:
			// A new popup is built on every tap; the field keeps the latest one so the directory
			// callback can dismiss it.
			mGallery = new PopUpPhotoGallery(mContext,mGalleryAdapter,tv_title);
			break;
		}
	}
	
	
	@Override
	public void itemClick(MediaData data) {
		// If the file cannot be decoded (null bitmap), the tap has no effect.
		Bitmap bitmap = NativeUtil.getBitmapFromFile(data.getOriginalPath());
		if (bitmap != null) {
			// On a failed write a "SD card cannot be used" toast is shown and the picker stays
			// open.
			if (ImageUtil.bitmapToFile(bitmap, mImageFilePath)) {
				if (1 == mIsClip) {
					gotoCropImage(mImageFilePath); 
				} else {
					Intent intent = new Intent();
					intent.putExtra("imagePath", mImageFilePath);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
			}
		}
	}
	@Override
	public void onClick(ArrayList<MediaData> imageDataList, int position) {
		// position indexes mPhotoDirectoryList, which was handed to mGalleryAdapter in the same
		// order, so the title names the chosen directory.
		tv_title.setText(mPhotoDirectoryList.get(position).getName());
		mGallery.dismiss();
		mAdapter.refresh(imageDataList);
	}
	
	private void loadMediaData() {
		mLoadingView.loading();
		// Results are posted through runOnUiThread so that adapters and views are touched on the
		// main thread.
		MediaStoreHelper.getData(PhotoPickActivity.this, mMediaType , false, new MediaStoreHelper.PhotosResultCallback() {
			@Override
			public void onResultCallback(final List<MediaDirectory> dirs) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 所有图片
						List<MediaData> mediaData =  dirs.get(0).getMediaData();
						for (int i = 0; i < mediaData.size(); i++) {
							// Entries whose original file no longer exists are skipped.
							if(UtilsHelper.isFileExist(mediaData.get(i).getOriginalPath())){
								mPhotoList.add(mediaData.get(i));
							}
						}
						// Directory 0 is added without the path check that the later directories
						// get.
						mPhotoDirectoryList.add(dirs.get(0));
						
						for (int i = 1; i < dirs.size(); i++) {
							if(UtilsHelper.isFileExist(dirs.get(i).getDirPath())){
								mPhotoDirectoryList.add(dirs.get(i));
							}
						}
						mAdapter.refresh(mPhotoList);
						mGalleryAdapter.refresh(mPhotoDirectoryList);
						mLoadingView.loadSuccess();
					}
				});

			}
		});
	}

	/**
	 * 进入裁剪图片
	 */
	private void gotoCropImage(String path) {
		Intent intent = new Intent(PhotoPickActivity.this, PhotoPickCropImageActivity.class);
		intent.putExtra("info", path);
		// Request code 344 is matched in onActivityResult.
		startActivityForResult(intent, 344);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code (the crop screen's cancel sends 1003) leaves the picker open so
		// another image can be chosen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 344) {
				// The crop result intent already carries "imagePath" with the cropped file, so it
				// is forwarded to the caller unchanged.
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onClickReload() {
		// 查询所有的媒体
		loadMediaData();
	}


}
