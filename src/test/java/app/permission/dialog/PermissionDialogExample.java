/*
 * Drives PermissionDialog by hand under Robolectric and prints each step instead of asserting, so
 * one dialog type's first and second request can be watched. Each show and tap is followed by
 * idling the main looper, so queued work and animations finish before views or toasts are read.
 */
package app.permission.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.fzi.bmrc.my1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Example host: asks for type -Dtype (3 if none), taps tvKnow, asks again. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogExample {
    @Test
    public void run() {
        // Integer.parseInt throws NumberFormatException when the type property is not a whole
        // number.
        int type = Integer.parseInt(System.getProperty("type", "3"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog.DialogListener listener = new PermissionDialog.DialogListener() {
            @Override
            public void onConfirm() {
                System.out.println("listener: onConfirm");
            }

            @Override
            public void onCancel() {
                System.out.println("listener: onCancel");
            }
        };

        PermissionDialog.showPermissionDialog(activity, type, listener);
        // Idling lets the fade-in and any queued work run before tvContent is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("shown: " + ((TextView) activity.findViewById(R.id.tvContent)).getText());
        // tvKnow confirms, so this prints "listener: onConfirm", and the layer fades out on the
        // next idle.
        activity.findViewById(R.id.tvKnow).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PermissionDialog.showPermissionDialog(activity, type, listener);
        // For a type that saves a flag, the second request toasts a hint instead of showing.
        // getTextOfLatestToast gives null when no toast appeared, as with type 0 or an unlisted
        // type.
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("asked again: " + (toast != null ? "toast " + toast : "shown again"));
    }
}
