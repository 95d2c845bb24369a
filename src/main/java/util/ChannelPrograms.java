/*
 * Publishes games as preview programs on an Android TV preview channel through the TV provider's
 * content resolver. createChannel inserts the channel and stores its id, and callers pass that id
 * as channelId to the listing and update methods. updateProgram inserts, rewrites or deletes one
 * program per call, and each program's intent URI carries the game id.
 */
package util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.velratra.streaming.R;
import com.velratra.streaming.network.api.model.Game;

import java.util.ArrayList;

/**
 * The app's preview channel on the Android TV home screen. Each program opens the game's details
 * through the "velratra://cloud/game?id=" deep link of LeanbackCloudActivity.
 */
public final class ChannelPrograms {

    private ChannelPrograms() {
    }

    /**
     * Creates the preview channel and keeps its id under "ChannelId" in the default preferences.
     */
    public static void createChannel(Context context) {
        Channel channel = new Channel.Builder()
                .setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setDisplayName(context.getString(R.string.app_name))
                .setAppLinkIntentUri(Uri.parse("velratra://cloud/favorite"))
                .build();
        // insert returns the new channel's row URI, or null if the provider refused it;
        // ContentUris.parseId takes the id from the URI's last path segment.
        Uri uri = context.getContentResolver().insert(TvContractCompat.Channels.CONTENT_URI, channel.toContentValues());
        // On a null URI nothing is written, so any ChannelId saved earlier stays in the
        // preferences unchanged.
        if (uri != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("ChannelId", ContentUris.parseId(uri)).apply();
        }
    }

    public static ArrayList<PreviewProgram> getPreviewPrograms(Context context, long channelId) {
        ArrayList<PreviewProgram> programs = new ArrayList<>();
        // try-with-resources closes the cursor afterwards, and a null cursor simply yields an
        // empty list, because the loop checks for null before each moveToNext.
        try (Cursor cursor = context.getContentResolver().query(
                TvContractCompat.buildPreviewProgramsUriForChannel(channelId), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                programs.add(PreviewProgram.fromCursor(cursor));
            }
        }
        return programs;
    }

    /**
     * op 0 inserts a program for the game, 1 rewrites program programId with the game, 2 deletes
     * program programId (game may be null).
     */
    public static void updateProgram(Context context, Game game, long channelId, long programId, int op) {
        // Deleting needs only programId, so this branch returns before game is read; that is why
        // game may be null only for op 2.
        if (op == 2) {
            context.getContentResolver().delete(TvContractCompat.buildPreviewProgramUri(programId), null, null);
            return;
        }
        // Ops 0 and 1 both dereference game here, so it must be non-null for them; a null icon
        // gives a null poster URI instead of failing in Uri.parse.
        PreviewProgram program = new PreviewProgram.Builder()
                .setChannelId(channelId)
                .setType(TvContractCompat.PreviewPrograms.TYPE_GAME)
                .setTitle(game.getName())
                .setPosterArtUri(game.getIcon() == null ? null : Uri.parse(game.getIcon()))
                .setIntentUri(Uri.parse("velratra://cloud/game?id=" + game.getId()))
                .build();
        // Any op other than 0 or 2 takes the update path, not only 1.
        if (op == 0) {
            context.getContentResolver().insert(TvContractCompat.PreviewPrograms.CONTENT_URI, program.toContentValues());
        } else {
            context.getContentResolver().update(TvContractCompat.buildPreviewProgramUri(programId),
                    program.toContentValues(), null, null);
        }
    }
}
