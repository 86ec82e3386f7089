/*
 * Like the plain day-difference listener, this counts whole days from a stored reference date to
 * the picked date. It adds a guard: a result of zero shows an error toast instead of reaching the
 * handler. The context is kept only to build that toast.
 */
package app.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import com.fenrilix.clouddrive.R;

import app.dates.DatePickerHelper;
import app.flow.FlowEventHandler;
import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class DayDifferenceToastDateListener implements DatePickerDialog.OnDateSetListener {
    public final FlowEventHandler callback;
    public final Context context;
    public final Date date;

    public DayDifferenceToastDateListener(DatePickerHelper helper, Date date2, Context context2, FlowEventHandler flowEventHandler) {
        this.date = date2;
        this.context = context2;
        this.callback = flowEventHandler;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Date date2 = this.date;
        Context context2 = this.context;
        FlowEventHandler flowEventHandler = this.callback;
        Calendar instance = Calendar.getInstance();
        instance.set(i, i2, i3);
        Date time = instance.getTime();
        Intrinsics.checkNotNull(time);
        // The time of day is taken from now, so a pick of the reference's own day gives only a few
        // seconds of difference, which truncates to 0. A pick of any earlier day gives a negative
        // value.
        int time2 = (int) ((time.getTime() - date2.getTime()) / 86400000);
        if (time2 == 0) {
            // Toast duration 1 is the long duration. The handler is skipped, so a same-day pick
            // leaves the dialog's caller with no value at all.
            Toast.makeText(context2, context2.getString(R.string.wrong_date_range), 1).show();
        } else {
            flowEventHandler.invoke(Integer.valueOf(time2));
        }
    }
}
