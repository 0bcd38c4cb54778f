/*
 * Binds shake-car order items into rows showing the image, name, quantity, size, price, warranty
 * and freight, plus a delivery-mode area whose layout depends on the fromType given to the
 * constructor. Type 1 shows a tickable delivery option and reports taps through OnAdapterListener.
 * Type 3 hides size, the per-play count and the delivery area. Any other value shows a fixed text
 * label with no tick box. Tapping a row's image opens a full-screen viewer for its URL, and rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.annotation.SuppressLint;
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

/**
 * des:物流配送/协议库存
 */
public class LetaoManageEditShakeCarInfoTwoAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount treats null as an empty list.
     */
    private List<LetaoManageTypeShakeCarVO> mList;
    private Activity mContext;
    private OnAdapterListener mListener;
    /**
     * Chooses among three row layouts in getView: 1, 3, or any other value. It is set only in the
     * constructor, so it stays fixed for the adapter's life.
     */
    private int mFromType;
    /**
     * Shared by every row: memory and disk caching, RGB_565 decoding, and the default no-image
     * drawable for both failed loads and empty URIs.
     */
    private DisplayImageOptions mOptions; //图片异步加载选项

    public LetaoManageEditShakeCarInfoTwoAdapter(Activity context, List<LetaoManageTypeShakeCarVO> list, int fromType) {
        this.mFromType = fromType;
        this.mContext = context;
        this.mList = list;

        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when convertView is null; otherwise the holder saved in the
        // tag at inflation is reused, so findViewById runs once per row view.
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout's root layout parameters are not applied.
            view = View.inflate(mContext, R.layout.listitem_letao_manage_edit_shake_car_info_two, null);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_listitem_count_shake_car);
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
            viewHolder = (ViewHolder) view.getTag();
        }

        // An exception thrown while binding is caught and discarded. The view is still returned,
        // carrying whatever fields were set before the throw.
        try {
            final LetaoManageTypeShakeCarVO item = mList.get(position);
            //加载图片，避免重复加载
            if (item.ImageUrl == null || !item.ImageUrl.equals(viewHolder.iv_head.getTag())) {
                // The image view's tag holds the URL last loaded into it. A placeholder and a new
                // load are issued only when the URL is null or differs from that tag, so a
                // recycled view showing the same URL is not reloaded.
                viewHolder.iv_head.setImageResource(R.drawable.ic_news_default_bg); //显示占位符
                ImageLoader.getInstance().displayImage(item.ImageUrl, viewHolder.iv_head, mOptions);

                // Written after the load request so the next bind of this view compares against
                // this URL.
                viewHolder.iv_head.setTag(item.ImageUrl);
            }

            viewHolder.tv_tilte.setText(item.Name);

            // Quantity is shown with an "x" prefix; for example, BuyNumber 2 shows as "x2".
            viewHolder.tv_count.setText("x" + item.BuyNumber);
            // INVISIBLE rather than GONE, so the hidden size and count fields keep their space in
            // the row layout.
            if (3 == mFromType) {
                viewHolder.tv_size.setVisibility(View.INVISIBLE);
                viewHolder.tv_count_ci.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_size.setVisibility(View.VISIBLE);
                viewHolder.tv_count_ci.setVisibility(View.VISIBLE);

                viewHolder.tv_size.setText("" + item.Size);
                // Per-play coin count in full-width brackets; for example, StartGold 5 shows as
                // "（5枚/次）".
                viewHolder.tv_count_ci.setText("（" + item.StartGold + "枚/次）");
            }
            // Price text is the money_unit string resource followed by SalePrice.
            viewHolder.tv_price.setText(mContext.getResources().getString(R.string.money_unit) + item.SalePrice);

            // 协议库存，可能 无质保期
            if (TextUtils.isEmpty(item.WarrantyPeriod)) {
                // An empty or null warranty hides the field but keeps its space.
                viewHolder.tv_zbq.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_zbq.setVisibility(View.VISIBLE);
                viewHolder.tv_zbq.setText("" + item.WarrantyPeriod);
            }
            viewHolder.tv_yf.setText("" + item.EquipmentFreightText);

            // 图片点击
            viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer starts only for a non-empty URL, which it receives under the
                    // "url" extra.
                    if (!TextUtils.isEmpty(item.ImageUrl)) {
                        mContext.startActivity(new Intent(mContext, ShowFullScreenImageActivity.class).putExtra("url", item.ImageUrl));
                        // Called right after startActivity so the bottom slide-in applies to this
                        // launch.
                        mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                    }
                }
            });

            // For type 1, the whole delivery area is removed when there is no pick-up text.
            if (1 == mFromType) {
                //物流配送
                if (TextUtils.isEmpty(item.IsPickedUpText)) {
                    viewHolder.rela_send_type.setVisibility(View.GONE);
                } else {
                    viewHolder.rela_send_type.setVisibility(View.VISIBLE);
                    viewHolder.tv_send_type.setText(item.IsPickedUpText);
                    //0不勾选，1 勾选
                    if (!TextUtils.isEmpty(item.IsPickedUp) && "1".equals(item.IsPickedUp)) {
                        // IsPickedUp "1" shows the ticked image; any other value, including null
                        // or "0", shows the unticked one.
                        viewHolder.iv_send_type.setImageResource(R.drawable.ck_common_bule_checked);
                    } else {
                        viewHolder.iv_send_type.setImageResource(R.drawable.ck_common_bule_nor);
                    }
                    // 物流状态点击
                    viewHolder.ll_send_type.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != mListener) {
                                // The adapter changes no state itself. The tick image only changes
                                // when getView runs again for this item.
                                mListener.onItemSendTypeCheck(item);
                            }
                        }
                    });
                }
            } else if (3 == mFromType) {
                //协议库存
                viewHolder.rela_send_type.setVisibility(View.GONE);
            } else {
                // 物流点自提
                viewHolder.rela_send_type.setVisibility(View.VISIBLE);
                // For types other than 1 and 3, only text is shown. IsPickedUp "1" selects the
                // self-pickup label; anything else selects the delivery label.
                viewHolder.iv_send_type.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.IsPickedUp) && "1".equals(item.IsPickedUp)) {
                    // 勾选
                    viewHolder.tv_send_type.setText("物流点自提");
                } else {
                    // 不勾选
                    viewHolder.tv_send_type.setText("物流配送");
                }
            }

        } catch (Exception e) {

        }
        return view;
    }

    /**
     * ViewHolder
     */
    private static class ViewHolder {
        ImageView iv_head;
        TextView tv_tilte;
        TextView tv_count;
        TextView tv_count_ci;
        TextView tv_size;
        TextView tv_price;
        TextView tv_zbq;
        TextView tv_yf;
        ImageView iv_send_type;
        TextView tv_send_type;
        LinearLayout ll_send_type;
        RelativeLayout rela_send_type;
    }

    /**
     * Callback for taps on the delivery-mode box in type 1 rows. It receives the item bound to
     * that row.
     */
    public interface OnAdapterListener {
        /**
         * 配送方式选框点击事件
         */
        void onItemSendTypeCheck(LetaoManageTypeShakeCarVO car);
    }

    /**
     * The listener is read at click time, so it can be set after rows are bound. While it is null,
     * taps on the box do nothing.
     */
    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }
}
