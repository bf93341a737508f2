import java.awt.Image;
import java.util.LinkedList;

/**
 * The header lines every request of the applet carries, and the two frame buffers between the
 * threads: the receiving thread adds JPEG bytes, Decode takes them and adds Images, Picture takes
 * those. Each buffer keeps the newest frames only; a take waits while its buffer is empty and gives
 * null when its thread is interrupted.
 */
public class MessengeData
{
	// The request line ends in " " before str_LoginMessenge1; a Content-Length line may stand
	// between 1 and 2, the Host line between 2 and 3.
	static String str_LoginMessenge1 = "HTTP/1.1\r\n";
	static String str_LoginMessenge2 = "Accept: */*\r\n";
	static String str_LoginMessenge3 = "Connection: close\r\n";
	/**
	 * At most three items wait in each buffer. A fourth add drops the oldest, so a slow taker
	 * skips frames rather than falling behind.
	 */
	final int n_buffersize = 3;
	LinkedList<byte[]> l_ReciveBuffer = new LinkedList<byte[]>();
	LinkedList<Image> l_DecodeBuffer = new LinkedList<Image>();

	public void addReciveBuffer(byte[] b_data)
	{
		add(l_ReciveBuffer, b_data);
	}

	public byte[] delReciveBuffer()
	{
		return take(l_ReciveBuffer);
	}

	public void addDecodeBuffer(Image image)
	{
		add(l_DecodeBuffer, image);
	}

	public Image delDecodeBuffer()
	{
		return take(l_DecodeBuffer);
	}

	private synchronized <T> void add(LinkedList<T> buffer, T data)
	{
		if (buffer.size() == n_buffersize)
			buffer.removeFirst();
		buffer.addLast(data);
		// notifyAll, because both buffers share this one monitor. A single notify could wake a
		// taker of the other buffer, which would wait again while this buffer's taker stays
		// asleep.
		notifyAll();
	}

	private synchronized <T> T take(LinkedList<T> buffer)
	{
		while (buffer.isEmpty())
		{
			try
			{
				wait();
			}
			catch (InterruptedException interruptedexception)
			{
				return null;
			}
		}
		return buffer.removeFirst();
	}
}
