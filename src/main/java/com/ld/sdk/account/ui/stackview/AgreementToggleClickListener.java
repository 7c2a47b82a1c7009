/*
 * Lets a tap on the agreement text flip the checkbox, which then fires AgreementCheckedListener
 * just like a direct tap.
 */
package com.ld.sdk.account.ui.stackview;

import android.view.View;

class AgreementToggleClickListener implements View.OnClickListener {
    final RegisterAccountView registerView;

    AgreementToggleClickListener(RegisterAccountView registerAccountView) {
        this.registerView = registerAccountView;
    }

    @Override
    public void onClick(View v) {
        registerView.agreementCheckBox.setChecked(!registerView.agreementCheckBox.isChecked());
    }
}
