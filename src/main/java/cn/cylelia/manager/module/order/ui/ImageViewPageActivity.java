/*
 * Shows a swipeable pager of image URLs passed in the intent, with a row of dot indicators that
 * follows the current page. onCreate reads the list and the start index, and init wires the
 * adapter and page listener, builds one dot per image, then moves to the start page. Tapping an
 * image closes the screen. A long press stores the URL and a file name in fields and opens a
 * dialog; its keep button downloads the bytes, decodes them to a bitmap, writes a JPEG to external
 * storage and asks the media scanner to index it.
 */
package cn.cylelia.manager.module.order.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.view.ShowBigImageDialog;
import cn.cylelia.manager.module.order.adapter.ImagePagerAdapter;
import cn.cylelia.manager.utils.ToastUtil;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 问题单图片详情
 */
public class ImageViewPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImagePagerAdapter.OnImageClickListener {

    /**
     * Image URLs from the "image_json_str" extra; init calls size() on it, so the extra must be
     * present.
     */
    private ArrayList<String> imageList;
    /**
     * Holds one dot per image, in page order, so a page index is also a dot index in updatePoints.
     */
    private List<ImageView> mIVPoints = new ArrayList<>();
    private ViewPager vp_images;
    private LinearLayout ll_points;

    /**
     * Start page from the intent, defaulting to 0; addPoints also reads it to highlight the first
     * dot.
     */
    private int position;

    //图片文件夹的路径
    private static final String ALBUM_PATH = "/sdcard/示例商铺/";
    /**
     * mFileName and mImageUrl are set on each long press and read later by the dialog's keep
     * callback, so the most recent long press decides what gets saved.
     */
    private String mFileName = "";
    private String mImageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        //获取前台传递过来的图片
        imageList = getIntent().getStringArrayListExtra("image_json_str");
        //获取点击图片的位置
        position = getIntent().getIntExtra("image_position", 0);
        init();
    }

    private void init() {
        vp_images = (ViewPager) this.findViewById(R.id.vp_images);
        //获取适配器
        ImagePagerAdapter adapter = new ImagePagerAdapter(mContext, imageList);
        adapter.setOnImageClickListener(this);
        vp_images.setAdapter(adapter);
        vp_images.setOnPageChangeListener(this);
        ll_points = (LinearLayout) findViewById(R.id.ll_dots);
        //动态添加图片的点
        addPoints(imageList.size());
        //设置选中具体第几个条目
        vp_images.setCurrentItem(position);
    }

    /**
     * Clearing the container and the list first means a second call rebuilds the dots instead of
     * appending to them. Each dot gets a right margin from R.dimen.x5; for example, a length of 3
     * gives three dots, with the one at the start index highlighted.
     */
    private void addPoints(int length) {
        ll_points.removeAllViews();
        mIVPoints.clear();
        for (int i = 0; i < length; i++) {
            ImageView iv_point = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.x5), 0);
            iv_point.setLayoutParams(params);
            ll_points.addView(iv_point);
            mIVPoints.add(iv_point);
        }
        // Marks the start page's dot directly rather than waiting for a page-selected event.
        updatePoints(position);
    }

    /**
     * The parameter shadows the field. Only the dot whose index equals it gets the focus drawable
     * and every other dot gets the plain one, so an index outside the list leaves all dots plain.
     */
    private void updatePoints(int position) {
        for (int i = 0; i < mIVPoints.size(); i++) {
            if (i == position) {
                mIVPoints.get(i).setBackgroundResource(R.drawable.banner_dian_focus_nearby);
            } else {
                mIVPoints.get(i).setBackgroundResource(R.drawable.banner_dian_nothing_nearby);
            }
        }
    }


    @Override
    public void onPageSelected(int position) {
        //滑到具体某个图片，点的状态跟着变化
        updatePoints(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onImageClickListener() {
        // overridePendingTransition is called right after finish so the slide-out animation
        // applies to this exit.
        finish();
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
    }

    @Override
    public void onLongClickListener(String imageUri, int index) {
        mImageUrl = imageUri;
        // The name depends only on the page index, so saving the same page twice writes to the
        // same file name; for example, index 2 gives a name ending in "2.jpg".
        mFileName = "问题单原因" + index + ".jpg";
        toShowDialog();
    }

    //保存图片
    private void toShowDialog() {
        ShowBigImageDialog showBigImageDialog = new ShowBigImageDialog(this, true);
        showBigImageDialog.setOnClickButtonDialogListener(new ShowBigImageDialog.OnClickButtonDialogListener() {
            @Override
            public void onClickKeepButton() {
                // The loading indicator shown here is dismissed on every path of the download
                // callback.
                showLD();
                toGetBitmap(mImageUrl, mFileName);
            }
        }).show();
    }

    private void toGetBitmap(String imageUrl, final String fileName) {
        RequestParams params = new RequestParams();
        // The byte-array success overload does the work; the string overload is left empty.
        HttpUtils.toGetBitmap(mContext, imageUrl, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showToast(mContext, "保存失败");
                dismissLD();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Dismissing first means each branch below ends with the loading indicator gone.
                dismissLD();
                // An empty body and bytes that BitmapFactory cannot decode (it returns null) both
                // report failure without writing a file.
                if (bytes.length > 0) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            ToastUtil.showToast(mContext, "保存失败");
                            return;
                        }
                        // Only an IOException from saveBitmap is caught; the success toast follows
                        // only when the write completes.
                        saveBitmap(bitmap, fileName);
                        ToastUtil.showToast(mContext, "保存成功");
                    } catch (IOException e) {
                        ToastUtil.showToast(mContext, "保存失败" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(mContext, "保存失败");
                }
            }
        });
    }

    /**
     * Uses the external storage root when it is mounted, otherwise a fixed path; mkdir creates
     * only that one directory. FileOutputStream replaces an existing file of the same name, and
     * the finally block closes the stream even if compress throws.
     */
    private void saveBitmap(Bitmap bitmap, String bitName) throws IOException {
        String disk;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            disk = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            disk = "/mnt/sdcard";
        }
        File dis = new File(disk);
        if (!dis.exists()) {
            dis.mkdir();
        }
        File file = new File(dis, bitName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }

        // The broadcast asks the media scanner to index the new file so it becomes visible to
        // gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }
}
