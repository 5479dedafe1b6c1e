package jp.cytanex.SmartAlarmFree;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound-source picker of SetAlarm and SetMultiAlarms. Extra "chooseplaylist" is the request
 * code: its kind is the code less the slot (0, 10, 20, 30), or 102 for 102..132. Kinds 2-5 return
 * a playlist, artist or album id or a folder path; 6-9 and 102 return a song's file path (DATA),
 * picked from all songs (6) or from an artist (7), album (8), folder (9) or playlist (102). The
 * choice goes back as the String extra "ID" with RESULT_OK.
 */
public class ChoosePlayList extends ListActivity {

	private int kind;
	private boolean songs;
	private final List<String> names = new ArrayList<String>();
	private final List<String> values = new ArrayList<String>();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseplaylist_layout);
		final int code = getIntent().getIntExtra("chooseplaylist", 0);
		kind = code >= 100 ? Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER : code % 10;
		showSources();
	}

	/** The first list: playlists, artists, albums, folders, or every song for kind 6. */
	private void showSources() {
		songs = kind == Alarms.REQUEST_CODE_ALL_SONGS;
		switch (kind) {
		case Alarms.REQUEST_CODE_PLAYLIST_PICKER:
		case Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER:
			show(R.string.choose_playlist, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID, null, null, null);
			break;
		case Alarms.REQUEST_CODE_ARTIST_PICKER:
		case Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER:
			show(R.string.choose_artist, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists._ID, null, null, null);
			break;
		case Alarms.REQUEST_CODE_ALBUM_PICKER:
		case Alarms.REQUEST_CODE_MUSIC_ALBUM_PICKER:
			show(R.string.choose_album, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums._ID, null, null, null);
			break;
		case Alarms.REQUEST_CODE_FOLDER_PICKER:
		case Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER:
			// Folders are the distinct parent paths of the songs' files.
			show(R.string.choose_folder, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATA, null, null, null);
			break;
		default:
			show(R.string.songs, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, null, null, null);
		}
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		final String value = values.get(position);
		if (value == null) {
			showSources(); // the upper_folder row
		} else if (songs || kind <= 5) {
			setResult(RESULT_OK, new Intent().putExtra("ID", value));
			finish();
		} else {
			songs = true;
			final Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			final String title = MediaStore.Audio.Media.TITLE;
			final String data = MediaStore.Audio.Media.DATA;
			if (kind == Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER) {
				show(R.string.songs, media, title, data, MediaStore.Audio.Media.ARTIST_ID + "=?", value, null);
			} else if (kind == Alarms.REQUEST_CODE_MUSIC_ALBUM_PICKER) {
				show(R.string.songs, media, title, data, MediaStore.Audio.Media.ALBUM_ID + "=?", value, null);
			} else if (kind == Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER) {
				show(R.string.songs, media, title, data, null, null, value);
			} else {
				show(R.string.songs, MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(value)),
						MediaStore.Audio.Playlists.Members.TITLE, MediaStore.Audio.Playlists.Members.DATA, null, null, null);
			}
		}
	}

	/**
	 * Lists column name of uri, keeping column value for each row. A song list of kinds 7-9 and 102
	 * starts with the upper_folder row. folder keeps only songs directly in that folder.
	 */
	private void show(final int title, final Uri uri, final String name, final String value,
			final String selection, final String arg, final String folder) {
		setTitle(title);
		names.clear();
		values.clear();
		if (songs && kind != Alarms.REQUEST_CODE_ALL_SONGS) {
			names.add(getString(R.string.upper_folder));
			values.add(null);
		}
		final boolean folders = !songs && (kind == Alarms.REQUEST_CODE_FOLDER_PICKER
				|| kind == Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER);
		try (Cursor c = getContentResolver().query(uri, new String[] { name, value }, selection,
				arg == null ? null : new String[] { arg }, name)) {
			while (c != null && c.moveToNext()) {
				String n = c.getString(0);
				String v = c.getString(1);
				if (v == null || (folder != null && !folder.equals(parent(v)))) continue;
				if (folders) {
					n = v = parent(v);
					if (values.contains(v)) continue;
				}
				names.add(n);
				values.add(v);
			}
		} catch (Exception e) {
			SdLog.put(this, e + " NoPermission");
		}
		((TextView) findViewById(android.R.id.empty)).setText((kind == Alarms.REQUEST_CODE_PLAYLIST_PICKER
				|| kind == Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER) && !songs
				? R.string.no_playlist_error_message : R.string.no_musics_error_message);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.choose_music_list, R.id.artistname, names));
	}

	private static String parent(final String path) {
		final int slash = path.lastIndexOf('/');
		return slash > 0 ? path.substring(0, slash) : path;
	}
}
