package com.elsatro.gess.common.common;

import static org.junit.jupiter.api.Assertions.*;

import com.elsatro.gess.GessException;
import org.junit.jupiter.api.Test;

class CommUtilTest {

	@Test
	void changeToSecondReadsBothTimeFormsAndRejectsOthers() throws Exception {
		// 01:02:03 is 1*3600 + 2*60 + 3 = 3723 seconds; the form without colons must give the
		// same, and "1:2" is refused.
		assertEquals(3723, CommUtil.changeToSecond("01:02:03"));
		assertEquals(3723, CommUtil.changeToSecond("010203"));
		assertThrows(GessException.class, () -> CommUtil.changeToSecond("1:2"));
	}

	@Test
	void zippedFrameBodyUnzipsToTheSameBytes() throws Exception {
		// The repeated text gives the zipper something to shrink, so the zipped body must come out
		// shorter.
		byte[] body = "exch_code=1999#file=报表#".repeat(50).getBytes("GBK");
		byte[] zipped = CommUtil.zip(body);
		assertTrue(zipped.length < body.length);
		assertArrayEquals(body, CommUtil.unzip(zipped));
	}
}
