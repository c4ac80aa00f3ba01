package prileto.com.mobilecitations.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import prileto.com.mobilecitations.bean.Event;
import prileto.com.mobilecitations.controller.EventsController;
import prileto.com.mobilecitations.database.EventsDAO;

/**
 * Service encargado del envio de los elementos Evento a la nube
 */

public class EventService extends Service {

    private EventsDAO eventsDAO;
    private Timer timer;

    public EventService() {
        this.eventsDAO = EventsDAO.getInstance(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request schedules the send loop. With START_STICKY the system restarts the
        // service after it is killed and calls this again.
        EventsAsync();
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
     * Metodo encargado de enviar lo eventos
     */
    public void EventsAsync() {

        //Se asignan los minutos que debe transcurrir luego de enviar los elementos al servicio web
        int minutes_btw_sync = 1;
        long millisecond = 1000;
        long minute = millisecond * 60;
        // Period between sends: 1000 ms x 60 x 1 minute = 60000 ms.
        long millis_btw_send_events = minute * minutes_btw_sync;



        // The first run starts at once (delay 0) and then repeats every 60000 ms on the timer's
        // own thread. The events are read fresh from the database on each run.
        // A new start request replaces the earlier schedule instead of adding a second one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //Se obtiene los eventos guardados en la base de datos
                List<Event> eventList = eventsDAO.getAllEventsInSystem();

                //Se verifica que exista por lo menos un evento para proceder a enviarlo al servidor
                if (!eventList.isEmpty()) {
                    EventsController eventsController = new EventsController(EventService.this, eventList, null);
                    eventsController.sendServiceRegisterEvents();
                }
            }
        }, 0, millis_btw_send_events);

    }

}
