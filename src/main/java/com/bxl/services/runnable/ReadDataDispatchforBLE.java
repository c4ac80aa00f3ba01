/*
 * Interprets bytes received from a printer over a BLE link and turns them into JavaPOS events and
 * device property changes. isAutomaticStatusBack recognizes a 4-byte status frame and updates
 * cover, paper and cash drawer state, queueing StatusUpdateEvents and at most one ErrorEvent until
 * a frame equal to the initial status value lifts that limit. dispatch handles other received data
 * in one of three ways: as the reply to a pending DirectIO command, as a reply containing the
 * printer-name marker that completes a print job, or otherwise as MSR data. dispatchForMSR sends
 * MSR command replies to the response queue and parses plain or encrypted track data into
 * MSRProperties and a DataEvent. The two error flags are the state shared between status handling
 * and output completion: an error raised while jobs are queued withholds the next
 * OutputCompleteEvent. Data is consumed by clearing the read buffer, and data that matches nothing
 * is left in place.
 */
package com.bxl.services.runnable;

import com.bxl.printer.MobileCommand;
import com.bxl.printer.PrinterCommand;
import com.bxl.printer.builder.TripleDes;
import com.bxl.services.PrintJob;
import com.bxl.services.cashdrawer.CashDrawerBaseService;
import com.bxl.services.cashdrawer.CashDrawerProperties;
import com.bxl.services.msr.MSRBaseService;
import com.bxl.services.msr.MSRProperties;
import com.bxl.services.posprinter.POSPrinterBaseService;
import com.bxl.services.posprinter.POSPrinterProperties;
import com.bxl.util.BXLUtility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * The caller's ByteBuffer is used in write mode: its position is the count of received bytes, and
 * the methods read from index 0 up to it. The buffer must be array-backed because array() is
 * called on it, and clear() resets the position to 0 to mark the data as consumed.
 */
public class ReadDataDispatchforBLE
{

    private static final String TAG = ReadDataDispatchforBLE.class.getSimpleName();

    /**
     * Buffer capacity
     */
    private static final int BUFFER_CAPACITY = 1024;

    /**
     * POSPrinter service
     */
    private final POSPrinterBaseService posPrinterService;

    /**
     * Auto increment event number of DirectIO event for BLE command
     */
    private int directIOEventNumber;

    /**
     * Occurred ErrorEvent or not (for event queue)
     *
     * If occurred ErrorEvent , don't need to put new ErrorEvent
     */
    private boolean occuredErrorEvent = false;

    /**
     * Occurred ErrorEvent or not (for output id queue)
     */
    private boolean occuredErrorPrinting = false;

    /**
     * Event queue for dispatching jpos event
     */
    private final BlockingQueue< JposEvent > eventQueue;

    /**
     * Output id queue to generate OutputCompleteEvent
     */
    private final BlockingQueue< Integer > outputIDQueue;

    /**
     * Input Print queue for check printing data at present
     */
    private final BlockingQueue< PrintJob > printQueue;

    /**
     * for CashDrawer
     */
    private CashDrawerBaseService cashDrawerService;

    /**
     * For MSR
     */
    private MSRBaseService msrService;

    /**
     * Response queue for MSR
     */
    private BlockingQueue< byte[] > responseQueue;


    /**
     * @param posPrinterService
     *            POSPrinterBaseService
     * @param eventQueue
     *            EventQueue
     * @param outputIDQueue
     *            for OutputCompleteEvent
     * @param printQueue
     *            for print status
     */
    public ReadDataDispatchforBLE ( final POSPrinterBaseService posPrinterService ,
            final BlockingQueue< JposEvent > eventQueue , final BlockingQueue< Integer > outputIDQueue ,
            final BlockingQueue< PrintJob > printQueue )
    {
        // None of these references is checked for null, and each one is dereferenced on some path
        // through the status or dispatch code.
        this.posPrinterService = posPrinterService;
        this.eventQueue = eventQueue;
        this.outputIDQueue = outputIDQueue;
        this.printQueue = printQueue;
    }

    /**
     * @param cashDrawerService
     *            CashDrawerBaseService
     */
    public synchronized void setCashDrawerService ( final CashDrawerBaseService cashDrawerService )
    {
        // This is optional; while it is null, isAutomaticStatusBack ignores the cash drawer bit.
        this.cashDrawerService = cashDrawerService;
    }

    /**
     * @param msrService
     *            MSRBaseService
     * @param responseQueue
     *            queue for MSR command responses
     */
    public synchronized void setMSRService ( final MSRBaseService msrService ,
            final BlockingQueue< byte[] > responseQueue )
    {
        // dispatchForMSR tests only msrService for null and then uses responseQueue for command
        // replies, so the queue has to be supplied together with the service.
        this.msrService = msrService;
        this.responseQueue = responseQueue;
    }

    /**
     * Check and set automatic status back data
     *
     * @param readBuffer
     *            ReadBuffer Data from device
     * @param nLength
     *            length of buffer
     * @return automatic status back data (true) , other data (false)
     * @throws InterruptedException
     *             Interruption occurs
     */
    public boolean isAutomaticStatusBack ( final ByteBuffer readBuffer , final int nLength ) throws InterruptedException
    {
        // Absolute get(j) leaves the buffer position untouched, so dispatch still sees the same
        // bytes afterwards; nLength must not exceed the buffer limit, or get throws
        // IndexOutOfBoundsException.
        final byte[] byteTest = new byte[ nLength ];

        for (int j = 0; j < nLength; j++)
        {
            byteTest[ j ] = readBuffer.get(j);
        }

        // Only the first four bytes are tested, so a longer buffer with a matching start is still
        // taken as a status frame. Byte 0 needs bit 4 set and bits 0, 1 and 7 clear; byte 1 needs
        // bits 0, 1 and 7 clear; byte 2 needs its high nibble clear; byte 3 must equal 0x0F. For
        // example, 0x30 0x00 0x00 0x0F passes, and bit 5 of that first byte then reads as cover
        // open.
        final boolean result;

        // fixed bits of the 4-byte automatic status back frame
        if ( byteTest.length >= 4 && ( byteTest[ 0 ] & 0x01 ) == 0 && ( byteTest[ 0 ] & 0x02 ) == 0
                && ( byteTest[ 0 ] & 0x10 ) == 0x10 && ( byteTest[ 0 ] & 0x80 ) == 0 && ( byteTest[ 1 ] & 0x01 ) == 0
                && ( byteTest[ 1 ] & 0x02 ) == 0 && ( byteTest[ 1 ] & 0x80 ) == 0 && ( byteTest[ 2 ] & 0x10 ) == 0
                && ( byteTest[ 2 ] & 0x20 ) == 0 && ( byteTest[ 2 ] & 0x40 ) == 0 && ( byteTest[ 2 ] & 0x80 ) == 0
                && byteTest[ 3 ] == 0x0F )
        {
            // Only a frame identical to the initial status value re-arms ErrorEvent reporting; any
            // other frame keeps the limit of one ErrorEvent.
            if ( byteTest[ 0 ] == PrinterCommand.AUTOMATIC_STATUS_BACK_INITIAL_VALUE[ 0 ]
                    && byteTest[ 1 ] == PrinterCommand.AUTOMATIC_STATUS_BACK_INITIAL_VALUE[ 1 ]
                    && byteTest[ 2 ] == PrinterCommand.AUTOMATIC_STATUS_BACK_INITIAL_VALUE[ 2 ]
                    && byteTest[ 3 ] == PrinterCommand.AUTOMATIC_STATUS_BACK_INITIAL_VALUE[ 3 ] )
            {
                this.occuredErrorEvent = false;
            }

            // Each property below changes only on a transition from its stored value, so repeated
            // identical frames queue no duplicate StatusUpdateEvent.
            final POSPrinterProperties posPrinterProperties = ( POSPrinterProperties )this.posPrinterService
                    .getProperties();

            // Cover open is bit 0x20 of byte 0. An ErrorEvent is raised only while a print job is
            // queued, and occuredErrorPrinting is set even when the ErrorEvent itself is
            // suppressed, so the pending job's OutputCompleteEvent is still withheld.
            if ( !posPrinterProperties.isCoverOpen() && ( byteTest[ 0 ] & 0x20 ) == 0x20 )
            {
                posPrinterProperties.setCoverOpen(true);
                posPrinterProperties.setState(4);
                this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 11));

                if ( !this.printQueue.isEmpty() )
                {
                    this.occuredErrorPrinting = true;

                    if ( !this.occuredErrorEvent )
                    {
                        this.occuredErrorEvent = true;
                        this.eventQueue.put(new ErrorEvent(this.posPrinterService , 114 , 201 , 0 , 11));
                    }
                }
            }
            else if ( posPrinterProperties.isCoverOpen() && ( byteTest[ 0 ] & 0x20 ) != 0x20 )
            {
                posPrinterProperties.setCoverOpen(false);
                posPrinterProperties.setState(2);
                this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 12));
            }

            // Receipt paper empty requires both bits 0x0C of byte 2. With only one of them set,
            // e.g. 0x04, the paper counts as present and a stored empty state is cleared.
            if ( !posPrinterProperties.isRecEmpty() && ( byteTest[ 2 ] & 0x0C ) == 0x0C )
            {
                posPrinterProperties.setRecEmpty(true);
                posPrinterProperties.setState(4);

                this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 24));

                if ( !this.printQueue.isEmpty() )
                {
                    this.occuredErrorPrinting = true;
                    if ( !this.occuredErrorEvent )
                    {
                        this.occuredErrorEvent = true;
                        this.eventQueue.put(new ErrorEvent(this.posPrinterService , 114 , 203 , 0 , 11));
                    }
                }
            }
            else if ( posPrinterProperties.isRecEmpty() && ( byteTest[ 2 ] & 0x0C ) != 0x0C )
            {
                // Leaving the empty state queues status 26, the same value sent when leaving near
                // end below.
                posPrinterProperties.setRecEmpty(false);
                posPrinterProperties.setState(2);

                this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 26));
            }

            // This test sees the cover state just updated from this frame. Near end needs both
            // bits 0x03 of byte 2, and the two branches differ only in that near end with the
            // cover closed also counts as a printing error.
            if ( posPrinterProperties.isCoverOpen() )
            {
                if ( !posPrinterProperties.isRecNearEnd() && ( byteTest[ 2 ] & 0x03 ) == 0x03 )
                {
                    posPrinterProperties.setRecNearEnd(true);
                    posPrinterProperties.setState(4);

                    this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 25));
                }
                else if ( posPrinterProperties.isRecNearEnd() && ( byteTest[ 2 ] & 0x03 ) != 0x03 )
                {
                    posPrinterProperties.setRecNearEnd(false);
                    posPrinterProperties.setState(2);

                    this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 26));
                }
            }
            else if ( !posPrinterProperties.isCoverOpen() )
            {
                if ( !posPrinterProperties.isRecNearEnd() && ( byteTest[ 2 ] & 0x03 ) == 0x03 )
                {
                    posPrinterProperties.setRecNearEnd(true);
                    posPrinterProperties.setState(4);

                    this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 25));

                    // With the cover closed, near end while jobs are queued is reported with the
                    // same ErrorEvent codes as paper empty.
                    if ( !this.printQueue.isEmpty() )
                    {
                        this.occuredErrorPrinting = true;

                        if ( !this.occuredErrorEvent )
                        {
                            this.occuredErrorEvent = true;
                            this.eventQueue.put(new ErrorEvent(this.posPrinterService , 114 , 203 , 0 , 11));
                        }
                    }
                }
                else if ( posPrinterProperties.isRecNearEnd() && ( byteTest[ 2 ] & 0x03 ) != 0x03 )
                {
                    posPrinterProperties.setRecNearEnd(false);
                    posPrinterProperties.setState(2);

                    this.eventQueue.put(new StatusUpdateEvent(this.posPrinterService , 26));
                }
            }

            // Drawer state follows bit 0x04 of byte 0 and is only stored in the properties; no
            // event is queued for it here.
            if ( this.cashDrawerService != null )
            {
                final CashDrawerProperties cashDrawerProperties = ( CashDrawerProperties )this.cashDrawerService
                        .getProperties();

                if ( !cashDrawerProperties.isDrawerOpened() && ( byteTest[ 0 ] & 0x04 ) == 0x04 )
                {
                    cashDrawerProperties.setDrawerOpened(true);
                }
                else if ( cashDrawerProperties.isDrawerOpened() && ( byteTest[ 0 ] & 0x04 ) != 0x04 )
                {
                    cashDrawerProperties.setDrawerOpened(false);
                }
            }

            result = true;
        }
        else
        {
            // Non-matching data, including anything shorter than four bytes, leaves all fields,
            // properties and queues untouched.
            result = false;
        }

        return result;
    }

    /**
     * Dispatch Data
     *
     * @param readBuffer
     *            read buffer
     * @throws InterruptedException
     *             Interruption occurs
     */
    public void dispatch ( final ByteBuffer readBuffer ) throws InterruptedException
    {
        // A positive value means a DirectIO command is waiting for its reply, and the reply is the
        // received bytes up to the buffer position.
        final int screenDirectIOCommand = this.posPrinterService.getDirectIOCommand();

        if ( screenDirectIOCommand > 0 )
        {
            // The command is cleared before the switch, so this call consumes it even when case 2
            // or 3 does not match. Unmatched bytes then stay in the buffer, and a later call takes
            // the other branch.
            this.posPrinterService.setDirectIOCommand(0);

            switch ( screenDirectIOCommand )
            {
            case 1:
                // The whole reply, bytes 0 up to the position, becomes the event's object. The
                // event number starts at 0 and rises by one for each DirectIOEvent queued here.
                final DirectIOEvent directIOEvent = new DirectIOEvent(this.posPrinterService ,
                        this.directIOEventNumber++ , 0 , BXLUtility.copyOfRange(readBuffer.array() , 0 ,
                                readBuffer.position()));
                this.eventQueue.put(directIOEvent);
                readBuffer.clear();
                break;

            case 2:
                // The reply is accepted only when its leading bytes match the battery reply header
                // and the last received byte is 0x00. The byte at index 2 becomes the event's
                // data, sign-extended from byte to int, so 0x80 arrives as -128.
                if ( BXLUtility.equals(readBuffer.array() ,
                        MobileCommand.BATTERY_STATUS_RESPONSE_HEADER , MobileCommand.BATTERY_STATUS_RESPONSE_HEADER.length)
                        && readBuffer.get(readBuffer.position() - 1) == 0x00 )
                {
                    final int data = readBuffer.get(2);

                    final DirectIOEvent event = new DirectIOEvent(this.posPrinterService ,
                            this.directIOEventNumber++ , data , null);
                    this.eventQueue.put(event);
                    readBuffer.clear();
                }
                break;

            case 3:
                // An exact match of the whole reply is required; on a match the bytes are
                // discarded and no event is queued.
                if ( BXLUtility.equals(BXLUtility.copyOfRange(readBuffer.array() , 0 , readBuffer.position()) ,
                        MobileCommand.MEMORY_SWITCH_START_SETTING_RESPONSE) )
                {
                    readBuffer.clear();
                }
                break;

            default:
                break;
            }
        }
        else
        {
            // Outside a DirectIO command, a reply containing the printer-name marker marks
            // completion of a print job; anything else is tried as MSR data.
            byte[] bufferForCheking = new byte[ readBuffer.position() ];
            System.arraycopy(readBuffer.array() , 0 , bufferForCheking , 0 , readBuffer.position());

            if ( this.checkPrinterName(bufferForCheking) )
            {
                // take() blocks until an output id is available. After a printing error no event
                // is sent and no id is taken, and the flag is then reset, so only the reply that
                // follows the error is affected.
                if ( !this.occuredErrorPrinting )
                {
                    this.eventQueue.put(new OutputCompleteEvent(this.posPrinterService , this.outputIDQueue
                            .take()));
                }
                this.occuredErrorPrinting = false;

                readBuffer.clear();
            }
            else
            {
                this.dispatchForMSR(readBuffer);
            }
        }
    }

    /**
     * The bytes are decoded with the platform default charset and tested for the marker substring
     * anywhere in the text; trimming never changes whether it is found.
     */
    private boolean checkPrinterName ( byte[] buffer )
    {
        boolean result = false;
        String checkingPrinterType = new String(buffer);
        if ( checkingPrinterType.trim().indexOf("_BIXOLON") >= 0 )
        {
            result = true;
        }
        return result;
    }

    /**
     * Without an MSR service the data is ignored and left in the buffer. Otherwise the buffer is
     * cleared only when a command reply or a complete track set is recognized.
     */
    public void dispatchForMSR ( final ByteBuffer readBuffer ) throws InterruptedException
    {
        if ( this.msrService == null )
        {
            return;
        }

        /*
         * check response of MSR command for BLE interface
         */
        if ( readBuffer.position() == 4 && readBuffer.get(0) == 0x37 && ( readBuffer.get(1) & 0xFF ) == 0x80
                && readBuffer.get(2) >= 0x41 && readBuffer.get(2) <= 0x48 && readBuffer.get(3) == 0x00 )
        {
            // A 4-byte reply 0x37 0x80 X 0x00, with X from 0x41 to 0x48, goes whole to
            // responseQueue, and put blocks while the queue is full. The track parsing below then
            // runs on the now empty buffer contents.
            this.responseQueue.put(BXLUtility.copyOfRange(readBuffer.array() , 0 , readBuffer.position()));

            readBuffer.clear();
        }

        byte[][] trackDataArray = null;
        final MSRProperties msrProperties = ( MSRProperties )this.msrService.getProperties();
        // Algorithm value 2 selects the sentinel-delimited encrypted format; any other value is
        // parsed as plain tracks.
        if ( msrProperties.getDataEncryptionAlgorithm() == 2 )
        {
            trackDataArray = this.getEncryptedTrackData(msrProperties.getTracksToRead() ,
                    BXLUtility.copyOfRange(readBuffer.array() , 0 , readBuffer.position()));
            if ( trackDataArray != null )
            {
                readBuffer.clear();

                // Encrypted lengths and data are stored before decryption. A track that was not
                // read stays an empty array and is never passed to decrypt.
                msrProperties.setTrack1EncryptedDataLength(trackDataArray[ 0 ].length);
                msrProperties.setTrack2EncryptedDataLength(trackDataArray[ 1 ].length);
                msrProperties.setTrack3EncryptedDataLength(trackDataArray[ 2 ].length);

                msrProperties.setTrack1EncryptedData(trackDataArray[ 0 ]);
                msrProperties.setTrack2EncryptedData(trackDataArray[ 1 ]);
                msrProperties.setTrack3EncryptedData(trackDataArray[ 2 ]);

                if ( trackDataArray[ 0 ].length > 0 )
                {
                    msrProperties.setTrack1Data(TripleDes.decrypt(trackDataArray[ 0 ]));
                }
                else
                {
                    msrProperties.setTrack1Data(trackDataArray[ 0 ]);
                }
                if ( trackDataArray[ 1 ].length > 0 )
                {
                    msrProperties.setTrack2Data(TripleDes.decrypt(trackDataArray[ 1 ]));
                }
                else
                {
                    msrProperties.setTrack2Data(trackDataArray[ 1 ]);
                }
                if ( trackDataArray[ 2 ].length > 0 )
                {
                    msrProperties.setTrack3Data(TripleDes.decrypt(trackDataArray[ 2 ]));
                }
                else
                {
                    msrProperties.setTrack3Data(trackDataArray[ 2 ]);
                }
            }
        }
        else
        {
            trackDataArray = this.getTrackData(msrProperties.getTracksToRead() ,
                    BXLUtility.copyOfRange(readBuffer.array() , 0 , readBuffer.position()));
            if ( trackDataArray != null )
            {
                readBuffer.clear();
                msrProperties.setTrack1Data(trackDataArray[ 0 ]);
                msrProperties.setTrack2Data(trackDataArray[ 1 ]);
                msrProperties.setTrack3Data(trackDataArray[ 2 ]);
            }
        }

        // The DataEvent status packs the three track lengths little-endian: track 1 in the low
        // byte, then track 2, then track 3, with the high byte 0. Lengths 10, 20 and 0 give bytes
        // 0A 14 00 00, which read back as 0x0000140A = 5130. Each length is cast to a byte, so a
        // length of 300 is reported as 44. In the encrypted path these are the encrypted lengths.
        if ( msrProperties.isDataEventEnabled() && trackDataArray != null )
        {
            // track lengths packed into the DataEvent status
            final ByteBuffer eventBuffer = ByteBuffer.allocate(4);
            eventBuffer.order(ByteOrder.LITTLE_ENDIAN);
            eventBuffer.put(( byte )trackDataArray[ 0 ].length);
            eventBuffer.put(( byte )trackDataArray[ 1 ].length);
            eventBuffer.put(( byte )trackDataArray[ 2 ].length);
            eventBuffer.put(( byte )0x00);
            // Device enabled is also required; without it the properties are updated but no event
            // is queued.
            if ( msrProperties.isDeviceEnabled() && msrProperties.isDataEventEnabled() )
            {
                this.eventQueue.put(new DataEvent(this.msrService , eventBuffer.getInt(0)));
            }
        }
    }

    /**
     * Values map to tracks as follows: 1 is track 1, 2 is track 2, 4 is track 3, 3 is tracks 1 and
     * 2, 6 is tracks 2 and 3, and 7 is all three. Any other value, such as 5, gives null. Each
     * format needs its own header at the start and the end marker at the end, with tracks split on
     * the 0x1C byte. The result has three slots, with unread tracks as empty arrays, or is null
     * when the frame does not match.
     */
    private byte[][] getTrackData ( final int tracksToRead , final byte[] rawTrackData )
    {
        byte[][] trackDataArray;

        switch ( tracksToRead )
        {
        case 1:
            if ( BXLUtility.equals(MobileCommand.MSR_NORMAL_TRACK_1_HEADER ,
                    BXLUtility.copyOfRange(rawTrackData , 0 , MobileCommand.MSR_NORMAL_TRACK_1_HEADER.length))
                    && BXLUtility
                            .equals(MobileCommand.MSR_NORMAL_END ,
                                    BXLUtility.copyOfRange(rawTrackData , rawTrackData.length
                                            - MobileCommand.MSR_NORMAL_END.length , rawTrackData.length)) )
            {
                trackDataArray = new byte[ 3 ][];
                // Payload length is the total minus the header and the end marker. Were the header
                // 2 bytes and the end marker 1 byte, a 10-byte frame would give track 1 the 7
                // bytes at indices 2 to 8.
                trackDataArray[ 0 ] = new byte[ rawTrackData.length
                        - MobileCommand.MSR_NORMAL_TRACK_1_HEADER.length - MobileCommand.MSR_NORMAL_END.length ];
                System.arraycopy(rawTrackData , MobileCommand.MSR_NORMAL_TRACK_1_HEADER.length , trackDataArray[ 0 ] ,
                        0 , trackDataArray[ 0 ].length);
                trackDataArray[ 1 ] = new byte[ 0 ];
                trackDataArray[ 2 ] = new byte[ 0 ];
                break;
            }
            trackDataArray = null;
            break;

        case 2:
            if ( BXLUtility.equals(MobileCommand.MSR_NORMAL_TRACK_2_HEADER ,
                    BXLUtility.copyOfRange(rawTrackData , 0 , MobileCommand.MSR_NORMAL_TRACK_2_HEADER.length))
                    && BXLUtility
                            .equals(MobileCommand.MSR_NORMAL_END ,
                                    BXLUtility.copyOfRange(rawTrackData , rawTrackData.length
                                            - MobileCommand.MSR_NORMAL_END.length , rawTrackData.length)) )
            {
                trackDataArray = new byte[ 3 ][];
                trackDataArray[ 0 ] = new byte[ 0 ];
                trackDataArray[ 1 ] = new byte[ rawTrackData.length
                        - MobileCommand.MSR_NORMAL_TRACK_2_HEADER.length - MobileCommand.MSR_NORMAL_END.length ];
                System.arraycopy(rawTrackData , MobileCommand.MSR_NORMAL_TRACK_2_HEADER.length , trackDataArray[ 1 ] ,
                        0 , trackDataArray[ 1 ].length);
                trackDataArray[ 2 ] = new byte[ 0 ];
                break;
            }
            trackDataArray = null;
            break;

        case 3:
            if ( BXLUtility.equals(MobileCommand.MSR_NORMAL_TRACK_1_2_HEADER ,
                    BXLUtility.copyOfRange(rawTrackData , 0 , MobileCommand.MSR_NORMAL_TRACK_1_2_HEADER.length))
                    && BXLUtility
                            .equals(MobileCommand.MSR_NORMAL_END ,
                                    BXLUtility.copyOfRange(rawTrackData , rawTrackData.length
                                            - MobileCommand.MSR_NORMAL_END.length , rawTrackData.length)) )
            {
                // The separator is sought only between the header and the end marker; a negative
                // result means it is absent and the frame is rejected.
                final int divideIndex = BXLUtility.linearSearch(rawTrackData ,
                        MobileCommand.MSR_NORMAL_TRACK_1_2_HEADER.length , rawTrackData.length
                                - MobileCommand.MSR_NORMAL_END.length , ( byte )0x1C);

                if ( divideIndex < 0 )
                {
                    trackDataArray = null;
                    break;
                }

                trackDataArray = new byte[ 3 ][ 0 ];
                // Track 1 runs from the header to the separator, and track 2 from the byte after
                // it to the end marker. With header length 2, end length 1, 12 bytes and the
                // separator at 6, track 1 is indices 2 to 5 (4 bytes) and track 2 is indices 7 to
                // 10 (12 - 1 - 6 - 1 = 4 bytes).
                trackDataArray[ 0 ] = new byte[ divideIndex - MobileCommand.MSR_NORMAL_TRACK_1_2_HEADER.length ];
                System.arraycopy(rawTrackData , MobileCommand.MSR_NORMAL_TRACK_1_2_HEADER.length , trackDataArray[ 0 ] ,
                        0 , trackDataArray[ 0 ].length);
                trackDataArray[ 1 ] = new byte[ rawTrackData.length - MobileCommand.MSR_NORMAL_END.length
                        - divideIndex - 1 ];
                System.arraycopy(rawTrackData , divideIndex + 1 , trackDataArray[ 1 ] , 0 , trackDataArray[ 1 ].length);
                trackDataArray[ 2 ] = new byte[ 0 ];
                break;
            }
            trackDataArray = null;
            break;

        case 4:
            if ( BXLUtility.equals(MobileCommand.MSR_NORMAL_TRACK_3_HEADER ,
                    BXLUtility.copyOfRange(rawTrackData , 0 , MobileCommand.MSR_NORMAL_TRACK_3_HEADER.length))
                    && BXLUtility
                            .equals(MobileCommand.MSR_NORMAL_END ,
                                    BXLUtility.copyOfRange(rawTrackData , rawTrackData.length
                                            - MobileCommand.MSR_NORMAL_END.length , rawTrackData.length)) )
            {
                trackDataArray = new byte[][]
                { new byte[ 0 ] , new byte[ 0 ] ,
                        new byte[ rawTrackData.length - MobileCommand.MSR_NORMAL_TRACK_3_HEADER.length
                                - MobileCommand.MSR_NORMAL_END.length ] };

                System.arraycopy(rawTrackData , MobileCommand.MSR_NORMAL_TRACK_3_HEADER.length , trackDataArray[ 2 ] ,
                        0 , trackDataArray[ 2 ].length);
                break;
            }
            trackDataArray = null;
            break;

        case 6:
            if ( BXLUtility.equals(MobileCommand.MSR_NORMAL_TRACK_2_3_HEADER ,
                    BXLUtility.copyOfRange(rawTrackData , 0 , MobileCommand.MSR_NORMAL_TRACK_2_3_HEADER.length))
                    && BXLUtility
                            .equals(MobileCommand.MSR_NORMAL_END ,
                                    BXLUtility.copyOfRange(rawTrackData , rawTrackData.length
                                            - MobileCommand.MSR_NORMAL_END.length , rawTrackData.length)) )
            {
                final int divideIndex = BXLUtility.linearSearch(rawTrackData ,
                        MobileCommand.MSR_NORMAL_TRACK_2_3_HEADER.length , rawTrackData.length
                                - MobileCommand.MSR_NORMAL_END.length , ( byte )0x1C);

                if ( divideIndex < 0 )
                {
                    trackDataArray = null;
                    break;
                }
                // This is the same single-separator split as for tracks 1 and 2, but it fills
                // slots 1 and 2 and leaves slot 0 empty.
                trackDataArray = new byte[ 3 ][ 0 ];
                trackDataArray[ 0 ] = new byte[ 0 ];
                trackDataArray[ 1 ] = new byte[ divideIndex - MobileCommand.MSR_NORMAL_TRACK_2_3_HEADER.length ];

                System.arraycopy(rawTrackData , MobileCommand.MSR_NORMAL_TRACK_2_3_HEADER.length ,
                        trackDataArray[ 1 ] , 0 , trackDataArray[ 1 ].length);
                trackDataArray[ 2 ] = new byte[ rawTrackData.length - MobileCommand.MSR_NORMAL_END.length
                        - divideIndex - 1 ];
                System.arraycopy(rawTrackData , divideIndex + 1 , trackDataArray[ 2 ] , 0 , trackDataArray[ 2 ].length);
                break;
            }
            trackDataArray = null;
            break;

        case 7:
            if ( BXLUtility.equals(MobileCommand.MSR_NORMAL_TRACK_1_2_3_HEADER ,
                    BXLUtility.copyOfRange(rawTrackData , 0 , MobileCommand.MSR_NORMAL_TRACK_1_2_3_HEADER.length))
                    && BXLUtility
                            .equals(MobileCommand.MSR_NORMAL_END ,
                                    BXLUtility.copyOfRange(rawTrackData , rawTrackData.length
                                            - MobileCommand.MSR_NORMAL_END.length , rawTrackData.length)) )
            {
                // Two separators are needed, and the second is sought from just past the first.
                // Track 1 lies before the first separator, track 2 between them, and track 3 after
                // the second up to the end marker.
                int divideIndex = BXLUtility.linearSearch(rawTrackData ,
                        MobileCommand.MSR_NORMAL_TRACK_1_2_3_HEADER.length , rawTrackData.length
                                - MobileCommand.MSR_NORMAL_END.length , ( byte )0x1C);

                if ( divideIndex < 0 )
                {
                    trackDataArray = null;
                    break;
                }
                trackDataArray = new byte[ 3 ][ 0 ];

                trackDataArray[ 0 ] = new byte[ divideIndex - MobileCommand.MSR_NORMAL_TRACK_1_2_3_HEADER.length ];

                System.arraycopy(rawTrackData , MobileCommand.MSR_NORMAL_TRACK_1_2_3_HEADER.length ,
                        trackDataArray[ 0 ] , 0 , trackDataArray[ 0 ].length);

                final int divideIndex2 = BXLUtility.linearSearch(rawTrackData , divideIndex + 1 ,
                        rawTrackData.length - MobileCommand.MSR_NORMAL_END.length , ( byte )0x1C);

                if ( divideIndex2 < 0 )
                {
                    trackDataArray = null;
                    break;
                }
                // Adjacent separators give an empty track 2 rather than a rejected frame.
                trackDataArray[ 1 ] = new byte[ divideIndex2 - divideIndex - 1 ];
                System.arraycopy(rawTrackData , divideIndex + 1 , trackDataArray[ 1 ] , 0 , trackDataArray[ 1 ].length);
                trackDataArray[ 2 ] = new byte[ rawTrackData.length - MobileCommand.MSR_NORMAL_END.length
                        - divideIndex2 - 1 ];
                System.arraycopy(rawTrackData , divideIndex2 + 1 , trackDataArray[ 2 ] , 0 , trackDataArray[ 2 ].length);
                break;
            }
            trackDataArray = null;
            break;

        default:
            trackDataArray = null;
            break;
        }

        return trackDataArray;
    }

    /**
     * This takes the same tracksToRead values as getTrackData, converted to a first track index
     * and a count of consecutive tracks; for 6 that is tracks 2 and 3. Each track is located by
     * its own header and footer sentinels, searching forward from where the previous track ended,
     * so tracks are found only in that order.
     */
    private byte[][] getEncryptedTrackData ( final int tracksToRead , final byte[] rawData )
    {
        int trackCount;
        int startTrackIndex;

        switch ( tracksToRead )
        {
        case 1:
            trackCount = 1;
            startTrackIndex = 0;
            break;

        case 2:
            trackCount = 1;
            startTrackIndex = 1;
            break;

        case 3:
            trackCount = 2;
            startTrackIndex = 0;
            break;

        case 4:
            trackCount = 1;
            startTrackIndex = 2;
            break;

        case 6:
            trackCount = 2;
            startTrackIndex = 1;
            break;

        case 7:
            trackCount = 3;
            startTrackIndex = 0;
            break;

        default:
            return null;

        }

        // Slots start empty, so tracks that are not found stay zero-length rather than null, and
        // dispatchForMSR reads their lengths without a null check.
        final byte[][] trackDataArray = new byte[ 3 ][];
        for (int i = 0; i < trackDataArray.length; i++)
        {
            trackDataArray[ i ] = new byte[ 0 ];
        }
        int index = 0;
        boolean tracksFound = false;
        for (int i = 0; i < trackCount; i++)
        {

            // startTrackIndex plus trackCount never exceeds 3 for any accepted value, so one of
            // the three cases always sets header and footer.
            byte[] header = null;
            byte[] footer = null;
            switch ( startTrackIndex )
            {
            case 0:
                header = MobileCommand.MSR_MULTI_BYTE_SENTINEL_TRACK1_HEADER;
                footer = MobileCommand.MSR_MULTI_BYTE_SENTINEL_TRACK1_FOOTER;
                break;

            case 1:
                header = MobileCommand.MSR_MULTI_BYTE_SENTINEL_TRACK2_HEADER;
                footer = MobileCommand.MSR_MULTI_BYTE_SENTINEL_TRACK2_FOOTER;
                break;

            case 2:
                header = MobileCommand.MSR_MULTI_BYTE_SENTINEL_TRACK3_HEADER;
                footer = MobileCommand.MSR_MULTI_BYTE_SENTINEL_TRACK3_FOOTER;
            }

            startTrackIndex++;

            // A missing header leaves that slot empty and does not advance the search start, so
            // the next track is sought from the same place.
            final int headerIndex = BXLUtility.linearSearch(rawData , index , rawData.length , header);

            if ( headerIndex >= 0 )
            {
                final int footerIndex = BXLUtility.linearSearch(rawData , headerIndex + footer.length ,
                        rawData.length , footer);

                // A header without a footer ends the loop, and tracks already found are still
                // returned.
                if ( footerIndex < 0 )
                {
                    break;
                }
                // The slot is the track's own (0 to 2), not the pass number.
                trackDataArray[ startTrackIndex - 1 ] = BXLUtility.copyOfRange(rawData , headerIndex + header.length , footerIndex);

                tracksFound = true;
                index = footerIndex + footer.length;
            }
        }

        // Null is returned only when no track at all was found; a partial result comes back with
        // its missing slots empty.
        if ( !tracksFound )
        {
            return null;
        }

        return trackDataArray;

    }
}
