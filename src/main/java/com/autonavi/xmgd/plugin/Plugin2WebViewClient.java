/*
 * Web view client for Plugin2. It keeps links inside the same web view and hands tel: links to the
 * dialer. It drives the loading icon and the history buttons around each page load, and switches
 * to the configured error page when a load fails. It reads and updates Plugin2's package-visible
 * fields and notifies its jsCallBack.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class Plugin2WebViewClient extends WebViewClient {
	
	final Plugin2 plugin;
	
	 Plugin2WebViewClient(Plugin2 plug){
		plugin=plug;
	}
	
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
	        if (plugin.mShowLogcat) {
	            Log.i("Plugin2", "WebViewClient shouldOverrideUrlLoading..." + urlNewString);
	        }
	        //添加拨打电话功能
	        if(urlNewString.startsWith("tel:")) {
	        	Intent intent = new Intent("android.intent.action.DIAL",Uri.parse(urlNewString));
	        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
	            try 
	            {
	            	plugin.startActivity(intent);
	            }
	            catch(ActivityNotFoundException e1) {
	            	e1.printStackTrace();
	            	Toast.makeText(plugin, "无法启动活动！", Toast.LENGTH_SHORT).show();
	            }
	        } else {
	        	view.loadUrl(urlNewString);
	        }
	        return true;
	    }

	    @Override
	    public void onPageStarted(WebView view, String str, Bitmap bitmap) {
	        super.onPageStarted(view, str, bitmap);
	        if (plugin.mShowLogcat) {
	            Log.i("Plugin2", "WebViewClient onPageStarted url:" + str + " mWebView.getVisibility():"
	                    + plugin.mWebView.getVisibility());
	        }
	        // Shows the icon, lets jsCallBack prepare for the new page, then starts the spin if an
	        // animation was built. createContentLayout sets loadingIcon before it builds
	        // loadingAnimation, so the icon is there whenever the animation is.
	        if (plugin.loadingIcon != null)
				plugin.loadingIcon.setVisibility(View.VISIBLE);
	        if (plugin.jsCallBack != null)
	        	plugin.jsCallBack.doBeforePageStart();
	        //添加页面加载动画
	        if ( null != plugin.loadingAnimation )
	        	plugin.loadingIcon.startAnimation(plugin.loadingAnimation);
	        
	        // Refreshing the buttons here and again in onPageFinished keeps them in step with the
	        // history.
	        plugin.updateNavButtons(view);
	    }

	    @Override
	    public void onPageFinished(WebView view, String str) {
	        super.onPageFinished(view, str);
	        if (plugin.mShowLogcat) {
	            Log.i("Plugin2", "WebViewClient onPageFinished url:" + str + " mWebView.getVisibility():"
	                    + plugin.mWebView.getVisibility());
	        }
	        if (plugin.loadingIcon != null){
				plugin.loadingIcon.setVisibility(View.INVISIBLE);
				plugin.loadingIcon.clearAnimation();
	        }
	        
	     // 最后将给定URL的网页显示出来
	        if(view.getVisibility()!=View.VISIBLE){
	        	view.setVisibility(View.VISIBLE);
	        }
	        
	        plugin.updateNavButtons(view);
	    }

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (plugin.mShowLogcat) {
	            Log.i("Plugin2", "WebViewClient onReceivedError:" + errorCode + " description:"
	                    + description);
	        }
			// The failing URL is passed to jsCallBack before the error page loads; without
			// jsCallBack, for example after onDestroy, nothing more happens.
			if(plugin.jsCallBack!=null){
				plugin.jsCallBack.setFailingUrl(failingUrl);
				if(plugin.errorPageUrl!=null){
					view.loadUrl(plugin.errorPageUrl);
				}
				else{
					Toast.makeText(plugin.getApplicationContext(), "impossible thing", Toast.LENGTH_SHORT).show();
				}
				
			}
		}	    
	}
