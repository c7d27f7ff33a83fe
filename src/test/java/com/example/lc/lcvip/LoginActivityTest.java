package com.example.lc.lcvip;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @Test
    public void smsLoginKeepsTheToken() {
        String token = AppHarness.login(AppHarness.newPhone());
        assertFalse(token.isEmpty());
        assertEquals(token, AppHarness.context().getSharedPreferences("data", Context.MODE_PRIVATE).getString("Token", ""));
    }
}
