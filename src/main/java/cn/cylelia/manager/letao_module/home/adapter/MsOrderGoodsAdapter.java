/*
 * Renders the goods lines of an order. Each row shows a picture, a title with an optional
 * highlighted pre-sale tag, the buy price, a struck-through original price, the quantity, the SKU,
 * an optional points deduction and a coloured status. The caller supplies the image-loading
 * options, and the tag text size is read once in the constructor. getView inflates each row once,
 * keeps its views in a ViewHolder in the row tag, and sets each field again on every call.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.MsOrderGoodsVO;
import cn.cylelia.manager.utils.RoundBackgroundColorSpan;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsOrderGoodsAdapter extends BaseAdapter {

    private List<MsOrderGoodsVO> mBean;

    private Context mContext;

    private DisplayImageOptions options;

    public MsOrderGoodsAdapter(Context context, List<MsOrderGoodsVO> list, DisplayImageOptions options) {
        this.mContext = context;
        this.mBean = list;
        this.options = options;
        // The dimension is read once in pixels and reused for every pre-sale tag span.
        mTitleTypeSize = mContext.getResources().getDimension(R.dimen.x24);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_ms_order_goods, parent, false);
            holder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_ms_order_manage_head);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_ms_order_manage_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_ms_order_manage_price);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_good_manage_original_price);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_good_manage_count);
            holder.tv_good_sku = (TextView) convertView.findViewById(R.id.tv_ms_order_manage_sku_type);
            holder.tv_integral_deduction_title = (TextView)convertView.findViewById(R.id.tv_ms_order_manage_integral_deduction_title);
            holder.tv_integral_deduction = (TextView)convertView.findViewById(R.id.tv_ms_order_manage_integral_deduction);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_ms_order_manage_good_status);
            // 中划线
            holder.tv_original_price.setPaintFlags(holder.tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        try {
            MsOrderGoodsVO vo = mBean.get(position);
            // The placeholder is set before the load starts, so a recycled row does not show the
            // previous entry's picture while the new one arrives.
            holder.iv_goods_pic.setImageResource(R.drawable.ic_news_default_bg);
            ImageLoader.getInstance().displayImage(vo.PictUrl, holder.iv_goods_pic, options);

            final String preSaleType = vo.PreSaleTitle;
            if (TextUtils.isEmpty(preSaleType)) {
                holder.tv_title.setText(vo.ProductName);
            } else {
                // The tag is put in front of the product name, and the span covers only the tag
                // characters. For example, a two-character PreSaleTitle followed by "Tea" gives a
                // span from 0 to 2. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of
                // the span falls outside it.
                Spannable spannableString = new SpannableString(preSaleType + vo.ProductName);
                RoundBackgroundColorSpan colorSpan = new RoundBackgroundColorSpan("#ff9600", "#ffffff", mTitleTypeSize);
                spannableString.setSpan(colorSpan, 0, preSaleType.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(spannableString);
            }

            // The currency string from resources is prefixed directly to the price as given, for
            // example the unit followed by "12.5".
            holder.tv_price.setText(mContext.getString(R.string.money_unit) + vo.BuyPrice);
            holder.tv_original_price.setText(mContext.getString(R.string.money_unit) + vo.OriginalPrice);
            // A BuyCount of 3 shows as "x3".
            holder.tv_count.setText("x" + vo.BuyCount);
            holder.tv_good_sku.setText(vo.SKUName);

            // A null or empty deduction hides its title and clears the amount, so a recycled row
            // drops the previous entry's deduction.
            if(TextUtils.isEmpty(vo.IntegralAmount)){
                holder.tv_integral_deduction_title.setVisibility(View.GONE);
                holder.tv_integral_deduction.setText("");
            }else {
                holder.tv_integral_deduction_title.setVisibility(View.VISIBLE);
                holder.tv_integral_deduction.setText(vo.IntegralAmount);
            }
            // The status text is set before the colour is parsed. If Color is null or malformed,
            // parseColor throws, the outer catch swallows it, and the text keeps whatever colour
            // the view already had.
            if (!TextUtils.isEmpty(vo.StatusText)) {
                holder.tv_status.setText(vo.StatusText);
                holder.tv_status.setTextColor(Color.parseColor(vo.Color));
            } else {
                holder.tv_status.setText("");
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_goods_pic;
        TextView tv_title;
        TextView tv_count;
        TextView tv_good_sku;
        TextView tv_integral_deduction_title;
        TextView tv_integral_deduction;
        TextView tv_price, tv_original_price;
        TextView tv_status;

    }

    private OnAdapterClickListener mListener;
    /**
     * This field has no initializer, so it keeps the value assigned in the constructor.
     */
    private float mTitleTypeSize;

    public interface OnAdapterClickListener {
        void OnGoodsItemClick();
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        mListener = listener;
    }
}
