/*
 * Holds one HTTP request and its outcome. _download or _poststring hands the job to
 * httputils2service._submitjob, which later fills _success and _response and raises jobdone.
 * _initialize must run first, since completion raises the event on the BA it builds. The body is
 * read with _getstring or _getbitmap only once jobdone has run.
 */
package www.taxiirn.ir.AAC_Customer_Taxi_All;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/**
 * One HTTP request. httputils2service runs it and hands the finished job to the module given as
 * target: its JobDone sub runs, or a WaitFor("jobdone") parked on this job resumes.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by every httpjob; the first instance to initialize loads it from the class
     * once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "www.taxiirn.ir.AAC_Customer_Taxi_All.httpjob");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // This runs on every _initialize; the name and target are assigned after it, so
        // class_globals cannot undo them.
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    @Override
    public java.lang.Object callSub(String sub, java.lang.Object sender, java.lang.Object[] args) throws Exception {
        // Every name answers SubNotFound; only the sender is recorded.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public Common __c = null;
    public String _jobname = "";
    /**
     * True only when the response code was 2xx and the whole body was read.
     */
    public boolean _success = false;
    public Object _target = null;
    // The response body.
    public byte[] _response = null;

    public String _class_globals() throws Exception {
        _jobname = "";
        _success = false;
        _target = null;
        _response = null;
        return "";
    }

    public String _initialize(BA _ba, String _name, Object _target1) throws Exception {
        innerInitialize(_ba);
        _jobname = _name;
        _target = _target1;
        return "";
    }

    public String _download(String _link) throws Exception {
        httputils2service._submitjob(this, _link, null);
        return "";
    }

    // Sends the text as the body of a form-encoded POST.
    public String _poststring(String _link, String _text) throws Exception {
        httputils2service._submitjob(this, _link, _text.getBytes("UTF-8"));
        return "";
    }

    /**
     * Decodes the body as UTF-8; after a failed job the body is an empty array, so this gives "".
     */
    public String _getstring() throws Exception {
        return new String(_response, "UTF-8");
    }

    public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _getbitmap() throws Exception {
        anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
        // An empty or undecodable body makes decodeByteArray return null, leaving the wrapper
        // without a bitmap.
        _bmp.setObject(android.graphics.BitmapFactory.decodeByteArray(_response, 0, _response.length));
        return _bmp;
    }

    public String _release() throws Exception {
        _response = null;
        return "";
    }
}
