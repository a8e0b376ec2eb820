/*
 * Offers a fixed list of feedback categories and hands the tapped one back to the screen that
 * opened it. onCreate inflates the layout at the stored width and fills the ListView from getData,
 * using a platform single-line item layout. Tapping a row passes that category string to the
 * context's choseresult method and dismisses the dialog. The context must implement IdeaReturn,
 * because the click handler casts it.
 */
package com.example.winequickdelivery.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.view.IdeaReturn;

import java.util.ArrayList;
import java.util.List;

public class IdeaDialog extends Dialog {
	private int dialogwidth;
	private Button btn_cancel, btn_sure;
	private ListView listview;
	private TextView tv_content;
	private Context mContext;
	private String content;

	public IdeaDialog(Context context, int theme, int width) {
		super(context, theme);
		dialogwidth = width;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ideadialog,
				null);
		setContentView(view, new ViewGroup.LayoutParams(dialogwidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listview = (ListView) view.findViewById(R.id.listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_expandable_list_item_1, getData());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// getData builds a new list on each call, so the click looks up the label by position
			// in a fresh copy. The adapter rows and this lookup stay aligned only while getData
			// returns the same entries in the same order.
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				((IdeaReturn) mContext).choseresult(getData().get(position));
				dismiss();
			}
		});
	}

	/**
	 * Returns eight fixed labels in display order.
	 */
	private List<String> getData() {

		List<String> data = new ArrayList<String>();
		data.add("\u529f\u80fd\u610f\u89c1");
		data.add("\u5305\u88c5\u610f\u89c1");
		data.add("\u7269\u6d41\u610f\u89c1");
		data.add("\u754c\u9762\u610f\u89c1");
		data.add("\u60a8\u7684\u65b0\u9700\u6c42");
		data.add("\u64cd\u4f5c\u610f\u89c1");
		data.add("\u6d41\u91cf\u95ee\u9898");
		data.add("\u5176\u5b83");
		return data;
	}

}
