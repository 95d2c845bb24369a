/*
 * Fills a GameDetailsFragment once its game info has loaded, or toasts the server's error message
 * when loading fails. onGameInfo sets up the parallax background and banner. It builds a presenter
 * selector for one overview row plus optional list rows. It then writes the action adapter,
 * add/remove actions, gallery list and platform back into the fragment's fields, where its click
 * handling reads them. Images load asynchronously through Glide into targets bound to the fragment
 * and the overview row.
 */
package app.tv.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;



import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.CommonErrorResponse;
import com.velratra.streaming.network.api.model.Game;
import com.velratra.streaming.network.api.model.GameInfo;
import com.velratra.streaming.network.api.model.Trailer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.GsonBuilder;

import app.model.GalleryItem;




import app.tv.presenters.ActionPresenter;
import app.tv.presenters.GameDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public final class GameInfoCallback implements app.api.callbacks.GameInfoCallback.GameInfoListener {
   public final GameDetailsFragment fragment;

   public GameInfoCallback(GameDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onError(String json) {
      // The error body is parsed as CommonErrorResponse; the toast is skipped when the fragment
      // has no activity.
      CommonErrorResponse response = new GsonBuilder().create().fromJson(json, CommonErrorResponse.class);
      FragmentActivity activity = this.fragment.getActivity();
      if (activity != null) {
         Toast.makeText(activity, response.getErrorMessage(), Toast.LENGTH_LONG).show();
      }

   }

   @Override
   public final void onGameInfo(GameInfo info) {
      DetailsSupportFragmentBackgroundController controller = this.fragment.backgroundController;
      controller.enableParallax();
      // Uses fragment.context from onAttach, so this runs only correctly after the fragment is
      // attached.
      controller.setSolidColor(ContextCompat.getColor(this.fragment.context, R.color.colorPrimaryDark));

      DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
      // The banner loads as a bitmap into CoverBitmapTarget; DiskCacheStrategy.ALL caches both the
      // source and the transformed data.
      Glide.with(this.fragment).asBitmap().load(info.getBannerImage()).diskCacheStrategy(cacheStrategy)
            .into(new CoverBitmapTarget(this.fragment));
      int defaultPlatform = 0;
      this.fragment.showTitle(false);
      FragmentActivity activity = this.fragment.getActivity();

      GameDetailsPresenter detailsPresenter = new GameDetailsPresenter(activity);
      DetailsPresenter overviewPresenter = new DetailsPresenter(this.fragment, detailsPresenter);
      FullWidthDetailsOverviewSharedElementHelper helper = new FullWidthDetailsOverviewSharedElementHelper();
      helper.setSharedElementEnterTransition(this.fragment.getActivity(), "t_for_transition");
      overviewPresenter.setListener(helper);
      overviewPresenter.setParticipatingEntranceTransition(false);
      ListRowPresenter listRowPresenter = new ListRowPresenter(2, false);
      // Shadows and the select effect are turned off for the gallery and related-games rows.
      listRowPresenter.setShadowEnabled(false);
      listRowPresenter.setSelectEffectEnabled(false);
      // DetailsOverviewRow items use the details presenter and ListRow items use the list-row
      // presenter. The adapter gets one overview row followed by up to two list rows.
      ClassPresenterSelector selector = new ClassPresenterSelector();
      selector.addClassPresenter(DetailsOverviewRow.class, overviewPresenter);
      selector.addClassPresenter(ListRow.class, listRowPresenter);
      ArrayObjectAdapter adapter = new ArrayObjectAdapter(selector);
      DetailsOverviewRow row = new DetailsOverviewRow(info);

      // The icon is cropped first, then its corners are rounded.
      Glide.with(this.fragment).asDrawable().load(info.getIcon()).transform(new CenterCrop(), new RoundedCorners(16))
            .diskCacheStrategy(cacheStrategy).into(new DetailsImageTarget(this.fragment, row));

      ActionPresenter actionPresenter = new ActionPresenter();
      // Stored on the fragment as rowsAdapter. All four actions are built, but only two are added.
      this.fragment.rowsAdapter = new ArrayObjectAdapter(actionPresenter);
      Action playAction = new Action(1L, this.fragment.getString(R.string.play));
      Drawable maintenanceIcon = ContextCompat.getDrawable(this.fragment.context, R.drawable.ic_maintenence_card);
      // The maintenance action has empty labels and shows only its icon.
      Action maintenanceAction = new Action(4L, "", "", maintenanceIcon);
      String addLabel = this.fragment.getString(R.string.my_games);
      Drawable addIcon = ContextCompat.getDrawable(this.fragment.context, R.drawable.ic_plus_tv);
      // Add and remove share the my_games label and differ only by id and plus or minus icon.
      this.fragment.addAction = new Action(2L, addLabel, "", addIcon);
      String removeLabel = this.fragment.getString(R.string.my_games);
      Drawable removeIcon = ContextCompat.getDrawable(this.fragment.context, R.drawable.ic_minus_tv);
      this.fragment.removeAction = new Action(3L, removeLabel, "", removeIcon);
      // The first slot is maintenance instead of play when the game is under maintenance. The
      // second slot is remove when installed and add otherwise; an installed game not in
      // maintenance gets [play, remove].
      if (info.isMaintenance()) {
         this.fragment.rowsAdapter.add(maintenanceAction);
      } else {
         this.fragment.rowsAdapter.add(playAction);
      }

      if (info.isInstalled()) {
         this.fragment.rowsAdapter.add(this.fragment.removeAction);
      } else {
         this.fragment.rowsAdapter.add(this.fragment.addAction);
      }

      row.setActionsAdapter(this.fragment.rowsAdapter);
      adapter.add(row);
      // A fresh list on every response, so indices always start at 0.
      this.fragment.gallery = new ArrayList();
      int position;
      // Only the first trailer is used: it takes index 0 and images continue from 1. One trailer
      // and three images give indices 0 to 3; no trailer and three images give 0 to 2.
      if (info.getTrailers().size() > 0) {
         Trailer trailer = (Trailer) info.getTrailers().get(0);
         ArrayList gallery = this.fragment.gallery;
         String url = trailer.getUrl();
         String embeddedProvider = trailer.getEmbeddedProvider();
         gallery.add(new GalleryItem(url, embeddedProvider, 0, true));
         position = 1;
      } else {
         position = 0;
      }

      for (String image : info.getImages()) {
         this.fragment.gallery.add(new GalleryItem(image, "", position, false));
         ++position;
      }

      // The gallery row, header id 0, is added only when there is at least one trailer or image.
      if (this.fragment.gallery.size() > 0) {
         WidePresenterSelector galleryPresenter = new WidePresenterSelector();
         ArrayObjectAdapter galleryAdapter = new ArrayObjectAdapter(galleryPresenter);
         galleryAdapter.addAll(0, this.fragment.gallery);
         HeaderItem galleryHeader = new HeaderItem(0L, this.fragment.getString(R.string.gallery));
         adapter.add(new ListRow(galleryHeader, galleryAdapter));
      }

      List<Game> relatedApps = info.getRelatedApps();
      // The related-games row uses header id 1 and is added only when the list is non-empty.
      if (relatedApps.size() > 0) {
         ViewPresenterSelector relatedPresenter = new ViewPresenterSelector();
         ArrayObjectAdapter relatedAdapter = new ArrayObjectAdapter(relatedPresenter);
         relatedAdapter.addAll(0, relatedApps);
         HeaderItem relatedHeader = new HeaderItem(1L, this.fragment.getString(R.string.related_games));
         adapter.add(new ListRow(relatedHeader, relatedAdapter));
      }

      // The adapter is set only after every row has been added.
      this.fragment.setAdapter(adapter);
      // The first listed platform is used, falling back to 0 for an empty list.
      this.fragment.platform = info.getPlatform().size() > 0 ? ((Integer) info.getPlatform().get(0)).intValue() : defaultPlatform;
   }
}
