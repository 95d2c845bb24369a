/*
 * Shows a Leanback details screen for one game and turns clicks on it into API calls or navigation
 * inside the hosting CloudActivity. onCreate reads the game id from the arguments and starts a
 * game-info load. Its success listener, GameInfoCallback, fills this fragment's public fields:
 * adapters, gallery, platform and the add/remove actions. onItemClicked then dispatches by item
 * type: overview actions by numeric id, related Game cards and GalleryItem cards by opening other
 * screens. Each click path that uses host casts it to CloudActivity.
 */
package app.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.Lifecycle;

import app.api.ActionListener;
import app.api.ApiClient;

import app.api.callbacks.GameInfoRetryCallback;
import app.api.callbacks.NoContentCallback;

import com.velratra.streaming.R;
import com.velratra.streaming.UI.tv.CloudActivity;
import com.velratra.streaming.network.api.model.Game;

import app.model.GalleryItem;
import app.model.GalleryResponse;

import app.listeners.LeanbackFragmentListener;
import app.listeners.LeanbackListener;
import app.listeners.PlatformSelectHandler;

import java.util.ArrayList;

public class GameDetailsFragment
   extends DetailsSupportFragment
   implements OnItemViewClickedListener, OnItemViewSelectedListener {
   public static final int DEFAULT_VALUE;
   public Action addAction;
   /**
    * Bound to this fragment at construction; GameInfoCallback turns on parallax and a solid color
    * once info arrives.
    */
   public final DetailsSupportFragmentBackgroundController backgroundController = new DetailsSupportFragmentBackgroundController(this);
   /**
    * Set in onAttach and null before it; GameInfoCallback reads it for colors and drawables.
    */
   public Context context;
   public ActionListener dialogs;
   /**
    * Raw list of GalleryItem built by GameInfoCallback, trailer first; a gallery click passes the
    * whole list with the clicked item's index.
    */
   public ArrayList gallery;
   public int gameId;
   public GameDetailsFragment.GameDetailsHost host;
   /**
    * First platform of the game info, or 0 when none is listed; the play action hands it to the
    * activity as beforeStartMode.
    */
   public int platform;
   public Action removeAction;
   /**
    * Holds the overview row's action buttons set by GameInfoCallback: play or maintenance, then
    * add or remove.
    */
   public ArrayObjectAdapter rowsAdapter;

   static {
      DEFAULT_VALUE = 0;
   }

   @Override
   public final void onAttach(@NonNull Context context) {
      super.onAttach(context);
      this.context = context;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments there is no game id, so nothing is loaded and no item listeners are
      // registered.
      if (this.getArguments() == null) {
      } else {
         int id = this.getArguments().getInt("GameDetailsFragmentExtraId");
         this.gameId = id;
         app.api.callbacks.GameInfoCallback loader = new app.api.callbacks.GameInfoCallback();
         loader.listener = new GameInfoCallback(this);
         // PlatformSelectHandler gets the loader as well as the fragment; maintenance responses go
         // to LeanbackListener with kind 2.
         loader.unauthorizedHandler = new PlatformSelectHandler(this, loader);
         loader.maintenanceHandler = new LeanbackListener(2, this);
         loader.loadGameInfo(id);
         this.setOnItemViewSelectedListener(this);
         this.setOnItemViewClickedListener(this);
      }
   }

   @Override
   public final void onItemClicked(
      Presenter.ViewHolder itemViewHolder,
      Object item,
      RowPresenter.ViewHolder rowViewHolder,
      Row rowObject) {
      if (item instanceof Action) {
         // Ids match those built in GameInfoCallback: 1 play, 2 add, 3 remove, 4 maintenance. Any
         // other id is ignored.
         int actionId = (int) ((Action) item).getId();
         if (actionId != 1) {
            if (actionId != 2) {
               if (actionId != 3) {
                  if (actionId != 4) {
                     return;
                  }

                  // Maintenance only shows a short toast; no request is sent.
                  Toast.makeText(this.getActivity(), this.getString(R.string.game_maintenance), Toast.LENGTH_SHORT).show();
               } else {
                  NoContentCallback removeCallback = new NoContentCallback();
                  removeCallback.listener = new DetailsRemoveGameCallback(this);
                  removeCallback.maintenanceHandler = new app.listeners.MaintenanceHandler(4, this);
                  // The delete result goes to DetailsRemoveGameCallback, and maintenance responses
                  // go to MaintenanceHandler with kind 4.
                  ApiClient.getService().deleteGame(this.gameId).enqueue(removeCallback);
               }
            } else {
               GameInfoRetryCallback installCallback = new GameInfoRetryCallback();
               installCallback.listener = new DetailsAddGameCallback(this);
               installCallback.maintenanceHandler = new LeanbackFragmentListener(1, this);
               // The install result goes to DetailsAddGameCallback, and maintenance responses go
               // to LeanbackFragmentListener with kind 1.
               ApiClient.getService().installGame(this.gameId).enqueue(installCallback);
            }
         } else {
            CloudActivity activity = (CloudActivity) this.host;
            int id = this.gameId;
            int platform = this.platform;
            // Play asks the activity for this game's subscription info and records the platform as
            // beforeStartMode.
            activity.loadSubscriptionInfo(id);
            activity.beforeStartMode = platform;
         }
      } else if (item instanceof Game) {
         Game game = (Game) item;
         GameDetailsFragment.GameDetailsHost host = this.host;
         int id = game.getId();
         boolean underEula = game.isUnderEula();
         CloudActivity activity = (CloudActivity) host;
         activity.installMode = underEula;
         activity.gameId = id;
         // installMode and gameId are written first so they are in place on the activity when
         // showGameDetails runs.
         activity.showGameDetails();
      } else if (item instanceof GalleryItem) {
         GalleryItem galleryItem = (GalleryItem) item;
         GameDetailsFragment.GameDetailsHost host = this.host;
         // The whole gallery and the clicked item's index travel as one GalleryResponse serialized
         // to JSON. With one trailer and two images, clicking the second image sends index 2.
         GalleryResponse response = new GalleryResponse(this.gallery, galleryItem.index);
         CloudActivity activity = (CloudActivity) host;
         String json = activity.gson.toJson(response);
         activity.pendingExit = true;
         Lifecycle lifecycle = activity.getLifecycle();
         Bundle arguments = new Bundle();
         arguments.putString("GalleryFragmentExtra", json);
         Fragment galleryFragment = new GalleryFragment();
         galleryFragment.setArguments(arguments);
         // The activity lifecycle is handed over through a static field on GalleryFragment rather
         // than the bundle, and it is set before the transaction commits.
         GalleryFragment.lifecycle = lifecycle;
         activity.fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).replace(activity.containerId, galleryFragment).commit();
      }

   }

   @Override
   public final void onItemSelected(
      Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowObject) {
   }

   /**
    * Has no members; the click paths cast the host to CloudActivity instead of calling through
    * this type.
    */
   public interface GameDetailsHost {
   }
}
