/*
 * Stand-in for the network video server or DVR that the applet logs in to; none can be had here.
 * It listens on 127.0.0.1 and answers what application.java expects (../shared/DEVICE.md):
 * Login.cgi, Getdeviceinfo.cgi, RequestStream.cgi, Getvideo.cgi, Setquality.cgi,
 * Setresolution.cgi, SetChannel.cgi, PTZReset.cgi, RS485Cmd.cgi and jpg/alarm.jpg. Its frames are
 * drawn from its state (channel, resolution, quality, a frame counter) and encoded as JPEG. It
 * prints each request line, and the command bytes of RS485Cmd.cgi in hex.
 *
 * java VideoServer [name=value ...], the names and their defaults:
 *   port=8080 product=732E (777W 775W 940C 940W 787E 785E 783E) user=admin password=admin
 *   level=30 (20 10 0) lifetime=none (or minutes) fps=5
 *   732E family: mid=1,2 mtype=4,8
 *   787E family: linkdevice=14|20|21 (from the product) multich=0 slaves=SID:STYPE:SPROTOCOL,...
 *                (channel by channel; the rest SID=channel, STYPE=0, SPROTOCOL=0)
 *   stream flags: alarm=0 motion=0 nosignal=0 backup=0, and pause=1 to hold the stream
 *   once: devicefail=1 resets the next device-info request, notjpeg=1 ends the stream with a
 *         frame that is not JPEG
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

public class VideoServer implements Runnable
{
	final Map<String, String> options = new ConcurrentHashMap<String, String>();
	final List<String> l_requests = Collections.synchronizedList(new ArrayList<String>());
	final List<String> l_cookies = Collections.synchronizedList(new ArrayList<String>());
	final List<Socket> l_sockets = Collections.synchronizedList(new ArrayList<Socket>());
	final AtomicInteger n_online = new AtomicInteger();
	final long l_start = System.currentTimeMillis();
	volatile int n_channel = 1, n_res = 1, n_qua = 0, n_frame = 0;
	ServerSocket server;

	public static void main(String[] args) throws IOException
	{
		VideoServer videoserver = new VideoServer(args);
		System.out.println("VideoServer " + videoserver.option("product") + " on 127.0.0.1:" + videoserver.server.getLocalPort());
		videoserver.run();
	}

	public VideoServer(String... args) throws IOException
	{
		String[] defaults = { "port=8080", "product=732E", "user=admin", "password=admin", "level=30", "lifetime=none",
				"fps=5", "mid=1,2", "mtype=4,8", "multich=0", "slaves=", "alarm=0", "motion=0", "nosignal=0",
				"backup=0", "pause=0" };
		for (String str_arg : defaults)
			set(str_arg);
		for (String str_arg : args)
			set(str_arg);
		String str_product = option("product");
		options.putIfAbsent("linkdevice", str_product.equals("787E") ? "14" : str_product.equals("785E") ? "20" : "21");
		server = new ServerSocket(Integer.parseInt(option("port")), 50, InetAddress.getByName("127.0.0.1"));
	}

	void set(String str_arg)
	{
		options.put(str_arg.substring(0, str_arg.indexOf('=')), str_arg.substring(str_arg.indexOf('=') + 1));
	}

	String option(String str_name)
	{
		return options.get(str_name);
	}

	boolean flag(String str_name)
	{
		return option(str_name).equals("1");
	}

	boolean family787()
	{
		return option("product").startsWith("78");
	}

	public void run()
	{
		while (!server.isClosed())
		{
			try
			{
				final Socket sock = server.accept();
				l_sockets.add(sock);
				new Thread(new Runnable() {
					public void run()
					{
						serve(sock);
					}
				}).start();
			}
			catch (IOException ie) { }
		}
	}

	public void close() throws IOException
	{
		server.close();
		synchronized (l_sockets)
		{
			for (Socket sock : l_sockets)
				sock.close();
		}
	}

	void serve(Socket sock)
	{
		try
		{
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			String str_head = readhead(in);
			String str_line = str_head.substring(0, str_head.indexOf("\r\n"));
			System.out.println(str_line);
			l_requests.add(str_line);
			String str_path = str_line.substring(str_line.indexOf('/') + 1).split("[? ]")[0];
			String str_cookie = value(str_line, str_line.contains("SessionID=") ? "SessionID" : "Cookie");
			if (str_path.equals("Login.cgi"))
				login(str_line, out);
			else if (str_path.equals("jpg/alarm.jpg"))
				alarmimage(out);
			else if (!l_cookies.contains(str_cookie))
				out.write("HTTP/1.1 401 Unauthorized\r\n\r\n".getBytes());
			else if (str_path.equals("Getdeviceinfo.cgi") || str_path.equals("RequestStream.cgi"))
			{
				if (options.replace("devicefail", "1", "0"))
					sock.setSoLinger(true, 0);
				else
					deviceinfo(str_line, out);
			}
			else if (str_path.equals("Getvideo.cgi"))
				stream(out);
			else
			{
				if (str_path.equals("Setquality.cgi"))
					n_qua = number(str_line, "QUA", n_qua);
				else if (str_path.equals("Setresolution.cgi"))
					n_res = number(str_line, "RES", n_res);
				else if (str_path.equals("SetChannel.cgi"))
					n_channel = number(str_line, "CH", n_channel);
				else if (str_path.equals("RS485Cmd.cgi"))
					command(sock, in, str_head);
				out.write(("HTTP/1.1 200 OK\r\n\r\n" + (str_path.equals("PTZReset.cgi") ? slaves("SLAVENUM=") : "")).getBytes());
			}
			out.flush();
		}
		catch (IOException ie) { }
		finally
		{
			try
			{
				sock.close();
			}
			catch (IOException ie) { }
			l_sockets.remove(sock);
		}
	}

	static String readhead(InputStream in) throws IOException
	{
		StringBuilder sb_head = new StringBuilder();
		int c;
		while (!sb_head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1)
			sb_head.append((char) c);
		return sb_head.toString();
	}

	// A query value runs to the next '&' or blank.
	static String value(String str_line, String str_name)
	{
		int n_index = str_line.indexOf(str_name + "=");
		if (n_index == -1)
			return null;
		return str_line.substring(n_index + str_name.length() + 1).split("[& ]")[0];
	}

	static int number(String str_line, String str_name, int n_default)
	{
		String str_value = value(str_line, str_name);
		String str_digits = str_value == null ? "" : str_value.replaceFirst("^(\\d*).*$", "$1");
		return str_digits.isEmpty() ? n_default : Integer.parseInt(str_digits);
	}

	void login(String str_line, OutputStream out) throws IOException
	{
		if (!option("user").equals(value(str_line, "Username")) || !option("password").equals(value(str_line, "Password")))
		{
			out.write("HTTP/1.1 401 Unauthorized\r\n\r\n".getBytes());
			return;
		}
		StringBuilder sb_cookie = new StringBuilder();
		Random random = new Random();
		while (sb_cookie.length() < 30)
			sb_cookie.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(36)));
		l_cookies.add(sb_cookie.toString());
		out.write(reply(143, "Session-ID=" + sb_cookie + ";Product-ID=" + option("product") + ";"));
	}

	// The header is exactly n_headerlen bytes; the applet reads the body length from "Length: " to
	// the character before "Content-type", so that line ends in '\n' alone.
	static byte[] reply(int n_headerlen, String str_body)
	{
		String str_head = "HTTP/1.1 200 OK\r\nContent-Length: " + str_body.length() + "\nContent-type: text/plain\r\nPragma: ";
		while (str_head.length() + 4 < n_headerlen)
			str_head += "-";
		return (str_head + "\r\n\r\n" + str_body).getBytes();
	}

	void deviceinfo(String str_line, OutputStream out) throws IOException
	{
		n_res = number(str_line, "RES", n_res);
		n_qua = number(str_line, "QUA", n_qua);
		n_channel = Math.max(1, number(str_line, "CH", n_channel));
		String str_lifetime = option("lifetime").equals("none") ? "4294967295" : option("lifetime");
		String str_user = ";LIFETIME=" + str_lifetime + ";USERLEVEL=" + option("level") + ";";
		if (family787())
		{
			out.write(reply(143, "LINKDEVICE=" + option("linkdevice") + (flag("multich") ? ";MULTICH=1" : "") + str_user + slaves("")));
			return;
		}
		String[] str_mid = option("mid").split(","), str_mtype = option("mtype").split(",");
		String str_body = "MID=" + str_mid[0] + ";MTYPE=" + str_mtype[0];
		if (option("product").equals("732E"))
			str_body += ";MID=" + str_mid[1] + ";MTYPE=" + str_mtype[1];
		out.write(reply(142, str_body + str_user));
	}

	String slaves(String str_count)
	{
		int n_count = option("linkdevice").equals("14") ? 16 : option("linkdevice").equals("20") ? 8 : 4;
		String[] str_slave = option("slaves").split(",");
		StringBuilder sb_slaves = new StringBuilder(str_count.isEmpty() ? "" : str_count + n_count + ";");
		for (int i = 0; i < n_count; i++)
		{
			String[] str_field = (i < str_slave.length && !str_slave[i].isEmpty() ? str_slave[i] : (i + 1) + ":0:0").split(":");
			sb_slaves.append("SID=" + str_field[0] + ";STYPE=" + str_field[1] + ";SPROTOCOL=" + str_field[2] + ";");
		}
		return sb_slaves.toString();
	}

	void command(Socket sock, InputStream in, String str_head) throws IOException
	{
		int n_len = Integer.parseInt(str_head.replaceFirst("(?s).*Content-Length: (\\d+).*", "$1"));
		StringBuilder sb_hex = new StringBuilder("RS485Cmd bytes:");
		sock.setSoTimeout(300);
		try
		{
			for (int i = 0, c; i < n_len && (c = in.read()) != -1; i++)
				sb_hex.append(String.format(" %02x", c));
		}
		catch (SocketTimeoutException se) { }
		System.out.println(sb_hex);
		l_requests.add(sb_hex.toString());
	}

	void alarmimage(OutputStream out) throws IOException
	{
		BufferedImage image = new BufferedImage(14, 14, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 14, 14);
		byte[] b_jpeg = jpeg(image, 0.9f);
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + b_jpeg.length
				+ "\r\nConnection: close\r\n\r\n").getBytes());
		out.write(b_jpeg);
	}

	static Color channelcolor(int n_ch)
	{
		return n_ch == 1 ? new Color(200, 40, 40) : n_ch == 2 ? new Color(40, 40, 200) : new Color(40, 160, 40);
	}

	byte[] picture()
	{
		int n_width = n_res == 0 ? 704 : 352, n_height = n_res == 0 ? 480 : 240;
		BufferedImage image = new BufferedImage(n_width, n_height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(channelcolor(n_channel));
		g.fillRect(0, 0, n_width, n_height);
		g.setColor(Color.white);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
		g.drawString(option("product") + "  CH " + n_channel + "  frame " + n_frame, 10, 30);
		g.fillRect(n_frame * 8 % n_width, n_height / 2 - 10, 20, 20);
		n_frame++;
		return jpeg(image, new float[] { 0.9f, 0.6f, 0.3f }[Math.min(2, Math.max(0, n_qua))]);
	}

	static byte[] jpeg(BufferedImage image, float f_quality)
	{
		try
		{
			ByteArrayOutputStream b_out = new ByteArrayOutputStream();
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(f_quality);
			writer.setOutput(ImageIO.createImageOutputStream(b_out));
			writer.write(null, new IIOImage(image, null, null), param);
			writer.dispose();
			return b_out.toByteArray();
		}
		catch (IOException ie)
		{
			throw new RuntimeException(ie);
		}
	}

	void stream(OutputStream out) throws IOException
	{
		n_online.incrementAndGet();
		try
		{
			while (true)
			{
				if (options.replace("notjpeg", "1", "0"))
				{
					out.write(option("product").startsWith("940") ? frame940(new byte[64]) : frame(new byte[64]));
					return;
				}
				if (!flag("pause"))
				{
					out.write(option("product").startsWith("940") ? frame940(picture()) : frame(picture()));
					out.flush();
				}
				Thread.sleep(1000 / Integer.parseInt(option("fps")));
			}
		}
		catch (InterruptedException ie) { }
		finally
		{
			n_online.decrementAndGet();
		}
	}

	// 4 flag bytes, the fields of the set flags in their order, then the JPEG
	byte[] frame(byte[] b_jpeg)
	{
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(0x01 | 0x02 | 0x08 | 0x10 | 0x20 | 0x40 | (flag("alarm") ? 0x80 : 0));
		f.write((flag("motion") ? 0x01 : 0) | (flag("backup") ? 0x04 : 0) | 0x08 | (flag("nosignal") ? 0x10 : 0) | 0x20);
		f.write(0);
		f.write(0);
		little(f, b_jpeg.length, 4);
		byte[] b_user = new byte[16];
		System.arraycopy(option("user").getBytes(), 0, b_user, 0, Math.min(16, option("user").length()));
		f.write(b_user, 0, 16);
		f.write(n_res);
		f.write(n_qua);
		little(f, System.currentTimeMillis() - l_start, 4);
		f.write(n_online.get());
		if (flag("alarm"))
			little(f, 1, 2);
		if (flag("motion"))
			little(f, 1, 2);
		f.write(n_channel);
		LocalDateTime now = LocalDateTime.now();
		little(f, now.getSecond() | now.getMinute() << 6 | now.getHour() << 12 | now.getDayOfMonth() << 17
				| now.getMonthValue() << 22 | (long) (now.getYear() - 2000) << 26, 4);
		f.write(b_jpeg, 0, b_jpeg.length);
		return f.toByteArray();
	}

	// 940C/940W: an 8-byte header with the whole length, padded to at least 1400 bytes
	byte[] frame940(byte[] b_jpeg)
	{
		byte[] b_frame = new byte[Math.max(1400, 8 + b_jpeg.length)];
		b_frame[2] = (byte) b_frame.length;
		b_frame[3] = (byte) (b_frame.length >> 8);
		b_frame[4] = (byte) n_online.get();
		System.arraycopy(b_jpeg, 0, b_frame, 8, b_jpeg.length);
		return b_frame;
	}

	static void little(ByteArrayOutputStream f, long l_value, int n_bytes)
	{
		for (int i = 0; i < n_bytes; i++)
			f.write((int) (l_value >> (8 * i)));
	}
}
