/*
 * Shows a centered dialog that previews an image from a URL in a square area sized to the screen.
 * Its submit button dismisses the dialog and passes the URL to the listener, and its close button
 * only dismisses. The URL is fixed at construction and loaded right away in loadLayout.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.utils.DeviceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description: 乐淘－图片dialog
 */
public class LetaoSharePicDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private boolean isBackAvailable = true;
    private OnClickButtonListener mOnClickButtonListener;
    /**
     * Set before loadLayout runs, because loading the image reads it.
     */
    private String mPicUrl;
    private ImageView iv_pic;
    private RelativeLayout rl_pic;

    public LetaoSharePicDialog(Context context, String picUrl) {
        this(context, true, picUrl);
    }

    public LetaoSharePicDialog(Context context, boolean isBackAvailable, String picUrl) {
        super(context, R.style.common_activity_dialog);
        this.mContext = context;
        this.mPicUrl = picUrl;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_letao_share_pic);
        iv_pic = (ImageView) findViewById(R.id.iv_dialog_letao_share_pic);
        rl_pic = (RelativeLayout) findViewById(R.id.rl_dialog_letao_share_pic);
        findViewById(R.id.tv_dialog_letao_share_pic_submit_btn).setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        // 设置图片显示大小

        int paddingLeft = (int) mContext.getResources().getDimension(R.dimen.x100);
        // Width is the screen width minus the x100 dimension, truncated to int. For example, a
        // 1080 px screen with x100 resolving to 120 px gives a 960 px side.
        int wid = DeviceUtil.getWidth(mContext) - paddingLeft;
        ViewGroup.LayoutParams params = rl_pic.getLayoutParams();
        params.width = wid;
        // Height equals width, which keeps the preview square.
        params.height = wid;
        rl_pic.setLayoutParams(params);
        // ImageLoader fetches the image asynchronously with the shared Constants.options; the
        // square is sized first, so the image lands in its final frame.
        ImageLoader.getInstance().displayImage(mPicUrl, iv_pic, Constants.options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_letao_share_pic_submit_btn:
                // Dismiss runs before the callback, so the listener sees a closed dialog.
                dismiss();
                mOnClickButtonListener.onClickSubmit(mPicUrl);
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Chainable; the submit branch hands mPicUrl to this listener.
     */
    public LetaoSharePicDialog setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
        return this;
    }

    public interface OnClickButtonListener {
        void onClickSubmit(String picUrl);
    }
}
