package cn.cylelia.manager.module.activetask.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;

import java.util.List;

/**
 * Shows a tappable list of subtask names, reusing the single-TextView row layout and id from the
 * return-reason picker. A tap anywhere on a row hands that row's ActiveTaskInnerTaskVO to the
 * registered OnAdapterListener. The click handler calls the listener without a null check, so
 * setOnAdapterListener must be called before any row is tapped.
 */
public class ActiveTaskInnerTaskAdapter extends BaseAdapter {

   private Context context;
   private List<ActiveTaskInnerTaskVO> list;

    public ActiveTaskInnerTaskAdapter(Context context, List<ActiveTaskInnerTaskVO> list) {
        super();
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // Reads the constructor's list directly, so a null list is not accepted here.
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ActiveTaskInnerTaskAdapter.Viewholder  viewholder;
        if (convertView==null){
            viewholder=new ActiveTaskInnerTaskAdapter.Viewholder();
            convertView=View.inflate(context, R.layout.listitem_select_return_reason, null);
            viewholder.tv_reason=(TextView)convertView.findViewById(R.id.tv_reason);
            convertView.setTag(viewholder);
        }else{
            viewholder=(ActiveTaskInnerTaskAdapter.Viewholder) convertView.getTag();
        }
        // Captured as final so each row's click reports its own item. The handler is rebound on
        // every call because recycled rows keep old listeners.
        final ActiveTaskInnerTaskVO item = list.get(position);
        viewholder.tv_reason.setText(item.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        return convertView;
    }
    private static class Viewholder{

        TextView tv_reason;


    }
    private OnAdapterListener mListener;
    public interface OnAdapterListener{
        void onItemClick(ActiveTaskInnerTaskVO bean);
    }
    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }


}
