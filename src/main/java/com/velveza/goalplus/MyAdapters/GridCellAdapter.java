/*
 * Supplies the cells of a grid for a GridView-style BaseAdapter; each cell shows a number, a
 * status icon and, when flagged, light-gray text. The icon ids, gray flags and numbers are all
 * read at the same position, so the other two arrays must be at least as long as the number array,
 * whose length getCount returns. A newly inflated cell stores its layout's default text colors in
 * its tag, and getView restores them for unflagged cells.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velveza.goalplus.R;

import java.util.Calendar;

public class GridCellAdapter extends BaseAdapter
{
    private Context mContext;

    /**
     * One drawable resource id per cell position.
     */
    private final int[] Imageid;

    private int[] dateNums;

    private String[] dateNum;
    /**
     * Per-position flag: 1 draws the number in light gray, and any other value restores the
     * default colors.
     */
    private int[] grayColor;
    Calendar cal;

    private boolean found;

    public GridCellAdapter(Context c, String[] dateNum, int[] Imageid, int[] greenDates) {
        mContext = c;
        this.Imageid = Imageid;
        this.dateNum = dateNum;
        this.grayColor = greenDates;

    }

    public GridCellAdapter(Context c, int[] dateNum, int[] Imageid, int[] greenDates) {
        cal = Calendar.getInstance();
        mContext = c;

        this.Imageid = Imageid;
        this.dateNums = dateNum;

        this.grayColor = greenDates;
    }

    @Override
    public int getCount() {
        return dateNums.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View grid;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
        {
            grid = new View(mContext);
            grid = inflater.inflate(R.layout.gridcell_row, null);
            // The default colors have to be captured before any gray is applied, because a
            // recycled cell may still carry gray from an earlier position.
            grid.setTag(((TextView) grid.findViewById(R.id.txtDateNum)).getTextColors());
        }
        else
        {
            grid = (View) convertView;
        }

        TextView textView = (TextView) grid.findViewById(R.id.txtDateNum);
        ImageView imageView = (ImageView)grid.findViewById(R.id.imgStatus);
        LinearLayout ll = (LinearLayout) grid.findViewById(R.id.llGridCellRow);
        LinearLayout llBg = (LinearLayout) grid.findViewById(R.id.llBg);

        // For example, with flags {0, 1}, cell 1 turns gray and cell 0 gets its saved colors back
        // even if its view was last used for cell 1.
        if( grayColor[position] == 1) {
            textView.setTextColor(Color.LTGRAY);
        } else {
            textView.setTextColor((ColorStateList) grid.getTag());
        }

        textView.setText(String.valueOf(dateNums[position]));;

        Calendar.getInstance();

        textView.setText(String.valueOf(dateNums[position]));;



        imageView.setImageResource(Imageid[position]);

        return grid;
    }
}
