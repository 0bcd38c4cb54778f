/*
 * Lists equipment items with a thumbnail, a checkbox, a title, a code, and an optional phone and
 * address. Tapping the row or the checkbox passes the item to the listener. The checkbox only
 * mirrors IsChecked at bind time; it keeps no selection of its own. Tapping the thumbnail opens
 * the full-screen image screen with a slide-in animation. A fromType of 1 hides the checkbox on
 * every row.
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
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageCountShakeCarVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageCountShakeCarAdapter extends BaseAdapter {
    private Activity mContext;
    private List<LetaoManageCountShakeCarVO> mList;
    private DisplayImageOptions mOptions;
    /**
     * Read only when a row view is first inflated; it is fixed per adapter, so reused views stay
     * consistent.
     */
    private int mFromType;// 1 隐藏勾选框

    public LetaoManageCountShakeCarAdapter(Activity context, List<LetaoManageCountShakeCarVO> list,
                                           int fromType) {
        this.mContext = context;
        this.mList = list;
        this.mFromType = fromType;
        // Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of
        // ARGB_8888's 4. A failed load or an empty URI both show the no-image drawable.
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
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnAdapterListener {
        void onItemCheck(LetaoManageCountShakeCarVO equipment);
    }

    /**
     * Not null-checked in the click handlers, so it must be set before the user can tap a row or
     * checkbox.
     */
    private OnAdapterListener mListener;

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the holder is filled and tagged once per new view.
            convertView = View.inflate(mContext, R.layout.listitem_letao_manage_count_shake_car,
                    null);
            holder.cb_shake_car = (CheckBox) convertView
                    .findViewById(R.id.cb_listitem_count_shake_car);
            holder.iv_head = (ImageView) convertView
                    .findViewById(R.id.iv_listitem_count_shake_car);
            holder.tv_tilte = (TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_title);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_listitem_count_shake_car_number);
            holder.tv_phone = (TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_phone);
            holder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_address);

            if (1 == mFromType) {
                holder.cb_shake_car.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoManageCountShakeCarVO item = mList.get(position);

            // The view's tag remembers the URL last loaded, so a reused view showing the same
            // image is not cleared and reloaded. A null ImageUrl is always loaded, so the empty-URI
            // placeholder is shown.
            if (item.ImageUrl == null || !item.ImageUrl.equals(holder.iv_head.getTag())) {
                // Resetting to the default background first stops a reused view from briefly
                // showing the previous row's image while the new one loads.
                holder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.ImageUrl, holder.iv_head, mOptions);

                // This tag belongs to the ImageView and holds the URL, which is separate from
                // convertView's tag that holds the holder.
                holder.iv_head.setTag(item.ImageUrl);
            }

            //状态
            if ("1".equals(item.IsChecked)) {
                holder.cb_shake_car.setChecked(true);
            } else {
                holder.cb_shake_car.setChecked(false);
            }
            holder.tv_tilte.setText(item.TypeName);
            // Plain concatenation: Code "A12" shows as "编号A12", and a null Code shows as "编号null".
            holder.tv_num.setText("编号" + item.Code);
            if (!TextUtils.isEmpty(item.Phone)) {
                holder.tv_phone.setVisibility(View.VISIBLE);
                holder.tv_phone.setText(item.Phone);
            } else {
                holder.tv_phone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.AddressInfo)) {
                holder.tv_address.setVisibility(View.VISIBLE);
                holder.tv_address.setText(item.AddressInfo);
            } else {
                holder.tv_address.setVisibility(View.GONE);
            }
            holder.iv_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A null or empty ImageUrl has no image to show full screen.
                    if (TextUtils.isEmpty(item.ImageUrl)) {
                        return;
                    }
                    mContext.startActivity(new Intent(mContext,
                            ShowFullScreenImageActivity.class).putExtra("url", item.ImageUrl));
                    mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                }
            });
            // Selection is reported through the click listeners below, not through checked-change
            // events, so the setChecked call above triggers no callback.
            holder.cb_shake_car.setOnCheckedChangeListener(null);
            // The checkbox and the whole row report the same item, so both taps have the same
            // effect.
            holder.cb_shake_car.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onItemCheck(item);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onItemCheck(item);
                }
            });
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Caches a row's checkbox, thumbnail and four text views.
     */
    private static class ViewHolder {
        CheckBox cb_shake_car;
        ImageView iv_head;
        TextView tv_tilte, tv_num, tv_phone, tv_address;
    }
}
