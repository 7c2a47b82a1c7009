/*
 * Runs one payment as a chain of asynchronous server calls. showPay creates the order, showDialog
 * builds the dialog around ChargeView, and the page callbacks lead to pay, which picks the
 * follow-up by pay type. Every call goes through send, which hands the answer to a Reply and turns
 * a real-name answer straight into the final result. The ended flag is set only in end, so the
 * listener fires at most once and any later answer is ignored. statusTask on the main-looper
 * handler is the only repeating work, and it is removed when the QR page is left or the flow
 * finishes.
 */
package com.ld.sdk.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ld.sdk.account.ResultCode;
import com.ld.sdk.account.api.ApiClient;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.impl.WeiXinPayImpl;
import com.ld.sdk.charge.listener.PayListener;
import com.ld.sdk.charge.listener.ChargeViewListener;
import com.ld.sdk.charge.ui.ActionCallback;
import com.ld.sdk.charge.ui.ChargeBaseView;
import com.ld.sdk.charge.ui.ChargeDialog;
import com.ld.sdk.charge.ui.ChargeView;
import com.ld.sdk.charge.ui.CouponsView;
import com.ld.sdk.charge.ui.QrCodeView;
import com.ld.sdk.charge.util.PayTypeUtils;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.common.http.NetApi;
import com.ld.sdk.common.http.NetApiService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The pay dialog: creates the order on the server, hosts the pay pages (ChargeView, CouponsView,
 * QrCodeView), sends the payment and ends with PayListener.callback(code, billNo, productId,
 * orderId, msg): 0 paid, -4 real-name verification needed, -1 failed, -2 cancelled.
 */
public class PayApiImpl implements ChargeViewListener {
    /**
     * The result codes passed as the first argument of PayListener.callback.
     */
    static final int PAID = 0, FAILED = -1, CANCELLED = -2, NEED_REAL_NAME = -4;
    /** The server's answer asking for real-name verification before paying. */
    static final int CODE_REAL_NAME = 1005;
    /**
     * Milliseconds before the first order-status check after a QR code is shown, and between later
     * checks.
     */
    static final long STATUS_POLL_MS = 3000;

    private Activity activity;
    private ChargeInfo info;
    private PayListener listener;
    private NetApiService api;
    private Dialog dialog;
    private TextView titleView;
    private TextView backView;
    private FrameLayout content;
    private ChargeView chargeView;
    /**
     * The page currently in content. The back key compares it with chargeView.
     */
    private ChargeBaseView page;
    /**
     * Non-null from the moment the QR option opens the QR page until another page replaces it.
     * Status polling runs only while it is set.
     */
    private QrCodeView qrView;
    /**
     * Set when the page reports code 107 and cleared when a fresh QR code arrives, which pauses
     * polling in between.
     */
    private boolean qrExpired;
    private boolean ended;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable statusTask = new Runnable() {
        @Override
        public void run() {
            pollStatus();
        }
    };

    /**
     * The order fields go out as given on chargeInfo. The dialog opens only after the server
     * creates the order. A failure before that still ends through fail's dialog, and end copes
     * with the dialog being null.
     */
    public void showPay(Activity activity, ChargeInfo chargeInfo, PayListener listener) {
        this.activity = activity;
        this.info = chargeInfo;
        this.listener = listener;
        api = NetApi.getInstance().getApiService("login_host");
        Map<String, String> params = new HashMap<>();
        params.put("uid", info.uid);
        params.put("username", info.username);
        params.put("orderid", info.orderId);
        params.put("amount", info.amount);
        params.put("productid", info.productId);
        params.put("productname", info.productName);
        params.put("productdesc", info.productDesc);
        params.put("roleid", info.roleId);
        params.put("rolename", info.roleName);
        params.put("serverid", info.serverId);
        params.put("servername", info.serverName);
        params.put("isldcoinrecharge", info.isLdCoinRecharge);
        send(api.createOrder(body(params)), new Reply() {
            @Override
            void ok(JsonElement data) {
                // The created order, with its billNo, is kept on info. pay, checkStatus and end
                // read it later.
                info.order = new Gson().fromJson(data, ChargeInfo.Order.class);
                showDialog();
            }
        });
    }

    private void showDialog() {
        dialog = new Dialog(activity, ResourceUtils.getId(activity, "style", "kkk_gift_dialog"));
        dialog.setContentView(ResourceUtils.getId(activity, "layout", "ld_charge_pay_dialog"));
        // Not cancelable, so the system does not close it. The back key is handled by the key
        // listener below.
        dialog.setCancelable(false);
        View root = dialog.getWindow().getDecorView();
        titleView = (TextView) ResourceUtils.findView(activity, "charge_title", root);
        backView = (TextView) ResourceUtils.findView(activity, "charge_back", root);
        content = (FrameLayout) ResourceUtils.findView(activity, "charge_content", root);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(chargeView);
            }
        });
        ResourceUtils.findView(activity, "charge_close", root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Acting only on key-up keeps one press from acting twice. On a sub-page, back
                // returns to ChargeView; on ChargeView, it asks to cancel.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (page != chargeView) {
                        show(chargeView);
                    } else {
                        cancel();
                    }
                }
                // Returning true for every back event, down and up, keeps the dialog's own back
                // handling from running.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        chargeView = new ChargeView(activity, info, this);
        show(chargeView);
        dialog.show();
    }

    private void show(ChargeBaseView next) {
        // Leaving the QR page resets its layout and stops polling. With qrView cleared, a late
        // answer to its pay request is ignored by the check in pay.
        if (qrView != null && next != qrView) {
            qrView.initLayout();
            handler.removeCallbacks(statusTask);
            qrView = null;
        }
        page = next;
        content.removeAllViews();
        content.addView(next);
        titleView.setText(next.getTitle());
        // INVISIBLE rather than GONE keeps the space of the back button on the main page.
        backView.setVisibility(next == chargeView ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onItemClick(int code) {
        if (code == 106) {
            show(new CouponsView(activity, info, this, content.getWidth(), content.getHeight()));
        } else if (code == 107) {
            // The QR code expired: stop asking for its status until it is refreshed.
            qrExpired = true;
            // Removes only the queued check. A check already sent still answers, and an unpaid
            // answer queues another tick, which pollStatus skips while qrExpired holds.
            handler.removeCallbacks(statusTask);
        }
    }

    @Override
    public void onCouponsChange(ChargeInfo.Coupons coupon) {
        // The chosen coupon is pinned on ChargeView, and info.couponsId takes ChargeView's id for
        // it before the view returns.
        chargeView.setCouponForced(true, coupon);
        info.couponsId = chargeView.getCouponId();
        show(chargeView);
    }

    @Override
    public void onPayLdBit(int coins) {
        // FlyingBallService starts the coin top-up for the shortfall.
        Intent intent = new Intent("com.ld.show_user_center");
        // Limiting the broadcast to this app's package keeps other apps from receiving it.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("ldbit", coins);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onPayClick(final int payType) {
        // Only these types are saved through PayTypeUtils. Type 7 opens the QR page first, then
        // asks the server for a QR payment with type 2.
        if (payType == 1 || payType == 3 || payType == 5 || payType == 7) {
            PayTypeUtils.savePayType(activity, payType);
        }
        if (payType == 7) {
            qrView = new QrCodeView(activity);
            show(qrView);
            pay(2);
        } else {
            pay(payType);
        }
    }

    /** Sends the payment of the order with payType: 1/3 app pay, 2/4 QR code, 5 coins, 6 coupon only. */
    private void pay(final int payType) {
        // 雷币支付不支持优惠券
        info.couponsId = payType == 5 ? "0_0" : chargeView.getCouponId();
        // uid and billno identify the order made in showPay, so pay must not run before that order
        // exists.
        Map<String, String> params = new HashMap<>();
        params.put("uid", info.uid);
        params.put("billno", info.order.billNo);
        params.put("paytype", payType + "");
        params.put("couponsid", info.couponsId);
        send(api.pay(body(params)), new Reply() {
            @Override
            void ok(JsonElement data) {
                // QR types: data is the code content. Showing it restarts the status loop, with
                // the first check 3 s later.
                if (payType == 2 || payType == 4) {
                    if (qrView == null) {
                        return; // the QR page was left meanwhile
                    }
                    qrExpired = false;
                    qrView.showPayType(payType, PayApiImpl.this);
                    titleView.setText(qrView.getTitle());
                    qrView.showQrCode(data.getAsString(), null);
                    handler.removeCallbacks(statusTask);
                    handler.postDelayed(statusTask, STATUS_POLL_MS);
                } else if (payType == 1) {
                    // Type 1 hands the answer's data, as JSON text, to WeiXinPayImpl. Its success
                    // and alert callbacks end through succeed or fail.
                    new WeiXinPayImpl(new WeiXinPayImpl.PayCallback() {
                        @Override
                        public void paySuccess() {
                            succeed();
                        }

                        @Override
                        public void payAlert(String msg) {
                            fail(msg);
                        }
                    }, new WeiXinPayImpl.PayHandler() {
                        @Override
                        public void onPayEnd(Activity a) {
                            // the dialog stays open for another try after a cancel
                        }
                    }).pay(activity, data == null ? "" : data.toString());
                } else if (payType == 3) {
                    // The Alipay app can't be had here: the server's order status answers.
                    checkStatus(false);
                } else {
                    // Types 5 and 6, and any other type, count as paid as soon as the server
                    // accepts the pay request.
                    succeed();
                }
            }
        });
    }

    private void pollStatus() {
        // Checked again at each tick, because during the delay the page may have been left, the
        // code may have expired, or the flow may have ended.
        if (qrView != null && !qrExpired && !ended) {
            checkStatus(true);
        }
    }

    /** Asks whether the order is paid; when polling, an unpaid answer asks again later. */
    private void checkStatus(final boolean polling) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", info.uid);
        params.put("billno", info.order.billNo);
        send(api.payStatus(body(params)), new Reply() {
            @Override
            void ok(JsonElement data) {
                succeed();
            }

            @Override
            void no(String msg) {
                // A one-off check (type 3) treats an unpaid answer as failure. While polling, an
                // unpaid answer or a network error queues the next check instead.
                if (!polling) {
                    fail(msg);
                } else {
                    handler.postDelayed(statusTask, STATUS_POLL_MS);
                }
            }
        });
    }

    private void cancel() {
        // Cancelling needs a confirmation. Confirming ends the flow with the text shown in that
        // dialog as the message.
        final ChargeDialog d = ChargeDialog.buildCancelDialog(activity, null, null);
        d.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                end(CANCELLED, d.contentView.getText().toString());
            }
        });
        d.show();
    }

    private void succeed() {
        // Polling stops before the success dialog appears, and the listener gets PAID only when
        // the user confirms.
        handler.removeCallbacks(statusTask);
        ChargeDialog.buildSuccessDialog(activity, null, new ActionCallback() {
            @Override
            public void onConfirm() {
                end(PAID, "");
            }
        }).show();
    }

    private void fail(String msg) {
        handler.removeCallbacks(statusTask);
        // An empty server message falls back to a generic failure text, which also goes to the
        // listener.
        final String text = TextUtils.isEmpty(msg) ? "支付失败" : msg;
        ChargeDialog.buildCancelDialog(activity, text, new ActionCallback() {
            @Override
            public void onConfirm() {
                end(FAILED, text);
            }
        }).show();
    }

    private void end(int code, String msg) {
        if (ended) {
            return;
        }
        ended = true;
        if (qrView != null) {
            qrView.initLayout();
        }
        handler.removeCallbacks(statusTask);
        if (dialog != null) {
            dialog.dismiss();
        }
        // An end before the order exists, such as a failed createOrder or a real-name answer to
        // it, reports an empty bill number.
        String billNo = info.order != null && info.order.billNo != null ? info.order.billNo : "";
        listener.callback(code, billNo, info.productId, info.orderId, msg == null ? "" : msg);
    }

    private okhttp3.RequestBody body(Map<String, String> params) {
        return ApiClient.getInstance(activity).getRequestBody(params);
    }

    private void send(Call<ApiResponse<JsonElement>> call, final Reply reply) {
        call.enqueue(new Callback<ApiResponse<JsonElement>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonElement>> c, Response<ApiResponse<JsonElement>> response) {
                // A null body, as Retrofit gives for a non-2xx response, goes to no with the
                // generic exception text.
                ApiResponse<JsonElement> res = response.body();
                if (ended) {
                    return;
                }
                if (res == null) {
                    reply.no(ResultCode.Result_Desc_Exception);
                } else if (res.isSuccess()) {
                    reply.ok(res.data);
                } else if (res.code == CODE_REAL_NAME) {
                    end(NEED_REAL_NAME, res.message);
                } else {
                    reply.no(res.message);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonElement>> c, Throwable t) {
                if (!ended) {
                    reply.no(ResultCode.Result_Desc_Network);
                }
            }
        });
    }

    /**
     * A handler for each request: ok gets the data of a successful answer, and no defaults to the
     * failure dialog. checkStatus overrides no to keep polling.
     */
    abstract class Reply {
        abstract void ok(JsonElement data);

        void no(String msg) {
            fail(msg);
        }
    }
}
