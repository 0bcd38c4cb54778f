/*
 * Shows a city picker that downloads the city list with a signed request, sorts it by the first
 * letter of each city's pinyin, and lists it with letter headers and a touchable letter index.
 * Typing in the search box hides the full list and shows the cities whose name contains the text;
 * clearing the box brings the full list back. Tapping a city in either list hides the keyboard and
 * finishes with its name in the "city_name" result extra. The letter index and list scrolling
 * share alphaIndexer, the overlay letter and a handler that hides the overlay one second after its
 * last update.
 */
package cn.cylelia.manager.letao_module.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.adapter.SearchCityAdaper;
import cn.cylelia.manager.letao_module.common.bean.CityVO;
import cn.cylelia.manager.letao_module.common.view.MyLetterListView;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 城市选择界面
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener,
        LoadingView.LoadingCallback, AbsListView.OnScrollListener, SearchCityAdaper.OnSearchCityAdapterListener {
    private EditText et_search_content; // 搜索框
    private ListView lv_content; // 列表内容
    private ListView lv_search_result; // 搜索列表内容
    private TextView overlay; // 对话框首字母textview
    private MyLetterListView letter_view; // 首字母快速排序控件
    private LoadingView mLoadingView; // 加载视图

    /**
     * Replaced as a whole on each successful load; until then it is empty, so searching and
     * scrolling find nothing.
     */
    private ArrayList<CityVO> mAllCityList = new ArrayList<>();
    /**
     * The same list instance is handed to mResultAdapter, so it is cleared and refilled in place
     * rather than reassigned, which lets notifyDataSetChanged show the new contents.
     */
    private List<CityVO> mSearchResultList = new ArrayList<>();

    /**
     * Sized to the full city count and filled only at positions where a new letter group starts;
     * all other slots stay null.
     */
    private String[] sections; // 存放存在的汉语拼音首字母
    /**
     * Filled by the ListAdapter constructor and read by the letter index listener to jump to a
     * group.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();// 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private OverlayThread overlayThread; // 显示首字母对话框
    private boolean mReady;

    private SearchCityAdaper mResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        init();
    }

    private void init() {
        findViewById(R.id.iv_life_select_address_back).setOnClickListener(this);
        et_search_content = (EditText) findViewById(R.id.et_life_select_address_search_content);
        et_search_content.addTextChangedListener(MyTextWatcher);
        lv_content = (ListView) findViewById(R.id.lv_life_select_address_content);
        lv_search_result = (ListView) findViewById(R.id.lv_life_select_address_search_result);
        letter_view = (MyLetterListView) findViewById(R.id.letter_view_life_select_address_content);
        letter_view.setOnTouchingLetterChangedListener(new LetterListViewListener());
        lv_content.setOnScrollListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        mResultAdapter = new SearchCityAdaper(this, mSearchResultList);
        mResultAdapter.setOnSearchCityAdapterListener(this);
        lv_search_result.setAdapter(mResultAdapter);

        overlay = (TextView) findViewById(R.id.tv_life_select_address_overlay);
        overlay.setVisibility(View.INVISIBLE);
        // The handler and overlay runnable are created before the load starts, so scroll and
        // letter callbacks can post to them.
        mReady = true;
        handler = new Handler();
        overlayThread = new OverlayThread();
        getCityList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_life_select_address_back:// 返回
                finishWithBottom();
                break;
        }
    }

    @Override
    public void onSearchCityAdapterItemClick(CityVO city) {
        // A search result tap returns the same way as a tap in the full list.
        finishSetInfoBack(city.AreaText);
    }

    // 根据输入框中的值来过滤数据
    private void getSearchCityList(String str) {
        // Only appends, so the caller must clear the list first. Matching is a plain substring
        // test on AreaText, so typing "州" matches every city whose name contains that character
        // anywhere.
        for (CityVO vo : mAllCityList) {
            if (vo.AreaText.contains(str)) {
                mSearchResultList.add(vo);
            }
        }
    }

    @Override
    public void onClickReload() {
        // Retrying builds a new request with a fresh nonce and timestamp rather than resending the
        // old one.
        getCityList();
    }

    /**
     * Produces a 14-digit local time string, year down to seconds, used both in the signature and
     * in the request body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private Random random = new SecureRandom();

    private void getCityList() {
        // A nonnegative random integer below Integer.MAX_VALUE, sent as decimal text.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        // 获取时间
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> listString = new ArrayList<String>();
        listString.add("b_app_id");
        listString.add("b_token_id");
        listString.add("b_timestamp");
        listString.add("b_nonce");
        listString.add("b_version");
        listString.add("b_device_id");
        listString.add("b_app_key");

        // The signing string follows whatever key order SortUtil.listSort returns, so the server
        // must rebuild it in the same order.
        listString = SortUtil.listSort(listString);
        StringBuilder sb = new StringBuilder();
        // Each key is written as key_value followed by '&'; the chain below has a branch for each
        // of the seven keys added above.
        for (String string : listString) {
            if (string.equals("b_app_id")) {
                sb.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (string.equals("b_token_id")) {
                sb.append("b_token_id" + "_"
                        + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                sb.append("b_timestamp" + "_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                sb.append("b_nonce" + "_" + nonce + "&");
            } else if (string.equals("b_version")) {
                sb.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                sb.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                sb.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }
        }
        // Drops the trailing '&'; for example "b_app_id_X&b_nonce_7&" becomes
        // "b_app_id_X&b_nonce_7".
        String str = sb.toString().substring(0, sb.toString().length() - 1);

        // Only the token, timestamp, nonce and signature go in the body; the timestamp and nonce
        // must be the exact values used in the signing string so the signature can be checked
        // against them.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The signature is the MD5Util.MD5 digest of the joined key_value string.
        params.addBodyParameter("b_sign", MD5Util.MD5(str));
        HttpClientUtils.getCityList(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The reply is an envelope whose data field holds a JSON array of cities.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "getCityList==" + response.data);
                    List<CityVO> list = JSON.parseArray(response.data, CityVO.class);
                    // Any exception in this block, including a failed cast or a parse error, lands
                    // in the catch and shows the failure view.
                    mAllCityList = (ArrayList<CityVO>) list;

                    // Sorting must happen before the adapter is built, because its constructor
                    // records each letter's starting position from the current order.
                    Collections.sort(mAllCityList, comparator);

                    // A new adapter per load rewrites sections and alphaIndexer from the freshly
                    // sorted list.
                    ListAdapter adapter = new ListAdapter(mContext, mAllCityList);
                    lv_content.setAdapter(adapter);
                    mLoadingView.loadSuccess();

                    // A refreshed token is stored only when the server sends a nonempty one; the
                    // next signed request reads it back from SharePre.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id",
                                response.token_id);
                    }
                } catch (Exception e) {
                    mLoadingView.loadFailedsetContent();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure shows the same failure view, whose reload action calls
                // onClickReload.
                mLoadingView.loadFailedsetContent();
            }
        });
    }

    // 返回选中的城市
    private void finishSetInfoBack(String cityName) {
        // 隐藏键盘
        hideSoftInputFromWindow();
        Intent intent = new Intent();
        intent.putExtra("city_name", cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    // 搜索框变动的监听器
    private TextWatcher MyTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any nonempty text switches to search mode and hides the full list and letter index.
            if (s.toString() != null && !"".equals(s.toString())) {
                // Cleared first because getSearchCityList only appends.
                mSearchResultList.clear();
                letter_view.setVisibility(View.GONE);
                lv_content.setVisibility(View.GONE);
                getSearchCityList(s.toString());
                // With no match, the loading view shows its failure state and the empty result
                // list is hidden.
                if (mSearchResultList.size() <= 0) {
                    mLoadingView.loadFailedsetContent();
                    lv_search_result.setVisibility(View.GONE);
                    return;
                }
                mLoadingView.loadSuccess();
                lv_search_result.setVisibility(View.VISIBLE);
                mResultAdapter.notifyDataSetChanged();
            } else {
                // Empty text restores the full list and letter index and hides the search results.
                letter_view.setVisibility(View.VISIBLE);
                lv_content.setVisibility(View.VISIBLE);
                lv_search_result.setVisibility(View.GONE);
                mLoadingView.loadSuccess();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    // 城市列表适配器ListAdapter
    public class ListAdapter extends BaseAdapter {
        private Context context;// 运行上下文
        private List<CityVO> list; // 城市集合
        private LayoutInflater inflater; // 视图容器

        /**
         * Walks the sorted list once and marks each position whose letter differs from the
         * previous item. For first letters A, A, B this stores A at 0 and B at 2, and sections
         * becomes [A, null, B].
         */
        public ListAdapter(Context context, List<CityVO> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
            /*
             * 将绑定的数据中含有的汉语拼音的首字母放入数组中
			 */
            sections = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // 得到当前项的首字母
                String index = getAlpha(list.get(i).AreaPinYin);
                String lastFirstLetter;
                // getAlpha never returns a single space, so the first item always starts a group.
                if (i - 1 >= 0) { // 上一项存在则取其首字母，否则为空格
                    lastFirstLetter = getAlpha(list.get(i - 1).AreaPinYin);
                } else {
                    lastFirstLetter = " ";
                }
                // 判断是否相等
                if (!lastFirstLetter.equals(index)) {
                    index = getAlpha(list.get(i).AreaPinYin);
                    // If a letter appears again after another letter, its later position
                    // overwrites the earlier one.
                    alphaIndexer.put(index, i);// 保存字母在列表中的位置
                    sections[i] = index; // 保存字母到数组中
                }
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // Views are inflated only when no recycled view is offered; recycled ones reuse
                // the cached holder.
                convertView = inflater.inflate(R.layout.listitem_select_address, null);
                holder = new ViewHolder();
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_select_address_content);
                holder.alpha = (TextView) convertView.findViewById(R.id.tv_select_address_alpha);
                holder.name = (TextView) convertView.findViewById(R.id.tv_select_address_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final so the row's click listener returns the city shown at this
            // position.
            final CityVO item = list.get(position);
            holder.name.setText(item.AreaText);
            /*
         * 根据position获取分类的首字母
		 */
            String index = getAlpha(list.get(position).AreaPinYin);
            String lastFirstLetter;
            if (position - 1 >= 0) {
                lastFirstLetter = getAlpha(list.get(position - 1).AreaPinYin);
            } else {
                lastFirstLetter = " ";
            }
            if (!lastFirstLetter.equals(index)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(index);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            // The whole row is clickable, not just the name text.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSetInfoBack(item.AreaText);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            RelativeLayout rl_content;
            TextView alpha;
            TextView name;
        }
    }

    /**
     * Orders cities only by the first character of AreaPinYin, compared as case-sensitive UTF-16
     * code units; cities sharing that character compare equal, and Collections.sort keeps their
     * server order. An empty or null AreaPinYin throws here, which inside onSuccess ends in the
     * failure view.
     */
    Comparator comparator = new Comparator<CityVO>() {
        @Override
        public int compare(CityVO left, CityVO right) {
            String leftFirst = left.AreaPinYin.substring(0, 1);
            String rightFirst = right.AreaPinYin.substring(0, 1);
            int flag = leftFirst.compareTo(rightFirst);
            if (flag == 0) {
                return leftFirst.compareTo(rightFirst);
            } else {
                return flag;
            }
        }
    };

    /**
     * Returns the upper-cased leading letter of the trimmed text, one of four fixed labels when
     * the whole text is exactly "0" to "3", and "#" otherwise. For example " beijing" gives "B",
     * "2" gives the third label, and " 0" gives "#" because the label test uses the untrimmed
     * text.
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if (str.equals("0")) {
            return "定位";
        } else if (str.equals("1")) {
            return "最近";
        } else if (str.equals("2")) {
            return "热门";
        } else if (str.equals("3")) {
            return "全部";
        } else {
            return "#";
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Records whether the user is dragging or flinging, so the overlay appears only for user
        // scrolling and not for list moves made by setSelection.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScroll = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScroll = false;
                break;
            default:
                isScroll = false;
                break;
        }
    }

    private boolean isScroll = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!isScroll) {
            return;
        }

        if (mReady) {
            try {
                // Reads the raw first character of the top visible city, upper-cased, so a city
                // whose pinyin starts with a digit shows that digit rather than a getAlpha label.
                // An empty list or empty pinyin throws and the overlay update is skipped.
                String text = mAllCityList.get(firstVisibleItem).AreaPinYin.substring(0, 1).toUpperCase();
                overlay.setText(text);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one keeps the overlay visible
                // until one second after the last update.
                handler.removeCallbacks(overlayThread);
                // 延迟一秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 汉语拼音首字母索引的触摸监听
     */
    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            try {
                // Cleared so the onScroll calls caused by setSelection do not replace the touched
                // letter in the overlay.
                isScroll = false;
                // Letters with no city in the list are ignored, leaving the list and overlay
                // unchanged.
                if (alphaIndexer.get(s) != null) {
                    int position = alphaIndexer.get(s);
                    lv_content.setSelection(position);
                    overlay.setText(s);
                    overlay.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(overlayThread);
                    // 延迟一秒后执行，让overlay为不可见
                    handler.postDelayed(overlayThread, 1000);
                }
            } catch (Exception e) {
            }
        }
    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the same way as the back icon, without setting a result, so the caller gets no
        // city name.
        finishWithBottom();
    }

}
