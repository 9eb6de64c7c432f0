/*
 * Drives the clock as main() builds it, as a frame. Each test constructs an AlarmClockGui with the
 * static isApplication and isVisible flags set true and reads its private widgets by reflection.
 * Actions run on the event thread through onEdt, and the clock's own timer makes the tests poll
 * with assertSoon for each effect. field, onEdt and assertSoon are shared with
 * AlarmClockAppletTest. The frame is disposed after each test, and the closing test runs main() in
 * a child JVM so that the program ending does not end the test run.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 1 to 8: the clock as main() builds it, under Xvfb. */
public class AlarmClockGuiTest
{
	private AlarmClockGui gui;
	
	@Before
	public void startAsMainDoes()
	{
		// Both flags are static, so each test sets them before constructing, and they stay set for
		// later code in the same JVM.
		AlarmClockGui.isApplication = true;
		AlarmClockGui.isVisible = true;
		gui = new AlarmClockGui();
	}
	
	@After
	public void closeFrame()
	{
		// Disposing the window after each test means the next test's frame is the only one it
		// works with.
		gui.frame.dispose();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	interface Action
	{
		/**
		 * Unlike Runnable, this may throw checked exceptions, so reflection and sleeps can run
		 * inside onEdt.
		 */
		void run() throws Exception;
	}
	
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception
	{
		// getDeclaredField looks only at the runtime class itself, not its superclasses. The
		// unchecked cast lets the call site choose the type.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T)field.get(owner);
	}
	
	/** Runs the user's action on the event thread, as a click would. */
	static void onEdt(Action action) throws Exception
	{
		// invokeAndWait blocks until the action has run on the event thread. A checked exception
		// is wrapped here and reaches the test thread as an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				action.run();
			}
			catch(Exception exception)
			{
				throw new RuntimeException(exception);
			}
		});
	}
	
	static void assertSoon(String what, long millis, Callable<Boolean> condition) throws Exception
	{
		// Polls every 50 ms. The test fails only when the condition is still false at a check made
		// after the deadline, so a condition met just in time still passes.
		long end = System.currentTimeMillis() + millis;
		
		while(!condition.call()) {
			if(System.currentTimeMillis() > end) {
				fail(what);
			}
			Thread.sleep(50);
		}
	}
	
	private String now(String pattern)
	{
		return LocalTime.now().format(DateTimeFormatter.ofPattern(pattern));
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	@Test
	public void startsAsTickingFrameWithSaveAndClearDisabled() throws Exception
	{
		assertEquals("Digital Clock Program", gui.frame.getTitle());
		assertEquals(500, gui.frame.getWidth());
		assertEquals(350, gui.frame.getHeight());
		assertTrue(gui.frame.isShowing());
		
		JMenuBar menuBar = gui.frame.getJMenuBar();
		assertEquals("File", menuBar.getMenu(0).getText());
		assertFalse(menuBar.getMenu(0).getItem(0).isEnabled());
		assertFalse(menuBar.getMenu(0).getItem(1).isEnabled());
		
		JLabel timeLabel = field(gui, "timeLabel");
		// At start the display is in 12-hour form. The second wait needs the text to change to a
		// newer correct time, which shows that the clock ticks.
		assertSoon("the time now", 3000, () -> timeLabel.getText() != null && timeLabel.getText().equals(now("hh:mm:ss")));
		String first = timeLabel.getText();
		assertSoon("the clock ticks", 3000, () -> !timeLabel.getText().equals(first) && timeLabel.getText().equals(now("hh:mm:ss")));
	}
	
	/** Run in its own process by closingTheWindowEndsTheProgram: starts as main() does, then the user closes the window. */
	public static void main(String[] args) throws Exception
	{
		AlarmClockGui.main(args);
		// The first frame is taken as the clock's.
		Frame frame = Frame.getFrames()[0];
		// WINDOW_CLOSING is the event the close box sends. The parent test passes only if the
		// child JVM then ends by itself.
		onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
	}
	
	@Test
	public void closingTheWindowEndsTheProgram() throws Exception
	{
		// Runs this class's main() in a fresh JVM with the same classpath, so the program ending
		// cannot end the test run. inheritIO shows the child's output.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), getClass().getName()).inheritIO().start();
		boolean ended = program.waitFor(20, TimeUnit.SECONDS);
		// destroyForcibly removes a child that did not end within 20 s, before the assertion can
		// fail.
		program.destroyForcibly();
		assertTrue("the program ends", ended);
	}
	
	@Test
	public void twentyFourHourBoxSwitchesFormAndAmPm() throws Exception
	{
		JLabel timeLabel = field(gui, "timeLabel");
		JLabel amPmLabel = field(gui, "amPmLabel");
		JCheckBox timeDisplay = field(gui, "timeDisplay");
		
		onEdt(timeDisplay::doClick);
		// In 24-hour form the AM/PM label's text is expected to be null, not an empty string.
		assertSoon("24-hour form without AM/PM", 3000, () -> timeLabel.getText().equals(now("HH:mm:ss")) && amPmLabel.getText() == null);
		
		onEdt(timeDisplay::doClick);
		// Hours 0-11 give AM, as in DateAndTime.returnAmOrPm.
		String amOrPm = LocalTime.now().getHour() < 12 ? "AM" : "PM";
		assertSoon("12-hour form with AM/PM", 3000, () -> timeLabel.getText().equals(now("hh:mm:ss")) && amOrPm.equals(amPmLabel.getText()));
	}
	
	@Test
	public void displayColorColoursTimeAndAmPm() throws Exception
	{
		JComboBox<String> displayColor = field(gui, "displayColor");
		
		onEdt(() -> displayColor.setSelectedItem("RED"));
		assertEquals(Color.red, ((JLabel)field(gui, "timeLabel")).getForeground());
		assertEquals(Color.red, ((JLabel)field(gui, "amPmLabel")).getForeground());
	}
	
	@Test
	public void brightnessShadesTheBackground() throws Exception
	{
		JSlider brightnessSlider = field(gui, "brightnessSlider");
		
		onEdt(() -> brightnessSlider.setValue(50));
		// Half brightness is expected to give the grey 127, 127, 127 on both the content pane and
		// the display panel.
		assertEquals(new Color(127, 127, 127), gui.getContentPane().getBackground());
		assertEquals(new Color(127, 127, 127), ((JPanel)field(gui, "displayContent")).getBackground());
	}
	
	@Test
	public void alarmRingsAtSecondZeroUntilStopped() throws Exception
	{
		// The growing length of this file is read as the sound of each ring. It is deleted after
		// the alarm is set, so only rings from then on count.
		File sound = new File("/tmp/alarm-clock-sound.raw");
		// Set one minute ahead, given as unpadded strings to match the choices. Near 23:59,
		// plusMinutes wraps round to hour 0.
		LocalTime alarm = LocalTime.now().plusMinutes(1);
		JButton stopAlarm = field(gui, "stopAlarm");
		
		JComboBox<String> alarmHour = field(gui, "alarmHour");
		JComboBox<String> alarmMinute = field(gui, "alarmMinute");
		
		onEdt(() -> {
			alarmHour.setSelectedItem(Integer.toString(alarm.getHour()));
			alarmMinute.setSelectedItem(Integer.toString(alarm.getMinute()));
		});
		sound.delete();
		
		// 65 s covers a full minute plus a margin. The stop button is expected within the first
		// second of the alarm's minute.
		assertSoon("the stop button at the alarm's minute", 65000, stopAlarm::isVisible);
		assertEquals(alarm.getMinute(), LocalTime.now().getMinute());
		assertTrue(LocalTime.now().getSecond() <= 1);
		assertSoon("the alarm sounds", 3000, () -> sound.length() > 0);
		long firstRing = sound.length();
		// A second growth shows that the ring repeats until it is stopped.
		assertSoon("the alarm sounds again", 3000, () -> sound.length() > firstRing);
		
		onEdt(stopAlarm::doClick);
		assertFalse(stopAlarm.isVisible());
		// Waiting 1.5 s lets a ring already under way finish. After that, the size must not grow
		// over the next 2 s.
		Thread.sleep(1500);
		long stoppedSize = sound.length();
		Thread.sleep(2000);
		assertEquals("the sound stops repeating", stoppedSize, sound.length());
	}
	
	@Test
	public void ticksAtTheStartOfEachSecondSoNoSecondIsSkipped() throws Exception
	{
		gui.frame.dispose();
		// Busy-waits to a wall-clock time 500-599 ms into a second. For example, 1234567 % 1000 is
		// 567, and 567 / 100 is 5, so the loop ends.
		while(System.currentTimeMillis() % 1000 / 100 != 5) { 	// the program started half-way through a second
			Thread.sleep(1);
		}
		gui = new AlarmClockGui();
		// Records the millisecond within its second of each change to the time label's text. The
		// list is copy-on-write because the listener runs on another thread.
		List<Long> ticks = new CopyOnWriteArrayList<Long>();
		((JLabel)field(gui, "timeLabel")).addPropertyChangeListener("text", event -> ticks.add(System.currentTimeMillis() % 1000));
		
		Thread.sleep(3500);
		assertTrue(ticks.size() >= 3);
		for(long millis : ticks) {
			// Every tick must fall under 200 ms into its second, so a clock started 500 ms in must
			// align to second boundaries rather than tick every 1000 ms from its start.
			assertTrue("a tick " + millis + " ms into its second", millis < 200);
		}
	}
	
	@Test
	public void fontFollowsFrameSizeUpToCap() throws Exception
	{
		JLabel timeLabel = field(gui, "timeLabel");
		assertEquals(52, timeLabel.getFont().getSize()); 	// 500 x 350 x 0.0003
		
		onEdt(() -> gui.frame.setSize(700, 480));
		assertSoon("a larger font", 3000, () -> timeLabel.getFont().getSize() == 100); 	// 700 x 480 x 0.0003
		
		onEdt(() -> gui.frame.setSize(1200, 1000));
		assertSoon("the font's cap", 3000, () -> timeLabel.getFont().getSize() == 215); 	// 900 x 800 x 0.0003, rounded down
	}
	
	@Test
	public void hidingFrameHidesContentAndMenu() throws Exception
	{
		onEdt(() -> gui.frame.setVisible(false));
		// Hiding the frame is expected to hide the content pane and the menu bar, and showing it
		// again restores both.
		assertSoon("content and menu hidden", 3000, () -> !gui.getContentPane().isVisible() && !gui.frame.getJMenuBar().isVisible());
		
		onEdt(() -> gui.frame.setVisible(true));
		assertSoon("content and menu shown", 3000, () -> gui.getContentPane().isVisible() && gui.frame.getJMenuBar().isVisible());
	}
}
