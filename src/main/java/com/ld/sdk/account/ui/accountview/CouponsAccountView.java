/*
 * Shows the user's coupons in two tabs, available and expired. initView inflates the layout once
 * and wires the tabs to setData with the matching list. It also requests the coupon lists. The
 * asynchronous callback stores both lists, saves the available list under the couponSet key,
 * signals the handler to update the coupon count, and shows the available list.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.CouponsAdapter;
import com.ld.sdk.account.api.result.CouponResultInfo;
import com.ld.sdk.account.entry.account.CouponItem;
import com.ld.sdk.account.listener.CouponCallback;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.account.ui.accountview.weight.RBOnClickListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class CouponsAccountView extends BaseAccountView {

    String[] titles = {"可用", "已过期"};
    private ListView mRecyclerView;
    private CouponsAdapter mCouponsAdapter;
    private ImageView bkEmptyView;
    Context mContext;
    Handler mHandler;
    List<CouponItem> availableCouponList;
    List<CouponItem> expiredCouponList;

    public CouponsAccountView(Context context, Handler handler) {
        super(context);
        mContext = context;
        // Assigned before initView because the fetch callback posts to this handler.
        mHandler = handler;
        initView(mContext);
    }

    public void initView(Context context) {
        // Only the inflation and tab wiring are guarded; the coupon request below runs on every
        // initView call.
        if (null == mRecyclerView || null == bkEmptyView) {
            View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context, "layout", "ld_account_coupons_rv"), this);
            mRecyclerView = ResourceUtil.findView(context,"recyclerView",contentView);
            MyRadioGroup radioGroup = ResourceUtil.findView(context, "top_layout", contentView);
            radioGroup.setTitleData(titles, new RBOnClickListener() {
                @Override
                public void listener(String titleStr) {
                    if(titleStr.equals(titles[0])){
                        setData(availableCouponList);
                    }else if (titleStr.equals(titles[1])){
                        setData(expiredCouponList);
                    }
                }
            });
            bkEmptyView = ResourceUtil.findView(context,"bkEmptyView",contentView);
        }
        AccountApiImpl.getInstance().getMyCoupon(new CouponCallback() {
            @Override
            public void callback(CouponResultInfo result) {
                // A null result or a null list keeps the previous value, which is null on first
                // load, so that tab then shows the empty image.
                if (null != result &&  result.availablelist!=null){
                    availableCouponList = result.availablelist;
                    CommonUtil.saveList(mContext,availableCouponList,"couponSet");
                    // The count-update message is sent only when an available list arrived.
                    mHandler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_COUPON_NUMBER);
                }
                if (null != result && result.unavailablelist != null){
                    expiredCouponList = result.unavailablelist;
                }
                // Always shows the available list after a load, whichever tab is selected at that
                // moment.
                setData(availableCouponList);
            }
        });
    }

    /**
     * 设置适配器
     */

    final void setData(List<CouponItem> list) {
        if (null != list && list.size() > 0) {
            // The first non-empty list builds the adapter; after that only its data is replaced,
            // so tab switches reuse one adapter.
            if (null == mCouponsAdapter) {
                mCouponsAdapter = new CouponsAdapter(mContext,list);
                mRecyclerView.setAdapter(mCouponsAdapter);
            } else {
                mCouponsAdapter.updateData(list);
            }
            mRecyclerView.setVisibility(VISIBLE);
            bkEmptyView.setVisibility(GONE);
        } else {
            mRecyclerView.setVisibility(GONE);
            bkEmptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return "优惠券";
    }

    /**
     * Reset does not refetch; a new load happens only through initView.
     */
    @Override
    public void resetView() {

    }
}
