/*
 * Shows a paged, pull-to-refresh list of records under the title "草稿箱", where each row can be
 * opened for editing or deleted after a confirmation dialog. getDrafList and delDraf each build an
 * MD5 signature over a sorted set of parameter names and post the request through HttpClientUtils.
 * List results come back through handleResponse, which uses the shared page counter mStartNum to
 * choose between replacing the list and appending to it. Pull-down, reload and a successful edit
 * all reset mStartNum to 1 before asking again, and pull-up raises it first. Both requests save
 * any new token_id from the server, so the next signature uses it.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoBwcHistoryAdapter;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoBwcHistoryVO;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 草稿箱
 *
 */
public class LetaoBwcHistoryActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback ,PullToRefreshBase.OnRefreshListener2,LetaoBwcHistoryAdapter.OnAdapterClickListener {
    
    /**
     * The list view is put in both pull modes in init, so pulling down or up reaches the two
     * refresh callbacks below.
     */
    private PullToRefreshListView lv_content;
    private LoadingView mLoadingView;
    
	/**
	 * The rows on screen. handleResponse replaces this list on page 1 and adds to it on later
	 * pages, and the adapter is built from it.
	 */
	private List<LetaoBwcHistoryVO> mBeans= new ArrayList<LetaoBwcHistoryVO>();
	private LetaoBwcHistoryAdapter mAdpater;
	/**
	 * The 1-based page index that is sent as pageIndex and signed. Callers change it before
	 * calling getDrafList, and handleResponse lowers it again when a later page fails or comes
	 * back empty, so the next pull-up asks for the same page.
	 */
	private int mStartNum = 1;
	
	 private Random random = new Random();
	    /**
	     * Formats the request timestamp as a 14-digit string of year through seconds, for example
	     * 4 digits of year followed by 2 each of month, day, hour, minute and second.
	     */
	    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_bwc_history);
        init();
    }
    
    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText( "草稿箱");
        
        lv_content = (PullToRefreshListView)findViewById(R.id.lv_bwc_history_content);
        lv_content.setMode( PullToRefreshBase.Mode.BOTH);
        lv_content.setOnRefreshListener(this);
        mLoadingView = (LoadingView)findViewById(R.id.common_loading);
        mLoadingView.setLoadCallback(this);
        // The first load passes true so the full-screen loading view shows while the first page is
        // fetched.
        getDrafList(true);
    }
    
    

	@Override
	public void onClick(View v) {
		switch(v.getId() ){
		  // 点击返回按钮，关闭当前页面
        case R.id.titlebarCommon_iv_btnLeft:
            finish();
            break;

		}
	}


	@Override
	public void onBwcEditClick(LetaoBwcHistoryVO bwcHistoryVO) {
        // The row's Id goes to the edit screen as "m_id", and request code 1001 is matched in
        // onActivityResult to reload the list.
        Intent intent  =new Intent(mContext , LetaoAddBwcActivity.class);
        intent.putExtra("m_id", bwcHistoryVO.Id  );
	    startActivityForResult(intent, 1001);
	}


	@Override
	public void onBwcDeleteClick(final LetaoBwcHistoryVO item) {
	    // The dialog's left button reads "确定" and the right one "取消", so only the left callback
	    // deletes.
	    CommonDialog dialog = new  CommonDialog(mContext).setTitleVisible( false );
	 	  dialog.setContent("是否确认删除" ).setButtonText("确定", "取消" ).setLittleStoreTheme();
         dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
             @Override
             public void onClickButtonRight() { 
            	 }

             @Override
             public void onClickButtonLeft() { 
            	 delDraf(item.Id,item);
             }
         }) .show();
	 	
	}

	@Override
	public void onClickReload() {
	    // A reload always starts again from the first page and shows the loading view.
	    mStartNum = 1;
	     getDrafList(true);
	}
	

	   /**
	    * Decides what to show from the parsed rows. null means the request or parse failed, and an
	    * empty list means no data for the current page.
	    */
	   private void handleResponse(List<LetaoBwcHistoryVO> beans) {
	        lv_content.onRefreshComplete();
	        if(beans==null){
               // A failed later page is rolled back, for example from 3 to 2, so the next pull-up
               // asks for page 3 again. On page 1 nothing is rolled back.
               if (mStartNum > 1) mStartNum--;
               mLoadingView.loadFailedsetContent();
	        }else{
	            
	            // An empty first page shows the failure state and returns before the adapter is
	            // replaced, so rows from an earlier load stay in place.
	            if (mStartNum == 1) {
	                if (beans.size() == 0) {
	                    mLoadingView.loadFailedsetContent();
	                    return;
	                }
	            } else {
	                if (beans.size() == 0) {
	                    ToastUtil.showToast(mContext,
	                            R.string.alert_no_more_data);
	                    mStartNum--;
	                    return;
	                } 
	            }
	            // Page 1 builds a new adapter over the fresh list, and later pages append and only
	            // notify the adapter.
	            if (mStartNum == 1) {
	                mBeans = beans;
	                mAdpater = new LetaoBwcHistoryAdapter(mContext, mBeans);
	                mAdpater.setOnAdapterClickListener(this);
	                lv_content.setAdapter(mAdpater);
	            } else {
	                mBeans.addAll(beans);
	                mAdpater.notifyDataSetChanged();
	            }
	            mLoadingView.loadSuccess();
	        }
	        
	    }
	    
	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	         mStartNum = 1;
	         getDrafList(false);
	    }

	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	          // The page is raised before the request. handleResponse lowers it again if that page
	          // fails or is empty.
	          mStartNum ++;
	         getDrafList(false);
	    }
	    
	    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an edit screen that finished with RESULT_OK triggers a reload from page 1, and
            // it runs without the full loading view.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                case 1001:
                    mStartNum = 1;
                    getDrafList(false);
                    break;

                }

            }
        }
	    
	    /**
	     * Deletes one record by id on the server, and removes it from the list only if the server
	     * answers with code 0.
	     */
	    private void delDraf(String id, final LetaoBwcHistoryVO item){

	        // The nonce is a single digit from 0 to 9, and the same value is both signed and sent.
	        String nonce = String.valueOf( random.nextInt(10));
	        Date date = new Date();
	        String timeStamp = sdfYear.format(date);

	        List<String> paramAllName = new ArrayList<String>();
	        paramAllName.add("b_app_id");
	        paramAllName.add("b_token_id");
	        paramAllName.add("b_timestamp");
	        paramAllName.add("b_nonce");
	        paramAllName.add("b_version");
	        paramAllName.add("b_device_id");
	        paramAllName.add("b_app_key");
	        paramAllName.add( "id");
	   
	        // The signature string follows whatever order SortUtil.listSort returns for these
	        // names, so each name added here must also be handled in the loop below.
	        List<String> sortedList = SortUtil.listSort(paramAllName);

	        StringBuilder strForSign = new StringBuilder();
	        // Each name adds "name_value&". For example, entries "b_nonce_3&" and "id_42&" give
	        // "b_nonce_3&id_42&".
	        for (String key : sortedList) {
	            if (key.equals("b_app_id"))
	                strForSign.append("b_app_id_YOUR_APP_ID&");
	            else if (key.equals("b_token_id"))
	                strForSign.append("b_token_id_"
	                        + SharePre.getInstance(mContext).getValue(
	                                "token_id", "") + "&");
	            else if (key.equals("b_timestamp"))
	                strForSign.append("b_timestamp_" + timeStamp + "&");
	            else if (key.equals("b_nonce"))
	                strForSign.append("b_nonce_" + nonce + "&");
	            else if (key.equals("b_version"))
	                strForSign.append("b_version_" + AppConfig.APP_VERSION + "&");
	            else if (key.equals("b_device_id"))
	                strForSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
	            else if (key.equals("b_app_key"))
	                strForSign.append("b_app_key_YOUR_APP_KEY&");
	            else if (key.equals("id"))
	                strForSign.append("id_" + id + "&");
	              
	        }
	        // The final '&' is dropped, so the example above becomes "b_nonce_3&id_42" before
	        // hashing.
	        String tmpMd5String = strForSign.toString().substring(0,
	                strForSign.toString().length() - 1);

        // The body carries only the token, timestamp, nonce, signature and id. The other signed
        // names are used in the hash only.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id",
                SharePre.getInstance(mContext).getValue("token_id",  ""));
        params.addBodyParameter("b_timestamp", timeStamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(tmpMd5String));
        params.addBodyParameter("id", id);
        HttpClientUtils.delDraf(mContext, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showLD();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dismissLD();
                            Response response = JSON.parseObject(
                                    responseInfo.result, Response.class);
                            ToastUtil.showText(mContext, response.message);
                            // Any answer is shown as a toast, but the row is removed and the list
                            // refreshed only when code is 0.
                            if(response.code  == 0){
                                mBeans.remove(item);
                                mAdpater.notifyDataSetChanged();
                            }
                            // A non-empty token_id from the server replaces the stored one, and
                            // later signatures read that stored value.
                            if (!TextUtils.isEmpty(response.token_id))
                                SharePre.getInstance(mContext).setValue(
                                        "token_id",
                                        response.token_id);
                        } catch (Exception e) {
                            // Any exception while parsing or handling the answer, including a null
                            // response, ends here with a generic error toast.
                            ToastUtil.showText(mContext,  "服务器异常，请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The loading dialog opened in onStart is closed on failure too.
                        dismissLD();
                       ToastUtil.showText(mContext,  "服务器异常，请稍后重试");
                    }
                });
  
	    }
	    
	    /**
	     * Fetches page mStartNum. isrefresh only controls whether the full-screen loading view
	     * shows when the request starts.
	     */
	    private void getDrafList( final boolean isrefresh) {

	        String nonce = String.valueOf( random.nextInt(10));
	        Date date = new Date();
	        String timeStamp = sdfYear.format(date);

	        List<String> paramAllName = new ArrayList<String>();
	        paramAllName.add("b_app_id");
	        paramAllName.add("b_token_id");
	        paramAllName.add("b_timestamp");
	        paramAllName.add("b_nonce");
	        paramAllName.add("b_version");
	        paramAllName.add("b_device_id");
	        paramAllName.add("b_app_key");
	        // pageIndex is signed with the current mStartNum, so the counter must be set before
	        // this call.
	        paramAllName.add( "pageIndex");
	   
	        List<String> sortedList = SortUtil.listSort(paramAllName);

	        StringBuilder strForSign = new StringBuilder();
	        for (String key : sortedList) {
	            if (key.equals("b_app_id"))
	                strForSign.append("b_app_id_YOUR_APP_ID&");
	            else if (key.equals("b_token_id"))
	                strForSign.append("b_token_id_"
	                        + SharePre.getInstance(mContext).getValue(
	                                "token_id", "") + "&");
	            else if (key.equals("b_timestamp"))
	                strForSign.append("b_timestamp_" + timeStamp + "&");
	            else if (key.equals("b_nonce"))
	                strForSign.append("b_nonce_" + nonce + "&");
	            else if (key.equals("b_version"))
	                strForSign.append("b_version_" + AppConfig.APP_VERSION + "&");
	            else if (key.equals("b_device_id"))
	                strForSign.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
	            else if (key.equals("b_app_key"))
	                strForSign.append("b_app_key_YOUR_APP_KEY&");
	            else if (key.equals("pageIndex"))
	                strForSign.append("pageIndex_" + mStartNum + "&");
	              
	        }
	        String tmpMd5String = strForSign.toString().substring(0,
	                strForSign.toString().length() - 1);

	        RequestParams params = new RequestParams("UTF-8");
	        params.addBodyParameter("b_token_id",
	                SharePre.getInstance(mContext).getValue("token_id",  ""));
	        params.addBodyParameter("b_timestamp", timeStamp);
	        params.addBodyParameter("b_nonce", nonce);
	        params.addBodyParameter("b_sign", MD5Util.MD5(tmpMd5String));
	        // The same mStartNum value that was signed is sent, so the server's check matches only
	        // while both stay equal.
	        params.addBodyParameter("pageIndex", String.valueOf(mStartNum));
	        HttpClientUtils.getDrafList(mContext, params,
	                new RequestCallBack<String>() {
	                    @Override
	                    public void onStart() {
	                        if (isrefresh) {
	                            mLoadingView.loading();
	                        }
	                    }

	                    @Override
	                    public void onSuccess(ResponseInfo<String> responseInfo) {
	                        try {
	                            Response response = JSON.parseObject(
	                                    responseInfo.result, Response.class);
	                            // The "data" field is parsed as an array of rows. An empty array
	                            // reaches handleResponse as an empty list, which means no more
	                            // data.
	                            List<LetaoBwcHistoryVO> mlist = JSON.parseArray(response.data,
	                                    LetaoBwcHistoryVO.class);
	                            handleResponse(mlist);
	                            if (!TextUtils.isEmpty(response.token_id))
	                                SharePre.getInstance(mContext).setValue(
	                                        "token_id",
	                                        response.token_id);
	                        } catch (Exception e) {
	                            // A parse failure is treated like a network failure, so a page
	                            // number that was raised is rolled back.
	                            handleResponse(null);
	                        }
	                    }

	                    @Override
	                    public void onFailure(HttpException error, String msg) {
	                        // Network failure ends the pull-to-refresh animation and shows the
	                        // failure state through handleResponse.
	                        handleResponse(null);
	                    }
	                });
	  
	    }

	    
}
