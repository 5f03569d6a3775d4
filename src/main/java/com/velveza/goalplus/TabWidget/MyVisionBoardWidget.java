/*
 * Shows the stored vision board entries in a two-column staggered grid, and opens other screens to
 * add or view them. Entries come from the database into arrayListMyVisionBoard, which backs the
 * adapter. A floating action sheet offers camera, gallery and search options that open the add
 * screen. Tapping an item opens the detail screen with that entry's fields and the whole list.
 * When either screen reports a nonzero result, refreshAdapter reloads the list and swaps in a new
 * adapter. onActivityResult handles capture and crop: a captured bitmap is saved to the media
 * store, cropped square, and the cropped Uri is passed to the add screen.
 */
package com.velveza.goalplus.TabWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.AddVisionBoardActivity;
import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.Fab;
import com.velveza.goalplus.Models.MyVisionBoardModel;
import com.velveza.goalplus.MyAdapters.MyVisionBoardAdapter;
import com.velveza.goalplus.MyVisionBoardView;
import com.velveza.goalplus.R;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyVisionBoardWidget extends Fragment implements MyVisionBoardAdapter.ItemClickCallback {

    /**
     * Intent extra keys that onItemClick uses to pass one entry's fields, plus the whole list and
     * its position, to the detail screen.
     */
    private static final String TITLE = "TITLE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String AFFIRMATION = "AFFIRMATION";
    private static final String DATAVBOARD = "DATAVBOARD";
    private static final String ISSAVEONLINE = "ISSAVEONLINE";
    private static final String VISION_ID = "VISION_ID";
    private static final String FILEPATH = "FILEPATH";
    private static final String POSITION = "POSITION";
    private static final String FILENAME = "FILENAME";
    private static final String DATESTARTED = "DATESTARTED";
    private static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS";
    private static final String EXTRA_QUOTE = "EXTRA_QUOTE";
    private static final String EXTRA_ATTR = "EXTRA_ATTR";
    /**
     * newInstance stores the page index in the fragment arguments under this key.
     */
    public static final String ARG_PAGE = "MyVisionBoard";
    /**
     * onActivityResult treats this request code as a camera capture whose result Intent holds a
     * bitmap under the "data" extra.
     */
    private static final int REQUEST_CAPTURE = 8;
    private long lastClickTime = 0;
    private MyVisionBoardAdapter myVisionBoardAdapter;
    /**
     * Backing list for the adapter, in database order; onItemClick positions index into it.
     * refreshAdapter replaces the list object rather than refilling it.
     */
    private List<MyVisionBoardModel> arrayListMyVisionBoard;
    private TextView txtListName;
    private RecyclerView rvwListItems;
    private LinearLayout llMenu;
    LinearLayout llVisionBoardMessage;
    private ItemTouchHelper itemTouchHelper;

    private Context context;
    ArrayList<MyVisionBoardModel> dueList;
    private String itemSelected = "All";
    private String list = "All";
    private DBHelper db;
    private int mPage;
    private MaterialSheetFab materialSheetFab;
    private TextView txtSearch;

    /**
     * This one layout manager is used by onCreateView, refreshAdapter and ScrollListener, so span
     * changes made in any of them apply to the visible grid.
     */
    StaggeredGridLayoutManager lLayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


    /**
     * Creates the fragment with its page number in the argument bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static MyVisionBoardWidget newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        MyVisionBoardWidget fragment = new MyVisionBoardWidget();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // db is set here because onCreateView and refreshAdapter read from it, and onCreate runs
        // before onCreateView.
        db = DBHelper.getInstance(getContext());
    }

    private void setupFab(View v) {
        Fab fab = (Fab) v.findViewById(R.id.fab);

        View sheetView = v.findViewById(R.id.fab_sheet);
        View overlay = v.findViewById(R.id.overlay);

        int sheetColor = this.getResources().getColor(R.color.white);
        int fabColor = this.getResources().getColor(R.color.colorPrimaryDark);


        // Ties the fab, the sheet and the dimming overlay into one morphing sheet, using white for
        // the sheet and the primary dark color for the fab.
        materialSheetFab = new MaterialSheetFab<>(fab, sheetView, overlay, sheetColor, fabColor);


        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
            }

            @Override
            public void onHideSheet() {
            }
        });

        // Camera option: opens the add screen with "APP" set to "camera". It then registers a
        // callback on a separately created instance, and any nonzero result reloads the grid. The
        // gallery and search options below differ only in the "APP" value.
        v.findViewById(R.id.txtCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddVisionBoardActivity a = new AddVisionBoardActivity();
                Intent intent = new Intent(getContext(), a.getClass());
                intent.putExtra("APP", "camera");
                startActivity(intent);
                a.getResult(new AddVisionBoardActivity.OnResult() {
                    @Override
                    public void finish(int result) {
                        if (result != 0) {
                            refreshAdapter();
                        }
                    }
                });
            }
        });
        // Same flow as the camera option with "APP" set to "gallery".
        v.findViewById(R.id.txtGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddVisionBoardActivity a = new AddVisionBoardActivity();
                Intent intent = new Intent(getContext(), a.getClass());
                intent.putExtra("APP", "gallery");
                startActivity(intent);
                a.getResult(new AddVisionBoardActivity.OnResult() {
                    @Override
                    public void finish(int result) {
                        if (result != 0) {
                            refreshAdapter();
                        }
                    }
                });
            }
        });


        // Same flow as the camera option with "APP" set to "search".
        v.findViewById(R.id.txtSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddVisionBoardActivity a = new AddVisionBoardActivity();
                Intent intent = new Intent(getContext(), a.getClass());
                intent.putExtra("APP", "search");
                startActivity(intent);
                a.getResult(new AddVisionBoardActivity.OnResult() {
                    @Override
                    public void finish(int result) {
                        if (result != 0) {
                            refreshAdapter();
                        }
                    }
                });
            }
        });


    }


    /**
     * Removes the item, then reinserts it, so newPos indexes the shortened list. For example,
     * [A,B,C] with moveItem(0,2) becomes [B,C] and then [B,C,A]. notifyItemMoved then animates
     * that one move instead of rebinding the whole grid.
     */
    private void moveItem(int oldPos, int newPos) {
        MyVisionBoardModel item = arrayListMyVisionBoard.get(oldPos);
        arrayListMyVisionBoard.remove(oldPos);
        arrayListMyVisionBoard.add(newPos, item);
        myVisionBoardAdapter.notifyItemMoved(oldPos, newPos);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myvisionboard_activity, container, false);
        setupFab(v);
        // With GAP_HANDLING_NONE the layout manager does not rearrange items on its own to close
        // gaps left by items of different heights.
        lLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        rvwListItems = (RecyclerView) v.findViewById(R.id.rvwMyVisionBoard);
        llVisionBoardMessage = (LinearLayout) v.findViewById(R.id.llVisionBoardMessage);


        // Pads every item by the gridpadding dimension on all four sides, so neighbouring items
        // end up twice that distance apart.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(),
                R.dimen.gridpadding);
        rvwListItems.addItemDecoration(itemDecoration);

        // Tells the RecyclerView that adapter content changes do not alter its own size, so it can
        // skip a full layout pass on item updates.
        rvwListItems.setHasFixedSize(true);
        rvwListItems.setLayoutManager(lLayout);
        // Keeps up to 8 off-screen item views bound, so scrolling back to them needs no rebinding.
        rvwListItems.setItemViewCacheSize(8);
        rvwListItems.setDrawingCacheEnabled(true);
        rvwListItems.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The adapter holds this same list object, so moveItem changes to it are what the grid
        // shows.
        arrayListMyVisionBoard = db.getAllMyVisionBoardByOrder();
        myVisionBoardAdapter = new MyVisionBoardAdapter(arrayListMyVisionBoard, getContext());
        myVisionBoardAdapter.setItemClickCallBack(this);
        rvwListItems.setAdapter(myVisionBoardAdapter);

        rvwListItems.addOnScrollListener(new ScrollListener());


        // With no entries, the message panel replaces the grid. refreshAdapter repeats this check
        // after each reload.
        if (arrayListMyVisionBoard.size() == 0) {
            llVisionBoardMessage.setVisibility(View.VISIBLE);
            rvwListItems.setVisibility(View.GONE);
        } else {
            llVisionBoardMessage.setVisibility(View.GONE);
            rvwListItems.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onItemClick(int p) {
        MyVisionBoardView m = new MyVisionBoardView();
        Intent intent = new Intent(getContext(), m.getClass());
        intent.putExtra(TITLE, arrayListMyVisionBoard.get(p).getVisionTitle());
        intent.putExtra(DESCRIPTION, arrayListMyVisionBoard.get(p).getVisionDescription());
        intent.putExtra(AFFIRMATION, arrayListMyVisionBoard.get(p).getVisionAffirmation());
        intent.putExtra(ISSAVEONLINE, arrayListMyVisionBoard.get(p).getvisionSavedOnline());
        intent.putExtra(VISION_ID, arrayListMyVisionBoard.get(p).getVisionId());
        intent.putExtra(FILEPATH, arrayListMyVisionBoard.get(p).getVisionImageFilePath());
        intent.putExtra(FILENAME, arrayListMyVisionBoard.get(p).getVisionFileName());
        intent.putExtra(DATESTARTED, arrayListMyVisionBoard.get(p).getVisionDate());
        intent.putExtra(DATAVBOARD, (Serializable) arrayListMyVisionBoard);
        intent.putExtra(POSITION, p);
        intent.putExtra("APP", "edit");
        startActivity(intent);
        // As with the sheet options, a nonzero result from the detail screen triggers a full
        // reload.
        m.getResult(new MyVisionBoardView.OnResult() {
            @Override
            public void finish(int result) {
                if (result != 0) {
                    refreshAdapter();
                }
            }
        });

    }

    /**
     * Rebuilds the grid from the database: clears the old list, fetches a fresh one and attaches a
     * new adapter with this fragment as its click callback. It then resets the empty-message
     * visibility to match the new count.
     */
    private void refreshAdapter() {
        arrayListMyVisionBoard.clear();
        myVisionBoardAdapter = null;
        arrayListMyVisionBoard = db.getAllMyVisionBoardByOrder();
        myVisionBoardAdapter = new MyVisionBoardAdapter(arrayListMyVisionBoard, getContext());
        myVisionBoardAdapter.setItemClickCallBack(this);
        rvwListItems.setAdapter(myVisionBoardAdapter);
        lLayout.onDetachedFromWindow(rvwListItems, null);
        if (arrayListMyVisionBoard.size() == 0) {
            llVisionBoardMessage.setVisibility(View.VISIBLE);
            rvwListItems.setVisibility(View.GONE);
        } else {
            llVisionBoardMessage.setVisibility(View.GONE);
            rvwListItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // A successful crop opens the add screen with the cropped image Uri as the Intent
                // data.
                Uri resultUri = result.getUri();

                Intent intent = new Intent(getContext(), AddVisionBoardActivity.class);
                intent.setData(resultUri);
                startActivity(intent);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error, the error's text is shown in a long toast.
                Exception error = result.getError();
                Toast.makeText(getContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE) {
                // The capture result must include extras holding a bitmap under "data"; that
                // bitmap is saved and then cropped.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Uri tempUri = getImageUri(getContext(), photo);
                // Starts the cropper on the saved image with guidelines shown and a fixed 1:1
                // aspect. Passing this fragment routes the crop result back into this same method.
                CropImage.activity(tempUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(getContext(), this);
            }
        }
    }


    // Recomputes span assignments while scrolling so the staggered grid does not leave gaps
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lLayout.invalidateSpanAssignments();
        }
    }


    /**
     * Gives every grid item the same spacing on all sides, in pixels.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Converts a dimension resource to whole pixels for the current screen density, then
            // uses the pixel constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the superclass set, so each item gets exactly mItemOffset on
            // every side.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * Saves the bitmap to the shared image collection with the title "Title" and no description.
     * It turns the returned content URI string into a Uri for the cropper.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

}
