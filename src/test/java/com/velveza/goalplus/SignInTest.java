package com.velveza.goalplus;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void registerThenSignIn() throws Exception {
        Testing.startServer();
        assertTrue(Testing.signUpAndIn("Ann", "ann@mail.test", "secret1") > 0);
    }
}
