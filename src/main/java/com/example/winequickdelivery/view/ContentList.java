/*
 * Shows a paged product list fetched on a background thread, filtered by keyword, type, delivery
 * area, price range and activity, and sorted by one of three orders. The launching intent's "date"
 * bundle seeds one filter. The search button, sort tabs, filter popup and pull-to-refresh each
 * change the shared filter, sort and page fields and then start a fetch. Each fetch stores its
 * result in list and posts a code to handler, which rebuilds (0, 1) or appends to (2) the item
 * views on the UI thread. onCreate must run createview before getsenddate, because getsenddate
 * writes into edit_content.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.ContentListItem;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.mode.ProductListMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;
import com.example.winequickdelivery.refresh.PullToRefreshBase;
import com.example.winequickdelivery.refresh.PullToRefreshScrollView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ContentList extends Activity implements CompoundButton.OnCheckedChangeListener {
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private LinearLayout addview, ly_content;
	/**
	 * Result of the latest fetch, written by worker threads and read by handler; element 0 carries
	 * the status, message and isRecommend flag for the whole response.
	 */
	private List<ProductListMode> list;
	private SFProgrssDialog sfpds;
	private TextView tv11, tv22, tv33, tv44;
	private LinearLayout ly1, ly2, ly3, ly4;
	private TextView btn_cancel, btn_sure, tv_search;
	private EditText edit_content;
	private ImageView imageView1, img_delete;
	/**
	 * page is the 1-based page number sent with every request; max is the page size, 10 items.
	 */
	private int page = 1, max = 10;
	/**
	 * Set by the search button so that, if that search fails, handler case 0 clears every filter
	 * and sort.
	 */
	private boolean bl_search = false;
	// 筛选类型
	private String[] str_minPrices = new String[] { "0", "200", "500", "1000", "" };
	/**
	 * Parallel to str_minPrices: the preset radio buttons pick the same index from both arrays.
	 */
	private String[] str_maxPrices = new String[] { "200", "500", "1000", "2000", "" };

	/**
	 * getsenddate holds the raw "value,kind" string from the intent that getsenddate() splits.
	 */
	private String keyword = "", getsenddate = "";
	private String infoType = "";
	/**
	 * Scratch string that choosekind builds before copying it into infoType; chose_tagType plays
	 * the same role for chooseplace.
	 */
	private String chose_infoType = "";
	private String tagType = "";
	private String chose_tagType = "";
	/**
	 * Preset range picked in the popup, held until btn_sure copies it into minPrice and maxPrice,
	 * which are the values actually sent.
	 */
	private String max_price = "", min_price = "";
	private CheckBox ch1, ch2, ch3, ch4, ch5;
	private CheckBox ch21, ch22, ch23, ch24, ch25, ch26;
	private RadioGroup group_3;
	private EditText edit_1, edit_2;
	private String minPrice = "", maxPrice = "";
	/**
	 * Created lazily on the first showOutMenu call and reused, so checkbox and radio states
	 * persist between openings.
	 */
	private PopupWindow window = null;
	private int screen_width = 0;
	private String activityId = "";
	// 列表排序
	private String synthesisSort = "0", priceSort = "0", moodsSort = "0";
	/**
	 * true means the next tap on that tab sends "1", false means it sends "2"; each tap flips the
	 * flag.
	 */
	private boolean bln_priceSort = true, bln_moodsSort = true;
	/**
	 * Sent with each request; replaced by the value in every successful response and reset to "0"
	 * by a new search or a confirmed filter.
	 */
	private String isRecommend = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must precede setContentView. refreshlist sets addview before
		// handler can fill it after the first fetch.
		super.onCreate(savedInstanceState);
		// 禁用Title标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contentlist);
		createview();
		getsenddate();
		switchtitle();
		refreshlist();
		checkinternet();
	}

	/**
	 * 获取解析数据
	 */
	private void getsenddate() {
		try {
			// Example: "100~300,3" selects case 3 and sets minPrice "100" and maxPrice "300";
			// "abc,0" sets keyword and the search text. A missing bundle or malformed string is
			// caught, keeping whatever fields were set before the failure.
			getsenddate = getIntent().getBundleExtra("date")
					.getString("senddate");
			final String[] parts = getsenddate.split(",");
			switch (Integer.valueOf(parts[1])) {
			case 0:
				keyword = parts[0];
				edit_content.setText(keyword);
				break;
			case 1:
				infoType = parts[0];
				break;
			case 2:
				tagType = parts[0];
				break;
			case 3:
				final String[] strprice = parts[0].split("~");
				minPrice = strprice[0];
				maxPrice = strprice[1];
				break;
			case 4:
				activityId = parts[0];
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测网络
	 */
	private void checkinternet() {
		// On start the list loads only with a network; otherwise a toast is shown and the list
		// stays empty.
		if (IF_Net.checkNet(ContentList.this)) {
			loadpic();
		} else {
			Toast.makeText(ContentList.this, "未检测到网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void loadpic() {
		// The dialog shown here is dismissed by handler case 0. The worker reads the filter fields
		// when it runs, so it uses their values at that moment.
		sfpds.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = new ServiceJson(ContentList.this).getProductListDate(
						infoType, tagType, minPrice, maxPrice, keyword,
						synthesisSort, priceSort, moodsSort, String.valueOf(page),
						String.valueOf(max), "", activityId, isRecommend);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void createview() {
		// Created once here and shown again by each loadpic call.
		sfpds = SFProgrssDialog.showdialog(ContentList.this, "我正在努力加载",
				false);
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度
		screen_width = dm.widthPixels;
		tv11 = (TextView) findViewById(R.id.tv11);
		tv22 = (TextView) findViewById(R.id.tv22);
		tv33 = (TextView) findViewById(R.id.tv33);
		tv44 = (TextView) findViewById(R.id.tv44);
		ly1 = (LinearLayout) findViewById(R.id.ly1);
		ly2 = (LinearLayout) findViewById(R.id.ly2);
		ly3 = (LinearLayout) findViewById(R.id.ly3);
		ly4 = (LinearLayout) findViewById(R.id.ly4);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IF_Net.checkNet(ContentList.this)) {
					// Starting a search returns to page 1 and drops any recommend fallback.
					// bl_search lets a failed search reset the other filters.
					keyword = edit_content.getText().toString();
					bl_search = true;
					isRecommend = "0";
					page = 1;
					loadpic();
				} else {
					Toast.makeText(ContentList.this, "未检测到网络", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// 输入内容
		edit_content = (EditText) findViewById(R.id.edit_searchcontent);
		edit_content.setTypeface(IApplication.typeFace);
		// 热门搜索返回带值
		if (!TextUtils.isEmpty(getIntent().getStringExtra("input"))) {
			edit_content.setText(getIntent().getStringExtra("input"));
		}
		// A click on the field starts HotSearch.
		edit_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入热门搜索页面
				Intent it = new Intent(ContentList.this, HotSearch.class);
				startActivity(it);
			}
		});
		edit_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The delete icon is visible only while the field holds text.
				if (s.length() > 0) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.INVISIBLE);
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
		// 返回
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 删除
		img_delete = (ImageView) findViewById(R.id.img_delete);
		img_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_content.setText("");
			}
		});
	}

	/**
	 * Binds the popup widgets; showOutMenu calls it only when it creates the window. All eleven
	 * checkboxes report to this activity's onCheckedChanged, which keeps each "all" box exclusive.
	 */
	private void createchosekind(View view) {
		btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
		btn_sure = (TextView) view.findViewById(R.id.btn_sure);
		edit_1 = (EditText) view.findViewById(R.id.edit_1);
		edit_1.setTypeface(IApplication.typeFace);
		edit_2 = (EditText) view.findViewById(R.id.edit_2);
		edit_2.setTypeface(IApplication.typeFace);
		ch1 = (CheckBox) view.findViewById(R.id.ch1);
		ch1.setTypeface(IApplication.typeFace);
		ch1.setOnCheckedChangeListener(ContentList.this);
		ch2 = (CheckBox) view.findViewById(R.id.ch2);
		ch2.setTypeface(IApplication.typeFace);
		ch2.setOnCheckedChangeListener(ContentList.this);
		ch3 = (CheckBox) view.findViewById(R.id.ch3);
		ch3.setTypeface(IApplication.typeFace);
		ch3.setOnCheckedChangeListener(ContentList.this);
		ch4 = (CheckBox) view.findViewById(R.id.ch4);
		ch4.setTypeface(IApplication.typeFace);
		ch4.setOnCheckedChangeListener(ContentList.this);
		ch5 = (CheckBox) view.findViewById(R.id.ch5);
		ch5.setTypeface(IApplication.typeFace);
		ch5.setOnCheckedChangeListener(ContentList.this);
		ch21 = (CheckBox) view.findViewById(R.id.ch21);
		ch21.setTypeface(IApplication.typeFace);
		ch21.setOnCheckedChangeListener(ContentList.this);
		ch22 = (CheckBox) view.findViewById(R.id.ch22);
		ch22.setTypeface(IApplication.typeFace);
		ch22.setOnCheckedChangeListener(ContentList.this);
		ch23 = (CheckBox) view.findViewById(R.id.ch23);
		ch23.setTypeface(IApplication.typeFace);
		ch23.setOnCheckedChangeListener(ContentList.this);
		ch24 = (CheckBox) view.findViewById(R.id.ch24);
		ch24.setTypeface(IApplication.typeFace);
		ch24.setOnCheckedChangeListener(ContentList.this);
		ch25 = (CheckBox) view.findViewById(R.id.ch25);
		ch25.setTypeface(IApplication.typeFace);
		ch25.setOnCheckedChangeListener(ContentList.this);
		ch26 = (CheckBox) view.findViewById(R.id.ch26);
		ch26.setTypeface(IApplication.typeFace);
		ch26.setOnCheckedChangeListener(ContentList.this);
		// 价格区间
		group_3 = (RadioGroup) view.findViewById(R.id.group_3);
		// Every child of group_3 is cast to RadioButton, so the group must hold only radio
		// buttons.
		for (int i = 0; i < group_3.getChildCount(); i++) {
			RadioButton r = (RadioButton) group_3.getChildAt(i);
			r.setTypeface(IApplication.typeFace);
		}
		group_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each preset takes the same index from str_minPrices and str_maxPrices, e.g. rbtn_32
				// gives min "200" and max "500"; rbtn_35 gives two empty strings.
				switch (checkedId) {
				case R.id.rbtn_31:
					min_price = str_minPrices[0];
					max_price = str_maxPrices[0];
					edit_1.setEnabled(false);
					edit_2.setEnabled(false);
					break;
				case R.id.rbtn_32:
					min_price = str_minPrices[1];
					max_price = str_maxPrices[1];
					edit_1.setEnabled(false);
					edit_2.setEnabled(false);
					break;
				case R.id.rbtn_33:
					min_price = str_minPrices[2];
					max_price = str_maxPrices[2];
					edit_1.setEnabled(false);
					edit_2.setEnabled(false);
					break;
				case R.id.rbtn_34:
					min_price = str_minPrices[3];
					max_price = str_maxPrices[3];
					edit_1.setEnabled(false);
					edit_2.setEnabled(false);
					break;
				case R.id.rbtn_35:
					min_price = str_minPrices[4];
					max_price = str_maxPrices[4];
					edit_1.setEnabled(false);
					edit_2.setEnabled(false);
					break;
				// The custom range enables both fields and clears any preset so that btn_sure
				// reads the typed values.
				case R.id.rbtn_36:
					edit_1.setEnabled(true);
					edit_2.setEnabled(true);
					min_price = "";
					max_price = "";
					break;
				default:
					break;
				}
			}
		});

		// Type and area are applied on every confirm. The price comes from the typed fields when
		// they are enabled and from the preset otherwise.
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 是否是推荐产品
				isRecommend = "0";
				// 选择酒水类型
				choosekind();
				// 选择能送达的地区
				chooseplace();

				// infoType and tagType are already updated here, even when the check below shows a
				// toast and no fetch runs.
				if (edit_1.isEnabled()) {
					// Only the minimum must be filled; an empty maximum is sent as an empty
					// string.
					if (!edit_1.getText().toString().equals("")) {
						minPrice = edit_1.getText().toString();
						maxPrice = edit_2.getText().toString();
						// Confirming a filter hides the fourth tab indicator.
						tv44.setVisibility(View.INVISIBLE);
						window.dismiss();
						page = 1;
						loadpic();
					} else {
						Toast.makeText(ContentList.this, "请填写区间价钱!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// If no preset was ever chosen, both values are still "", so no price range is
					// sent.
					maxPrice = max_price;
					minPrice = min_price;
					tv44.setVisibility(View.INVISIBLE);
					window.dismiss();
					page = 1;
					loadpic();
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * 切换标题
	 */
	private void switchtitle() {
		// 综合
		ly1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv11.setVisibility(View.VISIBLE);
				tv22.setVisibility(View.INVISIBLE);
				tv33.setVisibility(View.INVISIBLE);
				tv44.setVisibility(View.INVISIBLE);
				// All three sort fields start at "0"; tapping this tab sets synthesisSort to "1"
				// and clears the other two.
				synthesisSort = "1";
				priceSort = "0";
				moodsSort = "0";
				page = 1;
				loadpic();
			}
		});
		// 价格
		ly2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv11.setVisibility(View.INVISIBLE);
				tv22.setVisibility(View.VISIBLE);
				tv33.setVisibility(View.INVISIBLE);
				tv44.setVisibility(View.INVISIBLE);
				synthesisSort = "0";
				// The flags are not reset when another tab is tapped. Example: price, price,
				// sales, price sends priceSort "1", then "2", then moodsSort "1", then priceSort
				// "1" again.
				if (bln_priceSort) {
					priceSort = "1";
					bln_priceSort = false;
				} else {
					priceSort = "2";
					bln_priceSort = true;
				}
				moodsSort = "0";
				page = 1;
				loadpic();
			}
		});
		// 销量
		ly3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv11.setVisibility(View.INVISIBLE);
				tv22.setVisibility(View.INVISIBLE);
				tv33.setVisibility(View.VISIBLE);
				tv44.setVisibility(View.INVISIBLE);
				page = 1;
				synthesisSort = "0";
				if (bln_moodsSort) {
					moodsSort = "1";
					bln_moodsSort = false;
				} else {
					moodsSort = "2";
					bln_moodsSort = true;
				}
				priceSort = "0";
				loadpic();
			}
		});
		// 筛选
		ly4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showOutMenu();
			}
		});
	}

	/**
	 * 刷新数据
	 */
	private void refreshlist() {
		// center_list holds list_dl, the container that handler fills with item views. The
		// inflated layout becomes the scroll view's only child.
		ly_content = (LinearLayout) LayoutInflater.from(ContentList.this)
				.inflate(R.layout.center_list, null);
		addview = (LinearLayout) ly_content.findViewById(R.id.list_dl);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_addview);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		scrollView.removeAllViews();
		// The first listener reloads page 1 and posts 1. The second advances page and posts 2, so
		// its results are appended.
		pullToRefreshScrollView.setMyRefrsh(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				new Thread(new Runnable() {
					@Override
					public void run() {
						list = new ServiceJson(ContentList.this)
								.getProductListDate(infoType, tagType, minPrice,
										maxPrice, keyword, synthesisSort,
										priceSort, moodsSort,
										String.valueOf(page),
										String.valueOf(max), "", activityId,
										isRecommend);
						handler.sendEmptyMessage(1);
					}
				}).start();
			}
		}, new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Completes the refresh before fetching; handler case 2 calls it again when the
				// result arrives.
				pullToRefreshScrollView.onRefreshComplete();
				page = page + 1;
				new Thread(new Runnable() {
					@Override
					public void run() {
						list = new ServiceJson(ContentList.this)
								.getProductListDate(infoType, tagType, minPrice,
										maxPrice, keyword, synthesisSort,
										priceSort, moodsSort,
										String.valueOf(page),
										String.valueOf(max), "", activityId,
										isRecommend);
						handler.sendEmptyMessage(2);
					}
				}).start();
			}
		});
		scrollView.addView(ly_content);
	}

	/**
	 * Codes: 0 from loadpic dismisses the dialog and replaces the list. 1 from the first refresh
	 * listener replaces it. 2 from the second appends and, on failure, undoes the page increment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sfpds.dismiss();
				addview.removeAllViews();
				// The status in the first element decides the outcome for the whole response.
				if (list.get(0).getStatus().equals("true")) {
					bl_search = false;
					isRecommend = list.get(0).getIsRecommend();
					// "1" means recommended goods were returned in place of matches; the toast
					// tells the user.
					if (isRecommend.equals("1")) {
						Toast.makeText(ContentList.this, "未查到相关物品,请查看推荐商品",
								Toast.LENGTH_SHORT).show();
					}
					for (final ProductListMode mode : list) {
						ContentListItem cli = new ContentListItem(
								ContentList.this, mode.getRdpType(),
								mode.getPic(), mode.getTitle(),
								mode.getDepict(), mode.getActivityEndTime(),
								mode.getDiscount(), mode.getNewPrice(),
								mode.getPrice(), mode.getStock());
						addview.addView(cli);

						cli.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ContentList.this,
										GoodsDetail.class);
								Bundle bd = new Bundle();
								// The detail screen gets "url,productId" under "id" inside a
								// "date" bundle, the same comma form that getsenddate reads.
								bd.putString("id", mode.getUrl() + ","
										+ mode.getProductId());
								intent.putExtra("date", bd);
								startActivity(intent);
							}
						});
					}
				} else {
					// After a failed search every filter, sort and activity is cleared, but
					// keyword and the typed text stay as entered.
					if (bl_search) {
						bl_search = false;
						infoType = "";
						tagType = "";
						minPrice = "";
						maxPrice = "";
						synthesisSort = "0";
						priceSort = "0";
						moodsSort = "0";
						page = 1;
						activityId = "";
					}
					Toast.makeText(ContentList.this, list.get(0).getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				pullToRefreshScrollView.onRefreshComplete();
				addview.removeAllViews();
				if (list.get(0).getStatus().equals("true")) {
					isRecommend = list.get(0).getIsRecommend();
					for (final ProductListMode mode : list) {
						ContentListItem cli = new ContentListItem(
								ContentList.this, mode.getRdpType(),
								mode.getPic(), mode.getTitle(),
								mode.getDepict(), mode.getActivityEndTime(),
								mode.getDiscount(), mode.getNewPrice(),
								mode.getPrice(), mode.getStock());
						addview.addView(cli);

						cli.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ContentList.this,
										GoodsDetail.class);
								Bundle bd = new Bundle();
								bd.putString("id", mode.getUrl() + ","
										+ mode.getProductId());
								intent.putExtra("date", bd);
								startActivity(intent);
							}
						});
					}
				} else {
					Toast.makeText(ContentList.this, list.get(0).getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				pullToRefreshScrollView.onRefreshComplete();
				if (list.get(0).getStatus().equals("true")) {
					isRecommend = list.get(0).getIsRecommend();
					for (final ProductListMode mode : list) {
						ContentListItem cli = new ContentListItem(
								ContentList.this, mode.getRdpType(),
								mode.getPic(), mode.getTitle(),
								mode.getDepict(), mode.getActivityEndTime(),
								mode.getDiscount(), mode.getNewPrice(),
								mode.getPrice(), mode.getStock());
						addview.addView(cli);

						cli.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ContentList.this,
										GoodsDetail.class);
								Bundle bd = new Bundle();
								bd.putString("id", mode.getUrl() + ","
										+ mode.getProductId());
								intent.putExtra("date", bd);
								startActivity(intent);
							}
						});
					}
				} else {
					// Example: loading page 3 fails, page drops back to 2, so the next load
					// requests page 3 again.
					page--;
					Toast.makeText(ContentList.this, list.get(0).getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void showOutMenu() {
		// A fresh layout is inflated on every call, but only the first one becomes the popup's
		// content.
		View view = ((LayoutInflater) getSystemService(ContentList.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.contentlistpopmenu, null);
		if (window == null) {
			// Four fifths of the screen width, e.g. 1080 px gives 1080 - 216 = 864 px; true makes
			// the popup focusable.
			window = new PopupWindow(view, screen_width - screen_width / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			window.setAnimationStyle(R.style.popuContentListStyle);

			window.setBackgroundDrawable(new BitmapDrawable());
			createchosekind(view);
			// Restores full opacity when the popup closes, undoing the dimming applied below.
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
				}
			});
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity to 0.7 while the popup shows; the popup is placed at the right edge of
		// R.id.ly.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		window.showAtLocation((View) findViewById(R.id.ly), Gravity.RIGHT, 0, 0);
	}

	// 选择酒水类型
	private void choosekind() {
		// Builds a comma-terminated list of type codes, e.g. ch1 and ch3 give "1,3,". ch5 means
		// "all" and empties the list, which is also the result when nothing is checked.
		chose_infoType = "";
		if (ch1.isChecked()) {
			chose_infoType = chose_infoType + "1,";
		}
		if (ch2.isChecked()) {
			chose_infoType = chose_infoType + "2,";
		}
		if (ch3.isChecked()) {
			chose_infoType = chose_infoType + "3,";
		}
		if (ch4.isChecked()) {
			chose_infoType = chose_infoType + "4,";
		}
		if (ch5.isChecked()) {
			chose_infoType = "";
		}
		infoType = chose_infoType;
	}

	// 选择能送达的地区
	private void chooseplace() {
		// Same scheme for delivery areas: ch21 to ch25 add "1," to "5," and ch26 empties the list.
		chose_tagType = "";
		if (ch21.isChecked()) {
			chose_tagType = chose_tagType + "1,";
		}
		if (ch22.isChecked()) {
			chose_tagType = chose_tagType + "2,";
		}
		if (ch23.isChecked()) {
			chose_tagType = chose_tagType + "3,";
		}
		if (ch24.isChecked()) {
			chose_tagType = chose_tagType + "4,";
		}
		if (ch25.isChecked()) {
			chose_tagType = chose_tagType + "5,";
		}
		if (ch26.isChecked()) {
			chose_tagType = "";
		}
		tagType = chose_tagType;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps each "all" box exclusive of its group. Unchecking a box fires this again with
		// isChecked false, which changes nothing, so the calls do not loop.
		switch (buttonView.getId()) {
		case R.id.ch1:
			if (isChecked) {
				ch5.setChecked(false);
			}
			break;
		case R.id.ch2:
			if (isChecked) {
				ch5.setChecked(false);
			}
			break;
		case R.id.ch3:
			if (isChecked) {
				ch5.setChecked(false);
			}
			break;
		case R.id.ch4:
			if (isChecked) {
				ch5.setChecked(false);
			}
			break;
		case R.id.ch5:
			if (isChecked) {
				ch1.setChecked(false);
				ch2.setChecked(false);
				ch3.setChecked(false);
				ch4.setChecked(false);
			}
			break;
		case R.id.ch21:
			if (isChecked) {
				ch26.setChecked(false);
			}
			break;
		case R.id.ch22:
			if (isChecked) {
				ch26.setChecked(false);
			}
			break;
		case R.id.ch23:
			if (isChecked) {
				ch26.setChecked(false);
			}
			break;
		case R.id.ch24:
			if (isChecked) {
				ch26.setChecked(false);
			}
			break;
		case R.id.ch25:
			if (isChecked) {
				ch26.setChecked(false);
			}
			break;
		case R.id.ch26:
			if (isChecked) {
				ch21.setChecked(false);
				ch22.setChecked(false);
				ch23.setChecked(false);
				ch24.setChecked(false);
				ch25.setChecked(false);
			}
			break;
		default:
			break;
		}
	}
}
