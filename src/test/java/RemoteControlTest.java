/*
 * These tests press page buttons and read the command bytes that VideoServer logs for
 * RS485Cmd.cgi, checking them against the user level, the chosen camera and the mouse position.
 * PTZ and channel choices are made in the applet's dialogs, by selecting Choice items and clicking
 * JButtons on the event thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Remote-control commands within the user's rights, picking a PTZ camera, click-to-aim. */
public class RemoteControlTest
{
	@Test
	public void remoteCommandReachesTheDevice() throws Exception
	{
		Viewer v = new Viewer("product=732E mtype=8,4").watching();
		// A 732E command is 02, SID 2, command 2c, 01, 32, while a 787E sends the three bytes 03
		// 01 32. The cookie in the query must be the session's.
		v.command(9, " 02 02 2c 01 32");
		assertTrue(v.requests("RS485Cmd.cgi").get(0).contains("&Cookie=" + v.app.str_Cookie + " "));
		v.close();
		Viewer dvr = new Viewer("product=787E").watching();
		try
		{
			dvr.command(9, " 03 01 32");
		}
		finally
		{
			dvr.close();
		}
	}

	@Test
	public void userLevelLimitsTheButtons() throws Exception
	{
		// Level 0 gets nothing from buttons 9 and 1. Level 10 gets nothing from button 8, and
		// button 2 sends only a serial command, not Setresolution.cgi. Level 20 on a 787E gets
		// nothing from 8 but does get 9.
		Viewer guest = new Viewer("product=732E mtype=8,4 level=0").watching();
		guest.sendsNothing(9);
		guest.sendsNothing(1);
		guest.close();
		Viewer low = new Viewer("product=732E mtype=8,4 level=10").watching();
		low.sendsNothing(8);
		low.command(2, " 02 02 2a 01 32");
		assertTrue(low.requests("Setresolution.cgi").isEmpty());
		low.close();
		Viewer user = new Viewer("product=787E level=20").watching();
		try
		{
			user.sendsNothing(8);
			user.command(9, " 03 01 32");
		}
		finally
		{
			user.close();
		}
	}

	@Test
	public void ptzCameraIsPickedAndLeft() throws Exception
	{
		// The slaves make channel 1 STYPE 0, channel 2 STYPE 1 with SPROTOCOL 1, and channel 3
		// STYPE 1 with SPROTOCOL 0. The test expects Choice item 2 to be accepted, and items 1 and
		// 0 to be refused with a dialog.
		Viewer v = new Viewer("product=787E slaves=1:0:0,2:1:1,3:1:0").watching();
		try
		{
			pick(v, 2, "OK");
			// Accepting item 2 must send 01 38 01 32 to the DVR and switch to PTZ mode.
			Viewer.waitFor("the camera chosen on the DVR", () -> !v.requests("RS485Cmd bytes: 01 38 01 32").isEmpty());
			assertEquals("PTZ", v.app.str_mod);
			v.command(9, " 02 02 57 01 32");
			int n_before = v.requests("RS485Cmd bytes").size();
			pick(v, 2, "ESC");
			// ESC must send one more command ending in 28 01 32 and return to DVR mode.
			Viewer.waitFor("the DVR's 16 split", () -> v.requests("RS485Cmd bytes").size() > n_before);
			assertTrue(v.requests("RS485Cmd bytes").get(n_before).endsWith(" 28 01 32"));
			assertEquals("DVR", v.app.str_mod);
			pick(v, 1, "OK");
			Viewer.waitFor("the refusal", () -> v.app.frame_dialog != null && v.app.frame_dialog.isShowing());
			assertEquals("DVR", v.app.str_mod);
			click(v.app.frame_dialog, "OK");
			// OK on the refusal dialog must dispose it and set frame_dialog to null.
			assertNull(v.app.frame_dialog);
			pick(v, 0, "OK");
			Viewer.waitFor("the refusal of no camera", () -> v.app.frame_dialog != null && v.app.frame_dialog.isShowing());
			assertEquals("DVR", v.app.str_mod);
			click(v.app.frame_dialog, "OK");
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void multichannelListPicksPtzOrDvr() throws Exception
	{
		Viewer v = new Viewer("product=787E multich=1 slaves=1:0:0,2:1:1,3:1:0").watching();
		try
		{
			v.host.call("actionfunction 0");
			Viewer.waitFor("the channel list", () -> v.app.frame_multich != null && v.app.frame_multich.isShowing());
			// n_stype[2] becomes 1 only after the applet has parsed the PTZReset reply, so
			// choosing earlier could act on old data.
			Viewer.waitFor("the PTZReset reply", () -> v.app.n_stype[2] == 1);
			// Item 3 shows channel 3 in PTZ mode, and item 0 returns to DVR mode. Each mode sends
			// its own command for button 9.
			choose(v.app.ch, 3);
			v.waitForColor(216, 341, VideoServer.channelcolor(3));
			assertEquals("PTZ", v.app.str_mod);
			v.command(9, " 02 03 74 01 32");
			choose(v.app.ch, 0);
			assertEquals("DVR", v.app.str_mod);
			v.command(9, " 02 03 03 01 32");
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void clickOnThePictureAimsThePtz() throws Exception
	{
		Viewer v = new Viewer("product=732E mtype=4,8").watching();
		// A press at (10, 30) is outside the picture, so after half a second nothing may have been
		// sent.
		press(v, 10, 30);
		Thread.sleep(500);
		assertTrue(v.requests("RS485Cmd").isEmpty());
		press(v, v.app.n_x1 + 100, v.app.n_y1 + 60);
		Viewer.waitFor("the aim command", () -> !v.requests("RS485Cmd bytes").isEmpty());
		// A point 100 right and 60 down from the picture's corner gives these bytes with MASTER=1.
		// The same point in D1 gives different fifth and eighth bytes.
		assertEquals("RS485Cmd bytes: 07 d0 02 3c 52 34 00 94 01 32", v.requests("RS485Cmd bytes").get(0));
		assertTrue(v.requests("RS485Cmd.cgi").get(0).contains("&MASTER=1&"));
		v.host.call("actionfunction 2");
		v.waitForColor(41, 470, VideoServer.channelcolor(2));
		press(v, v.app.n_x1 + 100, v.app.n_y1 + 60);
		Viewer.waitFor("the aim command in D1", () -> v.requests("RS485Cmd bytes").size() == 2);
		assertEquals("RS485Cmd bytes: 07 d0 02 3c 52 12 00 72 01 32", v.requests("RS485Cmd bytes").get(1));
		v.close();
		Viewer dvr = new Viewer("product=787E slaves=1:0:0,2:1:1").watching();
		try
		{
			pick(dvr, 2, "OK");
			Viewer.waitFor("the camera chosen on the DVR", () -> !dvr.requests("RS485Cmd bytes: 01 38 01 32").isEmpty());
			press(dvr, dvr.app.n_x1 + 100, dvr.app.n_y1 + 60);
			Viewer.waitFor("the aim command", () -> dvr.requests("RS485Cmd bytes").size() == 2);
			assertEquals("RS485Cmd bytes: 07 d0 02 3c 52 34 00 94 01 32", dvr.requests("RS485Cmd bytes").get(1));
			// On the DVR, the camera chosen before the click must be sent as CH=1 with MASTER=0.
			assertTrue(dvr.requests("RS485Cmd.cgi").get(1).contains("&CH=1&MASTER=0&"));
		}
		finally
		{
			dvr.close();
		}
	}

	/** The PTZ button, the camera chosen in the dialog, then one of its buttons. */
	static void pick(Viewer v, int n_index, String str_button) throws Exception
	{
		v.host.call("actionfunction 0");
		Viewer.waitFor("the PTZ dialog", () -> v.app.frame_PTZ != null && v.app.frame_PTZ.isShowing());
		// Both checks are needed: the request must have been made and its reply parsed before an
		// item is chosen.
		Viewer.waitFor("the PTZReset reply", () -> !v.requests("PTZReset.cgi").isEmpty() && v.app.n_stype[1] == 1);
		choose(v.app.ch, n_index);
		click(v.app.frame_PTZ, str_button);
	}

	static void choose(Choice ch, int n_index) throws Exception
	{
		// Choice.select does not fire item events, so the ItemEvent is dispatched by hand to reach
		// the applet's listener.
		SwingUtilities.invokeAndWait(() -> {
			ch.select(n_index);
			ch.dispatchEvent(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, ch.getItem(n_index), ItemEvent.SELECTED));
		});
	}

	static void click(Frame frame, String str_text) throws Exception
	{
		// Only the frame's direct children are searched. If no JButton has exactly this text,
		// nothing is clicked and no error is raised.
		for (Component component : frame.getComponents())
			if (component instanceof JButton && ((JButton) component).getText().equals(str_text))
				SwingUtilities.invokeAndWait(() -> ((JButton) component).doClick());
	}

	static void press(Viewer v, int x, int y) throws Exception
	{
		// This is a single press with no modifiers, in applet coordinates, dispatched on the event
		// thread.
		SwingUtilities.invokeAndWait(() -> v.app.dispatchEvent(new MouseEvent(v.app, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, x, y, 1, false)));
	}
}
