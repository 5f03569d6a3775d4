/*
 * Hosts a community screen whose header icons swap content fragments in and out of a single frame.
 * onCreate binds the views, creates one instance of each of the four fragments and then attaches
 * click listeners, so every later tap reuses the same fragment object. A separate public handler
 * opens the CreatePost screen.
 */
package com.velveza.goalplus.CommunityActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityActivity extends AppCompatActivity {

    ImageView imgCamera, imgPost, imgFriendRequest, imgNotification, imgMessage,imgMenu;
    TextView txtName;
    CircleImageView imgProfile;
    FragmentPost fragmentPost;
    FragmentNotifications fragmentNotifications;
    FragmentMessage fragmentMessage;
    FragmentFriendRequest fragmentFriendRequest;
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);

        imgPost = (ImageView) findViewById(R.id.imgVwPost);
        imgNotification = (ImageView) findViewById(R.id.imgNotification);
        imgMessage = (ImageView) findViewById(R.id.imgMessage);
        imgFriendRequest = (ImageView) findViewById(R.id.imgFriendRequest);
        imgMenu = (ImageView) findViewById(R.id.imgMenu);
        imgProfile = (CircleImageView) findViewById(R.id.imgProfile);
        imgCamera = (ImageView) findViewById(R.id.imgCamera);
        container = (FrameLayout) findViewById(R.id.frmContainer);
        txtName = (TextView) findViewById(R.id.txtName);

        container = (FrameLayout) findViewById(R.id.container);

        // Built once here and kept in fields, so returning to a tab puts the same fragment
        // instance back rather than a new one.
        fragmentNotifications = new FragmentNotifications();
        fragmentPost = new FragmentPost();
        fragmentMessage = new FragmentMessage();
        fragmentFriendRequest = new FragmentFriendRequest();

        // Must come after the view lookups and fragment creation, since the listeners use both
        // sets of fields.
        initializeButtonClick();

    }



    /**
     * Only the post, notification, message and friend-request icons get listeners here; camera,
     * menu and profile are left alone.
     */
    private void initializeButtonClick(){
        imgPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragment(fragmentPost);
            }
        });

        imgNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(fragmentNotifications);
            }
        });

        imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(fragmentMessage);
            }
        });

        imgFriendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragment(fragmentFriendRequest);
            }
        });
    }

    private void getFragment(Fragment someFragment){

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever fragment the frame holds; with no back-stack entry, Back leaves
        // the activity instead of returning to the previous fragment.
        transaction.replace(R.id.frmContainer, someFragment);
        // commit is applied later on the main thread, and throws IllegalStateException if called
        // after the activity has saved its state.
        transaction.commit();
    }


    /**
     * Takes a View to match the signature Android expects for a layout onClick handler; it opens
     * CreatePost with no extras.
     */
    public void onClickMessage(View view){
        Intent intent = new Intent(this, CreatePost.class);
        startActivity(intent);
    }

}
