/* Replacement of Android-PickerView's com.bigkoo.pickerview.TimePickerView on the platform's pickers:
 * show() opens a DatePickerDialog, then a TimePickerDialog when hours are shown, starting at the set date
 * within the set range, and hands the chosen time to OnTimeSelectListener.onTimeSelect. Fields that are
 * not shown keep the set date's values. The wheel styling (labels, colours, sizes) has no counterpart here. */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar chosen = Calendar.getInstance();
        if (builder.date != null) {
            chosen.setTimeInMillis(builder.date.getTimeInMillis());
        }
        final boolean[] type = builder.type;
        // The date dialog opens first even when type sets year, month and day all false;
        // Android-PickerView then shows only the time wheels.
        DatePickerDialog dateDialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                if (type[0]) {
                    chosen.set(Calendar.YEAR, year);
                }
                if (type[1]) {
                    chosen.set(Calendar.MONTH, month);
                }
                if (type[2]) {
                    chosen.set(Calendar.DAY_OF_MONTH, day);
                }
                if (!type[3] && !type[4]) {
                    // Here v is the platform picker; Android-PickerView passes the view given to
                    // show(View), or null after a plain show().
                    builder.listener.onTimeSelect(chosen.getTime(), view);
                    return;
                }
                TimePickerDialog timeDialog = new TimePickerDialog(builder.context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // type[5] is never read, so the seconds keep the start time's value;
                        // Android-PickerView shows a seconds wheel when it is true.
                        if (type[3]) {
                            chosen.set(Calendar.HOUR_OF_DAY, hour);
                        }
                        if (type[4]) {
                            chosen.set(Calendar.MINUTE, minute);
                        }
                        builder.listener.onTimeSelect(chosen.getTime(), view);
                    }
                }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true);
                timeDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
                timeDialog.show();
            }
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        if (builder.startDate != null) {
            dateDialog.getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            dateDialog.getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
        }
        dateDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dateDialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are picked. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The time the pickers start at; read when the pickers open. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** The platform pickers carry their own field labels. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        /** The dialogs dim the screen behind them themselves. */
        public Builder setBackgroundId(int color) {
            return this;
        }

        /** The dialogs open in their own window. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
