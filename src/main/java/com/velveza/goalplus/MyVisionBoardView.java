/*
 * Shows one vision board entry at a time (title, description, affirmation, start date and a
 * picture loaded from phone storage) and lets the user step through a list of entries with buttons
 * or horizontal swipes. The launching intent supplies the first entry's fields, the whole list and
 * a starting position. After that, nextImage and prevImage read entries from that list by
 * _position. The fields visionId, filepath, filename, dateStarted and isSaveOnline always hold the
 * entry on screen, so edit and delete act on it. A static OnResult callback, set through
 * getResult, receives 1 after a delete or when the edit screen reports a nonzero result.
 */
package com.velveza.goalplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SwipeTouch;
import com.velveza.goalplus.Models.MyVisionBoardModel;

import java.util.List;

public class MyVisionBoardView extends AppCompatActivity {
    private static final String TITLE = "TITLE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String AFFIRMATION = "AFFIRMATION";
    private static final String ISSAVEONLINE = "ISSAVEONLINE";
    private static final String VISION_ID = "VISION_ID";
    private static final String DATAVBOARD = "DATAVBOARD";
    private static final String POSITION = "POSITION";
    private static final String FILEPATH = "FILEPATH";
    private static final String FILENAME = "FILENAME";
    private static final String DATESTARTED = "DATESTARTED";
    /**
     * Static, so one callback is shared by every instance and outlives any single screen. It may
     * stay null, and then notifications are skipped.
     */
    public static MyVisionBoardView.OnResult mDialogResult;
    DBHelper db;
    HomeScreen hs;
    ImageView imgVisionBoard;
    TextView txtTitleDisplay, txtDescription, txtAffirmation, txtTitle, txtDate;
    ScrollView scrollViewVisionBoard;
    long isSaveOnline, visionId;
    /**
     * _position indexes arrayListMyVisionBoard. Every caller checks it against 0 and _maxSize - 1
     * before moving, so it stays within the list.
     */
    int _maxSize, _position;
    boolean isGetImage = false;
    private List<MyVisionBoardModel> arrayListMyVisionBoard;
    private String filepath, filename, dateStarted;
    private TextView lblDate;
    /**
     * Indexed by month number minus one, so a stored month of 3 gives months[2], "March".
     */
    private String[] months = { "January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November",
            "December" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vision_board_view);

        // Status bar colour can only be set from Lollipop on. The translucent flag is cleared and
        // the system-bar-backgrounds flag added so that setStatusBarColor takes effect.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        hs = HomeScreen.getInstance();
        db = DBHelper.getInstance(this);

        imgVisionBoard = findViewById(R.id.imgVisionBoard);
        txtTitle = findViewById(R.id.txtTitle);
        txtTitleDisplay = findViewById(R.id.txtTitleDisplay);
        txtDate = findViewById(R.id.txtDate);
        txtDescription = findViewById(R.id.txtDescription);
        txtAffirmation = findViewById(R.id.txtAffirmation);
        lblDate = findViewById(R.id.lblDate);
        scrollViewVisionBoard = findViewById(R.id.scrollViewVisionBoard);

        // With no extras, every field stays unset and _maxSize stays 0. Both navigation guards are
        // then false at position 0, so no swipe or button moves.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            txtTitle.setText(bundle.getString(TITLE));
            txtDescription.setText(bundle.getString(DESCRIPTION));
            String string = bundle.getString(AFFIRMATION);
            // Every double quote is removed before display. The edit screen later receives this
            // stripped text, not the stored value.
            string = string.replace("\"", "");
            txtAffirmation.setText(string);
            isSaveOnline = bundle.getLong(ISSAVEONLINE);
            visionId = bundle.getLong(VISION_ID);
            ScreenShot ss = new ScreenShot();
            Bitmap saved = ss.loadImageFromPhoneStore(bundle.getString(FILEPATH));
            filename = bundle.getString(FILENAME);
            filepath = bundle.getString(FILEPATH);
            dateStarted = bundle.getString(DATESTARTED);
            // Date is stored as month-day-year
            String[] arrDate = dateStarted.split("-");
            // The date needs at least three dash-separated parts and a numeric month from 1 to 12.
            // Otherwise parsing or indexing throws. A month of 3 and a day of 7 become "March 7, "
            // followed by the year part.
            lblDate.setText(months[Integer.parseInt(arrDate[0]) - 1] + " " + arrDate[1] + ", " + arrDate[2]);
            showImage(saved);
            // The list and the starting position come from the same intent, so the position is
            // taken to be a valid index into this list.
            arrayListMyVisionBoard = (List<MyVisionBoardModel>) getIntent().getSerializableExtra(DATAVBOARD);
            _position = bundle.getInt(POSITION);
            _maxSize = arrayListMyVisionBoard.size();
        }

        // The same swipe rules are attached to both the image and the scroll view, so a swipe
        // works on either area. A right swipe goes back, a left swipe goes forward, and vertical
        // swipes do nothing.
        imgVisionBoard.setOnTouchListener(new SwipeTouch(MyVisionBoardView.this) {
            public void onSwipeRight() {
                if (_position > 0) {
                    prevImage();
                }
            }

            public void onSwipeLeft() {
                if (_position < _maxSize - 1) {
                    nextImage();
                }
            }

            public void onSwipeUp() {

            }

            public void onSwipeDown() {

            }

        });

        scrollViewVisionBoard.setOnTouchListener(new SwipeTouch(MyVisionBoardView.this) {
            public void onSwipeRight() {
                if (_position > 0) {
                    prevImage();
                }
            }

            public void onSwipeLeft() {
                if (_position < _maxSize - 1) {
                    nextImage();
                }
            }

            public void onSwipeUp() {

            }

            public void onSwipeDown() {

            }

        });
    }

    /**
     * The shared HomeScreen is told "VB" before this screen closes and a new MainActivity is
     * started.
     */
    public void onClickClose(View view) {
        hs.setWhichScreenshot("VB");
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    public void onClickNext(View view) {
        if (_position < _maxSize - 1) {
            nextImage();
        }
    }

    public void onClickPrev(View view) {
        if (_position > 0) {
            prevImage();
        }
    }

    /**
     * The position is increased before the entry is read, so the caller must already have checked
     * that _position < _maxSize - 1. Every on-screen field and the shared fields are refreshed
     * from the new entry in the same way onCreate fills them from the intent.
     */
    public void nextImage() {
        _position++;
        MyVisionBoardModel data = arrayListMyVisionBoard.get(_position);
        txtTitle.setText(data.getVisionTitle());
        txtDescription.setText(data.getVisionDescription());
        String string = data.getVisionAffirmation();
        string = string.replace("\"", "");
        txtAffirmation.setText(string);
        isSaveOnline = data.getvisionSavedOnline();
        visionId = data.getVisionId();
        ScreenShot ss = new ScreenShot();
        Bitmap saved = ss.loadImageFromPhoneStore(data.getVisionImageFilePath());
        filename = data.getVisionFileName();
        filepath = data.getVisionImageFilePath();
        dateStarted = data.getVisionDate();
        String[] arrDate = dateStarted.split("-");
        lblDate.setText(months[Integer.parseInt(arrDate[0]) - 1] + " " + arrDate[1] + ", " + arrDate[2]);
        showImage(saved);
    }

    /**
     * Mirrors nextImage but moves back one. The caller must already have checked that _position >
     * 0.
     */
    public void prevImage() {
        _position--;
        MyVisionBoardModel data = arrayListMyVisionBoard.get(_position);
        txtTitle.setText(data.getVisionTitle());
        txtDescription.setText(data.getVisionDescription());
        String string = data.getVisionAffirmation();
        string = string.replace("\"", "");
        txtAffirmation.setText(string);
        isSaveOnline = data.getvisionSavedOnline();
        visionId = data.getVisionId();
        ScreenShot ss = new ScreenShot();
        Bitmap saved = ss.loadImageFromPhoneStore(data.getVisionImageFilePath());
        filename = data.getVisionFileName();
        filepath = data.getVisionImageFilePath();
        dateStarted = data.getVisionDate();
        String[] arrDate = dateStarted.split("-");
        lblDate.setText(months[Integer.parseInt(arrDate[0]) - 1] + " " + arrDate[1] + ", " + arrDate[2]);
        showImage(saved);
    }

    /** Shows the entry's picture, or a placeholder and a notice when its file is gone. */
    private void showImage(Bitmap saved) {
        if (saved != null) {
            imgVisionBoard.setImageBitmap(saved);
        } else {
            // A null bitmap means loading failed. The placeholder replaces the previous entry's
            // picture so it is not left showing for this entry.
            imgVisionBoard.setImageResource(R.drawable.image);
            Toast toast = Toast.makeText(this, "Image not found. It might have been moved or deleted", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Passes the values currently on screen, not the stored ones, to the edit screen along with
     * the entry's id, file path, file name and start date. The launch is marked with APP set to
     * "edit".
     */
    public void onClickEdit(View view) {
        AddVisionBoardActivity addVisionBoardActivity = new AddVisionBoardActivity();
        Intent intent = new Intent(MyVisionBoardView.this, addVisionBoardActivity.getClass());
        intent.putExtra(TITLE, txtTitle.getText().toString());
        intent.putExtra(DESCRIPTION, txtDescription.getText().toString());
        intent.putExtra(AFFIRMATION, txtAffirmation.getText().toString());
        intent.putExtra(ISSAVEONLINE, isSaveOnline);
        intent.putExtra(VISION_ID, visionId);
        intent.putExtra(FILEPATH, filepath);
        intent.putExtra(FILENAME, filename);
        intent.putExtra(DATESTARTED, dateStarted);
        intent.putExtra("APP", "edit");
        // This screen is finished before the edit screen starts, so going back from editing does
        // not return here.
        finish();
        startActivity(intent);
        // The callback is registered on the locally created AddVisionBoardActivity instance. A
        // nonzero result is passed on as 1 to this screen's own callback, if one is set.
        addVisionBoardActivity.getResult(new AddVisionBoardActivity.OnResult() {
            @Override
            public void finish(int result) {
                if (result != 0) {
                    if (mDialogResult != null) {
                        mDialogResult.finish(1);
                    }
                }
            }
        });
    }

    /**
     * The entry is deleted only after the user confirms in a warning dialog. Cancelling just
     * closes the dialog.
     */
    public void onClickDelete(View view) {
        new SweetAlertDialog(MyVisionBoardView.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("This cannot be undone!")
                .setCancelText("No")
                .setConfirmText("Yes, Delete it!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Deletes by the visionId of the entry on screen. On success the dialog closes and
                // HomeScreen is told "VB". The callback gets 1 and the screen finishes only when a
                // callback is registered; otherwise the screen stays open.
                if (db.deleteMyVisionBoard(visionId)) {
                    sDialog.cancel();
                    hs.setWhichScreenshot("VB");
                    if (mDialogResult != null) {
                        mDialogResult.finish(1);
                        finish();
                    }
                } else {
                    // When the database reports failure, an error dialog is shown and the entry
                    // stays on screen.
                    new SweetAlertDialog(MyVisionBoardView.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Error!")
                            .setContentText("Cannot delete this time. Please try again!")
                            .show();
                }
            }
        }).show();

    }

    /**
     * Replaces the static callback, so the most recent caller receives every later result.
     */
    public void getResult(final OnResult dialogResult) {
        mDialogResult = dialogResult;
    }

    /**
     * Receives 1 when the displayed entry was deleted, or after an edit that reported a nonzero
     * result.
     */
    public interface OnResult {
        void finish(int result);
    }
}
