// Stand-in for the anylayer library (not served by the registries here): a layer laid over an
// Activity's content, with just the calls that PermissionDialog makes.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnyLayer {
    private final Activity activity;
    private final Map<Integer, LayerManager.OnLayerClickListener> clickToDismiss = new LinkedHashMap<>();
    private int contentViewId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private int backgroundColor;
    private int gravity;
    private long animDuration;
    private LayerManager.IAnim contentAnim;
    private LayerManager.IDataBinder dataBinder;
    private FrameLayout container;
    private View content;
    private boolean dismissed;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentViewId = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    /** A click on the view with this id hides the layer, then calls the listener. */
    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clickToDismiss.put(viewId, listener);
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public View getView(int viewId) {
        return content.findViewById(viewId);
    }

    public void show() {
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        // The dim takes every touch outside the content, and Back while it has focus.
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelableOnClickKeyBack && event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        });
        content = LayoutInflater.from(activity).inflate(contentViewId, container, false);
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        container.addView(content);
        for (Map.Entry<Integer, LayerManager.OnLayerClickListener> e : clickToDismiss.entrySet()) {
            content.findViewById(e.getKey()).setOnClickListener(v -> {
                if (dismissed) return;
                dismiss();
                e.getValue().onClick(this, v);
            });
        }
        if (dataBinder != null) dataBinder.bind(this);
        ViewGroup parent = activity.findViewById(android.R.id.content);
        parent.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.requestFocus();
        if (contentAnim != null) start(contentAnim.inAnim(content));
    }

    /** Fades the content out, then takes the layer off the Activity; once only. */
    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        ViewGroup parent = (ViewGroup) container.getParent();
        if (contentAnim == null) {
            parent.removeView(container);
            return;
        }
        Animator out = contentAnim.outAnim(content);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(container);
            }
        });
        start(out);
    }

    private void start(Animator anim) {
        if (animDuration > 0) anim.setDuration(animDuration);
        anim.start();
    }
}
