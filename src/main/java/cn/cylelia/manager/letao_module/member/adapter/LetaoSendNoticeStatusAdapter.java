/*
 * Binds the recipients of one sent notice to rows showing avatar, nickname, gender and delivery
 * state. Rows are inflated once and then reused through a ViewHolder kept in the view tag. Each
 * bind loads the avatar through the shared ImageLoader with round display options. It then picks
 * the icon, label and color from the IsSuccess string. The listener interface declares a
 * long-click callback and a checkbox callback, both taking a LetaoMemberVO, and setOnItemListener
 * only stores the listener.
 */
package cn.cylelia.manager.letao_module.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoSendNoticeStatusVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LetaoSendNoticeStatusAdapter extends BaseAdapter {

	private Context mContext;
	private List<LetaoSendNoticeStatusVO> mBeans;
	private OnLetaoMyMemberAdapterListener mOnItemListener;

	public interface OnLetaoMyMemberAdapterListener{
		public void onItemLongClick(LetaoMemberVO mem);
		public void onCheckClick(LetaoMemberVO mem,CheckBox cb);
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public LetaoSendNoticeStatusAdapter(Context context, List<LetaoSendNoticeStatusVO> beans) {
		mContext = context;
		mBeans = beans;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView and getItem are never reached for it.
		return mBeans == null ? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Views are looked up only on inflation; recycled rows take the holder back from their
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_send_notice_status, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_listitem_letao_my_member_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_member_name);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_member_sex);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_listitem_letao_send_notice_status);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoSendNoticeStatusVO vo = mBeans.get(position);
		
		try {
			holder.tv_name.setText(vo.NickName);
			holder.tv_sex.setText(vo.Gender);
			// The avatar is requested on every bind, recycled rows included, so the new member's
			// image replaces the previous one.
			ImageLoader.getInstance().displayImage(vo.Avatar, holder.iv_head, Constants.options_round);
			
			// Calling equals on the literal lets a null IsSuccess reach the last branch without
			// throwing. For example, "1" shows the success icon and label, "0" the failure ones,
			// and null or "2" the in-progress ones.
			if("1".equals(vo.IsSuccess)){	//发送成功
				// Each branch sets the left drawable, the text and the color together, so a
				// recycled row never mixes state from its former item.
				Drawable drawabl = mContext.getResources().getDrawable(R.drawable.ic_letao_send_notice_status_success);
				holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(drawabl, null, null, null);
				holder.tv_status.setText("成功");
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_cg));
			}else if("0".equals(vo.IsSuccess)){	//发送失败
				Drawable drawabl = mContext.getResources().getDrawable(R.drawable.ic_letao_send_notice_status_fail);
				holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(drawabl, null, null, null);
				holder.tv_status.setText("失败");
				holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.letao_bill_status_sb));
			}else{	//发送中
				Drawable drawabl = mContext.getResources().getDrawable(R.drawable.ic_letao_send_notice_status_ing);
				holder.tv_status.setCompoundDrawablesWithIntrinsicBounds(drawabl, null, null, null);
				holder.tv_status.setText("发送中");
				// Unlike the other two branches, the in-progress color comes from a hex literal
				// rather than a color resource.
				holder.tv_status.setTextColor(Color.parseColor("#eba51e"));
			}
			
		} catch (Exception e) {
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_sex;
		private TextView tv_status;
	}

	public void setOnItemListener(OnLetaoMyMemberAdapterListener onItemListener) {
		mOnItemListener = onItemListener;
	}

}
