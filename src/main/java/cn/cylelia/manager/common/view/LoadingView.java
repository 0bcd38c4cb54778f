/*
 * Overlay that switches between a loading indicator, several failure or empty-data panels, and
 * hidden, by toggling six child views inside one inflated layout. Each state method makes this
 * view and the overlay visible, shows exactly one child and hides the other five, so the last call
 * decides what the user sees. The failure and empty states attach a tap handler that returns to
 * loading() and then asks the registered LoadingCallback to fetch again, so setLoadCallback must
 * be called before a tap does anything.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 自定义加载控件View
 */
public class LoadingView extends RelativeLayout{
	/**
	 * Receiver of reload taps; while it is null, taps on a failure or empty panel are ignored and
	 * the panel stays shown.
	 */
	private LoadingCallback mCallback;
	/**
	 * Root of the inflated overlay; every state method looks up its children by id from here and
	 * does nothing while it is null.
	 */
	private View loadingView;
	
	public LoadingView(Context context) {
		// Passes null attributes so both constructors share the same inflation path.
		this(context,null);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context){
		// Starts from an empty layout so the inflated overlay is the only child added here.
		removeAllViews();
		loadingView = View.inflate(context, R.layout.layout_loading_view, null);
        // Match-parent params make the overlay cover the whole area of this layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(loadingView, params);
	}
	
	/**
	 * 加载成功
	 */
	public void loadSuccess(){
		if(loadingView != null){
		    // Hides both the overlay and this view with GONE, so the space is released rather than
		    // left blank; the next state method turns both back to visible.
		    loadingView.setVisibility(View.GONE);
		    setVisibility(View.GONE);
		}
	}
	
	/**
	 * 网络错误,加载失败显示
	 */
	public void loadFailed(){
		if(loadingView != null){
			setVisibility(View.VISIBLE);
		    loadingView.setVisibility(View.VISIBLE);
		    // Only the generic failure text stays visible; the loading, order-list failure, empty,
		    // no-data image and store-empty children are hidden.
		    loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.VISIBLE);
		    loadingView.findViewById(R.id.loading_ll_orderlist_failed).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_iv_no_data_common).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_ll_store_empty).setVisibility(View.GONE);
		    // Replaces any earlier listener on the overlay; tapping flips back to the loading
		    // state first, so the indicator shows while the caller's onClickReload runs its
		    // request.
		    loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null){
                        loading();
                        mCallback.onClickReload();
                    }
                }
            });
		}
	}
	
	/**
	 * 网络错误,加载失败显示
	 */
	public void loadFailedsetContent(){
		if(loadingView != null){
			setVisibility(View.VISIBLE);
		    loadingView.setVisibility(View.VISIBLE);
		    loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
		    // Unlike loadFailed, this variant shows the no-data image and hides the failure text,
		    // with the same reload-on-tap behaviour.
		    loadingView.findViewById(R.id.loading_iv_no_data_common).setVisibility(View.VISIBLE);
		    loadingView.findViewById(R.id.loading_ll_orderlist_failed).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_ll_store_empty).setVisibility(View.GONE);
		    loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null){
                        loading();
                        mCallback.onClickReload();
                    }
                }
            });
		}
	}
    
    /**
     * 网络错误,加载失败显示
     */
    public void loadOrderFailed(){
        if(loadingView != null){
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
            // The order-list failure panel is the only visible child in this state.
            loadingView.findViewById(R.id.loading_ll_orderlist_failed).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_iv_no_data_common).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_ll_store_empty).setVisibility(View.GONE);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null){
                        loading();
                        mCallback.onClickReload();
                    }
                }
            });
        }
    }
	
	/**
	 * 加载没有数据显示
	 */
	public void loadEmptyData(){
		if(loadingView != null){
			setVisibility(View.VISIBLE);
		    loadingView.setVisibility(View.VISIBLE);
		    loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_ll_orderlist_failed).setVisibility(View.GONE);
		    // Shows the empty-data text; tapping still triggers a reload, so an empty result can
		    // be retried.
		    loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.VISIBLE);
		    loadingView.findViewById(R.id.loading_iv_no_data_common).setVisibility(View.GONE);
		    loadingView.findViewById(R.id.loading_ll_store_empty).setVisibility(View.GONE);
		    loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCallback != null){
                        loading();
                        mCallback.onClickReload();
                    }
                }
            });
		}
	}

    public void loadStoreEmpty(String errorContent) {
        if (loadingView != null) {
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_ll_orderlist_failed).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_iv_no_data_common).setVisibility(View.GONE);
            // The store-empty panel is shown and its description is filled from errorContent, so
            // the caller supplies the message for each screen.
            loadingView.findViewById(R.id.loading_ll_store_empty).setVisibility(View.VISIBLE);
            TextView tv = (TextView) loadingView.findViewById(R.id.tv_loading_desc);
            tv.setText(errorContent);
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        loading();
                        mCallback.onClickReload();
                    }
                }
            });
        }
    }
	
	/**
	 * 正在加载中显示
	 */
	public void loading() {
		if(loadingView != null){
			setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // Shows the loading panel and hides all five result panels; the overlay's click
            // listener is left in place.
            loadingView.findViewById(R.id.loading_ll_loading).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.loading_tv_failed).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_ll_orderlist_failed).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_tv_empty).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_iv_no_data_common).setVisibility(View.GONE);
            loadingView.findViewById(R.id.loading_ll_store_empty).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces any earlier callback; only one receiver is kept.
	 */
	public void setLoadCallback(LoadingCallback callback){
		this.mCallback = callback;
	}
	
	public interface LoadingCallback{
		/**加载失败出现时点击此View重新加载数据的回调**/
		void onClickReload();
	}
}
