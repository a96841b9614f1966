/* Replacement of AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer: axes, ranges, labels,
 * grid and margins of a chart, read by GraphicalView. One Y scale: the scale arguments are ignored. */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private double[] range = {0, 0, 0, 0};
    private double[] panLimits;
    private int[] margins = {20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT;
    private float labelsTextSize = 10;
    private boolean showXLabels = true;
    private boolean showYLabels = true;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private Align xLabelsAlign = Align.CENTER;
    private Align yLabelsAlign = Align.CENTER;
    private float yLabelsPadding;
    private int yLabels = 5;
    private NumberFormat yLabelFormat;
    private int xAxisColor = Color.LTGRAY;
    private int yAxisColor = Color.LTGRAY;
    private boolean showGridX;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private float gridLineWidth = 1;
    private float pointSize = 3;
    private boolean clickEnabled;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** {xMin, xMax, yMin, yMax}. */
    public void setRange(double[] range, int scale) {
        this.range = range.clone();
    }

    public double[] getRange() {
        return range.clone();
    }

    public double getXAxisMin() {
        return range[0];
    }

    /** {xMin, xMax, yMin, yMax} that panning may not leave. */
    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits.clone();
    }

    public double[] getPanLimits() {
        return panLimits;
    }

    /** Pinch zoom is not offered by this replacement, so there is nothing to limit. */
    public void setZoomLimits(double[] zoomLimits) {
    }

    /** Zooming is driven only through calls this app does not make. */
    public void setExternalZoomEnabled(boolean enabled) {
    }

    /** No axis titles are drawn. */
    public void setAxisTitleTextSize(float size) {
    }

    /** Picking the point under a tap is not offered; a tap is a click of the view. */
    public void setSelectableBuffer(int buffer) {
    }

    /** {top, left, bottom, right} in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins.clone();
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setShowLabels(boolean showXLabels, boolean showYLabels) {
        this.showXLabels = showXLabels;
        this.showYLabels = showYLabels;
    }

    public boolean isShowXLabels() {
        return showXLabels;
    }

    public boolean isShowYLabels() {
        return showYLabels;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    public void setXLabelsAlign(Align align) {
        xLabelsAlign = align;
    }

    public Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setYLabelsAlign(Align align) {
        yLabelsAlign = align;
    }

    public Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    /** About how many Y labels to show; they are put on round values. */
    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabelFormat(NumberFormat format, int scale) {
        yLabelFormat = format;
    }

    public NumberFormat getYLabelFormat() {
        return yLabelFormat;
    }

    public void setXAxisColor(int color) {
        xAxisColor = color;
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setYAxisColor(int color) {
        yAxisColor = color;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    /** Lines along the X axis, one at each Y label. */
    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    /** No lines are drawn along the Y axis (the app turns them off). */
    public void setShowGridY(boolean show) {
    }

    public void setGridColor(int color, int scale) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** No legend is drawn (the app turns it off). */
    public void setShowLegend(boolean show) {
    }

    /** No tick marks are drawn (the app turns them off). */
    public void setShowTickMarks(boolean show) {
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }
}
