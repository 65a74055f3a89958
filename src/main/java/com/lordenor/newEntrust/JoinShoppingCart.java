/*
 * Hosts a JoinShoppingFragment under a "商品" action bar that uses the back logo. The activity only
 * places the fragment into join_content and handles the menu. The home item closes the screen, and
 * the cart item opens ShoppingCart with request code 1.
 */
package com.lordenor.newEntrust;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.syvonix.master.R;
import com.syvonix.master.SystemBar;

public class JoinShoppingCart extends Activity{

	private RelativeLayout conent;

	public String text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBar.initSystemBar(this);
		actionBar();
		setContentView(R.layout.join_shopping);
		finId();
		Fragment contentFragment = new JoinShoppingFragment();// 创建基础布局fragment实例
		FragmentManager fm = getFragmentManager();
		// replace swaps out whatever join_content already holds, including a fragment restored by
		// the system, so each onCreate leaves one new JoinShoppingFragment in place.
		fm.beginTransaction().replace(R.id.join_content, contentFragment)
				.commit(); // 更新内容布局
	}
	private void finId() {
		conent = (RelativeLayout) findViewById(R.id.content);
	}
	private void actionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setTitle("商品");
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setLogo(R.drawable.back_icon);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_order_details, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.shopping_cart:
			Intent in = new Intent(JoinShoppingCart.this,ShoppingCart.class);
			startActivityForResult(in, 1);
			break;
		}
		// Both handled cases still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}
}
