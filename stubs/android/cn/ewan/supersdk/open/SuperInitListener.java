/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 */
package cn.ewan.supersdk.open;

public interface SuperInitListener {
    void onSuccess();
    void onFail(String msg);
}
