package facetheme;

import com.facetec.sdk.FaceTecCustomization;

/**
 * The app's FaceTec look: normal, low light and dynamic dimming.
 */
public final class FaceTecTheme {
    /**
     * Built once when the class loads and shared; changing a field changes it for every user of
     * that constant.
     */
    public static final FaceTecCustomization defaultCustomization = customization(0xFFFFFFFF, 0xFF1565C0);
    public static final FaceTecCustomization lowLightCustomization = customization(0xFFFFFFFF, 0xFF0D47A1);
    /**
     * Reverses the scheme: an opaque black background with a light foreground.
     */
    public static final FaceTecCustomization dynamicDimmingCustomization = customization(0xFF000000, 0xFFBBDEFB);

    private FaceTecTheme() {
    }

    private static FaceTecCustomization customization(int background, int foreground) {
        FaceTecCustomization customization = new FaceTecCustomization();
        customization.backgroundColor = background;
        customization.foregroundColor = foreground;
        return customization;
    }
}
