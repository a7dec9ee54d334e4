package com.tormetor.birthdaymoviemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.f_2;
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
        extends RecyclerView.g<AudioAdapter.AudioViewHolder> {

    private List<String>                    names;
    private Context                         context;
    private int                             selectedPosition;
    private List<Integer>                   audioIds;

    public AudioAdapter(Context context, List<Integer> audioIds){
        names = new ArrayList<>(Arrays.asList("Birthday 1", "Birthday 2", "Birthday 3"));
        selectedPosition = -1;
        this.context = context;
        this.audioIds = audioIds;
    }

    @Override
    public int a() {
        return audioIds.size();
    }

    public void togglePlayback(View v, int position){
        MaterialPlayPauseButton button = (MaterialPlayPauseButton)v;
        if(button.getState() == 0){
            selectedPosition = position;
            button.showPlaying();
            AudioPlayer.playRaw(context, audioIds.get(position));
        } else {
            selectedPosition = -1;
            button.showStopped();
            AudioPlayer.stop();
        }
        c();
    }

    @Override
    public void b(AudioViewHolder holder, int position) {
        holder.binding.setPosition(position);
        if(selectedPosition != -1 && position == selectedPosition){
            holder.binding.playButton.showPlaying();
        } else {
            holder.binding.playButton.showStopped();
        }
    }

    @Override
    public AudioViewHolder b(ViewGroup parent, int viewType) {
        AudioRowBinding binding = f_2.a(LayoutInflater.from(context), R.layout.layout_audio_row, parent, false);
        binding.setNames(names);
        binding.setAdapter(this);
        return new AudioViewHolder(binding);
    }

    public void selectAudio(int position){
        ((AudioListActivity)context).onAudioSelected(position);
    }

    public class AudioViewHolder extends RecyclerView.d0 {

        AudioRowBinding binding;

        public AudioViewHolder(AudioRowBinding binding){
            super(binding.c());
            this.binding = binding;
        }
    }
}
