/*
 * Callback contract with one handler for each kind of gateway reply: network status, sensor
 * status, config reads and writes, action commands, bootloader replies, parent messages, data
 * messages and find-gateway results. Each handler takes that reply's event arguments and may throw
 * any exception to its caller.
 */
package com.belronia.mine.BelroniaMineAPI;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.ActionCtrlEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.BootloaderEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.DataMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.NetworkStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ParentMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ReadConfigEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.SensorStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.WriteConfigEventArgs;

public interface MineServiceGatewayResponseAccess 
{
	void ProcessNetworkStatusMessage(NetworkStatusEventArgs e) throws Exception;
	void ProcessSensorStatusIndicator(SensorStatusEventArgs e) throws Exception;
	void ProcessReadDatasectorResponse(ReadConfigEventArgs e) throws Exception;
	void ProcessWriteDatasectorResponse(WriteConfigEventArgs e) throws Exception;
	void ProcessAPPCMDResponse(ActionCtrlEventArgs e) throws Exception;
	void ProcessBootloaderResponse(BootloaderEventArgs e) throws Exception;
	void ProcessParentMsg(ParentMessageEventArgs e) throws Exception;
	void ProcessDataMessage(DataMessageEventArgs e) throws Exception;
	/**
	 * FindGatewayEventArgs comes from this package, unlike the other argument types, which are
	 * imported from MNTEventArgs.
	 */
	void ProccessFindGateway(FindGatewayEventArgs e) throws Exception;
}
