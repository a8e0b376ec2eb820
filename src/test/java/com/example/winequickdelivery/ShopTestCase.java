package com.example.winequickdelivery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;

import shopserver.ShopServer;

/**
 * Runs a test under Robolectric against the stand-in shop server, which it starts before the app
 * reads IApplication.IP.
 */
@RunWith(ShopTestRunner.class)
public abstract class ShopTestCase {

	protected static final ShopServer shop = ShopServer.shared();

	/**
	 * Lets the screens' threads work and the main looper run what they post, until done holds.
	 */
	protected static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
