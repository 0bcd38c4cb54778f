/*
 * Shows the usage agreement for the flash sale and group buying features. The text arrives as the
 * "readme" intent extra and fills one TextView under a fixed title, and the title bar's left
 * button simply closes the screen.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;

/**
 * Description: 秒杀及拼团使用协议
 */
public class GroupSeckillUseContractActivity extends BaseActivity {

    private TextView tv_Contract;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_seckill_use_contract);
        String readme = getIntent().getStringExtra("readme");

        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("秒杀及团购功能使用协议");
        tv_Contract = (TextView) findViewById(R.id.tv_group_seckill_use_contract);

        // 显示协议内容
        if (readme!=null)
        tv_Contract.setText(readme);
        else
            tv_Contract.setText("");
    }
}
