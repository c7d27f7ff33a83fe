package com.example.lc.lcvip;

import android.widget.RadioButton;

import com.example.lc.lcvip.App.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void startsOnTheHomeTabWithItsChannelBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        List<String> texts = AppHarness.texts(activity);
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("美图") && texts.contains("任务") && texts.contains("我的"));
        assertTrue(texts.toString(), texts.contains("推荐"));
    }
}
