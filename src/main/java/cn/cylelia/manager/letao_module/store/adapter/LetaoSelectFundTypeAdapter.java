/*
 * Lists fund transaction types, one row per MoneyTypesBean showing its value text. getView reuses
 * rows through a static Viewholder kept in the view's tag, and each row click passes that row's
 * bean to the OnAdapterListener. The click handler calls the listener directly, so
 * setOnAdapterListener has to be called before any row can be tapped.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundTypeVO;

import java.util.List;

/**
 *选择交易类型
 */

public class LetaoSelectFundTypeAdapter extends BaseAdapter {
        private Context context;
        /**
         * Must be non-null, because getCount reads its size directly.
         */
        private List<LetaoStoreFundTypeVO.MoneyTypesBean> list;
        private OnAdapterListener mListener;

        public interface OnAdapterListener{

            /**
             * Receives the type bean of the tapped row.
             */
            void onItemClick(LetaoStoreFundTypeVO.MoneyTypesBean vo);
        }

        public LetaoSelectFundTypeAdapter(Context context, List<LetaoStoreFundTypeVO.MoneyTypesBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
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
            Viewholder viewholder;
            if (convertView == null) {
                viewholder = new Viewholder();
                // With a null root, the row's root layout_* attributes are not resolved against
                // the list.
                convertView = View.inflate(context, R.layout.listitem_letao_select_fund_type, null);
                viewholder.tv_package_status = (TextView) convertView.findViewById(R.id.listitem_tv_package_status);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            final LetaoStoreFundTypeVO.MoneyTypesBean vo  = list.get(position);
            // Only the bean's value field is shown. The whole bean goes to the listener on click.
            viewholder.tv_package_status.setText(vo.value);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 // Requires a registered listener, because mListener is used without a null check.
                 mListener.onItemClick(vo);
                }
            });
            return convertView;
        }

        private static class Viewholder {
            TextView tv_package_status;
        }

        /**
         * Call this before the list becomes clickable.
         */
        public void setOnAdapterListener(OnAdapterListener listener){

            this.mListener = listener;
        }
    }
