/*
 * Offers sharing and feedback actions from a host Activity. The constructors turn resource ids
 * into strings once and build a store link from the package name. show() lists mail, Facebook and
 * Twitter, and each choice reuses the cached app name and link. rate() opens the store listing,
 * and feedBack() composes an email to the configured address. Both mail actions show a cancelable
 * progress dialog, then start the chooser from a new thread that dismisses the dialog afterwards.
 */
package com.valbeto.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.valbeto.R;
import com.valbeto.helpers.AppInfoHelper;
import com.valbeto.share.facebook.FacebookSharer;

public class Share {
	
	/**
	 * The store link, filled by formatting R.string.marketUrl with the package name. Facebook,
	 * Twitter and mail sharing all reuse it.
	 */
	String marketUrl;
	String select;
	String app_name;
	String pleasewait;
	String feedBackMail;
	String description;
	String close;
	String mail_subject;
	int closeDrawable;
	int logoutButtonDrawable;
	int loginButtonDrawable;
	
	/**
	 * The host activity, used for string lookups, dialogs and starting every intent.
	 */
	Activity act;

	/**
	 * In this constructor the mail subject joins the resolved string, the app version from
	 * AppInfoHelper and the word feedback, for example "MyApp 1.2 feedback".
	 */
	public Share(Activity act, int select, int app_name, int pleasewait, int feedBackMail, int description, int closeDrawable, int logoutButtonDrawable, int loginButtonDrawable, int close, int mail_subject) 
	{
		this.close = act.getString(close);
		this.logoutButtonDrawable = logoutButtonDrawable;
		this.loginButtonDrawable = loginButtonDrawable;
		this.act = act;
		this.marketUrl = String.format(this.act.getString(R.string.marketUrl), this.act.getPackageName());
		this.select = this.act.getString(select);
		this.app_name = this.act.getString(app_name);
		this.pleasewait = this.act.getString(pleasewait);
		this.feedBackMail = this.act.getString(feedBackMail);
		this.description = this.act.getString(description);
		this.mail_subject = this.act.getString(mail_subject) + " " + AppInfoHelper.getAppVersion(act) + " feedback";
		this.closeDrawable = closeDrawable;
		
	}
	
	/**
	 * This sets the same fields, but here close comes before the three drawable ids and the mail
	 * subject is just the app name. Every argument is an int, so a swapped order still compiles.
	 */
	public Share(Activity act, int select, int app_name, int pleasewait, int feedBackMail, int description,  int close, int closeDrawable, int logoutButtonDrawable,  int loginButtonDrawable) 
	{
		this.close = act.getString(close);
		this.logoutButtonDrawable = logoutButtonDrawable;
		this.loginButtonDrawable = loginButtonDrawable;
		this.act = act;
		this.marketUrl = String.format(this.act.getString(R.string.marketUrl), this.act.getPackageName());
		this.select = this.act.getString(select);
		this.app_name = this.act.getString(app_name);
		this.pleasewait = this.act.getString(pleasewait);
		this.feedBackMail = this.act.getString(feedBackMail);
		this.description = this.act.getString(description);
		this.closeDrawable = closeDrawable;
		this.mail_subject = this.app_name;
		
	}
	
	public void show()
	{
		// The fourth entry is the localized close label. It matches none of the three names tested
		// below, so picking it only dismisses the dialog.
		final String[] items = {"Mail", "Facebook", "Twitter",  close };

		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(select);
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	
		        // Choices are matched by label text, ignoring case, so "Mail" passes the lowercase
		        // "mail" test. Renaming an item needs its test renamed too.
		        if("Facebook".equalsIgnoreCase(items[item]) ){
		        	shareFacebook();
		        }else if("Twitter".equalsIgnoreCase(items[item]) ){
		        	shareTwitter();
		        }else if("mail".equalsIgnoreCase(items[item]) ){
		        	shareMail();
		        }
		        dialog.dismiss();
		    }
		});
		AlertDialog alert = builder.create();
		
		alert.show();
	}
	
	private void gotoMarket()
	{
		Uri uri=Uri.parse("market://search?q=pname:packagenamepro");
		Intent i=new Intent(Intent.ACTION_VIEW,uri);
        act.startActivity(i);
	}
	
	public void rate()
	{
		Uri uri = Uri.parse("market://details?id=" + act.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            act.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            act.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + act.getPackageName())));
        }
	}
	
	public void shareFacebook()
	{
		// Hands over the cached link, name, description and drawable ids. The instance is not
		// stored here.
		new FacebookSharer(act,marketUrl, app_name, description, closeDrawable, logoutButtonDrawable, loginButtonDrawable);
	}
	
	public void shareTwitter()
	{
		// Text and url are encoded separately before joining, so a space or ampersand in the app
		// name cannot split the query. For example, "My App" becomes text=My%20App&url=... .
		String query = Uri.encode(app_name) + "&url=" + Uri.encode( marketUrl);
		Uri tweetUri = Uri.parse( "https://twitter.com/intent/tweet?text=" + query );
		Intent tweetIntent = new Intent( Intent.ACTION_VIEW, tweetUri );
		tweetIntent.putExtra( Intent.EXTRA_TEXT, app_name );
		act.startActivity( tweetIntent );
	}
	
	public void shareMail()
	{
			// The dialog is shown before the thread starts, and the thread dismisses it once the
			// chooser has been launched.
			final ProgressDialog  myProgressDialog = ProgressDialog.show(act,pleasewait, pleasewait,true);
			myProgressDialog.setCancelable(true);
			class MyThread extends Thread
		    {      
		        /**
		         * Any exception while building or starting the intent is swallowed, and the dialog
		         * is dismissed either way.
		         */
		        public void run ()
		        {       
		             try { 
			    		Intent i = new Intent(Intent.ACTION_SEND);  
			    		i.setType("plain/text");  
			    		// The recipient list holds a single empty address, so the To field is left
			    		// for the user.
			    		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});  
			    		i.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name);
			    		// The body is HTML converted to styled text: the app name, then a link
			    		// whose text and target are both the store url.
			    		i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("<div>"+app_name+"</div><div><a href=\""+marketUrl+"\">"+marketUrl+"</a></div>")); 
			    		act.startActivity(Intent.createChooser(i, "Send E-Mail"));
		             }
		             catch (Exception e) {                 
		            }
		             
		             if ( myProgressDialog != null )
		             {
		            	 myProgressDialog.dismiss();
		             }
		        }
		    }
			
		    MyThread thread = new MyThread();
		    
		    try
			{     
		    	  thread.start();      
			}      
			catch ( Exception e ) { }
		    
	}
	/**
	 * Works the same way as shareMail, but it is addressed to feedBackMail, uses mail_subject and
	 * carries no body.
	 */
	public void feedBack()
	{
		
			final ProgressDialog  myProgressDialog = ProgressDialog.show(act,pleasewait, pleasewait,true);
			myProgressDialog.setCancelable(true);
			class MyThread extends Thread
		    {      
		        public void run ()
		        {     
		             try { 
		            	
			    		Intent i = new Intent(Intent.ACTION_SEND);  
			    		i.setType("plain/text");  
			    		// The recipient is the feedback address resolved in the constructor.
			    		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{feedBackMail});  
			    		i.putExtra(android.content.Intent.EXTRA_SUBJECT, mail_subject);
			    		act.startActivity(Intent.createChooser(i, "Send E-Mail"));
		             }
		             catch (Exception e) {                 
		            }
		             
		             if ( myProgressDialog != null )
		             {
		            	 myProgressDialog.dismiss();
		             }
		        }
		    }
			
		    MyThread thread = new MyThread();
		    
		    try
			{     
		    	  thread.start();      
			}      
			catch ( Exception e ) { }
		    
	}

	/**
	 * The setters only replace cached strings and ids. The share methods read these fields each
	 * time they are called, so a change applies to later shares.
	 */
	public String getMarketUrl() {
		return marketUrl;
	}

	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getPleasewait() {
		return pleasewait;
	}

	public void setPleasewait(String pleasewait) {
		this.pleasewait = pleasewait;
	}

	public String getFeedBackMail() {
		return feedBackMail;
	}

	public void setFeedBackMail(String feedBackMail) {
		this.feedBackMail = feedBackMail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public int getCloseDrawable() {
		return closeDrawable;
	}

	public void setCloseDrawable(int closeDrawable) {
		this.closeDrawable = closeDrawable;
	}

	public int getLogoutButtonDrawable() {
		return logoutButtonDrawable;
	}

	public void setLogoutButtonDrawable(int logoutButtonDrawable) {
		this.logoutButtonDrawable = logoutButtonDrawable;
	}

	public int getLoginButtonDrawable() {
		return loginButtonDrawable;
	}

	public void setLoginButtonDrawable(int loginButtonDrawable) {
		this.loginButtonDrawable = loginButtonDrawable;
	}
	
	
}
