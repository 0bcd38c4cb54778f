// Stand-in for the bradaZo photo picker's PhotoGalleryAdapter: the album list (name and count); a tap hands back the album's pictures.
package com.bradaZo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradaZo.bean.MediaData;
import com.bradaZo.bean.MediaDirectory;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClick(ArrayList<MediaData> imageDataList, int position);
    }

    private final Context mContext;
    private List<MediaDirectory> mList = new ArrayList<MediaDirectory>();
    private OnItemClickListener mListener;

    public PhotoGalleryAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void refresh(List<MediaDirectory> list) {
        mList = list == null ? new ArrayList<MediaDirectory>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MediaDirectory getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        final MediaDirectory dir = mList.get(position);
        tv.setText(dir.getName() + "（" + dir.getMediaData().size() + "）");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(new ArrayList<MediaData>(dir.getMediaData()), position);
                }
            }
        });
        return tv;
    }
}
