/*
 * Bundles the sensor messages from one batch with the ID of the gateway that delivered them, as
 * event data.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.EventArgs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorMessagesEventArgs extends EventArgs
{
	public CopyOnWriteArrayList<SensorMessage> SensorMessages;
	
	public CopyOnWriteArrayList<SensorMessage> getSensorMessages() {
		return SensorMessages;
	}
	private void setSensorMessages(CopyOnWriteArrayList<SensorMessage> sensorMessages) {
		this.SensorMessages = sensorMessages;
	}
	
	public long GatewayID;
	
	public long getGatewayID() {
		return GatewayID;
	}
	private void setGatewayID(long gatewayID) {
		this.GatewayID = gatewayID;
	}

	public SensorMessagesEventArgs(List<SensorMessage> sensorMessages, long gatewayID) throws InterruptedException
	{
		// The list must already be a CopyOnWriteArrayList, because any other List fails this cast
		// with ClassCastException. The same list object is kept, not copied.
		this.SensorMessages = (CopyOnWriteArrayList<SensorMessage>) sensorMessages;
		this.GatewayID = gatewayID;		
		Extensions.debug("GatewayID: " + gatewayID + "SensorMessagesEventArgs event constructor.");	
	}
	

}
