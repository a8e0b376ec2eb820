package com.example.winequickdelivery;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import shopserver.ShopServer;

/**
 * Robolectric's runner, but the stand-in shop server is started in the test's sandbox before the
 * app is created, so that IApplication.IP reads its address.
 */
public class ShopTestRunner extends RobolectricTestRunner {

	public ShopTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
			throws Throwable {
		sandbox.bootstrappedClass(ShopServer.class).getMethod("shared").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
