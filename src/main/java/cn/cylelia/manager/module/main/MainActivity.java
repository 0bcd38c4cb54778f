/*
 * Hosts the app's main screen, with two bottom tab bars (Manager and Letao) over a single fragment
 * container. The intent extra "type" picks which bar starts visible. Each tab tap goes through
 * switchContent, which hides the current fragment and adds or shows the target, and then through
 * selectMenu, which marks the matching tab cell selected. mCurrentContent is the state they share.
 * Some tabs first ask the server, through signed POST requests built the same way in each request
 * method, and only switch on a good answer. Global settings are fetched on start and on every
 * resume. Pressing Back twice quickly leaves the app.
 */
package cn.cylelia.manager.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.location.LocationServiceUtil;
import cn.cylelia.manager.common.push.receiver.MyPushReceiver;
import cn.cylelia.manager.common.view.CommonLoginOutDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_manage_module.main.fragment.LetaoManageHomeFragment;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.main.frament.LetaoAllMemberFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoCourierManagerFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoHomeFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoMyFragment;
import cn.cylelia.manager.letao_module.main.frament.LetaoShakeCarManageFragment;
import cn.cylelia.manager.module.common.ui.LoginActivity;
import cn.cylelia.manager.module.main.bean.GlobalSettingsVO;
import cn.cylelia.manager.module.main.fragment.HomeFragment;
import cn.cylelia.manager.module.main.fragment.MemberManagerFragment;
import cn.cylelia.manager.module.main.fragment.NoOpenNearbyFragment;
import cn.cylelia.manager.module.main.fragment.StoreDetailFragment;
import cn.cylelia.manager.utils.CheckUpdateUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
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

/*
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LetaoHomeFragment.OnLetaoHomeFragmentListener {

    /**
     * Static, so each onCreate replaces the instance for the whole process; onKeyDown and toLogout
     * use it to stop voice order announcements.
     */
    public static MyPushReceiver myPushReceiver;
    /**
     * 上次点击的时间,以便退出程序
     */
    private long firstTime = 0;

    /**
     * Exactly one of these two bars is visible at a time; the switch handlers flip their
     * visibility together.
     */
    private LinearLayout layout_menu, layout_letao_menu;
    /**
     * Manager bar cells are looked up only when mType is not 1, so with type 1 they stay null.
     */
    private RelativeLayout rela_menuHome, rela_menuCourierManager,  rela_menuNearby, rela_menuSourceZone, rela_menuSwtich;
    /**
     * Letao bar cells are looked up in both init branches, because the Manager screen can also
     * switch over to the Letao bar.
     */
    private RelativeLayout rela_menuLetaoHome, rela_menuLetaoMember, rela_menuLetaoStore,rela_menuLetaoCourierManager, rela_menuLetaoMy;
    /**
     * Manager tab fragments are created only on the non-type-1 path.
     */
    private Fragment mCourierManagerFragment, mNearbyFragment, mSourceZoneFragment;
    private HomeFragment mHomeFragment;
    /**
     * The fragment currently shown in R.id.fragment_content; switchContent hides it and compares
     * against it to skip repeated taps.
     */
    private Fragment mCurrentContent;
    /**
     * Read from the "type" extra, defaulting to 0. init treats any value other than 1 (including
     * 2) as the Manager layout, and getUserInfoLetaoStatus raises it to 2 so that later switch
     * taps skip the server check.
     */
    private int mType = 0; // 0是Manager端；1是Letao端；2是既在使用Manager又在使用Letao
    /**
     * Letao fragments are built on both init paths and are added to the container only on first
     * display.
     */
    private Fragment mLetaoMemberFragment, mLetaoStoreFragment, mLetaoCourierManagerFragment,mLetaoMyFragment;
    /**
     * Shown in place of the store list when the store module is not open, loaded with
     * mNoShakeCarUrl.
     */
    private NoOpenNearbyFragment mNoShakeCarFragment;
    /**
     * This activity registers itself as its listener, so the home fragment can trigger the back,
     * member and store navigation below.
     */
    private LetaoHomeFragment mLetaoHomeFragment;
    /**
     * 是否需要需要下载必须参数
     */
    private boolean isNeedGetGlobalSettings;
    // 1是开通车店
    private String mIsShowKidRideModule;
    /**
     * Both values are cached by onLetaoHomeFragmentGoShakeCarManage; gotoShakeCarManage does
     * nothing until mIsShowKidRideModule is non-empty.
     */
    private String mNoShakeCarUrl;

    /**
     * The first four constants belong to the Manager bar and the last five to the Letao bar;
     * selectMenu selects exactly one cell of the matching bar for each.
     */
    public enum MENU {
        /**** 小店 ****/
        HOME,  // 首页
        COURIERMANAGER,// 快递
        NEARBY, // 会员
        SOURCEZONE, // 货源专区

        /**** 乐淘 ****/
        LETAOHOME, // 首页
        LETAOMEMBER, // 会员
        LETAOSTORE, // 车店
        LETAOMY, // 我的
        LETAOCOURIERMANAGE //快递管理
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mType is read before init because init branches on it, and setContentView must run
        // before init calls findViewById.
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_main);
        BaseApplication.getBaseApplication().addActivity(this);
        // 启动百度定位
        LocationServiceUtil.getInstance().startBaiduLocationService(mContext);
        // Created before init so the Back-to-exit and logout paths can call stopSoundReceiveOrder
        // on it.
        myPushReceiver = new MyPushReceiver();
        init();
    }

    private void init() {

        // A recreated screen starts again on its first tab: the fragments restored with it go.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        // A rebuilt activity would otherwise keep the system-restored fragments stacked in the
        // container under the new ones.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            restored.remove(f);
        }
        // commitNow runs the removals at once, so they complete before the fresh fragments are
        // added further down.
        restored.commitNow();
        layout_menu = (LinearLayout) findViewById(R.id.include_main_menu);
        layout_letao_menu = (LinearLayout) findViewById(R.id.include_letao_main_menu);

        // Letao-only mode hides the Manager bar, and never creates the Manager cells or Manager
        // fragments.
        if (1 == mType) {
            layout_menu.setVisibility(View.GONE);
            layout_letao_menu.setVisibility(View.VISIBLE);

            rela_menuLetaoHome = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_home);
            rela_menuLetaoMember = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_member);
            rela_menuLetaoStore = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_store);
            rela_menuLetaoCourierManager = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_courier_manager);
            rela_menuLetaoMy = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_my);
            rela_menuLetaoHome.setOnClickListener(this);
            rela_menuLetaoMember.setOnClickListener(this);
            rela_menuLetaoStore.setOnClickListener(this);
            rela_menuLetaoCourierManager.setOnClickListener(this);
            rela_menuLetaoMy.setOnClickListener(this);

            // New instances on every init; restored copies were removed above, so these are the
            // only ones the activity tracks.
            mLetaoHomeFragment = new LetaoHomeFragment();
            mLetaoMemberFragment = new LetaoAllMemberFragment();
            mLetaoStoreFragment = new LetaoShakeCarManageFragment();
            mNoShakeCarFragment = new NoOpenNearbyFragment();
            mLetaoMyFragment = new LetaoMyFragment();
            mLetaoCourierManagerFragment = new LetaoCourierManagerFragment();
            mLetaoHomeFragment.setOnLetaoHomeFragmentListener(this);

            // The first fragment is added directly, and mCurrentContent is set to it so the first
            // switchContent hides it.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mLetaoHomeFragment).commit();
            mCurrentContent = mLetaoHomeFragment;
            selectMenu(MENU.LETAOHOME);
        } else {
            layout_menu.setVisibility(View.VISIBLE);
            layout_letao_menu.setVisibility(View.GONE);

            // Letao cells and fragments are wired here too, because the switch cell or a server
            // answer can move this Manager screen to the Letao bar.
            rela_menuLetaoHome = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_home);
            rela_menuLetaoMember = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_member);
            rela_menuLetaoStore = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_store);
            rela_menuLetaoCourierManager = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_courier_manager);
            rela_menuLetaoMy = (RelativeLayout) findViewById(R.id.main_rl_letao_menu_my);
            rela_menuLetaoHome.setOnClickListener(this);
            rela_menuLetaoMember.setOnClickListener(this);
            rela_menuLetaoStore.setOnClickListener(this);
            rela_menuLetaoCourierManager.setOnClickListener(this);
            rela_menuLetaoMy.setOnClickListener(this);

            rela_menuHome = (RelativeLayout) findViewById(R.id.main_rl_menu_home);
            rela_menuCourierManager = (RelativeLayout) findViewById(R.id.main_rl_menu_courier_manager);
            rela_menuNearby = (RelativeLayout) findViewById(R.id.main_rl_menu_nearby);
            rela_menuSourceZone = (RelativeLayout) findViewById(R.id.main_rl_menu_source_zone);
            rela_menuHome.setOnClickListener(this);
            rela_menuCourierManager.setOnClickListener(this);
            rela_menuNearby.setOnClickListener(this);
            rela_menuSourceZone.setOnClickListener(this);
            // The switch cell exists only on the Manager bar and is what moves the user to the
            // Letao bar.
            rela_menuSwtich = (RelativeLayout) findViewById(R.id.main_rl_menu_swtich);
            rela_menuSwtich.setOnClickListener(this);


            mLetaoHomeFragment = new LetaoHomeFragment();
            mLetaoMemberFragment = new LetaoAllMemberFragment();
            mLetaoStoreFragment = new LetaoShakeCarManageFragment();
            mNoShakeCarFragment = new NoOpenNearbyFragment();
            mLetaoMyFragment = new LetaoMyFragment();
            mLetaoCourierManagerFragment = new LetaoCourierManagerFragment();
            mLetaoHomeFragment.setOnLetaoHomeFragmentListener(this);

            // onClick reads this fragment's public fields mOpenLetaoAgentTips and mIsClerk to gate
            // the courier and member tabs, so it must exist before any tap.
            mHomeFragment = new HomeFragment();

            // The courier tab uses LetaoManageHomeFragment, the member tab uses
            // MemberManagerFragment and the source zone tab uses StoreDetailFragment.
            mCourierManagerFragment = new LetaoManageHomeFragment();
            mNearbyFragment = new MemberManagerFragment();
            mSourceZoneFragment = new StoreDetailFragment();
            // Only the home fragment is added now; the others are added lazily by switchContent on
            // their first tap.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mHomeFragment).commit();
            mCurrentContent = mHomeFragment;
            // 默认选择“首页”页卡
            selectMenu(MENU.HOME);
        }

        // 检查更新
        CheckUpdateUtil.checkUpdate(mContext);
        //请求全局设置
        getGlobalSettings(0);

        // Set after the first request, and onResume always follows onCreate, so the settings are
        // requested both here and on the first resume. Nothing in this class clears the flag, so
        // every later resume refetches them too.
        isNeedGetGlobalSettings = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Index 0 only refreshes the stored settings and never switches tab afterwards.
        if (isNeedGetGlobalSettings)
            //请求全局设置
            getGlobalSettings(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch carrying "home" = "letao_home" jumps to the Letao home. Only the fragment and
        // the Letao cell selection change; the bar visibility is left as it is.
        String str = intent.getStringExtra("home");
        if (!TextUtils.isEmpty(str) && "letao_home".equals(str)) {
            // commitAllowingStateLoss lets the transaction commit even if the activity state was
            // already saved when the new intent arrives.
            intentSwitchContent(mCurrentContent, mLetaoHomeFragment);
            selectMenu(MENU.LETAOHOME);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case pairs a fragment swap with the selectMenu constant for its tab, so the
        // highlighted cell always matches the content.
        switch (view.getId()) {
            case R.id.main_rl_menu_home: // 首页
                switchContent(mCurrentContent, mHomeFragment);
                selectMenu(MENU.HOME);
                break;
            case R.id.main_rl_menu_courier_manager: // 快递管理
                // A non-empty tip text on the home fragment blocks the courier tab and is shown as
                // a toast instead.
                if (TextUtils.isEmpty(mHomeFragment.mOpenLetaoAgentTips)) {
                    switchContent(mCurrentContent, mCourierManagerFragment);
                    selectMenu(MENU.COURIERMANAGER);
                } else {
                    ToastUtil.showText(mContext,mHomeFragment.mOpenLetaoAgentTips);
                }
                break;
            case R.id.main_rl_menu_nearby: // 会员管理
                // Only an exact "1" blocks the member tab; null, empty or any other value lets it
                // open.
                String mIsClerk = mHomeFragment.mIsClerk;
                if (TextUtils.isEmpty(mIsClerk) || !"1".equals(mIsClerk)) {
                    switchContent(mCurrentContent, mNearbyFragment);
                    selectMenu(MENU.NEARBY);
                } else {
                    ToastUtil.showText(mContext, "暂无权限");
                }
                break;
            case R.id.main_rl_menu_source_zone: // 货源专区
                switchContent(mCurrentContent, mSourceZoneFragment);
                selectMenu(MENU.SOURCEZONE);
                break;
            case R.id.main_rl_menu_swtich: // 底部全导航栏切换
                // Type 0 asks the server whether Letao is open for this user; types 1 and 2 switch
                // bars locally at once.
                if (mType == 0) {
                    // 先只判断 old用户是否进入乐淘
                    getUserInfoLetaoStatus();
                } else {
                    layout_menu.setVisibility(View.GONE);
                    layout_letao_menu.setVisibility(View.VISIBLE);
                    switchContent(mCurrentContent, mLetaoHomeFragment);
                    selectMenu(MENU.LETAOHOME);
                }
                break;

            case R.id.main_rl_letao_menu_home: // 首页
                switchContent(mCurrentContent, mLetaoHomeFragment);
                selectMenu(MENU.LETAOHOME);
                break;
            case R.id.main_rl_letao_menu_member: // 会员
                switchContent(mCurrentContent, mLetaoMemberFragment);
                selectMenu(MENU.LETAOMEMBER);
                break;
            case R.id.main_rl_letao_menu_store: // 车店
                // The store tab may open a page, show the not-open fragment, or do nothing,
                // depending on the cached module flag.
                gotoShakeCarManage();
                break;
            case R.id.main_rl_letao_menu_my: // 我的
                switchContent(mCurrentContent, mLetaoMyFragment);
                selectMenu(MENU.LETAOMY);
                break;
            case R.id.main_rl_letao_menu_courier_manager: // 快递管理
                switchContent(mCurrentContent, mLetaoCourierManagerFragment);
                selectMenu(MENU.LETAOCOURIERMANAGE);
                break;

            default:
                break;
        }
    }

    // 乐淘首页接口
    @Override
    public void onLetaoHomeFragmentBack() {
        // Returns from the Letao bar to the Manager bar and its home tab.
        layout_menu.setVisibility(View.VISIBLE);
        layout_letao_menu.setVisibility(View.GONE);
        //Manager首页
        switchContent(mCurrentContent, mHomeFragment);
        selectMenu(MENU.HOME);
    }

    @Override
    public void onLetaoHomeFragmentGoMember() {
        switchContent(mCurrentContent, mLetaoMemberFragment);
        selectMenu(MENU.LETAOMEMBER);
    }

    @Override
    public void onLetaoHomeFragmentGoShakeCarManage(String isShowKidRideModule, String url) {
        // "200" navigates using the previously cached flag and URL without overwriting them. Any
        // other value only caches its arguments. For example, a first call with ("1", url) caches
        // "1"; a later call with "200" then reaches getYYCIsAgree.
        if (!TextUtils.isEmpty(isShowKidRideModule) && "200".equals(isShowKidRideModule)) {
            gotoShakeCarManage();
        } else {
            // 保存部分数据
            mIsShowKidRideModule = isShowKidRideModule;
            mNoShakeCarUrl = url;
        }
    }

    /** 进入车店管理 */
    private void gotoShakeCarManage() {
        // An empty flag means the home fragment has not reported yet, so the tap is ignored. "1"
        // goes through the server agreement check, and any other value shows the not-open page.
        if (!TextUtils.isEmpty(mIsShowKidRideModule)) {
            if ("1".equals(mIsShowKidRideModule)) {
                getYYCIsAgree();
            } else {
                // The URL is set before the switch so the fragment has it when it is first added
                // or shown again.
                mNoShakeCarFragment.setmShowUrl(mNoShakeCarUrl);
                switchContent(mCurrentContent, mNoShakeCarFragment);
                selectMenu(MENU.LETAOSTORE);
            }
        }
    }

    /**
     * 根据选择成功页卡修改UI显示
     * @param menu
     */
    private void selectMenu(MENU menu) {

        // Only the cells of the menu's own bar are touched; the status bar gets true (light) for
        // LETAOSTORE and LETAOMY and false for every other tab.
        switch (menu) {
            case HOME: // 首页
                // 使状态栏透明
                setStatusBar(false);
                //选中首页
                rela_menuHome.setSelected(true);
                rela_menuCourierManager.setSelected(false);
                rela_menuNearby.setSelected(false);
                rela_menuSourceZone.setSelected(false);
                break;
            case COURIERMANAGER: // 快递管理
                // 使状态栏透明
                setStatusBar(false);
                rela_menuHome.setSelected(false);
                rela_menuCourierManager.setSelected(true);
                rela_menuNearby.setSelected(false);
                rela_menuSourceZone.setSelected(false);
                break;
            case NEARBY: // 会员
                // 使状态栏透明
                setStatusBar(false);
                rela_menuHome.setSelected(false);
                rela_menuCourierManager.setSelected(false);
                rela_menuNearby.setSelected(true);
                rela_menuSourceZone.setSelected(false);
                break;
            case SOURCEZONE: // 货源专区
                // 使状态栏透明
                setStatusBar(false);
                rela_menuHome.setSelected(false);
                rela_menuCourierManager.setSelected(false);
                rela_menuNearby.setSelected(false);
                rela_menuSourceZone.setSelected(true);
                break;

            case LETAOHOME: // 首页 乐淘
                // 使状态栏透明
                setStatusBar(false);
                rela_menuLetaoHome.setSelected(true);
                rela_menuLetaoMember.setSelected(false);
                rela_menuLetaoStore.setSelected(false);
                rela_menuLetaoMy.setSelected(false);
                rela_menuLetaoCourierManager.setSelected(false);
                break;
            case LETAOMEMBER: // 会员
                // 使状态栏透明
                setStatusBar(false);
                rela_menuLetaoHome.setSelected(false);
                rela_menuLetaoMember.setSelected(true);
                rela_menuLetaoStore.setSelected(false);
                rela_menuLetaoMy.setSelected(false);
                rela_menuLetaoCourierManager.setSelected(false);
                break;
            case LETAOSTORE: // 车店
                // 使状态栏亮色
                setStatusBar(true);
                rela_menuLetaoHome.setSelected(false);
                rela_menuLetaoMember.setSelected(false);
                rela_menuLetaoStore.setSelected(true);
                rela_menuLetaoMy.setSelected(false);
                rela_menuLetaoCourierManager.setSelected(false);
                break;
            case LETAOMY: // 我的
                // 使状态栏亮色
                setStatusBar(true);
                rela_menuLetaoHome.setSelected(false);
                rela_menuLetaoMember.setSelected(false);
                rela_menuLetaoStore.setSelected(false);
                rela_menuLetaoMy.setSelected(true);
                rela_menuLetaoCourierManager.setSelected(false);
                break;
            case LETAOCOURIERMANAGE: // 快递管理
                // 使状态栏透明
                setStatusBar(false);
                rela_menuLetaoHome.setSelected(false);
                rela_menuLetaoMember.setSelected(false);
                rela_menuLetaoStore.setSelected(false);
                rela_menuLetaoMy.setSelected(false);
                rela_menuLetaoCourierManager.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * 添加碎片
     * @param from
     * @param to
     */
    private void switchContent(Fragment from, Fragment to) {
        // Tapping the tab that is already showing does nothing, so the fragment is not hidden and
        // shown again for no reason.
        if (mCurrentContent != to) {
            // mCurrentContent is updated before the asynchronous commit so that the next switch
            // hides this fragment even if the transaction has not run yet.
            mCurrentContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Fragments are added once and afterwards only hidden or shown, so each keeps its view
            // and state while another tab is visible.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    private void intentSwitchContent(Fragment from, Fragment to) {
        // Same swap as switchContent, but it commits allowing state loss; it is used from
        // onNewIntent.
        if (mCurrentContent != to) {
            mCurrentContent = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.fragment_content, to)
                        .commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never uses the default behaviour here: it takes two presses within one second to
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Strictly greater than 1000 ms counts as a first press. With firstTime at 0, a press
            // at 5000 ms shows the toast and stores 5000; a press at 5600 ms is only 600 ms later
            // and exits. A gap of exactly 1000 ms also exits.
            if (System.currentTimeMillis() - firstTime > 1000) {// 如果两次按键时间间隔大于1000毫秒，则不退出
                ToastUtil.showToast(mContext, "再按一次退出");// 更新firstTime
                firstTime = secondTime;

            } else {// 两次按键小于1秒时，退出应用
                // Guarded so that a failure while stopping voice announcements still lets the
                // toast cancel, location stop and finish run.
                try {
                    myPushReceiver.stopSoundReceiveOrder(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.cancelToast();
                // 停止百度定位
                LocationServiceUtil.getInstance().stopBaiduLocationService();
                finish();
            }
            // Returning true consumes the key, so the first press only shows the hint.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call from this activity uses these enter and exit animations.
        overridePendingTransition(R.anim.activity_standby,
                R.anim.activity_scale_out);
    }

    /**
     * Formats the request timestamp as a 14-digit year-to-second string, which is both signed and
     * sent.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Supplies the one-digit nonce (0 to 9) used by every request method here.
     */
    private Random random = new Random();

    private void getYYCIsAgree() {
        // 随机一位数字
        String b_nonce = String.valueOf(random.nextInt(10));
        // 当前系统时间戳
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> lp = new ArrayList<>();
        lp.add("b_app_id");
        lp.add("b_token_id");
        lp.add("b_timestamp");
        lp.add("b_nonce");
        lp.add("b_version");
        lp.add("b_device_id");
        lp.add("b_app_key");
        // 参数排序
        lp = SortUtil.listSort(lp);
        StringBuilder sb = new StringBuilder();
        // Each key becomes key_value followed by '&'; for example, nonce 7 gives "b_nonce_7&".
        for (String k : lp) {
            if (k.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (k.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (k.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (k.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (k.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (k.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (k.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
        }
        // Drops the final '&'. The list always holds seven keys, so the builder is never empty
        // here.
        String signbf = sb.toString().substring(0, sb.toString().length() - 1);

        // App id, app key, version and device id are part of the signature but are not sent as
        // body fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signbf));

        HttpClientUtils.getYYCIsAgree(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // showLD and dismissLD come from BaseActivity and bracket the request with a
                // loading indicator.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(info.result, Response.class);
                    // Code 0 opens the store list tab, code 1 opens the URL in response.data in a
                    // web activity, and any other code shows the server message.
                    if (response.code == 0) {
                        //直接进入车店列表界面
                        switchContent(mCurrentContent, mLetaoStoreFragment);
                        selectMenu(MENU.LETAOSTORE);
                    } else if (1 == response.code) {
                        //跳转h5适配界面
                        startActivity(new Intent(mContext, LetaoWebSiteActivity.class)
                                .putExtra("url", response.data));
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    // A returned token replaces the stored one whatever the code, so the next
                    // signed request uses it.
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    // Parse failures, including a null response, are reported as a network error.
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures also hide the loader, so it does not stay up.
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");

            }
        });
    }

    /**
     * 获取乐淘 是否已开通的状态
     */
    private void getUserInfoLetaoStatus() {
        // 随机一位数字
        String b_nonce = String.valueOf(random.nextInt(10));
        // 当前系统时间戳
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> lp = new ArrayList<String>();
        lp.add("b_app_id");
        lp.add("b_token_id");
        lp.add("b_timestamp");
        lp.add("b_nonce");
        lp.add("b_version");
        lp.add("b_device_id");
        lp.add("b_app_key");
        // 参数排序
        lp = SortUtil.listSort(lp);
        StringBuilder sb = new StringBuilder();
        for (String k : lp) {
            if (k.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (k.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (k.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (k.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (k.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (k.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (k.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
        }
        String signbf = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signbf));

        HttpClientUtils.getUserInfoLetaoStatus(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLD();
                try {
                    // old用户是否已经进入乐淘过页面 1：已开通 2：未开通 3：已显示过了乐淘首页
                    Response response = JSON.parseObject(info.result, Response.class);
                    LogUtil.e("myapp", "getUserInfoLetaoStatus==" + response.data);
                    // "1" stores olduser_isopen and sets mType to 2, so later switch taps no
                    // longer call this request.
                    if ("1".equals(response.data)) {
                        SharePre.getInstance(mContext).setValue("olduser_isopen", "1");
                        mType = 2;
                        layout_menu.setVisibility(View.GONE);
                        layout_letao_menu.setVisibility(View.VISIBLE);
                        switchContent(mCurrentContent, mLetaoHomeFragment);
                        selectMenu(MENU.LETAOHOME);
                    } else if ("2".equals(response.data)) {
                        Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
                        intent.putExtra("seller_info_title", "新建小店商户");
                        intent.putExtra("seller_info_is_new", false);
                        intent.putExtra("is_old_store",1);
                        startActivity(intent);
                    } else if ("3".equals(response.data)) {
                        layout_menu.setVisibility(View.GONE);
                        layout_letao_menu.setVisibility(View.VISIBLE);
                        switchContent(mCurrentContent, mLetaoHomeFragment);
                        selectMenu(MENU.LETAOHOME);
                    } else {
                        // Any other value, including null data, shows the server message.
                        ToastUtil.showText(mContext, response.message);
                    }
                    // 更新token值
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                } catch (Exception e) {
                    // A null or unparsable body lands here and also shows the network toast.
                    ToastUtil.showText(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常，请稍后重试");
            }
        });
    }

    /**
     * 查看上次更新时间
     */
    private void getLastLoginDate() {
        // 随机一位数字
        String b_nonce = String.valueOf(random.nextInt(10));
        // 当前系统时间戳
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> lp = new ArrayList<String>();
        lp.add("b_app_id");
        lp.add("b_token_id");
        lp.add("b_timestamp");
        lp.add("b_nonce");
        lp.add("b_version");
        lp.add("b_device_id");
        lp.add("b_app_key");
        lp.add("mobile");
        lp.add("shoptype");
        // 参数排序
        lp = SortUtil.listSort(lp);
        StringBuilder sb = new StringBuilder();
        for (String k : lp) {
            if (k.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (k.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (k.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (k.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (k.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (k.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (k.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (k.equals("mobile")) {
                sb.append("mobile_" + SharePre.getInstance(mContext).getValue("phone", "") + "&");
            } else if (k.equals("shoptype")) {
                // shoptype is fixed at 1 here and in the body below, so the signed and sent values
                // match.
                sb.append("shoptype_" + 1 + "&");
            }
        }
        String signbf = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signbf));
        // mobile comes from the same preference as the signature entry, so both sides see the same
        // value.
        params.addBodyParameter("mobile", SharePre.getInstance(mContext).getValue("phone", ""));
        params.addBodyParameter("shoptype", 1 + "");

        HttpClientUtils.getLastDate(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The token is refreshed before the comparison, so it is updated even when the
                    // dialog appears.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // 更新token值
                    if (!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);

                    //上次更新时的时间记录
                    String mLastUpDateTime = SharePre.getInstance(mContext).getValue("lastUpdatedate", "");

                    Log.e("my_app", mLastUpDateTime);
                    Log.e("my_app_now", response.data);

                    // Any mismatch between the stored value and response.data opens the logout
                    // dialog; a null data throws and is ignored by the empty catch.
                    if (!mLastUpDateTime.equals(response.data)) {
                        toLogoutDialog();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    //获取全局设置
    public void getGlobalSettings(final int index) {
        // 随机一位数字
        String b_nonce = String.valueOf(random.nextInt(10));
        // 当前系统时间戳
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        List<String> lp = new ArrayList<>();
        lp.add("b_app_id");
        lp.add("b_token_id");
        lp.add("b_timestamp");
        lp.add("b_nonce");
        lp.add("b_version");
        lp.add("b_device_id");
        lp.add("b_app_key");
        // 参数排序
        lp = SortUtil.listSort(lp);
        StringBuilder sb = new StringBuilder();
        for (String k : lp) {
            if (k.equals("b_app_id")) {
                sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (k.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (k.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (k.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (k.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (k.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (k.equals("b_app_key")) {
                sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            }
        }
        String signbf = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signbf));

        // No onStart override, so this background refresh shows no loading indicator.
        HttpClientUtils.getGlobalSettings(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    LogUtil.e("myapp", "getGlobalSettings=" + response.code);
                    if (response.code == 0) {
                        // response.data holds the settings JSON, which is parsed a second time
                        // into GlobalSettingsVO.
                        GlobalSettingsVO vo = JSON.parseObject(response.data, GlobalSettingsVO.class);
                        // The four values go to the home preference store under these keys, where
                        // other screens can read them.
                        SharePreHome.getHomeInstance(mContext).setValue("hhr_rebate_percent", vo.StoreRebatePercent);
                        SharePreHome.getHomeInstance(mContext).setValue("pro_earn_url", vo.ProEarnUrl);
                        SharePreHome.getHomeInstance(mContext).setValue("md_notice", vo.StoreNoticeUrl);
                        SharePreHome.getHomeInstance(mContext).setValue("xd_notice", vo.SmallStoreNoticeUrl);

                        // The tab switch waits until the settings are stored, so the source zone
                        // fragment finds them when it opens.
                        if (1 == index) {
                            switchContent(mCurrentContent, mSourceZoneFragment);
                            selectMenu(MENU.SOURCEZONE);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * 退出询问窗口
     */
    private void toLogoutDialog() {
        // A single-button dialog whose only action is toLogout, so the user cannot dismiss it and
        // stay logged in.
        new CommonLoginOutDialog(mContext, false)
                .setContent("您的账号在其他设备登陆")
                .setOnClickButtonListener(new CommonLoginOutDialog.OnClickButtonLonelyListener() {
                    @Override
                    public void onClickButton() {
                        toLogout();
                    }
                })
                .show();
    }

    /**
     * 退出登陆
     */
    private void toLogout() {
        // 取消语音接单
        myPushReceiver.stopSoundReceiveOrder(mContext);
        ToastUtil.showToast(mContext, mContext.getString(R.string.common_exit));// 退出登录
        // Clears the login fields and token and marks the user as logged out, so the login screen
        // starts from an empty session.
        SharePre.getInstance(mContext)
                .setValue("uid", "")
                .setValue("phone", "")
                .setValue("belong_mendian", "")
                .setValue("belong_sale", "")
                .setValue("userpic", "")
                .setValue("ispush", "")
                .setValue("token_id", "")
                .setValue("is_login", false);
        // 退出登录之后，取消设置推送的别名
        DeviceUtil.setAlias(mContext,"");
        // 跳转登录界面
        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TOP drops any activities above an existing LoginActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // BaseApplication.exit runs after the login screen is launched; this activity registered
        // itself with addActivity in onCreate.
        BaseApplication.getBaseApplication().exit();
    }
}
