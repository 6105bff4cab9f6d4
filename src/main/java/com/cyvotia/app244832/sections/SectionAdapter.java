/*
 * List adapter showing one row per configured module, taken as a snapshot of the config's module
 * map when the adapter is built. Each row shows the module name and, when set, an icon decoded
 * from the app assets; rows are recycled through a ViewHolder kept in the view's tag. Item IDs are
 * simply positions. SectionClickListener builds its own copy of the same module values and looks
 * up clicks by position, so both must see the modules in the same order.
 */
package com.cyvotia.app244832.sections;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.title.ConfigItem;
import com.cyvotia.app244832.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List sections;
    private Activity activity;

    public SectionAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Copied into a list so rows can be fetched by index; later config changes do not appear
        // until a new adapter is made.
        sections = new ArrayList(SystemManager.getInstance().getConfigComponent().
            getConfig().getModules().values());
    }

    @Override
    public final int getCount() {
        return sections.size();
    }

    @Override
    public final Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            // A null view means there is no row to recycle, so a new row is inflated and its child
            // views are looked up once.
            view = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.sectionIcon);
            holder.name = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ConfigItem item = (ConfigItem) sections.get(position);
        holder.name.setText(item.getName());
        String iconPath;
        InputStream iconStream;
        // With no icon the image view is cleared, so a recycled row does not keep the previous
        // row's icon.
        if (item.getIcon() == null) {
            holder.icon.setImageDrawable(null);
        } else {
            // Example: an icon of news.png is read from the assets at tabbar_images/news.png.
            iconPath = (new StringBuilder()).append("tabbar_images/").append(item.getIcon()).toString();
            iconStream = null;
            try {
                iconStream = activity.getAssets().open(iconPath);
                holder.icon.setImageBitmap(BitmapFactory.decodeStream(iconStream));
            } catch (IOException ex) {
                ErrorLogger.logException(ex);
            } finally {
                // The stream is closed whether or not decoding succeeded.
                if (iconStream != null) {
                    try {
                        iconStream.close();
                    } catch (IOException ex) {
                        ErrorLogger.logException(ex);
                    }
                }
            }
        }
        view.setTag(holder);
        return view;
    }
}
