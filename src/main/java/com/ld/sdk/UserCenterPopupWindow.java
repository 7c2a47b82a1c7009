/*
 * Left-docked user-center dialog that slides in and out horizontally and hosts account sub-pages
 * in a central container. The constructor inflates the layout, shows the dialog, wires both grids
 * and posts the opening page. Navigation uses integer op codes carried in View tags. onClick, and
 * intentPage for jumps made from code, map codes to sub-pages, most of them cached, and push them
 * onto mViewStack. Back handling pops that stack and, once it is down to its last page, returns to
 * the home panel or dismisses. dismiss() plays the slide-out animation first, while superDismiss()
 * performs the actual close.
 */
package com.ld.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.adapter.FunctionAdapter;
import com.ld.sdk.account.adapter.MsgBillQQGridAdapter;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.accountview.AccountManagerView;
import com.ld.sdk.account.ui.accountview.AccountMsgView;
import com.ld.sdk.account.ui.accountview.BaseAccountView;
import com.ld.sdk.account.ui.accountview.CouponsAccountView;
import com.ld.sdk.account.ui.accountview.GiftBagAccountView;
import com.ld.sdk.account.ui.accountview.LDBitChargeView;
import com.ld.sdk.account.ui.accountview.LdVipPage;
import com.ld.sdk.account.ui.accountview.ModifyPasswordView;
import com.ld.sdk.account.ui.accountview.MoneyBagView;
import com.ld.sdk.account.ui.accountview.OrdersAccountView;
import com.ld.sdk.account.ui.accountview.PhoneModifyPwdView;
import com.ld.sdk.account.ui.accountview.QQGroupPageView;
import com.ld.sdk.account.ui.accountview.UnbindPhoneView;
import com.ld.sdk.account.ui.accountview.VerifyIdCardView;
import com.ld.sdk.account.ui.stackview.weight.CircleImageView;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Stack;

public class UserCenterPopupWindow extends Dialog implements View.OnClickListener {
    // 跳转到切换账号首页
    public static final int OPERATE_JUMP_ACCOUNT_PAGE = 1000;
    // 跳转到绑定手机
    public static final int OPERATE_JUMP_ACCOUNT_BIND_PHONE = 2000;
    // 跳转到更换绑定手机
    public static final int OPERATE_JUMP_ACCOUNT_CHANGE_PHONE = 3000;
    // 跳转到更新密码
    public static final int OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD = 4000;
    // 跳到礼包
    public static final int OPERATE_JUMP_ACCOUNT_GIFT_BAG = 5000;
    // 跳到订单
    public static final int OPERATE_JUMP_ACCOUNT_ORDER = 6000;
    // 跳到优惠券
    public static final int OPERATE_JUMP_ACCOUNT_COUPONS = 7000;
    // 退出登录
    public static final int OPERATE_JUMP_ACCOUNT_QUIT = 8000;
    // 实名认证
    public static final int OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD = 9000;
    // 消息中心
    public static final int OPERATE_JUMP_ACCOUNT_MSG = 10000;
    // 管理账号
    public static final int OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER = 11000;
    // 修改密码
    public static final int OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD = 12000;
    // 手机号修改密码
    public static final int OPERATE_JUMP_PHONE_MODIFY_PASSWORD = 12001;
    // 点击返回按钮
    public static final int OPERATE_JUMP_ACCOUNT_BACK = 13000;
    // 点击关闭按钮
    public static final int OPERATE_JUMP_ACCOUNT_CLOSE = 14000;
    // 显示所有vip权限 
    public static final int OPERATE_JUMP_SHOW_VIP_LEVEL = 15000;
    // 充值乐币 
    public static final int OPERATE_JUMP_LDBIT_CHARGE = 20000; 
    // 显示福利中心
    public static final int OPERATE_JUMP_VIP_PAGE = 19000;
    // 重新加载数据
    public static final int OPERATE_JUMP_RELOAD_DATA = 17000;

    /**
     * Shares the order page with OPERATE_JUMP_ACCOUNT_ORDER; onClick passes isLdBit(true) only for
     * this code.
     */
    public static final int OPERATE_JUMP_LDBIT_DETAILS = 22000;

    // 更新礼包、消息、优惠券数量
    public static final int OPERATE_JUMP_UPDATE_GIFT_NUMBER = 2;
    public static final int OPERATE_JUMP_UPDATE_MSG_NUMBER = 3;
    public static final int OPERATE_JUMP_UPDATE_COUPON_NUMBER = 4;
    /**
     * In onClick this only refreshes the function grid adapter.
     */
    public static final int OPERATE_JUMP_UPDATE_HOT = 55555;

    public static final int OPERATE_JUMP_KEFU = 5;
    /**
     * Home panel, shown in portrait when no sub-page is open and hidden while centerView is
     * visible.
     */
    private LinearLayout tv_content;
    FrameLayout mUserCenterDialogLayout;// 弹出整体

    private RelativeLayout centerView;// 用户栈视图的填充容器
    /**
     * Null when no sub-page is shown; onBackPressed then uses the default Dialog back handling.
     */
    private BaseAccountView mCurrentView;// 当前在栈顶的填充视图组建

    MsgBillQQGridAdapter msgBillQQGridAdapter;
    FunctionAdapter mFunctionGridAdapter;

    GridView msg_bill_qq_grid, function_grid;
    private ImageView vipImageView;
    private CircleImageView profile_image;
    private TextView user_name;
    // 栈，用来保存自定义的子View
    private Stack<BaseAccountView> mViewStack = new Stack<>();
    /**
     * Set once the user presses close or logs out; from then on back presses skip the stack and
     * use the default handling.
     */
    private boolean isUserClickClose = false;

    /**
     * Bound to the looper of the constructing thread; it runs the delayed first-page task and is
     * handed to several sub-pages.
     */
    private Handler mHandler = new UserCenterHandler(this, Looper.myLooper());
    /**
     * Gate for dismiss(): it becomes false as soon as startPopWindowAnimation is entered, and
     * dismiss() returns without effect while it is false.
     */
    boolean isAnimationEnd = true;
    /**
     * Cached sub-pages, built on first use by the getters below and reused afterwards, so their
     * state survives between visits; unbindPhoneView is rebuilt on every request.
     */
    private OrdersAccountView ordersAccountView;
    private CouponsAccountView couponsAccountView;
    private GiftBagAccountView giftBagAccountView;
    private VerifyIdCardView verifyIdCardView;
    private AccountManagerView accountManagerView;
    private AccountMsgView accountMsgView;
    private ModifyPasswordView modifyPasswordView;
    private PhoneModifyPwdView phoneModifyPwdView;
    private UnbindPhoneView unbindPhoneView;
    private LdVipPage ldVipPage;
    private LDBitChargeView ldBitChargeView;
    private MoneyBagView moneyBagView;
    private QQGroupPageView qqGroupPageView;
    /**
     * Package-visible; onClick clears it on logout.
     */
    boolean isShowFlyingBall;
    Activity mActivity;
    /**
     * Slide distance in pixels for both animations; while it is 0 the translation covers no
     * distance.
     */
    int mPopupWindowWidth;
    /**
     * Read once at construction and never updated on rotation; it changes both the stack rules in
     * pushView2Stack and the back behaviour in popViewFromStack.
     */
    private boolean isLandscape;
    /**
     * Building the dialog also shows it: findViews calls setDialog, which calls show(), and the
     * first page opens later through mHandler.
     */
    public UserCenterPopupWindow(Activity context, boolean isShowFlyingBall, int page) {
        super(context, ResourceUtil.getResourceId(context, "style", "user_center_dialog"));
        this.isShowFlyingBall = isShowFlyingBall;
        this.mActivity = context;
        // 当前是横屏
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 初始化图片加载器
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        // Initialised before showUserInfo, which loads the avatar through this same singleton
        // loader.
        ImageLoader.getInstance().init(config);
        // Resolved by name at runtime from the host package's resources rather than through a
        // generated constant.
        int layoutId = context.getResources().getIdentifier("ld_user_center_dialog_layout",
                "layout",
                context.getPackageName());
        View popupWindowView = LayoutInflater.from(context).inflate(layoutId, null);
        loadData(context, page, popupWindowView);
    }

    private void loadData(Activity context, int page, View popupWindowView) {
        // 初始化所有view
        findViews(context,page, popupWindowView);
        StatManager.getInstance().reportPage(context,"悬浮窗-主页");
    }

    private void findViews(Activity context, int page, View popupWindowView) {
        mUserCenterDialogLayout = (FrameLayout)ResourceUtil.findView(context, "user_center_dialog_layout", popupWindowView);
        tv_content = (LinearLayout)ResourceUtil.findView(context, "tv_content", popupWindowView);
        centerView = (RelativeLayout)ResourceUtil.findView(context, "centerLayout", popupWindowView);// 中间的容器
        vipImageView = (ImageView)ResourceUtil.findView(context, "vipImageView", popupWindowView);
        profile_image = (CircleImageView)ResourceUtil.findView(context, "profile_image", popupWindowView);
        msg_bill_qq_grid = (GridView)ResourceUtil.findView(context, "msg_bill_qq_grid", popupWindowView);
        function_grid = (GridView)ResourceUtil.findView(context, "function_grid", popupWindowView);
        user_name = (TextView)ResourceUtil.findView(context, "user_name", popupWindowView);
        // setDialog calls show(). It runs before setFirstPage because pushView2Stack ignores pages
        // while the dialog is not showing.
        setDialog(popupWindowView, context);
        setGridViewData();
        // 设置第一页
        setFirstPage(page);
        showUserInfo();
    }

    private void setFirstPage(int page) {
        // 延迟打开初始页面
        mHandler.postDelayed(new SelectTabTask(UserCenterPopupWindow.this, page), 500);
    }

    // 为grid遍控件添加信息
    private void setGridViewData() {
        msgBillQQGridAdapter = new MsgBillQQGridAdapter(mActivity);
        mFunctionGridAdapter = new FunctionAdapter(mActivity);
        msg_bill_qq_grid.setAdapter(msgBillQQGridAdapter);
        function_grid.setAdapter(mFunctionGridAdapter);
        // 监听点击完后图标的改变
        msg_bill_qq_grid.setOnItemClickListener(new MsgGridItemClickListener(UserCenterPopupWindow.this));
        function_grid.setOnItemClickListener(new FunctionGridItemClickListener(UserCenterPopupWindow.this));
    }
    /**
     * Closes without animation, first clearing FLAG_DIM_BEHIND on the host activity window unless
     * that activity is finishing.
     */
    public void superDismiss() {
        if(mActivity != null && !mActivity.isFinishing()){// 取消透明层
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        super.dismiss();
    }
    @Override
    public void onBackPressed() {// 返回键拦截
        // With a sub-page open and no user close, back only pops one page. Otherwise the default
        // Dialog back handling runs.
        if (!isUserClickClose && null != mCurrentView) {// 未触发点击关闭并且当前视图不为空
            popViewFromStack();// 出栈
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        // Returns early while a slide animation is running, so repeated close requests do not
        // start overlapping animations.
        if (!isAnimationEnd) return;// 动画结束才允许关闭
        startPopWindowAnimation(false, new PopupDismissCallback(UserCenterPopupWindow.this));
    }
    private void setDialog(View popupWindowView, Activity context) {
        setContentView(popupWindowView);// dialog 加载布局
        setLayoutWidth(popupWindowView, context);// 根据布局计算弹窗宽度

        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.START);// 标签设置在左边
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);// 开启硬件加速
            // dialog背景设置透明阴影
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 宽度自适应，高度占满全屏
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The dialog becomes visible here, during construction; from now on isShowing() is true,
        // which pushView2Stack and startPopWindowAnimation require.
        show();
        setOnDismissListener(new FlyingBallDismissListener(UserCenterPopupWindow.this));// 设置dialog的dismiss监观察者。
    }

    private void setLayoutWidth(final View popupWindowView, final Activity context) {
        ViewTreeObserver vto = popupWindowView.getViewTreeObserver();
        // The dialog width is unknown until layout, so the measurement is deferred to a
        // global-layout listener on the inflated view.
        vto.addOnGlobalLayoutListener(new PopupLayoutListener(this, popupWindowView, context));
    }

    /**
     * Slides the whole dialog layout horizontally by mPopupWindowWidth pixels over 260 ms and
     * gives the direction and callback to PopupAnimationListener. Returns without animating when
     * the layout is missing or the dialog is not showing.
     */
    final void startPopWindowAnimation(boolean isShow, DismissCallback dismissCallback) {
        isAnimationEnd = false;
        if (mUserCenterDialogLayout == null || !isShowing()) {
            return;
        }
        float fromXDelta = 0;
        float toXDelta = 0;
        // Example with a width of 600: opening moves from -600 to 0, sliding in from the left
        // edge; closing moves from 0 to -600 and stays there because of fill-after.
        if (isShow) {// 打开显示动画
            fromXDelta = -mPopupWindowWidth;
            toXDelta = 0;
        } else {// 关闭动画
            fromXDelta = 0;
            toXDelta = -mPopupWindowWidth;
        }
        TranslateAnimation mHiddenAnim = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        mHiddenAnim.setDuration(260);
        mHiddenAnim.setFillAfter(true);// 动画结束后停留在动画结束位置
        mUserCenterDialogLayout.startAnimation(mHiddenAnim);
        mUserCenterDialogLayout.startAnimation(mHiddenAnim);
        mHiddenAnim.setAnimationListener(new PopupAnimationListener(this, isShow, dismissCallback));
    }

    /**
     * Makes accountView the visible sub-page and pushes it. A push while the dialog is hidden, or
     * of the view already on top, is ignored. A view that sits lower in the stack is pushed again,
     * so it can appear more than once.
     */
    final void pushView2Stack(BaseAccountView accountView) {
        if (!isShowing() || mCurrentView == accountView) return;
        // In landscape, any page other than these four replaces the whole stack. A back press from
        // such a page then closes the dialog, while the four sub-pages still stack above their
        // parent.
        if (isLandscape && !(accountView instanceof ModifyPasswordView) && !(accountView instanceof UnbindPhoneView)
        && !(accountView instanceof VerifyIdCardView) && !(accountView instanceof PhoneModifyPwdView)) {
            // 横屏栈中只保留修改密码、绑定手机和认证等子页面
            mViewStack.clear();
        }
        centerView.removeAllViews();// 移除中心视图中的所有子视图。
        if (mViewStack.size() > 0) {// 栈中还有子视图
            BaseAccountView oldAccountView = mViewStack.peek();// 获取栈顶的视图
            oldAccountView.clearFocus();// 清除焦点
        }
        // Every pushed page receives the same shared clickListener for its back button.
        accountView.setBackListener(UserCenterPopupWindow.this.clickListener);// 返回按钮的监听
        mViewStack.push(accountView);// 将该子视图压入到栈中
        mCurrentView = accountView;

        // 重置当前视图
        mCurrentView.resetView();
        centerView.removeAllViews();
        centerView.addView(accountView);// 将自定义视图添加到中心视图中去
        accountView.requestFocus();// 获取焦点
        // Only portrait swaps the home panel for the container; in landscape their visibility is
        // left as it is.
        if (centerView.getChildCount() >= 1 && !isLandscape) {// 中心视图的个数
            centerView.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the page now on top, or null when no page was revealed: the VIP web page took the
     * back press, the home panel was restored, or dismissal started.
     */
    final View popViewFromStack() {
        // When ldVipPage.isWebBack() returns true, the stack is left untouched.
        if (mCurrentView instanceof LdVipPage && ldVipPage != null && ldVipPage.isWebBack()) {// vip中心的web界面支持返回
            return null;
        }
        if (mViewStack.size() > 1 && isShowing()) {// 栈中有两个或以上的视图存在，并且是显示的
            BaseAccountView lastAccountView = mViewStack.pop();// 弹栈，返回当前被弹出去的视图
            lastAccountView.clearFocus();// 清除焦点
            BaseAccountView accountView = mViewStack.peek();// 获取到出栈后的栈顶视图
            int size = mViewStack.size();
            // Password pages are never returned to: after the pop, any ModifyPasswordView or
            // PhoneModifyPwdView left on top is removed as well. Example: [AccountManager,
            // ModifyPassword, UnbindPhone] pops UnbindPhone, removes ModifyPassword and shows
            // AccountManager. remove(Object) drops the lowest-index occurrence.
            for (int i = 0; i < size; i++) {
                if (accountView instanceof ModifyPasswordView || accountView instanceof PhoneModifyPwdView) {// 密码修改和手机修改页面退出则弹出这两个界面
                    mViewStack.remove(accountView);// 移除该视图
                } else {
                    break;
                }
                accountView = mViewStack.peek();// 获取新的栈顶元素
            }
            mCurrentView = accountView;
            // 重置当前视图
            mCurrentView.resetView();
            centerView.removeAllViews();// 移除主视图中所有的子视图
            centerView.addView(accountView);// 将当前栈顶视图加入到主视图中去
            accountView.requestFocus();// 获取焦点
            return accountView;
        } else {// 栈中最多只剩一个视图
            // Portrait with a sub-page showing returns to the home panel. Landscape, or a
            // container that is already hidden, closes the dialog instead.
            if (centerView.getVisibility() == View.VISIBLE && !isLandscape) {
                mViewStack.clear();
                mCurrentView = null;// 清空当前界面
                tv_content.setVisibility(View.VISIBLE);// 显示主页面
                centerView.setVisibility(View.GONE);// 主界面消失
            } else {
                mCurrentView = null;// 清空当前界面
                dismiss();
            }
        }
        return null;
    }

    // 顶部返回的监听事件
    private View.OnClickListener clickListener = new BackClickListener(UserCenterPopupWindow.this);

    /**
     * Fills the avatar, name and VIP badge only when logged in with a current session; otherwise
     * these views keep their layout defaults.
     */
    private void showUserInfo() {// 展示用户的信息
        if (AccountApiImpl.getInstance().isLogin())
            if (AccountManager.getInstance().getCurSession() != null) {
                if (vipImageView == null) return;
                final Session session = AccountManager.getInstance().getCurSession();
                if (session == null) return;
                // A null or empty avatar URL leaves profile_image unchanged.
                if (!(session.avatarUrl == null || session.avatarUrl.equals(""))) {
                    ImageLoader.getInstance().displayImage(session.avatarUrl, profile_image);
                }
                user_name.setText(session.userName);
                try {
                    String defVipLevel = "0";
                    defVipLevel = String.format("ld_vip%s", defVipLevel);
                    // The drawable name is ld_vip plus the level. A null level and "0" both give
                    // ld_vip0, and vipLevel "3" gives ld_vip3.
                    String vipLevel = (session.vipLevel == null || session.vipLevel.equals("0")) ? defVipLevel : String.format("ld_vip%s", session.vipLevel);
                    vipImageView.setVisibility(View.VISIBLE);
                    vipImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, ResourceUtil.getResourceId(mActivity, "drawable",
                                                                                                              vipLevel)));
                }catch (Exception e){
                    vipImageView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
    }

    /**
     * Every op arrives as an Integer tag on the clicked view (intentPage builds such a view); a
     * view without one throws when the tag is unboxed. Codes with no case here do nothing.
     */
    @Override
    public void onClick(View view) {
        // view中存放对应的op点;
        int op = (int)view.getTag();
        switch (op) {
            // Accepted but has no action here, as is OPERATE_JUMP_SHOW_VIP_LEVEL.
            case OPERATE_JUMP_ACCOUNT_PAGE:// 跳转账号页面
                break;
            case OPERATE_JUMP_ACCOUNT_BIND_PHONE:// 跳转绑定手机
                LoginActivity.launch(mActivity, 42);
                break;
            case OPERATE_JUMP_ACCOUNT_CHANGE_PHONE:// 修改手机的界面
                pushView2Stack(this.getUnbindPhoneView());
                break;
            case OPERATE_JUMP_ACCOUNT_UPDATE_PASSWORD:// 修改密码界面
                LoginActivity.launch(mActivity, 41);
                break;
            case OPERATE_JUMP_ACCOUNT_GIFT_BAG:// 礼包
                pushView2Stack(this.getGiftBagAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_ORDER:// 订单
            case OPERATE_JUMP_LDBIT_DETAILS:
                pushView2Stack(getOrdersAccountView());
                // The order page highlights the second msg grid item and clears the function grid
                // selection.
                if (null != msgBillQQGridAdapter) {
                    msgBillQQGridAdapter.setSelectedPosition(1);
                    mFunctionGridAdapter.setSelectedPosition(-1);
                }

                // getOrdersAccountView, called just above, has set ordersAccountView, so it is
                // non-null here.
                ordersAccountView.isLdBit(op == OPERATE_JUMP_LDBIT_DETAILS);
                break;
            case OPERATE_JUMP_ACCOUNT_COUPONS:// 优惠券
                pushView2Stack(this.getCouponsAccountView());
                break;
            case OPERATE_JUMP_ACCOUNT_QUIT:// 退出登录
                // Logout runs even when the activity is finishing; only the dialog close is
                // skipped in that case.
                AccountApiImpl.getInstance().logoutPage(2);
                if (!mActivity.isFinishing()) {
                    isShowFlyingBall = false;
                    isUserClickClose = true;// 代表是用户点击后销毁弹框
                    dismiss();
                }
                break;
            case OPERATE_JUMP_ACCOUNT_VERIFY_ID_CARD:// 认证
                pushView2Stack(this.getVerifyIdCardView());
                break;
            case OPERATE_JUMP_ACCOUNT_MSG:// 消息中心
                pushView2Stack(this.getMsgView());
                break;
            case OPERATE_JUMP_ACCOUNT_ACCOUNT_MANAGER:// 切换ID界面
                pushView2Stack(this.getAccountManagerView());
                break;
            case OPERATE_JUMP_ACCOUNT_MODIFY_PASSWORD:// 修改密码界面
                pushView2Stack(this.getModifyPwdView());
                break;
            case OPERATE_JUMP_PHONE_MODIFY_PASSWORD: // 手机号修改密码界面
                pushView2Stack(this.getPhoneModifyPwdView());
                break;
            case OPERATE_JUMP_VIP_PAGE:// vip界面
                pushView2Stack(this.getVipPage());
                break;
            case OPERATE_JUMP_ACCOUNT_BACK:// 返回界面
                // Any null result, including the VIP web-back case and the return to the home
                // panel, calls logoutPage(3).
                View backView = popViewFromStack();
                if(backView == null){
                    AccountApiImpl.getInstance().logoutPage(3);
                }
                break;
            case OPERATE_JUMP_ACCOUNT_CLOSE:// 点击关闭按钮
                view.setEnabled(false);// 防止快速点击
                isUserClickClose = true;// 代表是用户点击后销毁弹框
                dismiss();
                break;
            case OPERATE_JUMP_SHOW_VIP_LEVEL:// 显示vip等级
                break;
            case OPERATE_JUMP_LDBIT_CHARGE:// 乐币
                pushView2Stack(this.getLDBitCharge());
                break;
            case OPERATE_JUMP_UPDATE_HOT:// 底部红点
                if (mFunctionGridAdapter != null) mFunctionGridAdapter.notifyDataSetChanged();
                break;
        }
    }

    //优惠券页
    final BaseAccountView getCouponsAccountView() {
        // Each getter builds its page on the first call and returns the cached view afterwards.
        // Coupons, VIP, gift bag and message pages receive mHandler, QQGroupPageView gets only the
        // activity, and the rest receive this dialog.
        if (couponsAccountView == null) {
            couponsAccountView = new CouponsAccountView(mActivity, mHandler);
        }
        return couponsAccountView;
    }


    private BaseAccountView getMoneyBagView() {
        if(null==moneyBagView){
            moneyBagView = new MoneyBagView(mActivity,this);
        }
        return moneyBagView;
    }

    //vip等级
    final BaseAccountView getVipPage() {
        if (ldVipPage == null) {
            ldVipPage = new LdVipPage(mActivity, mHandler);
        }
        return ldVipPage;
    }

    //乐币页面
    final BaseAccountView getLDBitCharge() {
        if (ldBitChargeView == null) {
            Session session = AccountManager.getInstance().getCurSession();
            // The VIP level is read only when the view is first built, and defaults to "0" when
            // there is no session or level.
            ldBitChargeView = new LDBitChargeView(mActivity,(session != null && session.vipLevel != null)?session.vipLevel:"0",this);
        }

        return ldBitChargeView;
    }

    //礼包页
    final BaseAccountView getGiftBagAccountView() {
        if (giftBagAccountView == null) {
            giftBagAccountView = new GiftBagAccountView(mActivity, mHandler);
        }
        return giftBagAccountView;
    }
    //QQ群
    final QQGroupPageView getQqGroupPageView() {
            if(qqGroupPageView == null){
                qqGroupPageView = new QQGroupPageView(mActivity);
            }
            return qqGroupPageView;
    }
    //订单页
    final BaseAccountView getOrdersAccountView() {
        if (ordersAccountView == null) {
            ordersAccountView = new OrdersAccountView(mActivity, this);
        }
        return ordersAccountView;
    }
    // 认证
    private VerifyIdCardView getVerifyIdCardView() {
        if (verifyIdCardView == null) {
            verifyIdCardView = new VerifyIdCardView(mActivity, this);
        }
        return verifyIdCardView;
    }
    // 切换账号
    final AccountManagerView getAccountManagerView() {
        if (accountManagerView == null) {
            accountManagerView = new AccountManagerView(mActivity, this);
        }
        return accountManagerView;
    }
    // 账户消息
    final AccountMsgView getMsgView() {
        if (accountMsgView == null) {
            accountMsgView = new AccountMsgView(mActivity, mHandler);
        }
        return accountMsgView;
    }
    // 账号修改密码
    private ModifyPasswordView getModifyPwdView() {
        if (null == modifyPasswordView) {
            modifyPasswordView = new ModifyPasswordView(mActivity, this);
        }
        return modifyPasswordView;
    }
    // 手机修改密码
    private PhoneModifyPwdView getPhoneModifyPwdView() {
        if (null == phoneModifyPwdView) {
            phoneModifyPwdView = new PhoneModifyPwdView(mActivity, this);
        }
        return phoneModifyPwdView;
    }
    // 更改手机
    private UnbindPhoneView getUnbindPhoneView() {
        // Rebuilt on every call, so each visit starts fresh and the new instance never equals
        // mCurrentView in pushView2Stack.
        unbindPhoneView = new UnbindPhoneView(mActivity, this);
        return unbindPhoneView;
    }

    /**
     * Opens a page from code by tagging a throwaway View with op and sending it through onClick,
     * then updates the grid highlights. Both adapters must already exist; findViews creates them
     * during construction.
     */
    public void intentPage(int op){
        View kefuView = new View(mActivity);
        kefuView.setTag(op);
        onClick(kefuView);
        setSelectStatus(op);
    }

    /**
     * Reads both previous selections, then maps op to a grid item: msg grid 0 for messages and 1
     * for orders; function grid 0 for gift bag, 1 for coupons, 2 for the coin charge and 3 for the
     * VIP page. Other ops change neither grid.
     */
    final void setSelectStatus(int op){
        int lastSelectFunction = mFunctionGridAdapter.getSelectedPosition();
        int lastSelectMsg = msgBillQQGridAdapter.getSelectedPosition();
        switch (op){
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_MSG:
                msgBillQQGridAdapter.setSelectedPosition(0);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_ORDER:
                msgBillQQGridAdapter.setSelectedPosition(1);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_GIFT_BAG:
                mFunctionGridAdapter.setSelectedPosition(0);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_ACCOUNT_COUPONS:
                mFunctionGridAdapter.setSelectedPosition(1);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_VIP_PAGE:
                mFunctionGridAdapter.setSelectedPosition(3);
                break;
            case UserCenterPopupWindow.OPERATE_JUMP_LDBIT_CHARGE:
                mFunctionGridAdapter.setSelectedPosition(2);
                break;
        }
        // If the function grid changed, the msg grid is cleared; otherwise, if the msg grid
        // changed, the function grid is cleared. Example: with function item 1 selected,
        // OPERATE_JUMP_ACCOUNT_MSG sets msg 0 and leaves the function grid unchanged, so the
        // function grid becomes -1. Re-selecting the current item changes neither grid, so nothing
        // is cleared.
        if(mFunctionGridAdapter.getSelectedPosition() != lastSelectFunction){
            msgBillQQGridAdapter.setSelectedPosition(-1);
        }else if(lastSelectMsg != msgBillQQGridAdapter.getSelectedPosition()){
            mFunctionGridAdapter.setSelectedPosition(-1);
        }
    }
}
