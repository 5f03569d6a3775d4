/*
 * Lets the user create or edit a vision board entry: an image picked by camera, gallery or image
 * search goes through a cropper and is shown, then the whole post layout is captured as a
 * screenshot and stored with its title, description and affirmation through DBHelper. The
 * launching intent's "APP" extra decides whether the screen opens a picker at once or fills in an
 * existing entry for editing. Picker results flow through onActivityResult, which sends camera and
 * gallery images to the cropper and marks an image as present only once the crop succeeds. After a
 * successful save or delete, the statically registered OnResult callback receives 1 and the screen
 * closes, and HomeScreen is told to use the "VB" screenshot before leaving.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.ScreenShot;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class AddVisionBoardActivity extends AppCompatActivity
{
    static final String VISIONBOARD= "VisionBoard";
    /**
     * Keys of the intent extras that carry an existing entry into the edit route of onCreate.
     */
    private static final String TITLE = "TITLE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String AFFIRMATION = "AFFIRMATION";
    private static final String ISSAVEONLINE = "ISSAVEONLINE";
    private static final String VISION_ID = "VISION_ID";
    private static final String FILEPATH = "FILEPATH";
    private static final String FILENAME = "FILENAME";
    private static final String DATESTARTED = "DATESTARTED";
    private static final String DATEENDED = "DATEENDED";
    /**
     * Request codes for the camera and for the gallery or image search; onActivityResult checks
     * the cropper's own request code first and treats every other code as a pick to be cropped.
     */
    private static final int REQUEST_CAPTURE = 8;
    private static final int PICK_PHOTO_FOR_AVATAR = 10;

    ImageView imgVisionBoard;
    LinearLayout llPost;
    LinearLayout llDelete;
    TextView txtTitle;
    TextView txtDescription;
    TextView txtAffirmation;
    TextView txtHeader;
    TextView txtEditPhoto;

    /**
     * Edit-mode state copied from the intent extras; visionId picks the row that
     * updateMyVisionBoard and deleteMyVisionBoard work on.
     */
    long isSaveOnline;
    long visionId;
    /**
     * isEdit chooses update over insert in saveMyVisionBoard; isGetImage gates saving and becomes
     * true once a crop succeeds or when an existing entry is opened.
     */
    boolean isEdit=false;
    boolean isGetImage=false;
    private String filepath;
    private String filename;
    private String dateEnded;

    Uri uriImg;

    DBHelper db;
    HomeScreen hs;

    /**
     * Absolute path of the file the camera is asked to write, kept in a field because the capture
     * result is read back from this path rather than from the returned intent.
     */
    private String pictureImagePath="";

    /**
     * Receives 1 after a successful save or delete, just before the screen finishes.
     */
    public interface OnResult {
        void finish(int result);
    }

    /**
     * Static, so the callback registered through getResult is shared by all instances of this
     * activity and outlives any one of them.
     */
    public static OnResult mDialogResult; // the callback

    /**
     * Back button handler: closes this screen and opens MainActivity explicitly with a slide
     * transition, the same steps as onBackPressed.
     */
    public void onClickBack(View view)
    {
        hs.setWhichScreenshot("VB");
        finish();
        Intent i = new Intent(AddVisionBoardActivity.this,MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_to_right,R.anim.slide_to_left);
    }

    /**
     * Asks for confirmation before deleting the row with visionId; the cancel button only closes
     * the dialog.
     */
    public void onClickDelete(View view)
    {
        SweetAlertDialog pDialog = new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Are you sure?")
                .setContentText("This cannot be undone!")
                .setCancelText("No")
                .setConfirmText("Yes, Delete it!")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // On success the dialog closes, but the callback runs and the screen
                        // finishes only when a callback has been registered; otherwise the user
                        // stays on this screen.
                        if(db.deleteMyVisionBoard(visionId))
                        {
                            sDialog.cancel();
                            hs.setWhichScreenshot("VB");
                            if (mDialogResult != null) {
                                mDialogResult.finish(1);
                                finish();
                            }
                        }
                        else
                        {
                            new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Error!")
                                    .setContentText("Cannot delete this time. Please try again!")
                                    .show();
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vision_board);

        db =  DBHelper.getInstance(AddVisionBoardActivity.this);
        hs = HomeScreen.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.status_bar_color));
        }

        llPost =  findViewById(R.id.llPost);
        llDelete = findViewById(R.id.llDelete);
        imgVisionBoard = findViewById(R.id.imgVisionBoard);
        txtTitle =  findViewById(R.id.txtTitle);
        txtHeader = findViewById(R.id.txtHeader);
        txtDescription =  findViewById(R.id.txtDescription);
        txtAffirmation =  findViewById(R.id.txtAffirmation);
        txtEditPhoto = findViewById(R.id.txtEditPhoto);

        // The "APP" extra picks the route: camera, gallery and search open a picker at once for a
        // new entry, and any other value opens an existing entry for editing from the remaining
        // extras.
        Bundle extra = getIntent().getExtras();
        if(extra!=null)
        {
            String camera=extra.getString("APP");
            switch (camera)
            {
                case "camera":
                    llDelete.setVisibility(View.GONE);

                    try
                    {
                        // An IOException here is only logged, leaving the screen open with no
                        // image chosen, so saving is refused until one is picked.
                        openBackCamera();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    break;
                case "gallery":
                    llDelete.setVisibility(View.GONE);
                    Intent openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    openGalleryIntent.setType("image/*");
                    startActivityForResult(openGalleryIntent, PICK_PHOTO_FOR_AVATAR);

                    break;
                case "search":
                    llDelete.setVisibility(View.GONE);
                    // The picture chosen in the image search comes back as the gallery's does.
                    startActivityForResult(new Intent(this, GoogleSearch.class), PICK_PHOTO_FOR_AVATAR);
                    break;
                default:

                    // An existing entry already has an image, so saving is allowed without picking
                    // a new one.
                    isEdit = true;
                    isGetImage= true;

                    txtTitle.setText(extra.getString(TITLE));
                    txtDescription.setText(extra.getString(DESCRIPTION));
                    // Double quote characters are stripped from the stored affirmation before it
                    // is shown, for example "Be bold" becomes Be bold.
                    String aff = extra.getString(AFFIRMATION).replace("\"","");
                    txtAffirmation.setText(aff);
                    isSaveOnline = extra.getLong(ISSAVEONLINE);
                    visionId = extra.getLong(VISION_ID);

                    ScreenShot ss = new ScreenShot();
                    // The saved image is loaded from the stored file path; when it cannot be
                    // loaded a placeholder drawable is shown instead, and isGetImage still stays
                    // true.
                    Bitmap ImageBitmap = ss.loadImageFromPhoneStore(extra.getString(FILEPATH));
                    filename = extra.getString(FILENAME);
                    filepath = extra.getString(FILEPATH);
                    dateEnded = extra.getString(DATEENDED);

                    if (ImageBitmap != null)
                    {
                        imgVisionBoard.setImageBitmap(ImageBitmap);
                    }
                    else
                    {
                        imgVisionBoard.setImageResource(R.drawable.image);
                    }

                    // Each route of the switch hides the delete row.
                    llDelete.setVisibility(View.GONE);
                    txtHeader.setText("Edit Vision Board");
                    break;
            }
        }

        // Tapping the image offers camera or gallery again; either choice goes through
        // onActivityResult and the cropper just like the first pick.
        imgVisionBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _imgView) {

                AlertDialog.Builder alert = new AlertDialog.Builder(AddVisionBoardActivity.this);
                alert.setTitle("Edit Vision Board");
                alert.setMessage("Select source of image...");

                alert.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try
                        {
                            openBackCamera();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openGalleryIntent.setType("image/*");
                        startActivityForResult(openGalleryIntent, PICK_PHOTO_FOR_AVATAR);
                        dialog.dismiss();

                    }
                });

                alert.create().show();
            }
        });

        imgVisionBoard.setVisibility(View.VISIBLE);
    }

    /**
     * Validates, then saves the entry as a screenshot of the post layout rather than as the raw
     * picked image: the title must be non-empty and an image must have been cropped or loaded.
     */
    public void onClickSave(View view)
    {
        if(txtTitle.getText().toString().isEmpty())
        {
            new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Title is required!")
                                .show();
            txtTitle.requestFocus();
            return;
        }

        if(!isGetImage)
        {
            new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Warning!")
                                .setContentText("Image is Required!")
                                .show();
            return;
        }

        // Queued on the view's message queue so the capture runs after this click has been
        // handled, on the UI thread where saveMyVisionBoard can also show dialogs and finish the
        // activity.
        llPost.post(new Runnable ()
        {
            @Override
            public void run()
            {
                final ScreenShot ss = new ScreenShot(llPost, getApplicationContext());
                Bitmap b = ss.takeScrenshot();
                File largePrinted1 = null;
                // If the screenshot is null, nothing is saved and no message is shown.
                if (b != null)
                {
                    try
                    {
                        String fileLocationPath ="";
                        String keyUserName ="username";
                        String prevUserName = SharedPreferencesGPlus
                                .with(getApplicationContext())
                                .getString(keyUserName, "");
                        String currentTimeStamp = (System.currentTimeMillis() / 1000) + "";
                        String fileName = prevUserName.split("@",2)[0] + currentTimeStamp;
                        // ScreenShot writes the image under that name; the model stores only the
                        // path relative to external storage, not the absolute one.
                        ss.saveImageFile(b, "SNAPSHOT", fileName + ".jpg");
                        File folder = Environment.getExternalStorageDirectory();
                        String folderlocation = SharedPreferencesGPlus
                                            .with(getApplicationContext())
                                            .getString("folder", "DCIM");
                        String path = "";

                        // The "folder" preference picks between the DCIM/goalplus folder, which is
                        // the default, and the app's Android/data folder; any value other than
                        // DCIM, compared ignoring case, selects the latter.
                        if (folderlocation.equalsIgnoreCase("DCIM"))
                        {
                            path = folder.getAbsolutePath() + "/DCIM/goalplus/myvisionboard.jpg";
                            fileLocationPath = "/DCIM/goalplus/"+fileName + ".jpg";
                        }
                        else
                        {
                            path = folder.getAbsolutePath()+"/Android/data/com.velveza.goalplus/myvisionboard.jpg";
                            fileLocationPath = "/Android/data/com.velveza.goalplus/"+fileName + ".jpg";
                        }

                        largePrinted1 = new File(path);

                        try
                        {
                            String[] sepUserName = prevUserName.split("@",2);
                            String[] sepTLDName = sepUserName[1].split("\\.");

                            prevUserName = sepUserName[0] + sepTLDName[0];
                        }
                        catch (Exception e)
                        {

                        }

                        // Any exception from the steps above, including one from the save, is
                        // caught below and reported as a failed save.
                        saveMyVisionBoard(prevUserName, largePrinted1, txtTitle.getText().toString(),
                                                                                txtDescription.getText().toString(),
                                                                                txtAffirmation.getText().toString(),
                                                                                fileLocationPath, fileName);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Error!")
                                .setContentText("Cannot save this time. Please try again!")
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Starts the system camera and asks it to write a full-size JPEG, named from the current local
     * time as yyyyMMdd_HHmmss, into the public Pictures folder.
     */
    private void openBackCamera() throws IOException {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = timeStampFormat.format(new Date());
        String imageFileName = timestamp + ".jpg";

        pictureImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/"+imageFileName;
        File pictureFile = new File(pictureImagePath);
        Uri outputFileUri = Uri.fromFile(pictureFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // Nougat and above need a content URI from the FileProvider
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            outputFileUri = FileProvider.getUriForFile (getApplicationContext(), "com.velveza.goalplus.provider", pictureFile);
        } else{
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent, REQUEST_CAPTURE);
    }

    /**
     * Builds the model from the form and the screenshot's relative path and name, dated today as
     * MM-dd-yyyy, then updates the row with visionId in edit mode or inserts a new one.
     */
    private void saveMyVisionBoard(String userName, File b, String vtitle, String vdescription, String vaffirmation, String filepath, String filename)
    {
        MyVisionBoardModel model = new MyVisionBoardModel();
        model.setVisionTitle(vtitle);
        model.setVisionDescription(vdescription);
        model.setVisionAffirmation(vaffirmation);
        model.setVisionImageFilePath(filepath);
        model.setVisionImageFileName(filename);
        model.setVisionDate(new DateTime().toString("MM-dd-yyyy"));


        if(!isEdit)
        {
            // New entries start at order 0 and as not saved online; edits leave these fields unset
            // on the model.
            model.setVisionOrder(0L);
            model.setvisionSavedOnline(0L);
        }

        if(isEdit)
        {
            model.setVisionId(visionId);
            // As with delete, the screen finishes only when a callback is registered; a failed
            // update, or an insert that returns 0, shows an error dialog instead.
            if(db.updateMyVisionBoard(model))
            {
                hs.setWhichScreenshot("VB");
                if (mDialogResult != null) {
                    mDialogResult.finish(1);
                    finish();
                }
            }else
            {
                new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Error!")
                        .setContentText("Cannot save this time. Please try again!")
                        .show();
            }
        }
        else if(db.saveMyVisionBoard(model)!=0) //save
        {
            hs.setWhichScreenshot("VB");
            if (mDialogResult != null)
            {
                mDialogResult.finish(1);
                finish();
            }
        }
        else
        {
            new SweetAlertDialog(AddVisionBoardActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Error!")
                    .setContentText("Cannot save this time. Please try again!")
                    .show();
        }
    }

    /**
     * Works in two stages: camera, gallery and search results are sent to the cropper, and the
     * cropper's own result sets the image; a cancelled pick or crop changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK)
            {
                imgVisionBoard.setVisibility(View.VISIBLE);
                Uri resultUri = result.getUri();
                // Picasso loads the cropped file asynchronously, and isGetImage is set at once, so
                // saving is allowed even before the image appears.
                Picasso.with(this).load(resultUri).into(imgVisionBoard);
                isGetImage = true;
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(this, result.getError().toString(), Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            if(resultCode == Activity.RESULT_OK)
            {
                if(requestCode == REQUEST_CAPTURE)
                {
                    File imgFile = new File(pictureImagePath);
                    // The camera wrote the photo to pictureImagePath; it is decoded and inserted
                    // into the media store so the cropper gets a Uri it can read, and nothing
                    // happens if the file is missing.
                    if(imgFile.exists()){
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        CropImage.activity(getImageUri(getApplicationContext(),myBitmap))
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .setCropShape(CropImageView.CropShape.RECTANGLE)
                                .start(this);
                    }
                }
                else
                {

                    // Gallery and image-search results both carry the picked image as the intent's
                    // data Uri.
                    Uri imageUri = data.getData();
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .start(this);
                }


            }
        }
    }

    /**
     * Inserts the bitmap into the device's media store with the title "Title" and returns a Uri
     * parsed from the path string that insertImage returns; each successful call adds a new image
     * to the user's gallery.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 0, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Overrides the default back handling without calling super and returns to a fresh
     * MainActivity, just like onClickBack.
     */
    @Override
    public void onBackPressed() {
        hs.setWhichScreenshot("VB");
        finish();
        Intent i = new Intent(AddVisionBoardActivity.this,MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_to_right,R.anim.slide_to_left);
    }

    /**
     * Stores the callback in the static field, replacing any earlier one.
     */
    public void getResult(OnResult mDialogResult)
    {
        //registers the given callback
        AddVisionBoardActivity.mDialogResult = mDialogResult;
    }
}
