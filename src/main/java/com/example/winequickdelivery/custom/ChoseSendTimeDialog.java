/*
 * Lets the user pick a delivery time slot from a list, or choose a single fixed quick option, and
 * reports the choice back to the hosting screen. The constructor stores the slot list, the width,
 * the click listener and the next-day flag. onCreate inflates the layout, backs the ListView with
 * the inner adapter and wires three actions. Picking a slot or the quick option passes a string to
 * the context's getsendtime method and dismisses; the cancel button only dismisses. The context
 * passed in must be a ChooseSendKind, because both pick handlers cast it.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.DensityUtil;
import com.example.winequickdelivery.mode.ChoseSendTime;
import com.example.winequickdelivery.mode.LogisticsMode;
import com.example.winequickdelivery.view.ChooseSendKind;

import java.util.List;

public class ChoseSendTimeDialog extends Dialog implements View.OnClickListener {
	private DialogListener listener;
	private Context context;
	private int dialogwidth;
	/**
	 * Slots shown in the list; it must be non-null once the dialog is shown, because getCount
	 * reads its size.
	 */
	private List<ChoseSendTime> list;
	private MyAdapter ma;
	private ListView listview;
	private LogisticsMode lm = new LogisticsMode();
	private final String TAG = "123456";
	private String siteId = "", bonusId = "";
	private Button btn_cancelChoseTime;
	private TextView tv_quick;
	// 1 when the listed times belong to the next day
	private int secondDay;

	public ChoseSendTimeDialog(Context context) {
		super(context);
	}

	public ChoseSendTimeDialog(Context context, int theme, int width,
			List<ChoseSendTime> list, DialogListener listener, int secondDay) {
		super(context, theme);
		dialogwidth = width;
		this.context = context;
		this.list = list;
		this.listener = listener;
		this.secondDay = secondDay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.chosesendtimedialog, null);
		// The list area is fixed at 450 dp, converted to pixels for
		// the screen density.
		setContentView(view, new ViewGroup.LayoutParams(dialogwidth, DensityUtil.dip2px(
				context, 450.0F)));
		listview = (ListView) view.findViewById(R.id.listview);
		tv_quick = (TextView) view.findViewById(R.id.tv_quick);
		btn_cancelChoseTime = (Button) view
				.findViewById(R.id.btn_cancelChoseTime);
		btn_cancelChoseTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ma = new MyAdapter();
		listview.setAdapter(ma);
		// Sends the chosen slot as its min and max times joined by a dash, so "09:00" and "10:00"
		// become "09:00-10:00".
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				((ChooseSendKind) context).getsendtime(list.get(position)
						.getMinTime() + "-" + list.get(position).getMaxTime());
				dismiss();
			}
		});
		// Sends a fixed label instead of a time range.
		tv_quick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ChooseSendKind) context).getsendtime("\u5c3d\u5feb\u9001\u8fbe");
				dismiss();
			}
		});
	}

	/**
	 * Forwards any click routed to this dialog as a listener on to the DialogListener given to the
	 * constructor.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	/**
	 * Adapts the slot list to two-column rows; the row count equals the list size, and both item
	 * and id are the position itself.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows: a new row is inflated and its two text views cached in a
			// ViewHolder tag only when convertView is null.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.ct_adapter_item, null);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For next-day slots the start time gets a fixed prefix and a space; the end time
			// column never gets a prefix.
			if (secondDay == 1) {
				holder.tv1.setText("\u7b2c\u4e8c\u5929" + " " + list.get(position).getMinTime());
			} else {
				holder.tv1.setText(list.get(position).getMinTime());
			}
			holder.tv2.setText(list.get(position).getMaxTime());

			return convertView;
		}
	}

	public final class ViewHolder {
		private TextView tv1;
		private TextView tv2;
	}

	public interface DialogListener {
		void onClick(View v);
	}
}
