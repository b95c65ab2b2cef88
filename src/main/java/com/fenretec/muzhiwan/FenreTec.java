/*
 * Hosts a Cocos2d-x game whose native library supplies the methods declared native here, and
 * bridges the game to a login and payment SDK, Umeng analytics and updates, the clipboard, image
 * cropping, network-type checks and local reminder alarms. Static request methods save their
 * arguments in static fields and post a message code to uiHandler, which onCreate builds, so the
 * work then runs on the UI thread. SDK callbacks switch to the UI thread and report back through
 * the native methods. When the activity pauses, exits or is destroyed, pending reminder alarms are
 * cancelled and rescheduled from activity open times that the native side reports.
 */
package com.fenretec.muzhiwan;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.muzhiwan.sdk.login.MzwApiCallback;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.muzhiwan.sdk.pay.domain.Order;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FenreTec extends Cocos2dxActivity{

	protected static final String RESPONSE_TYPE_CODE = "code";
	private static boolean s_gameLogin = false;
	/**
	 * Implemented in the library loaded by the static initializer below, which runs at class load
	 * before any of these can be called.
	 */
	private static native void SetPerformanceLevel(int iLevel);
	private static native void OnLoginEnd(String strUserName, String strToken, String strUserId,boolean bNeedSwich);
	private static native void SetGameReLogin();
	private static native boolean IsGameLoginOK();
	private static native void SetPause(boolean bPause);
	private static native void SetNetType(int iNetType);
	private static native void SDKInitOK();
	private static native int GetActivityOpenTime(int iActivityIndex);


	

	/**
	 * Built in onCreate; message 1 uses it only when the stored address is longer than one
	 * character.
	 */
	private static UpdateManager mUpdateManager = null;

	/**
	 * Null until onCreate assigns it, so every static method that posts to it relies on onCreate
	 * having run first.
	 */
	private static Handler uiHandler = null;
	/**
	 * Written by CheckUpdate and read by message 1 on the UI thread.
	 */
	private static String mStrAddress = "";
	private static boolean mForceLogin = false;
	/**
	 * Written by CopyStringToPasteBoard just before it posts message 7, which copies this value.
	 */
	private static String s_strClipString = "";
	
	/**
	 * Filled by PaySDK and read later by sdkPay on the UI thread; sdkPay copies the order id,
	 * product id, product name (also used as the description), money and ext info into the Order.
	 */
	private static String mPayOrderID = "";
	private static String mPayProductId = "";
	private static String mPayProductName = "";
	private static int mPayMoney = 0;
	private static String mPayExtInfo = "";
	private static String mPayUserId = "";
	private static String mPayToken = "";
	private static String mstrNotifyUrl =  "";
	
	/**
	 * Created on first use in gotoNewPicCut and reused afterwards; onActivityResult forwards crop
	 * results to it.
	 */
	private static PicCut PicCutInstance = null;
	private static String PicCutTempPath = "";
	
	/**
	 * Reached through message 402, so the pick dialog is always shown on the UI thread.
	 */
	public void gotoNewPicCut(String strName) {
		if(PicCutInstance == null) {
			PicCutInstance = new PicCut(this);
		}
		PicCutInstance.ShowPickDialog(strName);
	}
	
	/**
	 * Stores the path in a static field because the handler message carries only the code 402.
	 */
	public static void PicCut(String strTempPath){
        if ( getContext() != null ){
        	
        	PicCutTempPath = strTempPath;

        	Message msg = new Message();
        	msg.what = 402;
        	uiHandler.sendMessage(msg);
        }
	}


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 403 and 404 start the zoom step, from the returned URI or from the
		// PicCut.temp file if it exists; 405 passes the cropped result to setPicToView.
		switch (requestCode) {
		case 403:
			
			// A null result returns early, so super.onActivityResult is skipped in that case.
			if (data == null || "".equals(data)) {
				return;
			} else {
				PicCutInstance.startPhotoZoom(data.getData());
			}
			break;
		case 404:
			if (PicCut.temp.exists()) {
				PicCutInstance.startPhotoZoom(Uri.fromFile(PicCut.temp));
			}
			break;
		case 405:
			if (data == null || "".equals(data)) {
				return;
			} else {
				PicCutInstance.setPicToView(data);
			}
			break;
		default:
			break;
		}
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	// Set before super.onCreate so the screen stays on from the first frame.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);
		mUpdateManager = new UpdateManager(getContext());
		
		uiHandler = new Handler(){
			@Override
            public void handleMessage(Message msg) {
                // Codes 1 update, 2 login, 4 pay, 7 clipboard, 402 crop, 408 network type,
                // 20140917 toast; code 3 from UserCenterSDK matches no case and does nothing.
                switch(msg.what){
                	case 1:{
                		if (mStrAddress.length()<=1){
                			
                			UmengUpdateAgent.setUpdateOnlyWifi(true);
                			UmengUpdateAgent.update(FenreTec.getContext());
                			
                		}	
                		else
                			mUpdateManager.checkUpdateInfo(mStrAddress);
                		
              	      }
                		break;
                	case 2:
                	{
                		sdkLogin();
                	}
                		break;
					case 4:
						sdkPay();
						break;
					case 7:
	                {
	                	ClipboardManager cmb = (ClipboardManager) FenreTec.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	                	cmb.setText(s_strClipString);
	                }
						break;

					case 402: 
					{
						gotoNewPicCut(PicCutTempPath);
					}
						break;
						
					case 408:{
						// Pushes 0, 1 or 2 to the game as the current network type.
						int iConnectedType = CheckNetWorkConnected(FenreTec.getContext());
						SetNetType(iConnectedType);
					  }
						break;
                	case 20140917:
                	{
                 		// msg.obj must be a String; the static Toast method sets it.
                 		Toast.makeText(FenreTec.getContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                	}               		
                	break;
              }

            }
		};
    	
    	//检测下内存
    	try{

    		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo(); 
    		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    		activityManager.getMemoryInfo(mi);
    		// Converts bytes to MiB; for example, 80 MiB is below 100, so the game gets level 1,
    		// and 512 MiB gives level 0.
    		long availMem = mi.availMem / 1048576L;
    		Log.d("cocos2d-x", " availMem is " + availMem);
    		if ( availMem < 100 ){
    			SetPerformanceLevel(1);
    		}
    		else{
    			SetPerformanceLevel(0);
    		}
    		
    	} catch ( Exception e ){
    		// If the memory query throws, no performance level is sent.
    		e.printStackTrace();
    	}
    	
    	initSDK();

        
    	// Automatic update checks are turned off here; updates start only through message 1.
    	UmengUpdateAgent.setUpdateCheckConfig(false);
    	
    	UMGameAgent.setDebugMode(false);
    	
        UMGameAgent.init(this);
		
	}
	

	/**初始化SDK*/
	private void initSDK() {
		// The progress dialog stays up until the SDK init callback fires.
		MzwApiFactory.getInstance().setError(this);
		pd = new ProgressDialog(this);
		pd.setTitle("提示");
		pd.setMessage("正在初始化资源");
		pd.show();
		
		MzwApiFactory.getInstance().init(this, 1, new MzwApiCallback() {

			@Override
			public void onResult(int code, Object arg1) {
				// The check skips the dismiss when the activity is finishing or the dialog has
				// already gone.
				if (!isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// The game is told only when init succeeds; other codes just close the dialog.
				if (code == 1) {
					
					SDKInitOK();
				}
			}
		});
			
	}

//sdk登陆
	private void sdkLogin() {
				
		// The result arrives in LoginCallback.
		MzwApiFactory.getInstance().doLogin(this, new LoginCallback());
	}
//sdk支付
	
	private void sdkPay(){
		
		
		// The product name also fills the description field.
		Order order = new Order();
		order.setExtern(mPayExtInfo);
		order.setMoney(mPayMoney);
		order.setProductdesc(mPayProductName);
		order.setProductid(mPayProductId);
		order.setProductname(mPayProductName);
		order.setOrderid(mPayOrderID);
		
		
		MzwApiFactory.getInstance().doPay(this, order, new PayCallback());
	}
//登陆回调
	private class LoginCallback implements MzwApiCallback{
		
		@Override
		public void onResult(int code, Object data) {
			
			// Logged on the callback's own thread, before the switch.
			Log.i("mzw_net_modify", "data:" + data);
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					if (code == 1) {    //登录成功
						
						
						
						// On success, data must be a String or this cast throws.
						String token = (String)data;
						
						OnLoginEnd("MZWUserName", token, "MZWUserId", false);
						
						
					} else  if(code == 0) {    //登录失败
						
						Toast("login error");
						
					} else if(code == 4) {    //登录取消
						
						Toast("login cancel");
						OnLoginEnd("", "", "", false);

					}
					
					
					
				}
			});
			
		}
	}
	
	
	
//支付回调
	private class PayCallback implements MzwApiCallback {
		
		
	
		@Override
		public void onResult(int code, Object data) {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					System.out.println(code);
					if (code == 1) {    //支付成功
						
						
						Order order = (Order)data;
						Log.i("cocos2d-x", "order.getProductname() = " + order.getProductname());
						
						
					} else if(code == 3) {    //处理中
						
						Toast("processing");
						
					} else if(code == 4) {       //取消支付
						
						Toast("pay cancel");
						
					} else {                         //支付失败
						
						Toast("pay error");
					}
					
					
					
				}
			});
			
		}

	
	}
	
	
	/**
	 * Unlike the other request methods, this one does not check getContext before posting.
	 */
	public static void CheckUpdate(String strAddress){
		
		mStrAddress = strAddress;

    	Message msg = new Message();
    	msg.what = 1;
    	uiHandler.sendMessage(msg);
	}
	
	/**
	 * Does nothing when there is no context; otherwise login starts on the UI thread through
	 * message 2.
	 */
	public static void LoginSDK(boolean bForceLogin) {
        if ( getContext() != null ){
        	
        	mForceLogin = bForceLogin;

        	Message msg = new Message();
        	msg.what = 2;
        	uiHandler.sendMessage(msg);
        }
	}
	
	/**
	 * A second call made before message 4 is handled overwrites these fields, so both queued
	 * messages would pay with the second call's values.
	 */
	public static void PaySDK(int iMoney, String orderID, String extInfo, String productId, String productName, String UserId, String sToken, String strNotifyUrl) {
        if ( getContext() != null ){
        	
        	mPayMoney = iMoney;
        	mPayOrderID = orderID;
        	mPayExtInfo = extInfo;
        	mPayProductId = productId;
        	mPayProductName = productName;
        	mPayUserId = UserId;
        	mPayToken = sToken;
        	mstrNotifyUrl = strNotifyUrl;
        
        	
        	Message msg = new Message();
        	msg.what = 4;
        	uiHandler.sendMessage(msg);
        }
	}
	
	public static void UserCenterSDK(){
		      if ( getContext() != null ){
			       
			         Message msg = new Message();
			         msg.what = 3;
			         uiHandler.sendMessage(msg);
		       }
	}
	

    /**
     * Can be called from any thread; the toast is always queued and shown later by the UI handler.
     */
    public static void Toast(String strcontext){

    	Message msg = new Message();
    	msg.what = 20140917;
    	msg.obj = strcontext;
    	uiHandler.sendMessage(msg);

	}
    
    public static void LogoutSDK(){
    	      if ( getContext() == null ){
    	    	    return;
    	        }

    }
    
    public static void ShowBBS(){
        if ( getContext() == null){
      	   return;
       }

     
    }
    
    

    @Override
    protected void onResume(){
    	super.onResume();
    	
    	// Cancels reminders while the player is in the game.
    	clearNotification();
    	UMGameAgent.onResume(this);
    }
    

    @Override
    protected void onPause(){
    	// Clearing first frees request codes 0 and 1, which showNotification then reuses.
    	clearNotification();
    	showNotification();
    	UMGameAgent.onPause(this);
    	super.onPause();
    	
    }

    @Override
	public boolean onKeyUp(int iKeyCode, KeyEvent event) {
			boolean res = false;

			if (iKeyCode == KeyEvent.KEYCODE_BACK) {
				Log.i("cocos2d-x", "onback");
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("您确定要退出游戏吗?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton){
								clearNotification();
						    	showNotification();
								finish();
								// Set after finish(); onDestroy runs later, so it still sees true
								// and kills the process.
								mShouldGameKillProcessExit = true;
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener(){

							public void onClick(DialogInterface dialogInterface, int i){
							}
						}).show();
				return true;

			} else if (iKeyCode == KeyEvent.KEYCODE_MENU) {
				Log.i("cocos2d-x", "onmenu");
				res = true;

			} 
			return res;
		}

		public void onDestroy(){
			clearNotification();
	    	showNotification();
			super.onDestroy();
			// Releases the SDK after the superclass teardown.
			MzwApiFactory.getInstance().destroy(this);
			if (mShouldGameKillProcessExit){
				// Posting the kill lets onDestroy return before the process ends.
				mHandler.post(new Runnable()
				{
					@Override
					public void run(){
						android.os.Process.killProcess(android.os.Process.myPid());
					}

				});
			}
		}

		/**
		 * Created during field initialisation, on the thread that constructs the activity.
		 */
		Handler mHandler = new Handler();
		private boolean mShouldGameKillProcessExit = false;
	static {
		// Load failure throws at class initialisation, before any native call.
		System.loadLibrary("game");
	}

	/**
	 * Returns 1 when Wi-Fi is connected, 2 for another connected network, and 0 for no context or
	 * no usable connection.
	 */
	public int CheckNetWorkConnected(Context context) 
	{
		if (context != null)
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// Returns 0 when there is an active connection that is not available.
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) 
			{
				Log.i("cocos2d-x", "The net was connected");
				if (mNetworkInfo.isAvailable()) 
				{	        
					
					// Checks the Wi-Fi network on its own, apart from which network is active.
					NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) 
					{
						Log.i("cocos2d-x", "The net was connectedForWiFi");
						 return 1;//返回1，说明当前wifi连接成功
					} 
					else 
					{
						Log.i("cocos2d-x", "The net was connectedFor3G");
						return 2;//返回2，说明当前3g连接成功
				    } 
				} 
			} 
		}
		Log.i("cocos2d-x", "The net was bad!");
		return 0;//返回0 ，说明当前没有网络连接
	}

		/**
		 * Fills two reminder slots, one from activity 0 and one from activity 1, with times in
		 * seconds and 0 meaning none. Activities 2 and 3 can each take over slot 1 first, and
		 * otherwise slot 2, when their time is sooner or the slot is 0. Example: times 3600, 0,
		 * 1800, 0 give slot 1 the value 1800 with the recruiting text, which is scheduled at index
		 * 0, and the fallback then goes to index 1.
		 */
		private void showNotification()
	    {
	    	String contentText1 = "英雄，早啊！你的女神正等着你开启新一天的冒险呢！";
	    	String contentText2 = "土豪又在招募好朋友，参与就可以获得大量金钱！";
	    	int iLeftTime1 = GetActivityOpenTime(0);
	    	int iLeftTime2 = GetActivityOpenTime(1);
	    	int iLeftTime3 = GetActivityOpenTime(2);
	    	if ( iLeftTime3 > 0 && (iLeftTime3 < iLeftTime1 || iLeftTime1 == 0) )
	    	{
	    		contentText1 = "土豪又在招募好朋友，参与就可以获得大量金钱！";
	    		iLeftTime1 = iLeftTime3;
	    	}
	    	else if( iLeftTime3 > 0 && (iLeftTime3 < iLeftTime2 || iLeftTime2 == 0) )
	    	{
	    		contentText2 = "土豪又在招募好朋友，参与就可以获得大量金钱！";
	    		iLeftTime2 = iLeftTime3;
	    	}
	    	// Reuses the variable for activity 3, since the value for activity 2 has already been
	    	// applied.
	    	iLeftTime3 = GetActivityOpenTime(3);
	    	if ( iLeftTime3 > 0 && (iLeftTime3 < iLeftTime1 || iLeftTime1 == 0) )
	    	{
	    		contentText1 = "相传某地区有女神招募帅哥，速来围观，晚了就没了！";
	    		iLeftTime1 = iLeftTime3;
	    	}
	    	else if( iLeftTime3 > 0 && (iLeftTime3 < iLeftTime2 || iLeftTime2 == 0) )
	    	{
	    		contentText2 = "相传某地区有女神招募帅哥，速来围观，晚了就没了！";
	    		iLeftTime2 = iLeftTime3;
	    	}
	    	int iIndex = 0;
	    	if ( iLeftTime1 > 0 )
	    	{
	    		showNotification(iLeftTime1, contentText1, iIndex);
	    		iIndex++;
	    	}
	    	if ( iLeftTime2 > 0 )
	    	{
	    		showNotification(iLeftTime2, contentText2, iIndex);
	    		iIndex ++;
	    	}
	    	// Fills the next free request code with a six-hour reminder; no fallback is added when
	    	// both slots were scheduled.
	    	if( iIndex < 2 ){
	    	    contentText2 = "亲, 无数女神等你解救,家里孩子嗷嗷待哺，快来看看吧！";
	    	    showNotification(21600, contentText2, iIndex);
			}

	    }

	    private void showNotification(int iLeftTime, String contentText, int iIndex)
	    {
	    	// The request code iIndex keeps the alarms apart, and FLAG_CANCEL_CURRENT replaces any
	    	// earlier alarm with the same code. iLeftTime * 1000 is computed in int, so times
	    	// above 2147483 seconds wrap.
	    	if ( iLeftTime > 0 )
	    	{
	    		Log.i("cocos2d-x", contentText);
	    		Intent intent = new Intent(this, AlarmBroadCastReceiver.class);
	            Bundle bundle = new Bundle();
	            bundle.putString("info", contentText);
	            bundle.putInt("id", 1);
	            intent.putExtras(bundle);
	            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, iIndex, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	            // The first alarm fires iLeftTime seconds from now, then repeats daily. The fallback
	            // 21600 gives a first reminder six hours ahead.
	            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + iLeftTime * 1000, AlarmManager.INTERVAL_DAY, pendingIntent);
	    	}
	    }

	    /**
	     * Intent matching ignores extras, so these bare intents match the alarms from
	     * showNotification for request codes 0 and 1.
	     */
	    private void clearNotification()
	    {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    	for(int i = 0; i < 2; i++)
	    	{
	    		Intent intent = new Intent(this, AlarmBroadCastReceiver.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, i, intent, 0);
				am.cancel(pendingIntent);
	    	}
	    }
	    //0:单次单人单计数事件onEvent 1: 单人事件开始onEventBegin 2:单人事件结束onEventEnd
	    public static void UMOnEvent(int iEventType, String strEventID, int iCount){
	    	// A count of 1 or less picks the call by type, and types other than 0 to 2 do nothing.
	    	// A count above 1 ignores the type and logs a counted event.
	    	if (iCount <= 1){
	    		switch(iEventType){
	    		case 0:
	    			UMGameAgent.onEvent(getContext(), strEventID);
	    			break;
	    		case 1:
	    			UMGameAgent.onEventBegin(getContext(), strEventID);
	    			UMGameAgent.onPageStart(strEventID);
	    			break;
	    		case 2:
	    			UMGameAgent.onEventEnd(getContext(), strEventID);
	    			UMGameAgent.onPageEnd(strEventID);
	    			break;
	    		}
	    	}else{
	    		UMGameAgent.onEvent(getContext(), strEventID, iCount);
	    	}
	    }
	    //统计游戏自定义事件10:付费事件 11:购买Item事件 12:消耗Item事件 13:开始关卡 14:失败关卡 15:完成关卡
		public static void UMOnGameEvent(int iEventType, String strValue, int iValue1, int iValue2)
		{
			// Type 10 sends the two values with a fixed source of 9. Unknown types are ignored.
			switch(iEventType)
			{
			case 10:
				UMGameAgent.pay(iValue1, iValue2, 9);
				break;
			case 11:
				UMGameAgent.buy(strValue, iValue1, iValue2);
				break;
			case 12:
				UMGameAgent.use(strValue, iValue1, iValue2);
				break;
			case 13:
				UMGameAgent.startLevel(strValue);
				break;
			case 14:
				UMGameAgent.failLevel(strValue);
				break;
			case 15:
				UMGameAgent.finishLevel(strValue);
				break;
			default:
				break;
			}
		}
		
		private static void openWebURL(String strURL)
	    {
	    	Uri uri = Uri.parse( strURL ); 
	        getContext().startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
	    }
		
		/**
		 * The clipboard write runs on the UI thread through message 7.
		 */
		public static void CopyStringToPasteBoard(String str){

            if ( getContext() == null){
                 return;
                 }
            s_strClipString = str;
            Message msg = new Message();
            msg.what = 7;
            uiHandler.sendMessage(msg);
    	
        }

		/**
		 * The result is not returned; the game receives it later through SetNetType.
		 */
		public static void CheckNetwork(){
			
		if(getContext() == null)
		    return;
		
		Message msg = new Message();
		msg.what = 408;
		uiHandler.sendMessage(msg);
		   
	  }
		
}
