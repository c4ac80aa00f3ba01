package prileto.com.mobilecitations.thread;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import prileto.com.mobilecitations.bean.BluetoothConnectionStatus;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;

/**
 * Thread usado para realizar la comunicacion entre dos elementos mediante un
 * canal bluetooth, en esta parte se realiza la lectura y envio de mensajes con el dispositivo remoto
 *
 */
public class BluetoothSpeakerThread extends Thread {
    private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    private MyHandler myHandler;
    private BluetoothConnectionStatus bluetoothConnectionStatus;

    /**
     * The constructor sends exactly one message: what=0 with status 7 when both streams were
     * obtained, otherwise what=1 with status 6 and the streams left null.
     */
    public BluetoothSpeakerThread(BluetoothSocket socket, MyHandler handler) {

        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        mmSocket = socket;
        myHandler = handler;
        this.bluetoothConnectionStatus = new BluetoothConnectionStatus();

        boolean isOpen = false;

        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
            isOpen = true;
        } catch (IOException e) {
            this.bluetoothConnectionStatus.setStatus(BluetoothConnectionStatus.BUFFER_NOT_OPENED);
            this.bluetoothConnectionStatus.setMessage("Unable the send the data to print");
            myHandler.sendMessage(myHandler.obtainMessage(MyHandler.ERROR, this.bluetoothConnectionStatus));
        }

        mmInStream = tmpIn;
        mmOutStream = tmpOut;

        if (isOpen) {
            this.bluetoothConnectionStatus.setStatus(BluetoothConnectionStatus.READY);
            myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SUCCESSFULLY, this.bluetoothConnectionStatus));
        }
    }

    public void run() {
        // Each call reads up to 1024 bytes; only the count is passed on, not the bytes themselves.
        byte[] buffer = new byte[1024];
        int bytes;

        // read() blocks until data arrives or the socket is closed. Closing through cancel() makes
        // it throw, which sends what=1 with status 6 and ends the loop; so do streams the
        // constructor could not obtain.
        while (true) {
            try {
                Log.d(T4SSGlobalValues.TRACE_ID, "Se abre el canal de comunicacion entre los dispositivos bluetooth");
                //Se recibe el mensaje del dispositivo remoto
                bytes = mmInStream.read(buffer);
                Log.d(T4SSGlobalValues.TRACE_ID, "Se recibe informacion del dispositivo remoto, mensage: " + bytes);

                // Each message carries its own status: write() posts from the UI thread meanwhile.
                BluetoothConnectionStatus readStatus = new BluetoothConnectionStatus(BluetoothConnectionStatus.MESSAGE_READ, null);
                readStatus.setBytesRead(bytes);
                this.myHandler.sendMessage(this.myHandler.obtainMessage(MyHandler.SUCCESSFULLY, readStatus));
            } catch (Exception e) {
                this.myHandler.sendMessage(this.myHandler.obtainMessage(MyHandler.ERROR, new BluetoothConnectionStatus(BluetoothConnectionStatus.BUFFER_NOT_OPENED, null)));
                Log.d(T4SSGlobalValues.TRACE_ID, "Se detiene la comunicacion con el dispositivo remoto, por que se corto la comunicacion desde el UI thread");
                break;
            }
        }
    }

    /**
     * Llamado por el UI Thread para enviale un elemento al dispositivo remoto
     *
     * @param bytes bytes el mensaje que se enviara
     */
    public void write(List<byte[]> bytes) {
        try {

            // Arrays are written in list order. A failure stops the rest, and status 8 is sent
            // only after all of them were written.
            for (byte[] aByte : bytes) {
                mmOutStream.write(aByte);
            }

            Log.d(T4SSGlobalValues.TRACE_ID, "Se envia informacion al dispositivo remoto, mensage: " + bytes);

            this.myHandler.sendMessage(this.myHandler.obtainMessage(MyHandler.SUCCESSFULLY, new BluetoothConnectionStatus(BluetoothConnectionStatus.MESSAGE_SENT, null)));

        } catch (Exception e) {
            this.myHandler.sendMessage(this.myHandler.obtainMessage(MyHandler.ERROR, new BluetoothConnectionStatus(BluetoothConnectionStatus.BUFFER_NOT_OPENED, null)));
            Log.e(T4SSGlobalValues.TRACE_ID, "Error enviando data al dispositivo remoto", e);
        }
    }

    /**
     * Cerrar el canal de comunicacion con el dispositivo remoto
     */
    public void cancel() {
        try {
            Log.d(T4SSGlobalValues.TRACE_ID, "Se cancela la comunicacion con el dispositivo remoto");
            mmSocket.close();
        } catch (Exception e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Error cerrando la conexion de datos con el dispositivo remoto", e);
        }
    }
}
