package required;

import javax.swing.JOptionPane;

/** Message dialogs. */
public class Message
{
	/** Shows the message in a dialog; the type "error" or "warning" picks its icon. */
	public static void showMessage(String message, String title, String type)
	{
		int messageType = JOptionPane.WARNING_MESSAGE;
		
		if(type.equals("error")) {
			messageType = JOptionPane.ERROR_MESSAGE;
		}
		JOptionPane.showMessageDialog(null, message, title, messageType);
	}
}
