/*
 * JUnit runs freshPhone before every test method of every subclass, and subclasses inherit the
 * Robolectric runner, so they need no annotations of their own.
 */
package com.quareria.android.tujiuge;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the job tests: each starts on a fresh phone with a fresh replacement backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshPhone() {
        Phone.reset();
    }
}
