package cn.cylelia.manager.partb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.EditGoodActivity;
import cn.cylelia.manager.letao_module.home.ui.GoodManageActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** Goods: the manage list with its tabs, and editing a product loaded from the server. */
public class GoodsTest extends PartBTest {

    @Test
    public void manageListShowsCountsAndGoodsAndTabsSwitchTheAddButton() {
        GoodManageActivity a = open(GoodManageActivity.class);
        TextView one = a.findViewById(R.id.tv_good_manage_menu_one);
        assertTrue(waitFor(() -> "出售中(2)".equals(one.getText().toString())));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_good_manage_content)).getRefreshableView();
        assertTrue(waitFor(() -> rows(lv).contains("云南高山蓝莓 4盒装")));
        TextView add = a.findViewById(R.id.tv_good_manage_add);
        assertEquals("+添加团购商品", add.getText().toString());

        a.findViewById(R.id.tv_seckill_goods).performClick();
        assertEquals("+添加秒杀商品", add.getText().toString());
        add.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EditGoodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("usertype"));
    }

    @Test
    public void editingAProductFillsTheFormFromTheServer() {
        EditGoodActivity a = open(EditGoodActivity.class, "productId", "P10001");
        EditText name = a.findViewById(R.id.edit_goods_name);
        assertTrue(waitFor(() -> "新疆阿克苏冰糖心苹果 5斤装".equals(name.getText().toString())));
        assertEquals("水果生鲜", ((TextView) a.findViewById(R.id.edit_goods_type)).getText().toString());
        assertEquals("幸福路88号", ((TextView) a.findViewById(R.id.edit_pick_up_address)).getText().toString());
    }
}
