/*
 * Stand-in for the browser's Java plug-in and the video server's web page; no such browser runs
 * here. It puts the applet in a window sized from 732Ewidth/732EHeight, answers getParameter with
 * the page's <param> values (name=value arguments), loads images from the document base
 * http://<732EIP>:<732EPort>/, calls init() and start(), and stop() and destroy() when the window
 * closes. As the page's buttons do, each line on standard input calls a public method of the
 * applet with its one argument: "actionfunction 1", "actionfunction 99", "setfilepath rec".
 *
 * java AppletHost 732EIP=127.0.0.1 732EPort=8080 732EUserName=admin 732EPassWord=admin ...
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost implements AppletStub, AppletContext
{
	final Map<String, String> params = new HashMap<String, String>();
	final application applet = new application();
	final Frame frame = new Frame("Video viewer");

	public static void main(String[] args) throws Exception
	{
		final AppletHost host = new AppletHost(args);
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowevent)
			{
				host.close();
				System.exit(0);
			}
		});
		host.open();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		for (String str_line; (str_line = reader.readLine()) != null;)
		{
			try
			{
				host.call(str_line.trim());
			}
			catch (Exception e)
			{
				System.out.println("Not a method of the applet with one argument: " + str_line);
			}
		}
	}

	public AppletHost(String... args)
	{
		for (String str_arg : args)
			params.put(str_arg.substring(0, str_arg.indexOf('=')), str_arg.substring(str_arg.indexOf('=') + 1));
	}

	public void open()
	{
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(size("732Ewidth", 240) + 2, size("732EHeight", 352) + 50));
		frame.add(applet);
		frame.pack();
		applet.init();
		frame.setVisible(true);
		applet.start();
	}

	int size(String str_name, int n_default)
	{
		return params.containsKey(str_name) ? Integer.parseInt(params.get(str_name)) : n_default;
	}

	public void close()
	{
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	// "name argument": the int form of the method when the argument is a number, else the String form
	public void call(String str_line) throws Exception
	{
		String[] str_word = str_line.split("\\s+", 2);
		try
		{
			application.class.getMethod(str_word[0], int.class).invoke(applet, Integer.parseInt(str_word[1]));
		}
		catch (NoSuchMethodException | NumberFormatException e)
		{
			application.class.getMethod(str_word[0], String.class).invoke(applet, str_word[1]);
		}
	}

	// AppletStub
	public boolean isActive()
	{
		return frame.isDisplayable();
	}

	public URL getDocumentBase()
	{
		try
		{
			return new URL("http://" + params.get("732EIP") + ":" + size("732EPort", 80) + "/");
		}
		catch (MalformedURLException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public URL getCodeBase()
	{
		return getDocumentBase();
	}

	public String getParameter(String str_name)
	{
		return params.get(str_name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		applet.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}

	// AppletContext
	public AudioClip getAudioClip(URL url)
	{
		// Always null here, where a browser's plug-in loads a clip from the URL.
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	/**
	 * Always null here, where the plug-in gives the page's applet of that name.
	 */
	public Applet getApplet(String str_name)
	{
		return null;
	}

	public Enumeration<Applet> getApplets()
	{
		return Collections.enumeration(Collections.<Applet>singletonList(applet));
	}

	/**
	 * Ignored here, where the plug-in shows the URL in the browser.
	 */
	public void showDocument(URL url)
	{
	}

	public void showDocument(URL url, String str_target)
	{
	}

	public void showStatus(String str_status)
	{
		System.out.println(str_status);
	}

	public void setStream(String str_key, InputStream stream)
	{
	}

	public InputStream getStream(String str_key)
	{
		return null;
	}

	public Iterator<String> getStreamKeys()
	{
		return Collections.<String>emptyIterator();
	}
}
