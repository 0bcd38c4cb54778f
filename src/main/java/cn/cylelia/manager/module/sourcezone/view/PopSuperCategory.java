/*
 * Shows a drop-down of category chips built from the SuperCategoryVO list given to the
 * constructor, one TextView per entry inside a CustomFlowLayout. showPopupWindow toggles: when
 * hidden it clears and rebuilds the chips and shows below the anchor, and when showing it
 * dismisses. Tapping a chip dismisses the popup and then passes that entry to the
 * SuperCategoryListener, if one is set.
 */
package cn.cylelia.manager.module.sourcezone.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.CustomFlowLayout;
import cn.cylelia.manager.module.sourcezone.bean.SuperCategoryVO;

import java.util.List;

/**
 * 超级返利，筛选一级类目
 */
public class PopSuperCategory extends PopupWindow {

    private final View view;
    /**
     * This is the same list as categoryDataList. setSuperData loops over it, so it must be
     * non-null by the first show.
     */
    private List<SuperCategoryVO> mBeans;
    private Context mContext;
    private CustomFlowLayout mFlowLayout;
    private SuperCategoryListener mListener;

    private List<SuperCategoryVO> categoryDataList;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public PopSuperCategory(Context context, int inflater, List<SuperCategoryVO> list) {
        categoryDataList = list;
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.pop_super_category, null);
        setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setOutsideTouchable(true);// 设置弹出窗体外部可点击
        this.update();// 刷新状态
        // The literal 00000000 is octal zero, so the background is a fully transparent
        // ColorDrawable.
        this.setBackgroundDrawable(new ColorDrawable(00000000));
        mBeans = categoryDataList;
    }

    /**
     * 显示选择器
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {

            // setSuperData appends one chip per entry, so without this clear each reopening would
            // duplicate the chips. On the first show mFlowLayout is still null and nothing is
            // removed.
            if (mFlowLayout != null) {
                mFlowLayout.removeAllViews();
            }

            setSuperData();

            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 设置类目数据
     */
    private void setSuperData() {
        // Kept in mFlowLayout so the next showPopupWindow can clear it before rebuilding.
        mFlowLayout = (CustomFlowLayout) view.findViewById(R.id.cfl_pop_superCategory_content);

        // One MarginLayoutParams instance is shared by every chip. The margins are raw pixels, 20
        // on the left and 30 on top, and are not scaled by density.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 30;
        layoutParams.bottomMargin = 0;

        for (final SuperCategoryVO item : mBeans) {
            TextView titleTv = new TextView(mContext);
            titleTv.setText(item.name);
            titleTv.setTextSize(15);
            titleTv.setTextColor(mContext.getResources().getColor(R.color.color_check_button));
            titleTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_super_category));
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the listener runs, so the receiver updates its
                    // views with the drop-down already gone.
                    dismiss();
                    if (null != mListener) {
                        mListener.superCategoryItemClickListener(item);
                    }

                }
            });
            mFlowLayout.addView(titleTv, layoutParams);

        }
    }

    /**
     * 设置点击监听
     */
    public void setSuperOnItemClickListener(SuperCategoryListener l) {
        mListener = l;
    }

    /**
     * 超级返利类目选项 点击事件监听
     */
    public interface SuperCategoryListener {
        void superCategoryItemClickListener(SuperCategoryVO superCategoryVO);
    }

}
