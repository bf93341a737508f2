/*
 * Each instance is a worker thread that sleeps in run() until release() wakes it, then sends one
 * five-byte serial command to RS485Cmd.cgi over a new socket and goes back to waiting. The static
 * fields hold the address, session cookie and device id that all instances share. run() keeps the
 * monitor for the whole send, so a release() during a send blocks until that send ends.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One device-command slot of the page (Data's slot order). Its thread waits for release() and then
 * sends the slot's command value to RS485Cmd.cgi; -1 (the device lacks the command) sends nothing.
 */
public class Icon implements Runnable
{
	static String str_Ip;
	static int n_Port;
	static String str_HostIp;
	static String str_Cookie;
	static boolean b_V732E = false;
	static int n_sid = 0;
	int n_ch = -1;
	int n_master = 0;
	int n_cmd = -1;
	boolean b_stop = true;

	public void initSerialCmd(int n_command)
	{
		n_cmd = n_command;
	}

	public synchronized void run()
	{
		while (b_stop)
		{
			try
			{
				wait();
			}
			catch (InterruptedException interruptedexception) { }
			if (n_cmd != -1)
				sendcmd();
		}
	}

	public synchronized void release()
	{
		notify();
	}

	void sendcmd()
	{
		// This must equal the number of body bytes appended below, because it is sent as the
		// Content-Length.
		int n_len = 5;
		String str_send = MessengeData.str_LoginMessenge1 + "Content-Length: " + n_len + "\r\n"
				+ MessengeData.str_LoginMessenge2 + str_HostIp + "\r\n" + MessengeData.str_LoginMessenge3;
		byte[] b_send = ("GET /RS485Cmd.cgi?Control=787E" + "&CH=" + n_ch + "&MASTER=" + n_master + "&Cookie=" + str_Cookie
				+ " " + str_send + "\r\n").getBytes();
		byte[] b_sendbuf = new byte[b_send.length + n_len];

		System.arraycopy(b_send, 0, b_sendbuf, 0, b_send.length);
		// The body is 02, sid, command, 01, 32. For example, n_sid 2 and n_cmd 0x2c give 02 02 2c
		// 01 32.
		b_sendbuf[b_send.length] = 0x02;
		b_sendbuf[b_send.length + 1] = (byte) n_sid;
		b_sendbuf[b_send.length + 2] = (byte) n_cmd;
		b_sendbuf[b_send.length + 3] = 0x01;
		b_sendbuf[b_send.length + 4] = 0x32;
		try
		{
			Socket sock = new Socket(InetAddress.getByName(str_Ip), n_Port);
			DataOutputStream dataOut = new DataOutputStream(sock.getOutputStream());
			DataInputStream dataIn = new DataInputStream(sock.getInputStream());
			dataOut.write(b_sendbuf, 0, b_sendbuf.length);
			dataOut.flush();
			byte[] b_reply = new byte[1024];
			// The reply is read and dropped until the server closes the connection.
			while (dataIn.read(b_reply) != -1) { }
			sock.close();
			System.out.println("Icon, command=" + n_cmd);
		}
		catch (IOException ie)
		{
			System.err.println("Icon Error:" + ie);
		}
	}
}
