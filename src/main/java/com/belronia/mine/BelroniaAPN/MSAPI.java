/*
 * Wraps one framed message of the APN serial protocol. Byte 0 is the 0xC5 delimiter, byte 1 is a
 * length, byte 2 holds option flags, then comes the command byte with its payload, and a CRC8 byte
 * ends the frame. A frame is either copied from received bytes after length checks, or built from
 * a command-plus-data buffer and an options byte, with the header and CRC added. Both constructors
 * set CommandIndex and then Command, and every decoder reads payload fields at fixed offsets from
 * CommandIndex, chosen by Command. TX_SHandler and RX_SHandler turn a frame into a log line, and
 * RX_SHandler also passes decoded received frames to MineServer callbacks.
 */
package com.belronia.mine.BelroniaAPN;

import com.belronia.mine.BaseApplication.BitConverter;
import com.belronia.mine.BaseApplication.ExtensionMethods.Extensions;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ActionCtrlEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.BootloaderEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.DataMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.NetworkStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ParentMessageEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.ReadConfigEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.SensorStatusEventArgs;
import com.belronia.mine.BelroniaAPN.MNTEventArgs.WriteConfigEventArgs;
import com.belronia.mine.BelroniaMineAPI.MineServer;
import com.belronia.mine.BelroniaMineAPI.MineServiceGatewayResponseAccess;
import com.belronia.mine.BelroniaMineAPI.enums.eSensorApplication;

import java.util.Calendar;
import java.util.Date;

public class MSAPI
{
		
		/**
		 * Written at index 0 by the building constructor; the copying constructor accepts whatever
		 * byte is there.
		 */
		public static final byte	START_FRAME_DELIMINATOR = (byte)0xc5;
		
		//Options
		public static final byte	OPTIONS_NONE		 		= 0x00;
		/**
		 * Option bits live in frame[2]. With the encryption bit set, the command sits at index 10
		 * instead of 3 and the data length drops by 10 bytes instead of 2, but the building
		 * constructor refuses such frames.
		 */
		public static final byte	OPTIONS_ENCRYPTION		= 0x01;
		public static final byte	OPTIONS_URGENT				= 0x02;
		/**
		 * Read by getIsSensorWaiting; for a spurious message this bit decides whether it is
		 * reported as valid.
		 */
		public static final byte	OPTIONS_SENSORWAITING 	= 0x04;
		public static final byte  OPTIONS_PROMISCUOUS     = 0x08;
		
		//Commands
	   public static final byte CMD_FORM_NETWORK_REQUEST      = 0x20;
	   public static final byte CMD_UPDATE_NETWORK_STATE      = 0x21;
	   public static final byte CMD_REGISTER_SENSOR_REQUEST   = 0x22;  
	   public static final byte CMD_NETWORK_STATUS_MESSAGE    = 0x23;	

	   public static final byte CMD_MESSAGE_QUEUED_NOTIFY     = 0x24;
	   public static final byte CMD_SENSOR_STATUS_INDICATOR   = 0x25;

	   public static final byte CMD_REGISTERED_SENSOR_REQUEST = 0x26;		
	   public static final byte CMD_REGISTERED_SENSOR_RESPONSE = 0x27;
		
		
	   /**
	    * Each request code is one below its response code (0x70/0x71, 0x72/0x73, 0x74/0x75);
	    * isAck2Command relies on these pairs.
	    */
	   public static final byte  CMD_READ_DATASECTOR_REQUEST   = 0x70;
	   public static final byte  CMD_READ_DATASECTOR_RESPONSE  = 0x71;
	   public static final byte  CMD_WRITE_DATASECTOR_REQUEST  = 0x72;
	   public static final byte  CMD_WRITE_DATASECTOR_RESPONSE = 0x73;
		
		
	   public static final byte	CMD_APPCMD_REQUEST	       = 0x74;
	   public static final byte	CMD_APPCMD_RESPONSE	       = 0x75;	

	   /**
	    * Both data message forms start with a 4-byte sensor id, but the DL form then inserts a
	    * 4-byte timestamp, so every later field sits 4 bytes further on.
	    */
	   public static final byte	CMD_PARENT_MSG			       = 0x52;
	   public static final byte  CMD_DATA_MESSAGE 	         = 0x55;
	   public static final byte  CMD_DATA_MESSAGE_DL         = 0x56;

	   public static final byte  CMD_SENSORFIRMWAREUPDATE_REQUEST   = (byte)0xd4;
	   public static final byte  CMD_SENSORFIRMWAREUPDATE_RESPONSE  = (byte)0xd5;

	   public static final byte	CMD_BOOTLOADER_REQUEST	       = (byte)0xd6;
	   public static final byte	CMD_BOOTLOADER_RESPONSE	       = (byte)0xd7;

	   public static final byte	CMD_BSNFIRMWAREUPDATE_REQUEST	     = (byte)0xf4;
	   public static final byte  CMD_BSNFIRMWAREUPDATE_RESPONSE    = (byte)0xf5;

	   public static final byte	CMD_SPURIOUS_MESSAGE             = (byte)0x91;

	/**
	 * Holds the whole frame from delimiter to CRC, and every accessor indexes it directly, so its
	 * layout must match the length byte.
	 */
	public	byte[] frame = null;
	
	/**
	 * Accepts a received frame when it has at least 5 bytes and its length byte is at least 2 with
	 * length + 3 bytes present. For example, 9 bytes with length 6 pass because 6 + 3 = 9, while a
	 * length byte of 0x80 or more reads as negative and is rejected. Extra trailing bytes are kept
	 * in the copy.
	 */
	public MSAPI(byte[] formatted_frame) throws Exception
	{
		if(formatted_frame == null) throw new Exception();
		if(formatted_frame.length < 5) throw new Exception();
		// Length byte covers options and command bytes; the CRC follows at index length + 2
		if(formatted_frame[1] < 2 || formatted_frame[1] + 3 > formatted_frame.length) throw new Exception();
			
		frame = new byte[formatted_frame.length];
		System.arraycopy(formatted_frame,0,frame,0,frame.length);
		// getCommandIndex must run first, because getCommand reads frame[CommandIndex].
		getCommandIndex();
		getCommand();
	}
	
	/**
	 * Builds an outgoing frame from a command byte followed by its data. Null or empty input
	 * throws, and so does any options value with the encryption bit set.
	 */
	public MSAPI(byte[] cmdNdata, byte options) throws Exception
		{
		Extensions.debug("MSAPI Lower Constructor.",12);
			if (cmdNdata == null) throw new Exception();
      	if (cmdNdata.length == 0) throw new Exception();
		
      	if ((options & MSAPI.OPTIONS_ENCRYPTION) == 0)
      	{
      	 Extensions.debug("Entered if in MSAPI Lower constructor.",12);
		   // Four bytes of overhead are added: delimiter, length, options and CRC. For example, 5
		   // bytes of cmdNdata give a 9-byte frame with length byte 6 and the CRC at index 8.
		   frame = new byte[cmdNdata.length + 4];
   		frame[0] = MSAPI.START_FRAME_DELIMINATOR;
   		// The length counts the options byte plus cmdNdata. As a signed byte it stays positive
   		// only while cmdNdata has at most 126 bytes.
   		frame[1] = (byte)(cmdNdata.length + 1);
   		frame[2] = options;
   		
         System.arraycopy(cmdNdata, 0, frame, 3, cmdNdata.length);
            
      	// The CRC has to be computed after the payload copy, because it covers the options byte
      	// through the last payload byte.
      	FrameCRC = CalcFrameCRC();
      	frame[frame.length-1] = FrameCRC;
      	Extensions.debug("FrameCRC: " + FrameCRC,14);
      	
      	getCommandIndex();
      	getCommand();
      	}
      	else // Encryption not yet supported
      	{
      		throw new Exception();
      	}
		}
		
	/**
	 * Stamped with the current UTC time when the instance is created. getDM_MessageDate returns it
	 * for ordinary data messages.
	 */
	public Calendar _MessageDate = MineServer.CurrentUTC();
	public Calendar getMessageDate(){return _MessageDate;}
	public void setMessageDate(Calendar d){_MessageDate = d;}
	
	/**
	 * Reads the unsigned 32-bit device id just after the command byte. APN commands return 0
	 * instead, since their payloads hold other fields there, such as a channel mask or an index.
	 */
	public long ExtractCMDAddress() throws Exception
	{
		if (isAPNCommand()) return 0;
		
		return BitConverter.toUInt32(frame, CommandIndex+1);
	}
	
	
	/**
	 * Integer.MIN_VALUE means unset, and the getter then falls back to the global version. The
	 * value chooses between the 32-byte and the 16-byte sector layouts when a read response is
	 * decoded.
	 */
	private int _ProtocolVersion = Integer.MIN_VALUE;
	public int getProtocolVersion()
	{
		if (_ProtocolVersion == Integer.MIN_VALUE)
			return  GlobalAPN.getProtocolVersion();
		else
			return _ProtocolVersion;
	}
	/**
	 * Returns the value just stored, so the call can be used inline.
	 */
	public int setProtocolVersion(int value)
	{
		_ProtocolVersion = value;
		return _ProtocolVersion;
	}
	
	/**
	 * Stays at Long.MIN_VALUE until set, and is passed as the APN id in data message events.
	 */
	private long _APNID = Long.MIN_VALUE;
	public long getAPNID()
	{
		
		return _APNID;
	}
	
	public void setAPNID(long value)
	{
		_APNID = value;
	}
	
	
		
	
// Internal Variables

	public byte getLength()
	{
		return frame[1];
	}
	/**
	 * Changing the length moves where getFrameCRC, setFrameCRC and CalcFrameCRC look, but the
	 * array itself is not resized.
	 */
	public void setLength(byte value)
	{
		frame[1] = value;
	}

	/**
	 * Counts the payload bytes after the command byte. For example, an unencrypted length of 16
	 * gives 14 data bytes.
	 */
	public byte getDataLength()
	{
		return (byte)(getLength() - ( (getOptions() & MSAPI.OPTIONS_ENCRYPTION) == 0 ? 2 : 10));
	}
	
	public byte getOptions()
	{
		return frame[2];
	}
	
	/**
	 * The getter recomputes the answer from the options byte on every call and does not read this
	 * field.
	 */
	public Boolean IsSensorWaiting;
	public Boolean getIsSensorWaiting()
	{
		return ((getOptions() & MSAPI.OPTIONS_SENSORWAITING) != 0);
	}
	
	/**
	 * Set only by getCommandIndex: 3 skips the delimiter, length and options bytes, and 10 is used
	 * when the encryption bit is set.
	 */
	private int CommandIndex;
	public int getCommandIndex()
	{
		CommandIndex = ( (getOptions() & MSAPI.OPTIONS_ENCRYPTION) == 0 ? 3 : 10);
		return CommandIndex;
	}
	
	/**
	 * A cached copy of the command byte. isAPNCommand, isAck2Command and both handlers switch on
	 * this field, so a later edit to frame is not seen until getCommand runs again.
	 */
	public byte Command; // Single frame Command Only
	public byte getCommand()
	{
		if (Command != frame[CommandIndex]) Command = frame[CommandIndex]; 
		return  frame[CommandIndex]; 
	}
	
	/**
	 * Only the building constructor assigns this field, while getFrameCRC always reads the byte
	 * from the frame.
	 */
	public byte  FrameCRC;
	public byte getFrameCRC()
	{
		// The CRC follows the last byte counted by the length, which puts it at index length + 2.
		return frame[frame[1]+2];
	}
	public void setFrameCRC(byte value)
	{
		frame[frame[1]+2] = value;
	}

//********************************************************************
// Utility Routines
//********************************************************************		
	///<summary>Computes the CRC8 over the frame, from the options byte up to the CRC position</summary>
  ///<returns>the calculated CRC</returns>
		public byte CalcFrameCRC()
		{
			// Starts at 0 and folds in each byte from index 2 (options) up to, but not including,
			// the CRC index. For example, length 6 covers indices 2 through 7.
			byte crc = 0;
			for (int i=2; i < frame[1] + 2; i++)
      { 
        	crc = CRC8.AddStep2CRC(crc, frame[i]); 
      } 
   		return crc;
		}
			

	///<summary>Figure out if what we have is an APN command, or a device specific command</summary>
	public Boolean isAPNCommand() 
	{
		       
		// Decides on the cached Command field, not on frame.
		switch (Command)
		{
			case MSAPI.CMD_FORM_NETWORK_REQUEST      : return true; //(0x20); 
	    	case MSAPI.CMD_UPDATE_NETWORK_STATE      : return true; //(0x21);
	    	case MSAPI.CMD_REGISTER_SENSOR_REQUEST   : return true; //(0x22);  
	   	case MSAPI.CMD_NETWORK_STATUS_MESSAGE    : return true; //(0x23);	
	   	case MSAPI.CMD_MESSAGE_QUEUED_NOTIFY     : return true; //(0x24);   	
	   	case MSAPI.CMD_REGISTERED_SENSOR_REQUEST : return true; //(0x26);		
	   	default: return false;
		}
	}
	
	/**
	 * Returns true only when this message is a response and cmdmsg is the matching request. Any
	 * other pairing, and any other command, gives false.
	 */
	public Boolean isAck2Command(MSAPI cmdmsg)
	{
		switch(Command)
		{
			case MSAPI.CMD_APPCMD_RESPONSE: 
					if (cmdmsg.Command == MSAPI.CMD_APPCMD_REQUEST) return true; 
					else return false;
			case MSAPI.CMD_READ_DATASECTOR_RESPONSE:
					if (cmdmsg.Command == MSAPI.CMD_READ_DATASECTOR_REQUEST) return true; 
					else return false;
			
			case MSAPI.CMD_WRITE_DATASECTOR_RESPONSE: 
					if (cmdmsg.Command == MSAPI.CMD_WRITE_DATASECTOR_REQUEST) return true; 
					else return false;
			default: return false;		
		}		
	}
	
	
	public Boolean isQueuedNotificationResponse()
	{
		// The status code at CommandIndex+7 follows the 4-byte device id and the 2-byte node
		// descriptor. Code 0x02 is the one RX_SHandler logs as a handled queued message
		// notification.
		if ((Command == MSAPI.CMD_SENSOR_STATUS_INDICATOR) && (frame[CommandIndex + 7] == 0x02))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public Boolean isUndelivered()
	{
		// Code 0x04 at the same offset is the one RX_SHandler logs as message not delivered.
		if ((Command == MSAPI.CMD_SENSOR_STATUS_INDICATOR) && (frame[CommandIndex + 7] == 0x04))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private String StartNaming(Boolean isTX)
	{
		// Date.toString uses the JVM's local time zone, and the TX or RX marker is appended with
		// no separator.
		String s = new Date().toString();
	      
		if (isTX) 
			s += "TX: ";
		else 
			s += "RX: ";
	      
		return s;
	}
	
	private String NetworkStateDecode(int State)
	{
		String s = "";
		   
	   // Receives a Java byte, so state bytes above 127 arrive negative and map to the unknown
	   // text.
	   if (State == 0)
	   	s += "\"RESET/IDLE\"";
	   else if (State == 1)
	   	s += "\"ACTIVE/RESUME\"";
	   else if (State == 2)
	   	s += "\"FACTORY/FULLFILLMENT\"";
	   else
	   	s += "\"!!!UNKNOWN STATE!!!\"";
		   
	   return s;
	}
	
	private String HexPrint(int idx, int end)
	{
		// The end is clamped to the frame length, because copyOfRange would otherwise pad the copy
		// with zero bytes past the end. A start beyond the frame still throws.
		return BitConverter.bytesToHex(java.util.Arrays.copyOfRange(frame, idx, Math.min(end, frame.length)));
	}
	
	/**
	 * Describes an outgoing request, with every offset counted from CommandIndex. Commands not
	 * listed return an empty string, without the timestamp.
	 */
	public String TX_SHandler() throws Exception
	{
		String s = StartNaming(true);
		
		switch(Command)
		{
			case CMD_FORM_NETWORK_REQUEST:
	        s += "Form Network Request: ChanMask: 0x" + Long.toHexString( BitConverter.toUInt32(frame, CommandIndex+1));
	        s += " Requested Network ID: ";
	        // A requested network id of 0 is shown as Random.
	        if (frame[CommandIndex+5] == 0)
	        		s += "Random";
	        else s += frame[CommandIndex+5] + "";
	        break;
	        
			case CMD_BOOTLOADER_REQUEST:
		   		
		   	s += "Bootloader Command Request (Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
		   	s += " Command: " +  frame[CommandIndex+5];
		   	s += " Sector: " +  BitConverter.ToUInt16(frame, CommandIndex+6);
		   	s += ")";
	        	
	        break;
			case CMD_UPDATE_NETWORK_STATE:
		   	s += "Set Network State to " + NetworkStateDecode(frame[CommandIndex+1]);
		   	break;
		   	
			case CMD_REGISTER_SENSOR_REQUEST: 
				s += "Add Device to Network: " + BitConverter.toUInt32(frame, CommandIndex+1) + "";
				break;
				
			case CMD_READ_DATASECTOR_REQUEST:
				s += "Request Read (Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
				s += " Sector: " +  frame[CommandIndex+5];
				s += ")";
	            break;
							
			case CMD_WRITE_DATASECTOR_REQUEST:
					
	       	s += "Request Write (Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
	       	s += " Sector: " +  frame[CommandIndex+5];
	       	s += ")";
	   		
	        break;
	   	case CMD_APPCMD_REQUEST:
	                 
	       	s += "Application Command Request (Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
	       	s += " Type: " +  frame[CommandIndex+5];
	       	s += ")";
	   			
				// The payload follows the 4-byte device id and the 1-byte type, so it is
				// DataLength - 5 bytes. For example, a data length of 8 prints 3 bytes, from
				// CommandIndex+6 to +8.
				if (getDataLength() > 5)
					s += " Data: " + HexPrint(CommandIndex+6, CommandIndex+6 + (getDataLength()-5));
					
				break;
	   	case CMD_MESSAGE_QUEUED_NOTIFY:
	   		
	      
				// The flag after the 4-byte device id is 1 when a message is waiting; any other
				// value is reported as no waiting message.
				if (frame[CommandIndex+5] == 1)
					s += "Sending Waiting Message for " + BitConverter.toUInt32(frame, CommandIndex+1) + "";
				else
					s += "Sending No Waiting Message for " + BitConverter.toUInt32(frame, CommandIndex+1) + "";
				 
	        break;
	        
	        
	   	case CMD_REGISTERED_SENSOR_REQUEST:
	   		s += "Sending RSL Request to Index " + frame[CommandIndex+1] +"";
	   		
				
	        break;
			default: return "";
		}
		
		return s;
	}
	
	
	/**
	 * Describes a received frame and reports it to _Server. Each callback runs inside a try block,
	 * and its exception is appended as an error line and logged, so the text is still returned.
	 * Commands not listed return an empty string.
	 */
	public String RX_SHandler(MineServer _Server) throws Exception
	{
		String s = StartNaming(false);
		
		// Computed once before the switch, and used for the payload sizes in the AppCmd branch.
		int DataLength = getDataLength();
	   
	   
		switch (this.Command)
		{
			
	    	case CMD_DATA_MESSAGE:    	 		    		
      case CMD_DATA_MESSAGE_DL:	    
	   		
	        	// The log text and the event are built from the public DM_ fields, not from the
	        	// getters, so the caller must fill those fields before this runs.
	        	s = GetMessageString(s);
	        	
	        	// A data handler failure is appended to the returned text and logged.
	        	try
					{
	        		_Server.OnProcessData(new DataMessageEventArgs(DM_SensorID, DM_Voltage, DM_RssiInbound, 
	        				DM_RssiOutbound, DM_State, getAPNID(), DM_RawData, DM_MessageDate, s)); 
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Data Message - SID:%s", DM_SensorID);
						BelroniaAPN.WriteExceptionToLog(this, e);
					}

	        	break;
	        	
	     	case CMD_PARENT_MSG:
	     		
	   		// The frame carries the device id at +1 and its parent's id at +5.
	   		s += "Parent-Link: " + BitConverter.toUInt32(frame, CommandIndex+1) + " --> " +
						BitConverter.toUInt32(frame, CommandIndex+5);
					
					try
					{
						_Server.OnParentMsg(new ParentMessageEventArgs(
								BitConverter.toUInt32(frame, CommandIndex + 1),	//device
								BitConverter.toUInt32(frame, CommandIndex + 5),	//parent's id
								s));   
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Parent Message - SID:%s PID:%s", 
								BitConverter.toUInt32(frame, CommandIndex+1), BitConverter.toUInt32(frame, CommandIndex+5) );	 
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		        
	   			break;
	   			
	     	case CMD_REGISTERED_SENSOR_RESPONSE:
	     		
	     		// One index byte is followed by four 32-bit device ids at +2, +6, +10 and +14.
	     		s += "RSL Response Index[" + frame[CommandIndex + 1] + "]: ";
	     		s += BitConverter.toUInt32(frame, CommandIndex + 2) + ", "; 
	     		s += BitConverter.toUInt32(frame, CommandIndex + 6) + ", "; 
	     		s += BitConverter.toUInt32(frame, CommandIndex + 10) + ", "; 
	     		s += BitConverter.toUInt32(frame, CommandIndex + 14) + ", "; 
		        
	   			break;
	   			
			case CMD_APPCMD_RESPONSE: 
	                
				
				s += " AppCommand: Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
		   		s += " Command: " +  frame[CommandIndex+5];
		   		
		   		if (frame[CommandIndex+6] == 0)
		   			s += " Status: Success ";
		   		else
		   			s += " Status: Failed (" +  frame[CommandIndex+6] + ") ";

		   		
		   		// Response data follows the device id, the command and the status byte, so it is
		   		// DataLength - 6 bytes. For example, DataLength 9 gives 3 bytes from +7, and
		   		// Math.max keeps a short frame from giving a negative array size.
		   		if (DataLength > 6)
						s += "Data: " + HexPrint(CommandIndex+7, CommandIndex+7 +(DataLength-6) );
		   		
	   						    		
	    		byte[] payload = new byte[Math.max(0, DataLength-6)];
					
					System.arraycopy(frame, CommandIndex+7, payload, 0, payload.length);
			
					try
					{
						ActionCtrlEventArgs args = new ActionCtrlEventArgs(
								BitConverter.toUInt32(frame, CommandIndex+1), //sensorid
								BitConverter.ToInt32(frame[CommandIndex+5]), //datacommand
								(frame[CommandIndex+6] == 0), //success
								payload, //data
								s );
						// If HandleActionControlAck throws, no gateway handler runs and the error
						// is logged. An exception from a single gateway handler is ignored, so the
						// remaining handlers still receive args.
						_Server.HandleActionControlAck(null, args);
						
						for(MineServiceGatewayResponseAccess h: _Server.GatewayResponseHandlers) {
							try {
								h.ProcessAPPCMDResponse(args);
							} catch(Exception e) { }
						}
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Action/Control Command - SID:%s", 
								BitConverter.toUInt32(frame, CommandIndex+1) );	 
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		        
	   			break;			
						
	   		case CMD_BOOTLOADER_RESPONSE:
		   		
		   		// Holds the device id at +1, the command at +5, a 16-bit sector at +6 and the
		   		// status at +8, where 0 means success.
		   		s += "BLCommand: " +
		   		
		   		"Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
		   		s += " Command: " +  frame[CommandIndex+5];
		   		s += " Sector: " +  BitConverter.ToUInt16(frame, CommandIndex+6);
		   		
		   		if (frame[CommandIndex+8] == 0)
		   			s += " Status: Success ";
		   		else
		   			s += " Status: Failed (" +  frame[CommandIndex+8] + ") ";

	    		
		   		try
					{	
						_Server.OnBootloaderAck(new BootloaderEventArgs(
								 BitConverter.toUInt32(frame, CommandIndex+1),  //sensorid
								 frame[CommandIndex+5], //data command
									BitConverter.ToUInt16(frame, CommandIndex+6),//sector
								 frame[CommandIndex+8],//status
								 s)); 
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Bootloader Command - SID:%s", 
								BitConverter.toUInt32(frame, CommandIndex+1) );	 
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		        
	   			break;			
	   			
		    case CMD_SPURIOUS_MESSAGE:
		    	// Valid or InValid is taken from the sensor-waiting option bit.
		    	s += "Spurious Message Detected!: " + (getIsSensorWaiting() ? "Valid" : "InValid"); 
		    	break;
		   	case CMD_NETWORK_STATUS_MESSAGE:
		   		
		   		// The low nibble of the status byte at +10 picks the text. For example, 0x21 gives
		   		// 1, which replaces the whole line, timestamp prefix included. A nibble of 0
		   		// prints the network details, and any other value prints it as an error code.
		   		if ((frame[CommandIndex+10] & 0x0F) == 1)
		   		{
		   			s = "Network Status: No network found, forming new network";
		   		}
		   		else
		   		{
		   			s += "Network Status: ";

		   			if ((frame[CommandIndex+10] & 0x0F) == 0)
		   			{
		   				s += "APN: " + BitConverter.toUInt32(frame, CommandIndex+1);
		   				s += ", NetCNT: " +  BitConverter.ToUInt16(frame, CommandIndex+5);
		   				s += ", Channel: " +  frame[CommandIndex+7];
		   				s += ", NetID: " +  frame[CommandIndex+8];
				        
		   				s += ", MODE: " + NetworkStateDecode(frame[CommandIndex+9]);
				        
		   			}
		   			else
		   				s += "ERROR [" + (frame[CommandIndex+10] & 0x0F) + "]";
		   		}
		         	
		   		
					try
					{	
						// The event fires for every status with every detail field read from the
						// frame, and it passes the full status byte, not just the low nibble.
						_Server.OnNetworkStatus(new NetworkStatusEventArgs(
								 BitConverter.toUInt32(frame, CommandIndex+1), //apn
									BitConverter.ToUInt16(frame, CommandIndex+5), //netcolor
								 BitConverter.ToInt32(frame[CommandIndex+7]), //channel
								 BitConverter.ToInt32(frame[CommandIndex+8]), //netnum
								 BitConverter.ToInt32(frame[CommandIndex+9]), //netmode
								 BitConverter.ToInt32(frame[CommandIndex+10])//netstatus
								 )); 
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Network Status - SID:%s Status: %s", 
								BitConverter.toUInt32(frame, CommandIndex+1), frame[CommandIndex+10]);
						
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		             	
	   			break;
	   			
	   		case CMD_SENSOR_STATUS_INDICATOR:
		   		s += "Status Indication: ";
		   		s += "Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
		   		
		   		// Codes outside 0 to 4 add nothing to the text, but the event still fires.
		   		if (frame[CommandIndex+7] == 0x00)
		   			s += " has joined network";
					else if (frame[CommandIndex+7] == 0x01)
		   			s += " has failed to join network";		   			
					else if (frame[CommandIndex+7] == 0x02)
		   			s += " has handled queued message notification";
		   		else if (frame[CommandIndex+7] == 0x03)
		   			s += " address not found in network";		   			
		   		else if (frame[CommandIndex+7] == 0x04)
		   			s += " message not delivered";		   	
		                
	    		
					try
					{	
						_Server.OnSensorStatus(new SensorStatusEventArgs(
								 BitConverter.toUInt32(frame, CommandIndex+1),  //sensorid
								 BitConverter.ToUInt16(frame, CommandIndex+5),  //node desc
								 BitConverter.ToInt32(frame[CommandIndex+7]),   //cmd
								 s)); 
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Sensor Status - SID:%s Status:%s", 
								BitConverter.toUInt32(frame, CommandIndex+1), frame[CommandIndex+7]);	 
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		             	
	   			break;
	   		case CMD_WRITE_DATASECTOR_RESPONSE:
	        //WRITE RESPONSE
		   		Extensions.debug("Reached write datasector response.", 20);
		   		
		   		s += "Write: Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
		   		
		   		
		   		s += " Sector: " +  frame[CommandIndex+5];
		   		
		   	
	    		// The status byte at +6 is 0 on success, and any other value is printed as the
	    		// failure code.
	    		if (frame[CommandIndex+6] == 0)
	    			s += " Status: Success";
	    		else
		   			s += " Status: Failed (" +  frame[CommandIndex+6] + ")";
	    		
					try
					{	
						
						// The write event fires only on success; a failed write shows up only in
						// the returned text.
						if (frame[CommandIndex+6] == 0) 
						
							_Server.OnWriteDataAck(new WriteConfigEventArgs(
								 BitConverter.toUInt32(frame, CommandIndex+1),  //sensorid
							
								 BitConverter.ToInt32(frame[CommandIndex+5]),  //sector
									
									s )); 
							
							
							 
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Sector Written - SID:%s Sector:%s", 
								BitConverter.toUInt32(frame, CommandIndex+1), frame[CommandIndex+5]);
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		             
		            
	       
	   			Extensions.debug("Finished write datasector response.", 20);
	        break;
	  		case CMD_READ_DATASECTOR_RESPONSE:
	        //READ RESPONSE

		   		s += "Read: Device: " +  BitConverter.toUInt32(frame, CommandIndex+1);
		   		
		   		
		   		s += ", Sector: " +  frame[CommandIndex+5];
		   		
		   	
	    		s += ", Status: ";
	    		
	    		// Protocol versions below 2 use 32-byte sectors and later versions use 16. Sectors
	    		// 0 to 3 are printed as ASCII and all others as hex, while a failed read prints no
	    		// data.
	    		if (frame[CommandIndex+6] != 0)
	    		{
		   			s += "Failed!";
	    		}
	    		else if (getProtocolVersion() < 2)
	    		{
		   			s += "Success, Data: ";
		   			
		   			if (
		   					!(frame[CommandIndex+5] == 0 ||
		   					frame[CommandIndex+5] == 1 ||
		   					frame[CommandIndex+5] == 2 ||
		   					frame[CommandIndex+5] == 3)
		   				)
		   			{
		   				s += HexPrint(CommandIndex+7, CommandIndex+7 + 32);
		   			}
		   			else
		   				s += Extensions.byteToAsciiString(frame, CommandIndex+7, CommandIndex+7 + 32);
		   			
		   			// Sector 10 in the old layout and sector 20 in the new one carry a 32-bit
		   			// value at data offset 4, which is stored with GlobalAPN.setCID. This happens
		   			// outside the try block below.
		   			if (frame[CommandIndex + 5] == 10)
		   			{
		   				GlobalAPN.setCID(BitConverter.toUInt32(frame, CommandIndex+7 + 4)); 
		   			}
	    		}
	    		else
	    		{
		   			s += "Success, Data: ";
		   			
		   			if ((frame[CommandIndex + 5] != 0) && (frame[CommandIndex + 5] != 1) && (frame[CommandIndex + 5] != 2) && (frame[CommandIndex + 5] != 3))		   			
		   			{
		   				s += HexPrint(CommandIndex + 7,CommandIndex + 7 + 16);
		   			}
		   			else
		   			{
		   				s += Extensions.byteToAsciiString(frame, CommandIndex + 7, CommandIndex + 7 + 16);
		   			}

		   			if (frame[CommandIndex + 5] == 20)
		   			{
		   				GlobalAPN.setCID(BitConverter.toUInt32(frame, CommandIndex+7 + 4)); 
		   			}

	    		}
		   		
	    		
	    		try
					{	
	    			// The read event fires only when the status is 0, copying exactly 32 or 16
	    			// bytes to match the layout chosen above.
	    			if (this.getProtocolVersion() < 2)
	    			{
	    				byte[] data = new byte[32];
			   		  
			   		  if (frame[CommandIndex + 6] == 0)
			   		  {
				   		System.arraycopy(frame, CommandIndex+7, data, 0, 32);
				   		_Server.OnReadDataAck(new ReadConfigEventArgs(
								 BitConverter.toUInt32(frame, CommandIndex+1),  //sensorid
								 BitConverter.ToInt32(frame[CommandIndex+5]),  //sector
								 data, //data
								 s )); 
				   		
				   		
			   		  }
	    			}
	    			else
	    			{
	    				byte[] data = new byte[16];
			   		  
			   		  if (frame[CommandIndex + 6] == 0)
			   		  {
				   		System.arraycopy(frame, CommandIndex+7, data, 0, 16);
				   		_Server.OnReadDataAck(new ReadConfigEventArgs(
								 BitConverter.toUInt32(frame, CommandIndex+1),  //sensorid
								 BitConverter.ToInt32(frame[CommandIndex+5]),  //sector
								 data, //data
								 s )); 
			   		  }
	    			}
					}
					catch(Exception e)
					{
						s += String.format("\r\nError Reporting Sector Read - SID:%s Sector:%s", 
								BitConverter.toUInt32(frame, CommandIndex+1), frame[CommandIndex+5]);
						BelroniaAPN.WriteExceptionToLog(this, e); 
					}
		             
		            
	       
	        break;
	  		default:
	  			// Unknown commands return an empty string, which drops the timestamp prefix.
	  			s = "";
	  			break;
		}
			return s; 
	}
	
//*************************************************************************
//Data Messages
//*************************************************************************	              	
	//sensorid
	public long DM_SensorID;
	/**
	 * Returns 0 for commands other than data messages; both layouts put the id at +1.
	 */
	public long getDM_SensorID() throws Exception
	{
		if(Command != MSAPI.CMD_DATA_MESSAGE && Command != MSAPI.CMD_DATA_MESSAGE_DL) return 0;
		return BitConverter.toUInt32(frame, CommandIndex+1);
	}
	
	//rssi inbound
	public int DM_RssiInbound;
	public int getDM_RssiInbound() throws Exception
	{
		int rssiInbound = 0;
		
		// The inbound RSSI is at +5 in the plain layout and at +9 in the DL layout. Java
		// sign-extends the byte on assignment, so 0xB5 is read as -75.
		if (this.Command == CMD_DATA_MESSAGE)
			rssiInbound = frame[CommandIndex + 5];
		else if (this.Command == CMD_DATA_MESSAGE_DL)
			rssiInbound = frame[CommandIndex + 9];
		
		// Deal with the signed byte
		if (rssiInbound > 128)
		{
			rssiInbound = rssiInbound - 256;
		}
		
		return rssiInbound;
	}
	
	//rssi outbound
	public int DM_RssiOutbound;
	public int getDM_RssiOutbound() throws Exception
	{
		int rssiOutbound = 0;
		// The outbound RSSI is at +6 in the plain layout and at +10 in the DL layout, read as a
		// sign-extended byte.
		if ((Command == CMD_DATA_MESSAGE))
			rssiOutbound = frame[CommandIndex + 6];
		else if (Command == CMD_DATA_MESSAGE_DL)
			rssiOutbound = frame[CommandIndex + 10];
		
		// Deal with the signed byte
		if (rssiOutbound > 128)
		{
			rssiOutbound = rssiOutbound - 256;
		}
		
		return rssiOutbound;
	}
	
	//voltage
	public double DM_Voltage;
	public double getDM_Voltage()
	{
		
		int RawReading = 0;
		// The raw byte is masked to stay unsigned. For example, 180 gives (180 + 150) / 100 = 3.3
		// V, while a raw 0 is reported as 0 rather than 1.5.
		if ((Command == CMD_DATA_MESSAGE))
			RawReading = (frame[CommandIndex + 7] & 0xFF);
		else if (Command == CMD_DATA_MESSAGE_DL)
		{	
			RawReading = (frame[CommandIndex + 11] & 0xFF);
			Extensions.debug("Going through the ranger. ",23);
		}
		
		if (RawReading == 0) return 0;
		return (RawReading + 150) / 100.0;
	}
	
	// NodeDesc
	public int DM_NodeDesc;
	public int getDM_NodeDesc() throws Exception
	{
		
		// The 16-bit node descriptor is at +8 or +12. GetMessageString compares it with the CO_Gas
		// value to choose its data format.
		if (Command == CMD_DATA_MESSAGE)
		{ 
			return BitConverter.ToUInt16(frame, CommandIndex+8);
		}
		else if (Command == CMD_DATA_MESSAGE_DL)
		{
			return BitConverter.ToUInt16(frame, CommandIndex + 12);
		}
		else return 0;
			
		
	}
	/**
	 * Sets only the field read by GetMessageString and the event; the getter still reads from the
	 * frame.
	 */
	public void setDM_NodeDesc(int profileID)
	{
		DM_NodeDesc = profileID;
	}

	

	// State
	public int DM_State;
	public int getDM_State() throws Exception
	{
		Extensions.debug("Getting state from " + Extensions.bytesToHex(frame), 23);
		Extensions.debug("\tCommand index: " + CommandIndex, 23);
		int dmstate = 0;
		// The state byte is at +10 or +14, read as a sign-extended byte, and other commands give
		// 0.
		if (Command == CMD_DATA_MESSAGE)
		{ 
			dmstate = frame[CommandIndex+10];
		}
		else if (Command == CMD_DATA_MESSAGE_DL)
		{
			dmstate = frame[CommandIndex + 14];
		}
		
		Extensions.debug("\tState: " + dmstate, 23);
		return dmstate;
	}

	//All Messages
	public Calendar DM_MessageDate;
	public Calendar getDM_MessageDate() throws Exception
	{
		// Ordinary data messages use the creation time. DL messages convert the 32-bit seconds
		// value at +5, and any other command gets the time of this call.
		if (Command == CMD_DATA_MESSAGE)
			return this.getMessageDate();
		
		else if (Command == CMD_DATA_MESSAGE_DL)
		{
			return MineServer.GetCalendarFromSeconds(BitConverter.toUInt32(frame, CommandIndex + 5));
		}
		else
			return MineServer.CurrentUTC();
		
	}
	
	//Data
	public byte[] DM_RawData;
	public byte[] getDM_RawData() throws InterruptedException
	{
		
		byte[] buffer = null;	
				
		// Raw data follows 10 bytes of fields in the plain layout: 4 id, 2 RSSI, 1 voltage, 2 node
		// descriptor and 1 state. The DL layout adds the 4-byte timestamp. For example, DataLength
		// 16 gives 6 bytes from +11, and other commands return null.
		if (Command == CMD_DATA_MESSAGE)
		{
			Extensions.debug("" + this.getDataLength(),2);
			buffer = new byte[Math.max(0, this.getDataLength() - 10)];
			System.arraycopy(frame, CommandIndex + 11, buffer, 0, buffer.length);
		}
		else if (Command == CMD_DATA_MESSAGE_DL)
		{
			buffer = new byte[Math.max(0, this.getDataLength() - 14)];
			System.arraycopy(frame, CommandIndex + 15, buffer, 0, buffer.length);
		}
			
		return buffer;
		
		
	}

	
	//*************************************************************************
	//SHow Message
	//*************************************************************************	 
	
	public String GetMessageString(String s) throws Exception
	{
		
		
			// Reads only the DM_ fields, so it shows whatever values they currently hold.
			s += "Sensor Data: Device: " + DM_SensorID + "";

	    	s += ", SensorType: " + DM_NodeDesc;
	    	s += ", RSSI: " + DM_RssiInbound + "";
	    	s += "dBm"; 
	    		
	    	s += ", Volts: " + DM_Voltage + "";
	    	s += "V";
	    	
	    	s += ", STS: 0x" + Integer.toHexString(DM_State);
	    	
	    	
	    	// CO_Gas is read as three signed 16-bit values and needs at least 6 raw bytes.
	    	// Example: a first value of 235 prints as 23.5 °C.
	    	if (DM_NodeDesc == eSensorApplication.CO_Gas.Value())
	    	{
	    		
	    		s += String.format(", Data: %.1f\u00b0 C, %d ppm, %d ppm-TWA" ,
					
					
					BitConverter.toInt16(DM_RawData, 0) / 10.0 , 
					BitConverter.toInt16(DM_RawData, 2), 
					BitConverter.toInt16(DM_RawData, 4));
	    		
	    	}
	    	else
	    	{
	    		// Sensor types other than CO_Gas print the raw bytes as one hex string, with any
	    		// dashes removed.
	    		s += ", Data: " + BitConverter.toString(DM_RawData).replace("-", "");
	    	}

	    		// Only DL messages carry their own timestamp, which is printed as UTC.
	    		if (Command == CMD_DATA_MESSAGE_DL)
				{
					s += ", DLTIME: " + MineServer.DisplayDateAsUTC(DM_MessageDate);
				}
	    		
	   	
			return s;
	}
}
