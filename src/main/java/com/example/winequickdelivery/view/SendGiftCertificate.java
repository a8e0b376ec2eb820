/*
 * Fetches a list of gift certificates on a worker thread once a network check passes, and lets the
 * user give one away. The handler's message 0 builds a grid of certificate pictures, but only if
 * the first list entry reports status "true". A tap on a grid cell opens a dialog that takes a
 * member number or phone number. Confirming runs the give-away request on another thread, and
 * message 1 shows the server's message. The list field is shared by the loader thread, the
 * handler, the adapter and the grid's click listener.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.SendGiftCertificateDialog;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.SendGiftCertificateMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.List;

//赠送礼券
@SuppressLint("HandlerLeak")
public class SendGiftCertificate extends BaseActivity {

	private ImageView imageView1;
	private GridView gv;
	private List<SendGiftCertificateMode> list;
	private SFProgrssDialog sfpd;
	private ImageLoader il;
	private MyAdapter ma;
	private BaseMode bm;
	private SendGiftCertificateDialog dialog;
	/**
	 * Width passed to each gift dialog, set to the screen width divided by 1.5. For example, 1080
	 * px gives 720.
	 */
	public int dialogwidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sendgiftcertificate);
		createView();
		// createView runs first, so the back button works even when the network check fails and
		// nothing is loaded.
		checkinternet();
	}

	private void checkinternet() {
		if (IF_Net.checkNet(this)) {
			loadpic();
		} else {
			Toast.makeText(this, "未检测到网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void loadpic() {
		sfpd = SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is written on the worker thread. The grid and adapter that read it are
				// created only after message 0 reaches the handler.
				list = new ServiceJson(SendGiftCertificate.this).sendGiftCertificate();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void createView() {
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Called from the handler only after a successful load, so the adapter never sees a list that
	 * has not been assigned.
	 */
	private void createview() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dialogwidth = (int) (dm.widthPixels / 1.5);

		gv = (GridView) findViewById(R.id.gv);
		// A transparent selector removes the grid's press highlight.
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ma = new MyAdapter();
		gv.setAdapter(ma);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter draws, so the tapped picture maps to
				// its own bonus type id.
				createdialog(list.get(position).getBonusTypeId()); // 创建dialog
			}
		});
	}

	// 创建dialog
	private void createdialog(final String bonusTypeId) {
		// Each tap builds a new dialog. The listeners below are attached to the views of this new
		// instance.
		if (dialog != null) {
			dialog = null;
		}
		dialog = new SendGiftCertificateDialog(this, R.style.dialog,
				dialogwidth);

		dialog.show();

		// 删除当前edittext里面文字的事件
		dialog.getImg_delete_id().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.getEdit_name().setText("");
			}
		});

		// 输入会员号或手机号码
		dialog.getEdit_name().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					dialog.getImg_delete_id().setVisibility(View.VISIBLE); // 显示删除edittext的按钮
					dialog.getBtn_sure().setEnabled(true); // 确定按钮可以点击
					dialog.getBtn_sure().setBackgroundColor(Color.parseColor("#f15353"));
					dialog.getBtn_sure().setTextColor(Color.parseColor("#FFFFFF"));
				} else {
					dialog.getImg_delete_id().setVisibility(View.GONE); // 隐藏删除edittext的按钮
					dialog.getBtn_sure().setEnabled(false); // 确定按钮不可点击
					dialog.getBtn_sure().setBackgroundColor(
							Color.parseColor("#cdcdcd"));
					dialog.getBtn_sure().setTextColor(
							Color.parseColor("#757574"));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 确认赠送礼券事件
		dialog.getBtn_sure().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!dialog.getEdit_name().getText().toString().equals("")) {
					// The dialog is closed before the network check. With no network, the user has
					// to tap the certificate again and type the number again.
					dialog.dismiss(); // 关闭dialog
					if (IF_Net.checkNet(SendGiftCertificate.this)) {
						sfpd = SFProgrssDialog.showdialog(
								SendGiftCertificate.this, "赠送礼券中....");
						new Thread(new Runnable() {

							@Override
							public void run() {
								// 赠送礼券
								bm = new ServiceJson(SendGiftCertificate.this)
										.snedliquan(
												IApplication.memberId,
												bonusTypeId,
												dialog.getEdit_name().getText()
														.toString());
								handler.sendEmptyMessage(1);
							}
						}).start();
					} else {
						Toast.makeText(SendGiftCertificate.this, "未检测到网络", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(SendGiftCertificate.this, "请输入会员号或手机号", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// The status and message of the whole request are taken from the first list entry.
				// The grid is built only when that status is "true", and the message is shown
				// either way.
				if (list.get(0).getStatus().equals("true")) {
					createview();
				}
				Toast.makeText(SendGiftCertificate.this,
						list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				sfpd.dismiss();
				Toast.makeText(SendGiftCertificate.this, bm.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Holds the cell's ImageView, so a recycled cell avoids another findViewById.
	 */
	public final class ViewHolder {
		private ImageView imageview;
	}

	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(SendGiftCertificate.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the list element. Callers that need data go to list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gridviewitem, null);

				holder.imageview = (ImageView) convertView
						.findViewById(R.id.imageview);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// One ImageLoader is created on first use and shared by every cell.
			if (il == null) {
				il = new ImageLoader(SendGiftCertificate.this);
			}
			il.DisplayImage(list.get(position).getPic(), holder.imageview);

			return convertView;
		}

	}

}
