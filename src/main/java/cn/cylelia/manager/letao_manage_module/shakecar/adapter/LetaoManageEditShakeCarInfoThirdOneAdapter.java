/*
 * Binds shake car records into list rows like the plain edit adapter, but hides the phone and
 * address lines when they are empty and shows a section title above the first row only. Rows are
 * recycled through a ViewHolder in the view tag, images load asynchronously with shared Universal
 * Image Loader options, and tapping an image opens it full screen. Each bind sets every visibility
 * explicitly, because a recycled row otherwise keeps the state left by the record it showed
 * before.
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
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageCountShakeCarVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageEditShakeCarInfoThirdOneAdapter extends BaseAdapter {

    private Activity mContext;
    private List<LetaoManageCountShakeCarVO> mList;
    private OnAdapterListener mListener;
    private DisplayImageOptions mOptions;

    public LetaoManageEditShakeCarInfoThirdOneAdapter(Activity context, List<LetaoManageCountShakeCarVO> list) {
        this.mContext = context;
        this.mList = list;
        // Built once and shared by all rows: memory and disk caching, RGB_565 decoding to halve
        // bitmap memory, and the default no-image drawable for failed loads or empty URLs.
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

    @Override
    public Object getItem(int position) {
        // The list view calls this only for positions below getCount, so the list is non-null
        // here.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Views are inflated and looked up once per new row; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listitem_letao_manage_edit_shake_car_info_third_one, null);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_listitem_count_shake_car);
            viewHolder.tv_big_tilte = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_big_title);
            viewHolder.tv_tilte = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_title);
            viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_number);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_phone);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_listitem_count_shake_car_address);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            final LetaoManageCountShakeCarVO item = mList.get(position);
            // The URL stored in the tag avoids reloading a recycled row that already shows the
            // same image. A null URL never matches and always goes through the loader, which then
            // shows the empty-URI drawable.
            if (item.ImageUrl == null || !item.ImageUrl.equals(viewHolder.iv_head.getTag())) {
                // Clears the old picture before the asynchronous load replaces it.
                viewHolder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.ImageUrl, viewHolder.iv_head, mOptions);
                viewHolder.iv_head.setTag(item.ImageUrl);
            }
            viewHolder.tv_tilte.setText(item.TypeName);
            viewHolder.tv_num.setText("编号" + item.Code);

            // An empty or null phone uses GONE, so the line takes no space and the lines below it
            // move up. For example, a record with an address but no phone shows the address
            // directly under the code.
            if (!TextUtils.isEmpty(item.Phone)) {
                viewHolder.tv_phone.setVisibility(View.VISIBLE);
                viewHolder.tv_phone.setText(item.Phone);
            }else{
                viewHolder.tv_phone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.AddressInfo)) {
                viewHolder.tv_address.setVisibility(View.VISIBLE);
                viewHolder.tv_address.setText(item.AddressInfo);
            } else {
                viewHolder.tv_address.setVisibility(View.GONE);
            }


            // Reassigned on each bind so the click opens the image of the record now in this row.
            viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without an image URL ignore taps.
                    if (!TextUtils.isEmpty(item.ImageUrl)) {
                        mContext.startActivity(new Intent(mContext, ShowFullScreenImageActivity.class).putExtra("url", item.ImageUrl));
                        mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                    }
                }
            });

            // The big title's text comes from the row layout, and only its visibility is decided
            // here. It appears above the first row and is hidden on every row further down,
            // including recycled ones.
            if(position==0){
                viewHolder.tv_big_tilte.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_big_tilte.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
        return view;
    }

    private static class ViewHolder {
        TextView tv_big_tilte;
        ImageView iv_head;
        TextView tv_tilte;
        TextView tv_num;
        TextView tv_phone;
        TextView tv_address;
    }

    public interface OnAdapterListener {
        void onItemOneCheck(LetaoManageCountShakeCarVO item);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }
}
