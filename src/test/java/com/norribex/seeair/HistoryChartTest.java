/*
 * Tests of the history chart screens, run against the in-process backend. Each test signs in,
 * opens a history activity from a monitor-list row or a device detail screen, and waits until the
 * chart view is visible. It then checks the requests the server received and the chart's series
 * and renderer, which it reads by reflection on the activity's mChartService. assertSeries is the
 * shared check: it taps a series button and compares the unit, label format and value bounds, plus
 * a first view computed from the series itself. Tests that edit stored readings or wrap replies
 * with answer() must do so before history() loads the screen.
 */
package com.norribex.seeair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import backend.BackendServer;

import com.norribex.chart.ChartService;
import com.norribex.util.ToolUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The hourly history chart and the BYCEM daily chart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryChartTest extends AppTestSupport {
    /**
     * Set by history() or by the test itself; tests that finish one history screen open the next
     * from this same MainActivity.
     */
    MainActivity main;

    /** Signs in and taps a row of the monitor list (its content view), as a user opens its history. */
    <T extends Activity> T history(String device, int content, Class<T> type) {
        main = signIn("13800000001", "123456");
        // row() finds the on-screen monitor row showing the device name, and content picks the
        // view inside it whose tap opens the history. open() drops earlier unfollowed starts,
        // taps, and follows the started activity.
        return shown(open(main, row(monitorList(main, 2), device).findViewById(content), type));
    }

    /** The history screen once its chart is drawn. */
    static <T extends Activity> T shown(T history) {
        // The chart only turns visible once a series is drawn; when an hour has no data it stays
        // GONE, so this waits until waitFor's 10 s limit and then fails.
        waitFor(() -> chart(history).getVisibility() == View.VISIBLE);
        return history;
    }

    static View chart(Activity a) {
        return ((LinearLayout) a.findViewById(R.id.history_chart_ll)).getChildAt(0);
    }

    static TimeSeries series(Activity a) {
        // Reads the private chart service; mTimeSeries1 is the series the tests treat as the one
        // on screen, X in milliseconds.
        return ((ChartService) field(a, "mChartService")).mTimeSeries1;
    }

    long lastBegin() {
        // begin_time is in seconds: the tests multiply it by 1000 before comparing it with X
        // values or Dates.
        return Long.parseLong(last("v1/history").get("begin_time"));
    }

    /**
     * After tapping the series button: its unit, a label's format, every point within lo..hi and within
     * the pan limits, and the first view: 2 s before the first point to 3 s after the last (2 s after the
     * 51st), Y padded outwards by 5 % of the minimum and 10 % of the maximum, or from -1 to 110 % of the
     * maximum (at least 1) when the minimum is 0.
     */
    static void assertSeries(Activity a, int button, String unit, String label, double lo, double hi) {
        click(a, button);
        // The button's resource name prefixes every failure message, so a failed check names the
        // series.
        String what = a.getResources().getResourceEntryName(button);
        assertEquals(what, unit, text(a, R.id.history_chart_trick));
        XYMultipleSeriesRenderer r = field(field(a, "mChartService"), "mSeriesRenderer");
        // Formatting 3.14159 shows the label's decimals: "3" means none, "3.1" one, "3.14" two.
        assertEquals(what, label, r.getYLabelFormat().format(3.14159));
        TimeSeries s = series(a);
        int n = s.getItemCount();
        // Starting at the opposite extremes lets the first point set both min and max.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            assertTrue(what + " " + s.getY(i), s.getY(i) >= lo && s.getY(i) <= hi);
            min = Math.min(min, s.getY(i));
            max = Math.max(max, s.getY(i));
        }
        // The first view ends 2 s after the 51st point when there are more than 51 points. For
        // example, if s.getX(50) is T+3,000,000, the range ends at T+3,002,000.
        double xEnd = n > 50 ? s.getX(50) + 2000 : s.getX(n - 1) + 3000;
        // Y example: min 540 and max 700 give 540-27=513 and 700+70=770. With min 0 and max 90 the
        // range is -1 to 99; an all-zero series gives -1 to max(1, 0)=1.
        assertArrayEquals(what, new double[]{s.getX(0) - 2000, xEnd, min == 0 ? -1 : min - Math.abs(min) * 0.05,
                min == 0 ? Math.max(1, max * 1.1) : max + Math.abs(max) * 0.1}, r.getRange(), 1e-6);
        // Pan limits at indexes 2 and 3 are the Y bounds; they must enclose every point, though
        // they may be wider.
        assertTrue(what, r.getPanLimits()[2] <= min && r.getPanLimits()[3] >= max);
    }

    @Test
    public void hourlyHistoryChart() {
        HistoryActivity h = history("Living room", R.id.monitor_content, HistoryActivity.class);
        BackendServer.Request q = last("v1/history");
        // Device, interval and user are joined into one string, so a mismatch shows all three at
        // once.
        assertEquals("2001/3600/1001", q.get("device_id") + "/" + q.get("interval") + "/" + q.get("user_id"));
        long begin = lastBegin();
        assertEquals(ToolUtil.getHistoryTime(new Date(begin * 1000)), text(h, R.id.history_time));
        // The label shows the requested begin time, which falls on the hour.
        assertTrue(text(h, R.id.history_time).endsWith(":00"));
        assertEquals(begin * 1000.0, series(h).getX(0), 0);
        assertSeries(h, R.id.history_co2, "ppm", "3", 540, 700);
        click(h, R.id.history_lastTime);
        // The previous hour counts as loaded once the series has 60 points starting exactly 3600 s
        // earlier.
        waitFor(() -> series(h).getItemCount() == 60 && series(h).getX(0) == (begin - 3600) * 1000.0);
        assertEquals(begin - 3600, lastBegin());
    }

    @Test
    public void bycemDailyChart() {
        BYHistoryActivity b = history("Office", R.id.bycem_monitor_content, BYHistoryActivity.class);
        // The BYCEM screen first asks for the newest time of the device, named by its MAC.
        assertEquals("AC:CF:23:00:00:02", last("get_newest_time").get("device"));
        TimeSeries s = series(b);
        long newest = (long) s.getX(s.getItemCount() - 1);
        long start = ToolUtil.getStartStamp(newest);
        BackendServer.Request q = last("history24s_data");
        assertEquals(start + "/" + ToolUtil.getEndStamp(newest), q.get("start_time") + "/" + q.get("end_time"));
        // One point per minute from the day's start to the newest point inclusive. If the newest
        // point is 600 s after the start, that is 600/60+1 = 11 points.
        assertEquals((newest / 1000 - start) / 60 + 1, s.getItemCount());
        assertEquals(ToolUtil.messageDateToString(new Date(newest)), text(b, R.id.history_time));
        assertSeries(b, R.id.history_pm25, "ug/m³", "3", 70, 90);
        assertSeries(b, R.id.history_co2, "ppm", "3.1", 540, 700);
    }

    @Test
    public void hourlyChartRangesAndFormatsPerSeries() {
        // Device 2001's PM2.5 is set to 0 before sign-in, so the PM2.5 series is all zeros and
        // exercises the min == 0 branch of assertSeries.
        device("2001").getAsJsonObject("readings").addProperty("pm25", "0");
        HistoryActivity h = history("Living room", R.id.monitor_content, HistoryActivity.class);
        click(h, R.id.history_lastTime);
        waitFor(() -> series(h).getItemCount() == 60);
        assertSeries(h, R.id.history_hcho, "mg/m³", "3.14", 0.02, 0.04);
        assertSeries(h, R.id.history_humity, "%RH", "3.1", 40, 52);
        assertSeries(h, R.id.history_pm10, "ug/m³", "3.1", 50, 66);
        assertSeries(h, R.id.history_temp, "℃", "3.1", 21.9, 25.1);
        assertSeries(h, R.id.history_pm25, "ug/m³", "3.1", 0, 0);
        XYMultipleSeriesRenderer r = field(field(h, "mChartService"), "mSeriesRenderer");
        // With an all-zero series the Y pan limits are fixed at -5 and 5.
        assertArrayEquals(new double[]{-5, 5}, new double[]{r.getPanLimits()[2], r.getPanLimits()[3]}, 0);
        // DT-968 (from its detail screen) shows one reading fewer: its first button draws HCHO, its second humidity
        h.finish();
        tapRow(devices(main), "Bob's study");
        // Tapping a device row starts the detail screen from main, which follow() then launches.
        DeviceDetailActivity d = follow(main, DeviceDetailActivity.class);
        HistoryActivity h968 = shown(open(d, R.id.device_detail_info, HistoryActivity.class));
        // On this model the first button carries the HCHO label even though its id is history_co2.
        assertEquals(h968.getString(R.string.historyActivity_hcho), text(h968, R.id.history_co2));
        assertSeries(h968, R.id.history_co2, "mg/m³", "3.14", 0.02, 0.04);
        assertSeries(h968, R.id.history_hcho, "%RH", "3.1", 40, 52);
    }

    @Test
    public void previousAndNextHourAndThePicker() {
        HistoryActivity h = history("Living room", R.id.monitor_content, HistoryActivity.class);
        long begin = lastBegin();
        click(h, R.id.history_nextTime);
        waitFor(() -> lastBegin() == begin + 3600 && h.findViewById(R.id.history_noData).getVisibility() == View.VISIBLE);
        // Nothing is stored for the next hour, so the no-data view replaces the chart while the
        // time label still advances.
        assertEquals(View.GONE, chart(h).getVisibility());
        assertEquals(ToolUtil.getHistoryTime(new Date((begin + 3600) * 1000)), text(h, R.id.history_time));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        click(h, R.id.history_selectTime);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date dialog must be confirmed before the time dialog appears; the test picks 10:30
        // yesterday.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        waitFor(() -> chart(h).getVisibility() == View.VISIBLE && series(h).getItemCount() == 60);
        // The request begins at 10:00:00 of the picked day; dividing by 1000 drops the
        // milliseconds that Calendar.getInstance() left in day.
        assertEquals(day.getTimeInMillis() / 1000, lastBegin());
        assertEquals(ToolUtil.getHistoryTime(day.getTime()), text(h, R.id.history_time));
    }

    @Test
    public void bycemSeriesAndPreviousAndNextDay() {
        BYHistoryActivity b = history("Office", R.id.bycem_monitor_content, BYHistoryActivity.class);
        assertSeries(b, R.id.history_pm10, "ug/m³", "3", 100, 135);
        assertSeries(b, R.id.history_lux, "Lux", "3", 280, 360);
        assertSeries(b, R.id.history_mbar, "mbar", "3", 1005, 1020);
        assertSeries(b, R.id.history_hcho, "mg/m³", "3.14", 0.02, 0.04);
        assertSeries(b, R.id.history_wind_speed, "m/s", "3.14", 1.5, 2.1);
        assertSeries(b, R.id.history_co, "ppm", "3.1", 0.3, 0.5);
        assertSeries(b, R.id.history_noise, "dBA", "3.1", 36, 48);
        assertSeries(b, R.id.history_humity, "%RH", "3.1", 40, 52);
        assertSeries(b, R.id.history_temp, "℃", "3.1", 21.9, 25.1);
        // Start of today in seconds, taken from the first point of the day's series.
        long today = ToolUtil.getStartStamp((long) series(b).getX(0));
        click(b, R.id.history_lastTime);
        // One millisecond before today's start lies in yesterday, so its start stamp is
        // yesterday's start.
        long yesterday = ToolUtil.getStartStamp(today * 1000 - 1);
        long end = ToolUtil.getEndStamp(yesterday * 1000);
        // Yesterday is loaded once it has one point per minute. For example, if end is
        // yesterday+86399, that is 86400/60 = 1440 points.
        waitFor(() -> series(b).getItemCount() == (end - yesterday + 1) / 60);
        assertEquals(yesterday + "/" + end, last("history24s_data").get("start_time") + "/"
                + last("history24s_data").get("end_time"));
        assertEquals(yesterday * 1000.0, series(b).getX(0), 0);
        assertEquals(ToolUtil.messageDateToString(new Date(yesterday * 1000)), text(b, R.id.history_time));
        click(b, R.id.history_nextTime);
        waitFor(() -> series(b).getX(0) == today * 1000.0);
        click(b, R.id.history_nextTime);
        // Going past today asks for tomorrow, which has no data.
        waitFor(() -> b.findViewById(R.id.history_noData).getVisibility() == View.VISIBLE);
        // A time 25 h after today's start lies inside tomorrow, so its start stamp is the
        // start_time of that last request.
        assertEquals(String.valueOf(ToolUtil.getStartStamp(today * 1000 + 86400_000L + 3600_000L)),
                last("history24s_data").get("start_time"));
    }

    @Test
    public void subZeroAndZeroReadingsStayInView() {
        device("2001").getAsJsonObject("readings").addProperty("temperature", "-10.0");
        device("2002").getAsJsonObject("readings").addProperty("temperature", "-10.0");
        // Every daily-history reply from now on passes through this edit.
        answer("smartlive_business/v1/history24s_data", (r, o) -> {
            o.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("pm25", "0"); // the day began clean
            return o;
        });
        HistoryActivity h = history("Living room", R.id.monitor_content, HistoryActivity.class);
        // The padding uses absolute values, so a negative minimum still widens downwards: min -11
        // gives -11.55.
        assertSeries(h, R.id.history_temp, "℃", "3.1", -11.5, -8.5);
        h.finish();
        BYHistoryActivity b = shown(open(main, row(monitorList(main, 2), "Office")
                .findViewById(R.id.bycem_monitor_content), BYHistoryActivity.class));
        assertSeries(b, R.id.history_temp, "℃", "3.1", -11.5, -8.5);
        // The zeroed first reading brings the minimum to 0, so the Y view runs from -1.
        assertSeries(b, R.id.history_pm25, "ug/m³", "3", 0, 90);
    }

    @Test
    public void dt969UnitsFollowItsRelabelledButtons() {
        device("2003").addProperty("model", "DT-969");
        main = signIn("13800000001", "123456");
        tapRow(devices(main), "Bedroom");
        DeviceDetailActivity d = follow(main, DeviceDetailActivity.class);
        HistoryActivity h = shown(open(d, R.id.device_detail_info, HistoryActivity.class));
        assertSeries(h, R.id.history_hcho, "%RH", "3.1", 40, 52);
        assertSeries(h, R.id.history_humity, "ug/m³", "3.1", 50, 66);
        assertSeries(h, R.id.history_pm25, "℃", "3.1", 21.9, 25.1);
        assertSeries(h, R.id.history_co2, "mg/m³", "3.14", 0.02, 0.04);
    }

    @Test
    public void aLateReplyForAnEarlierHourIsDropped() {
        HistoryActivity h = history("Living room", R.id.monitor_content, HistoryActivity.class);
        long begin = lastBegin();
        // the reply for one hour back comes only after the one for two hours back
        boolean[] held = {true};
        // The edit runs holding the server's lock; server.wait() releases it so the two-hours-back
        // request is answered meanwhile. The loop re-checks the flag after each wake-up.
        answer("smartlive_business/v1/history", (r, o) -> {
            while (held[0] && r.get("begin_time").equals(String.valueOf(begin - 3600))) {
                server.wait();
            }
            return o;
        });
        // Two taps: the request for one hour back is held, the one for two hours back goes
        // through.
        click(h, R.id.history_lastTime);
        click(h, R.id.history_lastTime);
        waitFor(() -> series(h).getItemCount() == 60 && series(h).getX(0) == (begin - 7200) * 1000.0);
        // wait and notifyAll both need the server's monitor.
        synchronized (server) {
            held[0] = false;
            server.notifyAll();
        }
        ThreadPoolExecutor parser = field(h, "mExecutorService");
        // Three parses: the first hour, two hours back, and the late one-hour-back reply.
        waitFor(() -> parser.getCompletedTaskCount() == 3); // the late reply has been read too
        idle();
        // The late reply did not replace the newer request's series or label.
        assertEquals((begin - 7200) * 1000.0, series(h).getX(0), 0);
        assertEquals(ToolUtil.getHistoryTime(new Date((begin - 7200) * 1000)), text(h, R.id.history_time));
    }

    @Test
    public void anUnreadableNewestTimeEndsTheLoading() {
        // The newest-time reply gets an added property, making it unreadable to the screen.
        answer("smartlive_business/v1/get_newest_time", (r, o) -> {
            o.addProperty("other", "soon");
            return o;
        });
        main = signIn("13800000001", "123456");
        BYHistoryActivity b = open(main, row(monitorList(main, 2), "Office").findViewById(R.id.bycem_monitor_content),
                BYHistoryActivity.class);
        // The network error toast shows.
        assertEquals("网络错误，请重试！", toast());
        // the loading ends and a series can be chosen
        assertFalse(((Dialog) field(b, "mDialog")).isShowing());
        // A null result means the tap showed no toast.
        assertNull(click(b, R.id.history_co2));
    }
}
