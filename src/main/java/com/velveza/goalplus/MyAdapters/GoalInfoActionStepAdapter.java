/*
 * Feeds a RecyclerView with a goal's objectives and their action steps, followed by one extra row
 * for adding an objective. getItemViewType picks a code for each position, and onCreateViewHolder
 * and onBindViewHolder switch on the same codes to inflate and fill the matching holder. Taps on
 * row icons are passed, with the current adapter position, to an ItemClickCallback that the host
 * registers through setItemClickCallBack. The list stays owned by the caller, and each position
 * below its size maps to the entry at that index.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.Models.ObjectiveActionStepsModel;
import com.velveza.goalplus.R;

import java.util.List;

public class GoalInfoActionStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<ObjectiveActionStepsModel> objectiveActionStepsModels;
    private Context c;
    /**
     * Must be set before any row is tapped, since every holder's click handler calls it directly.
     */
    private ItemClickCallback itemClickCallBack;

    /**
     * Each method receives the adapter position of the tapped row, which the host maps back to its
     * own list; onClickAddObjective gets the position just past the list.
     */
    public interface ItemClickCallback {
        void onClickAddObjective(int position);

        void onClickOption(int position);

        void onClickAddActionStep(int position);

        void onClickEditActionStep(int position);

        void onClickDeleteActionStep(int position);

        void onClickPreviousDays(int position);
    }

    public void setItemClickCallBack(ItemClickCallback itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and builds the inflater once for
     * all rows.
     */
    public GoalInfoActionStepAdapter(List<ObjectiveActionStepsModel> objectiveActionStepsModels, Context c) {
        this.objectiveActionStepsModels = objectiveActionStepsModels;
        inflater = LayoutInflater.from(c);
        this.c = c;
    }

    /**
     * Code 0 is the first entry, 2 is an entry flagged as a header, 1 is any other entry and 3 is
     * the add row. For a list of 3 entries with only entry 1 flagged, positions 0 to 3 give 0, 2,
     * 1, 3. Position 0 is always 0, even if it is flagged.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < objectiveActionStepsModels.size()) {
            ObjectiveActionStepsModel model = objectiveActionStepsModels.get(position);
            if (position == 0)
                return 0;
            else if (model.isHeader()) {
                return 2;
            }
            return 1;
        }
        return 3;
    }

    /**
     * One more than the list size to make room for the add row; an empty list still shows that
     * single row.
     */
    @Override
    public int getItemCount() {
        return (objectiveActionStepsModels.size() + 1);
    }

    /**
     * Any code other than 0, 2 or 3 falls through to the action step layout, which is where code 1
     * goes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                // Here Inflating your recyclerview item layout
                view = inflater.inflate(R.layout.row_goal_info_objective, viewGroup, false);
                return new ViewHolderObjective(view);
            case 2:
                view = inflater.inflate(R.layout.row_goal_info_objective_series, viewGroup, false);
                return new ViewHolderObjectiveSeries(view);
            case 3:
                view = inflater.inflate(R.layout.row_goal_info_objective_add, viewGroup, false);
                return new ViewHolderObjectiveAdd(view);
            default:
                // Here Inflating your recyclerview item layout
                view = inflater.inflate(R.layout.row_goal_info_action_step, viewGroup, false);
                return new ViewHolderActionStep(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The add row sits at position size, so this guard keeps it from reading past the list;
        // that row has nothing to bind.
        if (position < objectiveActionStepsModels.size()) {
            ObjectiveActionStepsModel model = objectiveActionStepsModels.get(position);
            switch (viewHolder.getItemViewType()) {
                case 0: //This is an objective

                    final ViewHolderObjective holderObjective = (ViewHolderObjective) viewHolder;
                    holderObjective.txtObjectiveName.setText(model.getO_name());

                    break;
                case 1: //This is an action step

                    final ViewHolderActionStep holderActionStep = (ViewHolderActionStep) viewHolder;
                    holderActionStep.txtActionStepName.setText(model.getAs_Name());
                    holderActionStep.txtInfo.setText(model.getAs_description());
                    // Sets visibility in both branches because holders are reused, so a card
                    // hidden for an empty name would otherwise stay hidden for a later step.
                    if (holderActionStep.txtActionStepName.getText().toString().isEmpty())
                        holderActionStep.crdVwActionStep.setVisibility(View.GONE);
                    else
                        holderActionStep.crdVwActionStep.setVisibility(View.VISIBLE);

                    break;
                case 2: // This is an objective series

                    final ViewHolderObjectiveSeries holderObjectiveSeries = (ViewHolderObjectiveSeries) viewHolder;
                    holderObjectiveSeries.txtObjectiveName.setText(model.getO_name());

                    break;
            }
        }

    }

    /**
     * Header row for the first objective, with an option icon and an add-action-step icon.
     */
    class ViewHolderObjective extends RecyclerView.ViewHolder implements OnClickListener {
        private TextView txtObjectiveName, txtLabelActionSteps;
        private ImageView imgVwOption, imgVwAddActionSteps;

        public ViewHolderObjective(View itemView) {
            super(itemView);
            txtObjectiveName = (TextView) itemView.findViewById(R.id.txtObjectiveName);
            txtLabelActionSteps = (TextView) itemView.findViewById(R.id.txtLabelActionSteps);
            imgVwOption = (ImageView) itemView.findViewById(R.id.imgVwOption);
            imgVwAddActionSteps = (ImageView) itemView.findViewById(R.id.imgVwAddActionSteps);
            imgVwAddActionSteps.setOnClickListener(this);
            imgVwOption.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Any view other than the option icon, which here is only the add icon, goes to
            // onClickAddActionStep.
            if (view.getId() != R.id.imgVwOption)
                itemClickCallBack.onClickAddActionStep(getAdapterPosition());
            else
                itemClickCallBack.onClickOption(getAdapterPosition());
        }
    }

    /**
     * Header row for later objectives, using the same two icons and click routing as the first
     * objective row.
     */
    class ViewHolderObjectiveSeries extends RecyclerView.ViewHolder implements OnClickListener {
        private TextView txtObjectiveName, txtLabelActionSteps;
        private ImageView imgVwOption, imgVwAddActionSteps;

        /**
         * Both icons share this holder's onClick.
         */
        public ViewHolderObjectiveSeries(View itemView) {
            super(itemView);
            txtObjectiveName = (TextView) itemView.findViewById(R.id.txtObjectiveName);
            imgVwOption = (ImageView) itemView.findViewById(R.id.imgVwOption);
            txtLabelActionSteps = (TextView) itemView.findViewById(R.id.txtLabelActionSteps);
            imgVwAddActionSteps = (ImageView) itemView.findViewById(R.id.imgVwAddActionSteps);
            imgVwOption.setOnClickListener(this);
            imgVwAddActionSteps.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() != R.id.imgVwOption)
                itemClickCallBack.onClickAddActionStep(getAdapterPosition());
            else
                itemClickCallBack.onClickOption(getAdapterPosition());
        }
    }

    /**
     * Row for one action step. The info icon and the step name expand or collapse its description,
     * and the other icons report edit, delete and previous-days taps.
     */
    class ViewHolderActionStep extends RecyclerView.ViewHolder implements OnClickListener {
        private TextView txtActionStepName, txtInfo;
        private ImageView imgVwEdit, imgVwDelete, imgVwInfo, imgVwPreviousDays;
        private CardView crdVwActionStep;

        public ViewHolderActionStep(View itemView) {
            super(itemView);
            txtActionStepName = (TextView) itemView.findViewById(R.id.txtActionStepName);
            txtInfo = (TextView) itemView.findViewById(R.id.txtInfo);
            imgVwPreviousDays = (ImageView) itemView.findViewById(R.id.imgVwPreviousDays);
            imgVwEdit = (ImageView) itemView.findViewById(R.id.imgVwEdit);
            imgVwDelete = (ImageView) itemView.findViewById(R.id.imgVwDelete);
            imgVwInfo = (ImageView) itemView.findViewById(R.id.imgVwInfo);
            crdVwActionStep = (CardView) itemView.findViewById(R.id.crdVwActionStep);
            // A rotation of 180 marks the description as open and 90 as closed. The state is read
            // from txtInfo's visibility each time, so the icon follows whatever the layout starts
            // with.
            imgVwInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (txtInfo.getVisibility() == View.VISIBLE) {
                        txtInfo.setVisibility(View.GONE);
                        imgVwInfo.setRotation(90);
                    } else {
                        txtInfo.setVisibility(View.VISIBLE);
                        imgVwInfo.setRotation(180);
                    }

                }
            });

            // Makes tapping the name behave like tapping the info icon.
            txtActionStepName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (txtInfo.getVisibility() == View.VISIBLE) {
                        txtInfo.setVisibility(View.GONE);
                        imgVwInfo.setRotation(90);
                    } else {
                        txtInfo.setVisibility(View.VISIBLE);
                        imgVwInfo.setRotation(180);
                    }

                }
            });
            imgVwDelete.setOnClickListener(this);
            imgVwPreviousDays.setOnClickListener(this);
            imgVwEdit.setOnClickListener(this);
        }

        /**
         * Only the three registered icons reach this method; any other id is ignored.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgVwPreviousDays:
                    itemClickCallBack.onClickPreviousDays(getAdapterPosition());
                    break;
                case R.id.imgVwEdit:
                    itemClickCallBack.onClickEditActionStep(getAdapterPosition());
                    break;
                case R.id.imgVwDelete:
                    itemClickCallBack.onClickDeleteActionStep(getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }

    class DataHolder extends RecyclerView.ViewHolder implements OnClickListener {
        private TextView txtActionStepName, txtInfo;
        private ImageView imgVwEdit, imgVwDelete, imgVwInfo;

        public DataHolder(View v) {
            super(v);
            txtActionStepName = (TextView) v.findViewById(R.id.txtActionStepName);
            txtInfo = (TextView) v.findViewById(R.id.txtInfo);
            imgVwEdit = (ImageView) v.findViewById(R.id.imgVwEdit);
            imgVwDelete = (ImageView) v.findViewById(R.id.imgVwDelete);
            imgVwInfo = (ImageView) v.findViewById(R.id.imgVwInfo);
            txtActionStepName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Last row of the list, holding only the add-objective icon.
     */
    class ViewHolderObjectiveAdd extends RecyclerView.ViewHolder implements OnClickListener {
        private ImageView imgVwAddObjective;

        public ViewHolderObjectiveAdd(View v) {
            super(v);
            imgVwAddObjective = (ImageView) v.findViewById(R.id.imgVwAddObjective);
            imgVwAddObjective.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed equals the list size, one past the last entry.
            itemClickCallBack.onClickAddObjective(getAdapterPosition());
        }

    }

}
