/*
 * Checks PermissionDialog under Robolectric: which types save a once-only flag, the text each type
 * shows, how its buttons, outside taps and Back behave, and the press animation on tvKnow. Each
 * test starts from a fresh Activity. layers() reads the dialogs stacked as children of
 * android.R.id.content, one child per dialog shown. The listener appends each call in order to
 * calls, so a test checks the whole sequence as one string.
 */
package app.permission.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fzi.bmrc.my1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    private static final String CAMERA_HINT = "请到系统设置开启相机权限";
    private static final String STORAGE_HINT = "请到系统设置开启存储权限";

    private Activity activity;
    private final StringBuilder calls = new StringBuilder();
    private final PermissionDialog.DialogListener listener = new PermissionDialog.DialogListener() {
        @Override
        public void onConfirm() {
            calls.append("confirm ");
        }

        @Override
        public void onCancel() {
            calls.append("cancel ");
        }
    };

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ViewGroup layers() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Reads the tvContent text of the index-th dialog, counting from the first one shown. It fails
     * with a NullPointerException when fewer dialogs were added.
     */
    private String textOfLayer(int index) {
        return ((TextView) layers().getChildAt(index).findViewById(R.id.tvContent)).getText().toString();
    }

    private void show(int type) {
        PermissionDialog.showPermissionDialog(activity, type, listener);
        // One second of idle covers the 1000 ms fade-in, so callers see the dialog at full alpha.
        idle(1000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event goes straight to the view
        // rather than through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void firstShowSavesFlagThenFadesInTypeTextOnDim() {
        PermissionDialog.showPermissionDialog(activity, 3, listener);
        // The flag is written as soon as showPermissionDialog is called, before any idle or
        // answer. Its key is "permission" followed by the type, here "permission3".
        assertTrue(SharedPrefs.getInstance().getBoolean("permission3", false));
        View box = (View) activity.findViewById(R.id.tvContent).getParent();
        // Before the looper runs, the content box sits at the fade-in's start value of 0.
        assertEquals(0f, box.getAlpha(), 0f);
        long start = SystemClock.uptimeMillis();
        // Robolectric plays an animation to its end at once, moving the clock on by its duration.
        idle(1);
        // The fade therefore lasts 1000 ms, with 50 ms of slack.
        assertEquals(1000, SystemClock.uptimeMillis() - start, 50);
        assertEquals(1f, box.getAlpha(), 0f);
        assertEquals("存储权限：用于将您制作的证件照保存至系统相册\n", textOfLayer(0));
        // The dim behind the content is the layer's ColorDrawable background, set from
        // R.color.dialog_bg.
        assertEquals(activity.getColor(R.color.dialog_bg), ((ColorDrawable) layers().getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void knowConfirmsAndRefuseCancelsWhileOutsideTapAndBackKeepItOpen() {
        show(2);
        // A tap at (1,1) lands on the dim, not on the content box. Neither it nor Back closes the
        // dialog or finishes the Activity.
        touch(layers().getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
        touch(layers().getChildAt(0), MotionEvent.ACTION_UP, 1, 1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
        assertEquals(1, layers().getChildCount());
        assertFalse(activity.isFinishing());
        // No listener call so far, because only the two buttons answer.
        assertEquals("", calls.toString());

        activity.findViewById(R.id.tvKnow).performClick();
        idle(1000);
        assertEquals(0, layers().getChildCount());
        assertEquals("confirm ", calls.toString());

        show(0);
        // tvRefuse cancels. The layer is removed only after the fade-out, hence the idle before
        // counting.
        activity.findViewById(R.id.tvRefuse).performClick();
        idle(1000);
        assertEquals(0, layers().getChildCount());
        assertEquals("confirm cancel ", calls.toString());
    }

    @Test
    public void askingAgainAfterRestartOnlyToastsEvenIfNeverAnswered() {
        // The new Activity shares the Application and its preferences, so the flag saved by the
        // first show survives although that dialog was never answered.
        show(4);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(4);
        assertEquals(0, layers().getChildCount());
        assertEquals(CAMERA_HINT, ShadowToast.getTextOfLatestToast());
        assertEquals("", calls.toString());
    }

    @Test
    public void typeZeroAndUnlistedTypesShowEveryTimeAndTwentyOneKeepsLayoutText() {
        // Inflating the layout on its own gives the text it carries before the dialog sets any.
        String layoutText = ((TextView) LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null)
                .findViewById(R.id.tvContent)).getText().toString();
        show(0);
        show(0);
        show(9);
        show(9);
        show(21);
        // Repeated types 0 and 9 each add a layer and nothing toasts, so neither is blocked by a
        // flag. Layer 1 is the second type-0 dialog, layer 3 the second type-9 one, and layer 4
        // type 21.
        assertEquals(5, layers().getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(textOfLayer(1).startsWith("存储权限：用于图片存储及上传"));
        assertEquals(layoutText, textOfLayer(3));
        assertEquals(layoutText, textOfLayer(4));
    }

    @Test
    public void pressScalesKnowDownAndBackWhileItsClickStillConfirms() {
        show(1);
        View know = activity.findViewById(R.id.tvKnow);
        // A press ended by ACTION_CANCEL must bring the scale back to 1 without counting as a
        // click, so no confirm is recorded.
        touch(know, MotionEvent.ACTION_DOWN, 1, 1);
        idle(50);
        touch(know, MotionEvent.ACTION_CANCEL, 1, 1);
        idle(50);
        assertEquals(1f, know.getScaleX(), 0.001f);
        assertEquals("", calls.toString());
        touch(know, MotionEvent.ACTION_DOWN, 1, 1);
        idle(50);
        // 50 ms after ACTION_DOWN, the press animation has shrunk tvKnow to 90 percent on both
        // axes.
        assertEquals(0.9f, know.getScaleX(), 0.001f);
        assertEquals(0.9f, know.getScaleY(), 0.001f);
        touch(know, MotionEvent.ACTION_UP, 1, 1);
        // ACTION_UP both restores full scale and counts as a click, so confirm is recorded exactly
        // once.
        idle(1000);
        assertEquals(1f, know.getScaleX(), 0.001f);
        assertEquals(1f, know.getScaleY(), 0.001f);
        assertEquals("confirm ", calls.toString());
    }

    @Test
    public void eachFlaggedTypeShowsOnceOnItsOwnFlagThenGetsItsHint() {
        // Each first request adds exactly one layer, so no type is blocked by another's flag, even
        // where two types share a text.
        int[] types = {1, 11, 2, 388, 3, 399, 5, 7, 4, 6, 8, 21, 22, 33, 3387};
        for (int i = 0; i < types.length; i++) {
            show(types[i]);
            assertEquals("type " + types[i], i + 1, layers().getChildCount());
        }
        // 1 and 11, 2 and 388, 3 and 399, 5 and 7 share a text
        for (int i = 0; i < 8; i += 2) {
            assertEquals(textOfLayer(i), textOfLayer(i + 1));
        }
        for (int type : types) {
            show(type);
            // Types 1, 4, 6 and 11 answer a repeat with the camera hint, and every other listed
            // type gets the storage hint.
            boolean camera = type == 1 || type == 4 || type == 6 || type == 11;
            assertEquals("type " + type, camera ? CAMERA_HINT : STORAGE_HINT, ShadowToast.getTextOfLatestToast());
        }
        // Repeats add no layers and call no listener.
        assertEquals(types.length, layers().getChildCount());
        assertEquals("", calls.toString());
    }
}
