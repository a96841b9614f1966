/*
 * Builds and refreshes one achartengine time chart with a single line series. Callers must run
 * setXYMultipleSeriesDataset and setXYMultipleSeriesRenderer, then getTimeGraphicalView, before
 * any update, because the updates write into mTimeSeries1 and repaint mTimeChartView. Each list
 * update clears the series, resets minY and maxY, parses one chosen reading per bean into a point,
 * then sets the first visible window and the pan and zoom limits from the extremes it saw. Two of
 * the list updates also pick a Y label format for the reading type, while updateChart(Date,
 * double) only appends a point.
 */
package com.norribex.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.norribex.bean.BYCemOtherBean;
import com.norribex.bean.HistoryBean;
import com.tjy.Tools.log;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 画图帮助类
 *
 */
public class ChartService {

    private Context mContext;
    /**
     * The only series in mDataset; public, so callers can read or add points directly.
     */
    public TimeSeries mTimeSeries1;
    private XYMultipleSeriesDataset mDataset;
    private XYMultipleSeriesRenderer mSeriesRenderer;
    private XYSeriesRenderer mRenderer1;
    /**
     * Y label formats, e.g. 3.14159 shows as 3, 3.14 and 3.1 respectively.
     */
    private DecimalFormat mCoFormat = new DecimalFormat("##0");
    private DecimalFormat mTvFormat = new DecimalFormat("##0.00");
    private DecimalFormat mHuFormat = new DecimalFormat("##0.0");

    private GraphicalView mTimeChartView;
    /**
     * Smallest and largest Y seen by the last list update; public so callers can read them
     * afterwards.
     */
    public double minY;
    public double maxY;
    /**
     * Right pan and zoom bound, 20000 past the last point; tmpMaxX is the right edge of the first
     * view.
     */
    double maxX;
    double tmpMaxX;

    public ChartService(Context context) {
        mContext = context;
    }

    /**
     * Makes a new view from the current dataset and renderer on each call, with HH:mm:ss X labels;
     * both setters must have run first, and the updates repaint only the view made last.
     */
    public GraphicalView getTimeGraphicalView() {
        mTimeChartView = ChartFactory.getTimeChartView(mContext, mDataset, mSeriesRenderer, "HH:mm:ss");
        return mTimeChartView;
    }

    /**
     * Replaces the dataset with one holding a fresh empty series; setTitle, clearData and every
     * update use mTimeSeries1, so this must run before them.
     */
    public void setXYMultipleSeriesDataset() {
        mDataset = new XYMultipleSeriesDataset();
        mTimeSeries1 = new TimeSeries("data1");

        mDataset.addSeries(mTimeSeries1);

    }

    public void setTitle(String title) {
        // Throws NullPointerException if setXYMultipleSeriesDataset has not run yet, since
        // mTimeSeries1 is still null.
        mTimeSeries1.setTitle(title);
    }

    /**
     * Builds the axis and label styling plus the single series renderer; all sizes go through
     * dpTopx so they scale with screen density.
     */
    public void setXYMultipleSeriesRenderer() {
        mSeriesRenderer = new XYMultipleSeriesRenderer();
        mSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mSeriesRenderer.setYLabels(10);
        // X 0..0 and Y 0..1 stand until a non-empty list update calls setRange.
        mSeriesRenderer.setRange(new double[]{0, 0, 0, 1}, 0);
        // Whole-number Y labels until updateByAllChart or updateChart(List...) picks a format;
        // updateByOtherChart keeps whatever format is set.
        mSeriesRenderer.setYLabelFormat(mCoFormat, 0);
        mSeriesRenderer.setXAxisColor(0xffffffff);
        mSeriesRenderer.setYAxisColor(0xffffffff);
        mSeriesRenderer.setLabelsTextSize(dpTopx(10));
        mSeriesRenderer.setShowLabels(true, true);
        mSeriesRenderer.setXLabelsColor(0xffffffff);
        mSeriesRenderer.setYLabelsColor(0, 0xffffffff);
        mSeriesRenderer.setAxisTitleTextSize(0);
        mSeriesRenderer.setShowLegend(false);
        mSeriesRenderer.setPointSize(dpTopx(2));

        mSeriesRenderer.setMargins(new int[]{dpTopx(0), dpTopx(35), dpTopx(8), dpTopx(0)});//上 左 下 右
        mSeriesRenderer.setMarginsColor(Color.parseColor("#0084cf"));

        mSeriesRenderer.setYLabelsPadding(dpTopx(1));

        mSeriesRenderer.setShowGridX(true);
        mSeriesRenderer.setShowGridY(false);
        mSeriesRenderer.setGridLineWidth(dpTopx(1));
        mSeriesRenderer.setGridColor(Color.parseColor("#6fffffff"), 0);

        mSeriesRenderer.setExternalZoomEnabled(true);

        mSeriesRenderer.setShowTickMarks(false);

        // Point clicks are enabled, and the selectable buffer widens the touch area around each
        // point by 10 dp converted to pixels.
        mSeriesRenderer.setClickEnabled(true);
        mSeriesRenderer.setSelectableBuffer(dpTopx(10));

        // White 1 dp line with filled circle points; being the only renderer added, it pairs with
        // mTimeSeries1 by index.
        mRenderer1 = new XYSeriesRenderer();
        mRenderer1.setColor(0xffffffff);
        mRenderer1.setPointStyle(PointStyle.CIRCLE);
        mRenderer1.setLineWidth(dpTopx(1));
        mRenderer1.setFillPoints(true);
        mSeriesRenderer.addSeriesRenderer(mRenderer1);
    }

    /**
     * Appends one point and repaints, but leaves minY, maxY, the range and the pan and zoom limits
     * as the last list update set them.
     */
    public void updateChart(Date date, double value) {

        mTimeSeries1.add(date, value);
        mTimeChartView.repaint();

    }

    private void initData() {
        // Sentinels for the running extremes: the first reading between -1000 and 10000 replaces
        // both.
        minY = 10000;
        maxY = -1000;
    }

    /**
     * Redraws from datas using getCo for VALUE_TYPE 1 and getCo2 for 2; any other type plots 0 for
     * every bean, since y keeps its starting value.
     */
    public void updateByOtherChart(List<BYCemOtherBean> datas, int VALUE_TYPE) {
        double y = 0;

        // Clear and reset first, so an empty list leaves an empty series with the previous range
        // and limits, which the final repaint shows.
        clearData();
        initData();
        if (datas.size() > 0) {

            for (BYCemOtherBean bean : datas) {

                switch (VALUE_TYPE) {
                    case 1:
                        // parseDouble throws NumberFormatException on text that is not a number,
                        // or NullPointerException on null, which ends the update after the series
                        // was already cleared.
                        y = Double.parseDouble(bean.getCo());
                        break;
                    case 2:
                        y = Double.parseDouble(bean.getCo2());
                        break;
                }

                log.e("y值="+y+"  ;time="+bean.getTime());

                mTimeSeries1.add(bean.getTime(), y);
                if (y > maxY) {
                    maxY = y;
                }
                if (y < minY) {
                    minY = y;
                }
            }
            // Expects datas in time order. E.g. 60 points 10000 apart from T: the first view runs
            // T-2000..T+502000, using the 51st point plus 2000 because there are more than 50
            // points, and panning may reach T+610000.
            maxX = datas.get(datas.size() - 1).getTime() + 20000;
            tmpMaxX = datas.get(datas.size() - 1).getTime() + 3000;
            if (datas.size() > 50) {
                tmpMaxX = datas.get(50).getTime() + 2000;
            }
            // When the minimum is 0, the first view runs from -1 to 110 % of the maximum, at least
            // 1. Otherwise both ends are padded outwards, e.g. values 20..40 show 19..44 and
            // -10..-5 show -10.5..-4.5.
            if (minY == 0) {
                mSeriesRenderer.setRange(
                        new double[]{datas.get(0).getTime() - 2000, tmpMaxX, -1, Math.max(1, maxY * 1.1)},
                        0);
            } else {
                mSeriesRenderer.setRange(
                        new double[]{datas.get(0).getTime() - 2000, tmpMaxX,
                                minY - Math.abs(minY) * 0.05, maxY + Math.abs(maxY) * 0.1},
                        0);
            }

            // Runs after setRange because getXAxisMin() returns the left edge just set, so panning
            // may go 20000 further left. All zeros give -5..5; a minimum of 0 gives -5..1.5 times
            // the maximum; a maximum of 0 gives 1.5 times the minimum..5; otherwise each end moves
            // out by half its magnitude, e.g. 20..40 allows 10..60 and -10..-4 allows -15..-2.
            if (minY == 0 && minY == maxY) {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, 5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, 5});
            } else if (minY == 0)
            {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, maxY * 1.5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, maxY * 1.5});
            } else if (maxY == 0)
            {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, 5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, 5});
            } else {
                mSeriesRenderer
                        .setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000, maxX,
                                minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5});
            }
        }
        mTimeChartView.repaint();

    }

    /**
     * Same flow as updateByOtherChart but with its own numbering: 1 getCo2, 2 getHcho, 3
     * getHumidity, 4 getPm10, 5 getPm25, 6 getTemperature, 8 getCo, 9 getNoise, 10 getIlluminance,
     * 11 getWind_speed, 12 getPressure; 7 or any other number plots 0 throughout.
     */
    public void updateByAllChart(List<BYCemOtherBean> datas, int VALUE_TYPE) {
        double y = 0;

        clearData();
        initData();
        if (datas.size() > 0) {

            for (BYCemOtherBean bean : datas) {

                switch (VALUE_TYPE) {
                    case 9:
                        y = Double.parseDouble(bean.getNoise());
                        break;
                    case 10:
                        y = Double.parseDouble(bean.getIlluminance());
                        break;
                    case 12:
                        y= Double.parseDouble(bean.getPressure());
                        break;
                    case 11:
                        y= Double.parseDouble(bean.getWind_speed());
                        break;
                    case 8:
                        y = Double.parseDouble(bean.getCo());
                        break;
                    case 1:
                        y = Double.parseDouble(bean.getCo2());
                        break;
                    case 3:
                        y = Double.parseDouble(bean.getHumidity());
                        break;
                    case 6:
                        y = Double.parseDouble(bean.getTemperature());
                        break;
                    case 5:
                        y = Double.parseDouble(bean.getPm25());
                        break;
                    case 4:
                        y = Double.parseDouble(bean.getPm10());
                        break;
                    case 2:
                        y = Double.parseDouble(bean.getHcho());
                        break;
                }
                mTimeSeries1.add(bean.getTime(), y);
                if (y > maxY) {
                    maxY = y;
                }
                if (y < minY) {
                    minY = y;
                }
            }
            maxX = datas.get(datas.size() - 1).getTime() + 20000;
            tmpMaxX = datas.get(datas.size() - 1).getTime() + 3000;
            if (datas.size() > 50) {
                tmpMaxX = datas.get(50).getTime() + 2000;
            }
            // Same four Y cases as updateByOtherChart; e.g. readings that are all 0 open at -1..1
            // and may pan and zoom within -5..5.
            if (minY == 0) {
                mSeriesRenderer.setRange(
                        new double[]{datas.get(0).getTime() - 2000, tmpMaxX, -1, Math.max(1, maxY * 1.1)},
                        0);
            } else {
                mSeriesRenderer.setRange(
                        new double[]{datas.get(0).getTime() - 2000, tmpMaxX,
                                minY - Math.abs(minY) * 0.05, maxY + Math.abs(maxY) * 0.1},
                        0);
            }

            if (minY == 0 && minY == maxY) {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, 5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, 5});
            } else if (minY == 0)
            {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, maxY * 1.5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, maxY * 1.5});
            } else if (maxY == 0)
            {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, 5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, 5});
            } else {
                mSeriesRenderer
                        .setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000, maxX,
                                minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5});
            }
        }
        // Types 4, 5, 10 and 12 get whole numbers, 2 and 11 two decimals, all others one decimal,
        // e.g. humidity 21.456 shows 21.5. The format is set even for an empty list, and before
        // the repaint so the new labels are drawn.
        if (VALUE_TYPE == 5 || VALUE_TYPE == 4||VALUE_TYPE == 10
                ||VALUE_TYPE == 12) {
            mSeriesRenderer.setYLabelFormat(mCoFormat, 0);
        } else {
            if (VALUE_TYPE == 2 || VALUE_TYPE == 11) {
                mSeriesRenderer.setYLabelFormat(mTvFormat, 0);
            } else {
                mSeriesRenderer.setYLabelFormat(mHuFormat, 0);
            }
        }
        mTimeChartView.repaint();

    }

    /**
     * Redraws from HistoryBean readings: 1 getCo2, 2 getHcho, 3 getHumidity, 4 getPm10, 5 getPm25,
     * 6 getTemperature, 7 getTvoc; other numbers plot 0. deviceModel must not be null, since
     * equals is called on it.
     */
    public void updateChart(List<HistoryBean> datas, int VALUE_TYPE, String deviceModel) {
        double y = 0;

        clearData();
        initData();
        if (deviceModel.equals("DT-968") || deviceModel.equals("DT-969") ||
                deviceModel.equals("DT-9680") || deviceModel.equals("DT-9680W")) {
            // The shift applies to both the switch and the label format below, e.g. 1 then reads
            // getHcho with two-decimal labels, and 6 reads getTvoc.
            VALUE_TYPE = VALUE_TYPE + 1;  // 这些型号的数值类型需偏移1
        }
        if (datas.size() > 0) {

            for (HistoryBean bean : datas) {
                switch (VALUE_TYPE) {
                    case 1:
                        y = Double.parseDouble(bean.getCo2());
                        break;
                    case 3:
                        y = Double.parseDouble(bean.getHumidity());
                        break;
                    case 6:
                        y = Double.parseDouble(bean.getTemperature());
                        break;
                    case 5:
                        y = Double.parseDouble(bean.getPm25());
                        break;
                    case 4:
                        y = Double.parseDouble(bean.getPm10());
                        break;
                    case 2:
                        y = Double.parseDouble(bean.getHcho());
                        break;
                    case 7:
                        y = Double.parseDouble(bean.getTvoc());
                        break;
                }
                mTimeSeries1.add(bean.getTime(), y);
                if (y > maxY) {
                    maxY = y;
                }
                if (y < minY) {
                    minY = y;
                }
            }

            maxX = datas.get(datas.size() - 1).getTime() + 20000;
            tmpMaxX = datas.get(datas.size() - 1).getTime() + 3000;
            if (datas.size() > 50) {
                tmpMaxX = datas.get(50).getTime() + 2000;
            }
            // E.g. readings 0..50 open at -1..55 and may pan and zoom within -5..75.
            if (minY == 0) {
                mSeriesRenderer.setRange(
                        new double[]{datas.get(0).getTime() - 2000, tmpMaxX, -1, Math.max(1, maxY * 1.1)},
                        0);
            } else {
                mSeriesRenderer.setRange(
                        new double[]{datas.get(0).getTime() - 2000, tmpMaxX,
                                minY - Math.abs(minY) * 0.05, maxY + Math.abs(maxY) * 0.1},
                        0);
            }

            if (minY == 0 && minY == maxY) {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, 5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, 5});
            } else if (minY == 0)
            {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, maxY * 1.5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, -5, maxY * 1.5});
            } else if (maxY == 0)
            {
                mSeriesRenderer.setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, 5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, 5});
            } else {
                mSeriesRenderer
                        .setPanLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000, maxX,
                                minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5});
                mSeriesRenderer.setZoomLimits(new double[]{mSeriesRenderer.getXAxisMin() - 20000,
                        maxX, minY - Math.abs(minY) * 0.5, maxY + Math.abs(maxY) * 0.5});
            }
        }
        // After any model shift, only type 1 gets whole numbers; 2 and 7 get two decimals,
        // everything else one decimal.
        if (VALUE_TYPE == 1) {
            mSeriesRenderer.setYLabelFormat(mCoFormat, 0);
        } else {
            if (VALUE_TYPE == 2 || VALUE_TYPE == 7) {
                mSeriesRenderer.setYLabelFormat(mTvFormat, 0);
            } else {
                mSeriesRenderer.setYLabelFormat(mHuFormat, 0);
            }
        }

        mTimeChartView.repaint();

    }

    /**
     * Empties the series in place, so the dataset and the view keep the same series object; the
     * count check only skips clear() when there is nothing to remove.
     */
    public void clearData() {

        if (mTimeSeries1.getItemCount() > 0) {

            mTimeSeries1.clear();
        }
    }

    public int dpTopx(int dpValue) {
        // applyDimension returns float pixels and the cast truncates, e.g. 10 dp at density 1.5
        // gives 15 px, while 1 dp gives 1.5 and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, mContext.getResources().getDisplayMetrics());
    }

}
