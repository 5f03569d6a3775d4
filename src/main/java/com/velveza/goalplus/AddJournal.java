/*
 * Lets the user create, edit or delete one journal entry stored through DBHelper. onCreate picks
 * the mode: if the intent carries "JournalEntry", the screen switches to edit mode, fills title,
 * text, id and date from the extras, and enables delete. Otherwise it shows today's date and keeps
 * delete hidden. The date is held in two labels, yyyy-MM-dd in txtDateAddJournal, which is what
 * gets saved, and MM-dd-yyyy in txtDateAddJournal1 for display, and the picker rewrites both.
 * Layout clicks go through onClickJournalButtons to save, delete, back or home, and the leaving
 * actions other than save ask for confirmation first.
 */
package com.velveza.goalplus;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.CustomDialog.CustomDialogDescription;
import com.velveza.goalplus.Models.ModelMyJournal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class AddJournal extends Activity {
	private TextView txtDateAddJournal,txtDateAddJournal1,txtJournal;
	private EditText edtJournalEntry,edtJournalTitle;
	private ImageButton imgBtnDateAddJournal;
	/**
	 * Remembers the last picked date so reopening the picker starts there. It begins at the
	 * current time, even in edit mode, because onCreate never sets it from the entry's date.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * DATE_DASH_FORMAT is the form written to the database, and DATE_FORMAT is the form shown to
	 * the user. Both use the same fields in a different order.
	 */
	public static final String DATE_FORMAT = "MM-dd-yyyy", DATE_DASH_FORMAT="yyyy-MM-dd";
	private LinearLayout imgBtnDeleteJournal;
	private DBHelper db;
	/**
	 * Set only in onCreate. onClickSave reads it to choose an update of row jId over an insert.
	 */
	private boolean isEdit = false;
	/**
	 * Row id read from the "jId" extra. It is meaningful only in edit mode, where both update and
	 * delete use it.
	 */
	private long jId;
	boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_journal);

		db = DBHelper.getInstance(AddJournal.this);

		txtJournal = (TextView) findViewById(R.id.txtJournal);

		/*************************************** STATUS BAR COLOR CODE **************************************************/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
		}
		/*************************************** STATUS BAR COLOR CODE END**************************************************/

		edtJournalEntry = (EditText) findViewById(R.id.edtJournalEntry);
		edtJournalTitle = (EditText) findViewById(R.id.edtJournalTitle);

		imgBtnDateAddJournal = (ImageButton) findViewById(R.id.imgBtnDateAddJournal);

		txtDateAddJournal = (TextView) findViewById(R.id.txtDateAddJournal);
		txtDateAddJournal1 = (TextView) findViewById(R.id.txtDateAddJournal1);
		
		imgBtnDeleteJournal = (LinearLayout) findViewById(R.id.imgBtnDeleteJournal);

		// Both labels take today's date here. Edit mode below overwrites them with the stored
		// date.
		txtDateAddJournal1.setText(new DateTime().toString(DATE_FORMAT));
		txtDateAddJournal.setText(new DateTime().toString(DATE_DASH_FORMAT));
		imgBtnDeleteJournal.setClickable(false);
		
		
		// Returning false leaves the keyboard action to its default handling.
		edtJournalTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return false;
            }
        });
		
		
		Intent intent = getIntent();
		if(intent != null)
			if (intent.hasExtra("JournalEntry"))
				isEdit = true;

		if(isEdit){
			// getExtras is non-null here because hasExtra just found "JournalEntry".
			edtJournalEntry.setText(intent.getExtras().getString("JournalEntry"));
			edtJournalTitle.setText(intent.getExtras().getString("JournalTitle"));
			jId = intent.getExtras().getLong("jId"); 
			imgBtnDeleteJournal.setVisibility(View.VISIBLE);
			imgBtnDeleteJournal.setClickable(true);
			txtJournal.setText("Edit Journal");
			// The stored-form label takes the extra as given, and only the display label is
			// reformatted from it. That is why the extra must be in yyyy-MM-dd form.
			txtDateAddJournal.setText(intent.getExtras().getString("JournalDate"));
			DateFormat inputFormat = new SimpleDateFormat(DATE_DASH_FORMAT);
			DateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT);
			String inputText = intent.getExtras().getString("JournalDate");
			Date date = null;
			try {
			    date = inputFormat.parse(inputText);
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			String outputText = outputFormat.format(date);
			txtDateAddJournal1.setText(outputText);
		}else{
			imgBtnDeleteJournal.setVisibility(View.INVISIBLE);
			imgBtnDeleteJournal.setClickable(false);
		}
		
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Both the picker and Calendar count months from 0, so monthOfYear goes into
				// Calendar.MONTH unchanged.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				SimpleDateFormat sdf = new SimpleDateFormat(DATE_DASH_FORMAT);
				SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_FORMAT);
				
				txtDateAddJournal.setText(sdf.format(myCalendar.getTime()));
				txtDateAddJournal1.setText(sdf1.format(myCalendar.getTime()));
			}

		};
		imgBtnDateAddJournal.setOnClickListener(new View.OnClickListener() {

			// Kept per listener instance. It starts at 0, so the first tap opens the picker.
			long lastClickTime = 0;

			@Override
			public void onClick(View v) {

				// ignore taps within a second of the previous one
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
					return;
				}
				// The time is recorded only when a dialog actually opens. For example, taps at 0
				// ms and 600 ms open one picker, and a tap at 1200 ms opens a second.
				lastClickTime = SystemClock.elapsedRealtime();
				new DatePickerDialog(AddJournal.this, date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

	}

	/**
	 * Converts an MM-dd-yyyy string to yyyy-MM-dd. The input is parsed with the English locale and
	 * the output formatted with the device default. If parsing throws ParseException, the input
	 * string is returned unchanged.
	 */
	public static String prepareYearMonthDateFromString(String sDate) {
		try {
			DateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
			
			Date date = inputFormat.parse(sDate);
			
			SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_DASH_FORMAT, Locale.getDefault());
			
			long milliseconds = date.getTime();
			sDate = outputFormat.format(milliseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sDate;
	}
	
	/**
	 * Layout onClick variant. It opens a dialog seeded with the trimmed entry text, and the
	 * dialog's result replaces the entry field's text.
	 */
	public void Show_DialogDescription(View view) {
		final String oldValue = edtJournalEntry.getText().toString().trim();

		final CustomDialogDescription dialogDescription = new CustomDialogDescription(
				AddJournal.this, oldValue,
				"My Journal Entry");

		dialogDescription.show();
		dialogDescription
				.setDialogResult(new CustomDialogDescription.OnMyDialogResult() {
					public void finish(String result) {
						edtJournalEntry.setText(result);
					}
				});
	}
	
	/**
	 * Same as the View overload, for calls made from code.
	 */
	public void Show_DialogDescription() {
		final String oldValue = edtJournalEntry.getText().toString().trim();

		final CustomDialogDescription dialogDescription = new CustomDialogDescription(
				AddJournal.this, oldValue,
				"My Journal Entry");

		dialogDescription.show();
		dialogDescription
				.setDialogResult(new CustomDialogDescription.OnMyDialogResult() {
					public void finish(String result) {
						edtJournalEntry.setText(result);
					}
				});
	}
	
	/**
	 * Only home, back and delete have their own cases. Any other view wired to this handler
	 * triggers a save.
	 */
	public void onClickJournalButtons(View view){
		switch (view.getId())  
		  {  
		    case R.id.imgBtnHomegoal:
		    	homeConfirmation(AddJournal.this, MainActivity.class);
		  	break;  
		     
		   case R.id.imgBtnBackGoal:  
			   backConfirmation();
			   break;
			   
		   case R.id.imgBtnDeleteJournal:  
			   deleteJournal(AddJournal.this, MyJournal.class);
			   break;

		   default:
			   onClickSave(AddJournal.this, MyJournal.class);
		    break;  
		  }    
	}
	
	/**
	 * Yes closes this screen with the slide animation and drops unsaved edits. No only dismisses
	 * the dialog. setCancelable(false) forces the user to choose one of the two.
	 */
	private void backConfirmation() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(AddJournal.this);
		alertbox.setTitle("Warning");
		alertbox.setMessage("Do you want to cancel this entry?");
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	AddJournal.this.finish();
				overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
		    }
		});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				arg0.dismiss();
			}
		});
		alertbox.create().show();
	}

	/**
	 * On Yes, starts the target on top of this activity without finishing it.
	 */
	private void homeConfirmation(final Context context, final Class target) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(AddJournal.this);
		alertbox.setTitle("Warning");
		alertbox.setMessage("Do you want to cancel this journal entry?");
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	Intent m1 = new Intent(context, target);
		        startActivity(m1);
		        overridePendingTransition(0, 0);
		    }
		});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				arg0.dismiss();
			}
		});
		alertbox.create().show();
	}
	
	/**
	 * On Yes, deletes row jId, finishes this screen and starts a fresh instance of the target. It
	 * is reached only through the delete button, which is clickable only in edit mode, so jId
	 * holds a real id here.
	 */
	private void deleteJournal(final Context context, final Class target) {
		final ModelMyJournal entry = new ModelMyJournal();		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(AddJournal.this);
		alertbox.setTitle("Delete Journal Entry");
		alertbox.setMessage("Do you want to delete this journal entry?");
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface arg0, int arg1) {
		    	db.deleteJournalEntry(jId);
		    	isDelete = true;
		    	AddJournal.this.finish();
		    	Intent m1 = new Intent(context, target);
		        startActivity(m1);
		        overridePendingTransition(0, 0);
		    }
		});
		alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
				arg0.dismiss();
			}
		});
		
		if(isDelete){
			isDelete = false;
		}
		
		
		alertbox.create().show();
		
	}
	
	
	/**
	 * Checks the trimmed title first, then the entry. The first empty one shows its warning and
	 * returns without saving. Saved entries always have shared set to 0 and take their date from
	 * the yyyy-MM-dd label.
	 */
	private void onClickSave(final Context context, final Class target) {

		final ModelMyJournal entry = new ModelMyJournal();
		
		if(edtJournalTitle.getText().toString().trim().length()==0){
			errorMessage("Journal Title is required").show();
			return;
		}
		
		if(edtJournalEntry.getText().toString().trim().length()==0){
			errorMessage("Journal Entry is required").show();
			return;
		}
		
		entry.setTitle(edtJournalTitle.getText().toString().trim());
		entry.setEntry(edtJournalEntry.getText().toString().trim());
		entry.setDate(txtDateAddJournal.getText().toString());
		entry.setShared(0);

		if(isEdit){
			entry.setJ_id(jId);
			db.updateJournalEntry(entry);
		}else{
			db.saveJournalEntry(entry);
		}

		// Finishes before starting the target, so this screen is not left underneath the new
		// instance.
		this.finish();
        Intent m1 = new Intent(context, target);
        startActivity(m1);
        overridePendingTransition(0, 0);
	}
	
	/**
	 * Only builds the dialog. Callers must call show().
	 */
	private AlertDialog errorMessage(String message){
		AlertDialog alertDialog = new AlertDialog.Builder(AddJournal.this)
		  .setTitle("Warning")
		  .setMessage(message)
		  .setCancelable(false) 
		  .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   dialog.dismiss();
				   dialog.cancel();
			   }
			  }).create();
		return alertDialog;
	}

	/**
	 * The hardware back key uses AskOption instead of backConfirmation. Because AskOption never
	 * calls setCancelable(false), this dialog can also be dismissed by tapping outside it or
	 * pressing back again.
	 */
	@Override
	public void onBackPressed() {
		AskOption().show();
	}

	/**
	 * Yes finishes with the same slide animation as backConfirmation. No dismisses the dialog and
	 * keeps the entry on screen.
	 */
	private AlertDialog AskOption() {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
				.setTitle("Warning")
				.setMessage("Are you sure you want to exit?")
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AddJournal.this.finish();
								overridePendingTransition(R.anim.slide_to_right, R.anim.slide_to_left);
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int which) {
				         dialog.dismiss();
				     }
				 })
				.create();
		return myQuittingDialogBox;
	}
}
