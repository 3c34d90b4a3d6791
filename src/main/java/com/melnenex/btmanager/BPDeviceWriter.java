package com.melnenex.btmanager;

import android.util.Log;

import com.melnenex.corelibrary.notificationmanager.AppEventListener;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;

/**
 * BPDeviceWriter Class used to write data to BT device using Output Stream
 *
 */
public class BPDeviceWriter implements Runnable {

    private static final String TAG = BPDeviceWriter.class.getSimpleName();
    private Thread thread;
    private boolean runFlag = false;
    /**
     * Packets are sent in the order sendPacket added them.
     */
    private Queue<String> packetsQueue;
    private OutputStream os;

    private AppEventListener deviceWriterEventListener;

    /**
     * Constructor: Takes OutputStream parameter
     *
     * @param os stream of the connected BT device
     */
    public BPDeviceWriter(OutputStream os) {

        this.packetsQueue = new LinkedList<String>();
        this.os = os;

    }

    /**
     * Returns Device Writer Event Listener Instance
     *
     * @return current listener
     */
    public AppEventListener getDeviceWriterEventListener() {
        return deviceWriterEventListener;
    }

    /**
     * Sets Device Writer Event Listener Instance
     *
     * @param deviceWriterEventListener listener to notify
     */
    public void setDeviceWriterEventListener(
            AppEventListener deviceWriterEventListener) {
        this.deviceWriterEventListener = deviceWriterEventListener;
        Log.d(TAG, "Setting BPDeviceWriter EventListener: " + this.deviceWriterEventListener);
    }

    /**
     * Method to run BPDeviceWriter Thread. Method checks whether packetQueue is empty or not. If not it send data in Queue to BT device.
     */
    public void run() {
        Log.d(TAG, "Data Writer started ");
        try {
            while (runFlag) {
                // The thread waits only when the queue is empty. sendPacket's notifyAll wakes it, and
                // stopWriter's. The check is made under the lock they notify under, so neither is missed.
                synchronized (this) {
                    if (packetsQueue.isEmpty() && runFlag)
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            System.out.print("BPDeviceWriter Interupted Exception:" + e.toString());
                        }
                }
                // If the writer was stopped while waiting, it leaves without sending anything.
                if (!runFlag)
                    break;
                String packet = packetsQueue.remove();
                char[] charArray = packet.toCharArray();

                Log.d(TAG, "Sending Data Packet: " + packet);
                try {
                    for (int k = 0; k < charArray.length; k++) {
                        try {
                            // OutputStream.write(int) keeps only the low 8 bits, so each char goes
                            // out as one byte. For example, char 0xfe is sent as byte FE.
                            os.write(charArray[k]);
                        } catch (Exception e) {
                            Log.d(TAG, "Output Stream try to Write Exception");
                            System.out.print("Output Stream try to Write Exception" + e.toString());
                            // A failed write stops the writer and drops the rest of this packet
                            // and everything still queued.
                            runFlag = false;
                            break;
                        }
                    }

                } catch (Exception e) {

                    System.out.print("Error occurs" + e.toString());
                    e.printStackTrace();
                }

            }
            // Writer stopped: notify listener about BT device disconnection
            this.getDeviceWriterEventListener().notificationEvent("BT DEVICE GETS DISCONNECTED");

        } catch (Exception e) {

            System.out.print("Thread  handle" + e.toString());
        }
    }

    /**
     * Method to send data packet to BT device
     *
     * @param packet data to send
     */
    public void sendPacket(String packet) {
        Log.d(TAG, "sendPacket()");
        try {
            // The packet is queued before waking the writer, so the writer finds it when it checks
            // the queue.
            synchronized (this) {
                packetsQueue.add(packet);
                notifyAll();
            }
        } catch (Exception e) {

            System.out.print("SendPacket" + e.toString());
        }

    }

    /**
     * Method to close BPDeviceWriter thread
     *
     * @throws IOException
     */
    public void close() throws IOException {
        stopWriter();

    }

    /**
     * Method to verify whether BPDeviceWriter has been started. In case it is not stated, it is started.
     */
    public void startIfRequired() {
        if (thread == null) {
            thread = new Thread(this, "BTDeviceWriter");
            runFlag = true;
            thread.start();
        }

    }

    /**
     * Method to stop BPDeviceWriter
     *
     * @throws IOException
     */
    private void stopWriter() throws IOException {
        runFlag = false;
        // Wakes a writer waiting on an empty queue, so it ends and reports the disconnection.
        synchronized (this) {
            notifyAll();
        }
        // Clearing thread lets a later startIfRequired start a new thread.
        thread = null;

        if (os != null) {
            os.close();
        }
    }

}
