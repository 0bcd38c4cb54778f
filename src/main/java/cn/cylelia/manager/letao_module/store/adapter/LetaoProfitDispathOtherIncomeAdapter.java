/*
 * Fills the rows of an other-income section. Each IncomeBean supplies a title, two
 * value-and-caption pairs and a colour string. getView reuses rows through a ViewHolder in the
 * view's tag and writes the texts. It then tints the title's background with the parsed colour,
 * falling back to transparent when the string can't be parsed. Any other failure during binding is
 * caught, and the row is returned as it stands.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoProfitDispatchResultVO;

import java.util.List;

public class LetaoProfitDispathOtherIncomeAdapter extends BaseAdapter {

    private Context mContext ;
    private List<LetaoProfitDispatchResultVO.IncomeBean> mBeans;

    public LetaoProfitDispathOtherIncomeAdapter(Context context , List<LetaoProfitDispatchResultVO.IncomeBean> beans){
        this.mContext = context ;
        this.mBeans = beans ;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView==null){
            mViewHolder = new ViewHolder() ;
            convertView = View.inflate(mContext , R.layout.listitem_letao_profit_dispatch_other_income, null);

            mViewHolder.tv_xd_other_income_menu_title = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_title);
            mViewHolder.tv_xd_other_income_menu_one = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_one);
            mViewHolder.tv_xd_other_income_menu_two = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_two);
            mViewHolder.tv_xd_other_income_menu_one_key = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_one_key);
            mViewHolder.tv_xd_other_income_menu_two_key = (TextView) convertView.findViewById(R.id.tv_xd_other_income_menu_two_key);

            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag() ;
        }
        try{
            final LetaoProfitDispatchResultVO.IncomeBean incomeBean = mBeans.get(position);
            // Appending "" turns each field into a String whatever its type; for example, 12.5
            // becomes "12.5". Without it, an int field would reach setText(int), which looks the
            // number up as a string resource.
            mViewHolder.tv_xd_other_income_menu_one.setText(incomeBean.day_income + "");
            mViewHolder.tv_xd_other_income_menu_two.setText(incomeBean.away_income + "");
            mViewHolder.tv_xd_other_income_menu_one_key.setText(incomeBean.day_title + "");
            mViewHolder.tv_xd_other_income_menu_two_key.setText(incomeBean.away_title + "");
            mViewHolder.tv_xd_other_income_menu_title.setText(incomeBean.title);
            // The cast needs the title's background to be a GradientDrawable, such as a shape
            // drawable. Anything else throws, and the outer catch skips the rest of this bind.
            GradientDrawable drawable = (GradientDrawable) mViewHolder.tv_xd_other_income_menu_title.getBackground();
            // The transparent default means an unparseable colour leaves the title untinted
            // instead of keeping the tint from the row this view showed before.
            int color = Color.TRANSPARENT;
            try {
                // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example,
                // "#FF5500" gives an opaque orange. An unknown format throws
                // IllegalArgumentException and a null string throws NullPointerException. Both are
                // logged with the row position.
                color = Color.parseColor(incomeBean.color);
            } catch (IllegalArgumentException | NullPointerException e) {
                Log.w("LetaoProfitDispathOtherIncomeAdapter", "Invalid income colour at position " + position + ": " + incomeBean.color, e);
            }
            drawable.setColor(color);

        }catch (Exception e){ }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter, and one instance sits in each inflated
     * row's tag.
     */
    private static class ViewHolder{
        private TextView tv_xd_other_income_menu_one;
        private TextView tv_xd_other_income_menu_two;
        private TextView tv_xd_other_income_menu_one_key;
        private TextView tv_xd_other_income_menu_two_key;
        private TextView tv_xd_other_income_menu_title;

    }

    private OnAdapterListener mOnItemListener;

    public void setOnItemListener(OnAdapterListener listener){
        this.mOnItemListener =listener ;
    }
    public interface OnAdapterListener {
        void onItemClick();
    }
}
