package com.velveza.goalplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Classes.TodoListModel;
import com.velveza.goalplus.MyAdapters.Todo_ListAdapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class Todo_List extends AppCompatActivity implements Todo_ListAdapter.ItemClickCallback {

    private RecyclerView rvwListItems;
    private LinearLayout llMenu;
    private Context context;
    private Todo_ListAdapter todoListAdapter;
    private TextView txtListName, txtSearch;
    private DBHelper db;
    /**
     * The list that currently backs the adapter. It is replaced, not cleared, on every refresh, so
     * drag, swipe and click positions always index into whichever list was loaded last.
     */
    private ArrayList arrayListTodoList;
    /**
     * Filled as a side effect of countDueToDoList; refreshAdapter reads it for the Due key right
     * after calling that method.
     */
    ArrayList<TodoListModel> dueList;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Elapsed-realtime timestamp of the last accepted item click, used by onItemClick to drop taps
     * that come within a second of each other.
     */
    private long lastClickTime = 0;

    // strings
    private String itemSelected = "All";
    /**
     * Key of the last chosen menu entry, which onRestart reloads; itemSelected is what the search
     * watcher and the drag gate read.
     */
    private String list = "All";
    private static final String BUNDLE_EXTRAS = "BUNDLE_EXTRAS";
    private static final String EXTRA_QUOTE = "EXTRA_QUOTE";
    private static final String EXTRA_ATTR = "EXTRA_ATTR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo__list);

        // CHANGING STATUS BAR for lollipop devices
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        // context of the application
        context = this;

        // creating instance of the database helper class
        db = DBHelper.getInstance(this);

        // setting the layout manager of the recycler view
        rvwListItems = (RecyclerView) findViewById(R.id.rvwTodoList);
        rvwListItems.setLayoutManager(new LinearLayoutManager(this));
        rvwListItems.setHasFixedSize(true);

        // initializing views
        txtListName = (TextView) findViewById(R.id.txtListName);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        llMenu = (LinearLayout) findViewById(R.id.llMenu);

        // declaration of the item touch helper
        itemTouchHelper = new ItemTouchHelper(createHelperCallback());
        // Attaching here is what gives the list its drag-to-reorder and swipe-to-complete
        // gestures; the callback reads itemSelected and txtSearch, so both must be set before any
        // gesture.
        itemTouchHelper.attachToRecyclerView(rvwListItems);

        // using text watcher to listen to all changes when searching
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if search is empty
                if (TextUtils.isEmpty(s)) {
                    // Clearing the search restores whatever list was chosen from the menu, not
                    // always the full list.
                    refreshAdapter(itemSelected);
                } else {
                    refreshAdapterWhenSearching(String.valueOf(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // showing the menu
        registerForContextMenu(llMenu);
        llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(Todo_List.this, llMenu);
                // Everything below is rebuilt on each tap, so the counts always reflect the
                // database at the moment the menu opens.
                final List<String> categoriesToDisplay = db.getTodoCategories1();
                final ArrayList<String> menuItems = new ArrayList<>();

                int countAllUnfinished = db.countAllUnFinished();

                // menu item ids double as indexes into menuItems
                int menuCtr = 0;

                // adding menu items
                if (countAllUnfinished > 0) {
                    // Menu.add with only a title gives this entry id 0, which matches index 0 in
                    // menuItems.
                    popupMenu.getMenu().add("All (" + countAllUnfinished + ")");
                    menuItems.add(0, "All");
                } else {
                    // Starting one lower makes the first category take id 0 when there is no All
                    // entry, so ids and list indexes stay aligned.
                    menuCtr = -1;
                }

                // menu items by category
                for (String s : categoriesToDisplay) {
                    menuCtr++;
                    int countListOngoing = db.countListOnGoing(s);
                    // Ids rise by one per entry and menuItems.add(menuCtr, s) always inserts at
                    // the current end. For example, with All present and the categories Work and
                    // Home, the ids are 0, 1 and 2, Finished is 3 and Overdue is 4.
                    popupMenu.getMenu().add(1, menuCtr, 1, s + " (" + countListOngoing + ")");
                    menuItems.add(menuCtr, s);
                }

                // menu items for finished list
                int countFinished = db.countFinished();
                if (countFinished > 0) {
                    menuCtr++;
                    popupMenu.getMenu().add(1, menuCtr, 1, "Finished (" + countFinished + ")");
                    menuItems.add(menuCtr, "Finished");
                }

                // menu items for due list
                int countDueList = countDueToDoList(db.getAllTodoListByPriority());
                if (countDueList > 0) {
                    // dueCtr is only ever the last id, so it does not need to move menuCtr
                    // forward.
                    int dueCtr = menuCtr + 1;
                    popupMenu.getMenu().add(1, dueCtr, 1, "Overdue" + " (" + countDueList + ")");
                    menuItems.add(dueCtr, "Due");
                }

                // adding functionality to menu items
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        txtListName.setVisibility(View.VISIBLE);
                        txtSearch.setVisibility(View.GONE);
                        // Setting the text fires the search watcher, which reloads the previous
                        // itemSelected before the lines below load the new choice.
                        txtSearch.setText("");

                        // showing the selected list
                        refreshAdapter(menuItems.get(item.getItemId()));
                        // Recorded after the reload so that a later empty search and the drag gate
                        // both use the new key.
                        itemSelected = menuItems.get(item.getItemId());
                        list = String.valueOf(item.getTitle());
                        // Only this second assignment matters: list holds the menu key, such as
                        // Due, rather than the shown title with its count.
                        list = menuItems.get(item.getItemId());

                        // displaying correct name of the list
                        txtListName.setText(menuItems.get(item.getItemId()) + " List");

                        // The All key would otherwise read "All List"; every other key keeps the
                        // "<key> List" form, so the Due entry shows as "Due List".
                        if (txtListName.getText().toString().equalsIgnoreCase("All List")) {
                            txtListName.setText("All Lists");
                        }
                        return true;
                    }
                });

                // showing the menu
                popupMenu.show();
            }
        });

        // floating button for accessing the new todo list page
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Todo_List.this, NewTodoList.class);
                // accessing the new list activity
                startActivity(intent);
            }
        });

        // getting list and passing it through the adapter
        arrayListTodoList = db.getAllTodoListByPriority();
        // The first load always shows the full priority-ordered list, which matches the default
        // itemSelected of All.
        todoListAdapter = new Todo_ListAdapter(arrayListTodoList, Todo_List.this);
        todoListAdapter.setItemClickCallBack(this);
        rvwListItems.setAdapter(todoListAdapter);
    }

    /**
     * Returns how many items checkDueTime flags and keeps those items in the dueList field. An
     * empty list gives 0 and an empty dueList.
     */
    @Override
    public int countDueToDoList(List<TodoListModel> tlm) {
        int ctr = 0;
        ArrayList<TodoListModel> dueList = new ArrayList<>();
        for (TodoListModel tm : tlm) {
            if (checkDueTime(tm)) {
                ctr++;
                dueList.add(tm);
            }
        }
        this.dueList = dueList;
        return ctr;
    }

    /**
     * Expects tDate as yyyy-MM-dd and tTime as H:mm or empty. An item is flagged when it is not
     * done and its date is before today, or its date is today and it has no time or a time that
     * has already come.
     */
    public boolean checkDueTime(TodoListModel tm) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMMM dd, yyyy");
        SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String GMTDate = tm.gettDate().toString();
        String splitter[];
        splitter = GMTDate.split("-");
        calendar.set(Calendar.MONTH, Integer.parseInt(splitter[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitter[2]));
        calendar.set(Calendar.YEAR, Integer.parseInt(splitter[0]));

        String stringTime = tm.gettTime().toString();
        String splitterTime[];
        NumberFormat formatter = new DecimalFormat("00");
        if (!tm.gettTime().toString().isEmpty()) {
            splitterTime = tm.gettTime().toString().split(":");
            // Converts the 24-hour due time to a 12-hour label, for example 13:05 becomes 01:05 PM
            // and 09:30 becomes 09:30 AM. Here only its emptiness is used.
            stringTime = formatter.format(Integer.parseInt(splitterTime[0]) > 12 ? Integer.parseInt(splitterTime[0]) - 12 : Integer.parseInt(splitterTime[0])) + ":" + formatter.format(Integer.parseInt(splitterTime[1])) + " " + (Integer.parseInt(splitterTime[0]) < 12 ? "AM" : "PM");
        }

        Date gmtDate = null;
        DateTime dateTime = new DateTime();
        Date currentDate = null;
        String currDate = dateTime.toString("yyyy-MM-dd");
        try {
            gmtDate = longDateFormat.parse(tm.gettDate());
            currentDate = longDateFormat.parse(currDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days from today to the due date, so yesterday gives -1, today gives 0 and tomorrow
        // gives 1. Both dates are parsed at midnight, so the time of day does not change this
        // count.
        org.joda.time.Days d = Days.daysBetween(new DateTime(currentDate), new DateTime(gmtDate));
        int days = d.getDays();

        // currentTime
        Calendar cal = Calendar.getInstance();
        int currHour = cal.get(Calendar.HOUR_OF_DAY);
        int currMinute = cal.get(Calendar.MINUTE);
        // Built without zero padding, for example 9:5. The HH:mm parse in checkTime still reads it
        // as 09:05.
        String currentTimeHour = currHour + ":" + currMinute;


        // If the due date is today, the due time is 14:30 and the time now is 15:05, then days is
        // 0 and checkTime returns true, so the item counts as overdue. The same item at 14:00 is
        // not.
        return tm.gettDone() == 0 && days <= 0 && (days < 0 || stringTime.isEmpty() || checkTime(currentTimeHour, tm.gettTime()));
    }

    /**
     * Returns true when the current time is at or after the due time and false when it is earlier.
     * A parse failure also gives false.
     */
    private boolean checkTime(String currentTime, String dueTime) {
        // checks if the current time is at or after the due time
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date currentDate;
        Date dueDate;
        try {
            // Here dueDate holds the parsed current time and currentDate the parsed due time, so
            // the before test means "now is earlier than the due time".
            dueDate = sdf.parse(currentTime);
            currentDate = sdf.parse(dueTime);
            if (dueDate.before(currentDate)) return false;
            if (dueDate.equals(currentDate)) return true;
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // A second tap within 1000 ms is ignored, so one quick double tap cannot open NewTodoList
        // twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        TodoListModel tm = (TodoListModel) arrayListTodoList.get(position);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMMM dd, yyyy");
        SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // due date
        String GMTDate = tm.gettDate().toString();
        String splitter[];
        splitter = GMTDate.split("-");
        calendar.set(Calendar.MONTH, Integer.parseInt(splitter[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(splitter[2]));
        calendar.set(Calendar.YEAR, Integer.parseInt(splitter[0]));

        // due time
        String stringTime = tm.gettTime().toString();
        String splitterTime[];
        NumberFormat formatter = new DecimalFormat("00");
        if (!tm.gettTime().toString().isEmpty()) {
            splitterTime = tm.gettTime().toString().split(":");
            stringTime = formatter.format(Integer.parseInt(splitterTime[0]) > 12 ? Integer.parseInt(splitterTime[0]) - 12 : Integer.parseInt(splitterTime[0])) + ":" + formatter.format(Integer.parseInt(splitterTime[1])) + " " + (Integer.parseInt(splitterTime[0]) < 12 ? "AM" : "PM");
        }

        // Despite its name, this is the due date, shown in a form such as "Mon, January 05, 2015"
        // for the edit screen. DueDate carries the raw yyyy-MM-dd string alongside it.
        String currDate = dateFormat.format(calendar.getTime());

        Intent intent = new Intent(getApplicationContext(), NewTodoList.class);
        intent.putExtra("TaskTitle", tm.gettTitle());
        intent.putExtra("DueDate", tm.gettDate());
        intent.putExtra("DueDate1", currDate);
        // The id, notify flag and done flag are all sent as strings, so the receiving screen must
        // parse them back to numbers.
        intent.putExtra("TaskId", String.valueOf(tm.gettId()));
        intent.putExtra("DueTime", tm.gettTime());
        intent.putExtra("DueTime1", stringTime);
        intent.putExtra("Notify", String.valueOf(tm.gettNotify()));
        intent.putExtra("Done", String.valueOf(tm.gettDone()));
        intent.putExtra("Category", tm.getCatName());
        startActivity(intent);
    }

    /**
     * Toggles the item's done flag in the database and changes the model only if the update
     * succeeds. The row then leaves the current view either way, and it reappears only on the next
     * reload if the write failed.
     */
    @Override
    public void onCheckClick(int position) {
        // checking and unchecking todo lists
        try {
            TodoListModel tm = (TodoListModel) arrayListTodoList.get(position);
            if (tm.gettDone() == 1) {
                if (db.updateTodoListComplete(tm.gettId(), 0)) {
                    tm.settDone(0);
                } else {
                    Toast.makeText(Todo_List.this.getApplicationContext(), "Something went wrong when completing todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                }
            } else {
                if (db.updateTodoListComplete(tm.gettId(), 1)) {
                    tm.settDone(1);
                } else {
                    Toast.makeText(Todo_List.this.getApplicationContext(), "Something went wrong when completing todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
                }
            }
            // The row is removed because each loaded list holds only one done state. A checked
            // item therefore leaves the active list and an unchecked one leaves the finished list.
            arrayListTodoList.remove(position);
            todoListAdapter.notifyItemRemoved(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the list for a menu key and builds a new adapter around it, because each query returns
     * a new list rather than filling the old one. All is ordered by priority, Due is rebuilt from
     * the same query through countDueToDoList, and any other key is passed to the by-name query.
     */
    public void refreshAdapter(String itemSelected) {

        itemTouchHelper.attachToRecyclerView(rvwListItems);
        todoListAdapter = null;

        // sorting and passing selected item or list
        if (itemSelected.equalsIgnoreCase("All")) {
            arrayListTodoList = db.getAllTodoListByPriority();
        } else if (itemSelected.equalsIgnoreCase("Due")) {
            // The return value is not needed here; the call is made for its side effect of
            // refilling dueList from current data.
            countDueToDoList(db.getAllTodoListByPriority());
            arrayListTodoList = dueList;
        } else {
            arrayListTodoList = db.getAllTodoListByName(itemSelected);
        }

        // to refresh the adapter that will be added to the recyclerview
        todoListAdapter = new Todo_ListAdapter(arrayListTodoList, Todo_List.this);
        // A new adapter does not inherit the callback, so without this call clicks and checks on
        // the new list would not reach this activity.
        todoListAdapter.setItemClickCallBack(this);
        rvwListItems = (RecyclerView) findViewById(R.id.rvwTodoList);
        rvwListItems.setAdapter(todoListAdapter);
    }

    /**
     * Shows the database search results for the query. It leaves itemSelected alone, so clearing
     * the search returns to the list chosen before.
     */
    public void refreshAdapterWhenSearching(final String query) {
        itemTouchHelper.attachToRecyclerView(rvwListItems);
        todoListAdapter = null;

        // sort by query passed when searching
        arrayListTodoList = db.getAllTodoListSearch(query);

        todoListAdapter = new Todo_ListAdapter(arrayListTodoList, Todo_List.this);
        todoListAdapter.setItemClickCallBack(this);
        rvwListItems = (RecyclerView) findViewById(R.id.rvwTodoList);
        rvwListItems.setAdapter(todoListAdapter);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity first; the branches below then decide whether to
        // open MainActivity or just apply the exit animation.
        super.onBackPressed();
        Bundle extras = getIntent().getExtras();
        boolean fromWidget = false;
        if (extras != null) {
            fromWidget = extras.getBoolean("widget");
        }
        // A widget-launched screen may have no activity behind it, so MainActivity is started in a
        // new task instead of simply returning.
        if (fromWidget) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }
    }

    private ItemTouchHelper.Callback createHelperCallback() {
        // Vertical moves reorder items and a swipe in either horizontal direction toggles
        // completion.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            int dragFrom = -1;
            int dragTo = -1;

            @Override
            public boolean isLongPressDragEnabled() {

                // Dragging is allowed only for the full list with no search text, because only
                // that list's order is the stored priority order.
                return itemSelected.equalsIgnoreCase("All") && TextUtils.isEmpty(txtSearch.getText());
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // Called once for each neighbour the dragged row passes, so positions usually
                // differ by one.
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // A swipe behaves like the check box: it toggles done and removes the row.
                deleteItem(viewHolder.getAdapterPosition());

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // dragFrom and dragTo are never changed from -1, so this runs after every drag or
                // swipe and saves the current order when the full unfiltered list is shown.
                if (dragFrom == dragTo) {
                    viewHolder.itemView.setBackgroundColor(Color.WHITE);
                    if (isLongPressDragEnabled()) {
                        onDropped();
                    }
                }

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Gives the row a grey background during a drag or swipe; clearView sets it back
                // to white when the gesture ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }

                super.onSelectedChanged(viewHolder, actionState);
            }
        };
    }

    /**
     * Writes the whole list back to the database, so its order after the drag becomes the new
     * priority order.
     */
    private void onDropped() {
        db.updatePriorityTodoList(arrayListTodoList);
    }

    private void moveItem(int oldPos, int newPos) {

        TodoListModel dts = (TodoListModel) arrayListTodoList.get(oldPos);
        arrayListTodoList.remove(oldPos);
        // Removing first shifts later items down. For example, moving index 0 to 2 in [A, B, C]
        // gives [B, C, A].
        arrayListTodoList.add(newPos, dts);

        todoListAdapter.notifyItemMoved(oldPos, newPos);

    }

    /**
     * Same toggle-and-remove steps as onCheckClick, used for swipes. The swiped row is dropped
     * from the view whether or not the update worked.
     */
    private void deleteItem(int position) {
        TodoListModel tm = (TodoListModel) arrayListTodoList.get(position);
        if (tm.gettDone() == 1) {
            if (db.updateTodoListComplete(tm.gettId(), 0)) {
                tm.settDone(0);
            } else {
                Toast.makeText(Todo_List.this.getApplicationContext(), "Something went wrong when completing todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
            }
        } else {
            if (db.updateTodoListComplete(tm.gettId(), 1)) {
                tm.settDone(1);
            } else {
                Toast.makeText(Todo_List.this.getApplicationContext(), "Something went wrong when completing todo list, please contact Team Goal Plus", Toast.LENGTH_LONG).show();
            }
        }
        arrayListTodoList.remove(position);
        todoListAdapter.notifyItemRemoved(position);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the last chosen menu key, not any search query, so a search in progress is
        // replaced by that list when the screen returns.
        refreshAdapter(list);
    }

    /**
     * Applies the same widget check as onBackPressed but without the base back handling, so here
     * finish is the only step that closes the screen.
     */
    public void onClickBack(View view) {
        Bundle extras = getIntent().getExtras();
        boolean fromWidget = false;
        if (extras != null) {
            fromWidget = extras.getBoolean("widget");
        }

        Log.d("Widget", fromWidget + "");
        if (fromWidget) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }
    }

    /**
     * Replaces the title with the search field and asks for the keyboard; the watcher then does
     * the filtering as the user types.
     */
    public void onClickSearch(View view) {
        txtListName.setVisibility(View.GONE);
        txtSearch.setVisibility(View.VISIBLE);
        txtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

}
