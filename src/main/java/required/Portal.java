/*
 * Sends form-encoded POST requests to a given address and collects the reply as text lines. The
 * three public gates all go through one private post and differ only in whether the caller keeps
 * the lines. The body carries id, pw and one data[] pair per value, all in UTF-8. An IOException
 * is printed with the caller's place in the code and yields an empty list.
 */
package required;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The HTTP client of the site's PHP bridge: each call POSTs id, pw and each value as data[]. */
public class Portal
{
	/** Returns the answer's lines: empty when the answer is empty or the request fails. */
	public static ArrayList<String> phpToJavaGate(String address, String id, String pw, ArrayList<String> values)
	{
		return post(address, id, pw, values);
	}
	
	public static void javaToPhpGate(String address, String id, String pw, ArrayList<String> values)
	{
		post(address, id, pw, values);
	}
	
	public static void clearFromDatabase(String address, String id, String pw, ArrayList<String> values)
	{
		post(address, id, pw, values);
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private static ArrayList<String> post(String address, String id, String pw, ArrayList<String> values)
	{
		ArrayList<String> lines = new ArrayList<String>();
		
		try
		{
			// id and pw must be non-null. URLEncoder.encode throws on null, and only IOException
			// is caught below.
			StringBuilder form = new StringBuilder("id=" + URLEncoder.encode(id, StandardCharsets.UTF_8) + "&pw=" + URLEncoder.encode(pw, StandardCharsets.UTF_8));
			
			if(values != null) {
				for(String value : values) {
					// data%5B%5D is data[] already percent-encoded, so PHP gathers the repeated
					// keys into one array. For example, values ["a", "b c"] append
					// &data%5B%5D=a&data%5B%5D=b+c.
					form.append("&data%5B%5D=" + URLEncoder.encode(value, StandardCharsets.UTF_8));
				}
			}
			
			HttpURLConnection connection = (HttpURLConnection)new URL(address).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			try(OutputStream output = connection.getOutputStream())
			{
				output.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
			{
				String line;
				
				while((line = reader.readLine()) != null) {
					lines.add(line);
				}
			}
		}
		catch(IOException exception)
		{
			System.out.println(Tools.thisPathAndLine() + exception);
			// Clearing drops any lines read before a failure part-way through the answer, so
			// callers get either the whole answer or nothing.
			lines.clear();
		}
		return lines;
	}
}
