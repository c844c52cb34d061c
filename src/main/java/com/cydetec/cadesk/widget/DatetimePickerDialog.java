/*
 * Shows a date-and-time picker dialog and passes the chosen moment to a listener as a formatted
 * string. The Builder copies its settings into the dialog through the plain setters, and bindView
 * reads them once when the layout is bound. After that it shows or hides the date, hour and minute
 * pickers, applies the date bounds, and seeds all three pickers through initTime. On confirm,
 * onClick reads the pickers back into a Calendar, stores the result in mCurrentTime and formats it
 * with the pattern. The dialog's width comes from DateTimeHandler, which the Builder attaches.
 */
package com.cydetec.cadesk.widget;

import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.common.dialog.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatetimePickerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Copied into the title view by bindView, so setting it after binding does not change the
     * shown title.
     */
    private String mTitle;
    private TextView mTvTitle;
    /**
     * Date visible by default; hour and minute stay hidden unless enabled.
     */
    private boolean mShowDate = true;
    private boolean mShowHour;
    private boolean mShowMinute;
    /**
     * Epoch milliseconds; bindView treats 0 or less as no bound, so an unset value leaves the
     * picker unrestricted.
     */
    private long mMinDate;
    private long mMaxDate;
    private TextView mTvConfirm;
    private DatePicker mDatePicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;
    /**
     * Seed for initTime; 0 or less means the current time. It is overwritten with the confirmed
     * time.
     */
    private long mCurrentTime;
    /**
     * Passed to SimpleDateFormat on confirm, so it must be non-null by then; the Builder supplies
     * "yyyy-MM-dd" unless changed.
     */
    private String pattern;
    private OnConfirmListener mOnConfirmListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_date_picker;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHour(boolean showHour) {
        mShowHour = showHour;
    }

    public void setMinute(boolean showMinute) {
        mShowMinute = showMinute;
    }

    public void setDate(boolean showDate) {
        mShowDate = showDate;
    }

    public void setMinDate(long minTime) {
        mMinDate = minTime;
    }

    public void setMaxDate(long maxTime) {
        mMaxDate = maxTime;
    }

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    protected void bindView(View view) {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        mHourPicker = (NumberPicker) findViewById(R.id.number_picker_hour);
        mMinutePicker = (NumberPicker) findViewById(R.id.number_picker_minute);

        if (mShowDate) {
            mDatePicker.setVisibility(View.VISIBLE);
            if (mMaxDate > 0) {
                mDatePicker.setMaxDate(mMaxDate);
            }
            if (mMinDate > 0) {
                mDatePicker.setMinDate(mMinDate);
            }
        } else {
            mDatePicker.setVisibility(View.GONE);
        }

        if (mShowHour) {
            mHourPicker.setVisibility(View.VISIBLE);
            // The formatter only appends the hour unit for display; getValue still returns the
            // plain 0–23 number.
            mHourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "时";
                }
            });
            mHourPicker.setMinValue(0);
            mHourPicker.setMaxValue(23);
        } else {
            mHourPicker.setVisibility(View.GONE);
        }

        if (mShowMinute) {
            mMinutePicker.setVisibility(View.VISIBLE);
            mMinutePicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "分";
                }
            });
            mMinutePicker.setMinValue(0);
            mMinutePicker.setMaxValue(59);
        } else {
            mMinutePicker.setVisibility(View.GONE);
        }

        initTime(mCurrentTime);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (mOnConfirmListener != null) {
                dismiss();
                Calendar cal = Calendar.getInstance();
                // Calendar.set with five fields leaves seconds and milliseconds as they were from
                // getInstance, the current ones. Hidden pickers still supply their values here.
                // Example: date 2024/0/15, hour 9, minute 30 with pattern "yyyy-MM-dd HH:mm" gives
                // "2024-01-15 09:30".
                cal.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mHourPicker.getValue(), mMinutePicker.getValue());
                mCurrentTime = cal.getTimeInMillis();
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                mOnConfirmListener.onConfirm(sdf.format(new Date(mCurrentTime)));
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Sets the pickers without firing listeners, because init gets a null listener. Calendar and
     * DatePicker both count months from zero, so MONTH passes through unchanged. A dateTime of 0
     * or less keeps getInstance's current time.
     */
    public void initTime(long dateTime) {
        Calendar calendar = Calendar.getInstance();
        if (dateTime > 0) {
            calendar.setTimeInMillis(dateTime);
        }
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        mHourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    public interface OnConfirmListener {
        void onConfirm(String time);
    }

    /**
     * builder method for create DatetimePickerDialog.
     */
    public static class Builder {

        /**
         * Defaults match the dialog's: date shown, hour and minute hidden, no bounds, current
         * time.
         */
        private String title;
        private boolean showDate = true;
        private boolean showHour;
        private boolean showMinute;
        private long minDate;
        private long maxDate;
        private long currentTime;
        private String pattern = "yyyy-MM-dd";

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DatetimePickerDialog.Builder showHour() {
            this.showHour = true;
            return this;
        }

        public DatetimePickerDialog.Builder showMinute() {
            this.showMinute = true;
            return this;
        }

        public DatetimePickerDialog.Builder hideDate() {
            this.showDate = false;
            return this;
        }

        public DatetimePickerDialog.Builder setMinDate(long minDate) {
            this.minDate = minDate;
            return this;
        }

        public DatetimePickerDialog.Builder setMaxDate(long maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public DatetimePickerDialog.Builder setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
            return this;
        }

        public DatetimePickerDialog.Builder setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        /**
         * Uses the default DateTimeHandler.
         */
        public DatetimePickerDialog build() {
            return build(null);
        }

        /**
         * A null handler is replaced with a new DateTimeHandler, so the cast in getHandler holds
         * for dialogs made here.
         */
        public DatetimePickerDialog build(DatetimePickerDialog.DateTimeHandler handler) {
            if (handler == null) {
                handler = new DatetimePickerDialog.DateTimeHandler();
            }
            DatetimePickerDialog dialog = new DatetimePickerDialog();
            dialog.handler = handler;
            dialog.setTitle(title);
            dialog.setHour(showHour);
            dialog.setDate(showDate);
            dialog.setMinute(showMinute);
            dialog.setMinDate(minDate);
            dialog.setMaxDate(maxDate);
            dialog.setCurrentTime(currentTime);
            dialog.setPattern(pattern);
            return dialog;
        }
    }

    @Override
    protected DatetimePickerDialog.DateTimeHandler getHandler() {
        // Narrows the handler stored by build; the cast assumes a DateTimeHandler was assigned.
        return (DatetimePickerDialog.DateTimeHandler) super.getHandler();
    }

    public static class DateTimeHandler extends BaseDialog.SimpleHandler {
        @Override
        protected int getWidth() {
            // Reports MATCH_PARENT as the dialog width.
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
    }
}
