import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The applet in the host stand-in, logged in to the stand-in video server on a free port, as the
 * page shows it: 704x480, status bar on, CIF in the centre unless the params say otherwise.
 */
class Viewer
{
	final VideoServer server;
	final AppletHost host;
	final application app;

	Viewer(String str_serverargs, String... params) throws Exception
	{
		List<String> args = new ArrayList<String>(List.of(str_serverargs.split(" ")));
		// Port 0 makes the server take a free port. The page then reads that port back from the
		// socket.
		args.add("port=0");
		server = new VideoServer(args.toArray(new String[0]));
		new Thread(server).start();
		List<String> page = new ArrayList<String>(List.of("732EIP=127.0.0.1", "732EPort=" + server.server.getLocalPort(),
				"732EUserName=admin", "732EPassWord=admin", "732Ewidth=704", "732EHeight=480", "732Estate=1", "732ERES=1"));
		// Later parameters replace the defaults above, since AppletHost keeps one value per name.
		page.addAll(List.of(params));
		host = new AppletHost(page.toArray(new String[0]));
		app = host.applet;
		host.open();
	}

	/** Logged in, streaming, and a frame of the server on the screen. */
	Viewer watching() throws Exception
	{
		// Samples 1/8 across and 7/8 down the picture, clear of the server's text near the top and
		// its moving square at mid-height. For a 352x240 picture that is 44,210 from its corner.
		waitFor("a frame on the screen", () -> near(pixel(app.n_x1 + app.n_jpgx / 8, app.n_y1 + app.n_jpgy * 7 / 8),
				VideoServer.channelcolor(server.n_channel)));
		return this;
	}

	void close() throws Exception
	{
		host.close();
		server.close();
	}

	static void waitFor(String str_what, BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 50 ms and fails after 30 s.
		for (long l_end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(50))
			if (System.currentTimeMillis() > l_end)
				fail("timed out waiting for " + str_what);
	}

	/** What the applet's buffer image, the screen, holds at x, y. */
	Color pixel(int x, int y)
	{
		BufferedImage copy = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		// Draws the buffer shifted so that x,y lands on the single pixel.
		copy.getGraphics().drawImage(app.Buf_Img, -x, -y, null);
		return new Color(copy.getRGB(0, 0));
	}

	static boolean near(Color a, Color b)
	{
		// A margin of 40 per channel allows for JPEG loss and scaling.
		return Math.abs(a.getRed() - b.getRed()) < 40 && Math.abs(a.getGreen() - b.getGreen()) < 40
				&& Math.abs(a.getBlue() - b.getBlue()) < 40;
	}

	void waitForColor(int x, int y, Color color) throws InterruptedException
	{
		waitFor(color + " at " + x + "," + y, () -> near(pixel(x, y), color));
	}

	/** The requests the server got whose line holds str_part. */
	List<String> requests(String str_part)
	{
		List<String> found = new ArrayList<String>();
		synchronized (server.l_requests)
		{
			for (String str_line : server.l_requests)
				if (str_line.contains(str_part))
					found.add(str_line);
		}
		return found;
	}

	/** Presses a page button and waits for the server to print the command bytes it sent. */
	void command(int i, String str_bytes) throws Exception
	{
		int n_before = requests("RS485Cmd bytes").size();
		host.call("actionfunction " + i);
		// Compares only the first bytes line after the press, so lines sent earlier cannot match.
		waitFor("RS485Cmd bytes" + str_bytes, () -> requests("RS485Cmd bytes").size() > n_before);
		assertTrue(requests("RS485Cmd bytes").get(n_before).endsWith(str_bytes));
	}

	/** Presses a page button and checks that, a second later, the server got nothing more. */
	void sendsNothing(int i) throws Exception
	{
		int n_before = server.l_requests.size();
		host.call("actionfunction " + i);
		Thread.sleep(1000);
		assertTrue("button " + i + " sent " + server.l_requests, server.l_requests.size() == n_before);
	}
}
