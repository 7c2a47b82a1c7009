/*
 * Wraps an optional analytics library that is reached only by reflection. The constructor looks up
 * each static method once; a method that is not found stays null, and calls through it are
 * skipped. init configures the library, and recordChannel builds the channel map attached to plain
 * events. Both report methods send events with a count of 1.
 */
package com.ld.sdk.stat;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class StatReporter {
   /**
    * Holds one channel entry filled by recordChannel; it stays empty if recordChannel is never
    * called or fails.
    */
   private Map<String, String> channelParams;
   private Method enableDeviceMacMethod;
   private Method onEventMethod;
   private Method setAppChannelMethod;
   private Method setAppKeyMethod;
   private Method setAppVersionNameMethod;
   private Method setOnMethod;

   public StatReporter() {
      this.setAppKeyMethod = findMethod("setAppKey", new Class[]{String.class});
      this.setOnMethod = findMethod("setOn", new Class[]{Context.class, Integer.TYPE});
      this.enableDeviceMacMethod = findMethod("enableDeviceMac", new Class[]{Context.class, Boolean.TYPE});
      this.setAppChannelMethod = findMethod("setAppChannel", new Class[]{Context.class, String.class, Boolean.TYPE});
      this.setAppVersionNameMethod = findMethod("setAppVersionName", new Class[]{Context.class, String.class});
      this.onEventMethod = findMethod("onEvent", new Class[]{Context.class, String.class, String.class, Integer.TYPE, Map.class});
      this.channelParams = new HashMap();
   }

   // The stat library is optional, so its methods are looked up by reflection
   private static Method findMethod(String name, Class[] param) {
      Method method = null;

      // Returns null, after printing the stack trace, when the class or method cannot be found.
      try {
         Class serviceClass = Class.forName("com.baidu.mobstat.StatService");
         method = serviceClass.getDeclaredMethod(name, param);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return method;
   }

   /**
    * Each setter runs only if it was found; all of them share one try, so the first exception
    * skips the setters after it.
    */
   public void init(Context context, String chanel) {
      try {
         if(this.setAppKeyMethod != null) {
            this.setAppKeyMethod.invoke(null, new Object[]{"YOUR_STAT_APP_KEY"});
         }

         if(this.setOnMethod != null) {
            this.setOnMethod.invoke(null, new Object[]{context, Integer.valueOf(16)});
         }

         if(this.enableDeviceMacMethod != null) {
            this.enableDeviceMacMethod.invoke(null, new Object[]{context, Boolean.valueOf(true)});
         }

         if(this.setAppChannelMethod != null) {
            this.setAppChannelMethod.invoke(null, new Object[]{context, chanel, Boolean.valueOf(true)});
         }

         if(this.setAppVersionNameMethod != null) {
            this.setAppVersionNameMethod.invoke(null, new Object[]{context, "2.4.1"});
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void recordChannel(Context context, String channel) {
      try {
         // The label resource id is kept as text so it can be compared with "0" and then parsed
         // back for the lookup.
         String label = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes + "";
         // A label given as plain text gives labelRes 0: there is no label resource, so the channel
         // is recorded.
         label = label.equals("0") ? "" : context.getResources().getString(Integer.parseInt(label));
         // An empty label falls back to the channel passed in.
         if(label != null && !label.equals("")) {
            this.channelParams.put("渠道", label);
         } else {
            this.channelParams.put("渠道", channel);
         }
      } catch (Exception e) {
         // A failed lookup of package info or the label resource leaves the map without a channel
         // entry.
         e.printStackTrace();
      }

   }

   /**
    * Sends one event with a count of 1, using the stored channel map as its attributes.
    */
   public void reportEvent(Context context, String id, String label) {
      try {
         if(this.onEventMethod != null) {
            this.onEventMethod.invoke(null, new Object[]{context, id, label, Integer.valueOf(1), this.channelParams});
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same as reportEvent, but the caller's map replaces the channel map, so no channel entry is
    * sent unless the map holds one.
    */
   public void reportEventWithParams(Context context, String id, String label, Map map) {
      try {
         if(this.onEventMethod != null) {
            this.onEventMethod.invoke(null, new Object[]{context, id, label, Integer.valueOf(1), map});
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
