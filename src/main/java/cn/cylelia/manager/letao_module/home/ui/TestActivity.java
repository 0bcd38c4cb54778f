/*
 * Shows a grid of selected images, lets the user add more by camera or album up to nine in total,
 * and opens a preview for an existing image. initImagePicker configures the shared ImagePicker
 * singleton before initWidget binds selImageList to the adapter. onItemClick sends the
 * IMAGE_ITEM_ADD position to a camera/album dialog and any other position to the preview.
 * onActivityResult appends the picked images or replaces the selection with the list the preview
 * returns.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.adapter.ImagePickerAdapter;
import cn.cylelia.manager.letao_module.home.view.GlideImageLoader;
import cn.cylelia.manager.letao_module.home.view.SelectDialog;

import com.imagePicker.ImagePicker;
import com.imagePicker.bean.ImageItem;
import com.imagePicker.ui.ImageGridActivity;
import com.imagePicker.ui.ImagePreviewDelActivity;
import com.imagePicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity implements ImagePickerAdapter.OnRecyclerViewItemClickListener{
    /**
     * Position value that onItemClick treats as an add request rather than an image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Overall cap; each picker launch is limited to the slots still free.
     */
    private int maxImgCount = 9;               //允许选择图片最大数
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Passed to the adapter constructor and always false in this class.
     */
    private boolean isFormNet;//是否网络请求回来的
    /**
     * Keeps the last list returned by either the picker or the preview.
     */
    ArrayList<ImageItem> images = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initImagePicker();
        initWidget();

    }

    private void initImagePicker() {
        // Settings on the singleton persist across later ImageGridActivity launches; the selection
        // limit set here is replaced before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Crop frame is 800 by 800 pixels and the saved file 1000 by 1000.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }
    private void initWidget() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        isFormNet = false;
        // The adapter receives the same list object that onActivityResult later changes and passes
        // again through setImages.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount,isFormNet);
        adapter.setOnItemClickListener(this);
        // Grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);



    }
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names ) {
        SelectDialog dialog = new SelectDialog(this, R.style.imagePickertransparentFrameWindowStyle, listener, names);
        // Skips showing while the activity is finishing, but the dialog is still returned.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: // 直接调起相机
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(TestActivity.this, ImageGridActivity.class);
                                // TAKE set to true asks ImageGridActivity to open the camera
                                // directly, unlike the album case below.
                                intent1.putExtra("TAKE", true); // 是否是直接打开相机
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //打开选择,本次允许选择的数量
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(TestActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            default:
                                break;
                        }
                    }
                }, names);



                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Hands the preview the adapter's current list and the tapped position.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items",true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(
                        "extra_result_items");
                if (images != null) {
                    // Appends, so new picks add to the current selection.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {          //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(
                        "extra_image_items");
                if (images != null) {
                    // Replaces rather than appends, so the selection becomes exactly the returned
                    // list and drops images removed in the preview.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

}
