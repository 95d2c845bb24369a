/*
 * Runs ChannelPrograms under Robolectric against TvProviderStandIn, registered as the TV provider,
 * and checks which programs a channel holds after inserts, an update and a delete. createChannel
 * leaves the channel id in default shared preferences under "ChannelId", and that id is passed to
 * every later call. Each round of updateProgram calls is read back with getPreviewPrograms. Games
 * are built from minimal JSON, so only their id and name are set.
 */
package com.velratra.streaming.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.google.gson.Gson;
import com.velratra.stubs.TvProviderStandIn;
import com.velratra.streaming.network.api.model.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import util.ChannelPrograms;

@RunWith(RobolectricTestRunner.class)
public class HomeChannelTest {

    /**
     * The name is pasted into the JSON text unescaped, so it must hold no quote or backslash or
     * the parse breaks.
     */
    private static Game game(int id, String name) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\"}", Game.class);
    }

    @Test
    public void channelHoldsInsertedUpdatedAndDeletedGames() {
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContractCompat.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        ChannelPrograms.createChannel(context);
        // 0 is the fallback for a missing key, so the next assertion fails if createChannel stored
        // no id.
        long channelId = PreferenceManager.getDefaultSharedPreferences(context).getLong("ChannelId", 0L);
        assertNotEquals(0L, channelId);

        // With program id 0, both calls are expected to add a row. The read below finds two rows,
        // the first with 101 in its intent URI's id parameter.
        ChannelPrograms.updateProgram(context, game(101, "Star Runner"), channelId, 0, 0);
        ChannelPrograms.updateProgram(context, game(102, "Road Fury"), channelId, 0, 0);
        List<PreviewProgram> programs = ChannelPrograms.getPreviewPrograms(context, channelId);
        assertEquals(2, programs.size());
        assertEquals("101", programs.get(0).getIntentUri().getQueryParameter("id"));

        // Passing the first row's id is expected to replace its game with 103. A null game with
        // the second row's id is expected to remove that row, leaving one.
        ChannelPrograms.updateProgram(context, game(103, "Castle Tactics"), channelId, programs.get(0).getId(), 1);
        ChannelPrograms.updateProgram(context, null, channelId, programs.get(1).getId(), 2);
        programs = ChannelPrograms.getPreviewPrograms(context, channelId);
        assertEquals(1, programs.size());
        assertEquals("Castle Tactics", programs.get(0).getTitle());
        assertEquals("velratra://cloud/game?id=103", programs.get(0).getIntentUri().toString());
        // A channel id with no programs gives an empty list, which shows that reads are filtered
        // by channel.
        assertEquals(0, ChannelPrograms.getPreviewPrograms(context, channelId + 1).size());
    }
}
