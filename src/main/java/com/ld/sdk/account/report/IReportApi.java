/*
 * Implementations are told of init, a register, and each activity resume and pause.
 */
package com.ld.sdk.account.report;

import android.content.Context;

/**
 * An install/register/activity reporting channel.
 */
public interface IReportApi {
    /**
     * InitInfo here resolves to this package's channel holder, not the account InitInfo.
     */
    void init(Context context, InitInfo initInfo);

    void setRegister(RegInfo regInfo);

    void onResume(Context context);

    void onPause(Context context);
}
