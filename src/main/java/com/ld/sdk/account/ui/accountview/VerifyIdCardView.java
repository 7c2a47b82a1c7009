/*
 * Shows the real-name verification form, either read-only or as an entry form, depending on the
 * current session. When the session holds a non-empty real name, initView masks the name and ID
 * number and hides the submit button. When a session exists without a real name, the button
 * submits both fields to verifyIdCard; on success the view rebuilds itself through initView so the
 * masked state appears, and the caller's listener receives a tagged View. With no session at all
 * only a toast is shown.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.util.LdToastUitl;

import java.net.URLDecoder;

public class VerifyIdCardView extends BaseAccountView {
    EditText verify_name, verify_id_card;
    /**
     * May be null; it is only called after a successful verification.
     */
    View.OnClickListener clickListener;


    public VerifyIdCardView(final Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        initView(context);
    }

    public void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                getResources().getIdentifier("ld_account_verify_id_card", "layout", context.getPackageName()),
                VerifyIdCardView.this);
        verify_name = view.findViewById(getResources().getIdentifier("verify_name", "id", context.getPackageName()));
        verify_id_card = view.findViewById(getResources().getIdentifier("verify_id_card", "id", context.getPackageName()));
        final Button button = view.findViewById(getResources().getIdentifier("submit_verify_btn", "id", context.getPackageName()));
        Session session = AccountManager.getInstance().getCurSession();
        String realName;
        // The name is URL-decoded before masking. For a two-character name only the first
        // character stays visible; for an 18-character ID number positions 3 to 13 become 11
        // stars, keeping the first three and last four characters.
        if (session != null && session.realName != null && !session.realName.equals("")) {
            realName = URLDecoder.decode(session.realName);
            replaceSymbol(verify_name, realName, 1, realName.length());
            replaceSymbol(verify_id_card, session.cardId, 3, session.cardId.length() - 4);
            button.setVisibility(GONE);
        } else {
            if (session != null) {
                button.setVisibility(VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button label acts as an in-flight flag, so taps while a request is
                        // pending are ignored.
                        if (((Button) v).getText().toString().contains("验证中")) {
                            return;
                        }
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.realName = verify_name.getText().toString();
                        accountInfo.card = verify_id_card.getText().toString();
                        button.setText("验证中...");
                        AccountApiImpl.getInstance().verifyIdCard(accountInfo, new RequestListener() {
                            @Override
                            public void callback(int retcode, String msg) {
                                // The label is restored before the result is checked, so a failed
                                // attempt can be submitted again.
                                button.setText("确定");
                                // Success here is return code 1; any other code only shows the
                                // server message.
                                if (retcode == 1) {
                                    // Drops the old form (the title bar stays) and inflates the
                                    // layout again, so the masked read-only state is shown from
                                    // the updated session.
                                    removeViews(1, getChildCount() - 1);
                                    initView(context);
                                    LdToastUitl.ToastMessage(context, "实名认证成功");
                                    if (clickListener != null) {
                                        View v1 = new View(context);
                                        // Tag 55555 tells the listener that verification
                                        // succeeded.
                                        v1.setTag(55555);
                                        clickListener.onClick(v1);
                                    }
                                } else {
                                    LdToastUitl.ToastMessage(context, msg);
                                }
                            }
                        });

                    }
                });
            } else {
                LdToastUitl.ToastMessage(context, "登录信息异常");
            }
        }

    }

    /**
     * Builds end minus begin stars and puts them in place of the text between begin and end.
     * String.replace swaps every occurrence of that substring, not just the one at begin. Any
     * exception, such as a null value or a range past the string's end, leaves the value shown
     * unmasked.
     */
    private void replaceSymbol(EditText et, String data, int begin, int end) {
        try {

            StringBuilder builder = new StringBuilder();
            for (int i = begin; i < end; i++) {
                builder.append("*");
            }
            et.setText(data.replace(data.substring(begin, end), builder.toString()));
            et.setTextColor(Color.parseColor("#a2a2a2"));
            et.setCursorVisible(false);
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
        } catch (Exception e) {
            et.setText(data);
        }
    }


    @Override
    public void resetView() {

    }

    @Override
    public String getTitle() {
        return "实名认证";
    }
}
