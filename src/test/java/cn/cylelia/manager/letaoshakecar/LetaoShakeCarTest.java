package cn.cylelia.manager.letaoshakecar;

import android.app.Dialog;
import android.widget.EditText;

import cn.cylelia.manager.StandInTest;

import org.robolectric.shadows.ShadowDialog;

/** The letao shake-car, bwc and sft screens, opened by intent against the stand-in; dialogs and results between screens. */
public abstract class LetaoShakeCarTest extends StandInTest {

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tapInDialog(String text) {
        tap(dialog().getWindow().getDecorView(), text);
    }

    static void typeInDialog(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

}
