/*
 * Feeds an expandable list in which each group row is a person and each child row is one contact
 * detail, and acts on taps on those details. Groups come from parentItems and children from
 * childItems at the same index, each entry being a string of the form "<code>xxx <text>". The code
 * picks the icon and the text is displayed. getChildView also tags the text view as tel, email or
 * pic and attaches the shared onclick listener, which places a call, opens a mail chooser, or
 * downloads and shows a photo. setInflater must be called before any row is built, because both
 * view methods inflate through it.
 */
package syvofen.pla.cz.mainapp.clovek;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.pla.syvofen.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import syvofen.pla.cz.mainapp.http.DownloadImageService;
import syvofen.pla.cz.mainapp.settings.Settings;
import syvofen.pla.cz.mainapp.utils.AppRegistry;

public class ClovekExpendableListAdapter extends  BaseExpandableListAdapter{
 
    /**
     * Each element must be an ArrayList<String> holding the child entries for the group at the
     * same index in parentItems; the casts below rely on that.
     */
    private ArrayList<Object> childItems  ;
    private ArrayList<String> parentItems;
    /**
     * Reassigned on every getChildView call to the current group's list, so it only reflects the
     * last row built.
     */
    private ArrayList<String> child;

    private LayoutInflater inflater;
    private Activity activity;
    public String imageFlag = "";
    
    public ClovekExpendableListAdapter(ArrayList<String> parentItems,
            ArrayList<Object> childItems) {
        this.parentItems = parentItems;
        this.childItems = childItems;
    }

    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList<String>) childItems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList<String>) childItems.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
       // Every group and child reports id 0; with hasStableIds false, the list does not use ids to
       // track rows.
       return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
    	
        // Recycled views are reused as they are; the text and icon are both set again below, so
        // nothing from an earlier group remains visible.
        if (convertView == null) {
        	
            convertView = inflater.inflate(R.layout.row, null);
        }
        CheckedTextView tv = (CheckedTextView) convertView;
        // items have the form "<status>xxx <text>"
        tv.setText(parentItems.get(groupPosition).split("xxx ")[1]);
		
		// The status part selects the icon: "1" gives green, an empty status gives yellow, and
		// anything else gives red. E.g. "1xxx Jan" shows Jan in green, "xxx Jan" shows it in
		// yellow. A string without the separator would fail on index 1 above.
		if (parentItems.get(groupPosition).split("xxx ")[0].equals("1")){
			Drawable d = AppRegistry.getMain().getResources().getDrawable(R.drawable.ic_action_person_green);
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
		else if(parentItems.get(groupPosition).split("xxx ")[0].equals(""))
		{
			Drawable d = AppRegistry.getMain().getResources().getDrawable(R.drawable.ic_action_person_yellow);
        
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
		else{
			Drawable d = AppRegistry.getMain().getResources().getDrawable(R.drawable.ic_action_person_red);
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
		
        // The checked state mirrors whether the group is expanded.
        tv.setChecked(isExpanded);
        
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
    		
          // The icon chain below maps codes 1 to 11 to icons, skips 8, and falls back to the
          // klapka icon for any other code.
          child = (ArrayList<String>) childItems.get(groupPosition);
      if (convertView == null) {
          convertView = inflater.inflate(R.layout.group, null);
      }
      // items have the form "<type>xxx <text>", the type selects the icon
      if (child.get(childPosition).split("xxx ")[0].equals("1")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_clock);
 	     
      }
      else if (child.get(childPosition).split("xxx ")[0].equals("2")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_location);
  	    
      }
      else if (child.get(childPosition).split("xxx ")[0].equals("3")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_klapka);
   	     
      }
      else if (child.get(childPosition).split("xxx ")[0].equals("4")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_call);
   	    
      }
      else if (child.get(childPosition).split("xxx ")[0].equals("5")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_phone);
    	    
      }
      else if (child.get(childPosition).split("xxx ")[0].equals("6")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_fax);
   	     
      }
      else if (child.get(childPosition).split("xxx ")[0].equals("7")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_group);
   	    
      }
      
      else if (child.get(childPosition).split("xxx ")[0].equals("9")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_phone);
   	    
      } else if (child.get(childPosition).split("xxx ")[0].equals("10")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_picture);
   	    
      } else if (child.get(childPosition).split("xxx ")[0].equals("11")){
    	  ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_email);
   	    
      }
      else
      ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_action_klapka);
            
      
          CheckedTextView tv = (CheckedTextView) convertView.findViewById(R.id.textView1);
          // An entry without the separator splits into a single part and shows empty text instead
          // of failing on index 1.
          if (child.get(childPosition).split("xxx ").length == 1)
        	  tv.setText("");
          else
        	  tv.setText(child.get(childPosition).split("xxx ")[1]);
          
          // Codes 3, 4, 5 and 9 are tagged tel, 10 is tagged pic and 11 email; onclick reads this
          // tag on textView1 to choose its action.
          if (child.get(childPosition).split("xxx ")[0].equals("3")){
          	     
          	  tv.setTag("tel");
        	  
          	  tv.setTextIsSelectable(true);
        	  
        	  convertView.setOnClickListener(onclick);
          }
          else if (child.get(childPosition).split("xxx ")[0].equals("4")){
          	      	    
      	  tv.setTextIsSelectable(true);
      	  tv.setTag("tel");
    	  
    	  convertView.setOnClickListener(onclick);
        }
          else if (child.get(childPosition).split("xxx ")[0].equals("5")){
            	     	    
        	  tv.setTextIsSelectable(true);
        	  tv.setTag("tel");
      	  
      	  convertView.setOnClickListener(onclick);
          }
       
          else if (child.get(childPosition).split("xxx ")[0].equals("9")){
        	     	   
    	  tv.setTextIsSelectable(true);
    	  tv.setTag("tel");
	  
	  convertView.setOnClickListener(onclick);
          }
          
          else if (child.get(childPosition).split("xxx ")[0].equals("10")){
        	    	    
    	  tv.setTextIsSelectable(true);
    	  tv.setTag("pic");
	  
	  convertView.setOnClickListener(onclick);
          }
          else if (child.get(childPosition).split("xxx ")[0].equals("11")){
      	   tv.setTextIsSelectable(true);
      	   tv.setTag("email");
	  
	  convertView.setOnClickListener(onclick);
        }
          else {
        	  
              // Other codes remove the click listener, which matters because a recycled row may
              // still carry the listener of an earlier tappable row.
              tv.setClickable(false);
              tv.setTextIsSelectable(false);
              convertView.setOnClickListener(null);
          }
          
      return convertView;
    }
    
    // handles calls, e-mails and photos depending on the tag of the clicked row
    private OnClickListener onclick = new OnClickListener() 
  	{
  
  		@Override
  		public void onClick(View view) {
  		
  			// The tag is read from the clicked row's textView1, and that view's text serves as the
  			// number, the address or the photo name.
  			if (view.findViewById(R.id.textView1).getTag() != null && view.findViewById(R.id.textView1).getTag().equals("tel"))
  			{
  			
  				Intent call = new Intent(Intent.ACTION_CALL);
  		         
  		        call.setData(Uri.parse("tel:" + ((TextView)view.findViewById(R.id.textView1)).getText()));
  		        
  		        // Without the CALL_PHONE grant, the permission is requested with request code 2
  		        // and a hint toast is shown. The call is not placed, so the user has to tap again
  		        // after granting.
  		        int permissionCheck = ActivityCompat.checkSelfPermission(AppRegistry.getMain(),Manifest.permission.CALL_PHONE);
  		        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
  		        	 ActivityCompat.requestPermissions(AppRegistry.getMain(),new String[]{Manifest.permission.CALL_PHONE},2);
  		        	 Toast.makeText(AppRegistry.getMain(), "Povolte vytáčení v zabazpečení aplikace", Toast.LENGTH_LONG).show();      
  		        	 }else{ 
  		        	 
  		        
  		        		// The call starts from the main activity held by AppRegistry, not from the
  		        		// activity passed to setInflater.
  		        		AppRegistry.getMain().startActivity(call);
  		        
  		        	 }
  		        
  			} 
  			else if (view.findViewById(R.id.textView1).getTag() != null && view.findViewById(R.id.textView1).getTag().equals("email")){
  				Intent intent = new Intent(Intent.ACTION_SEND); 
  				// The message/rfc822 type narrows the chooser to apps that handle mail; when no
  				// app matches, the toast in the catch block is shown.
  				intent.setType("message/rfc822"); 
  				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{((TextView)view.findViewById(R.id.textView1)).getText().toString()}); 
  				intent.putExtra(Intent.EXTRA_SUBJECT, ""); 
  				intent.putExtra(Intent.EXTRA_TEXT, ""); 
  				try { 
  					AppRegistry.getMain().startActivity(Intent.createChooser(intent, 
  							"Send mail...")); 
  				} catch (ActivityNotFoundException ex) { 
  					Toast.makeText(AppRegistry.getMain(), "There are no email clients installed.", 
  							Toast.LENGTH_SHORT).show(); 
  				} 
  			}
  			else if (view.findViewById(R.id.textView1).getTag() != null && view.findViewById(R.id.textView1).getTag().equals("pic")){
  			
  			AlertDialog.Builder alertDialog = new AlertDialog.Builder(AppRegistry.getMain());
            LayoutInflater adbInflater = LayoutInflater.from(AppRegistry.getMain());
            URL url = null;
            View imageLayout = adbInflater.inflate(R.layout.image_view, null);
            // The stored permission string defaults to "00000" when unset, so without a saved
            // value the public folder is used. The photo name is the row text with .jpg appended.
            try {
            	// users with the first permission flag set see the private photos
            	if (Settings.getPrefString(Settings.KEY_USER_PERMISSION, "00000").charAt(Settings.PRIVATE_PHOTO) == '1'){
            		 url = new URL("https://www.company.example/intranet/fotostrom/private/" + ((TextView)view.findViewById(R.id.textView1)).getText() + ".jpg");  }
            	else { url = new URL("https://www.company.example/intranet/fotostrom/public/" + ((TextView)view.findViewById(R.id.textView1)).getText() + ".jpg"); }
            	
            } catch (MalformedURLException e) {
            	e.printStackTrace();
            }

            AppRegistry.getMain().progressDialog = ProgressDialog.show(AppRegistry.getMain(), "Info", "Načítám seznam", true);
    		DownloadImageService downloadImageService = new DownloadImageService();
    		
    		Bitmap photo = downloadImageService.getImage(url);
    		// A null bitmap ends the handler with a toast, so no dialog appears for a profile
    		// without a photo.
    		if (photo != null)
            ((ImageView)imageLayout.findViewById(R.id.imageView2)).setImageBitmap(photo); 
    		else {
    			Toast.makeText(AppRegistry.getMain(), "Profil neobsahuje foto", Toast.LENGTH_SHORT).show(); 
    			   return;
    		}
    		
            alertDialog.setView(imageLayout);          
            // The neutral button's handler is empty; tapping it only closes the dialog, which
            // AlertDialog does by default.
            alertDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                
                }
                });
                
                alertDialog.show();
  			}
  		}
  		
  	};

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable, so the list delivers clicks on child rows.
        return true;
    }

}
