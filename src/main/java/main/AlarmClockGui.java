/*
 * Runs one digital alarm clock either as a browser applet, started through init(), or as a desktop
 * window, started through main(). Both paths build the same Swing interface in initialiser() and
 * then start a once-per-second timer task that redraws the time, rescales the font and sounds the
 * alarm. In applet mode a logged-in member's settings are read from, saved to or cleared on a
 * server through Portal. Brightness changes are also passed to the hosting page through a
 * JavaScript call. The static flags isApplication, isVisible and runRestricted must be set before
 * the constructor runs, because they choose which path and features are used.
 */
package main;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import required.AudioPlayer;
import required.ColorFunctions;
import required.DateAndTime;
import required.Domain;
import required.Message;
import required.Portal;
import required.Tools;

/**
 * Builds and drives the whole clock. It is also its own ComponentListener for the desktop frame,
 * so that hiding or showing the frame hides or shows the menu and content.
 */
public class AlarmClockGui extends JApplet implements ComponentListener
{
	// Expected value of the applet's "copyright" parameter
	private static final String copyright = "Copyright (c) 2012 by Example Author - All Rights Reserved";
	
	private static final long serialVersionUID = 1L; 
	
	// SHARED PUBLIC VARIABLES
	/** Indicates that this Java program is an application and therefore not an applet. */
	public static boolean isApplication = false;
	
	/** Set when the clipboard is not accessible; the database features are then left disabled. */
	public static boolean runRestricted = false;
	
	/** Controls whether the application frame is shown. */
	public static boolean isVisible = false;
	
	// SHARED VARIABLES
	
	private static final int SQL_TABLE_COLUMN_BRIGHTNESS = 0;
	/**
	 * Positions of the five settings in the list read from the server. They follow the same order
	 * in which transferToDatabase adds them: brightness, color, hour, minute, display type. This
	 * lets a saved row restore the same controls.
	 */
	private static final int SQL_TABLE_COLUMN_DISPLAY_COLOR = 1;
	private static final int SQL_TABLE_COLUMN_ALARM_HOUR = 2;
	private static final int SQL_TABLE_COLUMN_ALARM_MINUTE = 3;
	private static final int SQL_TABLE_COLUMN_DISPLAY_TYPE = 4;
	
	// PRIVATE VARIABLES
	Dimension appletSize = this.getSize();
	/**
	 * The same value is used for all three channels when BLACK is chosen, so the digits are drawn
	 * dark gray (50, 50, 50), not pure black.
	 */
	private static final int BLACK_SHADE = 50;
	/**
	 * Starting and minimum frame size in application mode. The applet is also sized to this in
	 * init(), and appletDisplayHandler uses it as the smallest size that still shows the content.
	 */
	private static final int FRAME_SIZE_X = 500;
	private static final int FRAME_SIZE_Y = 350;
	
	/**
	 * Milliseconds between timer ticks. This is also the divisor used to line the first tick up
	 * with a whole second.
	 */
	private static final int REFRESH_RATE = 1000;
	
	/**
	 * Cap on each applet dimension when scaling the font, so a very large applet stops growing the
	 * digits past 800 x 530.
	 */
	private static final int MAXIMUM_SIZE_APPLET_X = 800;
	private static final int MAXIMUM_SIZE_APPLET_Y = 530;
	
	private static final int MAXIMUM_SIZE_APPLICATION_X = 900;
	private static final int MAXIMUM_SIZE_APPLICATION_Y = 800;
	
	/**
	 * Maps the slider's 0..100 range onto 0..255 color channels. For example, 100 gives 255 and 50
	 * gives 127 after truncation.
	 */
	private static final double SHADE_FACTOR = 2.55;
	/**
	 * Font points per square pixel of area. For example, a 500 x 350 applet gives 175000 * 0.00033
	 * = 57.75, which is drawn at 57.
	 */
	private static final double RESIZE_FACTOR_APPLET = 0.00033;
	private static final double RESIZE_FACTOR_APPLICATION = 0.0003;
	
	/**
	 * Server endpoints are built once, when the class loads, from the host and port that Domain
	 * returns.
	 */
	private static final String CLEAR_ADDRESS = "http://" + Domain.getDomain() + Domain.getPort() + "/bridge/alarm-clock-table-clear.php";
	private static final String WRITE_ADDRESS = "http://" + Domain.getDomain() + Domain.getPort() + "/bridge/alarm-clock-table-write.php";
	private static final String READ_ADDRESS = "http://" + Domain.getDomain() + Domain.getPort() + "/bridge/alarm-clock-table-read.php";
	
	/**
	 * Only created in application mode. It stays null in an applet, so frame-based methods like
	 * setVisibility and the application branch of setFontSize must not run there.
	 */
	public JFrame frame;
	
	/**
	 * Stays null until runSchedule. destroy() checks for null, because an unauthorised applet
	 * never starts it.
	 */
	private Timer timer;
	
	private JMenuBar menuBar;
	
	private JButton stopAlarm;
	
	private AudioPlayer player;
	
	private JCheckBox timeDisplay;
	
	private Container contentPane;
	
	/**
	 * Taken from the applet's "id" and "pw" parameters. Application mode sets the id to
	 * NON_MEMBER, which keeps every server call switched off.
	 */
	private String userId;
	
	private String userPw;
	
	// ------------------
	
	private JSlider brightnessSlider;
	
	/**
	 * Makes sure the zoom warning in appletDisplayHandler is shown at most once per run.
	 */
	private boolean zoomWarningShown;
	
	private JLabel timeLabel;
	
	private JLabel amPmLabel;
	
	private JMenuItem saveMenuItem;
	
	private JMenuItem clearMenuItem;
	
	/**
	 * Written by the timer thread when the alarm time arrives, and by the stop button on the event
	 * thread. The volatile makes each thread see the other's change.
	 */
	private volatile boolean triggerAlarm;
	
	/**
	 * Set by DisplayTypeListener and read on each timer tick to choose 12- or 24-hour formatting.
	 */
	private boolean isTwentyFourHour;
	
	// ---------------------------------------------------------------------------------------
	
	private ArrayList<String> readSettings;
	/**
	 * Rebuilt on every save, so it only holds the latest snapshot sent to the server.
	 */
	private ArrayList<String> writeSettings;
	
	// ----------------------------------------------------------------------------------------
	
	private JComboBox<String> alarmHour;
	
	private JComboBox<String> alarmMinute;
	
	private JComboBox<String> displayColor;
	
	// --------------------------------------------------------------------------
	
	@Override
	public void init()
	{	
		// Only the applet path does work here. The application path builds everything in the
		// constructor, and init() is never called for it.
		if(isApplication == false) 	// If this is not running as local application... 
		{
			String copyrightString = getParameter("copyright");

			if(copyrightString != null && copyrightString.equals(copyright)) 
			{
				// The page's host must equal the configured domain. If it doesn't, an error is
				// shown and no interface or timer is created.
				if(!getDocumentBase().getHost().equals(Domain.getDomain())) 	// unauthorised server address
				{
					Message.showMessage("Unauthorised Applet Use", "ERROR", "error");
				}
				else 	// authorised
				{
					
					// Check if this Java program needs to be run restricted 
		            try
		            {
		                // Probing the system clipboard throws AccessControlException under a
		                // restrictive security manager. In that case runRestricted is set, which
		                // later keeps the server features off.
		                Toolkit toolkit = getToolkit();
		                toolkit.getSystemClipboard();
		            }
		            catch(AccessControlException accessControlException) 
		            {
		            	runRestricted = true;
		            }
					// ------------------------------------------------------
					
					// GET MEMBER INFORMATION
					
					userId = this.getParameter("id");
					// Credentials must be read before initialiser(), because initialiser decides
					// from userId whether to load saved settings.
					userPw = this.getParameter("pw");
					
					// --------------------------------------------------
	
					initialiser();
					
					// These steps need the menu bar, slider and labels that initialiser() has just
					// created, so they have to come after it.
					includeResizeEvent();
					
					changeWindowBrightness();
					
					setJMenuBar(menuBar);
					
					// The applet is set to 500 x 350 before the font is computed, so the first
					// font size matches that size.
					this.setSize(FRAME_SIZE_X, FRAME_SIZE_Y); 
					
					setFontSize();
					
					// START THE SCHEDULE
					
					runSchedule();
				}
			} // copyrightString
			else 	// invalid copyright
			{
				Message.showMessage("Invalid Copyright", "WARNING", "warning");
			}
		} // isApplication = false
	} // init()
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void destroy()
	{
		// Stops the tick task when the browser unloads the applet, so it no longer runs.
		if(timer != null) 	// The schedule only runs once init() has authorised the applet
		{
			timer.cancel();
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	public AlarmClockGui()
	{
		// An applet is built by the browser with isApplication still false, so this body is
		// skipped and init() does the setup.
		if(isApplication == true) 
		{
			userId = "NON_MEMBER";
			
			// initialiser() puts everything on this object's own content pane. That pane is then
			// added to the new frame.
			initialiser();	// All of the graphical interface is done here
			
			frame = new JFrame();
			frame.setMinimumSize(new Dimension(FRAME_SIZE_X, FRAME_SIZE_Y));
			frame.setSize(new Dimension(FRAME_SIZE_X, FRAME_SIZE_Y));
			frame.setLocationRelativeTo(null);		// This sets the location of the main frame to the center of the screen.
			frame.setTitle("Digital Clock Program");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);		// Closing the window ends the program and its timer.
			// Registers this object so componentShown and componentHidden on the frame toggle the
			// menu and content.
			frame.addComponentListener(this);
			
			frame.setJMenuBar(menuBar);
			frame.add(contentPane);
			
			// The frame is shown only when isVisible is true. main() sets it before building, so a
			// plain launch always shows the window.
			setVisibility();
			// Needs the frame to exist, because in application mode the font is computed from the
			// frame's width and height.
			setFontSize();
			
			// START THE SCHEDULE
			
			runSchedule();
		} 
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
		
	private void initialiser()
	{	
		// Creates the player here, but its sound file is only loaded in runSchedule.
		player = new AudioPlayer();
		
		// Use the content pane as the container for all the GUI components and define its attributes
		
		contentPane = this.getContentPane();
		// Two rows: the clock display on top and the settings below.
		this.contentPane.setLayout(new GridLayout(2,1));
		
		// The choices array is a field initializer, so it is already filled when this runs, even
		// though it is declared at the end of the class.
		displayColor = new JComboBox<String>(choices);
		displayColor.setPreferredSize(new Dimension(93, 60));
		displayColor.setBorder(BorderFactory.createTitledBorder("Display Color"));
		displayColor.setMaximumRowCount(2);
		// Index 4 is BLACK in choices. The color listener is added on the next line, after this
		// call.
		displayColor.setSelectedIndex(4);
		displayColor.addActionListener(new TextColorListener());
		
		alarmHour = new JComboBox<String>(DateAndTime.returnHourChoices());
		alarmHour.setPreferredSize(new Dimension(93, 60));
		alarmHour.setBorder(BorderFactory.createTitledBorder("Alarm Hour"));
		alarmHour.setMaximumRowCount(2);
		// OFF is put at index 0, ahead of the choices from DateAndTime, and is selected. OFF never
		// equals a number string, so isAlarmTime cannot match until both boxes hold a number.
		alarmHour.insertItemAt("OFF", 0);
		alarmHour.setSelectedIndex(0);
		
		alarmMinute = new JComboBox<String>(DateAndTime.returnMinuteChoices());
		alarmMinute.setPreferredSize(new Dimension(93, 60));
		alarmMinute.setBorder(BorderFactory.createTitledBorder("Alarm Minute"));
		alarmMinute.setMaximumRowCount(2);
		alarmMinute.insertItemAt("OFF", 0);
		alarmMinute.setSelectedIndex(0);
		
		timeDisplay = new JCheckBox();
		timeDisplay.setFocusPainted(false);
		timeDisplay.addItemListener(new DisplayTypeListener());
		
		brightnessSlider = new JSlider();
		
		brightnessSlider.setPreferredSize(new Dimension(80, 60));
		brightnessSlider.setBorder(BorderFactory.createTitledBorder("Brightness"));
		
		brightnessSlider.setMajorTickSpacing(25);
		brightnessSlider.setMinorTickSpacing(5);
        // Starts at the slider's top value. Through SHADE_FACTOR this gives a 255 background,
        // which is white.
        brightnessSlider.setValue(100);
        brightnessSlider.setPaintTicks(true);
        
        // Only reacts once a drag is finished. See BackgroundChangeListener.
        brightnessSlider.addChangeListener(new BackgroundChangeListener());
        
		// Images are loaded from the classpath, under /files/images.
		stopAlarm = new JButton(new ImageIcon(this.getClass().getResource("/files/images/DigitalClockAlarmNormal.png")));
		stopAlarm.setRolloverIcon(new ImageIcon(this.getClass().getResource("/files/images/DigitalClockAlarmRollover.png")));
		stopAlarm.setPressedIcon(new ImageIcon(this.getClass().getResource("/files/images/DigitalClockAlarmPressed.png")));
		stopAlarm.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		stopAlarm.setPreferredSize(new Dimension(119,59));
		stopAlarm.addActionListener(new StopAlarmListener());
		// The stop button stays hidden until CheckSchedule sets off the alarm.
		stopAlarm.setVisible(false);
		
		// ---------------------------------------------------------------------------------------------------------
		
		menuBar = new JMenuBar();
		// createFileMenu sets saveMenuItem and clearMenuItem, so it must run before they are
		// disabled below.
		menuBar.add(createFileMenu());
		
		saveMenuItem.setEnabled(false);
		clearMenuItem.setEnabled(false);
		
		// ***********************************************
		
		timeLabel = new JLabel();
		amPmLabel = new JLabel();
		
		// ***********************************************
		
		// Create all panels for all the containers
		
		timePanel = new JPanel();
		timePanel.add(timeDisplay);
		timePanel.setPreferredSize(new Dimension(93, 60));
		timePanel.setBorder(BorderFactory.createTitledBorder("Display 24 Hr"));
		
		displayContent = new JPanel();
		displayContent.setLayout(new FlowLayout());	
		
		settingsPanel = new JPanel();
		settingsPanel.setLayout(new FlowLayout());
		
		stopAlarmPanel = new JPanel();
		stopAlarmPanel.setLayout(new FlowLayout());
		
		settingsContainer = new JPanel();
		settingsContainer.setLayout(new GridLayout(2,1));
		
		// Assemble the panels into a single container
		
		stopAlarmPanel.add(stopAlarm);
		
		settingsPanel.add(brightnessSlider);
		settingsPanel.add(displayColor);
		settingsPanel.add(alarmHour);
		settingsPanel.add(alarmMinute);
		settingsPanel.add(timePanel);
		
		settingsContainer.add(stopAlarmPanel);
		settingsContainer.add(settingsPanel);
		
		displayContent.add(timeLabel);
		displayContent.add(amPmLabel);
		
		contentPane.add(displayContent);
		contentPane.add(settingsContainer);
		
		// Server features are turned on only for a real member whose clipboard probe passed. Saved
		// settings are then loaded at once and overwrite the defaults set above.
		if(userId != null && !userId.equals("NON_MEMBER") && runRestricted == false) {
			saveMenuItem.setEnabled(true);
			clearMenuItem.setEnabled(true);
			readFromDatabase();
		}
		
		// The background is painted here, after any saved brightness has been put on the slider.
		setGraphicIcons();
		setBackgroundHelper();
	} // initialiser()
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setGraphicIcons()
	{
		timeDisplay.setIcon(new ImageIcon(this.getClass().getResource("/files/images/CheckBoxNormalUnselected.png")));
		timeDisplay.setSelectedIcon(new ImageIcon(this.getClass().getResource("/files/images/CheckBoxNormalSelected.png")));
		timeDisplay.setDisabledIcon(new ImageIcon(this.getClass().getResource("/files/images/CheckBoxDisabledUnselected.png")));
		timeDisplay.setDisabledSelectedIcon(new ImageIcon(this.getClass().getResource("/files/images/CheckBoxDisabledSelected.png")));
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
		
	private class CheckSchedule extends TimerTask
	{
		/**
		 * Runs on the Timer's own thread once per second. It checks the alarm, keeps the sound
		 * going and redraws the time.
		 */
		@Override
		public void run()
		{
			// isAlarmTime is only true during second 0 of the chosen minute, so this sets the
			// alarm off once. After that, triggerAlarm keeps it ringing until the stop button is
			// pressed.
			if(isAlarmTime()) 
			{
				triggerAlarm = true;
				stopAlarm.setVisible(true);
			}
			
			if(triggerAlarm) 
			{
				try 
				{
					// While the alarm is on, the sound is reloaded and played again on every tick,
					// so it restarts each second. A reload failure is only printed, and play() is
					// still called.
					player.reload();
				} 
				catch(Exception exception) 
				{
					System.out.println(Tools.thisPathAndLine() + exception);
				}
				
				player.play();
			}
			
			// The time is redrawn on every tick, so a change of 12/24-hour mode shows within one
			// second.
			timeLabel.setText(DateAndTime.returnFormattedTime(isTwentyFourHour));
			
			if(isTwentyFourHour == false) 
			{
				amPmLabel.setText(DateAndTime.returnAmOrPm());
			}
			else {
				// In 24-hour mode the AM/PM label is emptied rather than hidden.
				amPmLabel.setText(null);
			}
			
			// The font is recomputed every tick. In application mode this is the only thing that
			// follows frame resizes, because componentResized is empty.
			setFontSize();
		}
	}
		
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	public class TextColorListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Each of the seven choices matches exactly one branch. BLACK uses the dark-gray
			// BLACK_SHADE color, not Color.black.
			String color = (String)displayColor.getSelectedItem();
			
			if(color.equals("RED")) {
				timeLabel.setForeground(Color.red);
				amPmLabel.setForeground(Color.red);
			}
			
			if(color.equals("BLUE")) {
				timeLabel.setForeground(Color.blue);
				amPmLabel.setForeground(Color.blue);
			}
			
			if(color.equals("GREEN")) {
				timeLabel.setForeground(Color.green);
				amPmLabel.setForeground(Color.green);
			}
			
			if(color.equals("BLACK")) {
				timeLabel.setForeground(new Color(BLACK_SHADE, BLACK_SHADE, BLACK_SHADE));
				amPmLabel.setForeground(new Color(BLACK_SHADE, BLACK_SHADE, BLACK_SHADE));
			}
			
			if(color.equals("WHITE")) {
				timeLabel.setForeground(Color.white);
				amPmLabel.setForeground(Color.white);
			}
			
			if(color.equals("ORANGE")) {
				timeLabel.setForeground(Color.orange);
				amPmLabel.setForeground(Color.orange);
			}
			
			if(color.equals("YELLOW")) {
				timeLabel.setForeground(Color.yellow);
				amPmLabel.setForeground(Color.yellow);
			}
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private class StopAlarmListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// This only stops the next replay. Any sound already started by the player is not
			// stopped here.
			triggerAlarm = false;
			stopAlarm.setVisible(false);
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private class DisplayTypeListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			// Only records the mode. The display changes on the next CheckSchedule tick.
			if(timeDisplay.isSelected()) {
				isTwentyFourHour = true;
			}
			else {
				isTwentyFourHour = false;
			}
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private class BackgroundChangeListener implements ChangeListener
	{
		@Override
		public void stateChanged(ChangeEvent e)
		{
			Object source = e.getSource();
			
			// Check if the event comes from a JSlider & the brightnessSlider is no longer changing
			
			if(source instanceof JSlider)
			{
				// Skips the steps of a drag and acts only on the final value, so the colors and
				// page call happen once per drag.
				if(!brightnessSlider.getValueIsAdjusting()) {
					setBackgroundHelper();
					changeWindowBrightness();
				}
			}
		}
	}
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	// ComponentListener Methods **START**
	
	public void componentMoved(ComponentEvent componentEvent) {}
	public void componentResized(ComponentEvent componentEvent) {}
	
	/**
	 * Called for the frame registered in the constructor. It shows or hides the menu bar and
	 * content together.
	 */
	public void componentShown(ComponentEvent componentEvent) {
		setContentDisplay(true);
	}
	
	public void componentHidden(ComponentEvent componentEvent) {
		setContentDisplay(false);
	}
	
	// ComponentListener Methods **END**
	
	// **************************************************************************************************************************************
	
	// Resizing Methods **START**
	
	public void setFontSize()
	{
		// Scales the font with the window's area, capping each dimension at its maximum. Width and
		// height are capped separately, so a wide but short window still scales with its height.
		double newFontSize = 0.0;
		
		if(isApplication == false) {
			// Applet branches. Example: 900 x 400 gives 800 * 400 * 0.00033 = 105.6, which is
			// drawn at 105. Above 800 x 530 the size stays at 139.92, which is drawn at 139.
			if(getSize().width > MAXIMUM_SIZE_APPLET_X && getSize().height > MAXIMUM_SIZE_APPLET_Y) {
				newFontSize = MAXIMUM_SIZE_APPLET_X * MAXIMUM_SIZE_APPLET_Y * RESIZE_FACTOR_APPLET;
			}
			else if(getSize().width > MAXIMUM_SIZE_APPLET_X && getSize().height <= MAXIMUM_SIZE_APPLET_Y) {
				newFontSize = MAXIMUM_SIZE_APPLET_X * getSize().height * RESIZE_FACTOR_APPLET;	
			}
			else if(getSize().width <= MAXIMUM_SIZE_APPLET_X && getSize().height > MAXIMUM_SIZE_APPLET_Y) {
				newFontSize = getSize().width * MAXIMUM_SIZE_APPLET_Y * RESIZE_FACTOR_APPLET;
			}
			else {
				newFontSize = getSize().width * getSize().height * RESIZE_FACTOR_APPLET;
			}
		}
		
		if(isApplication == true) {
			// Application branches, using the frame size and a 900 x 800 cap. Example: 500 x 350
			// gives 52.5, which is drawn at 52. The cap is 216.
			if(frame.getWidth() > MAXIMUM_SIZE_APPLICATION_X && frame.getHeight() > MAXIMUM_SIZE_APPLICATION_Y) {
				newFontSize = MAXIMUM_SIZE_APPLICATION_X * MAXIMUM_SIZE_APPLICATION_Y * RESIZE_FACTOR_APPLICATION;
			}
			else if(frame.getWidth() > MAXIMUM_SIZE_APPLICATION_X && frame.getHeight() <= MAXIMUM_SIZE_APPLICATION_Y) {
				newFontSize = MAXIMUM_SIZE_APPLICATION_X * frame.getHeight() * RESIZE_FACTOR_APPLICATION;	
			}
			else if(frame.getWidth() <= MAXIMUM_SIZE_APPLICATION_X && frame.getHeight() > MAXIMUM_SIZE_APPLICATION_Y) {
				newFontSize = frame.getWidth() * MAXIMUM_SIZE_APPLICATION_Y * RESIZE_FACTOR_APPLICATION;
			}
			else {
				newFontSize = frame.getWidth() * frame.getHeight() * RESIZE_FACTOR_APPLICATION;
			}
		}
		
		// The cast binds before the division, so the AM/PM size is the whole time size divided by
		// 4. For example, 57.75 gives 57, and 57 / 4 gives 14.
		timeLabel.setFont(new Font("Times New Roman", Font.PLAIN, (int)newFontSize));
		amPmLabel.setFont(new Font("Times New Roman", Font.PLAIN, (int)newFontSize / 4));
	}
	
	// Resizing Methods **END**
	
	// **************************************************************************************************************************************
	
	// Visibility Methods **START**
	
	public void setVisibility() 
	{
		// Needs the frame, so it is only called from the application constructor.
		if(isVisible == true) {
			frame.setVisible(true);
		}
		else {
			frame.setVisible(false);
		}
	}
	
	public void setContentDisplay(boolean visible) 
	{
		// Hides or shows the menu bar and content together, leaving the frame itself as it is.
		menuBar.setVisible(visible);
		contentPane.setVisible(visible);
	}
	
	// Visibility Methods **END**
	
	// **************************************************************************************************************************************
	
	private void changeWindowBrightness()
	{
		// Applet only. The desktop window has no hosting page to update.
		if(isApplication == false) 
		{
			// The same gray level used for the background is turned into a hex string and passed
			// to the page's changeBrightness JavaScript function through showDocument.
			int brightnessInt = (int)(brightnessSlider.getValue() * SHADE_FACTOR);
			String brightnessStringHex = ColorFunctions.returnHexadecimalColor(brightnessInt);
			
			try
			{
				getAppletContext().showDocument(new URL("javascript:changeBrightness(\"" + brightnessStringHex + "\")"));
			}
			catch(MalformedURLException e)
			{
				System.out.println(Tools.thisPathAndLine() + e + "\n");
			}
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
		
	private void runSchedule()
	{
		// A new Timer is created on each call. runSchedule is called once, from init() or from the
		// constructor.
		timer = new Timer();
		player.loadFile("files/audio/DigitalClockAlarm.wav");
		// The first delay runs to the next whole second. For example, if the clock reads ...250
		// ms, the delay is 1000 - 250 = 750 ms. With fixed-rate ticks after that, each second,
		// including second 0, gets one tick.
		timer.scheduleAtFixedRate(new CheckSchedule(), REFRESH_RATE - System.currentTimeMillis() % REFRESH_RATE, REFRESH_RATE);	// At the start of each second, so that no second is skipped
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private boolean isAlarmTime()
	{
		// Compares the current hour and minute, turned into text, with the selected items. OFF in
		// either box therefore never matches. Example: with 7 and 30 selected, this is only true
		// at 7:30:00, as DateAndTime reports it.
		if(Integer.toString(DateAndTime.returnHour()).equals(alarmHour.getSelectedItem())) {
			
			if(Integer.toString(DateAndTime.returnMinute()).equals(alarmMinute.getSelectedItem())) {
				
				// Requiring second 0 limits the match to one tick per minute. That tick sets
				// triggerAlarm, which then keeps ringing.
				if(Integer.toString(DateAndTime.returnSecond()).equals("0")) {
					return true;
				}
			}	
		}
		return false;
	}
		
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void readFromDatabase()
	{
		// Reads the member's saved row using their credentials. No extra PHP parameters are sent.
		readSettings = Portal.phpToJavaGate(READ_ADDRESS, userId, userPw, null);	// Specify php input parameters
		
		// An empty result leaves all controls at their defaults. A non-empty one must hold all
		// five settings in the column order above.
		if(readSettings.size() != 0) {								// Check if the container is empty
			// Each setter parses its own string. Brightness and a numeric hour or minute go
			// through Integer.parseInt.
			setBrightness(readSettings.get(SQL_TABLE_COLUMN_BRIGHTNESS));		// set Brightness
			setDisplayColor(readSettings.get(SQL_TABLE_COLUMN_DISPLAY_COLOR));		// set Display Color
			setAlarmHour(readSettings.get(SQL_TABLE_COLUMN_ALARM_HOUR));			// set Alarm Hour
			setAlarmMinute(readSettings.get(SQL_TABLE_COLUMN_ALARM_MINUTE));		// set Alarm Minute
			setDisplayType(readSettings.get(SQL_TABLE_COLUMN_DISPLAY_TYPE));		// set Display Type			
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void transferToDatabase()
	{	
		// The five values are added in the SQL_TABLE_COLUMN order, so readFromDatabase can restore
		// them by those same indexes.
		writeSettings = new ArrayList<String>();
		
		writeSettings.add(getBrightness());				// get Brightness
		writeSettings.add(getDisplayColor());			// get Display Color
		writeSettings.add(getAlarmHour());				// get Alarm Hour
		writeSettings.add(getAlarmMinute());			// get Alarm Minute
		writeSettings.add(getDisplayType());			// get Display Type
		
		// Sends the snapshot with the member's credentials. It is only reachable when initialiser
		// has turned on the Save item.
		Portal.javaToPhpGate(WRITE_ADDRESS, userId, userPw, writeSettings);
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void clearDatabase()
	{
		// Asks the server to delete the member's saved settings. The controls on screen are not
		// changed.
		Portal.clearFromDatabase(CLEAR_ADDRESS, userId, userPw, null);
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private JMenuItem saveMode()
	{
		// Stores the item in the field so initialiser can turn it on or off. A local listener
		// class connects it to transferToDatabase.
		saveMenuItem = new JMenuItem("Save Settings");
		
		class MenuItemListener implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				transferToDatabase();
			}
		}
		
		MenuItemListener listener = new MenuItemListener();
		
		saveMenuItem.addActionListener(listener);
		
		return saveMenuItem;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private JMenuItem clearMode()
	{
		// Works like saveMode, but connects the item to clearDatabase.
		clearMenuItem = new JMenuItem("Clear Settings");
		
		class MenuItemListener implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				clearDatabase();
			}
		}
		
		MenuItemListener listener = new MenuItemListener();
		
		clearMenuItem.addActionListener(listener);
		
		return clearMenuItem;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private JMenu createFileMenu()
	{
		// Calling this also sets saveMenuItem and clearMenuItem as a side effect.
		JMenu menu = new JMenu("File");
		menu.add(saveMode());
		menu.add(clearMode());
		return menu;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setBackgroundHelper()
	{
		// Uses the same value for red, green and blue, so the background is always a gray scaled
		// from the slider. For example, 40 gives 102.
		setBackgroundColor((int)(brightnessSlider.getValue() * SHADE_FACTOR), (int)(brightnessSlider.getValue() * SHADE_FACTOR), (int)(brightnessSlider.getValue() * SHADE_FACTOR));
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setBackgroundColor(int R, int G, int B)
	{
		// Every panel and control is given the same color, so no default-colored patches show
		// between them.
		displayContent.setBackground(new Color(R, G, B));
		contentPane.setBackground(new Color(R, G, B));
		brightnessSlider.setBackground(new Color(R, G, B));
		displayColor.setBackground(new Color(R, G, B));
		alarmHour.setBackground(new Color(R, G, B));
		alarmMinute.setBackground(new Color(R, G, B));
		timeDisplay.setBackground(new Color(R, G, B));
		timePanel.setBackground(new Color(R, G, B));
		stopAlarmPanel.setBackground(new Color(R, G, B));
		settingsPanel.setBackground(new Color(R, G, B));
		settingsContainer.setBackground(new Color(R, G, B));
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setBrightness(String databaseElement)
	{
		// The saved value must be a whole number. The background is painted straight away, rather
		// than waiting for the slider listener.
		brightnessSlider.setValue(Integer.parseInt(databaseElement));
		setBackgroundHelper();
		
		try
		{
			// Sends the same page call as changeWindowBrightness, but without the isApplication
			// check.
			getAppletContext().showDocument(new URL("javascript:changeBrightness(\"" + ColorFunctions.returnHexadecimalColor((int)(brightnessSlider.getValue() * SHADE_FACTOR)) + "\")"));
		}
		catch(MalformedURLException e)
		{
			System.out.println(Tools.thisPathAndLine() + e + "\n");
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setDisplayColor(String databaseElement)
	{
		// Set the correct display color
		
		if(databaseElement.equals("RED")) {
			// These indexes follow the order of choices: RED 0, BLUE 1, GREEN 2, WHITE 3, BLACK 4,
			// ORANGE 5, YELLOW 6. An unknown string changes nothing.
			displayColor.setSelectedIndex(0);
			timeLabel.setForeground(Color.red);
			amPmLabel.setForeground(Color.red);
		}
		
		if(databaseElement.equals("BLUE")) {
			displayColor.setSelectedIndex(1);
			timeLabel.setForeground(Color.blue);
			amPmLabel.setForeground(Color.blue);
		}
		
		if(databaseElement.equals("GREEN")) {
			displayColor.setSelectedIndex(2);
			timeLabel.setForeground(Color.green);
			amPmLabel.setForeground(Color.green);
		}
		
		if(databaseElement.equals("WHITE")) {
			displayColor.setSelectedIndex(3);
			timeLabel.setForeground(Color.white);
			amPmLabel.setForeground(Color.white);
		}
		
		if(databaseElement.equals("BLACK")) {
			displayColor.setSelectedIndex(4);
			timeLabel.setForeground(new Color(BLACK_SHADE, BLACK_SHADE, BLACK_SHADE));
			amPmLabel.setForeground(new Color(BLACK_SHADE, BLACK_SHADE, BLACK_SHADE));
		}
		
		if(databaseElement.equals("ORANGE")) {
			displayColor.setSelectedIndex(5);
			timeLabel.setForeground(Color.orange);
			amPmLabel.setForeground(Color.orange);
		}
		
		if(databaseElement.equals("YELLOW")) {
			displayColor.setSelectedIndex(6);
			timeLabel.setForeground(Color.yellow);
			amPmLabel.setForeground(Color.yellow);
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setAlarmHour(String databaseElement)
	{
		if(databaseElement.equals("OFF")) {
			alarmHour.setSelectedIndex(0);
		}
		else {
			// Because OFF sits at index 0, a saved numeric value n is selected at index n + 1.
			// This assumes the hour choices start at 0 and are in order.
			alarmHour.setSelectedIndex(Integer.parseInt(databaseElement) + 1); 	// Skip the "OFF" option at index 0
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setAlarmMinute(String databaseElement)
	{
		if(databaseElement.equals("OFF")) {
			alarmMinute.setSelectedIndex(0);
		}
		else {
			// Uses the same n + 1 offset as setAlarmHour, past the OFF entry at index 0.
			alarmMinute.setSelectedIndex(Integer.parseInt(databaseElement) + 1);
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void setDisplayType(String databaseElement)
	{
		// Anything other than 24H counts as 12-hour. Changing the check box state fires
		// DisplayTypeListener, which updates isTwentyFourHour.
		if(databaseElement.equals("24H")) {
			timeDisplay.setSelected(true);
		}
		else {
			timeDisplay.setSelected(false);
		}
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private String getBrightness()
	{
		// Saves the raw slider value, 0..100, not the scaled gray level, so setBrightness can put
		// it straight back on the slider.
		return Integer.toString(brightnessSlider.getValue());
	} 
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private String getDisplayColor()
	{
		return (String)displayColor.getSelectedItem();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private String getAlarmHour()
	{
		return (String)alarmHour.getSelectedItem();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private String getAlarmMinute()
	{
		return (String)alarmMinute.getSelectedItem();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private String getDisplayType()
	{
		// Returns either 24H or STD. setDisplayType only tests for 24H.
		String displayType = "";
		
		if(timeDisplay.isSelected()) {
			displayType = "24H";
		}
		else {
			displayType = "STD";
		}
		return displayType;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void includeResizeEvent()
	{
		// Applet only. In application mode, resizes are picked up by the per-tick setFontSize
		// instead.
		this.addComponentListener(new ComponentAdapter() 
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				appletDisplayHandler();
			}
		});
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	private void appletDisplayHandler()
	{
		// The content is hidden while the applet is smaller than 500 x 350, as it is when the
		// browser is zoomed out.
		if(this.getWidth() >= FRAME_SIZE_X && this.getHeight() >= FRAME_SIZE_Y) {
			contentPane.setVisible(true);
			menuBar.setVisible(true);
		}
		else {
			contentPane.setVisible(false);
			menuBar.setVisible(false);
			
			// The warning is shown only the first time the applet is too small. Later small sizes
			// hide the content and menu without a message.
			if(zoomWarningShown == false) {
				Message.showMessage("It appears that web pages in your browser are zoomed out. \n" +
						"\nIn order to display the applet, your browser needs to be set" + " \n" + 
						"at its default zoom level of 100% or greater. \n" +
						"\nSorry about that.", "Browser zoom setting", "warning");
				zoomWarningShown = true;
				// After the one-time warning, the menu bar is shown again while the content stays
				// hidden.
				menuBar.setVisible(true);
			}
		}
	}	
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	// ****************
	// -- Main Method --
	// ****************
	
	public static void main(String[] args)
	{
		// The flags must be set before construction, because the constructor reads isApplication
		// and setVisibility reads isVisible.
		isApplication = true;
		isVisible = true;
		new AlarmClockGui();
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------------
	
	// Graphics:
	
	private JPanel settingsPanel;
	private JPanel stopAlarmPanel;
	private JPanel settingsContainer;
	private JPanel timePanel;
	
	/**
	 * Filled by initialiser. The choices array declared below gives the color order that
	 * setDisplayColor's indexes rely on.
	 */
	private JPanel displayContent;
	
	// Comboboxes:
	
	private String[] choices = {"RED", "BLUE", "GREEN", "WHITE", "BLACK", "ORANGE", "YELLOW"};

	// ---------------------------------------------------------------------------------------------------------------------------------------	
}
