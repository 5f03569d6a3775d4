package com.velveza.goalplus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.MyAdapters.TodoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TodoList extends AppCompatActivity {

    TodoListAdapter todoListAdapter;
    ListView listViewTodoList;
    LinearLayout llMenu;
    TextView txtListName, txtSearch;
    DBHelper db;
    Context context;
    /**
     * Current list key: All (or empty) means every entry, otherwise a category name or Finished,
     * passed to refreshAdapter.
     */
    String list = "All";

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from the database so items added or changed while this activity was stopped
        // appear.
        refreshAdapter(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todolist_activity);
        context=this;

        txtListName = (TextView) findViewById(R.id.txtListName);
        txtSearch = (TextView) findViewById(R.id.txtSearch);
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textSearch = String.valueOf(s);
                // Each keystroke rebuilds the adapter from a database search; empty text is passed
                // through unchanged.
                refreshAdapterWhenSearching(textSearch);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        db = DBHelper.getInstance(TodoList.this);

        if (Build.VERSION.SDK_INT >= 21){
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.status_bar_color));
        }

        llMenu = (LinearLayout) findViewById(R.id.llMenu);
        registerForContextMenu(llMenu);
        llMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(TodoList.this, llMenu);
                int d = db.countAllUnFinished();
                final ArrayList<String> menuItems = new ArrayList<String>();
                // Menu item ids double as indexes into menuItems
                int item = 0;
                // With unfinished items, All takes index 0 (add(title) gives it id 0) and
                // categories start at 1; otherwise item starts at -1 so the first category gets id
                // 0. Example: 5 unfinished, categories Work and Home, 2 finished gives All 0, Work
                // 1, Home 2, Finished 3; with 0 unfinished it gives Work 0, Home 1, Finished 2.
                if(d > 0){
                    popupMenu.getMenu().add("All (" + d + ")");
                    menuItems.add(0, "All");
                } else {
                    item = -1;
                }
                List<String> categories = db.getTodoCategories1();
                for (String s : categories) {

                    item += 1;
                    int d1 = db.countListOnGoing(s);
                    popupMenu.getMenu().add(1, item, 1, s + " (" + d1 + ")");
                    // Inserting at index item works because the size of menuItems equals item at
                    // this point, keeping ids and indexes aligned.
                    menuItems.add(item, s);
                }
                int d3 = db.countFinished();
                // Finished appears only when there are finished items, taking the next id after
                // the last category.
                if(d3 > 0){
                    popupMenu.getMenu().add(1, item+1, 1, "Finished" + " (" + d3 + ")");
                    menuItems.add(item+1, "Finished");
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        txtListName.setVisibility(View.VISIBLE);
                        txtSearch.setVisibility(View.GONE);
                        // Clearing the text notifies the watcher, so a search with empty text may
                        // run before refreshAdapter below replaces its adapter.
                        txtSearch.setText("");
                        refreshAdapter(menuItems.get(item.getItemId()));
                        list = String.valueOf(item.getTitle());
                        // The stored key is the menuItems entry, not the title, so onRestart gets
                        // a plain name without the count suffix.
                        list = menuItems.get(item.getItemId());
                        txtListName.setText(menuItems.get(item.getItemId())+" List");
                        // All gets the plural heading All Lists; every other list reads as its
                        // name plus List.
                        if(txtListName.getText().toString().equalsIgnoreCase("All List")){
                            txtListName.setText("All Lists");
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        FloatingActionButton fabDirectToAddInsertReminder = (FloatingActionButton) findViewById(R.id.fab);
        fabDirectToAddInsertReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TodoList.this, NewTodoList.class);
                startActivity(intent);
            }
        });

        listViewTodoList = (ListView) findViewById(R.id.listViewTodoList);
        listViewTodoList.setDivider(null);
        listViewTodoList.setDividerHeight(0);
        // The first view shows every entry, matching the default list value All.
        todoListAdapter = new TodoListAdapter(this, "All", db.getAllTodoList("", ""));
        listViewTodoList.setAdapter(todoListAdapter);

    }

    public void onClickSearch(View v){
        txtListName.setVisibility(View.GONE);
        txtSearch.setVisibility(View.VISIBLE);
        txtSearch.requestFocus();
        // Focus is requested first so the soft keyboard has a target to open for.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    public void onClickBack(View v) {
        Bundle extras = getIntent().getExtras();
        boolean widget = false;
        if(extras != null) {
            widget = extras.getBoolean("widget");
        }
        Log.d("Widget", widget + "");
        // When opened from the widget, back starts MainActivity in a new task instead of finishing
        // with a slide.
        if(widget){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }
    }

    public void refreshAdapter(String list) {
        todoListAdapter = null;
        // An empty string is treated like All, so an empty selection still shows every entry.
        if(list.equalsIgnoreCase("All") || list.isEmpty()){
            todoListAdapter = new TodoListAdapter(TodoList.this, list, db.getAllTodoList("", ""));
        } else {
            todoListAdapter = new TodoListAdapter(TodoList.this, list, db.getAllTodoListByName(list));
        }
        listViewTodoList = (ListView) findViewById(R.id.listViewTodoList);
        listViewTodoList.setAdapter(todoListAdapter);
    }

    public void refreshAdapterWhenSearching(String textSearch) {
        todoListAdapter = null;
        // The search text goes into the adapter argument that refreshAdapter uses for the list
        // name.
        todoListAdapter = new TodoListAdapter(TodoList.this, textSearch, db.getAllTodoListSearch(textSearch));

        listViewTodoList = (ListView) findViewById(R.id.listViewTodoList);
        listViewTodoList.setAdapter(todoListAdapter);
    }

    @Override
    public void onBackPressed() {
        // The widget check is the same as in onClickBack, made after the default back handling.
        super.onBackPressed();
        Bundle extras = getIntent().getExtras();
        boolean widget = false;
        if(extras != null) {
            widget = extras.getBoolean("widget");
        }
        if(widget){
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
        }
    }
}
