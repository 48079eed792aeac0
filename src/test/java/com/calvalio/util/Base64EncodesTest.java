package com.calvalio.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Base64EncodesTest {
	@Test
	public void encodeAndDecodeGiveBackTheInput() {
		assertEquals("01", Base64Encodes.encode(64L));
		for (long n : new long[] { 1, 63, 64, 123456789012L, Long.MAX_VALUE / 1024 })
			assertEquals(n, Base64Encodes.decode(Base64Encodes.encode(n)));
		assertEquals("gg", Base64Encodes.encode("A".getBytes()));
		assertEquals("crazy catcher 123", Base64Encodes.decode(Base64Encodes.encode("crazy catcher 123".getBytes()).toCharArray()));
	}

	@Test
	public void mainEncodesAndDecodes64() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			Base64Encodes.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String encoded = Base64Encodes.encode("64".getBytes());
		assertEquals("encode:" + encoded + "\ndecode:64\n", buf.toString().replace("\r", ""));
	}
}
