/*
 * Stand-in for DSBridge-Android 2.x's DWebView (served by no registry here): a WebView whose page
 * calls the object given to setJavascriptInterface synchronously, as window._dsbridge.call(name,
 * argsJson), and gets back what that object's @JavascriptInterface method(JSONObject) returns.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Dispatches each page call by reflection to the named one-JSONObject method of the object set
 * through setJavascriptInterface, and returns an empty string when no object is set, the method is
 * missing or unannotated, or the call throws.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private Object jsInterface;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void setJavascriptInterface(Object object) {
        jsInterface = object;
    }

    public class Bridge {
        @JavascriptInterface
        public String call(String methodName, String args) {
            if (jsInterface == null) {
                return "";
            }
            try {
                Method method = jsInterface.getClass().getMethod(methodName, JSONObject.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    Log.w(TAG, methodName + " is not a @JavascriptInterface method");
                    return "";
                }
                Object result = method.invoke(jsInterface, TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args));
                return result == null ? "" : result.toString();
            } catch (Exception e) {
                Log.e(TAG, "call " + methodName + " failed", e);
                return "";
            }
        }
    }
}
