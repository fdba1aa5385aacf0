/*
 * A JUnit run listener that starts the HTTPS picture host as the run begins. Nothing here stops
 * it, so it stays up until the JVM exits.
 */
package com.garreza.leg;

import com.googleusercontent.PictureHost;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the picture host stand-in once for the test JVM, before any test runs. */
public class PictureHostListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		PictureHost.start();
	}
}
