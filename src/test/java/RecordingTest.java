/*
 * Recording is driven through actionfunction 99 to start and 100 to stop, with setfilepath giving
 * the folder. check() then parses each closed .vse file byte by byte: header fields, every
 * embedded JPEG, and the frame index at the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Recording the stream to .vse files, split by size, and stopping. */
public class RecordingTest
{
	@Test
	public void recordsTheStreamSplitBySizeAndStops() throws Exception
	{
		File dir = Files.createTempDirectory("rec").toFile();
		Viewer v = new Viewer("product=732E").watching();
		try
		{
			// A regular file used as the parent makes the folder path impossible to create. The
			// applet must give up recording while the picture keeps updating.
			File blocker = new File(dir, "file");
			blocker.createNewFile();
			v.host.call("setfilepath " + new File(blocker, "folder"));
			v.host.call("actionfunction 99");
			Viewer.waitFor("the recording given up", () -> !v.app.b_writefile);
			Image frame = v.app.F_Picture.Img_picture;
			Viewer.waitFor("new frames", () -> v.app.F_Picture.Img_picture != frame);
			blocker.delete();
			v.host.call("setfilepath " + dir);
			v.host.call("actionfunction 99");
			// Both conditions are needed: b_writefile shows a file is open, and n_index counts the
			// frames written to it.
			Viewer.waitFor("five frames written", () -> v.app.b_writefile && v.app.n_index >= 5);
			stop(v);
			assertEquals(1, dir.listFiles().length);
			check(dir.listFiles()[0]);
			v.host.call("actionfunction 99");
			Viewer.waitFor("the second recording", () -> dir.listFiles().length == 2);
			Thread.sleep(1100);
			// This puts the running size one byte over nFileSize megabytes, which must make the
			// applet close the file and start a third one.
			v.app.n_TotalSize = v.app.nFileSize * 1024 * 1024 + 1;
			Viewer.waitFor("the file split", () -> dir.listFiles().length == 3);
			stop(v);
			for (File file : dir.listFiles())
				check(file);
		}
		finally
		{
			v.close();
			remove(dir);
		}
	}

	@Test
	public void saveAsWindowTakesThePathBeforeStart() throws Exception
	{
		File dir = Files.createTempDirectory("rec").toFile();
		Viewer v = new Viewer("product=732E").watching();
		try
		{
			v.host.call("actionfunction 99");
			// With no path set, start opens the Save as window instead of recording, and Start
			// there does nothing until a path is picked.
			Viewer.waitFor("the Save as window", () -> v.app.f != null && v.app.f.isShowing());
			press(v.app.BStart);
			assertFalse(v.app.b_writefile);
			// The file dialog is modal and blocks the caller until it is hidden. It is therefore
			// pressed on its own thread, filled in here, hidden, and the thread joined.
			Thread t_dialog = new Thread(() -> press(v.app.BPath));
			t_dialog.start();
			Viewer.waitFor("the file dialog", () -> v.app.fd.isShowing());
			v.app.fd.setDirectory(dir + File.separator);
			v.app.fd.setFile("picked.vse");
			v.app.fd.setVisible(false);
			t_dialog.join();
			press(v.app.BStart);
			assertTrue(v.app.b_writefile);
			Viewer.waitFor("two frames written", () -> v.app.n_index >= 2);
			stop(v);
			check(new File(dir, "picked.vse"));
		}
		finally
		{
			v.close();
			remove(dir);
		}
	}

	static void remove(File dir)
	{
		for (File file : dir.listFiles())
			file.delete();
		dir.delete();
	}

	static void press(Button button)
	{
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	static void stop(Viewer v) throws Exception
	{
		v.host.call("actionfunction 100");
		Viewer.waitFor("the file closed", () -> !v.app.b_writefile);
	}

	/** A closed .vse file: its header, the server's JPEG frames, and the index of the frames at the end. */
	static void check(File file) throws Exception
	{
		byte[] b = Files.readAllBytes(file.toPath());
		// The header starts with "AV", then byte 80, then the product at offsets 4 to 7. The frame
		// count is stored little-endian both at offset 48 and in the last four bytes.
		assertEquals("AV", new String(b, 0, 2));
		assertEquals(80, b[2]);
		assertEquals("732E", new String(b, 4, 4));
		int n_frames = little(b, b.length - 4);
		assertEquals(n_frames, little(b, 48));
		// Eight bytes per frame precede the count, and the first index entry must hold 82.
		assertEquals(82, little(b, b.length - 4 - 8 * n_frames));
		int n_found = 0;
		for (int i = 0; i + 3 < b.length; i++)
		{
			// Every JPEG start marker ff d8 ff must begin a 352-pixel-wide image in the channel 2
			// colour. The number found must equal the stored count.
			if (Arrays.equals(Arrays.copyOfRange(b, i, i + 3), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff }))
			{
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(b, i, b.length - i));
				assertEquals(352, image.getWidth());
				assertTrue(Viewer.near(VideoServer.channelcolor(2), new java.awt.Color(image.getRGB(40, 200))));
				n_found++;
			}
		}
		assertTrue(n_frames > 0);
		assertEquals(n_frames, n_found);
	}

	static int little(byte[] b, int n_at)
	{
		// The value is little-endian. For example, the bytes 52 00 00 00 give 82.
		return (b[n_at] & 0xff) | (b[n_at + 1] & 0xff) << 8 | (b[n_at + 2] & 0xff) << 16 | (b[n_at + 3] & 0xff) << 24;
	}
}
