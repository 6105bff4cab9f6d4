/*
 * Shows a modal error dialog with an OK button that only dismisses it.
 */
package com.cyvotia.app244832.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.exception.ErrorLogger;

public final class ErrorDialogs {

   
    public static final void showError(Context context, CharSequence message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // setCancelable(false) means the dialog cannot be closed with back; only OK dismisses
            // it.
            builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false)
                    .setPositiveButton("OK", new DismissClickListener());
            AlertDialog alert = builder.create();
            alert.show();
        }catch(Exception e){
            ErrorLogger.logException(e);
        }
    }
    
}
