/*
 * Lists three raw birthday tracks through AudioAdapter, which calls onAudioSelected when a row is
 * picked. The track's position goes back to the caller as the "selected_song" result, and the
 * screen closes with the back slide transition.
 */
package com.tormetor.birthdaymoviemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormetor.birthdaymoviemaker.R;
import com.tormetor.birthdaymoviemaker.adapter.AudioAdapter;
import com.tormetor.birthdaymoviemaker.util.AudioPlayer;

import java.util.Arrays;

public class AudioListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_audio_list);
        ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.select_music));
        RecyclerView recyclerView = findViewById(R.id.recyclerViewAudio);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Positions 0–2 follow this list order, and that position is what the caller receives as
        // the song index.
        recyclerView.setAdapter(new AudioAdapter(this, Arrays.asList(R.raw.birthday1, R.raw.birthday2, R.raw.birthday3)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview that is still playing when the list closes.
        AudioPlayer.stop();
    }

    public void onAudioSelected(int position) {
        setResult(RESULT_OK, new Intent().putExtra("selected_song", position));
        finish();
        // The transition is set just after finish(), so it applies to this closing.
        afterBackPressed();
    }
}
