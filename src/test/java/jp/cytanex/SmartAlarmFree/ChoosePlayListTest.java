/*
 * Runs ChoosePlayList against a fake MediaStore provider and checks the ID it returns for the
 * artist, artist-song and folder pickers. The provider is registered under MediaStore's authority
 * before each test, so the activity's queries reach FakeMedia. pick starts the activity with a
 * request code, taps the given rows in order and returns the shadow for the result checks.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChoosePlayListTest {

    /** MediaStore's provider for the test: one artist and one song of theirs. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Rows are keyed by content URI, and each row maps column names to string values. The
         * song's artist_id links it to the artist's _id, 42.
         */
        private static final Map<Uri, List<Map<String, String>>> ROWS = Map.of(
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, List.of(Map.of("_id", "42", "artist", "Band")),
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                List.of(Map.of("title", "Song", "_data", "/music/Band/song.mp3", "artist_id", "42")));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection, so a column a row lacks comes back as null.
            MatrixCursor c = new MatrixCursor(projection);
            for (Map<String, String> row : ROWS.getOrDefault(uri, List.of())) {
                // Only a selection of the form column=? is handled: stripping =? gives the column,
                // and a row is kept when its value equals the first argument. For example,
                // artist_id=? with 42 keeps the song. Any non-null selection needs at least one
                // argument.
                if (selection != null && !args[0].equals(row.get(selection.replace("=?", "")))) continue;
                c.addRow(java.util.Arrays.stream(projection).map(row::get).toArray());
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void registerMedia() {
        // Registered before each test, because each test builds a new ChoosePlayList that queries
        // it.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
    }

    /** Starts the picker as SetAlarm does and taps the given rows in turn. */
    private ShadowActivity pick(int code, int... rows) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChoosePlayList.class).putExtra("chooseplaylist", code);
        ChoosePlayList a = Robolectric.buildActivity(ChoosePlayList.class, start).setup().get();
        // With a null view, performItemClick taps row r, using r as both position and id.
        for (int r : rows) a.getListView().performItemClick(null, r, r);
        return shadowOf(a);
    }

    @Test
    public void artistPickerReturnsTheArtistId() {
        // Row 0 of the artist list is Band, whose _id of 42 comes back as ID.
        ShadowActivity a = pick(Alarms.REQUEST_CODE_ARTIST_PICKER, 0);
        assertEquals(Activity.RESULT_OK, a.getResultCode());
        assertEquals("42", a.getResultIntent().getStringExtra("ID"));
    }

    @Test
    public void songOfAnArtistReturnsItsPathAndUpperRowGoesBack() {
        // 17: snooze sound 1 (10) + REQUEST_CODE_MUSIC_ARTIST_PICKER; taps: artist, upper row, artist, song
        ShadowActivity a = pick(10 + Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER, 0, 0, 0, 1);
        // The song's _data path comes back as it is stored.
        assertEquals(Activity.RESULT_OK, a.getResultCode());
        assertEquals("/music/Band/song.mp3", a.getResultIntent().getStringExtra("ID"));
    }

    @Test
    public void folderPickerReturnsTheSongsFolder() {
        // The folder is the song's path without its file name: /music/Band/song.mp3 gives
        // /music/Band.
        ShadowActivity a = pick(Alarms.REQUEST_CODE_FOLDER_PICKER, 0);
        assertEquals("/music/Band", a.getResultIntent().getStringExtra("ID"));
    }
}
