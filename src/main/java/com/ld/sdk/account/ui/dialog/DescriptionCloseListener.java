/*
 * Click handler that dismisses the LdBitDescriptionDialog it was built with; that dialog attaches
 * it to its close image.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;

class DescriptionCloseListener implements View.OnClickListener {
    final LdBitDescriptionDialog dialog;

    DescriptionCloseListener(LdBitDescriptionDialog descriptionDialog) {
        this.dialog = descriptionDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
