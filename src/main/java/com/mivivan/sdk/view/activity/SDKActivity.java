/*
 * Hosts SDK pages in a full-screen activity whose layout, views and icons are found by resource
 * name at run time, and whose orientation comes from app metadata. onCreate builds the handler
 * around messageCallback, inflates the layout, finds the progress bar and registers the
 * close-broadcast receiver; onDestroy undoes these steps. The callback shows or hides the progress
 * bar and a close button that is added at run time, finishes the activity on the login-failure,
 * payment-success and close codes, and ends the session on the logout code. The back key never
 * closes it.
 */
package com.mivivan.sdk.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;

/**
 * Hosts SDK pages and closes itself on a result code posted to the static handler or on the
 * "com.mivivan.action.rmSDKActivityBroadcast" broadcast.
 */
public class SDKActivity extends Activity {


    private ProgressBar progressBar=null;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver=null;
    /**
     * Static, so one slot holds the handler of the most recently created instance; onCreate
     * assigns it and onDestroy clears it.
     */
    private static Handler handler;

    private ImageButton closeButton = null;
    private LinearLayout closeLayout = null;

    /**
     * The handler is built in onCreate without a looper argument, so this runs on the main thread,
     * where touching views is allowed.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10002://登录失败

                    SdkLogger.logInfo("LOGIN_FAIL");

                    // Pending messages still queued after finish() are dropped in onDestroy.
                    finish();

                    break;
                case 10007://支付成功
                    SdkLogger.logInfo("PAY_SUCCESS");
                    finish();
                    break;
                case 10015://关闭页面
                    finish();
                    break;
                case 20001://显示加载loading
                    // The bar is null if the layout lacks the named id or after onDestroy has
                    // cleared it, so both toggles check first.
                    if(progressBar!=null){
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                    }
                    break;
                case 20002://隐藏加载loading
                    if(progressBar!=null){
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                    break;

                case 10011://显示关闭按钮
                	addCloseButton();
                    break;

                case 10012://隐藏关闭按钮
                	removeCloseButton();
                    break;
                    
                // Ends the session but, unlike the login and payment codes, keeps the activity
                // open.
                case 100016://登出成功
                	SdkLogger.logInfo("LOGOUT_SUCCESS");
                    LoginSessionManager.getInstance().logout();
                    break;
            }
            return false;  //返回true拦截Handler的消息
        }
    };
    
    /**
     * Each call finds the layout again and adds a new button; the field keeps only the latest one,
     * which removes itself when tapped.
     */
    private void addCloseButton() {
    	this.closeLayout = findViewById(this.getResources().getIdentifier("yxd_pay_close_layout", "id", this.getPackageName()));
    	this.closeButton = new ImageButton(this);
    	// Makes the default button background transparent so only the icon shows.
    	this.closeButton.getBackground().setAlpha(0);
    	int closeIconId = this.getResources().getIdentifier("yxd_pay_close", "drawable", this.getPackageName());
    	this.closeButton.setImageResource(closeIconId);
    	this.closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SDKActivity.this.removeCloseButton();
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.closeLayout.addView(this.closeButton, params);
    }
    
    private void removeCloseButton() {
    	// Returns early when no button has ever been added, since the layout is only looked up in
    	// addCloseButton.
    	if (this.closeLayout == null) {
    		return;
    	}
    	this.closeLayout.removeView(this.closeButton);
    	this.closeButton = null;
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
    	SdkLogger.logInfo("onActivityResult");
    	super.onActivityResult(requestCode,resultCode,data);

    }

    /**
     * create
     * @param savedInstanceState saveInstance bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The metadata orientation is applied on every version except API 26. The value is
        // lower-cased, so "Landscape" also matches; a missing or other value keeps the manifest
        // orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 通过metaData来设置是某种方向
            String gameOrientation = (String) AppHelper.getMetaData(this, "gameOrientation");
            // 通过metaData来设置是某种方向
            if (gameOrientation != null && "landscape".equals(gameOrientation.toLowerCase())) {
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (gameOrientation != null && "portrait".equals(gameOrientation.toLowerCase())) {
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Created before any view work so that messages have a target once the layout is up.
        handler=new Handler(messageCallback);
        // getIdentifier returns 0 when the name is absent, so the layout name must exist in the
        // host app's resources.
        setContentView(getResources().getIdentifier("yxd_activity_sdk","layout",this.getPackageName()));
        progressBar = findViewById(getResources().getIdentifier("yxd_sdk_progress", "id", this.getPackageName()));


        intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivivan.action.rmSDKActivityBroadcast");
        // Any matching broadcast finishes this activity at once, with no extras read.
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SdkLogger.logInfo("GWYxdSDK","BroadcastReceiver");
                SDKActivity.this.finish();
            }
        };
        // Paired with unregisterReceiver in onDestroy; both must stay balanced.
        // From API 33 a runtime receiver declares whether it is exported; this broadcast is the app's own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }


    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        messageCallback=null;
        progressBar=null;
        if(handler!=null){
            // A null token removes every pending message and callback, so none runs against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();

        SdkLogger.logInfo("SDKActivity onResume");

    }

    /**
     * Android calls this overload only for activities that persist across reboots; it adds
     * nothing, and setup stays in the one-argument onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
