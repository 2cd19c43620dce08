/*
 * Timer job that reports the driver's position from the home page a minute after each run. Each
 * run hops to the UI thread, where a Handler delays the work by 60,000 ms. The delayed step
 * refreshes the page's user from Hawk storage. If a non-empty access token is stored and the
 * driver is online, it stops location updates and sends the position with flag "0". It then writes
 * the same latitude and longitude under the page's dbRef.
 */
package app.ui.home;

import android.os.Handler;

import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.home.HomePage;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.TimerTask;

public final class LocationUpdateTask extends TimerTask {
    public final HomePage homePage;

    public LocationUpdateTask(HomePage homePage) {
        this.homePage = homePage;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.homePage.runOnUiThread(new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                // new Handler() binds to the UI thread's looper here, since this code runs inside
                // runOnUiThread. A run at t seconds therefore does its work at t + 60 on that
                // thread.
                new Handler().postDelayed(new Runnable() {

                    @Override // java.lang.Runnable
                    public final void run() {
                        HomePage homePage = LocationUpdateTask.this.homePage;
                        Object obj = Hawk.get("user");
                        homePage.setUser((UserModel) obj);
                        String accessToken = Hawk.get("accessToken", "");
                        // With the empty default, a missing token skips the report, though the
                        // user has still been refreshed.
                        if (!"".equals(accessToken)) {
                            Boolean online = LocationUpdateTask.this.homePage.getDriverStatus().getOnline();
                            if (online.booleanValue()) {
                                // Any exception in these steps is caught and dropped, so the
                                // remaining steps in the block are skipped and nothing is thrown
                                // out of this runnable.
                                try {
                                    LocationUpdateTask.this.homePage.stopLocationUpdates();
                                    LocationUpdateTask.this.homePage.locationUpdating = false;
                                    HashMap hashMap = new HashMap();
                                    hashMap.put("latitude", String.valueOf(HomePage.getCurrentLocation(LocationUpdateTask.this.homePage).getLatitude()));
                                    hashMap.put("longitude", String.valueOf(HomePage.getCurrentLocation(LocationUpdateTask.this.homePage).getLongitude()));
                                    hashMap.put("flag", "0");
                                    HomePage.sendLocation(LocationUpdateTask.this.homePage, hashMap);
                                    LocationUpdateTask.this.homePage.dbRef.child("latitude").setValue(String.valueOf(HomePage.getCurrentLocation(LocationUpdateTask.this.homePage).getLatitude()));
                                    LocationUpdateTask.this.homePage.dbRef.child("longitude").setValue(String.valueOf(HomePage.getCurrentLocation(LocationUpdateTask.this.homePage).getLongitude()));
                                } catch (Exception unused) {
                                }
                            }
                        }
                    }
                }, 60000);
            }
        });
    }
}
