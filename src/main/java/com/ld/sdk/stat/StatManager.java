/*
 * Keeps one shared stats manager that times requests and reports their outcome. beginRequest
 * stores a StatRequest under a new id. endRequest removes it, adds a success or failure suffix,
 * and reports the result and a network-quality bucket based on elapsed time. On error it also
 * starts a thread that reports network diagnostics. Nothing is reported until init has run with
 * true, but beginRequest records requests either way.
 */
package com.ld.sdk.stat;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StatManager {
   private static StatManager instance;
   private boolean initialized;
   /**
    * Requests waiting for endRequest, keyed by the id that beginRequest returned; an entry stays
    * here until endRequest runs for its id after init.
    */
   private Map<Integer, StatRequest> pendingRequests;
   private int requestCounter;
   StatReporter statReporter;

   public StatManager() {
      this.statReporter = new StatReporter();
      // Starts at -1 so the first id handed out is 0.
      this.requestCounter = -1;
      this.pendingRequests = new HashMap();
   }

   public static synchronized StatManager getInstance() {
      if(instance == null) {
         instance = new StatManager();
      }

      return instance;
   }

   public void init(Context context, String channel, boolean init) {
      // Only the first call with init true does anything, so the reporter is set up once, with
      // that call's channel; later calls are ignored.
      if(init && !this.initialized) {
         this.initialized = init;
         this.statReporter.init(context, channel);
         this.statReporter.recordChannel(context, channel);
      }

   }

   public int beginRequest(String eventName, String result) {
      StatRequest request = new StatRequest();
      request.eventName = eventName;
      request.result = result;
      request.startTime = System.currentTimeMillis();
      // Ids run 0, 1, 2, … in call order and are never reused.
      ++this.requestCounter;
      this.pendingRequests.put(Integer.valueOf(this.requestCounter), request);
      return this.requestCounter;
   }

   public void endRequest(Context context, int requestId, String error) {
      // Before init the request stays in the map and nothing is reported.
      if(this.initialized) {
         StatRequest request = this.pendingRequests.get(Integer.valueOf(requestId));
         // An unknown id, or one already ended, is ignored, so ending a request twice reports it
         // once.
         if(request != null) {
            this.pendingRequests.remove(Integer.valueOf(requestId));
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(request.result);
            // Any non-null error, even an empty one, counts as failure and also starts the
            // diagnostics thread below.
            if(error == null) {
               sBuilder.append("成功");
            } else {
               sBuilder.append("失败");
            }

            request.result = sBuilder.toString();
            this.statReporter.reportEvent(context, request.eventName, request.result);
            this.statReporter.reportEvent(context, "net_status", "网络" + this.networkQuality(request.startTime, request.eventName));
            if(error != null) {
               this.reportAsync(context, request.eventName, error);
            }
         }

      }
   }

   // Rates the network by how long the request took; third-party logins always count as good
   private String networkQuality(long startTime, String eventName) {
      if(eventName.equals("qq_login") || eventName.equals("wechat_login")) {
         return "较好";
      }
      long elapsed = System.currentTimeMillis() - startTime;
      // For example, 2500 ms falls in the first bucket, 4000 in the second and 8000 in the third;
      // 12000 ms, or a negative value after a clock change, falls in the last.
      return elapsed >= 0L && elapsed < 3000L?"较好":(elapsed >= 3000L && elapsed < 6000L?"一般":(elapsed >= 6000L && elapsed < 10000L?"较差":"很差"));
   }

   private void reportAsync(Context context, String eventName, String error) {
      (new Thread(new NetworkReportTask(this, context, eventName, error))).start();
   }

   public void reportPage(Context context, String pageName) {
      if(this.initialized) {
         this.statReporter.reportEvent(context, "report_page", pageName);
      }
   }

   /**
    * Returns true only when ping exits with 0; a null or empty host falls back to a fixed IP
    * address.
    */
   public static boolean isHostReachable(String host) {
      if(host == null || host.length() <= 0) {
         host = "223.5.5.5";
      }

      Runtime runtime = Runtime.getRuntime();
      Process process = null;

      try {
         int value;
         try {
            // Sends three packets with a three-second deadline, so the call waits about that long.
            process = runtime.exec("ping -c 3 -w 3 " + host);
            value = process.waitFor();
         } catch (IOException | InterruptedException e) {
            // Failing to start the process, or being interrupted while waiting, is reported as
            // unreachable.
            e.printStackTrace();
            return false;
         }
         boolean result;
         if(value == 0) {
            result = true;
         } else {
            result = false;
         }

         return result;
      } finally {
         // Runs on every path, including the early return from the catch.
         if(process != null) {
            process.destroy();
         }

         runtime.gc();
      }
   }
}
