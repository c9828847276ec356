/*
 * Checks when ThemeOverlayWrapper.wrapContext wraps a context in a c_2 that carries the overlay
 * theme: only when the attributes name a materialThemeOverlay and the context is not already such
 * a wrapper.
 */
package ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;

import b.b.g.c_2;

import com.ixbevan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayWrapperTest {
    @Test
    public void wrapsOnlyWhenOverlayIsSetAndNotCarried() {
        Context base = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@android:style/ThemeOverlay.Material.Dark")
                .build();

        Context wrapped = ThemeOverlayWrapper.wrapContext(base, attrs, 0, 0);
        // The overlay style resolves to the platform's dark Material overlay id, which the wrapper
        // keeps in a.
        assertEquals(android.R.style.ThemeOverlay_Material_Dark, ((c_2) wrapped).a);
        // Passing the wrapper back in returns it unchanged, so the overlay is not applied twice.
        assertSame(wrapped, ThemeOverlayWrapper.wrapContext(wrapped, attrs, 0, 0));
        // With no overlay attribute, the base context itself comes back.
        assertSame(base, ThemeOverlayWrapper.wrapContext(base, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
