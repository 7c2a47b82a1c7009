/*
 * Empty object passed to IReportApi.setRegister; it carries no fields.
 */
package com.ld.sdk.account.report;

public class RegInfo {
}
