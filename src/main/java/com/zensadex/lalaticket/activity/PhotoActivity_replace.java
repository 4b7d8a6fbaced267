/*
 * Shows an item either as an image or as text pulled from a Word document, chosen by the "stype"
 * extra. With stype 1, the thumbnail URL is loaded into the image view through ImageLoader.
 * Otherwise the image is hidden, the scroll view is shown, and a thread downloads the file at that
 * URL into the shared path field and then posts message 1. The handler, created on the main
 * thread, fills tv_doc from path. onCreate also starts the run Runnable in every case, which
 * repeats the download and posts the same message.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.MyCollectl;
import com.zensadex.lalaticket.utils.HttpUtilsDownload;
import com.zensadex.lalaticket.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.textmining.text.extraction.WordExtractor;

/**
 * 查看图片比例更改
 *
 */
public class PhotoActivity_replace extends Activity implements View.OnClickListener {

	private ImageView replace_photo;
	MyCollectl item;
	private String thumbnail;
	private int stype;
	private String path;
	private WebView vb;
	private TextView itv_doc;
	private ScrollView sv_tv;
	private int t;
	/**
	 * Caches images in memory and on disc and clears the view before each load; only initdata uses
	 * these options.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
			.build();

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Parses the file at path again on this thread. The shown text has surrounding
				// whitespace trimmed and every carriage return removed.
				itv_doc.setText(readDOC(path).trim().replace("\r", ""));
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_ac_photo_replace);
		item = (MyCollectl) getIntent().getSerializableExtra("type");
		System.out.println("item" + item);
		thumbnail = getIntent().getStringExtra("thumbnail");
		// An absent extra gives 0, which takes the document branch.
		stype = getIntent().getIntExtra("stype", 0);
		// Views must be bound first, because both branches below use them.
		init();
		
		if (stype == 1) {
			
			initdata();
		} else {
			replace_photo.setVisibility(View.GONE);
			sv_tv.setVisibility(View.VISIBLE);
			new Thread() {
				public void run() {
					path = HttpUtilsDownload.downloadFile(Utils
							.getFullUrl(thumbnail));
					// The text returned here is discarded; only the message sent next changes the
					// view.
					readDOC(path);
					handler.sendEmptyMessage(1);
				}

			}.start();
			// Printed right after the thread starts, so path may not yet be set.
			System.out.println("readdosdfsdfsc" + path);
		}
		
		new Thread(run).start();
	}
	/**
	 * 初始化界面
	 */
	private void init() {
		vb=(WebView) findViewById(R.id.wv_doc);
		itv_doc = (TextView) findViewById(R.id.tv_doc);
		sv_tv = (ScrollView) findViewById(R.id.scrollView1);
		
		replace_photo = (ImageView) findViewById(R.id.replace_photo);
		replace_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}
	
	// 通过intent打开word文档

		public static Intent getWordFileIntent(String param)

		{
			System.out.println("param" + param);
			// Builds a view intent for the file at param, typed as msword; the new-task flag lets
			// it be started from outside an activity task.
			Intent intent = new Intent("android.intent.action.VIEW");

			intent.addCategory("android.intent.category.DEFAULT");

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Uri uri = Uri.fromFile(new File(param));

			intent.setDataAndType(uri, "application/msword");

			return intent;

		}

		Runnable run=new Runnable() {
			
			@Override
			public void run() {
				
				path=HttpUtilsDownload.downloadFile(Utils.getFullUrl(thumbnail));
				readDOC(path);
			
				handler.sendEmptyMessage(1);
			}
		};

		public static String readDOC(String path)

		{
			System.out.println("sdfsdfsdf.doc" + path);
			
			String text = null;
			
			FileInputStream in = null;
			
			// A null or unreadable path throws inside this block. The general catch takes it, text
			// stays null, and the fixed fallback message is returned.
			try {
				
				in = new FileInputStream(new File(path));
				
				in.available();
				
				WordExtractor extractor = new WordExtractor();
				
				text = extractor.extractText(in);
				
				System.out.println("解析得到的东西"+text);
						
						
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			} finally {
				// in stays null when opening failed, so there is nothing to close.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (text == null) {
				
				text = "解析文件出现问题";
				
			}
			
			return text;
			
		}

		private void initdata() {
		
			
			ImageLoader.getInstance().displayImage(Utils.getFullUrl(thumbnail),
					replace_photo, options);
		}
	

}
