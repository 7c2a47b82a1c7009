/*
 * Collects the entered name and card number into an AccountInfo and sends them to the account API.
 * The reply goes to a result callback that holds both this listener and the same info.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.VerifyIdCardListener;
import com.ld.sdk.account.entry.info.AccountInfo;

class VerifyClickListener implements View.OnClickListener {
    final IdCardVerifyDialog owner;
    final EditText nameInput;
    final EditText idInput;
    final Button submitButton;
    final VerifyIdCardListener listener;
    final Activity activity;

    VerifyClickListener(IdCardVerifyDialog owner, EditText nameInput, EditText idInput, Button submitButton, VerifyIdCardListener listener, Activity activity) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.idInput = idInput;
        this.submitButton = submitButton;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The in-progress label guards against sending the request twice.
        if (submitButton.getText().toString().contains("验证中")) {
            return;
        }
        AccountInfo info = new AccountInfo();
        // Inputs are sent as typed, with no trimming or empty check here.
        info.realName = nameInput.getText().toString();
        info.card = idInput.getText().toString();
        // This label stays until the result callback resets it, so taps in between return early.
        submitButton.setText("验证中..");
        AccountApiImpl.getInstance().verifyIdCard(info, new VerifyResultCallback(this, info));
    }
}
