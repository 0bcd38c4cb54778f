/*
 * Binds a list of image categories to rows of an Android list, one row per category, showing its
 * name, an icon for whether an image is already uploaded and an upload button. The button is shown
 * only for required categories. Rows are reused through a ViewHolder kept in each row view's tag,
 * so view lookups happen once per inflated row. A tap on the upload button passes the item and its
 * position to the listener registered through setOnAdapterListener, and does nothing while no
 * listener is set.
 */
package cn.cylelia.manager.letao_manage_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageAccessLicenceVO;

import java.util.List;

public class LetaoManageAccessLicenceAdapter extends BaseAdapter {

	private List<LetaoManageAccessLicenceVO> list;
	private Context mContext;

	public LetaoManageAccessLicenceAdapter(Context mContext, List<LetaoManageAccessLicenceVO> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is built only when a new row is inflated; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_letao_manage_access_licence, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_need_upload_image_name);
			holder.iv_need = (ImageView) convertView.findViewById(R.id.iv_is_image_upload);
			holder.tv_save = (TextView) convertView.findViewById(R.id.tv_upload);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LetaoManageAccessLicenceVO item = list.get(position);
		holder.tv_name.setText(item.imageCategoryName);
		// Only 0 selects the not-uploaded icon; any other value, such as 1, selects the uploaded
		// icon.
		if(item.imageExist == 0){
			 holder.iv_need.setImageResource(R.drawable.ic_letao_manage_upload_image_no);
		}else{
			 holder.iv_need.setImageResource(R.drawable.ic_letao_manage_upload_image_yes);
		}
		
		// Only the exact string "1" shows the button. INVISIBLE keeps the button's layout space,
		// unlike GONE.
		if(item.isRequired.equals("1")){
			holder.tv_save.setVisibility(View.VISIBLE);
		}else{
			holder.tv_save.setVisibility(View.INVISIBLE);
		}
		
		// A fresh listener is attached on every bind, replacing the one from the row's previous
		// item, so a recycled row reports the item it now shows.
		holder.tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.onUploadClick(item, position);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_name,tv_save;
		ImageView iv_need;
	}

	private OnAdapterListener mListener;

	public void setOnAdapterListener(OnAdapterListener listener) {
		this.mListener = listener;
	}

	public interface OnAdapterListener {
		public void onUploadClick(LetaoManageAccessLicenceVO item, int position);
	}
}
