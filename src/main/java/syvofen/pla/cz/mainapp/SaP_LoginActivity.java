/*
 * Presents a passcode entry screen, chooses which passcode to prefill, and signs in either
 * automatically or when the login button is pressed. onCreate binds the views and listeners, then
 * picks the passcode in rising order of priority: saved settings, an intent extra, and the last
 * path segment of a viewed link. Sign-in goes through runLogin, which starts
 * SaP_InternalLoginAsyncTask. That task asks AuthService in the background and, on success, stores
 * the remember choice and permissions in Settings and opens MainActivity. When a remembered
 * passcode exists but there is no network, MainActivity is still opened if both cached data files
 * exist.
 */
package syvofen.pla.cz.mainapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cz.pla.syvofen.R;

import java.io.File;

import syvofen.pla.cz.mainapp.http.AuthService;
import syvofen.pla.cz.mainapp.settings.Settings;
import syvofen.pla.cz.mainapp.utils.AppRegistry;
import syvofen.pla.cz.mainapp.utils.Const;

/**
 * A login screen that offers login via passcode.
 */
public class SaP_LoginActivity extends Activity {
    // UI references.
    protected CheckBox 		mShowCodeView;
    protected CheckBox 		mRememberCodeView;
    protected EditText 		mPasscodeView;
    protected LinearLayout 	mProgressView;
    protected ScrollView 	mLoginFormView;
    protected Button 		mButtonLoginView;
    protected TextView 		mGetPasscodeView;
	private static final String TAG = "syvofen.pla.cz.mainapp.SaP_LoginActivity";
	
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
		   // Every setup step sits in this try block and any exception is swallowed, so a failure
		   // part way through leaves the screen partly bound with no message.
		   try{

	        super.onCreate(savedInstanceState);
					            
	        // Set up the login form.
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	        AppRegistry.registerApp(getApplication());
	        setContentView(R.layout.sap_activity_login);
	        mPasscodeView = (EditText)findViewById(R.id.internal_password);
			mRememberCodeView  = (CheckBox) findViewById(R.id.internal_remember);
			mShowCodeView  = (CheckBox) findViewById(R.id.internal_show_passcode);
			mButtonLoginView  = (Button) findViewById(R.id.button_login);
			mLoginFormView = (ScrollView) findViewById(R.id.internal_login_form);
			mGetPasscodeView  = (TextView) findViewById(R.id.internal_get_password);
					
					
			mButtonLoginView.setOnClickListener(new OnClickListener() {
					           
					
					@Override
					public void onClick(View v) {	
						// Login is attempted only with an active or connecting network; otherwise
						// the invalid-passcode message is shown with -1 as its code argument.
						if (isOnline()){
						runLogin();
						}
						else{
							Toast.makeText(SaP_LoginActivity.this, String.format(getResources().getString(R.string.inf_invalid_login_passcode), -1), Toast.LENGTH_LONG).show();	
						}
					}
				});
			
			mGetPasscodeView.setOnClickListener(new OnClickListener() {
		           
				
				@Override
				public void onClick(View v) {
			
					Intent passcodePageIntent = new Intent(Intent.ACTION_VIEW);
			        passcodePageIntent.setData(Uri.parse("https://secure.company.example/sec/projects/mSAP_Auth/default.aspx?id=3"));
			        // FLAG_ACTIVITY_NO_HISTORY keeps the opened viewer activity off the history
			        // stack once the user leaves it.
			        passcodePageIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			          startActivity(passcodePageIntent);
					
				}
			});
			
			mShowCodeView.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		           
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			
							
					 // Checked shows the passcode as plain text without suggestions; unchecked
					 // restores masked password input.
					 if(isChecked)
	            		    	mPasscodeView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	            		    else
	            		    	mPasscodeView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					
				}
			});
					
				// The saved passcode is only a default; the extra and link checks below can
				// replace it.
				boolean rememberPasscode = Settings.getPrefBoolean(Settings.KEY_REMEMBER_PASSCODE, Settings.DEFAULT_REMEMBER_PASSCODE );
		        String passcode = Settings.getPrefString(Settings.KEY_PASSCODE, "");
					
				 Intent intent = getIntent();
				 // A new passcode passed as an extra is shown in the field and turns off
				 // auto-login, so the user must confirm it with the button.
				 if ((intent != null) && (!TextUtils.isEmpty(intent.getStringExtra(SaP_Application.EXTRAS_PARAM_NEW_PASSCODE)))) {
					 passcode = intent.getStringExtra(SaP_Application.EXTRAS_PARAM_NEW_PASSCODE);
					 mPasscodeView.setText(passcode);
					 rememberPasscode = false;
				 }
				 
				
				 // the passcode may come as the last path segment of a link
				 if (Intent.ACTION_VIEW.equals(intent.getAction())) {
						Uri data = intent.getData();
						if (data != null) { 
							String[] parts = data.getPath().split("/");
							// Takes the text after the last slash, e.g. path /a/b/1234 gives 1234;
							// this overrides both earlier sources but leaves rememberPasscode as
							// it was.
							passcode =  parts[parts.length - 1];
							mPasscodeView.setText(passcode);
						}
				}
				 
		        // The field is filled again here so that runLogin reads whichever passcode was
		        // chosen above.
		        if (rememberPasscode) {
		        	
		        	mRememberCodeView.setChecked(rememberPasscode);
		        	mPasscodeView.setText(passcode);
		        	
		        		if (isOnline())
					        runLogin();
			        	else
			        		if (isOfflineModePosible(Const.CONST_LIDI) && isOfflineModePosible(Const.CONST_STRUCT))
			            	{
				            	setResult(RESULT_CANCELED);
								
					    		Intent i = new Intent( this, MainActivity.class );
					            startActivity( i );
					    				
					    		finish();
				        	}
				    		else
				    			Toast.makeText(SaP_LoginActivity.this, String.format(getResources().getString(R.string.inf_invalid_login_passcode), -1), Toast.LENGTH_LONG).show();
				    		
		        }else {
	            	mProgressView.setVisibility(View.GONE); 
	            }
		   }
		   catch(Exception ex)
		   {
			              
		   }
		    
		}
	    
	   /**
	    * Checks for a file named after the argument with a .txt suffix in the app's private files
	    * directory, e.g. a name X maps to X.txt there.
	    */
	   private boolean isOfflineModePosible(String file){
		  
		   String filesDir = getFilesDir() + File.separator + file + ".txt";
	        File  fileObj = new File(filesDir);
	        return fileObj.exists();
	    }
	   
	   /**
	    * Returns true when the active network is connected or connecting; having no active network
	    * counts as offline.
	    */
	   public  boolean isOnline() {
		   ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false;
		}
	   
	   @Override
	   public void startActivityForResult(Intent intent, int requestCode) {
		   // Request codes must fit in the lower 16 bits, with -1 allowed as the no-result value;
		   // e.g. 0x10000 throws, while 0xFFFF passes.
		   if (requestCode != -1 && (requestCode & 0xffff0000) != 0) {
		    throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
		   }
		        
		   super.startActivityForResult(intent, requestCode);   
		}
		
		@Override
		protected void onSaveInstanceState(Bundle outState) {
		    // A fixed key/value pair is added before the superclass saves its state, so the bundle
		    // is never empty.
		    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		    super.onSaveInstanceState(outState);
		}
	    
	    /**
	     * Holds the running login task; it is cleared to null when the task finishes or is
	     * cancelled.
	     */
	    private SaP_InternalLoginAsyncTask mLoginTask;
	   	
		/**
	     * Attempts to sign in with the passcode specified by the login form.
	     * If the passcode is missing, the error is presented and no actual
	     * login attempt is made.
	     */
	    private void runLogin() {
	    	try{
	        // An empty field only marks an error on the input and starts no task.
	        if (TextUtils.isEmpty(mPasscodeView.getText())) {
	        	mPasscodeView.setError(getString(R.string.inf_required_value));
	            	        
	            return;
	        }
	        
	        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE); 
	        // Hides the keyboard before onPreExecute hides the form.
	        inputManager.hideSoftInputFromWindow(mPasscodeView.getWindowToken(), 0);
	        
	        mLoginTask = new SaP_InternalLoginAsyncTask(mPasscodeView.getText().toString());
	        mLoginTask.execute();
	    }catch (Exception ex){}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns true without inflating any items, so the options menu has no entries.
		return true;
	}
	
	/**
     * Asynchronous task that checks the passcode against the auth web service.
     */
    private class SaP_InternalLoginAsyncTask extends AsyncTask<Void, Void, String> {
        private String mPasscode;

        public SaP_InternalLoginAsyncTask(String passcode) {
            mPasscode = passcode;
        }

        
        @Override
        protected void onPreExecute()
        {
        	
            // The form stays hidden until onPostExecute reports a failure.
            mLoginFormView.setVisibility(View.GONE);
        }
        
		@Override
        protected String doInBackground(Void... params) {
        	
			try
			{
				AuthService service = new AuthService();
				service.setUrl("https://www.company.example/intranet/projects/webservices/auth/AuthService.asmx?WSDL");
				service.setTimeOut(100000);
				// result has the form "<code>_<permissions>"
				String resultWS = service.Pin(mPasscode, "3");
				// The permissions are the part after the first underscore and the code is the part
				// before it, e.g. 0_10100 stores 10100 and returns 0. A result without an
				// underscore throws here and ends in the 999 branch.
				Settings.setPrefString(Settings.KEY_USER_PERMISSION,resultWS.split("_")[1]);
				
				 return resultWS.split("_")[0];
			}
			catch(Exception ex) 
			{
				// Any failure, including network errors and malformed results, becomes code 999,
				// which onPostExecute treats as a failed login.
				return "999";
			}
        	
       
        }

        @Override
        protected void onPostExecute(final String success) {
        	mLoginTask = null;
             // Only code 0 counts as success; the remember flag is saved every time, but the
             // passcode only when remembering is checked.
             if (success.equals("0")) {
                Settings.setPrefBoolean(Settings.KEY_REMEMBER_PASSCODE, mRememberCodeView.isChecked());
                if (mRememberCodeView.isChecked())
                    Settings.setPrefString(Settings.KEY_PASSCODE, mPasscodeView.getText().toString());
           	 setResult(RESULT_CANCELED);
    			Intent i = new Intent( SaP_LoginActivity.this, MainActivity.class );
            	startActivity( i );
    			
            	// onPostExecute already runs on the UI thread, so this runnable executes at once
            	// and finishes the login screen after MainActivity has been started.
            	runOnUiThread(new Runnable() {
            	    @Override
            	    public void run() {
            	    	finish();
            	    }
            	});
                
            } else {
            	mLoginFormView.setVisibility(View.VISIBLE);
                mPasscodeView.requestFocus();
                // The code is parsed back to an integer for the message, e.g. 999 after an
                // exception; a non-numeric code would make parseInt throw.
                Toast.makeText(SaP_LoginActivity.this, String.format(getResources().getString(R.string.inf_invalid_login_passcode), Integer.parseInt(success)), Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onCancelled(String success) {
            mLoginTask = null;
        }
    }
}
