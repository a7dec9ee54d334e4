/*
 * Lists bundled audio tracks as rows, each with a title and a play/pause button, and marks at most
 * one track as playing. A tap on the button goes through togglePlayback, which starts or stops
 * AudioPlayer and rebinds every row so each button matches selectedPosition. A tap on the row goes
 * through selectAudio, which reports the choice to the hosting AudioListActivity.
 */
package com.tormetor.birthdaymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.activity.AudioListActivity;
import com.tormetor.birthdaymoviemaker.binding.AudioRowBinding;
import com.tormetor.birthdaymoviemaker.custom.MaterialPlayPauseButton;
import com.tormetor.birthdaymoviemaker.util.AudioPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioAdapter
        extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    private List<String>                    names;
    private Context                         context;
    /**
     * Index of the row currently playing, or -1 when nothing is.
     */
    private int                             selectedPosition;
    private List<Integer>                   audioIds;

    public AudioAdapter(Context context, List<Integer> audioIds){
        // Row titles are looked up by position in this fixed list, while the row count comes from
        // audioIds.
        names = new ArrayList<>(Arrays.asList("Birthday 1", "Birthday 2", "Birthday 3"));
        selectedPosition = -1;
        this.context = context;
        this.audioIds = audioIds;
    }

    @Override
    public int getItemCount() {
        return audioIds.size();
    }

    public void togglePlayback(View v, int position){
        MaterialPlayPauseButton button = (MaterialPlayPauseButton)v;
        // State 0 means stopped. E.g. with row 0 playing, tapping row 2 sets selectedPosition to 2
        // and starts track 2, then the full rebind below shows row 0 as stopped again.
        if(button.getState() == 0){
            selectedPosition = position;
            button.showPlaying();
            AudioPlayer.playRaw(context, audioIds.get(position));
        } else {
            selectedPosition = -1;
            button.showStopped();
            AudioPlayer.stop();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        holder.binding.setPosition(position);
        // Buttons are reset on every bind because holders are recycled and would otherwise keep
        // another row's state.
        if(selectedPosition != -1 && position == selectedPosition){
            holder.binding.playButton.showPlaying();
        } else {
            holder.binding.playButton.showStopped();
        }
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudioRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_audio_row, parent, false);
        binding.setNames(names);
        binding.setAdapter(this);
        return new AudioViewHolder(binding);
    }

    public void selectAudio(int position){
        ((AudioListActivity)context).onAudioSelected(position);
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {

        AudioRowBinding binding;

        public AudioViewHolder(AudioRowBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
