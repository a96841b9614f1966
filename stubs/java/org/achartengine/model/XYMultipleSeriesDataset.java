/* Replacement of AChartEngine's org.achartengine.model.XYMultipleSeriesDataset: the series one chart draws. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only TimeSeries; AChartEngine's dataset takes any XYSeries.
 */
public class XYMultipleSeriesDataset {
    private final List<TimeSeries> series = new ArrayList<>();

    public void addSeries(TimeSeries s) {
        series.add(s);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public TimeSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
