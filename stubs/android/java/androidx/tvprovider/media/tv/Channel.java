/*
 * Stand-in for androidx.tvprovider's Channel (the library is not served here): a channel row of
 * the system TV provider, built with its Builder and written with toContentValues.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.net.Uri;

public final class Channel {

    private final ContentValues values;

    private Channel(ContentValues values) {
        this.values = values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setType(String type) {
            values.put(TvContractCompat.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String name) {
            values.put(TvContractCompat.Channels.COLUMN_DISPLAY_NAME, name);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri uri) {
            values.put(TvContractCompat.Channels.COLUMN_APP_LINK_INTENT_URI, uri.toString());
            return this;
        }

        public Channel build() {
            return new Channel(new ContentValues(values));
        }
    }
}
