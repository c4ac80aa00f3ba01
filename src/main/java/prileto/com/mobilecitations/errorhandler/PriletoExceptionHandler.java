package prileto.com.mobilecitations.errorhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import prileto.com.mobilecitations.global.T4SSGlobalValues;

public class PriletoExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public PriletoExceptionHandler(Activity activity) {
        Log.i(T4SSGlobalValues.TRACE_ID, "Prileto Error hanldler is SET");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The application's context: the handler lives as long as the process, the activity not.
        this.context = activity.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {

        try {
            // Report the error
            PriletoErrorReporter.reportAnError(context, e);

            // A short pause gives the report a moment to go out before the process is killed.
            Thread.sleep(300);

        } catch (final Exception exceptionError) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Error atrapando la exception", exceptionError);
        }

        // Lanzo la beautiful error activity
        final Intent intent = new Intent(context, BeautifulErrorActivity.class);
        // Started from the application's context, the error screen needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The process ends and exits with status 10 right after the error screen is requested, so
        // no other handler runs.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public static void setPriletoAsDefaultExceptionHandler(Activity activity) {
        // Installs only once. Later calls keep the first handler, which holds the application's
        // context, not the first activity passed in.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof PriletoExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new PriletoExceptionHandler(activity));
        }
    }


}
