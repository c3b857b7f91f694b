/*
 * Subclasses the Unity player activity and keeps a static reference to itself so game code can
 * call its share and locale helpers. presentIntent builds an ACTION_SEND intent, optionally
 * attaching a base64 image saved to the media store, then launches the first matching activity
 * whose package name starts with the given prefix. isIntentAvailable runs the same lookup for
 * plain text without launching anything.
 */
package com.teldanex.android;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public class NativeActivity extends UnityPlayerActivity {
	/**
	 * Assigned in onCreate, so it is null before the first creation and is replaced by each newly
	 * created activity.
	 */
	public static NativeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		instance = this;
	}
	
	public boolean presentIntent(final String app, final String msg, final String image) {
		try {
			final Intent waIntent = new Intent(Intent.ACTION_SEND);
	        
	        waIntent.putExtra(Intent.EXTRA_TEXT, msg);
	        waIntent.setType("text/plain");    
	        // With an image, the type becomes image/jpeg, so only targets accepting that type are
	        // queried; the text still rides in EXTRA_TEXT.
	        if (image != null) {
	        	waIntent.setType("image/jpeg");
	        	byte[] decodedImage = Base64.decode(image.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
	        	Bitmap bitmapImage = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
		        // insertImage stores the decoded bitmap in the shared media store and returns a
		        // content URI string, which becomes the attached stream.
		        waIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmapImage, "Super Monster Mayhem", null)));
	        }
	        

	        List<ResolveInfo> resInfos = this.getPackageManager().queryIntentActivities(waIntent, 0);
	        boolean found = false;

            Log.d("Present Intent", "" + resInfos.size());
	        for (ResolveInfo resInfo : resInfos) {
                // This is a prefix test, so "com.example" also matches "com.example.lite"; the
                // first match in the query's order wins.
                if (resInfo.activityInfo.packageName.startsWith(app)) {
	            	waIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
	            	found = true;
	            	break;
	            }
	        }
	        if (!found) {
                Log.d("Present Intent", "Couldn't resolve");
	        	return false;
	        }
	
	        startActivity(waIntent);
	        return true;
		} catch (Throwable ex) {
			ex.printStackTrace();
            Log.d("Present Intent", "Exception");
		}
		
		return false;
	}

	/**
	 * Queries text/plain only, so an app that handles only images reports false here.
	 */
	public boolean isIntentAvailable(final String app) {
		final Intent waIntent = new Intent(Intent.ACTION_SEND);
        
        waIntent.setType("text/plain");    

        List<ResolveInfo> resInfos = this.getPackageManager().queryIntentActivities(waIntent, 0);
        boolean found = false;
        
        for (ResolveInfo resInfo : resInfos) {
            if (resInfo.activityInfo.packageName.startsWith(app)) {
            	waIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
            	found = true;
            	break;
            }
        }
        
        return found;
	}
	
	/**
	 * Gives the default locale's string form, such as "en_US".
	 */
	public String getCurrentLocale() {
		return Locale.getDefault().toString();
	}
}
