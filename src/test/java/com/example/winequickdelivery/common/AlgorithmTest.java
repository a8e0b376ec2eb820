package com.example.winequickdelivery.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlgorithmTest {

	@Test
	public void sumsAndDifferencesAreExactDecimals() {
		// 0.1 + 0.2 and 1.1 - 0.9 in double give 0.30000000000000004 and 0.20000000000000007
		assertEquals("0.3", "" + Algorithm.add("0.1", "0.2"));
		assertEquals("0.2", "" + Algorithm.sub("1.1", "0.9"));
	}

	@Test
	public void productsAreExactDecimals() {
		// 9.9 * 3 in double gives 29.700000000000003
		assertEquals("29.7", "" + Algorithm.mul("9.9", "3"));
		assertEquals("336.0", "" + Algorithm.mul("168.00", "2"));
	}

	@Test
	public void mulsRoundsTheDecimalProductHalfUpToCents() {
		assertEquals("1250.0", Algorithm.muls("12.5", "100"));
		// 1.005 as a double is 1.00499999..., which would round down to 1.0
		assertEquals("1.01", Algorithm.muls("1.005", "1"));
	}
}
