/*
 * Static helper that builds a SectionAdapter for an activity's section list view and wires in the
 * click listener. getSection reads from the most recently attached adapter, so attach must run
 * first, and a later attach from another activity replaces the adapter it uses.
 */
package com.cyvotia.app244832.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.title.ConfigItem;

public final class SectionList {
    private static SectionAdapter sectionAdapter;

    public static final void attach(Activity activity, SectionClickListener listener) {
        ListView sectionList = (ListView) activity.findViewById(R.id.section_list);
        sectionAdapter = new SectionAdapter(activity);
        sectionList.setAdapter(sectionAdapter);
        sectionList.setOnItemClickListener(listener);
    }

    public static final ConfigItem getSection(int position) {
        return (ConfigItem) sectionAdapter.getItem(position);
    }
}
