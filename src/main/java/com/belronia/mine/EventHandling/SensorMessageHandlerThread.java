/*
 * Thread that hands a batch of sensor messages and their Gateway to
 * iSensorMessageHandler.ProcessSensorMessages, printing any exception to standard error.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaMineAPI.Gateway;
import com.belronia.mine.BelroniaMineAPI.SensorMessage;
import com.belronia.mine.BelroniaMineAPI.iSensorMessageHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorMessageHandlerThread extends Thread {
    List<SensorMessage> SensorMessageList;
    private iSensorMessageHandler Handler;

    private Gateway gate;

    public SensorMessageHandlerThread(iSensorMessageHandler handler, List<SensorMessage> sensorMessageList, Gateway gateway) {
        this.Handler = handler;
        // Copying at construction means later changes to the caller's list are not seen by the
        // handler; a null list throws NullPointerException here.
        this.SensorMessageList = new CopyOnWriteArrayList<>(sensorMessageList);
        this.gate = gateway;
    }

    @Override
    public void run() {
        try {
            this.Handler.ProcessSensorMessages(this.SensorMessageList, this.gate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
