/*
 * Handles a tap in the expiry option list of the expiry date dialog. A tap on the custom-date
 * entry opens a date picker that starts tomorrow and, when a limit applies, is capped at the
 * maximum number of days. Its result goes to a flow event handler bound to the fragment. Any
 * preset entry is mapped to a fixed number of days and written into the shared view model's expiry
 * flow; then the dialog is popped off the back stack.
 */
package app.picker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fenrilix.clouddrive.R;

import app.dates.DatePickerHelper;
import app.flow.FlowEventHandler;
import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ExpiryOptionClickListener implements AdapterView.OnItemClickListener {
    public final String[] options;
    public final ExpiryDateDialogFragment fragment;
    public final boolean warningState;
    public final int maxDays;

    public ExpiryOptionClickListener(String[] options, ExpiryDateDialogFragment expiryDateDialogFragment, boolean z, int i) {
        this.options = options;
        this.fragment = expiryDateDialogFragment;
        this.warningState = z;
        this.maxDays = i;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        String[] optionsRef = this.options;
        ExpiryDateDialogFragment expiryDateDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(expiryDateDialogFragment, "this$0");
        // Custom dates are recognised by comparing label text, not by position, so a preset label
        // that matches the custom-date string would open the picker too.
        if (optionsRef[i].equals(expiryDateDialogFragment.getString(R.string.custom_date))) {
            DatePickerHelper datePickerHelper = new DatePickerHelper(8);
            int i2 = 0;
            // The day limit applies only in the warning state; otherwise i2 stays 0, which means
            // no limit.
            if (this.warningState) {
                i2 = this.maxDays;
            }
            Context context = expiryDateDialogFragment.requireContext();
            FlowEventHandler flowEventHandler = new FlowEventHandler(10, expiryDateDialogFragment);
            Date date = new Date();
            try {
                long currentTimeMillis = System.currentTimeMillis();
                Calendar instance = Calendar.getInstance();
                // Field 6 is DAY_OF_YEAR, so the earliest selectable date is tomorrow at the
                // current time of day.
                instance.add(6, 1);
                long timeInMillis = instance.getTimeInMillis();
                // Without a day limit the latest selectable date is 20 years ahead
                long j2 = i2 == 0 ? currentTimeMillis + 630720000000L : currentTimeMillis + i2 * 86400 * 1000L;
                DayDifferenceDateListener dayDifferenceDateListener = new DayDifferenceDateListener(datePickerHelper, date, flowEventHandler);
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the dialog opens on
                // tomorrow.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DatePickerDialogTheme, dayDifferenceDateListener, instance.get(1), instance.get(2), instance.get(5));
                datePickerDialog.getDatePicker().setMinDate(timeInMillis);
                // The cap is set only if it lies after the minimum. For example, maxDays 30 gives
                // now plus 2,592,000,000 ms. With maxDays 1 the cap comes out about equal to the
                // minimum, and then no maximum is set.
                if (j2 > timeInMillis) {
                    datePickerDialog.getDatePicker().setMaxDate(j2);
                }
                datePickerDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                DayDifferenceToastDateListener dayDifferenceToastDateListener = new DayDifferenceToastDateListener(datePickerHelper, date, context, flowEventHandler);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(context, R.style.DatePickerDialogTheme, dayDifferenceToastDateListener, date.getYear() + 1900, date.getMonth(), date.getDate());
                datePickerDialog2.show();
            }
        } else {
            Lazy<SharedFoldersViewModel> viewModel = expiryDateDialogFragment.viewModel;
            viewModel.getValue().getClass();
            // Maps the chosen option index to a number of days
            int days = i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? -1 : 60 : 30 : 14 : 7 : 1;
            SharedFoldersViewModel value = viewModel.getValue();
            Integer valueOf = Integer.valueOf(days);
            MutableStateFlow<Integer> stateFlow = value.expiryDaysMutable;
            stateFlow.getClass();
            // Option index 2, for example, stores 14. Indexes past 4 store -1.
            stateFlow.setValue(valueOf);
            // Popping the back stack closes this dialog once the value is in the view model.
            expiryDateDialogFragment.getParentFragmentManager().popBackStack();
        }
    }
}
