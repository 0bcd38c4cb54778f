/*
 * Binds a list of income entries into list rows, each showing a coloured title over two labelled
 * amounts. The list view calls getCount and getView. getView inflates a row once, keeps its text
 * views in a ViewHolder stored as the row's tag, and reads them back from the tag when the row is
 * reused. It then fills them from the entry at that position and paints the title background from
 * a colour string on the entry.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.main.bean.LetaoHomeVO;

import java.util.List;

public class LetaoHomeIncomeAdapter extends BaseAdapter {

    private Context mContext;

    private List<LetaoHomeVO.IncomeBean> mBeans;

    private OnAdapterListener mOnItemListener;

    /**
     * The list is kept exactly as passed, so getView reads whatever that list holds at the time of
     * each call.
     */
    public LetaoHomeIncomeAdapter(Context context, List<LetaoHomeVO.IncomeBean> beans) {
        this.mContext = context;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data exists.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row gets a new holder; a recycled row already carries the holder
        // set as its tag on an earlier call.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_home_income, null);
            holder.tv_xd_other_income_menu_title = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_title);
            holder.tv_xd_other_income_menu_one = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_one);
            holder.tv_xd_other_income_menu_two = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_two);
            holder.tv_xd_other_income_menu_one_key = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_one_key);
            holder.tv_xd_other_income_menu_two_key = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_two_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, so a failure leaves the row partly filled
        // instead of crashing the list.
        try {
            LetaoHomeVO.IncomeBean incomeVO = mBeans.get(position);
            // Appending "" turns the field into text whatever its type; a null reference shows as
            // the word null.
            holder.tv_xd_other_income_menu_one.setText(incomeVO.day_income+"");
            holder.tv_xd_other_income_menu_two.setText(incomeVO.away_income+ "");
            holder.tv_xd_other_income_menu_one_key.setText(incomeVO.day_title+ "");
            holder.tv_xd_other_income_menu_two_key.setText(incomeVO.away_title+ "");
            holder.tv_xd_other_income_menu_title.setText(incomeVO.title);
            // The title background in the layout must be a GradientDrawable. The color is applied
            // last, so if the cast fails, the texts above are already set.
            GradientDrawable bg = (GradientDrawable) holder.tv_xd_other_income_menu_title.getBackground();
            // Transparent is the fallback for a null or malformed colour, so a recycled row never
            // keeps the previous entry's colour. For example, "#zz" makes parseColor throw, the
            // warning is logged, and the background becomes transparent.
            int color = Color.TRANSPARENT;
            try {
                color = Color.parseColor(incomeVO.color);
            } catch (IllegalArgumentException | NullPointerException e) {
                Log.w("LetaoHomeIncomeAdapter", "Invalid income colour at position " + position + ": " + incomeVO.color, e);
            }
            bg.setColor(color);
        } catch (Exception e) {
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_xd_other_income_menu_one;
        private TextView tv_xd_other_income_menu_two;
        private TextView tv_xd_other_income_menu_title;
        private TextView tv_xd_other_income_menu_one_key;
        private TextView tv_xd_other_income_menu_two_key;
    }

    public void setOnItemListener(OnAdapterListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public interface OnAdapterListener {
        void onItemClick();
    }
}
