/*
 * Shows the current account's gift packages in a list inside the floating user-center panel, with
 * a button per package to claim it or copy its code. Building the view inflates the layout, asks
 * AccountApiImpl for the package list and, when the list arrives, caches it, notifies the panel's
 * Handler and installs GiftBagAdapter. Each row's button is chosen from AccountApiImpl's record of
 * claimed packages and the remaining stock. Claiming goes through receiveGift, which may branch
 * into phone verification; both paths record the gift code through addReceivePackage and then
 * refresh the adapter, so the row is rebound as a copy button.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.UserCenterPopupWindow;
import com.ld.sdk.LdUserInfo;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.GiftConfirmCallback;
import com.ld.sdk.account.api.result.PackageResultInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.PackageCallback;
import com.ld.sdk.account.listener.ReceiveGiftCallback;
import com.ld.sdk.account.ui.dialog.GiftTipsDialog;
import com.ld.sdk.account.ui.dialog.GiftVerifyPhoneDialog;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GiftBagAccountView extends BaseAccountView {
    /**
     * Host activity, used for inflation, toasts and dialogs throughout, including from the inner
     * adapter.
     */
    Activity mContext;
    ListView recyclerView;
    /**
     * Image shown only when the package request returns null or an empty list.
     */
    ImageView bkEmptyView;

    /**
     * Stays null until a non-empty list arrives, and the claim callbacks call notifyDataSetChanged
     * on it.
     */
    GiftBagAdapter mGiftBagAdapter;

    /**
     * The Handler is not stored; it is only passed on to setGiftBagView for the gift-count update
     * message.
     */
    public GiftBagAccountView(Activity context, Handler loginHandler) {
        super(context);
        initView(context, loginHandler);
    }

    private void initView(Activity context, Handler handler) {
        mContext = context;

        // Layout and view ids are looked up by name in the host package, and the layout is
        // attached to this view as its content.
        View rootView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_giftbag", "layout", context.getPackageName()), this);
        bkEmptyView = rootView.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
        recyclerView = rootView.findViewById(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
        setGiftBagView(handler);

        // Reports a page view to statistics each time this view is built.
        StatManager.getInstance().reportPage(context, "悬浮窗-礼包页面");
    }

    private void setGiftBagView(Handler mHandler) {
        // The list, empty view and handler are all updated inside the callback, so nothing in the
        // list exists until it fires.
        AccountApiImpl.getInstance().getPackageData(new PackageCallback() {
            @Override
            public void callback(List<PackageResultInfo.DataBean.ReceivedlistBean> packageList) {
                if (packageList != null && packageList.size() != 0) {
                    // The non-empty list is saved under the key "giftSet" before the adapter is
                    // built.
                    CommonUtil.saveList(mContext, packageList, "giftSet");
                    bkEmptyView.setVisibility(INVISIBLE);
                    // Tells the panel to refresh its gift-count display; this is only sent for a
                    // non-empty list.
                    mHandler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_GIFT_NUMBER);
                    mGiftBagAdapter = new GiftBagAdapter(GiftBagAccountView.this, packageList);
                    recyclerView.setAdapter(mGiftBagAdapter);
                } else {
                    bkEmptyView.setVisibility(VISIBLE);
                }


            }
        });

    }

    /**
     * Returns the launcher icon of the given installed package, or null when the lookup throws,
     * for example when the package is not installed.
     */
    static Drawable getAppIcon(Context mContext, String packageName) {
        try {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public String getTitle() {
        // Title shown for this page in the panel.
        return "礼包";
    }

    @Override
    public void resetView() {
    }

    /**
     * Binds each received package to a row; the row's button is either a claim button, a copy
     * button or a disabled sold-out label.
     */
    class GiftBagAdapter extends BaseAdapter {

        private List<PackageResultInfo.DataBean.ReceivedlistBean> itemList;
        /**
         * Fallback row icon, loaded once in the constructor from the host app's own package.
         */
        private Drawable appIconDrawable;

        @Override
        public int getCount() {
            // A null list is treated as empty so the ListView shows no rows.
            if (itemList != null) {
                return itemList.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int i) {
            return itemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids; the position is used instead.
            return i;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Standard view recycling: a new row is inflated only when no old row is offered, and
            // its ViewHolder travels in the tag.
            if (itemView == null) {
                itemView = LayoutInflater.from(mContext).inflate(ResourceUtil.getIdentifier(mContext, "layout", "ld_account_giftbag_item"), null);
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            //  最后一条底部间距为30；
            itemView.setPadding(0, 0, 0, (position == itemList.size() - 1) ? CommonUtil.dip2px(mContext, 30.0F) : 0);
            if (itemList != null && position < itemList.size()) {
                try {
                    final PackageResultInfo.DataBean.ReceivedlistBean itemData = itemList.get(position);
                    // A package with a thumbnail URL loads it asynchronously; otherwise the host
                    // app's icon is shown.
                    if (itemData.packageSltUrl != null) {
                        ImageLoader.getInstance().displayImage(itemData.packageSltUrl, holder.iconView);
                    } else {
                        holder.iconView.setImageDrawable(appIconDrawable);
                    }
                    holder.nameView.setText(itemData.packageName);
                    holder.numberView.setText("兑换期限: " + itemData.packageDesc);

                    String content = itemData.packageContent;
                    if (content != null) {
                        // For example "ABC" becomes "ABC\r\n", while "ABC\r\n" is left as it is.
                        content = content.endsWith("\r\n") ? content : content + "\r\n";//确保礼包内容以换行结尾
                        holder.package_content.setText("礼包内容：" + content);
                    } else {
                        holder.package_content.setText("礼包内容：");
                    }
                    holder.package_receive_mode.setText("领取方式：" + itemData.packageFunction);
                    //设置文字颜色
                    setSearchResultTextColor(holder.package_content);
                    setSearchResultTextColor(holder.package_receive_mode);

                    // Recycled rows may still be disabled from a sold-out package, so every bind
                    // re-enables the button first.
                    holder.copyView.setEnabled(true);
                    //已领取
                    if (AccountApiImpl.getInstance().isReceivePackage(itemData.id)) {
                        setOnClickListener(holder, "复制", itemData);
                    } else if (itemData.unusedAmount == 0) {
                        //已领完
                        holder.copyView.setEnabled(false);
                        holder.copyView.setText("已领完");
                    } else {
                        //未领取
                        setOnClickListener(holder, "领取", itemData);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return itemView;
        }

        /**
         * Styles the button and attaches its click action: "领取" starts a claim, while any other
         * text makes it a copy button.
         */
        private void setOnClickListener(final ViewHolder holder, String text, final PackageResultInfo.DataBean.ReceivedlistBean itemData) {
            try {
                holder.copyView.setText(text);
                if (text.equals("领取")) {
                    holder.copyView.setBackgroundResource(ResourceUtil.getIdentifier(mContext, "drawable", "ld_button_yellow_corners_bg"));
                    holder.copyView.setTextColor(Color.parseColor("#000000"));
                    Session session = AccountManager.getInstance().getCurSession();
                    // Without a session id, the button is styled as "领取" and any click listener
                    // from an earlier item is dropped.
                    if (session.sessionId == null || session.sessionId.equals("")) {
                        holder.copyView.setOnClickListener(null);
                        return;
                    }
                    // The listener captures this row's holder and item, so it is replaced on every
                    // bind to avoid claiming a package from a recycled row.
                    holder.copyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            receiveGift(itemData, holder.copyView);
                        }
                    });
                } else {
                    //  点击复制
                    holder.copyView.setBackgroundResource(ResourceUtil.getIdentifier(mContext, "drawable", "ld_button_yellow_no_solid_bg"));
                    holder.copyView.setTextColor(Color.parseColor("#FFD521"));
                    holder.copyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //复制到剪切板
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (null != clipboard) {
                                // The code is looked up by the package id turned into a string,
                                // with no label on the clip.
                                clipboard.setPrimaryClip(ClipData.newPlainText(null, AccountApiImpl.getInstance().querGiftCode(itemData.id + "")));
                                LdToastUitl.ToastMessage(getContext(), "已复制到剪贴板");
                            } else {
                                LdToastUitl.ToastMessage(getContext(), "复制失败");
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to it show after
         * notifyDataSetChanged.
         */
        public GiftBagAdapter(GiftBagAccountView context, List itemData) {
            this.itemList = itemData;
            appIconDrawable = getAppIcon(context.getContext(), context.getContext().getPackageName());
        }

        /**
         * Holds the six row views so getView does not search the row each time it is rebound.
         */
        public class ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView numberView;
            public Button copyView;
            public TextView package_content;
            public TextView package_receive_mode;

            public ViewHolder(View itemView) {
                iconView = ResourceUtil.findView(mContext, "iconView", itemView);
                nameView = ResourceUtil.findView(mContext, "nameView", itemView);
                numberView = ResourceUtil.findView(mContext, "numberView", itemView);
                copyView = ResourceUtil.findView(mContext, "copyView", itemView);
                package_content = ResourceUtil.findView(mContext, "package_content", itemView);
                package_receive_mode = ResourceUtil.findView(mContext, "package_receive_mode", itemView);
            }

        }

    }


    /**
     * Shows "领取中..." while the request runs and puts "领取" back when the callback returns, whatever
     * the result.
     */
    final void receiveGift(final PackageResultInfo.DataBean.ReceivedlistBean itemData, final Button copyView) {
        copyView.setText("领取中...");
        // The third argument is sent as an empty string.
        AccountApiImpl.getInstance().receiveGift(itemData.id + "", itemData.gameid + "", "", new ReceiveGiftCallback() {
            @Override
            public void callback(int authRet, String msg, String giftCode) {
                copyView.setText("领取");
                switch (authRet) {
                    // On success the code is stored and the list redrawn, so getView sees the
                    // package as claimed and rebinds the row as "复制".
                    case 200:
                        LdToastUitl.ToastMessage(mContext, "领取成功");
                        AccountApiImpl.getInstance().addReceivePackage(itemData.id, itemData.packageName, giftCode, itemData.packageDesc);
                        mGiftBagAdapter.notifyDataSetChanged();
                        break;
                    // These result codes only show the server's message, and the button stays a
                    // claim button.
                    case -1:
                    case 1:
                    case 2:
                    case 5:
                        //提示用户
                        LdToastUitl.ToastMessage(mContext, msg);
                        break;
                    // Code 3 means the claim needs phone verification, which is handled in
                    // verifyPhone.
                    case 3:
                        verifyPhone(itemData);
                        break;
                    // Any other code is ignored apart from resetting the button text.
                    default:
                        break;
                }
            }
        });

    }

    //显示领取验证界面
    final void verifyPhone(final PackageResultInfo.DataBean.ReceivedlistBean itemData) {
        // The verification dialog opens when there is no user info or the user has a non-empty
        // phone number; only a known user with no phone is asked to bind one first.
        LdUserInfo userInfo = LdSdkManger.getInstance().getUserInfo();
        if (userInfo == null || (userInfo.phoneNumber != null && !userInfo.phoneNumber.equals(""))) {
            GiftVerifyPhoneDialog giftVerifyPhoneDialog = new GiftVerifyPhoneDialog(mContext);
            giftVerifyPhoneDialog.showVerify(itemData, new GiftConfirmCallback() {
                @Override
                public void callback(boolean rlt, int authRet, String msg, String giftCode) {
                    // Only a confirmed result with code 200 records the gift code and redraws the
                    // list; any confirmed result also shows its message.
                    if (rlt && authRet == 200) {
                        AccountApiImpl.getInstance().addReceivePackage(itemData.id, itemData.packageName, giftCode, itemData.packageDesc);
                        mGiftBagAdapter.notifyDataSetChanged();
                    }
                    if (rlt) {
                        LdToastUitl.ToastMessage(mContext, msg);
                    }
                }
            });

        } else {
            //提示用户绑定手机
            GiftTipsDialog dlg = new GiftTipsDialog(mContext);
            // Confirming this prompt opens the SDK's bind-phone screen; cancelling does nothing.
            dlg.showTips(true, "提示", "领取礼包请先绑定手机", new GiftConfirmCallback() {
                @Override
                public void callback(boolean rlt, int authRet, String msg, String giftCode) {
                    if (rlt) {
                        //绑定手机
                        LdSdkManger.getInstance().showBingPhone();

                    }
                }
            });
        }
    }


    /**
     * Paints the first five characters of the view's text dark grey (#333333) and leaves the rest
     * in the view's own colour, so the label stands apart from the value.
     */
    final void setSearchResultTextColor(TextView searchItem) {
        String searchResultText = searchItem.getText().toString();
        String searchType = "#333333";
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder(searchResultText);
        ForegroundColorSpan searchTypeSpan = new ForegroundColorSpan(Color.parseColor(searchType));
        resultBuilder.setSpan(searchTypeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchItem.setText(resultBuilder);
    }

}
