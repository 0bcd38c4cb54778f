/*
 * Shows a centred dialog with up to five supply-channel icons and an optional remember-choice
 * checkbox, and reports the tapped channel code to a listener the caller supplies. The constructor
 * builds everything at once. loadLayout hides all five menu slots, then fills them in list order
 * through setImageViewData, which makes a slot visible and clickable only for a recognised code
 * and stores that code in the view's tag. onClick reads the tag back, hands it to the listener and
 * closes the dialog, while a tap on the checkbox toggles a flag and saves it in SharePreHome.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.SharePreHome;

import java.util.List;

/**
 * 选择供货渠道弹窗
 */
public class LetaoChooseStoreResourceDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the chosen channel code. onClick calls it without a null check, so
     * setOnClickButtonListener must be called before the dialog is shown.
     */
    private OnClickButtonListener mOnClickButtonListener;

    //类型：为1时显示勾选框
    private int mType;

    //渠道代码列表，依次显示在前五个菜单上；tb:淘宝；jd:京东; pdd：拼多多；zjhot；ssm
    private List<String> mFilterList;

    private boolean isBackAvailable = true;
    private ImageView iv_title;
    private ImageView iv_menu_one;
    private ImageView iv_menu_two;
    private ImageView iv_menu_three;
    private ImageView iv_menu_four;
    private ImageView iv_menu_five;
    private ImageView iv_check;

    /**
     * Starts unchecked in every new dialog, and this file never reads the stored preference back,
     * so the checkbox image from the layout is the initial state.
     */
    private boolean mCheckStatus = false;

    private Context mContext;

    public LetaoChooseStoreResourceDialog(Context context, int type, List<String> filterList) {
        this(context, true, type, filterList);
    }

    /**
     * isBackAvailable only decides whether a tap outside the dialog cancels it. filterList must be
     * non-null because loadLayout reads its size during construction.
     */
    public LetaoChooseStoreResourceDialog(Context context, boolean isBackAvailable, int type, List<String> filterList) {
        super(context, R.style.common_activity_dialog);
        mType = type;
        mFilterList = filterList;
        mContext = context;
        this.isBackAvailable = isBackAvailable;
        setCanceledOnTouchOutside(isBackAvailable);
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }
    
    private void loadLayout() {
        setContentView(R.layout.dialog_letao_choose_store_resource);

        iv_title = findViewById(R.id.iv_letao_dialog_choose_store_resource_title);
        iv_menu_one = findViewById(R.id.iv_letao_dialog_choose_store_menu_one);
        iv_menu_two = findViewById(R.id.iv_letao_dialog_choose_store_menu_two);
        iv_menu_three = findViewById(R.id.iv_letao_dialog_choose_store_menu_three);
        iv_menu_four = findViewById(R.id.iv_letao_dialog_choose_store_menu_four);
        iv_menu_five = findViewById(R.id.iv_letao_dialog_choose_store_menu_five);
        iv_check = findViewById(R.id.iv_letao_dialog_choose_store_check);

        iv_check.setOnClickListener(this);
        findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        // Type 1 shows the checkbox; any other value sets it to GONE, so it takes no space.
        if(1 == mType){
            iv_title.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_title);
            iv_check.setVisibility(View.VISIBLE);
        }else{
            iv_title.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_title);
            iv_check.setVisibility(View.GONE);
        }

        // All slots start hidden, so a short list or an unknown code leaves the unused slots
        // invisible instead of showing the layout's default image.
        iv_menu_one.setVisibility(View.GONE);
        iv_menu_two.setVisibility(View.GONE);
        iv_menu_three.setVisibility(View.GONE);
        iv_menu_four.setVisibility(View.GONE);
        iv_menu_five.setVisibility(View.GONE);

        // Entry i goes to slot i+1, and entries past index 4 are ignored. For example, ["jd","tb"]
        // puts the jd icon in slot one and tb in slot two, and slots three to five stay hidden.
        for (int i = 0; i < mFilterList.size(); i++) {
            if(0 == i){
                setImageViewData(mFilterList.get(0), iv_menu_one);
            }else if(1 == i){
                setImageViewData(mFilterList.get(1), iv_menu_two);
            }else if(2 == i){
                setImageViewData(mFilterList.get(2), iv_menu_three);
            }else if(3 == i){
                setImageViewData(mFilterList.get(3), iv_menu_four);
            }else if(4 == i){
                setImageViewData(mFilterList.get(4), iv_menu_five);
            }
        }
    }

    /**
     * Codes are matched case-sensitively against tb, jd, pdd, zjhot and ssm. Any other code, null
     * included, leaves the slot hidden and without a click listener. The tag is set together with
     * the listener, so every slot that can be tapped carries its code.
     */
    private void setImageViewData(String resource, ImageView img) {
        if("tb".equals(resource)){
            img.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_tb);
            img.setTag(resource);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);
        }else if("jd".equals(resource)){
            img.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_jd);
            img.setTag(resource);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);
        }else if("pdd".equals(resource)){
            img.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_pdd);
            img.setTag(resource);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);
        }else if("zjhot".equals(resource)){
            img.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_zj);
            img.setTag(resource);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);
        }else if("ssm".equals(resource)){
            img.setImageResource(R.drawable.ic_dialog_choose_store_resource_ssm);
            img.setTag(resource);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        // The five menu cases share one body because the channel comes from the tapped view's tag,
        // not from which slot it sits in.
        switch (v.getId()) {
            case R.id.iv_letao_dialog_choose_store_menu_one:
            case R.id.iv_letao_dialog_choose_store_menu_two:
            case R.id.iv_letao_dialog_choose_store_menu_three:
            case R.id.iv_letao_dialog_choose_store_menu_four:
            case R.id.iv_letao_dialog_choose_store_menu_five:
                mOnClickButtonListener.onChooseClick(v.getTag().toString());
                dismiss();
                break;
            case R.id.iv_letao_dialog_choose_store_check:
                // Each tap flips the flag, swaps the icon and writes "1" or an empty string under
                // first_choose_store_resource, so the saved value always matches the state last
                // shown.
                if (!mCheckStatus) {
                    mCheckStatus = true;
                    iv_check.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_checked);
                    SharePreHome.getHomeInstance(mContext).setValue("first_choose_store_resource", "1");
                } else {
                    mCheckStatus = false;
                    iv_check.setImageResource(R.drawable.ic_letao_dialog_choose_store_resource_check_nor);
                    SharePreHome.getHomeInstance(mContext).setValue("first_choose_store_resource", "");
                }
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
        }
    }

    /**
     * Returns this so the listener can be chained onto the constructor call before show().
     */
    public LetaoChooseStoreResourceDialog setOnClickButtonListener(OnClickButtonListener listener) {
        this.mOnClickButtonListener = listener;
        return this;
    }

    public interface OnClickButtonListener {
        /**
         * @param resource 渠道代码
         */
        void onChooseClick(String resource);
    }
}
