/*
 * Gathers network diagnostics after a failed request: the network type and two ping reachability
 * checks. It then reports them through the manager's reporter, with the event name and the error
 * text as the event label.
 */
package com.ld.sdk.stat;

import android.content.Context;

import com.ld.sdk.common.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

class NetworkReportTask implements Runnable {
   final StatManager statManager;
   final Context ctx;
   final String error;
   final String eventName;

   NetworkReportTask(StatManager manager, Context context, String eventName, String error) {
      this.statManager = manager;
      this.ctx = context;
      this.eventName = eventName;
      this.error = error;
   }

   @Override
   public void run() {
      String nettype = NetworkUtil.getNetworkType(this.ctx);
      Map map = new HashMap();
      map.put("网络类型", nettype);
      // Each check waits on a ping process, which is why reportAsync runs this task on its own
      // thread.
      map.put("网络可用_", String.valueOf(StatManager.isHostReachable("www.baidu.com")));
      map.put("服务可用_", String.valueOf(StatManager.isHostReachable("sdkuser.ldmnq.com")));
      this.statManager.statReporter.reportEventWithParams(this.ctx, this.eventName, this.error, map);
   }
}
