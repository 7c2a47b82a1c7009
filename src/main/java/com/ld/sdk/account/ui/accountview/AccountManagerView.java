/*
 * Builds the account-management page by inflating a layout into itself, wiring four rows to one
 * caller-supplied click listener, and filling the phone and real-name indicators from the current
 * session. initView runs once from the constructor and ends with initData. resetView calls
 * initData again, so the phone label, that row's tag and the red dot follow the latest session
 * state.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.AccountManager;

/**
 * 账号管理界面
 */

public class AccountManagerView extends BaseAccountView {

    private TextView bind_phone_tv,phone_number_tv;
    private View bind_phone_code_layout;
    private TextView not_verify_realname_dot;

    /**
     * super(context) already runs the base class's title-bar setup, which calls getTitle(); this
     * works here because getTitle returns a constant and reads no field.
     */
    public AccountManagerView(Context context, View.OnClickListener onClickListener) {
        super(context);
        initView(context, onClickListener);
    }

    @Override
    public String getTitle() {
        return "账号管理";
    }

    @Override
    public void resetView() {
        initData();
    }

    public void initView(Context context, View.OnClickListener onClickListener) {

        // Inflating with this as the root appends the layout below any title bar the base
        // constructor added.
        View contentView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_manager_layout", "layout", context.getPackageName()), this);

        View verify_id_card_layout = contentView.findViewById(getResources().getIdentifier("verify_id_card_layout", "id", context.getPackageName()));
        // Each clickable row carries an Integer tag, and the shared listener receives the clicked
        // view, so the tag is the row-specific data it can read.
        verify_id_card_layout.setTag(9000);
        verify_id_card_layout.setOnClickListener(onClickListener);

        bind_phone_code_layout = contentView.findViewById(getResources().getIdentifier("bind_phone_code_layout", "id", context.getPackageName()));
        bind_phone_code_layout.setOnClickListener(onClickListener);

        View update_password_layout = contentView.findViewById(getResources().getIdentifier("update_password_layout", "id", context.getPackageName()));
        update_password_layout.setTag(12000);
        update_password_layout.setOnClickListener(onClickListener);

        View quit_login = contentView.findViewById(getResources().getIdentifier("quit_login", "id", context.getPackageName()));
        quit_login.setTag(8000);
        quit_login.setOnClickListener(onClickListener);

        bind_phone_tv=ResourceUtil.findView(context,"bind_phone_tv",contentView);
        phone_number_tv=ResourceUtil.findView(context,"phone_number_tv",contentView);
        not_verify_realname_dot = ResourceUtil.findView(context, "not_verify_realname_dot", contentView);
        TextView versionTxt= ResourceUtil.findView(context,"version_text",contentView);
        versionTxt.setText("当前版本: V2.4.1");
        initData();
    }

    private void initData(){
        Session session = AccountManager.getInstance().getCurSession();
        // Any non-null mobile, even an empty one, counts as bound and shows the rebind label; only
        // null shows the bind label with an empty number.
        if(session.mobile!=null){
            phone_number_tv.setText(session.mobile);
            bind_phone_tv.setText("换绑手机");
        }else{
            phone_number_tv.setText("");
            bind_phone_tv.setText("绑定手机");
        }
        // This tag is set here rather than in initView, so every reset applies it again along with
        // the refreshed label.
        bind_phone_code_layout.setTag(3000);
        if(AccountManager.getInstance().hasNoRealName()){
            not_verify_realname_dot.setVisibility(VISIBLE);
        }else{
            not_verify_realname_dot.setVisibility(GONE);
        }
    }

}
