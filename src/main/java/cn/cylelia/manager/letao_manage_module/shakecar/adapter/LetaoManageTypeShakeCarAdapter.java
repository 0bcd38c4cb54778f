/*
 * Binds equipment type items into list rows that show an image, name, quantity, size, price,
 * per-play coin text and warranty, and puts a category header above the first row of each
 * category. Rows are reused through a ViewHolder kept in the view's tag, and images load through
 * the shared ImageLoader with options built once in the constructor. The adapter never changes an
 * item itself: taps on plus, minus and the check box hand the row's item to the listener given to
 * setOnAdapterListener, and a tap on the image opens a full-screen viewer.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageTypeShakeCarAdapter extends BaseAdapter {

    private Activity mContext;
    private List<LetaoManageTypeShakeCarVO> mList;

    public LetaoManageTypeShakeCarAdapter(Activity context,
                                          List<LetaoManageTypeShakeCarVO> list) {
        // The caller's list is kept by reference, not copied, so edits the caller makes to it
        // appear at the next bind.
        this.mContext = context;
        this.mList = list;
        // Both memory and disk caching are on, and RGB_565 uses 2 bytes per pixel instead of 4. A
        // failed load and a null or empty URL both end on the same no-image drawable.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    private DisplayImageOptions mOptions;

    @Override
    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LetaoManageTypeShakeCarVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a fresh view pays for inflation and findViewById; the holder saved in its tag lets
        // reused views skip both.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.listitem_letao_manage_type_shake_car, null);
            holder.tv_type = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_type));
            holder.cb_shake_car = ((CheckBox) convertView
                    .findViewById(R.id.cb_listitem_count_shake_car));
            holder.iv_head = ((ImageView) convertView
                    .findViewById(R.id.iv_listitem_count_shake_car));
            holder.tv_tilte = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_title));
            holder.tv_count = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_edit_shake_car_info_two_count));
            holder.tv_count_minus = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_edit_shake_car_info_two_count_minus));
            holder.tv_count_add = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_edit_shake_car_info_two_count_add));
            holder.tv_count_ci = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_count_ci));
            holder.tv_size = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_size));
            holder.tv_price = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_price));
            holder.tv_zbq = ((TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_zbq));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception thrown while binding stops filling this row, and the view is still
        // returned with whatever was set before the throw.
        try {
            final LetaoManageTypeShakeCarVO item = mList.get(position);

            // The tag on the image holds the URL last loaded into it, so a reused row already
            // showing the same URL is not reloaded or made to flicker. For example, a tag of
            // "a.jpg" and an item URL of "b.jpg" shows the placeholder first and then loads b.jpg.
            // A null URL always goes through the loader, which shows the no-image drawable.
            if (item.ImageUrl == null || !item.ImageUrl.equals(holder.iv_head.getTag())) {
                holder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.ImageUrl,
                        holder.iv_head, mOptions);
                holder.iv_head.setTag(item.ImageUrl);
            }
            // Only the exact string "1" counts as checked; "0", null or any other value unchecks
            // the box, which also clears state left over from a reused row.
            if ("1".equals(item.IsChecked)){
                holder.cb_shake_car.setChecked(true);
            }else {
                holder.cb_shake_car.setChecked(false);
            }
            holder.tv_tilte.setText(item.Name);
            holder.tv_count.setText(item.BuyNumber + "");
            holder.tv_size.setText(item.Size + "");
            holder.tv_price.setText(item.SalePrice + "");
            // "-1" blanks the label; any other value is wrapped, so a StartGold of "2" shows
            // "（2枚/次）".
            if ("-1".equals(item.StartGold)){
                holder.tv_count_ci.setText("");
            }else {
                holder.tv_count_ci.setText("（"+item.StartGold + "枚/次）");
            }
            // INVISIBLE rather than GONE keeps the warranty's space in the layout, so rows with
            // and without a warranty stay aligned.
            if (TextUtils.isEmpty(item.WarrantyPeriod)){
                holder.tv_zbq.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_zbq.setVisibility(View.VISIBLE);
                holder.tv_zbq.setText(item.WarrantyPeriod + "");
            }



            holder.iv_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty or null URL makes the tap do nothing.
                    if (!TextUtils.isEmpty(item.ImageUrl)) {
                        mContext.startActivity(new Intent(mContext ,ShowFullScreenImageActivity.class)
                                .putExtra("url", item.ImageUrl));
                        mContext.overridePendingTransition(R.anim.activity_slide_in_bottom,
                                R.anim.activity_standby);
                    }
                }
            });

            // Each bind attaches new listeners that capture this row's item, so a reused view
            // reports the item it currently shows, not the one it showed before.
            holder.tv_count_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemTwoCountAdd(item);
                }
            });
            holder.tv_count_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemTwoCountMinus(item);
                }
            });
            // Any checked-change listener is removed and the selection is reported only through
            // onClick, which setChecked does not fire, so the setChecked call above during binding
            // sends no callback to the listener.
            holder.cb_shake_car.setOnCheckedChangeListener(null);
            holder.cb_shake_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemTwoCheck(item);
                }
            });

            // Show the category header only on the first item of each category
            if (position == 0 || !item.CategoryName.equals(getItem(position - 1).CategoryName)) {
                // With category names A, A, B at positions 0 to 2, the header shows at 0 and 2 and
                // is hidden at 1.
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(item.CategoryName);
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Cached child views of one row, created once per inflated view.
     */
    private static class ViewHolder {
        TextView tv_type;
        CheckBox cb_shake_car;
        ImageView iv_head;
        TextView tv_tilte;
        TextView tv_count;
        TextView tv_count_minus;
        TextView tv_count_add;
        TextView tv_count_ci;
        TextView tv_size;
        TextView tv_price;
        TextView tv_zbq;
    }

    /**
     * Receives the three row actions; getView's click handlers call it without checking it, so it
     * is read at tap time and not at bind time.
     */
    private OnAdapterListener mListener;

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        void onItemTwoCountAdd(LetaoManageTypeShakeCarVO itemShakeCar);

        void onItemTwoCountMinus(LetaoManageTypeShakeCarVO itemShakeCar);

        void onItemTwoCheck(LetaoManageTypeShakeCarVO itemShakeCar);
    }

}
