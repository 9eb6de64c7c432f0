/*
 * Reads the local clock with LocalTime.now() and builds the text choices for an alarm's hour and
 * minute. Each reader makes its own call to now(), so values from two calls can come from
 * different instants. The choices are plain decimal strings, so they match an hour or minute
 * turned to text with Integer.toString.
 */
package required;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** The clock's time now and the choices of the alarm's hour and minute. */
public class DateAndTime
{
	/**
	 * HH gives 00-23. hh gives the clock hour 01-12, so 00:15:30 shows as 12:15:30. Neither
	 * pattern carries AM or PM; returnAmOrPm supplies that.
	 */
	private static final DateTimeFormatter TWENTY_FOUR_HOUR_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
	private static final DateTimeFormatter TWELVE_HOUR_FORMAT = DateTimeFormatter.ofPattern("hh:mm:ss");
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	/** "0" to "23", unpadded, as isAlarmTime() compares them with the hour now. */
	public static String[] returnHourChoices()
	{
		return returnChoices(24);
	}
	
	/** "0" to "59", unpadded. */
	public static String[] returnMinuteChoices()
	{
		return returnChoices(60);
	}
	
	/**
	 * Index i holds Integer.toString(i), so a count of 24 gives "0" to "23" with no leading zeros,
	 * and a count of 0 gives an empty array.
	 */
	private static String[] returnChoices(int count)
	{
		String[] choices = new String[count];
		
		for(int index = 0; index < count; index++) {
			choices[index] = Integer.toString(index);
		}
		return choices;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	public static int returnHour()
	{
		return LocalTime.now().getHour();
	}
	
	public static int returnMinute()
	{
		return LocalTime.now().getMinute();
	}
	
	public static int returnSecond()
	{
		return LocalTime.now().getSecond();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	/** The time now as hours:minutes:seconds, in 24-hour or 12-hour form. */
	public static String returnFormattedTime(boolean twentyFourHour)
	{
		if(twentyFourHour) {
			return LocalTime.now().format(TWENTY_FOUR_HOUR_FORMAT);
		}
		return LocalTime.now().format(TWELVE_HOUR_FORMAT);
	}
	
	public static String returnAmOrPm()
	{
		// Hours 0-11 are AM and 12-23 are PM, so 12:05 gives PM and 0:30 gives AM.
		if(returnHour() < 12) {
			return "AM";
		}
		return "PM";
	}
}
