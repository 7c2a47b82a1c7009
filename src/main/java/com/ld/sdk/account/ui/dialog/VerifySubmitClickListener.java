/*
 * Submits the identity dialog's name and card number for verification, reading the clicked
 * button's label to skip taps while a request is pending. The reply goes to a callback that resets
 * the label.
 */
package com.ld.sdk.account.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;

class VerifySubmitClickListener implements View.OnClickListener {
    final IdCardDialog owner;
    final EditText nameInput;
    final EditText idInput;
    final Button submitButton;

    VerifySubmitClickListener(IdCardDialog owner, EditText nameInput, EditText idInput, Button submitButton) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.idInput = idInput;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View view) {
        // The view passed in is the submit button, the only view this listener is attached to in
        // the dialog.
        if (((Button) view).getText().toString().contains("验证中")) {
            return;
        }
        AccountInfo info = new AccountInfo();
        info.realName = nameInput.getText().toString();
        info.card = idInput.getText().toString();
        submitButton.setText("验证中...");
        AccountApiImpl.getInstance().verifyIdCard(info, new VerifyCallback(this));
    }
}
