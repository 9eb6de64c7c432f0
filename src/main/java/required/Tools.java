package required;

/** Small helpers for the log. */
public class Tools
{
	/** Where the caller stands: class, method, file and line, as the prefix of a log line. */
	public static String thisPathAndLine()
	{
		return new Throwable().getStackTrace()[1] + " ";
	}
}
