// Stand-in for the ImagePicker library's ImagePreviewDelActivity: previews the given images, deletes the shown one on confirm, and returns what is left.
package com.imagePicker.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.imagePicker.ImagePicker;

/**
 * 预览并删除图片. 返回时结果码 1005, "extra_image_items" 里是剩下的图片.
 */
public class ImagePreviewDelActivity extends ImagePreviewBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnDel.setVisibility(View.VISIBLE);
        mBtnDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnDel) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        if (mImageItems.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("要删除这张照片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mImageItems.remove(mCurrentPosition);
                        if (mImageItems.isEmpty()) {
                            onBackPressed();
                            return;
                        }
                        mCurrentPosition = Math.min(mCurrentPosition, mImageItems.size() - 1);
                        mAdapter.setData(mImageItems);
                        mAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(mCurrentPosition, false);
                        mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
    }

    @Override
    public void onImageSingleTap() {
        // Only toggles the bar, without animation; ImagePicker also animates it and switches the
        // status bar tint and full-screen flag.
        topBar.setVisibility(topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
