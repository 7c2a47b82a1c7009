/*
 * Builds a wallet page showing the currency balance and coupon count, with rows for charging, vip,
 * coupons, charge records and balance details. Each row gets a numeric tag and the single click
 * listener passed in, so that listener receives the tapped row. An info icon opens a description
 * dialog. The balance is filled by a listener registered with the account manager, and the coupon
 * count is set from outside through setCouponsNumber.
 */
package com.ld.sdk.account.ui.accountview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ld.sdk.AccountManager;
import com.ld.sdk.account.listener.LdBitListener;
import com.ld.sdk.account.ui.dialog.LdBitDescriptionDialog;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * 雷币余额
 *
 */
public class MoneyBagView extends BaseAccountView {
	TextView ldBit_number;

	public MoneyBagView(final Activity context, View.OnClickListener l) {
		super(context);
		initView(context, l);
	}

	public void initView(final Activity context, View.OnClickListener l) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(getResources().getIdentifier("ld_money_bag_layout", "layout",
				context.getPackageName()), this);

		View ldbit_charge_layout = convertView.findViewById(getResources().getIdentifier("ldbit_charge_layout", "id",
				context.getPackageName()));
		// Each tag is set on its row before the shared listener, so the listener can tell the rows
		// apart by the tag of the view it receives.
		ldbit_charge_layout.setTag(20000);
		ldbit_charge_layout.setOnClickListener(l);

		View vip_layout = convertView.findViewById(getResources().getIdentifier("vip_layout", "id", context.getPackageName()));
		vip_layout.setTag(19000);
		vip_layout.setOnClickListener(l);

		ldBit_number = ResourceUtil.findView(context,"ldBit_number", convertView);

		ImageView description = ResourceUtil.findView(context,"ld_ldbit_deskripsi_icon", convertView);
		description.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LdBitDescriptionDialog dialog=new LdBitDescriptionDialog(context);
			}
		});

		View coupons_layout = convertView.findViewById(getResources().getIdentifier("coupons_layout", "id", context.getPackageName()));
		coupons_layout.setTag(7000);
		coupons_layout.setOnClickListener(l);

		View charge_record_layout = convertView.findViewById(getResources().getIdentifier("charge_record_layout", "id",
				context.getPackageName()));
		charge_record_layout.setTag(6000);
		charge_record_layout.setOnClickListener(l);

		View ldbit_details_layout = convertView.findViewById(getResources().getIdentifier("ldbit_details_layout", "id",
				context.getPackageName()));
		ldbit_details_layout.setTag(22000);
		ldbit_details_layout.setOnClickListener(l);

		// Assigned here, although it is declared further down; setCouponsNumber needs initView to
		// have run first.
		coupons_number_tv = ResourceUtil.findView(context,"coupons_number_tv", convertView);

		// Registers the balance listener, which fills ldBit_number as reports arrive.
		updateData();
	}

	@Override
	public void resetView(){

	}

	public void updateData() {
		AccountManager.getInstance().addLdBitListener(ldBitListener);
	}

	private LdBitListener ldBitListener = new LdBitListener() {
		@Override
		public void ldBit(int status, String info, String ldBit, String bindldBit, String giftldBit,
						  int hasbindPhone,String payChannels) {
			// Only status 1 updates the text. A null balance is shown as 0.
			if (status == 1) {
				if (ldBit != null)
					ldBit_number.setText(ldBit + " 雷币");
				else {
					ldBit_number.setText("0 雷币");
				}

			}
		}
	};
	private TextView coupons_number_tv;

	/**
	 * A count of 0 leaves the current text unchanged; 3 shows "3 张".
	 */
	public void setCouponsNumber(int couponsCount) {
		if (couponsCount != 0)
			coupons_number_tv.setText(couponsCount + " 张");
	}

	@Override
	public String getTitle() {
		return "钱包";
	}
}
