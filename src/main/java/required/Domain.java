package required;

/** The web site that serves the applet and its PHP bridge. */
public class Domain
{
	/** The site's host: the system property "domain", else localhost. */
	public static String getDomain()
	{
		return readProperty("domain", "localhost");
	}
	
	/** ":" and the system property "port" where it is set, else "" (port 80). */
	public static String getPort()
	{
		String port = readProperty("port", null);
		
		if(port == null) {
			return "";
		}
		return ":" + port;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private static String readProperty(String name, String defaultValue)
	{
		try
		{
			return System.getProperty(name, defaultValue);
		}
		catch(SecurityException securityException) 	// a sandboxed applet may not read properties
		{
			return defaultValue;
		}
	}
}
