/*
 * Hides whichever Frame raised a window-closing event, rather than disposing of it.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowsEventHandler extends WindowAdapter
{
	public void windowClosing(WindowEvent windowevent)
	{
		((Frame)windowevent.getSource()).setVisible(false);
	}
}
