package com.tormetor.birthdaymoviemaker;

import android.widget.TextView;
import com.facebook.soloader.SoLoader;
import com.tormetor.birthdaymoviemaker.activity.SelectPhotoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        SoLoader.setInTestMode();
        SelectPhotoActivity a = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        assertEquals("Select Photo", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
    }
}
