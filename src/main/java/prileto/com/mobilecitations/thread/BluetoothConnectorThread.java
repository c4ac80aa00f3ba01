/*
 * Opens an RFCOMM socket to a remote Bluetooth device and reports each step to a MyHandler as a
 * BluetoothConnectionStatus. The constructor resolves the device from the BluetoothObject address
 * and creates the socket with the Bixolon printer UUID. It posts SUCCESSFULLY with
 * STATE_CONNECTING, or ERROR with STATE_CONNECTION_FAILED if any of that throws. run() then makes
 * the blocking connect. On success it passes the connected socket to the handler inside a
 * STATE_CONNECTED status; otherwise it closes the socket and posts STATE_CONNECTION_FAILED.
 * cancel() closes the socket from another thread.
 */
package prileto.com.mobilecitations.thread;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

import prileto.com.mobilecitations.bean.BluetoothConnectionStatus;
import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;

/**
 * Thread usado para generar el servicio de obtencion de un Socket de comunicacion
 * entre dispositivos bluetooth de Android
 *
 */
public class BluetoothConnectorThread extends Thread {

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Stays null when socket creation failed; run() then throws on connect and reports that
     * through its catch as a connection failure.
     */
    private final BluetoothSocket mmSocket;
    private MyHandler handler;
    private BluetoothConnectionStatus bluetoothConnectionStatus;
    private BluetoothObject bluetoothObject;

    public BluetoothConnectorThread(BluetoothObject bluetoothObject, MyHandler handler) {
        // Built in a local so that the final field is assigned exactly once, after the try,
        // whether or not creation succeeds.
        BluetoothSocket tmp = null;
        this.bluetoothObject = bluetoothObject;
        this.handler = handler;

        try {
            //Se obtiene el adapter del sistema para el dispositivo android
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //Se obtienen los parametros de conexion del elemento remoto
            BluetoothDevice bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(bluetoothObject.getAddress());
            Log.d(T4SSGlobalValues.TRACE_ID, "bluetoothDevice.getBondState()" + bluetoothDevice.getBondState());
            //Se obtiene un Socket generico con el protocoo UUID del elemento remoto
            tmp = bluetoothDevice.createRfcommSocketToServiceRecord(T4SSGlobalValues.BIXOLON_BLUETOOTH_PRINTER_UUID);
            this.bluetoothConnectionStatus = new BluetoothConnectionStatus(BluetoothConnectionStatus.STATE_CONNECTING, "");
            // Posted before the thread is started, so the handler queues CONNECTING ahead of any
            // message from run().
            this.handler.sendMessage(handler.obtainMessage(MyHandler.SUCCESSFULLY, this.bluetoothConnectionStatus));
        } catch (Exception e) {
            this.bluetoothConnectionStatus = new BluetoothConnectionStatus(BluetoothConnectionStatus.STATE_CONNECTION_FAILED, e.getMessage());
            this.handler.sendMessage(handler.obtainMessage(MyHandler.ERROR, this.bluetoothConnectionStatus));
            Log.e(T4SSGlobalValues.TRACE_ID, "The connection with the device: " + this.bluetoothObject.getAddress() + " has failed", e);
        }

        mmSocket = tmp;
    }

    @Override
    public void run() {
        Log.d(T4SSGlobalValues.TRACE_ID, "Inicia el proceso de conexion contra un dispositivo bluetooth");

        try {

            Log.d(T4SSGlobalValues.TRACE_ID, "Se realiza intento de conexion contra el dispositivo: " + this.bluetoothObject.getAddress());

            //Se intentara conectar el socket el elemento remoto, si falla se retorna un exception
            this.mmSocket.connect();

            // Reached only after connect() returns; the receiver gets the open socket through this
            // status and can build streams on it.
            this.bluetoothConnectionStatus = new BluetoothConnectionStatus(BluetoothConnectionStatus.STATE_CONNECTED, "");
            this.bluetoothConnectionStatus.setBluetoothSocket(this.mmSocket);
            this.handler.sendMessage(this.handler.obtainMessage(MyHandler.SUCCESSFULLY, this.bluetoothConnectionStatus));

        } catch (Exception connectException) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Fallo la conexion contra el dispositivo: " + this.bluetoothObject.getAddress(), connectException);

            try {
                // A close error, including on a null socket, is only logged, so the failure
                // message below is still sent.
                this.mmSocket.close();
            } catch (Exception closeException) {
                Log.e(T4SSGlobalValues.TRACE_ID, "Fallo el intento de desconexion contra el dispositivo: " + this.bluetoothObject.getAddress(), closeException);
            }

            this.bluetoothConnectionStatus = new BluetoothConnectionStatus(BluetoothConnectionStatus.STATE_CONNECTION_FAILED, connectException.getMessage());
            this.handler.sendMessage(this.handler.obtainMessage(MyHandler.ERROR, this.bluetoothConnectionStatus));
        }

    }

    /**
     * Cancela el proceso de conexion con el dispositivo remoto
     */
    public void cancel() {
        try {
            // Closing aborts a connect() blocked in run(), so the handler may get both this
            // STATE_NONE and a STATE_CONNECTION_FAILED message; if close throws, nothing is
            // posted.
            this.mmSocket.close();
            this.bluetoothConnectionStatus = new BluetoothConnectionStatus(BluetoothConnectionStatus.STATE_NONE, "");
            this.handler.sendMessage(this.handler.obtainMessage(MyHandler.ERROR, this.bluetoothConnectionStatus));
        } catch (Exception e) {
        }
    }

}
