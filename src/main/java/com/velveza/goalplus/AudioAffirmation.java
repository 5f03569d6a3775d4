/*
 * Lists the .3gp recordings found in the app's storage folder and plays one at a time when a row's
 * play control is tapped. onResume rebuilds the list from disk each time the screen comes forward,
 * so recordings made in NewAudioAffirmation, which the floating button opens, appear on return. A
 * single MediaPlayer field serves all rows; the isPlay and isPause flags, together with the
 * remembered row positions, decide whether a tap starts, resumes or restarts playback, and the
 * adapter is notified so the previously playing row shows as stopped. The player is released when
 * playback completes and when the activity is destroyed.
 */
package com.velveza.goalplus;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Models.AudioAffirmationModel;
import com.velveza.goalplus.MyAdapters.AudioAffirmationAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioAffirmation extends AppCompatActivity implements AudioAffirmationAdapter.ItemClickCallback {

    AudioAffirmationAdapter audioAffirmationAdapter;
    List<AudioAffirmationModel> audioAffirmationArrayList;
    RecyclerView rvwAudioList;
    MediaPlayer mediaPlayer;

    /**
     * Playback state shared by onClickPlay and the completion listeners: positionOldPlay is the
     * row the current player was started for, and first marks that no row has been tapped yet.
     */
    boolean isPlay =false;
    boolean isPause =false;
    int positionPlay=0;
    int positionPause=0;
    int positionOldPlay=0;
    boolean first=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_affirmation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }
        rvwAudioList = (RecyclerView) findViewById(R.id.rvwAudioList);

        FloatingActionButton fb = (FloatingActionButton) findViewById(R.id.fab);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AudioAffirmation.this,NewAudioAffirmation.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();

        File folder = Environment.getExternalStorageDirectory();
        String folderlocation = SharedPreferencesGPlus
                .with(this)
                .getString("folder", "DCIM");

        // The folder comes from the "folder" preference: exactly "DCIM" selects DCIM/goalplus, and
        // any other value selects the app's Android/data folder.
        File path = (folderlocation.equals("DCIM") ? new File(folder.getAbsolutePath() + "/DCIM/goalplus/") : new File(folder.getAbsolutePath()+"/Android/data/com.velveza.goalplus/"));

        String[] list = path.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".3gp");
            }
        });

        // File.list returns null when the folder does not exist or cannot be read, so an empty
        // list is shown instead.
        if (list == null) {
            list = new String[0];
        }

        // Sorted by file name so the order stays the same between visits.
        Arrays.sort(list);

        audioAffirmationArrayList = new ArrayList<>();

        for(String name : list)
        {
            AudioAffirmationModel model = new AudioAffirmationModel();
            // The displayed name is everything before the first dot, for example morning.3gp gives
            // morning; playback appends .3gp again to find the file.
            String fileName = name.split("\\.")[0];
            model.setAudioName(fileName);
            model.setPlay(false);

            audioAffirmationArrayList.add(model);
        }

        // A new adapter is built on each resume, so every row's play flag starts as false.
        audioAffirmationAdapter = new AudioAffirmationAdapter(audioAffirmationArrayList, AudioAffirmation.this);

        audioAffirmationAdapter.setItemClickCallBack(AudioAffirmation.this);
        rvwAudioList.setLayoutManager(new LinearLayoutManager(getApplication()));
        rvwAudioList.setHasFixedSize(true);
        rvwAudioList.setAdapter(audioAffirmationAdapter);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    protected void onDestroy()
    {
        // Releases the player so the audio stops and its resources are freed when the screen goes
        // away.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void onClickBack(View view) {
        finish();
        overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
    }

    @Override
    public void onClickLong(int position) {

    }

    /**
     * Starts playback for the tapped row. For example, a first tap on row 2 records it as the
     * pause position, and since nothing is playing a new player plays row 2. A tap on row 4 while
     * row 2 plays marks row 2 as stopped, then the last branch stops the old player and plays row
     * 4. A second tap on the playing row also goes through that branch and restarts the recording
     * from the beginning.
     */
    @Override
    public void onClickPlay(int position)
    {
        positionPlay = position;
        if(first)
        {
            positionPause=positionPlay;
            first=false;
        }
        else
        {
            if(positionOldPlay!=position)
            {
                audioAffirmationArrayList.get(positionOldPlay).setPlay(false);
                audioAffirmationAdapter.notifyItemChanged(positionOldPlay);
            }
        }

        // A paused player that belongs to another row is stopped and released, so the tapped row
        // starts fresh below.
        if(positionPlay!=positionPause && isPause ==true)
        {
            isPlay =false;
            mediaPlayer.stop();
            mediaPlayer.release();
            isPause =false;
        }

        if(isPlay ==false && isPause ==false)
        {
            positionOldPlay=position;
            mediaPlayer = new MediaPlayer();
            // When a recording ends, the player is released and the row it was started for is
            // redrawn as stopped.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay =false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    audioAffirmationArrayList.get(positionOldPlay).setPlay(false);
                    audioAffirmationAdapter.notifyItemChanged(positionOldPlay);
                }
            });
            try
            {
                String folderlocation = SharedPreferencesGPlus
                        .with(this)
                        .getString("folder", "DCIM");

                File folder = Environment.getExternalStorageDirectory();
                String name = audioAffirmationArrayList.get(position).getAudioName() + ".3gp";

                String path = (folderlocation.equals("DCIM") ? folder.getAbsolutePath() + "/DCIM/goalplus/"+name : folder.getAbsolutePath()+"/Android/data/com.velveza.goalplus/"+name);

                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
                mediaPlayer.start();
                isPlay =true;
            }
            catch (Exception e)
            {
               // On failure the new player is released and isPlay stays false, so the next tap
               // builds a fresh player.
               e.printStackTrace();
               mediaPlayer.release();
               Toast.makeText(this, "Unable to play this recording", Toast.LENGTH_SHORT).show();
            }
        }
        else if(isPause ==true)
        {
            // Resume branch: the existing player is prepared again and started, and any prepare
            // error is only logged.
            try
            {
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }

            isPause =false;
            mediaPlayer.start();
        }
        else
        {
            // Any tap while something is playing lands here: the current player is replaced by a
            // new one for the tapped row.
            isPlay =false;
            positionOldPlay=position;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay =false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    audioAffirmationArrayList.get(positionOldPlay).setPlay(false);
                    audioAffirmationAdapter.notifyItemChanged(positionOldPlay);
                }
            });

            try
            {
                String folderlocation = SharedPreferencesGPlus
                        .with(this)
                        .getString("folder", "DCIM");

                File folder = Environment.getExternalStorageDirectory();
                String name = audioAffirmationArrayList.get(position).getAudioName() + ".3gp";

                String path = (folderlocation.equals("DCIM") ? folder.getAbsolutePath() + "/DCIM/goalplus/"+name : folder.getAbsolutePath()+"/Android/data/com.velveza.goalplus/"+name);

                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare(); // might take long! (for buffering, etc)
                mediaPlayer.start();
                isPlay =true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                mediaPlayer.release();
                Toast.makeText(this, "Unable to play this recording", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPausePlay(int position)
    {

    }

    @Override
    public void onClickMenu(int position) {

    }

    @Override
    public void onClickLoop(int position) {

    }
}
