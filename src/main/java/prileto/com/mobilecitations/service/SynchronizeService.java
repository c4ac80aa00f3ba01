package prileto.com.mobilecitations.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import prileto.com.mobilecitations.bean.Citation;
import prileto.com.mobilecitations.bean.Traffic;
import prileto.com.mobilecitations.controller.SynchronizeController;
import prileto.com.mobilecitations.database.CitationsInfoDAO;
import prileto.com.mobilecitations.database.TrafficDAO;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.util.MyUtil;
import prileto.com.mobilecitations.util.SharedPreferenceUtil;

/**
 * Service encargado de sincronizar las citaciones creadas al guardadas en la base de datos local
 */
public class SynchronizeService extends Service {

    private SynchronizeController synchronizeController;
    private SharedPreferenceUtil sharedPreferenceUtil;
    private CitationsInfoDAO citationsInfoDAO;
    private TrafficDAO trafficDAO;
    private Timer timer;

    /**
     * The controller, preferences and DAOs are fetched once here and reused by every timer run.
     */
    public SynchronizeService() {
        this.synchronizeController = new SynchronizeController(this);
        this.sharedPreferenceUtil = SharedPreferenceUtil.getInstance(this);
        this.citationsInfoDAO = CitationsInfoDAO.getInstance(this);
        this.trafficDAO = TrafficDAO.getInstance(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request schedules the sync loop. With START_STICKY the system restarts the
        // service after it is killed and calls this again.
        SyncCitationsAsync();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Metodo encargado de enviar las citaciones creadas en el dispositivo local a la base de datos online.
     */
    private void SyncCitationsAsync() {

        //Se asignan los minutos que debe transcurrir luego de sincronizar la informacion en la nube.
        int minutes_btw_sync = 1;
        long millisecond = 1000;
        long minute = millisecond * 60;
        // 1000 ms x 60 x 1 = 60000 ms between sync attempts.
        long millis_btw_sync = minute * minutes_btw_sync;

        // The first run starts at delay 0 and then repeats every 60000 ms on the timer's thread,
        // not on the main thread.
        // A new start request replaces the earlier schedule instead of adding a second one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                //Se corre el sincronizador siempre y cuando la misma no se encuentre en proceso de creacion de citacion
                if (!MyUtil.isTheInCitationProtectionOn(SynchronizeService.this)){

                    //Se obtiene las citaciones existentes en el dispositivo
                    List<Citation> citations = citationsInfoDAO.getAllCitationsSystem(getApplicationContext());
                    //Se obtienen los anexos creados al momento
                    List<Traffic> trafficList = trafficDAO.getTrafficList();

                    //Se verifica si existe al menos una citacion o una anexo dentro del dispositivo
                    int sizeCitations = citations != null ? citations.size() : 0;
                    // A null list counts as empty. The upload runs only when all of these hold: a
                    // user is in session (USER_ID_IN_SESSION is not 0), the network is available,
                    // and at least one citation or traffic record is stored.
                    int sizeTraffic = trafficList != null ? trafficList.size() : 0;

                    //Si no existen elemento dentro del objetos en memoria se omite todo el proceso de sincronizado
                    if (sharedPreferenceUtil.getInt(T4SSGlobalValues.USER_ID_IN_SESSION) != 0 && MyUtil.isNetworkAvailable(getApplicationContext()) && (sizeCitations > 0 || sizeTraffic > 0)){
                        //Se ejecuta el sincornizador
                        synchronizeController.uploadAllLocalDataToServer();
                    }
                }else{
                    // A skipped run is not retried early; the next attempt is the next timer tick,
                    // 60000 ms later.
                    Log.i(T4SSGlobalValues.TRACE_ID, "No se corre el syncronizado por que el sistema esta procesando una citacion");
                }

            }
        }, 0, millis_btw_sync);

    }
}
