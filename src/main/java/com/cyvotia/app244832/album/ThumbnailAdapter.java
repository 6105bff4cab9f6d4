package com.cyvotia.app244832.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.album.callback.ContextMessageCallback;
import com.cyvotia.app244832.feed.FeedListAdapter;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.ui.ViewHolder;

/**
 * Adapter of the album grid: one cell per entry showing only its image, which FeedListAdapter
 * loads from the entry's thumbnail or image url.
 */
public final class ThumbnailAdapter extends FeedListAdapter {
    public ThumbnailAdapter(Context context, ContextMessageCallback callback) {
        super(context, callback);
    }

    @Override
    public View createItemView(LayoutInflater layoutInflater) {
        // Inflated without a parent, so the root's layout_ attributes in album_item are not
        // applied and the grid sizes the cell.
        return layoutInflater.inflate(R.layout.album_item, null);
    }

    /**
     * A cell has no views besides the image, which FeedListAdapter sets on the holder itself.
     */
    @Override
    public void initViewHolder(View v, ViewHolder holder) {
    }

    /**
     * Nothing but the image is shown, and FeedListAdapter binds that after this call.
     */
    @Override
    public void bindEntry(ViewHolder holder, Entity entity) {
    }

    @Override
    public ImageView findImageView(View view) {
        // Returns null if album_item has no album_image view.
        return (ImageView) view.findViewById(R.id.album_image);
    }
}
