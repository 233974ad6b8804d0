/*
 * Provides the home menu of six image buttons. Three open NewMainActivity with a pageIndex extra
 * of 2, 3 or 4, one opens MyAllOrderListActivity, and two only show a notice. Back opens a
 * MyDialog confirmation; choosing yes goes to the home screen and exits the app.
 */
package com.almevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import come.setbuy.view.MyDialog;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView imgGatherBuy;
	private ImageView imgGatherNeed;
	private ImageView imgOrderManage;
	private ImageView imgAccountManage;
	private ImageView imgShoppingCart;
	private ImageView imgApplyUpdate;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        init();
    }

	private void init() {

        super.setTitle();
        super.initTopBar();
        // These views come from initTopBar, so hiding them must follow that call.
        Search.setVisibility(View.GONE);
        Back.setVisibility(View.GONE);
        Menu.setVisibility(View.GONE);
        imgGatherBuy = (ImageView) findViewById(R.id.gatherBuy);
        imgGatherBuy.setOnClickListener(this);
        imgGatherNeed = (ImageView) findViewById(R.id.gatherNeed);
        imgGatherNeed.setOnClickListener(this);
        imgOrderManage = (ImageView) findViewById(R.id.orderManage);
        imgOrderManage.setOnClickListener(this);
        imgAccountManage = (ImageView) findViewById(R.id.accountManage);
        imgAccountManage.setOnClickListener(this);
        imgShoppingCart = (ImageView) findViewById(R.id.shoppingCart);
        imgShoppingCart.setOnClickListener(this);
        imgApplyUpdate = (ImageView) findViewById(R.id.applyUpdate);
        imgApplyUpdate.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.gatherBuy:{
				// Each NewMainActivity case differs only in the pageIndex extra: 2 here, 4 for
				// account, and 3 for the cart.
				Intent intent = new Intent(MainActivity.this,NewMainActivity.class).putExtra("pageIndex", 2);
				startActivity(intent);
				// Called right after startActivity so the slide animation applies to that
				// transition.
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			}
			case R.id.gatherNeed:{
				// This button and applyUpdate start nothing; they only show a toast.
				Toast.makeText(MainActivity.this, "此功能暂未开通" , Toast.LENGTH_SHORT).show();

				break;
			}
			case R.id.orderManage:{
				Intent orderintent = new Intent(MainActivity.this,MyAllOrderListActivity.class);	
			   	startActivity(orderintent);
				break;
			}
			case R.id.accountManage:{
				Intent intent = new Intent(MainActivity.this,NewMainActivity.class).putExtra("pageIndex", 4);
				startActivity(intent);
				break;
			}
			case R.id.shoppingCart:{
				Intent intent = new Intent(MainActivity.this,NewMainActivity.class).putExtra("pageIndex", 3);
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

				break;
			}
			case R.id.applyUpdate:{
				Toast.makeText(MainActivity.this, "此功能暂未开通" , Toast.LENGTH_SHORT).show();
				break;
			}				
		}
	};	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not finish until the dialog's
		// yes button is pressed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			MyDialog mydialog = new MyDialog(MainActivity.this);
			mydialog.setTitle("确定退出吗？");
			mydialog.show();
			// The listeners are attached after show, but before the user can tap a button.
			mydialog.setOnclickYes(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
			           	Intent intent = new Intent(Intent.ACTION_MAIN);  
	    	        	intent.addCategory(Intent.CATEGORY_HOME);
	    	        	startActivity(intent);
	    	        	// The app is shut down through MyApplication, and this activity is then
	    	        	// finished as well.
	    	        	MyApplication.getInstance().exit();
			           	MainActivity.this.finish();
			           	
				}
			});
			mydialog.setOnclickNo(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Dismissal goes through a static call on MyDialog, not through the mydialog
					// instance.
					MyDialog.dismiss();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
