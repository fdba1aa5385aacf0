/*
 * Shows one web picture at a time, picked from text lists stored in the app's assets, with swipe,
 * button, tap and menu controls. getListPhoto fills the name, URL and path lists and sets
 * PhotoCount; nextIMG and previousIMG move the 1-based ShowPhoto around that range and call
 * getIMG, which fetches the picture on a worker thread. The worker posts the bitmap to
 * myMessageHandler, which fits and shows it only when its load number matches the newest request.
 * mWidth, set from the network type or the context menu, is appended to each picture URL to choose
 * its size.
 */
package com.garreza.leg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.airdemon.Myin;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {
	    
private GestureDetector gestureDetector;
private WebView webView;
private ImageView mImageView;
private TextView mTextview;
private ProgressBar mProgressBar;
private LinearLayout mLinearLayout;

private Handler myMessageHandler;
/**
 * Message code the loading thread uses to tell the handler a picture load has ended, with or
 * without a bitmap.
 */
protected static final int GUI_STOP_NOTIFIER = 0x108;
private Bitmap resizeBmp;//调整过大小的图片
private ViewGroup.LayoutParams para;  //图片格式

/**
 * In list mode the three lists are index-aligned, entry i of each coming from the same main-list
 * line; in sub-list mode only listPhoto is filled.
 */
private List<String> listPhoto =new ArrayList<String>(); //网络图片列表
private List<String> namePhoto =new ArrayList<String>(); //网络图片名称
private List<String> pathPhoto =new ArrayList<String>(); //网络图片路径列表

/**
 * Set by getListPhoto to the number of data lines, one less than the lines in the text file.
 */
private int PhotoCount =0;	//图片数量
/**
 * 1-based: picture n is read from index n-1 of the lists, and navigation keeps it between 1 and
 * PhotoCount.
 */
private int ShowPhoto=0; //显示图片的数字编号
private int backnum=0;  //按返回键次数
private int loads=0;  //pictures asked for so far; only the newest is shown

/**
 * True after the main list loads; a tap on the picture then opens that entry's sub-list, and
 * swipes do nothing.
 */
private boolean isList =false; //判断是否是列表
private String name =""; //小编

/**存储文件的路径*/	
private static final String SAVE_DIR = "Beautyleg";/**SD卡的路径*/		
/**
 * Static because the static saveMyBitmap builds its file path from it; empty when no external
 * storage is mounted.
 */
private static String sdPath = "";/** 屏幕高度*/	
private int displayHeight ;/** 屏幕宽度*/	
private int displayWidth ;

private String mPath ="list"; //页面的图片路径

/**
 * Path segment appended to every picture URL; a change takes effect from the next load.
 */
private String mWidth="w480/"; //图片的宽度
public int intCounter = 0;  //连续点击几次
private boolean wifi = false;
private boolean gprs = false;
private String vname="1.0"; //版本号

@Override
public void onResume() {
	super.onResume();
	// The analytics agent is told of each resume and pause in step with the activity lifecycle.
	MobclickAgent.onResume(this);
}
@Override
public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}

	@Override
	public void onCreate(Bundle savedInstanceState) {
       
	    super.onCreate(savedInstanceState);
	    Myin.All(this);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
    	setContentView(R.layout.main); //设置显示界面屏幕目录
	        	
        /* 检测网络 */		
        ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();//检测WIFI网络
        // A phone without mobile hardware has no mobile network info at all.
        NetworkInfo mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        gprs = mobile !=null && mobile.isConnectedOrConnecting();//检测GPRS
				
		// With neither Wi-Fi nor mobile data the activity is closed, but finish() does not return
		// from onCreate, so the setup below still runs; with mobile data only, the w240/ size is
		// requested.
		if(!wifi){ //没有连接到2G 3G或WIFI,则显示“无网络”
			if(!gprs){
			Toast toast = Toast.makeText(this,R.string.str_no_internet,Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LinearLayout toastView = (LinearLayout) toast.getView();
			ImageView warningIcon = new ImageView(getApplicationContext());
			warningIcon.setImageResource(android.R.drawable.stat_sys_warning);
			toastView.addView(warningIcon, 0);
			toast.show();
   			finish();
			}
			else{
			mWidth ="w240/";
			}
		}
		
		//获取版本号
		try {
			// If the package info is not found the default 1.0 stays in the title.
			vname =this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
        mImageView = (ImageView) findViewById(R.id.myImageView);//设置显示图片编号
        mTextview = (TextView) findViewById(R.id.myTextView);	//设置小编文本编号
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);//设置进度条编号
        mLinearLayout= (LinearLayout) findViewById(R.id.myLayout);//设置文本和图片组在一起的布局编号
        webView=(WebView)this.findViewById(R.id.webview);//设置WebView编号
		// Must run before any save, since saveMyBitmap reads sdPath.
		sdPath = get_SDPath();//获取且创建SD卡上的文件夹	
        
        registerForContextMenu(mImageView);//显示菜单选项
        
		// 获取 屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		// The handler uses these screen sizes to fit each picture to the display.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		
        mImageView.setOnClickListener(new View.OnClickListener(){//点击效果
        	public void onClick(View v){
        	if (isList){
        		// The shown main-list entry gives the asset name of its sub-list; once it is
        		// loaded, a random start is picked just as in init.
        		mPath=pathPhoto.get(ShowPhoto-1);       		
        		getListPhoto(mPath);//分页显示 
        		ShowPhoto= (int) (Math.random()*(PhotoCount-1));
        		nextIMG();
        		}	  
      	}
     });  
      
      gestureDetector = new GestureDetector(new MyGestureDetector());   
      // Touches on the picture go to the gesture detector so swipes can change pictures.
      mImageView.setOnTouchListener(new View.OnTouchListener() { 
          public boolean onTouch(View v, MotionEvent event) {  
              return gestureDetector.onTouchEvent(event);  
          }  
      });
    
    /* 监听显示下一幅图片 */
    ImageView mNextView = (ImageView) findViewById(R.id.next);
    mNextView.setOnClickListener(new View.OnClickListener(){//点击效果
    	public void onClick(View v){ 
    		 nextIMG();
    	}
    });
	
	
	/* 监听显示上一幅图片 */
    ImageView mPreviousView = (ImageView) findViewById(R.id.previous);//返回显示上一步图片编号
    mPreviousView.setOnClickListener(new View.OnClickListener(){//点击效果
    	public void onClick(View v){ 
    		previousIMG();
    	}
    });
	
    // Tapping the caption swaps the picture area for the web view; the next picture the handler
    // shows hides the web view again.
    mTextview.setOnClickListener(new View.OnClickListener(){//点击效果,进入自己的网页
    	public void onClick(View v){ 
    		webView.getSettings().setSupportZoom(false);
    		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); 
          webView.loadUrl("http://www.photo-site.example/android/");
          mImageView.setVisibility(View.INVISIBLE);    
 	      mLinearLayout.setVisibility(View.INVISIBLE);
 	      webView.setVisibility(View.VISIBLE); 
    	}
   });
    
	    //接收消息
	myMessageHandler = new Handler(){
		// Runs on the thread that built the handler, so views may be touched here after the worker
		// thread has loaded the picture.
		public void handleMessage(Message msg) {
			// Each getIMG call raises loads and stamps its message with that number, so after two
			// quick taps a result with arg1 1 is dropped and only arg1 2 is shown.
			switch(msg.what){
			case GUI_STOP_NOTIFIER:
				// An older load that ends after a newer one is dropped.
				if (msg.arg1 !=loads){
					break;
				}
				mProgressBar.setVisibility(View.GONE);//隐藏进度条
				webView.setVisibility(View.INVISIBLE); //隐藏显示网页
				mLinearLayout.setVisibility(View.VISIBLE); //设置布局显示
				mImageView.setVisibility(View.VISIBLE);//设置显示图片
				// A failed load brings no picture: the last one stays, and the buttons work again.
				if (msg.obj ==null){
					break;
				}
				resizeBmp =(Bitmap) msg.obj;
						
				Thread.currentThread().interrupt(); 
				
				/* 按图片宽高调整显示区域大小 */
                int width = resizeBmp.getWidth();
                int height = resizeBmp.getHeight();
                
                para = mImageView.getLayoutParams();
                // Example: on an 800-high display a 480x640 bitmap gives 800*640/480 - 20 = 1046
                // pixels high, with integer division rounding down, while the width fills the
                // screen.
                para.height =displayHeight*height/width -20;
                para.width =displayWidth;
                
                mImageView.setLayoutParams(para);    
					
				mImageView.setImageBitmap(resizeBmp);//显示图片
				
				// In list mode the caption is the entry's name; otherwise it shows position over
				// count, such as 3/12, except at picture 5, which shows the update string.
				if (isList==true){
				name =namePhoto.get(ShowPhoto-1);//获取图片名称
				mTextview.setText(name);
				setTitle(getResources().getString(R.string.app_name)+"v"+vname);//显示title名称
				}
				else {
					if(ShowPhoto==5){
						mTextview.setText(R.string.str_update);
					}else{
						mTextview.setText(ShowPhoto+"/"+PhotoCount);
					}
					
					// name still holds the main-list entry last shown, which is the one tapped to
					// open this sub-list.
					setTitle(getResources().getString(R.string.app_name)+"-"+name);
				}
				break;
				}
		super.handleMessage(msg);				
		}  			
	};
	
    	init(); //打开及显示第一张图片	
		
		//建立自适应广告
       	LinearLayout layout = (LinearLayout)findViewById(R.id.iLayout);
       	AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); 
        //设置LinearLayout逻辑视图其中添加AdView
        layout.addView(adView);
       	AdRequest request = new AdRequest();
        adView.loadAd(request);
	}

   @Override	
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
	    {
	    	super.onCreateContextMenu(menu,v, menuInfo);
	    	// Item ids 0, 1 and 2 map to the large, middle and small sizes handled in
	    	// onContextItemSelected.
	    	menu.setHeaderTitle(R.string.str_menu_title);
	    	menu.add(0,0,0,R.string.str_bigpic);
	    	menu.add(0,1,0,R.string.str_middlepic);
	    	menu.add(0,2,0,R.string.str_smallpic);
	    }
	@Override
	public boolean onContextItemSelected(MenuItem item)
	    {
	    	super.onContextItemSelected(item);

	    	
			// Only mWidth changes; the shown picture is not reloaded, so the new size applies from
			// the next load.
			switch (item.getItemId()){
			case 0:
				mWidth ="w800/";//大图片
				break;
			case 1:
				mWidth ="w480/";//中图片
				break;
			case 2:
				mWidth ="w240/";
				break;
			}					
	    	return false; 	
	    }
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{   
	    // getIMG resets backnum, so the app exits only on two back presses with no picture load
	    // between them; the first press just shows a hint.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
	    {   
	        backnum++;
			if (backnum==1) {
				/* back两次则退出 */
				Toast.makeText(this,R.string.str_back,Toast.LENGTH_SHORT ).show(); 
			}
			else {
			    	android.os.Process.killProcess(android.os.Process.myPid()); 
					System.exit(0);
				}			
	        return true; 
	    }
	    return super.onKeyDown(keyCode, event); 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	    {
	    	super.onCreateOptionsMenu(menu);
	    	
	    	// Ids 0 to 2 are handled in onOptionsItemSelected as wallpaper, back to the main list,
	    	// and save.
	    	menu.add(0, 0, 0, R.string.str_context1).setIcon(android.R.drawable.ic_menu_set_as);
	    	menu.add(0, 1, 0, R.string.str_context2).setIcon(android.R.drawable.ic_menu_more);
	    	menu.add(0, 2, 0, R.string.str_context3).setIcon(android.R.drawable.ic_menu_save);
	    	return true;
	    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	    {
	    	super.onOptionsItemSelected(item);
			switch (item.getItemId()){
			case 0:
			try{
			// Before the first load resizeBmp is null; any failure here is caught and no toast is
			// shown.
			setWallpaper(resizeBmp);
		   	Toast.makeText(this,R.string.str_success_wallpaper,Toast.LENGTH_SHORT ).show(); 
			}
			catch (Exception e) {
			}
			
			break;
			
			case 1:			
			// Reloads the main list and shows a random entry from it.
			init(); //打开及显示第一张图片	
			break;
			case 2:
			if (sdPath ==""){
			Toast.makeText(this,R.string.str_isSD,Toast.LENGTH_SHORT ).show(); 
				}
			// Before the first picture has loaded there is nothing to save.
			else if (resizeBmp !=null){
			// The file is named after the list asset and position, so picture 3 of the main list
			// becomes list-3.png.
			String bName = mPath+"-"+ShowPhoto;//保存的文件名
				try {
					  // Null means the picture could not be written.
					  if (saveMyBitmap(resizeBmp, bName) !=null){
					  Toast.makeText(this,R.string.str_save_path,Toast.LENGTH_SHORT ).show();
					  }
				} 
				catch (IOException e) {
				}			
			break;
			}
			}
			return false;	
	    }
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	return super.onPrepareOptionsMenu(menu);
	}
	
	/* 函数初始化 */
	private void init(){
		getListPhoto("list");//分页显示 
		// Example: with PhotoCount 10 the random start is 0 to 8 and nextIMG moves it to 1 to 9,
		// so the last entry is never the first shown.
		ShowPhoto= (int) (Math.random()*(PhotoCount-1));
		nextIMG();
	}
	
	/* 显示所有图片列表 */
	private void getListPhoto(String path){
		InputStream inputStream=null;
		AssetManager assetManager =getAssets(); //获取该包中的资源
		try {
			// The asset is the path plus .txt, such as list.txt for the main list.
			inputStream = assetManager.open(path+".txt");//加载txt数据
		} catch (IOException e) {
			//  数据加载失败
			Toast.makeText( this ,R.string.str_fail_list,Toast.LENGTH_SHORT ).show();
			return; // the lists already read stay, so the app goes on
		}
				// The old lists are replaced, so any index into them no longer applies; callers
				// reset ShowPhoto right after this call.
				namePhoto =new ArrayList<String>(); //网络图片名称
				listPhoto =new ArrayList<String>(); //网络图片路径
				pathPhoto =new ArrayList<String>(); //网络图片路径列表		
				String temString=FileUtil.readTextFile(inputStream);//将txt中的数据找回保存在临时
				// The first line is skipped as a header: a file of 11 lines gives PhotoCount 10,
				// read from i = 1.
				String []tmplist=temString.split("\n"); //按换行分割
						
				PhotoCount=tmplist.length-1; //图片数量
				String [] fields;			
   				if (path=="list")//判断是否为主列表
    				{ 
    					isList =true;  //主列表
    					for (int i=1;i<tmplist.length;i++)
						{
    						// Each main-list line holds name, URL part and sub-list path separated
    						// by commas; the URL part gets the lh host prefix and its xcom/ marker
    						// is replaced by the image host's domain.
    						fields=tmplist[i].trim().split(",");//重新分割字符，按逗号
							namePhoto.add(fields[0]);
							listPhoto.add("https://lh"+fields[1].replace("xcom/", ".googleusercontent.com/"));
							pathPhoto.add(fields[2].trim());
						}
    				}
    				else 	{ 
    					isList =false; //变换的页面
    					for (int i=1;i<tmplist.length;i++)
    					{
    						// Sub-list lines hold only the URL part, rebuilt the same way.
    						listPhoto.add("https://lh"+tmplist[i].trim().replace("xcom/", ".googleusercontent.com/"));	
    					}	
    						}  
	}

	/* 显示上一幅图片 */
	private void previousIMG(){
		// Steps back one, wrapping from 1 to PhotoCount.
		if (ShowPhoto>1){
			ShowPhoto=ShowPhoto-1;
		}else{
			ShowPhoto=PhotoCount; 
		}
		getIMG(); //显示上一张图片
	}
	
	/* 显示下一幅图片 */
	private void nextIMG(){
		// Steps forward one, wrapping from PhotoCount to 1.
		if (ShowPhoto<PhotoCount){
			ShowPhoto=ShowPhoto+1;
		}else{
			ShowPhoto=1;  
		}
		getIMG(); //显示下一张图片
	}
	
	/* 再次打开 */
	private void getIMG(){
		backnum=0;
		// The captured number lets the handler drop this result if a newer load starts before it
		// ends.
		final int load =++loads;
		//启动多线程来显示图片
    	mProgressBar.setIndeterminate(false);//设置为false才会显示当前进度，否则圆圈一直转
    	mProgressBar.setVisibility(View.VISIBLE);
    	// The layout stays hidden until the handler answers, on success or failure.
    	mLinearLayout.setVisibility(View.GONE);
		
    	// 图片显示
    	new Thread(new Runnable(){
			public void run() {
								try {
									// The size segment ends the URL, so a list entry plus w480/
									// asks for that width.
									String uriPic =listPhoto.get(ShowPhoto-1)+mWidth;
									Bitmap bmp=ImageUtil.getURLBitmap(uriPic,true);
									Message m = new Message();
									m.what=GUI_STOP_NOTIFIER;
									m.arg1=load;
									m.obj=bmp;
									myMessageHandler.sendMessage(m);
								}catch (Exception e) {
									// A failed load is reported without a picture.
									myMessageHandler.sendMessage(myMessageHandler.obtainMessage(GUI_STOP_NOTIFIER, load, 0));
								}								
					}  
	    	}).start();
	}
	/* 获取SD卡 根目录 */
	public String get_SDPath()
		{ String path=""; 
	        //判断sd卡是否存在 
	        boolean sdCardExist = Environment.getExternalStorageState() 
	                           .equals(Environment.MEDIA_MOUNTED); 
	        // Returns the Beautyleg folder under the external storage root, creating it if absent,
	        // or an empty string when storage is not mounted.
	        if(sdCardExist) 
	        { path= Environment.getExternalStorageDirectory() +"/"+SAVE_DIR;   //获取根目录
	        	File file = new File(path);
	        if (!file.exists()) {  //不存在文件创建一个
					file.mkdir(); 
						}
	        } 
	        else  { 
	        path="";
	        } 
		return path;
			}
	  /* 保存待SD卡中 */
	public static File saveMyBitmap(Bitmap mBitmap, String bName) throws IOException{
		//将得到的图片保存到SD卡中
        File f = new File(sdPath+"/" + bName+".png");
        // A file that already has this name is returned as is, without the new bitmap being
        // written.
        if(!f.exists()){//如果文件不存在
                f.createNewFile();//创建新文件
               
                FileOutputStream fOut = null;	//输出文件流
                try {
                        fOut = new FileOutputStream(f); 
                } catch (FileNotFoundException e) {
                        return null;
                }
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); //按质量100的png格式保存
                try {
                        fOut.flush();
                        fOut.close();
                } catch (IOException e) {
                        // A failed flush or close returns null, which the save menu treats as not
                        // saved.
                        f = null;
                }
        }
        return f;
	}

	  /* 手势松开后必须重设触点事件，否则图片只会有初始图片 */
	public boolean onTouchEvent(MotionEvent event) {  
		    // Touches that reach the activity also feed the gesture detector, so swipes work
		    // outside the picture too.
		    if (gestureDetector.onTouchEvent(event))  
		        return true;  
		    else  
		        return false;  
		}  
		  
		/**
		 * Each touch is first dispatched to the views as usual, then given to the gesture
		 * detector, whose answer is returned instead of the views' answer.
		 */
		public boolean dispatchTouchEvent(MotionEvent e) {  
		    super.dispatchTouchEvent(e);  
		    return gestureDetector.onTouchEvent(e);  
		}  
	  
		class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {   
		    private static final float FLING_MIN_DISTANCE = 100;
		    private static final float FLING_MIN_VELOCITY = 100;
		
		  

			/**
			 * A swipe counts only when it moves over 100 pixels horizontally at over 100 pixels
			 * per second; right-to-left goes back a picture and left-to-right forward, only
			 * outside list mode, and the result is always false.
			 */
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) throws ClassCastException {  
		        try {  
		          
		           // 从右向左滑   
		            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE  
		                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) { 
		            	
		            	 if (!isList) {
		            		 previousIMG(); 
		            	 }
		               
		            } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE  
		                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {  
		            
		                if (!isList) {
		            		nextIMG();  
		                }
		            }  
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        }  
		        return false;  
		    }  
		}  // end class MyGestureDetector  
	  
}
