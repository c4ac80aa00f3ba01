package prileto.com.mobilecitations.thread;

import android.content.Context;
import android.util.Log;

import com.bxl.config.editor.BXLConfigLoader;

import java.nio.ByteBuffer;
import java.util.List;

import jpos.POSPrinter;

import prileto.com.mobilecitations.bean.BluetoothObject;
import prileto.com.mobilecitations.bean.PrintStatus;
import prileto.com.mobilecitations.bean.ValuesToPrint;
import prileto.com.mobilecitations.global.T4SSGlobalValues;
import prileto.com.mobilecitations.handler.MyHandler;

/**
 * Thread usado para realizar la comunicacion de las impresoras Bixolon con el dispositivo,
 * configurandolas mediante el BXLConfigLoader antes de imprimir
 */
public class BixolonPrinterThreadManager extends Thread {

    private Context context;
    private MyHandler threadHandler;
    private POSPrinter posPrinter;
    private List<ValuesToPrint> dataToPrint;
    private BXLConfigLoader bxlConfigLoader;
    private BluetoothObject bluetoothObject;
    private PrintStatus printStatus;

    public BixolonPrinterThreadManager(Context context, MyHandler handler, BluetoothObject bluetoothObject,
                                       List<ValuesToPrint> dataToPrint) {
        this.context = context;
        this.threadHandler = handler;
        this.bluetoothObject = bluetoothObject;
        this.dataToPrint = dataToPrint;
        this.posPrinter = new POSPrinter(context);
        this.bxlConfigLoader = new BXLConfigLoader(context);
        this.printStatus = new PrintStatus();
    }

    /**
     * Keep these steps in this order. The config file must be open before entries are removed or
     * added, and the entry must be saved under the upper-case name before posPrinter.open looks it
     * up by that name. Any step that throws skips all later ones.
     */
    public void run() {
        try {

            //Se crea el archivo de configuracion desde el BXLConfigLoader
            openThePrinterForConfiguration();
            Log.d(T4SSGlobalValues.TRACE_ID, "Impresora abierta con exito");

            //Se remueve una configuracion anterior realizada sobre esta impresora
            removeConfiguredPrinters();
            Log.d(T4SSGlobalValues.TRACE_ID, "Configuracion de impresoras anteriores eliminadas con exito");

            //Se configura la impresora con el objeto BluetoothObject
            configurationOfThePrinterInsideTheBluetoothObject();
            Log.d(T4SSGlobalValues.TRACE_ID, "Configuracion de la impresora: " + bluetoothObject.getName() + " satisfactorio");

            //Se prepara la impresora para el envio de lo elementos a imprimir
            prepareThePrinter();
            Log.d(T4SSGlobalValues.TRACE_ID, "Impresora preparada para imprimir");

            //Se realiza la impresion
            print();
            Log.d(T4SSGlobalValues.TRACE_ID, "Impresion Exitosa");

        } catch (Exception e) {
            // Every failure ends here. The printer is closed, and a second close only logs. Then
            // what=1 is sent with the exception message, for example "Problems printing: ..." from
            // print().
            closeThePrinter();
            printStatus.setMessage(e.getMessage());
            this.threadHandler.sendMessage(this.threadHandler.obtainMessage(MyHandler.ERROR, printStatus));
        }
    }

    /**
     * Metodo encargado de imprimir toda la informacion enviada desde el  controller
     *
     * @throws Exception Excepcion en caso de fallar alguna impresion
     */
    private void print() throws Exception {
        try {
            for (ValuesToPrint valueToPrint : dataToPrint) {

                // Types other than 1 and 2 are skipped without output.
                switch (valueToPrint.getType()) {

                    case T4SSGlobalValues.BITMAP_TYPE:
                        // The four bytes are read back as one big-endian int, ByteBuffer's default
                        // order. The first byte becomes the most significant, giving 0x02320000.
                        ByteBuffer buf = ByteBuffer.allocate(4);
                        buf.put((byte) 2);
                        buf.put((byte) 0x32);
                        buf.put((byte) 0x00);
                        buf.put((byte) 0x00);
                        posPrinter.printBitmap(buf.getInt(0), valueToPrint.getImage(), 150, -2);
                        break;

                    case T4SSGlobalValues.TEXT_TYPE:
                        //Se imprime el texto del elemento
                        posPrinter.printNormal(2, valueToPrint.getRaw());
                        break;
                }

            }
            // On success the printer is closed before what=0 is reported, so the device is
            // released by the time the handler runs.
            closeThePrinter();
            printStatus.setMessage("Successful Print");
            this.threadHandler.sendMessage(this.threadHandler.obtainMessage(MyHandler.SUCCESSFULLY, printStatus));
        } catch (Exception e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Problems printing the data", e);
            // Rethrown so that run() reports the failure and closes the printer that is still open
            // here.
            throw new Exception("Problems printing: " + e.getMessage());
        }
    }

    /**
     * Metodo encargado de preparar la impresora para imprimir con ella
     *
     * @throws Exception en caso de fallar algunos de los procesos en la preparacion
     */
    private void prepareThePrinter() throws Exception {
        try {
            // Uses the same upper-case name that addEntry wrote in
            // configurationOfThePrinterInsideTheBluetoothObject.
            posPrinter.open(bluetoothObject.getName().toUpperCase());
            posPrinter.claim(0);
            posPrinter.setDeviceEnabled(true);
        } catch (Exception e) {
            // The printer is closed here and again in run(); the second close only logs.
            closeThePrinter();
            Log.e(T4SSGlobalValues.TRACE_ID, "Problems opening the printer", e);
            throw new Exception("Problems opening the printer, try it again");
        }
    }

    /**
     * Metodo encargado de cerrar la impresora una vez haya sido usada para que pueda ser utilizada
     * por otras aplicaciones o para ser conectada nuevamente
     */
    private void closeThePrinter() {
        try {
            posPrinter.close();
        } catch (Exception e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Problems closing the printer", e);
        }
    }

    /**
     * Metodo encargado de remover la configuracion actual de una impresora configurada si asi la hay.
     *
     * @throws Exception en caso de fallar para eliminar la entrada
     */
    private void removeConfiguredPrinters() throws Exception {
        try {
            bxlConfigLoader.removeEntry(bluetoothObject.getName().toUpperCase());
        } catch (Exception e) {
            throw new Exception("Problems removing the configured printers");
        }
    }

    /**
     * Metodo encargado de abrir la impresora o crear un nuevo archivo de configuracion
     *
     * @throws Exception Generica en caso de no crear el archivo conf
     */
    private void openThePrinterForConfiguration() throws Exception {
        try {
            // An existing file is reused. A new one is created only if opening fails, and an
            // exception is thrown only if both fail.
            bxlConfigLoader.openFile();
        } catch (Exception e) {
            try {
                bxlConfigLoader.newFile();
            } catch (Exception e2) {
                Log.e(T4SSGlobalValues.TRACE_ID, "Problems creating the bixolon printer config file", e);
                throw new Exception("Problem opening the bixolon printer conf file");
            }
        }
    }

    /**
     * Metodo encargado de configurar la impresora
     *
     * @throws Exception en caso de fallar la configuracio
     */
    private void configurationOfThePrinterInsideTheBluetoothObject() throws Exception {
        try {
            // The entry is keyed by the upper-case device name and points at the Bluetooth
            // address. saveFile writes it before the printer is opened.
            bxlConfigLoader.addEntry(bluetoothObject.getName().toUpperCase(), 2, bluetoothObject.getName().toUpperCase(),
                    0, bluetoothObject.getAddress());
            bxlConfigLoader.saveFile();
        } catch (Exception e) {
            Log.e(T4SSGlobalValues.TRACE_ID, "Problems saving " + bluetoothObject.getName() +
                    " as a configured printer", e);
            throw new Exception("Problems configuring the printer name: " + bluetoothObject.getName());
        }
    }
}
