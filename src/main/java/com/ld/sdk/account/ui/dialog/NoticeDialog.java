/*
 * Displays a pushed notice in a shadowed dialog, using the title, text and image URL from the
 * PushMsgEvent's message body. showNotice inflates a new layout on each call and shows it at once.
 * The image view sends clicks to NoticeImageClickListener along with the event, and the close view
 * goes to NoticeCloseListener.
 */
package com.ld.sdk.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinonex.net.service.event.PushMsgEvent;
import com.ld.sdk.common.util.ResourceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NoticeDialog extends Dialog {

    Context context;

    public NoticeDialog(Context context) {
        super(context, ResourceUtil.getResourceId(context, "style", "package_code_dialog_shadow"));
        this.context = context;
    }

    public void showNotice(final PushMsgEvent event) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View contentView = layoutInflater.inflate(ResourceUtil.getResourceId(context, "layout", "ld_notice_dialog_layout"), null);

        TextView title = ResourceUtil.findViewByName(context, "notice_title", contentView);
        TextView desc = ResourceUtil.findViewByName(context, "notice_desc", contentView);
        ImageView iv = ResourceUtil.findViewByName(context, "notice_img", contentView);


        title.setText(event.getMsgbody().getTitle());
        desc.setText(event.getMsgbody().getContent());
        // Universal Image Loader fetches the image in the background and fills the view when it is
        // ready, so the dialog may appear before its image.
        ImageLoader.getInstance().displayImage(event.getMsgbody().getImgurl(),iv);
        // The listener gets the whole event, not only the image URL.
        iv.setOnClickListener(new NoticeImageClickListener(this, event));

        ResourceUtil.findViewByName(context, "dialog_close", contentView).setOnClickListener(new NoticeCloseListener(this));

        setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        show();
    }

}
