/*
 * Two tabs switch a shared container between GoodsFragment and BusinessFragment, hosted as child
 * fragments. Only the goods fragment is added at start. The business fragment is added the first
 * time its tab is chosen; after that both are kept and toggled with hide and show, which triggers
 * their onHiddenChanged refetch. mContentFragment tracks the visible child, so choosing the
 * current tab again changes no fragment.
 */
package cn.cylelia.manager.module.nearby.store.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;

/**
 * 功能描述：附近的店--卖家中心
 */
public class NearbyStoreCenterFragment extends BaseFragment implements View.OnClickListener
{
	// Views
	private RelativeLayout rela_goods;
	private RelativeLayout rela_business;
	private View view_goods;
	private View view_business;
	// Datas
	private Fragment mContentFragment;
	private Fragment mGoodsFragment;
	private Fragment mBusinessFragment;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(null == mRootView)
		{
			mRootView = inflater.inflate(R.layout.fragment_nearby_store_center, null);
			
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void init()
	{
		rela_goods = (RelativeLayout)findViewById(R.id.store_rela_goods);
		rela_business = (RelativeLayout)findViewById(R.id.store_rela_business);
		view_goods = findViewById(R.id.store_view_goods);
		view_business = findViewById(R.id.store_view_business);
		
		rela_goods.setOnClickListener(this);
		rela_business.setOnClickListener(this);
		
		// Both children are created once here, so their views and loaded data persist across tab
		// switches.
		mGoodsFragment = new GoodsFragment();
		mBusinessFragment = new BusinessFragment();
		getChildFragmentManager().beginTransaction().add(R.id.fragment_store_center_content, mGoodsFragment).commit();
		mContentFragment = mGoodsFragment;
		rela_goods.setSelected(true);
		view_goods.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		// Each click resets both tabs' selected state and which indicator view is visible, even
		// when the clicked tab is already current.
		switch (v.getId())
		{
			case R.id.store_rela_goods:
				switchContent(mContentFragment, mGoodsFragment);
				rela_goods.setSelected(true);
				rela_business.setSelected(false);
				view_business.setVisibility(View.GONE);
				view_goods.setVisibility(View.VISIBLE);
				break;
				
			case R.id.store_rela_business:
				switchContent(mContentFragment, mBusinessFragment);
				rela_goods.setSelected(false);
				rela_business.setSelected(true);
				view_business.setVisibility(View.VISIBLE);
				view_goods.setVisibility(View.GONE);
				break;

			default: 
				break;
		}
	}

	/**
	 * from is the fragment that gets hidden, so callers pass mContentFragment. On the first switch
	 * to business, to is not yet added, so goods is hidden and business is added, which runs its
	 * onCreateView and first fetch. Later switches only hide and show.
	 */
	private void switchContent(Fragment from, Fragment to)
	{
		if (mContentFragment != to)
		{
			mContentFragment = to;
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if (!to.isAdded()) 
			{// 先判断是否被add过
				transaction.hide(from).add(R.id.fragment_store_center_content, to).commit(); 
			}
			else
			{
				transaction.hide(from).show(to).commit(); 
			}
		}
	}
}
