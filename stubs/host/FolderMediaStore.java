// Stand-in for the device's media store, for the start and the tests (Robolectric has none): it
// answers audio queries with the .wav files of the folder named by the system property
// "music.dir". Every file counts as music; _id is the file's place in name order from 1, title
// its name without ".wav", _data its path, duration the length in ms from its WAV header, and
// album the folder's name.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class FolderMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_MUSIC};

    public static File[] songs() {
        String dir = System.getProperty("music.dir");
        File[] files = dir == null ? null : new File(dir).listFiles((d, name) -> name.toLowerCase().endsWith(".wav"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * The length of a PCM WAV file in ms: the size of its "data" chunk over the byte rate of its
     * "fmt " chunk.
     */
    public static long durationMs(File wav) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            long byteRate = 0;
            in.seek(12);
            while (in.getFilePointer() + 8 <= in.length()) {
                byte[] id = new byte[4];
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (chunk.equals("data") && byteRate > 0) {
                    return size * 1000 / byteRate;
                }
                in.seek(next);
            }
        }
        throw new IOException("not a PCM WAV file: " + wav);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        File[] files = songs();
        for (int i = 0; i < files.length; i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = value(columns[c], i + 1, files[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private Object value(String column, int id, File file) {
        switch (column) {
            case MediaStore.Audio.Media._ID:
                return id;
            case MediaStore.Audio.Media.TITLE:
                return file.getName().substring(0, file.getName().length() - 4);
            case MediaStore.Audio.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Audio.Media.DURATION:
                try {
                    return durationMs(file);
                } catch (IOException e) {
                    return 0;
                }
            case MediaStore.Audio.Media.ALBUM:
                return file.getParentFile().getName();
            case MediaStore.Audio.Media.IS_MUSIC:
                return 1;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
