/*
 * One listener class serves every button of the Earnings screen, and each instance is built with
 * its kind and the screen.
 */
package app.ui.home

import android.view.View
import android.widget.TextView
import com.prirara.wafierdelivery.ui.home.Earnings
import kotlinx.android.synthetic.main.activity_earnings.*

/**
 * kind picks the action on the Earnings screen (0 and 4 close it; 1 today, 2 monthly, 3 weekly):
 * a tab sets the date_flag sent, highlights itself and loads that period again.
 */
class EarningsClickListener(@JvmField val kind: Int, @JvmField val obj: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // obj must be the Earnings screen; anything else throws ClassCastException on the first
        // click.
        val earnings = obj as Earnings
        // Any other kind does nothing.
        when (kind) {
            1 -> showPeriod(earnings, "today", earnings.tvToday)
            2 -> showPeriod(earnings, "month", earnings.tvMonthly)
            3 -> showPeriod(earnings, "week", earnings.tvWeekly)
            0, 4 -> earnings.finish()
        }
    }

    private fun showPeriod(earnings: Earnings, dateFlag: String, tab: TextView) {
        // Set before the reload, so the request asks for the chosen period.
        earnings.dateFlag = dateFlag
        Earnings.highlightTab(earnings, tab)
        earnings.loadEarnings()
    }
}
