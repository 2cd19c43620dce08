package zzauthtmp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import com.prirara.wafierdelivery.R;
import com.prirara.wafierdelivery.ui.auth.*;
import androidx.fragment.app.DialogFragment;
import testsupport.AppTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotsTmpTest extends AppTest {
    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        Splash s = launch(); idle();
        shot(s.getWindow().getDecorView(), "splash");
        DialogFragment d = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("lang_dialog");
        shot(d.getDialog().getWindow().getDecorView(), "lang");
        com.orhanobut.hawk.Hawk.put("FirstTime", false); com.orhanobut.hawk.Hawk.put("user_select_Language", true);
        Splash s2 = launch();
        Login l = next(s2, Login.class);
        ((EditText) l.findViewById(R.id.et_mobile)).setText("0500000001");
        shot(l.getWindow().getDecorView(), "login");
        l.findViewById(R.id.t_forgetpassowrd).performClick();
        ForgetPassword f = next(l, ForgetPassword.class);
        shot(f.getWindow().getDecorView(), "forget");
        VerifyPhonePage v = org.robolectric.Robolectric.buildActivity(VerifyPhonePage.class, new android.content.Intent().putExtra("phone", "+966500000001")).setup().get();
        shot(v.getWindow().getDecorView(), "verify");
        ChangePassword c = org.robolectric.Robolectric.buildActivity(ChangePassword.class).setup().get();
        shot(c.getWindow().getDecorView(), "change");
    }
}
