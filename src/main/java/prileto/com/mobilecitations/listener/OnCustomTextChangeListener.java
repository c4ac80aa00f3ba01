package prileto.com.mobilecitations.listener;

import prileto.com.mobilecitations.bean.AppBean;

/**
 * Listener utilizado para recibir los cambios realizados por los controles de texto personalizado
 */
public interface OnCustomTextChangeListener {
    
    /**
     * Se notifica el cambio de texto realizado sobre un item
     *
     * @param item        item asociado al control
     * @param marketValue texto nuevo del control
     */
    public void onTextChanged(AppBean item, String marketValue);
}
