/*
 * refreshAdapter rebuilds the screen from the folder each time: it lists the .3gp files, sorts
 * them by numeric prefix and fills two parallel lists, one of models for the adapter and one of
 * file names for playback, deletion and renumbering. One MediaPlayer and the row index in
 * positionPlay are shared by the play, pause and loop callbacks. stopPlayer releases them and
 * resets the row. It runs before every rebuild, when the tab is hidden and when the fragment
 * pauses. Deleting and reordering change files on disk and then call refreshAdapter.
 */
package com.velveza.goalplus.TabWidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.Models.AudioAffirmationModel;
import com.velveza.goalplus.MyAdapters.AudioAffirmationAdapter;
import com.velveza.goalplus.MyAdapters.OrderOfPriorityAudioAffirmationsAdapter;
import com.velveza.goalplus.NewAudioAffirmation;
import com.velveza.goalplus.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Tab page of the recorded audio affirmations: the .3gp files NewAudioAffirmation saves in the
 * app's folder (the "folder" preference picks DCIM/goalplus or Android/data). Files are named
 * "priority_name.3gp" and listed in name order. A row plays, pauses and repeats its recording
 * through one MediaPlayer; its menu (or a long press) deletes it or opens the order-of-priority
 * list, where dragging rows renumbers the files. The button records a new affirmation.
 */
public class AudioAffirmationWidget extends Fragment implements AudioAffirmationAdapter.ItemClickCallback {

    /**
     * Argument key under which newInstance stores the page number.
     */
    public static final String ARG_PAGE = "AudioAffirmation";

    RecyclerView rvwAudioList;
    LinearLayout llAudioMessage;
    AudioAffirmationAdapter audioAffirmationAdapter;
    /**
     * Replaced, not cleared, by each refreshAdapter call.
     */
    List<AudioAffirmationModel> audioAffirmationArrayList = new ArrayList<>();
    /**
     * File names of the rows, in the same order as audioAffirmationArrayList.
     */
    List<String> fileNames = new ArrayList<>();

    /**
     * Null whenever no recording is loaded; at most one exists, and stopPlayer releases it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Row whose recording is loaded in mediaPlayer, or -1.
     */
    int positionPlay = -1;

    public static AudioAffirmationWidget newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        AudioAffirmationWidget fragment = new AudioAffirmationWidget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_audioaffirmation, container, false);

        llAudioMessage = (LinearLayout) view.findViewById(R.id.llAudioMessage);
        rvwAudioList = (RecyclerView) view.findViewById(R.id.rvwAudioList);
        rvwAudioList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvwAudioList.setHasFixedSize(true);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instance supplies the target class and the object the result callback is
                // registered on; 1 comes back after a recording is saved.
                NewAudioAffirmation newAudioAffirmation = new NewAudioAffirmation();
                startActivity(new Intent(getContext(), newAudioAffirmation.getClass()));
                // The callback is registered after the activity starts; a result of 0 means
                // nothing was saved, so the list is not rebuilt.
                newAudioAffirmation.getResult(new NewAudioAffirmation.OnResult() {
                    @Override
                    public void finish(int result) {
                        if (result != 0) {
                            refreshAdapter();
                        }
                    }
                });
            }
        });

        // Built on every view creation, so files added while the view was gone appear.
        refreshAdapter();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player so playback does not continue after the fragment pauses.
        stopPlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab stops the playback.
        if (!isVisibleToUser) {
            stopPlayer();
        }
    }

    private File getFolder() {
        File folder = Environment.getExternalStorageDirectory();
        // Defaults to "DCIM" when the preference is unset; any other stored value selects the
        // Android/data folder.
        String folderLocation = SharedPreferencesGPlus.with(getContext()).getString("folder", "DCIM");
        return folderLocation.equals("DCIM")
                ? new File(folder.getAbsolutePath() + "/DCIM/goalplus/")
                : new File(folder.getAbsolutePath() + "/Android/data/com.velveza.goalplus/");
    }

    public void refreshAdapter() {
        // Stopped first because the rows are about to be replaced, and positionPlay would
        // otherwise point into the old list.
        stopPlayer();

        // list() returns null when the folder does not exist yet.
        String[] list = getFolder().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".3gp");
            }
        });
        if (list == null) {
            list = new String[0];
        }
        // Numeric prefixes order "2_b.3gp" before "10_a.3gp", although plain string order would
        // not; equal prefixes fall back to comparing the names.
        Arrays.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long pa = priorityOf(a);
                long pb = priorityOf(b);
                return pa < pb ? -1 : pa > pb ? 1 : a.compareTo(b);
            }
        });

        audioAffirmationArrayList = new ArrayList<>();
        // Copied in the sorted order, so index i here is the file of row i.
        fileNames = new ArrayList<>(Arrays.asList(list));
        for (String name : list) {
            AudioAffirmationModel model = new AudioAffirmationModel();
            // Only the extension is cut, so "2_Calm.3gp" shows as "2_Calm", prefix included.
            model.setAudioName(name.substring(0, name.length() - ".3gp".length()));
            model.setPlay(false);
            audioAffirmationArrayList.add(model);
        }

        // A new adapter is set instead of notifying the old one, since both lists were rebuilt.
        audioAffirmationAdapter = new AudioAffirmationAdapter(audioAffirmationArrayList, getContext());
        audioAffirmationAdapter.setItemClickCallBack(this);
        rvwAudioList.setAdapter(audioAffirmationAdapter);

        // The empty-state message replaces the list when the folder has no recordings.
        llAudioMessage.setVisibility(list.length == 0 ? View.VISIBLE : View.GONE);
        rvwAudioList.setVisibility(list.length == 0 ? View.GONE : View.VISIBLE);
    }

    private long priorityOf(String name) {
        try {
            // "3_x.3gp" gives 3. A name with no underscore makes substring(0, -1) throw, and a
            // prefix that is not a number throws NumberFormatException; both sort last with
            // Long.MAX_VALUE.
            return Long.parseLong(name.substring(0, name.indexOf('_')));
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            // Set to null after release so later checks see that no player is loaded.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Resets the playing row's state and view only when an index is set and still inside the
        // list.
        if (positionPlay >= 0 && positionPlay < audioAffirmationArrayList.size()) {
            audioAffirmationArrayList.get(positionPlay).setPlay(false);
            audioAffirmationAdapter.notifyItemChanged(positionPlay);
        }
        positionPlay = -1;
    }

    @Override
    public void onClickPlay(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
        if (position < 0)
            return;
        // The paused recording of the same row goes on where it stopped.
        if (mediaPlayer != null && positionPlay == position) {
            mediaPlayer.start();
            return;
        }

        // Any other row: the current player is released and its row reset before a new player is
        // made.
        stopPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of a recording the player is released, so the next play starts from
                // the beginning.
                stopPlayer();
            }
        });
        try {
            mediaPlayer.setDataSource(new File(getFolder(), fileNames.get(position)).getAbsolutePath());
            // Prepared synchronously on the calling thread before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The row is recorded only after start succeeds, so a failed load leaves positionPlay
            // at -1, as stopPlayer set it.
            positionPlay = position;
            audioAffirmationArrayList.get(position).setPlay(true);
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the half-set-up player so no instance is left behind after a failed load.
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(getContext(), "Cannot play this affirmation", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPausePlay(int position) {
        // Pauses only the row that is loaded and playing; in any other case nothing happens.
        // Playing the same row again resumes it.
        if (mediaPlayer != null && positionPlay == position && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onClickLoop(int position) {
        if (mediaPlayer != null && positionPlay == position) {
            // Toggles repeat on the loaded player only; each new player in onClickPlay starts
            // without repeat.
            mediaPlayer.setLooping(!mediaPlayer.isLooping());
            Toast.makeText(getContext(), mediaPlayer.isLooping() ? "Repeat on" : "Repeat off", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickMenu(final int position) {
        if (position < 0)
            return;
        // Index 0 deletes, 1 opens the order list, and 2 (Cancel) only closes the menu.
        CharSequence[] items = {"Delete", "Order of Priority", "Cancel"};
        new AlertDialog.Builder(getContext())
                .setTitle(audioAffirmationArrayList.get(position).getAudioName())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            confirmDelete(position);
                        } else if (which == 1) {
                            showOrderOfPriority();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onClickLong(int position) {
        // A long press opens the same menu as the menu button.
        onClickMenu(position);
    }

    private void confirmDelete(final int position) {
        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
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
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Playback stops before the file is deleted; the list is then rebuilt from
                        // the folder so the rows and fileNames match the disk again.
                        stopPlayer();
                        // The file is found by position in fileNames when the delete is confirmed;
                        // the result of delete is not checked.
                        new File(getFolder(), fileNames.get(position)).delete();
                        refreshAdapter();
                        sDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Lists the recordings to be dragged into priority order. Save renumbers the files 0, 1, 2, ...
     * in the new order, keeping the name after the first underscore.
     */
    private void showOrderOfPriority() {
        stopPlayer();
        // Copies, so dragging without saving leaves the tab's own lists as they were.
        final List<AudioAffirmationModel> order = new ArrayList<>(audioAffirmationArrayList);
        final List<String> orderFiles = new ArrayList<>(fileNames);
        final OrderOfPriorityAudioAffirmationsAdapter orderAdapter = new OrderOfPriorityAudioAffirmationsAdapter(order, getActivity());

        RecyclerView rvwOrder = new RecyclerView(getContext());
        rvwOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        rvwOrder.setAdapter(orderAdapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Both copies move the same way, so orderFiles stays parallel to the rows on
                // screen.
                order.add(to, order.remove(from));
                orderFiles.add(to, orderFiles.remove(from));
                orderAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }
        }).attachToRecyclerView(rvwOrder);

        new AlertDialog.Builder(getContext())
                .setTitle("Order of Priority")
                .setView(rvwOrder)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files are renamed first, then the list is reread from disk in the new
                        // numeric order.
                        renumber(orderFiles);
                        refreshAdapter();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }

    /**
     * Two passes, so a new name never meets a file that has not been renamed yet.
     */
    private void renumber(List<String> ordered) {
        File folder = getFolder();
        for (int i = 0; i < ordered.size(); i++) {
            new File(folder, ordered.get(i)).renameTo(new File(folder, i + ".renumber"));
        }
        for (int i = 0; i < ordered.size(); i++) {
            String name = ordered.get(i);
            // A name with no underscore is kept whole, so "x.3gp" at index 2 becomes "2_x.3gp";
            // the results of renameTo are not checked.
            String rest = name.contains("_") ? name.substring(name.indexOf('_') + 1) : name;
            new File(folder, i + ".renumber").renameTo(new File(folder, i + "_" + rest));
        }
    }
}
