/*
 * Runs WeService.add_app_daemon on an AsyncTask worker; the String parameters and the result are
 * ignored.
 */
package service.main;

import android.os.AsyncTask;

public class DaemonTask extends AsyncTask<String, Integer, String>
{
	@Override
	protected String doInBackground(String... params)
	{
		WeService.add_app_daemon();
		return null;
	}

}
