/*
 * Shows the guide steps of a PartnerLaXinVO as rows, each with a step label and its content text.
 * getView inflates a row and caches its two TextViews in a Viewholder tag, or reads that holder
 * back from a recycled row. It then writes the Step and Content of the GuideBean at that position.
 */
package cn.cylelia.manager.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.home.bean.PartnerLaXinVO;

import java.util.List;

/**
 * 合伙人邀请步骤适配器
 *
 */
public class PartnerInvitationStepAdapter extends BaseAdapter {

	private Context mContext;
	private List<PartnerLaXinVO.GuideBean> mList;

	public PartnerInvitationStepAdapter(Context context, List<PartnerLaXinVO.GuideBean> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the list passed in, so that list must not be null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		if (convertView == null) {
			viewholder = new Viewholder();
			convertView = View.inflate(mContext,
					R.layout.listitem_partner_invitation_step, null);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_listitem_partner_invitation_step_name);
			viewholder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_listitem_partner_invitation_step_content);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Both fields are written on every call, so a recycled row shows only this step's text.
		PartnerLaXinVO.GuideBean guide = mList.get(position);
		try {
			viewholder.tv_name.setText(guide.Step);
			viewholder.tv_content.setText(guide.Content);
		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Holder set as the row's tag so that rebinding skips the findViewById lookups.
	 */
	private static class Viewholder {
		// 名称、内容
		TextView tv_name;
		TextView tv_content;
	}
}
