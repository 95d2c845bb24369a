/*
 * Shows a TV install card for one game. After the view is created, it reads the game id, wires the
 * install and play buttons and loads the game info. The anonymous listener fills the title,
 * monetize type, genres, platform icon, controller note, save note, release date, publisher and a
 * QR code, and hides parts whose data is missing. It records installed and platformId and gives
 * the install button a minus icon when installed or a plus icon otherwise. Load errors are
 * toasted; unauthorized and maintenance responses go to separate handlers.
 */
package app.tv.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ActionListener;


import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.GameInfo;
import com.google.gson.GsonBuilder;

import app.listeners.CallbackDispatcher;
import app.listeners.MultiClickListener;

import qr.QrCodeGenerator;

import app.dialogs.GamePlatforms;

import java.util.List;

public class InstallDetailsFragment extends Fragment {
   public static final int DEFAULT_VALUE;
   /**
    * Set in onAttach; the listener uses it for strings, colors and drawables.
    */
   public Context context;
   public ActionListener dialogs;
   public int gameId;
   public GameDetailsFragment.GameDetailsHost host;
   /**
    * Copied from the game info; it picks the install button's icon.
    */
   public boolean installed;
   /**
    * Assigned before the load starts, because onGameInfo sets its icon.
    */
   public Button installButton;
   /**
    * First platform of the game info, or 0 when none is listed.
    */
   public int platformId;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public final void onAttach(@NonNull Context context) {
      super.onAttach(context);
      this.context = context;
   }

   @Override
   @Nullable
   public final View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.tv_fragment_instal_details, container, false);
      return root;
   }

   @Override
   public final void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Without arguments nothing is wired: the buttons get no listeners and no load starts.
      if (this.getArguments() == null) {
      } else {
         // Any exception while wiring or starting the load is caught here, and the steps after the
         // failing one do not run.
         try {
            this.gameId = this.getArguments().getInt("InstallDetailsFragmentExtra");
            this.installButton = (Button) view.findViewById(R.id.btn_install_add);
            // The install button goes to ClickDispatcher with kind 1, and the play button to
            // MultiClickListener with kind 1.
            this.installButton.setOnClickListener(new ClickDispatcher(1, this));
            Button playButton = (Button) view.findViewById(R.id.btn_install_play);
            playButton.setOnClickListener(new MultiClickListener(1, this));
            app.api.callbacks.GameInfoCallback loader = new app.api.callbacks.GameInfoCallback();
            // Captures the view passed to onViewCreated, so every lookup below targets that
            // layout.
            loader.listener = new app.api.callbacks.GameInfoCallback.GameInfoListener() {
               @Override
               public final void onError(String json) {
                  // The error body is parsed as CommonErrorResponse; the toast is skipped when the
                  // fragment has no activity.
                  CommonErrorResponse response = new GsonBuilder().create().fromJson(json, CommonErrorResponse.class);
                  FragmentActivity activity = InstallDetailsFragment.this.getActivity();
                  if (activity != null) {
                     Toast.makeText(activity, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                  }

               }

               @Override
               public final void onGameInfo(GameInfo info) {
                  InstallDetailsFragment fragment = InstallDetailsFragment.this;
                  ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_install);
                  LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ll_install_info);
                  // A task built from the progress bar and info layout is posted to the main
                  // looper 900 ms later. The fields below are filled right away, before that task
                  // runs.
                  new Handler(Looper.getMainLooper()).postDelayed(new app.listeners.MessageOrContentTask(2, progressBar, infoLayout), 900L);
                  ((TextView) view.findViewById(R.id.tv_install_title)).setText(info.getName());
                  TextView paymentView = (TextView) view.findViewById(R.id.tv_install_payment);
                  String monetizeType = info.getMonetizeType();
                  int defaultPlatform = 0;
                  String genres = "";
                  // Only a non-null, non-empty type is shown.
                  if (monetizeType != null && !monetizeType.equalsIgnoreCase("")) {
                     paymentView.setVisibility(View.VISIBLE);
                     paymentView.setText(monetizeType);
                  } else {
                     paymentView.setVisibility(View.GONE);
                  }

                  TextView genresView = (TextView) view.findViewById(R.id.tv_install_genres);
                  if (info.getGenre().size() > 0) {
                     genresView.setVisibility(View.VISIBLE);
                     StringBuilder builder = new StringBuilder();
                     List<Integer> genre = info.getGenre();
                     // Names come from the shared GamePlatforms.genres list. When that list is
                     // null, the view stays visible with empty text.
                     if (GamePlatforms.genres != null) {
                        // The outer loop walks known genres and the inner one stops at the first
                        // match. Names therefore follow the known list's order and appear at most
                        // once. For example, game genres [7, 3] with known genres ordered 3 then 7
                        // give the name of 3 first.
                        for (int i = 0; i < GamePlatforms.genres.size(); ++i) {
                           for (int j = 0; j < genre.size(); ++j) {
                              if (genre.get(j).intValue() == GamePlatforms.genres.get(i).getId()) {
                                 builder.append(GamePlatforms.genres.get(i).getName());
                                 builder.append(" | ");
                                 break;
                              }
                           }
                        }

                        // nothing to trim when none of the game's genres is known
                        if (builder.length() > 0) {
                           genres = builder.delete(builder.length() - 2, builder.length()).toString();
                        }
                     }

                     genresView.setText(genres);
                  } else {
                     genresView.setVisibility(View.GONE);
                  }

                  ImageView platformImage = (ImageView) view.findViewById(R.id.iv_install_platform_img);
                  // Only the first listed platform's icon is shown.
                  if (info.getPlatform().size() > 0) {
                     platformImage.setVisibility(View.VISIBLE);
                     platformImage.setImageResource(GamePlatforms.getPlatformIcon((Integer) info.getPlatform().get(0)));
                  } else {
                     platformImage.setVisibility(View.GONE);
                  }

                  TextView controllerView = (TextView) view.findViewById(R.id.tv_install_controller);
                  if (info.isController()) {
                     controllerView.setVisibility(View.VISIBLE);
                     String controllerLabel = fragment.context.getString(R.string.controller);
                     StringBuilder labelBuilder = new StringBuilder();
                     labelBuilder.append(controllerLabel);
                     labelBuilder.append(" ");
                     labelBuilder.append(fragment.context.getString(R.string.is_supported));
                     String label = labelBuilder.toString();
                     SpannableString spannable = new SpannableString(label);
                     // Only the text after the label and its space turns grey. A 10-character
                     // label puts the span start at index 11, and the span runs to the end of the
                     // string.
                     spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fragment.context, R.color.grey_element)), controllerLabel.length() + 1, label.length(), 33);
                     controllerView.setText(spannable, TextView.BufferType.SPANNABLE);
                  } else {
                     controllerView.setVisibility(View.GONE);
                  }

                  TextView saveView = (TextView) view.findViewById(R.id.tv_install_save);
                  int saveVisibility;
                  // The save note gets one visibility only when the save type equals local,
                  // ignoring case. A null type takes the other branch.
                  if (info.getSaveType() != null && info.getSaveType().equalsIgnoreCase("local")) {
                     saveVisibility = 0;
                  } else {
                     saveVisibility = 8;
                  }

                  saveView.setVisibility(saveVisibility);
                  LinearLayout releaseLayout = (LinearLayout) view.findViewById(R.id.ll_install_release);
                  String releaseDate = info.getReleaseDate();
                  // Only null hides the release row; an empty string still shows it.
                  if (releaseDate != null) {
                     releaseLayout.setVisibility(View.VISIBLE);
                     ((TextView) view.findViewById(R.id.tv_install_release)).setText(releaseDate);
                  } else {
                     releaseLayout.setVisibility(View.GONE);
                  }

                  LinearLayout franchiseLayout = (LinearLayout) view.findViewById(R.id.ll_install_franchise);
                  String publisher = info.getPublisher();
                  // The publisher fills the franchise row, which is hidden only when the publisher
                  // is null.
                  if (publisher != null) {
                     franchiseLayout.setVisibility(View.VISIBLE);
                     ((TextView) view.findViewById(R.id.tv_install_franchise)).setText(publisher);
                  } else {
                     franchiseLayout.setVisibility(View.GONE);
                  }

                  String descriptionUrl = info.getDescriptionUrl();
                  ImageView qrImage = (ImageView) view.findViewById(R.id.iv_install_qr);
                  FrameLayout qrLayout = (FrameLayout) view.findViewById(R.id.fl_install_qr);
                  // The QR frame appears only for a non-null, non-empty description URL, encoded
                  // with a light color.
                  if (descriptionUrl != null && !descriptionUrl.isEmpty()) {
                     qrLayout.setVisibility(View.VISIBLE);
                     QrCodeGenerator qrGenerator = new QrCodeGenerator(descriptionUrl);
                     qrGenerator.color = Color.parseColor("#FFEEEEEE");

                     // If bitmap creation throws, the frame stays visible and no new image is set.
                     try {
                        qrImage.setImageBitmap(qrGenerator.createBitmap());
                     } catch (Exception e) {
                     }
                  } else {
                     qrLayout.setVisibility(View.GONE);
                  }

                  fragment.installed = info.isInstalled();
                  // Falls back to 0 when no platform is listed.
                  fragment.platformId = info.getPlatform().size() > 0 ? ((Integer) info.getPlatform().get(0)).intValue() : defaultPlatform;
                  Context iconContext;
                  int iconId;
                  // Minus for an installed game and plus otherwise, matching the remove and add
                  // icons on the Leanback details screen.
                  if (fragment.installed) {
                     iconContext = fragment.context;
                     iconId = R.drawable.ic_minus_tv;
                  } else {
                     iconContext = fragment.context;
                     iconId = R.drawable.ic_plus_tv;
                  }

                  Drawable icon = ContextCompat.getDrawable(iconContext, iconId);
                  fragment.installButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
               }
            };
            loader.unauthorizedHandler = new InstallDialogListener(this, loader);
            loader.maintenanceHandler = new CallbackDispatcher(4, this);
            loader.loadGameInfo(this.gameId);
         } catch (Exception e) {
         }

      }
   }
}
