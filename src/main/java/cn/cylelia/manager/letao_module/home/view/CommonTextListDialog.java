/*
 * Centered dialog that lists GoodsTypeSpikeDurationVO items through GoodsTypeTextAdapter and
 * passes a tapped item to the OnItemClickListener set by the caller. Every constructor loads the
 * layout, so setTitle and setGoodsTypeData can be called right after construction. Tapping the
 * content container dismisses the dialog, but picking an item does not; the listener decides
 * whether to close it.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.adapter.GoodsTypeTextAdapter;
import cn.cylelia.manager.letao_module.home.bean.GoodsTypeSpikeDurationVO;

import java.util.List;

public class CommonTextListDialog extends Dialog implements GoodsTypeTextAdapter.OnAdapterListener, View.OnClickListener {
    private TextView tv_title;
    private Context mContext;
    /**
     * Controls the back key; the outside-touch setting copies this value only at construction
     * time.
     */
    private boolean isBackAvailable = true;
    private OnItemClickListener mOnClickListener;

    private ListView textList ;


    public CommonTextListDialog(Context context, int themeResId) {
        this(context, themeResId, true);
    }

    public CommonTextListDialog(Context context, boolean isBackAvailable) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        // Outside touches cancel the dialog only when back is allowed; later calls to
        // setBackAvailable do not change this.
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    public CommonTextListDialog(Context context) {
        this(context, true);
    }

    public CommonTextListDialog(Context context, int themeResId, boolean isBackAvailable) {
        super(context, themeResId);
        this.mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        setContentView(R.layout.dialog_goods_type_spike_duration);
        findViewById(R.id.ll_goods_type_spike_duration_content).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.product_type_title);
        textList = (ListView) findViewById(R.id.goods_type_Spike_duration_list);
    }

    public void setGoodsTypeData(List<GoodsTypeSpikeDurationVO.ItemBean> goodsTypeData) {
        // A new adapter is built on each call, so repeated calls replace the list rather than add
        // to it.
        GoodsTypeTextAdapter listAdapter = new GoodsTypeTextAdapter(mContext,goodsTypeData);
        listAdapter.setOnAdapterListener(this);
        textList.setAdapter(listAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goods_type_spike_duration_content:
                dismiss();
                break;
        }
    }

    @Override
    public void onGoodTypeTextItemClick(GoodsTypeSpikeDurationVO.ItemBean itemBean) {
        // Item taps are dropped silently when no listener has been set.
        if (mOnClickListener != null) {
            mOnClickListener.onGoodTypeTextItemClick(itemBean);

        }
    }

    public interface OnItemClickListener {
        void onGoodTypeTextItemClick(GoodsTypeSpikeDurationVO.ItemBean itemBean);
    }

    public CommonTextListDialog setTitle(String txt) {
        // Concatenation turns a null title into the text "null".
        tv_title.setText("" + txt);
        return this;
    }

    public CommonTextListDialog setBackAvailable(boolean backAvailable) {
        isBackAvailable = backAvailable;
        return this;
    }


    public CommonTextListDialog setOnClickListener(OnItemClickListener onClickButtonListener) {
        mOnClickListener = onClickButtonListener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog stays open when back is disabled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBackAvailable) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
