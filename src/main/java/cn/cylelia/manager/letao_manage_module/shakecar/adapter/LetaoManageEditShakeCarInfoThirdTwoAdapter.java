/*
 * Binds shake car type records into list rows grouped under category headers. Each row shows an
 * image, name, quantity, size, starting coins per use, price, warranty, freight and an optional
 * delivery-type checkbox. Rows are recycled through a ViewHolder, and images load asynchronously
 * with shared options. Tapping the image opens it full screen, and tapping the delivery-type area
 * is forwarded to the registered OnAdapterListener. The adapter never changes a record itself, so
 * the checkbox icon reflects IsPickedUp only when the row is bound again. A header appears
 * wherever a record's category differs from the previous record's, so each category's records must
 * sit together in the list.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageEditShakeCarInfoThirdTwoAdapter extends BaseAdapter {

    private Activity mContext;
    private List<LetaoManageTypeShakeCarVO> mList;
    /**
     * Optional; while it is null, taps on the delivery-type area do nothing.
     */
    private OnAdapterListener mListener;
    private DisplayImageOptions mOptions;

    public LetaoManageEditShakeCarInfoThirdTwoAdapter(Activity context, List<LetaoManageTypeShakeCarVO> list) {
        this.mContext = context;
        this.mList = list;
        // Built once for all rows: memory and disk caching, RGB_565 decoding, and the no-image
        // drawable for failed loads or empty URLs.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default)
                .build();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the typed record so getView can read the previous row's category without a cast.
     */
    @Override
    public LetaoManageTypeShakeCarVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Inflation and the many view lookups run only for new rows; recycled rows take the holder
        // from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listitem_letao_manage_edit_shake_car_info_third_two, null);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_listitem_count_shake_car);
            viewHolder.tv_big_tilte = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_big_title);
            viewHolder.tv_tilte = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_title);

            viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_listitem_edit_shake_car_info_two_count);
            viewHolder.tv_count_ci = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_count_ci);
            viewHolder.tv_size = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_size);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_price);

            viewHolder.tv_zbq = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_zbq);
            viewHolder.tv_yf = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_yf);

            viewHolder.rela_send_type = (RelativeLayout) view.findViewById(R.id.rela_listitem_count_shake_car_send_type);
            viewHolder.ll_send_type = (LinearLayout) view.findViewById(R.id.ll_listitem_count_shake_car_send_type);
            viewHolder.tv_send_type = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_send_type);
            viewHolder.iv_send_type = (ImageView) view.findViewById(R.id.iv_listitem_count_shake_car_send_type);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            final LetaoManageTypeShakeCarVO item = mList.get(position);
            // The image reloads only when the URL differs from the one tagged on the image view. A
            // null URL always goes to the loader, which shows the empty-URI drawable.
            if (item.ImageUrl == null || !item.ImageUrl.equals(viewHolder.iv_head.getTag())) {
                // The placeholder is set first, so a recycled row does not show the previous
                // record's picture during the load.
                viewHolder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.ImageUrl, viewHolder.iv_head, mOptions);
                viewHolder.iv_head.setTag(item.ImageUrl);
            }
            viewHolder.tv_tilte.setText(item.Name);


            // The quantity is prefixed with "x"; for example, a BuyNumber of 3 shows "x3".
            viewHolder.tv_count.setText("x" + item.BuyNumber);

            viewHolder.tv_size.setText(item.Size + "");
            // A value of "-1" empties the text instead of hiding the view, so its place in the row
            // stays. Any other value is wrapped in full-width parentheses with a fixed per-use
            // suffix.
            if ("-1".equals(item.StartGold)) {
                viewHolder.tv_count_ci.setText("");
            } else {
                viewHolder.tv_count_ci.setText("（" + item.StartGold + "枚/次）");
            }

            // The currency symbol comes from the money_unit string resource and is placed before
            // the sale price.
            viewHolder.tv_price.setText(mContext.getResources().getString(R.string.money_unit) + item.SalePrice);

            // INVISIBLE rather than GONE keeps the warranty slot's space, so the other fields in
            // the row do not shift.
            if (TextUtils.isEmpty(item.WarrantyPeriod)) {
                viewHolder.tv_zbq.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_zbq.setVisibility(View.VISIBLE);
                viewHolder.tv_zbq.setText(item.WarrantyPeriod + "");
            }

            // Appending an empty string makes a null freight text show as "null".
            viewHolder.tv_yf.setText(item.EquipmentFreightText + "");


            viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.ImageUrl)) {
                        mContext.startActivity(new Intent(mContext, ShowFullScreenImageActivity.class).putExtra("url", item.ImageUrl));
                        mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                    }
                }
            });

            // With no delivery-type text the whole section is GONE, and its click handler is left
            // as it was.
            if (TextUtils.isEmpty(item.IsPickedUpText)) {
                viewHolder.rela_send_type.setVisibility(View.GONE);
            } else {
                viewHolder.rela_send_type.setVisibility(View.VISIBLE);
                viewHolder.tv_send_type.setText(item.IsPickedUpText);

                // Only the exact value "1" shows the checked icon; null, empty or any other value
                // shows the unchecked one.
                if (!TextUtils.isEmpty(item.IsPickedUp) && "1".equals(item.IsPickedUp)) {
                    viewHolder.iv_send_type.setImageResource(R.drawable.ck_common_bule_checked);
                } else {
                    viewHolder.iv_send_type.setImageResource(R.drawable.ck_common_bule_nor);
                }

                // Passes the bound record to the listener. The field is read at click time, so a
                // listener set after binding still receives the tap.
                viewHolder.ll_send_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null){
                            mListener.onItemSendTypeCheck(item);
                        }
                    }
                });
            }

            // Category header is shown only where the category changes
            if(position==0){
                viewHolder.tv_big_tilte.setVisibility(View.VISIBLE);
                viewHolder.tv_big_tilte.setText(item.CategoryName);
            }else{

                // For example, categories A, A, B, B show headers at positions 0 and 2 only.
                // TextUtils.equals treats two null names as equal, so consecutive records without
                // a category share one header.
                String current = item.CategoryName;
                String old = getItem(position-1).CategoryName;

                if(TextUtils.equals(current, old)){
                    // The visibility is set explicitly in both branches because a recycled row may
                    // have shown a header before.
                    viewHolder.tv_big_tilte.setVisibility(View.GONE);
                }else{
                    viewHolder.tv_big_tilte.setVisibility(View.VISIBLE);
                    viewHolder.tv_big_tilte.setText(item.CategoryName);
                }
            }

        } catch (Exception e) {
        }
        return view;
    }

    private static class ViewHolder {
        /**
         * Holds the header text shown above the first record of each category.
         */
        TextView tv_big_tilte;
        ImageView iv_head;
        TextView tv_tilte;

        TextView tv_count;//数量
        TextView tv_count_ci;//次数
        TextView tv_size;
        TextView tv_price;

        TextView tv_zbq;
        TextView tv_yf;

        RelativeLayout rela_send_type;
        LinearLayout ll_send_type;
        TextView tv_send_type;
        ImageView iv_send_type;

    }

    /**
     * Called with a row's record when the delivery-type area of that row is tapped.
     */
    public interface OnAdapterListener {
        void onItemSendTypeCheck(LetaoManageTypeShakeCarVO item);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }
}
