/*
 * Renders statistic rows, each with a time line and three text blocks filled from the Ally,
 * Extension and Friends field groups of StatisticalVO. The type given at construction picks the
 * layout for every row. For "3", the time is hidden and each block lists per-platform settled
 * commissions, with a head count in the first and third blocks. Any other type shows settlement,
 * confirmed-receipt and payment commission and count pairs. Each block's text is built by lines.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.StatisticalVO;

import java.util.List;

/**
 * 统计列表。type "1"（按月）/"2"（按日）：我的、扩展商家、直接下级三栏的结算、确认收货、付款佣金和单数；
 * type "3"：三栏按平台分的已结算佣金和人数
 */
public class StatisticalAdapter extends BaseAdapter {
    private Context context;
    private List<StatisticalVO> list;
    /**
     * Only compared with "3". "1", "2", null or any other value all take the monthly/daily branch.
     */
    private String mType;

    public StatisticalAdapter(Context context, List<StatisticalVO> list, String type) {
        this.context = context;
        this.list = list;
        this.mType = type;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_letao_statistical, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_statistics_time);
            holder.tv_one = (TextView) convertView.findViewById(R.id.tv_statistics_one_line_content_one);
            holder.tv_two = (TextView) convertView.findViewById(R.id.tv_statistics_two_line_content_one);
            holder.tv_three = (TextView) convertView.findViewById(R.id.tv_statistics_three_line_content_one);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StatisticalVO vo = list.get(position);
        if ("3".equals(mType)) {
            // Type 3 rows never show the time line.
            holder.tv_time.setVisibility(View.GONE);
            holder.tv_one.setText(lines("淘宝已结算", vo.AllyTaoBaoSettlementCommission, "拼多多已结算", vo.AllyPDDSettlementCommission,
                    "京东已结算", vo.AllyJDSettlementCommission, "SSM已结算", vo.AllySSMSettlementCommission, "人数", vo.AllyNum));
            // The middle block has no head count, unlike the first and third.
            holder.tv_two.setText(lines("淘宝已结算", vo.ExtensionTaoBaoSettlementCommission, "拼多多已结算", vo.ExtensionPDDSettlementCommission,
                    "京东已结算", vo.ExtensionJDSettlementCommission, "SSM已结算", vo.ExtensionSSMSettlementCommission));
            holder.tv_three.setText(lines("淘宝已结算", vo.FriendsTaoBaoSettlementCommission, "拼多多已结算", vo.FriendsPDDSettlementCommission,
                    "京东已结算", vo.FriendsJDSettlementCommission, "SSM已结算", vo.FriendsSSMSettlementCommission, "人数", vo.FriendsNum));
        } else {
            // Uses PaymentTime when SettlementTime is empty. If both are empty, the time line is
            // hidden. Visibility is set on every bind because a recycled row may have been hidden
            // earlier.
            String time = TextUtils.isEmpty(vo.SettlementTime) ? vo.PaymentTime : vo.SettlementTime;
            holder.tv_time.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
            holder.tv_time.setText(time);
            holder.tv_one.setText(lines("已结算佣金", vo.AllySettlementCommission, "已结算单数", vo.AllySettlementNum,
                    "确认收货佣金", vo.AllyConfirmGoodsCommission, "确认收货单数", vo.AllyConfirmGoodsNum,
                    "付款佣金", vo.AllyPaymentCommission, "付款单数", vo.AllyPaymentNum));
            holder.tv_two.setText(lines("已结算佣金", vo.ExtensionSettlementCommission, "已结算单数", vo.ExtensionSettlementNum,
                    "确认收货佣金", vo.ExtensionConfirmGoodsCommission, "确认收货单数", vo.ExtensionConfirmGoodsNum,
                    "付款佣金", vo.ExtensionPaymentCommission, "付款单数", vo.ExtensionPaymentNum));
            holder.tv_three.setText(lines("已结算佣金", vo.FriendsSettlementCommission, "已结算单数", vo.FriendsSettlementNum,
                    "确认收货佣金", vo.FriendsConfirmGoodsCommission, "确认收货单数", vo.FriendsConfirmGoodsNum,
                    "付款佣金", vo.FriendsPaymentCommission, "付款单数", vo.FriendsPaymentNum));
        }
        return convertView;
    }

    /** 名称、数值成对拼成多行，空值显示 0 */
    private static String lines(String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // Adds a newline only between pairs, so the text has no trailing line break.
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(pairs[i]).append("：").append(TextUtils.isEmpty(pairs[i + 1]) ? "0" : pairs[i + 1]);
        }
        return sb.toString();
    }

    private static class ViewHolder {
        TextView tv_time, tv_one, tv_two, tv_three;
    }
}
