/*
 * Lets the user rate one ordered item. It shows the picture and title passed in the starting
 * intent, three rows of five star checkboxes, and a flow of selectable tag labels fetched from the
 * server, then posts the chosen tags and star counts. Network calls run on plain threads and
 * report back through handler: message 0 after the tag list is loaded into list, and message 1
 * after the post result is stored in bm. list_click holds one flag per entry of list at the same
 * index, so loaddate must build the tags before getpost can read them.
 */
package com.example.winequickdelivery.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.imagecache.ImageLoader;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.HyMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;

/**
 * 去评价
 */
public class GoEvaluate extends BaseActivity {
	private XCFlowLayout mFlowLayout;
	private LinearLayout ly;
	private CheckBox check1,check2,check3,check4,check5,check21,check22,check23,check24,check25,check31,check32,check33,check34,check35;
	private TextView tv_title;
	private ImageView imageview;
	private SFProgrssDialog sfpd;
	private List<CheckBox> list_checkbox=new ArrayList<CheckBox>();//存放星星一的集合
	private List<CheckBox> list_checkbox2=new ArrayList<CheckBox>();//存放星星二的集合
	private List<CheckBox> list_checkbox3=new ArrayList<CheckBox>();//存放星星三的集合
	private int l=0;
	private int k=0;
	private List<String> list_content=new ArrayList<String>();//存放评价内容
	private List<String> list_id=new ArrayList<String>();//存放评价标签的ID
	private List<HyMode> list;
	private ImageLoader il;
	private String pic;
	private String title;
	private String goodsId;
	private String ordersId;
	/**
	 * One selected flag per tag, index-aligned with list; rebuilt by loaddate and read by getpost.
	 */
	private List<Boolean> list_click=new ArrayList<Boolean>();
	/**
	 * Result of the review post, written by the worker thread in getpost and read by the handler
	 * under message 1.
	 */
	private BaseMode bm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goevaluate);
		createview();
		// Without a network the screen closes at once; with one, the tag list is fetched and the
		// progress dialog stays up until the handler gets message 0.
		if(IF_Net.checkNet(this)){
			loaddata();
		}else{
			Toast.makeText(this, "请设置您的网络!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**
	 * Created on the UI thread, so the worker threads' results reach the views through it; message
	 * 0 follows loaddata and message 1 follows getpost, and each case dismisses the dialog that
	 * call opened.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpd.dismiss();
				// Only the first element's status string decides; on "true" every element becomes
				// a tag label, otherwise its message is shown.
				if(list.get(0).getStatus().equals("true")){
					loaddate();
				}else{
					Toast.makeText(GoEvaluate.this, list.get(0).getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				sfpd.dismiss();
				if(bm.getStatus().equals("true")){
					finish();
					Toast.makeText(GoEvaluate.this, "评论成功~", Toast.LENGTH_SHORT).show();
				}else{
					list_content.clear();
					list_id.clear();
					Toast.makeText(GoEvaluate.this, bm.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	private void loaddata(){
		sfpd=SFProgrssDialog.showdialog(this, "");
		new Thread(new Runnable() {
			public void run() {
				// The whole tag list is assigned here, off the UI thread, and is read only after
				// message 0 arrives.
				list=new ServiceJson(GoEvaluate.this).gethylist();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void createview(){
		mFlowLayout=(XCFlowLayout) findViewById(R.id.flowlayout);
		check1=(CheckBox) findViewById(R.id.check1);//星星一
		check2=(CheckBox) findViewById(R.id.check2);
		check3=(CheckBox) findViewById(R.id.check3);
		check4=(CheckBox) findViewById(R.id.check4);
		check5=(CheckBox) findViewById(R.id.check5);
		list_checkbox.add(check1);
		list_checkbox.add(check2);
		list_checkbox.add(check3);
		list_checkbox.add(check4);
		list_checkbox.add(check5);
		check21=(CheckBox) findViewById(R.id.check21);
		check22=(CheckBox) findViewById(R.id.check22);
		check23=(CheckBox) findViewById(R.id.check23);
		check24=(CheckBox) findViewById(R.id.check24);
		check25=(CheckBox) findViewById(R.id.check25);
		list_checkbox2.add(check21);
		list_checkbox2.add(check22);
		list_checkbox2.add(check23);
		list_checkbox2.add(check24);
		list_checkbox2.add(check25);
		check31=(CheckBox) findViewById(R.id.check31);
		check32=(CheckBox) findViewById(R.id.check32);
		check33=(CheckBox) findViewById(R.id.check33);
		check34=(CheckBox) findViewById(R.id.check34);
		check35=(CheckBox) findViewById(R.id.check35);
		list_checkbox3.add(check31);
		list_checkbox3.add(check32);
		list_checkbox3.add(check33);
		list_checkbox3.add(check34);
		list_checkbox3.add(check35);
		// The starting intent must carry a bundle under "bd" holding these four strings; goodsId
		// and ordersId are later sent with the review.
		pic=getIntent().getBundleExtra("bd").getString("pic");
		title=getIntent().getBundleExtra("bd").getString("title");
		goodsId=getIntent().getBundleExtra("bd").getString("goodsId");
		ordersId=getIntent().getBundleExtra("bd").getString("ordersId");
		imageview=(ImageView) findViewById(R.id.imageview);
		tv_title=(TextView) findViewById(R.id.tv_title);
		if(il==null){
			il=new ImageLoader(this);
		}
		il.DisplayImage(pic, imageview);
		tv_title.setText(title);
		for(int i=0;i<list_checkbox.size();i++){
			final int m=i;
			// The layout ids of the five boxes are replaced by 0..4 here (5..9 and 10..14 in the
			// other two rows, so their saved checks stay apart), and the listener reads them back,
			// less the row's first id, as indexes, so they must stay equal to list order.
			list_checkbox.get(i).setId(i);
			list_checkbox.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
							
							// Checking box m ticks every box before it, and unchecking box m
							// clears every box after it. For example, checking the third box (id
							// 2) ticks ids 0 and 1, and unchecking it clears ids 4 and 3. Each
							// setChecked fires that box's own listener, whose loop then finds
							// nothing left to change.
							if (isChecked) {
								for (int j = 0; j < list_checkbox.get(m).getId(); j++) {
									list_checkbox.get(j).setChecked(true);
								}
							} else {
								for (int j = list_checkbox.size() - 1; j > list_checkbox.get(m).getId(); j--) {
									list_checkbox.get(j).setChecked(false);
								}
							}
						}
					});
		}
		for(int i=0;i<list_checkbox2.size();i++){
			final int m=i;
			list_checkbox2.get(i).setId(i + 5);
			list_checkbox2.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
							if (isChecked) {
								// Same rule as the first row with ids shifted by 5: checking
								// check23 (id 7) gives 7 - 5 = 2, so the first two boxes of this
								// row are ticked.
								for (int j = 0; j < list_checkbox2.get(m).getId() - 5; j++) {
									list_checkbox2.get(j).setChecked(true);
								}
							} else {
								for (int j = list_checkbox2.size() - 1; j > list_checkbox2.get(m).getId() - 5; j--) {
									list_checkbox2.get(j).setChecked(false);
								}
							}
						}
					});
		}
		for(int i=0;i<list_checkbox3.size();i++){
			final int m=i;
			list_checkbox3.get(i).setId(i + 10);
			list_checkbox3.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
							
							if (isChecked) {
								// Same rule again, with the offset of 10 removed to get the row
								// index.
								for (int j = 0; j < list_checkbox3.get(m).getId() - 10; j++) {
									list_checkbox3.get(j).setChecked(true);
								}
							} else {
								for (int j = list_checkbox3.size() - 1; j > list_checkbox3.get(m).getId() - 10; j--) {
									list_checkbox3.get(j).setChecked(false);
								}
							}
						}
					});
		}
	}
	private void loaddate(){
		// One params object with 5-pixel margins is shared by every tag view.
		final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		// Clearing the flags and then adding one false per element keeps list_click the same
		// length and order as list.
		list_click.clear();
		for (int i = 0; i < list.size(); i++) {
			final int k=i;
			list_click.add(false);
			TextView view=new TextView(this);
			view.setText(list.get(i).getContent());
			view.setTextColor(Color.BLACK);
			view.setTypeface(IApplication.typeFace);
			view.setClickable(true);
			view.setBackgroundResource(R.drawable.tv_select_false);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap flips this tag's flag and swaps its background between the
					// unselected and selected drawables.
					if(list_click.get(k)){
						list_click.set(k, false);
						v.setBackgroundResource(R.drawable.tv_select_false);
					}else{
						list_click.set(k, true);
						v.setBackgroundResource(R.drawable.tv_select_true);
					}
				}
			});
			mFlowLayout.addView(view, lp);
		}
	}
	String content="";
	String clauseIds="";
	int sp=0;
	int wl=0;
	int fw=0;
	/**
	 * Gathers the picked tags and star counts and posts them. At least one tag and at least one
	 * checked box in the first row are required, while the other two rows may stay at 0. The
	 * fields are reset first, so a second tap after a failed post starts from empty.
	 */
	public void getpost(View v){
		content="";
		clauseIds="";
		sp=0;
		wl=0;
		fw=0;
		for (int i = 0; i < list_click.size(); i++) {
			if(list_click.get(i)){
				// Tags are joined with a trailing "|": picking two tags gives "A|B|", which is cut
				// to "A|B" when sent. clauseIds is built the same way, in the same order.
				content=content+list.get(i).getContent()+"|";
				clauseIds=clauseIds+list.get(i).getClauseId()+"|";
			}
		}
		// Each star row is counted: sp, wl and fw are the numbers of checked boxes of the goods,
		// logistics and service rows, 0 to 5.
		for (int i = 0; i < list_checkbox.size(); i++) {
			if(list_checkbox.get(i).isChecked()){
				sp++;
			}
			if(list_checkbox2.get(i).isChecked()){
				wl++;
			}
			if(list_checkbox3.get(i).isChecked()){
				fw++;
			}
		}
		if(content.length()>0){
			if(sp>0){
				sfpd=SFProgrssDialog.showdialog(this, "");
				new Thread(new Runnable() {
					public void run() {
						// Star counts are sent as strings in the order fw, wl, sp, after the
						// member, goods and order ids; the worker reads the fields set just above.
						bm=new ServiceJson(GoEvaluate.this).pj(IApplication.memberId, goodsId, ordersId,content.substring(0, content.length()-1),
								clauseIds.substring(0,clauseIds.length()-1), fw+"", wl+"", sp+"");
						handler.sendEmptyMessage(1);
					}
				}).start();
			}else{
				Toast.makeText(this, "请完成星级评价", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "请选择评价内容", Toast.LENGTH_SHORT).show();
		}
	}
	public void goback(View v){
		finish();
	}
	/**
	 * 根据手机的分辨率从dp 的单位 转成为px(像素)
	 */
	public int Dp2Px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
		// 22.5 + 0.5 = 23 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为dp
	 */
	public int Px2Dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 45 px at density 1.5 gives 30 + 0.5, which
		// truncates to 30 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	public void ideareturn(View v){
		// Opens IdeaReturn on top of this screen without finishing it, so going back returns here.
		startActivity(new Intent(this,IdeaReturn.class));
	}
}
