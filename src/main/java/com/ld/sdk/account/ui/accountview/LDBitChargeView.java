/*
 * Builds a recharge page with the currency balance, a two-column grid of preset amounts ending in
 * an "other amount" cell, and a charge button. The grid adapter keeps the selected index and, for
 * the last cell, an input field. The charge handler reads the amount back from the adapter, checks
 * the current session, and passes a filled pay info object and callback to the payment screen. The
 * balance text is set by a listener registered with the account manager, and again by the payment
 * callback after a successful charge.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

import java.util.ArrayList;
import java.util.List;

public class LDBitChargeView extends BaseAccountView {
	private ImageView first_charge_icon;
	/**
	 * Empty or "0" leaves out the first-charge cell and hides its icon. Any other value adds a
	 * "990,9.9" cell whose label and product name show this value instead of 990.
	 */
	String isFirstChargeLdBit = "";
	private LDBitAdapter ldBitAdapter;
	TextView remaining_sum_tx;
	Activity context;
	public LDBitChargeView(Activity context, String unReadSum, View.OnClickListener listener) {
		super(context);
		initView(context, unReadSum, listener);
	}

	public void initView(final Activity context, String unReadSum, View.OnClickListener listener) {
		this.context = context;
		// Passing this view as the root attaches the layout to it, so the returned view is the one
		// used for all the lookups below.
		View view= LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,"layout", "ld_ldbit_layout"), this);
        remaining_sum_tx = ResourceUtil.findView(context,"remaining_sum_tx", view);
		ResourceUtil.findView(context, "remaining_sum_desc", view).setVisibility(View.GONE);
		first_charge_icon = ResourceUtil.findView(context,"first_charge_icon", view);
        GridView customizeGrid = ResourceUtil.findView(context, "customize_money", view);
		customizeGrid.setNumColumns(2);
		// The adapter must exist before updateLdBitInfo runs, because that method pushes the
		// preset list into it; with a null adapter the list would be built and dropped.
		ldBitAdapter = new LDBitAdapter(context, new ArrayList<String>());
		customizeGrid.setAdapter(ldBitAdapter);
		updateLdBitInfo();

		Button chargeBtn = ResourceUtil.findView(context,"charge", view);
		chargeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onCharge(context);
			}
		});

		TextView ldbitDetailsView = ResourceUtil.findView(context,"ldbit_details", view);
		// The tag is set before the shared listener is attached, so the listener receives a view
		// carrying this value when the link is clicked.
		ldbitDetailsView.setTag(22000);
		ldbitDetailsView.setOnClickListener(listener);
		ldbitDetailsView.setVisibility(View.INVISIBLE);

		StatManager.getInstance().reportPage(context, "悬浮窗-雷币充值");
		// Registers the balance listener, which fills remaining_sum_tx whenever the account
		// manager reports.
		updateData();
	}

	public void updateData() {
		AccountManager.getInstance().addLdBitListener(ldBitListener);
	}

	@Override
	public String getTitle() {
		return "雷币充值";
	}

	@Override
	public void resetView() {

	}

	/**
	 * Only a report with status 1 changes the balance text; other statuses leave the previous text
	 * in place.
	 */
	private LdBitListener ldBitListener = new LdBitListener() {

		@Override
		public void ldBit(int status, String info, String ldBit, String bindldBit, String giftldBit,
				int hasbindPhone,String payChannels) {
			if (status == 1) {
				remaining_sum_tx.setText("雷币余额   " + ldBit);
			}
		}
	};

	/**
	 * Starts at 0. Each successful payment adds the charged amount to it and shows the new sum as
	 * the balance.
	 */
	int mCurrentLdbitnum;
	/**
	 * Each entry is "units,price". Without first charge the list has 6 entries, from "1000,10" to
	 * "0,0"; with it, "990,9.9" comes first, making 7. onCharge relies on that count to recognise
	 * the first-charge case.
	 */
	final void updateLdBitInfo() {
		List<String> moneyList = new ArrayList<String>();
		if(isFirstChargeLdBit.equals("") || isFirstChargeLdBit.equals("0")){
			first_charge_icon.setVisibility(View.GONE);
		}else {
			moneyList.add("990,9.9");
			first_charge_icon.setVisibility(View.VISIBLE);
		}
			moneyList.add("1000,10");

		moneyList.add("10000,100");
		moneyList.add("50000,500");
		moneyList.add("100000,1000");
		moneyList.add("200000,2000");
		// 其它金额
		moneyList.add("0,0");
		if (ldBitAdapter != null)
			ldBitAdapter.update(moneyList);
	}

	/**
	 * Checks run in order: adapter present, an amount chosen, amount not zero, then a session.
	 * Each failure shows a toast and returns before any payment starts.
	 */
	final void onCharge(Activity context) {
		if (ldBitAdapter == null) {
			LdToastUitl.ToastMessage(context, "数据错误");
			return;
		}

		String buyMoney = ldBitAdapter.getChargeMoney();
		if (buyMoney.equals("")) {
			LdToastUitl.ToastMessage(context, "请选择充值雷币数量");
			return;
		}
		if (buyMoney.equals("0")) {
			LdToastUitl.ToastMessage(context, "请输入大于0的整数金额");
			return;
		}

		AccountManager mAccountManager = AccountManager.getInstance();
		Session mCurrentSession = mAccountManager.getCurSession();
		if (mCurrentSession == null) {
			LdToastUitl.ToastMessage(context, "登录信息错误");
			return;
		}

		String channelId = AccountApiImpl.getInstance().getChannelId();
		String sunChannelId = AccountApiImpl.getInstance().getSunChannelId();

		String mUserName = mCurrentSession.userName;
		String mSessionId = mCurrentSession.sessionId;

		LdPayInfo mPayInfo=new LdPayInfo();
		mPayInfo.orderId = "88888888";
		mPayInfo.amount = buyMoney;
		mPayInfo.productId = "12";
		mPayInfo.productDesc = "充值雷币";
		// Example: with 7 entries, choosing "990" names the product after isFirstChargeLdBit. With
		// 6 entries, or any other amount such as "10000", the name is built from the amount
		// itself.
		if(ldBitAdapter.getCount() < 7 || !buyMoney.equals("990")) {
			mPayInfo.productName = "充值" + buyMoney + "雷币";
		}else{
			mPayInfo.productName = "首充得"+ isFirstChargeLdBit+"雷币";
		}
		mPayInfo.roleId = "-1";
		mPayInfo.roleName = "雷电圈";
		mPayInfo.serverId = "23";
		mPayInfo.serverName = "阿里云";
		// Status 0 means success. The amount is parsed back from the pay info and added to
		// mCurrentLdbitnum. For example, a first charge of "1000" shows 1000. A parse failure is
		// only printed.
		PayCallback mCallback=new PayCallback() {

			@Override
			public void callback(int status, String info, String productId, String productDesc,String orderId) {
				if (status == 0) {
					try {
						String chargeAmount=mPayInfo.amount;
						mCurrentLdbitnum= mCurrentLdbitnum + Integer.parseInt(chargeAmount);
						remaining_sum_tx.setText("雷币余额   " + mCurrentLdbitnum);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		// The payment screen opens on the account manager's activity, not on the context passed
		// in.
		LdSdkManger.showLdPayment(mAccountManager.getActivity(), AccountApiImpl.getInstance().getGameId(), channelId, sunChannelId, LdSdkManger.getInstance().getAppSecret(), mUserName, mSessionId,mPayInfo, mCallback);
	}

	/**
	 * checked holds the selected position, or -1 when nothing is selected. Binding the last cell
	 * while it is selected stores its holder in mViewHolder, which getChargeMoney and the text
	 * watcher read.
	 */
	class LDBitAdapter extends BaseAdapter implements OnFocusChangeListener {

		private List<String> list;
		private Context context;
		int checked = -1;

		public void update(List<String> moneyList) {
			this.list = moneyList;
			notifyDataSetChanged();
		}

		public LDBitAdapter(Context context, List<String> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getChecked() {
			return checked;
		}

		/**
		 * Free-input example: typing "5" returns "500", "0" returns "0", and blank input returns
		 * "". A preset such as "10000,100" returns "10000". With no selection the result is "".
		 */
		public String getChargeMoney() {
			if (checked == list.size() - 1) {// 选中了其它金额
				if (mViewHolder != null) {
					String money = mViewHolder.customize_et.getText().toString().trim();
                    if(money.equals("")){
                       return "";
                    }else {
                        int moneyD = Integer.parseInt(money);
                        if (moneyD <= 0)
                            return "0";
                        return ""+ (moneyD * 100);
                    }
				}
			}
			// Also reached when the last cell is checked but no holder has been captured yet. The
			// "0,0" entry then yields "0", which onCharge rejects.
			if (checked != -1) {
				String money = list.get(checked).split(",")[0];
				return money;
			}
			return "";
		}

		/**
		 * Redraws every cell, so the old selection loses its highlight and the new one gains it.
		 */
		public void setChecked(int checked) {
			this.checked = checked;
			notifyDataSetChanged();
		}

		ViewHolder mViewHolder;;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so every field below is reset on
			// each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(ResourceUtil.getResId(context,"layout", "ld_ldbit_item_layout"), null);
				holder = new ViewHolder();
				holder.ldbit = ResourceUtil.findView(context,"ldbit_tx", convertView);
				holder.money = ResourceUtil.findView(context,"money_tx", convertView);
				holder.customize_et = ResourceUtil.findView(context,"customize_et", convertView);
				holder.item_layout=ResourceUtil.findView(context,"item_layout", convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (checked == position) {
				holder.item_layout.setBackgroundResource(ResourceUtil.getResId(context,"drawable", "ld_ldbit_item_checked_bg"));
			}else{
				holder.item_layout.setBackgroundResource(ResourceUtil.getResId(context,"drawable", "ld_ldbit_item_check_bg"));
			}
			//item Click
			holder.item_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setChecked(position);
				}
			});
			String[] string = list.get(position).split(",");

			// A price of "9.9" marks the first-charge cell, whose label shows isFirstChargeLdBit
			// instead of 990.
			if(string[1].equals("9.9")){
				holder.ldbit.setText(isFirstChargeLdBit + "雷币");
			}else{
				holder.ldbit.setText(string[0] + "雷币");
			}

			holder.money.setTextColor(Color.parseColor("#949494"));
			int textSize = (int) context.getResources().getDimension(ResourceUtil.getResId(context,"dimen", "ld_dp_10"));
			holder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			holder.money.setText("（" + string[1] + "元）");

			// 输入的金额editext
			holder.customize_et.setVisibility(View.GONE) ;
			// 给EditText设置焦点变化监听
			if (holder.customize_et.getOnFocusChangeListener() == null)
				holder.customize_et.setOnFocusChangeListener(this);
			holder.ldbit.setVisibility(View.VISIBLE);
			// The last cell shows "other amount" text until it is selected. Once selected, it
			// blanks both labels and shows the input field.
			if (position == list.size() - 1) {
				holder.money.setText("其它金额");
				if (checked == position) {// 点中了其他金额

					holder.money.setTextColor(Color.parseColor("#949494"));
					holder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

					holder.ldbit.setVisibility(View.VISIBLE);
					holder.ldbit.setText(" ");
					holder.money.setText(" ");

					holder.customize_et.setVisibility(View.VISIBLE);
					// Requesting focus triggers onFocusChange, which attaches the text watcher;
					// storing the holder gives that watcher and getChargeMoney a field to read.
					holder.customize_et.requestFocus();
					mViewHolder = holder;
				} else {
					holder.money.setTextColor(Color.parseColor("#333333"));
					textSize = (int) context.getResources().getDimension(ResourceUtil.getResId(context,"dimen", "ld_dp_13"));
					holder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

					// Clears input left from an earlier selection so it is not reused when the
					// cell is chosen again.
					holder.customize_et.setText("");
					holder.ldbit.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		/**
		 * Mirrors the input into the cell's labels. For example, "12" shows 1200 units beside the
		 * currency sign; blank input clears both labels.
		 */
		private TextWatcher mTextWatcher=new TextWatcher() {
			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();

                if(input.trim().equals("")){
                    mViewHolder.money.setText("");
                    mViewHolder.ldbit.setText("");
                }else{
                    mViewHolder.money.setText("元");
                    long moneyL=Long.parseLong(input.trim());
                    mViewHolder.ldbit.setText(moneyL*100+ "雷币");
                }
            }
        };

		/**
		 * On focus, the text is set to " " before the watcher is added, so the watcher does not
		 * fire for it, and getChargeMoney trims it to "". The keyboard is requested at once and
		 * again after 1000 ms, with input restarted if the manager is not active. On focus loss
		 * the watcher is removed, so only the focused field updates mViewHolder.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText tx = (EditText) v;
			if (hasFocus) {
				tx.setText(" ");
				final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null)
					inputMethodManager.showSoftInput(tx, InputMethodManager.SHOW_IMPLICIT);

					tx.postDelayed(new Runnable() {

						@Override
						public void run() {
							// 获得焦点后，软键盘输入
							if (inputMethodManager != null) {
								inputMethodManager.showSoftInput(tx, InputMethodManager.SHOW_IMPLICIT);

								if (!inputMethodManager.isActive())
									inputMethodManager.restartInput(tx);
							}
						}
					}, 1000);

				tx.addTextChangedListener(mTextWatcher);
			} else {
				tx.removeTextChangedListener(mTextWatcher);
			}
		}

		/**
		 * Caches the row's views so that a recycled row skips the lookups.
		 */
		class ViewHolder {
			TextView ldbit;
			TextView money;
			EditText customize_et;
			RelativeLayout item_layout;
		}

	}
}
