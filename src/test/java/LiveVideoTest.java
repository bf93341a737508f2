/*
 * Each test runs the applet against a VideoServer through Viewer and waits until a server frame is
 * on screen. It then presses page buttons with actionfunction and checks applet fields, the
 * request lines the server logged, and screen pixels. Every Viewer is closed in finally, so its
 * threads and sockets end before the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.time.LocalDate;

import org.junit.Test;

/** Live video with its status bar, and the quality, resolution, place and channel buttons. */
public class LiveVideoTest
{
	/**
	 * This is the screen colour where no picture is drawn. near() accepts a difference of up to 39
	 * per channel, so JPEG noise does not fail a comparison.
	 */
	static final Color BACKDROP = new Color(20, 20, 20);

	@Test
	public void loginShowsLiveVideoWithStatusBar() throws Exception
	{
		Viewer v = new Viewer("product=732E mtype=8,4").watching();
		try
		{
			Viewer.waitFor("the frame and data rates", () -> v.app.f_fps > 0 && v.app.l_kbps > 0);
			assertEquals("4CH DMR", v.app.str_mod);
			// The applet asks for channel 2 at login, and the server takes CH as its channel. That
			// is why these tests expect channelcolor(2) until the channel is changed.
			assertTrue(v.requests("Getdeviceinfo.cgi").get(0).endsWith("&CH=2 HTTP/1.1"));
			assertEquals(" HU : admin", v.app.str_HandleUser);
			assertEquals(1, v.app.n_onlineuser);
			assertEquals(String.valueOf(LocalDate.now().getYear()), v.app.str_servertime_year);
			assertTrue(Viewer.near(Color.white, v.pixel(2, 2)));
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void loginAs940CAnd787E() throws Exception
	{
		Viewer v = new Viewer("product=940C").watching();
		assertTrue(v.app.b_new);
		v.close();
		// slaves=7:1:1 makes channel 1 SID 7, STYPE 1, SPROTOCOL 1, which the test reads back from
		// the first entries of n_sid and n_sprotocol. The server sends LINKDEVICE=14 for a 787E,
		// and the applet is expected to hold 0.
		Viewer dvr = new Viewer("product=787E level=20 slaves=7:1:1").watching();
		try
		{
			assertEquals(0, dvr.app.n_linkdevice);
			assertEquals(20, dvr.app.g_nUserLevel);
			assertEquals(7, dvr.app.n_sid[0]);
			assertEquals(1, dvr.app.n_sprotocol[0]);
		}
		finally
		{
			dvr.close();
		}
	}

	@Test
	public void refusedLoginIsTriedAgain() throws Exception
	{
		Viewer v = new Viewer("product=732E password=other");
		try
		{
			// A wrong password gets 401 on every Login.cgi request. The applet must keep logging
			// in and never open the stream.
			Viewer.waitFor("three logins", () -> v.requests("Login.cgi").size() >= 3);
			assertTrue(v.requests("Getvideo.cgi").isEmpty());
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void alarmVideoLossAndNetworkBackupShow() throws Exception
	{
		// AppletHost stores the params in order, so this 732ERES=0 replaces Viewer's 732ERES=1 and
		// the picture starts in D1.
		Viewer v = new Viewer("product=732E", "732ERES=0").watching();
		try
		{
			v.server.set("alarm=1");
			v.waitForColor(695, 6, Color.red);
			v.server.set("alarm=0");
			v.waitForColor(695, 6, Color.white);
			v.server.set("motion=1");
			v.waitForColor(695, 6, Color.red);
			v.server.set("motion=0");
			v.server.set("nosignal=1");
			v.waitForColor(89, 442, Color.blue);
			assertTrue(v.app.b_Header_No_Signal);
			v.server.set("nosignal=0");
			v.server.set("backup=1");
			v.waitForColor(89, 442, Color.white);
			boolean b_text = false;
			// While backup is set the picture is not drawn. Some pixel of row 50, between x 15 and
			// 99, must match the backdrop; that pixel is taken as the drawn message.
			for (int x = 15; x < 100; x++)
				b_text |= Viewer.near(BACKDROP, v.pixel(x, 50));
			assertTrue("Network backup text", b_text);
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void qualityGoesHighMiddleLow() throws Exception
	{
		Viewer v = new Viewer("product=732E").watching();
		try
		{
			for (String str_quality : new String[] { "Middle", "Low", "High" })
			{
				// Each press steps the quality from High to Middle to Low and back to High.
				// Setquality.cgi therefore carries QUA 1, 2 and 0, and the server ends at 0.
				v.host.call("actionfunction 1");
				Viewer.waitFor(str_quality, () -> v.app.str_quality.equals(str_quality));
			}
			String[] str_sent = v.requests("Setquality.cgi").stream().map(s -> VideoServer.value(s, "QUA")).toArray(String[]::new);
			assertEquals(String.join(",", str_sent), "1,2,0");
			assertEquals(0, v.server.n_qua);
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void resolutionSwitchesCifAndD1() throws Exception
	{
		Viewer v = new Viewer("product=732E").watching();
		try
		{
			// With CIF centred, the point (41, 470) lies outside the picture. The 704x480 D1
			// picture covers it, and a second press returns to CIF with RES 1.
			assertTrue(Viewer.near(BACKDROP, v.pixel(41, 470)));
			v.host.call("actionfunction 2");
			v.waitForColor(41, 470, VideoServer.channelcolor(2));
			assertEquals(0, v.server.n_res);
			Viewer.waitFor("a D1 frame", () -> v.app.F_Picture.Img_picture.getWidth(null) == 704);
			v.host.call("actionfunction 2");
			v.waitForColor(41, 470, BACKDROP);
			assertEquals(1, v.server.n_res);
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void cifPictureGoesToEachPlace() throws Exception
	{
		Viewer v = new Viewer("product=732E").watching();
		try
		{
			// Each row is button, x, y. Buttons 3 to 7 move the CIF picture; the new place must
			// show the channel colour and the previous place the backdrop. In D1, button 3 leaves
			// n_location at n_D1.
			int[][] places = { { 3, 40, 221 }, { 4, 40, 461 }, { 5, 392, 221 }, { 6, 392, 461 }, { 7, 216, 341 } };
			int[] previous = null;
			for (int[] place : places)
			{
				v.host.call("actionfunction " + place[0]);
				v.waitForColor(place[1], place[2], VideoServer.channelcolor(2));
				if (previous != null)
					assertTrue(Viewer.near(BACKDROP, v.pixel(previous[1], previous[2])));
				previous = place;
			}
			v.host.call("actionfunction 2");
			Viewer.waitFor("D1", () -> v.app.str_type.equals("D1"));
			v.host.call("actionfunction 3");
			assertEquals(v.app.n_D1, v.app.n_location);
		}
		finally
		{
			v.close();
		}
	}

	@Test
	public void nextChannelBringsItsPictureAndDevice() throws Exception
	{
		Viewer v = new Viewer("product=732E mtype=8,4").watching();
		try
		{
			// With mtype=8,4, channel 1 is reported as PTZ and channel 2 as 4CH DMR. Button 9 then
			// sends SID 1 as its second byte.
			v.host.call("actionfunction 56");
			v.waitForColor(216, 341, VideoServer.channelcolor(1));
			assertTrue(v.requests("SetChannel.cgi").get(0).contains("&CH=1 "));
			assertEquals("PTZ", v.app.str_mod);
			assertEquals(" Ch : 1 ", v.app.str_channel);
			v.command(9, " 02 01 91 01 32");
		}
		finally
		{
			v.close();
		}
	}
}
