/*
 * Fetches a list of areas with a signed HTTP request, sorts it by the first character of each
 * pinyin, and shows it in a list grouped under letter headers. While the adapter is built it
 * records each letter's first position in alphaIndexer. The side letter bar uses that map to jump
 * to a letter. Touching the letter bar or dragging the list shows a letter overlay, which
 * OverlayThread hides one second later through the shared Handler. Tapping a row returns that item
 * as JSON in the "store_info" extra with RESULT_OK.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.common.view.MyLetterListView;
import cn.cylelia.manager.module.home.bean.BdMapSelectAddressVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class BdMapSelectAddressActivity extends BaseActivity implements View.OnClickListener,LoadingView.LoadingCallback,AbsListView.OnScrollListener{
    
    private LoadingView mLoadingView;
    private ListView lv_content;
    private MyLetterListView letter_view;
    /**
     * Replaced by the parsed list on a successful load. onScroll indexes into this list by
     * firstVisibleItem, so it must be the same list the adapter shows.
     */
    private ArrayList<BdMapSelectAddressVO> mAllCityList = new ArrayList<BdMapSelectAddressVO> ();
    private TextView overlay;
    private OverlayThread overlayThread;
    private Handler handler;
    private boolean mReady;
    /**
     * Maps a letter to the position of its first row. It is filled in ListAdapter's constructor
     * and read by the letter-bar listener.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer> ();
    private String[] sections;
    
    private Random random = new Random ();
    /**
     * Yields a 14-digit year-to-second timestamp used both in the signature text and in the
     * request body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat ("yyyyMMddHHmmss");
    
    /**
     * Compares only the first character of AreaPinYin, case-sensitively, so an uppercase letter
     * sorts before any lowercase one. Collections.sort is stable, so items with the same first
     * character keep the server's order. An empty AreaPinYin makes substring throw, and
     * onSuccess's catch then shows the load-failure state.
     */
    Comparator comparator = new Comparator<BdMapSelectAddressVO>() {
        
        @Override
        public int compare(BdMapSelectAddressVO lhs,
                BdMapSelectAddressVO rhs) {
            String a = lhs.AreaPinYin.substring (0, 1);
            String b = rhs.AreaPinYin.substring (0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo (b);
            } else {
                return flag;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_bd_map_select_address);
        init();
    }
    
    private void init() {
        
        findViewById (R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        
        ((TextView)findViewById (R.id.titlebarCommon_tv_title)).setText ("选择区域");
        
        lv_content = (ListView)findViewById (R.id.lv_life_select_address_content);
        
        letter_view = (MyLetterListView)findViewById (R.id.letter_view_life_select_address_content);
        letter_view.setOnTouchingLetterChangedListener (new LetterListViewListener ());
        
        lv_content.setOnScrollListener (this);
        
        mLoadingView = (LoadingView)findViewById (R.id.common_loading);
        mLoadingView.setLoadCallback (this);
        
        overlay = (TextView)findViewById (R.id.tv_life_select_address_overlay);
        overlay.setVisibility (View.INVISIBLE);
        mReady = true;
        handler = new Handler();
        overlayThread = new OverlayThread();
        
        getCityList();
    }

    @Override
    public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            default:
                break;
        }
    }
    private void getCityList () {
        // The nonce is a single digit from 0 to 9.
        String nonce = String.valueOf (random.nextInt (10));
        Date da = new Date();
        String timestamp = sdfYear.format (da);
        
        List<String> paramList = new ArrayList<String> ();
        paramList.add ("b_app_id");
        paramList.add ("b_token_id");
        paramList.add ("b_timestamp");
        paramList.add ("b_nonce");
        paramList.add ("b_version");
        paramList.add ("b_device_id");
        paramList.add ("b_app_key");
        
        // The signature text follows whatever order SortUtil.listSort returns the parameter names
        // in.
        paramList = SortUtil.listSort (paramList);
        
        // 按排序后的参数名拼接签名原文
        StringBuilder sb = new StringBuilder();
        // Each name adds "name_value&" to the text, for example "b_nonce_7&".
        for (String t : paramList) {
            if (t.equals ("b_app_id")) {
                sb.append ("b_app_id_").append ("YOUR_APP_ID").append ("&");
            } else if (t.equals("b_token_id")) {
                sb.append ("b_token_id_").append (SharePre.getInstance (mContext).getValue ("token_id", "")).append ("&");
            } else if (t.equals("b_timestamp")) {
                sb.append ("b_timestamp_").append (timestamp).append ("&");
            } else if (t.equals("b_nonce")) {
                sb.append ("b_nonce_").append (nonce).append ("&");
            } else if (t.equals("b_version")) {
                sb.append ("b_version_").append (AppConfig.APP_VERSION).append ("&");
            } else if (t.equals("b_device_id")) {
                sb.append ("b_device_id_").append (DeviceUtil.DEVICE_ID).append ("&");
            } else if (t.equals("b_app_key")) {
                sb.append ("b_app_key_").append ("YOUR_APP_KEY").append ("&");
            }
        }
        // Drops the trailing '&'. For example, "x_1&y_2&" becomes "x_1&y_2". All seven names match
        // a branch, so the builder is never empty here.
        final String b_sign_source = sb.toString ().substring (0, sb.toString ().length () - 1);
        
        // Only the token, timestamp, nonce and MD5 signature go in the body. The app id, app key,
        // version and device id are part of the signed text but are not sent in this request.
        RequestParams params = new RequestParams();
        params.addBodyParameter ("b_token_id",SharePre.getInstance (mContext).getValue ("token_id", ""));
        params.addBodyParameter ("b_timestamp",timestamp);
        params.addBodyParameter ("b_nonce",nonce);
        params.addBodyParameter ("b_sign", MD5Util.MD5 (b_sign_source));
        HttpClientUtils.getStoreCityList (mContext,params,new RequestCallBack<String>() {

            @Override
            public void onStart () {
                mLoadingView.loading();
            }

            @Override
            public void onSuccess (ResponseInfo<String> obj) {
                try {
                    Response o = JSON.parseObject (obj.result, Response.class);
                    // Any exception from parsing, the ArrayList cast or sorting falls into the
                    // catch block, which shows the failure view instead of a list.
                    List<BdMapSelectAddressVO> os = JSON.parseArray (o.data, BdMapSelectAddressVO.class);
                    mAllCityList = (ArrayList<BdMapSelectAddressVO>) os;
                    
                    Collections.sort(mAllCityList, comparator);
                    
                    ListAdapter adapter = new ListAdapter(mContext,mAllCityList);
                    lv_content.setAdapter (adapter);
                    
                    mLoadingView.loadSuccess();
                    // A token returned by the server is stored and used by the next signed
                    // request.
                    if (!TextUtils.isEmpty (o.token_id)) {
                        SharePre.getInstance (mContext).setValue ("token_id", o.token_id);
                    }
                } catch (Exception e) {
                    mLoadingView.loadFailedsetContent();
                }
            }

            @Override
            public void onFailure (HttpException error, String msg) {
                mLoadingView.loadFailedsetContent();
            }
        });
    }
    private void finishSetInfoBack (BdMapSelectAddressVO bo) {
        Intent intent = new Intent();
        intent.putExtra("store_info",JSON.toJSONString (bo));
        setResult (RESULT_OK,intent);
        finish();
    }
    
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<BdMapSelectAddressVO> list;

        public ListAdapter(Context ctx,List<BdMapSelectAddressVO> list) {
            this.inflater = LayoutInflater.from(ctx);
            this.list = list;
            this.context = ctx;
            // Only the first index of each letter group gets an entry; the other slots stay null.
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                //当前城市名的首字符
                String name = getAlpha(list.get(i).AreaPinYin);

                // A blank previous value for row 0 means the first row always starts a group. For
                // example, pinyins "Anqing", "Anshan", "Beijing" give A→0 and B→2.
                String previousStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).AreaPinYin) : " ";
                if (!previousStr.equals(name)) {
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        public int getCount() {return list.size();}

        public Object getItem(int position) {

            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView (final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_select_address, null);
                viewHolder = new ViewHolder();
                viewHolder.rl_content = (RelativeLayout)convertView.findViewById (R.id.rl_select_address_content);
                viewHolder.alpha = (TextView) convertView.findViewById(R.id.tv_select_address_alpha);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_select_address_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final BdMapSelectAddressVO item = list.get(position);
            viewHolder.name.setText(item.AreaText);

            // Uses the same grouping rule as the constructor, so headers appear exactly at the
            // positions stored in alphaIndexer.
            String currentStr = getAlpha(list.get(position).AreaPinYin);
            String previousStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).AreaPinYin) : " ";

            //每个分组中只有第一项显示字母
            if (!previousStr.equals(currentStr)) {
                viewHolder.alpha.setVisibility(View.VISIBLE);
                viewHolder.alpha.setText(currentStr);
            } else {
                viewHolder.alpha.setVisibility(View.GONE);
            }
            
            // The listener is set again on every bind and captures this row's item, so a recycled
            // view returns the correct entry.
            viewHolder.rl_content.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    finishSetInfoBack(item);
                }
            });
            
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
            RelativeLayout rl_content;
        }
    }
    
    /**
     * Returns "#" for null or blank input, the uppercased first character when it is a Latin
     * letter, or a fixed label when the whole string is "0" to "3". Everything else also returns
     * "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if (str.equals("0")) {
            return "定位";
        } else if (str.equals("1")){
            return "最近";
        } else if (str.equals("2")) {
            return "热门";
        } else if (str.equals("3")) {
            return "全部";
        }

        return "#";
    }
    
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged (final String s) {
            try {
                // Clears the flag so that the scroll caused by setSelection does not also drive
                // the overlay from onScroll.
                isScroll = false;
                // Letters that have no group in the list are ignored.
                if (alphaIndexer.get(s) != null) {
                    int position = alphaIndexer.get (s);

                    lv_content.setSelection (position);
                    overlay.setText (s);
                    overlay.setVisibility (View.VISIBLE);
                    // Removes any pending hide first, so the overlay stays up for a full second
                    // after the last touch.
                    handler.removeCallbacks (overlayThread);
                    //延迟一秒后执行，让overlay为不可见
                    handler.postDelayed (overlayThread, 1000);
                }
            } catch (Exception e) {
            }
        }
    }
    private class OverlayThread implements Runnable {

        @Override
        public void run () {
            overlay.setVisibility (View.GONE);
        }
    }
    @Override
    public void onClickReload () {
        getCityList();
    }
    /**
     * True only while the user drags or flings the list; onScroll ignores programmatic scrolls.
     */
    private boolean isScroll = false;
    @Override
    public void onScrollStateChanged (AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            isScroll = true;
        } else {
            isScroll = false;
        }

    }
    @Override
    public void onScroll (AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (!isScroll) {
            return;
        }
        if(mReady){
            try {
                // Uppercases the raw first character instead of calling getAlpha, so the overlay
                // never shows "#" or the fixed labels. An empty list (before data arrives) or an
                // empty pinyin throws here, and the empty catch swallows it.
                String letter = mAllCityList.get (firstVisibleItem).AreaPinYin.substring (0, 1).toUpperCase();

                overlay.setText (letter);
                overlay.setVisibility (View.VISIBLE);
                handler.removeCallbacks (overlayThread);
                //延迟一秒后执行，让overlay为不可见
                handler.postDelayed (overlayThread, 1000);
            } catch (Exception e) {
            }
        }
    }
    
}
