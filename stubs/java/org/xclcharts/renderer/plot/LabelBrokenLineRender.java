/*
 * Stand-in for the XCL-Charts library (no registry serves it): the renderer of a line chart's
 * point labels. The callers only use its shared label counter, which they reset before a redraw.
 */
package org.xclcharts.renderer.plot;

/** Point-label renderer of line charts; count is shared by every chart. */
public class LabelBrokenLineRender {
    public static int count = 0;
}
