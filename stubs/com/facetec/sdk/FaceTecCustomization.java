/* Stand-in for the FaceTec SDK's look settings: the colours the app sets. */
package com.facetec.sdk;

public class FaceTecCustomization {
    public int backgroundColor;
    public int foregroundColor;
}
