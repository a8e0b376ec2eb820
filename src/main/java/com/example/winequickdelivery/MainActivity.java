/*
 * Splash screen: after a one-second pause on a worker thread it checks the network and, if
 * connected, runs the update check on a second worker thread with the installed version name.
 * Results come back to the main thread only as empty messages to handler: what 1 for no network,
 * what 0 once urm has been filled. Every branch ends in finish(), either after a toast or after
 * opening Paging with the result.
 */
package com.example.winequickdelivery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.example.winequickdelivery.mode.UpdateResultMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.view.Paging;

public class MainActivity extends Activity {

	private UpdateResultMode urm;
	/**
	 * Built while the activity is constructed on the main thread, so it handles messages on the
	 * main looper, where the toasts and startActivity calls below are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (urm.getStatus().equals("falses")) {
					Toast.makeText(MainActivity.this, urm.getMessage(), Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Intent intent = new Intent(MainActivity.this, Paging.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list", urm);
					intent.putExtras(mBundle);
					startActivity(intent);
					finish();
				}
				break;
			case 1:
				Toast.makeText(MainActivity.this, "未检测到网络", Toast.LENGTH_SHORT).show();
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content has
		// been set throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		sleepTime();

	}

	private void sleepTime() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					checkinternet();

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 查看网络连接状况
	 */
	private void checkinternet() {

		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	private void loadpic() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				urm = new ServiceJson(
						MainActivity.this).CheckUpdate(getVersionName());
				// Sent only after urm has been assigned, so case 0 reads the result of this call.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String version;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "0";
			e.printStackTrace();
		}
		return version;
	}
}
