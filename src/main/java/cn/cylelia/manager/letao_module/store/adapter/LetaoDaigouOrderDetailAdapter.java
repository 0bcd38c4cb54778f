/*
 * Fills the rows of an order-detail list from LetaoDaigouOrderVO entries. The order number and
 * nickname get a fixed label prefix, the pay price and settle amount are sized through
 * StringUtil.toSpanStringSize, and the create and settle times are shown as plain text. Views are
 * looked up once for each inflated row and cached in a ViewHolder stored as the row's tag.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoDaigouOrderVO;
import cn.cylelia.manager.utils.StringUtil;

import java.util.List;

public class LetaoDaigouOrderDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<LetaoDaigouOrderVO> mBean;
	private OnItemClickListener mListener;
	
	public LetaoDaigouOrderDetailAdapter(Context context, List<LetaoDaigouOrderVO> list){
		mContext = context;
		mBean = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView and getItem are not called in that case.
		return mBean == null? 0 : mBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and the six view lookups happen only when there is no row to recycle.
		// Otherwise the holder that was cached on the recycled row is reused.
		final ViewHolder holder;if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_letao_daigou_order_detail, parent, false);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_listitem_daigou_order_detail_num);
			holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_listitem_daigou_order_detail_nick);
			holder.tv_payprice = (TextView) convertView.findViewById(R.id.tv_listitem_letao_daigou_order_detail_payprice);
			holder.tv_settleamount = (TextView) convertView.findViewById(R.id.tv_listitem_letao_daigou_order_detail_settleamount);
			holder.tv_creat_time = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_create_time);
			holder.tv_account_time = (TextView) convertView.findViewById(R.id.tv_store_order_detail_order_account_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding runs inside a try block. If one field throws, the remaining updates for that row
		// are skipped, but the row is still returned.
		try {
			final LetaoDaigouOrderVO item = mBean.get(position);
			holder.tv_order_num.setText("小订单编号："+item.SmallOrderNo);
			holder.tv_nick.setText("用户昵称："+item.UserNickName);
			// Both amounts use the x22 dimension, which getDimension returns in pixels as a float.
			// The cast to int drops the fraction, so 22.7 becomes 22.
			CharSequence payprice = StringUtil.toSpanStringSize(item.PayPrice, (int)mContext.getResources().getDimension(R.dimen.x22));
			CharSequence settleamount = StringUtil.toSpanStringSize(item.SettleAmount, (int)mContext.getResources().getDimension(R.dimen.x22));
			holder.tv_payprice.setText(payprice);
			holder.tv_settleamount.setText(settleamount);
			// The two time strings are shown exactly as stored on the entry, with no formatting.
			holder.tv_creat_time.setText(item.CreateTime);
			holder.tv_account_time.setText(item.SettleTime);
		} catch (Exception e) {
		}
		return convertView;
	}
	
	private class ViewHolder{
		 TextView tv_order_num;//订单编号	
		 TextView tv_nick;//用户昵称
		 TextView tv_payprice;//付款金额
		 TextView tv_settleamount;//预计收益
		 TextView tv_creat_time;//创建时间
		 TextView tv_account_time;//入账时间
	}
	
	public void setOnLetaoDaigouOrderDetailAdapterListener(OnItemClickListener l){
		mListener = l;
	}
	
	public interface OnItemClickListener{
		void OnItemClick(LetaoDaigouOrderVO item);
	}
}
