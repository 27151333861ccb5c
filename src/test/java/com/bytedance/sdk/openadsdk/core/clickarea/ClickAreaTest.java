/*
 * Checks ClickArea's toString: flags left at their defaults print true, the two set here print
 * false, and the fields appear in a fixed order rather than the order they were set.
 */
package com.bytedance.sdk.openadsdk.core.clickarea;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClickAreaTest {
    @Test
    public void describesFlagsInFixedOrder() {
        ClickArea area = new ClickArea();
        area.clickVideoArea = false;
        area.clickUpperNonContentArea = false;
        assertEquals("ClickArea{clickUpperContentArea=true, clickUpperNonContentArea=false, clickLowerContentArea=true,"
                + " clickLowerNonContentArea=true, clickButtonArea=true, clickVideoArea=false}", area.toString());
    }
}
