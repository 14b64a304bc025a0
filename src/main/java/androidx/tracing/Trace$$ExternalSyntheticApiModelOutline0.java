/*
 * Static pass-through helpers, each making exactly one platform constructor call, field write or
 * method call on its arguments, with no checks and no shared state.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Starts a builder from the given insets, so edits build a new object rather than changing the
     * one passed in.
     */
    public static WindowInsets.Builder m(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    /**
     * The first argument is the lower bound and the second the upper bound, in constructor order.
     */
    public static WindowInsetsAnimation.Bounds m(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    /**
     * The mask selects which inset types animate, and the duration is in milliseconds.
     */
    public static WindowInsetsAnimation m(int mask, Interpolator interpolator, long duration) {
        return new WindowInsetsAnimation(mask, interpolator, duration);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo m(Map infoMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(infoMap);
    }

    public static void m() {
    }

    public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
        // Replaces any earlier list of accepted types, and a null array is stored as is.
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

    public static void m(
            RecyclerView recyclerView,
            Context context,
            int[] styleable,
            AttributeSet attrs,
            TypedArray t,
            int defStyleAttr,
            int defStyleRes
    ) {
        // Forwards every argument in the same order, and t is not recycled here.
        recyclerView.saveAttributeDataForStyleable(
                context, styleable, attrs, t, defStyleAttr, defStyleRes
        );
    }
}
