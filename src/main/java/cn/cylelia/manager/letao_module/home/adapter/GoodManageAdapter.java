/*
 * Binds GoodManageVO products to list rows. Each row shows a picture, a title, the listing time,
 * stock, price and purchase-limit text, plus up to three action buttons. Button taps and row-body
 * taps report an operation code, the product number and the share info to one
 * OnAdapterClickListener. The productStatu string fixes, for the adapter's whole life, whether the
 * arrow icon shows and whether tapping the row body reports anything: both happen only when it is
 * not "1". Child views are looked up once per inflated row and kept in a ViewHolder stored as the
 * row's tag.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.GoodManageVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodManageAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodManageVO> mBean;
    /**
     * Image options shared by all rows: cached in memory and on disk, decoded as RGB_565, with
     * ic_no_image_default shown for failed loads and empty URLs.
     */
    private DisplayImageOptions options;
    /**
     * Created once and applied to every title that has a presale prefix.
     */
    private ForegroundColorSpan mTitleStartColor;
    /**
     * Compared with "1" to set the arrow visibility and the row-body click; it never changes after
     * construction.
     */
    private String mProductStatu;

    public GoodManageAdapter(Context context, List<GoodManageVO> bean, String productStatu) {
        mContext = context;
        mBean = bean;
        this.mProductStatu = productStatu;
        mTitleStartColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_fd4b0f));
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.ic_no_image_default).showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    @Override
    public int getCount() {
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

    /**
     * The holder and the arrow visibility are set up only when a row view is first inflated.
     * Recycled views keep that arrow state, which stays correct because mProductStatu is fixed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_good_manage, parent, false);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_good_manage_content);
            viewHolder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_good_manage_head);
            viewHolder.iv_go = (ImageView) convertView.findViewById(R.id.iv_good_manage_go);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_good_manage_title);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_good_manage_price);
            viewHolder.tv_kucun = (TextView) convertView.findViewById(R.id.tv_good_manage_kucun);
            viewHolder.tv_xiangou = (TextView) convertView.findViewById(R.id.tv_good_manage_xiangou);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_good_manage_time);
            viewHolder.tv_btn_one = (TextView) convertView.findViewById(R.id.tv_good_manage_btn_one);
            viewHolder.tv_btn_two = (TextView) convertView.findViewById(R.id.tv_good_manage_btn_two);
            viewHolder.tv_btn_three = (TextView) convertView.findViewById(R.id.tv_good_manage_btn_three);
            if (!"1".equals(mProductStatu)) {
                viewHolder.iv_go.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_go.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Exceptions during binding are swallowed, and the row keeps whatever was set before the
        // failure. A null ButtonList simply shows no buttons.
        try {
            final GoodManageVO item = mBean.get(position);
            // The placeholder is set first so a recycled row doesn't show the previous product's
            // picture while the new one loads; the options define no image for the loading state.
            viewHolder.iv_goods_pic.setImageResource(R.drawable.ic_news_default_bg);
            ImageLoader.getInstance().displayImage(item.PictUrl, viewHolder.iv_goods_pic, options);
            if (TextUtils.isEmpty(item.PreSaleTitle)) {
                viewHolder.tv_title.setText(item.ProductName);
            } else {
                // Example: PreSaleTitle "Pre" and ProductName "Shoe" give "PreShoe", and
                // characters 0 to 3 ("Pre") get the c_fd4b0f color.
                viewHolder.tv_title.setText(item.PreSaleTitle + item.ProductName);
                SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(viewHolder.tv_title.getText()
                        .toString());
                mSpannableStringBuilder.setSpan(mTitleStartColor, 0, item.PreSaleTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tv_title.setText(mSpannableStringBuilder);
            }
            viewHolder.tv_time.setText(item.ShowTime);// 上架时间
            viewHolder.tv_kucun.setText("库存:" + item.ProductStockNumber);// 商品库存
            viewHolder.tv_price.setText(mContext.getString(R.string.money_unit) + item.AfterCouponPrice);// 商品叠加券后的价格
            // Concatenating with an empty string turns XianGouInfo into text whatever its type.
            viewHolder.tv_xiangou.setText("" + item.XianGouInfo);// 商品限购数量

            // All three buttons are hidden first so a recycled row doesn't keep buttons from a
            // product with more of them. The loop below then shows one button per ButtonList
            // entry.
            viewHolder.tv_btn_one.setVisibility(View.GONE);
            viewHolder.tv_btn_two.setVisibility(View.GONE);
            viewHolder.tv_btn_three.setVisibility(View.GONE);

            // Only the first three entries get a button; with four entries, index 3 matches no
            // branch and is ignored.
            for (int i = 0; item.ButtonList != null && i < item.ButtonList.size(); i++) {
                if (i == 0) {
                    viewHolder.tv_btn_one.setVisibility(View.VISIBLE);
                    // Each listener captures its own button bean and item, so a tap reports the
                    // product bound at that time; rebinding the row replaces the listener.
                    final GoodManageVO.ButtonListBean btn_one = item.ButtonList.get(0);
                    viewHolder.tv_btn_one.setText(btn_one.Text);
                    viewHolder.tv_btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.OnItemBtnClick(btn_one.OPCode, item.ProductNO, item.ShareInfo);
                            }
                        }
                    });

                } else if (1 == i) {
                    viewHolder.tv_btn_two.setVisibility(View.VISIBLE);
                    final GoodManageVO.ButtonListBean btn_two = item.ButtonList.get(1);
                    viewHolder.tv_btn_two.setText(btn_two.Text);

                    viewHolder.tv_btn_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (mListener != null) {
                                mListener.OnItemBtnClick(btn_two.OPCode, item.ProductNO, item.ShareInfo);

                            }
                        }
                    });
                } else if (2 == i) {
                    viewHolder.tv_btn_three.setVisibility(View.VISIBLE);
                    final GoodManageVO.ButtonListBean btn_three = item.ButtonList.get(2);
                    viewHolder.tv_btn_three.setText(btn_three.Text);
                    viewHolder.tv_btn_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.OnItemBtnClick(btn_three.OPCode, item.ProductNO, item.ShareInfo);
                            }
                        }
                    });
                }
            }

            // When mProductStatu is "1", ll_content never gets a listener from this adapter,
            // because the value is fixed.
            if (!"1".equals(mProductStatu)) {
                viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Taps on the row body use the fixed operation code "Modi" and share
                            // the callback with the buttons.
                            mListener.OnItemBtnClick("Modi", item.ProductNO, item.ShareInfo);
                        }
                    }
                });
            }
        } catch (Exception ex) {
        }

        return convertView;
    }

    /**
     * A non-static inner class holding a row's child views, so findViewById runs once per inflated
     * row rather than on every bind.
     */
    private class ViewHolder {
        LinearLayout ll_content;
        ImageView iv_go;
        TextView tv_title;
        TextView tv_time;
        ImageView iv_goods_pic;

        TextView tv_price;
        TextView tv_kucun;
        TextView tv_xiangou;

        TextView tv_btn_one, tv_btn_two, tv_btn_three;

    }

    /**
     * Read at click time; taps made before setOnAdapterClickListener are dropped by the null
     * checks.
     */
    private OnAdapterClickListener mListener;

    public interface OnAdapterClickListener {
        /**
         * OPCode is the tapped button's OPCode, or "Modi" for a tap on the row body.
         */
        void OnItemBtnClick(String OPCode, String ProductNO, GoodManageVO.ShareInfoBean shareInfo);
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        mListener = listener;
    }

}
