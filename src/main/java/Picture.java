import java.awt.Graphics;
import java.awt.Image;

/**
 * Takes each decoded frame, keeps the newest and asks the applet to repaint; paint() draws it
 * through Img() at the place and size the applet has set.
 */
public class Picture implements Runnable
{
	private MessengeData F_MessengeData;
	public application F_application;
	public boolean stop = false;
	Image Img_picture;
	Thread t_run;

	public Picture(MessengeData pMessengeData, application papplication)
	{
		F_MessengeData = pMessengeData;
		F_application = papplication;
	}

	public void run()
	{
		// Kept so that destroy() can interrupt the wait in delDecodeBuffer. A destroy() before
		// this line runs only sets stop.
		t_run = Thread.currentThread();
		while (!stop)
		{
			Image image = F_MessengeData.delDecodeBuffer();
			// null means the take was interrupted by destroy(), so the thread ends.
			if (image == null)
				break;
			synchronized (F_application)
			{
				Img_picture = image;
			}
			F_application.repaint();
		}
	}

	// While the server runs a network backup the video stops: no frame is drawn over its message.
	public void Img(Graphics g)
	{
		if (Img_picture != null && !F_application.b_downloadmessenge)
			g.drawImage(Img_picture, F_application.n_x1, F_application.n_y1, F_application.n_jpgx,
					F_application.n_jpgy, F_application);
	}

	/**
	 * Ends the thread, also while it waits for a frame.
	 */
	public void destroy()
	{
		stop = true;
		if (t_run != null)
			t_run.interrupt();
	}
}
