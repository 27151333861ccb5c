/*
 * Holds six public boolean flags named for screen regions (upper and lower content and
 * non-content, button, video), each starting true, and prints them as text.
 */
package com.bytedance.sdk.openadsdk.core.clickarea;

public class ClickArea {
  /**
   * The fields are public and have no setters, so callers write them directly; a new instance has
   * every flag true until one is cleared.
   */
  public boolean clickButtonArea = true;
  
  public boolean clickLowerContentArea = true;
  
  public boolean clickLowerNonContentArea = true;
  
  public boolean clickUpperContentArea = true;
  
  public boolean clickUpperNonContentArea = true;
  
  public boolean clickVideoArea = true;
  
  @Override
  public String toString() {
    // Fields print in upper, lower, button, video order, not declaration order; defaults give
    // "ClickArea{clickUpperContentArea=true, ... clickVideoArea=true}".
    StringBuilder stringBuilder = new StringBuilder("ClickArea{clickUpperContentArea=");
    stringBuilder.append(this.clickUpperContentArea);
    stringBuilder.append(", clickUpperNonContentArea=");
    stringBuilder.append(this.clickUpperNonContentArea);
    stringBuilder.append(", clickLowerContentArea=");
    stringBuilder.append(this.clickLowerContentArea);
    stringBuilder.append(", clickLowerNonContentArea=");
    stringBuilder.append(this.clickLowerNonContentArea);
    stringBuilder.append(", clickButtonArea=");
    stringBuilder.append(this.clickButtonArea);
    stringBuilder.append(", clickVideoArea=");
    stringBuilder.append(this.clickVideoArea);
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
}
