/*
 * Search-entry screen for store resources: it shows saved search history as tappable tags, fetches
 * keyword suggestions as the user types, and hands any chosen term to the result screen. Typing
 * drives afterTextChanged, which either hides the suggestion list or calls searchLike, whose
 * parsed reply handleKeyData binds to a fresh adapter. The search button, a history tag and a
 * suggestion row all take the same steps: hide the keyboard, add the term to the shared history
 * store, and start the result activity with the term and the resource type received at launch.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.letao_module.store.view.StoreResourceHotSearchFlowView;
import cn.cylelia.manager.module.sourcezone.adapter.SearchKeyAdapter;
import cn.cylelia.manager.module.sourcezone.bean.SearchKeyVO;
import cn.cylelia.manager.utils.LetaoStoreResourceSearchHistoryUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class LetaoMyStoreResourceSearchHistoryActivity extends BaseActivity implements SearchKeyAdapter.OnSearchKeyAdapterListener, View.OnClickListener, StoreResourceHotSearchFlowView.HotSearchListener, TextWatcher {
    private EditText et_content;
    private StoreResourceHotSearchFlowView flowLayout;
    private ListView lv_key;
    /**
     * Resource type passed in by the caller under "source_type" and forwarded unchanged with every
     * search. onCreate overwrites the empty start value, with null if the extra is absent.
     */
    private String mSourceType = "";//资源类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_store_resource_search_history);
        mSourceType = getIntent().getStringExtra("source_type");
        init();
    }

    private void init(){
        findViewById(R.id.life_search_iv_back).setOnClickListener(this);
        findViewById(R.id.life_search_btn).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.fragment_life_tv_search_content);
        findViewById(R.id.iv_life_search_history_delete).setOnClickListener(this);
        flowLayout = (StoreResourceHotSearchFlowView) findViewById(R.id.search_flow_view_life_history);
        lv_key = (ListView) findViewById(R.id.lv_key_search_life);
        et_content.addTextChangedListener(this);
        getHistoryData();
    }

    /**
     * Shows the tag view only when the store returns at least one entry; null and an empty list
     * both hide it. The delete button calls this again after clearing the store, which hides the
     * view.
     */
    private void getHistoryData(){
        List<String> history = LetaoStoreResourceSearchHistoryUtil.getSearchHistoryContentInfo(mContext);
        if(null!=history&&history.size()>0){
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.addData(history);
            flowLayout.setHotSearchOnItemClickListener(this);
        }else{
            flowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.life_search_iv_back:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.life_search_btn:
                hideSoftInputFromWindow();
                // Trimmed, so surrounding spaces are neither stored in history nor sent as the
                // term; an empty box passes through as an empty string.
                String clickContent = et_content.getText().toString().trim();
                LetaoStoreResourceSearchHistoryUtil.addSearchContent(mContext, clickContent);
                Intent intent = new Intent(mContext, LetaoMyStoreResourceSearchActivity.class);
                intent.putExtra("search_content", clickContent);
                intent.putExtra("source_type", mSourceType);
                startActivity(intent);
                break;
            case R.id.iv_life_search_history_delete:
                LetaoStoreResourceSearchHistoryUtil.removeContent(mContext);
                getHistoryData();
                break;
        }
    }

    /**
     * Tapping a history tag takes the search-button path with the tag's text, adding it to history
     * again.
     */
    @Override
    public void hotSearchItemClickListener(String text) {
        hideSoftInputFromWindow();
        LetaoStoreResourceSearchHistoryUtil.addSearchContent(mContext, text);
        Intent intent = new Intent(mContext, LetaoMyStoreResourceSearchActivity.class);
        intent.putExtra("search_content", text);
        intent.putExtra("source_type", mSourceType);
        startActivity(intent);
    }

    /**
     * Called by SearchKeyAdapter when a suggestion row is tapped; handleKeyData registers this
     * activity as the adapter's listener.
     */
    @Override
    public void onSearchKeyAdapterItemClick(String content) {
        hideSoftInputFromWindow();
        LetaoStoreResourceSearchHistoryUtil.addSearchContent(mContext, content);
        Intent intent = new Intent(mContext, LetaoMyStoreResourceSearchActivity.class);
        intent.putExtra("search_content", content);
        intent.putExtra("source_type", mSourceType);
        startActivity(intent);
    }

    /**
     * Sends the typed text as q, with code set to utf-8, to an external suggestion service over
     * GET, using a new HttpUtils for each call. A parse error is only logged, and a failed request
     * leaves the current list unchanged.
     */
    private void searchLike(String keyWord) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("code", "utf-8");
        params.addQueryStringParameter("q", keyWord);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, "https://suggest.taobao.com/sug",
                params,new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            SearchKeyVO vo = JSON.parseObject(responseInfo.result, SearchKeyVO.class);
                            handleKeyData(vo);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 处理键入联想
     */
    private void handleKeyData(SearchKeyVO vo) {
        // Each reply gets a new adapter, which replaces the list from the previous keystroke.
        SearchKeyAdapter adapter = new SearchKeyAdapter(mContext, vo.result);
        adapter.setOnItemListener(this);
        lv_key.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 添加联想
        if (!TextUtils.isEmpty(s.toString())) {
            lv_key.setVisibility(View.VISIBLE);
            searchLike(s.toString());
        } else {
            lv_key.setVisibility(View.GONE);
        }
    }
}
