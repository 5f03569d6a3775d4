/*
 * Shows audio affirmations as rows holding the affirmation name and its source file name, read
 * from the list passed in. The adapter only displays: there is no click handling. The HomeScreen
 * instance and Activity kept by the constructor are not read when binding.
 */
package com.velveza.goalplus.MyAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velveza.goalplus.Classes.HomeScreen;
import com.velveza.goalplus.Models.AudioAffirmationModel;
import com.velveza.goalplus.R;

import java.util.List;

public class OrderOfPriorityAudioAffirmationsAdapter extends RecyclerView.Adapter<OrderOfPriorityAudioAffirmationsAdapter.DataHolder>{
    private LayoutInflater inflater;
    private List<AudioAffirmationModel> audioAffirmationModelList;
    Activity context;
    private HomeScreen hs;

    /**
     * The list is kept by reference, so rows reflect later changes to it once the adapter is
     * notified.
     */
    public OrderOfPriorityAudioAffirmationsAdapter(List<AudioAffirmationModel> audioAffirmationModelList, Activity context) {
        this.audioAffirmationModelList = audioAffirmationModelList;
        this.inflater = LayoutInflater.from(context);
        hs = hs.getInstance();
        this.context  = context;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_order_of_priority_audioaffirmation, parent, false);
        return  new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        // Each bind sets both labels, so a recycled row never keeps the previous item's text.
        AudioAffirmationModel audioAffirmationModelobj = audioAffirmationModelList.get(position);
        holder.txtAudioName.setText(audioAffirmationModelobj.getAudioName());
        holder.txtSourceFileName.setText(audioAffirmationModelobj.getSourceAudioName());
    }

    @Override
    public int getItemCount() {
        return audioAffirmationModelList.size();
    }
    /**
     * Holds the two label views, found once by id.
     */
    class DataHolder extends RecyclerView.ViewHolder{
        TextView txtAudioName;
        TextView txtSourceFileName;
        public DataHolder(View itemView) {
            super(itemView);
            txtAudioName      = (TextView) itemView.findViewById(R.id.txtAudioName);
            txtSourceFileName = (TextView) itemView.findViewById(R.id.txtSourceFileName);
        }
    }
}
