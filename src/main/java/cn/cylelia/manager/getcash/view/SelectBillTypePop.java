/*
 * Full-width dropdown popup that lists CompanyVO entries through BillTypeInfoAdapter. The
 * constructor inflates the layout, sets the window options and binds the list. When the adapter
 * reports a chosen item, the popup closes and passes that item to the OnPopListener.
 * showPopupWindow toggles the popup under an anchor view.
 */
package cn.cylelia.manager.getcash.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.getcash.adapter.BillTypeInfoAdapter;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;

import java.util.ArrayList;
import java.util.List;

public class SelectBillTypePop extends PopupWindow implements BillTypeInfoAdapter.OnAdapterListener{
	
	private List<CompanyVO> mList = new ArrayList<CompanyVO>();
	
	private Context mContext;
	private ListView pop_lv;
	private OnPopListener listener;
	private final View convertView;
	
	public SelectBillTypePop(Context context,List<CompanyVO> list) {
		// The caller's list is kept and handed to the adapter as the same reference.
		this.mList = list;
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.layout_pop_select_bill_type, null);
		setContentView(convertView);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);			// 设置弹出窗体的宽
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
		// Focusable plus outside-touchable lets a tap outside the popup close it.
		setFocusable(true);										// 设置弹出窗体可点击
		setOutsideTouchable(true);
		update();
		
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));// 设置弹出窗体的透明背景
		
		init();
	}
	
	private void init(){
		pop_lv = (ListView) convertView.findViewById(R.id.pop_lv_select_package);
		BillTypeInfoAdapter adapter = new BillTypeInfoAdapter(mContext,mList);
		adapter.setOnAdapterListener(this);
		pop_lv.setAdapter(adapter);
	}
	
	/**
	 * Acts as a toggle: the first call shows the popup below the anchor, and a second call while
	 * it is showing dismisses it.
	 */
	public void showPopupWindow(View anchor) {
		if (!isShowing()) {
			showAsDropDown(anchor);
		} else {
			dismiss();
		}
	}


	@Override
	public void onItemClick(CompanyVO vo) {
		// The popup is dismissed before the callback runs; setOnPopListener must have been called
		// before any item can be tapped.
		dismiss();
		listener.onPackageClick(vo);
	}
	
	public void setOnPopListener(OnPopListener listener){
		this.listener = listener;
	}
	
	public interface OnPopListener{
		void onPackageClick(CompanyVO vo);
	}
}
