// Stand-in for the LinkagePicker library's LinkagePicker: two or three linked wheel columns fed by a DataProvider.
package com.linkagePicker.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 联动选择框: 第二列的条目随第一列变化, 第三列随前两列变化 ({@link DataProvider#isOnlyTwo()} 为 true 时只有两列).
 * 点确定把各列选中的文字交给 {@link OnStringPickListener}.
 *
 * @param <T> 保留给调用方的类型参数, 各列条目都是字符串
 */
public class LinkagePicker<T> extends BasePicker {

    private final DataProvider provider;
    private int selectedFirst = 0;
    private int selectedSecond = 0;
    private int selectedThird = 0;
    private boolean useWeight = false;
    private int paddingHorizontal = 0;
    private int paddingVertical = 0;
    private NumberPicker firstWheel, secondWheel, thirdWheel;
    private OnStringPickListener onStringPickListener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        setSelectedIndex(firstIndex, secondIndex, 0);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex, int thirdIndex) {
        this.selectedFirst = firstIndex;
        this.selectedSecond = secondIndex;
        this.selectedThird = thirdIndex;
    }

    /** true 时各列等宽分满一行 */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** 内容左右、上下的留白(dp) */
    public void setContentPadding(int leftRight, int topBottom) {
        this.paddingHorizontal = leftRight;
        this.paddingVertical = topBottom;
    }

    public void setOnStringPickListener(OnStringPickListener listener) {
        this.onStringPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(dp(paddingHorizontal), dp(paddingVertical), dp(paddingHorizontal), dp(paddingVertical));
        firstWheel = makeWheel(provider.provideFirstData(), selectedFirst);
        secondWheel = makeWheel(provider.provideSecondData(firstWheel.getValue()), selectedSecond);
        addColumn(layout, firstWheel);
        addColumn(layout, secondWheel);
        if (!provider.isOnlyTwo()) {
            thirdWheel = makeWheel(provider.provideThirdData(firstWheel.getValue(), secondWheel.getValue()), selectedThird);
            addColumn(layout, thirdWheel);
        } else {
            thirdWheel = null;
        }
        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel(secondWheel, provider.provideSecondData(newVal), 0);
                refreshThird();
            }
        });
        secondWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshThird();
            }
        });
        return layout;
    }

    private void refreshThird() {
        if (thirdWheel != null) {
            fillWheel(thirdWheel, provider.provideThirdData(firstWheel.getValue(), secondWheel.getValue()), 0);
        }
    }

    private void addColumn(LinearLayout layout, NumberPicker wheel) {
        LinearLayout.LayoutParams params = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!useWeight) {
            params.leftMargin = dp(8);
            params.rightMargin = dp(8);
        }
        layout.addView(wheel, params);
    }

    @Override
    protected void onSubmit() {
        int first = firstWheel == null ? selectedFirst : firstWheel.getValue();
        int second = secondWheel == null ? selectedSecond : secondWheel.getValue();
        int third = thirdWheel == null ? selectedThird : thirdWheel.getValue();
        selectedFirst = first;
        selectedSecond = second;
        selectedThird = third;
        String item1 = itemAt(provider.provideFirstData(), first);
        String item2 = itemAt(provider.provideSecondData(first), second);
        String item3 = provider.isOnlyTwo() ? null : itemAt(provider.provideThirdData(first, second), third);
        if (onStringPickListener != null) {
            onStringPickListener.onPicked(item1, item2, item3);
        }
    }

    /** 各列的数据 */
    public interface DataProvider {
        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);

        /** true 时只有两列 */
        boolean isOnlyTwo();
    }

    /** 选定的监听, 只有两列时 item3 为 null */
    public interface OnStringPickListener {
        void onPicked(String item1, String item2, String item3);
    }
}
