/*
 * Full-screen popup that shows one image from a URL in a zoomable PhotoView. The constructor
 * inflates the layout, sizes the window to fill its parent, sets a transparent background, starts
 * loading the image through the shared ImageLoader with Constants.options, applies the animation
 * style and shows itself. A tap on the photo or a long press dismisses it.
 */
package cn.cylelia.manager.module.activetask.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 点击大图弹出pop
 */
public class CommonBigImagePop extends PopupWindow implements PhotoViewAttacher.OnPhotoTapListener,View.OnLongClickListener{

    private Context mContext;
    private PhotoView imageView;
    private final View convertView;
    private String mUrl;

    private OnPopListener mListener;
    public CommonBigImagePop(Context context, String url) {
        super();
        mUrl = url;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.dialog_common_big_image,null);
        setContentView(convertView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        init();
        setAnimationStyle(R.style.popup_window_anim_style);
        // The popup shows itself during construction, so creating the object is enough to display
        // it. A later showPopupWindow call would find it showing and dismiss it.
        showAsDropDown(convertView, 0, 0);
    }
    private void init() {
        imageView = (PhotoView) convertView.findViewById(R.id.iv_contents);
        imageView.setOnPhotoTapListener(this);
        imageView.setOnLongClickListener(this);
        // The image arrives asynchronously into the PhotoView; the popup can be visible before the
        // image appears.
        ImageLoader.getInstance().displayImage(mUrl, imageView, Constants.options);
    }

    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {dismiss();}

    /**
     * Dismisses, then returns false to report the long press as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {dismiss();return false;}

    public interface OnPopListener{
        void onPopClick();
    }

    public void setOnCommonBigImagePopListener(OnPopListener listener){
        mListener = listener;
    }
}
