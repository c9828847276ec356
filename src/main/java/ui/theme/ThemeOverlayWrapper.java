/*
 * Reads materialThemeOverlay from a view's attributes and, when one is set and not already in
 * place, wraps the base context in a c_2 built with that overlay id. It then applies the view's
 * own theme attribute on top with force=true, so the view's theme values replace the overlay's
 * where both define the same attribute.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import b.b.g.c_2;

import com.ixbevan.app.R;

public class ThemeOverlayWrapper {

    public static final int[] THEME_ATTRS = {
            android.R.attr.theme, R.attr.theme
    };

    public static final int[] OVERLAY_ATTRS = {
            R.attr.materialThemeOverlay
    };

    /**
     * If the {@code materialThemeOverlay} is set, returns a new Context wrapper with the overlay
     * applied. Otherwise, returns {@code baseContext}.
     */
    public static Context wrapContext(
            Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = baseContext.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeOverlayId = attributes.getResourceId(0 /* index */, 0 /* defValue */);

        attributes.recycle();

        // A base context that is already a c_2 with the same id is reused, so repeated calls do
        // not stack wrappers.
        boolean validContext =
                baseContext instanceof c_2
                        && ((c_2) baseContext).a == themeOverlayId;
        // An overlay id of 0 (attribute unset) returns baseContext unchanged.
        boolean useOverlay = themeOverlayId != 0 && !validContext;

        if (!useOverlay) {
            return baseContext;
        }

        Context contextWithOverlay = new c_2(baseContext, themeOverlayId);

        attributes = baseContext.obtainStyledAttributes(attrs, THEME_ATTRS);
        int parentThemeId = attributes.getResourceId(0 /* index */, 0 /* defValue */);
        int rawParentThemeId = attributes.getResourceId(1 /* index */, 0 /* defValue */);
        attributes.recycle();

        // android:theme at index 0 wins; the app's theme attribute at index 1 is used only when
        // the first is 0, and nothing is applied when both are 0.
        int parentThemeIdToApply = parentThemeId != 0 ? parentThemeId : rawParentThemeId;
        if (parentThemeIdToApply != 0) {
            contextWithOverlay.getTheme().applyStyle(parentThemeIdToApply, true);
        }
        return contextWithOverlay;
    }

}
