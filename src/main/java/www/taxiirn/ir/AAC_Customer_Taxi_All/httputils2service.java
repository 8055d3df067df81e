/*
 * Runs each httpjob on a new thread of its own. _submitjob opens the connection, sends any POST
 * body and reads a 2xx response, then posts _completejob to the main looper. _completejob stores
 * the outcome on the job and raises jobdone. There is no queue or limit, so several jobs can run
 * at once and finish in any order.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.BA;

/**
 * Runs httpjob requests on a worker thread with HttpURLConnection and delivers each finished job on
 * the main thread. Nothing starts this service; its subs are called directly.
 */
public class httputils2service extends android.app.Service {
    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }

    // A GET when _data is null, else a form-encoded POST of _data.
    public static String _submitjob(final httpjob _job, final String _link, final byte[] _data) throws Exception {
        new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                byte[] body = new byte[0];
                try {
                    java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
                    // Each wait is capped at 10 s; a timeout throws into the catch below, and the
                    // job ends as failed with an empty body.
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    if (_data != null) {
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        java.io.OutputStream out = c.getOutputStream();
                        out.write(_data);
                        out.close();
                    }
                    int code = c.getResponseCode();
                    // Any other code leaves ok false and the body empty; the error stream is not
                    // read.
                    if (code >= 200 && code < 300) {
                        java.io.InputStream in = c.getInputStream();
                        body = in.readAllBytes();
                        in.close();
                        ok = true;
                    }
                    c.disconnect();
                } catch (Exception e) {
                    ok = false;
                }
                // These copies exist because the inner Runnable may capture only final locals, and
                // ok and body are reassigned above.
                final boolean fok = ok;
                final byte[] fbody = body;
                // Posting to the main looper makes jobdone run on the UI thread, whichever thread
                // the request ran on.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        _completejob(_job, fok, fbody);
                    }
                });
            }
        }).start();
        return "";
    }

    /**
     * Raises JobDone on the target module's processBA when it has one (its static _jobdone runs,
     * whichever module's BA the caller passed), else on the BA given to the job.
     */
    public static String _completejob(httpjob _job, boolean _ok, byte[] _body) {
        _job._success = _ok;
        _job._response = _body;
        BA target = _job.ba.processBA;
        // A Class target names a module whose static processBA field is read by reflection. A null
        // field, as before that module is created, keeps the job's own BA.
        if (_job._target instanceof Class) {
            try {
                BA p = (BA) ((Class<?>) _job._target).getField("processBA").get(null);
                if (p != null)
                    target = p;
            } catch (ReflectiveOperationException e) {
                // not a service or activity: keep the given BA
            }
        }
        // The job is both the sender and the single argument of the event.
        target.raiseEvent(_job, "jobdone", _job);
        return "";
    }
}
