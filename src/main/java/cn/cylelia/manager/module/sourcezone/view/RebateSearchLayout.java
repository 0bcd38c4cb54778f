/*
 * Combines a search box, a clear icon, a search button and a category selector into one
 * RelativeLayout, and sends their events to an OnActionListener. Typing toggles the clear icon and
 * reports each change. The search button and the IME search action both report the current text.
 * The category selector opens a PopSuperCategory created by setType. This view listens to that
 * popup: a picked category updates the selector label and is forwarded as onFilterList.
 * initialView restores the all-categories label.
 */
package cn.cylelia.manager.module.sourcezone.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.sourcezone.bean.SuperCategoryVO;

import java.util.List;

public class RebateSearchLayout extends RelativeLayout implements
        View.OnClickListener, TextView.OnEditorActionListener, TextWatcher,
        PopSuperCategory.SuperCategoryListener {

    private Context mContext;
    private OnActionListener mOnActionListener;
    private EditText et_content;
    private ImageView iv_delete;
    private LinearLayout ll_category_all, ll_category_subclass;
    private RelativeLayout rl_category;
    /**
     * This stays null until setType runs, and until then taps on the category area do nothing.
     */
    private PopSuperCategory category;

    // 子分类
    private TextView tv_category_subclass;
    private ImageView iv_category_subclass;
    private TextView tv_btnRight;

    public RebateSearchLayout(Context context) {
        this(context, null);
    }

    public RebateSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        // initialize uses its context argument because mContext is assigned only afterwards.
        // setType, called later, relies on mContext being set.
        mContext = context;
    }

    private void initialize(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so the
        // MATCH_PARENT params are applied to RebateSearchLayout itself.
        View view = inflate(context, R.layout.layout_rebate_search, this);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        et_content = (EditText) findViewById(R.id.search_et_content);
        et_content.setOnClickListener(this);
        iv_delete = (ImageView) findViewById(R.id.search_iv_delete);
        tv_btnRight = (TextView) findViewById(R.id.search_tv_btnRight);
        rl_category = (RelativeLayout) findViewById(R.id.rl_superRebate_category);
        ll_category_all = (LinearLayout) findViewById(R.id.ll_superRebate_category_all);
        ll_category_subclass = (LinearLayout) findViewById(R.id.ll_superRebate_category_subclass);
        tv_category_subclass = (TextView) findViewById(R.id.tv_superRebate_category_subclass);
        iv_category_subclass = (ImageView) findViewById(R.id.iv_superRebate_category_subclass);

        et_content.addTextChangedListener(this);
        et_content.setOnEditorActionListener(this);
        iv_delete.setOnClickListener(this);
        tv_btnRight.setOnClickListener(this);
        rl_category.setOnClickListener(this);

    }

    /**
     * 初始化 超级返利 一级类目
     */
    public void setType(int inflater, List<SuperCategoryVO> categoryDataList) {

        category = new PopSuperCategory(mContext, inflater, categoryDataList);
        category.setSuperOnItemClickListener(this);

    }

    @Override
    public void superCategoryItemClickListener(SuperCategoryVO superCategoryVO) {
        // 切换状态
        if (("").equals(superCategoryVO.id)) {
            ll_category_all.setVisibility(VISIBLE);
            ll_category_subclass.setVisibility(GONE);
        } else {
            ll_category_all.setVisibility(GONE);
            ll_category_subclass.setVisibility(VISIBLE);
            tv_category_subclass.setText(superCategoryVO.name);
            iv_category_subclass
                    .setImageResource(R.drawable.filter_arrow_down_orange);
        }
        if (mOnActionListener != null) {
            mOnActionListener.onFilterList(superCategoryVO);
        }
    }

    /**
     * 设置监听
     *
     * @param onActionListener
     */
    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * 设置搜索框内容
     *
     * @param content
     */
    public void setContent(String content) {
        // Setting text fires afterTextChanged, so the listener must already be set, and it
        // receives this content.
        et_content.setText(content);
    }

    /**
     * 设置搜索边框提示信息
     *
     * @param resId
     */
    public void setHint(int resId) {
        et_content.setHint(resId);
    }

    /**
     * 设置搜索边框提示信息
     *
     * @param hint
     */
    public void setHint(String hint) {
        et_content.setHint(hint);
    }

    /**
     * 设置软键盘
     */
    public void setImeOptions(int imeOptions) {
        et_content.setImeOptions(imeOptions);
    }

    /**
     * The result is trimmed, unlike the text onSearch receives, which is sent untrimmed.
     */
    public String getContent() {
        return et_content.getText().toString().trim();
    }

    /**
     * 获取EditText
     */
    public View getEditText() {
        return et_content;
    }

    /**
     * 设置EditText 是否可编辑
     * <p>
     * true 可编辑，默认；false 不可编辑
     *
     * @param isEnable
     */
    public void setEdittextEnable(boolean isEnable) {
        // With focus disabled a tap cannot start editing; it only produces the click routed to
        // onEdittextClick.
        et_content.setFocusable(isEnable);
        et_content.setFocusableInTouchMode(isEnable);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for typing, setContent and the clear icon alike. The listener is called without a
        // null check, so it must be set before any text change. Clearing with the icon hides the
        // icon again and reports an empty string.
        if (TextUtils.isEmpty(s.toString())) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
        mOnActionListener.onTextChangeListener(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_et_content:
                // Like afterTextChanged, this call assumes a listener has been set.
                mOnActionListener.onEdittextClick();
                break;
            case R.id.search_iv_delete:
                et_content.setText("");
                break;
            case R.id.search_tv_btnRight:
                if (mOnActionListener != null) {
                    mOnActionListener.onSearch(et_content.getText().toString());
                }
                break;
            case R.id.rl_superRebate_category:
                if (null != category) {
                    // rl_category is the anchor, so the popup drops below it, and a second tap
                    // while it is showing closes it.
                    category.showPopupWindow(rl_category);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mOnActionListener != null) {
                mOnActionListener.onSearch(et_content.getText().toString());
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after onSearch.
        return false;
    }

    /**
     * 监听事件
     */
    public interface OnActionListener {

        // 搜索按钮事件
        void onSearch(String content);

        // 输入文本变化事件
        void onTextChangeListener(String content);

        // 超级返利 一级类目 选择事件
        void onFilterList(SuperCategoryVO superCategoryVO);

        void onEdittextClick();
    }

    /**
     * 初始化；当界面退出时，重置；
     */
    public void initialView() {
        // Only the category labels go back; the search text, subclass text and arrow are left as
        // they are.
        ll_category_all.setVisibility(VISIBLE);
        ll_category_subclass.setVisibility(GONE);
    }

}
