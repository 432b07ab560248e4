/*
 * Carries one decoded gateway report: its ID, receive time, raw power word, message type and
 * count, and a list of named parameters. getBatteryVolatage turns the raw power into volts.
 * toString builds a one-line log text, formatting the date through MineServer and the type through
 * eGatewayMessageType.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BaseApplication.BitConverter;
import com.belronia.mine.BaseApplication.ExtensionMethods.Parameter;
import com.belronia.mine.BelroniaMineAPI.enums.eGatewayMessageType;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayMessage 
{
	public long GatewayID;

    public Calendar ReceivedDate;
    public int Power; //Represents the power of the gateway. To get volts, drop the leading bit, then divide by 1000.
    public int MessageType;
    public int MessageCount;

    /**
     * Starts as a copy-on-write list, so toString can iterate it while another thread adds
     * parameters. setGatewayParameterList can replace it with any List, and then that property is
     * gone.
     */
    public List<Parameter> GatewayParameterList = new CopyOnWriteArrayList<Parameter>();
    public void setGatewayParameterList(List<Parameter> GatewayParameterList)
    {
    	this.GatewayParameterList=GatewayParameterList;
    }
    public List<Parameter> getGatewayParameterList()
    {
    	return GatewayParameterList;
    }
    
    /**
     * Returns 0 when Power is 0, 1 or negative, and also when the conversion throws. Otherwise it
     * takes an unsigned 16-bit value from the first two bytes that BitConverter gives for Power,
     * clears bit 15 and divides by 1000.0. For example, a value of 0x8CE4 (36068) masks to 3300
     * and gives 3.3.
     */
    public double getBatteryVolatage() 
    {
        if (Power > 1)
        {
            try
            {
                return (BitConverter.ToUInt16(BitConverter.getBytes(Power), 0) & 0x7FFF) / 1000.0;
            }
            catch (Exception ex)
            {
                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    public long getGatewayID() {
		return GatewayID;
	}

	public void setGatewayID(long gatewayID) {
		GatewayID = gatewayID;
	}

	public Calendar getReceivedDate() {
		return ReceivedDate;
	}

	public void setReceivedDate(Calendar receivedDate) {
		ReceivedDate = receivedDate;
	}

	public int getPower() {
		return Power;
	}

	public void setPower(int power) {
		Power = power;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

	public int getMessageCount() {
		return MessageCount;
	}

	public void setMessageCount(int messageCount) {
		MessageCount = messageCount;
	}

	@Override
	public String toString() {
        String parms = "";
        // c only decides whether a separator goes before an entry, which gives text like "A 1 , B
        // 2".
        int c = 0;
        for (Parameter item : getGatewayParameterList())
        {
            parms += ((c > 0) ? " , " : "") +  item.getKeyName() + " " + item.getKeyValue();
            c++;
        }
        return MineServer.DisplayDateAsUTC(this.getReceivedDate()) + " GatewayID: " + this.GatewayID + " Type: " + eGatewayMessageType.toString(this.MessageType) + " MessageCount: " + MessageCount + " Gateway Power: " + this.getBatteryVolatage() + " Gateway Parameters: " + parms;
    }
}
