/*
 * Binds equipment records into list rows showing the ID, status text in a color given by the
 * record, picture, name, share ratio and module label, plus several optional actions. Row taps,
 * express lookup, the replace-module toggle, bind-code and copy-code each forward the row's record
 * to one OnAdapterClickListener. Each action is shown only when its field qualifies. Picture taps
 * open a full-screen viewer directly, without the listener. Views are recycled through
 * EquipmentViewHolder stored in the view tag, and the underline flags are set once at inflation.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageEquipmentVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * des: 设备
 */
public class LetaoManageEquipmentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. A null list gives a count of zero.
     */
    private List<LetaoManageEquipmentVO> mEquipmentBean;
    private LayoutInflater inflater;
    /**
     * The single receiver for all row actions except the picture tap. While it is null, those taps
     * do nothing.
     */
    private OnAdapterClickListener onAdapterClickListener;
    private DisplayImageOptions options;

    public LetaoManageEquipmentAdapter(Context mContext, List<LetaoManageEquipmentVO> shakeCarBeen) {
        this.mContext = mContext;
        this.mEquipmentBean = shakeCarBeen;
        this.inflater = LayoutInflater.from(mContext);

        // Built once and reused by every row: cached in memory and on disk, decoded as RGB_565,
        // with a default image for failed loads and empty URIs.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();
    }


    @Override
    public int getCount() {
        return mEquipmentBean == null ? 0 : mEquipmentBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mEquipmentBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        EquipmentViewHolder holder = null;
        // Inflation happens only for a null recycled view. Passing the parent with attachToRoot
        // false lets the row take layout parameters from the list without being added to it.
        if (view == null) {
            holder = new EquipmentViewHolder();
            view = inflater.inflate(R.layout.listitem_letao_manage_shake_car_manage_equipment, viewGroup, false);
            holder.rl_shake_car = (RelativeLayout) view.findViewById(R.id.rl_listitem_letao_manage_shake_car_manage_equipment);
            holder.tv_shake_car_number_title = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_equipment_number_title);
            holder.tv_shake_car_number = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_equipment_number);
            holder.tv_shake_car_state = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_state);
            holder.iv_shake_car_pic = (ImageView) view.findViewById(R.id.iv_listitem_letao_manage_shake_car_manage_pic);
            holder.tv_shake_car_name = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_title);
            holder.tv_shake_car_ratio = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_ratio);
            holder.tv_shake_car_module = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_module);
            holder.tv_shake_car_express = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_express);
            // The underline is added to the existing paint flags. It runs once at inflation, so
            // recycled views keep it.
            holder.tv_shake_car_express.setPaintFlags(holder.tv_shake_car_express.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.iv_shake_car_replace_module = (ImageView) view.findViewById(R.id.iv_listitem_letao_manage_shake_car_manage_replace_module);
            holder.tv_bind_code = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_bind_code);
            // OR-ing the flag keeps the view's existing paint flags and only adds the underline.
            holder.tv_bind_code.setPaintFlags(holder.tv_bind_code.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
            holder.tv_copy_mac_code= (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_copy_code);
            holder.tv_copy_mac_code.setPaintFlags(holder.tv_copy_mac_code.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
            view.setTag(holder);
        } else {
            holder = (EquipmentViewHolder) view.getTag();
        }

        try {
            // Each listener below captures this record, so a tap reports the item bound at the
            // time of the last getView for that view.
            final LetaoManageEquipmentVO equipmentVO = mEquipmentBean.get(i);

            // The equipment ID is set as-is.
            holder.tv_shake_car_number.setText(equipmentVO.EquipmentId);

            //设备状态
            if (!TextUtils.isEmpty(equipmentVO.StatusText)) {
                // Status text is set before the color, so an unparseable color still leaves the
                // text showing.
                holder.tv_shake_car_state.setText(equipmentVO.StatusText);
                // Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB" and throws on
                // anything it cannot parse.
                try {
                    holder.tv_shake_car_state.setTextColor(Color.parseColor(equipmentVO.StatusColor));
                } catch (Exception colorException) {
                    // An unparseable color keeps the current text color; the rest of the row still binds.
                }
            } else {
                // An empty status clears the text so a recycled row shows no earlier status.
                holder.tv_shake_car_state.setText("");
            }

            //加载设备图片
            ImageLoader.getInstance().displayImage(equipmentVO.PictureUrl, holder.iv_shake_car_pic, options);

            //设备名称
            holder.tv_shake_car_name.setText(equipmentVO.EquipmentName);

            //分成比例
            if (!TextUtils.isEmpty(equipmentVO.ShareRatio)) {
                // For example, ShareRatio "30" shows as "分成比例：30%". An empty ratio clears the
                // text.
                holder.tv_shake_car_ratio.setText("分成比例：" + equipmentVO.ShareRatio + "%");
            } else {
                holder.tv_shake_car_ratio.setText("");
            }

            //模块标题
            if (!TextUtils.isEmpty(equipmentVO.IsModule_Text)) {
                // The module label is shown only when its text is present; otherwise it is GONE
                // and takes no space.
                holder.tv_shake_car_module.setVisibility(View.VISIBLE);//模块显示
                holder.tv_shake_car_module.setText(equipmentVO.IsModule_Text);
            } else {
                holder.tv_shake_car_module.setVisibility(View.GONE);//模块隐藏
            }

            //编号选中状态
            if (1 == equipmentVO.isCheck) {
                // isCheck 1 marks the number title as selected. Any other value clears it, so a
                // recycled row does not keep an earlier selection.
                holder.tv_shake_car_number_title.setSelected(true);
            } else {
                holder.tv_shake_car_number_title.setSelected(false);
            }

            //大转盘编号
            if (1 == equipmentVO.Category) {
                // Category 1 selects the entertainment-equipment prefix. Every other value,
                // including 0, selects the big-wheel prefix.
                holder.tv_shake_car_number_title.setText("娱乐设备编号");
            } else {
                holder.tv_shake_car_number_title.setText("大转盘");
            }


            // 点整行
            holder.rl_shake_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onAdapterClickListener) {
                        // A tap anywhere on the row hands the record to itemClick.
                        onAdapterClickListener.itemClick(equipmentVO);
                    }
                }
            });

            // 查看大图
            holder.iv_shake_car_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen viewer opens only for a non-empty picture URL, passed under
                    // the "url" extra.
                    if (!TextUtils.isEmpty(equipmentVO.PictureUrl)) {
                        mContext.startActivity(new Intent(mContext, ShowFullScreenImageActivity.class)
                                .putExtra("url", equipmentVO.PictureUrl));
                    }
                }
            });

            // 查看物流
            if (!TextUtils.isEmpty(equipmentVO.ExpressNo)) {
                // The express link is shown and wired only when ExpressNo is non-empty; otherwise
                // it is hidden.
                holder.tv_shake_car_express.setVisibility(View.VISIBLE);
                holder.tv_shake_car_express.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onAdapterClickListener) {
                            onAdapterClickListener.itemCheckExpress(equipmentVO);
                        }
                    }
                });
            } else {
                holder.tv_shake_car_express.setVisibility(View.GONE);
            }

            // 运营状况
            if (3 == equipmentVO.IsAllowReplace) {
                // IsAllowReplace 3 hides the toggle. Any other value shows it: 1 draws it checked,
                // and other values draw it unchecked. A tap goes to itemReplaceModule without
                // changing the image here.
                holder.iv_shake_car_replace_module.setVisibility(View.GONE);
            } else {
                holder.iv_shake_car_replace_module.setVisibility(View.VISIBLE);
                if (1 == equipmentVO.IsAllowReplace) {
                    holder.iv_shake_car_replace_module
                            .setImageResource(R.drawable.ck_common_bule_checked);
                } else {
                    holder.iv_shake_car_replace_module
                            .setImageResource(R.drawable.ck_common_bule_nor);
                }
                holder.iv_shake_car_replace_module
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != onAdapterClickListener) {
                                    onAdapterClickListener.itemReplaceModule(equipmentVO);
                                }
                            }
                        });
            }

            //绑定二维码
            if (!TextUtils.isEmpty(equipmentVO.CodeButtonStatus) && !"0".equals(equipmentVO.CodeButtonStatus)) {
                //备注： 0 不显示按钮，1	扫码关联付款码，2 扫码关联设备，3 更换付款码
                if ("1".equals(equipmentVO.CodeButtonStatus)) {
                    // Following the note above, codes "1", "2" and "3" each select one label. The
                    // button is shown for any non-empty value other than "0".
                    holder.tv_bind_code.setText("扫码关联付款码");
                } else if ("2".equals(equipmentVO.CodeButtonStatus)) {
                    holder.tv_bind_code.setText("扫码关联设备");
                } else if ("3".equals(equipmentVO.CodeButtonStatus)) {
                    holder.tv_bind_code.setText("更换付款码");
                }
                holder.tv_bind_code.setVisibility(View.VISIBLE);//绑定二维码显示
                holder.tv_bind_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onAdapterClickListener) {
                            onAdapterClickListener.itemBindCode(equipmentVO);
                        }
                    }
                });
            } else {
                // A null, empty or "0" status hides the bind button.
                holder.tv_bind_code.setVisibility(View.GONE);//绑定二维码隐藏
            }


            // 付款码
            if(!TextUtils.isEmpty(equipmentVO.MacCode)){
                // The copy action appears only when MacCode is non-empty. The copying itself is
                // left to itemCopyMacCode.
                holder.tv_copy_mac_code.setVisibility(View.VISIBLE);//复制付款码显示
                holder.tv_copy_mac_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onAdapterClickListener) {
                            onAdapterClickListener.itemCopyMacCode(equipmentVO);
                        }
                    }
                });
            }else{
                holder.tv_copy_mac_code.setVisibility(View.GONE);//复制付款码隐藏
            }
        } catch (Exception e) {

        }
        // Returned even if binding threw midway, since exceptions in the block above are
        // discarded.
        return view;
    }

    /**
     * Caches the row's views, found once at inflation, so recycled rows skip findViewById.
     */
    private class EquipmentViewHolder {
        private RelativeLayout rl_shake_car;
        private TextView tv_shake_car_number_title; // 编号前缀，大转盘、娱乐设备编号
        private TextView tv_shake_car_number; //设备编号
        private TextView tv_shake_car_state; //运行状态
        private ImageView iv_shake_car_pic; // 设备图片
        private TextView tv_shake_car_name; //设备名称
        private TextView tv_shake_car_ratio; // 分成标签
        private TextView tv_shake_car_module; //模块标题

        private TextView tv_shake_car_express; //物流
        private ImageView iv_shake_car_replace_module; //运营状况、权限
        private TextView tv_bind_code;// 关联二维码
        private TextView tv_copy_mac_code;// 复制付款码
    }

    /**
     * The listener is read at click time, so replacing it affects taps on rows that are already
     * bound.
     */
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Each method receives the record bound to the tapped row, as captured during getView.
     */
    public interface OnAdapterClickListener {
        /**
         * item点击事件
         */
        void itemClick(LetaoManageEquipmentVO equipmentVO);

        /**
         * item查看物流
         */
        void itemCheckExpress(LetaoManageEquipmentVO equipmentVO);

        /**
         * item替换模块
         */
        void itemReplaceModule(LetaoManageEquipmentVO equipmentVO);


        /**
         * item绑定二维码
         */
        void itemBindCode(LetaoManageEquipmentVO equipmentVO);

        /**
         * item复制付款码
         */
        void itemCopyMacCode(LetaoManageEquipmentVO equipmentVO);
    }
}
