/*
 * Robolectric tests of the driver's account screens: profile, earnings, reviews, wallet, badges,
 * about and contact. Each test opens its screen from the home menu with open, drives it by setting
 * text and clicking, and calls answered with the screen's progress view before reading results.
 * Results are checked on screen, in the toast, and in ApiServer or Hawk. Tests where input is
 * refused check that the progress view stays hidden, let pending work run with idle, and then
 * check that the server is unchanged.
 */
package com.prirara.wafierdelivery.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.network.models.UserModel;
import com.prirara.wafierdelivery.ui.auth.ChangePassword;
import com.prirara.wafierdelivery.ui.home.AboutUsPage;
import com.prirara.wafierdelivery.ui.home.Badges;
import com.prirara.wafierdelivery.ui.home.ContactUs;
import com.prirara.wafierdelivery.ui.home.Earnings;
import com.prirara.wafierdelivery.ui.home.MyReviews;
import com.prirara.wafierdelivery.ui.home.Profile;
import com.prirara.wafierdelivery.ui.home.WalletActivities;
import com.prirara.wafierdelivery.ui.order.OrderDetails;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiServer;

/** Issue 7: Profile, Earnings, My reviews, Wallet, Badges, About us, Contact us. */
public class AccountScreensTest extends ScreensTest {

    /**
     * Works for any TextView, including EditText inputs, and returns its text as a String.
     */
    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and clicks save without waiting, so callers can check the validation
     * errors right away.
     */
    static Profile saveProfile(String name, String email) {
        Profile profile = open(R.id.menuProfile, Profile.class);
        ((EditText) profile.findViewById(R.id.et_username)).setText(name);
        ((EditText) profile.findViewById(R.id.et_email)).setText(email);
        profile.findViewById(R.id.btn_save).performClick();
        return profile;
    }

    @Test
    public void profileShowsTheDriverAndSavesNameAndEmail() {
        Profile profile = open(R.id.menuProfile, Profile.class);
        assertEquals("Khalid Saleh", text(profile, R.id.et_username));
        assertEquals("khalid@example.com", text(profile, R.id.et_email));
        // The rating bar shows the seeded driver's rating.
        assertEquals(4.5f, ((RatingBar) profile.findViewById(R.id.rating_r)).getRating(), 0.01f);

        ((EditText) profile.findViewById(R.id.et_username)).setText("Khalid Al Saleh");
        profile.findViewById(R.id.btn_save).performClick();
        // Waits for the save request through the screen's progress view before reading the toast
        // and the server.
        answered(profile, R.id.progress_singup);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(profile.isFinishing());
        assertEquals("Khalid Al Saleh", ApiServer.driver(PHONE).get("name").getAsString());
        // The user cached in Hawk is updated together with the server.
        assertEquals("Khalid Al Saleh", ((UserModel) Hawk.get("user")).getName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked photo is decoded into the avatar
    public void profilePhotoPickedFromTheGalleryIsUploadedWithTheSave() throws Exception {
        Profile profile = open(R.id.menuProfile, Profile.class);
        profile.findViewById(R.id.img_pic).performClick();
        // Picks item 1 of the chooser dialog, which this test uses as the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The intent the screen started for a result, so the picked file can be returned to that
        // request.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        // The result carries both a file Uri and extra.file_path; the screen keeps the path as
        // imagePath.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)).putExtra("extra.file_path", photo.getPath()));
        assertEquals(photo.getPath(), profile.imagePath);

        profile.findViewById(R.id.btn_save).performClick();
        answered(profile, R.id.progress_singup);
        assertTrue(profile.isFinishing());
        // The server stored an uploaded image path for the driver.
        assertTrue(ApiServer.driver(PHONE).get("image").getAsString().contains("uploads/driver-1-"));
    }

    @Test
    public void profileOpensChangePasswordAndGoesBack() {
        Profile profile = open(R.id.menuProfile, Profile.class);
        profile.findViewById(R.id.btn_changePass).performClick();
        // Change password is opened with extra "ty" = "1".
        assertEquals("1", next(profile, ChangePassword.class).getIntent().getStringExtra("ty"));
        profile.findViewById(R.id.btn_bck).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void profileRefusesATooShortName() {
        // A three-letter name is refused with the name error.
        Profile profile = saveProfile("Kha", "khalid@example.com");
        assertEquals(profile.getString(R.string.PleaseEnterName),
                ((EditText) profile.findViewById(R.id.et_username)).getError().toString());
        // The progress view staying GONE shows no request was started.
        assertEquals(View.GONE, profile.findViewById(R.id.progress_singup).getVisibility());
        // Lets any queued work run before the server is checked, so an unwanted save would have
        // shown.
        idle();
        assertEquals("Khalid Saleh", ApiServer.driver(PHONE).get("name").getAsString());
    }

    @Test
    public void profileRefusesAnInvalidEmail() {
        // An address without a dot after the @ is refused.
        Profile profile = saveProfile("Khalid Saleh", "khalid@example");
        assertEquals(profile.getString(R.string.PleaseEnterValidEmail),
                ((EditText) profile.findViewById(R.id.et_email)).getError().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.progress_singup).getVisibility());
        idle();
        assertEquals("khalid@example.com", ApiServer.driver(PHONE).get("email").getAsString());
    }

    @Test
    public void earningsTabsSendTheirPeriod() {
        Earnings earnings = open(R.id.menuEarnings, Earnings.class);
        answered(earnings, R.id.proress);
        // The screen's first load asks for "today".
        assertEquals("today", earnings.getDateFlag());

        // Completed orders of the seed: today, 3 days, 12 days and 45 days ago.
        earnings.findViewById(R.id.tvMonthly).performClick();
        answered(earnings, R.id.proress);
        assertEquals("month", earnings.getDateFlag());
        assertEquals(View.VISIBLE, earnings.findViewById(R.id.layoutBill).getVisibility());
        // The month count is 3: today, 3 days and 12 days. The order from 45 days ago falls
        // outside.
        assertEquals("3", text(earnings, R.id.tvSelectedOrdersNumber));
        int accent = ContextCompat.getColor(earnings, R.color.colorAccent);
        // The selected tab takes the accent colour and the others turn gray.
        assertEquals(accent, ((TextView) earnings.findViewById(R.id.tvMonthly)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(earnings, R.color.gray),
                ((TextView) earnings.findViewById(R.id.tvToday)).getCurrentTextColor());

        earnings.findViewById(R.id.tvWeekly).performClick();
        answered(earnings, R.id.proress);
        // The week count is 2: today and 3 days ago.
        assertEquals("2", text(earnings, R.id.tvSelectedOrdersNumber));
        assertEquals(accent, ((TextView) earnings.findViewById(R.id.tvWeekly)).getCurrentTextColor());

        earnings.findViewById(R.id.btn_bgack).performClick();
        assertTrue(earnings.isFinishing());
    }

    @Test
    public void myReviewsShowTheAverageTheCountAndTheList() {
        MyReviews reviews = open(R.id.menuReviews, MyReviews.class);
        answered(reviews, R.id.proress);
        // The average and the count come from the driver's two seeded reviews.
        assertEquals("4.5", text(reviews, R.id.rat_total));
        assertEquals("( 2 reviews )", text(reviews, R.id.rats_count));
        RecyclerView list = rows(reviews, R.id.rec_reviews);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.txt_comment)).getText().length() > 0);
    }

    @Test
    public void walletShowsTheTotalsAndABillRowOpensItsOrder() {
        WalletActivities wallet = open(R.id.menuWallet, WalletActivities.class);
        answered(wallet, R.id.progress_offers);
        assertTrue(text(wallet, R.id.txt_balance).endsWith(" SAR"));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.rel_activities).getVisibility());
        RecyclerView list = rows(wallet, R.id.rec_activites);
        View bill = list.getChildAt(0);
        // The first activity is a bill, and only bills show the order-details button.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.item_financial_settlement_btn_show_order_details).getVisibility());
        bill.findViewById(R.id.item_financial_settlement_btn_show_order_details).performClick();
        OrderDetails details = next(wallet, OrderDetails.class);
        answered(details, R.id.progress17);
        // The opened order's number must match the number shown on the bill row.
        assertEquals(String.valueOf(OrderDetails.getCurrentOrder().getOrderNumber()),
                ((TextView) bill.findViewById(R.id.item_financial_settlement_tv_order_number)).getText().toString());
    }

    @Test
    public void badgesShowTheGridAndTheCurrentBadge() {
        Badges badges = open(R.id.menuBadges, Badges.class);
        answered(badges, R.id.proress);
        assertTrue(text(badges, R.id.tv_badgess).length() > 0);
        assertEquals(4, ((RecyclerView) badges.findViewById(R.id.rec_badges)).getAdapter().getItemCount());
        // The current badge shows the order count, a line break, then the badge name.
        assertEquals("4\nBronze", text(badges, R.id.tvBadge));
    }

    @Test
    public void aboutUsShowsTheAboutText() {
        AboutUsPage about = open(R.id.menuAbout, AboutUsPage.class);
        answered(about, R.id.proress);
        assertTrue(text(about, R.id.txt_descc).length() > 10);
    }

    @Test
    public void contactUsSendsTheMessageWithTheDriversNameAndPhone() {
        ContactUs contact = open(R.id.menuContact, ContactUs.class);
        assertEquals("Khalid Saleh", text(contact, R.id.et_name));
        // Name and phone are filled from the signed-in driver; the phone goes into the field named
        // et_email.
        assertEquals(PHONE, text(contact, R.id.et_email));
        ((EditText) contact.findViewById(R.id.et_message)).setText("The app shows an old order");
        contact.findViewById(R.id.sentt).performClick();
        // Sending closes the screen, so its finishing marks the message as sent.
        waitFor("the contact message", contact::isFinishing);
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = ApiServer.contactMessages().get(0);
        assertEquals("Khalid Saleh", sent.get("username"));
        assertEquals(PHONE, sent.get("phone"));
        assertEquals("The app shows an old order", sent.get("message"));
    }

    @Test
    public void contactUsWithoutAMessageSendsNothing() {
        ContactUs contact = open(R.id.menuContact, ContactUs.class);
        contact.findViewById(R.id.sentt).performClick();
        idle();
        assertEquals(contact.getString(R.string.entermsg), ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.contactMessages().isEmpty());
        // The screen stays open after refusing the empty message.
        assertTrue(!contact.isFinishing());
    }
}
