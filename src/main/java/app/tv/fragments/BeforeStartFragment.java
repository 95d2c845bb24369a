/*
 * Shows a notice before a stream starts, naming the store account the game needs. onAttach creates
 * the AppPreferences that the OK handler later writes to. onViewCreated reads a store id from the
 * arguments, maps it to a logo and an account label, and gives the OK button to
 * ShowBeforeToggleListener. That listener removes this fragment, starts the stream and saves the
 * checkbox choice, so listener must be set before OK is clicked.
 */
package app.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import util.AppPreferences;
import com.velratra.streaming.R;

public class BeforeStartFragment extends Fragment {
    public AppPreferences prefs;
    /**
     * Zero means no resource was chosen; Android resource ids are never zero.
     */
    public static final int DEFAULT_VALUE = 0;
    public BeforeStartListener listener;

    public interface BeforeStartListener {
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        prefs = new AppPreferences(context);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_fragment_before_start, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments the view keeps its layout defaults and OK gets no click listener.
        if (getArguments() == null) {
            return;
        }
        // getInt returns 0 for a missing key; 0 matches no case, so the defaults apply.
        int storeId = getArguments().getInt("BeforeStartFragment");
        int storeLogo = DEFAULT_VALUE;
        int storeName = DEFAULT_VALUE;
        // Unlisted ids keep both defaults. Id 17 sets a logo but no label, so it falls back to
        // game_account, the same label that id 12 uses.
        switch (storeId) {
            case 9:
                storeLogo = R.drawable.ic_gogcom;
                storeName = R.string.gog_account;
                break;
            case 11:
                storeLogo = R.drawable.ic_riot;
                storeName = R.string.riot_account;
                break;
            case 7:
                storeLogo = R.drawable.ic_battle;
                storeName = R.string.battle_net_account;
                break;
            case 8:
                storeLogo = R.drawable.ic_epic;
                storeName = R.string.epic_account;
                break;
            case 15:
                storeLogo = R.drawable.ic_rockstar;
                storeName = R.string.rockstar_account;
                break;
            case 6:
                storeLogo = R.drawable.ic_steam;
                storeName = R.string.steam_account;
                break;
            case 13:
                storeLogo = R.drawable.ic_warg;
                storeName = R.string.wargaming_account;
                break;
            case 12:
                storeLogo = R.drawable.ic_uplay;
                storeName = R.string.game_account;
                break;
            case 10:
                storeLogo = R.drawable.ic_origin;
                storeName = R.string.origin_account;
                break;
            case 17:
                storeLogo = R.drawable.ic_gaijin;
                break;
        }
        ImageView storeIV = view.findViewById(R.id.iv_before_start_icon);
        storeIV.setImageResource(storeLogo != DEFAULT_VALUE ? storeLogo : R.drawable.ic_wait);
        TextView gameAccount = view.findViewById(R.id.tv_before_start_account);
        // The chosen account label fills the before_start_sub format string; for example, id 6
        // inserts the steam_account text.
        gameAccount.setText(String.format(getString(R.string.before_start_sub), getString(storeName != DEFAULT_VALUE ? storeName : R.string.game_account)));
        CheckBox showBeforeCb = view.findViewById(R.id.cb_before_start);
        TextView okButton = view.findViewById(R.id.btn_before_start_ok);
        // The checkbox is passed in so its state is read when OK is clicked, not now.
        okButton.setOnClickListener(new ShowBeforeToggleListener(this, showBeforeCb));
    }
}
