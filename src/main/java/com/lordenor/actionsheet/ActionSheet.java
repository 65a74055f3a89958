/*
 * Bottom-anchored dialog of button choices. Titles collected by add become buttons only when
 * addItems runs, and showMenu then displays the sheet. A click dismisses the sheet first, then
 * reports the item's index to the listener if one is set.
 */
package com.lordenor.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：按加入的顺序列出各项，下面是取消；点选一项时告知其序号（从 0 起）
 */
public class ActionSheet extends Dialog {
	private final LinearLayout items;
	private final List<String> titles = new ArrayList<String>();
	/**
	 * Read only by addItems, so setCancelButtonTitle must come before that call.
	 */
	private String cancelTitle = "取消";
	private MenuItemClickListener listener;

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	public ActionSheet(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		// These padding values are pixels, not dp.
		items.setPadding(24, 16, 24, 16);
		setContentView(items);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void add(String title) {
		titles.add(title);
	}

	/** 把加入的各项与取消放进菜单 */
	public void addItems() {
		// Builds buttons from the list as it stands now; calling addItems twice appends a second
		// full set.
		for (int i = 0; i < titles.size(); i++) {
			addButton(titles.get(i), i);
		}
		// Position -1 marks cancel: it dismisses the sheet without notifying the listener.
		addButton(cancelTitle, -1);
	}

	private void addButton(String title, final int position) {
		Button button = new Button(getContext());
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The listener is read at click time, so it may be set after addItems.
				if (position >= 0 && listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		items.addView(button);
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		show();
	}
}
