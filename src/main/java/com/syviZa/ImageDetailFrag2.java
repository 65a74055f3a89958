/*
 * A page fragment built like its parent's, whose arguments also carry a title; the title is
 * written into the top bar after the parent has built the view.
 */
package com.syviZa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonix.master.R;

/**
 * 验收单的一页，与 ImageDetailFragment 相同，标题为传入的 title
 */
public class ImageDetailFrag2 extends ImageDetailFragment {

	public static Fragment newInstance(String installNo, String title) {
		final ImageDetailFrag2 f = new ImageDetailFrag2();
		final Bundle args = new Bundle();
		// The installNo value is stored under the key "url", not under a key named after it.
		args.putString("url", installNo);
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent's view must exist first. The title then replaces whatever the parent put in
		// topbar_centre, and findViewById gives null if that layout has no such view.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) v.findViewById(R.id.topbar_centre)).setText(getArguments().getString("title"));
		return v;
	}
}
