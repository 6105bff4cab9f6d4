/*
 * Holds header and row styling values and applies the header to an activity's title views. apply
 * picks one of three layouts. In landscape, both title views are hidden and the window goes full
 * screen. In portrait with the image header on, the header drawable is shown instead of the text.
 * Otherwise the title text is shown on backgroundColor. The row colors are only stored and
 * returned here for other code to read.
 */
package com.cyvotia.app244832.title;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app244832.R;

public final class TitleBar {
    /**
     * -1 is opaque white as an ARGB int, and -16777216 is opaque black.
     */
    private int backgroundColor = -1;
    private int sectionHeaderBgColor = -1;
    private int headerTitleBgColor = -16777216;
    private String headerImage;
    private int rowDescColor;
    private int rowTitleColor;
    private String rowTitleCssColor;
    private boolean useImageHeader;

    public TitleBar() {
        rowDescColor = -16777216;
        rowTitleColor = -16777216;
        // The same black as rowTitleColor, written as a hex string.
        rowTitleCssColor = "#000000";
        useImageHeader = false;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor) {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final int getRowDescColor() {
        return rowDescColor;
    }

    public final void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public final int getRowTitleColor() {
        return rowTitleColor;
    }

    public final void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public final String getRowTitleCssColor() {
        return rowTitleCssColor;
    }

    public final void setRowTitleCssColor(String rowTitleCssColor) {
        this.rowTitleCssColor = rowTitleCssColor;
    }

    public final void setUseImageHeader(boolean useImageHeader) {
        this.useImageHeader = useImageHeader;
    }

    public final void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public final void apply(Activity activity, String title) {
        TextView titleText = (TextView) activity.findViewById(R.id.titletext);
        ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);
        // Orientation is read on every call, so calling apply again after a rotation picks the
        // matching layout.
        if (activity.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (useImageHeader) {
            titleText.setVisibility(View.GONE);
            titleImage.setImageResource(R.drawable.header);
            titleImage.setVisibility(View.VISIBLE);
        } else {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            // Only this branch applies backgroundColor, which is white unless set.
            titleText.setBackgroundColor(backgroundColor);
        }
    }
}
