/*
 * Shows the user's saved purpose, vision and goal texts and lets each one be explained, edited or
 * cleared. onCreateView reads the first row from DBHelper into three text views and hides each
 * delete icon whose text is blank. Every tap goes to the single onClick. Info icons open a fixed
 * help dialog through showInfo. Edit icons start the PurposeVisionGoals screen and write its
 * result back through savePurposeVisionHoal. Delete icons ask for confirmation and then store an
 * empty string. After each successful save the matching text view and delete icon are updated so
 * they match what is stored.
 */
package com.velveza.goalplus.TabWidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velveza.goalplus.Classes.DBHelper;
import com.velveza.goalplus.Models.PurposeVisionGoalModel;
import com.velveza.goalplus.PurposeVisionGoals;
import com.velveza.goalplus.R;

import java.util.List;

public class PurposeVisionGoalWidget extends Fragment implements View.OnClickListener {
    ImageView imgInfoV, imgInfoP, imgInfoG, imgEditV, imgEditP, imgEditG, imgDeleteG, imgDeleteP, imgDeleteV;
    TextView txtDateCreatedV, txtDateCreatedP, txtDateCreatedG, txtVision, txtGoals, txtPurpose;
    DBHelper db;
    List<PurposeVisionGoalModel> arrayPVGM;
    /**
     * Section keys sent as the TYPE extra and passed to savePurposeVisionHoal, so the editing
     * screen and the database know which of the three texts is meant.
     */
    final String PURPOSE = "purpose";
    final String VISION = "vision";
    final String GOAL = "goal";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_visionpurposegoals, container, false);

        db = DBHelper.getInstance(getContext());
        imgInfoP = (ImageView) view.findViewById(R.id.imgInfoP);
        imgInfoV = (ImageView) view.findViewById(R.id.imgInfoV);
        imgInfoG = (ImageView) view.findViewById(R.id.imgInfoG);
        imgEditV = (ImageView) view.findViewById(R.id.imgEditV);
        imgEditP = (ImageView) view.findViewById(R.id.imgEditP);
        imgEditG = (ImageView) view.findViewById(R.id.imgEditG);
        imgDeleteV = (ImageView) view.findViewById(R.id.imgDeleteV);
        imgDeleteP = (ImageView) view.findViewById(R.id.imgDeleteP);
        imgDeleteG = (ImageView) view.findViewById(R.id.imgDeleteG);
        txtDateCreatedV = (TextView) view.findViewById(R.id.txtDateCreatedV);
        txtDateCreatedP = (TextView) view.findViewById(R.id.txtDateCreatedP);
        txtDateCreatedG = (TextView) view.findViewById(R.id.txtDateCreatedG);
        txtVision = (TextView) view.findViewById(R.id.txtVision);
        txtPurpose = (TextView) view.findViewById(R.id.txtPurpose);
        txtGoals = (TextView) view.findViewById(R.id.txtGoals);
        // The date and text views are registered as well, but onClick has cases only for the info,
        // edit and delete icons, so taps on those views fall through the switch and do nothing.
        imgInfoP.setOnClickListener(this);
        imgInfoV.setOnClickListener(this);
        imgInfoG.setOnClickListener(this);
        imgEditV.setOnClickListener(this);
        imgEditP.setOnClickListener(this);
        imgEditG.setOnClickListener(this);
        imgDeleteV.setOnClickListener(this);
        imgDeleteG.setOnClickListener(this);
        imgDeleteP.setOnClickListener(this);
        txtDateCreatedV.setOnClickListener(this);
        txtDateCreatedP.setOnClickListener(this);
        txtDateCreatedG.setOnClickListener(this);
        txtVision.setOnClickListener(this);
        txtPurpose.setOnClickListener(this);
        txtGoals.setOnClickListener(this);
        // Only the first element is read, so the list must hold at least one entry; an empty list
        // makes get(0) throw IndexOutOfBoundsException before any view is returned.
        arrayPVGM = db.getPurposeVisionGoal();
        txtPurpose.setText(arrayPVGM.get(0).getPurpose());
        txtVision.setText(arrayPVGM.get(0).getVision());
        txtGoals.setText(arrayPVGM.get(0).getGoal());
        //show vision trash icon only if there is text inside
        if(txtVision.getText().toString().trim().isEmpty()) {
            // Because the text is trimmed first, text made only of spaces also hides the icon; in
            // this class the icon becomes visible again only after a successful edit save.
            imgDeleteV.setVisibility(View.GONE);
        }
        //show purpose trash icon only if there is text inside
        if(txtPurpose.getText().toString().trim().isEmpty()) {
            imgDeleteP.setVisibility(View.GONE);
        }
        //show goal trash icon only if there is text inside
        if(txtGoals.getText().toString().trim().isEmpty()) {
            imgDeleteG.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each of the three icon groups repeats the same steps for vision, purpose and goal. Only
        // the section key, the text view and the delete icon change between them.
        int id = view.getId();
        switch (id) {
            case R.id.imgInfoV:
                // The info cases only show fixed explanatory text and change no stored or
                // displayed data.
                showInfo("Life Vision", "A vision is the big picture of your ideal life. Think of it as a movie with you in it. In your movie, you can have anything you want. How would you live if you had unlimited amounts of time and money?\n\nYour vision should include what you do, where you live, how your home looks, what your friends and family are like, where you go on vacation, how your health is, what skills and talents you have, how much money you have, and anything else you desire.");
                break;
            case R.id.imgInfoP:
                showInfo("Life Purpose", "Purpose is the feeling of having a definite aim and of being determined to achieve it. \n\n\n\"I want to be a business consultant to help people create wealthy companies in areas of poverty that can provide jobs and stability for poor people\"");
                break;
            case R.id.imgInfoG:
                showInfo("Life Goals", "Your goals should be aimed toward achieving your life vision. Just like action steps accomplish objectives and objectives accomplish goals, your goals accomplish your vision. The process of setting goals helps you choose where you want to go in life.\n\nWrite down your 3 most important goals toward your life vision and as you achieve those goals you will find that most if not all your smaller goals will automatically have been accomplished in the process of going after your big goals.");
                break;
            case R.id.imgEditV:
                // pvg1 supplies the class for the Intent and is the object on which the OnResult
                // callback is registered through getResult. The callback is registered right after
                // startActivity returns.
                final PurposeVisionGoals pvg1 = new PurposeVisionGoals();
                Intent v = new Intent(getContext(), pvg1.getClass());
                v.putExtra("TYPE", VISION);
                // The current text is sent trimmed under CONTENT so the editor can open with it,
                // and TYPE tells the editor which section it is changing.
                v.putExtra("CONTENT", txtVision.getText().toString().trim());
                getActivity().startActivity(v);
                pvg1.getResult(new PurposeVisionGoals.OnResult() {
                    @Override
                    public void finish(String result, String content) {
                        // The view changes only when the save reports success, so a failed write
                        // leaves the old text on screen. A saved text also brings back the delete
                        // icon, even if it was hidden at start.
                        if (db.savePurposeVisionHoal(result, content)) {
                            txtVision.setText(content);
                            imgDeleteV.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            case R.id.imgEditP:
                // Same start-and-callback flow as the vision case, using the purpose key, text
                // view and delete icon.
                final PurposeVisionGoals pvg2 = new PurposeVisionGoals();
                Intent p = new Intent(getContext(), pvg2.getClass());
                p.putExtra("TYPE", PURPOSE);
                p.putExtra("CONTENT", txtPurpose.getText().toString().trim());
                getActivity().startActivity(p);
                pvg2.getResult(new PurposeVisionGoals.OnResult() {
                    @Override
                    public void finish(String result, String content) {
                        if (db.savePurposeVisionHoal(result, content)) {
                            txtPurpose.setText(content);
                            imgDeleteP.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            case R.id.imgEditG:
                // Same start-and-callback flow as the vision case, using the goal key, text view
                // and delete icon.
                final PurposeVisionGoals pvg3 = new PurposeVisionGoals();
                Intent g = new Intent(getContext(), pvg3.getClass());
                g.putExtra("TYPE", GOAL);
                g.putExtra("CONTENT", txtGoals.getText().toString().trim());
                getActivity().startActivity(g);
                pvg3.getResult(new PurposeVisionGoals.OnResult() {
                    @Override
                    public void finish(String result, String content) {
                        if (db.savePurposeVisionHoal(result, content)) {
                            txtGoals.setText(content);
                            imgDeleteG.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            case R.id.imgDeleteV:
                // The delete is confirmed first. Choosing No only closes the dialog and writes
                // nothing.
                SweetAlertDialog d = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                d.setTitleText("Are you sure?")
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
                                // Clearing stores an empty string for the section rather than
                                // deleting a row. The text and icon change only when that save
                                // succeeds, and the dialog closes either way.
                                if (db.savePurposeVisionHoal(VISION, "")) {
                                    txtVision.setText("");
                                    imgDeleteV.setVisibility(View.GONE);
                                }
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.imgDeleteP:
                // Same confirm-then-clear flow as the vision delete, applied to the purpose
                // section.
                SweetAlertDialog d1 = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                d1.setTitleText("Are you sure?")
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
                                if (db.savePurposeVisionHoal(PURPOSE, "")) {
                                    txtPurpose.setText("");
                                    imgDeleteP.setVisibility(View.GONE);
                                }
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
            case R.id.imgDeleteG:
                // Same confirm-then-clear flow as the vision delete, applied to the goal section.
                SweetAlertDialog d2 = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
                d2.setTitleText("Are you sure?")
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
                                if (db.savePurposeVisionHoal(GOAL, "")) {
                                    txtGoals.setText("");
                                    imgDeleteG.setVisibility(View.GONE);
                                }
                                sDialog.cancel();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Shows a modal help message. setCancelable(false) stops back presses and outside taps from
     * closing it, so Ok is the only way out. An AlertDialog dismisses itself after a button click,
     * which is why the Ok listener can stay empty.
     */
    private void showInfo(String title, String msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle(title);
        b.setMessage(msg);
        b.setCancelable(false);
        b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog a = b.create();
        a.show();
    }
}
