/*
 * Captures a View into a bitmap, saves and reloads such bitmaps as fixed-name files on external
 * storage, and writes one PNG to app-private storage. Both saveImageFile overloads first pick a
 * folder: DCIM/goalplus if it exists or can be created, otherwise
 * Android/data/com.velveza.goalplus. They record that choice under the preference key "folder" as
 * DCIM or DATA. The fixed-name loaders read the same key, defaulting to DCIM, to rebuild the path,
 * so a load finds a file only after a save has written that name into the folder the key names.
 * Preference access needs the context set by a View constructor.
 */
package com.velveza.goalplus.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot
{
    /**
     * Source for takeScrenshot. After the no-argument constructor it is null, so takeScrenshot
     * fails inside its try and returns null.
     */
    private View view;
    Activity activity;
    /**
     * Used to reach SharedPreferencesGPlus, to show the toast and to call getDir. Every method
     * that reads or writes the folder key needs it non-null.
     */
    Context context;
    /**
     * Absolute path of the directory, not the file, where saveToInternalStorage put
     * screenshot.png. It stays null until that method runs.
     */
    public String path;

    /**
     * Leaves every field null. Of the public methods, only loadImageFromPhoneStore and
     * loadImageFromPhoneStoreUri do their job on an instance built this way.
     */
    public ScreenShot()
    {

    }

    /**
     * The activity field is set only when context is an Activity. saveToInternalStorage uses
     * the context, so it works with either View constructor.
     */
    public ScreenShot(View view, Context context)
    {
        this.view = view;
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Stores the activity as both context and activity, which matches the other View constructor
     * when that one is given an Activity.
     */
    public ScreenShot(View view, Activity act)
    {
        this.view = view;
        this.context = act;
        this.activity = act;
    }

    /**
     * Renders the view's current drawing into a new bitmap the size of its last measure pass. An
     * unmeasured view reports 0 by 0, createBitmap rejects that size with an exception, and the
     * catch turns it into a null return, so callers must check for null.
     */
    public Bitmap takeScrenshot()
    {
        Bitmap bitmap = null;

        try
        {
            // ARGB_8888 takes four bytes per pixel, so a 1080 by 1920 view needs 1080 × 1920 × 4 =
            // 8,294,400 bytes.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // draw paints the view and its children onto the canvas, which writes straight into
            // bitmap; nothing changes on screen.
            view.draw(canvas);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Encodes bmp into a fixed-name file chosen by which, in the folder picked below. METER,
     * WEEKLY, METER1, MPMeter, PROFPIC, SNAPSHOT and CSFB are matched case-sensitively, and any
     * other string writes weeklygoal_wg.png. Write errors are printed and swallowed, so the caller
     * gets no sign of a missing file.
     */
    public void saveImageFile(Bitmap bmp,String which)
    {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/goalplus");
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.velveza.goalplus");

        boolean success;

        // Prefer DCIM/goalplus, fall back to the app's data folder on external storage
        if (!file.exists())
        {
            // File.mkdir creates only the last path element, so this succeeds only when the DCIM
            // folder already exists and can be written to.
            success = file.mkdir();

            if(success)
            {
                // Records DCIM so the loaders, which rebuild paths from this key, look in the same
                // folder.
                SharedPreferencesGPlus.with(context).edit().putString("folder","DCIM").apply();
            }
            else
            {
                // Reached only when DCIM/goalplus could not be created. The app data folder is
                // tried next, under the same one-level mkdir rule.
                if(!file1.exists())
                {
                    success = file1.mkdir();

                    if(success)
                    {
                        SharedPreferencesGPlus.with(context).edit().putString("folder","DATA").apply();
                    }
                    else
                    {
                        success = false;
                    }
                }
                else
                {
                    // The data folder already exists, so it is used as is and DATA is recorded.
                    success = true;
                    SharedPreferencesGPlus.with(context).edit().putString("folder","DATA").apply();
                }
            }
        }
        else
        {
            // An existing DCIM/goalplus always wins. Writing DCIM here also replaces a DATA value
            // left by an earlier call in which the folder could not be made.
            success = true;
            SharedPreferencesGPlus.with(context).edit().putString("folder","DCIM").apply();
        }

        // The switch goes by the stored key, not by which mkdir succeeded.
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");

        // success is false only when DCIM/goalplus is missing and cannot be made and the data
        // folder is also missing and cannot be made. In that case nothing is written and a toast
        // appears instead.
        if(success)
        {
            File imageFile;
            File f = Environment.getExternalStorageDirectory();

            // The string switch matches exactly and case-sensitively. DATA, or any other value,
            // takes default.
            switch (switchString)
            {

                case "DCIM":

                    // Each name maps to one file, so a later save with the same which overwrites
                    // the earlier image.
                    if(which.toString().equals("METER"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/dailygoal.png");
                    }
                    else if(which.toString().equals("WEEKLY"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/weeklygoal.png");
                    }
                    else if(which.toString().equals("METER1"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/dailygoal_dg.png");
                    }
                    else if(which.toString().equals("MPMeter"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png");
                    }
                    else if(which.toString().equals("PROFPIC"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/temp.png");
                    }
                    else if (which.toString().equals("SNAPSHOT"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/snapshot.jpg");
                    }
                    else if (which.toString().equals("CSFB"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/csfb.jpg");
                    }
                    else
                    {
                        // Fallback for every unlisted which; loadMeterImageFromStorageWeeklyShare
                        // reads this name.
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/weeklygoal_wg.png");
                    }

                    try
                    {
                        // createNewFile leaves an existing file in place and returns false. The
                        // FileOutputStream below then truncates it, so old content never survives
                        // a successful write.
                        imageFile.createNewFile();
                        try (FileOutputStream ostream = new FileOutputStream(imageFile))
                        {
                            // The bytes are always JPEG at quality 100, even under .png names.
                            // try-with-resources closes the stream whether or not compress throws.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure, including a refused permission, ends here after printing,
                        // and the method returns normally.
                        e.printStackTrace();
                    }
                    break;
                // Used for DATA, the only other value this class stores: the same names as above,
                // but under Android/data/com.velveza.goalplus.
                default:

                    if(which.toString().equals("METER"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal.png");
                    }
                    else if (which.toString().equals("WEEKLY"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal.png");
                    }
                    else if (which.toString().equals("METER1"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal_dg.png");
                    }
                    else if (which.toString().equals("MPMeter"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/monthly_dg.png");
                    }
                    else if (which.toString().equals("PROFPIC"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/temp.png");
                    }
                    else if (which.toString().equals("SNAPSHOT"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/snapshot.jpg");
                    }
                    else if (which.toString().equals("CSFB"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/csfb.jpg");
                    }
                    else
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal_wg.png");
                    }

                    try
                    {
                        imageFile.createNewFile();
                        try (FileOutputStream ostream = new FileOutputStream(imageFile))
                        {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
            }

        }
        else
        {
            // Centered and shown for the long duration. The method is void, so the caller learns
            // of the failure only through this toast.
            Toast myToast = Toast.makeText(context, "GoalPlus Folder doesn't exists, Please contact the developer", Toast.LENGTH_LONG);
            myToast.setGravity(Gravity.CENTER, 0, 0);
            myToast.show();
        }
    }

    /**
     * Same folder choice and naming as the two-argument version, with two differences: SNAPSHOT
     * also writes a second copy named by cv_id beside snapshot.jpg, and CSFB has no case here, so
     * it falls to weeklygoal_wg.png. cv_id is used verbatim as the file name. For example, cv_id
     * "7.jpg" in the DCIM folder gives DCIM/goalplus/7.jpg.
     */
    public void saveImageFile(Bitmap bmp,String which,String cv_id)
    {
        // Stays null unless which is SNAPSHOT, and that is how the write step knows whether to
        // make the extra copy.
        File imageFile2 = null;

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/goalplus");
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.velveza.goalplus");

        boolean success;

        // Prefer DCIM/goalplus, fall back to the app's data folder on external storage
        if (!file.exists())
        {
            success = file.mkdir();

            if(success)
            {
                SharedPreferencesGPlus.with(context).edit().putString("folder","DCIM").apply();
            }
            else
            {
                if(!file1.exists())
                {
                    success = file1.mkdir();

                    if(success)
                    {
                        SharedPreferencesGPlus.with(context).edit().putString("folder","DATA").apply();
                    }
                    else
                    {
                        success = false;
                    }
                }
                else
                {
                    success = true;
                    SharedPreferencesGPlus.with(context).edit().putString("folder","DATA").apply();
                }
            }
        }
        else
        {
            success = true;
            SharedPreferencesGPlus.with(context).edit().putString("folder","DCIM").apply();
        }

        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");

        if(success)
        {
            File imageFile;
            File f = Environment.getExternalStorageDirectory();

            switch (switchString)
            {

                case "DCIM":

                    if(which.toString().equals("METER"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/dailygoal.png");
                    }
                    else if(which.toString().equals("WEEKLY"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/weeklygoal.png");
                    }
                    else if(which.toString().equals("METER1"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/dailygoal_dg.png");
                    }
                    else if(which.toString().equals("MPMeter"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png");
                    }
                    else if(which.toString().equals("PROFPIC"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/temp.png");
                    }
                    else if (which.toString().equals("SNAPSHOT"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/snapshot.jpg");
                        imageFile2 = new File(f.getAbsolutePath() + "/DCIM/goalplus/"+cv_id);
                    }
                    else
                    {
                        imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/weeklygoal_wg.png");
                    }

                    try
                    {
                        imageFile.createNewFile();
                        try (FileOutputStream ostream = new FileOutputStream(imageFile))
                        {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

                            // The copy is written only after the first compress returns, inside
                            // the same try. If writing snapshot.jpg throws, the cv_id copy is
                            // never attempted.
                            if(imageFile2 != null)
                            {
                                imageFile2.createNewFile();
                                try (FileOutputStream ostream2 = new FileOutputStream(imageFile2))
                                {
                                    // The bitmap is encoded a second time rather than the first
                                    // file's bytes being copied.
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream2);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                default:

                    if(which.toString().equals("METER"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal.png");
                    }
                    else if (which.toString().equals("WEEKLY"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal.png");
                    }
                    else if (which.toString().equals("METER1"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal_dg.png");
                    }
                    else if (which.toString().equals("MPMeter"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/monthly_dg.png");
                    }
                    else if (which.toString().equals("PROFPIC"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/temp.png");
                    }
                    else if (which.toString().equals("SNAPSHOT"))
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/snapshot.jpg");
                        imageFile2 = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/"+cv_id);
                    }
                    else
                    {
                        imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal_wg.png");
                    }

                    try
                    {
                        imageFile.createNewFile();
                        try (FileOutputStream ostream = new FileOutputStream(imageFile))
                        {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

                            if(imageFile2 != null)
                            {
                                imageFile2.createNewFile();
                                try (FileOutputStream ostream2 = new FileOutputStream(imageFile2))
                                {
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, ostream2);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
            }

        }
        else
        {
            Toast myToast = Toast.makeText(context, "GoalPlus Folder doesn't exists, Please contact the developer", Toast.LENGTH_LONG);
            myToast.setGravity(Gravity.CENTER, 0, 0);
            myToast.show();
        }
    }

    /**
     * Writes bitmapImage as a PNG named screenshot.png in a private app directory, so each call
     * replaces the previous file. Errors while opening or encoding are printed and swallowed, but
     * an IOException from closing the stream reaches the caller.
     */
    public void saveToInternalStorage(Bitmap bitmapImage) throws IOException
    {
        // Needs a non-null context, which both View constructors set.
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory when it is absent, and MODE_PRIVATE keeps it for this app
        // alone.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File myPath = new File(directory, "screenshot.png");

        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(myPath);
            // PNG is lossless, so the quality argument 100 has no effect here.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // fos is null when the FileOutputStream constructor itself failed, leaving nothing to
            // close.
            if (fos != null)
            {
                fos.close();
            }
        }
        // Set even when the write above failed, because that failure is caught. It names the
        // directory, so the image lives at path plus "/screenshot.png".
        this.path = directory.getAbsolutePath();
    }

    /**
     * Reads back dailygoal.png, the METER file, from the folder the stored key names. The key
     * defaults to DCIM, and any other value, in any letter case, means the data folder. Returns
     * null when the file is missing, because FileNotFoundException is caught, or when decodeStream
     * cannot decode it.
     */
    public Bitmap loadMeterImageFromStorage()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/dailygoal.png");
                // A missing file throws here, which skips decoding and leaves b null.
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Same lookup as loadMeterImageFromStorage, but for dailygoal_dg.png, the METER1 file.
     */
    public Bitmap loadMeterImageFromStorageShare()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/dailygoal_dg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/dailygoal_dg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Reads snapshot.jpg from the preferred folder. Returns null when that file is absent.
     */
    public Bitmap loadSnapshot()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            // snapshot.jpg comes from the SNAPSHOT case of either saveImageFile overload. A file
            // that exists but cannot be decoded also gives null.
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/snapshot.jpg");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/snapshot.jpg");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Reads weeklygoal.png, the WEEKLY file, with the same folder lookup; it returns null for a
     * missing or undecodable file.
     */
    public Bitmap loadMeterImageFromStorageWeekly()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/weeklygoal.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * cover_pic is appended as is to the external storage root, so it must start with a slash;
     * "/DCIM/goalplus/7.jpg" becomes root plus that path. Unlike the fixed-name loaders, this one
     * ignores the folder key and needs no context. It catches every Exception, so a missing or
     * unreadable file gives null.
     */
    public Bitmap loadImageFromPhoneStore(String cover_pic)
    {
        Bitmap b = null;
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            imageFile = new File(f.getAbsolutePath() + cover_pic);
            FileInputStream fis = new FileInputStream(imageFile);
            b = decodeAndClose(fis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Builds the File for the same path rule as loadImageFromPhoneStore without opening it. The
     * result can point to a file that does not exist, so callers must check exists() themselves.
     */
    public File loadImageFromPhoneStoreUri(String cover_pic)
    {
        File f = Environment.getExternalStorageDirectory();

        try
        {
            return new File(f.getAbsolutePath() + cover_pic);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads weeklygoal_wg.png, the file written for any which outside the named cases.
     */
    public Bitmap loadMeterImageFromStorageWeeklyShare()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/weeklygoal_wg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/weeklygoal_wg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Reads monthly_dg.png, the MPMeter file.
     */
    public Bitmap loadMeterImageFromStorageMonthlyShare()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/monthly_dg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Reads the same monthly_dg.png file, through the same lookup, as
     * loadMeterImageFromStorageMonthlyShare.
     */
    public Bitmap loadMeterImageFromStorageMonthly()
    {
        Bitmap b = null;
        String switchString = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
        File f = Environment.getExternalStorageDirectory();
        File imageFile;

        try
        {
            if(switchString.equalsIgnoreCase("DCIM"))
            {
                imageFile = new File(f.getAbsolutePath() + "/DCIM/goalplus/monthly_dg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
            else
            {
                imageFile = new File(f.getAbsolutePath() + "/Android/data/com.velveza.goalplus/monthly_dg.png");
                FileInputStream fis = new FileInputStream(imageFile);
                b = decodeAndClose(fis);
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Decodes the whole stream and closes it in finally, so each loader releases its file handle
     * even when decoding throws. decodeStream returns null for data it cannot decode. A failure to
     * close is only printed and does not replace the decoded result.
     */
    private static Bitmap decodeAndClose(FileInputStream fis)
    {
        try
        {
            return BitmapFactory.decodeStream(fis);
        }
        finally
        {
            try
            {
                fis.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
