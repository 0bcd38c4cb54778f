/*
 * Static helpers that build plain views for list headers and footers and pick a member-level icon
 * resource.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView.LayoutParams;

import cn.cylelia.manager.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ViewUtil {

    /**
     * 列表分割线
     */
    public static View getHeaderDivider(Context context) {
        // A full-width strip one pixel high coloured with base_divider_heavy, used as a list
        // separator.
        View view = new View(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(context.getResources().getColor(R.color.base_divider_heavy));
        return view;
    }

    public static View getCommonFooter(Context context) {

        View view = new View(context);
        // 30 dp converted to pixels by ScreenUtil.dip2px and left transparent, so it only adds
        // blank space under the list.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context,30));
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    public static void addCommonFooter(Context mContext, PullToRefreshListView xListView) {
        // Adds the spacer only while the inner ListView has fewer than two footers, so once that
        // count is reached further calls add nothing.
        if(xListView.getRefreshableView().getFooterViewsCount()<2)
            xListView.getRefreshableView().addFooterView(getCommonFooter(mContext));
    }

    /**根据会员级别获取V马达图片*/
    public static int getVipManagerIconResId(int mVMLevel) {
        int resId = 0;
        // Levels 0 to 7 and 100 to 103 map to three icons, e.g. 5 gives ic_vip_level and 101 gives
        // ic_hehuoren; any other level returns 0, which is never a valid resource id.
        switch (mVMLevel) {
            case 0:
                resId = R.drawable.ic_member_level_pt;
                break;
            case 1://"v1号码"
            case 2://"v2号码"
            case 3://"v3号码"
            case 4://"v4号码"
            case 5://"v5号码"
            case 6://"v6号码"
            case 7://"v7号码"
                resId = R.drawable.ic_vip_level;
                break;
            case 100://"合伙人"
            case 101://"金牌合伙人"
            case 102://"铜牌合伙人"
            case 103://"银牌合伙人"
                resId = R.drawable.ic_hehuoren;
                break;
            default:
                break;
        }
        return resId;
    }
}
