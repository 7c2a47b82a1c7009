/*
 * Holds one timed request's event name, result text and start time in milliseconds.
 */
package com.ld.sdk.stat;

public class StatRequest {
   public String eventName;
   public String result;
   public long startTime;
}
