/**
 * Waits for release(), then passes b_send to the application's sendconnection, repeating while
 * b_stop is true.
 */
public class sendthread extends Thread
{
    public application F_application;
    byte b_send[];
    boolean b_stop;
    
    public sendthread(application papplication)
    {
        b_stop = true;
        F_application = papplication;
    }

    public synchronized void run()
    {
        while(b_stop) 
        {
            // Block until release() is called, then send the pending buffer
            try
            {
                wait();
            }
            catch(InterruptedException interruptedexception) { }
            F_application.sendconnection(b_send);
            System.out.println("sendthread");
        }
    }

	public synchronized void release()
	{
		// A call made before run first waits wakes nothing and is lost.
		notify();
	}
}
