/*
 * Shows a multiple-choice list of users and turns the picks into a string of user IDs, each
 * followed by a space. The incoming shareemail decides which rows start checked. The positive
 * button rebuilds shareemail from the current selection and hands it to the GetShareEmails and
 * GetNotifyEmails listeners, if set. In both modes row 0 stands for everyone and row i+1 for
 * users.get(i). With issort, checked state lives in each UserDao and SoreuserAdapter draws it, and
 * the result is also written to preferences; otherwise the state lives in the ListView's own check
 * marks.
 */
package com.obrevio.melleria.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.SoreuserAdapter;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.impletems.ActivityInterface;
import com.obrevio.melleria.impletems.GetNotifyEmails;
import com.obrevio.melleria.impletems.GetShareEmails;
import com.obrevio.melleria.impletems.WidgetGetShareEmails;
import com.obrevio.melleria.widget.ProvideMonth;

import java.util.ArrayList;

public class InviatePeopleDialog extends DialogFragment implements ActivityInterface{

   
    
    private ListView lv;
    private Activity context;
    private AlertDialog dialog;
    private ArrayList<UserDao> users;
    /**
     * Input and output of the dialog: user IDs separated by spaces. It is rebuilt on OK and saved
     * across re-creation.
     */
    private String shareemail;
    /**
     * Row labels for the non-sort adapter, so its size is users.size() + 1 with the everyone row
     * at index 0.
     */
    private ArrayList<String> userarray;
    private UserDao userDao;
    private boolean issort;
    private GetShareEmails getShareEmails;
    private GetNotifyEmails getNotifyEmails;
    private SoreuserAdapter sadapter;
    /**
     * Every user ID followed by a space; for users A and B it is "A B ". A shareemail equal to
     * this string means everyone, so the match must be exact, trailing space included.
     */
    private String allemail="";
    /**
     * Sort mode only: when true, OK returns allemail instead of the individually checked users.
     */
    private boolean isall;
    private ArrayAdapter<String> adapter;
    /**
     * IDs that, in type 1, are re-checked after every tap on a user row and cannot be unchecked.
     */
    private ArrayList<String> usersEnable;

    /**
     * Needed so the framework can re-create the fragment; the fields then come from the saved
     * Bundle in onCreateDialog.
     */
    public InviatePeopleDialog(){
  
     }
    
    /**
     * usersEnable and the two listeners are not part of the saved state, so after re-creation they
     * stay null unless set again.
     */
    @SuppressLint("ValidFragment")
    public InviatePeopleDialog(Activity context, ArrayList<UserDao> users,
     String shareemail, ArrayList<String> userarray, UserDao userDao, int type, boolean issort){

    	this.context = context;
    	this.users = users;
    	this.shareemail = shareemail;
    	this.userarray = userarray;
    	this.userDao=userDao;
    	istype=type;
    	this.issort=issort;
          
          
    }

    /**
     * In non-sort mode, 1 and 2 add tap rules in onItemClick; any other value adds none.
     */
    private int istype;

    public void setEnbaleUser(ArrayList<String> usersEnable){
    	this.usersEnable=usersEnable;
    }
    
    public void setnotifyshareemail(GetNotifyEmails getnotify_emails){
    	this.getNotifyEmails=getnotify_emails;
    }
 
    public void setsharegaremeail(GetShareEmails get_shareemails){
    	this.getShareEmails=get_shareemails;
    }
    
    /**
     * Replaces the constructor's context with the hosting activity, restores saved fields when
     * present, then lets show() build the dialog that is returned.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
           context = getActivity();
           
           if(savedInstanceState!=null){
       		users= (ArrayList<UserDao>) savedInstanceState.getSerializable("users");
       		shareemail=savedInstanceState.getString("shareemail");
       		userarray=(ArrayList<String>) savedInstanceState.getSerializable("userarray");
       		userDao=(UserDao) savedInstanceState.getSerializable("userdao");
       		istype=savedInstanceState.getInt("istype");
       		issort=savedInstanceState.getBoolean("issort");
           }

        show();
        return dialog;
     }
    
    public String getshare(){
    	return shareemail;
    }
    
    /**
     * Multiplies by screen density and adds 0.5 so the cast rounds to nearest; 3dp at density 1.5
     * gives 4.5 + 0.5 = 5px.
     */
    public static int dip2px(Context context, float dpValue)
    {
       final float scale = context.getResources().getDisplayMetrics().density;
       return (int) (dpValue * scale + 0.5f);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    	// Only a widget listener is told about dismissal; other listeners hear only through the OK
    	// button.
    	if(getShareEmails instanceof WidgetGetShareEmails){
    		((WidgetGetShareEmails) getShareEmails).ondismiss();
    	}
    }
    
    /**
     * Builds and shows the dialog, fills the list, pre-checks rows from shareemail and installs
     * the tap and OK handlers. users and userarray must already be set.
     */
    public void show(){
    			View view =  LayoutInflater.from(context).inflate(R.layout.savewhicheventchoice, null);
    			AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	        builder.setView(view).setTitle(R.string.who).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
    	        dialog = builder.create();
    	        dialog.setCanceledOnTouchOutside(true);
    	        // The dialog has to be shown before getButton, because AlertDialog creates its
    	        // buttons only then.
    	        dialog.show();
    	        // Appends to the field, so allemail gains a second copy of the IDs if show() runs
    	        // again on the same instance.
    	        for (int i = 0; i < users.size(); i++) {
					allemail+=users.get(i).getUserID()+" ";
				}
    	        
    	        lv = (ListView) view.findViewById(R.id.choice_item_lv);
    	        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
               
    	      //获取对话框上的按钮
    	        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    	        if(issort){
    	        
    	        	sadapter = new SoreuserAdapter(context, users, userarray);
    	        	lv.setAdapter(sadapter);
    	        }else{
    	        	
           		   adapter = new ArrayAdapter<String>(context,R.layout.my_simple_list_item_single_choice
 					, userarray);
           		   lv.setAdapter(adapter);
           	   }
	      
                lv.setDivider(null);
                // Replaces null with an empty string so the equals and split calls below can run.
                if(shareemail==null){
                	shareemail="";
                }
                
                if(issort){
                	
                	
                	
                	if(shareemail.equals(allemail)){
                		
                		// With a single user, everyone is that user, so the row is checked
                		// directly and OK returns its ID rather than allemail.
                		if(users.size()==1){
                			isall=false;
                			users.get(0).setIschecked(true);
                		}else{
            				
            				isall=true;
            				
            				
            				// split drops the trailing empty piece, so "A B " yields A and B.
            				// Since shareemail equals allemail here, every user's flag is cleared
            				// and only isall carries the choice.
            				String[] emails=shareemail.split(" ");
            				for(int i=0;i<users.size();i++){
            					for(int j=0;j<emails.length;j++){
            						if(users.get(i).getUserID().equals(emails[j])){
            							users.get(i).setIschecked(false);
            						}
            					}
            				}
            				
            			}
            		    sadapter.setselectall(true,users);
            	    }else{
            	    	isall=false;
    	        	    // Checks each user whose ID appears in the string. Flags already true are
    	        	    // left as they are, not reset.
    	        	    String[] emails=shareemail.split(" ");
    	        	    for(int i=0;i<users.size();i++){
    	        		for(int j=0;j<emails.length;j++){
    	        		    if(users.get(i).getUserID().equals(emails[j])){
    	        			    users.get(i).setIschecked(true);
    	        		    }
    	        	     }
    	        	    }
    	                
    	                sadapter.setselectall(false,users);
            	   
            	    }
                }else{
                	if(shareemail.equals(allemail)){
    	 
                		lv.setItemChecked(0, true);
    				
    	            }else{
    	          
    	        	    // Row indices are shifted by one: users.get(i) is drawn at row i+1.
    	        	    lv.setItemChecked(0, false);
    	        	    String[] emails=shareemail.split(" ");
    	        	    for(int i=0;i<users.size();i++){
    	        		for(int j=0;j<emails.length;j++){
    	        		    if(users.get(i).getUserID().equals(emails[j])){
    	        			    lv.setItemChecked(i+1, true);
    	        		    }
    	        	     }
    	        	    }
    	            	    
    	            }
                }
               
	        	   
    	        	    
    	        //set item listener
    	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	        	 @Override
                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	        		if(issort){
    	        			// Tapping row 0 selects everyone the same way as the initial setup,
    	        			// except that all flags are cleared first.
    	        			if(position==0){
                     			
                     			
                     			
                     			if(users.size()==1){
                     				isall=false;
                     				users.get(0).setIschecked(true);
                     			}else{
                     				
                     				isall=true;
                     				
                     				
                     				for(int i=0;i<users.size();i++){
                     					users.get(i).setIschecked(false);
                     				}
                     				String[] emails=shareemail.split(" ");
                     				for(int i=0;i<users.size();i++){
                     					for(int j=0;j<emails.length;j++){
                     						if(users.get(i).getUserID().equals(emails[j])){
                     							users.get(i).setIschecked(false);
                     						}
                     					}
                     				}
                     				
                     			}
                     			sadapter.setselectall(true,users);
                     		}else{
                     			isall=false;
                     			// A tap toggles the user's flag. If that leaves no user checked
                     			// (for example, only B was checked and B is tapped), B is checked
                     			// again.
                     			if(users.get(position-1).isIschecked()){
                     				users.get(position-1).setIschecked(false);
                     				// keep at least one user selected
                     				boolean iscan=false;
                     				for(int i=0;i<users.size();i++){
                     					if(users.get(i).isIschecked()){
                     						iscan=true;
                     						break;
                     					}
                     				}
                     				
                     				if(!iscan){
                     				   users.get(position-1).setIschecked(true);
                     				}
                     				
                     			}else{
                     				users.get(position-1).setIschecked(true);
                     			}
                     			
                     			
                     			
            	                sadapter.setselectall(false,users);
                     		}
    	        		}else{
    	        			
    	        		    if(position==0){
    	        		    	// In multiple-choice mode the tap has already toggled row 0, so
    	        		    	// type 1 forces it back on. Every other row is then cleared,
    	        		    	// leaving everyone as the only choice.
    	        		    	if(istype==1){
    	        		    	   lv.setItemChecked(0, true);
    	        		    	}
    	        		    	for(int i=1;i<userarray.size();i++){
    	        		    	 lv.setItemChecked(i, false);
    	        		    	}
    	        		    }else{
    	        			   // Picking a single user cancels the everyone row.
    	        			   lv.setItemChecked(0, false);
    	        			   if(istype==1){
    	        				  if(usersEnable!=null&&usersEnable.size()>0){
    	        					   for(int i=0;i<users.size();i++){
    	        						   for(int k=0;k<usersEnable.size();k++){
    	        							   if(users.get(i).getUserID().equals(usersEnable.get(k))){
    	        								   lv.setItemChecked(i+1, true);
    	        							   }
    	        						   }
    	        					   }
    	        					   
    	        					   // The rows in usersEnable have just been re-checked, so a
    	        					   // tapped row that is one of them stays checked whichever
    	        					   // way the tap toggled it.
    	        					   boolean isset=false;
    	        					   for(String userId:usersEnable){
    	        						   // This check compares the tapped user's ID against
    	        						   // usersEnable. A match shows a toast and
    	        						   // keeps the row checked.
    	        						   if(userId.equals(users.get(position-1).getUserID())){
    	        							   isset=true;
    	        						   }
    	        					   }
    	        					   if(isset){
    	        						   Toast.makeText(context, R.string.menber_use, Toast.LENGTH_SHORT).show();
    	        						   lv.setItemChecked(position, true);
    	        					   }else{
    	        						   // If the tap removed the last check mark, it is
    	        						   // restored so at least one row stays selected.
    	        						   if(lv.getCheckedItemCount()==0&&!lv.isItemChecked(position)){
    	        							  lv.setItemChecked(position, true);
    	        		                   }
    	        					   }
    	        					   
    	        				  }else{
    	        					  
    	        					   if(lv.getCheckedItemCount()==0&&!lv.isItemChecked(position)){
    	        		                  lv.setItemChecked(position, true);
    	        		               }
    	        					   
    	        					   
    	        				  }
    	        			   }else if(istype==2&&users.get(position-1).getUserID().equals(userDao.getUserID())){
    	        				   lv.setItemChecked(position, true);
    	        					   
    	        			   }
    	        			}
    	        		    
    	        		}
    	        	 }
    	        });
    	        // Replacing the positive button's listener removes its automatic dismiss, so the
    	        // handler dismisses the dialog itself.
    	        button.setOnClickListener(new View.OnClickListener() {
    	      
			
    	      @Override
    	      public void onClick(View v) {
    	        	dialog.dismiss();
    	        	
    	        	// Starts empty and appends each checked user's ID plus a space; checked A and
    	        	// C give "A C ".
    	        	shareemail="";
    	        	if(issort){
                		if(isall){
                			shareemail=allemail;
          			     }else{
          				
          				for(int i=0;i<users.size();i++){
          					if(users.get(i).isIschecked()){
          						shareemail+=users.get(i).getUserID()+" ";
          					}
          				}
          				
          			     }
    	        		
                        String tag=context.getPackageName();
      			        // The package name plus "_preferences" is the file that PreferenceManager
      			        // uses for default preferences. Both branches below store the same key.
      			        SharedPreferences sp = context.getSharedPreferences(tag+"_preferences", Context.MODE_PRIVATE);
      			        SharedPreferences.Editor sharedata = sp.edit();
      			        if(getShareEmails instanceof WidgetGetShareEmails){
      			        	sharedata.putString("calendarshowemail", shareemail);
      			        }else{
      			        	sharedata.putString("calendarshowemail", shareemail);
      			        }
      			        // commit writes synchronously before the broadcast below is sent.
      			        sharedata.commit();
      			        // For non-widget callers, ProvideMonth is told through the action
      			        // month_press_sort to re-read the stored choice.
      			        if(!(getShareEmails instanceof WidgetGetShareEmails)){
      				    Intent seeintent=new Intent(context,ProvideMonth.class);
      				    seeintent.setAction("month_press_sort");
      				    context.sendBroadcast(seeintent);
      			        }
      			        
                	}else{
                		
                		if(lv.isItemChecked(0)){
                			shareemail=allemail;
                		}else{
                			Log.v("mtest",lv.getCheckedItemCount()+"aaaaa");
                			
                			// Walks rows 1 to users.size(), mapping row i back to users.get(i-1).
                			for(int i=1;i<users.size()+1;i++){
                				if(lv.isItemChecked(i)){
                					shareemail+=users.get(i-1).getUserID()+" ";
                				}
                			}
                			
                		}
                	}
    	            
    	           // Both listeners get the same string; either may be absent.
    	           if(getShareEmails!=null)
    	           getShareEmails.getshareemail(shareemail);
    	           if(getNotifyEmails!=null)
    	           getNotifyEmails.getnotiyemail(shareemail);
    	      }
    	});
    	        
    		}
    		
    		/**
    		 * The keys must match those read in onCreateDialog. isall, usersEnable and the
    		 * listeners are not saved.
    		 */
    		@Override
    		public void onSaveInstanceState(Bundle outState) {
    		    	super.onSaveInstanceState(outState);
    		    	outState.putSerializable("users", users);
    		    	outState.putSerializable("userarray", userarray);
    		    	outState.putString("shareemail", shareemail);
    		    	outState.putInt("istype", istype);
    		    	outState.putBoolean("issort", issort);
    		    	outState.putSerializable("userdao", userDao);
    	}

		/**
		 * Required by ActivityInterface; does nothing here.
		 */
		@Override
		public void fragmentrefresh(boolean isrefresh) {
			
		}
}
