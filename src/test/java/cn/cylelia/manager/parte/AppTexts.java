package cn.cylelia.manager.parte;

import android.app.Activity;
import android.view.View;

import cn.cylelia.manager.start.AppStart;

import java.util.List;

/** Texts a user sees on a screen. */
final class AppTexts {
    static List<String> of(Activity a) {
        return AppStart.texts(a);
    }

    static List<String> ofView(View v) {
        return AppStart.texts(v);
    }
}
