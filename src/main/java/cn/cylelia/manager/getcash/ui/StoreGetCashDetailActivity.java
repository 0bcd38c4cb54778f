/*
 * Shows the details of one cash withdrawal request, which arrives as a JSON string in the
 * launching intent's "take_item" extra. onCreate parses that string into mBean before initView
 * runs, because initView binds the views and then uses the bean to fill them, show the tips link
 * and pick the layout for draw type 2. Tapping the tips text opens mTipsUrl in WebSiteActivity.
 * Tapping a review picture opens it full screen. The back button closes the screen.
 */
package cn.cylelia.manager.getcash.ui;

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
import cn.cylelia.manager.letao_module.store.bean.LetaoPromotionTakeMoneyDetailVO;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.module.order.adapter.ProcessDetailPictureAdapter;

import com.alibaba.fastjson.JSON;

public class StoreGetCashDetailActivity extends BaseActivity implements View.OnClickListener, ProcessDetailPictureAdapter.OnItemClickListener{

    /**
     * Stays empty unless the bean has a non-empty TipsUrl, and onClick checks it again before
     * opening a page, so a tap with no URL does nothing.
     */
    private String mTipsUrl = "";
    private TextView tv_apply_money, tv_apply_status, tv_take_fee,
                        tv_money_word, tv_real_money, tv_remark, tv_tips, tv_take_tax, tv_store_get_cash_title, tv_card_num;
    private RelativeLayout rlea_take_money_fee, rela_tax, rlea_take_money_card_num;
    private RecyclerView rv_remark_pic;
    /**
     * Null when the "take_item" extra is absent or does not parse to an object, which is why each
     * use in initView is guarded.
     */
    private LetaoPromotionTakeMoneyDetailVO mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_get_cash_detail);
        // This must run before initView, since initView reads mBean to decide which rows to fill
        // and show.
        mBean = JSON.parseObject(getIntent().getStringExtra("take_item"), LetaoPromotionTakeMoneyDetailVO.class);
        initView();
    }

    private void initView() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("提现详情");
        tv_store_get_cash_title = (TextView)findViewById(R.id.tv_store_get_cash_title);
        tv_apply_money = (TextView)findViewById(R.id.tv_apply_take_money);
        tv_apply_status = (TextView)findViewById(R.id.tv_take_money_status);
        rlea_take_money_fee = (RelativeLayout)findViewById(R.id.rlea_take_money_fee);
        rela_tax = (RelativeLayout)findViewById(R.id.rela_take_money_tax);
        rlea_take_money_card_num = (RelativeLayout)findViewById(R.id.rlea_take_money_card_num);
        tv_take_fee = (TextView) findViewById(R.id.tv_take_money_fee);
        tv_money_word = (TextView) findViewById(R.id.tv_take_money_word);
        tv_real_money = (TextView) findViewById(R.id.tv_take_money_real);
        tv_take_tax = (TextView) findViewById(R.id.tv_take_money_tax);
        tv_remark = (TextView) findViewById(R.id.tv_take_money_remark);
        tv_card_num = (TextView) findViewById(R.id.tv_take_money_card_num);
        tv_tips = (TextView)findViewById(R.id.tv_store_get_cash_detail_tips);
        rv_remark_pic = (RecyclerView) findViewById(R.id.rv_remark_pic);
        // A horizontal layout so the review pictures scroll side by side in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_remark_pic.setLayoutManager(linearLayoutManager);

        // initData dereferences mBean on every line, so it only runs when a bean was parsed.
        if (mBean != null) {
            initData();
        }
        if (mBean != null && !TextUtils.isEmpty(mBean.TipsUrl)){
            mTipsUrl = mBean.TipsUrl;
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(mBean.TipsText);
            tv_tips.setOnClickListener(this);
        }
        // For draw type 2 the same screen gets a different title and drops the fee and card-number
        // rows. Any other value leaves those rows as the layout defines them.
        if (mBean != null && 2 == mBean.WithCashDrawType) {
            tv_store_get_cash_title.setText("开通小店费用");
            rlea_take_money_fee.setVisibility(View.GONE);
            rlea_take_money_card_num.setVisibility(View.GONE);
        }
    }

    private void initData() {
        tv_apply_money.setText(mBean.ApplyMoney + "元");
        // The status is matched by exact text against three values. For example "审核通过" sets the
        // label to "实际提现金额" and the status color to #45A233. A status outside the three still
        // appears as text, but the label and color keep their layout defaults.
        if ("待审核".equals(mBean.DrawStatus)) {
            tv_money_word.setText("预计到账金额");
            tv_apply_status.setTextColor(Color.parseColor("#999999"));
        } else if ("审核通过".equals(mBean.DrawStatus)) {
            tv_money_word.setText("实际提现金额");
            tv_apply_status.setTextColor(Color.parseColor("#45A233"));
        } else if ("审核不通过".equals(mBean.DrawStatus)) {
            tv_money_word.setText("实际提现金额");
            tv_apply_status.setTextColor(Color.parseColor("#ff4200"));
        }
        tv_apply_status.setText(mBean.DrawStatus);
        tv_take_fee.setText(mBean.feemoney + "元");
        tv_real_money.setText(mBean.AfterTax + "元");
        tv_remark.setText("备注：" + mBean.Remark);
        // Prefixing "" turns BankNumText into a string whatever its declared type.
        tv_card_num.setText("" + mBean.BankNumText);

        // The tax row is made visible only when a tax amount is present. Otherwise it keeps its
        // visibility from the layout.
        if (!TextUtils.isEmpty(mBean.DaiKouTAX)) {
            rela_tax.setVisibility(View.VISIBLE);
            tv_take_tax.setText(mBean.DaiKouTAX + "元");
        }

        //审核图片
        ProcessDetailPictureAdapter adapter = new ProcessDetailPictureAdapter(mContext, mBean.CheckImg);
        rv_remark_pic.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_store_get_cash_detail_tips:
                //跳到详情
                if (!TextUtils.isEmpty(mTipsUrl)) {
                    Intent intentSite = new Intent(mContext, WebSiteActivity.class);
                    intentSite.putExtra("url", mTipsUrl);
                    intentSite.putExtra("titlebar_white", 1);
                    startActivity(intentSite);
                }
            default:
                break;
        }
    }

    @Override
    public void OnItemClick(View view, ProcessDetailPictureAdapter.ViewHolder holder, int i) {
        if (!TextUtils.isEmpty(mBean.CheckImg.get(i))) {
            Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
            intent.putExtra("url", mBean.CheckImg.get(i));
            // The viewer gets both the image URL and a fixed filename tag for this screen.
            intent.putExtra("filename", "takeMoneyDetail");
            mContext.startActivity(intent);
        }
    }
}
