/*
 * Builds the rows of a menu list from a ListViewItem array, with each item's type choosing which
 * layout to inflate. The header row also loads a profile picture with Picasso, keyed on the stored
 * username, and on success shows the user's capitalised full name. The sign-in row picks a login
 * or logout layout, based on the username read once in the constructor.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.velveza.goalplus.Classes.ListViewItem;
import com.velveza.goalplus.Classes.SharedPreferencesGPlus;
import com.velveza.goalplus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MenuAdapter extends ArrayAdapter {

    /**
     * Multiple view types
     */

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count; the type
        // constants run from 0 to 8.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so it must be one of the constants below.
        return objects[position].getType();
    }

    public static final int COVERPROFILE = 0;

    public static final int TIPS = 1;

    public static final int HELP = 2;

    public static final int ABOUT = 3;

    public static final int WEB = 4;

    public static final int SETTINGS = 5;

    public static final int DIVIDER = 6;

    public static final int SIGNIN = 7;

    public static final int ACCNTSTTNGS = 8;

    private ListViewItem[] objects;

    String uns, pws;
    public MenuAdapter(Context context, int resource, ListViewItem[] objects) {
        super(context, resource, objects);
        // Read once here, so the SIGNIN row reflects whether a username was stored when this
        // adapter was built, not any later change.
        uns = SharedPreferencesGPlus.with(context).getString("username", "");
        pws = SharedPreferencesGPlus.with(context).getString("password", "");

        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListViewItem obj = objects[position];

        int rowType = getItemViewType(position);

        View rowView = convertView;

        // Rows are built only when the ListView has none to recycle; a recycled view is returned
        // untouched. This works because the ListView hands back only a view of the same type, and
        // each type's layout here is fixed.
        if(rowView == null){
            if(rowType == COVERPROFILE){
                // Inflated with no parent, so the layout parameters on the layout's root are not
                // applied.
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.menu_header_layout, null);
                final ImageView iv = (ImageView)rowView.findViewById(R.id.imgMenuProfile);
                final ImageView iv2 = (ImageView)rowView.findViewById(R.id.imgMenuProfile1);
                final TextView name = (TextView)rowView.findViewById(R.id.txtName);
                final ProgressBar pgBr = (ProgressBar)rowView.findViewById(R.id.pgBr);

                String un = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("username","");
                final String fname = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("fname","");
                final String lname = SharedPreferencesGPlus.with(FacebookSdk.getApplicationContext()).getString("lname","");

                // With no stored username there is no picture to load, so only the spinner is
                // hidden.
                if(!un.isEmpty()){
                    // Profile picture key: e-mail local part + first label of its domain
                    String[] s = un.split("@");
                    String[] t = s[1].split("\\.");
                    // For example, local part "x" and domain "y.z" give the key "xy".
                    String fullUn = s[0]+t[0];

                    // Picasso shows prof_pic1 if the download fails; the callback only toggles the
                    // surrounding views.
                    Picasso.with(FacebookSdk.getApplicationContext())
                            .load("https://mobile.app.example/home/get_prof_pic/"+fullUn)
                            .error(R.drawable.prof_pic1)
                            .into(iv, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // On success, the spinner and the second image are hidden and
                                    // the name is shown with the first letter of each part
                                    // upper-cased, so "ab" and "cd" become "Ab Cd".
                                    pgBr.setVisibility(View.GONE);
                                    iv2.setVisibility(View.GONE);
                                    iv.setVisibility(View.VISIBLE);
                                    name.setVisibility(View.VISIBLE);
                                    name.setText(fname.substring(0, 1).toUpperCase() + fname.substring(1) + " " + lname.substring(0, 1).toUpperCase() + lname.substring(1));
                                }

                                @Override
                                public void onError() {
                                    // On failure only the spinner is hidden; the name label keeps
                                    // its layout state.
                                    pgBr.setVisibility(View.GONE);
                                }
                            });
                }else{
                    pgBr.setVisibility(View.GONE);
                }

            } else if (rowType == TIPS) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.tips_layout, null);

            } else if (rowType == HELP) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.help_layout, null);

            } else if (rowType == ABOUT) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.about_layout, null);
            } else if (rowType == WEB) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.web_layout, null);

            } else if (rowType == SETTINGS) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.settings_layout, null);

            } else if (rowType == DIVIDER) {
                // The DIVIDER type inflates the account management layout.
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.accountmanagement_layout, null);

            }else if (rowType == SIGNIN) {
                // Decided by the username captured in the constructor.
                if(uns.isEmpty()){
                    rowView = LayoutInflater.from(getContext()).inflate(R.layout.login_layout, null);
                }else{
                    rowView = LayoutInflater.from(getContext()).inflate(R.layout.logout_layout, null);
                }
            }else if (rowType == ACCNTSTTNGS) {
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.accountsettingsmenu_layout, null);
            }
        }
        return rowView;
    }


}
