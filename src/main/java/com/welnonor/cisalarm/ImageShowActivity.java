/*
 * Shows a full-screen pager of images whose URLs and start page come from the intent extras
 * "urlList" and "focus". One zoomable TouchImageView per URL is built up front and filled through
 * the shared SD-card image cache. The pager adapter adds and removes those same views as pages
 * come and go. A title reads "page n of m", and the save icon copies the current page's cached
 * file into the system gallery via MediaStore. A network bitmap loader thread and a handler for
 * message 1, which sets the img view, are also declared here.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.util.CacheManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ImageShowActivity extends Activity {
	/**
	 * Static, so every instance shares one cache and its stored files.
	 */
	public final static ImageSDCardCache IMAGE_SD_CACHE = CacheManager.getImageSDCardCache();
	ViewPager mViewPager;
	ArrayList<View> mImageViewList;
	MyPagerAdapter mAdapter;
	MyHandler mHandle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_show);
		
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with "urlList"; getExtras returns null when there are none,
		// and the loop below needs the list.
		final ArrayList<String> urlList = bundle.getStringArrayList("urlList");
		int focus = bundle.getInt("focus");
		
		mHandle=new MyHandler();
		mImageViewList = new ArrayList<View>();       
		//退出
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	ImageShowActivity.this.finish();
				//显示被压入栈的activity时的切换效果
				ImageShowActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
            }
        });
        
        mViewPager = (ViewPager)findViewById(R.id.pager);
        
		for(int i = 0; i < urlList.size(); i ++){
			TouchImageView iv = new TouchImageView(this);
			// Pinch zoom is capped at four times.
			iv.setMaxZoom(4f);
			// The cache supplies this URL's image to the view; the view is added to the list right
			// away, before the image arrives.
			IMAGE_SD_CACHE.get(urlList.get(i), iv);
			mImageViewList.add(iv);          
		}
		mAdapter = new MyPagerAdapter(this, mImageViewList);
		mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				TextView tv = (TextView)findViewById(R.id.title);
				// Pages are zero-based, so page 2 of 5 reads "第3页 共5页".
				tv.setText("第"+(arg0 + 1)+"页  共"+mImageViewList.size()+"页");
			}
		});

		// Called after setAdapter so the pager already knows the page count.
		mViewPager.setCurrentItem(focus);
		TextView tv = (TextView)findViewById(R.id.title);
		// The title for the starting page is set here directly rather than through the page
		// listener.
		tv.setText("第"+(focus + 1)+"页  共"+mImageViewList.size()+"页");
		//保存
		ImageView iv = (ImageView)findViewById(R.id.img_save);
		iv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	mViewPager.getCurrentItem();
            	String url = (String)(urlList.get(mViewPager.getCurrentItem()));
            	// A null or empty URL shows the failure toast.
            	if(null != url && !"".equals(url)){
            		// Local file the cache keeps for this URL; null or empty means no stored copy.
            		String filePath = IMAGE_SD_CACHE.getImagePath(url);

	            	if(null != filePath && !"".equals(filePath)){
	            		File f = new File(filePath);
						if(!f.exists()){
							Toast.makeText(ImageShowActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
						}else{
							boolean bRet = true;
		            		try {
								// insertImage returns null when the gallery insert fails, and
								// "title" and "description" become the gallery entry's metadata.
								if(null == MediaStore.Images.Media.insertImage(ImageShowActivity.this.getContentResolver(), filePath, "title", "description")){
									bRet = false;
								}
							} catch (FileNotFoundException e) {
								bRet = false;
								e.printStackTrace();
							}
		            		if(bRet){
		            			Toast.makeText(ImageShowActivity.this, "已保存到系统相册", Toast.LENGTH_SHORT).show();
		            		}else{
		            			Toast.makeText(ImageShowActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
		            		}
						}
	            	}else{
	            		Toast.makeText(ImageShowActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
	            	}
	            		
            	}else{
            		Toast.makeText(ImageShowActivity.this, "保存图片失败", Toast.LENGTH_SHORT).show();
            	}
            }
        });

	}
	
	public class MyHandler extends Handler { 
		  public MyHandler() {   
		  }
		  @Override
		  public void handleMessage(Message msg) {
		   switch (msg.what) {
		   case 1:
		    // Message 1 carries a Bitmap, possibly null, in obj and shows it in the img view.
		    Bitmap bm = (Bitmap)msg.obj;
			ImageView ivCur = (ImageView)findViewById(R.id.img);
			ivCur.setImageBitmap(bm);
			  break;
		   default:
		    break;
		   }
		  }
		 }
	//下载网络图片
	 public Bitmap getNetBitMap(String url) {
		 URL myFileUrl = null;
		 Bitmap bitmap = null;
		 try {
			myFileUrl = new URL(url);
		 } catch (MalformedURLException e) {
			   e.printStackTrace();
			   return null;
		 }
		 try {
			   HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			   conn.setDoInput(true);
			   InputStream is = conn.getInputStream();
			   bitmap = BitmapFactory.decodeStream(is);
			   is.close();
		 } catch (IOException e) {
			   e.printStackTrace();
		 }
		 return bitmap;
	} 

	public class HttpImgThread extends Thread {
		String mUrl = null;
		View mView = null;
		public HttpImgThread(String url, View view) {
			mUrl = url;
			mView = view;
		}

		@Override
		public void run() {   		
			// Runs on this worker thread; mHandle was built in onCreate, so handleMessage runs on
			// the main thread.
			Bitmap bm = getNetBitMap(mUrl);
			Message msg=new Message();
			msg.what=1;
			msg.obj = bm;   
			mHandle.sendMessage(msg);
		}
	}

	public class MyPagerAdapter extends PagerAdapter {
		private ArrayList<View> list;
		private Context mContext;
		public MyPagerAdapter(Context cx, ArrayList<View> list) {
			// Keeps the application context rather than the activity.
			mContext = cx.getApplicationContext();
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == ((View) obj);
		}
		/**
		 * 把创建好的Item加到ViewPager里
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position), 0);
			// The view itself is returned as the page key, so isViewFromObject matches by
			// identity.
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The view is only detached; it stays in the list and is added again if its page comes
			// back.
			container.removeView((View) object);
		}
	}
}
