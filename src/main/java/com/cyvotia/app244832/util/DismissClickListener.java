/*
 * Dialog button listener whose click only dismisses the dialog; its callback field is never read.
 */
package com.cyvotia.app244832.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private DismissCallback listener = null;
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
