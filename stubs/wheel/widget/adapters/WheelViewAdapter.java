// Stand-in for the Android-wheel library's base adapter interface: the item count a WheelView shows.
package widget.adapters;

/**
 * 滚轮数据适配器
 */
public interface WheelViewAdapter {

    /** 条目数量 */
    int getItemsCount();

    /** 第 index 项显示的文字, 越界时为 null */
    CharSequence getItemText(int index);
}
