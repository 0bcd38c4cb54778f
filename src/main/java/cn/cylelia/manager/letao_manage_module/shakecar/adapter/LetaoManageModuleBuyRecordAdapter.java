/*
 * Binds a list of purchase records to reusable list rows, each showing a picture, title, basics
 * text, freight text, quantity, order and express numbers, buy time and consignee contact details.
 * getView builds a view holder once per inflated row and rebinds its widgets on every call, so row
 * state must be reset or overwritten on each bind. Pictures are loaded asynchronously through the
 * shared ImageLoader using options built once in the constructor. A copy control in each row
 * reports its record to the optional OnAdapterClickListener, which callers register through
 * setOnAdapterClickListener.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageModuleBuyRecordVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageModuleBuyRecordAdapter extends BaseAdapter {

    /**
     * Backing rows, kept by reference from the constructor; a null list is shown as zero rows.
     */
    private List<LetaoManageModuleBuyRecordVO.ItemBean> moduleBuyRecordVOs;
    private OnAdapterClickListener onAdapterClickListener;
    private LayoutInflater inflater;
    private Context mContext;
    private DisplayImageOptions mOptions;
    /**
     * Display mode passed in at construction and fixed for the adapter's life; only the value "3"
     * changes how the quantity is shown.
     */
    private String mType;

    public LetaoManageModuleBuyRecordAdapter(Context context, List<LetaoManageModuleBuyRecordVO.ItemBean> moduleBuyRecordVOs, String type) {
        mType = type;
        this.mContext = context;
        this.moduleBuyRecordVOs = moduleBuyRecordVOs;
        this.inflater = LayoutInflater.from(mContext);
        // One options object shared by every row: images are cached in memory and on disk, decoded
        // as RGB_565, and the no-image drawable is shown when the URL is empty or loading fails.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list view shows no rows rather than failing.
        return moduleBuyRecordVOs == null ? 0 : moduleBuyRecordVOs.size();
    }

    @Override
    public Object getItem(int position) {
        return moduleBuyRecordVOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleBuyRecordViewHolder mHolder;
        // A fresh row looks up all twelve widgets once and stores them in a holder tag; recycled
        // rows reuse that holder instead of searching the tree again.
        if (convertView == null) {
            mHolder = new ModuleBuyRecordViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_manage_module_buy_record, parent, false);
            mHolder.iv_module_pic = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_manage_module_buy_record_pic);
            mHolder.tv_module_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_title);
            mHolder.tv_module_price = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_price);
            mHolder.tv_module_fre = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_fre);
            mHolder.tv_module_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_number);
            mHolder.tv_module_order_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_order_number);
            mHolder.tv_module_fre_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_fre_number);
            mHolder.tv_module_copy = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_fre_copy);
            mHolder.tv_module_buy_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_buy_time);
            mHolder.tv_module_contacts_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_contacts_name);
            mHolder.tv_module_contacts_phone = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_contacts_phone);
            mHolder.tv_module_contacts_addres = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_module_buy_record_location_address);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ModuleBuyRecordViewHolder) convertView.getTag();
        }
        try {
            final LetaoManageModuleBuyRecordVO.ItemBean recordVO = moduleBuyRecordVOs.get(position);
            // The view's tag remembers the URL last requested, so a recycled row already showing
            // the same picture skips the reload and does not flash. For example, a row tagged
            // "a.jpg" bound again to "a.jpg" keeps its image, while one bound to "b.jpg" first
            // shows the news placeholder and then starts a new load. A null URL always goes down
            // the load path.
            if (recordVO.ImageUrl == null || !recordVO.ImageUrl.equals(mHolder.iv_module_pic.getTag())) {
                mHolder.iv_module_pic.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(recordVO.ImageUrl, mHolder.iv_module_pic, mOptions);
                mHolder.iv_module_pic.setTag(recordVO.ImageUrl);
            }
            mHolder.tv_module_title.setText(recordVO.Name);
            mHolder.tv_module_price.setText(recordVO.EquipmentBasics);
            mHolder.tv_module_fre.setText(recordVO.EquipmentFreightText);
            // In mode "3" a zero quantity hides the count and any other quantity shows it as "x"
            // plus the number, for example 2 gives "x2". Visibility is set in both branches
            // because a recycled row may have been hidden by an earlier record.
            if ("3".equals(mType)) {
                if (recordVO.BuyNumber == 0) {
                    mHolder.tv_module_number.setVisibility(View.GONE);
                } else {
                    mHolder.tv_module_number.setVisibility(View.VISIBLE);
                    mHolder.tv_module_number.setText("x" + recordVO.BuyNumber);
                }
            } else {
                // Outside mode "3" the count is always written, so zero is shown as "x0" and
                // visibility is left as the layout sets it.
                mHolder.tv_module_number.setText("x" + recordVO.BuyNumber);
            }
            mHolder.tv_module_order_number.setText(recordVO.PayOrderCode);
            mHolder.tv_module_fre_number.setText(recordVO.ExpressNo);
            mHolder.tv_module_buy_time.setText(recordVO.CreateTime);
            mHolder.tv_module_contacts_name.setText(recordVO.Consignee);
            mHolder.tv_module_contacts_phone.setText(recordVO.Phone);
            mHolder.tv_module_contacts_addres.setText(recordVO.AddressInfo);
            // The listener is replaced on every bind, so a recycled row reports the record it
            // shows now, not the one it was first built for. The listener field is read at click
            // time, so a listener registered after binding still gets the click.
            mHolder.tv_module_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdapterClickListener != null) {
                        onAdapterClickListener.itemClick(recordVO);
                    }
                }
            });
        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * May be called before or after the list is shown, because clicks read this field when they
     * happen; passing null silences clicks.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Callback for the copy control, given the record of the row that was tapped.
     */
    public interface OnAdapterClickListener {
        void itemClick(LetaoManageModuleBuyRecordVO.ItemBean itemBean);
    }

    /**
     * Caches one row's widgets so getView can rebind them without repeated findViewById calls.
     */
    private static class ModuleBuyRecordViewHolder {
        ImageView iv_module_pic;
        TextView tv_module_title;
        TextView tv_module_price;
        TextView tv_module_fre;
        TextView tv_module_number;
        TextView tv_module_order_number;
        TextView tv_module_fre_number;
        TextView tv_module_copy;
        TextView tv_module_buy_time;
        TextView tv_module_contacts_name;
        TextView tv_module_contacts_phone;
        TextView tv_module_contacts_addres;
    }
}
