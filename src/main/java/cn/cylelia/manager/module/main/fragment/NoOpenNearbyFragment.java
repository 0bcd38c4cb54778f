/*
 * Shows a single image loaded from a URL that the owner supplies through setmShowUrl. The image is
 * loaded once when the view is first built, and again each time the fragment becomes visible so
 * that a URL set later is picked up. Any exception from the image loader is swallowed, so a bad
 * URL leaves the image as it is.
 */
package cn.cylelia.manager.module.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.utils.DialogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

public class NoOpenNearbyFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_no_open_nearby;
    /**
     * May be set before or after the view exists; it is read both in init and on every change to
     * visible.
     */
    private String mShowUrl;

    public NoOpenNearbyFragment() {
    }

    public String getmShowUrl() {
        return mShowUrl;
    }

    public void setmShowUrl(String mShowUrl) {
        this.mShowUrl = mShowUrl;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hidden-to-visible transition reloads, and an empty or null URL is skipped here,
        // whereas init passes the URL through without checking it.
        if (!hidden) {
            try{
                String mCurrShowUrl = this.getmShowUrl();
                if (!TextUtils.isEmpty(mCurrShowUrl)) {
                    ImageLoader.getInstance().displayImage(mCurrShowUrl, iv_no_open_nearby, Constants.options);
                }
            }catch(Exception ex){

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRootView == null) {

            // Inflation and init happen only for the first root view; iv_no_open_nearby is
            // assigned there, which onHiddenChanged relies on.
            mRootView = inflater.inflate(R.layout.fragment_no_open_nearby, null);
            init();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init() {
        iv_no_open_nearby = (ImageView) findViewById(R.id.iv_no_open_nearby);
        iv_no_open_nearby.setOnClickListener(this);
        try{
            // Loads whatever URL is set at creation time, even an empty one; failures are
            // discarded.
            ImageLoader.getInstance().displayImage(getmShowUrl(), iv_no_open_nearby, Constants.options);
        }catch (Exception ex){}
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    private void phoneCall(String phone) {
        DialogUtil.callPhone(mContext, phone, true);
    }

}
