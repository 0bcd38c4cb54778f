/*
 * Shows help content that arrives as a JSON array in the "info" extra, using one of two layouts
 * chosen by the integer "type" extra. Type 1 pages through every item in a ViewPager, with a row
 * of dots that onPageSelected keeps in step. Type 2 shows only the first item's picture in a
 * zoomable PhotoView and its tips in an EditText. Any other type sets no title and leaves both
 * layouts as the XML defines them.
 */
package cn.cylelia.manager.module.activetask.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.module.activetask.adapter.TaoBaoLXHelpAdapter;
import cn.cylelia.manager.module.activetask.bean.TaobaoLxHelpVO;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AddTaoBaoLXHelpActivity extends BaseActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener {
    
    private int mType; // 1:首购拍照图 2:手淘登陆支付宝拍照图
    private String mInfo;
    private ViewPager mPager;
    private LinearLayout mViewGroup;
    private int viewCount;
    private RelativeLayout rl_help_first_buy;
    private RelativeLayout rl_help_alipay;
    private EditText tv_help_alipay;
    private PhotoView iv_help_alipay;
    private TextView tv_title;
    private List<TaobaoLxHelpVO> helpViewList = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_taobao_laxin_help);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and 0 matches neither layout branch.
        mType = intent.getIntExtra("type", 0);
        mInfo = intent.getStringExtra("info");
        helpViewList = JSON.parseArray(mInfo, TaobaoLxHelpVO.class);		//helpViewList代表帮助页显示的内容
        init();
    }
    
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        rl_help_first_buy = (RelativeLayout) findViewById(R.id.rl_tao_lx_content_first_buy);
        rl_help_alipay = (RelativeLayout) findViewById(R.id.rl_tao_lx_content_alipay);
        // Only the chosen layout's views are looked up: mPager and mViewGroup stay null for type
        // 2, and the alipay views stay null for type 1.
        if (1 == mType) {
            tv_title.setText("首购拍照图说明");
            mPager = (ViewPager) findViewById(R.id.pager_add_taobao_laxin_help);
            mViewGroup = (LinearLayout) findViewById(R.id.view_group);
            rl_help_first_buy.setVisibility(View.VISIBLE);
            rl_help_alipay.setVisibility(View.GONE);
            initPager();
        } else if (2 == mType) {
            tv_help_alipay = (EditText) findViewById(R.id.tv_taobao_lx_help_alipay);
            iv_help_alipay = (PhotoView) findViewById(R.id.iv_taobao_lx_help_alipay);
            tv_title.setText("手淘登陆支付宝拍照图说明");
            rl_help_first_buy.setVisibility(View.GONE);
            rl_help_alipay.setVisibility(View.VISIBLE);
            // Type 2 reads only the first item, so the list needs at least one entry.
            TaobaoLxHelpVO vo = helpViewList.get(0);
            ImageLoader.getInstance().displayImage(vo.PicUrl, iv_help_alipay, Constants.options);
            tv_help_alipay.setText(vo.Tips);
        }
    }
    
    /** 初始化引导页面 */
    private void initPager() {
        TaoBaoLXHelpAdapter adapter = new TaoBaoLXHelpAdapter(this, helpViewList);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(this);
        mPager.setCurrentItem(0);
        // viewCount fixes the number of dots, and onPageSelected loops over the same count, so
        // dots and pages stay one to one.
        viewCount = helpViewList.size();
        for (int i = 0; i < viewCount; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 30px left margin spaces the dots apart.
            params.leftMargin = 30;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.bg_circle_help_pager_unselect);
            imageView.setLayoutParams(params);
            mViewGroup.addView(imageView);
        }
        // Marks the first dot to match setCurrentItem(0); this needs at least one item.
        mViewGroup.getChildAt(0).setBackgroundResource(R.drawable.bg_circle_help_pager_selected);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // Highlights only the dot at position and resets the others; for example, position 2 of 4
        // highlights the third dot.
        for (int i = 0; i < viewCount; i++) {
            if (position == i) {
                mViewGroup.getChildAt(i).setBackgroundResource(R.drawable.bg_circle_help_pager_selected);
            } else {
                mViewGroup.getChildAt(i).setBackgroundResource(R.drawable.bg_circle_help_pager_unselect);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:        //返回
                finish();
                break;
        }
    }
}
