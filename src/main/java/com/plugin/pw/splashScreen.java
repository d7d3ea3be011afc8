/*
 * Splash activity that shows a countdown layout for 2900 ms, then opens InitActivity and finishes
 * itself so it leaves the back stack.
 */
package com.plugin.pw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lyzdy.sqjw.R;

public class splashScreen extends Activity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.sq_h5_sdk_count_down_layout);
		ImageView btn = this.findViewById(R.id.btn_ok);
		btn.setScaleType(ImageView.ScaleType.FIT_XY);
       // A Handler with no looper argument uses the current thread's looper, which is the main
       // thread in onCreate. The delay is in milliseconds.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {

               // 封装一个Intent
               Intent mainIntent = new Intent(splashScreen.this, InitActivity.class);


               startActivity(mainIntent);
               splashScreen.this.finish();

           }
       }, 2900);
	}
}
