/*
 * Lists the items of a money detail, each row showing a picture, name, currency-prefixed sale
 * price, freight text and bought quantity. Rows are inflated once with a view holder and rebound
 * on each getView call. Pictures load asynchronously through the shared ImageLoader with cache and
 * placeholder options built in the constructor.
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
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoManageMoneyDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoManageTypeShakeCarVO> mBeans;
    private LayoutInflater inflater;
    /**
     * Built once and reused for every row: memory and disk caching, RGB_565 decoding, and the
     * no-image drawable for empty URLs or failed loads.
     */
    private DisplayImageOptions mOptions;

    public LetaoManageMoneyDetailAdapter(Context context, List<LetaoManageTypeShakeCarVO> list) {
        this.mContext = context;
        this.mBeans = list;
        inflater = LayoutInflater.from(mContext);
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyDetailViewHolder mHolder;
        // New rows find their five widgets once and keep them in a holder stored as the tag;
        // recycled rows read the holder back.
        if (convertView == null) {
            mHolder = new MoneyDetailViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_manage_shake_car_manage_money_detail, parent, false);
            mHolder.iv_detail_pic = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_manage_shake_car_manage_money_detail);
            mHolder.tv_detail_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_detail_title);
            mHolder.tv_detail_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_detail_money);
            mHolder.tv_detail_fre = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_detail_fre);
            mHolder.tv_detail_number = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_money_detail_number);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MoneyDetailViewHolder) convertView.getTag();
        }
        try {
            LetaoManageTypeShakeCarVO moneyDetailVO = mBeans.get(position);
            // The picture's tag holds the URL last requested, so rebinding a recycled row to the
            // same URL keeps the current image. A different or null URL shows the news placeholder
            // first, starts a new load, then records the URL.
            if (moneyDetailVO.ImageUrl == null || !moneyDetailVO.ImageUrl.equals(mHolder.iv_detail_pic.getTag())) {
                mHolder.iv_detail_pic.setImageResource(R.drawable.ic_news_default_bg);
                ImageLoader.getInstance().displayImage(moneyDetailVO.ImageUrl, mHolder.iv_detail_pic, mOptions);
                mHolder.iv_detail_pic.setTag(moneyDetailVO.ImageUrl);
            }
            mHolder.tv_detail_title.setText(moneyDetailVO.Name);
            // The money_unit string resource is prepended to SalePrice, which is turned into text
            // by string concatenation.
            mHolder.tv_detail_money.setText(mContext.getString(R.string.money_unit) + moneyDetailVO.SalePrice);
            mHolder.tv_detail_fre.setText(moneyDetailVO.EquipmentFreightText);
            // The quantity is shown as "x" followed by the number, for example 3 gives "x3".
            mHolder.tv_detail_number.setText("x" + moneyDetailVO.BuyNumber);
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Holds the five row widgets so rebinding avoids repeated view lookups.
     */
    private class MoneyDetailViewHolder {
        ImageView iv_detail_pic;
        TextView tv_detail_title;
        TextView tv_detail_money;
        TextView tv_detail_fre;
        TextView tv_detail_number;
    }
}
