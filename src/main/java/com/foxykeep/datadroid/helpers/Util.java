/*
 * Helpers shared by screens and workers: an email check, a user agent built from the installed
 * package, a connectivity test, OK-button alert dialogs, WebView setup, and overloads that drive a
 * loading panel. The panel methods act on the same ids: loader_text gets a loading or no-results
 * message, loader_progress is shown or set to GONE, and a ViewSwitcher (R.id.viewSwitcher or a
 * given id) picks the displayed child. The loading methods show child 0 and the one-argument
 * switch methods show child 1, so a layout using both puts the panel first and the content second.
 * The text, progress and switcher lookups are each null-checked, so a layout may leave any of them
 * out.
 */
package com.foxykeep.datadroid.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.foxykeep.datadroid.R;

import java.util.List;
import java.util.regex.Pattern;

public class Util {

    /**
     * Three %s slots, filled in order by the Android release, the app label and its versionName in
     * getUserAgent.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android %s; %s/%s)";
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
            "\\@" +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
            "(" +
            "\\." +
            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
            ")+"
	    );

    public static boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    /**
     * Reads the label and versionName of this context's own package and inserts them with the OS
     * release into USER_AGENT; release 4.4, label Notes and version 1.2 give Mozilla/5.0 (Linux;
     * Android 4.4; Notes/1.2). If the lookup throws, the result stays null, so callers must handle
     * a null agent.
     */
    public static String getUserAgent(Context context) {
        String userAgent = null;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            CharSequence packageName = manager.getApplicationLabel(info.applicationInfo);
            userAgent = String.format(USER_AGENT, Build.VERSION.RELEASE, packageName, version);

        } catch (Exception e) {
        }

        return userAgent;
    }
   
    /**
     * Puts the panel into its empty state: the default no-results text, and the spinner set to
     * GONE so it no longer takes layout space. The ViewSwitcher is not touched, so the panel must
     * already be the displayed child for the message to show.
     */
    public static void setNoResults(Activity activity){
        TextView text = (TextView)activity.findViewById(R.id.loader_text);
        if (text != null) {
            text.setText(R.string.progress_no_results);
        }
        View v = activity.findViewById(R.id.loader_progress);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * Searches only inside the view with viewID, which lets one screen hold several panels with
     * the same inner ids. That container must exist in the activity's layout, because its lookup
     * is dereferenced without a null check.
     */
    public static void setNoResultsWithId(Activity activity, int viewID){
        TextView text = (TextView)activity.findViewById(viewID).findViewById(R.id.loader_text);
        if (text != null) {
            text.setText(R.string.progress_no_results);
        }
        View v = activity.findViewById(viewID).findViewById(R.id.loader_progress);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unlike setNoResults(View, String), a null custom_message is set as is, with no fallback to
     * the default text.
     */
    public static void setNoResults(Activity activity, String custom_message){
        TextView text = (TextView)activity.findViewById(R.id.loader_text);
        if (text != null) {
            text.setText(custom_message);
        }
        View v = activity.findViewById(R.id.loader_progress);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
    
    public static void setNoResults(Activity activity, int customMessageId){
        TextView text = (TextView)activity.findViewById(R.id.loader_text);
        if (text != null) {
            text.setText(customMessageId);
        }
        View v = activity.findViewById(R.id.loader_progress);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
    
    /**
     * getView() is null before the fragment's view is created or after it is destroyed; the View
     * overload then does nothing.
     */
    public static void setLoadingViewSwitcher(android.support.v4.app.Fragment frag){
    	if ( frag != null ) {
    		Util.setLoadingViewSwitcher( frag.getView() );
    	}
    }
    
    /**
     * Restores the loading state after a setNoResults call: loading text, spinner VISIBLE again,
     * and R.id.viewSwitcher back on child 0.
     */
    public static void setLoadingViewSwitcher(View view){
    	if( view != null ) {
	        TextView text = (TextView)view.findViewById(R.id.loader_text);
	        if (text != null) {
	            text.setText(R.string.progress_loading);
	        }
	        View v = view.findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.VISIBLE);
	        }
	        switchViewSwitcher(view,0);
	    }
    }
    
    /**
     * The switcher reset to child 0 is found by id, so a view with several switchers can target
     * one; the text and spinner still use their fixed ids.
     */
    public static void setLoadingViewSwitcherWithId(View view, int id){
    	if( view != null ) {
	        TextView text = (TextView)view.findViewById(R.id.loader_text);
	        if (text != null) {
	            text.setText(R.string.progress_loading);
	        }
	        View v = view.findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.VISIBLE);
	        }
	        switchViewSwitcherWithId(view, id, 0);
	    }
    }
    
    public static void setLoadingViewSwitcher(Activity activity){
    	if( activity != null ) {
	        TextView text = (TextView)activity.findViewById(R.id.loader_text);
	        if (text != null) {
	            text.setText(R.string.progress_loading);
	        }
	        View v = activity.findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.VISIBLE);
	        }
	        switchViewSwitcher(activity,0);
	    }
    }
    
    
    public static void setNoResults(View view, String custom_message){
    	if( view != null ) {
	        TextView text = (TextView)view.findViewById(R.id.loader_text);
	        if (text != null) {
	        	// A null message falls back to the default no-results string, so an optional
	        	// message can be passed straight through.
	        	if( custom_message != null ) {
	        		text.setText(custom_message);
	        	} else {
	        		text.setText(R.string.progress_no_results);
	        	}
	        }
	        View v = view.findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.GONE);
	        }
    	}
    }
    
    public static void setNoResults(View view, int customMessageId){
    	if( view != null ) {
	        TextView text = (TextView)view.findViewById(R.id.loader_text);
	        if (text != null) {
	            text.setText(customMessageId);
	        }
	        View v = view.findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.GONE);
	        }
    	}
    }
    
    public static void setNoResults(View view){
    	if( view != null ) {
	        TextView text = (TextView)view.findViewById(R.id.loader_text);
	        if (text != null) {
	            text.setText(R.string.progress_no_results);
	        }
	        View v = view.findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.GONE);
	        }
    	}
    }
    
    // fragment with default view
    public static void setNoResults(android.support.v4.app.Fragment frag){
    	// Both the fragment and its root view are checked before the two getView() lookups below.
    	if( frag != null && frag.getView() != null) {
	        TextView text = (TextView)frag.getView().findViewById(R.id.loader_text);
	        if (text != null) {
	            text.setText(R.string.progress_no_results);
	        }
	        View v = frag.getView().findViewById(R.id.loader_progress);
	        if (v != null) {
	            v.setVisibility(View.GONE);
	        }
    	}
    }
    
    //ViewSwitcher method
    // main activity with ViewSwitcher with id
    public static void switchViewSwitcher(Activity activity) {
    	// Child 1 is the content side; the loading methods use child 0 for the panel.
    	if( activity != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)activity.findViewById(R.id.viewSwitcher);
	        if (switcher != null) {
	            switcher.setDisplayedChild(1);
	        }
    	}
    }
    
    public static void switchViewSwitcherWithId(Activity activity, int id) {
    	if( activity != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)activity.findViewById(id);
	        if (switcher != null) {
	            switcher.setDisplayedChild(1);
	        }
    	}
    }
    
    public static void switchViewSwitcherWithId(View v, int id) {
    	if( v != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)v.findViewById(id);
	        if (switcher != null) {
	            switcher.setDisplayedChild(1);
	        }
    	}
    }
    
    public static void switchViewSwitcherWithId(android.support.v4.app.Fragment frag, int id, int position) {
    	if( frag != null && frag.getView() != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)frag.getView().findViewById(id);
	        if (switcher != null) {
	            switcher.setDisplayedChild(position);
	        }
    	}
    }

    public static void switchViewSwitcherWithId(View v, int id, int position) {
    	if( v != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)v.findViewById(id);
	        if (switcher != null) {
	            switcher.setDisplayedChild(position);
	        }
    	}
    }
    
    public static void switchViewSwitcher(View v) {
    	if( v != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)v.findViewById(R.id.viewSwitcher);
	        if (switcher != null) {
	            switcher.setDisplayedChild(1);
	        }
    	}
    }
    
    public static void switchViewSwitcher(final android.support.v4.app.Fragment frag) {
    	if( frag != null && frag.getView() != null ) {
	        ViewSwitcher switcher = (ViewSwitcher)frag.getView().findViewById(R.id.viewSwitcher);
	        if (switcher != null) {
	            switcher.setDisplayedChild(1);
	        }
    	}
    }
    
    /**
     * Passing 0 brings the panel back without resetting its text or spinner, unlike
     * setLoadingViewSwitcher.
     */
    public static void switchViewSwitcher(final android.support.v4.app.Fragment frag, int position) {
    	if( frag != null && frag.getView() != null) {
	        ViewSwitcher switcher = (ViewSwitcher)frag.getView().findViewById(R.id.viewSwitcher);
	        if (switcher != null) {
	            switcher.setDisplayedChild(position);
	        }
    	}
    }
    
    public static void switchViewSwitcher(Activity activity, int Child) {
    	if( activity != null ) {
            ViewSwitcher switcher = (ViewSwitcher)activity.findViewById(R.id.viewSwitcher);
            if (switcher != null) {
                switcher.setDisplayedChild(Child);
            }
    	}
    }
    
    public static void switchViewSwitcher(View view, int Child) {
    	if( view != null ) {
            ViewSwitcher switcher = (ViewSwitcher)view.findViewById(R.id.viewSwitcher);
            if (switcher != null) {
                switcher.setDisplayedChild(Child);
            }
    	}
    }
    
    /**
     * Null and a zero-size list both count as empty, so a possibly absent result list is tested
     * with one call.
     */
    public static boolean isEmpty (List list) {
    	if ( list == null || list.size() == 0 ) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    
    /**
     * Builds and shows the dialog at once, with an OK button labeled from R.string.ok whose
     * listener dismisses it; the context must be able to host a window, such as an Activity.
     */
    public static void showAlertDialogWithOkButtonAndTitle(Context context, String title, String message){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    
    /**
     * Both ids are resolved through the dialog's context, so they must name existing string
     * resources.
     */
    public static void showAlertDialogWithOkButtonAndTitle(Context context, int title, int message){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                    	try {
                        dialog.dismiss();
                    	} catch(Exception e) {
                    	}
                    }
                })
                .create()
                .show();
    }

    public static void showAlertDialogWithOkButton(Context context, String message){
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                    	try {
                    		dialog.dismiss();
                    	} catch(Exception e) {
                    	}
                    }
                })
                .create()
                .show();
    }
    
    public static void showAlertDialogWithOkButton(Context context, int messageId){
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                    	try {
                            dialog.dismiss();
                        } catch(Exception e) {
                        }
                    }
                })
                .create()
                .show();
    }
    
    /**
     * The OK press goes to the caller's listener instead of the built-in dismissing one.
     */
    public static void showAlertDialogWithOkButton(Context context, int messageId, DialogInterface.OnClickListener onClickListener){
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, onClickListener)
                .create()
                .show();
    }
    
    /**
     * The cancel listener runs when the dialog is cancelled, for example by the back key, not on
     * the OK press, so callers handling both exits pass both listeners.
     */
    public static void showAlertDialogWithOkButton(Context context, int messageId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener){
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, onClickListener)
                .setOnCancelListener(onCancelListener)
                .create()
                .show();
    }
    
    /**
     * Here messageId holds the message text itself, not a resource id.
     */
    public static void showAlertDialogWithOkButton(Context context, String messageId, DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener){
        new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, onClickListener)
                .setOnCancelListener(onCancelListener)
                .create()
                .show();
    }
    
    /**
     * getActiveNetworkInfo returns null when there is no default network, which the check below
     * turns into false.
     */
    public static boolean hasConnection(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected or not available counts as no connection.
        return (i != null && i.isConnected() && i.isAvailable());
    }
    
    /**
     * Changes the view's own settings object, so call it before loading content for the first page
     * to use JavaScript, zoom controls and plugins.
     */
    public static void initializeWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);    
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        
    }
    
    
}
