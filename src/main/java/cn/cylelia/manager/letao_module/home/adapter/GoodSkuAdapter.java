/*
 * Builds the editable rows of a SKU list for an Android list view, using one of two row layouts.
 * When goodType is "7", a row has name, original price, seckill price and stock fields; otherwise
 * it has name, original price, single-buy price, many-people price and stock. getView inflates or
 * reuses a row, caches its widgets in a GoodSkuViewHolder, and fills every field from the
 * SkuItemBean at that position. Each EditText keeps its current TextWatcher in its own tag, so
 * rebinding a reused row first detaches the watcher of the item it showed before. The adapter
 * changes no bean itself: edits, deletes and picture taps go, with the bound item, to the
 * OnAdapterClickListener.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.ProductDetailVO;

import com.bumptech.glide.Glide;

import java.util.List;

public class GoodSkuAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * "7" selects the seckill layout and bind branch in getView; any other value, including null,
     * selects the group ones.
     */
    private String goodType;
    /**
     * Held by reference, not copied, so items the caller adds to or removes from this list appear
     * once the list view redraws, for example after notifyDataSetChanged.
     */
    private List<ProductDetailVO.SkuItemBean> mBean;
    /**
     * Starts as null, which getView treats like any value other than "1": the picture block stays
     * hidden and the divider line shows.
     */
    private String isShowSkuName;

    /**
     * May stay null; every callback below checks it when the event fires, not when the row is
     * bound, so a listener set after binding still receives events.
     */
    private OnAdapterClickListener onAdapterClickListener;

    public GoodSkuAdapter(Context mContext, List<ProductDetailVO.SkuItemBean> skuList, String goodType) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.goodType = goodType;
        this.mBean = skuList;
    }

    /**
     * Changes only which branch later binds use. Rows already inflated keep the layout chosen when
     * they were created.
     */
    public void setGoodType(String goodType) {
        this.goodType = goodType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is never
        // reached with a null list.
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so changes made through it show in mBean.
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured before convertView is reassigned below; testing convertView afterwards would
        // always see a view. This is why the catch block can tell a reused row from a fresh one.
        final boolean recycled = convertView != null;
        GoodSkuViewHolder viewHolder;
        if (convertView == null) { //第一次实例化控件，缓存控件,
            viewHolder = new GoodSkuViewHolder();
            //秒杀商品SKU或者团购商品SKU
            if ("7".equals(goodType)) {
                // The layout is fixed by goodType at inflation time. Widgets absent from a layout
                // stay null in the holder: et_single_price and et_many_price here, et_spike_price
                // in the group layout.
                convertView = inflater.inflate(R.layout.listitem_edit_seckill_good_sku, parent, false);
                viewHolder.rl_sku = (RelativeLayout) convertView.findViewById(R.id.rl_seckill_sku);

                viewHolder.iv_skuPic = (ImageView) convertView.findViewById(R.id.iv_seckill_good_sku_small_image);
                viewHolder.iv_skuDelete = (ImageView) convertView.findViewById(R.id.iv_seckill_good_sku_delete);
                viewHolder.et_sku_name = (EditText) convertView.findViewById(R.id.et_seckill_good_sku_title);
                viewHolder.et_sku_original_price = (EditText) convertView.findViewById(R.id.et_seckill_good_sku_price);
                viewHolder.et_spike_price = (EditText) convertView.findViewById(R.id.et_seckill_good_sku_spike_price);
                viewHolder.et_stock = (EditText) convertView.findViewById(R.id.et_seckill_good_sku_stock);
                viewHolder.v_sku_divider_line = convertView.findViewById(R.id.sku_seckill_divider_line);

                // The holder is stored in the row's tag, while each EditText's own tag is later
                // used for its TextWatcher, so the two tags never collide.
                convertView.setTag(viewHolder);
            } else {
                convertView = inflater.inflate(R.layout.listitem_edit_group_good_sku, parent, false);
                viewHolder.rl_sku = (RelativeLayout) convertView.findViewById(R.id.rl_group_sku);

                viewHolder.iv_skuPic = (ImageView) convertView.findViewById(R.id.iv_group_good_sku_small_image);
                viewHolder.iv_skuDelete = (ImageView) convertView.findViewById(R.id.iv_group_good_sku_delete);
                viewHolder.et_sku_name = (EditText) convertView.findViewById(R.id.et_group_good_sku_title);
                viewHolder.et_sku_original_price = (EditText) convertView.findViewById(R.id.et_group_good_sku_price);
                viewHolder.et_single_price = (EditText) convertView.findViewById(R.id.et_group_good_sku_single_buy_price);
                viewHolder.et_many_price = (EditText) convertView.findViewById(R.id.et_group_good_sku_many_people_buy_price);
                viewHolder.et_stock = (EditText) convertView.findViewById(R.id.et_group_good_sku_stock);
                viewHolder.v_sku_divider_line = convertView.findViewById(R.id.sku_group_divider_line);

                convertView.setTag(viewHolder);
            }
        } else {
            // Reuses the cached widgets; the holder matches whichever layout this row was inflated
            // with, which may differ from the current goodType.
            viewHolder = (GoodSkuViewHolder) convertView.getTag();
        }
        try {
            // Reads the item before any widget is touched, so a bad position throws into the catch
            // block below before the row changes.
            final ProductDetailVO.SkuItemBean info = mBean.get(position);
            if ("7".equals(goodType)) {
                // With "1", the row shows the picture block and hides the divider line; otherwise
                // the reverse. Glide shows the upload icon while loading, and also when
                // SKUImageUrl is null.
                if ("1".equals(isShowSkuName)) {
                    //加载图片
                    Glide.with(mContext).load(info.SKUImageUrl).placeholder(R.drawable.ic_edit_good_sku_upload_pic).fallback(R.drawable.ic_edit_good_sku_upload_pic)
                            .into(viewHolder.iv_skuPic);

                    viewHolder.rl_sku.setVisibility(View.VISIBLE);
                    viewHolder.v_sku_divider_line.setVisibility(View.GONE);
                } else {
                    viewHolder.rl_sku.setVisibility(View.GONE);
                    viewHolder.v_sku_divider_line.setVisibility(View.VISIBLE);
                }

                //删除按钮
                viewHolder.iv_skuDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAdapterClickListener != null) {
                            // Passes the info and position captured when this row was bound; each
                            // rebind replaces the listener, so a reused row reports its current
                            // item.
                            onAdapterClickListener.deleteClick(info, position);
                        }
                    }
                });

                //SKU小图
                viewHolder.iv_skuPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAdapterClickListener != null) {
                            // Hands the row's own ImageView to the listener together with the
                            // item.
                            onAdapterClickListener.upLoadSmallPic(info, viewHolder.iv_skuPic);
                        }
                    }
                });

                // 显示SKU标题(秒杀商品)
                if (viewHolder.et_sku_name.getTag() instanceof TextWatcher) {
                    // Must run before setText: otherwise filling in the new item's text would fire
                    // the previous item's watcher and report an edit on that other bean.
                    viewHolder.et_sku_name.removeTextChangedListener((TextWatcher) viewHolder.et_sku_name.getTag());
                }
                // Null and empty both clear the field. Without the explicit clear, a reused row
                // would keep showing the previous item's name.
                if (TextUtils.isEmpty(info.SKUName)) {
                    viewHolder.et_sku_name.setText("");
                } else {
                    viewHolder.et_sku_name.setText(info.SKUName);
                }
                // Added only after setText above, so filling in the text programmatically does not
                // report an edit; only later typing does.
                TextWatcher skuNameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            // Passes 15 as the maxnumber argument on every change, in both
                            // branches.
                            onAdapterClickListener.editSkuName(info, viewHolder.et_sku_name, 15);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                //更新监听对象
                viewHolder.et_sku_name.addTextChangedListener(skuNameWatcher);
                // Remembered in the field's tag so the next bind of this row can remove exactly
                // this watcher.
                viewHolder.et_sku_name.setTag(skuNameWatcher);

                //显示SKU原价
                if (viewHolder.et_sku_original_price.getTag() instanceof TextWatcher) {
                    viewHolder.et_sku_original_price.removeTextChangedListener((TextWatcher) viewHolder.et_sku_original_price.getTag());
                }
                if (TextUtils.isEmpty(info.OriginalPrice)) {
                    viewHolder.et_sku_original_price.setText("");
                } else {
                    viewHolder.et_sku_original_price.setText(info.OriginalPrice);
                }

                TextWatcher skuOriginalPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            // charSequence is the field's whole new text, passed on together with
                            // the bean and the field.
                            onAdapterClickListener.editSkuOriginalPrice(info, viewHolder.et_sku_original_price, charSequence);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            // Runs after every edit of the original price, once the text has
                            // settled, with only the field and no bean.
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_sku_original_price);
                        }
                    }
                };

                //更新监听对象
                viewHolder.et_sku_original_price.addTextChangedListener(skuOriginalPriceWatcher);
                viewHolder.et_sku_original_price.setTag(skuOriginalPriceWatcher);

                //显示秒杀价
                if (viewHolder.et_spike_price.getTag() instanceof TextWatcher) {
                    viewHolder.et_spike_price.removeTextChangedListener((TextWatcher) viewHolder.et_spike_price.getTag());
                }
                // The seckill price field is filled from AfterCouponPrice.
                if (TextUtils.isEmpty(info.AfterCouponPrice)) {
                    viewHolder.et_spike_price.setText("");
                } else {
                    viewHolder.et_spike_price.setText(info.AfterCouponPrice);
                }

                TextWatcher spikePriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSpikePrice(info, viewHolder.et_spike_price, charSequence);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_spike_price);
                        }
                    }
                };

                //更新监听对象
                viewHolder.et_spike_price.addTextChangedListener(spikePriceWatcher);
                viewHolder.et_spike_price.setTag(spikePriceWatcher);

                //显示库存
                if (viewHolder.et_stock.getTag() instanceof TextWatcher) {
                    viewHolder.et_stock.removeTextChangedListener((TextWatcher) viewHolder.et_stock.getTag());
                }
                if (TextUtils.isEmpty(info.StockNumber)) {
                    viewHolder.et_stock.setText("");
                } else {
                    viewHolder.et_stock.setText(info.StockNumber);
                }

                TextWatcher stockWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_stock);
                            // In this branch the style callback runs before editSkuStock, and both
                            // run after the change. In the group branch, editSkuStock runs
                            // earlier, from onTextChanged.
                            onAdapterClickListener.editSkuStock(info, viewHolder.et_stock);
                        }
                    }
                };
                //更新监听对象
                viewHolder.et_stock.addTextChangedListener(stockWatcher);
                viewHolder.et_stock.setTag(stockWatcher);
            } else {
                // Group branch: the same picture, delete and name handling as above, followed by
                // two group price fields instead of the seckill price.
                if ("1".equals(isShowSkuName)) {
                    //加载图片
                    Glide.with(mContext).load(info.SKUImageUrl).placeholder(R.drawable.ic_edit_good_sku_upload_pic).fallback(R.drawable.ic_edit_good_sku_upload_pic)
                            .into(viewHolder.iv_skuPic);

                    viewHolder.rl_sku.setVisibility(View.VISIBLE);
                    viewHolder.v_sku_divider_line.setVisibility(View.GONE);
                } else {
                    viewHolder.rl_sku.setVisibility(View.GONE);
                    viewHolder.v_sku_divider_line.setVisibility(View.VISIBLE);
                }

                //删除按钮
                viewHolder.iv_skuDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.deleteClick(info, position);
                        }
                    }
                });

                //SKU小图
                viewHolder.iv_skuPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.upLoadSmallPic(info, viewHolder.iv_skuPic);
                        }
                    }
                });

                // 显示sku标题
                if (viewHolder.et_sku_name.getTag() instanceof TextWatcher) {
                    viewHolder.et_sku_name.removeTextChangedListener((TextWatcher) viewHolder.et_sku_name.getTag());
                }
                if (TextUtils.isEmpty(info.SKUName)) {
                    viewHolder.et_sku_name.setText("");
                } else {
                    viewHolder.et_sku_name.setText(info.SKUName);
                }

                TextWatcher skuNameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuName(info, viewHolder.et_sku_name, 15);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                //更新监听对象
                viewHolder.et_sku_name.addTextChangedListener(skuNameWatcher);
                viewHolder.et_sku_name.setTag(skuNameWatcher);

                // 显示sku原价
                if (viewHolder.et_sku_original_price.getTag() instanceof TextWatcher) {
                    viewHolder.et_sku_original_price.removeTextChangedListener((TextWatcher) viewHolder.et_sku_original_price.getTag());
                }
                if (TextUtils.isEmpty(info.OriginalPrice)) {
                    viewHolder.et_sku_original_price.setText("");
                } else {
                    viewHolder.et_sku_original_price.setText(info.OriginalPrice);
                }

                TextWatcher skuOriginalPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuOriginalPrice(info, viewHolder.et_sku_original_price, charSequence);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_sku_original_price);
                        }
                    }
                };
                //更新监听对象
                viewHolder.et_sku_original_price.addTextChangedListener(skuOriginalPriceWatcher);
                viewHolder.et_sku_original_price.setTag(skuOriginalPriceWatcher);

                // 显示单独购买价
                if (viewHolder.et_single_price.getTag() instanceof TextWatcher) {
                    viewHolder.et_single_price.removeTextChangedListener((TextWatcher) viewHolder.et_single_price.getTag());
                }
                // The single-buy field is filled from GroupSinglePrice.
                if (TextUtils.isEmpty(info.GroupSinglePrice)) {
                    viewHolder.et_single_price.setText("");
                } else {
                    viewHolder.et_single_price.setText(info.GroupSinglePrice);
                }

                TextWatcher singlePriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuSinglePrice(info, viewHolder.et_single_price, charSequence);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_single_price);
                        }
                    }
                };

                //更新监听对象
                viewHolder.et_single_price.addTextChangedListener(singlePriceWatcher);
                viewHolder.et_single_price.setTag(singlePriceWatcher);

                // 显示多人购买价
                if (viewHolder.et_many_price.getTag() instanceof TextWatcher) {
                    viewHolder.et_many_price.removeTextChangedListener((TextWatcher) viewHolder.et_many_price.getTag());
                }
                // The many-people field is filled from GroupAfterCouponPrice.
                if (TextUtils.isEmpty(info.GroupAfterCouponPrice)) {
                    viewHolder.et_many_price.setText("");
                } else {
                    viewHolder.et_many_price.setText(info.GroupAfterCouponPrice);
                }
                TextWatcher manyPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuManyPrice(info, viewHolder.et_many_price, charSequence);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_many_price);
                        }
                    }
                };
                //更新监听对象
                viewHolder.et_many_price.addTextChangedListener(manyPriceWatcher);
                viewHolder.et_many_price.setTag(manyPriceWatcher);

                //显示库存
                if (viewHolder.et_stock.getTag() instanceof TextWatcher) {
                    viewHolder.et_stock.removeTextChangedListener((TextWatcher) viewHolder.et_stock.getTag());
                }
                if (TextUtils.isEmpty(info.StockNumber)) {
                    viewHolder.et_stock.setText("");
                } else {
                    viewHolder.et_stock.setText(info.StockNumber);
                }
                TextWatcher stockWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (onAdapterClickListener != null) {
                            // Called during the change itself, before afterTextChanged applies the
                            // style callback below.
                            onAdapterClickListener.editSkuStock(info, viewHolder.et_stock);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (onAdapterClickListener != null) {
                            onAdapterClickListener.editSkuNumberStyle(viewHolder.et_stock);
                        }
                    }
                };
                //更新监听对象
                viewHolder.et_stock.addTextChangedListener(stockWatcher);
                viewHolder.et_stock.setTag(stockWatcher);
            }

        } catch (Exception e) {
            // A recycled row that fails to bind is replaced by a new one, so it keeps no text or
            // listener of the item it showed before.
            if (recycled) {
                // Worked case: a row inflated with the group layout is rebound after
                // setGoodType("7"); et_spike_price is null, so binding throws. Passing null
                // inflates a seckill row and binds it again. A fresh row cannot take this path, so
                // the retry happens at most once.
                return getView(position, null, parent);
            }
        }
        // When a freshly inflated row fails to bind, it is returned as far as binding got, with no
        // error reported.
        return convertView;
    }

    /**
     * 设置是否显示SKU名称与小图（"1" 为显示）
     */
    public void setSkuNameShow(String isShowSkuName) {
        // Takes effect on rows bound afterwards; rows already shown keep their visibility until
        // redrawn.
        this.isShowSkuName = isShowSkuName;
    }

    //回调接口
    public interface OnAdapterClickListener {
        /**
         * 上传SKU小图
         */
        void upLoadSmallPic(ProductDetailVO.SkuItemBean info, ImageView iv_skuPic);

        /**
         * 编辑SKU原价
         */
        void editSkuOriginalPrice(ProductDetailVO.SkuItemBean info, EditText view, CharSequence charSequence);

        /**
         * 编辑单独购买价
         */
        void editSkuSinglePrice(ProductDetailVO.SkuItemBean info, EditText view, CharSequence charSequence);

        /**
         * 编辑多人购买价
         */
        void editSkuManyPrice(ProductDetailVO.SkuItemBean info, EditText view, CharSequence charSequence);

        /**
         * 编辑SKU库存
         */
        void editSkuStock(ProductDetailVO.SkuItemBean info, EditText et_stock);

        /**
         * 删除SKU
         */
        void deleteClick(ProductDetailVO.SkuItemBean info, int position);

        /**
         * 设置相应的SKU样式
         */
        void editSkuNumberStyle(EditText view);

        /**
         * 编辑SKU名称
         */
        void editSkuName(ProductDetailVO.SkuItemBean info, EditText et_sku_name, int maxnumber);

        /**
         * 编辑SKU秒杀价
         */
        void editSpikePrice(ProductDetailVO.SkuItemBean info, EditText et_spike_price, CharSequence charSequence);
    }

    //设置回调监听
    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        // Replaces any earlier listener. Passing null silences all callbacks, because each one
        // checks for null when it fires.
        this.onAdapterClickListener = onAdapterClickListener;

    }

    /**
     * Shared by both layouts. Only the fields the inflated layout has are set; the rest stay null.
     */
    public static class GoodSkuViewHolder {
        public RelativeLayout rl_sku;
        public ImageView iv_skuPic;
        public EditText et_sku_name;
        public EditText et_sku_original_price;
        public EditText et_stock;
        public ImageView iv_skuDelete;
        public EditText et_single_price;
        public  EditText et_spike_price;
        public EditText et_many_price;
        public View v_sku_divider_line;
    }
}
