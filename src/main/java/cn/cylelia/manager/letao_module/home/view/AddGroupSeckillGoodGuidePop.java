/*
 * Shows a one-time guide overlay as soon as it is constructed. The popup fills the screen over a
 * translucent color and is anchored to the host Activity's decor view. init then places the guide
 * image using the caller's y value and records in SharePre that the guide has been shown. Tapping
 * the image or its container dismisses it. The Context must be an Activity, because the
 * constructor casts it to reach the window.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.SharePre;

public class AddGroupSeckillGoodGuidePop extends PopupWindow implements View.OnClickListener {

    private View conentView;
    private Context mContext;

    private ImageView guide_first;
    private int viewTopPosition;

    public AddGroupSeckillGoodGuidePop(Context context, int y) {
        mContext = context;
        viewTopPosition = y;
        LayoutInflater inflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_add_group_seckill_good_guide, null);
        setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Lets the window extend past the screen bounds, so the full-size overlay is not clipped
        // at the edges.
        this.setClippingEnabled(false);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.c_4D000000));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Displayed from inside the constructor, so creating the popup is enough to show it; the y
        // offset here is the x50 dimension resource, not the y argument.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,0, (int) mContext.getResources().getDimension(R.dimen.x50));

        init();
    }

    private void init() {
        guide_first = (ImageView) conentView.findViewById(R.id.iv_add_group_seckill_good_guide_first);

        conentView.findViewById(R.id.ll_add_group_seckill_good_guide_first).setOnClickListener(this);
        guide_first.setOnClickListener(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guide_first.getLayoutParams();
        // Half of the caller's y becomes the image's top margin, so y = 400 gives a 200 px margin;
        // the cast assumes the image's parent is a LinearLayout.
        params.setMargins(0, viewTopPosition / 2, 0, 0);
        guide_first.setLayoutParams(params);

        // Written on every construction, so the flag is cleared even if the user dismisses the
        // guide at once.
        SharePre.getInstance(mContext).setValue("firstShow", false);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_group_seckill_good_guide_first:
            case R.id.ll_add_group_seckill_good_guide_first:
                dismiss();
                break;
        }
    }
}
