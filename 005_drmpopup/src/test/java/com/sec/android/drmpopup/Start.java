/*
 * Starts OmaDrmPopup in Robolectric as Android does, from an explicit intent with the extras given
 * on the command line (-DfilePath, -Dresult, -Dstatus), prints the dialog and writes it as a PNG:
 * mvn -q -pl 005_drmpopup -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dresult=10
 */
package com.sec.android.drmpopup;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.host.Screen;

/**
 * Native graphics mode lets the dialog's window be rendered into a real PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent().setClassName("com.sec.android.drmpopup", OmaDrmPopup.class.getName());
        // Each extra is added only when its property is given, so omitted ones are absent from the
        // intent rather than defaulted.
        if (System.getProperty("filePath") != null) intent.putExtra("filePath", System.getProperty("filePath"));
        // parseInt throws on a result that is not a number, which stops the run.
        if (System.getProperty("result") != null) intent.putExtra("result", Integer.parseInt(System.getProperty("result")));
        if (System.getProperty("status") != null) intent.putExtra("status", System.getProperty("status"));
        // setup runs the full start lifecycle before the dialog is fetched.
        ActivityController<OmaDrmPopup> controller = Robolectric.buildActivity(OmaDrmPopup.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
        System.out.println("finishing: " + controller.get().isFinishing());
        System.out.println("dialog title: " + shadow.getTitle());
        System.out.println("dialog message: " + shadow.getMessage());
        Button ok = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Visibility 0 is View.VISIBLE. A missing or hidden neutral button prints "none".
        System.out.println("button: " + (ok != null && ok.getVisibility() == 0 ? ok.getText() : "none"));
        // The window's decor view is rendered at 720 by 480.
        System.out.println("png: " + Screen.writePng(dialog.getWindow().getDecorView(), 720, 480,
                new File("target/drmpopup.png")));
    }
}
