package cn.cylelia.manager.base;

/**
 * 登录、欢迎、乐淘管理主页的基类：mContext、加载框、状态栏设置，与BaseActivity相同
 */
public class BaseOtherActivity extends BaseActivity {
}
