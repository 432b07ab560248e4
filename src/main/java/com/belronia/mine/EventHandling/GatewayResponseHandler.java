/*
 * Implements MineServiceGatewayResponseAccess by printing each gateway response or event as one
 * formatted line to standard output, with no other effect. Each method reads the getters of its
 * event-args object into explicit argument indexes such as %1$d, so argument order must match
 * those indexes.
 */
package com.belronia.mine.EventHandling;

import com.belronia.mine.BelroniaAPN.MNTEventArgs.ActionCtrlEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.BootloaderEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.DataMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.NetworkStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ParentMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ReadConfigEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.SensorStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.WriteConfigEventArgs;
import com.belronia.mine.BelroniaMineAPI.FindGatewayEventArgs;
import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.MineServiceGatewayResponseAccess;

public class GatewayResponseHandler implements MineServiceGatewayResponseAccess {
    public static MineServer _Server;

    @Override
    public void ProcessNetworkStatusMessage(NetworkStatusEventArgs args) {
        // %d conversions throw IllegalFormatConversionException if a getter returns a non-integral
        // type, so changing a getter's type means changing the format too.
        System.out.println(String.format(
                "ProcessNetworkStatusMessage: APSID: %1$d, NetDevCount: %2$d, SelectedChannel: %3$d, NetworkID: %4$d, CurrentMode: %5$d, Status %6$d",
                args.getAPSID(), args.getNetDevCount(), args.getSelectedChannel(), args.getNetworkID(),
                args.getCurrentMode(), args.getStatus()));
    }

    @Override
    public void ProcessSensorStatusIndicator(SensorStatusEventArgs args) {
        System.out.println(String.format("ProcessSensorStatusIndicator: ID: %1$d, SensorType: %2$d, Status: %3$d, Message: %4$s",
                args.getID(), args.getSensorType(), args.getStatus(), args.getMsg()));
    }

    @Override
    public void ProcessReadDatasectorResponse(ReadConfigEventArgs args) throws Exception {
        // The config section goes through String.valueOf and %s here, while the write response
        // uses %d; data bytes decode with the platform default charset, and a null data array
        // throws NullPointerException.
        System.out.println(String.format("ProcessReadDatasectorResponse: SensorID: %1$d, ConfigSection: %2$s, Data: %3$s, Message: %4$s",
                args.getSensorID(), String.valueOf(args.getConfigSection()), new String(args.getData()), args.getMsg()));
    }

    @Override
    public void ProcessWriteDatasectorResponse(WriteConfigEventArgs args) throws Exception {
        System.out.println(String.format("ProcessWriteDatasectorResponse: SensorID: %1$d, ConfigSection: %2$d, Message: %3$s",
                args.getSensorID(), args.getConfigSection(), args.getMsg()));
    }

    @Override
    public void ProcessAPPCMDResponse(ActionCtrlEventArgs args) throws Exception {
        // isSuccess prints through %s, so a boolean appears as true or false.
        System.out.println(String.format("ProcessAPPCMDResponse: SensorID: %1$d, ActionCommand: %2$d, isSuccess: %3$s, Data: %4$s, Message: %5$s",
                args.getSID(), args.getActionCommand(), args.getisSuccess(), new String(args.getData()), args.getMsg()));
    }

    @Override
    public void ProcessBootloaderResponse(BootloaderEventArgs args) {
        System.out.println(String.format("ProcessBootloaderResponse: SensorID: %1$d, Command: %2$d, Sector: %3$d, Status: %4$d, Message: %5$s",
                args.getSID(), args.getCommand(), args.getSector(), args.getStatus(), args.getMsg()));
    }

    @Override
    public void ProcessParentMsg(ParentMessageEventArgs msg) {
        System.out.println(String.format("ProcessParentMsg: SensorID: %1$d, ParentID: %2$d, Message: %3$s",
                msg.getSensorID(), msg.getParentID(), msg.getMsg()));
    }

    @Override
    public void ProcessDataMessage(DataMessageEventArgs msg) {
        // Argument 8, the message date, is reused six times through %8$t conversions for weekday,
        // month, day, year, time and zone, so it must be a type Formatter accepts for %t; voltage
        // prints with six decimals by default.
        System.out.println(String.format("ProcessDataMessage: SensorID: %1$d, Voltage: %2$f, SignalStrength: %3$d, LinkQuality: %4$d, State: %5$d, GatewayID: %6$d, Data: %7$s, MessageDate: %8$ta %8$tb %8$td %8$tY %8$tT %8$tZ, Message: %9$s",
                msg.getSensorID(), msg.getVoltage(), msg.getSignalStrength(), msg.getLinkQuality(),
                msg.getState(), msg.getGatewayID(), new String(msg.getData()), msg.getMessageDate(), msg.getMsg()));
    }

    @Override
    public void ProccessFindGateway(FindGatewayEventArgs args) throws Exception {
        // getGatewayType must be non-null, since toString is called on it before formatting.
        System.out.println(String.format("ProccessFindGateway: GatewayID: %1$d, GatewayType: %2$s",
                args.getGatewayID(), args.getGatewayType().toString()));
    }
}
