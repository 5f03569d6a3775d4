package com.velveza.goalplus.Models;

/**
 * One recorded audio affirmation: its file name without the .3gp extension and whether it is the
 * one playing now. The source audio name is shown under it when one is known.
 */
public class AudioAffirmationModel {
    private String audioName, sourceAudioName;
    private boolean play;

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getSourceAudioName() {
        return sourceAudioName;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
