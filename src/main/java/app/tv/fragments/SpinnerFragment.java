/*
 * Shows a loading screen with two instruction texts, each with a bold part, and a progress bar
 * that showProgress advances. onViewCreated bolds a fixed character range chosen by the UI
 * language in one text and the word Back in the other. It then keeps the bar and title views, so
 * showProgress must run after it. progressMax carries the highest target between calls.
 */
package app.tv.fragments;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

import java.util.Locale;

public class SpinnerFragment extends Fragment {
    public ProgressBar progressBar;
    /**
     * Highest target passed to showProgress so far; starts at 0.
     */
    public int progressMax = 0;
    public TextView progressTitle;

    /**
     * titleRes is a string resource for the title, progress a progress target. The bar never moves back: after
     * 60, a call with 40 still animates to 60 over 800 ms. Call only after onViewCreated has set
     * both views.
     */
    public final void showProgress(int titleRes, int progress) {
        this.progressTitle.setText(titleRes);
        int max = Math.max(progress, this.progressMax);
        ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{max}).setDuration(800).start();
        this.progressMax = max;
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.tv_fragment_spinner, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        int i;
        int i2;
        TextView textView = (TextView) view.findViewById(R.id.tv_spinner_gamepad);
        // Only the first locale of the configuration decides the offsets.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        // Bold span bounds inside the localized press_buttons text
        if (locale.getLanguage().equals(new Locale("ru").getLanguage())) {
            // Offsets count chars in the translated press_buttons text. If that text changes, its
            // pair here must change too, or setSpan throws once the end passes the text length.
            // For English, 6 to 12 bolds chars 6 through 11.
            i2 = 8;
            i = 17;
        } else if (locale.getLanguage().equals(new Locale("uk").getLanguage())) {
            i2 = 10;
            i = 18;
        } else if (locale.getLanguage().equals(new Locale("en").getLanguage())) {
            i2 = 6;
            i = 12;
        } else {
            // Any other language gets the empty range 0 to 0, so nothing is bold.
            i = 0;
            i2 = 0;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.press_buttons));
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), i2, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_spinner_remote);
        String string = getString(R.string.press_remote);
        // The search runs on the translated text too, so a translation without the English word
        // Back gives -1 and setSpan throws.
        int indexOf = string.indexOf("Back");
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(string);
        // 4 is the length of Back; Back found at 6 bolds chars 6 to 9.
        spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), indexOf, indexOf + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView2.setText(spannableStringBuilder2);
        // These two fields are stored last, and showProgress depends on both.
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_loader);
        this.progressTitle = (TextView) view.findViewById(R.id.tv_progress_title);
    }
}
