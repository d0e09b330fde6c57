/*
 * Binds each SongData in the given list to a playlist_item row. The holder caches the row's views
 * once, and each bind writes the title, path, index, formatted duration and album, then asks
 * Universal Image Loader to fill the art image from the MediaStore album-art URI for that song id.
 * The list is held by reference, so the row count follows it.
 */
package com.norravio.musicplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norravio.musicplayer.R;
import com.norravio.musicplayer.model.SongData;
import com.norravio.musicplayer.utils.Utilities;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.MyViewHolder> {
    private Context mContext;
    private List<SongData> songsList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView songTitle, songPath, songIndex, duration, album;
        public ImageView song_image, imagemore;
        public Button img1;
        public ImageButton img2;
        public Button img3;

        public MyViewHolder(View view) {
            super(view);
            songTitle = view.findViewById(R.id.songTitle);
            songPath = view.findViewById(R.id.songPath);
            songIndex = view.findViewById(R.id.songIndex);
            duration = view.findViewById(R.id.duration);
            album = view.findViewById(R.id.album);
            song_image = view.findViewById(R.id.song_image);
            imagemore = view.findViewById(R.id.img_moreicon);
        }
    }


    public PlayListAdapter(List<SongData> songsList, Context context) {
        this.songsList = songsList;
        mContext = context;

        // Built once and shared by all rows. The default album art covers loading, empty and
        // failed images, results are cached in memory and on disk, and RGB_565 uses 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art) // resource or drawable
                .showImageForEmptyUri(R.drawable.bg_default_album_art) // resource or drawable
                .showImageOnFail(R.drawable.bg_default_album_art) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playlist_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position is between 0 and getItemCount() - 1, so it indexes songsList directly.
        SongData song = songsList.get(position);
        holder.songTitle.setText(song.getSongTitle());
        holder.songPath.setText(song.getSongPath());
        holder.songIndex.setText(song.getSongIndex());
        holder.duration.setText(Utilities.getInstance().milliSecondsToTimer(song.getDuration()));
        holder.album.setText(song.getAlbum());
        String contentURI = "content://media/external/audio/media/" + song.getId() + "/albumart";
        imageLoader.displayImage(contentURI, holder.song_image, options);
    }

    @Override
    public int getItemCount() {
        // Changes to the shared list show only after the owner calls one of the adapter's notify
        // methods.
        return songsList.size();
    }
}
