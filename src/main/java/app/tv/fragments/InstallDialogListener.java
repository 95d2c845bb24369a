/*
 * Handles an unauthorized response to InstallDetailsFragment's game-info load. It shows a dialog
 * on the fragment's activity whose listener, AdapterCallbacks, gets both the fragment and the same
 * loader.
 */
package app.tv.fragments;

import app.api.DialogCallback;


import app.listeners.AdapterCallbacks;

import app.dialogs.DialogBuilder;

public final class InstallDialogListener implements DialogCallback {
   public final InstallDetailsFragment fragment;
   public final app.api.callbacks.GameInfoCallback loader;

   public InstallDialogListener(InstallDetailsFragment fragment, app.api.callbacks.GameInfoCallback loader) {
      this.fragment = fragment;
      this.loader = loader;
   }

   @Override
   public final void onUnauthorized() {
      InstallDetailsFragment fragment = this.fragment;
      DialogBuilder builder = new DialogBuilder(fragment.getActivity());
      builder.listener = new AdapterCallbacks(fragment, this.loader);
      builder.show();
   }
}
