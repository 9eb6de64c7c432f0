package required;

/** Colour helpers for the page around the applet. */
public class ColorFunctions
{
	/** The grey of the given shade (0-255) as "#RRGGBB". */
	public static String returnHexadecimalColor(int shade)
	{
		return String.format("#%02X%02X%02X", shade, shade, shade);
	}
}
