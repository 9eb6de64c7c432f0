package main;

import static main.AlarmClockGuiTest.assertSoon;
import static main.AlarmClockGuiTest.field;
import static main.AlarmClockGuiTest.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import required.Portal;

/** Jobs 9 to 14: the clock as an applet host starts it, against the site's stand-in in stubs/www. */
public class AlarmClockAppletTest
{
	private static final String COPYRIGHT = "Copyright (c) 2012 by Example Author - All Rights Reserved";
	/**
	 * This is the same property Domain.getPort adds to site addresses, so the server and the page
	 * meet on one port. If it is unset, Integer.parseInt below throws.
	 */
	private static final String PORT = System.getProperty("port");
	
	private static Process site;
	
	@BeforeClass
	public static void startSite() throws Exception
	{
		// php -S starts PHP's built-in web server with stubs/www as its document root. Its output
		// and errors go to target/site.log rather than the test console.
		site = new ProcessBuilder("php", "-S", "localhost:" + PORT, "-t", "stubs/www").redirectOutput(new File("target/site.log")).redirectErrorStream(true).start();
		// The server starts asynchronously, so the setup waits up to 10 s for a TCP connection to
		// succeed. A refused connection returns false, and the check is retried.
		assertSoon("the site's stand-in is up", 10000, () -> {
			try(Socket socket = new Socket("localhost", Integer.parseInt(PORT)))
			{
				return true;
			}
			catch(Exception exception)
			{
				return false;
			}
		});
	}
	
	@AfterClass
	public static void stopSite()
	{
		site.destroy();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	/** Does the host's part: puts the applet on a page of that host with these parameters; init() is left to the caller. */
	private static AlarmClockGui appletOnPage(String host, Map<String, String> parameters) throws Exception
	{
		// The flag is static and shared with AlarmClockGuiTest, which sets it true, so it is set
		// here before the constructor runs.
		AlarmClockGui.isApplication = false;
		AlarmClockGui applet = new AlarmClockGui();
		URL documentBase = new URL("http://" + host + ":" + PORT + "/");
		
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return documentBase; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; } 	// no page script
			public void appletResize(int width, int height) {}
		});
		
		// The page is built on the event thread. A null layout lets setBounds give the applet
		// exactly 500 x 350, the size the resize test treats as full.
		onEdt(() -> {
			JFrame page = new JFrame();
			page.getContentPane().setLayout(null);
			page.setSize(800, 600);
			page.add(applet);
			applet.setBounds(0, 0, 500, 350);
			page.setVisible(true);
		});
		return applet;
	}
	
	private static AlarmClockGui startMember(String id) throws Exception
	{
		// Adding id and pw parameters makes the page a member's page, whose Save and Clear items
		// the tests use. init() then runs on the calling thread.
		AlarmClockGui applet = appletOnPage("localhost", Map.of("copyright", COPYRIGHT, "id", id, "pw", "secret"));
		applet.init();
		return applet;
	}
	
	/** Waits for the message dialog, closes it as a user would, and returns its text. */
	private static String closeMessage() throws Exception
	{
		// A one-slot array lets the lambda store the dialog it finds. If several dialogs are
		// showing, the last one seen wins.
		JDialog[] dialog = new JDialog[1];
		
		assertSoon("a message", 5000, () -> {
			for(Window window : Window.getWindows()) {
				if(window instanceof JDialog && window.isShowing()) {
					dialog[0] = (JDialog)window;
				}
			}
			return dialog[0] != null;
		});
		// JOptionPane.showMessageDialog places the option pane as the dialog's first content
		// component, so the message is read from it.
		String message = ((JOptionPane)dialog[0].getContentPane().getComponent(0)).getMessage().toString();
		onEdt(dialog[0]::dispose);
		return message;
	}
	
	private static void assertStopsWith(String message, AlarmClockGui applet) throws Exception
	{
		// init() runs on its own thread because a modal message blocks its caller until it is
		// closed. The test thread closes the message, then waits up to 5 s for init() to return.
		Thread host = new Thread(applet::init);
		host.start();
		assertEquals(message, closeMessage());
		host.join(5000);
		// A refused start is expected to leave no content and no menu bar.
		assertEquals(0, applet.getContentPane().getComponentCount());
		assertNull(applet.getJMenuBar());
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	@Test
	public void wrongCopyrightOrForeignHostStopsTheStart() throws Exception
	{
		assertStopsWith("Invalid Copyright", appletOnPage("localhost", Map.of("copyright", "Copyright (c) 2012")));
		assertStopsWith("Unauthorised Applet Use", appletOnPage("127.0.0.1", Map.of("copyright", COPYRIGHT)));
	}
	
	@Test
	public void nonMemberKeepsSaveAndClearDisabled() throws Exception
	{
		AlarmClockGui applet = appletOnPage("localhost", Map.of("copyright", COPYRIGHT));
		applet.init();
		
		// A page without id is expected to show two components, with both File items disabled.
		assertEquals(2, applet.getContentPane().getComponentCount());
		assertFalse(applet.getJMenuBar().getMenu(0).getItem(0).isEnabled());
		assertFalse(applet.getJMenuBar().getMenu(0).getItem(1).isEnabled());
	}
	
	@Test
	public void savedSettingsAreReadBackAtStart() throws Exception
	{
		// nanoTime gives a fresh member id on each run, so settings saved by earlier runs on the
		// same site do not leak in.
		String member = "member-" + System.nanoTime();
		AlarmClockGui applet = startMember(member);
		
		onEdt(() -> {
			((JSlider)field(applet, "brightnessSlider")).setValue(40);
			((JComboBox<?>)field(applet, "displayColor")).setSelectedItem("RED");
			((JComboBox<?>)field(applet, "alarmHour")).setSelectedItem("7");
			((JComboBox<?>)field(applet, "alarmMinute")).setSelectedItem("30");
			((JCheckBox)field(applet, "timeDisplay")).setSelected(true);
			applet.getJMenuBar().getMenu(0).getItem(0).doClick(); 	// Save Settings
		});
		
		// A second applet with the same id has to read back, through the site, what the first one
		// saved.
		AlarmClockGui restarted = startMember(member);
		assertTrue(restarted.getJMenuBar().getMenu(0).getItem(0).isEnabled());
		assertEquals(40, ((JSlider)field(restarted, "brightnessSlider")).getValue());
		assertEquals("RED", ((JComboBox<?>)field(restarted, "displayColor")).getSelectedItem());
		assertEquals("7", ((JComboBox<?>)field(restarted, "alarmHour")).getSelectedItem());
		assertEquals("30", ((JComboBox<?>)field(restarted, "alarmMinute")).getSelectedItem());
		assertTrue(((JCheckBox)field(restarted, "timeDisplay")).isSelected());
	}
	
	@Test
	public void clearedSettingsGiveTheDefaults() throws Exception
	{
		String member = "member-" + System.nanoTime();
		AlarmClockGui applet = startMember(member);
		
		onEdt(() -> {
			((JComboBox<?>)field(applet, "alarmHour")).setSelectedItem("7");
			applet.getJMenuBar().getMenu(0).getItem(0).doClick(); 	// Save Settings
			applet.getJMenuBar().getMenu(0).getItem(1).doClick(); 	// Clear Settings
		});
		
		AlarmClockGui restarted = startMember(member);
		// After clearing, the restarted applet is expected to show the defaults: alarm hour OFF
		// and brightness 100.
		assertEquals("OFF", ((JComboBox<?>)field(restarted, "alarmHour")).getSelectedItem());
		assertEquals(100, ((JSlider)field(restarted, "brightnessSlider")).getValue());
	}
	
	@Test
	public void smallerThanFullSizeHidesContentAndWarnsOnce() throws Exception
	{
		AlarmClockGui applet = appletOnPage("localhost", Map.of("copyright", COPYRIGHT));
		applet.init();
		
		onEdt(() -> applet.setSize(400, 300));
		// Shrinking below 500 x 350 is expected to warn with a message containing "zoomed out" and
		// to hide the content.
		assertTrue(closeMessage().contains("zoomed out"));
		assertFalse(applet.getContentPane().isVisible());
		
		// A second size that is still too small comes before full size, and the loop below then
		// checks that no second warning is showing.
		onEdt(() -> applet.setSize(450, 320));
		onEdt(() -> applet.setSize(500, 350));
		assertSoon("the content again at full size", 3000, () -> applet.getContentPane().isVisible());
		for(Window window : Window.getWindows()) {
			assertFalse("warned once", window instanceof JDialog && window.isShowing());
		}
	}
	
	@Test
	public void failedRequestGivesNoSettings()
	{
		// Nothing is expected to listen on port 1, so the connection fails and the IOException
		// path returns an empty list. Null values send only id and pw.
		assertEquals(0, Portal.phpToJavaGate("http://localhost:1/bridge/alarm-clock-table-read.php", "member", "secret", null).size());
	}
}
