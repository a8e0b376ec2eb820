package com.example.winequickdelivery.ope.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.winequickdelivery.ShopTestCase;
import com.example.winequickdelivery.mode.UpdateResultMode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CheckUpdateTest extends ShopTestCase {

	private UpdateResultMode check(String version) {
		return new ServiceJson(RuntimeEnvironment.getApplication()).CheckUpdate(version);
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdate() {
		UpdateResultMode urm = check("0.9.5");
		assertEquals("true", urm.getStatus());
		assertTrue(urm.getRemark().length() > 0);
		assertTrue(urm.getUrl().startsWith(shop.url("")));
	}

	@Test
	public void theCurrentVersionHasNoUpdate() {
		assertEquals("false", check("1.0").getStatus());
	}

	@Test
	public void anUnsupportedVersionIsToldWhy() {
		UpdateResultMode urm = check("0.8");
		assertEquals("falses", urm.getStatus());
		assertEquals("当前版本已停止使用，请下载新版本", urm.getMessage());
	}
}
