/*
 * Stand-in for androidx.tvprovider's PreviewProgram (the library is not served here): a preview
 * program row of the system TV provider, built with its Builder, written with toContentValues and
 * read back with fromCursor.
 */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class PreviewProgram {

    private final ContentValues values;

    private PreviewProgram(ContentValues values) {
        this.values = values;
    }

    public long getId() {
        Long id = values.getAsLong(BaseColumns._ID);
        return id == null ? -1 : id;
    }

    public long getChannelId() {
        Long id = values.getAsLong(TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID);
        return id == null ? -1 : id;
    }

    public String getTitle() {
        return values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_TITLE);
    }

    public Uri getIntentUri() {
        String uri = values.getAsString(TvContractCompat.PreviewPrograms.COLUMN_INTENT_URI);
        return uri == null ? null : Uri.parse(uri);
    }

    public ContentValues toContentValues() {
        ContentValues copy = new ContentValues(values);
        copy.remove(BaseColumns._ID);
        return copy;
    }

    public static PreviewProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        // Copies every non-null column as a string, unlike the library, which reads only the
        // columns it knows, with their types. getAsLong still parses the ids back.
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            if (!cursor.isNull(i)) values.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return new PreviewProgram(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder setChannelId(long channelId) {
            values.put(TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public Builder setType(int type) {
            values.put(TvContractCompat.PreviewPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(TvContractCompat.PreviewPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setPosterArtUri(Uri uri) {
            values.put(TvContractCompat.PreviewPrograms.COLUMN_POSTER_ART_URI, uri == null ? null : uri.toString());
            return this;
        }

        /**
         * A null URI throws here, unlike the library, which stores null.
         */
        public Builder setIntentUri(Uri uri) {
            values.put(TvContractCompat.PreviewPrograms.COLUMN_INTENT_URI, uri.toString());
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(new ContentValues(values));
        }
    }
}
