/*
 * Shows the user's messages in three tabs: system, mine and activity. The constructor inflates the
 * layout, registers the tab listener and requests the message list. The asynchronous callback
 * sorts the messages into per-tab lists, sets each tab's new-message dot, then selects the first
 * tab. Selecting a tab passes that tab's list to setData, which stores it under the msgSet key,
 * refreshes that tab's dot and fills or empties the list view; the listener then asks the handler
 * to update the message count.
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
import com.ld.sdk.account.adapter.MsgAdapter;
import com.ld.sdk.account.entry.info.AccountMsgInfo;
import com.ld.sdk.account.listener.MsgListener;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.account.ui.accountview.weight.RBOnClickListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountMsgView extends BaseAccountView {

    /**
     * Tab labels. Their order gives the indexes 0, 1 and 2 used by setHotStatus and setData, and
     * the tab listener matches clicked titles against these exact strings.
     */
    String[] titles = {"系统", "我的", "活动"};
    MyRadioGroup radioGroup;
    List<AccountMsgInfo> systemMsgData;
    List<AccountMsgInfo> myMsgData;
    List<AccountMsgInfo> activityMsgData;
    private MsgAdapter mMsgAdapter;
    private Context mContext;
    private ImageView bkEmptyView;
    private ListView recyclerView;

    public AccountMsgView(Context context, Handler handler) {
        super(context);
        mContext = context;
        initView(mContext, handler);
    }

    private void initView(Context context, Handler handler) {
        if (null == recyclerView) {
            View contentView = LayoutInflater.from(context).inflate(getResources().getIdentifier("ld_account_msg_layout", "layout", context.getPackageName()), this);
            bkEmptyView = contentView.findViewById(getResources().getIdentifier("bkEmptyView", "id", context.getPackageName()));
            recyclerView = contentView.findViewById(getResources().getIdentifier("msg_recyclerView", "id", context.getPackageName()));

            radioGroup = ResourceUtil.findView(context, "top_layout", contentView);
            radioGroup.setTitleData(titles, new RBOnClickListener() {
                @Override
                public void listener(String titleStr) {
                    // A title that matches none of the three changes nothing, but the count-update
                    // message below is still sent.
                    if(titleStr.equals(titles[0])){
                        setData(systemMsgData,0);
                    }else if (titleStr.equals(titles[1])){
                        setData(myMsgData,1);
                    }else if (titleStr.equals(titles[2])){
                        setData(activityMsgData,2);
                    }
                    handler.sendEmptyMessage(UserCenterPopupWindow.OPERATE_JUMP_UPDATE_MSG_NUMBER);
                }
            });

            // The fetch is asynchronous, so the per-tab lists stay null until its callback runs.
            AccountApiImpl.getInstance().getMsgList(new MsgListener() {
                @Override
                public void callback(List<AccountMsgInfo> list) {
                    distinguishData(list);
                    radioGroup.setSelect(0);
                }
            });
        }
    }

    /**
     * 对消息分类
     */
    final void distinguishData(List<AccountMsgInfo> list) {
        if (null != list && list.size() > 0) {
            for (AccountMsgInfo info : list) {
                // msgType is matched by its string form: 1 goes to system (tab 0), 3 to mine (tab
                // 1) and 2 to activity (tab 2), while any other value is dropped. The lists are
                // only created and appended to, never cleared, so a second call adds the same
                // messages again.
                String type = info.msgType + "";
                if (!type.equals("")) {
                    switch (type) {
                        case "1":
                            if (null == systemMsgData) systemMsgData = new ArrayList<>();
                            systemMsgData.add(info);
                            break;
                        case "2":
                            if (null == activityMsgData) activityMsgData = new ArrayList<>();
                            activityMsgData.add(info);
                            break;
                        case "3":
                            if (null == myMsgData) myMsgData = new ArrayList<>();
                            myMsgData.add(info);
                            break;
                    }
                }
            }
        }
        // Dots are set for all three tabs even when a list is null or empty, including when the
        // fetch returned nothing.
        radioGroup.setHotStatus(0,CommonUtil.getNewCount(mContext,systemMsgData,"msgSet") > 0);
        radioGroup.setHotStatus(1,CommonUtil.getNewCount(mContext,myMsgData,"msgSet") > 0);
        radioGroup.setHotStatus(2,CommonUtil.getNewCount(mContext,activityMsgData,"msgSet") > 0);
    }

    /**
     * 设置适配器
     */
    final void setData(List<AccountMsgInfo> list, int type) {
        if (null != list && list.size() > 0) {
            // The list is saved before counting, so the shown tab's dot reflects the count after
            // this list has been stored under msgSet.
            CommonUtil.saveList(mContext, list,"msgSet");
            radioGroup.setHotStatus(type,CommonUtil.getNewCount(mContext,list,"msgSet") > 0);
            // One adapter is created on first use and reused; later tab switches only replace its
            // data.
            if (null == mMsgAdapter) {
                mMsgAdapter = new MsgAdapter(mContext);
                recyclerView.setAdapter(mMsgAdapter);
            }
            mMsgAdapter.updateData(list);
            recyclerView.setVisibility(VISIBLE);
            bkEmptyView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(GONE);
            bkEmptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return "消息";
    }

    /**
     * Nothing is reloaded on reset; messages are fetched only once, from the constructor.
     */
    @Override
    public void resetView() {

    }
}
