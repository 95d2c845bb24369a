/*
 * Handles clicks for the stream, filters, logout, sessions-limit, update, cloud, collections,
 * speed-test, start and on-screen keyboard screens, with kind choosing both the action and the
 * cast of target. Kinds 0 and 9 work as a pair: kind 0 marks the StreamActivity as finishing and
 * shows a CloseDialogFragment whose listener is a CloseButtonCallback. Kind 9 reads that callback
 * back, clears finishing and posts a UI task. Kind 7 animates the speed-test tips panel between
 * zero and 180dp, and kind 10 turns a BoostKey press into a keyboard mode change, a shift toggle
 * or key events.
 */
package app.listeners;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.UI.tv.StreamActivity;
import com.velratra.streaming.UI.tv.fragments.leanback.CloudFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.CollectionsFragment;
import com.velratra.streaming.UI.tv.fragments.leanback.SpeedTestFragment;
import com.velratra.streaming.input.leankeyboard.BoostKey;
import com.velratra.streaming.input.leankeyboard.BoostKeyboard;
import com.velratra.streaming.input.leankeyboard.BoostKeysLine;

import app.dialogs.GamePlatforms;
import util.ExtraKeys;
import model.Settings;
import app.tv.fragments.FiltersFragment;
import app.tv.fragments.LogoutDialogFragment;
import app.tv.fragments.SessionsLimitFragment;
import app.tv.fragments.CloseDialogFragment;
import app.tv.listeners.HeightAnimatorListener;
import app.tv.start.StartHost;
import views.ViewAnimator;
import app.tv.pages.UpdateFragment;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class StreamClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public StreamClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The kind must match the runtime type of target: each branch casts target to its own
        // type, so a mismatched pair throws ClassCastException on the first click.
        switch (kind) {
            case 0: { // Close dialog over the stream
                StreamActivity activity = (StreamActivity) target;
                // The keyboard and the controls menu are hidden first, so neither stays over the
                // close dialog.
                if (activity.keyboardVisible) {
                    activity.setKeyboardVisible(false);
                }
                if (activity.menuVisible) {
                    activity.setControlsMenuVisible(false);
                    activity.setBottomViewsVisible(false);
                }
                activity.finishing = true;
                CloseDialogFragment dialogObject = new CloseDialogFragment();
                // Kind 9 casts listener back to CloseButtonCallback and reads its activity and
                // dialog fields, so this listener must keep that type.
                dialogObject.listener = new CloseButtonCallback(activity, dialogObject);
                // The replace is skipped when there is no fragment manager or it is destroyed;
                // commitAllowingStateLoss lets it go through even after the activity has saved its
                // state.
                if (activity.fragmentManager != null && !activity.fragmentManager.isDestroyed()) {
                    activity.fragmentManager.beginTransaction()
                            .replace(activity.fragmentContainerId, dialogObject)
                            .commitAllowingStateLoss();
                }
                break;
            }
            case 1: { // FiltersFragment reset
                FiltersFragment filters = (FiltersFragment) target;
                // Writes straight to the static GamePlatforms.filter, then rebuilds all three
                // lists from it, so they show genre 0, platform 0 and sort 1.
                Settings filterObj = GamePlatforms.filter;
                filterObj.genreFilter = 0;
                filterObj.platformFilter = 0;
                filterObj.sortOrder = 1;
                filters.populateSort();
                filters.populatePlatforms();
                filters.populateGenres();
                break;
            }
            case 2: {
                LogoutDialogFragment dialog = (LogoutDialogFragment) target;
                ((CloudActivity) dialog.callback).finishWithRefresh(0);
                break;
            }
            case 3: {
                SessionsLimitFragment fragment = (SessionsLimitFragment) target;
                // This kind confirms the limit through the controller, while ClickDispatcher kind
                // 4 on the same fragment removes it instead.
                StreamController controller = (StreamController) fragment.sessionsLimitListener;
                controller.activity.confirmSessionsLimit();
                break;
            }
            case 4: {
                UpdateFragment updateFragment = (UpdateFragment) target;
                // The update fragment's listener must be a StartController for the activity lookup
                // to work.
                StartController controller = (StartController) updateFragment.listener;
                controller.activity.proceedAfterUpdate();
                break;
            }
            case 5: {
                CloudFragment fragment = (CloudFragment) target;
                // Starts a new CloudActivity in mode 8, passed through the CLOUD_MODE extra.
                Intent intent = new Intent(fragment.getActivity(), CloudActivity.class);
                intent.putExtra(ExtraKeys.CLOUD_MODE, 8);
                fragment.startActivity(intent);
                break;
            }
            case 6: {
                CollectionsFragment cf = (CollectionsFragment) target;
                // Same call as CallbackDispatcher kind 5, but with mode 6.
                cf.openCloudActivity(6, -1, cf.libraryIndex > 0);
                break;
            }
            case 7: { // SpeedTestFragment expand tips
                SpeedTestFragment stf = (SpeedTestFragment) target;
                LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) stf.tipsLayout.getLayoutParams();
                int startHeight = tipsParams.height;
                // Only a height of exactly 0 counts as closed, so the click opens; the target
                // height rounds density times 180 to the nearest pixel, so density 2.625 gives
                // 472.5 + 0.5 = 473 px.
                boolean open = tipsParams.height == 0;
                // 180dp converted to pixels
                final int endHeight = open
                        ? (int) (stf.context.getResources().getDisplayMetrics().density * 180.0F + 0.5F)
                        : 0;
                // The arrow turns to 180 degrees when opening and back to 0 when closing, over 300
                // ms, while the height animates over 260 ms.
                int rotation = open ? 180 : 0;
                // Opening swaps the full result view for the small one and closing swaps back;
                // only the view being shown runs animateIn.
                if (open) {
                    stf.resultLayout.setVisibility(View.GONE);
                    stf.resultSmallLayout.setVisibility(View.VISIBLE);
                    ViewAnimator.animateIn(stf.resultSmallLayout);
                } else {
                    stf.resultLayout.setVisibility(View.VISIBLE);
                    ViewAnimator.animateIn(stf.resultLayout);
                    stf.resultSmallLayout.setVisibility(View.GONE);
                }
                ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(260);
                // Each animated height value goes to a HeightAnimatorListener built on the
                // fragment.
                valueAnimator.addUpdateListener(new HeightAnimatorListener(stf));

                AnimatorSet animation = new AnimatorSet();
                animation.play(valueAnimator);
                // The set wraps the single animator to apply the accelerate-decelerate curve.
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.start();

                stf.scrollDownButton.animate().rotation(rotation).setDuration(300).start();
                break;
            }
            case 8: {
                StartHost startHost = (StartHost) target;
                startHost.listener.onEmailSelected();
                break;
            }
            case 9: {
                CloseDialogFragment dialog = (CloseDialogFragment) target;
                // listener must be the CloseButtonCallback installed by kind 0.
                CloseButtonCallback task = (CloseButtonCallback) dialog.listener;
                StreamActivity activity = task.activity;
                // Clearing finishing undoes the flag set by kind 0; the UI task with kind 5 then
                // goes to the UI thread, carrying the callback and its dialog.
                activity.finishing = false;
                activity.runOnUiThread(new UiUpdateTask(5, task, task.dialog));
                break;
            }
            case 10: { // BoostKey listener
                BoostKey boostKey = (BoostKey) target;
                // A key with no listener ignores the click. Otherwise its listener must be a
                // BoostKeysLine whose listener is the BoostKeyboard, and the keyboard's listener
                // is the StreamActivity.
                if (boostKey.listener != null) {
                    BoostKeyboard keyboard = (BoostKeyboard) ((BoostKeysLine) boostKey.listener).listener;
                    int mode = boostKey.boostMode;
                    // Negative modes switch the keyboard state, 16 toggles shift, and other modes
                    // send keys.
                    switch (mode) {
                        case -3: // MODE_HIDE
                            keyboard.resetShift();
                            ((StreamActivity) keyboard.listener).setKeyboardVisible(false);
                            break;
                        case -2: // MODE_ALPHA
                            // Switching panes resets shift and moves focus to the first key of the
                            // pane just shown, so focus does not stay on the hidden pane.
                            keyboard.resetShift();
                            StreamActivity activity = (StreamActivity) keyboard.listener;
                            activity.alphaKeyboard.setVisibility(View.VISIBLE);
                            activity.numberKeyboard.setVisibility(View.GONE);
                            BoostKey btnAlpha = activity.findViewById(R.id.btn_alpha_one);
                            btnAlpha.requestFocus();
                            break;
                        case -1: // MODE_NUM
                            keyboard.resetShift();
                            StreamActivity streamActivity = (StreamActivity) keyboard.listener;
                            streamActivity.alphaKeyboard.setVisibility(View.GONE);
                            streamActivity.numberKeyboard.setVisibility(View.VISIBLE);
                            BoostKey btnNum = streamActivity.findViewById(R.id.btn_num_one);
                            btnNum.requestFocus();
                            break;
                        case 16:
                            Log.d("BoostKey", "Shift pressed ");
                            // Shift toggles rather than applying to one key; the pressed view's
                            // background shows the new state, and the letter keys change case to
                            // match.
                            keyboard.shiftActive = !keyboard.shiftActive;
                            v.setBackground(ResourcesCompat.getDrawable(keyboard.getResources(), keyboard.shiftActive ? R.drawable.shift_key_mark_bg : R.drawable.shift_key_bg, null));
                            keyboard.updateAlphaCaps(keyboard.shiftActive);
                            break;
                        default:
                            // Modes 1 to 999 are plain keys, sent modified when shift is on,
                            // otherwise as a press, a 60 ms pause and a release. Modes above 1000
                            // send mode minus 1000 modified, so 1065 sends 65; 0, 1000 and
                            // negative modes other than -1 to -3 do nothing.
                            if (mode > 0 && mode < 1000) {
                                Log.d("BoostKey", "isShift " + keyboard.shiftActive);
                                if (keyboard.shiftActive) {
                                    keyboard.sendModifiedKey(mode);
                                } else {
                                    try {
                                        keyboard.sendKey(mode, true);
                                        // The sleep holds the thread delivering the click for 60
                                        // ms, and any exception in this sequence, including an
                                        // interrupted sleep, is ignored.
                                        Thread.sleep(60);
                                        keyboard.sendKey(mode, false);
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else if (mode > 1000) {
                                keyboard.sendModifiedKey(mode - 1000);
                            }
                            break;
                    }
                }
                break;
            }
        }
    }
}
