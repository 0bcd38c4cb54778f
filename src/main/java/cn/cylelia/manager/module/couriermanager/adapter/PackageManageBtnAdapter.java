/*
 * Renders one parcel's PackageBtnVO entries as tappable buttons and passes taps to an
 * OnAdapterItemListener along with the parcel id and collecting time. A button coded "TiHuoMa"
 * first asks for confirmation in a CommonDialog. On confirm it notifies the listener, then
 * disables itself behind a one-minute CountDownTimer. The remaining milliseconds are written back
 * into the PackageBtnVO, so a freshly built adapter resumes the countdown on its next bind. Each
 * ViewHolder owns at most one timer, and it is cancelled before a rebind or a new countdown
 * replaces it.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.module.couriermanager.bean.PackageBtnVO;

import java.util.List;

public class PackageManageBtnAdapter extends BaseAdapter {
    private Context mContext;
    private OnAdapterItemListener mOnItemListener;
    private String id;
    /**
     * Passed back unchanged with every button tap, together with id.
     */
    private String mTime;//OrderCollectingTime
    private List<PackageBtnVO> GoodsInfoList;

    public PackageManageBtnAdapter(Context context, List<PackageBtnVO> list, String id, String time) {
        super();
        this.id = id;
        mContext = context;
        GoodsInfoList = list;
        mTime = time;
    }

    @Override
    public int getCount() {
        return GoodsInfoList == null ? 0 : GoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return GoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the holder also carries that
        // row's running timer.
        ViewHolder holder = null;
        View itemView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(mContext, R.layout.listitem_package_manager_btn,
                    null);

            holder.tv_btn = (TextView) itemView
                    .findViewById(R.id.tv_listitem_package_manager_btn);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        final PackageBtnVO item = GoodsInfoList.get(position);
        try {
            holder.tv_btn.setText(item.button_text);
            //发送取件码
            final TextView mTv = holder.tv_btn;
            final ViewHolder vh = holder;
            // A recycled row may still have a timer from its previous button. It is cancelled so
            // it stops rewriting this TextView, and the button is set back to enabled with its
            // normal background.
            if (vh.timer != null) {
                vh.timer.cancel();
                vh.timer = null;
                mTv.setEnabled(true);
                mTv.setBackgroundResource(R.drawable.reset_code_bg);
            }

            // A non-zero countdowmtime resumes an unfinished countdown. For example, 42000 ms
            // ticks every second from "重新发送(42)" down until onFinish puts back the button text.
            if (item.countdowmtime != 0) {
                CountDownTimer timer = new CountDownTimer(item.countdowmtime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Storing the remaining time on the item is what lets a newly created
                        // adapter pick up where this timer stopped.
                        item.countdowmtime = millisUntilFinished;
                        mTv.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                        mTv.setEnabled(false);
                        mTv.setBackgroundResource(R.drawable.courier_manager_search_bg);
                    }

                    @Override
                    public void onFinish() {
                        item.countdowmtime = 0;
                        mTv.setText(item.button_text);
                        mTv.setEnabled(true);
                        mTv.setBackgroundResource(R.drawable.reset_code_bg);

                    }
                };
                vh.timer = timer;
                timer.start();
            }

            holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only this exact code goes through the confirmation dialog; every other code
                    // notifies the listener right away.
                    if ("TiHuoMa".equals(item.button_code)) {
                        new CommonDialog(mContext)
                                .setContent(item.button_tip)
                                .setButtonText("确定", "取消")
                                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClickButtonLeft() {
                                        // The left button confirms: the listener is told first,
                                        // then the countdown starts.
                                        mOnItemListener.onItemClick(item, id, mTime);

                                        // 1000*60 gives 60000 ms, ticking every 1000 ms. The label
                                        // shows "重新发送" followed by the whole seconds left, for
                                        // example 59 then 58.
                                        CountDownTimer timer = new CountDownTimer(1000*60,1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                item.countdowmtime = millisUntilFinished;
                                                mTv.setText("重新发送" + millisUntilFinished / 1000);
                                                mTv.setEnabled(false);
                                                mTv.setBackgroundResource(R.drawable.courier_manager_search_bg);

                                            }

                                            @Override
                                            public void onFinish() {
                                                item.countdowmtime = 0;
                                                mTv.setText(item.button_text);
                                                mTv.setEnabled(true);
                                                mTv.setBackgroundResource(R.drawable.reset_code_bg);

                                            }
                                        };
                                        // Any timer already on this holder is cancelled before it
                                        // is replaced, so only one countdown writes to the button.
                                        if (vh.timer != null) {
                                            vh.timer.cancel();
                                        }
                                        vh.timer = timer;
                                        timer.start();

                                    }

                                    @Override
                                    public void onClickButtonRight() {

                                    }
                                }).show();
                    } else {
                        mOnItemListener.onItemClick(item, id, mTime);
                    }

                }
            });

        } catch (Exception e) {
        }
        return itemView;
    }

    /**
     * Receives the tapped button's data with the parcel id and time this adapter was built with.
     */
    public interface OnAdapterItemListener {
        void onItemClick(PackageBtnVO info, String id, String time);
    }

    public void setOnItemListener(OnAdapterItemListener listener) {
        mOnItemListener = listener;
    }

    private static class ViewHolder {
        private TextView tv_btn;
        private CountDownTimer timer;
    }

    private TextView mTv;
}
