/*
 * Shows one item's picture, title, uploader and upload time, all read from the Intent extras
 * "path", "title", "person" and "data". onCreate calls findId before Action because Action writes
 * into the views that findId looks up.
 */
package com.lordenor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.url.ApiClient_url;
import com.squareup.picasso.Picasso;
import com.syvonix.master.R;

public class Rating_DetailAct extends BaseAct {

    private ImageView image;
    private TextView tv_up_person;
    private TextView tv_up_time;
    private TextView tv_title;
    private TextView tv_jianjie;
    private Context context;
    String filepath;
    String title;
    String username;
    String createdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail);
        findId();
        context = this;
        Action();
    }

    private void Action() {
        Intent intent = getIntent();
        filepath = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        username = intent.getStringExtra("person");
        createdata = intent.getStringExtra("data");
        // Fetches the picture from the server base URL plus the path, then resizes and
        // center-crops it to 250 by 250.
        Picasso.with(context).load(ApiClient_url.baseURL + filepath).resize(250, 250).centerCrop().into(image);
        tv_title.setText(title);
        tv_up_person.setText("上传人： " + username);
        tv_up_time.setText("上传时间：" + createdata);

    }

    /**
     * Looks up only the four views that Action fills.
     */
    private void findId() {
        tv_up_person = (TextView) findViewById(R.id.tv_up_person);
        tv_up_time = (TextView) findViewById(R.id.tv_up_time);
        tv_title = (TextView) findViewById(R.id.tv_title);
        image = (ImageView) findViewById(R.id.image);
    }
}
