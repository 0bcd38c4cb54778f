/*
 * Shows a centered dialog where the user enters a pickup code and ticks goods from a list, then
 * hands both to a listener. The caller's goods list is shown through the adapter, and item taps
 * come back to onItemClick. onItemClick flips each matching item's IsCheck flag and keeps
 * mChooseSkuIdList in step with those flags. Confirm checks the code, then the ticked list, and
 * passes the code and a comma-joined SkuId string to OnButtonListener.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.adapter.MsOrderGetPackageGoodsAdapter;
import cn.cylelia.manager.letao_module.home.bean.MsOrderGetPackageGoodsVO;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提货单，提货码、商品选择框
 */
public class MsOrderGetPackageDialog extends Dialog implements View.OnClickListener,MsOrderGetPackageGoodsAdapter.OnAdapterListener{

    private Context mContext;
    private EditText et_content;
    private ListView lv_content;
    private List<MsOrderGetPackageGoodsVO> mGoodsList;
    private MsOrderGetPackageGoodsAdapter mGoodsAdapter;
    private OnButtonListener mOnButtonListener;

    public MsOrderGetPackageDialog(Context context, List<MsOrderGetPackageGoodsVO> goodsList) {
        //-- 设置无边框Dialog
        super(context, R.style.common_dialog);
        //-- 保存Context
        mContext = context;
        // The list is kept by reference, not copied, so the IsCheck toggles in onItemClick change
        // the caller's objects.
        mGoodsList = goodsList;
        //-- 设置此Dialog可点击外侧取消
        setCanceledOnTouchOutside(true);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * Builds the adapter only when there are goods, so with a null or empty list mGoodsAdapter
     * stays null and the ListView has no adapter.
     */
    private void loadLayout(){
        //-- 初始化布局
        setContentView(R.layout.dialog_ms_order_get_package);
        et_content = (EditText) findViewById(R.id.et_get_package_content);
        lv_content = (ListView) findViewById(R.id.lv_get_package_content);
        //-- 设置监听事件
        findViewById(R.id.tv_get_package_btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_get_package_btn_confirm).setOnClickListener(this);
        //-- 初始化商品列表
        if(mGoodsList != null && mGoodsList.size() > 0){
            mGoodsAdapter = new MsOrderGetPackageGoodsAdapter(mContext,mGoodsList);
            mGoodsAdapter.setOnAdapterListener(this);
            lv_content.setAdapter(mGoodsAdapter);
        }
    }


    /**
     * Confirm does nothing, not even close, unless a listener is set. Otherwise it checks the
     * trimmed code first, then the ticked goods, and stops with a toast at the first one that is
     * empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_package_btn_cancel:
                dismiss();break;
            case R.id.tv_get_package_btn_confirm:
                if(mOnButtonListener != null){
                    String content = et_content.getText().toString().trim();
                    if(TextUtils.isEmpty(content)){
                        ToastUtil.showText(mContext,"请输入提货码");
                        return;
                    }
                    DialogUtil.hideDialogSoftInputFromWindow(mContext,this);
                    if(mChooseSkuIdList.size() == 0){
                        ToastUtil.showText(mContext,"请勾选提货商品");
                        return;
                    }
                    // Each id is followed by a comma, so ticking A then B gives "A,B," with a
                    // trailing comma, in tick order.
                    String skuIds = "";
                    for(int i=0;i<mChooseSkuIdList.size();i++){
                        skuIds += mChooseSkuIdList.get(i) + ",";
                    }
                    mOnButtonListener.onConfirmClick(content,skuIds);
                    dismiss();
                }
                break;
        }
    }

    //勾选的商品
    private List<String> mChooseSkuIdList = new ArrayList<>();
    /**
     * Toggles every list entry whose SkuId equals the tapped item's. The tapped item's id is added
     * to mChooseSkuIdList when it becomes ticked and removed when it becomes unticked.
     */
    @Override
    public void onItemClick(MsOrderGetPackageGoodsVO item) {

        for(int i=0;i<mGoodsList.size();i++){
            MsOrderGetPackageGoodsVO msOrderGetPackageGoodsVO = mGoodsList.get(i);
            if(msOrderGetPackageGoodsVO.SkuId.equals(item.SkuId)){
                if(msOrderGetPackageGoodsVO.IsCheck ==1){
                    msOrderGetPackageGoodsVO.IsCheck =0;
                    mChooseSkuIdList.remove(msOrderGetPackageGoodsVO.SkuId);
                }else{
                    msOrderGetPackageGoodsVO.IsCheck =1;
                    mChooseSkuIdList.add(msOrderGetPackageGoodsVO.SkuId);
                }
            }
        }
        //调取刷新方法
        mGoodsAdapter.notifyDataSetChanged();
    }

    /* API */
    public MsOrderGetPackageDialog setContent(String content) {
        // The string concatenation turns a null content into the literal text "null".
        et_content.setText(""+content);
        return this;
    }

    //接口回调
    public interface OnButtonListener{
        void onConfirmClick(String content,String skuIds);
    }
    public MsOrderGetPackageDialog setOnButtonListener(OnButtonListener l){
        this.mOnButtonListener = l;
        return this;
    }

}
