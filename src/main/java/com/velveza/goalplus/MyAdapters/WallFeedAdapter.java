/*
 * Binds each wall post in listWallFeed to a recycled row view and wires the row's like, comment,
 * profile, menu and share actions to HTTP calls and to other screens. getView fills the fixed
 * parts from the WallFeedModel, picks the title and image layout by the post's kind, then fires
 * asynchronous Volley lookups whose responses write the like count, like state, comment count, a
 * preview comment and the saved flag straight into the row's views or the model. The click
 * handlers read the post and author ids back from TextViews in the row and share one 1-second
 * debounce timestamp across rows. Each write request shows the shared ProgressDialog until its
 * response or error arrives, while the lookups run without it. The menu offered for a post depends
 * on ownership, on whether and by whom it was reported, and on the model's saved flag, which the
 * save, unsave, report and isPostSaved calls keep up to date.
 */
package com.velveza.goalplus.MyAdapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Classes.Utility;
import com.velveza.goalplus.Classes.VolleySingleton;
import com.velveza.goalplus.CommunityFistBump;
import com.velveza.goalplus.CommunityMain;
import com.velveza.goalplus.CommunityMyWall;
import com.velveza.goalplus.CommunityPostComment;
import com.velveza.goalplus.CommunityPostMessageEdit;
import com.velveza.goalplus.CommunityReportPost;
import com.velveza.goalplus.CustomDialog.CustomDialogUserDetail;
import com.velveza.goalplus.Models.ListOfCommentsModel;
import com.velveza.goalplus.Models.WallFeedModel;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One adapter instance serves the whole feed, so its fields (the progress dialog, the click
 * timestamp, the current menu array) are shared by every row it binds.
 */
public class WallFeedAdapter extends ArrayAdapter<WallFeedModel>  {
	
	private final Context context;
	/**
	 * The same list object handed to the ArrayAdapter super constructor; getCount, getItem,
	 * addMorePost and the response handlers all read or change it by position.
	 */
	private final ArrayList<WallFeedModel> listWallFeed;
	/**
	 * Reassigned on every bind of an image post, so it only refers to the attacher of the most
	 * recently bound image.
	 */
	PhotoViewAttacher mAttacher;
	
	/**
	 * The current user's id, read once from preferences at construction, with 0 when none is
	 * stored; it decides ownership and report state in the menu and is sent by the save, unsave
	 * and isPostSaved calls.
	 */
	final int user_id;
	/**
	 * One dialog shared by every write request; it is built non-cancelable, so a response or error
	 * callback has to reach hidepDialog to close it.
	 */
	private ProgressDialog pDialog;
	/**
	 * Debounce timestamp shared by all click handlers of all rows: a tap within 1000 ms of the
	 * last accepted tap anywhere in the list is ignored, not just one on the same row.
	 */
	private long lastClickTime=0;
	
	LinearLayout llUsers;
	View viewRowLinearLayout;
	CommunityMain cm;
	/**
	 * Points at whichever menu array was chosen on the last menu tap; the menu's item handler
	 * reads slot 1 of it back to decide between save and unsave.
	 */
	CharSequence[] items = null;
    /**
     * Menu for a post the user does not own and nobody has reported: index 0 reports, 1 saves, 2
     * shares, 3 cancels.
     */
    CharSequence[] itemReportPost = null;
    /**
     * Owner's menu, one entry longer than the others: 0 edits, 1 saves, 2 deletes, 3 shares, 4
     * cancels.
     */
    CharSequence[] itemEditDelete = null;
    /**
     * Menu for a post the current user reported: index 0 withdraws that report, the rest match the
     * report menu.
     */
    CharSequence[] itemDeletePost = null;
    /**
     * Menu for a post someone else reported: index 0 is only a label and tapping it does nothing.
     */
    CharSequence[] itemNoReportPost = null;
    
    CharSequence[] itemReportPostUnSave = null;
    CharSequence[] itemEditDeleteUnSave = null;
    CharSequence[] itemDeletePostUnSave = null;
    CharSequence[] itemNoReportPostUnSave = null;
    
    ViewHolder holder = null;
    int friendId = 0;
    ListView lvw;
	
	boolean found = false;
    
    /**
     * Decodes percent-escapes and turns '+' into a space, so "Hi%20there+all" becomes "Hi there
     * all". It returns null only if the UTF-8 charset were unsupported; a malformed escape such as
     * a lone '%' makes URLDecoder throw IllegalArgumentException instead.
     */
    public static String decodeStringUrl(String urlString) {
        try {
            return URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
   
       
    /**
     * One tag is attached to every request this adapter queues, so they all share it in the
     * request queue.
     */
    String REQUEST_TAG = "com.velveza.goalplus.volleyStringRequest";
    
    /**
     * Skips show when the dialog is already up, so overlapping requests do not issue a second
     * show.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The isShowing check makes repeated calls harmless, which matters because several response
     * handlers call this twice on their JSON-error path; an IllegalArgumentException from dismiss
     * is caught and dropped.
     */
    private void hidepDialog() {
    	try{
    		if (pDialog.isShowing())
                pDialog.dismiss();
    	}catch(IllegalArgumentException e){
    		e.getMessage();
    	}
    }
    
    /**
     * Registers the list with ArrayAdapter using the wallfeed row layout, creates the shared
     * progress dialog, caches the user id and prebuilds the menu label arrays, so a menu tap only
     * has to pick one.
     */
    public WallFeedAdapter(Context context, ArrayList<WallFeedModel> listWallFeed, CommunityMain cm) {
		super(context, R.layout.wallfeed, listWallFeed);
		this.context = context;
		this.listWallFeed = listWallFeed;
		this.cm = cm;
		
		// Built from getContext, so the dialog belongs to the context the adapter was created
		// with; setCancelable(false) keeps the back key from closing it while a request runs.
		pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        
        user_id = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
        
        itemReportPost = new CharSequence[4];
        itemReportPost[0]="Report Post"; itemReportPost[1]="Save Post"; itemReportPost[2]="Share to Facebook";
        itemReportPost[3]="Cancel";
        
        itemEditDelete = new CharSequence[5];
        itemEditDelete[0]="Edit"; itemEditDelete[1]="Save Post"; itemEditDelete[2]="Delete"; itemEditDelete[3]="Share to Facebook";
        itemEditDelete[4]="Cancel";
        
        itemDeletePost = new CharSequence[4];
        itemDeletePost[0]="Cancel Reported Post"; itemDeletePost[1]="Save Post"; itemDeletePost[2]="Share to Facebook";
        itemDeletePost[3]="Cancel";
        
        itemNoReportPost = new CharSequence[4];
        itemNoReportPost[0]="This Post has been Reported"; itemNoReportPost[1]="Save Post"; itemNoReportPost[2]="Share to Facebook";
        itemNoReportPost[3]="Cancel"; 
        
        itemReportPostUnSave = new CharSequence[4];
        itemReportPostUnSave[0]="Report Post"; itemReportPostUnSave[1]="Unsave Post"; itemReportPostUnSave[2]="Share to Facebook";
        itemReportPostUnSave[3]="Cancel";
        
        itemEditDeleteUnSave = new CharSequence[5];
        itemEditDeleteUnSave[0]="Edit"; itemEditDeleteUnSave[1]="Unsave Post"; itemEditDeleteUnSave[2]="Delete"; itemEditDeleteUnSave[3]="Share to Facebook";
        itemEditDeleteUnSave[4]="Cancel";
        
        itemDeletePostUnSave = new CharSequence[4];
        itemDeletePostUnSave[0]="Cancel Reported Post"; itemDeletePostUnSave[1]="Unsave Post"; itemDeletePostUnSave[2]="Share to Facebook";
        itemDeletePostUnSave[3]="Cancel";
        
        itemNoReportPostUnSave = new CharSequence[4];
        itemNoReportPostUnSave[0]="This Post has been Reported"; itemNoReportPostUnSave[1]="Unsave Post"; itemNoReportPostUnSave[2]="Share to Facebook";
        itemNoReportPostUnSave[3]="Cancel";
	}
	/**
	 * Reads the size from listWallFeed itself; since it is the same list the superclass holds,
	 * posts added by addMorePost are counted here.
	 */
	@Override
	public int getCount() {
		return listWallFeed.size();
	}

	@Override
	public WallFeedModel getItem(int position) {
		return listWallFeed.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the slot, not the post, when posts are
		// inserted or removed.
		return position;
	}
	
	/**
	 * Binds one post: reuses or inflates the row, fills text and layout by kind, starts five
	 * asynchronous lookups (like count, comment count, preview comment, like state, saved flag),
	 * loads images with Picasso and attaches click listeners. Listeners are set again on every
	 * bind, replacing those left from the post a recycled view showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;	
		// Inflates and looks up children only for a new row; a recycled convertView already
		// carries its ViewHolder as tag, which saves the findViewById calls on each scroll.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.wallfeed, parent, false);
			holder = new ViewHolder();
			holder.pgbrProf = (ProgressBar) convertView.findViewById(R.id.pgbrProf);
			holder.pgBrProfCmnt = (ProgressBar) convertView.findViewById(R.id.pgBrProfCmnt);
			holder.pgBrPost = (ProgressBar) convertView.findViewById(R.id.pgBrPost);
			holder.txtNameComment2 = (TextView)convertView.findViewById(R.id.txtNameComment2);
            holder.txtDateComment2 = (TextView)convertView.findViewById(R.id.txtDateComment2);
            holder.txtComment2 = (TextView)convertView.findViewById(R.id.txtComment2);
            holder.llCommentMessage2 = (LinearLayout)convertView.findViewById(R.id.llCommentMessage2);
            holder.imgProfileComment2 = (ImageView)convertView.findViewById(R.id.imgProfileComment2);
            holder.txtNameComment3 = (TextView)convertView.findViewById(R.id.txtNameComment3);
            holder.txtDateComment3 = (TextView)convertView.findViewById(R.id.txtDateComment3);
            holder.txtComment3 = (TextView)convertView.findViewById(R.id.txtComment3);
            holder.llCommentMessage3 = (LinearLayout)convertView.findViewById(R.id.llCommentMessage3);
            holder.imgProfileComment3 = (ImageView)convertView.findViewById(R.id.imgProfileComment3);
            holder.txtNameComment4 = (TextView)convertView.findViewById(R.id.txtNameComment4);
            holder.txtDateComment4 = (TextView)convertView.findViewById(R.id.txtDateComment4);
            holder.txtComment4 = (TextView)convertView.findViewById(R.id.txtComment4);
            holder.llCommentMessage4 = (LinearLayout)convertView.findViewById(R.id.llCommentMessage4);
            holder.imgProfileComment4 = (ImageView)convertView.findViewById(R.id.imgProfileComment4);
            holder.txtPostBoxMenu = (TextView) convertView.findViewById(R.id.txtPostBoxMenu);
            holder.txtLikeWord = (TextView) convertView.findViewById(R.id.txtLikeWord);
            holder.txtCommentsWord = (TextView) convertView.findViewById(R.id.txtCommentsWord);
            holder.imgVwComments = (ImageView) convertView.findViewById(R.id.imgVwComments);
            holder.shareText = (ShareButton) convertView.findViewById(R.id.shareText);
			viewRowLinearLayout = convertView;
			
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtTitlePost = (TextView) convertView.findViewById(R.id.txtTitlePost);
            holder.txtDateTime = (TextView) convertView.findViewById(R.id.txtDateTime);
            holder.txtMessage = (EmojiconTextView) convertView.findViewById(R.id.txtMessage);
            holder.txtComments = (TextView) convertView.findViewById(R.id.txtComments);
            holder.txtSteps = (TextView) convertView.findViewById(R.id.txtSteps);
            
            holder.txtNameComment = (TextView)convertView.findViewById(R.id.txtNameComment);
            holder.txtDateComment = (TextView)convertView.findViewById(R.id.txtDateComment);
            holder.txtComment = (EmojiconTextView)convertView.findViewById(R.id.txtComment);
            holder.txtUserId = (TextView)convertView.findViewById(R.id.txtUserId);
            holder.txtLikes = (TextView) convertView.findViewById(R.id.txtLikes);
            holder.txtLike = (TextView) convertView.findViewById(R.id.txtLike);
            holder.txtWallId = (TextView) convertView.findViewById(R.id.txtWallId);
            holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
            holder.imgProfileComment = (ImageView)convertView.findViewById(R.id.imgProfileComment); 
            holder.imgPost = (ImageView) convertView.findViewById(R.id.imgVwPost);  
            holder.imgVwDelete = (ImageView)convertView.findViewById(R.id.imgVwDelete);
            holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
            holder.flayout = (FrameLayout) convertView.findViewById(R.id.flayout);
            holder.llEdit = (LinearLayout) convertView.findViewById(R.id.llEdit);
            holder.llLike = (LinearLayout)convertView.findViewById(R.id.llLike);
            holder.llComment = (LinearLayout)convertView.findViewById(R.id.llComment);
            holder.llComments = (LinearLayout)convertView.findViewById(R.id.llComments);
            holder.llCommentMessage = (LinearLayout)convertView.findViewById(R.id.llCommentMessage);
            
            
			// The holder is stored as the tag here and read back in the else branch, so every view
			// this adapter returns carries one.
			convertView.setTag(holder);
			// Set once when the row is created; recycled rows keep the setting, so the else branch
			// does not repeat it.
			holder.txtMessage.setUseSystemDefault(true);
		}
		else
		{
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Capitalizes only the first letter, e.g. "anna" becomes "Anna"; the names must be
		// non-empty, since substring(0,1) on an empty string throws
		// StringIndexOutOfBoundsException.
		String fname = listWallFeed.get(position).getFname();
		fname = fname.substring(0,1).toUpperCase() + fname.substring(1);
		
		String lname = listWallFeed.get(position).getLname();
		lname = lname.substring(0,1).toUpperCase() + lname.substring(1);
		
		
		String fullname = fname + " " + lname;
		String username = listWallFeed.get(position).getUsername();
		
		holder.txtComment4.setText(listWallFeed.get(position).getKind() + "-" + listWallFeed.get(position).getGoalTitle());
		
		// Kind 1 packs the post text and the goal steps into one message split at the first '@':
		// with limit 2, "Walk daily@step one@step two" gives "Walk daily" and "step one@step two".
		// A message with no '@' yields one part, and parts[1] then throws
		// ArrayIndexOutOfBoundsException.
		if(listWallFeed.get(position).getKind() == 1){
			// INVISIBLE hides the edit area but keeps its space in the layout; the kind 0 branch
			// makes it visible again when a recycled row shows a plain post.
			holder.llEdit.setVisibility(View.INVISIBLE);
			String words = listWallFeed.get(position).getMessage().toString();
			String[] parts = words.split("@", 2);
			holder.txtSteps.setText(parts[1]);
			holder.txtMessage.setText(decodeStringUrl(parts[0].trim()));
			holder.imgPost.setVisibility(View.GONE);
			holder.pgBrPost.setVisibility(View.GONE);
			

				// The steps line is hidden when nothing follows the '@', e.g. "Done@" leaves an
				// empty second part.
				if(holder.txtSteps.getText().toString().isEmpty()){
					holder.txtSteps.setVisibility(View.GONE);
				}else{
					holder.txtSteps.setVisibility(View.VISIBLE);
				}
			holder.txtTitlePost.setVisibility(View.VISIBLE);
			holder.txtTitlePost.setText(fullname + " shared Goal Steps ");

		}else if(listWallFeed.get(position).getKind() == 0){
			
			holder.txtSteps.setVisibility(View.GONE);
			holder.pgBrPost.setVisibility(View.GONE);
			holder.imgPost.setVisibility(View.GONE);
			holder.llEdit.setVisibility(View.VISIBLE);
			holder.txtMessage.setText(decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
				
			holder.txtTitlePost.setVisibility(View.VISIBLE);
			SharedPreferencesGPlus.with(getContext()).getString("gender", "F");
			// Gender "M", ignoring case and surrounding spaces, selects "his"; any other value,
			// including an empty one, selects "her".
			if(listWallFeed.get(position).getGender().toString().trim().equalsIgnoreCase("M")){
				holder.txtTitlePost.setText(fullname + " shared his thoughts");
			}else{
				holder.txtTitlePost.setText(fullname + " shared her thoughts");
			}
			
		}else if(listWallFeed.get(position).getKind() == 2){
			holder.pgBrPost.setVisibility(View.VISIBLE);
			holder.imgPost.setVisibility(View.VISIBLE);
			holder.txtSteps.setVisibility(View.GONE);
			holder.txtMessage.setText(decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
			
			holder.txtTitlePost.setVisibility(View.VISIBLE);
			holder.txtTitlePost.setText("My Daily Goal Performance Meter ");
  		}else if(listWallFeed.get(position).getKind() == 3){
			holder.pgBrPost.setVisibility(View.VISIBLE);
			holder.imgPost.setVisibility(View.VISIBLE);
			holder.txtSteps.setVisibility(View.GONE);
			
			holder.txtTitlePost.setVisibility(View.VISIBLE);
			holder.txtMessage.setText(decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
			holder.txtTitlePost.setText("My Weekly Summary");
			
		}else if(listWallFeed.get(position).getKind() == 4){
			holder.pgBrPost.setVisibility(View.VISIBLE);
			holder.imgPost.setVisibility(View.VISIBLE);
			holder.txtSteps.setVisibility(View.GONE);
			holder.txtTitlePost.setVisibility(View.VISIBLE);
			holder.txtMessage.setText(decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
			
			holder.txtTitlePost.setText("My Goal Performance");
		}else if(listWallFeed.get(position).getKind()== 6){
			holder.pgBrPost.setVisibility(View.VISIBLE);
			holder.imgPost.setVisibility(View.VISIBLE);
			holder.txtSteps.setVisibility(View.GONE);
			holder.txtTitlePost.setVisibility(View.VISIBLE);
			holder.txtMessage.setText(decodeStringUrl(listWallFeed.get(position).getMessage().toString().trim()));
			
			holder.txtTitlePost.setText("Action Step : " + listWallFeed.get(position).getGoalTitle().toString());
		}

		else{
			holder.llEdit.setVisibility(View.INVISIBLE);
			String words = listWallFeed.get(position).getMessage().toString();
			String[] parts = words.split("@", 2);
			holder.txtSteps.setText(parts[1]);
			
				if(holder.txtSteps.getText().toString().isEmpty()){
					holder.txtSteps.setVisibility(View.GONE);
				}else{
					holder.txtSteps.setVisibility(View.VISIBLE);
				}
			holder.pgBrPost.setVisibility(View.GONE);
			holder.imgPost.setVisibility(View.GONE);
			holder.txtMessage.setText(decodeStringUrl(parts[0].trim()));

				holder.txtTitlePost.setVisibility(View.VISIBLE);			
				holder.txtTitlePost.setText(fullname + " shared Journal");
		}
        
        
		 holder.txtName.setText(fullname);
	     // The post's own date is shown as delivered, only trimmed; unlike comments, no relative
	     // caption is computed for it.
	     holder.txtDateTime.setText(listWallFeed.get(position).getDateTime().toString().trim());	
	     // A first value from the model; makeJsonObjectComments replaces or hides it when its
	     // response arrives.
	     holder.txtComments.setText(""+listWallFeed.get(position).getComments()); 
	     // Clears the preview comment so a recycled row does not show the previous post's comment
	     // while makeJsonObjectCommentLimitTo4 is still pending.
	     holder.txtComment.setText("");
	     	    
	     // The wall and author ids are kept as text in the row so the click listeners can parse
	     // them back with Integer.parseInt; the listeners read these views, not the model.
	     holder.txtWallId.setText(String.valueOf(listWallFeed.get(position).getWallId()));
	     holder.txtUserId.setText(String.valueOf(listWallFeed.get(position).getUser_id()));
				
	     // Each of these calls queues a network request and returns at once; the responses write
	     // into the views passed in, in whatever order they arrive.
	     makeJsonObjectLikes(holder.txtLikes, listWallFeed.get(position).getWallId());
	     makeJsonObjectComments(holder.txtComments, listWallFeed.get(position).getWallId(),holder.llComments,holder.llCommentMessage,holder.txtNameComment,holder.txtDateComment,holder.txtComment,holder.imgProfileComment);
	     makeJsonObjectCommentLimitTo4(holder.txtNameComment,holder.txtDateComment,holder.txtComment,holder.llCommentMessage,listWallFeed.get(position).getWallId(),holder.imgProfileComment,holder.txtNameComment2,holder.txtDateComment2,holder.txtComment2,holder.llCommentMessage2,holder.imgProfileComment2,holder.txtNameComment3,holder.txtDateComment3,holder.txtComment3,holder.llCommentMessage3,holder.imgProfileComment3,holder.txtNameComment4,holder.txtDateComment4,holder.txtComment4,holder.llCommentMessage4,holder.imgProfileComment4,holder.pgBrProfCmnt);
	     
	     // Alias captured by the anonymous listeners below.
	     final ViewHolder finalHolder=holder;
	     
		    // Sets txtLike's text to "Like" or "UnLike"; that text is the state the like click
		    // handlers test.
		    makeJsonObjectIfLike(finalHolder.txtLike, finalHolder.txtLikes, listWallFeed.get(position).getWallId(), finalHolder.txtLikeWord);
		    
	        String[] parts;
		    if(!username.isEmpty()){
		    parts = username.split("@");
		    	 String [] parts1port = null;
				      parts1port = parts[1].split("\\.");
				      username = parts[0]+ parts1port[0];
				      // Picasso shows prof_pic1 when the load fails; the profile spinner is hidden
				      // on both success and error.
				      Picasso.with(context).load("https://mobile.service.example/home/get_prof_pic/"+username).error(R.drawable.prof_pic1).into(holder.imgProfile, new Callback() {
						
							@Override
							public void onSuccess() {
								finalHolder.pgbrProf.setVisibility(View.GONE);
							}
							
							@Override
							public void onError() {
								finalHolder.pgbrProf.setVisibility(View.GONE);
							}
				      });
		    }
			 
			 // This check settles the image's final visibility, overriding what the kind branches
			 // set: kinds 0, 1 and 5 hide the image, while every other kind, unlisted ones
			 // included, shows and loads it.
			 if(listWallFeed.get(position).getKind() == 0 || 
					 listWallFeed.get(position).getKind() == 1 || listWallFeed.get(position).getKind() == 5){

				 finalHolder.imgPost.setVisibility(View.GONE);
				 finalHolder.pgBrPost.setVisibility(View.GONE);
					
			 }else{ 
		       finalHolder.imgPost.setVisibility(View.VISIBLE);
		       finalHolder.pgBrPost.setVisibility(View.VISIBLE);
			    // Post images are fetched by the derived username plus the model's image name;
			    // there is no error placeholder, so on failure only the spinner goes away.
			    Picasso.with(context).load("https://mobile.service.example/home/getPostImage/"+username+"/"+listWallFeed.get(position).getPostImage()).into(finalHolder.imgPost, new Callback() {
					
					@Override
					public void onSuccess() {
						finalHolder.pgBrPost.setVisibility(View.GONE);
					}
					
					@Override
					public void onError() {
						finalHolder.pgBrPost.setVisibility(View.GONE);
					}
				});
				// Adds PhotoView zoom and pan handling to the post image.
				mAttacher = new PhotoViewAttacher(finalHolder.imgPost);
			 }

		    // Tapping the like word toggles: "Like" in txtLike sends a like, any other text an
		    // unlike, for the wall id read from txtWallId.
		    finalHolder.txtLikeWord.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
				    
					if(finalHolder.txtLike.getText().toString().equalsIgnoreCase("Like")){
			        	makeJsonObjectLikeMessage(Integer.parseInt(finalHolder.txtWallId.getText().toString()), finalHolder.txtLikes, finalHolder.txtLike,finalHolder.txtUserId,finalHolder.txtMessage, finalHolder.txtLikeWord);
			        }else{
			        	makeJsonObjectUnLikeMessage(Integer.parseInt(finalHolder.txtWallId.getText().toString()),finalHolder.txtLikes,finalHolder.txtLike, finalHolder.txtLikeWord );
			        }
				}
			});
		    
		    // An empty count (no likes, as left by makeJsonObjectLikes or by an unlike that came
		    // back with 0) toggles the like directly; a non-empty count opens CommunityFistBump
		    // for this wall id instead.
		    finalHolder.txtLikes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
				    
					if(!finalHolder.txtLikes.getText().toString().isEmpty()){
						final int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
						final CommunityFistBump firstBump = new CommunityFistBump();
						Intent i = new Intent(getContext(),firstBump.getClass());
						
						i.putExtra("wallId", postId);
						
						getContext().startActivity(i);
						
						// Registered after startActivity; when CommunityFistBump reports finish,
						// this row's like state is queried again so the button and count reflect
						// any change.
						firstBump.getResult(new CommunityFistBump.OnResult() {
							
							@Override
							public void finish(String strName, String strId) {
								 makeJsonObjectIfLike(finalHolder.txtLike, finalHolder.txtLikes, listWallFeed.get(position).getWallId(), finalHolder.txtLikeWord);
							}
						});
					}else{
							if(finalHolder.txtLike.getText().toString().equalsIgnoreCase("Like")){
					        	makeJsonObjectLikeMessage(Integer.parseInt(finalHolder.txtWallId.getText().toString()), finalHolder.txtLikes, finalHolder.txtLike,finalHolder.txtUserId,finalHolder.txtMessage, finalHolder.txtLikeWord);
					        }else{
					        	makeJsonObjectUnLikeMessage(Integer.parseInt(finalHolder.txtWallId.getText().toString()),finalHolder.txtLikes,finalHolder.txtLike, finalHolder.txtLikeWord);
					        }
					}
					
				}
			});
		    
		    // Opens CommunityMyWall for the post's author; "wall" is 0 for the current user's own
		    // posts and 1, plus the author's display name, for anyone else's.
		    finalHolder.txtName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
				    
					Intent i = new Intent(getContext(),CommunityMyWall.class);
					// The id comes from txtUserId, so it is the post author's id, not the
					// viewer's.
					i.putExtra("user_id", Integer.parseInt(finalHolder.txtUserId.getText().toString()));
					if(Integer.parseInt(finalHolder.txtUserId.getText().toString()) == user_id){
						i.putExtra("wall", 0);						
					}else{
						i.putExtra("wall", 1);
						i.putExtra("name", finalHolder.txtName.getText().toString());
					}

					getContext().startActivity(i);
					
				}
			});
		    
			// Builds the menu on every tap, so it reflects the model's reported, reportBy and
			// saved values at that moment.
			finalHolder.txtPostBoxMenu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
						     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
					// With setCancelable(false) the back key does not close the menu, so the user
					// picks an item; each array ends with Cancel for that.
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setCancelable(false);
			        
					// Non-owners get one of three arrays by report state: unreported gives the
					// report menu, reported by the current user gives the cancel-report menu,
					// reported by someone else gives the menu whose first item is only a label.
					// The owner always gets the edit/delete menu.
					if(user_id != listWallFeed.get(position).getUser_id())
			        {
			            if(listWallFeed.get(position).getReported()==0)
			            {
			            	items = itemReportPost;
			            }
			            else
			            {
			            	if(listWallFeed.get(position).getReportBy()==user_id)
			            	{
			            		items = itemDeletePost;
			            	}
			            	else
			            	{
			            		items = itemNoReportPost;
			            	}
			            }
			        }
			        else
			        {
			        	items = itemEditDelete;
			        }
					
					// Writes the save label into slot 1 of the chosen array in place; the array
					// object is reused across taps and rows, so this has to run before setItems to
					// set the label for this post.
					if (listWallFeed.get(position).isPostSaved())
						items[1] = "Unsave Post";
					else
						items[1] = "Save Post";
					
					builder.setItems(items, new DialogInterface.OnClickListener()
					{
					    @Override
					    public void onClick(DialogInterface dialog, int which)
					    {
					    
					    	// which is the tapped index; index 0 reports or withdraws a report for
					    	// non-owners and edits the post for its owner.
					    	if (which == 0)
					    	{
					    		if(user_id != listWallFeed.get(position).getUser_id())
						        {
						            if(listWallFeed.get(position).getReported()==0)
						            {
											// Opens the report screen; the reason it returns in
											// strId becomes the report message sent by
											// makeJsonObjectPostReport.
											CommunityReportPost cp = new CommunityReportPost();
											Intent i = new Intent(getContext(),cp.getClass());
											
											getContext().startActivity(i);
											
											cp.getResult(new CommunityReportPost.OnResult() {
												
												@Override
												public void finish(String strName, String strId) {
													makeJsonObjectPostReport(position, Integer.parseInt(finalHolder.txtWallId.getText().toString()),finalHolder.txtUserId ,finalHolder.ll2,finalHolder.txtPostBoxMenu,strId);
												}
											});
											
							
						            }
						            else
						            {
						            	// Only the user who reported can withdraw; when someone
						            	// else reported, index 0 does nothing.
						            	if(listWallFeed.get(position).getReportBy()==user_id)
						            	{
						            		makeJsonObjectUnPostReport(position, Integer.parseInt(finalHolder.txtWallId.getText().toString()));
						            	}
						            	
						            }
						        }
						        else
						        {
					            
					            	// Owner editing: a post reported by someone else cannot be
					            	// edited from here, while an unreported post or one the owner
					            	// reported can. Kind 6 uses the overload that also passes the
					            	// goal title and heading so both can change.
					            	if(listWallFeed.get(position).getReported()==1)
					                {
					                	if(listWallFeed.get(position).getReportBy()==user_id)
					                	{
					                		 int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());	        						
					         				 String postMess = finalHolder.txtMessage.getText().toString();
					         				 
					         				 if(listWallFeed.get(position).getKind() == 6){
					         					Show_DialogDescription(v,postMess,postId,finalHolder.txtMessage,listWallFeed.get(position).getGoalTitle().toString().trim(), finalHolder.txtTitlePost);
					         				 }else{
					         					 Show_DialogDescription(v,postMess,postId,finalHolder.txtMessage);
					         			}
					                	}
					                }
					                else
					                {
					                	 int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());	        						
					         			 String postMess = finalHolder.txtMessage.getText().toString();
					         			 
					         			 if(listWallFeed.get(position).getKind() == 6){
					         				Show_DialogDescription(v,postMess,postId,finalHolder.txtMessage,listWallFeed.get(position).getGoalTitle().toString().trim(), finalHolder.txtTitlePost);
					         			 }else{
					         				 Show_DialogDescription(v,postMess,postId,finalHolder.txtMessage);
					         			}
					                }
						        } 
					    		
					    	} else if(which==1)
					    	{//Save or unsave post
					    		
					    		 // The label written into items[1] when the menu opened decides
					    		 // the call: "Save Post" saves, anything else unsaves.
					    		 int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
					    		 
					    		 if(items[1].toString().equalsIgnoreCase("Save Post"))
					    		 {
					    			 savePost(postId, position);
					    		 }
					    		 else
					    		 {//otherwise if "Unsave Post"
					    			 unSavePost(postId, position);
					    		 }
					    		
					    	}
					    	else if(which==2)
					    	{
					    		// Index 2 means share for non-owners but delete for the owner,
					    		// matching the arrays. Text kinds 0, 1 and 5 share the message as
					    		// a link quote; other kinds share a screenshot of the row's frame.
					    		if(user_id != listWallFeed.get(position).getUser_id())
						        {
					            	if(listWallFeed.get(position).getKind() == 1 ||
					    					listWallFeed.get(position).getKind() == 0 || 
					    					listWallFeed.get(position).getKind() == 5){
					            		shareTextToFb(finalHolder.shareText,finalHolder.txtMessage.getText().toString());		
					    	      }else
					    	      {
									shareToFaceBook(finalHolder.flayout, finalHolder.shareText);
					    	      }
						        }
						        else
						        {
						        	// Deletion needs a confirmation; only its confirm button sends
						        	// the delete request, and the dialog closes right after
						        	// queuing it, without waiting for the reply.
						        	new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
							        .setTitleText("Are you sure?")
							        .setContentText("Are you sure you want to delete this post message?")
							        .setCancelText("No")
							        .setConfirmText("Yes,delete it!")
							        .showCancelButton(true)
							        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
										
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.cancel();
										}
									})
							        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								    public void onClick(SweetAlertDialog sDialog) {
								    	
									    makeJsonObjectRequest(finalHolder.ll2,Integer.parseInt(finalHolder.txtWallId.getText().toString()));
								        sDialog.cancel();
					
								    }
								})
							        .show();
						        }
					    	}
					    	else if (which==3)
					    	{
						        // Index 3 is Cancel in the non-owner menus and Share in the
						        // owner's menu.
						        if(user_id != listWallFeed.get(position).getUser_id())
						        {
						        	dialog.cancel();
						        	dialog.dismiss();
						        }
						        else
						        {
					            	if(listWallFeed.get(position).getKind() == 1 ||
					    					listWallFeed.get(position).getKind() == 0 || 
					    					listWallFeed.get(position).getKind() == 5){
					            		shareTextToFb(finalHolder.shareText,finalHolder.txtMessage.getText().toString());		
					    	      }else
					    	      {
									shareToFaceBook(finalHolder.flayout, finalHolder.shareText);
					    	      }
						        }
					    		
					    	}
					    	else
					    	{
					        // Reached only by index 4, the owner menu's Cancel.
					        dialog.cancel();
					        dialog.dismiss();
					    	}
					    	
					    }
					});
					 
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			});
			
			// The comment word, the comment icon and the preview row all do the same: refresh the
			// count and open the comment screen for this wall and author.
			finalHolder.txtCommentsWord.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
				    
					int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
					// The count is refreshed before the screen opens;
					// Show_DialogCommentLimit4DelEdit refreshes it again, together with the
					// preview, when that screen reports finish.
					CountCommentsAfterViewListOfComments(finalHolder.txtComments, postId, finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
					 Show_DialogCommentLimit4DelEdit(v, postId, finalHolder.txtComment,finalHolder.txtNameComment,finalHolder.txtDateComment,finalHolder.llCommentMessage,finalHolder.llComments,finalHolder.txtComments,finalHolder.imgProfileComment,finalHolder.txtComment2,finalHolder.txtNameComment2,finalHolder.txtDateComment2,finalHolder.llCommentMessage2, finalHolder.imgProfileComment2,finalHolder.txtComment3,finalHolder.txtNameComment3,finalHolder.txtDateComment3,finalHolder.llCommentMessage3, finalHolder.imgProfileComment3,finalHolder.txtComment4,finalHolder.txtNameComment4,finalHolder.txtDateComment4,finalHolder.llCommentMessage4, finalHolder.imgProfileComment4,Integer.parseInt(finalHolder.txtUserId.getText().toString()),finalHolder.pgBrProfCmnt);
				
				}
			});
			
			finalHolder.imgVwComments.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
				    
					int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
					CountCommentsAfterViewListOfComments(finalHolder.txtComments, postId, finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
					 Show_DialogCommentLimit4DelEdit(v, postId, finalHolder.txtComment,finalHolder.txtNameComment,finalHolder.txtDateComment,finalHolder.llCommentMessage,finalHolder.llComments,finalHolder.txtComments,finalHolder.imgProfileComment,finalHolder.txtComment2,finalHolder.txtNameComment2,finalHolder.txtDateComment2,finalHolder.llCommentMessage2, finalHolder.imgProfileComment2,finalHolder.txtComment3,finalHolder.txtNameComment3,finalHolder.txtDateComment3,finalHolder.llCommentMessage3, finalHolder.imgProfileComment3,finalHolder.txtComment4,finalHolder.txtNameComment4,finalHolder.txtDateComment4,finalHolder.llCommentMessage4, finalHolder.imgProfileComment4,Integer.parseInt(finalHolder.txtUserId.getText().toString()),finalHolder.pgBrProfCmnt);
				
				}
			});
			
			// Refreshes the saved flag on each bind; the answer lands in the model, not in a view,
			// and is read the next time the menu opens.
			isPostSaved(Integer.parseInt(finalHolder.txtWallId.getText().toString()), position);
			
			finalHolder.llCommentMessage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						     // Preventing multiple clicks, using threshold of 1 second
				    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
				        return;
				    }
				    lastClickTime = SystemClock.elapsedRealtime();
				    
					int postId = Integer.parseInt(finalHolder.txtWallId.getText().toString());
					CountCommentsAfterViewListOfComments(finalHolder.txtComments, postId, finalHolder.llComments, finalHolder.llCommentMessage, finalHolder.txtNameComment, finalHolder.txtDateComment, finalHolder.txtComment, finalHolder.imgProfileComment);
					 Show_DialogCommentLimit4DelEdit(v, postId, finalHolder.txtComment,finalHolder.txtNameComment,finalHolder.txtDateComment,finalHolder.llCommentMessage,finalHolder.llComments,finalHolder.txtComments,finalHolder.imgProfileComment,finalHolder.txtComment2,finalHolder.txtNameComment2,finalHolder.txtDateComment2,finalHolder.llCommentMessage2, finalHolder.imgProfileComment2,finalHolder.txtComment3,finalHolder.txtNameComment3,finalHolder.txtDateComment3,finalHolder.llCommentMessage3, finalHolder.imgProfileComment3,finalHolder.txtComment4,finalHolder.txtNameComment4,finalHolder.txtDateComment4,finalHolder.llCommentMessage4, finalHolder.imgProfileComment4,Integer.parseInt(finalHolder.txtUserId.getText().toString()),finalHolder.pgBrProfCmnt);
				
				}
			});
	     
	    return convertView;
	}
	
	static int POST_COMMENT = 1;
			
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch(requestCode)
	    {
	        case 1:
	        	break;
	    }
	}
	
	/**
	 * Screenshots the frame and hands the saved image file to the system share chooser; post
	 * queues the capture to run later on the view's UI thread.
	 */
	public void shareToFaceBook(FrameLayout llayout)
    {
        llayout.post(new Runnable() {

            public void run() {

				ScreenShot sc = new ScreenShot(llayout, context );
				
				Bitmap result = sc.takeScrenshot();
				
			    // A null screenshot means nothing is shared and no message is shown.
			    if (result != null) {
				    try {
						sc.saveImageFile(result, "CSFB");
				        
				        File file = null;
				    	File root = Environment.getExternalStorageDirectory();
				    	 
			        	// The path is built from the "folder" preference: "DCIM" in any case,
			        	// which is also the default when unset, selects the DCIM subfolder; any
			        	// other value selects the app's Android/data folder.
			        	String folder = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("folder","DCIM");
			    		 if(folder.equalsIgnoreCase("DCIM"))
			    		 file = new File(root.getAbsolutePath()+"/DCIM/goalplus/","csfb.jpg");
			         	 else
			         	 file = new File(root.getAbsolutePath()+"/Android/data/com.velveza.goalplus/","csfb.jpg");
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Goal Plus Community Post" );
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						getContext().startActivity(Intent.createChooser(shareIntent, "Share via"));
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }

            }
        });
    }
	
	/**
	 * Screenshots the frame and shares it as a single photo through the ShareButton; a null
	 * screenshot shares nothing.
	 */
	public void shareToFaceBook(FrameLayout llayout, final ShareButton share)
    {
        llayout.post(new Runnable() {
            public void run() {

				ScreenShot sc = new ScreenShot(llayout, context );
				
				Bitmap result = sc.takeScrenshot();
				
			    if (result != null) {
	                try{
		                SharePhoto photo = new SharePhoto.Builder()
		                        .setBitmap(result)
		                        .build();
		                SharePhotoContent content = new SharePhotoContent.Builder()
		                        .addPhoto(photo)
		                        .build();
		                // The content must be set before performClick, which starts the share with
		                // whatever content the button holds.
		                share.setShareContent(content);
		                share.performClick();
						
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }

            }
        });
    }
	
	/**
	 * Shares text posts as link content: the message becomes the quote while the link and preview
	 * image are fixed; as with photos, content is set before the programmatic click.
	 */
	public void shareTextToFb(final ShareButton share, String message){
		ShareLinkContent content = new ShareLinkContent.Builder()
		       .setQuote(message)
		       .setContentUrl(Uri.parse("http://www.service.example/getmotivated/"))
		       .setImageUrl(Uri.parse("http://mobile.service.example/logo.png"))
		       .build();

		share.setShareContent(content);
		share.performClick();
		
	}
	
	
	/**
	 * Appends a page of posts to the shared list and redraws; the new rows are bound, with their
	 * network lookups, as they scroll into view.
	 */
	public void addMorePost(List<WallFeedModel> data){
		listWallFeed.addAll(data);
		notifyDataSetChanged();
	}
	/**
	 * Opens the edit screen for a kind 6 post with the message, wall id, a snapshot flag and the
	 * goal name, then handles its result: "POST_EDIT" saves only the message with an empty goal
	 * title, while "POST_EDIT_S" saves the message plus the new title strTitle and rewrites the
	 * heading. Any other result name changes nothing.
	 */
	public void Show_DialogDescription(View view, String post,int postId, TextView txtMxsg, String goalTitle, TextView txtNewTitle){
        
        final CommunityPostMessageEdit pme = new CommunityPostMessageEdit();
		Intent i = new Intent(getContext(),pme.getClass());
		i.putExtra("message", post);
		i.putExtra("wallId", postId);
		i.putExtra("isSnapShot", true);
		i.putExtra("goalName", goalTitle);
		
		getContext().startActivity(i);
		
		pme.getResult(new CommunityPostMessageEdit.OnResult() {
			
			@Override
			public void finish(String strName, String strId, String strTitle) {
				
				if(strName.equalsIgnoreCase("POST_EDIT")){
						
					postEditMessage(txtMxsg, strId, postId,"");					
				}
				
				if(strName.equalsIgnoreCase("POST_EDIT_S")){
					
					postEditMessageSnap(txtNewTitle,txtMxsg, strId, postId, strTitle);					
				}
			}
		});
        
    }
	

	/**
	 * Edit flow for posts other than kind 6: every result from the edit screen is saved through
	 * postEditMessage with an empty goal title, whatever strName holds.
	 */
	public void Show_DialogDescription(View view, String post,int postId, TextView txtMxsg){
        
        final CommunityPostMessageEdit pme = new CommunityPostMessageEdit();
		Intent i = new Intent(getContext(),pme.getClass());
		i.putExtra("message", post);
		i.putExtra("wallId", postId);

		getContext().startActivity(i);
		
		pme.getResult(new CommunityPostMessageEdit.OnResult() {
			
			@Override
			public void finish(String strName, String strId, String strTitle) {
				postEditMessage(txtMxsg, strId, postId,"");
			}
		});
        
    }
	
	/**
	 * Sends the edited text URL-encoded together with the wall id and goal title. On success 1 the
	 * row shows the new text as typed; other success values show an error toast, a network error
	 * shows a connectivity toast, and the dialog is hidden on every path.
	 */
	private void postEditMessage(final TextView txtMxsg,final String  message, final int wallId, String goalTitle){
		showpDialog();
		 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/editPostMessage", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int success = jObj.getInt("success");
		                if(success == 1){
		                	 // Shows the plain message, not the encoded form that was sent.
		                	 txtMxsg.setText(message);
		                }
		                else
		                {
		                	// Any success value other than 1, including 0, lands here.
		                	Toast MyToast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG); MyToast.setGravity(Gravity.CENTER, 0, 0); MyToast.show();}
					
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
                // Runs after both the success path and the JSON-error path, so the dialog closes
                // even when the reply cannot be parsed.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            	Toast MyToast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG); MyToast.setGravity(Gravity.CENTER, 0, 0); MyToast.show();
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", Utility.encodeStringUrl(message));
                params.put("goal_title", goalTitle);
                return params;
            }
 
        };
 
        // 20000 ms timeout and zero retries: a slow reply fails after 20 seconds and the POST is
        // not sent again by Volley; the other requests here use the same policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	/**
	 * Same request as postEditMessage, but on success it also rewrites the heading as "Action Step
	 * : " plus the new title, matching what getView shows for kind 6.
	 */
	private void postEditMessageSnap(final TextView txtNewTitle,final TextView txtMxsg,final String  message, final int wallId, final String goalTitle){
		showpDialog();
		 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/editPostMessage", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int success = jObj.getInt("success");
		                if(success == 1){
		                	 txtMxsg.setText(message);
		                	 txtNewTitle.setText("Action Step : " + goalTitle);
		                }
		                else
		                {
		                	Toast MyToast = Toast.makeText(context, "Something went wrong please contact goal plus developer", Toast.LENGTH_LONG); MyToast.setGravity(Gravity.CENTER, 0, 0); MyToast.show();}
					
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            	Toast MyToast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG); MyToast.setGravity(Gravity.CENTER, 0, 0); MyToast.show();
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                params.put("message", Utility.encodeStringUrl(message));
                params.put("goal_title", goalTitle);
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	
	/**
	 * Opens the comment screen for this wall and author; when it reports finish, the four-comment
	 * preview and the comment count are both reloaded, since the comments may have changed there.
	 */
	public void Show_DialogCommentLimit4DelEdit(View view, final int wallId, final EmojiconTextView txtComment,final TextView txtNameComment, final TextView txtDateComment,final LinearLayout llCommentMessage, final LinearLayout llComments,final TextView txtComments, final ImageView imgProfileComment, final TextView txtComment2,final TextView txtNameComment2, final TextView txtDateComment2,final LinearLayout llCommentMessage2, final ImageView imgProfileComment2, final TextView txtComment3,final TextView txtNameComment3, final TextView txtDateComment3,final LinearLayout llCommentMessage3,final ImageView imgProfileComment3, final TextView txtComment4,final TextView txtNameComment4, final TextView txtDateComment4,final LinearLayout llCommentMessage4, final ImageView imgProfileComment4, final int ownerId, final ProgressBar pgBrProfComment){
        
        final CommunityPostComment pme = new CommunityPostComment();
		Intent i = new Intent(getContext(),pme.getClass());
		i.putExtra("wallId", wallId);
		i.putExtra("ownerId", ownerId);

		getContext().startActivity(i);
		
		pme.getResult(new CommunityPostComment.OnResult() {
			
			@Override
			public void finish(String strName, String strId) {
				makeJsonObjectCommentLimitTo4(txtNameComment,txtDateComment,txtComment,llCommentMessage,wallId,imgProfileComment,txtNameComment2,txtDateComment2, txtComment2, llCommentMessage2, imgProfileComment2,txtNameComment3,txtDateComment3,txtComment3,llCommentMessage3, imgProfileComment3,txtNameComment4,txtDateComment4,txtComment4,llCommentMessage4, imgProfileComment4,pgBrProfComment);
				CountCommentsAfterViewListOfComments(txtComments, wallId, llComments, llCommentMessage, txtNameComment, txtDateComment, txtComment, imgProfileComment);
			}
		});
        
    }
	
	/**
	 * Shows the user-detail dialog with the given profile data; its result handler does nothing.
	 */
	public void Show_DialogDescription(View view, String fname,String lname,String username,String title, String words, int userId, String gnd){
        
		CustomDialogUserDetail ccc = new CustomDialogUserDetail(context,fname,lname,username,title ,words, userId, gnd);
		
				ccc.show();
				
				ccc.setDialogResult(new CustomDialogUserDetail.OnMyDialogResult(){
			    public void finish(String result){
				} });
        
    }
	
	/**
	 * Deletes the post by wall id. On success 1 the row's ll2 fades to alpha 0 over 300 ms; any
	 * other value shows a connectivity toast, and a JSON error shows the parser's message.
	 */
	private void makeJsonObjectRequest(final LinearLayout ll2, final int wallId) {
		
		showpDialog();	
		
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/deletePostMessage", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int success = jObj.getInt("success");
		                if(success == 1){
				                // The listener sets GONE only when the fade ends, so the row
				                // collapses once it is fully transparent rather than vanishing at
				                // once.
				                ll2.animate()
						        .translationY(0)
		 			            .alpha(0f)
		 			            .setDuration(300)
				 			    .setListener(new AnimatorListenerAdapter() {
				 				  	@Override
				 				  	public void onAnimationEnd(Animator animation) {
				 					  super.onAnimationEnd(animation);
				 					  ll2.setVisibility(View.GONE);
				 					 }
				 			  });
					}
					else
					{
						Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallId", String.valueOf(wallId));
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	/**
	 * Asks whether the current user already liked this post; a count of 1 means liked and any
	 * other value unliked. No dialog is shown, since this runs on every bind, and a network error
	 * leaves the row unchanged.
	 */
	private void makeJsonObjectIfLike(final TextView txtLike, final TextView txtLikes, final int wallId, final TextView txtLikeWord) {
 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/getIfAlreadyLike", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int results = jObj.getInt("count");
		                if(results == 1){
		                    // Drawables are looked up by name at run time: fist_on marks a liked
		                    // post and fist an unliked one, here and in the like and unlike
		                    // handlers.
		                    int imageResource = getContext().getResources().getIdentifier("fist_on", "drawable", getContext().getPackageName());
		                    txtLikes.setBackgroundResource(imageResource);                                          
		                
		                	txtLike.setText("UnLike");
		                	txtLikeWord.setTextColor(Color.parseColor("#ef6c00"));
		                	
		                }
		                else
		                {
		                    int imageResource = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
		                	txtLikes.setBackgroundResource(imageResource);              
		                	
		                	txtLike.setText("Like");
		                	txtLikeWord.setTextColor(Color.parseColor("#c2c2c2"));
		                	
		                	
		                }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Re-reads the user id from preferences for each request rather than using the
                // user_id field read at construction.
                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
                params.put("wfId", String.valueOf(wallId));
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	/**
	 * Fetches the comment count: above 0 shows the number, 0 or less hides the count view. It
	 * writes only to txtComments, and network errors are ignored.
	 */
	private void makeJsonObjectComments(final TextView txtComments, final int wallId, 
			final LinearLayout llComments, final LinearLayout llCommentMessage, 
			final TextView txtNameComment, final TextView txtDateComment, final TextView txtComment, final ImageView imgProfileComment) {
		StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/getCountComments", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int commentCount = jObj.getInt("count");
		                if(commentCount > 0){
		                	txtComments.setVisibility(View.VISIBLE);
		                	txtComments.setText(""+commentCount);
		                	
		                }
		                else
		                {
		                	txtComments.setVisibility(View.GONE);		                	
		                }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wfId", String.valueOf(wallId));
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
	}
	
	/**
	 * Same request and handling as makeJsonObjectComments; called when a comment screen is opened
	 * and again when it finishes.
	 */
	private void CountCommentsAfterViewListOfComments(final TextView txtComments, final int wallId, 
			final LinearLayout llComments, final LinearLayout llCommentMessage, 
			final TextView txtNameComment, final TextView txtDateComment, final TextView txtComment, final ImageView imgProfileComment) {
		StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/getCountComments", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int commentCount = jObj.getInt("count");
		                if(commentCount > 0){
		                	txtComments.setVisibility(View.VISIBLE);
		                	txtComments.setText(""+commentCount);
		                	
		                }
		                else
		                {
		                	txtComments.setVisibility(View.GONE);		                	
		                }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wfId", String.valueOf(wallId));
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
	}
	
	/**
	 * Sends a like with the row's displayed post text as "comment" and the author id from
	 * txtUserId.
	 */
	private void makeJsonObjectLikeMessage(final int wallId, final TextView txtLikes, final TextView txtLike, final TextView txtUserId, final TextView txtMessage, final TextView txtLikeWord) {
		showpDialog();
		 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/likeMessage", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int results = jObj.getInt("count");
		                // A non-zero count becomes the displayed count and switches the row to the
		                // liked state; a count of 0 leaves button, label and count untouched, and
		                // the dialog still closes.
		                if(results != 0){
		                		                    
		                    txtLikes.setText(""+results);
		                    int imageResource = getContext().getResources().getIdentifier("fist_on", "drawable", getContext().getPackageName());
		                    txtLikes.setBackgroundResource(imageResource);      
		                	txtLike.setText("UnLike");
		                	txtLikeWord.setTextColor(Color.parseColor("#ef6c00"));
		                }
		                
					
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("sss", response);
					hidepDialog();
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                int userId = SharedPreferencesGPlus.with(context).getInt("user_id", 0);
                
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userId));
                params.put("comment", txtMessage.getText().toString());
                params.put("ownerId", txtUserId.getText().toString());
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	/**
	 * Reports the post with the URL-encoded reason from the report screen. Result 0 means failure,
	 * 1 success, and any other value that the post was already reported.
	 */
	private void makeJsonObjectPostReport(final int position, final int wallId, final TextView txtUserId, final LinearLayout ll2, final TextView txtPostBoxMenu, final String message) {
		showpDialog();
		
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/sendPostReport", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int result = jObj.getInt("result");
		                if(result == 0){
		                    Toast.makeText(context, "Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
						}
		                else if(result ==1)
		                {
		                    Toast.makeText(context, "This post has been reported and the owner of this post will be notified shortly", Toast.LENGTH_LONG).show();
		                    // Updating the model is enough because the menu is rebuilt from it on
		                    // each tap: the next menu for this post is the withdraw-report one.
		                    listWallFeed.get(position).setReported(1);
						    listWallFeed.get(position).setReportBy(user_id);
						}
						else
						{
							Toast.makeText(context, "This post is already been reported", Toast.LENGTH_LONG).show();
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
					hidepDialog();
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                
                int userId = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userId));
                params.put("ownerId", txtUserId.getText().toString());
                params.put("report_message", Utility.encodeStringUrl(message));
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	/**
	 * Withdraws the current user's report, sending ownerId "0" and an empty message. Any result
	 * other than 0 clears reported and reportBy in the model, so the next menu offers Report
	 * again.
	 */
	private void makeJsonObjectUnPostReport(final int position, final int wallId) {
		showpDialog();
		
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/sendUnPostReport", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int result = jObj.getInt("result");
		                if(result == 0){
		                    Toast.makeText(context, "Cannot report this post, please try again!", Toast.LENGTH_LONG).show();
						}
		                else
		                {
		                    Toast.makeText(context, "This reported post has been cancelled", Toast.LENGTH_LONG).show();
		                    listWallFeed.get(position).setReported(0);
						    listWallFeed.get(position).setReportBy(0);
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
					hidepDialog();
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                
                int userId = SharedPreferencesGPlus.with(getContext()).getInt("user_id", 0);
                params.put("wfId", String.valueOf(wallId));
                params.put("userId", String.valueOf(userId));
                params.put("ownerId", "0");
                params.put("report_message", "");
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	 /**
	  * Sends an unlike and switches the row to the unliked state in both branches; a non-zero
	  * count returned is displayed, and 0 blanks it, which makes the next tap on the count like
	  * directly instead of opening the list.
	  */
	 private void makeJsonObjectUnLikeMessage(final int wallId,final TextView txtLikes, final TextView txtLike, final TextView txtLikeWord) {
			showpDialog();
			 
	        StringRequest strReq = new StringRequest(Method.POST,
	                "https://mobile.service.example/home/unLikeMessage", new Response.Listener<String>() {
	 
	            @Override
	            public void onResponse(String response) {
                    JSONObject jObj;
					try {
						jObj = new JSONObject(response);
						int results = jObj.getInt("count");
					
					if(results != 0){
											    
						txtLikes.setText(""+results);
						int imageResource = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
						txtLikes.setBackgroundResource(imageResource);                                     
						txtLike.setText("Like");
						txtLikeWord.setTextColor(Color.parseColor("#c2c2c2"));
					}else{
						
						txtLikes.setText("");
						int imageResource = getContext().getResources().getIdentifier("fist", "drawable", getContext().getPackageName());
						txtLikes.setBackgroundResource(imageResource);                                     
						txtLike.setText("Like");
						txtLikeWord.setTextColor(Color.parseColor("#c2c2c2"));
					}
	           	} catch (JSONException e) {
					e.printStackTrace();
					hidepDialog();
				}
	                hidepDialog();
	            }
	        }, new Response.ErrorListener() {
	 
	            @Override
	            public void onErrorResponse(VolleyError error) {
	                hidepDialog();
	            }
	        }) {
	 
	            @Override
	            protected Map<String, String> getParams() throws AuthFailureError {
	                Map<String, String> params = new HashMap<String, String>();
	                params.put("userId", String.valueOf(SharedPreferencesGPlus.with(context).getInt("user_id", 0)));
	                params.put("wfId", String.valueOf(wallId));
	 
	                return params;
	            }
	 
	        };
	 
	        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	        // Adding request to request queue
	        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
	    }
	 
	 /**
	  * Loads up to four recent comments for the preview. A missing "myrec" array counts as empty;
	  * each record is parsed into a ListOfCommentsModel with capitalized names and a relative time
	  * caption.
	  */
	 private void makeJsonObjectCommentLimitTo4(final TextView txtNameComment, final TextView txtDateComment, final EmojiconTextView txtComment, final LinearLayout llCommentMessage, final int wallId, 
				final ImageView imgProfileComment,final TextView txtNameComment2,final TextView txtDateComment2, final TextView txtComment2, final LinearLayout llCommentMessage2, final ImageView imgProfileComment2,final TextView txtNameComment3,final TextView txtDateComment3,final TextView txtComment3,final LinearLayout llCommentMessage3,final ImageView imgProfileComment3,final TextView txtNameComment4,final TextView txtDateComment4,final TextView txtComment4,final LinearLayout llCommentMessage4,final ImageView imgProfileComment4, final ProgressBar pgBrProfComment) {
		 
  	        StringRequest strReq = new StringRequest(Method.POST,
  	                "https://mobile.service.example/home/getAllCommentsLimit4", new Response.Listener<String>() {
  	 
  	            @Override
  	            public void onResponse(String response) {
                    JSONObject jObj;
                    ListOfCommentsModel comments;
                    JSONArray myrec;

  				try {
					jObj = new JSONObject(response);
					
					final ArrayList<ListOfCommentsModel> list = new ArrayList<ListOfCommentsModel>();
					myrec = jObj.optJSONArray("myrec");
					if (myrec == null) myrec = new JSONArray();
					String fnameCap="";
					String comment = "";	
					String lnameCap="";
					String cap = "";
					String username = "";
					int user_id = 0;
					
					  // With 0 records all four rows are hidden, with 1 rows 2–4, with 2 rows 3–4,
					  // with 3 row 4; with four or more, no row is hidden here.
					  if(myrec.length()==0){
						  	llCommentMessage.setVisibility(View.GONE);
			                llCommentMessage2.setVisibility(View.GONE);
			                llCommentMessage3.setVisibility(View.GONE);
			                llCommentMessage4.setVisibility(View.GONE);
			            }
					  else if(myrec.length()==1){
			                llCommentMessage2.setVisibility(View.GONE);
			                llCommentMessage3.setVisibility(View.GONE);
			                llCommentMessage4.setVisibility(View.GONE);
						}else if(myrec.length()==2){
			                llCommentMessage3.setVisibility(View.GONE);
			                llCommentMessage4.setVisibility(View.GONE);
						}else if(myrec.length()==3){
			                llCommentMessage4.setVisibility(View.GONE);
						} 
					  
					// Each record needs non-empty fname and lname and "dp" in hours:minutes form;
					// a missing JSON key aborts the whole parse through the JSONException catch.
					for (int i = 0; i < myrec.length(); i++){

						comments =  new ListOfCommentsModel();
		                jObj = myrec.getJSONObject(i);
		                String fname = jObj.getString("fname");
		                String lname = jObj.getString("lname");
		                fnameCap = fname.substring(0,1).toUpperCase()+fname.substring(1);
		        		lnameCap = lname.substring(0,1).toUpperCase()+lname.substring(1);
		                comment = jObj.getString("comment");
		                
		                // "dp" holds the elapsed time as hours:minutes
		                String dt = jObj.getString("dp");
		                // Caption rules by hours h, then minutes m: 1–23 h gives hours, 24–167 h
		                // whole days (h/24), 168–671 h weeks (h/168), 672–8063 h months of 672 h,
		                // 8064 h and up years of 8064 h; with h at 0 or below, 1–59 m gives
		                // minutes and anything else "Just now". For "50:10", 50/24 = 2 gives "2
		                // days ago"; "0:05" gives "5 minutes ago ".
		                String[] dtString = dt.split(":");
		                
		                if(Integer.parseInt(dtString[0]) > 0 && Integer.parseInt(dtString[0]) < 24){
		                	if(Integer.parseInt(dtString[0])==1){
		                		cap = "1 hour ago";
		                	}else{
		                		cap = Integer.parseInt(dtString[0])+ " hours ago";
		                	}
		                }else if(Integer.parseInt(dtString[0]) >= 24 && Integer.parseInt(dtString[0]) < 168){
		                	if(Integer.parseInt(dtString[0])/24==1){
		                		cap = "1 day ago";
		                	}else{
		                		cap = (Integer.parseInt(dtString[0])/24)+" days ago";
		                	}

			            }else if(Integer.parseInt(dtString[0]) >= 168 && Integer.parseInt(dtString[0]) < 672){
			            	
			            	if((Integer.parseInt(dtString[0])/168)==1){
			            		cap = "1 week ago";
			            	}else{
			            		cap = (Integer.parseInt(dtString[0])/168)+" weeks ago";
			            	}
				            }else if(Integer.parseInt(dtString[0]) >= 672 && Integer.parseInt(dtString[0]) < 8064){
			            	
			            	if((Integer.parseInt(dtString[0])/672)==1){
			            		cap = "1 month ago";
			            	}else{
			            		cap = (Integer.parseInt(dtString[0])/672)+" months ago";
			            	}
			            }else if(Integer.parseInt(dtString[0]) >= 8064){
			            	
			            	if((Integer.parseInt(dtString[0])/8064)==1){
			            		cap = "1 year ago";
			            	}else{
			            		cap = (Integer.parseInt(dtString[0])/8064)+" years ago";
			            	}
			            }else if(Integer.parseInt(dtString[1]) > 0 && Integer.parseInt(dtString[1]) < 60){
			            	
			            	// Dividing by 1 leaves the value unchanged, so this tests m == 1.
			            	if(Integer.parseInt(dtString[1])/1==1){
			            		cap = "1 minute ago";
			            	}else{
			            		cap = Integer.parseInt(dtString[1])+" minutes ago ";
			            	}
			            }else{
			            	cap = "Just now";
			            }
		                // After the loop, fnameCap, lnameCap, comment, cap, username and user_id
		                // hold the last record's values; the local user_id shadows the field.
		                username = jObj.getString("username");
		                user_id = jObj.getInt("user_id");
		                comments.setFname(fnameCap);
		                comments.setLname(lnameCap);
		                comments.setComment(comment);
		                comments.setDatePosted(cap);
		                comments.setUsername(username);
		                comments.setUser_id(user_id);
		                // adding to list
		                list.add(comments);
					}
					
					// When exactly one comment came back, the first preview row is filled and
					// shown from the values left by the loop; an empty comment leaves the row as
					// set above.
					if(list.size()==1){
						if(!comment.isEmpty()){
							if(!username.isEmpty()){
							      String [] parts = username.split("@");
							      String [] parts1port = null;
							      parts1port = parts[1].split("\\.");
							      String usernameProf = parts[0]+ parts1port[0];
							      // Same name derivation as the post author's picture, so the
							      // comment's username must contain '@'.
							      Picasso.with(context).load("https://mobile.service.example/home/get_prof_pic/"+usernameProf).error(R.drawable.prof_pic1).into(imgProfileComment, new Callback() {
									
									@Override
									public void onSuccess() {
										pgBrProfComment.setVisibility(View.GONE);
									}
									
									@Override
									public void onError() {
										pgBrProfComment.setVisibility(View.GONE);
									}
						      });
							}
							// Decoded with Utility's decoder for display.
							txtComment.setText(Utility.decodeStringUrl(comment));
							// Made visible here because an earlier bind of this recycled row may
							// have hidden it.
							llCommentMessage.setVisibility(View.VISIBLE);
							
							txtNameComment.setText(fnameCap +" "+lnameCap);
							txtDateComment.setText(cap);
						}
					}						
				} catch (JSONException e) {
					e.printStackTrace();
				}
  	            }
  	        }, new Response.ErrorListener() {
  	 
  	            @Override
  	            public void onErrorResponse(VolleyError error) {
  	            }
  	        }) {
  	 
  	            @Override
  	            protected Map<String, String> getParams() throws AuthFailureError {
  	                Map<String, String> params = new HashMap<String, String>();
  	                params.put("wallId", String.valueOf(wallId));
  	 
  	                return params;
  	            }
  	 
  	        };
  	 
  	        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
  	       // Adding request to request queue
  	        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
  	    }
	 
	 
	/**
	 * Saves the post for the current user. Success 1 and success 2 (already saved) both set the
	 * model's saved flag, so the next menu offers Unsave; any other value shows a retry toast and
	 * leaves the flag alone.
	 */
	private void savePost(final int postId, final int position){
		showpDialog();
		 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/savePost", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					
					int success = jObj.getInt("success");
					
		            if(success == 1)
		            {
		            	listWallFeed.get(position).setPostSaved(true);
		            	Toast MyToast = Toast.makeText(context, "This post has been saved", Toast.LENGTH_LONG); 
		            	MyToast.setGravity(Gravity.CENTER, 0, 0); 
		            	MyToast.show();
		            	
		            }
		            else if(success == 2)
		            {
		            	Toast MyToast = Toast.makeText(context, "This post is already been saved", Toast.LENGTH_LONG); 
		            	MyToast.setGravity(Gravity.CENTER, 0, 0); 
		            	MyToast.show();
		            	
		            	listWallFeed.get(position).setPostSaved(true);
		            }
		            else
		            {
		            	Toast MyToast = Toast.makeText(context, "Sorry, you can't save this post right now. Please try again.!", Toast.LENGTH_LONG); 
		            	MyToast.setGravity(Gravity.CENTER, 0, 0); 
		            	MyToast.show();
		            }
					
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            	Toast MyToast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG); 
            	MyToast.setGravity(Gravity.CENTER, 0, 0); 
            	MyToast.show();
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the user_id field from construction, unlike the like and report calls,
                // which re-read preferences.
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(postId));
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	
	/**
	 * Success 1 clears the model's saved flag; any other value shows a toast and leaves it set.
	 */
	private void unSavePost(final int postId, final int position){
		showpDialog();
		 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/unSavePost", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					
					int success = jObj.getInt("success");
					
		            if(success == 1)
		            {
		            	listWallFeed.get(position).setPostSaved(false);
		            }
		            else
		            {
		            	Toast MyToast = Toast.makeText(context, "Sorry, you can't unsave this post right now. Please try again.!", Toast.LENGTH_LONG); 
		            	MyToast.setGravity(Gravity.CENTER, 0, 0); 
		            	MyToast.show();
		            }
					
				} catch (JSONException e) {
					e.printStackTrace();
					
				}
                hidepDialog();
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            	Toast MyToast = Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG); 
            	MyToast.setGravity(Gravity.CENTER, 0, 0); 
            	MyToast.show();
                hidepDialog();
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(postId));
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
    }
	
	/**
	 * Any result above 0 marks the model saved; 0 or less, an unparsable reply or a network error
	 * mark it unsaved. No dialog is shown, since this runs on every bind.
	 */
	private void isPostSaved(final int postId, final int position)
	{
		
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/isPostSaved", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
           	    
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					
					int result = jObj.getInt("result");
					
		            if(result > 0)
		            {
		            	listWallFeed.get(position).setPostSaved(true);
		            }
		            else
		            {		            	
		            	listWallFeed.get(position).setPostSaved(false);
		            }
					
				}
				// The position may no longer exist in the list
				catch(IndexOutOfBoundsException e)
				{
					
				}
				catch (JSONException e) {
					listWallFeed.get(position).setPostSaved(false);
					e.printStackTrace();
					
				}
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            	try
            	{
            		listWallFeed.get(position).setPostSaved(false);
            	}
            	// The position may no longer exist in the list
            	catch(IndexOutOfBoundsException e)
            	{
            		
            	}
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(user_id));
                params.put("wfId", String.valueOf(postId));
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
	}
	
	/**
	 * Fetches the like count: above 0 shows it and makes the view visible; otherwise the text is
	 * blanked and visibility left as it was. That blank text is what the count's click handler
	 * treats as having no likes.
	 */
	private void makeJsonObjectLikes(final TextView txtLikes, final int wallId) {
 
        StringRequest strReq = new StringRequest(Method.POST,
                "https://mobile.service.example/home/getCountLikes", new Response.Listener<String>() {
 
            @Override
            public void onResponse(String response) {
                JSONObject jObj;
				try {
					jObj = new JSONObject(response);
					 int results = jObj.getInt("count");
		                if(results > 0){
		                    txtLikes.setText(""+results);
		                    txtLikes.setVisibility(View.VISIBLE);
		                	
		                }
		                else
		                {
		                     txtLikes.setText("");
		                	
		                	
		                }
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }, new Response.ErrorListener() {
 
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
 
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wfId", String.valueOf(wallId));
 
                return params;
            }
 
        };
 
        strReq.setRetryPolicy(new DefaultRetryPolicy(20000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq, REQUEST_TAG);
	}
	
	/**
	 * Per-row cache of child views, stored as the row's tag; fields numbered 2, 3 and 4 belong to
	 * the second to fourth preview comment rows, the unnumbered comment fields to the first.
	 */
	static class ViewHolder {
	    TextView txtNameComment2, txtDateComment2;
	    TextView txtComment2;
	    ImageView imgProfileComment2;
	    
	    TextView txtNameComment3, txtDateComment3;
	    TextView txtComment3;
	    ImageView imgProfileComment3;
	
	    TextView txtNameComment4, txtDateComment4;
	    TextView txtComment4;
	    ImageView imgProfileComment4;

		/**
		 * txtWallId and txtUserId hold the post's ids as text for the click listeners to parse.
		 */
		TextView txtPostBoxMenu, txtLikeWord, txtCommentsWord, txtName,txtLikes,txtComments,txtTitlePost, txtDateTime, txtWallId, txtUserId,txtSteps;
		EmojiconTextView txtMessage;

		/**
		 * txtLike holds the like state as "Like" or "UnLike", written by the like lookups and read
		 * by the like handlers.
		 */
		TextView txtNameComment,txtDateComment, txtLike;
	    EmojiconTextView txtComment;
		ImageView imgVwDelete,imgProfile,imgProfileComment, imgPost, imgVwComments;
	    LinearLayout ll2, llLike,llComment,llComments, llCommentMessage,llCommentMessage2,llCommentMessage3,llCommentMessage4,llEdit;
		
		ProgressBar pgbrProf, pgBrPost, pgBrProfCmnt;
		/**
		 * The frame that is screenshotted when an image post is shared.
		 */
		FrameLayout flayout;
		/**
		 * The share methods set its content and then click it programmatically.
		 */
		ShareButton shareText;
	    
	}
	

}
