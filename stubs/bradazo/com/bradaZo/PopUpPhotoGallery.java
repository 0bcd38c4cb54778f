// Stand-in for the bradaZo photo picker's PopUpPhotoGallery: a popup list of the albums, shown under the given view.
package com.bradaZo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

public class PopUpPhotoGallery extends PopupWindow {

    public PopUpPhotoGallery(Context context, PhotoGalleryAdapter adapter, View anchor) {
        super(context);
        ListView lv = new ListView(context);
        lv.setAdapter(adapter);
        setContentView(lv);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
        showAsDropDown(anchor);
    }
}
