/*
 * Click handler for the section list. It closes the sliding drawer if the screen has one,
 * refreshes the ad view when one is given, and opens the clicked module through the activity
 * navigator with a view ID chosen from the module's type. Positions index its own snapshot of the
 * config modules, made the same way as SectionAdapter's.
 */
package com.cyvotia.app244832.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.ViewFlipperController;
import com.cyvotia.app244832.activity.BaseActivity;
import com.cyvotia.app244832.title.ConfigItem;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

    protected Activity activity;
    private List sections;
    private View adView;

    public SectionClickListener(Activity activity, View adView) {
        this.activity = activity;
        sections = new ArrayList(SystemManager.getInstance().getConfigComponent().
            getConfig().getModules().values());
        this.adView = adView;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slider != null) {
            slider.close();
        }
        if (adView != null) {
            SystemManager.getInstance().getAdManager().setupAdView(adView,
                SystemManager.getInstance().getConfigComponent().getConfig().getAdType());
        }
        openSection((ConfigItem) sections.get(position), position);
    }

    /**
     * Subclasses can override this to change how a section opens; the default needs the activity
     * to be a BaseActivity, as the cast fails otherwise.
     */
    protected void openSection(ConfigItem section, int position) {
        int viewId = ViewFlipperController.getViewId(section.getType());
        SystemManager.getInstance().getActivityNavigator().open((BaseActivity) activity,
            section.getUrl(), section.getName(), viewId);
    }
}
