/*
 * Binds a list of ride-device records to list rows, choosing one of two layouts per item from its
 * Type field. getView inflates or recycles a row, caches its child views in a ViewHolder, then
 * passes the holder to setXnyxjInfo for Type 3 or to setShakeCarInfo for every other Type.
 * setShakeCarInfo sets visibility, text and click handlers from the item's fields and from the
 * assistant flag read once in the constructor. Some clicks start activities directly on the
 * hosting Activity, while others go to the OnAdapterListener the host registers through
 * setOnAdapterListener.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManageVO.MyKidRideListBean;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWeChatSallActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.LetaoWinUserListActivity;
import cn.cylelia.manager.letao_module.shakecar.ui.SellSetActivity;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The host passes in the Activity and the list. The list is stored by reference, so edits the
 * caller makes to it appear after the adapter's data is refreshed.
 */
public class LetaoShakeCarManageMyCarAdapter extends BaseAdapter {

    /**
     * An Activity is kept, not just a Context, because the image click also calls
     * overridePendingTransition, which only an Activity has.
     */
    private Activity mContext;
    private DisplayImageOptions mOptions;
    private List<MyKidRideListBean> mList;
    /**
     * The value is read once in the constructor. Only the exact string "1" selects the assistant
     * branch in setShakeCarInfo, so any other value, empty included, gets the owner branch.
     */
    private String mIsAssistant;//是否是店长助手
    /**
     * Receives the clicks that need the host's help. Only the custom-coin click checks it for
     * null; every other delegated click calls it directly, so the host should register it before
     * rows can be clicked.
     */
    private OnAdapterListener mListener;

    public LetaoShakeCarManageMyCarAdapter(Activity context, List<MyKidRideListBean> list) {
        this.mIsAssistant = SharePre.getInstance(mContext).getValue("is_assistant", "");
        this.mContext = context;
        this.mList = list;

        // Loaded images are cached in memory and on disk and decoded as RGB_565, which uses 2
        // bytes per pixel instead of 4 for ARGB_8888. The default drawable replaces any image that
        // fails to load or has an empty URI.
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
        // A null list is treated as empty and gives zero rows instead of throwing.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard, but the widget only asks for positions below
        // getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list is reordered
        // or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A row is inflated only when the widget has no recycled view to offer. Both content
        // groups exist in every row, and only their visibility changes later.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout params come from the list
            // widget, not from the item XML's root.
            view = View.inflate(mContext, R.layout.listitem_letao_shake_car_manage_my_car, null);
            holder.rl_car_content = (RelativeLayout) view.findViewById(R.id.rl_manage_my_car_content);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_listitem_shake_car_manage_my_car_head);
            holder.tv_tilte = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_title);
            holder.tv_tilte_tips = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_title_tips);
            holder.tv_refresh_code = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_refresh_code);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_status);
            holder.tv_car_code = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_code);
            holder.tv_car_code_scan_btn = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_code_scan_btn);
            holder.tv_coin = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_coin);
            holder.tv_pay_code = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_pay_code);
            holder.tv_pay_code_scan_btn = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_pay_code_scan_btn);
            // The underline is added to the existing paint flags of these two views.
            holder.tv_car_code_scan_btn.setPaintFlags(holder.tv_car_code_scan_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.tv_pay_code_scan_btn.setPaintFlags(holder.tv_pay_code_scan_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.tv_wlcx = (TextView) view.findViewById(R.id.tv_listitem_my_car_wlcx);
            holder.tv_wxyx = (TextView) view.findViewById(R.id.tv_listitem_my_car_wxyx);
            holder.tv_zbq = (TextView) view.findViewById(R.id.tv_listitem_my_car_zbq);
            holder.tv_kc = (TextView) view.findViewById(R.id.tv_listitem_my_car_kc);
            holder.tv_custom_coin = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_custom_my_car_coin);
            holder.tv_zjyh = (TextView) view.findViewById(R.id.tv_listitem_my_car_zjyh);
            holder.tv_jx = (TextView) view.findViewById(R.id.tv_listitem_my_car_jx);
            holder.tv_copy_recharge = (TextView) view.findViewById(R.id.tv_listitem_my_car_copy_recharge);
            holder.tv_dzp_help = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_car_dzp_help);
            holder.tv_dzp_help.setPaintFlags(holder.tv_dzp_help.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            holder.rl_xnyxj_content = (RelativeLayout) view.findViewById(R.id.rl_manage_my_xnyxj_content);
            holder.iv_xnyxj_head = (ImageView) view.findViewById(R.id.iv_listitem_shake_car_manage_my_xnyxj_head);
            holder.tv_xnyxj_tilte = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_xnyxj_title);
            holder.tv_xnyxj_num = (TextView) view.findViewById(R.id.tv_listitem_shake_car_manage_my_xnyxj_num);
            // Storing the holder as the tag lets recycled rows skip every findViewById lookup on
            // later bindings.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Any exception during binding is logged and both containers are hidden, so the row never
        // shows a mix of the new item and whatever the recycled view held.
        try {
            //摇车或选拼摇车
            final MyKidRideListBean item = mList.get(position);
            // Only Type 3 gets the compact layout. Type 4, for example, still goes to
            // setShakeCarInfo, which then shows its prize controls.
            if (3 == item.Type) {//选拼摇机界面
                holder.rl_car_content.setVisibility(View.GONE);
                holder.rl_xnyxj_content.setVisibility(View.VISIBLE);
                setXnyxjInfo(holder, item);
            } else {
                holder.rl_car_content.setVisibility(View.VISIBLE);
                holder.rl_xnyxj_content.setVisibility(View.GONE);
                setShakeCarInfo(holder, item);
            }
        } catch (Exception e) {
            // After logging, the handler hides both containers, so the failed row shows empty
            // instead of half-bound content.
            Log.e("LetaoShakeCarManageMyCarAdapter", "bind failed at position " + position, e);
            holder.rl_car_content.setVisibility(View.GONE);
            holder.rl_xnyxj_content.setVisibility(View.GONE);
        }
        return view;
    }

    //摇车界面
    private void setShakeCarInfo(ViewHolder holder, final MyKidRideListBean item) {

        //头像＋标题
        holder.iv_head.setImageResource(R.drawable.ic_news_default_bg);
        // The image loads asynchronously with mOptions. The explicit placeholder set just above
        // means a recycled row does not keep showing the previous item's picture while the new one
        // loads.
        ImageLoader.getInstance().displayImage(item.PictureUrl, holder.iv_head, mOptions);
        holder.tv_tilte.setText(item.EquipmentName);
        // Concatenating with an empty string makes setText receive a String whatever type the
        // field has.
        holder.tv_tilte_tips.setText(item.DeviceBelong + "");
        holder.tv_status.setText(item.StatusText);
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // text it cannot read, such as "red1". Both that case and an empty value fall back to grey
        // #666666.
        if (!TextUtils.isEmpty(item.StatusColor)) {
            try {
                holder.tv_status.setTextColor(Color.parseColor(item.StatusColor));
            } catch (IllegalArgumentException e) {
                holder.tv_status.setTextColor(Color.parseColor("#666666"));
            }
        } else {
            holder.tv_status.setTextColor(Color.parseColor("#666666"));
        }
        //摇币个数
        if (TextUtils.isEmpty(item.CostCoins)) {
            // The coin count is shown only when CostCoins has text, so an empty value hides the
            // field instead of showing a blank label.
            holder.tv_coin.setVisibility(View.GONE);
        } else {
            holder.tv_coin.setVisibility(View.VISIBLE);
            holder.tv_coin.setText(item.CostCoins);
        }
        //点击查看图片
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a row with no picture URL does nothing.
                if (!TextUtils.isEmpty(item.PictureUrl)) {
                    mContext.startActivity(new Intent(mContext, ShowFullScreenImageActivity.class)
                            .putExtra("url", item.PictureUrl));
                    // The slide-in animation is applied right after startActivity so it affects
                    // the screen that was just launched.
                    mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                }
            }
        });

        //质保期
        if (TextUtils.isEmpty(item.Warranty)) {
            // Warranty follows the same rule: hidden when empty, shown as text otherwise.
            holder.tv_zbq.setVisibility(View.GONE);
        } else {
            holder.tv_zbq.setVisibility(View.VISIBLE);
            holder.tv_zbq.setText(item.Warranty + "");
        }
        //物流查询
        if (TextUtils.isEmpty(item.ExpressNo)) {
            // The express-query entry appears only when an express number exists; the lookup
            // itself is left to the host.
            holder.tv_wlcx.setVisibility(View.GONE);
        } else {
            holder.tv_wlcx.setVisibility(View.VISIBLE);
            holder.tv_wlcx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemExpress(item);
                }
            });
        }
        //微信营销
        if (1 != item.MarketingSetting) {
            // Marketing is offered only when MarketingSetting is exactly 1; 0, 2 and every other
            // value hide it.
            holder.tv_wxyx.setVisibility(View.GONE);
        } else {
            holder.tv_wxyx.setVisibility(View.VISIBLE);
            holder.tv_wxyx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an EquipmentId the click only shows a toast. With one,
                    // dzpMarketChannel 1 opens SellSetActivity keyed by MacCode, and any other
                    // value opens LetaoWeChatSallActivity keyed by PaymentCode.
                    if (TextUtils.isEmpty(item.EquipmentId)) {
                        ToastUtil.showText(mContext, "请先关联大转盘");
                    } else {
                        if (1 == item.dzpMarketChannel) {
                            mContext.startActivity(new Intent(mContext, SellSetActivity.class)
                                    .putExtra("MacCode", item.MacCode));
                        } else {
                            mContext.startActivity(new Intent(mContext, LetaoWeChatSallActivity.class)
                                    .putExtra("PayCode", item.PaymentCode));
                        }
                    }
                }
            });
        }
        //刷新二维码
        if (TextUtils.isEmpty(item.OfflineUrl)) {
            // The refresh-code entry depends on OfflineUrl being present, but the refresh itself
            // is done by the host.
            holder.tv_refresh_code.setVisibility(View.GONE);
        } else {
            holder.tv_refresh_code.setVisibility(View.VISIBLE);
            holder.tv_refresh_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemRefreshCode(item);
                }
            });
        }

        //VirtualDZPButton等于0，不显示按钮； 等于1显示复制链接按钮； 等于2显示续费按钮
        if (1 == item.VirtualDZPButton) {
            // Values 1 and 2 call the same listener method and differ only in the label, so the
            // host must read item.VirtualDZPButton to tell copy from renew.
            holder.tv_copy_recharge.setVisibility(View.VISIBLE);
            holder.tv_copy_recharge.setText("复制链接");
            holder.tv_copy_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemDzpCopyRecharge(item);
                }
            });
        } else if (2 == item.VirtualDZPButton) {
            holder.tv_copy_recharge.setVisibility(View.VISIBLE);
            holder.tv_copy_recharge.setText("续费");
            holder.tv_copy_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemDzpCopyRecharge(item);
                }
            });
        } else {
            holder.tv_copy_recharge.setVisibility(View.GONE);
        }

        //跳转到定制大转盘帮助文档中心
        if (TextUtils.isEmpty(item.DZPHelpUrl)) {
            // The help link is hidden when there is no URL; otherwise it opens that URL in the
            // in-app web page activity.
            holder.tv_dzp_help.setVisibility(View.GONE);
        } else {
            holder.tv_dzp_help.setVisibility(View.VISIBLE);
            holder.tv_dzp_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, LetaoWebSiteActivity.class)
                            .putExtra("url", item.DZPHelpUrl));
                }
            });
        }

        // Assistant mode shows device and payment codes without scan labels, and it never shows
        // the custom-coin button.
        if (!TextUtils.isEmpty(mIsAssistant) && "1".equals(mIsAssistant)) {//是店长助手
            holder.tv_custom_coin.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.EquipmentId)) {
                holder.tv_car_code.setText("");
                holder.tv_car_code_scan_btn.setText("");
            } else {
                holder.tv_car_code.setText("设备编号:" + item.EquipmentId);
                holder.tv_car_code_scan_btn.setText("");
            }
            //已关联库存码时显示库存
            if (TextUtils.isEmpty(item.StockCodeTip)) {
                holder.tv_kc.setVisibility(View.GONE);
            } else {
                // An assistant sees stock only when both StockCodeTip and StockCode are non-empty.
                // With a tip but no code, the stock field stays hidden instead of offering to link
                // one.
                if (!TextUtils.isEmpty(item.StockCode)) {
                    holder.tv_kc.setVisibility(View.VISIBLE);
                    holder.tv_kc.setText("库存" + item.StockNumber);
                } else {
                    holder.tv_kc.setVisibility(View.GONE);
                }

            }

            // In assistant mode Type 4 shows only the winner list and hides the prize and
            // payment-code views.
            if (4 == item.Type) {
                holder.tv_zjyh.setVisibility(View.VISIBLE);
                holder.tv_zjyh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, LetaoWinUserListActivity.class)
                                .putExtra("mac_code", item.MacCode));
                    }
                });
                holder.tv_jx.setVisibility(View.GONE);
                holder.tv_pay_code.setVisibility(View.GONE);
                holder.tv_pay_code_scan_btn.setVisibility(View.GONE);
            } else {
                holder.tv_zjyh.setVisibility(View.GONE);
                holder.tv_jx.setVisibility(View.GONE);
                //支付码
                if (TextUtils.isEmpty(item.PaymentCode)) {
                    holder.tv_pay_code.setVisibility(View.GONE);
                    holder.tv_pay_code_scan_btn.setText("");
                } else {
                    holder.tv_pay_code.setVisibility(View.VISIBLE);
                    holder.tv_pay_code.setText("付款码编号:" + item.PaymentCode);
                    holder.tv_pay_code_scan_btn.setText("");
                }
            }
        } else {
            //显示自定义摇币按钮
            if (1 == item.IsVisSetCoin) {
                // The custom-coin button appears only when IsVisSetCoin is exactly 1.
                holder.tv_custom_coin.setVisibility(View.VISIBLE);
                holder.tv_custom_coin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onItemSetCoinClick(item);
                        }
                    }
                });
            } else {
                holder.tv_custom_coin.setVisibility(View.GONE);
            }
            //设备编号
            if (TextUtils.isEmpty(item.EquipmentId)) {
                // With no device linked, the label becomes a scan prompt, and clicking it asks the
                // host to bind with type "1".
                holder.tv_car_code.setText("");
                holder.tv_car_code_scan_btn.setText("扫码关联设备");
                holder.tv_car_code_scan_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemBindClick(item, "1");
                    }
                });
            } else {
                // The change link appears only when CanChangeImei is exactly "1"; empty or any
                // other value shows the code alone.
                if (TextUtils.isEmpty(item.CanChangeImei) || !"1".equals(item.CanChangeImei)) {
                    holder.tv_car_code.setText("设备编号:" + item.EquipmentId);
                    holder.tv_car_code_scan_btn.setText("");
                } else {
                    holder.tv_car_code.setText("设备编号:" + item.EquipmentId);
                    holder.tv_car_code_scan_btn.setText(" 更改");
                    holder.tv_car_code_scan_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onItemBindClick(item, "1");
                        }
                    });
                }
            }
            //显示库存码
            if (TextUtils.isEmpty(item.StockCodeTip)) {
                holder.tv_kc.setVisibility(View.GONE);
            } else {
                holder.tv_kc.setVisibility(View.VISIBLE);
                // The same view shows either a link prompt or the stock count, depending on
                // whether StockCode is set.
                if (TextUtils.isEmpty(item.StockCode)) {
                    holder.tv_kc.setText("关联库存码");
                } else {
                    holder.tv_kc.setText("库存" + item.StockNumber);
                }
                holder.tv_kc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks enforce the linking order: device first, then payment code,
                        // then stock code. With both of the first two present, an empty StockCode
                        // binds with type "3", and an existing one opens stock editing.
                        if (TextUtils.isEmpty(item.EquipmentId)) {
                            ToastUtil.showText(mContext, "请先关联设备，再关联付款码");
                        } else {
                            if (TextUtils.isEmpty(item.PaymentCode)) {
                                ToastUtil.showText(mContext, "请先关联付款码，再关联库存码");
                            } else {
                                if (TextUtils.isEmpty(item.StockCode)) {//关联库存
                                    mListener.onItemBindClick(item, "3");
                                } else {//库存编辑
                                    mListener.onItemStockClick(item);
                                }
                            }
                        }
                    }
                });
            }
            //type为4（先拼后摇）显示中奖用户、奖项，不再展示付款码
            if (4 == item.Type) {
                // Type 4 replaces payment-code handling with a winner list and a prize button.
                holder.tv_zjyh.setVisibility(View.VISIBLE);
                holder.tv_zjyh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, LetaoWinUserListActivity.class)
                                .putExtra("mac_code", item.MacCode));
                    }
                });
                holder.tv_jx.setVisibility(View.VISIBLE);
                // IsSetPrize "1" labels the button for changing prizes; any other value labels it
                // for first-time setup. Both labels lead to the same listener call.
                if ("1".equals(item.IsSetPrize)) {//是否已设置奖项
                    holder.tv_jx.setText("修改奖项");
                } else {
                    holder.tv_jx.setText("设置奖项");
                }
                holder.tv_jx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemAwardClick(item);
                    }
                });
                holder.tv_pay_code.setVisibility(View.GONE);
                holder.tv_pay_code_scan_btn.setVisibility(View.GONE);
            } else {
                holder.tv_zjyh.setVisibility(View.GONE);
                holder.tv_jx.setVisibility(View.GONE);
                // The scan button is made visible again here because an earlier Type 4 binding of
                // this recycled row may have hidden it.
                holder.tv_pay_code_scan_btn.setVisibility(View.VISIBLE);
                //付款码
                if (TextUtils.isEmpty(item.PaymentCode)) {
                    holder.tv_pay_code.setVisibility(View.GONE);
                    // Without a payment code the button becomes a scan prompt; with one, it
                    // becomes a change link next to the shown code.
                    holder.tv_pay_code_scan_btn.setText("扫码关联付款码");
                } else {
                    holder.tv_pay_code.setVisibility(View.VISIBLE);
                    holder.tv_pay_code.setText("付款码编号:" + item.PaymentCode);
                    holder.tv_pay_code_scan_btn.setText("更改");
                }
                holder.tv_pay_code_scan_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Binding a payment code (type "2") requires a linked device; without one
                        // the click only shows a toast.
                        if (TextUtils.isEmpty(item.EquipmentId)) {
                            ToastUtil.showText(mContext, "请先关联设备，再关联付款码");
                        } else {
                            mListener.onItemBindClick(item, "2");
                        }
                    }
                });
            }
        }

    }

    //选拼摇机界面
    private void setXnyxjInfo(ViewHolder holder, final MyKidRideListBean item) {
        //头像＋标题
        ImageLoader.getInstance().displayImage(item.PictureUrl, holder.iv_xnyxj_head, mOptions);
        holder.tv_xnyxj_tilte.setText(item.EquipmentName);
        // StockNumber is concatenated with an empty string so setText receives a String whatever
        // its type is.
        holder.tv_xnyxj_num.setText(item.StockNumber + "");
        //点击查看图片
        holder.iv_xnyxj_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.PictureUrl)) {
                    mContext.startActivity(new Intent(mContext, ShowFullScreenImageActivity.class)
                            .putExtra("url", item.PictureUrl));
                    mContext.overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                }
            }
        });
    }

    /**
     * Holds the views of both content groups. Every row contains both groups, and getView decides
     * which one is visible for the bound item.
     */
    private static class ViewHolder {

        RelativeLayout rl_car_content;
        ImageView iv_head;
        TextView tv_refresh_code;
        TextView tv_tilte;
        TextView tv_tilte_tips;
        TextView tv_status;
        TextView tv_car_code;
        TextView tv_car_code_scan_btn;
        TextView tv_pay_code;
        TextView tv_pay_code_scan_btn;
        TextView tv_coin;

        TextView tv_wlcx;
        TextView tv_wxyx;
        TextView tv_zbq;
        TextView tv_kc;

        TextView tv_custom_coin;//自定义摇币
        TextView tv_zjyh;
        TextView tv_jx;

        TextView tv_copy_recharge;
        TextView tv_dzp_help;

        //选拼摇车特殊界面
        RelativeLayout rl_xnyxj_content;
        ImageView iv_xnyxj_head;
        TextView tv_xnyxj_tilte;
        TextView tv_xnyxj_num;

    }

    /**
     * Replaces any earlier listener; rows bound afterwards and existing click handlers both reach
     * the new one, because the handlers read the field when clicked.
     */
    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for row actions that need the host to scan, query or show further screens; each
     * receives the item of the clicked row.
     */
    public interface OnAdapterListener {

        //刷新二维码
        void onItemRefreshCode(MyKidRideListBean item);

        //物流查询
        void onItemExpress(MyKidRideListBean item);

        void onItemSetCoinClick(MyKidRideListBean item);//自定义摇币

        /**
         * The type string is "1" when the click came from the device control, "2" from the
         * payment-code control and "3" from the stock control.
         */
        void onItemBindClick(MyKidRideListBean item, String type);//type 1代表设备 2代表付款码 3代表库存

        //复制链接或续费链接
        void onItemDzpCopyRecharge(MyKidRideListBean item);

        //库存编辑
        void onItemStockClick(MyKidRideListBean item);

        void onItemAwardClick(MyKidRideListBean item);//设置奖项
    }
}
