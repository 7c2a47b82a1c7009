/*
 * One tick of the verification-code button countdown: it lowers the shared counter, updates the
 * label and reposts itself on the view every second until the counter reaches zero.
 */
package com.ld.sdk;

import android.graphics.Color;
import android.widget.TextView;

final class CountdownTask implements Runnable
{
	final TextView view;

	CountdownTask(TextView textView)
	{
		view = textView;
	}

	@Override
	public void run()
	{
		VerifyCodeHelper.countdown--;

		// Example: after resetCountdown sets 0, this tick makes it -1, so the button is restored
		// and the counter goes back to 60.
		if (VerifyCodeHelper.countdown <= 0)
		{
			VerifyCodeHelper.countdown = 60;
			view.setText("获取验证码");
			view.setClickable(true);
			view.setTextColor(Color.parseColor("#FFB31A"));
			return;
		}

		view.setText("已发送 (" + VerifyCodeHelper.countdown + "s)");

		view.postDelayed(this, 1000L);
	}
}
