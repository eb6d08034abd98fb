/*
 * Builds Gift objects from JSON under Robolectric, one with every field and one without
 * sender_name and message, and checks that the missing strings come out empty.
 */
package garteto.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	@Test
	public void readsAGiftAndKeepsTheDefaultsOfWhatIsMissing() throws Exception {
		// Only goodId, type, senderName and message are asserted; id, the times and sender_id are
		// parsed but not checked.
		Gift gift = new Gift(new JSONObject("{id:7,good_id:234,type:'extra_currency',claim_time:100,expire_time:200,"
				+ "sender_id:'42',sender_name:'Ann',message:'hi'}"));
		assertEquals(234, gift.goodId);
		assertEquals("extra_currency", gift.type);
		assertEquals("Ann", gift.senderName);
		assertEquals("hi", gift.message);

		Gift partial = new Gift(new JSONObject("{id:8,good_id:5,type:'coins',claim_time:1,expire_time:2,sender_id:'3'}"));
		assertEquals(5, partial.goodId);
		assertEquals("", partial.senderName);
		assertEquals("", partial.message);
	}
}
