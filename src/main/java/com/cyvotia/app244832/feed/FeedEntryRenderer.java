/*
 * Supplies FeedListAdapter with everything needed for a feed entry row: the feed_entry layout, the
 * lookup of its child views into a ViewHolder, the binding of an Entity's fields onto those views,
 * and the view that takes the entry image. Row colors come from the style of the app config held
 * by SystemManager. bindEntry checks each holder field for null before it writes to it.
 */
package com.cyvotia.app244832.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.image.listener.ActivityImageCallback;
import com.cyvotia.app244832.title.AppConfig;
import com.cyvotia.app244832.ui.ViewHolder;
import com.cyvotia.app244832.util.DateFormats;
import com.cyvotia.app244832.util.StringUtils;

public final class FeedEntryRenderer extends FeedListAdapter {
    public FeedEntryRenderer(Context context, ActivityImageCallback activityImageCallback) {
        super(context, activityImageCallback);
    }

    @Override
    public View createItemView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so layout_ attributes on the row's root element are not
        // applied at this point.
        return layoutInflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public void initViewHolder(View v, ViewHolder holder) {
        holder.row = (ViewGroup) v.findViewById(R.id.list_row);
        holder.title = (TextView) v.findViewById(R.id.entryTitle);
        holder.description = (TextView) v.findViewById(R.id.entryDescription);
        holder.author = (TextView) v.findViewById(R.id.authorName);
        holder.pubDate = (TextView) v.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);

        // Colors are set once when the holder is built, and bindEntry applies the title and
        // description colors again on every bind. The publish date always uses the fixed lightgray
        // resource instead of the config style.
        holder.description.setTextColor(SystemManager.getInstance().getConfigComponent().getConfig().getStyle().getRowDescColor());
        holder.title.setTextColor(SystemManager.getInstance().getConfigComponent().getConfig().getStyle().getRowTitleColor());
        holder.pubDate.setTextColor(v.getResources().getColor(R.color.lightgray));
    }

    @Override
    public void bindEntry(ViewHolder holder, Entity entity) {

        // Each icon shows only when its source string is non-blank, and the geo icon looks at the
        // latitude string alone. GONE, unlike INVISIBLE, lets the row close up the space.
        String audioPath = entity.getPlayableAudioUrl();
        String moviePath = entity.getPlayableVideoUrl();
        String geoPointStr = entity.getGeoPointLat();

        AppConfig conf = SystemManager.getInstance().getConfigComponent().getConfig();

        if (holder.movieIcon != null) {
            if (!StringUtils.isBlankOrNull(moviePath)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (holder.audioIcon != null) {
            if (!StringUtils.isBlankOrNull(audioPath)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }

        if (holder.geoIcon != null) {
            if (!StringUtils.isBlankOrNull(geoPointStr)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        // Title and description text are set exactly as given. Setting the colors again here keeps
        // whichever holder is being bound in step with the current config.
        if (holder.title != null) {
            holder.title.setText(entity.getTitle());
            holder.title.setTextColor(conf.getStyle().getRowTitleColor());
        }

        if (holder.description != null) {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(conf.getStyle().getRowDescColor());
        }
        if (holder.author != null) {
            // The author view uses the title color, not the description color, and is hidden when
            // the name is blank.
            if (!StringUtils.isBlankOrNull(entity.getAuthorName())) {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setTextColor(conf.getStyle().getRowTitleColor());
                holder.author.setText(entity.getAuthorName());
            } else {
                holder.author.setVisibility(View.GONE); 
            }
        }
        if (holder.pubDate != null) {
            // A null publish date hides the field; otherwise the date is formatted with the shared
            // dateTimeFormat.
            if (entity.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE); 
            }
        }
        

    }

    @Override
    public ImageView findImageView(View view) {
        // Looked up on the row view on each call instead of being kept in the holder.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }
}
