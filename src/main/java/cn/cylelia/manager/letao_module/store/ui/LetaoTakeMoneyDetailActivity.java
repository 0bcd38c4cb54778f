/*
 * Displays one withdrawal record that arrives as JSON in the "take_item" extra, and shows the fee
 * row only when the "store_or_micro" extra is 0. onCreate reads both extras, initView binds the
 * views and sets the fee row's visibility, and initData fills the texts and remark pictures only
 * when parsing produced a bean. Tapping a remark picture opens it in ShowFullScreenImageActivity.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionTakeMoneyDetailVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.order.adapter.ProcessDetailPictureAdapter;

import com.alibaba.fastjson.JSON;

public class LetaoTakeMoneyDetailActivity extends BaseActivity implements View.OnClickListener,ProcessDetailPictureAdapter.OnItemClickListener {

    private TextView tv_apply_money;
    private TextView tv_apply_status;
    private RelativeLayout rela_fee;
    private TextView tv_take_fee;
    private TextView tv_money_word;
    private TextView tv_real_money;
    private TextView tv_take_tax;
    private TextView tv_remark;
    private RecyclerView rv_remark_pic;
    private LoadingView mLoading;
    private LetaoPromotionTakeMoneyDetailVO mBean;
    /**
     * Defaults to -1 when the extra is missing, which counts as non-zero and hides the fee row.
     */
    private int mExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_take_money_detail);

        String take_item = getIntent().getStringExtra("take_item");
        mExtra = getIntent().getIntExtra("store_or_micro",-1);
        // Without the extra, mBean stays null and initView skips initData, so the layout's default
        // texts remain.
        if(take_item != null){
            mBean = JSON.parseObject(take_item, LetaoPromotionTakeMoneyDetailVO.class);
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_title.setText("提现详情");
        tv_apply_money = (TextView) findViewById(R.id.tv_apply_take_money);
        tv_apply_status = (TextView) findViewById(R.id.tv_take_money_status);
        rela_fee = (RelativeLayout) findViewById(R.id.rela_take_detail_fee);
        tv_take_fee = (TextView) findViewById(R.id.tv_take_money_fee);
        tv_money_word = (TextView) findViewById(R.id.tv_take_money_word);
        tv_real_money = (TextView) findViewById(R.id.tv_take_money_real);
        tv_take_tax = (TextView) findViewById(R.id.tv_take_money_tax);
        tv_remark = (TextView) findViewById(R.id.tv_take_money_remark);
        rv_remark_pic = (RecyclerView) findViewById(R.id.rv_remark_pic);

        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_remark_pic.setLayoutManager(manager);

        if(mExtra == 0) {
            rela_fee.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            rela_fee.setVisibility(View.INVISIBLE);
        }

        if(mBean != null){
            initData();
        }
    }

    private void initData() {
        tv_apply_money.setText(mBean.ApplyMoney + "元");
        // Three known status strings set the amount label and the status color. Any other status
        // keeps the layout's label and color, but its text is still shown below.
        if("待审核".equals(mBean.DrawStatus)){
            tv_money_word.setText("预计到账金额");
            tv_apply_status.setTextColor(Color.parseColor("#999999"));
        }else if("审核通过".equals(mBean.DrawStatus)){
            tv_money_word.setText("实际提现金额");
            tv_apply_status.setTextColor(Color.parseColor("#45A233"));
        }else if("审核不通过".equals(mBean.DrawStatus)){
            tv_money_word.setText("实际提现金额");
            tv_apply_status.setTextColor(Color.parseColor("#ff4200"));
        }
        tv_apply_status.setText(mBean.DrawStatus);

        // The fee is filled in only when the fee row is visible.
        if(mExtra == 0) {
            tv_take_fee.setText(mBean.feemoney + "元");
        }
        tv_real_money.setText(mBean.AfterTax + "元");
        tv_take_tax.setText(mBean.TAX + "元");

        tv_remark.setText("备注："+mBean.Remark);
        // The adapter gets the CheckImg list, and the positions reported to OnItemClick index into
        // that same list.
        ProcessDetailPictureAdapter adapter = new ProcessDetailPictureAdapter(mContext, mBean.CheckImg);
        rv_remark_pic.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
        }
    }

    @Override
    public void OnItemClick(View v, ProcessDetailPictureAdapter.ViewHolder holder, int position) {
        // An empty URL at the tapped position opens nothing. Otherwise the viewer receives the URL
        // and a fixed filename value.
        if(!TextUtils.isEmpty(mBean.CheckImg.get(position))){
            Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
            intent.putExtra("url",mBean.CheckImg.get(position));
            intent.putExtra("filename","takeMoneyDetail");
            mContext.startActivity(intent);
        }
    }
}
