/*
 * Sends form posts through a shared request queue and builds the app's modal popups. post creates
 * the queue holder on first use, rewrites the url with baseUrl, and hands replies to
 * ResponseHandler and failures to ErrorPopupListener, both wrapping the same callback. Every
 * message, error and confirm variant ends in popup, which inflates a layout, fills its title and
 * message views, and wires the OK button to the action and an optional cancel button to dismissal.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.brilevo.empower.R;

import java.util.Map;

import app.ui.Action;
import app.ui.ActionDialogClickListener;
import app.ui.AppContextSingleton;
import app.ui.DialogCancelClickListener;
import app.ui.ErrorPopupListener;
import app.ui.FormRequest;
import app.ui.ResponseCallback;
import app.ui.ResponseHandler;

/**
 * Posts forms to the server and shows the app's popups.
 */
public class ApiClient {

    /**
     * Posts the params as a form. The scheme and host of the url are replaced by the system
     * property api.base when it is set.
     */
    public static void post(String url, Map<String, String> params, Context context, ResponseCallback callback) {
        // The holder is created only on the first post; later calls reuse it, so their own context
        // does not change which queue is used.
        if (AppContextSingleton.instance == null) {
            AppContextSingleton.instance = new AppContextSingleton(context);
        }
        FormRequest request = new FormRequest(Request.Method.POST, baseUrl(url), new ResponseHandler(callback, context), new ErrorPopupListener(callback, context), params);
        AppContextSingleton.instance.requestQueue.add(request);
    }

    public static String baseUrl(String url) {
        // Without a non-empty api.base the url passes through unchanged, scheme and host included.
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (uri.getEncodedQuery() != null) {
            rest += "?" + uri.getEncodedQuery();
        }
        return base + rest;
    }

    public static void showMessage(CharSequence message, Context context) {
        // A null message shows as an empty body instead of failing on toString.
        showMessageDialog(context.getString(R.string.popup_title), message == null ? "" : message.toString(), context, null);
    }

    public static void showMessage(int message, Context context) {
        showMessage(context.getString(message), context);
    }

    public static void showMessageDialog(String title, String message, Context context, final Action action) {
        popup(R.layout.popup_message, title, message, context, action);
    }

    public static void showMessageDialog(int message, Context context, Action action) {
        showMessageDialog(context.getString(R.string.popup_title), context.getString(message), context, action);
    }

    public static void showMessageDialog(String message, Context context, Action action) {
        showMessageDialog(context.getString(R.string.popup_title), message, context, action);
    }

    /**
     * Asks a yes or no question; yes runs the action.
     */
    public static void confirm(int question, Context context, Action action) {
        popup(R.layout.popup_logout, context.getString(R.string.popup_title), context.getString(question), context, action);
    }

    public static void showErrorDialog(Context context, Action action) {
        showMessageDialog(R.string.catch_exception, context, action);
    }

    public static void showInvalidResponseDialog(Context context, Action action) {
        showMessageDialog(R.string.invalid_response, context, action);
    }

    public static void confirmLogout(Activity activity, Action action) {
        popup(R.layout.popup_logout, activity.getString(R.string.popup_title), activity.getString(R.string.are_you_sure_you_to_exit), activity, action);
    }

    private static void popup(int layout, String title, String message, Context context, Action action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View popupView = View.inflate(context, layout, null);
        ((TextView) popupView.findViewById(R.id.textView)).setText(title);
        ((TextView) popupView.findViewById(R.id.textView3)).setText(message);
        builder.setView(popupView);
        builder.setCancelable(true);
        // The dialog is shown before the buttons are wired, so each listener receives the live
        // dialog it will dismiss.
        AlertDialog dialog = builder.show();
        Button okButton = popupView.findViewById(R.id.ok_button);
        // A null action becomes a no-op lambda, so the OK listener always has something to run
        // before closing.
        okButton.setOnClickListener(new ActionDialogClickListener(action == null ? () -> { } : action, dialog));
        Button cancelButton = popupView.findViewById(R.id.cancel_button);
        // Layouts without a cancel_button return null here and get only the OK button; because the
        // dialog is cancelable, back or outside taps can still close it.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new DialogCancelClickListener(dialog));
        }
    }
}
