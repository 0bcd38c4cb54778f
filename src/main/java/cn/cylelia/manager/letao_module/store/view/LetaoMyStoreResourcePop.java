/*
 * Shows a drop-down menu of store shortcuts under an anchor view and routes each tapped entry
 * either to a new screen or back to the host through OnPopClickListener. The constructor inflates
 * the layout, configures the window and wires all six entries to onClick. showPopupWindow toggles
 * visibility, and the three hiding methods trim the menu before it is shown. Every entry dismisses
 * the popup before acting, so the menu is already gone when the next screen or callback runs.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.ui.LetaoScanCodeTakeMoneyActivity;
import cn.cylelia.manager.letao_module.my.ui.LetaoMyNoticeActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoCustomMyStoreActivity;
import cn.cylelia.manager.module.main.MainActivity;

/**
 * @description: 乐淘－文件素材Pop
 */
public class LetaoMyStoreResourcePop extends PopupWindow implements View.OnClickListener {
    /**
     * Root of the inflated menu layout; each entry view below is looked up inside it.
     */
    private View conentView;
    /**
     * Held as an Activity rather than a plain Context because the home entry calls finish() on it.
     */
    private Activity mContext;
    private OnPopClickListener typeListener;

    private final TextView tv_share;
    private final TextView tv_message;
    private final TextView tv_money;
    private final TextView tv_home;
    private final TextView tv_resource;
    private final TextView tv_custom_my_store;

    public LetaoMyStoreResourcePop(Activity context, OnPopClickListener listener) {
        this.mContext = context;
        this.typeListener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_letao_my_store_resource, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The alpha byte is zero, so the window gets a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        tv_home = (TextView) conentView.findViewById(R.id.pop_store_home);
        tv_money = (TextView) conentView.findViewById(R.id.pop_store_take_money);
        tv_message = (TextView) conentView.findViewById(R.id.pop_store_my_message);
        tv_resource = (TextView) conentView.findViewById(R.id.pop_store_resource);
        tv_share = (TextView) conentView.findViewById(R.id.pop_store_share_my_store);
        tv_custom_my_store = (TextView) conentView.findViewById(R.id.pop_store_custom_my_store);

        tv_home.setOnClickListener(this);
        tv_money.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        tv_resource.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_custom_my_store.setOnClickListener(this);
    }

    public void showPopupWindow(View view) {
        if (!isShowing()) {
            // The x offset is half the anchor's declared layout width: a 200 px width shifts the
            // menu 100 px right, while WRAP_CONTENT (-2) gives -1 and MATCH_PARENT (-1) gives 0
            // under integer division.
            showAsDropDown(view, view.getLayoutParams().width / 2, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Hides the resource and share entries, leaving home, take money, messages and custom store.
     */
    public void setINVisible(){
        tv_resource.setVisibility(View.GONE);
        tv_share.setVisibility(View.GONE);
    }

    /**
     * Same as setINVisible, but also hides the home entry.
     */
    public void setThreeInVisible(){
        tv_home.setVisibility(View.GONE);
        tv_resource.setVisibility(View.GONE);
        tv_share.setVisibility(View.GONE);
    }

    /**
     * Hides only the resource entry and relabels the share entry; tapping the relabelled entry
     * still calls onClickShare.
     */
    public void setResourceInvisible(){
        tv_resource.setVisibility(View.GONE);
        tv_share.setText("我的微店");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_store_custom_my_store:
                dismiss();
                mContext.startActivity(new Intent(mContext, LetaoCustomMyStoreActivity.class));
                break;
            case R.id.pop_store_home:
                dismiss();
                // CLEAR_TOP with NEW_TASK brings an existing main screen to the front and clears
                // the activities above it. The extra tells that screen to show the Letao home, and
                // finishing the host removes this screen as well.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("home", "letao_home");
                mContext.startActivity(intent);
                mContext.finish();
                break;
            case R.id.pop_store_my_message:
                dismiss();
                mContext.startActivity(new Intent(mContext, LetaoMyNoticeActivity.class));
                break;
            case R.id.pop_store_resource:
                dismiss();
                // Resource and share open no screen here; the host decides what they do through
                // the listener.
                typeListener.onClickResource();
                break;
            case R.id.pop_store_share_my_store:
                dismiss();
                typeListener.onClickShare();
                break;
            case R.id.pop_store_take_money:
                dismiss();
                mContext.startActivity(new Intent(mContext, LetaoScanCodeTakeMoneyActivity.class));
                break;
        }
    }

    /**
     * Callbacks for the two entries that the host handles itself.
     */
    public interface OnPopClickListener {
        void onClickResource();
        void onClickShare();
    }
}
