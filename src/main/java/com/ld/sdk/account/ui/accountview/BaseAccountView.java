/*
 * Base for the account-center pages: a full-size vertical LinearLayout whose constructors may add
 * a title bar before the subclass adds its own content. The bar is shown in portrait, or in any
 * orientation for the four titles listed in init. Its back image forwards clicks to the listener
 * set by setBackListener.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.common.util.ResourceUtil;

public abstract class BaseAccountView extends LinearLayout implements View.OnClickListener {

    private View.OnClickListener mClickListener;

    public BaseAccountView(Context context) {
        super(context);
        init(context);
    }

    public BaseAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Receives only back-image clicks from the title bar and passes them on; if no listener has
     * been set, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    public void setBackListener(OnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Runs inside the superclass constructor, so the subclass's getTitle is called before the
     * subclass's own fields are assigned; getTitle must return a value that does not depend on
     * them.
     */
    private void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        String title = getTitle();
        boolean isPortrait = mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT;
        // In portrait, getTitle must not return null, because the title is compared below without
        // a null check.
        if (isPortrait || (title != null && !title.equals("")
                && (title.equals("换绑手机")
                || title.equals("绑定手机")
                || title.equals("实名认证")
                || title.equals("修改密码")))) {
            View contentView = View.inflate(context, ResourceUtil.getResId(context, "layout", "ld_user_center_top_layout"), null);
            TextView mTitleTV = ResourceUtil.findView(context, "title_tv", contentView);//标题
            RelativeLayout contentLayout = ResourceUtil.findView(context, "content_layout", contentView);
            if (title.equals("礼包") || title.equals("账号管理") || title.equals("畅心会员")) {
                // The cast requires content_layout to sit in a FrameLayout in the inflated bar
                // layout; the bottom margin is dropped only for the three titles listed.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params.bottomMargin=0;
                contentLayout.setLayoutParams(params);
            }
            mTitleTV.setText(getTitle());
            ImageView mBackImg = ResourceUtil.findView(context, "back_img", contentView);//返回按钮
            mBackImg.setOnClickListener(this);
            // The bar is added first, so in this vertical layout it sits above whatever the
            // subclass later inflates into this view.
            addView(contentView);
        }
    }

    //获取标题
    public abstract String getTitle();
    public abstract void resetView();
}
