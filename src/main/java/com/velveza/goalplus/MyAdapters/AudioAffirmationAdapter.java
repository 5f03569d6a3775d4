/*
 * Shows audio affirmations as rows with a name and source name, and forwards play, loop, menu,
 * pause and long-press events to a host callback by adapter position. Binding only fills the two
 * labels. The holder changes the play, pause, loop and progress views itself only when pause is
 * pressed.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velveza.goalplus.Models.AudioAffirmationModel;
import com.velveza.goalplus.R;

import java.util.List;

public class AudioAffirmationAdapter extends RecyclerView.Adapter<AudioAffirmationAdapter.DataHolder> {
	private LayoutInflater inflater;
	Context context;
	private List<AudioAffirmationModel> audioAffirmationModels;
	private ItemClickCallback itemClickCallBack;

	/**
	 * The host must register an implementation through setItemClickCallBack before rows are
	 * touched, since the holder calls it without a null check.
	 */
	public interface ItemClickCallback {
		void onClickPlay(int p);
		void onClickLoop(int p);
		void onClickMenu(int p);
		void onClickLong(int p);
		void onPausePlay(int p);
	}

	public void setItemClickCallBack(final ItemClickCallback itemClickCallBack) {
		this.itemClickCallBack = itemClickCallBack;
	}

	public AudioAffirmationAdapter(List<AudioAffirmationModel> audioAffirmationModels, Context context) {
		this.audioAffirmationModels = audioAffirmationModels;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return audioAffirmationModels.size();
	}

	@Override
	public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.row_audioaffirmation, parent, false);
		DataHolder holder = new DataHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(DataHolder holder, int position) {
		AudioAffirmationModel aam = audioAffirmationModels.get(position);

		holder.txtAudioName.setText(aam.getAudioName());
		holder.txtSourceAudioName.setText(aam.getSourceAudioName());
	}

	class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		/**
		 * Field initializers run after super(itemView) returns, so itemView is already assigned
		 * when these lookups execute.
		 */
		private TextView txtAudioName = (TextView) itemView.findViewById(R.id.txtAudioName);
		private TextView txtSourceAudioName = (TextView) itemView.findViewById(R.id.txtSourceAudioName);
		private ImageView imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
		private ImageView imgPause;
		private ImageView imgRowLoop;
		private ImageView imgMenu;
		ProgressBar pgrBarTrack;

		public DataHolder(View itemView) {
			super(itemView);

			imgPlay.setOnClickListener(this);
			imgPause = (ImageView) itemView.findViewById(R.id.imgPause);
			imgPause.setOnClickListener(this);
			imgRowLoop = (ImageView) itemView.findViewById(R.id.imgRowLoop);
			imgRowLoop.setOnClickListener(this);
			imgMenu = (ImageView) itemView.findViewById(R.id.imgMenu);
			imgMenu.setOnClickListener(this);
			txtAudioName.setOnLongClickListener(this);
			pgrBarTrack = (ProgressBar) itemView.findViewById(R.id.pgrBarTrack);
		}

		@Override
		public boolean onLongClick(View v) {
			itemClickCallBack.onClickLong(this.getAdapterPosition());
			return true;
		}

		@Override
		public void onClick(View v) {

			if(v.getId() == R.id.imgPlay) {
				itemClickCallBack.onClickPlay(this.getAdapterPosition());
			}
			else if(v.getId() == R.id.imgRowLoop) {
				itemClickCallBack.onClickLoop(this.getAdapterPosition());
			}
			else if(v.getId() == R.id.imgMenu) {
				itemClickCallBack.onClickMenu(this.getAdapterPosition());
			}
			else {
				itemClickCallBack.onPausePlay(this.getAdapterPosition());
				imgPlay.setVisibility(View.VISIBLE);
				imgPause.setVisibility(View.GONE);
				pgrBarTrack.setVisibility(View.GONE);
				imgRowLoop.setVisibility(View.GONE);
			}
		}
	}
}
