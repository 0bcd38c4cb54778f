/*
 * Centred dialog for entering a tracking number and picking a courier company from a drop-down
 * list. The company list lives in mList, which is handed to a SelectLogisticsAdapter once and
 * refilled in place by setExpressList. Choosing a row calls back into onItemClick, which stores
 * the company id, shows the company name and folds the list. Tapping the company row toggles the
 * list and asks the listener through onClickSelectExpress each time it opens. The left button
 * passes the typed number, the order number and the company id to the listener without closing the
 * dialog. The close icon and the right button dismiss the dialog and report a right-button click.
 */
package cn.cylelia.manager.module.order.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;
import cn.cylelia.manager.module.order.adapter.SelectLogisticsAdapter;

import java.util.ArrayList;
import java.util.List;

public class WriteExpressNumDialog extends Dialog implements SelectLogisticsAdapter.OnAdapterListener{
    private TextView  tv_logistics_name;
    private TextView tv_content;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private EditText et_express_num;
    private EditText et_order_num;

    private OnClickButtonListener mOnClickButtonListener;
    private ImageView iv_close;
    private RelativeLayout rela_select_logistics_company;
    private ListView lv_select_logistics;
    private ImageView iv_ds_choose_package;
    private SelectLogisticsAdapter adapter;
    private List<CompanyVO> mList = new ArrayList<>();
    /**
     * True while the company list is shown. The company row toggles it and onItemClick resets it.
     */
    private Boolean isExpand = false;
    /**
     * Stays empty until a company row is picked, so the left-button callback receives an empty id
     * if no company was chosen.
     */
    private String mExpressCompanyId = "";
    /**
     * Null until setOrderNum is called, and passed to the left-button callback unchanged.
     */
    private String mOrderNum;

    public WriteExpressNumDialog(Context context) {
        super(context, R.style.common_dialog);
        loadLayout();
        Window thisWindow = this.getWindow();
        thisWindow.setGravity(Gravity.CENTER);
    }

    private void loadLayout() {
        this.setContentView(R.layout.dialog_write_express_num);

        iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
        tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
        tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
        et_express_num = (EditText)findViewById(R.id.et_order_dialog_logistics_order_num);
        rela_select_logistics_company = (RelativeLayout) findViewById(R.id.rela_order_dialog_select_logistics_company);
        tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name);
        lv_select_logistics = (ListView) findViewById(R.id.lv_select_logistics);
        iv_ds_choose_package = (ImageView) findViewById(R.id.iv_ds_choose_package);

        // The adapter gets the same list instance that setExpressList later clears and refills.
        // This dialog is registered as its row-click listener.
        adapter = new SelectLogisticsAdapter(getContext(),mList);
        adapter.setOnAdapterListener(WriteExpressNumDialog.this);
        lv_select_logistics.setAdapter(adapter);

        addListener();
    }

    private void addListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    WriteExpressNumDialog.this.dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });

        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    String num = et_express_num.getText().toString().trim();
                    // The dialog is not dismissed here, so the listener decides whether to close
                    // it after checking the values.
                    mOnClickButtonListener.onClickButtonLeft(num,mOrderNum,mExpressCompanyId);
                }
            }
        });
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickButtonListener != null) {
                    WriteExpressNumDialog.this.dismiss();
                    mOnClickButtonListener.onClickButtonRight();
                }
            }
        });

        rela_select_logistics_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From closed (isExpand false), a tap notifies the listener, shows the list with
                // the up arrow and sets isExpand to true. The next tap hides the list with the
                // down arrow and sets it back to false.
                if(!isExpand){
                    if (mOnClickButtonListener != null) {
                        // Called on every opening, even when the list already holds companies, and
                        // never on closing.
                        mOnClickButtonListener.onClickSelectExpress(et_express_num.getText().toString().trim());
                    }
                    lv_select_logistics.setVisibility(View.VISIBLE);
                    iv_ds_choose_package.setImageResource(R.drawable.ic_data_statistics_right_up);
                }else{
                    // INVISIBLE rather than GONE, so the hidden list still takes up its space in
                    // the layout.
                    lv_select_logistics.setVisibility(View.INVISIBLE);
                    iv_ds_choose_package.setImageResource(R.drawable.ic_data_statistics_right_down);
                }
                isExpand = !isExpand;
            }
        });
    }

    public WriteExpressNumDialog setOnClickButtonListener(OnClickButtonListener mOnClickButtonListener) {
        this.mOnClickButtonListener = mOnClickButtonListener;
        return this;
    }

    /**
     * 设置按钮的回调接口
     */
    public interface OnClickButtonListener {
        void onClickButtonLeft(String express_num,String orderNum,String expressId);
        void onClickButtonRight();
        void onClickSelectExpress(String expressNum);
    }

    @Override
    public void onItemClick(CompanyVO companyVO) {
        mExpressCompanyId = companyVO.express_id;
        tv_logistics_name.setText(companyVO.express_name);
        lv_select_logistics.setVisibility(View.INVISIBLE);
        iv_ds_choose_package.setImageResource(R.drawable.ic_data_statistics_right_down);
        isExpand = false;
    }

    /**
     * Call this before the left button is used, or the callback receives null as the order number.
     */
    public void setOrderNum(String order_num){
        mOrderNum = order_num;
    }
    /**
     * Fills the existing mList in place instead of replacing it, so the list instance given to the
     * adapter stays the same. A null argument throws in addAll.
     */
    public void setExpressList(List<CompanyVO> list){
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes every key unchanged to the default Dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
