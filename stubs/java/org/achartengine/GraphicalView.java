/* Replacement of AChartEngine's org.achartengine.GraphicalView for time charts: draws each time series
 * as a line (with its point marks) inside the renderer's X/Y range, with its margins, axes, grid lines at
 * the Y labels, labels, label formats and colours. A drag pans the range within the pan limits; a tap
 * clicks the view. */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GraphicalView extends View {
    private static final int X_LABELS = 5;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final SimpleDateFormat timeFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float plotWidth = 1;
    private float plotHeight = 1;
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
                         String format) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.timeFormat = new SimpleDateFormat(format, Locale.getDefault());
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Draws again with the current data and range; may be called from any thread. */
    public void repaint() {
        postInvalidate();
    }

    /** The renderer's range; a side left empty (max <= min) is taken from the data. */
    private double[] range() {
        double[] r = renderer.getRange();
        double[] data = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                data[0] = Math.min(data[0], series.getX(i));
                data[1] = Math.max(data[1], series.getX(i));
                data[2] = Math.min(data[2], series.getY(i));
                data[3] = Math.max(data[3], series.getY(i));
            }
        }
        for (int k = 0; k < 4; k += 2) {
            if (r[k + 1] <= r[k] && data[k + 1] >= data[k]) {
                r[k] = data[k];
                r[k + 1] = data[k + 1];
            }
            if (r[k + 1] <= r[k]) {
                r[k + 1] = r[k] + 1;
            }
        }
        return r;
    }

    /**
     * No chart title, axis titles or legend is drawn, unlike AChartEngine, which draws them when
     * the renderer enables them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int[] m = renderer.getMargins();
        float text = renderer.getLabelsTextSize();
        int w = getWidth();
        int h = getHeight();
        float left = m[1];
        float top = m[0];
        float right = w - m[3];
        float bottom = h - m[2] - (renderer.isShowXLabels() ? text * 1.5f : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        plotWidth = right - left;
        plotHeight = bottom - top;
        double[] r = range();
        double sx = plotWidth / (r[1] - r[0]);
        double sy = plotHeight / (r[3] - r[2]);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, bottom, w, h, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, w, bottom, paint);

        paint.setTextSize(text);
        paint.setStrokeWidth(renderer.getGridLineWidth());
        NumberFormat yFormat = renderer.getYLabelFormat() != null ? renderer.getYLabelFormat() : NumberFormat.getInstance();
        for (double v : yLabelValues(r[2], r[3], renderer.getYLabels())) {
            float y = (float) (bottom - (v - r[2]) * sy);
            if (renderer.isShowGridX()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (renderer.isShowYLabels()) {
                Align align = renderer.getYLabelsAlign();
                paint.setColor(renderer.getYLabelsColor());
                paint.setTextAlign(align);
                float pad = renderer.getYLabelsPadding();
                canvas.drawText(yFormat.format(v + 0.0), align == Align.LEFT ? left + pad : left - pad, y + text / 3, paint);
            }
        }
        // Five X labels sit at the middles of five equal slices of the range, whatever label count
        // the renderer holds; AChartEngine places its time labels by the renderer's X label count.
        for (int i = 0; i < X_LABELS; i++) {
            double v = r[0] + (i + 0.5) * (r[1] - r[0]) / X_LABELS;
            float x = (float) (left + (v - r[0]) * sx);
            if (renderer.isShowXLabels()) {
                paint.setColor(renderer.getXLabelsColor());
                paint.setTextAlign(renderer.getXLabelsAlign());
                canvas.drawText(timeFormat.format(new Date((long) v)), x, bottom + text * 1.3f, paint);
            }
        }
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getXAxisColor());
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(renderer.getYAxisColor());
        canvas.drawLine(left, top, left, bottom, paint);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < dataset.getSeriesCount() && renderer.getSeriesRendererCount() > 0; s++) {
            TimeSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer sr = renderer.getSeriesRendererAt(s % renderer.getSeriesRendererCount());
            Path path = new Path();
            float[] xs = new float[series.getItemCount()];
            float[] ys = new float[xs.length];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = (float) (left + (series.getX(i) - r[0]) * sx);
                ys[i] = (float) (bottom - (series.getY(i) - r[2]) * sy);
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            paint.setColor(sr.getColor());
            paint.setStrokeWidth(sr.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            // Only CIRCLE marks are drawn here; AChartEngine draws its other point styles as
            // squares, triangles, diamonds or crosses, but here they give a bare line.
            if (sr.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int i = 0; i < xs.length; i++) {
                    canvas.drawCircle(xs[i], ys[i], renderer.getPointSize(), paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
        }
        canvas.restore();
    }

    /** About count values on round steps (1, 2 or 5 times a power of ten) within min..max. */
    private static List<Double> yLabelValues(double min, double max, int count) {
        List<Double> values = new ArrayList<>();
        double raw = (max - min) / Math.max(count, 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * 10;
        for (double f : new double[]{1, 2, 5}) {
            if (f * magnitude >= raw) {
                step = f * magnitude;
                break;
            }
        }
        double first = Math.ceil(min / step) * step;
        for (int k = 0; first + k * step <= max + step * 1e-9; k++) {
            values.add(first + k * step);
        }
        return values;
    }

    /**
     * There is no pinch zoom, and a drag pans whatever the renderer's pan setting; AChartEngine
     * zooms when zoom is enabled and pans only when pan is enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
                    return true;
                }
                dragged = true;
                pan(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && renderer.isClickEnabled()) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the range with the finger, no further than the pan limits. */
    private void pan(float dx, float dy) {
        double[] r = range();
        double shiftX = -dx * (r[1] - r[0]) / plotWidth;
        double shiftY = dy * (r[3] - r[2]) / plotHeight;
        double[] limits = renderer.getPanLimits();
        if (limits != null) {
            shiftX = clamp(shiftX, limits[0] - r[0], limits[1] - r[1]);
            shiftY = clamp(shiftY, limits[2] - r[2], limits[3] - r[3]);
        }
        renderer.setRange(new double[]{r[0] + shiftX, r[1] + shiftX, r[2] + shiftY, r[3] + shiftY}, 0);
        invalidate();
    }

    private static double clamp(double v, double low, double high) {
        return low > high ? 0 : Math.max(low, Math.min(high, v));
    }
}
