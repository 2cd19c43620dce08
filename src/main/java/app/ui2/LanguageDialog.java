/*
 * Shows a frameless, dimmed dialog with an Arabic/English radio group preset from the language
 * stored in Hawk (default "en"). The checked id at view creation is remembered; on the agree
 * button the choice is saved to Hawk, applied through Lingver, reported to the listener with
 * whether it differs from the starting choice, and the dialog closes. View lookups go through a
 * per-view cache that onDestroyView empties.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.prirara.wafierdelivery.R;
import com.orhanobut.hawk.Hawk;
import com.yariksoffice.lingver.Lingver;

import java.util.HashMap;
import java.util.Objects;

public final class LanguageDialog extends DialogFragment {
    /**
     * Maps view ids to found views; filled lazily by getCachedView and cleared when the view is
     * destroyed so views from an old layout are not returned.
     */
    public HashMap viewCache;
    /**
     * Null when built by the no-argument constructor, in which case no callback is made.
     */
    public final LanguageChangeListener listener;

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Throws NullPointerException if the fragment is not being shown as a dialog.
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // Dims the content behind to 80 percent; the dim only applies together with
            // FLAG_DIM_BEHIND below.
            layoutParams.dimAmount = 0.8f;
        }
        if (layoutParams != null) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        if (window != null) {
            // Writing the attributes back makes the changed dim settings take effect on the
            // window.
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored value other than "ar" or "en" leaves the radio group as the layout sets it.
        String language = Hawk.get("language_app", "en");
        if (language != null) {
            // 3121 and 3241 are the hash codes of "ar" and "en"
            int hashCode = language.hashCode();
            if (hashCode == 3121) {
                // The equals check confirms the match, since a different string can share the same
                // hash code.
                if (language.equals("ar")) {
                    ((RadioGroup) getCachedView(R.id.languageRG)).check(R.id.arabicLangRb);
                }
            } else if (hashCode == 3241 && language.equals("en")) {
                ((RadioGroup) getCachedView(R.id.languageRG)).check(R.id.englishLangRb);
            }
        }
        RadioGroup radioGroup = (RadioGroup) getCachedView(R.id.languageRG);
        // Captured before any click so onClick can compare; starting on English and picking Arabic
        // makes languageChanged true.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // A one-element array lets the anonymous listener change the flag while the captured local
        // itself stays effectively final.
        final boolean[] languageChanged = {false};
        ((AppCompatButton) getCachedView(R.id.agreeBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                RadioGroup currentGroup = (RadioGroup) getCachedView(R.id.languageRG);
                if (checkedRadioButtonId != currentGroup.getCheckedRadioButtonId()) {
                    languageChanged[0] = true;
                }
                RadioGroup selectedGroup = (RadioGroup) getCachedView(R.id.languageRG);
                Lingver lingver;
                Context context;
                String selectedLanguage;
                // Any checked id other than the Arabic button, including -1 when none is checked,
                // saves and applies English.
                if (selectedGroup.getCheckedRadioButtonId() != R.id.arabicLangRb) {
                    Hawk.put("language_app", "en");
                    lingver = Lingver.getInstance();
                    context = requireContext();
                    selectedLanguage = "en";
                } else {
                    Hawk.put("language_app", "ar");
                    lingver = Lingver.getInstance();
                    context = requireContext();
                    selectedLanguage = "ar";
                }
                // Runs for both branches with the code just saved, so the stored and applied
                // language are the same.
                lingver.setLocale(context, selectedLanguage);
                if (listener != null) {
                    listener.onLanguageChanged(languageChanged[0]);
                }
                // The listener is told before the dialog closes.
                dismiss();
            }
        });
    }

    public LanguageDialog(LanguageChangeListener languageChangeListener) {
        this.listener = languageChangeListener;
    }

    /** The form Android calls when it re-creates the dialog (rotation, a restored process). */
    public LanguageDialog() {
        this(null);
    }

    /**
     * Returns null without caching when the fragment has no view yet or any more; a null
     * findViewById result is stored but treated as a miss, so it is looked up again next time.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The returned view becomes getView(), which getCachedView searches for the radio group
        // and button.
        return layoutInflater.inflate(R.layout.dialog_language, viewGroup);
    }

    public interface LanguageChangeListener {
        /**
         * True only when the button checked at click time differs from the one checked when the
         * view was created.
         */
        void onLanguageChanged(boolean languageChanged);
    }
}
