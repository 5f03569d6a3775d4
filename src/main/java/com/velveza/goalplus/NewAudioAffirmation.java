/*
 * Records a voice affirmation from the microphone into a timestamp-named 3GP file, lets the user
 * play it back, then asks for a name and renames the file with a numeric prefix. onCreate first
 * picks the storage folder and builds audioFilePath through saveAudioFile, then wires the record,
 * stop and play buttons, which share the isRecord and isPlay flags and the static recorder and
 * player. A successful stop of a recording opens the rename dialog: saving there calls
 * countAudioFile for the prefix, and cancelling deletes the timestamp file. The folder choice is
 * stored in shared preferences under "folder", so every later path build resolves to the same
 * directory.
 */
package com.velveza.goalplus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class NewAudioAffirmation extends AppCompatActivity {

    private TextView timerValue;
    /**
     * Uptime base taken when a recording starts; the timer runnable subtracts it from the current
     * uptime.
     */
    private long startTime = 0L;
    /**
     * Built while the activity is constructed, so it is bound to the main thread's looper and
     * updateTimerThread may touch timerValue directly.
     */
    private Handler customHandler = new Handler();

    long timeInMilliseconds = 0L;
    /**
     * Added to the elapsed time in the timer; the stop handler sets it to 0, so every recording's
     * display starts from zero.
     */
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    /**
     * isRecord and isPlay are what the click handlers and onDestroy consult to decide whether the
     * recorder or player is live.
     */
    boolean isRecord = false;
    boolean isPlay = false;
    boolean isPaused = false;

    /**
     * Static, so the recorder and player are shared by every instance of this activity; onDestroy
     * releases them only when its own flags mark them active.
     */
    private static MediaRecorder mediaRecorder ;
    private static MediaPlayer mediaPlayer;
    /**
     * Set by saveAudioFile and used as the output of the recorder and the source of the player.
     */
    static String audioFilePath;
    ImageView imgRecord, imgPause, imgPlay, imgStop;
    TextView txtStatus;
    LinearLayout btnStop, btnRecord, btnPlay;
    Context context;
    /**
     * fileName is the timestamp plus ".3gp" and is the name renameFile, the Cancel handler and
     * countAudioFile look for; fileNameTemp is the same timestamp without the extension.
     */
    String fileName, fileNameTemp;
    HomeScreen hs;

    /**
     * Static, so a callback registered through getResult on one instance is seen by any instance;
     * it is called with 1 only after a rename succeeds.
     */
    public static OnResult mDialogResult;
    public void getResult(OnResult res) {mDialogResult = res;}

    public interface OnResult {
        void finish(int result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_audio_affirmation);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        //Request User to allow access to microphone if Marshmallow and above
        checkPermission();
        // saveAudioFile reads context for preferences and its Toast, so this assignment must stay
        // before that call.
        context = this;

        hs = HomeScreen.getInstance();

        // Runs once per creation, so every recording made during one visit to this screen writes
        // to the same timestamp path.
        saveAudioFile();
        //Init
        imgRecord = findViewById(R.id.imgRecord);
        imgPause = findViewById(R.id.imgPause);
        imgPlay = findViewById(R.id.imgPlay);
        imgStop = findViewById(R.id.imgStop);
        txtStatus = findViewById(R.id.txtStatus);
        timerValue = findViewById(R.id.timerValue);
        btnRecord = findViewById(R.id.btnRecord);
        imgRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button swap happens before the guard below, so the stop button appears even
                // when a recording or playback is already running.
                btnStop.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.GONE);
                // While recording or playing, a tap changes only the button visibility and starts
                // nothing.
                if (isRecord || isPlay) {

                } else {
                    try {
                        mediaRecorder = new MediaRecorder();
                        timerValue.setText("00:00:00");
                        // MediaRecorder needs this order: source, then output format, then output
                        // file and encoder, then prepare, then start.
                        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        mediaRecorder.setOutputFile(audioFilePath);
                        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        mediaRecorder.prepare();
                        startTime = 0L;
                        startTime = SystemClock.uptimeMillis();
                        // A delay of 0 shows the first timer value at once; the runnable then
                        // reposts itself.
                        customHandler.postDelayed(updateTimerThread, 0);
                        isRecord = true;
                        txtStatus.setText("Recording.....");
                        imgPlay.setVisibility(View.GONE);
                        imgStop.setVisibility(View.VISIBLE);
                        // start comes last, so a failure here still reaches the catch, which
                        // undoes the timer and the flag set just above.
                        mediaRecorder.start();
                    } catch (Exception e) {
                        // Any setup or start failure re-requests the microphone permission. The
                        // exception is printed and the recording state is reset.
                        checkPermission();
                        e.printStackTrace();
                        customHandler.removeCallbacks(updateTimerThread);
                        isRecord = false;
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                        txtStatus.setText("Recording failed");
                    }
                }
            }
        });
        btnStop = findViewById(R.id.btnStop);
        imgStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnStop.setVisibility(View.GONE);
                btnRecord.setVisibility(View.VISIBLE);
                // A stop tap ends playback first; the recording branch below runs only when
                // isRecord is still set.
                if (isPlay)
                {
                    txtStatus.setText("Audio is stop");
                    // The player is released but the reference is kept; isPlay being false is what
                    // keeps this handler and onDestroy from using it again.
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    isPlay = false;
                }
                if (isRecord) {
                    try {
                        // Clears the offset so the next recording's timer counts from zero.
                        timeSwapBuff = 0L;
                        customHandler.removeCallbacks(updateTimerThread);
                        isRecord = false;
                        imgPlay.setVisibility(View.VISIBLE);
                        // MediaRecorder.stop throws when no valid audio was captured. That is
                        // caught, the recorder is released, and the rename dialog is not opened.
                        mediaRecorder.stop();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        txtStatus.setText("Recording is completed");
                        isPlay = false;
                    } catch (Exception e)
                    {
                        if (mediaRecorder != null) {
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                        txtStatus.setText("Recording failed");
                        return;


                    }
                    // Reached only when stop and release succeeded; the catch above returns before
                    // this line.
                    renameFile();
                }

            }
        });

        btnPlay = findViewById(R.id.btnPlay);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After playback starts, a stop tap only ends playback and never stops the
                // recorder or opens the rename dialog.
                isRecord = false;
                // A tap while audio is already playing is ignored.
                if (!isPlay) {
                    mediaPlayer = new MediaPlayer();
                    // On natural completion isPlay goes false, so play can start again and the
                    // stop handler and onDestroy skip the released player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            txtStatus.setText("Audio is complete");
                            isPlay = false;
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    });

                    try {
                        mediaPlayer.setDataSource(audioFilePath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        isPlay = true;
                        txtStatus.setText("Audio is playing....");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true on API levels below 23 or when RECORD_AUDIO is granted; otherwise it starts the
     * system request and returns false. The request is answered asynchronously, so a recording
     * tried right after can still fail and land in the catch. Callers here ignore the return
     * value.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                // Request code passed to requestPermissions.
                int PERMISSION_ALL = 101;

                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.RECORD_AUDIO}, PERMISSION_ALL);


                return false;
            }
        }
        return true;
    }

    /**
     * Formats elapsed time as minutes, seconds and hundredths. For 75432 ms: secs = 75, mins = 1,
     * secs becomes 15, milliseconds = 432, whose first two digits "43" give "01:15:43".
     */
    private Runnable updateTimerThread = new Runnable() {

        @Override
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timerValue.setText("" + String.format("%02d", mins) + ":" + String.format("%02d", secs) + ":"
                    + String.format("%03d", milliseconds).substring(0, 2));
            // Reposting with no delay keeps the display updating for as long as the main loop
            // allows, until removeCallbacks runs in the stop handler, the recording catch or
            // onDestroy.
            customHandler.postDelayed(this, 0);

        }
    };

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The "AFF" tag is set on the shared HomeScreen before leaving here, in onClickBack and on
        // both dialog exits.
        hs.setWhichScreenshot("AFF");
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    public void onClickBack(View v)
    {
        hs.setWhichScreenshot("AFF");
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    protected void onDestroy()
    {
        // Removed first so the runnable cannot post again once the activity is gone.
        customHandler.removeCallbacks(updateTimerThread);
        if (isRecord && mediaRecorder != null) {
            try {
                // stop throws when no valid audio was captured; the exception is caught so release
                // below still runs.
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
            isRecord = false;
        }
        if (isPlay && mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            isPlay = false;
        }
        super.onDestroy();
    }




    public void saveAudioFile()
    {
        // The DCIM subfolder is preferred and the app data folder is the fallback; mkdir creates
        // only the last level, so each parent must already exist.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/goalplus");
        File folder2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.velveza.goalplus");
        boolean success = true;
        String folderToUse;

        // DCIM folder exists or is created: "DCIM". Otherwise the data folder exists or is
        // created: "DATA". Both fail: success is false and the stored preference is left as it
        // was.
        if (!folder.exists()) {
            if (folder.mkdir()) {
                SharedPreferencesGPlus.with(context).edit().putString("folder", "DCIM").apply();
            }
            else {
                if (!folder2.exists()) {
                    if (folder2.mkdir()) {
                        SharedPreferencesGPlus.with(context).edit().putString("folder", "DATA").apply();
                    }
                    else success = false;
                }
                else
                {
                    SharedPreferencesGPlus.with(context).edit().putString("folder", "DATA").apply();
                }
            }
        }
        else
        {
            SharedPreferencesGPlus.with(context).edit().putString("folder", "DCIM").apply();
        }

        // Read back from preferences so this path and the later ones in renameFile and
        // countAudioFile agree.
        folderToUse = SharedPreferencesGPlus.with(context).getString("folder","DCIM");

        // On failure audioFilePath is not assigned here and keeps its previous static value.
        if (!success) {
            Toast toast = Toast.makeText(context, "GoalPlus Folder doesn't exists, Please contact the developer", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }
        else {
            File file = Environment.getExternalStorageDirectory();
            // Year, month, day, hour, minute and second joined by underscores, so two recordings
            // started within the same second get the same name.
            fileNameTemp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            fileName = fileNameTemp + ".3gp";
            // Any stored value other than "DCIM", including "DATA", selects the app data folder.
            switch (folderToUse)
            {
                case "DCIM":
                    audioFilePath = file.getAbsolutePath() + "/DCIM/goalplus/" + fileName;
                    break;

                default:
                    audioFilePath = file.getAbsolutePath() + "/Android/data/com.velveza.goalplus/" + fileName;
                    break;
            }

        }

    }

    /**
     * Shows a dialog that renames the finished recording on Save or deletes it on Cancel; it
     * relies on fileName still holding the timestamp name that saveAudioFile built.
     */
    public void renameFile()
    {
        LayoutInflater factory = LayoutInflater.from(this);
        final View DialogView = factory.inflate(R.layout.audioaffirmation_rename_filename_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(DialogView);
        final EditText txtFilename = DialogView.findViewById(R.id.txtFilename);
        final TextView txtSave = DialogView.findViewById(R.id.txtSave);
        final TextView txtTitle = DialogView.findViewById(R.id.txtTitle);
        String newFileName;
        // split takes a regex, so the dot is escaped; the timestamp name has one dot, so element 0
        // is the timestamp part.
        String[] splitFileName = fileName.split("\\.");
        newFileName = splitFileName[0];

        txtFilename.setText(newFileName);
        // The cursor is placed at the end, and the whole text is selected when the field gains
        // focus.
        int pos = txtFilename.getText().length();
        txtFilename.setSelection(pos);
        txtFilename.setSelectAllOnFocus(true);

        DialogView.findViewById(R.id.txtSave).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Whitespace-only input counts as empty and keeps the dialog open.
                if (txtFilename.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getBaseContext(), "File Name is Required", Toast.LENGTH_LONG).show();
                    txtFilename.requestFocus();
                }
                else
                {
                    File file = Environment.getExternalStorageDirectory();
                    // Re-read from preferences so the folder matches the one the recording was
                    // written to.
                    String folderUsed = SharedPreferencesGPlus.with(context).getString("folder","DCIM");
                    File updatedFile;
                    switch (folderUsed)
                    {
                        case "DCIM":
                            updatedFile = new File(file.getAbsolutePath() + "/DCIM/goalplus/");
                            break;

                        default:
                            updatedFile = new File(file.getAbsolutePath() + "/Android/data/com.velveza.goalplus/");
                            break;
                    }

                    // Example: with 0_a.3gp and 1_b.3gp already present and the text " morning ",
                    // the timestamp file becomes 2_morning.3gp.
                    File from = new File(updatedFile,fileName);
                    // The final name is the counter, an underscore, the trimmed user text and
                    // ".3gp".
                    File to = new File(updatedFile, String.valueOf(countAudioFile()) + "_" + txtFilename.getText().toString().trim() + ".3gp");
                    // If the timestamp file is absent, nothing happens and the dialog stays open.
                    // If renameTo fails, a message is shown and the dialog stays open.
                    if(from.exists()) {
                        if (!from.renameTo(to)) {
                            Toast.makeText(getBaseContext(), "File could not be saved", Toast.LENGTH_LONG).show();
                            txtFilename.requestFocus();
                            return;
                        }
                        dialog.dismiss();
                        hs.setWhichScreenshot("AFF");
                        // Without a registered callback the dialog closes but the activity stays
                        // open; finish is called only together with the callback.
                        if (mDialogResult != null)
                        {
                            mDialogResult.finish(1);
                            finish();
                        }
                    }


                }

            }
        });

        // Cancel deletes the unrenamed timestamp file and closes the activity only if the delete
        // succeeds; if the file is missing or cannot be deleted, the dialog stays open.
        DialogView.findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                File file = Environment.getExternalStorageDirectory();
                File filetoDelete;
                String folderUsed = SharedPreferencesGPlus.with(context).getString("folder","DCIM");

                switch (folderUsed)
                {
                    case "DCIM":
                        filetoDelete = new File(file.getAbsolutePath() + "/DCIM/goalplus/" + fileName);
                        break;

                    default:
                        filetoDelete = new File(file.getAbsolutePath() + "/Android/data/com.velveza.goalplus/" + fileName);
                        break;
                }

                    if (filetoDelete.exists()) {
                        if (filetoDelete.delete()) {
                            dialog.dismiss();
                            hs.setWhichScreenshot("AFF");
                            finish();
                            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
                        }
                    }


            }
        });

        // Asks for the soft keyboard as soon as the dialog appears, so the name can be typed at
        // once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

    }

    /**
     * Returns the next numeric prefix for a saved recording. Names ending in .3gp are sorted by
     * the number before their first underscore, and that number of the last one is incremented.
     * For example, "0_a.3gp" and "1_b.3gp" give 2. A null listing, an empty folder or a
     * non-numeric prefix all land in the catch and give 0.
     */
    public int countAudioFile()
    {
        File file = Environment.getExternalStorageDirectory();
        File folder;
        // Same preference key and fallback as renameFile, so the prefix is counted in the folder
        // the file will be renamed into.
        String folderUsed = SharedPreferencesGPlus.with(this).getString("folder","DCIM");
        switch (folderUsed)
        {
            case "DCIM":
                folder = new File(file.getAbsolutePath() + "/DCIM/goalplus/");
                break;

            default:
                folder = new File(file.getAbsolutePath() + "/Android/data/com.velveza.goalplus/");
                break;
        }

        String[] afLog;

        try {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // The unrenamed recording's own timestamp name is not a counter.
                    return name.endsWith(".3gp") && !name.equals(fileName);
                }
            };

            afLog = folder.list(filter);
            Arrays.sort(afLog, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Compares the prefixes as integers, so "10_x.3gp" sorts after "9_y.3gp",
                    // which a plain string sort would place before it.
                    return Integer.valueOf(a.split("_")[0]).compareTo(Integer.valueOf(b.split("_")[0]));
                }
            });
            String lastfileAudio = String.valueOf(afLog[afLog.length - 1]);
            String[] splitLastFile = lastfileAudio.split("_");

            return Integer.parseInt(splitLastFile[0]) + 1;
        }
        catch (Exception ex)
        {
            return 0;
        }
    }
}
