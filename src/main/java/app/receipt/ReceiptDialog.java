/*
 * Fills a receipt layout from the order returned by OrderDetails.getCurrentOrder(), shows it in a
 * full-screen, bottom-anchored dialog, and computes the VAT amount on the delivery cost. All of
 * this runs in the constructor, which calls methods on the current order, so that order must exist
 * before the dialog is built. The close image dismisses the dialog.
 */
package app.receipt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.order.OrderDetails;

import java.util.Arrays;
import java.util.Locale;

@SuppressLint("SetTextI18n")
public final class ReceiptDialog extends Dialog {
    public ReceiptDialog(Context context) {
        super(context);
        // The title feature must be removed before setContentView below, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // The transparent background replaces the default dialog frame, so only the layout's
            // own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setTitle((CharSequence) null);
        setContentView(R.layout.reciept);
        TextView address = (TextView) findViewById(R.id.address);
        address.setText(OrderDetails.getCurrentOrder().getCompany_address());
        TextView namuber = (TextView) findViewById(R.id.txtnamuber);
        namuber.setText(OrderDetails.getCurrentOrder().getTax_identification_number());
        TextView orderNum = (TextView) findViewById(R.id.order_num);
        orderNum.setText(String.valueOf(OrderDetails.getCurrentOrder().getOrderNumber()));
        TextView orderdate = (TextView) findViewById(R.id.Order_adte);
        orderdate.setText(String.valueOf(OrderDetails.getCurrentOrder().getInvoice_date()));
        ((TextView) findViewById(R.id.txt_delivery_fees)).setText(String.valueOf(OrderDetails.getCurrentOrder().getDeliveryCost()) + " SAR");
        ((TextView) findViewById(R.id.txt_delivery_fees1)).setText(String.valueOf(OrderDetails.getCurrentOrder().getDeliveryCost()) + " SAR");
        ((TextView) findViewById(R.id.txt_vat_fees)).setText(String.valueOf(OrderDetails.getCurrentOrder().getVat_percent()) + " % ");
        double deliverycost = OrderDetails.getCurrentOrder().getDeliveryCost();
        String vat_percent = OrderDetails.getCurrentOrder().getVat_percent();
        // Throws if the stored VAT percent is not a numeric string.
        double vatpercent = Double.parseDouble(vat_percent);
        // With Locale.US the decimal separator is a dot, which lets Double.parseDouble read the
        // formatted value back. A comma-decimal locale would produce "1,50", and parsing that
        // would fail.
        Locale locale = Locale.US;
        double d = (double) 100;
        // VAT on the delivery cost, rounded to two decimals
        Object[] objArr = {Double.valueOf((vatpercent / d) * deliverycost)};
        String format = String.format(locale, "%.2f", Arrays.copyOf(objArr, objArr.length));
        // Parsing the formatted string back drops trailing zeros. For example, VAT 15 and delivery
        // 10 give 1.5, formatted as "1.50", and the label then shows "1.5 SAR".
        double Totalval = Double.parseDouble(format);
        TextView txt_vat_fees1 = (TextView) findViewById(R.id.txt_vat_fees_total);
        txt_vat_fees1.setText(String.valueOf(Totalval) + " SAR");
        ((ImageView) findViewById(R.id.closee)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ReceiptDialog.this.dismiss();
            }
        });
    }
}
