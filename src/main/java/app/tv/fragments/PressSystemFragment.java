/*
 * Shows a fixed instruction screen and makes part of the press_system string bold. The span runs
 * from the first space up to, but not including, the first line break.
 */
package app.tv.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.streaming.R;

public class PressSystemFragment extends Fragment {
    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.tv_fragment_stream_homatics_add, viewGroup, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        TextView textView = (TextView) view.findViewById(R.id.tv_press_system);
        String string = getString(R.string.press_system);
        // Both markers must exist, with the space first. A missing one gives -1, and a negative or
        // reversed range makes setSpan throw.
        int indexOf = string.indexOf(" ");
        int indexOf2 = string.indexOf("\n");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        // Example: for "Press X\nmore" the space is at 5 and the break at 7, so " X" is bold,
        // leading space included.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexOf, indexOf2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }
}
