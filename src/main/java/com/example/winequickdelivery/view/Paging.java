/*
 * Hosts three tab screens (home, shopping cart and personal centre) that are switched by three
 * image buttons, each selecting a tab by its tag. onCreate reads an update-check result passed as
 * the "list" extra, builds the tabs, and wires the buttons. When that result's status is "true" it
 * shows an update dialog whose confirm button opens the result's URL with a VIEW intent. The
 * cart-count TextView is stored in a static field of IApplication, which makes it reachable from
 * code outside this activity.
 */
package com.example.winequickdelivery.view;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.UpdateDialog;
import com.example.winequickdelivery.mode.UpdateResultMode;

public class Paging extends TabActivity {
	/**
	 * Badge label for the cart count; initID also publishes it through IApplication.
	 */
	public TextView shoppingcartnumber;
	private ImageView img_home, img_cart, img_personal;
	private TabHost tabHost;

	private int dialogwidth = 0;
	private UpdateResultMode urm;
	private UpdateDialog ud_dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paging);
		// The launching intent must carry an UpdateResultMode under the "list" key, since the
		// value is cast directly.
		urm = (UpdateResultMode) this.getIntent().getExtras().get("list");
		initTab();
		// Must run before createDialog, because it sets dialogwidth, which stays 0 until then.
		initID();
		if (urm.getStatus().equals("true")) {
			createDialog();
		}
	}

	private void initID() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 1080 px wide screen gives an update dialog 720 px wide.
		dialogwidth = (int) (dm.widthPixels / 1.5);
		shoppingcartnumber = (TextView) this.findViewById(R.id.shoppingcartnumber);
		IApplication.tv_showshoppingcartnumber = shoppingcartnumber;
		img_home = (ImageView) findViewById(R.id.img_home);
		img_cart = (ImageView) findViewById(R.id.img_cart);
		img_personal = (ImageView) findViewById(R.id.img_personal);

		// Each button selects its tab by tag, switches its own icon to the _over image and resets
		// the other two; the tags must match those registered in initTab.
		img_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("homepage");
				img_home.setImageResource(R.drawable.main_page_zhuye_over);
				img_cart.setImageResource(R.drawable.main_page_gouwuche);
				img_personal.setImageResource(R.drawable.main_page_wode);
			}
		});

		img_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("manager");
				img_home.setImageResource(R.drawable.main_page_zhuye);
				img_cart.setImageResource(R.drawable.main_page_gouwuche_over);
				img_personal.setImageResource(R.drawable.main_page_wode);
			}
		});
		img_personal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("release");
				img_home.setImageResource(R.drawable.main_page_zhuye);
				img_cart.setImageResource(R.drawable.main_page_gouwuche);
				img_personal.setImageResource(R.drawable.main_page_wode_over);
			}
		});

	}

	private void initTab() {
		// Tabs are identified by the tags "homepage", "manager" and "release"; each tab's content
		// is a separate activity started from the given Intent.
		tabHost = getTabHost();
		// homepage
		tabHost.addTab(tabHost
				.newTabSpec("homepage")
				.setIndicator("homepage")
				.setContent(
						new Intent(this, FirstPage.class)));
		// manager
		tabHost.addTab(tabHost
				.newTabSpec("manager")
				.setIndicator("manager")
				.setContent(
						new Intent(this, ShoppingCart.class)));

		// release
		tabHost.addTab(tabHost
				.newTabSpec("release")
				.setIndicator("release")
				.setContent(
						new Intent(this, PeopleCenter.class)));

	}

	private void createDialog() {
		ud_dialog = new UpdateDialog(this, R.style.dialog, dialogwidth,
				urm.getRemark());
		ud_dialog.show();
		// Cancel only closes the dialog and leaves the app running without updating.
		ud_dialog.getBtn_cancel().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ud_dialog.dismiss();
			}
		});
		ud_dialog.getBtn_sure().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ud_dialog.dismiss();
				Intent intent = new Intent();
				// This string is the same action as Intent.ACTION_VIEW, so the URL is opened by
				// whichever installed app handles it.
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(urm.getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}
}
