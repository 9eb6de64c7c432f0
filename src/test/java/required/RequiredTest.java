/*
 * Checks the rules of the required package that the clock relies on: unpadded alarm choices,
 * two-digit hexadecimal greys and the port suffix.
 */
package required;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules of the required package that the clock's jobs rest on. */
public class RequiredTest
{
	@Test
	public void alarmChoicesAreUnpaddedAsTheAlarmComparesThem()
	{
		String[] hours = DateAndTime.returnHourChoices();
		String[] minutes = DateAndTime.returnMinuteChoices();
		
		// Each index equals its value, so minutes[9] is "9", not "09".
		assertEquals(24, hours.length);
		assertEquals("0", hours[0]);
		assertEquals("23", hours[23]);
		assertEquals(60, minutes.length);
		assertEquals("9", minutes[9]);
		assertEquals("59", minutes[59]);
	}
	
	@Test
	public void shadeBecomesPaddedHexadecimalGrey()
	{
		// %02X pads 5 to "05" and writes 255 as "FF".
		assertEquals("#050505", ColorFunctions.returnHexadecimalColor(5));
		assertEquals("#FFFFFF", ColorFunctions.returnHexadecimalColor(255));
	}
	
	@Test
	public void portIsAddedOnlyWhereSet()
	{
		// The port property is saved and restored in finally, so later code in the same JVM sees
		// it unchanged.
		String port = System.getProperty("port");
		
		try
		{
			System.setProperty("port", "8080");
			assertEquals(":8080", Domain.getPort());
			System.clearProperty("port");
			assertEquals("", Domain.getPort());
		}
		finally
		{
			if(port != null) {
				System.setProperty("port", port);
			}
		}
	}
}
