/*
 * Binds order-flow records to list rows that show the operator, time, product id, remark text and
 * a horizontal strip of pictures. Tapping a picture opens it full screen. getView reuses row views
 * through a ViewHolder kept in the view tag, then rebinds every field for the current position.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.common.ui.ShowFullScreenImageActivity;
import cn.cylelia.manager.module.order.bean.OrderFlowDetailVO;

import java.util.List;

/**
 * Description:评论信息适配器
 * Other activities used
 */
public class RemarkDetailAdapter extends BaseAdapter {

    private final List<OrderFlowDetailVO> mBean;
    private final Context mContext;

    /**
     * The list is kept by reference, so later changes to it show after notifyDataSetChanged; a
     * null list is allowed and reads as empty.
     */
    public RemarkDetailAdapter(Context mContext, List<OrderFlowDetailVO> mBean) {
        this.mContext = mContext;
        this.mBean = mBean;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getView on it.
        return (mBean == null) ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On the first use of a row view, the layout is inflated and its children are looked up
        // once into the holder. Recycled views get the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_remark_detail, null);

            holder.tv_remark_handle_name = (TextView) convertView.findViewById(R.id.tv_remark_handle_name);
            holder.tv_handle_time = (TextView) convertView.findViewById(R.id.tv_handle_time);
            holder.tv_goods_id = (TextView) convertView.findViewById(R.id.tv_goods_id);
            holder.tv_remark_content = (TextView) convertView.findViewById(R.id.tv_remark_content);
            holder.rv_goods_pic = (RecyclerView) convertView.findViewById(R.id.rv_goods_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderFlowDetailVO item = mBean.get(position);
        holder.tv_remark_handle_name.setText(item.OperatedName);
        holder.tv_handle_time.setText(item.CreateTime);
        // Concatenating with "" turns the int into text, because TextView.setText(int) would treat
        // the number as a string resource id.
        holder.tv_goods_id.setText("" + item.ProductID);
        // The leading full-width spaces indent the start of the remark.
        holder.tv_remark_content.setText("　　　" + item.Remark);

        // A layout manager is set on every bind so the picture strip scrolls horizontally. The new
        // adapter below replaces any pictures left from the recycled row.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rv_goods_pic.setLayoutManager(lm);
        // Both branches set visibility explicitly, because a recycled row would otherwise keep the
        // previous item's state. GONE also removes the strip's space.
        if (item.Images.size() > 0) {
            holder.rv_goods_pic.setVisibility(View.VISIBLE);
            ProcessDetailPictureAdapter adapter = new ProcessDetailPictureAdapter(mContext, item.Images);
            adapter.setOnItemClickListener(new ProcessDetailPictureAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View itemView, ProcessDetailPictureAdapter.ViewHolder holder, int position) {
                    // Empty URLs are ignored. Otherwise the viewer gets the URL plus a fixed
                    // "filename" extra.
                    if (!TextUtils.isEmpty(item.Images.get(position))) {
                        Intent intent = new Intent(mContext, ShowFullScreenImageActivity.class);
                        intent.putExtra("url", item.Images.get(position));
                        intent.putExtra("filename", "remarkdetail");
                        mContext.startActivity(intent);
                    }
                }
            });
            holder.rv_goods_pic.setAdapter(adapter);
        } else {
            holder.rv_goods_pic.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views of one row so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private TextView tv_remark_handle_name;
        private TextView tv_handle_time;
        private TextView tv_goods_id;
        private TextView tv_remark_content;
        private RecyclerView rv_goods_pic;
    }
}
