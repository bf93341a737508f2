class timestep extends Thread
{
	public application F_application;
	long l_SystemTime;
	boolean stop;
	public timestep(application papplication)
	{
		l_SystemTime = System.currentTimeMillis();
		stop = false;
		F_application = papplication;
	}

	public void run()
	{
		while(!stop) 
		{
			// Each login step and every two seconds of video refresh l_SystemTime; twenty seconds
			// without a refresh close the connection.
			if(System.currentTimeMillis() - l_SystemTime > 20000L)
			{
				F_application.stop = true;
				F_application.stop();
				stop = true;
			}
			else
			if(!F_application.b_lifetime && System.currentTimeMillis() - F_application.n_onlinetime >= 60000 * F_application.n_time)
			{
				// n_time is in minutes: with n_time 5, this expires 300000 ms after n_onlinetime.
				F_application.b_firstlogin = true;
				F_application.b_secondlogin = false;
				F_application.stop = true;
				F_application.stop();
				stop = true;
			} else
			{
				try
				{
					// Checks every 15 seconds, so either stop can come up to 15 seconds late.
					sleep(15000L);
				}
				catch(Exception exception)
				{
					System.err.println("Sleep Error e:" + exception);
				}
			}
		}
	}
}
