/*
 * Shows a member's account balance and links to the recharge, balance-list and card screens.
 * createview first shows a balance string passed in the launching intent. Each onResume then
 * starts a background fetch, and its handler replaces that string with the server balance when the
 * status is "true", or shows the server message otherwise. Because the fetch sits in onResume,
 * coming back from any of the linked screens fetches the balance again.
 */
package com.example.winequickdelivery.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.GetPeopleCenterMode;
import com.example.winequickdelivery.ope.json.ServiceJson;

public class P_AdminCenter extends Activity {
	private SFProgrssDialog sfpd;
	private GetPeopleCenterMode gcm;
	private RelativeLayout re_1;
	private RelativeLayout re_2;
	private RelativeLayout re_3;
	private TextView tv_mony;
	/**
	 * Balance text taken from the intent; it stays on screen until a fetch succeeds.
	 */
	private String ye;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.p_admincenter);
		createview();
	}



	private void loadpic() {
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				gcm = new ServiceJson(P_AdminCenter.this)
						.GetPeopleCenterDate(IApplication.memberId);
				// The handler receives this on the main thread, where the balance label can be
				// updated.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// On failure the previously shown balance stays unchanged.
				if (gcm.getStatus().equals("true")) {
					tv_mony.setText(String.valueOf(gcm.getBalance()));
				} else {
					Toast.makeText(P_AdminCenter.this, gcm.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void createview() {
		// Requires the intent to carry a bundle extra "bd" holding the "ye" string.
		ye = getIntent().getBundleExtra("bd").getString("ye");
		re_1 = (RelativeLayout) findViewById(R.id.re_1);
		re_2 = (RelativeLayout) findViewById(R.id.re_2);
		re_3 = (RelativeLayout) findViewById(R.id.re_3);
		tv_mony = (TextView) findViewById(R.id.tv_mony);
		tv_mony.setText(ye);

		re_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(P_AdminCenter.this, RechargeCenter.class));
			}
		});
		re_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(P_AdminCenter.this, YeList.class));
			}
		});
		re_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(P_AdminCenter.this, LP_Card.class));
			}
		});
	}

	/**
	 * Public with a View parameter, which is the method shape that a layout's android:onClick
	 * attribute calls.
	 */
	public void goback(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and again after every return to this screen, so the fetch
		// repeats each time.
		loadpic();
		super.onResume();
	}
}
