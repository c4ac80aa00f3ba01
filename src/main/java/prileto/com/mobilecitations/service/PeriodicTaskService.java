package prileto.com.mobilecitations.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import prileto.com.mobilecitations.errorhandler.PriletoErrorReporter;
import prileto.com.mobilecitations.global.T4SSGlobalValues;

/**
 * This class provides a structure that can be extended to implement a periodic task, with fixed time between executions.
 */
public abstract class PeriodicTaskService extends Service{

    private Timer taskExecutor ;

    private Context context;


    /**
     * Does nothing
     * @param intent
     * @return
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /***
     * triggers the task to run
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(T4SSGlobalValues.TRACE_ID, "Running the task: " + this.taskName() );
        // The service itself is passed to task() as its context.
        this.context = this;
        // Each start command cancels any earlier timer first. Repeated starts therefore restart
        // the schedule instead of adding a second one.
        this.initializeTaskExecutor( taskName() );
        this.runPeriodically( this.millisecondsBetweenExecutions() );
        // This is logged once the task is scheduled, not after any run finishes.
        Log.d(T4SSGlobalValues.TRACE_ID, "The task: " + this.taskName() + " ends" );
        // START_STICKY asks the system to restart the service after it is killed. The restart
        // calls onStartCommand again, possibly with a null intent, and that rebuilds the schedule.
        return START_STICKY;
    }


    /**
     * Stops the schedule with the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskExecutor != null) {
            taskExecutor.cancel();
        }
    }


    /**
     * Runs the task with a specific period of time
     * @param millisecondsBetweenExecution
     */
    private void runPeriodically(long millisecondsBetweenExecution){
        // Timer.schedule runs with fixed delay on the timer's own background thread. The first run
        // is after 10 seconds, then each run starts millisecondsBetweenExecutions after the
        // previous one began, slipping if a run is late. A period of zero or less throws
        // IllegalArgumentException.
        taskExecutor.schedule(new TimerTask() {
            @Override
            public void run() {
                task(context);
            }
        }, 10*1000, millisecondsBetweenExecution);
    }


    /**
     * Initializes the Periodic Task Executor
     * @param taskName
     */
    private void initializeTaskExecutor (String taskName){
        try{
            if( taskExecutor == null){
                taskExecutor = new Timer();
            }else{
                try{
                    // A failed cancel is ignored so that a new timer is still created below.
                    taskExecutor.cancel();
                }catch ( Exception e){

                }
                taskExecutor = new Timer();
            }
        }catch ( Exception e ){
            // If creating the timer fails here, taskExecutor may still be null or cancelled, and
            // runPeriodically will then throw.
            PriletoErrorReporter.reportAnError( this, e, "Problems Initializing the TaskExecutor at" + taskName);
        }
    }

    /**
     * The name of the task to be executed
     * @return
     */
    protected abstract String taskName();

    /**
     * Method that implements the task to be executed.
     * @param context
     */
    protected abstract void task( Context context);


    /**
     * Milliseconds between executions of the task.
     * @return
     */
    protected abstract long millisecondsBetweenExecutions();

}
