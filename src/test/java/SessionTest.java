/*
 * The session tests change the applet's clocks directly, or switch server flags, so that expiry,
 * stalls and failures happen at once. They then count Login.cgi requests and open streams to see
 * whether the applet logs in again, and leaving the page must stop everything.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Image;

import org.junit.Test;

/** The session's lifetime, a stalled stream, and leaving the page. */
public class SessionTest
{
	@Test
	public void lifetimeEndsTheSession() throws Exception
	{
		Viewer v = new Viewer("product=732E lifetime=1").watching();
		try
		{
			assertEquals(1, v.app.n_time);
			// Moving the login time back a minute makes a one-minute lifetime run out. The stream
			// must close, and no new login may follow within 2 s.
			v.app.n_onlinetime -= 60000;
			Viewer.waitFor("the stream closed", () -> v.server.n_online.get() == 0);
			Thread.sleep(2000);
			assertEquals(1, v.requests("Login.cgi").size());
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void stalledStreamLogsInAgain() throws Exception
	{
		Viewer v = new Viewer("product=732E").watching();
		try
		{
			Image frame = v.app.F_Picture.Img_picture;
			v.server.set("pause=1");
			// With frames paused, zeroing the last-frame time makes the applet treat the stream as
			// stalled, log in again and request the video anew.
			v.app.F_timestep.l_SystemTime = 0;
			Viewer.waitFor("a new login", () -> v.requests("Getvideo.cgi").size() == 2);
			assertEquals(2, v.requests("Login.cgi").size());
			v.server.set("pause=0");
			Viewer.waitFor("new frames", () -> v.app.F_Picture.Img_picture != frame);
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void brokenDeviceInfoRequestOrStreamLogsInAgainOnce() throws Exception
	{
		// A device-info request reset by the server, and a stream ending in a frame that is not
		// JPEG, must each lead to exactly one new login. After 3 s there must be two logins and
		// one open stream; plain 732E and 940C cover both frame formats.
		for (String str_args : new String[] { "product=732E devicefail=1", "product=787E devicefail=1", "product=732E", "product=940C" })
		{
			Viewer v = new Viewer(str_args).watching();
			try
			{
				if (!str_args.contains("devicefail"))
					v.server.set("notjpeg=1");
				Thread.sleep(3000);
				assertEquals(2, v.requests("Login.cgi").size());
				assertEquals(1, v.server.n_online.get());
			}
			finally
			{
				v.close();
			}
		}
	}

	@Test
	public void leavingThePageEndsThreadsAndSockets() throws Exception
	{
		Viewer v = new Viewer("product=732E").watching();
		// After the page closes, the server must see no sockets and no stream, both threads must
		// end within 5 s, and no request may arrive in the next 2 s.
		Thread t_master = v.app.t_master, t_picture = v.app.t_Picture;
		v.host.close();
		Viewer.waitFor("the connections closed", () -> v.server.l_sockets.isEmpty() && v.server.n_online.get() == 0);
		t_master.join(5000);
		t_picture.join(5000);
		assertFalse(t_master.isAlive() || t_picture.isAlive());
		int n_requests = v.server.l_requests.size();
		Thread.sleep(2000);
		assertEquals(n_requests, v.server.l_requests.size());
		v.server.close();
	}
}
