/*
 * Shows a recharge-history screen with two tabs over one ListView: the game bill list and the coin
 * detail list. Each list is fetched through AccountApiImpl.getActiveDetails and bound through its
 * own adapter. initView builds the views once, wires the tab group and fetches the bill list,
 * while the coin list is fetched only when its tab is first drawn. The isSelectLdBitDetails flag
 * is shared by the tab listener, isLdBit and both reply callbacks, so a reply redraws only the tab
 * currently chosen. setOrderData and setLdbitDetails each put their adapter on the ListView and
 * toggle it against an empty-state image.
 */
package com.ld.sdk.account.ui.accountview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.DetailsResult;
import com.ld.sdk.account.entry.info.DetailsInfo;
import com.ld.sdk.account.listener.LdBitDetailsListener;
import com.ld.sdk.account.ui.accountview.weight.MyRadioGroup;
import com.ld.sdk.account.ui.accountview.weight.RBOnClickListener;
import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.ResourceUtil;

import java.util.List;

public class OrdersAccountView extends BaseAccountView {

    /**

     *充值来源：

     *0：无非充值刷卡，

     *1：微信支付，

     *2：支付宝支付，

     *3：微信扫码支付，

     *4：支付宝扫码支付，

     *5: 雷币支付，

     *6: 现金券 ，

     */

    private static final int NoPay = 0;

    /**
     * These codes are matched against DetailsInfo.chargetype in OrdersAdapter.getView; code 0,
     * like any value outside this set, keeps the default unknown-source label.
     */
    private static final int WeChatPay  = 1;

    private static final int AlipayPay = 2;

    private static final int WeChatScanPay  = 3;

    private static final int AlipayScanPay = 4;

    private static final int LDCoinPay = 5;

    private static final int CASH_COUPON = 6; //现金券
    /**
     * 充值记录
     */
    List<DetailsInfo> orderItems;

    /**
     * 雷币明细
     */
    List<DetailsInfo> detailsInfos;

    /**
     * Index order matters: index 0 draws the bill list, index 1 the coin list, and isLdBit selects
     * position 1 to open the coin tab.
     */
    String[] titles = new String[]{"游戏帐单","雷币明细"};

    /**
     * Shared by both tabs: setOrderData and setLdbitDetails each set their own adapter on it
     * before updating the data.
     */
    private ListView recyclerView;
    private MyRadioGroup my_radiogroup;

    /**
     * Shown in place of the list whenever the active tab's data is null or empty.
     */
    private ImageView bkEmptyView;

    public OrdersAccountView(Context context, View.OnClickListener listener) {
        super(context);
        initView(context);
    }

    Context mContext;
    /**
     * True while the coin tab is the one to draw; both reply callbacks read it to decide whether a
     * late reply may redraw.
     */
    boolean isSelectLdBitDetails;
    /**
     * Views and adapters are built only while recyclerView is null, so a repeated call skips
     * inflation and only refetches the bill list. On a null result or null data the previous
     * orderItems stay, and the bills are still drawn, as empty if there are none, unless the coin
     * tab is selected.
     */
    public void initView(Context context) {
        mContext = context;
        if (recyclerView == null) {
            // getIdentifier returns 0 for a missing name, and inflating id 0 throws, so the layout
            // and view names must match the packaged resources.
            int layoutId = getResources().getIdentifier("ld_account_order", "layout",
                    context.getPackageName());
            View view = LayoutInflater.from(context).inflate(layoutId, this);
            bkEmptyView = ResourceUtil.findViewByName(context,"bkEmptyView", view);
            recyclerView = ResourceUtil.findViewByName(context,"recyclerView", view);
            my_radiogroup = ResourceUtil.findViewByName(context,"my_radiogroup",view);
            
            my_radiogroup.setTitleData(titles,new RBOnClickListener() {
                @Override
                public void listener(String title) {
                    // Dispatch is by title text, so an unmatched title does nothing. The flag
                    // follows the chosen tab, so a reply arriving later draws only that tab's list.
                    isSelectLdBitDetails = title.equals(titles[1]);
                    if(title.equals(titles[0])){
                        setOrderData();
                    }else if(title.equals(titles[1])){
                        setLdbitDetails();
                    }
                }
            });


            // The bill adapter is set first, so the bill tab is what the list holds before any
            // data arrives.
            orderAdapter = new OrdersAdapter(this);
            ldBitAdapter = new LdBitAdapter(this);
            recyclerView.setAdapter(orderAdapter);
            
        }
        AccountApiImpl.getInstance().getActiveDetails(new LdBitDetailsListener() {
            @Override
            public void detailsInfo(DetailsResult result) {
                if(result!=null&&result.data!=null){
                    orderItems = result.data.gamebilllist;
                }
                // This check keeps a slow bill reply from replacing the coin list once the coin
                // tab has been chosen.
                if(!isSelectLdBitDetails){
                    setOrderData();
                }
            }
        });
        
    }

    

    /**
     * 从雷币跳转到此页面
     * @param isSelect
     */
    public void isLdBit(boolean isSelect){
        // Setting the flag before selecting position 1 makes the initView fetch callback skip
        // drawing bills. Passing false only clears the flag and does not switch back to the bill
        // tab.
        isSelectLdBitDetails = isSelect;
        if(isSelectLdBitDetails){
            my_radiogroup.setSelect(1);
        }
    }

    /**
     * Null and empty both show the empty image. The adapter is set again on every call because the
     * coin tab may have replaced it.
     */
    final void setOrderData(){
        if(orderItems!=null &&orderItems.size()>0){
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.updateData(orderItems);
            bkEmptyView.setVisibility(INVISIBLE);
            recyclerView.setVisibility(VISIBLE);
        }else {
            recyclerView.setVisibility(INVISIBLE);
            bkEmptyView.setVisibility(VISIBLE);
        }
    }
    
    /**
     * The coin list is fetched only while detailsInfos is null, so once loaded it is not
     * refreshed; a reply with no data leaves it null and the next switch to the tab fetches again.
     */
    final void setLdbitDetails(){

        // On the first call this issues a request and falls through, so the empty image shows
        // until data arrives. The callback redraws only if the coin tab is still the one shown,
        // and it clears the flag first so the recursive call does not fetch again.
        if(detailsInfos==null){
            AccountApiImpl.getInstance().getActiveDetails(new LdBitDetailsListener() {
                @Override
                public void detailsInfo(DetailsResult result) {
                    if(result!=null&&result.data!=null){
                        detailsInfos = result.data.ldbitbilllist;
                    }
                    if(isSelectLdBitDetails){
                        isSelectLdBitDetails = false;
                        setLdbitDetails();
                    }
                }
            });
        }
        
        if(detailsInfos!=null &&detailsInfos.size()>0){
            recyclerView.setAdapter(ldBitAdapter);
            ldBitAdapter.updateData(detailsInfos);
            recyclerView.setVisibility(VISIBLE);
            bkEmptyView.setVisibility(INVISIBLE);
        }else {
            recyclerView.setVisibility(INVISIBLE);
            bkEmptyView.setVisibility(VISIBLE);
        }
    }

    private LdBitAdapter ldBitAdapter;
    private OrdersAdapter orderAdapter;
    /**
     * Nothing is cleared here, so both lists keep their data between visits.
     */
    @Override
    public void resetView() {

    }

    @Override
    public String getTitle() {
        return "充值记录";
    }

    /**
     * Binds coin entries to the shared row layout; each row shows the signed amount, the
     * description and the time, with the pay-source label hidden.
     */
    public static class LdBitAdapter extends BaseAdapter {

        /**
         * Holds the list reference passed to updateData; getCount treats null as zero rows.
         */
        private List<DetailsInfo> itemList;
        final OrdersAccountView accountView;
        public LdBitAdapter(OrdersAccountView accountView) {
            this.accountView = accountView;
        }
        @Override
        public int getCount() {
            return itemList != null ? itemList.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's child views, looked up by resource name, so recycled rows skip the
         * lookups; both adapters use the same row layout and ids.
         */
        public class ViewHolder {
            public TextView nameView;
            public TextView pay_source;
            public TextView timeView;
            public TextView amountView;
            public View orders_line;
            
            public ViewHolder(View view, Context context) {
                nameView = view.findViewById(accountView.getResources().
                        getIdentifier("nameView", "id", context.getPackageName()));
                pay_source = view.findViewById(accountView.getResources().
                        getIdentifier("pay_source", "id", context.getPackageName()));
                timeView = view.findViewById(accountView.getResources().
                        getIdentifier("timeView", "id", context.getPackageName()));
                amountView = view.findViewById(accountView.getResources().
                        getIdentifier("amountView", "id", context.getPackageName()));
                orders_line = view.findViewById(accountView.getResources().
                        getIdentifier("orders_line", "id", context.getPackageName()));
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means a fresh row; otherwise the holder kept in its tag is
            // reused, so every field below is set on each call to overwrite the previous row's
            // values.
            if (convertView == null) {
                convertView = LayoutInflater.from(accountView.mContext)
                        .inflate(ResourceUtil.getResId(accountView.mContext, "layout",
                                "ld_account_order_item"), null);
                viewHolder=new ViewHolder(convertView,accountView.mContext);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the last row gets a bottom padding of 30 dp, converted to pixels; other rows
            // reset it to 0 because a recycled view keeps its earlier padding.
            convertView.setPadding(0,0,0,
                    position == itemList.size() - 1 ? CommonUtil.dip2px(accountView.mContext, 30) : 0);

            if (itemList != null && position < itemList.size()) {
                try {
                    DetailsInfo item = itemList.get(position);

                    // The sign comes from the text: "-20" is shown as is in dark text, while "20"
                    // becomes "+20" in orange. A null amount throws here; the catch below only
                    // prints the trace and the row is still returned.
                    if(item.amount.contains("-")){
                        viewHolder.amountView.setTextColor(Color.parseColor("#131313"));
                        viewHolder.amountView.setText(item.amount);
                    }else {
                        viewHolder.amountView.setTextColor(Color.parseColor("#E7531D"));
                        viewHolder.amountView.setText("+"+item.amount);
                    }
                    viewHolder.nameView.setText(item.desc);
                    // Coin rows carry no pay source, so the label is hidden on every bind.
                    viewHolder.pay_source.setVisibility(View.GONE);
                    viewHolder.timeView.setText(item.createtime);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            // The divider is hidden only under the last row and shown on all others, since
            // recycled views may carry either state.
            if(itemList!=null &&itemList.size()-1 == position){
                viewHolder.orders_line.setVisibility(View.GONE);
            }else {
                viewHolder.orders_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        
        /**
         * Stores the caller's list by reference and asks the ListView to redraw; passing null
         * shows zero rows.
         */
        public void updateData(List<DetailsInfo> recordEntities) {
            itemList = recordEntities;
            notifyDataSetChanged();
        }

    }

    /**
     * Binds bill entries to the same row layout as LdBitAdapter, adding a pay-source label and a
     * different amount rule.
     */
    public static class OrdersAdapter extends BaseAdapter {

        private List<DetailsInfo> itemList;
        final OrdersAccountView accountView;
        public OrdersAdapter(OrdersAccountView accountView) {
            this.accountView = accountView;
        }
        @Override
        public int getCount() {
            return itemList != null ? itemList.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView nameView;
            public TextView pay_source;
            public TextView timeView;
            public TextView amountView;
            public View orders_line;
            
            public ViewHolder(View view, Context context) {
                nameView = view.findViewById(accountView.getResources().
                        getIdentifier("nameView", "id", context.getPackageName()));
                pay_source = view.findViewById(accountView.getResources().
                        getIdentifier("pay_source", "id", context.getPackageName()));
                timeView = view.findViewById(accountView.getResources().
                        getIdentifier("timeView", "id", context.getPackageName()));
                amountView = view.findViewById(accountView.getResources().
                        getIdentifier("amountView", "id", context.getPackageName()));
                orders_line = view.findViewById(accountView.getResources().
                        getIdentifier("orders_line", "id", context.getPackageName()));
            }
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(accountView.mContext)
                        .inflate(ResourceUtil.getResId(accountView.mContext, "layout",
                                "ld_account_order_item"), null);
                viewHolder=new ViewHolder(convertView,accountView.mContext);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            convertView.setPadding(0,0,0,
            position == itemList.size() - 1 ? CommonUtil.dip2px(accountView.mContext, 30) : 0);

            if (itemList != null && position < itemList.size()) {
                try {
                    DetailsInfo item = itemList.get(position);
                    // Entries whose desc contains the coin-recharge text show the amount as given
                    // with a "+". All others are parsed as a number, scaled by 0.01 and shown with
                    // a "-" and two decimals, so "1500" becomes "-15.00". A non-numeric amount
                    // throws NumberFormatException, which the catch prints.
                    if(item.desc.contains("雷币充值")){
                        viewHolder.amountView.setTextColor(Color.parseColor("#E7531D"));
                        viewHolder.amountView.setText("+"+item.amount);
                    }else {
                        float amount = Float.valueOf(item.amount)*0.01f;
                        viewHolder.amountView.setTextColor(Color.parseColor("#131313"));
                        viewHolder.amountView.setText("-"+String.format("%.2f",amount));
                    }
                    viewHolder.nameView.setText(item.desc);
                    // The default label stays for code 0 and for any code with no case below.
                    String pay_source = "未知来源";
                    switch (item.chargetype ){
                        case OrdersAccountView.NoPay:
                            break;
                        case OrdersAccountView.WeChatPay:
                            pay_source = "微信支付";
                            break;
                        case OrdersAccountView.AlipayPay:
                            pay_source = "支付宝支付";
                            break;
                        case OrdersAccountView.WeChatScanPay:
                            pay_source = "微信扫码支付";
                            break;
                        case OrdersAccountView.AlipayScanPay:
                            pay_source = "支付宝扫码支付";
                            break;
                        case OrdersAccountView.LDCoinPay:
                            pay_source = "雷币支付";
                            break;
                        case OrdersAccountView.CASH_COUPON:
                            pay_source = "现金券抵扣";
                            break;
                    }
                    viewHolder.pay_source.setText(pay_source);
                    viewHolder.timeView.setText(item.createtime);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // Same last-row divider rule as in LdBitAdapter.
            if(itemList!=null &&itemList.size()-1 == position){
                viewHolder.orders_line.setVisibility(View.GONE);
            }else {
                viewHolder.orders_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        
        public void updateData(List<DetailsInfo> recordEntities) {
            itemList = recordEntities;
            notifyDataSetChanged();
        }

    }
}
