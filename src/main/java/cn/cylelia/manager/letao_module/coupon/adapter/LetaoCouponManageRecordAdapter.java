/*
 * Binds a read-only list of records, one row per LetaoCouponManageListVO, showing nickname,
 * mobile, coupon name and apply date. Rows are recycled through a holder stored as the view tag.
 * Each field is copied straight from the VO into its TextView, with no formatting and no click
 * handling.
 */
package cn.cylelia.manager.letao_module.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponManageListVO;

import java.util.List;

public class LetaoCouponManageRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount treats a null list as empty.
     */
    private List<LetaoCouponManageListVO> moduleBuyRecordVOs;
    private LayoutInflater inflater;
    
    public LetaoCouponManageRecordAdapter(Context mContext, List<LetaoCouponManageListVO> moduleBuyRecordVOs) {
        this.mContext = mContext;
        this.moduleBuyRecordVOs = moduleBuyRecordVOs;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder mViewHodler;
        // No recycled row is available, so one is inflated without attaching it to parent, and its
        // four text views are cached in a holder set as the tag.
        if (convertView == null) {
            mViewHodler = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_coupon_manage_write_off_record, parent, false);
            mViewHodler.tv_record_user_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_record_user_name);
            mViewHodler.tv_record_phone = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_record_phone);
            mViewHodler.tv_record_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_record_coupon_title);
            mViewHodler.tv_record_time = (TextView) convertView.findViewById(R.id.tv_listitem_letao_coupon_manage_record_time);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (RecordViewHolder) convertView.getTag();
        }

        try {
            // All four fields are written on every bind, and a null value shows as empty text, so
            // a recycled row never keeps the previous record's values.
            LetaoCouponManageListVO vo = moduleBuyRecordVOs.get(position);
            mViewHodler.tv_record_user_name.setText(vo.NickName);
            mViewHodler.tv_record_phone.setText(vo.Mobile);
            mViewHodler.tv_record_title.setText(vo.CouponName);
            mViewHodler.tv_record_time.setText(vo.ApplyDate);

        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Caches the row's text views so findViewById runs once per inflated row.
     */
    private static class RecordViewHolder {
        TextView tv_record_user_name;
        TextView tv_record_phone;
        TextView tv_record_title;
        TextView tv_record_time;
    }


}
