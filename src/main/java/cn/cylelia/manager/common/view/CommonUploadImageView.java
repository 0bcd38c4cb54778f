/*
 * A fixed-size square tile that shows one image in an upload list and tracks its state through
 * which overlays are visible. The caller drives it: setFilePath shows the local file,
 * showProgressBarAndHideDelete marks the upload as running, showRetry marks a failure, and
 * setImageUrl shows the uploaded result. Taps on the tile, its delete icon and its retry icon all
 * go through onClick to one OnClickCallback. The static helpers scan a FlowLayout of tiles and
 * read that overlay state to tell whether any upload is still running or has failed.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 上传的图片视图
 */
public class CommonUploadImageView extends RelativeLayout implements View.OnClickListener {
	/** 上传图片位置 */
	public String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String path) {
		filePath = path;
		ImageLoader.getInstance().displayImage("file://" + filePath, getImageView());
	}
	/**
	 * Repeats the load done by setFilePath without changing the path.
	 */
	public void updateView(){
		ImageLoader.getInstance().displayImage("file://" + filePath, getImageView());
	}

	/** 上传图片后的图片地址 */
	public String imageUrl;

	public void setImageUrl(String url) {
		imageUrl=url;
		// Unlike local files, the remote URL is loaded with the shared Constants.options.
		ImageLoader.getInstance().displayImage(imageUrl, getImageView(), Constants.options);
	}

	/**
	 * Stored only; nothing in this class displays imageName or imageThumbUrl.
	 */
	public String imageName;
	public String imageThumbUrl;

	/** 背景图片内容 */
	public ImageView iv_content;
	/** 删除按钮 */
	private ImageView iv_delete;
	/** 重新上传*/
	private ImageView iv_retry;
	/** 加载动画 */
	private ProgressBar pb_loading;

	public CommonUploadImageView(Context context) {
		super(context);
		initialize(context);
	}

	public CommonUploadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public CommonUploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	/** 初始化相关资源 */
	private void initialize(Context context) {
		// Width and height both come from this one dimension, which makes the tile square.
		int size = context.getResources().getDimensionPixelSize(R.dimen.image_upload_size);

		setClickable(true);
		setFocusable(true);
		// onClick tells the tile apart from its child icons by this id, so the id must stay set.
		setId(R.id.commonUploadImageViewId);
		setOnClickListener(this);

		LayoutParams imageParams = new LayoutParams(size, size);
		setLayoutParams(imageParams);

		// The layout is inflated without a parent and added below, so it becomes the single child
		// of this view.
		View view = View.inflate(context, R.layout.view_common_upload_image, null);
		iv_content = (ImageView) view.findViewById(R.id.commonUploadImage_iv_content);
		iv_delete = (ImageView) view.findViewById(R.id.commonUploadImage_iv_delete);
		iv_delete.setOnClickListener(this);
		iv_retry = (ImageView) view.findViewById(R.id.commonUploadImage_iv_retry);
		iv_retry.setOnClickListener(this);
		pb_loading = (ProgressBar) view.findViewById(R.id.commonUploadImage_pb_loading);

		addView(view);
	}

	/** 获取图片内容对象 */
	public ImageView getImageView() {
		return iv_content;
	}

	/** 点击事件回调监听 */
	private OnClickCallback onClickCallback;

	/** 设置事件回调监听 */
	public void setOnClickCallback(OnClickCallback onClickCallback) {
		this.onClickCallback = onClickCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commonUploadImageViewId:
				if (onClickCallback != null) {
					onClickCallback.onClick(this);
				}
				break;

			case R.id.commonUploadImage_iv_delete:
				if (onClickCallback != null) {
					onClickCallback.onDelete(this);
				}
				break;
			case R.id.commonUploadImage_iv_retry:
				if (onClickCallback != null) {
					onClickCallback.onRetry(this);
				}
				break;
		}
	}

	/** 显示加载中 */
	public void showProgressBarAndHideDelete() {
		pb_loading.setVisibility(View.VISIBLE);
		iv_delete.setVisibility(View.GONE);
	}

	/** 显示删除键 */
	public void showDeleteAndHideProgressBar() {
		iv_delete.setVisibility(View.VISIBLE);
		pb_loading.setVisibility(View.GONE);
	}
	public void showRetry(){
		iv_retry.setVisibility(View.VISIBLE);
	}
	public void hideRetry(){
		iv_retry.setVisibility(View.GONE);
	}

	/** 显示删除键 */
	public void showDelete() {
		iv_delete.setVisibility(View.VISIBLE);
	}

	/** 隐藏删除键 */
	public void hideDelete() {
		iv_delete.setVisibility(View.GONE);
	}

	/** 判断是否上传失败 */
	public boolean isFailed() {
		// isShown is true only while the icon and all its ancestors are visible and attached, so a
		// detached tile reports false.
		return iv_retry.isShown();
	}

	/** 判断是否正在加载中 */
	public boolean isLoading() {
		// Same isShown rule as isFailed, applied to the progress bar.
		return pb_loading.isShown();
	}

	/** 获取图片的地址 */
	public String getImageUrl() {
		return imageUrl;
	}

	/** 获取图片的名称 */
	public String getImageName() {
		return imageName;
	}

	/** 设置图片的名称 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/** 获取图片的缩略地址 */
	public String getImageThumbUrl() {
		return imageThumbUrl;
	}

	/** 设置图片的缩略地址 */
	public void setImageThumbUrl(String imageThumbUrl) {
		this.imageThumbUrl = imageThumbUrl;
	}

	/** 设置视图的大小 */
	public void setSize(int size) {
		// Replaces the layout params with new square RelativeLayout params, which drops any
		// margins or rules set earlier.
		LayoutParams imageParams = new LayoutParams(size, size);
		setLayoutParams(imageParams);
	}
	
	/** 判断是否上传中 */
	public static boolean isUploading(FlowLayout flowLayout) {
		// Only CommonUploadImageView children count; the loop stops at the first loading tile, and
		// an empty layout yields false.
		final int imageCount = flowLayout.getChildCount();

		boolean isUploading = false;
		for (int index = 0; index < imageCount; index++) {
			View view = flowLayout.getChildAt(index);
			if (view instanceof CommonUploadImageView) {
				CommonUploadImageView uploadImageView = (CommonUploadImageView) view;
				if (uploadImageView.isLoading()) {
					isUploading = true;
					break;
				}
			}
		}

		return isUploading;
	}

	/** 判断上传图片是否失败 */
	public static boolean isUploadFailed(FlowLayout flowLayout) {
		// Same scan as isUploading but on the retry icon, so a tile counts as failed only while
		// showRetry is in effect and the tile is displayed.
		final int imageCount = flowLayout.getChildCount();
		boolean isFailed = false;
		for (int index = 0; index < imageCount; index++) {
			View view = flowLayout.getChildAt(index);
			if (view instanceof CommonUploadImageView) {
				CommonUploadImageView uploadImageView = (CommonUploadImageView) view;
				if (uploadImageView.isFailed()) {
					isFailed = true;
					break;
				}
			}
		}

		return isFailed;
	}

	/** 上传图片点击处理回调类 */
	public interface OnClickCallback {

		/** 点击处理回调类 */
		public void onClick(CommonUploadImageView view);

		/** 删除处理回调类 */
		public void onDelete(CommonUploadImageView view);

		/** 重新上传处理回调类 */
		public void onRetry(CommonUploadImageView view);
	}

}
