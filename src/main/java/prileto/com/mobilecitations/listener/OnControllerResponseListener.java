package prileto.com.mobilecitations.listener;

import prileto.com.mobilecitations.bean.AppBean;

/**
 * Clase que oculta varios callbacks posibles de las tareas del
 * sistema
 */
public interface OnControllerResponseListener {

    /**
     * A single callback for several tasks; requestCode lets one listener tell the tasks apart.
     */
    void onActivityDone(int requestCode, AppBean responseObject);

}
