/*
 * Shows the logged-in member's shopping cart as one ShppingCartItem row per entry and keeps
 * running totals (quantity and money) of the selected rows. Every server call (load, quantity
 * change, select state, delete) shows the shared progress dialog and runs on a new Thread. The
 * thread stores its result in a field and posts a message code to handler, which dismisses the
 * dialog and updates the views on the main thread. Parallel lists filled in case 0 are indexed by
 * row position, in the same order as list_date and the children of cartItemContainer. Row
 * listeners put the tapped row's views and price into shared fields before a request, and handler
 * cases 1, 3 and 4 read them back.
 */
package com.example.winequickdelivery.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.winequickdelivery.BaseActivity;
import com.example.winequickdelivery.R;
import com.example.winequickdelivery.common.Algorithm;
import com.example.winequickdelivery.common.IApplication;
import com.example.winequickdelivery.custom.MyOrderDialog;
import com.example.winequickdelivery.custom.SFProgrssDialog;
import com.example.winequickdelivery.custom.ShppingCartItem;
import com.example.winequickdelivery.mode.BaseMode;
import com.example.winequickdelivery.mode.ShppingCartContentMode;
import com.example.winequickdelivery.ope.json.ServiceJson;
import com.example.winequickdelivery.ope.net.IF_Net;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass assigned to handler, which
 * keeps an implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ShoppingCart extends BaseActivity
  { 
    private TextView tv_edit;
	/**
	 * Line-total view of the row last tapped with plus or minus; cases 1 and 4 write the new total
	 * into it.
	 */
	private TextView Tv_allprice;
	/**
	 * Quantity view of the most recently tapped row, held until the matching handler case reads
	 * it.
	 */
	private TextView Tv_number;
	/**
	 * Unit price string of that same row, passed to Algorithm as text.
	 */
	private String price;
    /**
     * Replaced as a whole by the loader thread in getdate; case 0 reads its first element's
     * status.
     */
    private List<ShppingCartContentMode>list_date=new ArrayList<ShppingCartContentMode>();
    private LinearLayout ly_cartcontent,ly_cartstate;
    /**
     * cartItemContainer holds the rows in list_date order, so case 2 can cast child i back to
     * ShppingCartItem; setedit swaps ly_pay and ly_edit.
     */
    private LinearLayout cartItemContainer,ly_pay,ly_edit;
    private ImageView imageView1;
    /**
     * New checked state of a row's select box, saved before updatestatusS so that case 3 knows
     * whether to add or subtract the row.
     */
    private boolean itemChecked;
    private TextView tv_allnumber,tv_allmoney;
    private Button btn_buy,btn_detele;
    /**
     * Select-all box of the pay bar; check_delete below is the select-all box of the edit bar.
     */
    private CheckBox check;
    private CheckBox check_delete;
    /**
     * Select box of the row last tapped with plus or minus; cases 1 and 4 change the totals only
     * when it is checked.
     */
    private CheckBox itemCheck;
    private TextView tv_cart_state;
    /**
     * number and money are totals over selected rows only; case 0 rebuilds them from isSelect, and
     * later steps adjust them in place.
     */
    private int number=0;
    private double money=0;
    private boolean isclickall;
    /**
     * Written by worker threads and read by cases 1, 4 and 6.
     */
    private BaseMode numberEditResult,deleteResult;
    /**
     * selectAllRequest stays "" while idle and holds "1" or "0" while a select-all request is
     * pending; str_check holds the status call's reply.
     */
    private String str_check="",selectAllRequest="",str_isstore="";
    /**
     * isbln_edit marks edit (delete) mode; isbln_delete flips on every change of check_delete.
     */
    private boolean isbln_edit=false,isbln_delete=false;
    private MyOrderDialog dialog;
    /**
     * list_check_delete, list_check, list_ishave, list_islimit, list_cartid and list_tv each get
     * one entry per row, at the row's index.
     */
    private List<CheckBox>list_check_delete=new ArrayList<CheckBox>();
    private List<CheckBox>list_check=new ArrayList<CheckBox>();
    private List<String>list_ishave=new ArrayList<String>();
    private List<String>list_islimit=new ArrayList<String>();
    private List<String>list_cartid=new ArrayList<String>();
    private List<TextView>list_tv=new ArrayList<TextView>();
	/**
	 * Sum of goodsNum over all rows, selected or not; it is shown on the shared badge
	 * IApplication.tv_showshoppingcartnumber.
	 */
	private int cart_goodstotalnumber=0;
	/**
	 * Two thirds of the screen width, e.g. 1080 pixels gives 720; it is passed to MyOrderDialog.
	 */
	public int dialogwidth=0;
	/**
	 * Time of the last back press that showed the exit toast.
	 */
	private long exitTime=0;
    /**
     * Mirror of the delete boxes' states, rebuilt on each delete-box tap.
     */
    private List<Boolean>delBool=new ArrayList<Boolean>();
    private SFProgrssDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shoppingcart);
        // Views must be bound before onResume, which touches imageView1 and the layouts.
        createview();
        // One dialog is created and reused: each request method shows it and each handler case
        // dismisses it.
        if (progressDialog==null)
		{
			progressDialog=SFProgrssDialog.showdialog(ShoppingCart.this, "", false);
		}
      }
    
    @Override
    protected void onResume()
      {
    	// The back arrow is shown only when gonext is set, since its click does nothing otherwise.
    	if (IApplication.gonext)
		{
			imageView1.setVisibility(View.VISIBLE);
		}else
		{
			imageView1.setVisibility(View.GONE);
		}
        // An empty memberId means no one is logged in; the cart is not loaded and only the login
        // message shows.
        if (IApplication.memberId.equals(""))
          {
            ly_cartstate.setVisibility(View.VISIBLE);
            ly_cartcontent.setVisibility(View.GONE);
            tv_cart_state.setText("请登录您的帐号查询购物车!");
            tv_edit.setVisibility(View.INVISIBLE);
          }else
          {  
        	// If the activity was left in edit mode, setedit flips it back to the pay bar before
        	// the reload.
        	if (isbln_edit)
    		{
        		setedit();
			}
          	checkinternet();
          }
        // Runs before the load's reply arrives; after needclearobject the list is empty, so 0
        // equals 0 and select-all is checked until case 0 calls checkStatus again.
        checkStatus();
        super.onResume();
      }

	

	/**
	 * Reloads the cart when the network is up, otherwise shows the network message in place of the
	 * list.
	 */
	private void checkinternet()
	{
		if (IF_Net.checkNet(ShoppingCart.this))
		{
			// Clears old rows and lists first so the reload does not append to them.
			needclearobject();
			getdate();
		} else {
			ly_cartstate.setVisibility(View.VISIBLE);
			ly_cartcontent.setVisibility(View.GONE);
			// The count here is from the previous load; the badge is hidden while offline.
			if (cart_goodstotalnumber>0)
			{
				IApplication.tv_showshoppingcartnumber.setVisibility(View.INVISIBLE);
			}
			tv_cart_state.setText("您的网络异常，请检测网络!");
			tv_edit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * true means the cart holds items: show the badge with the count and the list; false shows the
	 * empty-cart message and hides the edit button.
	 */
	private void checkgcartnumber(boolean isgone)
	{
		if (isgone)
		{
			IApplication.tv_showshoppingcartnumber.setVisibility(View.VISIBLE);
			IApplication.tv_showshoppingcartnumber.setText(""+cart_goodstotalnumber);
			ly_cartstate.setVisibility(View.GONE);
			ly_cartcontent.setVisibility(View.VISIBLE);
			tv_edit.setVisibility(View.VISIBLE);
		}else
		{
			IApplication.tv_showshoppingcartnumber.setVisibility(View.INVISIBLE);
			ly_cartstate.setVisibility(View.VISIBLE);
			ly_cartcontent.setVisibility(View.GONE);
			tv_cart_state.setText("想喝酒了,来几瓶吧!");
			tv_edit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * list_ishave, list_islimit, list_tv and delBool are cleared in case 0 instead; the totals and
	 * badge count reset only when list_date had entries.
	 */
	private void needclearobject()
	{
		if (list_date.size()>0)
		{
			list_date.clear();
			cartItemContainer.removeAllViews();
			number=0;
			money=0;
			cart_goodstotalnumber=0;
		}
		if(list_check_delete.size()>0)
		{
			list_check_delete.clear();
		}	
		if(list_check.size()>0)
		{
			list_check.clear();
		}
		if(list_cartid.size()>0)
		{
			list_cartid.clear();
		}
	}

	/**
	 * The worker replaces list_date and then posts 0; case 0 reads element 0, so the service must
	 * return at least one entry.
	 */
	private void getdate()
    {
        progressDialog.show();
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            list_date =new ServiceJson(ShoppingCart.this).getShoppingCartContentDate(IApplication.memberId);
            handler.sendEmptyMessage(0);
          }
        }).start();
      }
//    修改数量
    private void updatenumber(final String memberId,final String goodsId,final String goodsNum)
    {
      // goodsNum is the new absolute count (current minus one), not a difference; operation "2" is
      // sent and the reply goes to case 1.
      progressDialog.show();
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          numberEditResult=new ServiceJson(ShoppingCart.this).ShopCartNumberEdit(memberId,goodsId,goodsNum,"2");
          handler.sendEmptyMessage(1);
        }
      }).start();
    }
    /**
     * Same request as updatenumber, with operation "1" and reply code 4; callers pass the current
     * count plus one.
     */
    private void updatenumbers(final String memberId,final String goodsId,final String goodsNum)
    {
      progressDialog.show();
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          numberEditResult=new ServiceJson(ShoppingCart.this).ShopCartNumberEdit(memberId,goodsId,goodsNum,"1");
          handler.sendEmptyMessage(4);
        }
      }).start();
    }
//    修改状态
    private void updatestatus(final String memberId,final String goodsId,final String isSelectAll,final String isSelect)
    {
      progressDialog.show();
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          // goodsId is not sent here: null goes as the goods id and isSelectAll "1" applies the
          // state to the whole cart, with the reply going to case 2.
          str_check=new ServiceJson(ShoppingCart.this).ShopCartState(memberId,null,isSelectAll,isSelect);
          handler.sendEmptyMessage(2);
        }
      }).start();
    }
    /**
     * Per-row select request: the goods id with isSelectAll "0"; the reply goes to case 3.
     */
    private void updatestatusS(final String memberId,final String goodsId,final String isSelectAll,final String isSelect)
    {
      progressDialog.show();
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          str_check=new ServiceJson(ShoppingCart.this).ShopCartState(memberId,goodsId,isSelectAll,isSelect);
          handler.sendEmptyMessage(3);
        }
      }).start();
    }
    
//     删除
    private void deleteshopcartgoods(final String cartId,final String isDeleteAll)
    {
        // isDeleteAll "1" with an empty cartId deletes the whole cart; "0" deletes the
        // comma-joined ids in cartId; the reply goes to case 6.
        progressDialog.show();
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
         deleteResult=new ServiceJson(ShoppingCart.this).deleteShopCartGoods(IApplication.memberId,cartId,isDeleteAll);
         handler.sendEmptyMessage(6);
          }
        }).start();
    }
    /**
     * Checks select-all only when every row is checked, e.g. 2 of 3 checked leaves it clear; an
     * empty list counts as all checked.
     */
    private void checkStatus() 
	{
		int checkNum = 0;
		for (int i = 0; i < list_check.size(); i++) 
		{
			if (list_check.get(i).isChecked()) 
			{
					checkNum = checkNum + 1;
			}
		}
		if (checkNum == list_check.size()) 
		{
			check.setChecked(true);
		} 
		else 
		{
			check.setChecked(false);
		}
	}
    /**
     * Adds or removes one row's unit price times its shown quantity, e.g. price "12.5" and
     * quantity "2" change money by 25 and number by 2.
     */
    private void refasha(boolean isclick,TextView tv,String price)
	 {
		 if (isclick)
		{
			int num=Integer.valueOf(tv.getText().toString());
			Double allprice=Algorithm.mul(price, tv.getText().toString());
			money = Algorithm.add(""+money, ""+allprice);
			number+=num;
			tv_allnumber.setText("共"+number+"件");
			tv_allmoney.setText(""+money);
		}else
		{
			int num=Integer.valueOf(tv.getText().toString());
			Double allprice=Algorithm.mul(price, tv.getText().toString());
			money = Algorithm.sub(""+money, ""+allprice);
			number-=num;
			tv_allnumber.setText("共"+number+"件");
			tv_allmoney.setText(""+money);
		 }
	 }
    private void createview()
    {
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Cast after dividing, so the fraction is dropped.
		dialogwidth=(int) ((dm.widthPixels)/1.5);
		
      ly_cartcontent=(LinearLayout) findViewById(R.id.ly_cartcontent);
      ly_cartstate=(LinearLayout) findViewById(R.id.ly_cartstate);
      tv_cart_state=(TextView) findViewById(R.id.tv_cart_state);
      cartItemContainer = (LinearLayout) findViewById(R.id.ly);
      ly_pay=(LinearLayout) findViewById(R.id.ly_pay);
      ly_edit=(LinearLayout) findViewById(R.id.ly_edit);
      tv_allnumber=(TextView) findViewById(R.id.tv_allnumber);
      tv_allmoney=(TextView) findViewById(R.id.tv_allmoney);
      btn_buy=(Button) findViewById(R.id.btn_buy);
      btn_buy.setTypeface(IApplication.typeFace);
      btn_detele=(Button) findViewById(R.id.btn_delete);
      btn_detele.setTypeface(IApplication.typeFace);
      // Checks run in order: any money, any quantity, no selected row out of stock, counts within
      // stock, counts within limits; the first failure shows its toast.
      btn_buy.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          if (money>0)
          {
            if (number>0)
            {
            	if(ishavegood())
            	{
            		if(ismore())
            		{
            			if(islimit())
            			{
            				startActivity(new Intent(ShoppingCart.this, SureList.class));
            			}else
            			{
            				Toast.makeText(ShoppingCart.this, "超过活动商品限制购买数量!", Toast.LENGTH_SHORT).show();
            			}
            		}else
            		{
            			Toast.makeText(ShoppingCart.this, "库存不足!", Toast.LENGTH_SHORT).show();
            		}
            	}else
            	{
            		Toast.makeText(ShoppingCart.this, "库存不足!", Toast.LENGTH_SHORT).show();
            	}	
            }else
            {
              Toast.makeText(ShoppingCart.this, "请至少选择一件商品!", Toast.LENGTH_SHORT).show();
            }
          }else
          {
            Toast.makeText(ShoppingCart.this, "请至少选择一件商品!", Toast.LENGTH_SHORT).show();
          }
        }
      });
      btn_detele.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View arg0)
        {
          // Select-all in delete mode sends the whole-cart delete at once, without the confirm
          // dialog.
          if (check_delete.isChecked())
          {
        	deleteshopcartgoods("","1");
        	return;
          }
          String cartid="";
          // Joins the ids of checked rows with a trailing comma, e.g. rows 0 and 2 with ids a and
          // c give "a,c,".
          for (int i = 0; i < list_check_delete.size(); i++)
    	  {
			if (list_check_delete.get(i).isChecked())
			{
				cartid=cartid+list_cartid.get(i)+",";
			}
		  }
          if (cartid.length()>0)
          {
        	Log.d("====cartid====", cartid);
        	// The confirm dialog's OK button sends these ids through createdialog.
        	createdialog("确定删除吗?", "9",cartid);
          }else
          {
        	Toast.makeText(ShoppingCart.this, "请至少选择一件商品!", Toast.LENGTH_SHORT).show();
          }
        }
      });
      check=(CheckBox) findViewById(R.id.check);
      Log.d("mark", String.valueOf(check.isChecked()));
      check_delete=(CheckBox) findViewById(R.id.check_delete);
      check.setTypeface(IApplication.typeFace);
      check_delete.setTypeface(IApplication.typeFace);
      // isbln_delete starts false and flips on every change, so it tracks the box's state and
      // every delete box follows it.
      check_delete.setOnCheckedChangeListener(new OnCheckedChangeListener()
      {
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1)
		{
			if (!isbln_delete)
			{
				isbln_delete=true;
				for(int i=0;i<list_check_delete.size();i++)
				{
					list_check_delete.get(i).setChecked(true);
				}
			}else
			{
				isbln_delete=false;
				for(int i=0;i<list_check_delete.size();i++)
				{
					list_check_delete.get(i).setChecked(false);
				}
			}	
		}
      });

      // onClick fires after the box has toggled, so isChecked is already the state the user asked
      // for.
      check.setOnClickListener(new OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (((CheckBox) v).isChecked())
          {
        	selectAllRequest="1";
            // selectAllRequest keeps the requested state so that case 2 knows whether to check or
            // clear every row.
            updatestatus(IApplication.memberId, "", "1", "1");
          }else
          {
        	selectAllRequest="0";
            updatestatus(IApplication.memberId, "", "1", "0");
          }
        }
      });
      imageView1=(ImageView) findViewById(R.id.imageView1);
      // Closes the cart only when it was opened with gonext, and clears that flag.
      imageView1.setOnClickListener(new OnClickListener()
      {
          @Override
          public void onClick(View arg0)
          {
        	  if (IApplication.gonext)
  				{
  					finish();
  					IApplication.gonext=false;
  				}
          }
        });
      tv_edit=(TextView) findViewById(R.id.tv_edit);
      // Toggles between the pay bar and the delete bar.
      tv_edit.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0)
		{
			setedit();
   		}
	});

    }

	/**
	 * Both loops use list_check_delete's size for list_check too, relying on case 0 adding to both
	 * lists once per row.
	 */
	private void setedit()
	{
		if(!isbln_edit)
		  {
		   isbln_edit=true;
		   tv_edit.setText("完成");
		   ly_edit.setVisibility(View.VISIBLE);
		   ly_pay.setVisibility(View.GONE);
		   for (int i = 0; i < list_check_delete.size(); i++)
		  {
			list_check_delete.get(i).setVisibility(View.VISIBLE);
			list_check.get(i).setVisibility(View.GONE);
		  }
		 } else
		  {
		   isbln_edit=false;
		   tv_edit.setText("编辑");
		  ly_pay.setVisibility(View.VISIBLE);
		  ly_edit.setVisibility(View.GONE);
		  for (int i = 0; i < list_check_delete.size(); i++)
		  {
		   list_check.get(i).setVisibility(View.VISIBLE);
		   list_check_delete.get(i).setVisibility(View.GONE);
		  }
    }
	}

    /**
     * Returns false if any checked row's stock equals the literal "无货"; the loop stops at the
     * first such row.
     */
    private boolean ishavegood()
  	{
  	int g=0;
  	for (int i = 0; i < list_check.size(); i++)
  	{
  		if (list_ishave.get(i).equals("无货")&&list_check.get(i).isChecked())
  		{
			g++;
  		}
  		if (g>0)
  		{
  			break;
  		} 	
  	}
  	if (g==0)
  	{
  		return true;
  	}else
  	{
  		return false;
  	}	
  	}
    
    /**
     * For checked rows whose stock is not "充足", compares the count with the number before the
     * first space, e.g. stock "3 x" and count 5 gives false.
     */
    private boolean ismore()
  	{
  	int g=0;
  	for (int i = 0; i < list_check.size(); i++)
  	{
  		if (list_check.get(i).isChecked())
  		{
  			if (!list_ishave.get(i).equals("充足")) 
  			{
  				if(Integer.valueOf(list_tv.get(i).getText().toString())>
  			  Integer.valueOf(list_ishave.get(i).substring(0, list_ishave.get(i).indexOf(" "))))
  				{
  					g++;
  				}	
			}	
  			if (g>0)
  	  		{
  	  			break;
  	  		} 
  		} 	
  	}
  	if (g==0)
  	{
  		return true;
  	}else
  	{
  		return false;
  	}	
  	}
    
    /**
     * A limit of "0" means no cap; e.g. limit "2" with count 3 on a checked row gives false.
     */
    private boolean islimit()
  	{
  	int g=0;
  	for (int i = 0; i < list_check.size(); i++)
  	{
  		if (list_check.get(i).isChecked())
  		{
  			if (!list_islimit.get(i).equals("0")) 
  			{
  				if(Integer.valueOf(list_tv.get(i).getText().toString())>Integer.valueOf(list_islimit.get(i)))
  				{
  					g++;
  				}	
			}	
  			if (g>0)
  	  		{
  	  			break;
  	  		} 
  		} 	
  	}
  	if (g==0)
  	{
  		return true;
  	}else
  	{
  		return false;
  	}	
  	}
    
    /**
     * OK deletes the given ids with isDeleteAll "0" and closes the dialog; Cancel only closes it.
     */
    private void createdialog(String str,String str_order,final String cartid)
	 {
		 dialog=new MyOrderDialog(ShoppingCart.this, R.style.dialog, str_order, dialogwidth,"");
		 dialog.setCanceledOnTouchOutside(false);
		 dialog.show();
		 dialog.getBtn_sure().setOnClickListener(new OnClickListener()
	      {
	    	@Override
	    	public void onClick(View v)
	    	{
	    		deleteshopcartgoods(cartid, "0");
	    		dialog.dismiss();
	    	}
	      });
		 dialog.getBtn_cancel().setOnClickListener(new OnClickListener()
	      {
	    	@Override
	    	public void onClick(View v)
	    	{
	    		dialog.dismiss();
	    	}
	      });
	 }
    
    /**
     * Back closes the cart when opened with gonext; otherwise two presses within 2000 ms exit,
     * e.g. presses 1500 ms apart exit and presses 2500 ms apart show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN)
		{	
			if (IApplication.gonext)
			{
				finish();
			}else
			{
				if((System.currentTimeMillis()-exitTime)>2000)
				{
					Toast.makeText(getApplicationContext(),"再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime=System.currentTimeMillis();
				}else
				{
					finish();
					// Ends the whole process, not just this activity.
					System.exit(0);
				}
			}	
			return true;
		}else
		{
			return super.onKeyDown(keyCode, event);
		}	
	}
    
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch views.
     */
    private Handler handler=new Handler()
      {
        @Override
        public void handleMessage(Message msg)
        {
          switch (msg.what)
            {
            case 0:
            	progressDialog.dismiss();
              // Status "true" builds the rows, "0" shows the empty cart, and anything else shows
              // the server message.
              if (list_date.get(0).getStatus().equals("true"))
              {
            	  // These lists are not cleared by needclearobject, so they are reset here before
            	  // refilling.
            	  list_ishave.clear();
            	  list_islimit.clear();
            	  list_tv.clear();
            	  delBool.clear();
                for (final ShppingCartContentMode mode : list_date)
                  {
                  delBool.add(false);	
                  // Only rows marked selected count, e.g. goodsNum "2" at price "30" adds 60 to
                  // money and 2 to number.
                  if (mode.getIsSelect().equals("1"))
				{
                  money=money+Algorithm.mul(mode.getGoodsNum(), mode.getPrice());
                  number=number+Integer.valueOf(mode.getGoodsNum());
				}
                  list_ishave.add(mode.getStock());
                  list_cartid.add(mode.getCartId());
                  list_islimit.add(mode.getLimitnum());
                // The badge counts every row, selected or not.
                cart_goodstotalnumber=cart_goodstotalnumber+Integer.valueOf(mode.getGoodsNum());
                  final ShppingCartItem sc=new ShppingCartItem(ShoppingCart.this,mode.getTitle(),
                            mode.getDepict(), mode.getIsSelect(), mode.getPrice(), 
                            mode.getPic(), mode.getGoodsNum(), mode.getIsStore(),mode.getStock());
            	  // Appended in list_date order, so index i in each list matches row i.
            	  list_check_delete.add(sc.getCheck_delete());
            	  list_check.add(sc.getCheck());
            	  list_tv.add(sc.getTv_number());
        		  // Minus does nothing at a count of 1, so the requested count never drops below
        		  // 1.
        		  sc.getTv_shopdelete().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0)
					{
						Tv_number=sc.getTv_number();
    					if (Integer.valueOf(Tv_number.getText().toString())>1)
    					{
                             price=sc.getPrice();
    					     Tv_allprice=sc.getTv_allprice();
    					     itemCheck=sc.getCheck();   
    						 // Saves this row's views before the request, since case 1 reads them;
    						 // e.g. a shown count of 3 sends "2".
    						 updatenumber(IApplication.memberId,mode.getGoodsId(), ""+(Integer.valueOf(Tv_number.getText().toString())-1));
    					}
					}
        		  });
        		  // Plus checks stock and limit before asking the server for the count plus one.
        		  sc.getTv_shopadd().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						Tv_number=sc.getTv_number();
						// A stock value with no space is either "充足" (no number to check) or
						// anything else, which shows the out-of-stock toast.
						int spaceIndex=mode.getStock().indexOf(" ");
						if (spaceIndex==-1)
						{
							if (mode.getStock().equals("充足"))
							{
								// Limit "0" means no cap, so the request is sent directly.
								if (mode.getLimitnum().equals("0"))
								{
		    						price=sc.getPrice();
		       					    Tv_allprice=sc.getTv_allprice();
		       					    itemCheck=sc.getCheck();   
		       					    updatenumbers(IApplication.memberId,mode.getGoodsId(), ""+(Integer.valueOf(Tv_number.getText().toString())+1));
								}else
		        				{
									// At or above the cap the request is not sent.
									if (Integer.valueOf(Tv_number.getText().toString())>=Integer.valueOf(mode.getLimitnum()))
									{
			        					Toast.makeText(ShoppingCart.this, "超过活动商品限制购买数量", Toast.LENGTH_SHORT).show();	
									}else 
									{
										price=sc.getPrice();
			    					    Tv_allprice=sc.getTv_allprice();
			    					    itemCheck=sc.getCheck();   
										updatenumbers(IApplication.memberId,mode.getGoodsId(), ""+(Integer.valueOf(Tv_number.getText().toString())+1));
									}	
								}
							}else 
							{
								Toast.makeText(ShoppingCart.this, "无货",Toast.LENGTH_SHORT).show();
							}
	      				}else 
	      				{
	    				// Part of the stock value before the first space, read as the count left.
	    				String stockLeft=mode.getStock().substring(0,spaceIndex);
	        			// Increments only while the current count is below stock and below a
	        			// set limit. With stock "5 x", a count of 4 becomes 5, and the next tap
	        			// shows the toast.
	        			if (!mode.getLimitnum().equals("0")&&Integer.valueOf(Tv_number.getText().toString())>=Integer.valueOf(mode.getLimitnum()))
	        			{
	        				Toast.makeText(ShoppingCart.this, "超过活动商品限制购买数量", Toast.LENGTH_SHORT).show();
	        			}else if (Integer.valueOf(Tv_number.getText().toString())<Integer.valueOf(stockLeft))
	        			{
	    					price=sc.getPrice();
	    			 		Tv_allprice=sc.getTv_allprice();
	    					itemCheck=sc.getCheck();   
	    					updatenumbers(IApplication.memberId,mode.getGoodsId(), ""+(Integer.valueOf(Tv_number.getText().toString())+1));
	        			} else
	        			{
	        				Toast.makeText(ShoppingCart.this, "库存不足",Toast.LENGTH_SHORT).show();
	        			}
						}
					}
        		  });
        		  // Copies every delete box's state into delBool, then sets the delete-all box
        		  // from the count.
        		  sc.getCheck_delete().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						for (int i = 0; i < list_check_delete.size(); i++)
						{
							if (list_check_delete.get(i).isChecked())
							{
								delBool.set(i, true);
							}else
							{
								delBool.set(i,false);
							}
						}	
						  int count=0;
						for (int i = 0; i < delBool.size(); i++)
						{
							if (delBool.get(i))
							{
								count++;
							}	
						}	
						// Changing check_delete here fires its listener, which may check or clear
						// every row.
						if (count==list_check_delete.size())
						{
							check_delete.setChecked(true);
						}else
						{
							check_delete.setChecked(false);
						}	
						// Restores each row from delBool after that listener has run.
						if (count>0)
						{
							for (int i = 0; i < list_check_delete.size(); i++)
		   					{	
								if (delBool.get(i))
	    						{
	    							list_check_delete.get(i).setChecked(true);
		    					}else
		    					 {
								 list_check_delete.get(i).setChecked(false);
								 }
							}							
						}
					}
        		  });
				  // Select tap on a row: updates select-all, saves the row's views, then sends the
				  // per-row state.
				  sc.getCheck().setOnClickListener(new OnClickListener()
		          {
		            @Override
		            public void onClick(View v)
		            {
		              // A non-empty selectAllRequest means a select-all request is in flight, so taps on
		              // single items are ignored until case 2 clears it.
		              if (selectAllRequest.equals(""))
		              {
		            	  // Clears select-all at the first unchecked row, and checks it on
		            	  // reaching the last row.
		            	  for (int i = 0; i < list_check.size(); i++)
				  	   		{
							if (!list_check.get(i).isChecked())
							{
	  							check.setChecked(false);
	  							break;						
							}
							if (i==list_check.size()-1) 
							{
								check.setChecked(true);
							}
							
				  	   		}
		            	  // Saved before the request, because case 3 needs it to add or subtract
		            	  // the row.
		            	  itemChecked=((CheckBox) v).isChecked();
	            		  Tv_number=sc.getTv_number();
	            		  price= sc.getPrice();
		            	if (((CheckBox) v).isChecked())
		            	{	
		            		updatestatusS(IApplication.memberId,mode.getGoodsId(), "0", "1");
		            	} else
		            	{	          
		            		updatestatusS(IApplication.memberId,mode.getGoodsId(), "0", "0");	
		            	}
		              }
		            }
		          });
                  // Rows are added in list order, which case 2 relies on when reading children by
                  // index.
                  cartItemContainer.addView(sc);
                  }
                // Sets select-all and the totals once all rows exist.
                checkStatus();
                tv_allnumber.setText("共"+number+"件");
                tv_allmoney.setText(""+money);
                if (cart_goodstotalnumber>0)
    			{
    				checkgcartnumber(true);
    			}else 
    			{
    				checkgcartnumber(false);
    			}
              }else if(list_date.get(0).getStatus().equals("0"))
			  {
				  checkgcartnumber(false);
			 }else 
			 {
				 Toast.makeText(ShoppingCart.this, list_date.get(0).getMessage(), Toast.LENGTH_SHORT).show();
			}
              break;
            case 1:
            	progressDialog.dismiss();
                if (numberEditResult.getStatus().equals("true"))
				  {        	
					// Uses the shown count, not a value from the reply, e.g. 3 becomes 2 and the
					// line total becomes price times 2.
					int a= Integer.valueOf(Tv_number.getText().toString());
					if (a>1)
					{
						a=a-1;
						Tv_number.setText(""+a);
						cart_goodstotalnumber=cart_goodstotalnumber-1;
						if (cart_goodstotalnumber>0)
						{
			       			checkgcartnumber(true);
						}else
						{
							checkgcartnumber(false);
						}	
					    Double a_price=Algorithm.mul(price,a+"");
					    Tv_allprice.setText(""+a_price);
						    // Totals change only when this row is selected.
						    if (itemCheck.isChecked())
		    				{
							  number=number-1;
		    				  money = Algorithm.sub(""+money, price);
		    				  tv_allnumber.setText("共"+number+"件");
		    				  tv_allmoney.setText(""+money);
							}
					}else 
					{
						Toast.makeText(ShoppingCart.this, "操作失败",Toast.LENGTH_SHORT).show();
					}
				   } 
				  else
				  {
				  	Toast.makeText(ShoppingCart.this, numberEditResult.getMessage(), Toast.LENGTH_SHORT).show();
				  }
                break;
            case 2:
           	 progressDialog.dismiss();
                // Applies the requested state to every row on screen and recomputes totals from
                // the shown counts.
                if (str_check.equals("true"))
                  {        	  
           			int count=0;
           			double total=0;
                	if (selectAllRequest.equals("1"))
                    {	
                	  for (int i=0;i<list_date.size();i++)
	             	  {
		        		ShppingCartItem sc=(ShppingCartItem) cartItemContainer.getChildAt(i);
			             sc.getCheck().setChecked(true);
		        		// E.g. counts 2 at "10" and 1 at "5" give count 3 and total 25.
		        		count=count+Integer.valueOf(sc.getTv_number().getText().toString());
		        		total=total+Algorithm.mul(sc.getTv_number().getText().toString(), sc.getPrice());
	             	  }
                	  Log.d("a====", total+"");
		        	  money = total;
		        	  number=count;
		          	  tv_allnumber.setText("共"+count+"件");
		              tv_allmoney.setText(total+"元");
                    }else 
                    {
                    	for (int i=0;i<list_date.size();i++)
		            	  {
			        		ShppingCartItem sc=(ShppingCartItem) cartItemContainer.getChildAt(i);
				             sc.getCheck().setChecked(false);
		            	  }
                      	tv_allnumber.setText("共:0件");
                      	tv_allmoney.setText("0");
  					    money=0;
  					    number=0;  	
	    				isclickall=false;
                    }
                	// Clearing the request lets row taps through again, on success and also on
                	// failure.
                	selectAllRequest="";
                  }else
                  {
                	selectAllRequest="";
                	Toast.makeText(ShoppingCart.this, "操作失败", Toast.LENGTH_SHORT).show();
                  }
                break;
            case 3:
                 progressDialog.dismiss();
                 if (str_check.equals("true"))
                   {        	         
                	 // Uses the row and state saved by the row's select listener.
                	 refasha(itemChecked, Tv_number, price);     	    	          
                   }else
                   {
                 	Toast.makeText(ShoppingCart.this, "操作失败", Toast.LENGTH_SHORT).show();
                   }
                 break;
            case 4:
                progressDialog.dismiss();
                if (numberEditResult.getStatus().equals("true"))
				  {
              	    // Same as case 1 with plus one; the badge count is always positive afterwards.
              	    int a= Integer.valueOf(Tv_number.getText().toString());
   					a=a+1;
   					Tv_number.setText(""+a);
					cart_goodstotalnumber=cart_goodstotalnumber+1;
					if (cart_goodstotalnumber>0)
					{
						checkgcartnumber(true);
					}else
					{
						checkgcartnumber(false);
					}
   					Double a_price=Algorithm.mul(price,a+"");
   					Tv_allprice.setText(""+a_price);
					    if (itemCheck.isChecked())
    				{
					  number=number+1;
    				  money = Algorithm.add(""+money, price);
    				  tv_allnumber.setText("共"+number+"件");
    				  tv_allmoney.setText(""+money);
    				  
					}
                  }else 
                  {
                	Toast.makeText(ShoppingCart.this, numberEditResult.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                break;
            case 5:
                progressDialog.dismiss();
            	Toast.makeText(ShoppingCart.this, str_isstore, Toast.LENGTH_SHORT).show();
            	break;
            case 6:
            	progressDialog.dismiss();
            	if (deleteResult.getStatus().equals("true"))
				{
            		// setedit sees isbln_edit true and switches back to the pay bar, then the cart
            		// is reloaded.
            		check_delete.setChecked(false);
            		isbln_edit=true;
            		setedit();
					checkinternet();
				}
            	// The server message shows whether the delete succeeded or not.
            	Toast.makeText(ShoppingCart.this, deleteResult.getMessage(), Toast.LENGTH_SHORT).show();
            	break;
            default:
              break;
            }
        }
      };
  }
