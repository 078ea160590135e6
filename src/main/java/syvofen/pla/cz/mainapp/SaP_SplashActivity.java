/*
 * Immediately forwards to the login screen with FLAG_ACTIVITY_CLEAR_TOP and finishes itself, so it
 * never stays on the back stack.
 */
package syvofen.pla.cz.mainapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

	public class SaP_SplashActivity extends Activity 
	{
		
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			
			super.onCreate(savedInstanceState);
			Intent intent = new Intent(SaP_SplashActivity.this,SaP_LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
	
		}
		
	}
