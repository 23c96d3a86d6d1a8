/*
 * Checks under Robolectric that the application object, its default crash handler and its version
 * are in place, then that opening the login screen fills Config with the server's configuration.
 */
package com.norlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlanex.activity.login.LoginActivity;
import com.sybero.conf.Config;
import com.sybero.utils.UEHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts as on a phone and the login screen opens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends JobSupport {

	@Test
	public void appStartsAndLoginScreenLoadsConfiguration() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UEHandler);
		assertEquals("1.0", Config.getVersion());

		// openLogin returns only once Config's error-code table is non-null, so the lists read
		// below have already been filled from the reply.
		LoginActivity login = openLogin().get();
		assertFalse(login.isFinishing());
		assertFalse(Config.getGood_type_list().isEmpty());
		// The two time lists must have equal length.
		assertEquals(Config.getTime_list().size(), Config.getTime_list_list().size());
		assertEquals("发件人", Config.payInfoHashMap.get("0"));
	}
}
