class timestep extends Thread
{
	public application F_V;
	long l_SystemTime;
	boolean stop;
	public timestep(application panotation)
	{
		l_SystemTime = System.currentTimeMillis();
		stop = false;
		F_V = panotation;
	}

	public void run()
	{
		while(!stop) 
		{
			// Twenty seconds after construction the application is stopped, whatever its login
			// state.
			if(System.currentTimeMillis() - l_SystemTime > 20000L)
			{
				F_V.stop = true;
				F_V.stop();
				stop = true;
			}
			else
			if(!F_V.b_lifetime && System.currentTimeMillis() - F_V.n_onlinetime >= 60000 * F_V.n_time)
			{
				// n_time is in minutes: with n_time 5, this expires 300000 ms after n_onlinetime.
				F_V.b_firstlogin = true;
				F_V.b_secondlogin = false;
				F_V.stop = true;
				F_V.stop();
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
					System.err.println((new StringBuffer("Sleep Error e:")).append(exception).toString());
				}
			}
		}
	}
}
