/*
 * Turns a date chosen in a date picker dialog into a whole number of days after a stored reference
 * date, and passes that count to a flow event handler. The helper given to the constructor is not
 * kept.
 */
package app.picker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.dates.DatePickerHelper;
import app.flow.FlowEventHandler;
import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

public final class DayDifferenceDateListener implements DatePickerDialog.OnDateSetListener {
    public final FlowEventHandler callback;
    public final Date date;

    public DayDifferenceDateListener(DatePickerHelper helper, Date date2, FlowEventHandler flowEventHandler) {
        this.date = date2;
        this.callback = flowEventHandler;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Date date2 = this.date;
        FlowEventHandler flowEventHandler = this.callback;
        Calendar instance = Calendar.getInstance();
        instance.set(i, i2, i3);
        Date time = instance.getTime();
        Intrinsics.checkNotNull(time);
        // The current time of day survives the set call, so the gap is whole days plus the seconds
        // since the reference was taken. Integer division by 86400000 (milliseconds per day)
        // truncates that extra away; picking tomorrow gives 86400000 plus a few seconds, which
        // yields 1.
        flowEventHandler.invoke(Integer.valueOf((int) ((time.getTime() - date2.getTime()) / 86400000)));
    }
}
