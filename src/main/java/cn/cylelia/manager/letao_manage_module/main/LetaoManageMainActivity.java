/*
 * Runs the main screen: a bottom bar of three tabs (home, settings, kid ride) swaps fragments in
 * one container. init wires the tabs and builds the fragments, then getKidRidePrivilege sends a
 * signed request. Its callbacks decide whether the kid ride tab is shown and only then call
 * initFragmentData to add the home fragment. After that, tab clicks go through switchContent,
 * which hides the current fragment and adds or shows the chosen one, while selectMenu marks the
 * matching tab. mCurrentContent is the state they share, and the back key needs two presses within
 * a second to exit.
 */
package cn.cylelia.manager.letao_manage_module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.base.BaseOtherActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageHomeFragment;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageSetFragment;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageShakeCarFragment;
import cn.cylelia.manager.utils.CheckUpdateUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 主Activity
 */
public class LetaoManageMainActivity extends BaseOtherActivity implements View.OnClickListener {

    private RelativeLayout rela_menuHome;
    private RelativeLayout rela_menuSet;
    private RelativeLayout rela_menuShaeCar;

    /**
     * menu切换的Fragment
     */
    private Fragment mHomeFragment, mSetFragment, mShakeCarFragment;

    /**
     * 当前显示的Fragment
     */
    private Fragment mCurrentContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_manage_main);
        // Registers this activity with the application object, which onKeyDown later asks to exit.
        BaseApplication.getBaseApplication().addActivity(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A recreated screen starts again on its first tab: the fragments restored with it go.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        // The loop runs over whatever the manager restored, so a fresh start removes nothing.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            restored.remove(f);
        }
        // commitNow applies the removals at once, so they are gone before the new fragments are
        // created and the home fragment is added later.
        restored.commitNow();
        rela_menuHome = (RelativeLayout) findViewById(R.id.main_rl_menu_home);
        rela_menuSet = (RelativeLayout) findViewById(R.id.main_rl_menu_set);
        rela_menuShaeCar = (RelativeLayout) findViewById(R.id.main_rl_menu_shake_car);

        rela_menuHome.setOnClickListener(this);
        rela_menuSet.setOnClickListener(this);
        rela_menuShaeCar.setOnClickListener(this);

        // The three fragments are created once and reused; switchContent only hides and shows
        // them, so each keeps its views and state across tab changes.
        mHomeFragment = new LetaoManageHomeFragment();
        mShakeCarFragment = new LetaoManageShakeCarFragment();
        mSetFragment = new LetaoManageSetFragment();

        //是否能看到摇摇车
        getKidRidePrivilege();

        // Highlights the home tab straight away, even though its fragment appears only when the
        // request ends.
        selectMenu(MENU.HOME);
        CheckUpdateUtil.checkUpdate(mContext);
    }

    //二次点击退出
    private long firstTime = 0;//表示第一次按返回键的时间
    //是否显示摇摇车标识
    private String mIsShowYaoYaoChe = "0";

    //初始化Fragment
    private void initFragmentData() {
        // Arguments have to be set before the fragment is added, which is why this runs only once
        // the flag is final.
        Bundle bundle = new Bundle();
        bundle.putString("in_type", mIsShowYaoYaoChe);
        mHomeFragment.setArguments(bundle);
        // commitAllowingStateLoss because this runs from a network callback that can arrive after
        // the activity has saved its state, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mHomeFragment).commitAllowingStateLoss();
        mCurrentContent = mHomeFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 响应用户操作事件，切换 Fragment
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_rl_menu_home:// 首页
                // 类型内容切换
                this.switchContent(mCurrentContent, mHomeFragment);
                selectMenu(MENU.HOME);
                break;
            case R.id.main_rl_menu_set:// 设置
                // 类型内容切换
                this.switchContent(mCurrentContent, mSetFragment);
                selectMenu(MENU.SET);
                break;
            case R.id.main_rl_menu_shake_car:// 摇摇车
                // 类型内容切换
                this.switchContent(mCurrentContent, mShakeCarFragment);
                selectMenu(MENU.SHAKECAR);
                break;

            default:
                break;
        }
    }

    /**
     * 菜单
     */
    public enum MENU {
        HOME, SHAKECAR, SET;
    }

    /**
     * setSelected leaves exactly one of the three tabs selected for each menu value.
     */
    private void selectMenu(MENU menu) {
        switch (menu) {
            case HOME:
                rela_menuHome.setSelected(true);
                rela_menuShaeCar.setSelected(false);
                rela_menuSet.setSelected(false);
                break;
            case SHAKECAR:
                rela_menuHome.setSelected(false);
                rela_menuShaeCar.setSelected(true);
                rela_menuSet.setSelected(false);
                break;
            case SET:
                rela_menuHome.setSelected(false);
                rela_menuShaeCar.setSelected(false);
                rela_menuSet.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 切换显示内容
     */
    private void switchContent(Fragment from, Fragment to) {
        // Tapping the tab already shown does nothing, so no transaction is built.
        if (mCurrentContent != to) {
            mCurrentContent = to;
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // The first visit to settings or kid ride adds that fragment; later visits show the
            // instance added earlier.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * 点击两次后退键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 当采取用户第一次按返回键时，提示“再按一次退出”；在按一次时退出
            long secondTime = System.currentTimeMillis();
            // Example: with firstTime 0, a press at 5000 ms shows the hint and stores 5000; a
            // press at 5600 ms is 600 ms later, not over 1000, so the app exits, while one at 6200
            // ms would show the hint again.
            if (System.currentTimeMillis() - firstTime > 1000) {
                ToastUtil.showToast(mContext, "再按一次退出");
                firstTime = secondTime;
            } else {
                BaseApplication.getBaseApplication().exit();
            }
            // Returning true consumes the back key, so the default handling does not finish this
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The transition is set after finish so these two animations replace the default closing
        // one.
        super.finish();
        overridePendingTransition(R.anim.activity_standby, R.anim.activity_scale_out);
    }

    /**
     * random gives a one-digit nonce from 0 to 9; sdfYear formats the timestamp as fourteen
     * digits, year through second.
     */
    private Random random = new Random();
    // 获取当前时间,年月日时分秒
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 获取是否显示摇摇车
     */
    private void getKidRidePrivilege() {
        //必须字段
        String b_nonce = String.valueOf(random.nextInt(10));
        // 获取当前日期
        Date date = new Date();
        String b_timestamp = this.sdfYear.format(date);

        //对字段按照 ASCII码 的顺序由小到大排列
        List<String> Signids = new ArrayList<String>();
        Signids.add("b_app_id");
        Signids.add("b_token_id");
        Signids.add("b_timestamp");
        Signids.add("b_nonce");
        Signids.add("b_version");
        Signids.add("b_device_id");
        Signids.add("b_app_key");

        // listSort fixes the order in which the pairs are joined, so the signature depends on it.
        Signids = SortUtil.listSort(Signids);

        //拼接字段信息
        StringBuilder builder = new StringBuilder();
        // Each name becomes "name_value&" with an underscore, not an equals sign; a nonce of 7
        // gives "b_nonce_7&". The app id, app key, version and device id enter only this signed
        // string, not the request body.
        for (String item : Signids) {
            if (item.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (item.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (item.equals("b_timestamp")) {
                builder.append("b_timestamp_" + b_timestamp + "&");
            } else if (item.equals("b_nonce")) {
                builder.append("b_nonce_" + b_nonce + "&");
            } else if (item.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (item.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (item.equals("b_app_key")) {
                builder.append("b_app_key_YOUR_APP_KEY&");
            }
        }

        // Drops the trailing "&"; the list always holds seven names, so the builder is never empty
        // here.
        String signMd5 = builder.toString().substring(0, builder.toString().length() - 1);
        RequestParams params = new RequestParams();
        //必须字段
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        // b_sign is the MD5 of the joined string, sent with the same token, timestamp and nonce
        // that went into it.
        params.addBodyParameter("b_sign", MD5Util.MD5(signMd5));
        HttpClientUtils.getKidRidePrivilege(mContext, params, new RequestCallBack<String>() {

            // 开始Loading
            @Override
            public void onStart() {
                showLD();
            }

            // 成功
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // The tab is revealed only when code is 0 and data is exactly "1"; any other
                    // reply keeps it hidden and the flag at "0".
                    if (0 == response.code && !TextUtils.isEmpty(response.data) && "1".equals(response.data)) {
                        mIsShowYaoYaoChe = "1";
                        rela_menuShaeCar.setVisibility(View.VISIBLE);
                    }
                    // initFragmentData runs on success, on a parse error and on failure, so the
                    // home fragment appears whatever the outcome.
                    initFragmentData();//初始化数据
                    //刷新过期的token
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    initFragmentData();//初始化数据
                }
            }

            // 失败
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                // A failed request still shows the home page, without the kid ride tab.
                initFragmentData();
            }
        });
    }
}
