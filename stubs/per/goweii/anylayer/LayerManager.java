// Stand-in for the anylayer library (not served by the registries here): the callback types of a layer.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public final class LayerManager {
    /** Makes the animators that show and hide a layer's content. */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View v);
    }

    public interface IDataBinder {
        void bind(AnyLayer layer);
    }
}
