/*
 * Shows an editable list of purchasable items, each with a thumbnail, a name, a price and a buy
 * count with minus, edit and add controls. It also fills a FlowLayout of module types through a
 * nested LetaoManageModuleTypeAdapter. The adapter never changes counts itself. Every control
 * forwards to the listener, which is expected to update the items and refresh the list. A fromType
 * of "4" hides the count controls. Thumbnail taps open the full-screen image screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageModuleTypeVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.letao_manage_module.shakecar.view.FlowLayout;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageEditModuleInfoAdapter extends BaseAdapter {
    private Activity mContext;
    private List<LetaoManageTypeShakeCarVO> mList;
    private DisplayImageOptions mOptions;
    /**
     * Compared with "4" on every bind to decide whether the count controls are shown.
     */
    private String mFromType;

    public LetaoManageEditModuleInfoAdapter(Activity context, List<LetaoManageTypeShakeCarVO> list,String fromType) {
        this.mContext = context;
        this.mList = list;
        // Images are cached in memory and on disk, use the 2-byte RGB_565 format, and fall back to
        // the no-image drawable on failure or an empty URL.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default)
                .build();
        mFromType = fromType;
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

    /**
     * The three count callbacks receive the row's item. onItemModuleType receives only the Value
     * of the tapped module-type entry, not the row it came from.
     */
    public interface OnAdapterListener {
        void onItemModuleCountMinus(LetaoManageTypeShakeCarVO item);
        void onItemModuleCountEdit(LetaoManageTypeShakeCarVO item);
        void onItemModuleCountAdd(LetaoManageTypeShakeCarVO item);
        void onItemModuleType(String id);
    }

    /**
     * Not null-checked in any handler, so it must be set before the user taps a control or a
     * module type.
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
            convertView = View.inflate(mContext, R.layout.listitem_letao_manage_edit_module_info,
                    null);
            holder.iv_head = (ImageView) convertView
                    .findViewById(R.id.iv_listitem_count_shake_car);
            holder.tv_tilte = (TextView) convertView
                    .findViewById(R.id.tv_listitem_count_shake_car_title);
            holder.rl_count_content = (RelativeLayout) convertView.findViewById(R.id.rl_listitem_edit_shake_car_info_count_content);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_listitem_edit_shake_car_info_two_count);
            holder.tv_count_minus = (TextView) convertView.findViewById(R.id.tv_listitem_edit_shake_car_info_two_count_minus);
            holder.tv_count_add = (TextView) convertView.findViewById(R.id.tv_listitem_edit_shake_car_info_two_count_add);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_listitem_count_shake_car_price);
            holder.layout_mould_type = (FlowLayout) convertView.findViewById(R.id.layout_listitem_count_shake_car_mould_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final LetaoManageTypeShakeCarVO item = mList.get(position);
            // The tag remembers the URL last loaded, so reused views showing the same image skip
            // the reload. A null ImageUrl always reloads, which shows the empty-URL image.
            if (item.ImageUrl == null || !item.ImageUrl.equals(holder.iv_head.getTag())) {
                holder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(item.ImageUrl, holder.iv_head, mOptions);
                holder.iv_head.setTag(item.ImageUrl);
            }
            holder.tv_tilte.setText(item.Name);
            // Concatenating with "" turns BuyNumber into text whatever its type. A bare int passed
            // to setText would be read as a string resource id.
            holder.tv_count.setText(""+item.BuyNumber);
            // For example, a SalePrice of 9.9 shows as "¥9.9", and a null price shows as "¥null".
            holder.tv_price.setText("¥"+item.SalePrice);
            holder.iv_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.ImageUrl)) {
                        return;
                    }
                    mContext.startActivity(new Intent(mContext,
                            ShowFullScreenImageActivity.class).putExtra("url", item.ImageUrl));
                    mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                }
            });
            // Each count listener is replaced on every bind so it reports this row's item, not the
            // one the reused view showed before.
            holder.tv_count_add.setOnClickListener(new View.OnClickListener() {//+按钮
                public void onClick(View v) {
                    mListener.onItemModuleCountAdd(item);
                }
            });
            holder.tv_count_minus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onItemModuleCountMinus(item);
                }
            });
            // Tapping the number itself asks the listener to edit the count directly.
            holder.tv_count.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mListener.onItemModuleCountEdit(item);
                }
            });
            // A fresh nested adapter is built on every bind, so a reused FlowLayout always shows
            // this row's module types.
            if (item.ModuleTypeList != null && item.ModuleTypeList.size() > 0) {
                holder.layout_mould_type.setVisibility(View.VISIBLE);
                LetaoManageModuleTypeAdapter moduleTypeAdapter = new LetaoManageModuleTypeAdapter(mContext,item.ModuleTypeList);
                holder.layout_mould_type.setAdapter(moduleTypeAdapter);
                holder.layout_mould_type.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void onSkuItemClick(int position, Object data) {
                        LetaoManageModuleTypeVO vo = (LetaoManageModuleTypeVO) data;
                        mListener.onItemModuleType(vo.Value);
                    }
                });
            } else {
                // INVISIBLE, not GONE, keeps the flow layout's space, so rows without module types
                // keep the same layout.
                holder.layout_mould_type.setVisibility(View.INVISIBLE);
            }

            //（不可编辑）去掉加减
            if (!TextUtils.isEmpty(mFromType) && "4".equals(mFromType)) {
                holder.rl_count_content.setVisibility(View.GONE);
            } else {
                holder.rl_count_content.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Caches a row's views, including the count controls container and the module-type flow
     * layout.
     */
    private static class ViewHolder {
        RelativeLayout rl_count_content;
        ImageView iv_head;
        TextView tv_tilte, tv_count, tv_count_minus, tv_count_add,tv_price;
        FlowLayout layout_mould_type;
    }
}
