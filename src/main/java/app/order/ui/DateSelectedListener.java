package app.order.ui;

import android.util.Log;

import com.prirara.wafierdelivery.ui.order.MyOrders;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.util.Date;

public final class DateSelectedListener implements OnDateSelectedListener {
    public final MyOrders myOrders;

    public final DateFormat targetFormat;

    public final DateFormat sourceFormat;

    @Override
    public final void onDateSelected(MaterialCalendarView widget, com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {
        try {
            // The text of date.getDate() is parsed with sourceFormat and rewritten with targetFormat. A
            // checked ParseException is not caught here; it is rethrown unchecked through rethrow.
            Date date1 = sourceFormat.parse(date.getDate().toString());
            MyOrders myOrders = this.myOrders;
            String format = targetFormat.format(date1);
            // The selected flag is ignored, so every callback stores the date and refetches
            // orders.
            myOrders.selectedDate = format;
            Log.e("dd", this.myOrders.selectedDate);
            this.myOrders.fetchOrders();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public DateSelectedListener(MyOrders myOrders, DateFormat dateFormat, DateFormat dateFormat2) {
        this.myOrders = myOrders;
        this.sourceFormat = dateFormat;
        this.targetFormat = dateFormat2;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked. T is inferred as RuntimeException at the call site, so no checked
        // exception needs declaring.
        throw (T) thrown;
    }
}
