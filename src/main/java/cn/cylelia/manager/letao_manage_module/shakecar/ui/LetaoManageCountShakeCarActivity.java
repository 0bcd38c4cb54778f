/*
 * Lets the user pick shake cars from two warehouse lists and hand the selection to the next
 * screen: type items carrying a quantity (SelType "0", left tab) and individually counted cars
 * (SelType "1", right tab). Both lists are requested at startup. Each response is merged with the
 * selections the caller passed in as JSON, which restores check marks and rebuilds the choice
 * lists. Adapter callbacks toggle items or change quantities, and each change refreshes the
 * running total shown in the bottom menu. Submitting checks that total against the caller's
 * maximum, then starts the edit screen; its RESULT_OK is passed back to this activity's caller.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageCountShakeCarAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.adapter.LetaoManageTypeShakeCarAdapter;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageCountShakeCarVO;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageTypeShakeCarVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.SinglePicker;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LetaoManageCountShakeCarActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, LetaoManageCountShakeCarAdapter.OnAdapterListener, LetaoManageTypeShakeCarAdapter.OnAdapterListener {

    /**
     * Read from the "fromtpe" extra. A value of 1 hides the bottom submit menu and is also handed
     * to the count adapter.
     */
    private int mFromType;

    private TextView tv_top_menu_left;
    private TextView tv_top_menu_right;

    private LinearLayout ll_count_shake_car_content;
    private EditText et_search;
    private PullToRefreshListView lv_content;

    private LinearLayout ll_cjxg_shake_car_content;
    private TextView tv_cjxg_shake_car_filter;
    private PullToRefreshListView lv_cjxg_content;
    /**
     * Entries for the jump picker on the type panel. An item's Value picks the list row to scroll
     * to.
     */
    private List<SelectItemVO> mCjxgFilterList = new ArrayList<SelectItemVO>();

    private RelativeLayout rela_bottom_menu;
    private TextView tv_choose_car_num;
    private LoadingView loadingView;

    /**
     * Full merged server list for the count tab. Search results are filtered from it, so it must
     * keep every item.
     */
    private List<LetaoManageCountShakeCarVO> mLocalCountBeans = new ArrayList<>();
    /**
     * List backing the count adapter. It holds the same instances as mLocalCountBeans, so check
     * states set here survive a new search.
     */
    private List<LetaoManageCountShakeCarVO> mCountBeans = new ArrayList<>();
    /**
     * Checked count items. Each one adds exactly one car to the total.
     */
    private List<LetaoManageCountShakeCarVO> mChooseCountBeans = new ArrayList<>();
    /**
     * Selections passed in by the caller, reapplied by Id after every count load.
     */
    private List<LetaoManageCountShakeCarVO> mIntentCountBeans = new ArrayList<>();
    private LetaoManageCountShakeCarAdapter mCountAdpater;
    /**
     * Type items backing the type adapter. The whole list is replaced on each successful load.
     */
    private List<LetaoManageTypeShakeCarVO> mTypeBeans = new ArrayList<>();
    private List<LetaoManageTypeShakeCarVO> mChooseTypeBeans = new ArrayList<>();
    /**
     * Caller-supplied type selections, including quantities and pickup flags, reapplied after each
     * type load.
     */
    private List<LetaoManageTypeShakeCarVO> mIntentTypeBeans = new ArrayList<>();
    private LetaoManageTypeShakeCarAdapter mTypeAdapter;

    private String mStoreId;
    /**
     * Upper bound on the summed selection. It is only enforced when the user taps add, not while
     * items are being checked.
     */
    private int mAddMaxCount;
    /**
     * Not reassigned in this class, so every request sends it unchanged. The search box filters
     * locally instead.
     */
    private String mSearchContent = "";
    /**
     * Active tab, which onClickReload uses to decide what to refetch: "0" is the type panel and
     * "1" is the count panel.
     */
    private String mSelType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_manage_count_shake_car);

        Intent intent = getIntent();
        mFromType = intent.getIntExtra("fromtpe", 0);
        mStoreId = intent.getStringExtra("store_id");
        // A missing or non-numeric max_add_count makes parseInt throw, and a malformed JSON extra
        // makes parseArray throw. Either one lands in the catch and closes the activity.
        try {
            String countJson = intent.getStringExtra("count_car_json");
            String typeJson = intent.getStringExtra("type_car_json");
            mAddMaxCount = Integer.parseInt(intent.getStringExtra("max_add_count"));
            if (!TextUtils.isEmpty(countJson)) {
                mIntentCountBeans = JSON.parseArray(countJson, LetaoManageCountShakeCarVO.class);
            }
            if (!TextUtils.isEmpty(typeJson)) {
                mIntentTypeBeans = JSON.parseArray(typeJson, LetaoManageTypeShakeCarVO.class);
            }
        } catch (Exception e) {
            finish();
        }

        // Two fixed filter entries with Values "1" and "2". Only "1" is tested in the picker
        // callback.
        SelectItemVO one = new SelectItemVO();
        one.Key = "娱乐设备";
        one.Value = "1";
        SelectItemVO two = new SelectItemVO();
        two.Key = "大转盘";
        two.Value = "2";
        mCjxgFilterList.add(one);
        mCjxgFilterList.add(two);

        init();
    }

    /**
     * Binds the views and disables pull-to-refresh on both lists, since data only reloads through
     * tab switches and retry. It then fetches both lists.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_top_menu_left = (TextView) findViewById(R.id.tv_count_shake_car_top_menu_left);
        tv_top_menu_right = (TextView) findViewById(R.id.tv_count_shake_car_top_menu_right);
        tv_top_menu_left.setOnClickListener(this);
        tv_top_menu_right.setOnClickListener(this);
        tv_top_menu_left.setSelected(true);

        ll_count_shake_car_content = (LinearLayout) findViewById(R.id.ll_count_shake_car_content);
        et_search = (EditText) findViewById(R.id.et_count_shake_car_search);
        findViewById(R.id.tv_count_shake_car_search).setOnClickListener(this);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
        lv_content.setMode(PullToRefreshBase.Mode.DISABLED);

        ll_cjxg_shake_car_content = (LinearLayout) findViewById(R.id.ll_cjxg_shake_car_content);
        tv_cjxg_shake_car_filter = (TextView) findViewById(R.id.tv_cjxg_shake_car_filter);
        tv_cjxg_shake_car_filter.setOnClickListener(this);
        lv_cjxg_content = (PullToRefreshListView) findViewById(R.id.lv_cjxg_content);
        lv_cjxg_content.setMode(PullToRefreshBase.Mode.DISABLED);

        rela_bottom_menu = (RelativeLayout) findViewById(R.id.rela_count_shake_car_menu_bottom);
        tv_choose_car_num = (TextView) findViewById(R.id.tv_count_shake_car_add_car_num);
        findViewById(R.id.tv_count_shake_car_add_car).setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);

        // With fromType 1 the screen is view-only, because the only add-to-selection button sits
        // in this hidden menu.
        if (1 == mFromType) {
            rela_bottom_menu.setVisibility(View.GONE);
        }

        // Both requests pass firstLoad true, so an empty or failed response still installs an
        // empty adapter instead of the failure view. The two callbacks run independently, and each
        // one touches only its own list.
        getMyWarehouse(true, "0",true);
        getMyWarehouse(true, "1",true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.tv_cjxg_shake_car_filter:
                showCjxgFilter();
                break;
            // Left tab shows the type panel. It refetches only when no type data is loaded;
            // otherwise it just clears any loading or failure state left by the other tab.
            case R.id.tv_count_shake_car_top_menu_left:
                mSelType = "0";
                ll_count_shake_car_content.setVisibility(View.GONE);
                ll_cjxg_shake_car_content.setVisibility(View.VISIBLE);
                tv_top_menu_left.setSelected(true);
                tv_top_menu_right.setSelected(false);
                if(mTypeBeans.isEmpty()){
                    getMyWarehouse(true, mSelType,false);
                } else {
                    loadingView.loadSuccess();
                }
                break;
            // Right tab mirrors the left tab for the count panel, testing mLocalCountBeans rather
            // than the filtered list.
            case R.id.tv_count_shake_car_top_menu_right:
                mSelType = "1";
                ll_count_shake_car_content.setVisibility(View.VISIBLE);
                ll_cjxg_shake_car_content.setVisibility(View.GONE);
                tv_top_menu_left.setSelected(false);
                tv_top_menu_right.setSelected(true);
                if(mLocalCountBeans.isEmpty()){
                    getMyWarehouse(true, mSelType,false);
                } else {
                    loadingView.loadSuccess();
                }
                break;
            // Rebuilds mCountBeans from mLocalCountBeans, keeping items whose TypeName contains
            // the trimmed query. For example, the query "A" keeps "A1" and drops "B2". An empty
            // query restores the full list.
            case R.id.tv_count_shake_car_search:
                hideSoftInputFromWindow();
                String content = et_search.getText().toString().trim();
                mCountBeans.clear();
                if (TextUtils.isEmpty(content)) {
                    mCountBeans.addAll(mLocalCountBeans);
                } else {
                    for (int i = 0; i < mLocalCountBeans.size(); i++) {
                        LetaoManageCountShakeCarVO vo = mLocalCountBeans.get(i);
                        if (vo.TypeName.contains(content)) {
                            mCountBeans.add(vo);
                        }
                    }
                }
                // The adapter exists only after a count response has been handled, so a search
                // before that just updates the list.
                if (mCountAdpater != null) {
                    mCountAdpater.notifyDataSetChanged();
                }
                break;
            // Requires at least one checked item of either kind and a total within mAddMaxCount.
            // Both choice lists are then sent as JSON under request code 1001.
            case R.id.tv_count_shake_car_add_car:
                if (mChooseCountBeans.size() == 0 && mChooseTypeBeans.size() == 0) {
                    ToastUtil.showText(mContext, "请勾选娱乐设备");
                    return;
                }
                if (getIsChooseItemMaxCount()) {
                    return;
                }
                Intent ite = new Intent(mContext, LetaoManageEditStartShakeCarInfoThirdActivity.class);
                ite.putExtra("choose_count_json", JSON.toJSONString(mChooseCountBeans));
                ite.putExtra("choose_type_json", JSON.toJSONString(mChooseTypeBeans));
                ite.putExtra("store_id", mStoreId);
                startActivityForResult(ite, 1001);
                break;
        }
    }

    /**
     * Toggles every type item whose Id matches and keeps mChooseTypeBeans in step. Removal relies
     * on vo2 being the same instance that was added.
     */
    @Override
    public void onItemTwoCheck(LetaoManageTypeShakeCarVO vo) {
        for (int i = 0; i < mTypeBeans.size(); i++) {
            LetaoManageTypeShakeCarVO vo2 = mTypeBeans.get(i);
            if (vo.Id.equals(vo2.Id)) {
                if ("1".equals(vo2.IsChecked)) {
                    vo2.IsChecked = "0";
                    mChooseTypeBeans.remove(vo2);
                } else {
                    vo2.IsChecked = "1";
                    mChooseTypeBeans.add(vo2);
                }
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        getChooseCount();
    }

    /**
     * Raises the quantity by one, capped at StockNumber. For example, BuyNumber 2 with StockNumber
     * 3 becomes 3, and the next tap shows the stock toast. A checked item is re-added, which
     * places it last in mChooseTypeBeans.
     */
    @Override
    public void onItemTwoCountAdd(LetaoManageTypeShakeCarVO vo) {
        if (vo.BuyNumber < vo.StockNumber) {
            vo.BuyNumber++;
            if ("1".equals(vo.IsChecked)) {
                mChooseTypeBeans.remove(vo);
                mChooseTypeBeans.add(vo);
            }
        } else {
            ToastUtil.showText(mContext, vo.Name + "库存不足");
        }
        mTypeAdapter.notifyDataSetChanged();
        getChooseCount();
    }

    /**
     * Lowers the quantity but never below 1; at 1 the tap changes nothing and shows no message.
     */
    @Override
    public void onItemTwoCountMinus(LetaoManageTypeShakeCarVO vo) {
        if (vo.BuyNumber > 1) {
            vo.BuyNumber--;
            if ("1".equals(vo.IsChecked)) {
                mChooseTypeBeans.remove(vo);
                mChooseTypeBeans.add(vo);
            }
        }
        mTypeAdapter.notifyDataSetChanged();
        getChooseCount();
    }

    /**
     * Searches only the filtered mCountBeans, so only items visible under the current search can
     * be toggled.
     */
    @Override
    public void onItemCheck(LetaoManageCountShakeCarVO vo) {
        for (int i = 0; i < mCountBeans.size(); i++) {
            LetaoManageCountShakeCarVO vo2 = mCountBeans.get(i);
            if (vo.Id.equals(vo2.Id)) {
                if ("1".equals(vo2.IsChecked)) {
                    vo2.IsChecked = "0";
                    mChooseCountBeans.remove(vo2);
                } else {
                    vo2.IsChecked = "1";
                    mChooseCountBeans.add(vo2);
                }
            }
        }
        mCountAdpater.notifyDataSetChanged();
        getChooseCount();
    }

    /**
     * Total equals the summed BuyNumber of checked type items plus the number of checked count
     * cars. For example, type quantities 2 and 3 with four count cars give 9.
     */
    private void getChooseCount() {
        int count = 0;
        for (int j = 0; j < mChooseTypeBeans.size(); j++) {
            count += mChooseTypeBeans.get(j).BuyNumber;
        }
        tv_choose_car_num.setText("已勾选" + (count + mChooseCountBeans.size()) + "辆");
    }

    /**
     * Uses the same total as getChooseCount. With a maximum of 5, a total of 5 passes, while 6
     * shows the toast and returns true to block submission.
     */
    private boolean getIsChooseItemMaxCount() {
        int count = 0;
        for (int j = 0; j < mChooseTypeBeans.size(); j++) {
            count += mChooseTypeBeans.get(j).BuyNumber;
        }
        if ((count + mChooseCountBeans.size()) > mAddMaxCount) {
            ToastUtil.showText(mContext, "最多可添加" + mAddMaxCount + "辆");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the caller's IsChecked onto server items with the same Id and rebuilds the choice
     * list from scratch. This way mChooseCountBeans only refers to instances in the new list.
     * Caller items the server no longer returns are dropped.
     */
    private List<LetaoManageCountShakeCarVO> contrastIntnetCountCar(List<LetaoManageCountShakeCarVO> intentBeans, List<LetaoManageCountShakeCarVO> localBeans) {
        mChooseCountBeans.clear();
        if (!intentBeans.isEmpty()) {
            for (int i = 0; i < intentBeans.size(); i++) {
                LetaoManageCountShakeCarVO intentVO = intentBeans.get(i);
                for (int j = 0; j < localBeans.size(); j++) {
                    LetaoManageCountShakeCarVO vo = localBeans.get(j);
                    if (vo.Id.equals(intentVO.Id)) {
                        vo.IsChecked = intentVO.IsChecked;
                        if ("1".equals(vo.IsChecked)) {
                            mChooseCountBeans.add(vo);
                        }
                    }
                }
            }
        }
        return localBeans;
    }

    /**
     * Same merge for type items, but it also carries over the quantity and both pickup fields so
     * edits made earlier are restored.
     */
    private List<LetaoManageTypeShakeCarVO> contrastIntnetTypeCar(List<LetaoManageTypeShakeCarVO> intentBeans, List<LetaoManageTypeShakeCarVO> localBeans) {
        mChooseTypeBeans.clear();
        if (!intentBeans.isEmpty()) {
            for (int i = 0; i < intentBeans.size(); i++) {
                LetaoManageTypeShakeCarVO intentVO = intentBeans.get(i);
                for (int j = 0; j < localBeans.size(); j++) {
                    LetaoManageTypeShakeCarVO vo = localBeans.get(j);
                    if (vo.Id.equals(intentVO.Id)) {
                        vo.IsChecked = intentVO.IsChecked;
                        vo.BuyNumber = intentVO.BuyNumber;
                        vo.IsPickedUp = intentVO.IsPickedUp;
                        vo.IsPickedUpMoney = intentVO.IsPickedUpMoney;
                        if ("1".equals(vo.IsChecked)) {
                            mChooseTypeBeans.add(vo);
                        }
                    }
                }
            }
        }
        return localBeans;
    }

    /**
     * selType "1" selects the count branch and anything else the type branch. After the first
     * load, a null or empty result shows the failure view and keeps the existing data and adapters
     * untouched.
     */
    private void handleResponse(List<LetaoManageCountShakeCarVO> countBeans, List<LetaoManageTypeShakeCarVO> typeBeans,String selType,boolean firstload) {
        if ("1".equals(selType)) {
            if ((countBeans == null || countBeans.isEmpty()) && !firstload) {
                loadingView.loadFailedsetContent();
                return;
            }
            // on the first load a missing result is shown as an empty list
            if (countBeans == null) {
                countBeans = new ArrayList<>();
            }
            mLocalCountBeans.clear();
            mCountBeans.clear();
            // The count branch refills its existing lists rather than replacing them, because
            // mCountBeans must stay the adapter's backing list for search.
            mLocalCountBeans.addAll(contrastIntnetCountCar(mIntentCountBeans, countBeans));
            mCountBeans.addAll(mLocalCountBeans);
            mCountAdpater = new LetaoManageCountShakeCarAdapter(this, mCountBeans,mFromType);
            mCountAdpater.setOnAdapterListener(this);
            lv_content.setAdapter(mCountAdpater);
        } else {
            if ((typeBeans == null || typeBeans.isEmpty()) && !firstload) {
                loadingView.loadFailedsetContent();
                return;
            }
            if (typeBeans == null) {
                typeBeans = new ArrayList<>();
            }
            // The type branch swaps in the merged list itself, which is why a new adapter is built
            // on each load.
            mTypeBeans = contrastIntnetTypeCar(mIntentTypeBeans, typeBeans);
            mTypeAdapter = new LetaoManageTypeShakeCarAdapter(this, mTypeBeans);
            mTypeAdapter.setOnAdapterListener(this);
            lv_cjxg_content.setAdapter(mTypeAdapter);
        }
        // The total must be recomputed because the merge rebuilt the choice list. The count branch
        // also leaves the type choices intact, and the type branch leaves the count choices
        // intact.
        getChooseCount();
        loadingView.loadSuccess();
    }

    /**
     * Bottom picker over mCjxgFilterList. The later setCanceledOnTouchOutside(true) call is the
     * one in effect.
     */
    private void showCjxgFilter() {
        SinglePicker<SelectItemVO> picker = new SinglePicker<SelectItemVO>(this, mCjxgFilterList);
        picker.setCanceledOnTouchOutside(false);
        picker.setCycleDisable(true);
        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick((float) 0.3);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                try {
                    tv_cjxg_shake_car_filter.setText(item.Key);
                    // Value "1" scrolls the type list to row 2 and any other value scrolls to the
                    // top. Failures while scrolling are swallowed, so the picker never crashes the
                    // screen.
                    if ("1".equals(item.Value)) {
                        lv_cjxg_content.getRefreshableView().setSelection(2);
                    } else {
                        lv_cjxg_content.getRefreshableView().setSelection(0);
                    }
                } catch (Exception e) {
                }
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit screen reports RESULT_OK for request 1001, and this activity then passes
        // RESULT_OK to its own caller and closes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Supplies the request nonce, which is a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Produces the 14-digit local timestamp that is signed and sent.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Signs and sends one warehouse request. The parameter names are sorted by SortUtil, each is
     * rendered as name_value, and the parts are joined with '&'. The result is then hashed with
     * MD5. The same nowTime, nonceStr and token go into both the signature and the body, so the
     * two must come from this single call.
     */
    private void getMyWarehouse(final boolean load, final String selType,final boolean firstLoad) {
        String nonceStr = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String nowTime = sdfYear.format(now);

        List<String> params = new ArrayList<String>();
        params.add("b_app_id");
        params.add("b_token_id");
        params.add("b_timestamp");
        params.add("b_nonce");
        params.add("b_version");
        params.add("b_device_id");
        params.add("b_app_key");
        params.add("SearchContent");
        params.add("SelType");
        List<String> sortParams = SortUtil.listSort(params);
        StringBuilder builder = new StringBuilder();
        for (String key : sortParams) {
            if (key.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                builder.append("b_timestamp_" + nowTime + "&");
            } else if (key.equals("b_nonce")) {
                builder.append("b_nonce_" + nonceStr + "&");
            } else if (key.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                builder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (key.equals("SearchContent")) {
                builder.append("SearchContent_" + mSearchContent + "&");
            } else if (key.equals("SelType")) {
                builder.append("SelType_" + selType + "&");
            }
        }
        // Drops the trailing '&' left by the loop. For example, "a_1&b_2&" becomes "a_1&b_2".
        String signSource = builder.toString().substring(0, builder.toString().length() - 1);
        String signStr = MD5Util.MD5(signSource);

        RequestParams requestParams = new RequestParams("UTF-8");
        //请求签名
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", nowTime);
        requestParams.addBodyParameter("b_nonce", nonceStr);
        requestParams.addBodyParameter("b_sign", signStr);
        //业务请求
        requestParams.addBodyParameter("SearchContent", mSearchContent);
        requestParams.addBodyParameter("SelType", selType);

        HttpClientUtils.getMyWarehouse(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Each call in this class passes load true, so every request shows the loading
                // view.
                if (load) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response bean = JSON.parseObject(responseInfo.result, Response.class);
                    // The request's own selType, captured in the closure, decides which VO type
                    // the data field is parsed into. A response for one tab therefore never fills
                    // the other tab.
                    if("0".equals(selType)) {
                        List<LetaoManageTypeShakeCarVO> beans = JSON.parseArray(bean.data, LetaoManageTypeShakeCarVO.class);
                        handleResponse(null, beans, selType,firstLoad);
                    } else {
                        List<LetaoManageCountShakeCarVO> beans = JSON.parseArray(bean.data, LetaoManageCountShakeCarVO.class);
                        handleResponse(beans, null, selType,firstLoad);
                    }

                    // A returned token replaces the stored one, and the next request signs and
                    // sends that new token.
                    if (!TextUtils.isEmpty(bean.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", bean.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null, null, selType,firstLoad);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResponse(null, null,selType,firstLoad);
            }
        });
    }

    /**
     * Retry from the failure view refetches only the active tab, and only while its list is empty.
     * firstLoad is false, so another empty result shows the failure view again.
     */
    @Override
    public void onClickReload() {
        if(mLocalCountBeans.isEmpty() && "1".equals(mSelType)){
            getMyWarehouse(true, mSelType,false);
        }
        if(mTypeBeans.isEmpty() && "0".equals(mSelType)){
            getMyWarehouse(true, mSelType,false);
        }
    }
}
