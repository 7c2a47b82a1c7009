/*
 * Lazily created singleton that forwards init, registration and resume and pause events to an
 * IReportApi. Each call is silently skipped while that API is null.
 */
package com.ld.sdk;

import android.content.Context;

import com.ld.sdk.account.report.IReportApi;
import com.ld.sdk.account.report.InitInfo;
import com.ld.sdk.account.report.RegInfo;

public class ReportManager {
    private static ReportManager instance;
    private IReportApi reportApi = null;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static ReportManager getInstance(){
        if(instance == null){
            instance = new ReportManager();
        }
        return instance;
    }

    public boolean initReport(Context context, InitInfo initInfo){
        if(reportApi != null){
            reportApi.init(context,initInfo);
        }
        // Returns true when no report API is set and nothing was initialised, and false after
        // forwarding init to it.
        return reportApi == null;
    }

    public void setRegisterInfo(RegInfo registerInfo){
        if(reportApi != null){
            reportApi.setRegister(registerInfo);
        }
    }

    public void resumeReport(Context context) {
        if(reportApi != null){
            reportApi.onResume(context);
        }
    }

    public void pauseReport(Context context) {
        if(reportApi != null){
            reportApi.onPause(context);
        }
    }
}
